/*
 * Hosts a WebView-based service flow. On start, or on a new intent, it obtains scripts and/or CSS,
 * either fetched remotely through UrlLoadTask or read from bundled assets through AssetLoader. It
 * stores them in config, and loadConfiguredPage then loads the initial page whose address buildUrl
 * composes from the current service mode and site code. Page-start, override and page-finished
 * hooks classify each URL by substring and route it to help dialogs, document downloads, native
 * data pickers, notices or redirects, with config.getUserDecisionCode() choosing the domain rule
 * and the dialog variant. Background work runs on plain threads and returns to the UI thread
 * through runOnUiThread, bracketed by onTaskStart and onTaskEnd. Cross-method state lives in the
 * inherited config object, in fileCallback and instructionsResult, and in dialog references that
 * cleanupDialog slots release.
 */
package app.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.ColorRes;
import app.StringIds;
import app.ViewIds;
import app.net.code.CodeItem;
import app.core.ext.DrawableUtils;
import app.core.util.AppSession;
import app.core.util.AppSettings;
import app.core.util.DebugLog;
import app.core.util.IntentLauncher;
import app.core.util.PermissionUtils;
import app.core.util.ResourceHelper;
import app.dialog.ListCallback;
import app.document.fetch.ServiceModeManager;
import app.geo.model2.GeoCoordinates;
import app.http.request.SearchRequest;
import app.jobsearch.filter.SearchRequestBuilder;
import app.layout.state.LayoutBounds;
import app.layout.state.ScaleProperties;
import app.menu.MenuResource;
import app.net.request.HttpRequestBase;
import app.net.response.ReportResponse;
import app.net.response.UrlResponse;
import app.network.task.ReportTask;
import app.network.task.UrlLoadTask;
import app.ui.dialog.MessageBuilder;
import app.ui.dialog2.DataPickerDialog;
import app.ui.dialog2.PageSourceDialog;
import app.ui.dialog2.RegistrationHelpDialog2;
import app.core.util.NumberUtils;
import app.vos.api.VosApi;
import app.web.session.FileChooserIntentBuilder;
import app.web.session.LoggingChromeClient;
import app.web.session.UrlBuilder;
import app.webview.AssetLoader;
import app.webview.JsBridgeUtils;
import app.webview.ResultListener;
import app.webview.WebScripts;
import app.webview.WebViewUtils;
import app.webview.LoggingWebViewClient;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Base class for web-based service activities such as certification, help, etc.
 */
public class WebAppActivity extends WebUiActivity implements ListCallback {

    /**
     * Pending WebView file-chooser callback. openFileChooser stores it before launching the
     * picker, and onActivityResult answers it for request code 41819 and then clears it, so it
     * must not be replaced while a pick is outstanding.
     */
    private ValueCallback<Uri[]> fileCallback = null;
    /**
     * Last instructions report that carried a non-null report body, kept by applyUiInstructions.
     * finishWithResult later builds and saves a SearchRequest from it when the user picks the
     * search exit.
     */
    private ReportResponse instructionsResult = null;
    /**
     * Handler created without a looper argument, so it posts to the thread that constructed the
     * activity. updateProgress and showReloadDialogLater queue their UI work through it.
     */
    protected Handler handler = new Handler();

    /**
     * Within this class it is used only by the reload dialog's retry button, which switches its
     * logging on before reloading the page.
     */
    protected LoggingWebViewClient webWrapper = null;



    /**
     * Installs the WebView's chrome client. It logs console output, forwards load progress to
     * updateProgress, routes file-input requests to openFileChooser and supplies a solid-colour
     * poster for video elements. webView must already exist when this is called.
     */
    protected void setupChromeClient(){

        webView.setWebChromeClient(new LoggingChromeClient() {

            @Override
            public boolean onConsoleMessage(ConsoleMessage message) {
                // Null messages are not logged, and a null source id or message text is printed as
                // an empty string so the concatenation never shows the word null.
                if (message != null)
                    DebugLog.getInstance().logIfChrome("WbImAty", "onConsoleMessage --- lineNumber="
                          + message.lineNumber()
                          + ", sourceId="
                          + (message.sourceId() != null ? message.sourceId(): "")
                          + ", " + "message="
                          + (message.message() != null ? message.message() :""));

                return super.onConsoleMessage(message);
            }


            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // The WebView callback may not arrive on the main thread in the needed state, so
                // updateProgress re-posts the bar update through the handler and runOnUiThread.
                updateProgress(newProgress);
            }


            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

                // Returning true tells the WebView the callback will be answered later in
                // onActivityResult. False, when launching the picker intent throws, lets the
                // WebView treat the request as not handled.
                return WebAppActivity.this.openFileChooser(filePathCallback);
            }


            @Override
            public Bitmap getDefaultVideoPoster() {

                // The poster is a square whose side is 400 scaled by the screen density. count is
                // side squared, so a side of 800 needs an array of 640,000 colour ints, each set
                // to the same resource colour.
                int size = DrawableUtils.scaleDimension(400, AppSettings.getInstance().getDensity());
                int count = size * size;
                int[] colors;

                colors = new int[count];

                if (count > 0) {
                    for (int i = 0; i < count; ++i)
                        colors[i] = DrawableUtils.getColorSafe(WebAppActivity.this, ColorRes.video_poster_background);

                }

                return Bitmap.createBitmap(colors, size, size, Bitmap.Config.ARGB_8888);
            }
        });

    }


    /**
     * Stores the callback before starting the picker so the result can find it. The intent comes
     * from FileChooserIntentBuilder, and any exception from building or starting it is printed and
     * reported as false.
     */
    private boolean openFileChooser(ValueCallback<Uri[]> filePathCallback) {
        fileCallback = filePathCallback;

        try {
            Intent intent;

            intent = new FileChooserIntentBuilder().createIntent();
            // This request code is the one onActivityResult matches. Any other launch that reused
            // it would consume the pending chooser callback.
            startActivityForResult(intent, 41819);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


    @SuppressWarnings("deprecation")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 41819) {
            // the chooser callback must always be answered, with null when nothing was picked
            if (fileCallback != null) {
                fileCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                // Clearing the field after answering keeps a second result for the same request
                // code from delivering into a callback that has already completed.
                fileCallback = null;
            }
        }
    }


    /**
     * Writes a diagnostic line with the URL and the WebView's text zoom, scale, content height and
     * laid-out and measured sizes. A null URL logs as empty, and a null webView logs only the URL
     * part.
     */
    protected void logWebPageState(String url){

            DebugLog.getInstance().logIfWm("WbImAty", "addToWebPage --- START --- url:"
                        + (url != null ? url: "")
                        + ", mWebView status:"
                        + (webView != null ? "text zoom:" + ((webView.getSettings().getTextZoom())) +  ", " +
                                "scale X:" +  (webView.getScaleX()) +  ", "
                            + "scale Y:" + (webView.getScaleY()) +  ", "
                            + "contentHeight:" + (webView.getContentHeight()) + ", "
                            + "mWebView width:" + (webView.getWidth()) + ", "
                            + "mWebView height:" + (webView.getHeight()) +  ", "
                            + "mWebView measured height:" + (webView.getMeasuredHeight()) + ", "
                            + "mWebView measured width:" + (webView.getMeasuredWidth())
                         :""));

    }



    /**
     * Composes the page address for a URL code from the service mode and site code. A blank mode,
     * or mode "prod" on a site without "ucon", yields buildProductionUrl. Every other mode picks a
     * domain and env for buildCustomUrl and shows the mode as the toolbar title. Example: mode
     * "Staging", site code containing "31", gives domain "staging-app-vos31000000" with env 2.
     */
    protected String buildUrl(int type) {
        String target;
        String strCurrentMode;
        String strSiteCode;
        boolean bUcon;
        UrlBuilder builder;

        DebugLog.getInstance().logIfWm("WbImAty", "buildUrl --- START");

        strCurrentMode = ServiceModeManager.getCurrentMode(this);
        strSiteCode = VosApi.getVosApiName(this);
        // The ucon test lowercases the site code with a fixed locale, so "UCON" and "ucon" both
        // count. The site code is used without a null check here and in every branch below.
        bUcon = strSiteCode.toLowerCase(Locale.US).contains("ucon");
        DebugLog.getInstance().logIfWm("WbImAty", "buildUrl --- currentMode:"
                + (strCurrentMode != null ? strCurrentMode : "")
                + ", bUcon:"
                + (bUcon)
                + ", site code"
                + strSiteCode);

        // A null or whitespace-only mode skips every custom-domain rule and falls through to the
        // production address at the end.
        if (strCurrentMode != null && !"".equals(strCurrentMode.trim())) {

            // "prod" counts as production only for non-ucon sites. A ucon site in prod mode falls
            // into the custom branch and, unless another rule matches first, reaches the ucon demo
            // domain below.
            if (!bUcon && "prod".equals(strCurrentMode.toLowerCase(Locale.US).trim())) {

                builder = new UrlBuilder(this, config.isAlternateUrl());
                 target = builder.buildProductionUrl(type);

            } else {
                String domain;
                // env starts at 1. The staging and uat branches end at 2, the final fallback sets
                // 0, and the devcl branch keeps 1.
                int env = 1;

                // The staging rules are tested in the order 06, 31, 47, 48. A site code containing
                // more than one of these digit pairs gets the first matching domain, and each
                // needs the lowercased mode to contain "staging".
                if (strSiteCode.contains("06") &&
                        strCurrentMode.toLowerCase(Locale.US).contains("staging")) {
                    domain = "staging-app-vos06000000";

                    env = 2;
                } else if (strSiteCode.contains("31") &&
                        strCurrentMode.toLowerCase(Locale.US).contains("staging")) {
                    domain = "staging-app-vos31000000";
                    env = 2;
                } else if (strSiteCode.contains("47") &&
                        strCurrentMode.toLowerCase(Locale.US).contains("staging")) {
                    domain = "staging-app-vos47000000";
                    env = 2;

                } else if (strSiteCode.contains("48") &&
                        strCurrentMode.toLowerCase(Locale.US).contains("staging")){
                    domain = "staging-app-vos48000000";
                    env = 2;

                } else if ("devcl".equals(strCurrentMode.toLowerCase(Locale.US).trim())
                        || strCurrentMode.toLowerCase(Locale.US).contains("dev")
                            && !"".equals(strSiteCode.trim())) {


                    // The condition above reads as mode equal to "devcl", OR (mode contains "dev"
                    // AND site code non-blank), because && binds tighter than ||. A mode of
                    // "devcl" therefore matches even with a blank site code.
                    domain = "devcl";
                    DebugLog.getInstance().logIfWm("WbImAty", "buildUrl --- devcl");
                } else if (strCurrentMode.contains("uat")) {

                    // This test uses the mode as given, without lowercasing, so only a lowercase
                    // "uat" matches. Before the domain is built, env temporarily marks whether the
                    // site code gets its suffix rewritten.
                    DebugLog.getInstance().logIfWm("WbImAty", "buildUrl --- uat");

                    if ("".equals(strSiteCode.trim()) || !strSiteCode.contains("31")) {
                        env = 0;
                    }

                    // Example: site "31_GUS" keeps env 1 and gives "uat-app-vos31-GUS". Site
                    // "47_GUS" sets env 0 and gives "uat-app-vos47_GUS". Either way env becomes 2
                    // on the next line.
                    domain = "uat-app-vos" + (env != 0 ? strSiteCode.replace("_GUS", "-GUS")
                            .replace("_gus", "-gus") : strSiteCode);
                    env = 2;
                } else {

                    // The final fallback. Ucon sites get a fixed demo domain, and every path
                    // through this else sets env to 0.
                    if (bUcon) {

                        DebugLog.getInstance().logIfWm("WbImAty", "buildUrl --- ucon");
                        domain = "demo-app-vos47000000-ucon";
                    } else {

                        DebugLog.getInstance().logIfWm("WbImAty", "buildUrl --- else default");
                        // Data-review mode overrides everything with "datareviewta". Otherwise a
                        // mode equal to "stagingta1" in any case maps to "stagingta4", and any
                        // other mode string is used directly as the domain.
                        domain = AppSettings.getInstance().isDataReview() ? "datareviewta" : "stagingta1".equalsIgnoreCase(strCurrentMode) ? "stagingta4" : strCurrentMode;
                    }

                    env = 0;
                }

                // The toolbar shows the raw mode only on this custom-domain path. Production
                // addresses leave the title unchanged.
                setToolbarTitle(strCurrentMode);

                DebugLog.getInstance().logIfWm("WbImAty", "buildUrl --- START --- mode: " + type);

                builder = new UrlBuilder(this, config.isAlternateUrl());

                target = builder.buildCustomUrl(type,  domain, env);
            }



        } else {

            builder = new UrlBuilder(this, config.isAlternateUrl());
            target = builder.buildProductionUrl(type);
        }

        return target;
    }


    /**
     * Looks up the toolbar title view. A missing view is ignored, and a null title becomes an
     * empty string.
     */
    private void setToolbarTitle(String title){

        TextView toolBarTitle = (TextView) findViewById(ViewIds.toolbar_title);
        if (toolBarTitle != null) {

            toolBarTitle.setText(title == null ? "" : title);
        }
    }



    /**
     * Type 0 hides the WebView on the next loop pass, type 1 shows it after delay milliseconds,
     * and any other type does nothing. onPageStarted hides it, and handlePageFinished reveals it
     * after 1250 ms, shortly before the 1500 ms veil removal.
     */
    protected void setWebVisibility(int type, int delay) {
        DebugLog.getInstance().logIfWm("WbImAty", "CWVV --- START");

        if (webView == null)
            return;

        switch (type) {
            case 0:
                webView.post(new Runnable() {

                    public void run() {
                        DebugLog.getInstance().logIfWm("WbImAty", "CWVV ---> runOnUiThread --- INVISIBLE");
                        webView.setVisibility(View.INVISIBLE);
                    }
                });
                break;
            case 1:
                webView.postDelayed(new Runnable() {

                    public void run() {
                        DebugLog.getInstance().logIfWm("WbImAty", "CWVV ---> runOnUiThread --- VISIBLE");
                        webView.setVisibility(View.VISIBLE);
                    }
                }, delay);
                break;
            default:
                break;
        }
    }



    /**
     * Ends the progress UI, then stores CSS only when the response body is non-blank. A blank or
     * missing body leaves whatever CSS config already held. Either way it continues to
     * loadConfiguredPage, which checks that CSS is present before loading the page.
     */
    private void injectCssResult(UrlResponse result) {

        onTaskEnd();

        DebugLog.getInstance().logIfWm("WbImAty", "useCSS --- START --- result response:"
                + ((result != null) ? result.toString() : ""));

        if (result == null || result.getBaseHttpResponse() == null
                || ((result.getBaseHttpResponse().getResponseData()) == null) || "".equals((result.getBaseHttpResponse().getResponseData()).trim())) {

        } else {
            String css;

            // The cookie script is appended before the cleanup, so its line breaks and double
            // quotes are rewritten too. Removing "#ff_ReturnTo, " drops that selector from any
            // selector list in which it appears followed by a comma and space.
            css = (result.getBaseHttpResponse().getResponseData()) + JsBridgeUtils.cookieScript();
            css = css.replace("\n", "");
            css = css.replace("\r", "");
            css = css.replace("\"", "\'");
            css = css.replace("#ff_ReturnTo, ", "");
            config.setCssToUse(css);
        }

        loadConfiguredPage();
    }



    /**
     * Ends the progress UI and stores the script text with CR and LF removed, keeping double
     * quotes, unlike the CSS path. It then calls loadCss, so a script load always chains into the
     * CSS stage, which in turn leads to the page load.
     */
    private void injectScriptsResult(UrlResponse result) {

        onTaskEnd();
        DebugLog.getInstance().logIfWm("WbImAty", "useScripts - GetCustomWebContentTask result:"
                + ((result != null) ? result.toString() : "NO_WEB_CONTENT"));

        if (result == null || result.getBaseHttpResponse() == null
                || ((result.getBaseHttpResponse().getResponseData()) == null) || "".equals((result.getBaseHttpResponse().getResponseData()).trim())) {

        } else {
            String js;

            js = result.getBaseHttpResponse().getResponseData();
            js = js.replace("\n", "");
            js = js.replace("\r", "");
            config.setJsToUse(js);
        }

        loadCss();

    }


    /**
     * Blank URLs are ignored. Otherwise progress is shown and OpenPdfTask runs on its own thread
     * with the file-provider authority string, and onPdfFailed ends the progress if nothing could
     * be fetched.
     */
    private void viewSosaPdf(String strUrl) {
        DebugLog.getInstance().logDebug("WbImAty", "viewSosaAppPdf - START, strUrl="
                + ((strUrl != null) ? strUrl : ""));

        if (strUrl == null || "".equals(strUrl.trim())) {

        } else {
            String fileProvider;

            fileProvider = ResourceHelper.getSafeString(this, StringIds.file_provider);
            DebugLog.getInstance().logIfWm("WbImAty", "viewSosaAppPdf - strFileProvider:"
                    + fileProvider);

            onTaskStart();

            new Thread(new OpenPdfTask(this, fileProvider, strUrl)).start();
        }
    }



    /**
     * Accepts a fetched CSS response only when it has HTTP 200 and a non-blank body. A missing
     * response, other status or empty body falls back to the bundled styles, so a page load is
     * attempted either way.
     */
    final void applyCss(UrlResponse result) {

        DebugLog.getInstance().logIfWm("WbImAty", "applyCSS ---- START");

        if (result == null || result.getBaseHttpResponse() == null ||
                result.getBaseHttpResponse().getResponseCode() != 200 || ((result.getBaseHttpResponse().getResponseData()) == null)
                || "".equals((result.getBaseHttpResponse().getResponseData()).trim())) {

            DebugLog.getInstance().logIfWm("WbImAty", "applyCSS --- get local");
            loadLocalStyles();
        } else {

            DebugLog.getInstance().logIfWm("WbImAty", "applyCSS --- use remote");
            injectCssResult(result);
        }

    }


    /**
     * Same acceptance rule as applyCss, but for scripts. A rejected response falls back to the
     * bundled scripts through loadLocalJs.
     */
    final void applyJs(UrlResponse result) {

        DebugLog.getInstance().logIfWm("WbImAty", "applyJs ---- START");

        if (result == null || result.getBaseHttpResponse() == null ||
                result.getBaseHttpResponse().getResponseCode() != 200 || ((result.getBaseHttpResponse().getResponseData()) == null)
                || "".equals((result.getBaseHttpResponse().getResponseData()).trim())) {
            DebugLog.getInstance().logIfWm("WbImAty", "applyJs ---- getLocalJS");
            loadLocalJs();
        } else {
            DebugLog.getInstance().logIfWm("WbImAty", "applyJs ---- use remote");
            injectScriptsResult(result);

        }

    }



    /**
     * Ends the progress UI and, for a non-blank path, parses it as a Uri and opens an ACTION_VIEW
     * chooser for it. A null or blank path only ends the progress.
     */
    final void applyFetchedResources(String path){

        DebugLog.getInstance().logIfWm("WbImAty", "applyProcuredResources - Fetch Web Resource Task result:"
                + ((path != null) ? path : ""));

        onTaskEnd();

        if (path == null || "".equals(path.trim())) {

        } else {
            Uri uri;

            uri = Uri.parse(path);

            IntentLauncher.launchChooser(this, Intent.ACTION_VIEW, uri, true);
        }

    }



    /**
     * Runs when a page finishes and redirects default pages. Pages not redirected go through a
     * two-step toggle: the first finish marks CSS as applied and logs page state, and the next
     * finish reveals the page and resets the loading flags. onItemsRemoved calls this with nulls
     * so its script result counts as that next finish.
     */
    private void handlePageFinished(WebView view, String url) {

        DebugLog.getInstance().logIfWm("CUA", "handlePageFinished --- START");


        // The URL is recorded before any redirect below. The script callback's null URL keeps the
        // one recorded for the loaded page.
        if (url != null) {
            config.setCurrentUrl(url);
        }

        config.setPageLoading(true);

        if (url != null && !"".equals(url.trim())) {

            // Lowercasing makes the match case-insensitive, and "default.asp" is itself a
            // substring of "default.aspx", so both page variants enter this branch.
            if ((url).toLowerCase(Locale.US).contains("default.aspx")
                    || (url).toLowerCase(Locale.US).contains("default.asp")) {
                DebugLog.getInstance().logIfWm("CUA", "handlePageFinished --- START, URL:"
                        + url + "");

                // The dashboard marker redirects to buildUrl(3005). The reemp-strategy and
                // registration markers fall through to the CSS toggle. Any other default page
                // clears the cert-retrieval flag and redirects to buildUrl(3001).
                if ((url).toLowerCase(Locale.US).contains("menu_start_page_dashboard")) {

                    DebugLog.getInstance().logIfWm("CUA", "handlePageFinished --- menu_start_page_dashboard");
                    view.loadUrl(buildUrl(3005));
                    return;
                } else if ((url).toLowerCase(Locale.US).contains("menu_start_page_reemp_strategy")) {

                    DebugLog.getInstance().logIfWm("CUA", "handlePageFinished --- menu_start_page_reemp_strategy");
                } else if ((url).toLowerCase(Locale.US).contains("vosnet/registration/ind/default")) {

                    DebugLog.getInstance().logIfWm("CUA", "handlePageFinished --- UIEXTEND - REGISTER FOR UI");
                } else {
                    config.setCertRetrieval(false);
                    DebugLog.getInstance().logIfWm("CUA", "handlePageFinished --- MOBILE_VOS_CERT_RETRIEVAL");
                    view.loadUrl(buildUrl(3001));
                    return;
                }

            } else if((url).toLowerCase(Locale.US).contains("default")
                    && config.getInitialUrlCode() == 3006) {

                // Reached only for non-default.asp URLs containing "default", which includes the
                // bundled default.html that loadConfiguredPage loads for initial code 3006.
                DebugLog.getInstance().logIfWm("CUA", "handlePageFinished --- picker");

                // The bundled picker page is loaded only when the initial URL code is 3006. The
                // return skips the CSS toggle for the page being left.
                view.loadUrl("file:///android_asset/web/picker.html");
                return;
            }
        }

        // Example sequence: cssApplied false, so it is set true and the page state is logged. On
        // the next call it is true, so the veil and page visibility are updated and cssApplied,
        // navigating and pageLoading all return to false.
        if (!config.isCssApplied()) {

            DebugLog.getInstance().logIfWm("CUA", "handlePageFinished --- add CSS to page");
            config.setCssApplied(true);
            logWebPageState(url);
            DebugLog.getInstance().logIfWm("CUA", "handlePageFinished --- add to web page called");

        } else {

            // Unless doNotShow is set, the veil is hidden after 1500 ms and the WebView shown
            // after 1250 ms, so the page appears just before the veil leaves.
            if (config == null || !config.isDoNotShow()) {
                DebugLog.getInstance().logIfWm("CUA", "handlePageFinished --- bDoNotShow:"
                        + (config != null && config.isDoNotShow()) + ", hide Progress UI and Splash");
                hideUiVeil(1500);

                setWebVisibility(1, 1250);

            }

            config.setCssApplied(false);
            config.setNavigating(false);
            config.setPageLoading(false);
            DebugLog.getInstance().logIfWm("CUA", "handlePageFinished --- module config updated");
        }

    }


    /**
     * Fetches CSS only when none is stored. The local-styles setting selects bundled assets;
     * otherwise a UrlLoadTask in mode 0 downloads it. When CSS is already stored, nothing is
     * fetched and no page load is triggered from here.
     */
    protected void loadCss() {

        DebugLog.getInstance().logIfWm("WbImAty", "getCss --- START");

        if (config.getCssToUse() == null || "".equals(config
                .getCssToUse().trim())) {

            if (AppSettings.getInstance().useLocalStyles()) {
                DebugLog.getInstance().logIfWm("WbImAty", "getCss --- local");
                loadLocalStyles();
            } else {
                String target;
                DebugLog.getInstance().logIfWm("WbImAty", "getCss --- remote");
                // Uses the configured CSS URL code when it is positive and 1002 otherwise. A code
                // of 0 or a negative code both select 1002.
                target = buildUrl(config != null && config.getCssUrlCode() > 0 ?

                        config.getCssUrlCode() : 1002);

                onTaskStart();


                new UrlLoadTask(target, 0, new SecondFileCallback(this)).execute(target);

            }
        } else {

            DebugLog.getInstance().logIfWm("WbImAty", "getCss--- NOT NULL OR BLANK - strCssToUse:"
                    + (config.getCssToUse()));
        }
    }



    /**
     * Script counterpart of loadCss. It returns at once when scripts are stored, uses bundled
     * assets when the local-scripts setting is on, and otherwise downloads with UrlLoadTask in
     * mode 1 from the configured JS URL code or 1004.
     */
    private void fetchJs() {

        DebugLog.getInstance().logIfWm("WbImAty", "getJs --- START");

        if (config.getJsToUse() == null || "".equals(config
                .getJsToUse().trim())) {

            if (AppSettings.getInstance().useLocalScripts()) {
                DebugLog.getInstance().logIfWm("WbImAty", "getJs --- START");
                loadLocalJs();
            } else {
                String target;

                DebugLog.getInstance().logIfWm("WbImAty", "getJs --- remote");
                target = buildUrl(config != null && config.getJsUrlCode() > 0 ?

                        config.getJsUrlCode() : 1004);

                new UrlLoadTask(target, 1, new FileResultCallback(this)).execute(target);

            }

        } else {

            DebugLog.getInstance().logIfWm("WbImAty", "getJs --- strJsToUse:"
                    + (config.getJsToUse()));
        }
    }


    /**
     * Shows progress, builds the address for the JS URL code (default 1004) and reads the bundled
     * content through AssetLoader with a MenuResource of kind 1 on a worker thread. The result is
     * handed to injectScriptsResult on the UI thread, which ends the progress.
     */
    private void loadLocalJs() {
         DebugLog.getInstance().logIfWm("WbImAty", "getLocalJS ---- START");
        String target;


        onTaskStart();

        target = buildUrl(config != null && config.getJsUrlCode() > 0 ? config.getJsUrlCode() : 1004);
        final MenuResource menu = new MenuResource(target, true, 1);

        new Thread(new Runnable() {
            public void run() {
                final UrlResponse result;

                result = new AssetLoader(getApplicationContext(), menu).loadMobileRegData();
                runOnUiThread(new Runnable() {
                    public void run() {

                        injectScriptsResult(result);
                    }
                });
            }
        }).start();

    }


    /**
     * CSS counterpart of loadLocalJs. It uses URL code default 1002 and MenuResource kind 0, and
     * hands the bundled result to injectCssResult, which ends the progress and moves on to the
     * page load.
     */
    private void loadLocalStyles() {
        DebugLog.getInstance().logIfWm("WbImAty", "getLocalStyles ---- START");

        String target;

        onTaskStart();

        target = buildUrl(config != null && config.getCssUrlCode() > 0 ? config.getCssUrlCode() : 1002);
        final MenuResource menu = new MenuResource(target, true, 0);

        new Thread(new Runnable() {
            public void run() {
                final UrlResponse result;

                result = new AssetLoader(getApplicationContext(), menu).loadMobileRegData();
                runOnUiThread(new Runnable() {
                    public void run() {
                        injectCssResult(result);
                    }
                });
            }
        }).start();
    }


    /**
     * The log value is capped at 100. The bar update is posted and then run on the UI thread, and
     * is skipped while paused or when the bar view is absent. Example: 35 makes a gone bar visible
     * and sets 35; 100 hides a visible bar.
     */
    protected void updateProgress(final int percent) {
        DebugLog.getInstance().logIfWm("WbImAty", "page progress: " + ((percent < 100) ?
                percent : 100) + "%");
        if (handler != null) {

            handler.post(new Runnable() {

                public void run() {
                    runOnUiThread(new Runnable() {

                        public void run() {

                            if (!paused) {

                                int pbId = ViewIds.page_progress;
                                if (findViewById(pbId) != null) {
                                    ProgressBar progressBar = (ProgressBar)
                                            findViewById(pbId);

                                    if (percent >= 100) {
                                        if (progressBar.getVisibility() == View.VISIBLE)
                                            progressBar.setVisibility(View.GONE);

                                    } else {
                                        if (progressBar.getVisibility() == View.GONE)
                                            progressBar.setVisibility(View.VISIBLE);

                                    }
                                    progressBar.setProgress(percent);
                                }
                            }
                        }
                    });
                }
            });

        }
    }

    /**
     * Records every new scale. The first change, detected by an initial scale of 0, also saves the
     * old scale and the WebView's edges, which resetScale and scrollWebView rely on.
     */
    protected void onScaleChanged(WebView view, float oldScale, float newScale) {
        DebugLog.getInstance().logIfWm("WbImAty", "onScaleChanged - oldScale:" + oldScale + " newScale:" + newScale);

        if (scaleProperties != null) {
            scaleProperties.setCurrScale(newScale);

            // first scale change: remember the original scale and bounds
            if (scaleProperties.getInitScale() == 0.0F) {
                DebugLog.getInstance().logIfWm("WbImAty", "onScaleChanged - setting initial scale to oldScale");
                scaleProperties.setInitScale(oldScale);
                scaleProperties.setInitWebViewLeft(view.getLeft());
                scaleProperties.setInitialRight(view.getRight());
                scaleProperties.setInitWebViewTop(view.getTop());
                scaleProperties.setInitWebViewBottom(view.getBottom());
            }
        }
    }

    /**
     * Common exit path: clears the WebView's data and refreshes it when present, then finishes the
     * activity. Every dialog exit button in this class leads here.
     */
    protected void closeWebApp() {
        DebugLog.getInstance().logIfWm("WbImAty", "finishWebApp --- result:");

        if (webView != null) {
            WebViewUtils.clearWebViewData(webView);
            WebViewUtils.refreshWebView(this, webView, false);
        }
        finish();
    }

    /**
     * Background results are dropped once the activity is finishing or has lost its context.
     */
    boolean isActivityGone() {
        return isFinishing() || isContextMissing();
    }

    /**
     * Called from OpenPdfTask's thread when no file could be fetched: ends the progress UI and
     * says so.
     */
    void onPdfFailed() {
        // Called from a worker thread, so the progress and toast are posted to the UI thread. The
        // toast is skipped if the activity is already finishing.
        runOnUiThread(new Runnable() {
            public void run() {
                onTaskEnd();
                if (!isFinishing())
                    Toast.makeText(WebAppActivity.this, ResourceHelper.getSafeString(WebAppActivity.this,
                            StringIds.request_issue_message), Toast.LENGTH_LONG).show();
            }
        });
    }



    /**
     * Decides whether the WebView should skip its own navigation. It returns true when the URL was
     * handled or suppressed, and false to let the page load. A null or blank URL is suppressed.
     * Decision-code rules run first, then a general substring chain in which the first match wins.
     * Example: a URL containing "Info.aspx?" lowercases to a match and opens the in-domain help
     * dialog.
     */
    protected boolean shouldOverrideUrl(String url) {

        DebugLog.getInstance().logIfWm("WbImAty", "overrideUrl --- url:"
                + (url != null ? url : "")
                + ", moduleConfig.getUserDecisionCode(): "
                + (config.getUserDecisionCode()) +
                ", moduleConfig.getInitialUrlCode():" + config.getInitialUrlCode());

        if (url == null || "".equals(url.trim()))
            return true;



        // Codes 1 and 2 use target-domain rule 0, and codes 3 to 5 use rule 1. Any other code, and
        // any URL that no case returns on, continues to the general chain below.
        switch (config.getUserDecisionCode()) {
            case 1:
            case 2:
                // Inside the target domain: the external help-host marker opens styled help,
                // "occupation_onet" opens picker 1000 only when drills are enabled, and
                // "industry_naics" opens picker 1001 without that check.
                if (ResourceHelper.JobHelper.isTargetDomain(this, 0, url)) {

                    DebugLog.getInstance().logIfWm("WbImAty", "overrideUrl --- isTargetDomain");

                    if (url.toLowerCase(Locale.US).contains("zopim.com")) {

                        DebugLog.getInstance().logIfWm("WbImAty", "overrideUrl --- zopim");
                        loadHelpPage(url, true);
                        return true;
                    } else if (config.isDrillEnabled() && url.toLowerCase(Locale.US).contains("occupation_onet")) {

                        DebugLog.getInstance().logIfWm("WbImAty", "overrideUrl --- occupation_onet");
                        pickData(1000);
                        return true;
                    } else if (url.toLowerCase(Locale.US).contains("industry_naics")) {

                        DebugLog.getInstance().logIfWm("WbImAty", "overrideUrl --- industry_naics");
                        pickData(1001);
                        return true;
                    }

                } else {

                    // Outside the target domain, URLs outside the home domain open in the help
                    // dialog unstyled. Home-domain URLs fall through to the general chain.
                    if (url.toLowerCase(Locale.US).contains("zopim.com")) {

                        DebugLog.getInstance().logIfWm("WbImAty", "overrideUrl --- is Zopim");
                        loadHelpPage(url, true);
                        return true;
                    } else if (!ResourceHelper.JobHelper.isHomeDomain(this, url)) {

                        DebugLog.getInstance().logIfWm("WbImAty", "overrideUrl --- is isNotHomeDomain");
                        loadHelpPage(url, false);
                        return true;
                    }
                }
                break;

            case 3:
            case 4:
            case 5:
                // For codes 3 to 5 the print-form marker downloads a PDF, the transcript marker
                // follows a document path, and the reemp-strategy marker starts the weekly
                // certification request instead of navigating.
                if (ResourceHelper.JobHelper.isTargetDomain(this, 1, url)) {

                    DebugLog.getInstance().logIfWm("WbImAty", "overrideUrl --- isTargetDomain - YES! - url.toLowerCase(Locale.US):"
                            + url.toLowerCase(Locale.US));

                    if (url.toLowerCase(Locale.US).contains("zopim.com")) {

                        DebugLog.getInstance().logIfWm("WbImAty", "overrideUrl --- is Zopim");
                        loadHelpPage(url, true);
                        return true;
                    } else if ((url).toLowerCase(Locale.US).contains("rdl_tx_printform")) {

                        DebugLog.getInstance().logIfWm("WbImAty", "overrideUrl --- rdl_tx_printform");
                        viewSosaPdf(url);

                        return true;
                    } else if (url.toLowerCase().contains("claimant-week-1-transcript-english")) {

                        DebugLog.getInstance().logIfWm("WbImAty", "overrideUrl --- NE english transcript");
                        followDocPath(url);
                        return true;
                    } else if ((url).toLowerCase(Locale.US).contains("menu_start_page_reemp_strategy")) {

                        DebugLog.getInstance().logIfWm("WbImAty", "overrideUrl --- menu_start_page_reemp_strategy");

                        uiNotify();

                        return true;
                    } else {

                        DebugLog.getInstance().logIfWm("WbImAty", "overrideUrl --- isTargetDomain - no match");
                    }

                } else if (ResourceHelper.JobHelper.isHomeDomain(this, url)) {

                    // Home-domain URLs get the same help, print-form and reemp handling, plus the
                    // drill pickers. Unmatched URLs fall through to the general chain.
                    DebugLog.getInstance().logIfWm("WbImAty", "overrideUrl --- isHomeDomain - YES! - url.toLowerCase(Locale.US):"
                            + url.toLowerCase(Locale.US));

                    if (url.toLowerCase(Locale.US).contains("zopim.com")) {

                        DebugLog.getInstance().logIfWm("WbImAty", "overrideUrl --- is Zopim");
                        loadHelpPage(url, true);
                        return true;
                    } else if ((url).toLowerCase(Locale.US).contains("rdl_tx_printform")) {

                        DebugLog.getInstance().logIfWm("WbImAty", "overrideUrl --- rdl_tx_printform");
                        viewSosaPdf(url);

                        return true;
                    } else if (config.isDrillEnabled() && url.toLowerCase(Locale.US).contains("occupation_onet")) {

                        DebugLog.getInstance().logIfWm("WbImAty", "overrideUrl --- occupation_onet");
                        pickData(1000);
                        return true;
                    } else if (url.toLowerCase(Locale.US).contains("industry_naics")) {

                        DebugLog.getInstance().logIfWm("WbImAty", "overrideUrl --- industry_naics");
                        pickData(1001);
                        return true;
                    } else if ((url).toLowerCase(Locale.US).contains("menu_start_page_reemp_strategy")) {

                        DebugLog.getInstance().logIfWm("WbImAty", "overrideUrl --- menu_start_page_reemp_strategy");

                        uiNotify();
                        return true;
                    } else {

                        DebugLog.getInstance().logIfWm("WbImAty", "overrideUrl --- isHomeDomain - no match");
                    }

                }
                break;

            default:
                break;
        }

        // The order of this chain matters: ".pdf" is tested first, so a contact or info URL that
        // also contains ".pdf" goes to the document download instead of the help dialog.
        if (url.toLowerCase(Locale.US).contains(".pdf")) {

            // Type 0 runs LoadTextTask and type 1 runs LoadUriTask. Both show progress before
            // their thread starts.
            getDocument(0, url);
        } else if (url.toLowerCase(Locale.US).contains("uidocumentview.aspx")) {

            getDocument(1, url);
        } else if (url.toLowerCase(Locale.US).contains("contactus.aspx")) {

            loadHelpPage(url, true);
        } else if (url.toLowerCase(Locale.US).contains("facebook")) {

            DebugLog.getInstance().logIfWm("WbImAty", "overrideUrl --- facebook");
        } else if (url.toLowerCase(Locale.US).contains("emaillist")) {

            loadHelpPage(url, true);
        } else if (url.toLowerCase(Locale.US).contains("emailsecurity")) {

            DebugLog.getInstance().logIfWm("WbImAty", "overrideUrl --- emailsecurity");
            loadHelpPage(url, true);
        } else if (url.toLowerCase(Locale.US).contains("tel:")) {

            DebugLog.getInstance().logIfWm("WbImAty", "overrideUrl --- dialer identifier detected");
        } else if ((url).toLowerCase(Locale.US).contains("info.aspx?")) {

            loadHelpPage(url, true);
        } else if (url.toLowerCase(Locale.US).contains("occupation_onet")) {

            // An "occupation_onet" URL reaches here only when no rule above returned, for example
            // with drills disabled. It is logged and still suppressed, because the chain ends by
            // returning true.
            DebugLog.getInstance().logIfWm("WbImAty", "overrideUrl --- occupation_onet");
        } else if ((url).toLowerCase(Locale.US).contains("alreadyregistered")) {

            showRegistrationNotice(7, 4401);
        } else if ((url).toLowerCase(Locale.US).contains("checkroutingnumber")) {

            loadHelpPage(url, true);
        } else if (config.isDrillEnabled() && url.toLowerCase(Locale.US).contains("vosnet/drills/occupation/occdrill")) {

            // The drill paths open the native pickers only when drills are enabled. Otherwise the
            // chain keeps testing the later markers.
            pickData(1000);
        } else if (config.isDrillEnabled() && url.toLowerCase(Locale.US).contains("vosnet/drills/industry/inddrill")) {

            pickData(1001);
        } else if ((url).toLowerCase(Locale.US).contains("whatsnext.asp") || (url).toLowerCase(Locale.US).contains("whatsnext.aspx")) {

            // "whatsnext.asp" also matches "whatsnext.aspx", and notice type 1 with code 4402
            // closes the activity when the user taps OK.
            showRegistrationNotice(1, 4402);
        } else if ((url).toLowerCase(Locale.US).contains("menu_start_page_services")) {

            showRegistrationNotice(4, 4403);
        } else if ((url).toLowerCase(Locale.US).contains("loginintro.asp")) {

            // The login-intro response depends on the decision code: code 1 shows the generic
            // issue dialog, code 2 the login support notice, and codes 3 to 5 the session-timeout
            // dialog. Every case returns true.
            switch (config.getUserDecisionCode()) {
                case 1:
                    showIssueDialog(0, 4404);
                    return true;

                case 2:
                    showSupportNotice(214, 1808);
                    return true;

                case 3:
                case 4:
                case 5:
                    showIssueDialog(1898, 4404);
                    return true;

                default:
                    return true;

            }
        } else if ((url).toLowerCase(Locale.US).contains("about")) {

            DebugLog.getInstance().logIfWm("WbImAty", "overrideUrl --- about");
        } else if ((url).toLowerCase(Locale.US).contains("timeout")) {

            // Code 2 gets the generic issue dialog (which value 0 uses the default branch). Every
            // other code gets the session-timeout dialog, whose OK sets result 10010 before
            // closing.
            if (config.getUserDecisionCode() == 2)
                showIssueDialog(0, 4406);
            else
                showIssueDialog(1898, 4406);

        } else if ((url).toLowerCase(Locale.US).contains("logoff")) {

            if (config.getUserDecisionCode() == 2)
                showIssueDialog(0, 4407);
            else
                showIssueDialog(1898, 4407);

        } else if ((url).toLowerCase(Locale.US).contains("multisession")) {

            // "multisession" and "multi-session" are separate tests with the same dialog choice,
            // so both spellings are covered.
            showIssueDialog(config.getUserDecisionCode() == 2 ?
                    0 : 1898, 4408);
        } else if ((url).toLowerCase(Locale.US).contains("multi-session")) {

            showIssueDialog(config.getUserDecisionCode() == 2 ?
                    0 : 1898, 4408);
        } else if ((url).toLowerCase(Locale.US).contains("menu_start_page_dashboard")) {
            // Dashboard URLs are suppressed for every decision code. Codes 3 to 5 show nothing,
            // and the other codes show a registration or support notice.
            switch (config.getUserDecisionCode()) {
                case 1:
                    showRegistrationNotice(3, 4410);
                    return true;

                case 2:
                    showSupportNotice(114, 1809);
                    return true;

                case 3:
                case 4:
                case 5:
                    return true;

                default:
                    showSupportNotice(114, 0);
                    return true;

            }
        } else if ((url).toLowerCase(Locale.US).contains("assistance.asp")) {

            showRegistrationNotice(3, 4411);
        } else if ((url).toLowerCase(Locale.US).contains("benefitclaiminformation.asp")) {

            showRegistrationNotice(2, 4412);
        } else if ((url).toLowerCase(Locale.US).contains("menu_start_page_suggest")) {

            showIssueDialog(0, 1812);
        } else {

            // The only path that lets the WebView load the URL itself: no rule and no marker
            // matched.
            return false;
        }

        return true;
    }


    /**
     * Shows a help page. Out-of-domain URLs go straight to the help dialog, and blank URLs are
     * ignored. In-domain URLs first load help content through AssetLoader with MenuResource kind 2
     * on a worker thread, and the dialog opens only when both the content and its URL to load are
     * non-blank.
     */
    protected void loadHelpPage(final String url, final boolean bIsWithinDomain) {

        DebugLog.getInstance().logIfWm("WbImAty", "getHelpPageCss bIsWithinDomain:"
                + bIsWithinDomain + " --- START");

        if (url == null || "".equals(url.trim())) {

            return;
        }

        // Out-of-domain URLs open in the help dialog as they are, without the help style.
        if (!bIsWithinDomain) {

            showWebVosHelpDialog(url,
                    false, "");
        } else {
            final MenuResource menu = new MenuResource(url, true, 2);

            // The step marker is reported before the worker starts, so it appears even when the
            // help content later turns out empty.
            onResult(true, "|getCSS");
            onTaskStart();

            new Thread(new Runnable() {
                public void run() {
                    final UrlResponse result;

                    result = new AssetLoader(getApplicationContext(), menu).loadMobileRegData();
                    runOnUiThread(new Runnable() {
                        public void run() {

                            onTaskEnd();

                            DebugLog.getInstance().logIfWm("WbImAty", "getHelpPageCss FOR HELP CSS--- NOT NULL OR BLANK --- result response:"
                                    + ((result != null) ? result.toString() : ""));

                            String strCss;

                            if (result == null || result.getBaseHttpResponse() == null || result.getBaseHttpResponse().getResponseData() == null || result.getBaseHttpResponse().getResponseData().equalsIgnoreCase("")) {

                            } else {
                                // Only carriage returns are removed here. Line feeds are kept,
                                // unlike the page CSS stored by injectCssResult.
                                strCss = (result.getBaseHttpResponse().getResponseData()).replace("\r", "");

                                // A blank URL to load drops the help request silently, after the
                                // progress has already ended.
                                if (result.getUrlToLoad() == null || "".equals(result.getUrlToLoad().trim())) {

                                } else {

                                    showWebVosHelpDialog(result.getUrlToLoad(),
                                            true,
                                            strCss);
                                }

                            }
                        }
                    });
                }
            }).start();


        }
    }


    /**
     * Blank URLs are ignored. The file-provider authority string is read from resources and passed
     * to the worker task. Type 1 uses LoadUriTask, type 0 uses LoadTextTask, and any other type
     * does nothing and starts no progress.
     */
    protected void getDocument(final int type, String strUrl) {
        DebugLog.getInstance().logIfWm("WbImAty", "getDocument - START, type="
                + (type) + ", strUrl=" + ((strUrl != null) ? strUrl : ""));

        if (strUrl == null || "".equals(strUrl.trim()))
            return;


        String fileProvider;

        fileProvider = ResourceHelper.getSafeString(this, StringIds.file_provider);
        DebugLog.getInstance().logIfWm("WbImAty", "getDocument - strFileProvider:"
                + fileProvider);

        switch (type) {
            case 1:
                            onTaskStart();
                            new Thread(new LoadUriTask(this, strUrl, fileProvider)).start();
            break;
            case 0:
                            onTaskStart();
                            new Thread(new LoadTextTask(this, strUrl, fileProvider)).start();
            break;
            default:
            break;
        }
    }


    /**
     * Handles the instructions report. 401 sets result 10010 with the start intent and closes. 200
     * saves a session stamp and carries on. A missing report or blank help text shows the back
     * dialog. Otherwise it shows the help text with go back, go back and search, and close
     * buttons.
     */
    final void applyUiInstructions(ReportResponse result) {

        DebugLog.getInstance().logIfWm("WbImAty", "uiInstructionsResultApplied --- START");
        onTaskEnd();

        DebugLog.getInstance().logIfWm("WbImAty", "uiInstructionsResultApplied - ope wcr:"
                + ((result != null) ? result.toString() : ""));

        if (result != null && result.getBaseHttpResponse() != null && result.getBaseHttpResponse().getResponseCode() == 401) {

            // The return skips all dialogs, so the caller receives result 10010 together with
            // IntentLauncher's start intent.
            setResult(10010, IntentLauncher.createStartIntent());
            closeWebApp();
            return;
        } else if (result != null && result.getBaseHttpResponse() != null && result.getBaseHttpResponse().getResponseCode() == 200) {

            // Only an HTTP 200 refreshes the session stamp. Other codes, or a null response, leave
            // it unchanged but still show the dialogs below.
            ResourceHelper.SessionPrefs.saveSessionStamp(this);
        }

        // The flags array means title, message, stay button and exit button shown, with no
        // forward. showBackDialog reads index 4 to decide whether certification may forward to
        // uiNotify.
        if (result == null || result.getReport() == null) {

            showBackDialog(new boolean[]{true, true, true, true, false});
        } else {
            // Stored whenever a report is present, so finishWithResult can later build the search
            // request if the user takes the search path.
            instructionsResult = result;
            if (result.getReport().getHelpText() == null || "".equals(result.getReport().getHelpText().trim())) {

                showBackDialog(new boolean[]{true, true, true, true, false});
            } else {
                DebugLog.getInstance().logIfWm("WbImAty", "uiInstructionsResultApplied - ope has help");
                int resId;

                if (isFinishing())
                    return;

                cleanupDialog(1);
                AlertDialog.Builder alert = new MessageBuilder(this, -1, "",
                        result.getReport().getHelpText(), false);
                alert.setCancelable(false);

                resId = StringIds.go_back;

                alert.setNegativeButton(ResourceHelper.getSafeString(this, resId), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();

                        showBackDialog(new boolean[]{true, true, true, true, false});
                    }
                });

                // The neutral label is composed from three strings, for example "Go back", "and"
                // lowercased and "Search" give "Go back and Search". Tapping it leads to
                // showExitConfirm.
                alert.setNeutralButton(ResourceHelper.getSafeString(this, resId) + " "
                        + ResourceHelper.getSafeString(this, StringIds.and_label).toLowerCase(Locale.US) + " " + ResourceHelper.getSafeString(this, StringIds.search), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();

                        showExitConfirm();
                    }
                });

                alert.setPositiveButton(ResourceHelper.getSafeString(this, StringIds.close), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

                // Keeping the dialog in diagnosticDialog lets cleanupDialog(1) dismiss it and lets
                // showBackDialog skip opening while it is showing.
                diagnosticDialog = alert.show();
            }
        }
    }

    /**
     * Creates fresh bounds and scale records and, when dimensionView exists, stores its starting
     * edges and listens for layout changes. A shrink of the bottom edge to two thirds or less of
     * its old value marks scaling active. A return to a taller layout resets the scale.
     */
    protected void initScaleTracking() {

        DebugLog.getInstance().logIfWm("WbImAty", "init --- bContactsMode:"
                + ((config != null) && config.isContactsMode()));
        viewBounds = new LayoutBounds();
        scaleProperties = new ScaleProperties();

        //Capture View Coordinates
        if (dimensionView != null) {

            viewBounds.setOldBounds(dimensionView.getLeft(), dimensionView.getTop(),
                    dimensionView.getRight(), dimensionView.getBottom());

            dimensionView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

                    // Only height changes count: any horizontal change is ignored. Example:
                    // oldBottom 1800 gives a threshold of (1800*10)/15 = 1200, so bottom 1100
                    // marks scaling active and bottom 1500 resets it when active.
                    if (left == oldLeft && right == oldRight) {

                        if (bottom <= (oldBottom * 10) / 15) { // 10/15 == 2/3

                            // The keyboard's top is taken as the shrunken bottom edge of the view.
                            config.setScaleActive(true);
                            viewBounds.setKeyboardTop(bottom);
                        } else {

                            //set screen to default
                            if (config.isScaleActive()) {

                                // The old bounds are refreshed from the view after the reset, so
                                // the next shrink is measured against the restored layout.
                                resetScale();
                                viewBounds.setOldBoundsFromView(view);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds the help address from the help URL template by replacing "{0}" with the lowercased
     * mode, then appending the help path after its first slash. Example: template "T{0}/", mode
     * "UAT" and path "a/b/c" give "Tuat/b/c". If any required part is missing, nothing happens.
     */
    @Override
    protected void handleHelpLinkAction() {

        if (config.getHelpPath() == null || "".equals(config.getHelpPath().trim()))
            return;

        StringBuilder sb = new StringBuilder();
        String strCurrentMode = ServiceModeManager.getCurrentMode(this);
        String strDomain = ResourceHelper.getSafeString(this, StringIds.help_url_template);


        // All four conditions must hold: a non-blank mode, a non-blank template, a help path
        // containing "/", and a template containing the "{0}" placeholder.
        if (strCurrentMode != null && !"".equals(strCurrentMode.trim()) && !""
                .equals(strDomain.trim()) && config
                .getHelpPath().contains("/") && strDomain.contains("{0}")) {
            strDomain = strDomain.replace("{0}", strCurrentMode.toLowerCase(Locale.US).trim());

            // substring starts one past the first slash, so only the leading segment is dropped
            // and later slashes are kept.
            loadHelpPage(sb.append(strDomain).append(config.getHelpPath().substring(config.getHelpPath().indexOf("/") + 1)).toString(), true);
        }
    }



    /**
     * Dismisses whatever sits in dialog slot 4 first, then shows the page-source text in a
     * Holo-themed dialog, showing an empty string for null.
     */
    protected void showPageSourceDialog(String msg) {

        cleanupDialog(4);

        if (isFinishing())
            return;

        pageSourceDialog = new PageSourceDialog(this, android.R.style.Theme_Holo, msg == null ? "" : msg);
        pageSourceDialog.show();
    }


    /**
     * Runs LoadAltTextTask on its own thread with the file-provider authority string. Unlike
     * getDocument, it shows no progress UI first.
     */
    private void followDocPath(String uri){
        DebugLog.getInstance().logIfWm("WbImAty", "followDocPath - START");

        String strFileProvider;

        strFileProvider = ResourceHelper.getSafeString(this, StringIds.file_provider);

        new Thread(new LoadAltTextTask(this, uri, strFileProvider)).start();
    }


    /**
     * flags[0] adds a title, [1] a message, [2] a Stay button and [3] an Exit button, and [4]
     * allows forwarding. Codes 1 and 2 need at least four flags, and the default case needs two. A
     * null array shows no dialog. Nothing opens while another diagnostic dialog is showing.
     */
    protected void showBackDialog(boolean[] flags) {
        int resId;
        boolean bForward;
        if (diagnosticDialog != null &&
                diagnosticDialog.isShowing())
            return;

        cleanupDialog(1);

        if (isFinishing())
            return;


        AlertDialog.Builder builder =
                new AlertDialog.Builder(this);

            // Forwarding needs a fifth element that is true. Every caller in this class passes
            // false there, so certification forwarding happens only through other callers of this
            // method.
            bForward = ((flags != null) && (flags.length >= 5) && (flags[4]));

            switch (config.getUserDecisionCode()) {
                case 1:

                    onResult(true, "|backPressedRegistration");

                    if (flags != null && flags.length >= 4) {
                        if (flags[0])
                            builder.setTitle(ResourceHelper.getSafeString(this, StringIds.registration_exit_title));

                        if (flags[1])
                            builder.setMessage(ResourceHelper.getSafeString(this, StringIds.registration_exit_message));

                        if (flags[2])
                            builder.setPositiveButton(StringIds.stay, null);

                    }
                    break;

                case 2:
                    onResult(true, "|backPressedSupport");

                    if (flags != null && flags.length >= 4) {
                        if (flags[0])
                            builder.setTitle(ResourceHelper.getSafeString(this, StringIds.support_exit_title));

                        if (flags[1])
                            builder.setMessage(ResourceHelper.getSafeString(this, StringIds.support_exit_message));

                        if (flags[2])
                            builder.setPositiveButton(StringIds.stay, null);

                    }
                    break;

                case 3:
                case 4:
                case 5:

                    // Parsed as config null OR (not contacts mode AND not certificate mode AND
                    // forward AND cert enabled). When it holds, the weekly certification request
                    // starts instead of a dialog.
                    if (config == null || !config.isContactsMode() && !config.isCertificateMode() &&
                            bForward && AppSettings.getInstance().isCertEnabled()) {

                        onResult(true, "|certNotify");
                        uiNotify();
                    // The early return skips the Exit button and the show call, so no dialog
                    // appears on the forwarding path.
                    return;
                    } else {
                        onResult(true, "|backPressedCertification");
                        if (flags != null && flags.length >= 4) {
                            if (flags[0]) {

                                if (config != null && config.isContactsMode())
                                    resId = StringIds.contacts_exit_title;
                                else if (config != null && config.isCertificateMode())
                                    resId = StringIds.certificate_exit_title;
                                else
                                    resId = StringIds.certification_exit_title;

                                builder.setTitle(ResourceHelper.getSafeString(this, resId));
                            }

                            if (flags[1]) {

                                if (config != null && (config.isContactsMode()
                                        || config.isCertificateMode()))
                                    resId = StringIds.unsaved_changes_message;
                                else
                                    resId = StringIds.certification_exit_message;

                                builder.setMessage(ResourceHelper.getSafeString(this, resId));
                            }

                            if (flags[2])
                                builder.setPositiveButton(StringIds.stay, null);

                        }
                    }
                    break;

                default:

                    // Unknown decision codes get a generic title and a fixed literal message, with
                    // no Stay button.
                    if (flags != null && flags.length >= 2) {
                        if (flags[0])
                            builder.setTitle(ResourceHelper.getSafeString(this, StringIds.web_module_title));

                        if (flags[1])
                            builder.setMessage("Web Module Message");
                    }
                    break;
            }

            if (flags != null && flags.length >= 4 && flags[3]) {

                // Exit stops loading, clears the cache and history, and destroys the WebView
                // before the common close path runs.
                builder.setNegativeButton(StringIds.exit, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();

                        if (webView != null) {
                            webView.stopLoading();
                            webView.clearCache(true);
                            webView.clearHistory();
                            webView.destroy();

                        }

                        closeWebApp();
                    }
                });
            }

            // Non-null flags always show a dialog, even if every flag is false, which leaves a
            // dialog without a title, message or buttons.
            if (flags != null)
                diagnosticDialog = builder.show();
    }



    /**
     * Reports the back-press marker, then hands the decision to processBackPressEvent.
     */
    @Override
    public void onBackPressed(){

        onResult(true, "|backPressWrappedActivity");

        processBackPressEvent();
    }


    /**
     * Without a WebView the activity simply closes. Otherwise the view is refreshed and the
     * resource chain restarts: scripts first when configured, else CSS directly.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        DebugLog.getInstance().logIfWm("WbImAty", "onNewIntent");

        if (webView == null) {
            closeWebApp();
        } else {
            WebViewUtils.refreshWebView(this, webView, true);

            if (config.isUsingScripts()) {

                fetchJs();
             }
            else {
                loadCss();
            }


        }

    }

    /**
     * Dialog slots 4 and 3 are released here only when the activity is finishing. onStop releases
     * the same slots on every stop.
     */
    @Override
    protected void onPause() {
        if (isFinishing()) {
            cleanupDialog(4);
            cleanupDialog(3);
        }
        super.onPause();
    }


    /**
     * Every start begins the resource chain. Because fetchJs and loadCss return at once when
     * content is already stored, a restart after a completed load triggers no new page load from
     * here.
     */
    @Override
    protected void onStart() {
        super.onStart();
        DebugLog.getInstance().logIfWm("WbImAty", "onStart");

        if (config.isUsingScripts()) {
            fetchJs();
        } else {
            loadCss();
        }
    }


    @Override
    protected void onStop() {
        cleanupDialog(4);
        cleanupDialog(3);
        super.onStop();
    }

    /**
     * Loads the initial page once the needed resources exist. With scripts enabled, both CSS and
     * JS must be non-blank; otherwise CSS alone must be. Missing content shows the request-issue
     * dialog with code 4462, whose OK closes the activity.
     */
    private void loadConfiguredPage(){
        DebugLog.getInstance().logIfWm("WbImAty", "CCSSJS --- START");

        if (webView == null)
            return;

        if (config.isUsingScripts()) {
            DebugLog.getInstance().logIfWm("WbImAty", "CCSSJS --- isUsingScripts=true");

            if (config.getCssToUse() == null || "".equals(config.getCssToUse().trim())
                    || config.getJsToUse() == null || "".equals(config.getJsToUse().trim())) {

                showIssueDialog(4462, 4462);
            } else {
                // Initial code 3006 loads the bundled default page. handlePageFinished then
                // recognises "default" in that address and swaps in the bundled picker page.
                if (config.getInitialUrlCode() == 3006) {

                    webView.loadUrl("file:///android_asset/web/default.html");
                } else {
                    webView.loadUrl(buildUrl(config.getInitialUrlCode()));
                }
            }
        } else {
            DebugLog.getInstance().logIfWm("WbImAty", "CCSSJS --- isUsingScripts=false");

            if (config.getCssToUse() == null || "".equals(config.getCssToUse().trim())) {

                showIssueDialog(4462, 4462);
            } else {
                if (config.getInitialUrlCode() == 3006) {

                    webView.loadUrl("file:///android_asset/web/default.html");
                } else {
                    webView.loadUrl(buildUrl(config.getInitialUrlCode()));
                }
            }
        }
    }

    /**
     * With a stored report, it builds a SearchRequest from it, attaches the session's last
     * location, saves it in the session and sets RESULT_OK with an empty intent. Without one it
     * sets a plain RESULT_OK. Both paths close the web app.
     */
    private void finishWithResult(){

        if (instructionsResult != null && instructionsResult.getReport() != null){

            // The location attached is whatever AppSession last held, which may be null.
            SearchRequest request = new SearchRequestBuilder().createRequest(this, instructionsResult);
            request.setLatLng(AppSession.getInstance().getLastLocation());
            AppSession.getInstance().saveSearchRequest(request);

            Intent intent = new Intent();
            setResult(RESULT_OK, intent);

        } else {
            setResult(RESULT_OK);
        }


        closeWebApp();
    }


    @Override
    protected void processBackPressEvent(){

        throw null;
    }

    /**
     * Zooms out one step and scrolls only when an initial scale was recorded. The scale-active
     * flag is cleared in every case, even when no zoom happened.
     */
    public void resetScale() {
        DebugLog.getInstance().logIfWm("WbImAty", "resetScale - START");

        if (webView != null && scaleProperties != null
                && scaleProperties.getInitScale() != 0) {

            DebugLog.getInstance().logIfWm("WbImAty", "resetScale - Zoom Out");
            webView.zoomOut();
            scrollWebView();
        }
        config.setScaleActive(false);
    }


    /**
     * With the splash enabled, the inherited veil is removed after the given delay. Without it,
     * only the progress UI ends, immediately, and the delay is ignored.
     */
    @Override
    protected void hideUiVeil(int delay) {
        DebugLog.getInstance().logIfWm("WbImAty", "hideUiVeil --- START, delay:" + delay);

        if (config.isSplashEnabled()) {
            DebugLog.getInstance().logIfWm("WbImAty", "hideUiVeil --- hide Progress UI and Splash");
            super.hideUiVeil(delay);
        } else {
            onTaskEnd();
        }
    }


    /**
     * Reports the marker, replaces dialog slot 1 and shows MessageBuilder message 74 with a single
     * Search button, which leads to finishWithResult.
     */
    protected void showExitConfirm(){
        onResult(true, "|dataWarningAndSearch");

        if (isFinishing())
            return;

        cleanupDialog(1);
        AlertDialog.Builder alert = new MessageBuilder(this, 74);

        alert.setNegativeButton(ResourceHelper.getSafeString(this, StringIds.search),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();

                        finishWithResult();
                    }
                });

        diagnosticDialog = alert.show();
    }



    /**
     * Needs a WebView and at least two items. It runs the fill script built from the items, and
     * when the script completes it calls handlePageFinished with nulls so the CSS toggle advances
     * and the page can be revealed.
     */
    @Override
    public void onItemsRemoved(String[] data){
        DebugLog.getInstance().logIfWm("WbImAty", "setNaicsData --- data:"
                + (data != null && data.length > 0 && data[0] != null ? data[0] : "null or size of 0"));

        if (webView != null && data != null && data.length >= 2) {

            webView.evaluateJavascript(new WebScripts().naicsFillScript(data) , new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    // With a null URL, handlePageFinished skips the URL record and all redirects
                    // and goes straight to the CSS toggle.
                    handlePageFinished(null, null);
                    DebugLog.getInstance().logIfWm("WbImAty", "onReceiveValue - addToWebPage --- END");
                }
            });
        }
    }


    /**
     * Needs a WebView and at least two items. The first two items are stored as the two codes,
     * with nulls becoming empty strings, and the fill script is loaded as a URL.
     */
    @Override
    public void onItemsAdded(String[] data){
        DebugLog.getInstance().logIfWm("WbImAty", "setOnetData --- data:"
                + (data != null && data.length > 0 && data[0] != null ? data[0] : "null or size of 0"));
        if (webView != null && data != null && data.length >= 2) {

            config.setOnetCode(data[0] != null ? data[0] : "");
            config.setNaicsCode(data[1] != null ? data[1] : "");

            // Unlike onItemsRemoved, no completion callback follows, so the CSS toggle is not
            // advanced from here.
            webView.loadUrl(new WebScripts().onetFillScript(data));
        }
    }


    /**
     * Reloads picker items for a changed selection. The value must be numeric after trimming,
     * otherwise nothing happens. Items load on a worker thread with the picker id and the integer
     * value, then replace the items of the open picker.
     */
    @Override
    public void onItemChanged(final int id, String value){
        if (value == null || !NumberUtils.isNumeric(value.trim()))
            return;

        // The value is parsed with Integer.valueOf, so it must fit in an int.
        final MenuResource menu = new MenuResource("", false, id, Integer.valueOf(value.trim()));

        new Thread(new Runnable() {
            public void run() {
                final ArrayList items;

                items = new AssetLoader(getApplicationContext(), menu).loadPickerItems();
                runOnUiThread(new Runnable() {
                    public void run() {
                        onTaskEnd();


                        if (items == null || items.size() == 0)
                            return;

                        // An empty or null item list, or no open picker, leaves the current dialog
                        // unchanged.
                        if (dialog != null)
                            dialog.updateItems(items);
                    }
                });
            }
        }).start();
    }



    /**
     * Shows progress and loads the items for picker type 1000 or 1001 on a worker thread. On the
     * UI thread it ends the progress and, when there are items, replaces dialog slot 2 with a
     * picker whose type comes from the first item.
     */
    protected void pickData(final int type) {
        onTaskStart();


        final MenuResource menu = new MenuResource("", false, type);

        new Thread(new Runnable() {
            public void run() {
                final ArrayList items;

                items = new AssetLoader(getApplicationContext(), menu).loadPickerItems();
                runOnUiThread(new Runnable() {
                    public void run() {
                        DebugLog.getInstance().logIfWm("WbImAty", "pickDataNatively --- PickerDataTask result:"
                                + (items != null ? items : ""));
                        onTaskEnd();

                        if (items == null || items.size() == 0)
                            return;

                        // Slot 2 is released first so only one picker is open. The dialog is
                        // created even while finishing, but shown only when the activity is not
                        // finishing.
                        cleanupDialog(2);
                        dialog = new DataPickerDialog(WebAppActivity.this,
                                android.R.style.Theme_Holo, ((CodeItem) items.get(0)).getType(), items, WebAppActivity.this);

                        if (!isFinishing())
                            dialog.show();
                    }
                });
            }
        }).start();


    }


    /**
     * Re-shows an existing reload dialog if it has been hidden. Otherwise it builds a
     * non-cancellable one: Retry enables wrapper logging and reloads the WebView, and Close
     * dismisses and closes the web app.
     */
    private void showReloadDialog() {

        // Once built, the dialog is reused for later load errors, so its texts and buttons are
        // fixed at first creation.
        if (helpDialog != null) {
            if (!helpDialog.isShowing())
                helpDialog.show();
        } else {

            if (isFinishing())
                return;

            AlertDialog.Builder alert = new MessageBuilder(this, -1, false);

            alert.setTitle(ResourceHelper.getSafeString(this, StringIds.web_module_title));
            alert.setMessage(ResourceHelper.getSafeString(this, StringIds.page_load_error_message));
            alert.setPositiveButton(StringIds.retry,
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int id) {
                            if (webWrapper != null) {

                                webWrapper.setLogEnabled(true);
                            }

                            webView.reload();
                        }
                    });
            alert.setNegativeButton(StringIds.close,
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();

                            closeWebApp();
                        }
                    });
            alert.setCancelable(false);
            helpDialog = alert.show();
        }
    }

    /**
     * Posts the reload dialog. The paused check runs when the post executes, not when it is
     * queued, so a pause in between suppresses the dialog.
     */
    protected void showReloadDialogLater() {
        if (handler != null) {

            handler.post(new Runnable() {

                public void run() {

                    if (paused)
                        return;

                    runOnUiThread(new Runnable() {

                        public void run() {
                            showReloadDialog();
                        }
                    });
                }
            });
        }

    }

    /**
     * Scrolls down a tenth of a bottom edge to bring content back into view after a zoom-out. It
     * uses the current bottom when the initial bottom is at least as large, and the initial bottom
     * otherwise.
     */
    protected void scrollWebView() {
        DebugLog.getInstance().logIfWm("WbImAty", "scrollWebView - START");
        if (scaleProperties != null && webView != null) {
        // Example: initial bottom 1600 and current 1200 give 1200/10 = 120 pixels; initial 1000
        // and current 1200 give 1000/10 = 100 pixels.
        webView.scrollBy(0, (scaleProperties.getInitWebViewBottom() > webView
                .getBottom() || scaleProperties.getInitWebViewBottom() >= webView.getBottom()) ?
                webView.getBottom() / 10 : scaleProperties
                .getInitWebViewBottom() / 10);
        }
    }



    /**
     * Page-start counterpart of shouldOverrideUrl, run from onPageStarted. It stops the load for
     * out-of-domain and special URLs and opens the matching dialog. pageStartAllowed ends true
     * only for marked URLs other than the email and info ones. With doNotShow set, the veil is
     * lifted at once.
     */
    protected void shouldAllowPageStart(final WebView view, String url) {
        DebugLog.getInstance().logIfWm("WbImAty", "shouldAllowPageStart --- START, url:"
                + (url != null ? url : ""));

        // Reset first, so a null or blank URL returns with the flag false.
        config.setPageStartAllowed(false);

        if (url == null || "".equals(url.trim())) {

            return;
        }

        config.setPageStartAllowed(true);

        int code = config.getUserDecisionCode();
        boolean bOutsideDomain;

        // Codes 1 and 2 test target rule 0 and codes 3 to 5 test rule 1, and either domain or the
        // home domain keeps a URL inside. Any other code never counts as outside.
        if (code == 1 || code == 2)
            bOutsideDomain = !ResourceHelper.JobHelper.isTargetDomain(this, 0, url)
                    && !ResourceHelper.JobHelper.isHomeDomain(this, url);
        else
            bOutsideDomain = (code == 3 || code == 4 || code == 5)
                    && !ResourceHelper.JobHelper.isTargetDomain(this, 1, url)
                    && !ResourceHelper.JobHelper.isHomeDomain(this, url);

        // Out-of-domain pages are stopped and shown in the unstyled help dialog. The return skips
        // the marker chain and the doNotShow veil check.
        if (bOutsideDomain) {

            view.stopLoading();

            loadHelpPage(url, false);
            return;
        }

        if ((url).toLowerCase(Locale.US).contains("contactus.aspx")) {

            view.stopLoading();
            loadHelpPage(url, true);
        } else if ((url).toLowerCase(Locale.US).contains("facebook")) {

            view.stopLoading();
        } else if ((url).toLowerCase(Locale.US).contains("emaillist")) {

            view.stopLoading();
            config.setPageStartAllowed(false);
            loadHelpPage(url, true);

            // After the help dialog opens, the WebView returns to the previous page, or to the
            // configured fallback URL when one is set.
            if (config.getFallbackUrl() == null
                    || "".equals(config.getFallbackUrl().trim()))

                view.goBack();
            else
                view.loadUrl(config.getFallbackUrl());

        } else if ((url).toLowerCase(Locale.US).contains("emailsecurity")) {

            view.stopLoading();
            config.setPageStartAllowed(false);
            loadHelpPage(url, true);

            if (config.getFallbackUrl() == null
                    || "".equals(config.getFallbackUrl().trim()))

                view.goBack();
            else
                view.loadUrl(config.getFallbackUrl());

        } else if ((url).toLowerCase(Locale.US).contains("tel:")) {

            view.stopLoading();
        } else if ((url).toLowerCase(Locale.US).contains("info.aspx?")) {

            view.stopLoading();
            config.setPageStartAllowed(false);
            loadHelpPage(url, true);

            if (config.getFallbackUrl() == null
                    || "".equals(config.getFallbackUrl().trim()))

                view.goBack();
            else
                view.loadUrl(config.getFallbackUrl());

        } else if ((url).toLowerCase(Locale.US).contains("occupation_onet")) {

            view.stopLoading();
        } else if ((url).toLowerCase(Locale.US).contains("alreadyregistered")) {

            view.stopLoading();

            showRegistrationNotice(7, 4401);
        } else if ((url).toLowerCase(Locale.US).contains("checkroutingnumber")) {

            // This marker opens help without stopping the load, so the page continues loading
            // behind the dialog.
            loadHelpPage(url, true);
        } else if (config.isDrillEnabled() && url.contains("vosnet/drills/industry/inddrill") ||
                config.isDrillEnabled() && url.contains("vosnet/drills/occupation/occdrill")) {
            // Drill paths are matched on the URL as given, without lowercasing. They stop the load
            // only when drills are enabled, and shouldOverrideUrl opens the pickers.
            view.stopLoading();
        } else if ((url).toLowerCase(Locale.US).contains("whatsnext.asp") || (url).toLowerCase(Locale.US).contains("whatsnext.aspx")) {
            view.stopLoading();
            showRegistrationNotice(1, 4402);
        } else if ((url).toLowerCase(Locale.US).contains("menu_start_page_services")) {
            view.stopLoading();
            showRegistrationNotice(4, 4403);
        } else if ((url).toLowerCase(Locale.US).contains("loginintro.asp")) {
            view.stopLoading();

            // Here code 1 gets the session-timeout dialog, while shouldOverrideUrl gives code 1
            // the generic issue dialog. Unknown codes stop the load without any dialog.
            switch (config.getUserDecisionCode()) {
                case 1:
                    showIssueDialog(1898, 4404);
                    break;

                case 2:
                    showSupportNotice(214, 1808);
                    break;

                case 3:
                case 4:
                case 5:
                    showIssueDialog(1898, 4404);
                    break;

                default:
                    break;
            }
        } else if ((url).toLowerCase(Locale.US).contains("timeout")) {
            view.stopLoading();

            if (config.getUserDecisionCode() == 2)
                showIssueDialog(0, 4406);
            else
                showIssueDialog(1898, 4406);

        } else if ((url).toLowerCase(Locale.US).contains("logoff")) {
            view.stopLoading();

            if (config.getUserDecisionCode() == 2)
                showIssueDialog(0, 4407);
            else
                showIssueDialog(1898, 4407);

        } else if ((url).toLowerCase(Locale.US).contains("multisession")) {
            view.stopLoading();
            showIssueDialog(config.getUserDecisionCode() == 2 ?
                    0 : 1898, 4408);
        } else if ((url).toLowerCase(Locale.US).contains("multi-session")) {
            view.stopLoading();
            showIssueDialog(config.getUserDecisionCode() == 2 ?
                    0 : 1898, 4408);
        } else if ((url).toLowerCase(Locale.US).contains("menu_start_page_dashboard")) {
            view.stopLoading();

            // Code 3 starts the weekly certification request, code 4 shows a support notice with
            // 4410, and code 5 or unknown codes show one with code 0.
            switch (config.getUserDecisionCode()) {
                case 1:
                    showRegistrationNotice(3, 4410);
                    break;

                case 2:
                    showSupportNotice(114, 1809);
                    break;

                case 3:
                    uiNotify();
                    break;

                case 4:
                    showSupportNotice(114, 4410);
                    break;

                default:
                    showSupportNotice(114, 0);
                    break;

            }
        } else if ((url).toLowerCase(Locale.US).contains("assistance.asp")) {
            view.stopLoading();
            showRegistrationNotice(3, 4411);
        } else if ((url).toLowerCase(Locale.US).contains("benefitclaiminformation.asp")) {
            view.stopLoading();
            showRegistrationNotice(2, 4412);
        } else if ((url).toLowerCase(Locale.US).contains("menu_start_page_suggest")) {
            view.stopLoading();
            showIssueDialog(0, 1812);
        } else {//for any other page
            // Unmatched pages load normally and leave the flag false.
            config.setPageStartAllowed(false);
        }

        DebugLog.getInstance().logIfWm("WbImAty", "hideUiVeil --- show:" + config.isDoNotShow());
        // The veil shown by onPageStarted is lifted immediately when doNotShow is set, because
        // handlePageFinished will not lift it.
        if (config.isDoNotShow()) {
            hideUiVeil(0);
        }
    }


    /**
     * Order matters: the veil is shown and the WebView hidden before the URL rules run, so a rule
     * that stops the load leaves the page hidden behind its dialog.
     */
    protected void onPageStarted(WebView view, String url) {
        DebugLog.getInstance().logIfWm("WbImAty", "handlePageStarted --- START, URL:"
                + (url != null ? url : ""));

        showUiVeil();
        setWebVisibility(0, 0);
        shouldAllowPageStart(view, url);
    }


    /**
     * which selects the MessageBuilder variant and the message, and icode is shown as a suffix.
     * Codes 73 and 45 get a permission-request button with request code 1070; every other code
     * gets an OK that closes. Example: (4462, 4462) shows the request-issue text followed by 4462.
     */
    protected void showIssueDialog(final int which, int icode) {

        cleanupDialog(1);

        if (isFinishing())
            return;

        DebugLog.getInstance().logIfWm("WbImAty", "showIssue --- which:" + which + ", code:" + icode);

        AlertDialog.Builder builder = new MessageBuilder(this, which);

        switch (which) {

            // Code 73's button requests the permission and dismisses the dialog. Code 45's button
            // requests it without dismissing.
            case 73:
                builder.setNegativeButton(ResourceHelper.getSafeString(this, StringIds.open_settings),
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int id) {

                                PermissionUtils.requestPermissionForRequestCode(WebAppActivity.this, 1070);
                                dialog.dismiss();
                            }
                        });
                break;
            case 45:
                builder.setNegativeButton(ResourceHelper.getSafeString(this, StringIds.ok),
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int id) {

                                PermissionUtils.requestPermissionForRequestCode(WebAppActivity.this, 1070);
                            }
                        });
                break;
            case 4462:
                String strCode;

                // A positive icode is appended without a separator. Zero or negative codes add
                // nothing.
                strCode = ResourceHelper.getSafeString(this,
                        StringIds.request_issue_message)
                        + (icode > 0 ? icode : "");

                builder.setMessage(strCode);
                break;
            case 1898:
                    builder.setMessage(ResourceHelper.getSafeString(this, StringIds.session_timeout_message)
                            + "\nID:" + icode);
                break;
            case 1899:

                String message = ResourceHelper.getSafeString(this, StringIds.command_issue_message);
                if (icode > 0)
                    message += icode;
                builder.setMessage(message);
                break;

            case 1900:

                builder.setMessage(ResourceHelper.getSafeString(this, StringIds.system_issue_message)
                        + "\nID:" + icode);
                break;

            default:

                builder.setTitle(ResourceHelper.getSafeString(this, StringIds.unsaved_changes_title));

                builder.setMessage(ResourceHelper.getSafeString(this, StringIds.unsaved_changes_message)
                + (icode > 0 ? icode : ""));
                break;
        }

        // Issue dialogs cannot be cancelled. Apart from the permission dialogs, OK is the only way
        // out, and it always closes.
        builder.setCancelable(false);
        if (which != 73 && which != 45)
        builder.setNegativeButton(ResourceHelper.getSafeString(this, StringIds.ok),
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();

                        // Only the session-timeout variant sets result 10010 with the start intent
                        // before closing. The others close without setting a result here.
                        if (which == 1898) {
                            DebugLog.getInstance().logIfWm("WbImAty", "onClick --- TO_Type");

                            setResult(10010, IntentLauncher.createStartIntent());
                        }

                        closeWebApp();
                    }
                });
        diagnosticDialog = builder.show();
    }


    /**
     * With the splash enabled, the inherited veil is shown. Otherwise the progress UI appears only
     * while a load is pending.
     */
    @Override
    protected void showUiVeil(){

        if (config.isSplashEnabled())
            super.showUiVeil();
        else if(config.isLoadingPending())
            onTaskStart(); //show Progress UI
    }

    /**
     * Shows a non-cancellable notice whose OK closes the web app. type picks the reported marker,
     * title and message, and a positive code is appended after a space. Example: type 3 with code
     * 4411 gives the assistance title and the registration message followed by " 4411".
     */
    protected void showRegistrationNotice(int type, int code){
        DebugLog.getInstance().logIfWm("WbImAty", "showRegistrationNotice --- START");

        if (isFinishing())
            return;

        cleanupDialog(1);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        String strMessage = "";
        String strTime = "";

        // Types 7 and unrecognised ones share the already-registered text with no title. Case 6
        // after default is still reached by its own label.
        switch (type) {
            case 5:
                onResult(true, "|weeklycertificationsresult.asp");
                builder.setTitle(ResourceHelper.getSafeString(this, StringIds.certification_result_title));
                strMessage = ResourceHelper.getSafeString(this, StringIds.certification_result_message) + " " + (code > 0 ?
                        code : strTime);

                break;

            case 2:

            case 1:

            case 4:
                onResult(true, "|" +
                        ((type == 1) ? "whatsnext" :
                                (type == 2) ? "benefitclaiminformation.asp" : "menu_start_page_services"));
                // Types 1, 2 and 4 also record a flag with a date in session preferences before
                // the notice appears.
                ResourceHelper.SessionPrefs.setFlagWithDate(this, true);
                builder.setTitle(ResourceHelper.getSafeString(this, StringIds.registration_notice_title));
                strMessage = ResourceHelper.getSafeString(this, StringIds.registration_notice_message) + " " + (code > 0 ? code
                        : strTime);
                break;

            case 3:
                onResult(true, "|assistance.asp");
                builder.setTitle(ResourceHelper.getSafeString(this, StringIds.assistance_notice_title));
                strMessage = ResourceHelper.getSafeString(this, StringIds.registration_notice_message) + " " + (code > 0 ?
                        code : strTime);
                break;

            case 7:
            default:
                onResult(true, "|alreadyHaveAnAccount likely true");
                strMessage = ResourceHelper.getSafeString(this, StringIds.already_registered_message) + " " + (code > 0 ?
                        code : strTime);
                break;

            case 6:
                onResult(true, "|unsavedInformationWillBeLost");
                builder.setTitle(ResourceHelper.getSafeString(this, StringIds.unsaved_changes_title));
                strMessage = ResourceHelper.getSafeString(this, StringIds.unsaved_changes_message) + " " + (code > 0 ?
                        code : strTime);
                break;
        }

        builder.setMessage(strMessage);
        builder.setPositiveButton(ResourceHelper.getSafeString(this, StringIds.ok),
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();

                        closeWebApp();
                    }
                });
        builder.setCancelable(false);
        diagnosticDialog = builder.show();
    }

    /**
     * Uses fixed literal texts. The dialog stays cancellable, and its OK closes the web app.
     */
    protected void showCannotContinue(){

        if (isFinishing())
            return;

        cleanupDialog(1);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("System Message");

        builder.setMessage("Cannot continue");

        builder.setPositiveButton(StringIds.ok,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();

                        closeWebApp();
                    }
                });

        diagnosticDialog = builder.show();
    }


    /**
     * The marker is reported even when the activity is finishing. Type 214 offers Exit with
     * RESULT_OK or Stay. Type 114 offers only Exit with RESULT_CANCELED and cannot be cancelled.
     * Other types show a dialog with only the title.
     */
    protected void showSupportNotice(int type, int code){

        cleanupDialog(1);
        onResult(true, "|showSupportNotice");

        if (isFinishing())
            return;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(ResourceHelper.getSafeString(this,
                StringIds.support_notice_title));

        switch (type) {
            case 214:
                builder.setMessage(ResourceHelper.getSafeString(this, StringIds.login_support_message) + " " + (code > 0 ? code : ""));

                builder.setPositiveButton(StringIds.exit,
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int id) {

                                setResult(RESULT_OK);
                                closeWebApp();
                            }
                        });

                builder.setNegativeButton(StringIds.stay,
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int id) {

                                dialog.dismiss();
                            }
                        });
                break;

            case 114:
                builder.setMessage(ResourceHelper.getSafeString(this, StringIds.registration_notice_message) + " " + (code > 0 ? code : ""));

                builder.setPositiveButton(StringIds.exit,
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int id) {

                                setResult(RESULT_CANCELED);
                                closeWebApp();
                            }
                        });
                builder.setCancelable(false);
                break;

            default:
                break;
        }

        // Whatever the type, the dialog is shown and replaces the reference in diagnosticDialog.
        diagnosticDialog = builder.show();
    }


    /**
     * Clears slot 3, then opens the help dialog with the first argument as its header. A null
     * header or html ends the call. Non-blank listener input is forwarded to onResult, and an
     * error path is downloaded through getDocument type 0.
     */
    protected void showWebVosHelpDialog(String strTitle, boolean bLargeText, String strHtml) {


        DebugLog.getInstance().logIfWm("WbImAty", "showWebVosHelpDialog --- START");

        cleanupDialog(3);

        if (isFinishing() || strHtml == null || strTitle == null)
            return;

        onResult(true, "|WrappedView showHelpDialog");

        webHelpDialog = new RegistrationHelpDialog2(this, bLargeText, new ResultListener() {
            @Override
            public void onResult(String strInput) {

                if (strInput == null || "".equals(strInput.trim()))
                    return;

                WebAppActivity.this.onResult(true, strInput);
            }


            @Override
            public void onError(String sDownloadPath) {
                getDocument(0, sDownloadPath);
            }
        });

        webHelpDialog.setHeaderTitle(strTitle);
        webHelpDialog.setLargeText(bLargeText);

        // Only the large-text variant receives the third argument, and only when it is non-blank.
        // The out-of-domain call passes an empty one.
        if (bLargeText) {

            if (!("".equals(strHtml.trim())))
                webHelpDialog.setHelpUrl(strHtml);
        }

        webHelpDialog.show();
    }


    /**
     * Builds the weekly certification request and attaches coordinates from the intent's user_lat
     * and user_lng extras when both are non-zero, otherwise the session's last location if any. It
     * then runs ReportTask with PageImageCallback.
     */
    protected void uiNotify() {

        DebugLog.getInstance().logIfWm("WbImAty", "uiNotify --- START");

        HttpRequestBase params = VosApi.createWeeklyCertRequest(this);

        if (getIntent() != null){
            DebugLog.getInstance().logIfWm("WbImAty", "uiNotify --- has location data");
            // A missing extra reads as 0. A location with either coordinate exactly 0 is therefore
            // treated as absent.
            double dLat = getIntent().getDoubleExtra("user_lat", 0);
            double dLng = getIntent().getDoubleExtra("user_lng", 0);

            if (dLat != 0 && dLng != 0)
                params.setCoordinates(new GeoCoordinates(dLat, dLng));
        }

        // The session location is used only when the intent supplied no usable coordinates.
        if (params.getCoordinates() == null &&
                AppSession.getInstance().getLastLocation() != null) {
            params.setCoordinates(AppSession.getInstance().getLastLocation());
        }

        new ReportTask(new PageImageCallback(this)).execute(params);
    }




}
