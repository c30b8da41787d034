/*
 * Shows a web page inside the survey flow: onActivityCreated loads the URL from the "URL" argument
 * into a WebView built in onCreateView. The chrome client feeds each load report into
 * updateProgress. That method records the report and posts a UI update to a Handler, which fills a
 * 0-100 progress bar and keeps the web view invisible until loading reaches 100. A paused flag,
 * set in onPause and onStop and cleared in onResume, drops updates while the screen is in the
 * background, and onResume replays the last report. Back-type buttons ask the host for module 4.
 */
package app.survey.fragment;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ColorRes;
import app.StringIds;
import app.UIElementIds;
import app.ViewIds;
import app.core.util.DebugLog;
import app.core.util.ResourceHelper;
import app.webview.WebViewUtils;
import app.web.session.LoggingChromeClient;
import app.core.ext.DrawableUtils;
import app.ui.layout.ViewFactory;

public class PreviewUrlFragment extends BaseSurveyFragment implements View.OnClickListener {

  /**
   * True between onPause or onStop and the next onResume. It is checked both before posting and
   * again inside the posted task.
   */
  private boolean  paused    = false ;
  /**
   * Most recent progress reported by the page, or -1 before any report; applied again on resume.
   */
  private int      lastProgress = -1 ;
  /**
   * A no-argument Handler is bound to the Looper of the thread that creates the fragment, and the
   * posted progress updates run on that thread.
   */
  private Handler     handler = new Handler() ;

/***************************************************
 *   updateProgress()
 *      updates the progress bar and the web view visibility as the link is loading
 *       - posted to the handler
 ***************************************************/
   private void updateProgress(final int progress) {
    // Stored before the paused check, so a report that arrives while paused is not lost: onResume
    // replays it.
    lastProgress = progress ;
    if (paused) return ;
    if (handler != null) {
      handler.post(new Runnable() {
        @Override public void run() {
          // Checked again because the screen can be paused, or the fragment detached, between
          // posting and running.
          if (paused) return ;
          if (getActivity() == null) return ;

          if (getView() != null  &&  getView().findViewById(UIElementIds.PREVIEW_WEB_VIEW_ID) != null) {
            WebView webview  = (WebView)getView().findViewById(UIElementIds.PREVIEW_WEB_VIEW_ID) ;
            // Example: a report of 60 hides a visible web view and shows the bar at 60. A later
            // report of 100 shows the web view, sets the bar to 100 and hides it. INVISIBLE keeps
            // the layout space, so the page does not shift when it appears.
            if (progress >= 100  &&  webview.getVisibility() != View.VISIBLE)
              webview.setVisibility(View.VISIBLE) ;
            else if (progress < 100 && webview.getVisibility()==View.VISIBLE)
              webview.setVisibility(View.INVISIBLE) ;
          }

          if (getView() != null  &&  getView().findViewById(UIElementIds.WEB_PROGRESS_BAR_ID) != null) {
            ProgressBar progressBar  = (ProgressBar)getView().findViewById(UIElementIds.WEB_PROGRESS_BAR_ID) ;
            if (progress >= 100) {
              progressBar.setProgress(100);
              progressBar.setVisibility(View.INVISIBLE) ;
            }
            else {
              progressBar.setProgress(progress);
              if (progressBar.getVisibility()!=View.VISIBLE)
                progressBar.setVisibility(View.VISIBLE) ;
            }
          }
        }
      }) ;
    }
  }


  /**********************************************************************************
   *  the paused flag stops progress updates while this screen is in the background
   **********************************************************************************/
  @Override
  public void onPause() {
    super.onPause();
    paused = true ;
  }

  @Override
  public void onResume() {
    super.onResume();
    paused = false;
    // -1 means no report has arrived yet, so nothing is replayed before the first load progress.
    if (lastProgress >= 0)
      updateProgress(lastProgress);
  }

  @Override
  public void onHardwareBackPressed() {
    super.onHardwareBackPressed();
    hideKeyboard();
    // Module code 4 is what this screen hands the host on leaving.
    if (host != null)
      host.navigateToModule(PreviewUrlFragment.class.getName(), 4);
  }

  @Override
  public void onStop() {
    super.onStop();
    paused = true ;
  }

  /***************************************************
   *   onActivityCreated
   *      loads the url passed in the arguments into the webview
   ****************************************************/
  @Override
  public void onActivityCreated(Bundle savedInstanceState){
    // Runs after onCreateView, so the WebView with PREVIEW_WEB_VIEW_ID is already in the view tree
    // when the URL is loaded.
    super.onActivityCreated(savedInstanceState);

    String webUrl = "" ;
    if ( getArguments() != null)
      webUrl = getArguments().getString("URL", "") ;
    DebugLog.getInstance().logDebug("SPrwUrl_FG", "onCreate - " + (webUrl != null ? webUrl : "")) ;

    if (getView() != null  &&  getView().findViewById(UIElementIds.PREVIEW_WEB_VIEW_ID) != null) {
      WebView webview  = (WebView)getView().findViewById(UIElementIds.PREVIEW_WEB_VIEW_ID) ;
      webview.loadUrl(webUrl) ;
    }
  }

/*********************************************************************************
 *********************************************************************************/

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    int bottom = 0 ;
    if (getArguments() != null)
      bottom = getArguments().getInt("VIEW_HEIGHT") ;

    ////////////////////////
    // header - title
    RelativeLayout.LayoutParams header_center_LP = new RelativeLayout.LayoutParams(
      ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) ;
    header_center_LP.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE );
    header_center_LP.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE );

    TextView header = new TextView(getActivity());
    header.setGravity(Gravity.CENTER);
    header.setId(UIElementIds.HEADER_SMALL_TXT_ID);
    header.setLayoutParams(header_center_LP);
    header.setText(ResourceHelper.getSafeString(getActivity(), StringIds.PREVIEW_URL_TITLE));
    header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
    header.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD) );

    RelativeLayout header_bar_layout = ViewFactory.createRowLayout(
                getActivity(), UIElementIds.HEADER_LAYOUT_ID, DrawableUtils.getColorSafe(getActivity(), ColorRes.BACKGROUND_COLOR), bottom, View.NO_ID);
    header_bar_layout.addView( header );
    header_bar_layout.addView( ViewFactory.createAccessibleButton(getActivity(), ResourceHelper.getSafeString(getActivity(), StringIds.PREVIEW_URL_BUTTON), this) );


    //////////////////////////
    // progress bar
    RelativeLayout.LayoutParams progress_LP = new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    progress_LP.addRule(RelativeLayout.BELOW, UIElementIds.DIVIDER_LINE_ID);

    ProgressBar progress_bar = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyleHorizontal);
    progress_bar.setId(UIElementIds.WEB_PROGRESS_BAR_ID);
    progress_bar.setLayoutParams(progress_LP);
    // Starts empty and hidden; the first report below 100 makes it visible.
    progress_bar.setMax(100) ;
    progress_bar.setProgress(0) ;
    progress_bar.setVisibility(View.INVISIBLE) ;

    /////////////////////////
    // web view
    RelativeLayout.LayoutParams detail_layout_LP = new RelativeLayout.LayoutParams(
           ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    // The web view fills the space between the progress bar and the bottom bar; its MATCH_PARENT
    // height is bounded by these two rules.
    detail_layout_LP.addRule(RelativeLayout.BELOW, UIElementIds.WEB_PROGRESS_BAR_ID);
    detail_layout_LP.addRule(RelativeLayout.ABOVE, ViewIds.bottomBarId);

    WebView webview = new WebView(getActivity());
    webview.setId(UIElementIds.PREVIEW_WEB_VIEW_ID);

    //  set listeners to capture progress of the website as it loads
    webview.setWebChromeClient(new LoggingChromeClient() {
      @Override
      public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Every progress report goes through updateProgress, which handles the paused state and
        // posts to the handler.
        updateProgress(newProgress);
      }
    });

    // Setting any WebViewClient makes the WebView load followed links itself instead of handing
    // them to another app. Both overrides only call through.
    webview.setWebViewClient(new WebViewClient() {

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
      }
      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
      }
    });

    WebViewUtils.enableJavaScript(webview);

    // allows local storage inside WebView
    webview.getSettings().setDomStorageEnabled(true);

    webview.setLayoutParams(detail_layout_LP);
    DrawableUtils.setLayerTypeSafe(webview, 2);

    //////////////////////////
    RelativeLayout clickableLayout = ViewFactory.createColoredLayout(
             getActivity(), DrawableUtils.getColorSafe(getActivity(), ColorRes.BACKGROUND_COLOR), this, "SosaPreviewUrlFG") ;
    clickableLayout.addView( header_bar_layout );
    clickableLayout.addView( createInfoLink(PreviewUrlFragment.class.getName()) );
    clickableLayout.addView( ViewFactory.createDividerLine(getActivity(), UIElementIds.DIVIDER_LINE_ID, UIElementIds.HEADER_LAYOUT_ID) );
    clickableLayout.addView( progress_bar ) ;
    clickableLayout.addView( webview ) ;

    return clickableLayout;
  }

  /***********************************
   *    onClick
   ***********************************/
   @Override
  public void onClick(View v) {
    if (v == null)  return ;

    // Only back-type ids are handled; this screen's header offers no confirm action.
    if (v.getId() == UIElementIds.BACK_BUTTON_IMG_ID  ||  v.getId() == UIElementIds.FORWARD_BUTTON_ID
            ||  v.getId() == UIElementIds.TRAILING_TXT_ID)  {
      onHardwareBackPressed();
    }

  }


}
