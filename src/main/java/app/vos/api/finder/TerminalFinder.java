package app.vos.api.finder;

import android.content.Context;

import app.document.fetch.ServiceModeManager;
import app.net.request.HttpRequestBase;
import app.net.request.UrlConfig;
import app.scan.ScanRecord;
import app.vos.api.VosApi;

/**
 * Builds the terminal requests: the list of active terminals, and the check-in of one scan card
 * (whose record is the request's tag and its body).
 */
public class TerminalFinder {

    /**
     * Told when the kiosk configuration screen needs its greeting list again.
     */
    public interface TerminalFinderListener {
        void onSelectionChanged();
    }

    public HttpRequestBase createActiveTerminalsRequest(Context context) {
        return newRequest(context, "/terminals/active");
    }

    public HttpRequestBase createScanRequest(Context context, ScanRecord record) {
        HttpRequestBase request = newRequest(context, "/terminals/scan");
        request.setTag(record);
        return request;
    }

    private static HttpRequestBase newRequest(Context context, String path) {
        HttpRequestBase request = new HttpRequestBase();
        VosApi.applyCommonHeaders(context, request);
        request.setConfig(new UrlConfig(ServiceModeManager.getServiceUrl(context) + "vosAPI/" + VosApi.getVosApiName(context) + path,
                30000, 25000));
        return request;
    }
}
