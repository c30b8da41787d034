/*
 * Resets and configures WebView state: cookies, cache and history, saved form data, JavaScript,
 * user agent and over-scroll. refreshWebView chains the clearing helpers in a fixed order and can
 * finish on about:blank. clearSessionState first turns cookie acceptance on and then removes every
 * cookie. Most helpers catch and print exceptions instead of rethrowing, so a failed step does not
 * stop the caller.
 */
package app.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewDatabase;

import app.core.util.DebugLog;

import java.util.HashMap;

public class WebViewUtils{

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static void disableOverScroll(WebView webview) {
        DebugLog.getInstance().logDebug("WebViewUiActivity", "addScrollMode - START");
        // There is no null check here, so the caller must pass a live WebView.
        webview.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }
    public static void clearWebViewData(WebView webView) {
        if (webView == null) {
            return;
        }
        try {
            webView.clearHistory();
            // NOTE: clears RAM cache, if you pass true, it will also delete cache on disk.
            webView.clearCache(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Removes all cookies, or only session and expired cookies.
     *
     * @param bAll true to remove all cookies
     */
    public static void  clearCookies(boolean bAll){
        try {
            CookieManager cookie = CookieManager.getInstance();
            if (cookie != null) {
                if (bAll) {
                    // With a null callback, completion of the removal is not reported back to this
                    // code.
                    cookie.removeAllCookies(null);

                } else {
                    // Partial mode keeps persistent cookies: only session cookies and those
                    // already expired are removed.
                    cookie.removeSessionCookies(null);

                    cookie.removeExpiredCookie();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void clearFormData(Context context) {
        try {
            WebViewDatabase webViewDatabase = WebViewDatabase.getInstance(context);
            webViewDatabase.clearFormData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void resetUserAgent(WebView webView){
        if (webView != null) {
            String strUserAgent = webView.getSettings().getUserAgentString();
            DebugLog.getInstance().logDebug("WebViewUiActivity", "editUserAgent - setUserAgentString: " + (strUserAgent != null ? strUserAgent : "Android"));
            // Writes the current user-agent string back unchanged, or "Android" when the settings
            // report null.
            webView.getSettings().setUserAgentString(strUserAgent == null ? "Android" : strUserAgent);
        }
    }
    private static void ensureCookiesAccepted(){

        // Turns cookie acceptance on if it is off. When it is already on, the flag is read again
        // from a fresh getInstance and set only if that second read says off.
        CookieManager currentCookieManager = CookieManager.getInstance();
        try {
            boolean currentAccepted = currentCookieManager.acceptCookie();
            if (currentAccepted == true) {
                CookieManager checkedCookieManager = CookieManager.getInstance();
                if (checkedCookieManager != null) {
                    if (!checkedCookieManager.acceptCookie()) {
                        currentCookieManager.setAcceptCookie(true);
                    }
                }
            } else {
                currentCookieManager.setAcceptCookie(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @SuppressLint("SetJavaScriptEnabled")
    public static void enableJavaScript(final WebView webView) {

        webView.getSettings().setJavaScriptEnabled(true);
    }
    public static HashMap<String, String> refererHeaders(String content) {
        // Builds a one-entry header map with the given value as Referer, for a loadUrl call that
        // takes extra headers. A null value is stored as is, since HashMap allows null.
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Referer", content);
        return headers;
    }
    public static void refreshWebView(Context context,WebView webView, boolean... bFlags) {

        DebugLog.getInstance().logIfWm("WUA", "refreshWebView --- START");
        // The varargs flags are positional: the first loads about:blank at the end, and the second
        // removes all cookies rather than only session and expired ones. Missing flags count as
        // false, so refreshWebView(ctx, view, true) blanks the page but keeps persistent cookies.
        boolean bEndOnAboutBlank = bFlags != null && bFlags.length > 0 && bFlags[0];
        boolean bAll = bFlags != null && bFlags.length > 1 && bFlags[1];
        try {
            clearCookies(bAll);
            clearWebViewData(webView);
            clearFormData(context);
            if (bEndOnAboutBlank) {
                webView.loadUrl("about:blank");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void clearSessionState(Context context){
        try {
            // Before Lollipop, CookieSyncManager must be created before CookieManager is used;
            // later versions sync cookies themselves.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                //noinspection deprecation
                CookieSyncManager.createInstance(context);
            }
            // Acceptance is switched on before clearing, so the cookie manager is left accepting
            // cookies for the next session.
            ensureCookiesAccepted();
            clearCookies(true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
