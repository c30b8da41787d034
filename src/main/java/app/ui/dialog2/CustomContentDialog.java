/*
 * Hosts an in-app web page with a back button, a thin progress bar and a loading overlay that
 * covers the page, and restyles each loaded page through a JavaScript bridge. Starting a load
 * shows the overlay. When the load finishes, a script appends the dialog's title text as a CSS
 * style element and calls back, which reveals the page and later hides the overlay. Navigation to
 * hosts outside the first allowed-hosts entry goes to an external app, and certain job and contact
 * URLs are intercepted and reported to the host listener. Progress events pass from ChromeClient
 * through two nested runnables to the bar, and they reach it only while progressActive is set.
 */
package app.ui.dialog2;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.util.Locale;

import app.ArrayRes;
import app.ColorRes;
import app.StringIds;
import app.ViewIds;
import app.menu.item.CardDetails;
import app.core.util.DebugLog;
import app.core.util.DeviceHelper;
import app.core.util.IntentLauncher;
import app.core.util.ResourceHelper;
import app.webview.JsBridgeUtils;
import app.webview.WebViewCallbacks;
import app.webview.WebViewUtils;
import app.web.session.LoggingChromeClient;
import app.core.ext.DrawableUtils;
import app.ui.layout.ViewFactory;

public class CustomContentDialog extends BaseDialog {

    /**
     * Covers the web view area while a page loads and is made visible on page start. In the shown
     * code, only the styleLoaded bridge path hides it again.
     */
    private RelativeLayout loadingLayout;

    private WebView webView;

    /**
     * Shared page state. Title is the CSS text served to the page, subtitle the allowed host,
     * footer the default URL, and body the last finished URL. Visible is the wide-viewport flag,
     * and enabled marks whether the style was applied.
     */
    private CardDetails pageInfo;

    ProgressBar progressBar;
    /**
     * Bound to the thread that constructs the dialog; ChromeClient posts progress updates through
     * it.
     */
    Handler handler = new Handler();

    private HelpDialogListener callback;
    /**
     * Set on page start and cleared on dismiss or stop; ProgressPoster drops updates while it is
     * false.
     */
    boolean progressActive = false;

    /**
     * @param parms optional - values are in the following order: itemVisible (enables the wide view port), subtitleIsUrl (loads the content URL from resources), cancelable
     */
    private CustomContentDialog(Context context, int themeId, String title, boolean[] parms, int toolbarHeight) {
        super(context, themeId);
        pageInfo = new CardDetails();
        pageInfo.setTitle(title);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        callback = (HelpDialogListener) context;
        // With fewer than three flags none of them apply. No allowed host, default URL or
        // cancelable change is set, and the wide viewport stays off.
        if (parms != null && parms.length >= 3) {
            pageInfo.setVisible(parms[0]);
            applyPageSettings(parms[1], title);
            setCancelable(parms[2]);
        }
        RelativeLayout toolbar = ViewFactory.createRowLayout(getContext(), ViewIds.toolbar, 0, toolbarHeight, View.NO_ID);

        toolbar.addView(ViewFactory.createAccessibleButton(getContext(), ResourceHelper.getSafeString(getContext(), StringIds.back), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBackOrDismiss();
            }
        }));

        toolbar.addView(ViewFactory.createCenteredTextView(getContext(), ViewIds.toolbarTitle, DrawableUtils.getThemeColor(getContext()), "", DrawableUtils.getColorSafe(getContext(), ColorRes.contentBackground)));
        // create ProgressBar and make it as a child of root layout
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The bar sits under the divider and the web view under the bar, giving a header, divider,
        // bar, page stack.
        layoutParams.addRule(RelativeLayout.BELOW, ViewIds.divider);
        progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setId(ViewIds.progressBar);
        progressBar.setLayoutParams(layoutParams);
        progressBar.setMax(100);
        progressBar.setProgress(0);
        progressBar.setVisibility(View.GONE);

        webView = new WebView(getContext());
        webView.setId(ViewIds.webView);
        // The static call turns on remote debugging for every WebView in the process, not only
        // this one, whenever general debug logging is active.
        if (DebugLog.getInstance().getGeneralDebug()) {
            DebugLog.getInstance().logIfWm("CCD", "SDK INT is greater than 18 and debugging can be enabled");
            WebView.setWebContentsDebuggingEnabled(true);
        }
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.BELOW, progressBar.getId());
        webView.setLayoutParams(layoutParams);

        // Cookies are cleared before the first load, and JavaScript plus DOM storage are enabled
        // because the injected style script and the bridge need script execution.
        WebViewUtils.clearCookies(true);
        WebViewUtils.enableJavaScript(webView);
        webView.getSettings().setDomStorageEnabled(true);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                injectPageStyle(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The flag must be set before progress events arrive, or ProgressPoster would
                // discard them.
                progressActive = true;
                setLoadingState(true);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                DebugLog.getInstance().logIfWm("CustomContentDialog", "onReceivedError --- errorCode:" + errorCode
                        + ", description:" + (description != null ? description : "") + ", failingUrl" + (failingUrl != null ? failingUrl : ""));
            }

            // urls outside the allowed host are opened externally
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null && !url.equalsIgnoreCase("")) {
                    // The host check runs only when an allowed host was loaded from resources;
                    // with an empty subtitle, every host stays in the view.
                    if (pageInfo != null && pageInfo.getSubtitle() != null && !"".equals(pageInfo.getSubtitle().trim())) {
                        if (!isAllowedHost(url, pageInfo.getSubtitle())) {
                            IntentLauncher.openUrl(getContext(), url);
                            return true;
                        }
                    }
                    // The exact and substring matches on job-related URLs all stop loading, report
                    // update code 3 to the host and consume the navigation, so the page never
                    // opens here. The substring tests lowercase the URL with Locale.US, so
                    // mixed-case query strings match too.
                    if (url.equalsIgnoreCase("https://www.workforce.example/altentry.asp?action=indguest&whereto=jobs")) {
                        view.stopLoading();
                        if (callback != null) {
                            callback.onDialogTriggeredUpdate(3);
                        }
                        return true;
                    } else if (url.equalsIgnoreCase("https://www.workforce.example/jobbanks/default.asp?p=0&session=jobsearch&geo=")) {
                        view.stopLoading();
                        if (callback != null) {
                            callback.onDialogTriggeredUpdate(3);
                        }
                        return true;
                    } else if (url.toLowerCase(Locale.US).contains("whereto=jobs")) {
                        view.stopLoading();
                        if (callback != null) {
                            callback.onDialogTriggeredUpdate(3);
                        }
                        return true;
                    } else if (url.toLowerCase(Locale.US).contains("session=jobsearch")) {
                        view.stopLoading();
                        if (callback != null) {
                            callback.onDialogTriggeredUpdate(3);
                        }
                        return true;
                    } else if (url.equalsIgnoreCase("https://www.workforce.example/vosnet/ContactUs.aspx?tab=2")) {
                        // The contact URL is replaced by a reload of the last finished URL stored
                        // in body, followed by update code 1.
                        view.stopLoading();
                        if (pageInfo != null && pageInfo.getBody() != null) {
                            view.loadUrl(pageInfo.getBody());
                        }
                        if (callback != null)
                            callback.onDialogTriggeredUpdate(1);
                        return true;
                    }
                }
                // Anything else falls through to default handling, which lets the WebView load it
                // in place.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        webView.setWebChromeClient(new ChromeClient(this));

        // The page starts at 50 percent scale. With the visible flag it is also laid out with a
        // wide viewport, in line with the 0.50 scale in the injected meta tag.
        webView.setInitialScale(50);
        if (pageInfo.isVisible()) {
            webView.getSettings().setUseWideViewPort(true);
        }

        // The page-side script calls getStyle to get the CSS text, which is the dialog title, and
        // calls styleLoaded once the style element is appended.
        JsBridgeUtils.addBridge(webView, new WebViewCallbacks() {
            @Override
            public String getStyle() {
                logCall("getStyle");
                return pageInfo != null ? pageInfo.getTitle() : "";
            }

            @Override
            public void styleLoaded() {
                super.styleLoaded();
                if (pageInfo == null) {
                    pageInfo = new CardDetails();
                }
                // Marking the page enabled stops injectPageStyle from injecting again on later
                // finishes until the delayed reset in setLoadingState clears it.
                pageInfo.setEnabled(true);
                setLoadingState(false);
            }

        });

        loadingLayout = new RelativeLayout(getContext());
        loadingLayout.setBackgroundColor(DrawableUtils.getColorSafe(getContext(), ColorRes.contentBackground));
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // Aligned to the web view's top and the parent's bottom, and added after the web view, so
        // it draws over the page area but not the header.
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, ViewIds.webView);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        loadingLayout.setLayoutParams(layoutParams);
        loadingLayout.setVisibility(View.GONE);

        RelativeLayout root = new RelativeLayout(getContext());
        root.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        root.addView(toolbar);
        root.addView(ViewFactory.createDividerLine(getContext(), ViewIds.divider, ViewIds.toolbar));
        root.addView(progressBar);
        root.addView(webView);
        root.addView(loadingLayout);

        DisplayMetrics metrics = DeviceHelper.getDisplayMetrics(getContext());
        root.startAnimation(DrawableUtils.createSlideFromLeft(getContext(), metrics, new int[]{500, 0, 0}));

        setContentView(root);
    }

    public CustomContentDialog(Context context, String title, boolean[] parms, int toolbarHeight) {
        this(context, android.R.style.Theme_DeviceDefault_Light, title, parms, toolbarHeight);
    }

    /**
     * Matches the exact host or any subdomain, ignoring case. An allowed value "a.b" accepts "a.b"
     * and "x.a.b" but not "xa.b", because the suffix must start with a dot. A URL with no host,
     * such as a javascript: URL, counts as not allowed.
     */
    private static boolean isAllowedHost(String url, String allowedHost) {
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.US);
        String allowed = allowedHost.trim().toLowerCase(Locale.US);
        return host.equals(allowed) || host.endsWith("." + allowed);
    }

    /**
     * Records the finished URL as body. If the style is not yet applied and the title is
     * non-blank, it then injects a script that appends the title as a CSS style element and calls
     * styleLoaded. In wide-viewport mode the script first adds a viewport meta tag at 0.50 initial
     * scale. With a blank title no script runs, so styleLoaded is never called for that load.
     */
    private void injectPageStyle(String url) {
        DebugLog.getInstance().logDebug("CCD", "completePageFinished --- url:" + (url != null ? url : ""));
        if (pageInfo == null) {
            pageInfo = new CardDetails();
        }
        if (url != null && !"".equals(url.trim())) {
            pageInfo.setBody(url);
        }
        if (!pageInfo.isEnabled() && (pageInfo.getTitle() != null && !"".equals(pageInfo.getTitle().trim()))) {
            if (pageInfo.isVisible()) {
                DebugLog.getInstance().logDebug("CCD", "completePageFinished wide view port");
                if (webView == null) {
                    return;
                }
                webView.loadUrl("javascript:var elem=document.createElement(\"meta\");elem.setAttribute(\"name\",\"viewport\");elem.setAttribute(\"content\",\"initial-scale=0.50, width=device-width, user-scalable=yes, minimum-scale=0.50, maximum-scale=1.0\");" +
                        "document.head.appendChild(elem); if(GSI_JS_BRIDGE!=null && GSI_JS_BRIDGE.getStyle()!=null){var text=GSI_JS_BRIDGE.getStyle();var tnode=document.createTextNode(text);var style=document.createElement(\"style\");style.setAttribute(\"type\",\"text/css\");" +
                        "style.appendChild(tnode);document.head.appendChild(style);GSI_JS_BRIDGE.styleLoaded()}else{console.log(\"JS BRIDGE is null\");}");
            } else {
                DebugLog.getInstance().logDebug("CCD", "completePageFinished no view port adjustment");
                if (webView == null) {
                    return;
                }
                webView.loadUrl("javascript:if(GSI_JS_BRIDGE!=null && GSI_JS_BRIDGE.getStyle()!=null){var text=GSI_JS_BRIDGE.getStyle();var tnode=document.createTextNode(text);var style=document.createElement(\"style\");style.setAttribute(\"type\",\"text/css\");" +
                        "style.appendChild(tnode);document.head.appendChild(style);GSI_JS_BRIDGE.styleLoaded()}else{console.log(\"JS BRIDGE is null\");}");
            }
        }
    }

    /**
     * Called only from the constructor, and only with a full flag array. Footer takes the first
     * content URL when the URL flag is set. Subtitle takes the first allowed host whenever that
     * array is non-empty. Later entries in both arrays are ignored.
     */
    private void applyPageSettings(boolean isUrlAsSub, String title) {
        if (pageInfo == null) {
            pageInfo = new CardDetails();
        }
        pageInfo.setTitle(title);
        if (isUrlAsSub) {
            String[] urls = ResourceHelper.getSafeStringArray(getContext(), ArrayRes.contentUrls);
            if (urls.length > 0) {
                pageInfo.setFooter(urls[0]);
            }
        }
        String[] items = ResourceHelper.getSafeStringArray(getContext(), ArrayRes.allowedHosts);
        if (items.length > 0) {
            pageInfo.setSubtitle(items[0]);
        }
    }

    /**
     * Notifies the host with code 9999 and a history token first, then steps back in page history,
     * or closes the dialog when there is no history. The back key, through onBackPressed, does the
     * same navigation without the notification.
     */
    private void goBackOrDismiss() {
        if (callback != null) {
            callback.onDialogNavSupportSelected(9999, "|webGoBackInHistory");
        }
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            dismiss();
        }
    }

    /**
     * Showing swaps the two views through posted runnables. Hiding makes the web view visible at
     * once but leaves the overlay over it for 3500 ms, then resets enabled so the next finished
     * page is styled again. For example, if styleLoaded fires at time t, the page is uncovered at
     * t plus 3.5 s.
     */
    private void setLoadingState(boolean show) {
        DebugLog.getInstance().logDebug("CCD", "onPageLoadingEvents ---");
        if (show) {
            if (webView != null) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.setVisibility(View.INVISIBLE);
                    }
                });
            }
            loadingLayout.post(new Runnable() {
                @Override
                public void run() {
                    loadingLayout.setVisibility(View.VISIBLE);
                }
            });
        } else {
            if (webView != null) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.setVisibility(View.VISIBLE);
                    }
                });
            }
            if (loadingLayout != null) {
                loadingLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageInfo.setEnabled(false);
                        loadingLayout.setVisibility(View.GONE);
                    }
                }, 3500);
            }
        }
    }

    @Override
    public void dismiss() {
        // Clearing the flag first makes any progress runnables still queued do nothing after the
        // dialog closes.
        progressActive = false;
        super.dismiss();
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStop() {
        progressActive = false;
        super.onStop();
    }

    /**
     * The constructor loads nothing, so the owner calls this to start. The URL comes from the
     * footer, set by applyPageSettings or setPageTitle, and a blank footer loads nothing.
     */
    public void loadDefaultUrl() {
        if (pageInfo != null && (pageInfo.getFooter() != null && !"".equals(pageInfo.getFooter().trim()))) {
            if (webView != null)
                webView.loadUrl(pageInfo.getFooter().trim());
        }
    }

    /**
     * The value is stored as the footer, which loadDefaultUrl loads as its URL, so calling this
     * first overrides the default from resources.
     */
    public void setPageTitle(String title) {
        if (pageInfo == null) {
            pageInfo = new CardDetails();
        }
        pageInfo.setFooter(title);
    }

    /**
     * Static, with an explicit dialog reference. It forwards each progress value to the dialog's
     * handler rather than touching the bar directly.
     */
    static class ChromeClient extends LoggingChromeClient {

        final CustomContentDialog dialog;

        ChromeClient(CustomContentDialog d) {
            super();
            dialog = d;
        }

        @Override
        public boolean onConsoleMessage(android.webkit.ConsoleMessage consoleMessage) {
            // A null message is reported as unhandled. Other messages are logged with line, source
            // and text, then passed to the parent client.
            if (consoleMessage == null) {
                return false;
            }
            DebugLog.getInstance().logIfWm("ChromeClient", "onConsoleMessage - " +
                    "line no. " + consoleMessage.lineNumber() + ", sourceId:" + (consoleMessage.sourceId() != null ? consoleMessage.sourceId() : "") + ", message:" + (consoleMessage.message() != null ? consoleMessage.message() : ""));
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (dialog.handler != null) {
                dialog.handler.post(new ProgressPoster(this, newProgress));
            }
        }

        /**
         * Checks progressActive when it runs, not when it is posted, so values queued before
         * dismiss or stop are dropped.
         */
        static class ProgressPoster implements Runnable {

            final ChromeClient chromeClient;
            final int progress;

            ProgressPoster(ChromeClient cc, int newProgress) {
                chromeClient = cc;
                progress = newProgress;
            }

            public void run() {
                if (!chromeClient.dialog.progressActive) {
                    return;
                }
                if (chromeClient.dialog.progressBar != null) {
                    chromeClient.dialog.progressBar.post(new ProgressBarUpdater(this));
                }
            }

            /**
             * Shows the bar for any value below 100 and hides it at 100 or more, storing the value
             * every time. For example, 40 makes the bar visible at 40, and 100 then hides it with
             * progress 100.
             */
            static class ProgressBarUpdater implements Runnable {

                final ProgressPoster poster;

                ProgressBarUpdater(ProgressPoster p) {
                    poster = p;
                }

                public void run() {
                    if (poster.progress >= 100 && poster.chromeClient.dialog.progressBar.getVisibility() == View.VISIBLE) {
                        poster.chromeClient.dialog.progressBar.setVisibility(View.GONE);
                    } else if (poster.progress < 100 && poster.chromeClient.dialog.progressBar.getVisibility() != View.VISIBLE) {
                        poster.chromeClient.dialog.progressBar.setVisibility(View.VISIBLE);
                    }
                    poster.chromeClient.dialog.progressBar.setProgress(poster.progress);
                }
            }
        }
    }


}
