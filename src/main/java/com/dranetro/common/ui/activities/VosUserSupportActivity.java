/*
 * Runs a support screen that shows web content in a screenshot-protected WebView and replaces the
 * base back-press and help-link handling with dialogs. Session settings live in a shared config
 * object, filled before super.onCreate and reset on every resume. A finished page load alternates
 * on config's CSS-loaded flag: the first pass injects a page script through logWebPageState, whose
 * callback re-enters handlePageFinished with nulls, and that second pass hides the veil and shows
 * the web view. A JavaScript bridge lets the page read style and script text and send indexed
 * messages that update config, show toasts or open a page source dialog.
 */
package com.dranetro.common.ui.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Toast;

import app.StringIds;
import app.ViewIds;
import app.base.WebAppActivity;
import app.core.util.AppSettings;
import app.core.util.DebugLog;
import app.core.util.DeviceHelper;
import app.core.util.ResourceHelper;
import app.webview.JsBridgeUtils;
import app.webview.LoggingWebViewClient;
import app.webview.WebScripts;
import app.webview.WebViewCallbacks;
import app.webview.WebViewUtils;
import app.web.session.ModuleConfig;
import app.web.session.SafeWebViewClient;
import lib.mobile.extra.support.setup.ActivitySetup;

import java.util.Locale;

/**
 * UI for user help and support link
 */
public class VosUserSupportActivity extends WebAppActivity {

    @Override
    protected void handleHelpLinkAction() {
        final String TAG = "VUSA";
        // Dialog cleanup runs before the finishing check, so an earlier dialog is cleared even
        // when the activity is closing and no new one is built.
        cleanupDialog(1);
        if (isFinishing()) return;

        // The result is reported before any button is pressed, so it is sent whichever option the
        // user later picks, or if the dialog is dismissed.
        onResult(true, "|supportHelpLink");

        // prompt with reload, cancel and back options
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // reload
        builder.setPositiveButton(StringIds.reload, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (webView != null) {
                    DebugLog.getInstance().logIfWm(TAG, "HHLA --- RELOAD");
                    // reload() restarts the current page, which later runs handlePageFinished
                    // again through the client callbacks; postInvalidate() asks for a redraw.
                    webView.reload();
                    webView.postInvalidate();
                } else {
                    DebugLog.getInstance().logIfWm(TAG, "HHLA --- CONTINUE");
                    // Without a web view there is nothing to reload, so the base help-link
                    // handling runs instead.
                    continueSession();
                }
                dialog.dismiss();
            }
        });
        // cancel
        builder.setNegativeButton(ResourceHelper.getSafeString(VosUserSupportActivity.this, StringIds.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The dialog is dismissed first, then the layout's action button is clicked only
                // if this layout contains it.
                if (findViewById(ViewIds.actionButton) != null) findViewById(ViewIds.actionButton).callOnClick();
            }
        });
        // back
        builder.setNeutralButton(StringIds.back, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (webView != null) {
                    // Only the page history is checked; with a null web view the button just
                    // dismisses the dialog.
                    if (webView.canGoBack()) {
                        // web page has back history
                        DebugLog.getInstance().logIfWm(TAG, "handleHelpLinkAction --- going back");
                        webView.goBack();
                    }
                    else {
                        // attempt to close window
                        DebugLog.getInstance().logIfWm(TAG, "handleHelpLinkAction --- window close attempt now");
                        // With no back history the page's own window.close() is run instead.
                        webView.loadUrl("javascript:window.close();");
                    }
                }
                dialog.dismiss();
            }
        });

        // Show the built alert message
        diagnosticDialog = builder.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Config is filled before ActivitySetup.beforeCreate and super.onCreate, so it is non-null
        // for everything below, including setupWebView, which reads config.isSslPolicy().
        configureSession();

        ActivitySetup.beforeCreate(this);

        super.onCreate(savedInstanceState);

        final Window window = getWindow();
        // FLAG_SECURE blocks screenshots and display of this window on non-secure screens.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        DeviceHelper.hideKeyboard(this);

        setContentView(createLayout(true,
                ResourceHelper.getSafeString(this, StringIds.supportHeading), // heading
                ResourceHelper.getSafeString(this, StringIds.supportTask), // task
                ResourceHelper.getSafeString(this, StringIds.supportButton) // button1
        ));

        // web view callbacks
        webWrapper = new LoggingWebViewClient(false, true) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                handlePageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                VosUserSupportActivity.this.onPageStarted(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url){
                // A null or blank URL returns false, so the WebView loads it itself; any other URL
                // is decided by shouldOverrideUrl.
                return url != null && !"".equals(url.trim()) && shouldOverrideUrl(url);
            }

            @Override
            public void onScaleChanged(WebView view, float oldScale, float newScale) {
                super.onScaleChanged(view, oldScale, newScale);
                VosUserSupportActivity.this.onScaleChanged(view, oldScale, newScale);
            }

            @Override
            public void onPromptNeeded() {
                showReloadDialogLater();
            }

            @Override
            public void onLoadStopped(boolean loaded) {
                showCannotContinue();
            }
        };

        // setupWebView returns at once when webView is null, leaving no client or bridge
        // installed.
        setupWebView();
        initScaleTracking();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // configureSession keeps the existing config and only resets its fixed settings, so page
        // state such as the current URL, message and title survives a pause.
        configureSession();
    }

    @Override
    protected void onStop(){
        super.onStop();
    }

    @Override
    protected void processBackPressEvent(){
        // All five dialog options are passed as true.
        showBackDialog(new boolean[]{true, true, true, true, true});
    }

    @Override
    protected void logWebPageState(String what) {
        super.logWebPageState(what);
        // After base logging this method injects the page script; with no web view there is
        // nothing to inject into.
        if (webView == null) return;

        // add javascript
        if (handler != null && !isFinishing()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Time passes between posting and running, so finishing is checked again here.
                    if (isFinishing()) return;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            final String TAG = "VUSA";
                            // add page scripts
                            String what = new WebScripts().buildPageScript(config.getScriptFlag());
                            DebugLog.getInstance().logIfWm(TAG, "addToWebPage - what:" + what);
                            if (webView == null) return;
                            webView.evaluateJavascript(what, new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String s) {
                                    // With null arguments handlePageFinished skips the URL steps;
                                    // since the CSS flag was set before this injection, that call
                                    // normally takes the show-page branch.
                                    handlePageFinished(null, null);
                                    DebugLog.getInstance().logIfWm(TAG, "onReceiveValue - addToWebPage --- END");
                                }
                            });
                        }
                    });
                }
            });
        }
    }

    // === private methods ===============================================================
    private void handlePageFinished(WebView view, String url) {
        // Each finished page runs this at least twice: first with the CSS flag false it sets the
        // flag and injects script, then the injection callback calls it again with nulls, finds
        // the flag true, reveals the page and clears the flag for the next load.
        final String TAG = "VUSA";
        DebugLog.getInstance().logIfWm(TAG,"handlePageFinished --- START" +
                ", URL:" + (url != null ? url : "") +
                ", bCssLoaded:" + config.isCssLoaded() +
                ", bDoNotShow:" + config.isDoNotShow()
        );

        // set ready to show alert on back
        if (url != null) {
            config.setCurrentUrl(url);
        }
        // Page-ready is set on every call, including the null-URL call from the script callback.
        config.setPageReady(true);

        // set flag, load css. not interested in scripts
        if (url != null && url.toLowerCase(Locale.US).contains("default.aspx")) {
            // A URL containing "default.aspx" in any case, such as ".../Default.ASPX", clears the
            // flag and loads buildUrl(2001) instead; view is non-null here because only the client
            // callback passes a non-null URL.
            config.setCssLoaded(false);
            // mobile page
            view.loadUrl(buildUrl(2001));
            return;
        }

        // add css
        if (!config.isCssLoaded()) {
            DebugLog.getInstance().logIfWm(TAG,"handlePageFinished --- add CSS to page");
            config.setCssLoaded(true);
            logWebPageState(url);
        } else {
            // close splash
            if (!config.isDoNotShow()) {
                DebugLog.getInstance().logIfWm(TAG, "handlePageFinished --- hide Progress UI and Splash");
                // The veil is hidden only when doNotShow is false; visibility below is set either
                // way.
                hideUiVeil(1500);
            }
            setWebVisibility(1, 1250);
            // Clearing the flag makes the next page load start again with script injection.
            config.setCssLoaded(false);
        }
    }

    private void configureSession() {
        final String TAG = "VUSA";
        DebugLog.getInstance().logIfWm(TAG, "configureSession --- START");
        // Config is created only once, so later calls keep its page state.
        if (config == null) {
            config = new ModuleConfig();
        }

        // enable/disable features
        config.setClearCache(false);
        config.setShowProgress(true);

        config.setRetryDelay(2003);
        config.setTimeoutMs(2002);
        config.setLoadingMessageId(2000);
        config.setErrorMessageId(2004);

        // enable/disable features
        config.setZoomEnabled(false);

        // The user id comes from the shared AppSettings default value.
        config.setUserId(AppSettings.getInstance().getDefaultValue());
        config.setMaxRetry(2);

        config.setRefreshEnabled(true);

        config.setDebugEnabled(false);
    }

    /**
     * Continues with the base help-link handling, without this screen's dialog.
     */
    private void continueSession() {
        // Calls the base version directly; calling this class's override would only show this
        // dialog again.
        super.handleHelpLinkAction();
    }

    // === web view stuff ===============================================
    private void setupWebView()
    {
        if (webView == null) return;
        WebViewUtils.refreshWebView(
                this, webView, false
        );
        WebViewUtils.disableOverScroll(webView);

        // set WebView properties
        applyWebSettings(webView, new boolean[] {
                true,
                false,
                false,
                true
        });

        setupChromeClient();
        // The passed wrapper receives the page callbacks defined in onCreate.
        webView.setWebViewClient(new SafeWebViewClient(this, webWrapper));

        // configureSession never sets this flag, so its value comes from ModuleConfig itself.
        if (config.isSslPolicy()) {
            WebViewUtils.resetUserAgent(webView);
        }

        setupScriptBridge();
    }

    private void setupScriptBridge() {
        // web - receive messages
        JsBridgeUtils.addBridge(webView, new WebViewCallbacks() {
            @Override
            public void onAdded() {
                super.onAdded();
                // Setting the flag here means the next finished page skips injection and goes
                // straight to the show-page branch of handlePageFinished.
                config.setCssLoaded(true);
            }

            @Override
            public void styleLoaded() {
                super.styleLoaded();
                config.setCssLoaded(true);
            }

            @Override
            public String getStyle() {
                logCall("getStyle");
                return config.getStyle();
            }

            @Override
            public String getScript() {
                logCall("getScript");
                return config.getScript();
            }

            @Override
            public void receiveMessage(int index, String message) {
                logCall("receiveMessage");
                switch (index) {
                    // For "say 'hi' now" the stored message is "hi"; "it's" has one quote, so both
                    // indexes match and it is stored whole; null becomes "".
                    case 0: {
                        // keep only the text between the outer quotes
                        if (message != null && message.indexOf("'") < message.lastIndexOf("'"))
                            config.setMessage(message.substring(message.indexOf("\'") + 1, message.lastIndexOf("\'")));
                        else
                            //noinspection SimplifiableConditionalExpression
                            config.setMessage(message == null ? "" : message);
                        break;
                    }

                    case 1: {
                        // Returning instead of breaking skips the toast once the activity is
                        // finishing.
                        if (isFinishing()) return;
                        Toast.makeText(VosUserSupportActivity.this,
                                message != null ? ("Web Context Message:" + message) : ("No message"),
                                Toast.LENGTH_LONG).show();
                        break;
                    }
                    case 2: {
                        // may be null
                        config.setTitle(message);
                        break;
                    }
                    // toLowerCase does not change whether the trimmed text is empty; it only
                    // affects the emptiness test, and the untrimmed message is what the dialog
                    // receives.
                    case 3: {
                        // Messages that are blank after trimming do not open the page source dialog.
                        if (message != null && !"".equals(message.toLowerCase(Locale.US).trim())) showPageSourceDialog(message);
                        break;
                    }
                    case 4: {
                        // A null message shows a fixed fallback text instead.
                        if (isFinishing()) return;
                        Toast.makeText(VosUserSupportActivity.this,
                                message != null ? message : "window.navigator data unavailable",
                                Toast.LENGTH_LONG).show();
                        break;
                    }

                    // Any other index, including negative ones, is ignored.
                    default:
                        break;
                }
            }
        });
    }
}
