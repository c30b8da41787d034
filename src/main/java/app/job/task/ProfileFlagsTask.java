/*
 * Fetches a profile's flags in the background and copies the JSON reply's fields into a
 * SearchFlagsResponse, which goes to the callback. doInBackground creates the response, fetches
 * with HttpClient.fetch and hands both to parseFlags. parseFlags first stores the raw reply and
 * then reads the flags. An exception from fetching is recorded on the response's HTTP reply
 * through ErrorReporter instead of being thrown.
 */
package app.job.task;

import android.os.AsyncTask;

import app.document.fetch.HttpClient;
import app.document.fetch.ResultCallback;
import app.net.request.HttpRequestBase;
import app.net.response.HttpResponse;
import app.search.response.SearchFlagsResponse;
import app.core.util.ErrorReporter;
import app.core.util.JsonUtils;

import org.json.JSONObject;

public class ProfileFlagsTask extends AsyncTask<HttpRequestBase, Void, SearchFlagsResponse> {

    private final ResultCallback<SearchFlagsResponse> callback;

    public ProfileFlagsTask(ResultCallback<SearchFlagsResponse> callback) {
        this.callback = callback;
    }

    private void parseFlags(SearchFlagsResponse flags, HttpResponse flagsResponse) {
        // The raw reply is stored before any check, so even an empty or unparseable reply stays
        // available to the caller.
        flags.setBaseHttpResponse(flagsResponse);
        if ((flagsResponse != null) && (flagsResponse.getResponseData() != null) && (!"".equals(flagsResponse.getResponseData().trim()))) {

            try {
                JSONObject object = new JSONObject(flagsResponse.getResponseData());
                // Each Has flag is true only when its key exists and holds a JSON boolean true; a
                // missing key or a string such as "true" gives false.
                flags.setHasEduLevel((object.has("HasEduLevel")) && (object.get("HasEduLevel") instanceof Boolean) && (object.getBoolean("HasEduLevel")));
                flags.setHasGeoCode((object.has("HasGeoCode")) && (object.get("HasGeoCode") instanceof Boolean) && (object.getBoolean("HasGeoCode")));
                flags.setHasIndEmpHistory((object.has("HasIndEmployerHistory")) && (object.get("HasIndEmployerHistory") instanceof Boolean) && (object.getBoolean("HasIndEmployerHistory")));
                flags.setHasJobLooking((object.has("HasJobLooking")) && (object.get("HasJobLooking") instanceof Boolean) && (object.getBoolean("HasJobLooking")));
                flags.setHasOnetCode((object.has("HasOnetCode")) && (object.get("HasOnetCode") instanceof Boolean) && (object.getBoolean("HasOnetCode")));
                flags.setHasSalaryRange((object.has("HasSalaryRange")) && (object.get("HasSalaryRange") instanceof Boolean) && (object.getBoolean("HasSalaryRange")));
                flags.setHasZip((object.has("HasZip")) && (object.get("HasZip") instanceof Boolean) && (object.getBoolean("HasZip")));
                // These two fields use the JsonUtils helpers, so their handling of missing or
                // mistyped keys follows those helpers rather than the checks above.
                flags.setAppMaintenance(JsonUtils.getBoolean(object, "AppMaintenance"));
                flags.setMessage(JsonUtils.getString(object, "Message"));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    protected SearchFlagsResponse doInBackground(HttpRequestBase... params) {
        SearchFlagsResponse response = new SearchFlagsResponse();

        try {
            parseFlags(response, HttpClient.fetch(params[0]));
        } catch (Exception ex) {
            ex.printStackTrace();
            // The fetch can throw before parseFlags stores a reply, so an empty HttpResponse is
            // created to hold the exception.
            if (response.getBaseHttpResponse() == null) {
                response.setBaseHttpResponse(new HttpResponse());
            }

            ErrorReporter.attachException(response.getBaseHttpResponse(), ex);
        }

        return response;
    }

    @Override
    protected void onPostExecute(SearchFlagsResponse result) {
        super.onPostExecute(result);
        if (callback != null) callback.onSuccess(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (callback != null) callback.onFailure("");
    }

}
