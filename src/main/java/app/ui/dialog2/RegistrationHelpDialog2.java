/*
 * Shows web pages inside a full-screen, non-cancelable dialog: a theme-colored header with the
 * page title and an X button, an optional bar with back and forward buttons, a horizontal progress
 * bar and a WebView under the header. The constructor fills a WebConfig and builds the whole view
 * tree at once, and show() loads the stored URL. WebConfig is the state shared by the page client,
 * the JavaScript bridge and handlePageFinished, which together hide the page while it loads,
 * inject scripts, show it again after a delay and recolor the navigation buttons. progressBar and
 * active are package-visible for the progress runnables reached through ProgressChromeClient2.
 */
package app.ui.dialog2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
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

import app.ColorRes;
import app.StyleIds;
import app.StringIds;
import app.ViewIds;
import app.core.ext.DrawableUtils;
import app.core.util.AppSettings;
import app.core.util.DebugLog;
import app.core.util.DeviceHelper;
import app.core.util.ResourceHelper;
import app.web.session.SafeWebViewClient;
import app.web.session.UrlBuilder;
import app.web.session.WebConfig;
import app.webview.JsBridgeUtils;
import app.webview.LoggingWebViewClient;
import app.webview.ResultListener;
import app.webview.WebViewCallbacks;
import app.webview.WebViewUtils;

/**
 * This class provides a dialog for showing help pages in a web view.
 */
public class RegistrationHelpDialog2 extends BaseDialog {

	// BEGIN - FIELDS
	Handler handler = new Handler();
	
	/**
	 * Receives the navigation tags from the nav buttons and PDF addresses from the page client.
	 */
	private ResultListener callback = null;

	/**
	 * Set once in createContentView; later text changes come through posted runnables or
	 * setHeaderTitle.
	 */
	private TextView titleView = null;
	/**
	 * The browser view.
	 */
	private WebView webView = null;
	
	/**
	 * Null until createContentView runs; ProgressRunnable and ProgressBarUpdater read it to post
	 * and apply progress.
	 */
	ProgressBar progressBar = null;
	
	/**
	 * Cleared by dismiss and onStop so ProgressBarUpdater stops changing the bar; nothing sets it
	 * back to true.
	 */
	boolean active = true;
	// END - FIELDS

	private WebConfig helpConfig = new WebConfig();

	// BEGIN - CONSTRUCTORS
	private RegistrationHelpDialog2(
			Context context, 
			int style,
			String strHeaderTitle,
			String strUrl,
			boolean supportNav,
			boolean clearHistory,
			boolean isTextLarge,
			boolean showHeader,
			ResultListener callback) {
		super(
			context,
			style
		);
		
		// The config must be complete before createContentView below, because createWebView reads
		// its navigation, text-size and URL settings while building.
		this.helpConfig.setClearHistory(clearHistory);
		this.helpConfig.setUrl(strUrl);
		this.helpConfig.setTextLarge(isTextLarge);
		this.helpConfig.setHeaderTitle(strHeaderTitle);
		this.helpConfig.setSupportNav(supportNav);
		this.helpConfig.setShowHeader(showHeader);
		
		this.callback = callback;
		
		this.setCancelable(false);
		// This has to come before setContentView, since a window takes feature requests only
		// before content is installed.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(
			this.createContentView() 
		);
	}

	public RegistrationHelpDialog2(
			Context context,
			boolean supportNav, 
			ResultListener callback) {
		// Starts with an empty title and URL, no history clearing, normal text and a header;
		// callers set the URL with setHelpUrl so that show() can load it.
		this(
			context, 
			StyleIds.dialog_style,
			"",
			"",
			supportNav,
			false,
			false,
			true,
			callback
		);
	}
	// END - CONSTRUCTORS

	// BEGIN - METHODS
	/**
	 * Returns the button used for navigation
	 * 
	 * @param iType - 0 for back, 1 for forward
	 * @return A TextView to be used by the user
	 */
	private TextView createNavButton(int iType) {
		// Type 0 makes the back button and 1 the forward button; any other value returns a bare
		// view with no id, text or listener, which updateNavColors would not find.
		TextView cNavButton = new TextView(this.getContext());
		cNavButton.setContentDescription(ResourceHelper.getSafeString(this.getContext(), StringIds.nav_button_description));
		// Set the layout parameters for the text view
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT
			);
		
		params.rightMargin = DrawableUtils.scaleDimension(6, AppSettings.getInstance().getDensity());
		cNavButton.setLayoutParams(params);
		cNavButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		cNavButton.setPadding(
				DrawableUtils.scaleDimension(5, AppSettings.getInstance().getDensity()),
				0,
				DrawableUtils.scaleDimension(5, AppSettings.getInstance().getDensity()),
				0
		);

		switch (iType) {
		case 0:
			cNavButton.setId(ViewIds.nav_back);
			cNavButton.setText("<");
			cNavButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Acts only when history allows going back, reporting the tag to the callback
					// before navigating; the forward button below mirrors this.
					if (null != RegistrationHelpDialog2.this.webView && RegistrationHelpDialog2.this.webView.canGoBack()) {
						RegistrationHelpDialog2.this.callback.onResult(
							"|goBackWeb"
						);
						RegistrationHelpDialog2.this.webView.goBack();
					}
				}
			});
			break;
		case 1:
			cNavButton.setId(ViewIds.nav_forward);
			cNavButton.setText(">");
			cNavButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(null != RegistrationHelpDialog2.this.webView && RegistrationHelpDialog2.this.webView.canGoForward()){
						RegistrationHelpDialog2.this.callback.onResult("|goForwardWeb");
						RegistrationHelpDialog2.this.webView.goForward();
					}
				}
			});
			break;
		}
		
		return cNavButton;
	}
	
	/**
	 * Case 0 posts a hide to the web view's queue, case 1 posts a show 2200 ms later, and any
	 * other value only logs.
	 */
	private void adjustWebViewVisibility(int iCase) {
		DebugLog.getInstance().logIfWm("RHD", "adjustWebViewVis --- START");
		switch (iCase) {
			case 0: // Hide
				if (null != this.webView) {
					this.webView.post(new Runnable() {
						@Override
						public void run() {
							RegistrationHelpDialog2.this.webView.setVisibility(View.INVISIBLE);
						}
					});
				}
				break;
			case 1: // Show after a delay
				if (null != this.webView) {
					this.webView.postDelayed(new Runnable() {
						@Override
						public void run() { 
							  RegistrationHelpDialog2.this.webView.setVisibility(View.VISIBLE);
						}
					}, 2200L);
				}
				break;
		}
	}
	
	/**
	 * Creates the browser view and returns it.
	 * 
	 * @return A web view
	 */
	private WebView createWebView() {
		// Create the web view and it's parameters
		WebView webViewTemp = null;
		LoggingWebViewClient client = null;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT
			);
		
		// The web view fills the space under the header and, with navigation on, above the nav
		// bar; the ABOVE rule is added only then because the nav_bar id exists only in that case.
		params.addRule(RelativeLayout.BELOW, ViewIds.help_header);

		if (this.helpConfig.isSupportNav()) {
			params.addRule(RelativeLayout.ABOVE, ViewIds.nav_bar);
		}

		webViewTemp = new WebView(this.getContext());
		
		if (DebugLog.getInstance().getGeneralDebug()) {
			DebugLog.getInstance().logIfWm("RHD", "SDK INT is greater than 18 and debugging can be enabled");
			// setWebContentsDebuggingEnabled is static, so this turns on remote debugging for
			// every web view in the process.
			WebView.setWebContentsDebuggingEnabled(true);
		}

		// Set the text zoom according to needs, and enable the DOM Storage
		webViewTemp.getSettings().setTextZoom(this.helpConfig.isTextLarge() ? 150 : 75);
		// DOM storage lets pages use localStorage and sessionStorage.
		webViewTemp.getSettings().setDomStorageEnabled(true);
						
		// Set the layout parameters and enable wide view port
		webViewTemp.setLayoutParams(params);
		webViewTemp.getSettings().setUseWideViewPort(true);
		// The chrome client gets this dialog so progress reports can reach progressBar.
		webViewTemp.setWebChromeClient(new ProgressChromeClient2(this));
		// The first argument is evaluated once, here, from the URL stored at construction; through
		// the public constructor that URL is empty, so a later setHelpUrl does not change it.
		client = new LoggingWebViewClient(
				(null != this.helpConfig.getUrl() && !"".equals(this.helpConfig.getUrl().trim())),
				true) {

			@Override
			public void onPromptNeeded() {
				// This and onLoadStopped close the dialog outright.
				RegistrationHelpDialog2.this.dismiss();
			}

			@Override
			public void onLoadStopped(boolean activated) {
				RegistrationHelpDialog2.this.dismiss();
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Runs after the base handling; handlePageFinished is also reached from the
				// bridge's onAdded.
				RegistrationHelpDialog2.this.handlePageFinished(0);
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				DebugLog.getInstance().logIfWm("RHD", "handlePageStarted --- START");
				// Hides the page as soon as loading starts, so it stays hidden until
				// handlePageFinished schedules the delayed show.
				RegistrationHelpDialog2.this.adjustWebViewVisibility(0);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				DebugLog.getInstance().logIfWm(
						"RHD", 
						"shouldOverrideUrlLoading --- url="
							+ (null != url ? url : "")
				);
				boolean overrideUrl = false;
				// The flag is reset on every call, so it reflects only the latest URL;
				// handlePageFinished reads it to decide whether to show the web view again.
				RegistrationHelpDialog2.this.helpConfig.setOverrideUrl(false);
				
				if ( null != url 
						&& !"".equals(url.trim()) ) {
					
					// Matching is a lowercase substring test against six fixed fragments, and any
					// match marks the URL as overridden. For example, an address ending in
					// /Report.PDF lowercases to contain .pdf, sets the flag, goes to
					// callback.onError, and the method returns true, so the web view does not load
					// it.
					if (url.toLowerCase(Locale.US).contains("facebook")
							|| url.toLowerCase(Locale.US).contains("multi-session")                         
							|| url.toLowerCase(Locale.US).contains("multisession")
							|| url.toLowerCase(Locale.US).contains("timeout")
							|| url.toLowerCase(Locale.US).contains("logoff") 
							|| url.toLowerCase(Locale.US).contains("occupation_onet")) {
						RegistrationHelpDialog2.this.helpConfig.setOverrideUrl(true);
					} else if (url.toLowerCase(Locale.US).contains(".pdf")) {
						RegistrationHelpDialog2.this.helpConfig.setOverrideUrl(true);
						if (null != RegistrationHelpDialog2.this.callback) {
							RegistrationHelpDialog2.this.callback.onError(url);
						}
					}
						
					// The base client can still override a URL that matched nothing here.
					overrideUrl = 
							RegistrationHelpDialog2.this.helpConfig.isOverrideUrl()
							|| super.shouldOverrideUrlLoading(view, url);
				} else {
					// Null or blank URLs skip the checks and go straight to the base client,
					// leaving the flag false.
					overrideUrl = super.shouldOverrideUrlLoading(view, url);
				}
				
				return overrideUrl;
			}
		};
		
		// Set the encapsulated client to be used by the web view and set the settings
		webViewTemp.setWebViewClient(new SafeWebViewClient(
			this.getContext(),
			client
		));
		// JavaScript is enabled before the bridge is added so that pages can call into it.
		WebViewUtils.enableJavaScript(webViewTemp);
		JsBridgeUtils.addBridge(webViewTemp, new WebViewCallbacks() {

			@Override
		    public String getStyle() {
				this.logCall("getStyle");
		        // Pages receive the style stored in the config.
		        return RegistrationHelpDialog2.this.helpConfig.getStyle();
		    }

			@Override
			public void onAdded() {
				super.onAdded();
				DebugLog.getInstance().logIfWm("RHD", "isAdded --- START");
				// Serves as a second finish signal, logged with location 1.
				RegistrationHelpDialog2.this.handlePageFinished(1);
			}
			
			@Override
			public void setTitle(String pageTitle) {
				super.setTitle(pageTitle);
				// Blank or null titles are ignored, keeping the previous header text.
				if (null != pageTitle && !"".equals(pageTitle.trim())) {
					DebugLog.getInstance().logIfWm("RHD", "setTitle --- pageTitle:" + pageTitle);
					RegistrationHelpDialog2.this.helpConfig.setPageTitle(pageTitle);
					RegistrationHelpDialog2.this.updatePageTitle();
				}
			}
		});

		return webViewTemp;
	}
	
	private View createContentView() {
		DebugLog.getInstance().logIfWm("RHD", "getRegistrationHelpContentView --- START");
		// Layout holding the whole dialog
		RelativeLayout helpLayout = null;
		RelativeLayout.LayoutParams params = null;
		
		TextView dismissButton = null;
		// Container to hold the header
		RelativeLayout contentsContainer = null;
		// Progress bar layout parameters
		RelativeLayout.LayoutParams prgmsParams = null;

		DisplayMetrics metrics = null;

		// If the window is valid
		if (null != this.getWindow()) {
			// A transparent window background leaves only the layout built below visible.
			this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));		
		}
		
		// Set the layout parameters of the contents container
		contentsContainer = new RelativeLayout(this.getContext());
		
		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT
		);
		
		// Set the padding for the contents and the ID and layout params
		contentsContainer.setPadding(
				0,
				DrawableUtils.scaleDimension(10, AppSettings.getInstance().getDensity()),
				0,
				DrawableUtils.scaleDimension(10, AppSettings.getInstance().getDensity())
		);
		
		contentsContainer.setLayoutParams(params);
		
		contentsContainer.setBackgroundColor(
				DrawableUtils.getThemeColor(this.getContext())
		);
		// The progress bar and web view are anchored below this id.
		contentsContainer.setId(ViewIds.help_header);
		
		// Set the layout parameters of the title view
		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT
		);
		
		params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

		// Set the text, ID, and font color of the title view
		this.titleView = new TextView(this.getContext());
		this.titleView.setContentDescription(ResourceHelper.getSafeString(this.getContext(), StringIds.help_title_description));
		// Long titles are cut with an ellipsis at the end.
		this.titleView.setEllipsize(TextUtils.TruncateAt.END);
		this.titleView.setId(ViewIds.help_title);
		this.titleView.setLayoutParams(params);
		
		this.titleView.setPadding(
				0, 
				DrawableUtils.scaleDimension(10, AppSettings.getInstance().getDensity()),
				0,
				DrawableUtils.scaleDimension(10, AppSettings.getInstance().getDensity())
		);
		this.titleView.setTextColor(DrawableUtils.getColorSafe(this.getContext(), ColorRes.dialog_light));
		this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		
		// Set the layout parameters for the button
		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT
		);
		
		params.rightMargin = DrawableUtils.scaleDimension(5, AppSettings.getInstance().getDensity());
		params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

		// Set the text, ID and font color of the dismiss button
		dismissButton = new TextView(this.getContext());
		dismissButton.setContentDescription(ResourceHelper.getSafeString(this.getContext(), StringIds.help_close_description));
		dismissButton.setId(ViewIds.help_close);
		dismissButton.setLayoutParams(params);
		dismissButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// X acts as back while the web view has history and closes the dialog only when
				// there is none.
				if (null != RegistrationHelpDialog2.this.webView 
						&& RegistrationHelpDialog2.this.webView.canGoBack()) {
					RegistrationHelpDialog2.this.webView.goBack();
				} else {
					RegistrationHelpDialog2.this.dismiss();
				}
			}
		});

		dismissButton.setText("X");
		dismissButton.setTextColor(
				DrawableUtils.getColorSafe(
					this.getContext(), 
					ColorRes.dialog_light
				)
			);
		dismissButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		
		DrawableUtils.setPaddingDp(
				dismissButton,
				5,
				AppSettings.getInstance().getDensity()
			);
		
		// Add the title view and dismiss button
		contentsContainer.addView(this.titleView);
		contentsContainer.addView(dismissButton);

		// Create the web view and it's parameters
		this.webView = this.createWebView();
		
		// Set the layout parameters of the progress bar
		prgmsParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT
		);

		// Set alignment below the contents container
		prgmsParams.addRule(RelativeLayout.BELOW, ViewIds.help_header);
		// Set ID, layout, horizontal stretch, and progress bar visibility
		this.progressBar = new ProgressBar(this.getContext(), null, android.R.attr.progressBarStyleHorizontal);
		this.progressBar.setId(ViewIds.help_progress);
		this.progressBar.setLayoutParams(prgmsParams);
		this.progressBar.setMax(100);
		this.progressBar.setProgress(0);
		this.progressBar.setVisibility(View.GONE);
		
		// Get the display metrics for our screen
		metrics = DeviceHelper.getDisplayMetrics(this.getContext());
		
		// Set the layout parameters of the holding layout
		helpLayout = new RelativeLayout(this.getContext());
		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT
		);

		// Set the layout parameters and background
		helpLayout.setLayoutParams(params);
		helpLayout.setBackgroundColor(
				DrawableUtils.getColorSafe(
					this.getContext(), 
					ColorRes.dialog_light
				)
		);
		
		// Add contents container
		helpLayout.addView(contentsContainer);

		// The nav bar is added only with navigation support, matching the ABOVE rule set in
		// createWebView.
		if (this.helpConfig.isSupportNav()) {
			helpLayout.addView(this.createNavBar());
		}
		
		// Add the progress bar
		helpLayout.addView(this.progressBar);

		// Add the browser
		helpLayout.addView(this.webView);
		
		// Start the animation and return the layout
		helpLayout.startAnimation(
				DrawableUtils.createSlideFromBottom(this.getContext(), metrics, new int[] {
					500, 
					0, 
					0
				})
		);
		return helpLayout;
	}
	
	/**
	 * Bottom-aligned horizontal bar holding back, then forward; its nav_bar id is what the web
	 * view's ABOVE rule refers to.
	 */
	private LinearLayout createNavBar() {
		LinearLayout navBar = null;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.MATCH_PARENT,
			RelativeLayout.LayoutParams.WRAP_CONTENT
		);
		
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		
		// Create the navigation control bar and it's parameters
		navBar = new LinearLayout(this.getContext());
		navBar.setLayoutParams(params); 
		navBar.setOrientation(LinearLayout.HORIZONTAL);
		navBar.setId(ViewIds.nav_bar);
		
		// Add buttons for browser navigation
		navBar.addView(this.createNavButton(0));
		navBar.addView(this.createNavButton(1));
		
		return navBar;
	}
		
	/**
	 * Handles the window when its contents have finished loading
	 * 
	 * @param iCase - A number which represents where this
	 * 	method was invoked from
	 */
	private void handlePageFinished(int iCase) {
		DebugLog.getInstance().logIfWm("RHD", "handlePageFinished --- START location=" + iCase 
			+ ", config=" + this.helpConfig.toString()
		);
		
		// When scripts are wanted and not yet injected, this call only injects them and marks them
		// injected; the next call takes the other branch, shows the page and clears the mark so
		// the next page gets scripts again. With injection on, the first of onPageFinished and
		// onAdded injects and the second one shows.
		if (this.helpConfig.isInjectCss() && !this.helpConfig.isCssInjected()) {
			this.helpConfig.setCssInjected(true);
			DebugLog.getInstance().logIfWm("RHD", "handlePageFinished --- injectCss --- START");
			if (null != this.webView) {
				this.webView.loadUrl(
					UrlBuilder.buildScriptsToLoad(
						this.helpConfig.isInjectCss()
					)
				);
			}
		} else {
			// A URL marked as overridden in shouldOverrideUrlLoading keeps the page hidden.
			if (!this.helpConfig.isOverrideUrl()) {
				this.adjustWebViewVisibility(1);
			}

			this.helpConfig.setCssInjected(false); 
			
			if (this.helpConfig.isSupportNav()) {
				if (null != this.webView) {
					// Each button is tinted by whether its direction is available; for example,
					// with history behind but none ahead, back gets the theme color and forward
					// turns black.
					if (this.webView.canGoBack() && this.webView.canGoForward()) {
						this.updateNavColors(2, true); 
					} else if (this.webView.canGoBack() && !this.webView.canGoForward()) {
						this.updateNavColors(0, true);
						this.updateNavColors(1, false);
					} else if (this.webView.canGoForward() && !this.webView.canGoBack()) {
						this.updateNavColors(1, true);
						this.updateNavColors(0, false);
					} else {
						this.updateNavColors(2, false);
					}
				}
			}
		}
	}
	
	/**
	 * Updates the title of the page with the title of the page that the
	 * browser is currently on.
	 */
	private void updatePageTitle() {
		DebugLog.getInstance().logIfWm("RHD", "setPageTitle --- START");
		
		if (null != this.helpConfig.getPageTitle() && !"".equals(this.helpConfig.getPageTitle().trim())) {
			DebugLog.getInstance().logIfWm("RHD", "setPageTitle --- strPageTitle:" + this.helpConfig.getPageTitle());
			
			if (null != this.titleView) {
				// Posting runs setText on the UI thread whichever thread calls this method, and
				// the posted code reads the config again when it runs, so the newest title is the
				// one shown.
				this.titleView.post(new Runnable() {
					@Override
					public void run() {
						RegistrationHelpDialog2.this.titleView.setText(null != RegistrationHelpDialog2.this.helpConfig.getPageTitle() 
							? RegistrationHelpDialog2.this.helpConfig.getPageTitle() 
							: ""
						);
					}
				});
			}
		} else { 
			DebugLog.getInstance().logIfWm("RHD", "setPageTitle --- strPageTitle is null, blank, or just whitespaces");
		}
	}
	
	/**
	 * Case 0 is back, 1 is forward and 2 is both; findViewById returns null when the nav bar was
	 * never added, and the null checks then skip the tint. Enabled buttons take the theme color,
	 * disabled ones black.
	 */
	private void updateNavColors(int iCase, boolean enable) {
		 TextView forwardBtn = null; 
		 TextView backBtn = null;
		 
		 switch(iCase) {
		 	case 0: // Back
		 		backBtn = (TextView) this.findViewById(ViewIds.nav_back);
		 		break;
		 	case 1: // Forward
		 		forwardBtn = (TextView) this.findViewById(ViewIds.nav_forward);
		 		break;
		 	case 2: // Both
		 		forwardBtn = (TextView) this.findViewById(ViewIds.nav_forward);
		 		backBtn = (TextView) this.findViewById(ViewIds.nav_back);
		 		break;
		 }
		 
		 if (backBtn != null) {
			 backBtn.setTextColor(
					 enable 
					 	? DrawableUtils.getThemeColor(this.getContext())
					 	: Color.BLACK
			);
		 }
	
		 if (forwardBtn != null) {
			  forwardBtn.setTextColor(
					  enable 
					  	? DrawableUtils.getThemeColor(this.getContext())
					  	: Color.BLACK
			);
		}
	}
	// END - METHODS
	
	// BEGIN - OVERRIDES
	@Override
	public void dismiss() {
		// Clearing active before dismissing stops pending ProgressBarUpdater runs from touching
		// the bar.
		this.active = false;
		super.dismiss();
	}
	
	@Override
	public void onBackPressed() {
		// Back walks the web history first; otherwise it falls to the Dialog default, which
		// cancels only a cancelable dialog, and this one is set non-cancelable.
		if (null != this.webView && this.webView.canGoBack()) {
			this.webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onStop() {
		// Same reason as in dismiss: progress updates arriving after the dialog stops are ignored.
		this.active = false;
		super.onStop();
	}
	// END - OVERRIDES
	
	public void setHelpUrl(String url) {
		// Only stores the URL; it loads at the next show and is not applied to a dialog already
		// showing.
		this.helpConfig.setUrl(url);
	}

	public void setLargeText(boolean isTextLarge) {
		this.helpConfig.setTextLarge(isTextLarge);
		if (null != this.webView) {
			// Text zoom is 150 percent for large text and 75 otherwise, applied live when the web
			// view already exists.
			this.webView.getSettings().setTextZoom(isTextLarge ? 150 : 75);
		}
	}

	@Override
	public void show() {
		// The URL loads after the dialog is shown, and only when it is non-blank; a blank URL
		// leaves an empty page.
		super.show();
		
		if (null != this.helpConfig.getUrl() && !"".equals(this.helpConfig.getUrl().trim())) {
			if (null != this.webView) {
				this.webView.loadUrl(this.helpConfig.getUrl());
			}
		}
	}
	
	public void setHeaderTitle(String titleTxt){
		this.helpConfig.setHeaderTitle(titleTxt);
		// The title is always stored, but the header changes only when it equals the
		// replace-target string ignoring case, and then it shows the replacement string; any other
		// title leaves the header unchanged until a page title arrives through the bridge.
		if (	null != titleTxt && !"".equals(titleTxt.trim()) 
				&& null != this.titleView ){
			if (titleTxt.equalsIgnoreCase(ResourceHelper.getSafeString(this.getContext(), StringIds.header_title_to_replace))) {
				this.titleView.setText(ResourceHelper.getSafeString(this.getContext(), StringIds.header_title_replacement));
			}
		}
	}

}
