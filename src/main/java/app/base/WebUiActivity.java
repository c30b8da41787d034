/*
 * Builds a full-screen web page screen in one RelativeLayout, linked by view ids: a title bar with
 * back, title and help controls, a divider, a hidden horizontal progress bar, a transparent layer,
 * a WebView, a faint debug label and an optional veil. Subclasses call createLayout for the root
 * view and applyWebSettings to tune the WebView, and supply processBackPressEvent and
 * handleHelpLinkAction for the back and help clicks. The dialog fields are shared state.
 * onTaskStart and onTaskEnd show and drop the loading dialog, showDiagnostics steps through ten
 * diagnostic actions on each long press of the debug label, and cleanupDialog dismisses dialogs by
 * numeric code from onPause and onStop. Results that arrive through onResult go to a TaskRunner on
 * a new thread.
 */
package app.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.core.util.AppSettings;
import app.core.util.DebugLog;
import app.core.util.DeviceHelper;
import app.core.util.DeviceInfoUtils;
import app.core.util.MemoryUtils;
import app.core.util.ResourceHelper;
import app.core.ext.DrawableUtils;
import app.layout.state.LayoutBounds;
import app.layout.state.ScaleProperties;
import app.menu.ResultCallback;
import app.ui.dialog.MessageBuilder;
import app.ui.dialog2.DataPickerDialog;
import app.ui.dialog2.LoadingDialog;
import app.ui.dialog2.PageSourceDialog;
import app.ui.dialog2.RegistrationHelpDialog2;
import app.ui.layout.ViewFactory;
import app.ui.widgets.InputTypeWebView;
import app.core.task.TaskRequest;
import app.core.task.TaskRunner;
import app.web.session.ModuleConfig;
import app.webview.WebViewHelper;
import app.webview.WebViewUtils;
import app.ColorRes;
import app.DrawableIds;
import app.StringIds;
import app.ViewIds;

/**
 * Base activity for web pages: it owns the WebView and dialogs built here, and relies on
 * subclasses for the back and help actions.
 */
public class WebUiActivity
  extends  TrackedActivity
  implements ResultCallback    {

  protected PageSourceDialog pageSourceDialog;

  /**
   * Read only inside createLayout, so it must be set before that call to add the window
   * hardware-acceleration flag.
   */
  protected boolean hwAccelerated = false;

  /**
   * Starts at 0, so the first long press shows code 1; showDiagnostics moves it through 1..9 and
   * then back to 0.
   */
  protected int diagnosticCode = 0;

  protected LayoutBounds viewBounds = null;

  protected ScaleProperties scaleProperties = null;

  /**
   * Created lazily by onTaskStart and set back to null by cleanupDialog(0), so a new instance is
   * built for the next task.
   */
  protected LoadingDialog progressDialog = null;

  protected AlertDialog diagnosticDialog = null;

  protected AlertDialog helpDialog = null;

  protected AlertDialog errorDialog = null;

  /**
   * Dismissed and cleared by cleanupDialog(2), which both onPause (when finishing) and onStop
   * call.
   */
  protected DataPickerDialog dialog = null;

  protected RegistrationHelpDialog2 webHelpDialog = null;

  /**
   * Null until createLayout runs; onPause and the diagnostic actions check or pass it as it
   * stands.
   */
  protected InputTypeWebView webView = null;

  /**
   * Exists only when config enables the veil at layout time, which is why every use checks it for
   * null.
   */
  protected LinearLayout uiVeil = null;

  /**
   * Full-size transparent layer with no position rules; it is added before the WebView, so it is
   * drawn underneath it.
   */
  protected RelativeLayout dimensionView = null;

  /**
   * createLayout builds a default instance if a subclass has not set one, and onCreateOptionsMenu
   * and showUiVeil read it.
   */
  protected ModuleConfig config = null;


  /**
   * The flags are read by position: [0] wide viewport, [1] no cache, [2] hardware layer, [3] DOM
   * storage, and a missing entry counts as false. For example {true, false} turns wide viewport
   * on, leaves the cache mode alone, picks a software layer and turns DOM storage off; form data
   * saving is always turned off.
   */
  protected void applyWebSettings(InputTypeWebView pWebView, boolean[] settings) {
    // With a null array nothing is changed at all, not even the layer type or form data saving.
    if (settings == null)
      return;

    //wideViewPort
    pWebView.getSettings().setUseWideViewPort(settings.length >= 1 && settings[0]);

    //cache
    if (settings.length >= 2 && settings[1]) {
      // A false or missing flag leaves the current cache mode as it was rather than resetting it.
      pWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    //hwAcceleration
    DrawableUtils.setLayerTypeSafe(pWebView, (settings.length < 3 || !settings[2])
      ? View.LAYER_TYPE_SOFTWARE
      : View.LAYER_TYPE_HARDWARE);

    //domStorage
    pWebView.getSettings().setDomStorageEnabled(settings.length >= 4 && settings[3]);

    //saveFormData
    pWebView.getSettings().setSaveFormData(false);
  }

  /**
   * Returns the root view without attaching it, so the caller must set it as content; enable
   * controls whether the help label is shown and clickable.
   */
  protected View createLayout(boolean enable, String title, String subTitle, String webTitle) {

    // Builds a default config when none was set, because the veil branch further down reads it.
    if (null == config)
      config = new ModuleConfig();

    // VALUES - INTENT
    int titleHeight = -1;

    if (null != getIntent()) {
      // A missing extra gives -1, and any value of 0 or less later falls back to wrap-content
      // height.
      titleHeight = getIntent().getIntExtra("TITLE_VIEW_HEIGHT", -1);
    }

    // VALUES - META
    int iColor = DrawableUtils.getThemeColor(this);

    // Zoom is off unless the launching intent carries a true bZoom extra.
    boolean bZoom = null != getIntent() && getIntent().getBooleanExtra("bZoom", false);

    // Main LL
    RelativeLayout llMain = new RelativeLayout(this);
    llMain.setId(ViewIds.webUiRoot);
    llMain.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    llMain.setBackgroundColor(DrawableUtils.getColorSafe(this, ColorRes.pageBackground));

    // Title LL
    String finalTitle;
    // A blank or whitespace-only web title, such as "  ", falls back to the localized help label.
    if (webTitle != null && !"".equals(webTitle.trim())) {
      finalTitle = webTitle;
    } else {
      finalTitle = ResourceHelper.getSafeString(this, StringIds.helpLabel);
    }

    // Setup TV 1 - Help
    RelativeLayout.LayoutParams tv1Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    // Margins and paddings go through the app-wide scale so that they grow with the configured
    // scale factor.
    tv1Params.rightMargin = DrawableUtils.scaleDimension(2, AppSettings.getInstance().getScale());
    tv1Params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
    tv1Params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    TextView help = new TextView(this);
    help.setId(ViewIds.titleHelp);
    help.setLayoutParams(tv1Params);
    // The click handler is attached only when enabled, because the base handleHelpLinkAction throws a
    // NullPointerException unless a subclass overrides it.
    if (enable) {
      help.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          handleHelpLinkAction();
        }
      });
    }

    // v is the top and bottom padding (12) and h the left and right padding (5), both scaled;
    // setPadding takes left, top, right, bottom.
    int v = DrawableUtils.scaleDimension(12, AppSettings.getInstance().getScale());
    int h = DrawableUtils.scaleDimension(5, AppSettings.getInstance().getScale());
    help.setPadding(h, v, h, v);
    help.setText(finalTitle);
    help.setTextColor(iColor);
    help.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

    // INVISIBLE instead of GONE keeps the help label's width, so the title still has an anchor for
    // its left-of rule.
    if (!enable) {
      help.setVisibility(View.INVISIBLE);
    }

    // Setup IV - Back
    RelativeLayout.LayoutParams ivBackParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    ivBackParams.leftMargin = DrawableUtils.scaleDimension(10, AppSettings.getInstance().getScale());
    ivBackParams.addRule(RelativeLayout.CENTER_VERTICAL);
    ivBackParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    // The back icon is tinted with the theme color, like the three title texts.
    ImageView ivBack = ViewFactory.createIconView(this,
      ViewIds.titleBackIcon,
      DrawableIds.backIcon,
      DrawableUtils.getThemeColor(this),
      ResourceHelper.getSafeString(this, StringIds.backIconDescription),
      ivBackParams,
      0
      );
    DrawableUtils.setPaddingDp(ivBack, 5, AppSettings.getInstance().getScale());

    // Setup TV - Back
    String finalSubTitle;
    // A null subtitle becomes empty text, but the view still takes a place in the row and still
    // handles the back click.
    if (subTitle == null) {
      finalSubTitle = "";
    } else {
      finalSubTitle = subTitle;
    }
    RelativeLayout.LayoutParams tv3Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    tv3Params.addRule(RelativeLayout.CENTER_VERTICAL);
    // Placed right of the back icon by id, so the icon must keep the titleBackIcon id.
    tv3Params.addRule(RelativeLayout.RIGHT_OF, ViewIds.titleBackIcon);
    TextView previous = new TextView(this);
    v = DrawableUtils.scaleDimension(12, AppSettings.getInstance().getScale());
    h = DrawableUtils.scaleDimension(5, AppSettings.getInstance().getScale());
    previous.setPadding(h, v, h, v);
    previous.setContentDescription(ResourceHelper.getSafeString(this, StringIds.backDescription));
    previous.setGravity(Gravity.START);
    previous.setId(ViewIds.titleBackText);
    previous.setLayoutParams(tv3Params);
    // Taps on the subtitle go to processBackPressEvent, which subclasses are expected to provide.
    previous.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        processBackPressEvent();
      }
    });
    previous.setText(finalSubTitle);
    previous.setTextColor(iColor);
    previous.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

    // Setup TV 2 - Title
    String finalTitle2;
    // The "Page Title" default is used only as the content description; the shown text is empty
    // when title is null.
    if (title == null) {
      finalTitle2 = "Page Title";
    } else {
      finalTitle2 = title;
    }
    RelativeLayout.LayoutParams tv2Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    // The title fills the space between the back text and the help label, and this depends on both
    // ids staying in the title bar.
    tv2Params.addRule(RelativeLayout.RIGHT_OF, ViewIds.titleBackText);
    tv2Params.addRule(RelativeLayout.LEFT_OF, ViewIds.titleHelp);
    tv2Params.addRule(RelativeLayout.CENTER_VERTICAL);
    TextView tv2 = new TextView(this);
    tv2.setContentDescription(finalTitle2);
    tv2.setEllipsize(TextUtils.TruncateAt.END);
    tv2.setGravity(Gravity.CENTER_HORIZONTAL);
    // One line with an end ellipsis, so a long title is cut off with "…" and does not wrap.
    tv2.setLines(1);
    tv2.setLayoutParams(tv2Params);
    tv2.setText(title != null ? title : "");
    tv2.setTextColor(iColor);
    tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

    // spacer

    DrawableUtils.scaleDimension(1, AppSettings.getInstance().getScale());

    // Assemble Title
    if (titleHeight <= 0)
      titleHeight = RelativeLayout.LayoutParams.WRAP_CONTENT;
    RelativeLayout llTitle = new RelativeLayout(this);
    // The height comes from the intent extra in pixels, or wraps its content when the extra was
    // missing or not positive.
    llTitle.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, titleHeight));
    llTitle.setId(ViewIds.titleBar);
    llTitle.setBackgroundColor(DrawableUtils.getColorSafe(this, ColorRes.pageBackground));
    llTitle.addView(help);
    llTitle.addView(ivBack);
    llTitle.addView(previous);
    llTitle.addView(tv2);
    llMain.addView(llTitle);

    // Line
    RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 2);
    // A 2-pixel divider placed under the title bar; the height is raw pixels and is not scaled.
    lineParams.addRule(RelativeLayout.BELOW, ViewIds.titleBar);

    RelativeLayout lineView = new RelativeLayout(this);
    lineView.setId(ViewIds.titleDivider);
    lineView.setBackgroundColor(DrawableUtils.getColorSafe(this, ColorRes.titleDivider));
    lineView.setLayoutParams(lineParams);
    llMain.addView(lineView);

    RelativeLayout.LayoutParams progressLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    progressLp.addRule(RelativeLayout.BELOW, ViewIds.titleDivider);
    // A horizontal bar with a 0–100 range, so progress is a percentage. While it is GONE it takes
    // no height, so the WebView sits directly under the divider.
    ProgressBar progress = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
    progress.setId(ViewIds.pageProgress);
    progress.setLayoutParams(progressLp);
    progress.setMax(100);
    progress.setProgress(0);
    progress.setVisibility(View.GONE);
    llMain.addView(progress);

    // dimensions view

    dimensionView = new RelativeLayout(this);
    dimensionView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    dimensionView.setBackgroundColor(Color.TRANSPARENT);
    // The content description works as a label for this layer; it is not shown on screen.
    dimensionView.setContentDescription("llViewDimens");
    llMain.addView(dimensionView);

    // WebView
    RelativeLayout.LayoutParams webViewLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    webViewLp.addRule(RelativeLayout.BELOW, ViewIds.pageProgress);
    webView = new InputTypeWebView(this);
    // An initial scale of 0 leaves the zoom level to the WebView's own default.
    webView.setInitialScale(0);
    webView.setLayoutParams(webViewLp);
    webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
    WebViewUtils.enableJavaScript(webView);

    // Zoom is pinch-only: support is turned on but the on-screen zoom buttons stay hidden.
    if (bZoom) {
      webView.getSettings().setSupportZoom(true);
      webView.getSettings().setDisplayZoomControls(false);
    }

    // The WebView starts INVISIBLE, which keeps its layout space while it is hidden.
    webView.setVisibility(View.INVISIBLE);
    llMain.addView(webView);

    //debug view

    RelativeLayout.LayoutParams lpDebuglayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    lpDebuglayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
    lpDebuglayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
    TextView tvDebug = new TextView(this);
    tvDebug.setId(ViewIds.debugLabel);
    tvDebug.setLayoutParams(lpDebuglayout);
    // Black text at low alpha (0x33), so the debug label is barely visible in the bottom-right
    // corner.
    tvDebug.setTextColor(0x33000000);
    // A tap shows the version and WebView toast through showDebugInfo.
    tvDebug.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showDebugInfo();
      }
    });
    tvDebug.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        showDiagnostics();

        // Returning false leaves the long press unconsumed, so the click listener also runs when
        // the finger lifts.
        return false;
      }
    });
    tvDebug.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
    tvDebug.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
    llMain.addView(tvDebug);

    // UI veil
    if (config.isUiVeilEnabled()) {
      RelativeLayout.LayoutParams coverLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
      coverLp.addRule(RelativeLayout.CENTER_VERTICAL);
      // The veil is added last, so when it is visible it covers the title bar and the WebView.
      uiVeil = new LinearLayout(this);
      uiVeil.setId(ViewIds.uiVeil);
      uiVeil.setOrientation(LinearLayout.VERTICAL);
      uiVeil.setGravity(Gravity.CENTER);
      uiVeil.setLayoutParams(coverLp);
      // The click listener makes the veil consume taps, so they do not reach the views below while
      // it is shown.
      uiVeil.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          DebugLog.getInstance().logDebug("WUA", "onClick --- cover");
        }
      });

      LinearLayout coverInner = new LinearLayout(this);
      coverInner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
      coverInner.setOrientation(LinearLayout.VERTICAL);
      DrawableUtils.setPaddingDp(coverInner, 1, AppSettings.getInstance().getScale());
      // The inner box gets a colored background only when config asks for it; otherwise only its
      // 1dp padding remains.
      if (config.isVeilBackgroundEnabled()) {
        coverInner.setBackgroundColor(DrawableUtils.getColorSafe(this, ColorRes.veilBackground));
      }

      uiVeil.addView(coverInner);
      // Hidden until showUiVeil makes it visible.
      uiVeil.setVisibility(View.GONE);
      llMain.addView(uiVeil);
    }

    // Matches the window background to the page color so that no other color shows around the root
    // while it slides in.
    if (this.getWindow() != null) {
      getWindow().setBackgroundDrawable(new ColorDrawable(DrawableUtils.getColorSafe(this, ColorRes.pageBackground)));
    }

    // add transition
    llMain.startAnimation(DrawableUtils.createSlideFromRight(this,
      DeviceHelper.getDisplayMetrics(this),
      new int[]{225, -1, 0}
      ));

    // The window flag is set only if a subclass turned hwAccelerated on before this call.
    if (null != this.getWindow() && this.hwAccelerated) {

      DebugLog.getInstance().logDebug("WUA", "onCreate -- HW acceleration");
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
        );
    }

    return llMain;
  }

  /**
   * Builds "<version> <build>" followed by the WebView description, logs it and shows it as a long
   * toast.
   */
  protected void showDebugInfo() {
    StringBuilder sb = new StringBuilder();

    String[] appVer = DeviceInfoUtils.getAppVersionInfo(this);
    // If the array has fewer than two entries, or an entry is null, "5.0+" and "0" are used
    // instead, for example "5.0+ 0".
    sb.append(appVer.length >= 2 && appVer[0] != null ? appVer[0] : "5.0+").append(" ").append(appVer.length >= 2 && appVer[1] != null ? appVer[1] : "0");
    sb.append(new WebViewHelper().describeView(webView));

    DebugLog.getInstance().logIfWm("WebUiActivity",
      "handleLabelClick --- debug string" + sb.toString());
    // A toast is skipped while the activity is finishing.
    if (!isFinishing())
      Toast.makeText(this, sb.toString(), Toast.LENGTH_LONG).show();
  }



  protected void handleHelpLinkAction() {
    // subclasses override this
    throw null;
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Hides the action bar only when a config exists and disables it; with a null config the bar
    // stays as it is.
    if (null != config
      && !config.isActionBarEnabled()
      && null != getActionBar()) {
      getActionBar().hide();

    }
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onResult(boolean success, final String msg) {
    // Wraps the message and success flag in a request and runs it on a new thread, off the UI
    // thread, with the application context, which outlives this activity.
    TaskRequest taskRequest = new TaskRequest(msg, success);

    new Thread(new Runnable() {
      @Override
      public void run() {
        new TaskRunner(getApplicationContext(), taskRequest).execute();
      }
    }).start();
  }

  @Override
  protected void onPause() {
    // Cleanup here runs only when the activity is finishing, not on every pause.
    super.onPause();

    // release resources when finishing
    if (isFinishing()) {
      // Dialogs 2, 1 and 0 are dropped before the WebView data is cleared; cleanupDialog ignores
      // dialogs that are already null.
      cleanupDialog(2);
      cleanupDialog(1);
      cleanupDialog(0);

      if (null != webView) {
        WebViewUtils.clearWebViewData(webView);
      }
    }
  }


  protected void processBackPressEvent() {
    // subclasses override this
    throw null;
  }

  @Override
  protected void onStop() {
    // The same three dialogs are dismissed on every stop, before super.onStop, so none is left
    // attached to a hidden window.
    cleanupDialog(2);
    cleanupDialog(1);
    cleanupDialog(0);

    super.onStop();
  }

  protected void showDiagnostics() {

    // Any earlier diagnostic dialog is dismissed first, so at most one is open at a time.
    cleanupDialog(1);

    if (isFinishing()) {
      return;
    }

    // Each long press moves the code one step: 0→1 … 8→9, then 9→0. A value above 9 set elsewhere
    // resets to 0; a negative one only increases by one and falls to the default case.
    if (diagnosticCode >= 9) {
      diagnosticCode = 0;
    } else {
      ++diagnosticCode;
    }

    AlertDialog.Builder ab = null;
    String strDialogMsg;
    String strButtonLabel;
    DialogInterface.OnClickListener btnLstnr;

    ab = new MessageBuilder(this, -1, "Diagnostics", false);

    /*
     * 0 - Catch-all
     * 1 - display doc data
     * 2 - display mem info
     * 3 - display SID info
     * 4 - is network connected
     * 5 - get network info
     * 6 - display html
     * 7 - append pLang url param
     * 8 - check window.navigator
     * 9 - check visibility
     */
    switch (diagnosticCode) {

      // Every case builds the dialog's message and one confirm button whose listener runs the
      // chosen action and then dismisses the dialog.
      case 0: {
        strDialogMsg = "Diagnostic Code:" + diagnosticCode + ", logging to console.";
        strButtonLabel = ResourceHelper.getSafeString(this, StringIds.diagnosticsConfirm);
        btnLstnr = new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            new WebViewHelper().loadUrlForMode(webView, 0);

            dialog.dismiss();
          }
        };
        break;
      }
      case 1: {
        strDialogMsg = "Diagnostic Code:" + diagnosticCode + ", displaying document data in system toast.";
        strButtonLabel = ResourceHelper.getSafeString(this, StringIds.diagnosticsConfirm);
        btnLstnr = new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            new WebViewHelper().loadUrlForMode(webView, 1);

            dialog.dismiss();
          }
        };
        break;
      }
      case 2: {
        strDialogMsg = "Diagnostic Code:" + diagnosticCode + ", displaying memory data in system toast.";
        strButtonLabel = ResourceHelper.getSafeString(this, StringIds.diagnosticsConfirm);
        btnLstnr = new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            if (!isFinishing())
              Toast.makeText(WebUiActivity.this,
                MemoryUtils.getRuntimeMemoryInfo(),
                Toast.LENGTH_LONG
                ).show();
            dialog.dismiss();
          }
        };
        break;
      }
      case 3: {
        strDialogMsg = "Diagnostic Code:" + diagnosticCode + ", displaying VOSAPI data in system toast.";
        strButtonLabel = ResourceHelper.getSafeString(this, StringIds.diagnosticsConfirm);
        btnLstnr = new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {

            // The session id is read when the button is pressed, not when the dialog opens, and
            // "NO_SID" is shown when it is null.
            String sid = ResourceHelper.SessionPrefs.getUserInfo(WebUiActivity.this).getSid();

            if (!isFinishing())
              Toast.makeText(WebUiActivity.this,
                (null != sid) ? ("VOSAPI SID:" + sid) : "NO_SID",
                Toast.LENGTH_LONG
                ).show();

            dialog.dismiss();
          }
        };

        break;
      }
      case 4: {
        strDialogMsg = "Diagnostic Code:" + diagnosticCode + ", getting network availability.";
        strButtonLabel = ResourceHelper.getSafeString(this, StringIds.diagnosticsConfirm);
        btnLstnr = new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            if (!isFinishing())
              Toast.makeText(WebUiActivity.this,
                "Is the network available: " + DeviceHelper.isNetworkConnected(WebUiActivity.this),
                Toast.LENGTH_LONG
                ).show();

            dialog.dismiss();
          }
        };
        break;
      }
      case 5: {
        strDialogMsg = "Diagnostic Code:" + diagnosticCode + ", getting active network information.";
        strButtonLabel = ResourceHelper.getSafeString(this, StringIds.diagnosticsConfirm);
        btnLstnr = new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            if (!isFinishing())
              Toast.makeText(WebUiActivity.this,
                "Active network information: " + DeviceHelper.getNetworkInfoString(WebUiActivity.this),
                Toast.LENGTH_LONG
                ).show();

            dialog.dismiss();
          }
        };
        break;
      }
      case 6: {
        strDialogMsg = "Diagnostic Code:" + diagnosticCode + ", displaying HTML document data in help view.";
        strButtonLabel = ResourceHelper.getSafeString(this, StringIds.diagnosticsConfirm);
        btnLstnr = new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            new WebViewHelper().loadUrlForMode(webView, 2);

            dialog.dismiss();
          }
        };


        break;
      }
      case 7: {
        strDialogMsg = "Diagnostic Code:" + diagnosticCode + ", attempting to append pLang param if needed.";
        strButtonLabel = ResourceHelper.getSafeString(this, StringIds.diagnosticsConfirm);
        btnLstnr = new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            new WebViewHelper().loadUrlForMode(webView, 4);

            dialog.dismiss();
          }
        };
        break;
      }
      case 8: {
        strDialogMsg = "Diagnostic Code:" + diagnosticCode + ", checking window navigator.";
        strButtonLabel = ResourceHelper.getSafeString(this, StringIds.diagnosticsConfirm);
        btnLstnr = new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            new WebViewHelper().loadUrlForMode(webView, 5);

            dialog.dismiss();
          }
        };
        break;
      }
      case 9: {
        strDialogMsg = "Diagnostic Code:" + diagnosticCode + ", check visibility of components.";
        strButtonLabel = ResourceHelper.getSafeString(this, StringIds.diagnosticsConfirm);
        btnLstnr = new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            // Shows the visibility codes of the WebView and veil, or "null" when a view was never
            // created.
            if (!isFinishing()) {
              Toast.makeText(WebUiActivity.this,
                "mWebView:" + ((null != webView) ? webView.getVisibility() : "null")
                  + ", uiVeil:" + ((null != uiVeil) ? uiVeil.getVisibility() : "null")
                  + ", progressDialog:" + ((null != progressDialog) ? ((progressDialog.isShowing()) ? progressDialog.isShowing() : "null or not showing") : "null or not showing"),
                Toast.LENGTH_SHORT
                ).show();
            }
            dialog.dismiss();
          }
        };
        break;
      }
      // Reached only when diagnosticCode is negative; it does the same as case 0.
      default: {
        strDialogMsg = "Diagnostic Code:" + diagnosticCode + ", logging to console.";
        strButtonLabel = ResourceHelper.getSafeString(this, StringIds.diagnosticsConfirm);
        btnLstnr = new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            new WebViewHelper().loadUrlForMode(webView, 0);

            dialog.dismiss();
          }
        };
      }
    }
    ab.setMessage(strDialogMsg);
    ab.setPositiveButton(strButtonLabel, btnLstnr);
    // The shown dialog is stored so that cleanupDialog(1) can dismiss it later.
    diagnosticDialog = ab.show();
  }

  protected void hideUiVeil(int delay) {
    DebugLog.getInstance().logIfWm("WUA", "hideUiVeil --- START");
    // Does nothing unless the veil exists and is VISIBLE at call time.
    if (null != uiVeil && uiVeil.getVisibility() == View.VISIBLE) {
      if (delay > 0) {
        DebugLog.getInstance().logIfWm("WUA", "hideUiVeil --- delay greater than 0");
        // A positive delay is in milliseconds; the runnable checks for null again because the
        // field could be cleared before it runs.
        uiVeil.postDelayed(new Runnable() {

          @Override
          public void run() {
            if (null != uiVeil)
              uiVeil.setVisibility(View.GONE);
          }
        }, delay);
      } else {
        DebugLog.getInstance().logIfWm("WUA", "hideUiVeil --- no delay");
        // With no delay, hiding is still posted to the view's queue, so it happens on the UI
        // thread after pending work.
        uiVeil.post(new Runnable() {

          @Override
          public void run() {
            if (null != uiVeil)
              uiVeil.setVisibility(View.GONE);
          }
        });
      }
      DebugLog.getInstance().logIfWm("WUA", "hideUiVeil --- END");
    }
  }

  protected void onTaskEnd() {
    DebugLog.getInstance().logIfWm("WUA", "onTaskEnd --- START");

    // Dismisses the loading dialog and drops it; the next onTaskStart builds a new one.
    cleanupDialog(0);
  }

  protected void onTaskStart() {

    DebugLog.getInstance().logIfWm("WUA", "onTaskStart --- START");

    // No dialog is shown while finishing, because the window is going away.
    if (isFinishing())
      return;

    // Creates the dialog lazily, and returns early if it is already showing so that nested task
    // starts don't show it twice.
    if (null == progressDialog) {
      progressDialog = new LoadingDialog(this, true, true);
    } else if (progressDialog.isShowing()) {
      return;
    }

    progressDialog.show();
  }

  protected void showUiVeil() {
    // sanity check
    if ((null != config) && config.isUiVeilEnabled()) {
      if (null != uiVeil) {
        // Posting makes the call usable from any thread; the change happens on the UI thread.
        uiVeil.post(new Runnable() {

          @Override
          public void run() {
            uiVeil.setVisibility(View.VISIBLE);
          }
        });
      }
    }
  }

  /**
   * Type codes are 0 progress, 1 diagnostic, 2 dialog, 3 webHelpDialog, 4 pageSourceDialog, 5
   * errorDialog and 6 helpDialog. Unknown codes are ignored. Each dialog is dismissed only if
   * showing, then the reference is dropped, so repeated calls are harmless.
   */
  protected void cleanupDialog(int dialogType) {
    DebugLog.getInstance().logIfWm("WUA", "cleanupDialog --- START");

    // Each case dismisses only a dialog that is showing and then always drops the reference.
    switch (dialogType) {
      case 0: {
        if (progressDialog != null) {
          if (progressDialog.isShowing()) {
            progressDialog.dismiss();
          }
          progressDialog = null;
        }
        break;
      }
      case 1: {
        if (diagnosticDialog != null) {
          if (diagnosticDialog.isShowing()) {
            diagnosticDialog.dismiss();
          }
          diagnosticDialog = null;
        }
        break;
      }
      case 2: {
        if (dialog != null) {
          if (dialog.isShowing()) {
            dialog.dismiss();
          }
          dialog = null;
        }
        break;
      }
      case 3: {
        if (webHelpDialog != null) {
          if (webHelpDialog.isShowing()) {
            webHelpDialog.dismiss();
          }
          webHelpDialog = null;
        }
        break;
      }
      case 4: {
        if (pageSourceDialog != null) {
          if (pageSourceDialog.isShowing()) {
            pageSourceDialog.dismiss();
          }
          pageSourceDialog = null;
        }
        break;
      }
      case 5: {
        if (errorDialog != null) {
          if (errorDialog.isShowing()) {
            errorDialog.dismiss();
          }
          errorDialog = null;
        }

        break;
      }
      case 6: {
        if (helpDialog != null) {
          if (helpDialog.isShowing()) {
            helpDialog.dismiss();
          }
          helpDialog = null;
        }

        break;
      }
      default:
        break;
    }
  }
}
