/*
 * Builds the javascript: URLs and CSS text that a WebView page uses to report back to the app, and
 * registers the Java object those scripts call. addBridge must run on the WebView before any
 * script is loaded, because each script calls GSI_JS_BRIDGE or first checks for it. The first
 * argument of receiveMessage acts as a message code: 1 for the cookie, 3 for the page HTML and 4
 * for the navigator report. All methods are static and keep no state, so each call builds a fresh
 * string.
 */
package app.webview;

import android.webkit.WebView;

import app.web.session.JsBridgeAdapter;

public class JsBridgeUtils {

    /**
     * Does nothing for a null WebView; otherwise wraps the callbacks in a JsBridgeAdapter and
     * exposes it to page script under GSI_JS_BRIDGE, the global that every script here and in
     * WebScripts refers to.
     */
    public static void addBridge(WebView webView, WebViewCallbacks wvCallBacks) {
        if (webView == null) {
            return;
        }


        webView.addJavascriptInterface(new JsBridgeAdapter(wvCallBacks), "GSI_JS_BRIDGE");

    }

    /**
     * Builds a script that reports the browser's navigator info to the bridge.
     */
    public static String navigatorReportScript() {
        // Each navigator field becomes "Label:value", or "Label:NA" when null, and the fields are
        // joined with commas. If window.navigator itself is null, the report is the fixed text
        // "NAVIGATOR unavailable". Either way it is sent with code 4.
        String strScript = "javascript:if(GSI_JS_BRIDGE!=null){" +
                " var strReport=null; if(window.navigator!=null){strReport=(window.navigator.appName!=null?\"AppName:\"+window.navigator.appName:\"AppName: NA\")+"
                + "\",\"+(window.navigator.appCodeName!=null?\"AppCodeName:\"+window.navigator.appCodeName:\"AppCodeName:NA\")+\",\"+(window.navigator.product!=null?\"Product:\"+window.navigator.product:\"Product:NA\")+"
                + "\",\"+(window.navigator.platform!=null?\"Platform:\"+window.navigator.platform:\"Platform:NA\")+\",\"+(window.navigator.product!=null?\"Product:\"+window.navigator.product:\"Product:NA\")+"
                + "\",\"+(window.navigator.language!=null?\"Language:\"+window.navigator.language:\"Language:NA\")+\",\"+(window.navigator.languages!=null?\"Languages:\"+window.navigator.languages:\"Languages:NA\")+"
                + "\",\"+(window.navigator.vendor!=null?\"Vendor:\"+window.navigator.vendor:\"Vendor:NA\")+\",\"+(window.navigator.userAgent!=null?\"USER-AGENT:\"+window.navigator.userAgent:\"USER-AGENT:NA\");" +
                "}else{strReport=\"NAVIGATOR unavailable\";} GSI_JS_BRIDGE.receiveMessage(4,strReport);}";
        return strScript;
    }

    /**
     * Builds a script that logs the cookie and passes it to the bridge.
     */
    public static String cookieScript() {
        // Logs the cookie string to the page console and, when the bridge is present, sends it
        // with code 1 behind the prefix "Cookie --- ".
        String strScript = "javascript: console.log(\"cookie:\"+document.cookie); if(GSI_JS_BRIDGE!=null){GSI_JS_BRIDGE.receiveMessage(1,\"Cookie --- \"+document.cookie);}";
        return strScript;
    }

    /**
     * Builds the CSS that hides page elements.
     */
    public static String hideStylesScript() {
        // Returns plain CSS rules, not a javascript: URL, so it has to be placed inside a style
        // element. Each later chunk starts with a space so the rules stay separated.
        StringBuilder strBuilder = new StringBuilder();

        strBuilder.append("#VOS_page-content-wrapper { left: 0px !important;} #ctl00_Main_content_btnSearchForAJob {display: none;}");
        strBuilder.append(" #VOS_sidebar-wrapper, #gui_nav_footer_2, #VOS_topmenubar, #ctl00_Main_content_ucOfflineApplication_divSpellCheck {display:none !important;}");
        strBuilder.append(" #mstBody > div > #ctl00_sidemenu_pnlMenu, #gui_header,  #mstDebug, #sidemenu, #mstThirdCol, #alert_fixed_position {display:none !important;}");
        strBuilder.append(" #divFolderTabs {display: none;}");
        strBuilder.append(" .helpbutton2 {display: none;}");
        strBuilder.append(" #contentfooter {display: none;}");
        strBuilder.append(" .js-calendar-icon {display: none;}");
        strBuilder.append(" .GSIWizardTextEditor_helper_links{display:none;}");
        strBuilder.append(" .wsc-mirror{display:none !important;}");
        strBuilder.append(" .wsc-badge__wrapper.wsc--border-box{display:none !important;}");
        strBuilder.append(" .wsc-badge.wsc-badge--pulsing.wsc-badgewrapper__badge.wsc-badge--checking.wsc-badge--animationMove.wsc-badge--focused{display:none !important; visibility:hidden !important;}");
        strBuilder.append(" .wsc-list.wsc-badge__list{display:none !important; visibility:hidden !important;}");
        strBuilder.append(" .wsc-button.wsc--focusable.wsc-badge__label-button.wsc-badge__button{display:none !important; visibility:hidden !important;}");
        strBuilder.append(" div[id='ctl00_Main_content_ucOfflineApplication_txtNotes_divlblActiveLinksDisclaimer']{display:none !important; visibility:hidden !important;}");
        // The Java "\\$" becomes "\$" in the CSS, escaping the dollar signs so the whole string is
        // read as one ID selector.
        strBuilder.append(" #ctl00\\$Main_content\\$ucOfflineApplication\\$txtNotes\\$txtComments{height:auto !important;}");
        strBuilder.append(" #ctl00_Main_content_ucUIPayment_lnkViewFeeSchedule {display: none;}");
        strBuilder.append(" #ctl00_Main_content_btnURL {display: none;}");
        strBuilder.append(" #comm-chat-main {display: none;}");
        strBuilder.append(" #comm-chat-flyoutbutton {display: none;}");
        return strBuilder.toString();
    }

    /**
     * Javascript that extracts the HTML of a page: either logged to the console in chunks,
     * or passed to the bridge with code 3.
     */
    public static String htmlDumpScript(boolean bSubStringJava) {
        String strScript;
        // In chunk mode the count is Math.round(length / 1000). A 2600-character page gives 3
        // chunks of about 867 characters, while anything under 500 characters rounds to zero and
        // logs nothing. JavaScript substring truncates the fractional bounds, so the pieces still
        // cover the whole text.
        if (bSubStringJava) {
            strScript = "javascript:var htmlCollec = document.getElementsByTagName(\"html\");" +
                    "if(htmlCollec!=null && htmlCollec.length>0&&htmlCollec[0]!=null){var sb=htmlCollec[0].innerHTML;var sec=sb.length/1000;var count = Math.round(sec);for(var j=0;j<count;j++){console.log(\"substring:\"+sb.substring((sb.length/count)*(j),(sb.length/count)*(j+1)));}}";
        } else {
            // Otherwise the whole innerHTML of the html element goes out in one call with code 3,
            // turned into a string by the empty-string concatenation.
            strScript = "javascript:var htmlCollec = document.getElementsByTagName(\"html\");" +
                    "if(htmlCollec!=null && htmlCollec.length>0&&htmlCollec[0]!=null){var sb=htmlCollec[0].innerHTML;if(GSI_JS_BRIDGE!=null){GSI_JS_BRIDGE.receiveMessage(3,\"\"+sb);}}";
        }
        return strScript;
    }
}
