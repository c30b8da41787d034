/*
 * Hosts a web-based certification flow in a WebView. configureSession fills the shared
 * ModuleConfig before base creation. onCreate builds the layout and a LoggingWebViewClient
 * subclass, then initializeWebView applies the settings, the client and a JavaScript bridge. Every
 * finished page load enters handlePageFinished, which either redirects by URL pattern or runs a
 * two-step pass: it injects a page script through logWebPageState, whose callback re-enters
 * handlePageFinished with nulls, or it hides the veil and clears the per-page flags. Bridge
 * callbacks let the page read script and style text and push messages into config or the UI, while
 * back presses and the help link open dialogs.
 */
package com.dranetro.common.ui.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Toast;

import app.ViewIds;
import app.StringIds;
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
import app.core.ext.DrawableUtils;
import app.document.fetch.ServiceModeManager;

import java.util.Locale;

/**
 * <h1>VosCertUiActivity</h1>
 * Web activity hosting the VOS certification UI.
 *
 */
public class VosCertUiActivity extends WebAppActivity {
    private static final String TAG = "VCUA";

    /**
     * Mode codes passed to buildUrl as redirect targets; this value is the target for ordinary
     * default.asp(x) landing pages in handlePageFinished.
     */
    private static final int MODE_MOBILE_VOS_CERT_RETRIEVAL = 3001;
    /**
     * This code and the title, retry and load codes below are handed to config in configureSession
     * and are not otherwise read in this class.
     */
    private static final int ERROR_DIALOG_MESSAGE_ID = 3002;
    private static final int TITLE_PAGE_ID = 3003;
    private static final int RETRY_MESSAGE_ID = 3004;

    private static final int MESSAGE_LOAD = 3000;
    /**
     * buildUrl target used when a default.asp(x) URL also contains the dashboard token.
     */
    private static final int MODE_MOBILE_VOS_CERT_ACTION_SUCCESS = 3005;
    /**
     * Lowercase path fragment compared against the lowercased URL, so matching ignores case; a
     * default.asp(x) page containing it is left to load as is.
     */
    private static final String PAGE_REGISTER = "vosnet/registration/ind/default";

    /**
     * Compared with config.getMode() to decide whether a non-asp default page is swapped for the
     * bundled picker page.
     */
    private static final int MODE_MOBILE_VOS_CERT_PICKER = 3006;

    /**
     * Handle a finished page load.
     * @param view webview being used
     * @param url the loaded URL
     */
    private void handlePageFinished(WebView view, String url) {
        DebugLog.getInstance().logDebug("CUA", "handlePageFinished --- START, URL:"
                +((url != null) ? url : ""));

        // A null url arrives from the injected-script callback in logWebPageState; it keeps the
        // stored current URL and skips every redirect check below.
        if (url != null) {
            config.setCurrentUrl(url);
        }

        // Set before the redirect checks, so a redirect that returns early leaves loading true
        // until a later pass reaches the reset at the end.
        config.setLoading(true);

        if (url != null && !"".equals(url.trim())) {
            // Lowercasing with Locale.US keeps the matching free of locale case rules. A URL
            // containing default.aspx also contains default.asp, so both tests match it.
            if (url.toLowerCase(Locale.US).contains("default.aspx") || url.toLowerCase(Locale.US).contains("default.asp")) {
                DebugLog.getInstance().logDebug("CUA", "handlePageFinished --- START, URL:"+url);
                // Example: .../Default.aspx?p=MENU_START_PAGE_DASHBOARD lowercases to contain both
                // tokens, so it is replaced by the action-success URL and the CSS step is skipped
                // for this load.
                if (url.toLowerCase(Locale.US).contains("menu_start_page_dashboard")) {
                    DebugLog.getInstance().logDebug("CUA", "handlePageFinished --- menu_start_page_dashboard");
                    view.loadUrl(buildUrl(MODE_MOBILE_VOS_CERT_ACTION_SUCCESS));
                    return;
                } else if (url.toLowerCase(Locale.US).contains("menu_start_page_reemp_strategy")) {
                    DebugLog.getInstance().logDebug("CUA", "handlePageFinished --- menu_start_page_reemp_strategy");
                    // Do nothing
                } else if (url.toLowerCase(Locale.US).contains(PAGE_REGISTER)) {
                    DebugLog.getInstance().logDebug("CUA", "handlePageFinished --- UIEXTEND - REGISTER FOR UI");
                    // Do nothing, registration
                } else {
                    // Any other default.asp(x) page counts as a landing page: the from-mobile flag
                    // is cleared and the view redirects to the retrieval URL, returning before the
                    // CSS step.
                    config.setFromMobile(false);
                    DebugLog.getInstance().logDebug("CUA", "handlePageFinished --- MOBILE_VOS_CERT_RETRIEVAL");
                    view.loadUrl(buildUrl(MODE_MOBILE_VOS_CERT_RETRIEVAL));
                    return;
                }
            } else if (url.toLowerCase(Locale.US).contains("default") && (config.getMode() == MODE_MOBILE_VOS_CERT_PICKER)) {
                DebugLog.getInstance().logDebug("CUA", "handlePageFinished --- picker");
                view.loadUrl("file:///android_asset/web/picker.html");
                return;
            }
        }

        // First step of the pass: while config does not report CSS as added, mark CSS applied and
        // start script injection, whose callback calls this method again with a null view and URL.
        if (!config.isCssAdded()) {
            // Add the CSS to the page
            DebugLog.getInstance().logDebug("CUA", "handlePageFinished --- add CSS to page");

            config.setCssApplied(true);

            logWebPageState(url);

            DebugLog.getInstance().logDebug("CUA", "handlePageFinished --- add to web page called");
        } else {
            // Unless config asks to keep the veil, hide it and change the web view's visibility
            // with the given delays, so the page shows only after the injection step.
            if ((config == null) || !config.isDoNotShow()) {
                // Hide the progress UI and splash
                DebugLog.getInstance().logDebug("CUA", "handlePageFinished --- bDoNotShow:"+(config != null && config.isDoNotShow())+", hide Progress UI and Splash");
                hideUiVeil(1500);
                setWebVisibility(1, 1250);
            }
            // Clears the CSS, script and loading flags at the end of the second step, so the next
            // finished load starts its own pass.
            config.setCssApplied(false);
            config.setScriptApplied(false);
            config.setLoading(false);
            DebugLog.getInstance().logDebug("CUA", "handlePageFinished --- module config updated");
        }
    }

    /**
     * Continue help flow.
     */
    private void continueHelpFlow() {
        // Calls the base implementation directly, because this class's handleHelpLinkAction would open the
        // help dialog again.
        super.handleHelpLinkAction();
    }

    /**
     * Assumes onCreate has already assigned webWrapper, because it is passed to SafeWebViewClient
     * below. Returns at once if the layout produced no web view, leaving the bridge unregistered.
     */
    private void initializeWebView() {
        DebugLog.getInstance().logDebug(TAG, "initializeWebView --- START");
        if (webView == null) {
            return;
        }
        // WebView content debugging is a static, process-wide switch; here it is turned on only
        // while general debug logging is on.
        if (DebugLog.getInstance().getGeneralDebug()) {
            DebugLog.getInstance().logDebug(TAG, "SDK INT is greater than 18 and debugging can be enabled");
            WebView.setWebContentsDebuggingEnabled(true);
        }

        WebViewUtils.refreshWebView(this, webView, false);

        WebViewUtils.disableOverScroll(webView);

        webView.getSettings().setUseWideViewPort(true);

        // Requests a hardware layer through DrawableUtils; onPause and onResume log the layer type
        // and acceleration state that result.
        DrawableUtils.setLayerTypeSafe(webView, View.LAYER_TYPE_HARDWARE);
        // DOM storage and content access are enabled before the clients and bridge are attached.
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowContentAccess(true);

        setupChromeClient();

        // The client is built around webWrapper, so the overrides defined in onCreate must exist
        // before this line runs.
        webView.setWebViewClient(new SafeWebViewClient(this, webWrapper));

        DebugLog.getInstance().logDebug(TAG, "initializeWebView --- isEditingUserAgent:"+ config.isEditingUserAgent());
        // The user agent is reset only when config says it is being edited; otherwise the current
        // agent is kept.
        if (config.isEditingUserAgent()) {
            WebViewUtils.resetUserAgent(webView);
        }

        setInterface();
    }

    /**
     * Sets the interface for the activity.
     */
    private void setInterface() {
        DebugLog.getInstance().logDebug(TAG, "setInterface --- START");
        // The callbacks read and update the shared config; getScript and getStyle return an empty
        // string, never null, when config or its text is missing.
        JsBridgeUtils.addBridge(webView, new WebViewCallbacks() {
            @Override
            public String getScript() {
                logCall("getScript");
                if (config != null && config.getScriptText() != null) {
                    return config.getScriptText();
                }
                return "";
            }

            @Override
            public String getStyle() {
                logCall("getStyle");
                if (config != null && config.getStyleText() != null) {
                    return config.getStyleText();
                }
                return "";
            }

            @Override
            public void loadingStarted() {
                super.loadingStarted();
                // Re-marks loading when the page reports a load start, which the end of
                // handlePageFinished's second step clears again.
                config.setLoading(true);
            }

            /**
             * Allow the web page to communicate with the UI thread.
             * @param messageType the message type
             * @param message the message
             */
            @Override
            public void receiveMessage(int messageType, String message) {
                logCall("receiveMessage");
                // Message types: 0 stores the last message, 1 and 4 show toasts, 2 stores a
                // pending URL, 3 opens the page source dialog. Any other type is ignored.
                switch (messageType) {
                    case 0:
                        // Keep only the text between the outer single quotes
                        message = (message != null && message.indexOf("'") < message.lastIndexOf("'")) ? message.substring(message.indexOf("'")+1, message.lastIndexOf("'")) : message;
                        config.setLastMessage(message);
                        break;
                    case 1:
                        // Toasts are skipped once the activity is finishing; a null message shows
                        // the fixed fallback text instead.
                        if (!isFinishing()) {
                            Toast.makeText(VosCertUiActivity.this, (message != null) ? "Web Context Message:" + message :
                                    "No message", Toast.LENGTH_LONG).show();
                        }
                        break;
                    case 3:
                        // Update the dialog
                        if (message != null && !"".equals(message.toLowerCase(Locale.US).trim())) {
                            showPageSourceDialog(message);
                        }
                        break;
                    case 4:
                        if (!isFinishing()) {
                            Toast.makeText(VosCertUiActivity.this,
                                    (message != null) ? message : "window.navigator data unavailable", Toast.LENGTH_LONG).show();
                        }
                        break;
                    case 2:
                        // The raw message is stored as is, including null.
                        config.setPendingUrl(message);
                        break;
                    default:
                }
            }

            @Override
            public void scriptLoaded() {
                super.scriptLoaded();
                // Unlike styleLoaded, this also runs the base callback before setting its flag in
                // config.
                config.setScriptApplied(true);
            }

            @Override
            public void styleLoaded() {
                DebugLog.getInstance().logDebug("CUA", "styleLoaded --- START");
                config.setCssApplied(true);
            }
        });
    }

    /**
     * After the base logging, posts script injection through the handler and then onto the UI
     * thread. The script is built from config's flag at run time, and the evaluation callback
     * re-enters handlePageFinished to finish the two-step pass. Nothing is posted when there is no
     * web view or handler, or when the activity is finishing.
     */
    @Override
    protected void logWebPageState(String url) {
        super.logWebPageState(url);

        if (webView == null) {
            return;
        }

        if ((handler != null) && !isFinishing()) {
            handler.post(new Runnable() {
                             @Override
                             public void run() {
                                 // Rechecked because the posted runnable runs later, when the
                                 // activity may have started finishing.
                                 if (isFinishing()) {
                                     return;
                                 }
                                 runOnUiThread(new Runnable() {
                                     @Override
                                     public void run() {
                                         String what = new WebScripts().buildPageScript(config.getConfigFlag());

                                         DebugLog.getInstance().logDebug(TAG, "addToWebPage - what:"+ what);

                                         // The web view is checked again here because this
                                         // runnable runs after the earlier check.
                                         if (webView == null) {
                                             return;
                                         }

                                         // The returned value is only logged. Whatever the script
                                         // yields, handlePageFinished runs with a null URL, so
                                         // none of its redirect branches can fire and the view
                                         // argument is never used.
                                         webView.evaluateJavascript(what, new ValueCallback<String>() {
                                             @Override
                                             public void onReceiveValue(String value) {
                                                 DebugLog.getInstance().logDebug(TAG, "onReceiveValue - value: "+ value);

                                                 handlePageFinished(null, null);

                                                 DebugLog.getInstance().logDebug(TAG, "onReceiveValue - addToWebPage --- END");
                                             }
                                         });
                                     }
                                 });
                             }
                         }
            );
        }
    }

    /**
     * Configure session.
     */
    protected void configureSession() {
        DebugLog.getInstance().logDebug(TAG, "configureSession --- START");

        // Runs before super.onCreate and again on every onResume, so config may already exist; it
        // is created only when missing, and each call resets the fields below to the same values.
        if (config == null) {
            config = new ModuleConfig();
        }

        config.setSplashEnabled(true);
        config.setBackEnabled(true);
        config.setTitleCode(TITLE_PAGE_ID);
        config.setErrorCode(ERROR_DIALOG_MESSAGE_ID);
        config.setLoadCode(MESSAGE_LOAD);
        config.setRetryCode(RETRY_MESSAGE_ID);
        config.setAutoSubmit(false);

        config.setServerUrl(AppSettings.getInstance().getBaseUrl());

        // Subclasses overwrite this page code after calling super.
        config.setPageCode(3);
        // Enable dialogs
        config.setDialogsEnabled(true);
        // Do not clear the cache
        config.setClearCache(false);

        // Inherited field set here so it is in place before base creation runs.
        hwAccelerated = true;
    }

    /**
     * Closes dialog 1, reports the help-link result to onResult and shows a three-button dialog
     * stored in diagnosticDialog. The positive button reloads the page, or with no web view hands
     * over to the base help handling. The negative button clicks the help action button if the
     * layout has one. The neutral button goes back in history or asks the page to close the
     * window.
     */
    @Override
    protected void handleHelpLinkAction() {
        DebugLog.getInstance().logDebug(TAG, "handleHelpLinkAction --- START");
        cleanupDialog(1);
        // Stops after the cleanup, so no dialog is built on a finishing activity.
        if (isFinishing()) {
            return;
        }

        onResult(true, "|helpLinkUI");
        // Show an AlertDialog
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setPositiveButton(StringIds.trap_reload, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (webView != null) {
                    // Reloads the current page
                    DebugLog.getInstance().logDebug("CUA", "handleHelpLinkAction --- RELOAD");
                    webView.reload();
                    webView.postInvalidate();
                } else {
                    DebugLog.getInstance().logDebug("CUA", "handleHelpLinkAction --- CONTINUE");
                    continueHelpFlow();
                }
                dialog.dismiss();
            }
        });

        b.setNegativeButton(ResourceHelper.getSafeString(this, StringIds.help_dialog_negative), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // findViewById returns null when the layout lacks the button, and the click is
                // then skipped.
                if (findViewById(ViewIds.help_action_button) != null) {
                    findViewById(ViewIds.help_action_button).callOnClick();
                }
            }
        });

        b.setNeutralButton(ResourceHelper.getSafeString(this, StringIds.help_dialog_neutral), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (webView != null) {
                    if (webView.canGoBack()) {
                        DebugLog.getInstance().logDebug("CUA", "handleHelpLinkAction --- going back");
                        webView.goBack();
                    } else {
                        // window.close() Javascript call when there is no history to go back to
                        DebugLog.getInstance().logDebug("CUA", "handleHelpLinkAction --- window close attempt now");
                        webView.loadUrl("javascript:window.close();");
                    }
                }

                dialog.dismiss();
            }
        });

        diagnosticDialog = b.show();
    }

    @Override
    public void onBackPressed() {
        DebugLog.getInstance().logDebug(TAG, "onBackPressed --- START");
        // Routed through processBackPressEvent so the subclass overrides decide what back does.
        processBackPressEvent();
    }

    /**
     * configureSession runs before super.onCreate so config is populated during base creation;
     * webWrapper must be assigned before initializeWebView passes it on.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        configureSession();
        super.onCreate(savedInstanceState);

        // FLAG_SECURE keeps the window contents out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        DeviceHelper.hideKeyboard(this);

        DebugLog.getInstance().logDebug("CUA", "isProd --- START");
        ServiceModeManager.getCurrentMode(this);

        // Title choice: a first run uses the cert heading; otherwise isAlternate picks the
        // alternate register title over the scan title. Example: isFirstRun false and isAlternate
        // true gives register_title_alt.
        boolean scan = config.isFirstRun();
        boolean scanPicked = config.isAlternate();

        // Get the string resources
        String uiTitle = ResourceHelper.getSafeString(this, StringIds.cert_heading);
        String altRegister = ResourceHelper.getSafeString(this, StringIds.register_title_alt);

        // And finally we create the UI
        setContentView(createLayout(true, (!scan) ? ((scanPicked) ? altRegister :
                ResourceHelper.getSafeString(this, StringIds.scan_title)) : uiTitle,
                ResourceHelper.getSafeString(this, StringIds.copyr),
                ResourceHelper.getSafeString(this, StringIds.new_cert)));

        // Override the web client in the super class
        webWrapper = new LoggingWebViewClient(false, true) {
            @Override
            public void onLoadResource(WebView view, String url) {
                DebugLog.getInstance().logDebug(TAG, "onLoadResource --- START");
                // Only logs when the page requests the error image; the resource load itself
                // proceeds unchanged.
                if (url != null && (url.toLowerCase(Locale.US).contains("android-weberror.png"))) {
                    DebugLog.getInstance().logDebug(TAG, "onLoadResource --- can't find android-weberror.png");
                }
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Base handling runs first, then this class's redirect and injection logic.
                super.onPageFinished(view, url);
                handlePageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                VosCertUiActivity.this.onPageStarted(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onScaleChanged(WebView view, float oldScale, float newScale) {
                super.onScaleChanged(view, oldScale, newScale);
                VosCertUiActivity.this.onScaleChanged(view, oldScale, newScale);
            }

            @Override
            public void onPromptNeeded() {
                showReloadDialogLater();
            }

            /**
             * Allow code to make the decision about what page should be loaded
             * given the URL.
             * @param view the current web view
             * @param url the new page to load
             * @return True if the URL decided to override the page load request
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Null or blank URLs are never overridden, so the WebView handles them itself; any
                // other URL goes to shouldOverrideUrl.
                return url != null && !"".equals(url.trim()) && shouldOverrideUrl(url);
            }

            @Override
            public void onLoadStopped(boolean cache) {
                showCannotContinue();
            }
        };

        // Placed after webWrapper is assigned, since initializeWebView wraps it in
        // SafeWebViewClient.
        initializeWebView();

        initScaleTracking();
    }

    @Override
    protected void onPause() {
        // Logs the layer type and hardware acceleration state only; it does not change them.
        if (webView != null) {
            DebugLog.getInstance().logInfo(TAG, "onPause --- layer type:" + webView.getLayerType() +
                    ", window HWA state:" + webView.isHardwareAccelerated());
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applies session settings on every resume, including a subclass's override, which
        // restores its own page code.
        configureSession();
        if (webView != null) {
            DebugLog.getInstance().logInfo(TAG, "onResume --- layer type:" + webView.getLayerType() +
                    ", window HWA state:" + webView.isHardwareAccelerated());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void processBackPressEvent() {
        DebugLog.getInstance().logDebug("CUA", "processBackPressEvent --- START"+
                " -- url:"+((webView != null && webView.getUrl() != null) ? webView.getUrl() : "")+
                ", config code:"+((config != null) ? config.getConfigCode() : -1));

        // On the weekly certifications result page, notify the calling activity
        if ((webView != null && webView.getUrl() != null && webView.getUrl().toLowerCase(Locale.US).contains("weeklycertificationsresult.asp"))) {
            DebugLog.getInstance().logDebug(TAG, "processBackPressEvent --- uiNotify, weeklycertificationsresult");
            uiNotify();
        } else if (config != null && config.getConfigCode() == 3) {
            DebugLog.getInstance().logDebug(TAG, "processBackPressEvent --- uiNotify, WEB_WEEKLY_CERTIFICATION_ACTIVITY");
            uiNotify();
        } else {
            DebugLog.getInstance().logDebug(TAG, "processBackPressEvent --- standard");
            // The standard back dialog with all five flags set to true.
            showBackDialog(new boolean[] {true, true, true, true, true});
        }
    }
}
