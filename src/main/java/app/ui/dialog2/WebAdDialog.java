/*
 * Loads a URL into a WebView inside a full-screen dialog, under a header, a divider and a progress
 * bar, with a click-absorbing overlay above the web view. show() clears cookies and web data,
 * loads the URL, sets the visible flag and asks the host for progress UI. Page start and finish
 * callbacks switch touch, clickability and the overlay. Load progress reaches the bar through
 * ProgressClient, ProgressUpdate and ProgressBarUpdate, all gated on visible. Every dismiss runs
 * finishDialog, which may notify the host and close the options dialog, depending on
 * optionsEnabled and autoCloseEnabled. The Context must implement HelpDialogListener.
 */
package app.ui.dialog2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.util.HashMap;

import app.ColorRes;
import app.DrawableIds;
import app.StringIds;
import app.ViewIds;
import app.core.ext.DrawableUtils;
import app.core.util.AppSettings;
import app.core.util.DebugLog;
import app.core.util.DeviceHelper;
import app.core.util.IntentLauncher;
import app.core.util.ResourceHelper;
import app.ui.dialog.MessageBuilder;
import app.ui.layout.ViewFactory;
import app.ui.widgets.TouchWebView;
import app.web.session.SafeWebViewClient;
import app.webview.LoggingWebViewClient;
import app.webview.WebViewUtils;

/**
 * Full-screen dialog showing a web page below a header, with a loading progress bar
 * and an overlay that blocks touches while a page is loading.
 */
public class WebAdDialog extends BaseDialog {
    /**
     * Package-private so the progress runnables can reach it; it is null only before the
     * constructor assigns it.
     */
    ProgressBar progressBar;
    /**
     * Becomes true at the end of show() and false in onStop or when back closes the dialog. Queued
     * overlay and progress updates check it when they run, not when they are posted.
     */
    boolean visible;
    /**
     * Built with no explicit Looper, so it uses the constructing thread's Looper; constructing the
     * dialog on a thread without one throws.
     */
    Handler handler = new Handler();
    private HelpDialogListener host;
    private final String url;
    private final boolean allowBack;
    /**
     * When true, the next setOverlayVisible skips the viewport injection once and resets this to
     * false.
     */
    private boolean skipViewportMeta;
    private boolean pageReady;
    /**
     * Cleared only by cancel(). While it is false, neither finishDialog nor onBackPressed notifies
     * the host.
     */
    private boolean optionsEnabled = true;
    /**
     * Options buttons clear this just before dismiss(), so that one finishDialog neither notifies
     * the host nor closes the options dialog. finishDialog then sets it back to true.
     */
    private boolean autoCloseEnabled = true;
    private RelativeLayout overlay;
    private TouchWebView webView;
    /**
     * Cached after it is first built; showOptions reuses it instead of building a new dialog.
     */
    private AlertDialog optionsDialog = null;

    public WebAdDialog(Context context, String adUrl, int dialogId, boolean adClicked, boolean showBackButton, boolean showBottomCloseButton, int headerHeight) {
        super(context, dialogId);

        // Throws ClassCastException when the context is not a HelpDialogListener.
        host = (HelpDialogListener) context;
        url = adUrl;
        allowBack = showBackButton;
        skipViewportMeta = false;
        visible = false;
        // Starts true; onSslRejected clears it and onUnhandledEvent sets it again, which picks
        // the code notifyHost sends (10 when true, 11 when false).
        pageReady = true;
        // The window can be null, so the transparent background and fullscreen flags are applied
        // only when it exists.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Used only by the slide-in animation at the end of the constructor.
        DisplayMetrics metrics = DeviceHelper.getDisplayMetrics(getContext());

        setCancelable(true);
        final RelativeLayout headerLayout = ViewFactory.createRowLayout(getContext(), ViewIds.headerRow, DrawableUtils.getColorSafe(getContext(), ColorRes.dialogBackground), headerHeight, View.NO_ID);
        View topCloseButton = ViewFactory.createAccessibleButton(getContext(), ResourceHelper.getSafeString(getContext(), StringIds.webClose), new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
        headerLayout.addView(topCloseButton);
        // The optional right-aligned header button calls the host with fixed arguments and keeps
        // adClicked as its view tag.
        if (showBottomCloseButton) {
            ImageView closeButton = new ImageView(getContext());
            closeButton.setContentDescription(ResourceHelper.getSafeString(getContext(), StringIds.headerActionDescription));
            closeButton.setId(ViewIds.headerActionButton);
            RelativeLayout.LayoutParams ip = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            ip.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            ip.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            closeButton.setLayoutParams(ip);
            closeButton.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View v) {
                                                   if (host != null)
                                                       host.onDialogNavSupportSelected(31, "");
                                               }
                                           }
            );
            DrawableUtils.setViewBackground(closeButton, DrawableUtils.loadScaledDrawable(getContext(), DrawableIds.headerActionIcon, DrawableUtils.getThemeColor(getContext()), 1, 0, false));
            closeButton.setTag(adClicked);
            headerLayout.addView(closeButton);
        }

        RelativeLayout.LayoutParams progressBarParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The bar sits under the divider and the web view sits under the bar, so these ids chain
        // the vertical layout.
        progressBarParams.addRule(RelativeLayout.BELOW, ViewIds.webDivider);
        progressBar = new ProgressBar(this.getContext(), null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setId(ViewIds.webProgressBar);
        progressBar.setLayoutParams(progressBarParams);
        progressBar.setProgress(0);
        progressBar.setMax(100);
        // The bar starts hidden; the first progress update below 100 makes it visible.
        progressBar.setVisibility(View.GONE);

        // Setup the WebView
        webView = new TouchWebView(getContext());
        webView.setId(ViewIds.adWebView);
        DrawableUtils.setLayerTypeSafe(webView, View.LAYER_TYPE_NONE);
        RelativeLayout.LayoutParams webParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        webParams.addRule(RelativeLayout.BELOW, ViewIds.webProgressBar);
        webView.setLayoutParams(webParams);

        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setDomStorageEnabled(true);
        WebViewUtils.enableJavaScript(webView);

        // Page start disables touch and clicks and shows the overlay; page finish reverses all
        // three.
        webView.setWebViewClient(new SafeWebViewClient(getContext(), new LoggingWebViewClient(false, false) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (view != null && view instanceof TouchWebView) {
                    ((TouchWebView) view).setTouchEnabled(true);
                }
                setViewClickable(view, true);
                setOverlayVisible(false);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (view != null && view instanceof TouchWebView) {
                    ((TouchWebView) view).setTouchEnabled(false);
                }
                setViewClickable(view, false);
                setOverlayVisible(true);
            }

            @Override
            public void onSslRejected() {
                super.onSslRejected();
                // An SSL rejection makes notifyHost report the failure code until a later
                // onUnhandledEvent sets this back.
                pageReady = false;
            }

            @Override
            public void onUnhandledEvent() {
                super.onUnhandledEvent();
                pageReady = true;
            }

            @Override
            public void onPromptNeeded() {
                // Hides the overlay and shows the two-button options dialog.
                super.onPromptNeeded();
                setOverlayVisible(false);
                showOptions(false);
            }

            @Override
            public void onLoadStopped(boolean displayed) {
                super.onLoadStopped(displayed);
                // Keeps the overlay up. When displayed is true, showOptions builds the
                // single-button dialog instead of the two-button one.
                setOverlayVisible(true);
                showOptions(displayed);
            }
        }));
        // Start of the progress chain.
        webView.setWebChromeClient(new ProgressClient(this));
        int imagePadding = DrawableUtils.scaleDimension(1, AppSettings.getInstance().getScaleFactor());
        // Added last to the wrapper, so it is drawn above the web view. Its empty click listener
        // consumes taps while it is VISIBLE.
        overlay = ViewFactory.createPaddedLayout(getContext(), 0, 0x11FFFFFF, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        overlay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                //do nothing to prevent touch events from passing through the overlay
            }
        });

        // Layout
        RelativeLayout wrapper = new RelativeLayout(getContext());
        wrapper.setBackgroundColor(DrawableUtils.getColorSafe(getContext(), ColorRes.dialogBackground));
        wrapper.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        wrapper.addView(headerLayout);
        wrapper.addView(ViewFactory.createSectionLayout(getContext(), ViewIds.webDivider, ViewIds.headerRow, DrawableUtils.getColorSafe(getContext(), ColorRes.headerDivider), imagePadding, RelativeLayout.LayoutParams.MATCH_PARENT, null, false));
        wrapper.addView(progressBar);
        wrapper.addView(webView);
        wrapper.addView(overlay);

        // Unlike the image dialog, this animation is started right away with startAnimation.
        Animation a = DrawableUtils.createSlideFromLeft(getContext(), metrics, new int[]{500, 0, 0x00000000});
        wrapper.startAnimation(a);
        setContentView(wrapper);
    }

    /**
     * Null-safe, because the WebViewClient callbacks hand in whatever view they receive.
     */
    private void setViewClickable(WebView view, boolean clickable) {
        if (view != null) {
            view.setClickable(clickable);
        }
    }

    /**
     * Every load clears cookies and WebView data first. A null URL loads nothing, and any
     * exception is only printed.
     */
    private void loadUrl(WebView webView, String url){
        try{
            WebViewUtils.clearCookies(true);
            WebViewUtils.clearWebViewData(webView);
            if(url != null) {
                HashMap<String, String> headers;
                // Entity-encoded ampersands are decoded, for example "a?x=1&amp;y=2" becomes
                // "a?x=1&y=2". Both branches send the same referer headers.
                if(url.contains("&amp;")) {
                    url = url.replace("&amp;", "&");
                    headers = WebViewUtils.refererHeaders(ResourceHelper.getSafeString(getContext(), StringIds.webReferer));
                }else{
                    headers = WebViewUtils.refererHeaders(ResourceHelper.getSafeString(getContext(), StringIds.webReferer));
                }
                webView.loadUrl(url, headers);
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Trace of a positive options button: autoCloseEnabled becomes false and dismiss() runs, so
     * this call skips notifyHost and leaves optionsDialog set (the button has already dismissed
     * it), then sets the flag back to true.
     */
    private void finishDialog() {
        if (autoCloseEnabled) {
            if (optionsEnabled)
                notifyHost();
            if (optionsDialog != null){
                optionsDialog.dismiss();
                optionsDialog = null;
            }
        }
        autoCloseEnabled = true;
    }

    /**
     * A cached dialog is only shown again if it is hidden; the intercepted argument is then
     * ignored.
     */
    private void showOptions(boolean intercepted) {
        if (optionsDialog != null) {
            if (!optionsDialog.isShowing())
                optionsDialog.show();
            return;
        }

        // Intercepted case: one positive button that closes both dialogs without notifying the
        // host.
        if (intercepted) {
            AlertDialog.Builder confirmOptions = new MessageBuilder(this.getContext(), 2029, false);
            confirmOptions.setPositiveButton(ResourceHelper.getSafeString(getContext(), StringIds.optionsPositive), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    autoCloseEnabled = false;
                    dismiss();
                }
            });
            optionsDialog = confirmOptions.show();
            return;
        }
        // The URL is captured when the dialog is built, with "" when there is no web view or page
        // URL.
        final String currentUrl = (webView != null && webView.getUrl() != null) ? webView.getUrl() : "";
        AlertDialog.Builder options = new MessageBuilder(this.getContext(), 1999, false);
        options.setNegativeButton(ResourceHelper.getSafeString(getContext(), StringIds.optionsNegative), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                dismiss();
            }
        });
        options.setPositiveButton(ResourceHelper.getSafeString(getContext(), StringIds.optionsPositive), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // An empty URL is not opened; the dialogs still close, and the host is not
                // notified.
                if (!"".equals(currentUrl)) {
                    IntentLauncher.openUrlResource(getContext(), currentUrl, 2);
                }
                dialog.dismiss();
                autoCloseEnabled = false;
                dismiss();
            }
        });
        optionsDialog = options.show();
    }

    private void notifyHost() {
        // Does nothing without a host; the second argument is always 200.
        if (host != null)
            host.onDialogEventResult(pageReady ? 10 : 11, 200);
    }

    /**
     * Posts twice, first to the handler, which checks visible, then to the overlay's queue, which
     * sets the visibility. After a stop, a queued change is dropped.
     */
    private void setOverlayVisible(final boolean show) {

        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!visible)
                        return;
                    if (overlay != null) {
                        overlay.post(new Runnable() {
                            @Override
                            public void run() {
                                overlay.setVisibility(show ? View.VISIBLE : View.GONE);
                            }
                        });
                    }
                }
            });
        }
        // Unless skipped once, every call injects a viewport meta tag with initial scale 0.75, a
        // zoom range of 0.75 to 1.5 and user scaling off. This happens on page start, finish,
        // prompt and load stop.
        if (!skipViewportMeta) {
            if (webView != null) {
                webView.loadUrl("javascript:var meta = document.createElement(\"meta\");meta.setAttribute(\"name\",\"viewport\");meta.setAttribute(\"content\",\"initial-scale=0.75, width=device-width, user-scalable=no, minimum-scale=0.75, maximum-scale=1.5\"); document.head.appendChild(meta);");
            }
        } else
            skipViewportMeta = false;
    }

    /**
     * Clears optionsEnabled before Dialog.cancel(), which calls dismiss(), so finishDialog then
     * runs without notifying the host.
     */
    @Override
    public void cancel() {
        optionsEnabled = false;
        super.cancel();
    }

    @Override
    public void dismiss() {
        // finishDialog runs before the window is removed, so the host is told first.
        finishDialog();
        super.dismiss();
    }

    /**
     * Web history is consumed before the dialog closes. Example: with no history, visible is
     * cleared and the host is notified once here. The cancelable super call then reaches cancel(),
     * which clears optionsEnabled, so dismiss() does not notify the host a second time.
     */
    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            DebugLog.getInstance().logDebug("MTAD", "onBackPressed --- Can Go Back");
            webView.goBack();
        } else {
            DebugLog.getInstance().logDebug("MTAD", "onBackPressed --- default event after showing options:" + optionsEnabled);
            visible = false;
            if (optionsEnabled)
                notifyHost();
            super.onBackPressed();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops queued overlay and progress updates from changing views after the dialog is
        // hidden.
        this.visible = false;
    }

    @Override
    public void show() {
        // The dialog is shown before loading starts; visible is set only after loadUrl returns.
        super.show();
        if (webView != null) {
            loadUrl(webView, url);
        }
        visible = true;
        if (host != null)
            host.showDialogProgressUI(201);
    }
}
