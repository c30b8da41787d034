/*
 * Turns numeric page codes into URLs for a WebView and builds the JavaScript that is run in the
 * loaded page. buildCustomUrl starts from a template, fills in the lower-cased auth value, lets
 * appendBaseUrl add a base chosen by pageType and isAlternate, then adds the page path;
 * buildProductionUrl picks a fixed base by page group instead. For page 3000 both read the stored
 * Account and the Activity's intent categories to build a session passthrough link, and both log
 * the result with the session id masked. The static script builders need no instance and expect
 * the page to expose a GSI_JS_BRIDGE object with setTitle, getStyle and isAdded.
 */
package app.web.session;

import android.app.Activity;

import app.StringIds;
import app.vos.api.VosApi;
import app.menu.account.Account;
import app.core.util.DebugLog;
import app.core.util.LanguageUtils;
import app.core.util.ResourceHelper;

import java.util.Locale;

public class UrlBuilder {

    /**
     * Source of string resources, of the stored session and of the intent whose categories pick
     * the page 3000 passthrough action.
     */
    private Activity activity;
    /**
     * Read only by appendBaseUrl, and only for page types other than 1 and 2; buildProductionUrl
     * ignores it.
     */
    private boolean isAlternate;

    public UrlBuilder(Activity activity, boolean isAlternate) {
        this.activity = activity;
        this.isAlternate = isAlternate;
    }

    // page type 1 uses the primary base, 2 adds no base, any other type the alternate or default base
    private void appendBaseUrl(StringBuilder sbProductionUrl, int page) {
        // Every branch that adds a base adds base + VOS API name + "/", e.g. base "B" with name
        // "N" gives "BN/", so the path the caller appends next is relative to that.
        if (page == 1) {
            sbProductionUrl.append(ResourceHelper.getSafeString(this.activity, StringIds.primaryBaseUrl));
            sbProductionUrl.append(VosApi.getVosApiName(this.activity));
            sbProductionUrl.append("/");
            return;
        }
        if (page != 2){
            if (!isAlternate) {
                // Case-insensitive check: a name such as "X_UCON" lowercases to "x_ucon", so
                // nothing is appended and the URL becomes template plus page path.
                if (!VosApi.getVosApiName(this.activity).toLowerCase(Locale.US).contains("_ucon")) {
                    sbProductionUrl.append(ResourceHelper.getSafeString(this.activity, StringIds.defaultBaseUrl));
                    sbProductionUrl.append(VosApi.getVosApiName(this.activity));
                    sbProductionUrl.append("/");
                }
            } else {
                sbProductionUrl.append(ResourceHelper.getSafeString(this.activity, StringIds.alternateBaseUrl));
                sbProductionUrl.append(VosApi.getVosApiName(this.activity));
                sbProductionUrl.append("/");
            }
        }
    }

    /**
     * page selects the path, and pageType is passed through to appendBaseUrl to select the base.
     * url_ucon_auth must not be null because it is lower-cased. A page code outside the listed
     * cases leaves only the filled template, since the switch has no default.
     */
    public String buildCustomUrl(int page, String url_ucon_auth, int pageType) {
        StringBuilder sbProductionUrl = new StringBuilder();

        // Every "{0}" in the template is replaced; Locale.US keeps the lower-casing independent of
        // the device language.
        String url = ResourceHelper.getSafeString(this.activity, StringIds.customUrlTemplate).replace("{0}", url_ucon_auth.toLowerCase(Locale.US));
        sbProductionUrl.append(url);

        switch (page) {
            case 1000:
                appendBaseUrl(sbProductionUrl, pageType);
                sbProductionUrl.append("vosnet/Default.aspx");
                // English adds no query at all; Spanish adds ?pLang=S.
                sbProductionUrl.append(LanguageUtils.isSpanish() ? "?pLang=S" : "");
                break;
            case 1001:
                appendBaseUrl(sbProductionUrl, pageType);
                // Unlike page 1000, the plang parameter is always present, ending in S or E.
                sbProductionUrl.append("vosnet/Registration/Default.aspx?t=ind&action=&plang=");
                sbProductionUrl.append(LanguageUtils.isSpanish() ? "S" : "E");
                break;
            case 1002:
                appendBaseUrl(sbProductionUrl, pageType);
                sbProductionUrl.append(ResourceHelper.getSafeString(this.activity, StringIds.helpPath));
                break;
            case 1003:
                appendBaseUrl(sbProductionUrl, pageType);
                sbProductionUrl.append(ResourceHelper.getSafeString(this.activity, StringIds.videoPath));
                break;
            case 1004:
                appendBaseUrl(sbProductionUrl, pageType);
                sbProductionUrl.append(ResourceHelper.getSafeString(this.activity, StringIds.logoffPath));
                break;
            case 2000:
                appendBaseUrl(sbProductionUrl, pageType);
                sbProductionUrl.append(LanguageUtils.isSpanish() ? ResourceHelper.getSafeString(this.activity, StringIds.homePath) + "?pLang=S" : ResourceHelper.getSafeString(this.activity, StringIds.homePath));
                break;
            case 2001:
                appendBaseUrl(sbProductionUrl, pageType);
                sbProductionUrl.append(ResourceHelper.getSafeString(this.activity, StringIds.appsHelpPath));
                sbProductionUrl.append("?pu=1");
                break;
            case 2002:
                appendBaseUrl(sbProductionUrl, pageType);
                sbProductionUrl.append(ResourceHelper.getSafeString(this.activity, StringIds.helpPath));
                break;
            case 2003:
                appendBaseUrl(sbProductionUrl, pageType);
                sbProductionUrl.append(ResourceHelper.getSafeString(this.activity, StringIds.videoPath));
                break;
            case 2004:
                appendBaseUrl(sbProductionUrl, pageType);
                sbProductionUrl.append(ResourceHelper.getSafeString(this.activity, StringIds.logoffPath));
                break;


            // Session passthrough: with a non-blank session id the intent categories are tested in
            // the order VOS_WC_JOB_CONTACTS, REEMPLOYMENT_ACTIVITIES, FILE_CLAIM, and the first
            // match picks the action, e.g. id "abc" with FILE_CLAIM gives
            // "...MobilePassthrough.aspx?pu=1&strSID=abc&action=weeklycert". Without a session id
            // the home path is used.
            case 3000:
                appendBaseUrl(sbProductionUrl, pageType);
                Account userData = ResourceHelper.SessionPrefs.getUserInfo(this.activity);
                // trim is used only for the blank test; the id is appended as stored.
                if (userData != null && userData.getSessionId() != null && !"".equals(userData.getSessionId().trim())) {
                    if (this.activity.getIntent() != null && this.activity.getIntent().hasCategory("VOS_WC_JOB_CONTACTS")) {
                        sbProductionUrl.append("vosnet/MobilePassthrough.aspx?pu=1&strSID=");
                        sbProductionUrl.append(userData.getSessionId());
                        sbProductionUrl.append("&action=application");
                        break;
                    } else if (this.activity.getIntent() != null && this.activity.getIntent().hasCategory("REEMPLOYMENT_ACTIVITIES")) {
                        sbProductionUrl.append("vosnet/MobilePassthrough.aspx?pu=1&strSID=");
                        sbProductionUrl.append(userData.getSessionId());
                        sbProductionUrl.append("&action=reemployment");
                        break;
                    } else if (this.activity.getIntent() != null && this.activity.getIntent().hasCategory("FILE_CLAIM")) {
                        sbProductionUrl.append("vosnet/MobilePassthrough.aspx?pu=1&strSID=");
                        sbProductionUrl.append(userData.getSessionId());
                        sbProductionUrl.append("&action=weeklycert");
                        break;
                    }
                    // Reached with a session but none of the three categories, so the URL stays at
                    // template plus base with no page path.
                    break;
                }
                sbProductionUrl.append(ResourceHelper.getSafeString(this.activity, StringIds.homePath));
                break;
            case 3001:
                appendBaseUrl(sbProductionUrl, pageType);
                sbProductionUrl.append(ResourceHelper.getSafeString(this.activity, StringIds.claimPath));
                sbProductionUrl.append("?pu=1");
                break;
            case 3002:
                appendBaseUrl(sbProductionUrl, pageType);
                sbProductionUrl.append(ResourceHelper.getSafeString(this.activity, StringIds.helpPath));
                break;
            case 3003:
                appendBaseUrl(sbProductionUrl, pageType);
                sbProductionUrl.append(ResourceHelper.getSafeString(this.activity, StringIds.videoPath));
                break;
            case 3004:
                appendBaseUrl(sbProductionUrl, pageType);
                sbProductionUrl.append(ResourceHelper.getSafeString(this.activity, StringIds.logoffPath));
                break;

            case 3005:
                appendBaseUrl(sbProductionUrl, pageType);
                sbProductionUrl.append("vosnet/ui/");
                sbProductionUrl.append("WeeklyCertifications/WeeklyCertificationsList.aspx");
                sbProductionUrl.append("?pu=1");
                break;
        }
        // the session id is masked before the url is logged
        String loggedUrl = sbProductionUrl.toString().replaceAll("strSID=[^&]*", "strSID=***");
        // The pattern covers each strSID value up to the next & or the end, e.g.
        // "strSID=abc&action=x" becomes "strSID=***&action=x".
        DebugLog.getInstance().logIfWm("WIA", "buildProductionUrls URL:" + loggedUrl);
        System.out.println("Authlog: Build Custom Url = " + loggedUrl);
        // A fresh toString is returned, so the caller gets the real session id; only the logged
        // copies are masked.
        return sbProductionUrl.toString();
    }

    /**
     * No template and no appendBaseUrl here: pages 1000 to 2004 start from productionBaseUrl and
     * 3000 to 3005 from loadBaseUrl, so isAlternate has no effect. An unknown page returns an
     * empty string.
     */
    public String buildProductionUrl(int page) {
        DebugLog.getInstance().logIfWm("WIA", "buildProductionUrls ");
        String url;
        StringBuilder sbProductionUrl;
        sbProductionUrl = new StringBuilder();
        switch (page) {
            case 1000:
                // url only holds the Spanish variant; page 2000 below builds the same URL as page
                // 1000.
                url = "vosnet/Default.aspx?pLang=S";
                sbProductionUrl.append(ResourceHelper.getSafeString(this.activity, StringIds.productionBaseUrl));
                sbProductionUrl.append(LanguageUtils.isSpanish() ? url :  "vosnet/Default.aspx");
                break;
            case 1001:
                sbProductionUrl.append(ResourceHelper.getSafeString(this.activity, StringIds.productionBaseUrl));
                sbProductionUrl.append("vosnet/Registration/Default.aspx?t=ind&action=&plang=");
                sbProductionUrl.append(LanguageUtils.isSpanish() ? "S" : "E");
                break;
            case 1002:
                sbProductionUrl.append(ResourceHelper.getSafeString(this.activity, StringIds.productionBaseUrl));
                sbProductionUrl.append(ResourceHelper.getSafeString(this.activity, StringIds.helpPath));
                break;
            case 1003:
                sbProductionUrl.append(ResourceHelper.getSafeString(this.activity, StringIds.productionBaseUrl));
                // Page 1003 points to a stylesheet here, whereas buildCustomUrl uses videoPath for
                // 1003.
                sbProductionUrl.append("vosnet/APP_THEMES/SiteClient/BaseCSS/mobilereghelp.css");
                break;
            case 1004:
                sbProductionUrl.append(ResourceHelper.getSafeString(this.activity, StringIds.productionBaseUrl));
                sbProductionUrl.append(ResourceHelper.getSafeString(this.activity, StringIds.logoffPath));
                break;
            case 2000:
                url = "vosnet/Default.aspx?pLang=S";
                sbProductionUrl.append(ResourceHelper.getSafeString(this.activity, StringIds.productionBaseUrl));
                sbProductionUrl.append(LanguageUtils.isSpanish() ? url :  "vosnet/Default.aspx");
                break;
            case 2001:
                sbProductionUrl.append(ResourceHelper.getSafeString(this.activity, StringIds.productionBaseUrl));
                sbProductionUrl.append(ResourceHelper.getSafeString(this.activity, StringIds.appsHelpPath));
                sbProductionUrl.append("?pu=1");
                break;
            case 2002:
                sbProductionUrl.append(ResourceHelper.getSafeString(this.activity, StringIds.productionBaseUrl));
                sbProductionUrl.append(ResourceHelper.getSafeString(this.activity, StringIds.helpPath));
                break;
            case 2003:
                sbProductionUrl.append(ResourceHelper.getSafeString(this.activity, StringIds.productionBaseUrl));
                sbProductionUrl.append(ResourceHelper.getSafeString(this.activity, StringIds.videoPath));
                break;
            case 2004:
                sbProductionUrl.append(ResourceHelper.getSafeString(this.activity, StringIds.productionBaseUrl));
                sbProductionUrl.append(ResourceHelper.getSafeString(this.activity, StringIds.logoffPath));
                break;
            case 3000:
                sbProductionUrl.append(ResourceHelper.getSafeString(this.activity, StringIds.loadBaseUrl));
                // Same session passthrough rules and category order as page 3000 in
                // buildCustomUrl, with loadBaseUrl as the base.
                Account userData = ResourceHelper.SessionPrefs.getUserInfo(this.activity);
                if (userData != null && userData.getSessionId() != null && !"".equals(userData.getSessionId().trim())) {
                    if (this.activity.getIntent() != null && this.activity.getIntent().hasCategory("VOS_WC_JOB_CONTACTS")) {
                        sbProductionUrl.append("vosnet/MobilePassthrough.aspx?pu=1&strSID=");
                        sbProductionUrl.append(userData.getSessionId());
                        sbProductionUrl.append("&action=application");
                        break;
                    } else if (this.activity.getIntent() != null && this.activity.getIntent().hasCategory("REEMPLOYMENT_ACTIVITIES")) {
                        sbProductionUrl.append("vosnet/MobilePassthrough.aspx?pu=1&strSID=");
                        sbProductionUrl.append(userData.getSessionId());
                        sbProductionUrl.append("&action=reemployment");
                        break;
                    } else if (this.activity.getIntent() != null && this.activity.getIntent().hasCategory("FILE_CLAIM")) {
                        sbProductionUrl.append("vosnet/MobilePassthrough.aspx?pu=1&strSID=");
                        sbProductionUrl.append(userData.getSessionId());
                        sbProductionUrl.append("&action=weeklycert");
                        break;
                    }
                    break;
                }
                sbProductionUrl.append(ResourceHelper.getSafeString(this.activity, StringIds.homePath));
                break;
            case 3001:
                sbProductionUrl.append(ResourceHelper.getSafeString(this.activity, StringIds.loadBaseUrl));
                // claimPath is prefixed with vosnet/ here but not in buildCustomUrl's page 3001.
                sbProductionUrl.append("vosnet/" + ResourceHelper.getSafeString(this.activity, StringIds.claimPath));
                sbProductionUrl.append("?pu=1");
                break;
            case 3002:
                sbProductionUrl.append(ResourceHelper.getSafeString(this.activity, StringIds.loadBaseUrl));
                sbProductionUrl.append(ResourceHelper.getSafeString(this.activity, StringIds.helpPath));
                break;
            case 3003:
                sbProductionUrl.append(ResourceHelper.getSafeString(this.activity, StringIds.loadBaseUrl));
                sbProductionUrl.append(ResourceHelper.getSafeString(this.activity, StringIds.videoPath));
                break;
            case 3004:
                sbProductionUrl.append(ResourceHelper.getSafeString(this.activity, StringIds.loadBaseUrl));
                sbProductionUrl.append(ResourceHelper.getSafeString(this.activity, StringIds.logoffPath));
                break;
            case 3005:
                    // Assembles the same path as page 3005 in buildCustomUrl, piece by piece.
                    sbProductionUrl.append(ResourceHelper.getSafeString(this.activity, StringIds.loadBaseUrl));
                    sbProductionUrl.append("vosnet/");
                    sbProductionUrl.append("ui/");
                    sbProductionUrl.append("WeeklyCertifications/WeeklyCertificationsList.aspx");
                    sbProductionUrl.append("?pu=1");
                    break;
        }
        // the session id is masked before the url is logged
        String loggedUrl = sbProductionUrl.toString().replaceAll("strSID=[^&]*", "strSID=***");
        // Same masking as in buildCustomUrl; the value returned below still carries the real
        // session id.
        DebugLog.getInstance().logIfWm("WIA", "buildProductionUrls URL:" + loggedUrl);
        System.out.println("Authlog: Build Production Url = " + loggedUrl);
        return sbProductionUrl.toString();
    }

    /**
     * Returns a javascript: URL string built on the Java side; hasTitle decides whether the page
     * title, header and extra CSS are handled or only isAdded is reported. The viewport tag pins
     * the scale at 1.0 and turns off user zoom.
     */
    public static String buildScriptsToLoad(boolean hasTitle){
        StringBuilder sbScript = new StringBuilder();
        sbScript.append( "javascript: ");
        sbScript.append( "var mdata = document.createElement(\"meta\"); mdata.setAttribute(\"name\",\"viewport\"); mdata.setAttribute(\"content\",\"width = device-width, initial-scale = 1.0, user-scalable = no, minimum-scale=1.0, maximum-scale=1.0\"); document.head.appendChild(mdata); ");
        // Logged before the optional parts are appended, so the entry shows only the viewport
        // step.
        DebugLog.getInstance().logIfWm("RHD", "getScriptsToLoad --- script:" + sbScript.toString());

        // The click diagnostics are included only when DebugLog reports Chrome debugging at the
        // moment the script is built.
        if(DebugLog.getInstance().getChromeDebug()) {//using chrome
            DebugLog.getInstance().logIfChrome("RHD", "getScriptsToLoad --- add click event listener");

            //add a click listener; print id and classnames
            sbScript.append("document.addEventListener(\"click\",targetDiagnostic); ");
            // The listener is registered before targetDiagnostic is declared; this works because
            // JavaScript hoists function declarations.
            sbScript.append("function targetDiagnostic(e){");
            sbScript.append("if(e!=null){");
            sbScript.append("console.log(e);");
            sbScript.append("if(e.target!=null){");
            sbScript.append("console.log(\"TARGET: \"+e.target);");
            sbScript.append("if(e.target.id!=null){console.log(\"ID: \"+e.target.id);} ");
            sbScript.append("if(e.target.classList!=null){console.log(\"class list: \" + e.target.classList);}}}}");
        }

        if(hasTitle) {
            sbScript.append("if(GSI_JS_BRIDGE!=null){ ");//only if bridge was added
            sbScript.append("console.log(\"GSI_JS_BRIDGE is not null\");"); //first null check in logs
            sbScript.append("var lblTitle = document.getElementById(\"lblTitle\");");
            // bCalledBack is set before setTitle runs, so it stays true even if setTitle throws.
            sbScript.append("var bCalledBack=false; ");
            // Title lookup order: lblTitle first, then ctl00_mstInstructions; a thrown error is
            // caught and logged so the rest of the script still runs.
            sbScript.append("try{" +
                    "if(lblTitle!=null){" +
                    "console.log(\"Label title is not null, lblTitle:\"+lblTitle.innerText); " +
                    "bCalledBack=true;GSI_JS_BRIDGE.setTitle(lblTitle.innerText);" +
                    "}else{" +
                    "console.log(\"The label title is null.\");" +
                    "var ctlm=document.getElementById(\"ctl00_mstInstructions\");" +
                    "if(ctlm!=null)" +
                    "{console.log(\"ctl00_mstInstructions is not null\"); " +
                    "bCalledBack=true;GSI_JS_BRIDGE.setTitle(ctlm.innerText);" +
                    "}else{" +
                    "console.log(\"Instructions statement span is null.\");" +
                    "}" +
                    "}" +
                    "}" +
                    "catch(e){" +
                    "if(e!=null){" +
                    "console.log(\"Error details: \"+e);" +
                    "}else{" +
                    "console.log(\"Hit an error!\")" +
                    "}" +
                    "}");

            sbScript.append("if(!bCalledBack){console.log(\"No callback. Did not find span element.\");}");
            // mstTopHeader, if present, is hidden rather than removed.
            sbScript.append("var mth = document.getElementById(\"mstTopHeader\");");
            sbScript.append("if(mth!=null){");
            sbScript.append("mth.style.display=\"none\";");
            sbScript.append("}");

            // getStyle sits outside the try, so an exception from it ends the script before
            // isAdded is called.
            sbScript.append("var css=GSI_JS_BRIDGE.getStyle();");
            sbScript.append("if(css!=null&&css!=undefined){");
            sbScript.append("console.log(\"css is not null\");");
            // The CSS is inserted as a text node, so any markup in it is not parsed as HTML.
            sbScript.append("var tnode = document.createTextNode(css);");
            sbScript.append("var style=document.createElement(\"style\");");
            sbScript.append("style.setAttribute(\"type\",\"text/css\"); ");
            sbScript.append("style.appendChild(tnode);");
            sbScript.append("console.log(\"append stylish child\");");
            sbScript.append("document.head.appendChild(style);");
            sbScript.append("}");
            // isAdded is the last bridge call in both branches, after any title and style work.
            sbScript.append("GSI_JS_BRIDGE.isAdded();");
            sbScript.append("}");
        }
        else{//there is no title

            sbScript.append("if(GSI_JS_BRIDGE!=null){");//only if bridge was added
            sbScript.append("GSI_JS_BRIDGE.isAdded();");
            sbScript.append("}");

        }

        return sbScript.toString();
    }
    /**
     * Builds the same script as buildScriptsToLoad, logging under the CPSD tag; the returned
     * string differs only in the viewport content, which lists the same settings in another order.
     */
    public static String buildPageScript(boolean hasTitle, String style){
        StringBuilder sbScript = new StringBuilder();
        sbScript.append( "javascript: ");
        sbScript.append( "var mdata = document.createElement(\"meta\"); mdata.setAttribute(\"name\",\"viewport\"); mdata.setAttribute(\"content\",\"width = device-width, initial-scale = 1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable = no\"); document.head.appendChild(mdata); ");
        // As in buildScriptsToLoad, the log entry holds only the viewport part.
        DebugLog.getInstance().logIfWm("CPSD", "GSTLD --- script:" + sbScript.toString());

        if(DebugLog.getInstance().getChromeDebug()) {//using chrome
            DebugLog.getInstance().logIfChrome("CPSD", "GSTLD --- add click event listener");

            //add a click listener; print id and classnames
            sbScript.append("document.addEventListener(\"click\",targetDiagnostic); ");
            // Hoisting lets the listener refer to targetDiagnostic before its declaration.
            sbScript.append("function targetDiagnostic(e){");
            sbScript.append("if(e!=null){");
            sbScript.append("console.log(e);");
            sbScript.append("if(e.target!=null){");
            sbScript.append("console.log(\"TARGET: \"+e.target);");
            sbScript.append("if(e.target.id!=null){console.log(\"ID: \"+e.target.id);} ");
            sbScript.append("if(e.target.classList!=null){console.log(\"class list: \" + e.target.classList);}}}}");
        }

        // Title lookup, header hiding and CSS injection follow the same order and fallbacks as in
        // buildScriptsToLoad.
        if(hasTitle) {
            sbScript.append("if(GSI_JS_BRIDGE!=null){ ");//only if bridge was added
            sbScript.append("console.log(\"GSI_JS_BRIDGE is not null\");");//first null check in logs
            sbScript.append("var lblTitle = document.getElementById(\"lblTitle\");");
            sbScript.append("var bCalledBack=false; ");

            sbScript.append("try{" +
                    "if(lblTitle!=null){" +
                    "console.log(\"Label title is not null, lblTitle:\"+lblTitle.innerText); " +
                    "bCalledBack=true;GSI_JS_BRIDGE.setTitle(lblTitle.innerText);" +
                    "}else{" +
                    "console.log(\"The label title is null.\");" +
                    "var ctlm=document.getElementById(\"ctl00_mstInstructions\");" +
                    "if(ctlm!=null)" +
                    "{console.log(\"ctl00_mstInstructions is not null\"); " +
                    "bCalledBack=true;GSI_JS_BRIDGE.setTitle(ctlm.innerText);" +
                    "}else{" +
                    "console.log(\"Instructions statement span is null.\");" +
                    "}" +
                    "}" +
                    "}" +
                    "catch(e){" +
                    "if(e!=null){" +
                    "console.log(\"Error details: \"+e);" +
                    "}else{" +
                    "console.log(\"Hit an error!\")" +
                    "}" +
                    "}");

            sbScript.append("if(!bCalledBack){console.log(\"No callback. Did not find span element.\");}");
            sbScript.append("var mth = document.getElementById(\"mstTopHeader\");");
            sbScript.append("if(mth!=null){");
            sbScript.append("mth.style.display=\"none\";");
            sbScript.append("}");

            // The CSS text comes from the bridge's getStyle when the script runs in the page, not
            // when it is built.
            sbScript.append("var css=GSI_JS_BRIDGE.getStyle();");
            sbScript.append("if(css!=null&&css!=undefined){");
            sbScript.append("console.log(\"css is not null\");");
            sbScript.append("var tnode = document.createTextNode(css);");
            sbScript.append("var style=document.createElement(\"style\");");
            sbScript.append("style.setAttribute(\"type\",\"text/css\"); ");
            sbScript.append("style.appendChild(tnode);");
            sbScript.append("console.log(\"append stylish child\");");
            sbScript.append("document.head.appendChild(style);");
            sbScript.append("}");
            sbScript.append("GSI_JS_BRIDGE.isAdded();");
            sbScript.append("}");
        }
        else{//there is no title

            // Without a title only isAdded is reported to the bridge.
            sbScript.append("if(GSI_JS_BRIDGE!=null){");//only if bridge was added
            sbScript.append("GSI_JS_BRIDGE.isAdded();");
            sbScript.append("}");

        }

        // Each call rebuilds the script, so a change in Chrome debugging is picked up the next
        // time it is built.
        return sbScript.toString();
    }

}
