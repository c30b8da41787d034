package app.web.session;

import android.webkit.JavascriptInterface;

import app.webview.WebViewCallbacks;

/**
 * The object pages reach as GSI_JS_BRIDGE. Each call from the page is passed on to the
 * WebViewCallbacks it was built with; without callbacks the getters return "" and the rest do
 * nothing.
 */
public class JsBridgeAdapter {

    private final WebViewCallbacks callbacks;

    public JsBridgeAdapter(WebViewCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @JavascriptInterface
    public String getScript() {
        return callbacks != null ? callbacks.getScript() : "";
    }

    @JavascriptInterface
    public String getStyle() {
        return callbacks != null ? callbacks.getStyle() : "";
    }

    @JavascriptInterface
    public void isAdded() {
        if (callbacks != null) {
            callbacks.onAdded();
        }
    }

    @JavascriptInterface
    public void receiveMessage(int aMessageType, String aMessage) {
        if (callbacks != null) {
            callbacks.receiveMessage(aMessageType, aMessage);
        }
    }

    @JavascriptInterface
    public void scriptLoaded() {
        if (callbacks != null) {
            callbacks.scriptLoaded();
        }
    }

    @JavascriptInterface
    public void setTitle(String aTitle) {
        if (callbacks != null) {
            callbacks.setTitle(aTitle);
        }
    }

    @JavascriptInterface
    public void styleLoaded() {
        if (callbacks != null) {
            callbacks.styleLoaded();
        }
    }
}
