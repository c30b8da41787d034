/*
 * Hosts a registration web page in a WebView and keeps its state in a shared ModuleConfig object
 * that holds page ids, flags, the selected URL, the title and the injected script and style text.
 * onCreate fills that config, wraps the web view client so page, scale, URL, prompt and load-stop
 * events reach this activity, then sets up the web view and a JavaScript bridge. The cssLoaded
 * flag drives page finishing: when it is unset, a script is evaluated, and its callback re-enters
 * the finish handler, which then reveals the page and clears the flag. Help-link and back presses
 * open dialogs.
 */
package com.dranetro.common.ui.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Toast;

import app.StringIds;
import app.ViewIds;
import app.core.util.AppSettings;
import app.core.util.DebugLog;
import app.core.util.DeviceHelper;
import app.core.util.ResourceHelper;
import app.webview.JsBridgeUtils;
import app.webview.LoggingWebViewClient;
import app.webview.WebScripts;
import app.webview.WebViewCallbacks;
import app.webview.WebViewUtils;
import app.web.session.SafeWebViewClient;
import app.web.session.ModuleConfig;
import app.document.fetch.ServiceModeManager;
import app.base.WebAppActivity;

import java.util.Locale;

/**
 * Registration page shown in a WebView, with scripts and styles injected after load.
 */
public class RegistrationActivity extends WebAppActivity {

    /**
     * Creates the config only when none exists, then resets the same settings on every call.
     * onCreate runs it before super.onCreate, so the config is filled before base setup runs.
     * onResume runs it again, which sets complete back to false and clears the debug flag.
     */
    private void configureSession() {
        DebugLog.getInstance().log("RA", "configureSession --- START");
        if (null == config) {
            config = new ModuleConfig();
        }
        config.setAutoLoad(false);
        config.setShowDialog(true);
        config.setPageId(1003);
        config.setNextPageId(1002);
        config.setErrorPageId(1000);
        config.setRetryPageId(1004);
        config.setComplete(false);
        // The server URL is read again on each call, so a changed setting is picked up on the next
        // resume.
        config.setServiceUrl(AppSettings.getInstance().getServerUrl());
        config.setMode(1);
        config.setUseCache(true);
        config.setDebugFlag(false);
    }

    /**
     * Does nothing without a web view. SafeWebViewClient receives webWrapper, so webWrapper must
     * be assigned before this runs, as onCreate does.
     */
    private void initWebView() {
        if (null == webView) return;
        WebViewUtils.refreshWebView(this, webView, false);
        WebViewUtils.disableOverScroll(webView);
        boolean[] settingsFlags = {true, false, false, true};
        applyWebSettings(webView, settingsFlags);
        setupChromeClient();
        webView.setWebViewClient(new SafeWebViewClient(this, webWrapper));
        // The user agent is reset only when the config says loading is skipped.
        if (null != config && config.isSkipLoad()) {
            WebViewUtils.resetUserAgent(webView);
        }
        // The bridge is added last, after the client and settings are in place.
        injectScripts ();
    }

    private void injectScripts() {
        JsBridgeUtils.addBridge(webView, new WebViewCallbacks() {
            @Override
            public void onAdded() {
                super.onAdded();
                // Marking styles as loaded here sends the next page finish straight to the reveal
                // branch of handlePageFinished instead of injecting again.
                config.setCssLoaded(true);
            }

            @Override
            public void receiveMessage(int code, String message) {
                super.receiveMessage(code, message);
                // codes sent by the page script through the bridge
                switch (code) {
                    // Code 0 stores a selected URL, 3 shows the page source, 1 and 4 show toasts,
                    // and 2 stores the title. Any other code is ignored.
                    case 0:
                        configureLogLink(message== null ? "": message);
                        break;
                    case 3:
                        // Null or whitespace-only messages are skipped. Lowercasing does not
                        // change whether the text is blank.
                        if ((null != message)
                                && !"".equals(message.toLowerCase(
                                Locale.US).trim())) {
                            RegistrationActivity.this.showPageSourceDialog(message);
                        }
                        break;
                    case 1:
                        // No toast is shown once the activity is finishing. This returns from
                        // receiveMessage rather than breaking out of the switch.
                        if (RegistrationActivity.this.isFinishing()) return ;
                        Toast.makeText(RegistrationActivity.this,
                                message == null ? "No message" :
                                        "Web Context Message:" + message,
                                Toast.LENGTH_LONG).show();
                        break;
                    case 4:
                        if (RegistrationActivity.this.isFinishing()) return ;
                        Toast.makeText(RegistrationActivity.this,
                                (message == null) ?
                                        "window.navigator data unavailable" : message,
                                Toast.LENGTH_LONG).show();
                        break;
                    case 2:
                        config.setTitleText(message== null ? "": message);
                        break;
                }
            }

            @Override
            public String getScript() {
                logCall("getScript");
                // A null script becomes an empty string, so the bridge is never handed null.
                // getStyle below does the same.
                return null != config.getScriptText() ? config.getScriptText(): "";
            }

            @Override
            public String getStyle() {
                logCall("getStyle");
                return null != config.getStyleText() ? config.getStyleText(): "";
            }

            // keeps only the part between the first and last quote, if any
            private void configureLogLink(String message) {
                // For "open('a/b')" the first quote is at 5 and the last at 9, so substring(6, 9)
                // gives "a/b". With one quote or none, both indexes are equal (-1 when there is
                // none), and the whole message is stored.
                if (message.indexOf("'") < message.lastIndexOf("'")) {
                    config.setSelectedUrl(message.substring(
                            message.indexOf("'") + 1, message.lastIndexOf("'")
                    ));
                } else {
                    config.setSelectedUrl(message);
                }
            }
            });
    }

    /**
     * After the base logging, posts work to the handler and then to the UI thread. There it
     * evaluates a page script built from the config's script flag, and the result callback
     * re-enters handlePageFinished with a null view and URL. Nothing is posted when there is no
     * web view, no handler, or the activity is finishing.
     */
    @Override
    protected void logWebPageState(String tag) {
        super.logWebPageState(tag);
        if (null == webView) return ;
        if ((null != handler)
                && !isFinishing()) handler.post(new Runnable() {
            @Override
            public void run() {
                // Finishing is checked again because the activity may start finishing between
                // posting and running.
                if (isFinishing()) return ;
                runOnUiThread(new Runnable(){
                    @Override
                    public void run() {
                        WebScripts pageScripts = new WebScripts();
                        String what = pageScripts.buildPageScript(
                                config.getScriptFlag());
                        DebugLog.getInstance().log("RAY", "addToWebPage - what:" + what);
                        // The web view is checked again inside the runnable before the script is
                        // evaluated.
                        if (null == webView) return ;
                        ValueCallback<String> callback =
                                new ValueCallback<String> ()
                        {
                            @Override
                            public void onReceiveValue(String value) {
                                handlePageFinished(null, null);
                                DebugLog.getInstance().log("RAY", "onReceiveValue - addToWebPage --- END");
                            }
                        };
                        webView.evaluateJavascript(what, callback);
                    }
                });
            }});
    }

    /**
     * Has three branches. A URL containing "vosnet/default" loads page 1001 with referer headers
     * and clears cssLoaded, so the next finish injects again. Otherwise, when cssLoaded is unset,
     * it sets the flag and evaluates the page script. Its callback comes back with a null URL and
     * the flag set, so it reaches the last branch, which reveals the page and clears the flag for
     * the next load.
     */
    protected void handlePageFinished(WebView view, String url) {
        DebugLog.getInstance().log("RAY", "HPFD --- START, URL:" + (null != url ? url : "") +
                ", bFirstStart:" + config.isFirstStart() +
                ", bComplete:" + config.isComplete() +
                ", bCssLoaded:" + config.isCssLoaded());
        // On the callback pass the url is null, and the current URL is kept.
        if (url != null) {
            config.setCurrentUrl(url);
        }
        // Visited is set on every pass, including the null-URL pass from the script callback.
        config.setVisited(true);
        // The redirect uses view, so it needs a real URL. The callback pass has a null URL and
        // never takes this branch.
        if ((null != url)
                && url.toLowerCase(Locale.US).contains("vosnet/default")) {
            DebugLog.getInstance().log("RAY", "HPFD --- default --- redirect to next page");
            if (config.isFirstStart()) config.setFirstStart(false);
            config.setCssLoaded(false);
            String link = buildUrl(1001);
            view.loadUrl(link, WebViewUtils.refererHeaders(link));
        } else if (!config.isCssLoaded()) {
            DebugLog.getInstance().log("RAY", "HPFD --- bCssLoaded:false, addToWebPage");
            config.setCssLoaded(true);
            logWebPageState(url);
        } else {
            DebugLog.getInstance().log("RAY", "HPFD --- bDoNotShow:" + config.isDoNotShow());
            if ((null == config) || !config.isDoNotShow()) {
                // The veil is hidden after 1500 unless doNotShow is set. Web visibility is always
                // requested with 1250, and the flag is then cleared.
                hideUiVeil(1500);
            }
            setWebVisibility(1, 1250);
            config.setCssLoaded(false);
        }
    }

    /**
     * Calls the base handler directly, because this class's handleHelpLinkAction would open the dialog
     * again.
     */
    private void proceed() {
        super.handleHelpLinkAction();
    }

    /**
     * Clears dialog 1, stops if the activity is finishing, and reports the registration help-link
     * result. It then shows a three-button dialog and keeps it in diagnosticDialog. Reload reloads
     * the page, or without a web view falls back to the base handling. Close dismisses the dialog
     * and clicks the close view if present. Back goes back in the page history or asks the page to
     * close.
     */
    @Override
    protected void handleHelpLinkAction() {
        cleanupDialog(1);
        if (isFinishing()) return ;
        String message = "|helpLinkRegistration";
        onResult(true, message);
        AlertDialog.Builder builder =
                new AlertDialog.Builder(this);
        builder.setPositiveButton(StringIds.reload,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // Reloads when a web view exists; otherwise falls back to the base help-link
                        // handling.
                        if (null != webView) {
                            DebugLog.getInstance().log("RAY", "HHLA --- RELOAD");
                            webView.reload();
                            webView.postInvalidate();
                        } else {
                            DebugLog.getInstance().log("RAY", "HHLA --- CONTINUE");
                            proceed();
                        }
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(ResourceHelper.getSafeString(this, StringIds.close),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The close view is clicked only when the layout contains it.
                        if (findViewById(ViewIds.close) != null) {
                            findViewById(ViewIds.close).callOnClick();
                        }
                    }
                });
        builder.setNeutralButton(StringIds.back,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        if (null != webView) {
                            if (webView.canGoBack()) {
                                DebugLog.getInstance().log("RAY",
                                        "HHLA --- going back");
                                webView.goBack();
                            } else {
                                DebugLog.getInstance().log("RAY",
                                        "HHLA --- window close attempt now");
                                // With no history left, a javascript: URL runs window.close() in
                                // the page.
                                webView.loadUrl("javascript:window.close();");
                            }
                        }
                        dialog.dismiss();
                    }
                });
        // The shown dialog is kept in the field so later cleanup can reach it.
        diagnosticDialog = builder.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        configureSession();
        ServiceModeManager.getCurrentMode(this);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        DeviceHelper.hideKeyboard(this);
        setContentView(createLayout(true,
                ResourceHelper.getSafeString(this, StringIds.registrationBlurb),
                ResourceHelper.getSafeString(this, StringIds.registrationHelp),
                ResourceHelper.getSafeString(this, StringIds.registrationWelcome)));
        // webWrapper must exist before initWebView, which wraps it in a SafeWebViewClient. Each
        // override calls the parent method first, then forwards the event to this activity.
        webWrapper = new LoggingWebViewClient(false, true){
            @Override
            public void onPageStarted(
                    WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                RegistrationActivity.this.
                        onPageStarted(view, url);
            }
            @Override
            public void onPageFinished(
                    WebView view, String url) {
                super.onPageFinished(view, url);
                RegistrationActivity.this.
                        handlePageFinished(view, url);
            }
            @Override
            public void onScaleChanged(
                    WebView view, float oldScale,
                    float newScale) {
                super.onScaleChanged(view, oldScale,
                        newScale);
                RegistrationActivity.this.
                        onScaleChanged(view, oldScale,
                                newScale);
            }
            @Override
            public boolean shouldOverrideUrlLoading
                    (WebView view, String url)
            {
                // Null or blank URLs are not overridden, so returning false lets the WebView load
                // them itself.
                if ((null != url) &&
                        !"".equals(url.trim())) {
                    return RegistrationActivity.this.shouldOverrideUrl(url);
                }
                return false;
            }
            @Override
            public void onPromptNeeded() {
                RegistrationActivity.this.showReloadDialogLater();
            }
            @Override
            public void onLoadStopped(boolean busy) {
                RegistrationActivity.this.showCannotContinue();
            }
        };
        // The web view is set up only after the wrapper exists, and scale tracking starts after
        // that.
        initWebView();
        initScaleTracking();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The config is reapplied on every resume, which also resets the complete flag to false.
        configureSession();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void processBackPressEvent() {
        // Opens the back dialog with all five flags set to true instead of going back directly.
        showBackDialog(new boolean[] {true, true,
                true, true, true });
    }
}
