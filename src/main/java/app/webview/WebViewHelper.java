/*
 * Small WebView utilities: a log-friendly description of a view, and a dispatcher that runs one of
 * several predefined scripts or reloads the page with a language parameter.
 */
package app.webview;

import android.webkit.WebView;

public class WebViewHelper
{
    public String describeView( WebView view )
    {
        // A null view gives "". Otherwise the result is a leading space, the URL or a placeholder
        // when the URL is blank, then the visibility constant.
        return view != null ? " " + ( view.getUrl() != null && !"".equals( view.getUrl().trim() ) ? view.getUrl() : " <no URL AVAILABLE>" ) + " Visibility:" + view.getVisibility() : "";
    }

    /**
     * This method loads a predefined script or URL into the WebView Object
     *
     * @param aWebView WebView that action will be performed on
     * @param aAction  Predefined Script identifier
     */
    public void loadUrlForMode( WebView aWebView, int aAction )
    {
        if ( aWebView == null )
            return;

        String aScript = null;

        // Actions 0 and 2 both dump HTML, passing true and false respectively. Unknown actions
        // load nothing.
        switch ( aAction )
        {
            case 1:
                aScript = JsBridgeUtils.cookieScript();
                break;

            case 5:
                aScript = JsBridgeUtils.navigatorReportScript();
                break;

            case 0:
                aScript = JsBridgeUtils.htmlDumpScript( true );
                break;

            case 2:
                aScript = JsBridgeUtils.htmlDumpScript( false );
                break;

            default:
                aScript = null;
                break;

            case 4:

                // Adds pLang=S only once, checked case-insensitively. "/page" becomes
                // "/page?pLang=S" and "/page?a=1" becomes "/page?a=1&pLang=S". Action 4 navigates
                // directly and leaves aScript null.
                if ( aWebView.getUrl() != null && !"".equals( aWebView.getUrl().trim() ) && !aWebView.getUrl().toLowerCase( java.util.Locale.US ).contains( "plang=s" ) )
                {
                    aWebView.loadUrl( aWebView.getUrl() + ( aWebView.getUrl().contains( "?" ) ? "&pLang=S" : "?pLang=S" ) );
                }
                break;
        }

        if ( aScript != null )
        {
            aWebView.loadUrl( aScript );
        }
    }
}
