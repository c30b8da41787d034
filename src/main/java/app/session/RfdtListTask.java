/*
 * Posts a request on a background thread and turns the JSON array in the reply into RFDT menu
 * entries. The result is delivered through a callback as one MenuData holding the request, the
 * HTTP response and the entries. A failed send or parse is recorded on that response instead of
 * being thrown. The callback gets onFailure with the label before the work starts, and onSuccess
 * with the MenuData, or null, after it.
 */
package app.session;

import android.os.AsyncTask;

import app.core.util.DebugLog;
import app.document.fetch.HttpClient;
import app.document.fetch.ResultCallback;
import app.menu.model.MenuData;
import app.menu.model.MenuEntry;
import app.net.request.HttpRequestBase;
import app.net.response.HttpResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RfdtListTask extends AsyncTask<HttpRequestBase, Void, MenuData> {

    /**
     * Optional; each use is guarded by a null check.
     */
    private final ResultCallback<MenuData> callback;
    protected String label;

    public RfdtListTask(String label, ResultCallback<MenuData> callback) {
        this.label = label;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Called on the UI thread ahead of the request, with "" in place of a null label.
        if (this.callback != null) {
            this.callback.onFailure(this.label == null ? "" : this.label);
        }
    }

    @Override
    protected MenuData doInBackground(HttpRequestBase... params) {
        // A missing request skips all work, and null reaches onSuccess.
        if(params == null || params[0] == null) return null;
        MenuData data = new MenuData();
        data.setDataSource(params[0]);
        try {
            HttpResponse res = HttpClient.sendPostWithContentType(params[0], true);
            data.setBaseHttpResponse(res);
            ArrayList<MenuEntry> items = new ArrayList<>();
            // An empty or absent body leaves the entry list empty, with no parse attempted.
            if (res != null && res.getResponseData() != null && !"".equals(res.getResponseData()))
                parseRfdts(res.getResponseData(), items);
            data.setEntries(items);
        } catch (Exception ex) {
            ex.printStackTrace();
            if (data.getDataSource() == null) data.setDataSource(params[0]);
            if (data.getBaseHttpResponse() == null) data.setBaseHttpResponse(new HttpResponse());
            data.getBaseHttpResponse().setException(ex.getClass().getName());
            data.getBaseHttpResponse().setGeneralMessage(ex.getLocalizedMessage() != null ? ex.getLocalizedMessage() : "");
            data.getBaseHttpResponse().setResponseMessage(ex.getMessage() != null ? ex.getMessage() : "");
        }
        return data;
    }

    @Override
    protected void onPostExecute(MenuData data) {
        super.onPostExecute(data);
        if (this.callback != null) {
            this.callback.onSuccess(data);
        }
    }

    /**
     * Each JSON object in the array becomes an RfdtEntry built with 5. Id and Description are
     * copied only when they are strings; otherwise that setter is not called and the entry keeps
     * its default. The entry is added only if isComplete accepts it, and non-object elements are
     * skipped.
     */
    private void parseRfdts(String dat, ArrayList<MenuEntry> lst) throws JSONException {
        DebugLog.getInstance().logDebug("RFDT", "pr --- dat:" + (dat != null ? dat : ""));
        JSONArray json = new JSONArray(dat);
        if (json.length() == 0) return;
        for (int i = 0; i < json.length(); i++) {
            if (json.get(i) != null && json.get(i) instanceof JSONObject) {
                JSONObject obj = (JSONObject) json.get(i);
                MenuEntry item = new NodeDialog.RfdtEntry(5);
                if (obj.has("Id") && obj.get("Id") != null && obj.get("Id") instanceof String)
                    item.setKey(obj.getString("Id"));
                if (obj.has("Description") && obj.get("Description") != null && obj.get("Description") instanceof String)
                    item.setData(obj.getString("Description"));
                if (item.isComplete())
                    lst.add(item);
            }
        }
    }
}
