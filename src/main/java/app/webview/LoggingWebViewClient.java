/*
 * Receives WebView page and load events and writes each one to DebugLog under the tag "WVCM", with
 * its URL or error text. It does not extend WebViewClient, so these methods run only when other
 * code forwards the events to it. The log flag is exposed through getLogEnabled and setLogEnabled,
 * but the logging methods themselves do not read it.
 */
package app.webview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import app.core.util.DebugLog;

public class LoggingWebViewClient {
    private boolean bLog;
    private boolean verbose;

    public LoggingWebViewClient(boolean bLog, boolean verbose) {
        this.bLog = bLog;
        this.verbose = verbose;
    }

    public boolean getLogEnabled() {
        return bLog;
    }

    /**
     * Always returns false, the WebViewClient value that lets the WebView load the URL itself. A
     * null URL is logged as an empty string, as in the other handlers.
     */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        String strDebug = "";
        if (url != null) {
            strDebug = url;
        }
        DebugLog.getInstance().logDebug("WVCM", "shouldOverrideUrlLoading --- START, url:" + strDebug);
        return false;
    }

    public void onSslRejected() {
    }

    public void onLoadResource(WebView view, String url) {
        String strDebug = "";
        if (url != null) {
            strDebug = url;
        }
        DebugLog.getInstance().logDebug("WVCM", "onLoadResource --- START, url:" + strDebug);
    }

    public void onPageFinished(WebView view, String url) {
        String strDebug = "";
        if (url != null) {
            strDebug = url;
        }
        DebugLog.getInstance().logDebug("WVCM", "onPageFinished --- START, url:" + strDebug);
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        String strDebug = "";
        if (url != null) {
            strDebug = url;
        }
        DebugLog.getInstance().logDebug("WVCM", "onPageStarted --- START, url:" + strDebug);
    }

    /**
     * Only the error's toString text is logged; a null error logs an empty string.
     */
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        String strDebug = "";
        if (error != null) {
            strDebug = error.toString();
        }
        DebugLog.getInstance().logDebug("WVCM", "onReceivedSslError --- START, error:" + strDebug);
    }

    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        DebugLog.getInstance().logDebug("WVCM", "onScaleChanged --- START, old scale" + oldScale + ", new scale" + newScale);
    }

    public void onLoadStopped(boolean bUnsupported) {
        DebugLog.getInstance().logDebug("WVCM", "stop --- START, bUnsupported:" + bUnsupported);
    }

    public void onUnhandledEvent() {
    }

    public void onPromptNeeded() {
        DebugLog.getInstance().logDebug("WVCM", "prompt --- START");
    }


    public void setLogEnabled(boolean bLog) {
        this.bLog = bLog;
    }


}
