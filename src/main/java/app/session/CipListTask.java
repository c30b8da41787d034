/*
 * Posts a request on a background thread and turns the JSON array in the reply into CIP menu
 * entries. doInBackground puts the request, the HTTP response and the parsed entries into one
 * MenuData. Errors are written onto that response instead of being thrown. The callback gets
 * onFailure with the label before the work starts, then onSuccess with the MenuData, or null, when
 * it ends.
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

public class CipListTask extends AsyncTask<HttpRequestBase, Void, MenuData> {

    /**
     * May be null; both callback steps check it before use.
     */
    private final ResultCallback<MenuData> callback;
    protected String label;

    public CipListTask(String label, ResultCallback<MenuData> callback) {
        this.label = label;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the UI thread before the request is sent; a null label is passed on as an empty
        // string.
        if (this.callback != null) {
            this.callback.onFailure(this.label == null ? "" : this.label);
        }
    }

    @Override
    protected MenuData doInBackground(HttpRequestBase... params) {
        // Without a request no MenuData is built, so onPostExecute hands null to onSuccess.
        if(params == null || params[0] == null) return null;
        MenuData data = new MenuData();
        data.setDataSource(params[0]);
        try {
            HttpResponse res = HttpClient.sendPostWithContentType(params[0], true);
            data.setBaseHttpResponse(res);
            ArrayList<MenuEntry> items = new ArrayList<>();
            // Parsing runs only for a non-empty body; otherwise an empty entry list is stored.
            if (res != null && res.getResponseData() != null && !"".equals(res.getResponseData()))
                parseCips(res.getResponseData(), items);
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
     * Only JSON objects in the array become entries. A title or code that is missing or not a
     * string becomes "", so {"CipTitle":"A","CipCode":7} gets key "" and is kept only if
     * isComplete accepts it.
     */
    private void parseCips(String dat, ArrayList<MenuEntry> lst) throws JSONException {
        DebugLog.getInstance().logDebug("CFDT", "pr --- dat:" + (dat != null ? dat : ""));
        JSONArray json = new JSONArray(dat);
        if (json.length() == 0) return;
        for (int i = 0; i < json.length(); i++) {
            if (json.get(i) != null && json.get(i) instanceof JSONObject) {
                JSONObject obj = (JSONObject) json.get(i);
                MenuEntry item = new NodeDialog.CipEntry();
                item.setData(obj.has("CipTitle") && obj.get("CipTitle") instanceof String ? obj.getString("CipTitle") : ""); //$NON-NLS-1$
                item.setKey(obj.has("CipCode") && obj.get("CipCode") instanceof String ? obj.getString("CipCode") : ""); //$NON-NLS-1$
                if (item.isComplete())
                    lst.add(item);
            }
        }
    }
}
