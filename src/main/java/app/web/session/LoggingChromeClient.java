/*
 * Wraps every WebChromeClient callback it overrides with a log line and then defers to the base
 * implementation, so the WebView behaves as with a plain WebChromeClient while the sequence of
 * callbacks can be traced. Each method writes its own name plus " --- START" under the tag "WWCC"
 * through DebugLog.logIfChrome, then forwards the same arguments to super and returns super's
 * result unchanged. No state is kept, so the methods may be called in any order and any number of
 * times.
 */
package app.web.session;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.core.util.DebugLog;

/**
 * Logs each callback before handing it to the default behaviour.
 */
public class LoggingChromeClient extends WebChromeClient {

    /**
     * Returns the base class's poster unchanged; the log call comes first, so the entry is written
     * before the base call runs.
     */
    @Override
    public Bitmap getDefaultVideoPoster() {
        DebugLog.getInstance().logIfChrome("WWCC", "getDefaultVideoPoster --- START");
        return super.getDefaultVideoPoster();
    }

    @Override
    public View getVideoLoadingProgressView() {
        DebugLog.getInstance().logIfChrome("WWCC", "getVideoLoadingProgressView --- START");
        return super.getVideoLoadingProgressView();
    }

    /**
     * The callback is passed through untouched, so whether it is ever invoked depends only on the
     * base implementation.
     */
    @Override
    public void getVisitedHistory(ValueCallback<String[]> callback) {
        DebugLog.getInstance().logIfChrome("WWCC", "getVisitedHistory --- START");
        super.getVisitedHistory(callback);
    }

    @Override
    public void onCloseWindow(WebView window) {
        DebugLog.getInstance().logIfChrome("WWCC", "onCloseWindow --- START");
        super.onCloseWindow(window);
    }

    /**
     * Only the callback name is logged, not the message text, so page console output does not
     * reach DebugLog through this path.
     */
    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        DebugLog.getInstance().logIfChrome("WWCC", "onConsoleMessage --- START");
        return super.onConsoleMessage(consoleMessage);
    }

    /**
     * resultMsg is forwarded untouched, and returning the base result keeps the default decision
     * on whether a new window is created.
     */
    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        DebugLog.getInstance().logIfChrome("WWCC", "onCreateWindow --- START");
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        DebugLog.getInstance().logIfChrome("WWCC", "onGeolocationPermissionsHidePrompt --- START");
        super.onGeolocationPermissionsHidePrompt();
    }

    /**
     * origin and callback go straight to the base class; any grant or denial of geolocation comes
     * from there, not from this subclass.
     */
    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        DebugLog.getInstance().logIfChrome("WWCC", "onGeolocationPermissionsShowPrompt --- START");
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public void onHideCustomView() {
        DebugLog.getInstance().logIfChrome("WWCC", "onHideCustomView --- START");
        super.onHideCustomView();
    }

    /**
     * The four JavaScript dialog hooks (alert, beforeunload, confirm, prompt) all return the base
     * result, which tells the WebView whether the app handled the dialog; none of them touches
     * result here.
     */
    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        DebugLog.getInstance().logIfChrome("WWCC", "onJsAlert --- START");
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        DebugLog.getInstance().logIfChrome("WWCC", "onJsBeforeUnload --- START");
        return super.onJsBeforeUnload(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        DebugLog.getInstance().logIfChrome("WWCC", "onJsConfirm --- START");
        return super.onJsConfirm(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        DebugLog.getInstance().logIfChrome("WWCC", "onJsPrompt --- START");
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    /**
     * The request is neither granted nor denied in this class; the base class decides.
     */
    @Override
    public void onPermissionRequest(PermissionRequest request) {
        DebugLog.getInstance().logIfChrome("WWCC", "onPermissionRequest --- START");
        super.onPermissionRequest(request);
    }

    @Override
    public void onPermissionRequestCanceled(PermissionRequest request) {
        DebugLog.getInstance().logIfChrome("WWCC", "onPermissionRequestCanceled --- START");
        super.onPermissionRequestCanceled(request);
    }

    /**
     * Called repeatedly while a page loads, so it produces one log entry per progress update;
     * newProgress itself is not logged.
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        DebugLog.getInstance().logIfChrome("WWCC", "onProgressChanged --- START");
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        DebugLog.getInstance().logIfChrome("WWCC", "onReceivedIcon --- START");
        super.onReceivedIcon(view, icon);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        DebugLog.getInstance().logIfChrome("WWCC", "onReceivedTitle --- START");
        super.onReceivedTitle(view, title);
    }

    @Override
    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
        DebugLog.getInstance().logIfChrome("WWCC", "onReceivedTouchIconUrl --- START");
        super.onReceivedTouchIconUrl(view, url, precomposed);
    }

    @Override
    public void onRequestFocus(WebView view) {
        DebugLog.getInstance().logIfChrome("WWCC", "onRequestFocus --- START");
        super.onRequestFocus(view);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        DebugLog.getInstance().logIfChrome("WWCC", "onShowCustomView --- START");
        super.onShowCustomView(view, callback);
    }

    /**
     * The base result is what tells the WebView whether filePathCallback will be answered; the
     * callback is not kept or invoked here.
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        DebugLog.getInstance().logIfChrome("WWCC", "onShowFileChooser --- START");
        return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }

}
