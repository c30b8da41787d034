/*
 * Builds javascript: URLs that adjust a loaded page and fill form fields with values from the app.
 * buildPageScript sets a fixed viewport, pulls CSS from the bridge's getStyle and injects it, then
 * sends the cookie back with code 2. When DebugLog's Chrome debug flag is on, it also logs window
 * sizes and click targets. The two fill scripts write a code and a description into known element
 * IDs, passing both values through escapeJsString so quotes or line breaks in the data cannot end
 * the literal early. GSI_JS_BRIDGE must already be registered on the WebView.
 */
package app.webview;

import app.core.util.DebugLog;

public class WebScripts {

    public String buildPageScript(boolean includeTargetDiagnostics) {
        StringBuilder jsQuery = new StringBuilder("javascript:");
        StringBuilder jsWindowSize = new StringBuilder();
        if (DebugLog.getInstance().getChromeDebug()) {
            jsWindowSize.append("console.log(\"Debug Chrome Window Metrics:\"+window.innerHeight+\",\"+window.innerWidth+\",\"+window.outerWidth+\",\"+window.outerHeight);");
        }

        // The viewport meta forces a 0.6 scale with zooming off. It sits in try/catch so a page
        // without a head element only logs err1, and the bridge code below still runs.
        jsWindowSize.append("try{var metaData=document.createElement(\"meta\");metaData.setAttribute(\"name\",\"viewport\");metaData.setAttribute(\"content\"," +
                " \"width=device-width, initial-scale=0.6, maximum-scale=0.6, user-scalable=0, shrink-to-fit=no\");" +
                "document.getElementsByTagName(\"head\")[0].appendChild(metaData);}" +
                "catch(err1){console.log(\"err1 - Failure on appendChild, err1:\"+err1);}");

        jsQuery.append(jsWindowSize);
        jsQuery.append("if(GSI_JS_BRIDGE!=null){");
        // The style text goes in as a text node inside a new style element on document.head, so it
        // is read as CSS rather than markup. A null or undefined getStyle result skips the
        // injection, but the cookie is still reported.
        jsQuery.append("console.log(\"GSI_JS_BRIDGE exists\");var strMainStyles=GSI_JS_BRIDGE.getStyle();if(strMainStyles!=null && strMainStyles!=undefined){console.log(\"GSI_JS_BRIDGE success C\");console.log(strMainStyles);try{var textNode=document.createTextNode(strMainStyles);var styleElement=document.createElement(\"style\");styleElement.setAttribute(\"type\",\"text/css\");console.log(\"Attempt to append style text to style element\");styleElement.appendChild(textNode);console.log(\"Attempt to append style element to head of document\");document.head.appendChild(styleElement);}catch(err2){console.log(\"err2 - Failure to append child, err2:\"+err2);}}if(document.cookie!=null){GSI_JS_BRIDGE.receiveMessage(2,\"\"+document.cookie);}");
        jsQuery.append("}");

        if (DebugLog.getInstance().getChromeDebug()) {
            // The listener is added before the function text, which works because JavaScript
            // hoists function declarations. Each click logs the event and the target's id,
            // onclick, class list and href when present.
            jsQuery.append("document.addEventListener(\"click\",targetDiagnostic);" +
                    "function targetDiagnostic(e){" +
                    "if(e==null)return;" +
                    "console.log(e);" +
                    "if(e.target!=null){console.log(e.target);if(e.target.id!=null){console.log(\"ID :\"+e.target.id);}if(e.target.onclick!=null){console.log(\"onclick:\"+e.target.onclick);}if(e.target.classList!=null){console.log(\"ClassList:\"+e.target.classList);}if(e.target.href!=null){console.log(\"href:\"+e.target.href);}}}");
        }
        return jsQuery.toString();

    }

    public String naicsFillScript(String[] params) {
        // Expects params to hold at least two entries, code first and description second; a
        // shorter array throws ArrayIndexOutOfBoundsException, and a null entry becomes an empty
        // string.
        StringBuilder jsQuery = new StringBuilder("javascript: var naicsCode=document.getElementById('ctl00_Main_content_ucIndEmpHistory_ucSelectNAICS_txtNAICScode'); var naicsDesc=document.getElementById('ctl00_Main_content_ucIndEmpHistory_ucSelectNAICS_txtNAICSdesc'); naicsCode.value = ");
        // Setting value from script does not fire input events, so they are dispatched by hand for
        // the page's listeners to see the new values.
        jsQuery.append("'").append(params[0] != null ? escapeJsString(params[0]) : "").append("'; naicsDesc.value = '").append(params[1] != null ? escapeJsString(params[1]) : "").append("'; naicsCode.dispatchEvent(new Event('input')); naicsDesc.dispatchEvent(new Event('input')); ");
        return jsQuery.toString();
    }

    public String onetFillScript(String[] params) {
        // Tries selectedOcc2 and selectedOcc first and falls back to txtOccCode and the
        // txtOccTitle field when either is missing. Each write has its own try/catch, so a failure
        // on the code still lets the description be set.
        StringBuilder jsQuery = new StringBuilder("javascript: console.log(\"setOnetData --- START\");var onetCode = document.getElementById(\"selectedOcc2\");" +
                "var onetDescription = document.getElementById(\"selectedOcc\");if(onetCode==null||onetCode==undefined){console.log(\"setOnetData --- onetCode was null or undefined\");onetCode=document.getElementById(\"txtOccCode\");}" +
                "if(onetDescription==null||onetDescription==undefined){console.log(\"setOnetData --- onetDescription was null or undefined\");" +
                "onetDescription=document.getElementById(\"ctl00_Main_content_ucJobTitleToOcc_txtOccTitle\");}if(onetCode!=null&&onetCode!=undefined){" +
                "console.log(\"setOnetData --- set ONET CODE \"); " +
                "try{onetCode.innerHTML=");
        jsQuery.append("'").append(params[0] != null ? escapeJsString(params[0]) : "").append("'");
        jsQuery.append(";}catch(erro1){console.log(\"setOnetData --- Failed to assign data 0 to innerHTML, erro1:\"+erro1);}}" +
                "else{console.log(\"setOnetData --- Failed to find element to update code\");}" +
                "if(onetDescription!=null&&onetDescription!=undefined){console.log(\"setOnetData --- set ONET DESCRIPTION \"); " +
                "try{onetDescription.innerHTML=");
        jsQuery.append("'").append(params[1] != null ? escapeJsString(params[1]) : "").append("'").append(";}catch(erro2){" +
                "console.log(\"setOnetData --- Failed to assign data 1 to innerHTML, erro2:\"+erro2);}}else{" +
                "console.log(\"setOnetData --- Failed to find element to update description\");}");
        return jsQuery.toString();
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal.
    private static String escapeJsString(String value) {
        // Backslashes are doubled first so that those added for quotes and line breaks are not
        // doubled again; for example a'b becomes a\'b and a\b becomes a\\b. U+2028 and U+2029 are
        // escaped because older JavaScript engines treat them as line ends inside a string
        // literal.
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r")
                .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }
}
