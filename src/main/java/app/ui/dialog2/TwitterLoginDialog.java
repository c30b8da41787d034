/*
 * Shows a full-screen dialog that loads a profile page, built from a base address plus the stored
 * handle, in a WebView under a header with the handle and a back button. Each page load hides the
 * WebView and shows a progress bar. When loading finishes, JavaScript is injected to hide parts of
 * the page, and the WebView is shown again only after the bridge's scriptLoaded callback re-enters
 * handlePageFinished. The scriptReady flag carries that state between the two passes, and links
 * that leave the handle's pages or point at login or signup pages go to the LoginHost instead.
 * Dismissing clears the WebView's form data, history and cache.
 */
package app.ui.dialog2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.ConsoleMessage;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;

import app.ColorRes;
import app.DrawableIds;
import app.StyleIds;
import app.StringIds;
import app.ViewIds;
import app.core.ext.DrawableUtils;
import app.core.util.AppSettings;
import app.core.util.DebugLog;
import app.core.util.ResourceHelper;
import app.ui.layout.ViewFactory;
import app.ui.listeners.LoginHost;
import app.web.session.LoggingChromeClient;
import app.webview.JsBridgeUtils;
import app.webview.WebViewCallbacks;
import app.webview.WebViewUtils;

public class TwitterLoginDialog
	extends BaseDialog
{

	/**
	 * Created with the constructing thread's looper, so runnables posted here run on that thread;
	 * updateProgress, onProgressChanged and scriptLoaded use it to change views.
	 */
	private final Handler		handler			= new Handler();
	/**
	 * Set from the Context passed in, which must implement LoginHost or the cast in the
	 * constructor throws ClassCastException.
	 */
	private LoginHost		listener		= null;
	private WebView				webView			= null;
	/**
	 * False while styles still need injecting on the current page; scriptLoaded sets it true and
	 * the second pass of handlePageFinished resets it, so each new page is styled again.
	 */
	private boolean				scriptReady		= false;
	private String				handle			= "";
	/**
	 * Page loaded in onStart; filled in the constructor and not reassigned afterwards.
	 */
	private String				url				= "";
	private ProgressBar			progressBar;

	/**
	 * Uses the shared dialog theme; tbHeight becomes the header row height and useAgent decides
	 * whether the WebView's user agent is replaced.
	 */
	public TwitterLoginDialog( final Context ctx, final String twitterAddress, final boolean useAgent, final int tbHeight )
	{

		this( ctx, StyleIds.dialog_theme, twitterAddress, useAgent, tbHeight );
	}

	private TwitterLoginDialog( final Context ctx, final int theme, final String twitterAddress, final boolean useAgent, final int tbHeight )
	{

		super( ctx, theme );
		this.listener = (LoginHost) ctx;
		this.handle = AppSettings.getSettings().getTwitterHandle();
		// Concatenates a non-blank address with the handle: address A/ and handle abc give A/abc,
		// a blank or null address gives just abc, and a null handle leaves the address alone.
		this.url = ( ( twitterAddress != null && !"".equals( twitterAddress.trim() ) ) ? twitterAddress : "" ) + ( handle == null ? "" : handle );
		DebugLog.getInstance().logIfWm( "TFD", "init --- complete url:" + ( url == null ? "" : url ) );
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		if ( this.getWindow() != null )
		{

			this.getWindow().setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );
		}
		RelativeLayout.LayoutParams rlpTitle = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
		rlpTitle.addRule( RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE );
		TextView tvTitle = new TextView( this.getContext() );
		tvTitle.setText( ResourceHelper.getSafeString( this.getContext(), StringIds.title ) );
		tvTitle.setGravity( Gravity.CENTER );
		tvTitle.setLayoutParams( rlpTitle );
		tvTitle.setTextSize( TypedValue.COMPLEX_UNIT_SP, 18 );
		// The centred title stays in the layout but is visible only when the cast above yielded no
		// host.
		if ( listener != null )
		{

			tvTitle.setVisibility( View.INVISIBLE );
		}
		RelativeLayout.LayoutParams rlpClose = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
		rlpClose.addRule( RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE );
		// Five density-independent units converted to pixels with the stored density, keeping the
		// close icon off the bottom-left corner.
		rlpClose.leftMargin = DrawableUtils.scaleDimension( 5, AppSettings.getSettings().getDensity() );
		rlpClose.bottomMargin = DrawableUtils.scaleDimension( 5, AppSettings.getSettings().getDensity() );
		ImageView imgClose = new ImageView( this.getContext() );
		imgClose.setId( ViewIds.close_button );
		imgClose.setLayoutParams( rlpClose );
		imgClose.setOnClickListener( new View.OnClickListener()
		{

			public void onClick( final View v )
			{

				// Passing false means this icon only steps back through WebView history and never
				// closes the dialog.
				navigateBack( false );
			}

		} );
		DrawableUtils.setViewBackground( imgClose, DrawableUtils.loadScaledDrawable( this.getContext(), DrawableIds.close_icon, DrawableUtils.getThemeColor( this.getContext() ), 1, 1, true ) );
		imgClose.setContentDescription( ResourceHelper.getSafeString( this.getContext(), StringIds.back ) );
		TextView tvHandle = ViewFactory.createCenteredTextView( this.getContext(), ViewIds.handle_text, DrawableUtils.getThemeColor( this.getContext() ), handle == null || "".equals( handle.trim() ) ? "" : ( "@" + handle ), DrawableUtils.getColorSafe( this.getContext(), ColorRes.background ) );
		tvHandle.setOnClickListener( new View.OnClickListener()
		{

			@Override
			public void onClick( View view )
			{

				DebugLog.getInstance().logIfWm( "Twitter", "onClick --- URL:" + ( webView != null && webView.getUrl() != null ? webView.getUrl() : "" ) );
			}

		} );
		tvHandle.setOnLongClickListener( new View.OnLongClickListener()
		{

			@Override
			public boolean onLongClick( View view )
			{

				if ( webView != null )
				{

					// Dumps the current page's HTML through console.log, which reaches the debug
					// log only via onConsoleMessage when chrome debugging is on.
					webView.loadUrl( "javascript:var htmlData=document.getElementsByTagName(\"html\"); if(htmlData!=null){console.log(htmlData[0].innerHTML);}" );
				}
				// Returning true consumes the long press, so no click is delivered after it.
				return true;
			}
		} );
		RelativeLayout rlHeader = ViewFactory.createRowLayout( this.getContext(), ViewIds.header, DrawableUtils.getColorSafe( this.getContext(), ColorRes.background ), tbHeight, View.NO_ID );
		rlHeader.addView( tvHandle );
		rlHeader.addView( ViewFactory.createAccessibleButton( this.getContext(), ResourceHelper.getSafeString( this.getContext(), StringIds.back ), new View.OnClickListener()
		{

			public void onClick( final View v )
			{

				// Unlike the close icon, this button dismisses the dialog once there is no history
				// left to go back through.
				navigateBack( true );
			}

		} ) );
		RelativeLayout.LayoutParams rlpMain = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT );
		// Places the bar directly under the divider line that separates the header from the
		// content.
		rlpMain.addRule( RelativeLayout.BELOW, ViewIds.header_divider );
		progressBar = new ProgressBar( getContext(), null, android.R.attr.progressBarStyleHorizontal );
		progressBar.setId( ViewIds.progress_bar );
		progressBar.setLayoutParams( rlpMain );
		progressBar.setProgress( 0 );
		progressBar.setMax( 100 );
		progressBar.setVisibility( View.INVISIBLE );
		progressBar.setIndeterminate( false );
		// Must run before the container is filled, since it creates the WebView that is added
		// below.
		setupWebView( useAgent );
		RelativeLayout rlContainer = new RelativeLayout( this.getContext() );
		rlContainer.setLayoutParams( new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT ) );
		rlContainer.setBackgroundColor( DrawableUtils.getColorSafe( this.getContext(), ColorRes.background ) );
		rlContainer.addView( tvTitle );
		rlContainer.addView( rlHeader );
		int stroke = DrawableUtils.scaleDimension( 1, AppSettings.getSettings().getDensity() );
		rlContainer.addView( ViewFactory.createSectionLayout( this.getContext(), ViewIds.header_divider, ViewIds.header, DrawableUtils.getColorSafe( this.getContext(), ColorRes.divider ), stroke, ViewGroup.LayoutParams.MATCH_PARENT, null, false ) );
		rlContainer.addView( progressBar );
		rlContainer.addView( webView );
		rlContainer.addView( imgClose );
		rlContainer.startAnimation( DrawableUtils.createSlideFromRight( this.getContext(), null, new int[] { 750, 0, DrawableUtils.getColorSafe( this.getContext(), ColorRes.highlight ) } ) );
		setContentView( rlContainer );
	}

	/**
	 * Shows the bar reset to zero when show is true, otherwise hides it; the change is posted
	 * through handler rather than applied directly.
	 */
	private void updateProgress( final boolean show )
	{

		if ( handler == null )
		{

			return;
		}
		if ( progressBar != null )
		{

			handler.post( show ? new Runnable()
			{

				@Override
				public void run()
				{

					progressBar.setProgress( 0 );
					progressBar.setVisibility( View.VISIBLE );
				}

			} : new Runnable()
			{

				@Override
				public void run()
				{

					progressBar.setVisibility( View.INVISIBLE );
				}

			} );
		}

	}

	/**
	 * Runs twice per page: first from onPageFinished while scriptReady is false, where it only
	 * injects styles; then from scriptLoaded after the injected script reports back, where it ends
	 * the host's progress state and reveals the WebView.
	 */
	private void handlePageFinished()
	{

		DebugLog.getInstance().logIfWm( "TFD", "handleOnPageFinished --- START" );
		if ( !scriptReady )
		{

			DebugLog.getInstance().logIfWm( "TFD", "handleOnPageFinished --- add styles" );
			injectStyles();
			return;
		}
		DebugLog.getInstance().logIfWm( "TFD", "handleOnPageFinished --- injected" );
		if ( listener != null )
		{

			DebugLog.getInstance().logIfWm( "TFD", "hide progress" );
			// Zero tells the host to hide its progress indicator, matching the 1 sent from
			// onPageStarted.
			listener.onSupportUpdateProgressUI( 0 );

		}
		// Reset so the next page load goes through injection again.
		scriptReady = false;
		if ( webView != null )
		{

			// The view was hidden in onPageStarted and becomes visible 500 ms after this second
			// pass.
			webView.postDelayed( new Runnable()
			{

				@Override
				public void run()
				{

					webView.setVisibility( View.VISIBLE );
				}

			}, 500 );
		}
		DebugLog.getInstance().logIfWm( "TFD", "handleOnPageFinished --- END" );

	}

	/**
	 * Places the WebView between the header divider and the footer, enables DOM storage and
	 * JavaScript, and wires the page client, a chrome client for progress and console output, and
	 * the JavaScript bridge.
	 */
	private void setupWebView( final boolean useAgent )
	{

		RelativeLayout.LayoutParams rlpWeb = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT );
		rlpWeb.addRule( RelativeLayout.ABOVE, ViewIds.footer );
		rlpWeb.addRule( RelativeLayout.BELOW, ViewIds.header_divider );
		webView = new WebView( this.getContext() );
		webView.setLayoutParams( rlpWeb );
		if ( useAgent )
		{

			// Replaces the whole user-agent string with the single word Android rather than
			// appending to it.
			webView.getSettings().setUserAgentString( "Android" );
		}
		if ( DebugLog.getInstance().getGeneralDebug() )
		{

			DebugLog.getInstance().logIfWm( "TFD", "SDK INT is greater than 18 and debugging can be enabled" );
			// Static call: enables remote debugging for every WebView in the process, not only
			// this one.
			WebView.setWebContentsDebuggingEnabled( true );
		}
		webView.getSettings().setDomStorageEnabled( true );
		webView.getSettings().setCacheMode( WebSettings.LOAD_DEFAULT );
		WebViewUtils.enableJavaScript( webView );
		DrawableUtils.setLayerTypeSafe( webView, View.LAYER_TYPE_NONE );
		webView.setWebViewClient( new WebViewClient()
		{

			@Override
			public void onPageFinished( WebView view, String url )
			{

				// Hides the bar before handlePageFinished starts the styling pass.
				updateProgress( false );
				handlePageFinished();
				super.onPageFinished( view, url );
			}

			@Override
			public void onPageStarted( WebView view, String url, Bitmap favicon )
			{

				if ( DebugLog.getInstance().getGeneralDebug() )
				{

					DebugLog.getInstance().logIfWm( "TFD", "onPageStarted---START - URL: " + url );
				}
				if ( listener != null )
				{

					DebugLog.getInstance().logIfWm( "TFD", "show progress" );
					// 1 asks the host to show its progress indicator; handlePageFinished later
					// sends 0.
					listener.onSupportUpdateProgressUI( 1 );
				}
				updateProgress( true );
				if ( webView != null )
				{

					// Kept hidden until the styling pass completes; handlePageFinished makes it
					// visible again.
					webView.post( new Runnable()
					{

						@Override
						public void run()
						{

							webView.setVisibility( View.INVISIBLE );
						}

					} );
				}
				super.onPageStarted( view, url, favicon );
			}

			// Only pages of the configured handle stay in the web view; other links go to the host.
			@Override
			public boolean shouldOverrideUrlLoading( android.webkit.WebView webView, String url )
			{

				DebugLog.getInstance().logIfWm( "Twitter", "shouldOverrideUrlLoading --- START" );
				// Blank URLs return true, so the WebView loads nothing for them.
				if ( url == null || "".equals( url.trim() ) )
				{

					return true;
				}
				DebugLog.getInstance().logIfWm( "Twitter", "shouldOverrideUrlLoading --- URL is null or blank" );
				// With no handle there is nothing to match, so every navigation stays in the
				// WebView.
				if ( handle == null || "".equals( handle.trim() ) )
				{

					return false;
				}
				DebugLog.getInstance().logIfWm( "Twitter", "shouldOverrideUrlLoading --- strHandle was not null or blank" );
				// Case-insensitive match: with handle Abc, a URL containing /abc/status stays
				// here, while one containing login or signup goes to the host even if it also
				// contains the handle.
				if ( !url.toLowerCase( Locale.US ).contains( "login" ) && !url.toLowerCase( Locale.US ).contains( "signup" ) && url.toLowerCase( Locale.US ).contains( handle.toLowerCase( Locale.US ).trim() ) )
				{

					DebugLog.getInstance().logIfWm( "Twitter", "shouldOverrideUrlLoading --- contains twitter handle, keep in web view" );
					// The base WebViewClient returns false, letting the WebView load the URL
					// itself.
					return super.shouldOverrideUrlLoading( webView, url );
				}
				else
				{

					DebugLog.getInstance().logIfWm( "Twitter", "shouldOverrideUrlLoading --- does not contain handle" );
					if ( listener != null )
					{

						// Hands the URL to the host with the code 3000; the true returned below
						// keeps the WebView from loading it.
						listener.processIntentRequest( 3000, url );

					}
					return true;
				}
			}

		} );
		webView.setWebChromeClient( new LoggingChromeClient()
		{

			@Override
			public boolean onConsoleMessage( ConsoleMessage cm )
			{

				if ( DebugLog.getInstance().getGeneralDebug() )
				{

					DebugLog.getInstance().logIfWm( "TFD", "onConsoleMessage - START" );
				}
				// Console messages, including the HTML dump from a long press on the handle, are
				// logged only when chrome debugging is on.
				if ( cm != null && DebugLog.getInstance().getChromeDebug() )
				{

					DebugLog.getInstance().logIfWm( "TFD", "onConsoleMessage:" + ( cm.message() != null ? cm.message() : "" ) + ", line number:" + cm.lineNumber() );
				}
				return super.onConsoleMessage( cm );
			}

			@Override
			public void onProgressChanged( WebView v, int progress )
			{

				if ( DebugLog.getInstance().getGeneralDebug() )
				{

					DebugLog.getInstance().logIfWm( "TFD", "onProgressChanged - progress:" + progress );
				}
				// Both this callback and updateProgress post to handler, so bar changes apply in
				// the order they were posted.
				if ( handler != null && progressBar != null )
				{

					handler.post( new Runnable()
					{

						@Override
						public void run()
						{

							progressBar.setProgress( progress );
							// At 100 the bar hides here as well as in onPageFinished, whichever
							// runs first.
							if ( progress == 100 )
							{

								progressBar.setVisibility( View.INVISIBLE );
							}
						}

					} );
				}
				super.onProgressChanged( v, progress );
			}

		} );
		// The injected script ends by calling scriptLoaded on GSI_JS_BRIDGE; this callback is the
		// Java side of that call.
		JsBridgeUtils.addBridge( webView, new WebViewCallbacks()
		{

			@Override
			public void scriptLoaded()
			{

				logCall( "scriptLoaded" );
				// Set before posting so the posted handlePageFinished takes its second branch
				// instead of injecting again.
				scriptReady = true;
				// Posted so handlePageFinished and its WebView calls run on the handler's thread
				// rather than the thread delivering the callback.
				handler.post( new Runnable()
				{

					@Override
					public void run()
					{

						DebugLog.getInstance().logIfWm( "TFD", "scriptLoaded --- RUN --- START" );
						handlePageFinished();

					}

				} );
			}

		} );

	}

	/**
	 * Builds one javascript: URL and loads it into the current page: a fixed viewport meta tag, a
	 * style sheet hiding headers, banners, footers and action bars, a click logger, and finally
	 * the call back through the bridge.
	 */
	private void injectStyles()
	{

		DebugLog.getInstance().logIfWm( "TFD", "style page ---- START" );
		if ( webView == null )
		{

			return;
		}
		StringBuilder injection = new StringBuilder();
		injection.append( "javascript: " );
		injection.append( "javascript:console.log(\"handleOnPageFinished - injecting changes now\");" );
		// Fixes the scale at 1.0 on the device width and turns off user zoom.
		injection.append( "var meta = document.createElement(\"meta\"); meta.setAttribute(\"name\",\"viewport\");meta.setAttribute(\"content\",\"initial-scale=1.0, width=device-width, user-scalable=no, minimum-scale=1.0, maximum-scale=1.0\"); document.head.appendChild(meta);" );
		injection.append( "var tnode=document.createTextNode(\".CoreLayout--fixedHeader.CoreLayout--withSignupPrompt{margin-top: 0 !important;} .CoreLayout-content{margin-top: 0 !important;}.UserProfileHeader-buttons{display:none;} .UserActions{display:none;} .stream-item-footer{display:none;} .u-size1of3{display:none;} .ProfileCanopy-nav{display:none;} .ProfileTweet-actionList{display:none;} .TweetActionsBar{display:none;} .TweetActionsBar-container{display:none;} #brand-bar{display:none;} #brand_bar{display:none;}#footer{display:none;} #topbar{display:none;}#js-topbar{display:none;}.SignUpBar{display:none;}.AppHeader{display:none;}\");" );
		injection.append( "var style=document.createElement(\"style\");style.setAttribute(\"type\",\"text/css\");style.appendChild(tnode);document.head.appendChild(style);" );
		// Hides only header elements whose role is banner; other headers stay visible.
		injection.append( "var hdrs=document.getElementsByTagName(\"header\");if(hdrs!=null){for(var i=0;i<hdrs.length;i++){if(hdrs[i]!=null&&hdrs[i].getAttribute(\"role\")==\"banner\"){hdrs[i].style.display=\"none\";}}}" );
		injection.append( " function getAnchors(){var aCollec=document.getElementsByTagName(\"a\");if(aCollec!=null&&aCollec.length>0){for(var i=0;i<aCollec.length;i++){try{console.log(aCollec[i].href);}catch(erro){console.log(erro);}}}}" );
		// Registered on the document, so every click in the page logs its target and id to the
		// console.
		injection.append( "function checkId(e){if(e!=null && e!=undefined){console.log(\"event args are not null or undefined.\");if(e.target!=null && e.target!=undefined){console.log(\"event target is not null or undefined\");console.log(e.target);if(e.target.id!==null){console.log(e.target.id);}}}console.log(\"finish\");}document.addEventListener(\"click\", checkId, false);" );
		// Runs only if every earlier statement succeeded; a script error before it leaves
		// scriptReady false and the WebView hidden.
		injection.append( " console.log(\"" + "GSI_JS_BRIDGE" + " finished\"); " + "GSI_JS_BRIDGE" + ".scriptLoaded();" );
		webView.loadUrl( injection.toString() );
	}

	/**
	 * Steps back in WebView history when possible; otherwise closes the dialog only if dismiss is
	 * true.
	 */
	private void navigateBack( boolean dismiss )
	{

		if ( webView != null && webView.canGoBack() )
		{

			webView.goBack();
		}
		else if ( dismiss )
		{

			dismiss();
		}

	}

	@Override
	public void dismiss()
	{

		// Clears form data, history and cache (true also removes disk files) and loads a blank
		// page before the base dialog closes.
		if ( webView != null )
		{

			webView.clearFormData();
			webView.clearHistory();
			webView.clearCache( true );
			webView.loadUrl( "about:blank" );
		}
		super.dismiss();
	}

	@Override
	public void onBackPressed()
	{

		// The system back key walks WebView history first and falls back to the base dialog
		// behaviour when there is none.
		if ( webView != null && webView.canGoBack() )
		{

			webView.goBack();
		}
		else
		{

			super.onBackPressed();

		}
	}

	@Override
	protected void onStart()
	{

		if ( webView != null )
		{

			// Loads the page each time the dialog starts; url is never null after the
			// constructor's concatenation, so about:blank is only reached if that changes.
			webView.loadUrl( url == null ? "about:blank" : url );
		}
		super.onStart();
	}

}
