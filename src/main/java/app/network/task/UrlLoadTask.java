/*
 * Prepares a URL for loading in the background and reports it through a UrlResponse. buildResponse
 * picks the address; the task then POSTs to it and flags maintenance when the server answers 503
 * Service Unavailable. The URL is returned whether or not that call succeeds.
 */
package app.network.task;

import android.os.AsyncTask;

import app.document.fetch.HttpClient;
import app.document.fetch.ResultCallback;
import app.net.request.HttpRequestBase;
import app.net.request.UrlConfig;
import app.net.response.UrlResponse;

import java.util.Locale;

public class UrlLoadTask extends AsyncTask<String, Integer, UrlResponse> {

    private final String url;
    private final ResultCallback<UrlResponse> callback;
    private int serviceType;

    public UrlLoadTask(String url, int serviceType, ResultCallback<UrlResponse> callback) {
        this.url = url;
        this.serviceType = serviceType;
        this.callback = callback;
    }

    private UrlResponse buildResponse(String strUrlToLoad) {

        UrlResponse urlResponse = new UrlResponse();
        urlResponse.setServiceType(serviceType);

        // The constructor URL wins over the execute argument. The argument is used, trimmed, only
        // when the constructor URL is null or blank: e.g. constructor "" and argument "  page  "
        // give "page", and with neither the result is an empty string.
        if (url != null && !"".equals(url.trim())) {
            urlResponse.setUrlToLoad(url);
        } else if (strUrlToLoad != null && !"".equals(strUrlToLoad.toLowerCase(Locale.US).trim())) {
            urlResponse.setUrlToLoad(strUrlToLoad.trim());
        } else {
            urlResponse.setUrlToLoad("");
        }

        return urlResponse;
    }

    @Override
    protected UrlResponse doInBackground(String... params) {
        // A blank argument skips the request entirely, yet the constructor URL can still be
        // returned.
        if (params == null || params.length <= 0 ||
                params[0] == null || "".equals(params[0].trim())) {
            return buildResponse("");
        }

        String urlToLoad = params[0].trim();

        UrlResponse urlResponse = buildResponse(urlToLoad);

        try {

            HttpRequestBase httpRequestBase = new HttpRequestBase(new UrlConfig(params[0]));

            urlResponse.setBaseHttpResponse(
                    HttpClient.sendPostWithContentType(httpRequestBase, false));

            // Both the code and the reason text must match; a 503 with another or no message
            // leaves the maintenance flag false.
            if (urlResponse.getBaseHttpResponse() != null &&
                    urlResponse.getBaseHttpResponse().getResponseCode() == 503 &&
                    urlResponse.getBaseHttpResponse().getResponseMessage() != null &&
                    urlResponse.getBaseHttpResponse().getResponseMessage().toLowerCase().contains(
                            "service unavailable")) {

                urlResponse.setAppMaintenance(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return urlResponse;
    }

    @Override
    protected void onPostExecute(UrlResponse urlResponse) {
        super.onPostExecute(urlResponse);

        if (this.callback != null) {
            this.callback.onSuccess(urlResponse);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (this.callback != null) {
            this.callback.onFailure("");
        }
    }
}
