/*
 * Shows a cancelable, untitled dialog with a header, a progress bar, an embedded WebView and
 * optional back and forward buttons, and keeps browsing within an allowed domain. Settings from
 * the constructor and from configure live in one WebConfig, which the WebView client, the
 * JavaScript bridge and handlePageFinished all read and write. show loads the first page. Each
 * finished page may first be sent on to the configured URL, then has a style script injected, and
 * only on a later pass is the web view revealed and the button colors refreshed. Navigation that
 * leaves the domain reports to the ResultListener and dismisses the dialog, and onStop clears the
 * page data and stops progress updates.
 */
package app.ui.dialog2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;

import app.core.ext.DrawableUtils;
import app.core.util.AppSettings;
import app.core.util.DebugLog;
import app.core.util.DeviceHelper;
import app.core.util.ResourceHelper;
import app.document.fetch.ServiceModeManager;
import app.ui.layout.ViewFactory;
import app.web.session.SafeWebViewClient;
import app.web.session.UrlBuilder;
import app.web.session.WebConfig;
import app.webview.JsBridgeUtils;
import app.webview.LoggingWebViewClient;
import app.webview.ResultListener;
import app.webview.WebViewCallbacks;
import app.webview.WebViewUtils;
import app.ColorRes;
import app.StyleIds;
import app.StringIds;
import app.ViewIds;

public class RegistrationHelpDialog extends BaseDialog
{
    /**
     * Created with the dialog, so it posts to the looper of the constructing thread. Progress
     * updates and visibility changes pass through it before reaching the views.
     */
    Handler handler = new Handler();

    private WebView webView = null;
    private ResultListener callback;
    /**
     * Package-private so the progress runnables can reach it. It stays null until
     * createContentView builds it, which is why ProgressPostRunnable checks it.
     */
    ProgressBar progressBar = null;

    private WebConfig config;
    private RelativeLayout overlay = null;

    /**
     * Cleared in onStop and set again in show. BarVisibilityRunnable drops any update that arrives
     * while it is false.
     */
    boolean active = true;

    @Override
    protected void onStop()
    {
        // Cleared first so that progress updates already queued stop touching the bar while the
        // page is torn down.
        this.active = false;
        if (this.webView != null)
        {
            WebViewUtils.refreshWebView(getContext(), this.webView, false);
            WebViewUtils.clearWebViewData(webView);
        }
        super.onStop();
    }


    /**
     * The varargs flags are read by position, and any missing one counts as false: index 0 is
     * within domain, 1 web controls, 2 hiding view, 3 large text. For example, passing true, true
     * turns on the domain flag and the navigation bar while hiding view and large text stay off.
     * The content view is built last, after config is filled, because createWebView and
     * createContentView read these flags.
     */
    private RegistrationHelpDialog(Context context, int layout, String cookie, String url, ResultListener callback, boolean... addingWebControls)
    {
        super(context, layout);

        this.config = new WebConfig();
        this.config.setAddWebControls(addingWebControls != null && addingWebControls.length >= 2 && addingWebControls[1]);
        this.config.setUrl(url);
        this.config.setResponsive(true);
        this.config.setHidingView(addingWebControls != null && addingWebControls.length >= 3 && addingWebControls[2]);
        this.config.setPageUrl(cookie);
        this.config.setWithinDomain(addingWebControls != null && addingWebControls.length >= 1 && addingWebControls[0]);
        this.config.setLargeText(addingWebControls != null && addingWebControls.length >= 4 && addingWebControls[3]);

        this.callback = callback;

        this.setCancelable(true);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(createContentView());
    }


    public RegistrationHelpDialog(Context context, ResultListener callback, boolean... addingWebControls)
    {
        // With an empty cookie and url, show falls back to about:blank unless configure supplies a
        // URL, or the config is in default mode with a start URL.
        this(context, StyleIds.registrationHelp, "", "", callback, addingWebControls);
    }


    // buttonType: 0 = back, 1 = forward
    private TextView createNavButton(int buttonType)
    {
        TextView button = new TextView(getContext());
        button.setContentDescription(ResourceHelper.getSafeString(getContext(), StringIds.navigationButton));
        LinearLayout.LayoutParams textviewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins and padding are given in density-independent units and scaled by the stored
        // screen density.
        textviewParams.rightMargin = DrawableUtils.scaleDimension(6, AppSettings.getInstance().getDensity());
        button.setLayoutParams(textviewParams);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        button.setPadding(DrawableUtils.scaleDimension(5, AppSettings.getInstance().getDensity()), 0, DrawableUtils.scaleDimension(5, AppSettings.getInstance().getDensity()), 0);

        // Values other than 0 and 1 give a button with no id, text or click handler. A click only
        // moves when the WebView history allows it, so with an empty history a press does nothing.
        switch (buttonType)
        {
            case 0:
                button.setId(ViewIds.backButton);
                button.setText("<");
                button.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if ((webView != null) && webView.canGoBack())
                            webView.goBack();
                    }
                });
                break;
            case 1:
                button.setId(ViewIds.forwardButton);
                button.setText(">");
                button.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if ((webView != null) && webView.canGoForward())
                            webView.goForward();
                    }
                });
                break;
        }
        return button;
    }


    // vis: 1 = show the web view and hide the overlay, 0 = hide the web view and show the overlay
    private void adjustWebViewVisibility(int vis)
    {
        DebugLog.getInstance().log("CPSD", "adjustWebViewVis --- START");
        // Each change goes first through the handler and then through the target view's own queue.
        // Any vis other than 0 or 1 does nothing.
        switch (vis)
        {
            case 1:
                if (handler != null)
                    handler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Revealing waits 2000 ms, while hiding in the other branch is posted
                            // without delay. So a page start hides the view at once, but a
                            // finished page shows it only two seconds later.
                            if (webView != null)
                                webView.postDelayed(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        DebugLog.getInstance().log("CPSD", "postDelayed --- START");
                                        webView.setVisibility(View.VISIBLE);
                                    }
                                }, 2000);
                            if (overlay != null)
                                overlay.post(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        overlay.setVisibility(View.GONE);
                                    }
                                });
                        }
                    });
                break;
            case 0:
                if (handler != null)
                    handler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (webView != null)
                                webView.post(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        DebugLog.getInstance().log("CPSD", "post --- START");
                                        webView.setVisibility(View.INVISIBLE);
                                    }
                                });
                            if (overlay != null)
                                overlay.post(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        overlay.setVisibility(View.VISIBLE);
                                    }
                                });
                        }
                    });
                break;
        }
    }


    private WebView createWebView()
    {
        // The WebView sits below the progress bar and, when web controls are on, above the
        // navigation bar. These rules depend on the ids set in createContentView and createNavBar.
        RelativeLayout.LayoutParams webLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        webLp.topMargin = DrawableUtils.scaleDimension(5, AppSettings.getInstance().getDensity());
        webLp.addRule(RelativeLayout.BELOW, ViewIds.progressBar);
        if (config.isAddingWebControls())
            webLp.addRule(RelativeLayout.ABOVE, ViewIds.webControls);
        WebView result = new WebView(getContext());
        result.setLayoutParams(webLp);
        WebViewUtils.enableJavaScript(result);

        if (DebugLog.getInstance().getGeneralDebug())
        {
            DebugLog.getInstance().log("CPSD", "SDK INT is greater than 18 and debugging can be enabled");
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // Large text zooms to 150 percent, otherwise to 75 percent.
        result.getSettings().setTextZoom(this.config.isLargeText() ? 150 : 75);
        WebViewUtils.refreshWebView(getContext(), result, false, true);
        result.getSettings().setUseWideViewPort(true);
        result.getSettings().setDomStorageEnabled(true);
        result.setWebChromeClient(new ProgressChromeClient(this));

        // The first argument is evaluated once, here, so it reflects the URL given to the
        // constructor and ignores a URL set later by configure. From the public constructor it is
        // false, because that URL is empty.
        LoggingWebViewClient tempWebViewClient = new LoggingWebViewClient(!(config.getUrl() == null || "".equals(config.getUrl())), true)
        {
            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
                // Location 0 marks the call as coming from a finished page.
                handlePageFinished(url, 0);
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                super.onPageStarted(view, url, favicon);
                DebugLog.getInstance().log("CPSD", "handlePageStarted --- START");

                // The view stays hidden from each page start until handlePageFinished reveals it.
                adjustWebViewVisibility(0);
            }


            @Override
            public void onPromptNeeded()
            {
                dismiss();
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                DebugLog.getInstance().log("CPSD", "shouldOverrideUrlLoading --- url=" + (url != null ? url : ""));
                // Reset on every call so that an earlier verdict never carries over to this URL.
                config.setOutsideDomain(false);

                // Returning true for a blank URL consumes the navigation, so nothing is loaded.
                if ((url == null || "".equals(url.trim())))
                    return true;

                // A URL on the app's domain passes unless it contains .pdf. In default mode it
                // must also match the configured domain, when one is set. Anything else, PDF links
                // included, is marked as outside.
                if (hostMatchesDomain(url, ResourceHelper.getSafeString(getContext(), StringIds.domain)) && !(url.toLowerCase(Locale.US).contains(".pdf")))
                {
                    if (config.isUsingDefault())
                    {
                        if (config.getDomain() != null && !"".equals(config.getDomain().trim()))
                        {
                            DebugLog.getInstance().log("CPSD", "shouldOverrideUrlLoading - mConfig.isWithinDomain():" + config.isWithinDomain());
                            if (!hostMatchesDomain(url, config.getDomain()))
                                config.setOutsideDomain(true);
                        }
                    }
                } else
                {
                    config.setOutsideDomain(true);
                }

                if (config.isOutsideDomain())
                {
                    // The listener receives the configured URL, not the refused one, and the
                    // dialog closes without loading the refused URL.
                    if (callback != null)
                        callback.onError(config.getUrl());
                    dismiss();
                    return true;
                } else
                {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }


            @Override
            public void onLoadStopped(boolean argument)
            {
                // Stopping the load closes the dialog and reports the literal result "stop".
                dismiss();
                if (callback != null)
                    callback.onResult("stop");
            }
        };

        result.setWebViewClient(new SafeWebViewClient(getContext(), tempWebViewClient));

        JsBridgeUtils.addBridge(result, new WebViewCallbacks()
        {
            @Override
            public void onAdded()
            {
                super.onAdded();
                // Location 1 marks the bridge as the caller. With a null URL the redirect check is
                // skipped, so this call either injects the script or, once it has been injected,
                // reveals the page.
                handlePageFinished(null, 1);
            }


            @Override
            public String getStyle()
            {
                logCall("getStyle");
                // Lets page script read the style string held in config.
                return config.getStyle();
            }
        });

        return result;
    }


    private View createContentView()
    {
        DebugLog.getInstance().log("CPSD", "getRegistrationHelpContentView --- START");

        // A zero color is fully transparent, so only the dialog's own layout is drawn.
        if (getWindow() != null)
            getWindow().setBackgroundDrawable(new ColorDrawable(0));

        DisplayMetrics displayMetrics = DeviceHelper.getDisplayMetrics(getContext());

        RelativeLayout titleLVs = createHeader(DrawableUtils.getThemeColor(getContext()), StringIds.registrationHelpTitle, AppSettings.getInstance().getPrimaryColor(), DrawableUtils.getColorSafe(getContext(), ColorRes.background), StringIds.headerAction);

        webView = createWebView();

        RelativeLayout.LayoutParams progressBarParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        progressBarParams.addRule(RelativeLayout.BELOW, ViewIds.header);
        progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setId(ViewIds.progressBar);
        progressBar.setLayoutParams(progressBarParams);
        // The bar starts hidden at 0 of 100. BarVisibilityRunnable shows it while a page reports
        // progress below 100.
        progressBar.setMax(100);
        progressBar.setProgress(0);
        progressBar.setVisibility(View.GONE);

        RelativeLayout registrationLL = new RelativeLayout(getContext());
        registrationLL.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        registrationLL.setBackgroundColor(DrawableUtils.getColorSafe(getContext(), ColorRes.background));

        registrationLL.addView(titleLVs);
        registrationLL.addView(ViewFactory.createDividerLine(getContext(), ViewIds.header, ViewIds.headerDivider));

        // The navigation bar is added only when web controls are on, which matches the ABOVE rule
        // createWebView sets on the same flag.
        if (config.isAddingWebControls())
            registrationLL.addView(createNavBar());

        registrationLL.addView(progressBar);
        registrationLL.addView(webView);

        // The empty click listener consumes taps, so they do not fall through the overlay.
        overlay = ViewFactory.createLayout(getContext(), 0x1FFFFFF, 0, View.NO_ID, 0);
        overlay.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // consumes the click
            }
        });

        overlay.setVisibility(View.GONE);

        registrationLL.startAnimation(DrawableUtils.createSlideFromBottom(getContext(), displayMetrics, new int[]{500, 0, 0}));

        return registrationLL;
    }


    private LinearLayout createNavBar()
    {
        LinearLayout result;
        RelativeLayout.LayoutParams navBarParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Pinned to the bottom. Its id lets createWebView keep the page above it.
        navBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        result = new LinearLayout(getContext());
        result.setLayoutParams(navBarParams);
        result.setOrientation(LinearLayout.HORIZONTAL);
        result.setId(ViewIds.webControls);
        result.addView(createNavButton(0));
        result.addView(createNavButton(1));
        return result;
    }


    // this method runs a portion of code (within) based on what location
    // a demand is caused from
    private void handlePageFinished(String url, int location)
    {
        // location is only written to the log. Which branch runs depends on the URL and the config
        // flags.
        DebugLog.getInstance().log("CPSD", "handlePageFinished -- START --- mConfig.getUrl():" + (config.getUrl() != null ? config.getUrl() : "") + ", mConfig.isUsingDefault():" + config.isUsingDefault() + ", url:" + url + ", location=" + location + ", config:" + config.toString());

        // Step one: in default mode, when the finished URL contains vosnet/default and a target
        // URL is configured, the target is loaded with referer headers. injected is reset so the
        // target page goes through the whole sequence again.
        if (config.isUsingDefault() && url != null && !"".equals(url.trim()) && url.toLowerCase(Locale.US).contains("vosnet/default") && config.getUrl() != null && !"".equals(config.getUrl().trim()))
        {
            DebugLog.getInstance().log("CPSD", "handlePageFinished --- is using default and url matches criteria for default");
            config.setInjected(false);
            webView.loadUrl(config.getUrl(), WebViewUtils.refererHeaders(config.getUrl()));
            return;
        } else
        {
            DebugLog.getInstance().log("CPSD", "handlePageFinished --- " +
                    "DOES NOT MEET DEFAULT CRITERIA");
        }

        DebugLog.getInstance().log("CPSD", "handlePageFinished --- responsive:" + config.isResponsive());
        // Step two: the first pass after a load injects the page script, sets injected and
        // returns, leaving the view hidden. A later pass, such as the bridge's onAdded with a null
        // URL, finds injected true and falls through. With responsive off no script is injected
        // and the page is revealed at once.
        if (config.isResponsive())
        {
            DebugLog.getInstance().log("CPSD", "handlePageFinished --- proceed with responsive");
            if (!config.isInjected())
            {
                DebugLog.getInstance().log("CPSD", "handlePageFinished --- injectCss");
                config.setInjected(true);

                if (webView != null)
                    webView.loadUrl(UrlBuilder.buildPageScript(config.isWithinDomain(), config.getStyle()));

                return;
            } else
            {
                DebugLog.getInstance().log("CPSD", "handlePageFinished --- injectCss:true");
            }
        }

        // Cleared so that the next page load injects again.
        config.setInjected(false);

        // Pages flagged as outside the domain stay hidden.
        if (!config.isOutsideDomain())
        {
            DebugLog.getInstance().log("CPSD", "handlePageFinished --- isHidingView:false");
            adjustWebViewVisibility(1);
        }

        if (config.isAddingWebControls())
        {
            DebugLog.getInstance().log("CPSD", "handlePageFinished --- isAddingWebControls");
            if (webView != null)
            {
                // Taken together, the four branches give each button the theme color when its
                // direction is available and black when it is not.
                if (webView.canGoBack() && webView.canGoForward())
                {
                    updateNavButtonColor(ViewIds.forwardButton, true);
                    updateNavButtonColor(ViewIds.backButton, true);
                } else if (webView.canGoBack() && !webView.canGoForward())
                {
                    updateNavButtonColor(ViewIds.backButton, true);
                    updateNavButtonColor(ViewIds.forwardButton, false);
                } else if (!webView.canGoBack() && webView.canGoForward())
                {
                    updateNavButtonColor(ViewIds.forwardButton, true);
                    updateNavButtonColor(ViewIds.backButton, false);
                } else
                {
                    updateNavButtonColor(ViewIds.forwardButton, false);
                    updateNavButtonColor(ViewIds.backButton, false);
                }
            }
        }
    }


    private static boolean hostMatchesDomain(String url, String domain)
    {
        // A backslash anywhere rejects the URL outright. Leading dots are stripped and both sides
        // are lowercased, so .Example.com becomes example.com. A domain that is blank or only dots
        // matches nothing.
        if (url == null || domain == null || url.indexOf('\\') >= 0)
            return false;
        String d = domain.trim().toLowerCase(Locale.US);
        while (d.startsWith("."))
            d = d.substring(1);
        if (d.isEmpty())
            return false;
        // Uri yields no host for opaque URLs such as about:blank, so those never match.
        String host = Uri.parse(url.trim()).getHost();
        if (host == null)
            return false;
        host = host.toLowerCase(Locale.US);
        if (host.equals(d) || host.endsWith("." + d))
            return true;
        // A domain without a dot also matches any whole label of the host. foo matches a.foo.org
        // because .a.foo.org. contains .foo., but it does not match afoo.org.
        return d.indexOf('.') < 0 && ("." + host + ".").contains("." + d + ".");
    }


    private void updateNavButtonColor(int buttonId, boolean loadNormalColor)
    {
        // A missing view, or one that is not a TextView, is left alone.
        if (findViewById(buttonId) != null && findViewById(buttonId) instanceof TextView)
            ((TextView) findViewById(buttonId)).setTextColor((loadNormalColor) ? DrawableUtils.getThemeColor(getContext()) : Color.BLACK);
    }


    @Override
    public void dismiss()
    {
        super.dismiss();
    }


    public void configure(String cookie, boolean responsive, String url)
    {
        // url must not be null, since it is searched for a question mark. Without one, ?pu=1& is
        // appended, so page becomes page?pu=1&; a URL that already has one is kept as it is. The
        // cookie argument is stored with setUrl.
        boolean isRegionalSite = ResourceHelper.JobHelper.isBrandedEdition(getContext());
        boolean isProd = ServiceModeManager.isProdMode(getContext());
        config.setUrl(cookie);
        config.setPageUrl(!url.contains("?") ? (url + "?pu=1&") : (url));
        config.setResponsive(responsive);
        // The base URL is the service URL when not in production on a branded edition. Otherwise
        // it is a fixed staging address when staging, and otherwise the baseUrl string. The
        // service URL and baseUrl forms end in vosnet/default.aspx.
        config.setBaseUrl((!isProd && isRegionalSite) ? ServiceModeManager.getServiceUrl(getContext()) + "vosnet/default.aspx" : AppSettings.getInstance().isStaging() ? "https://stagingta3.jobsite.example/feature/gus2/vos47000000/" : ResourceHelper.getSafeString(getContext(), StringIds.baseUrl) + "vosnet/default.aspx");
        // Staging uses a literal label with no dot, so hostMatchesDomain matches it as a whole
        // label of the host.
        config.setDomain(AppSettings.getInstance().isStaging() ? "jobsite" : ResourceHelper.getSafeString(getContext(), StringIds.domain));
    }


    @Override
    public void show()
    {
        super.show();
        // Without a WebView nothing is loaded and active keeps its value.
        if (webView == null)
            return;
        active = true;
        // Load order: in default mode a non-blank start URL wins, then a non-blank config URL, and
        // otherwise about:blank.
        webView.loadUrl((config.isUsingDefault() && (config.getStartUrl() != null && !"".equals(config.getStartUrl().trim()))) ? config.getStartUrl() : (config.getUrl() != null && !"".equals(config.getUrl().trim())) ? config.getUrl() : "about:blank");
    }
}
