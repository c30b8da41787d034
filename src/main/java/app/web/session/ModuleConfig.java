/*
 * Keeps one screen's state as plain mutable fields, with no checks on the values stored. The
 * start, style and script page getters combine the module code with any explicit page code at read
 * time, so the order in which the module and explicit codes are set does not matter. Many setters
 * are aliases that write the same field, and many getters read the same field, so among aliases
 * the last write wins. Several fields can be written but are read only by toString, and several
 * flags have getters but nothing here ever changes them.
 */
package app.web.session;

/**
 * Settings and state of one web module screen (WebUiActivity's config): which module it is, the
 * page codes UrlBuilder turns into URLs, the injected script and style, and the flags of the page
 * flow. Each screen fills it in configureSession / onCreate.
 *
 * The decision code says which module runs: 1 registration, 2 user support, 3 weekly
 * certification / file claim, 4 job contacts, 5 reemployment activities. Page codes are
 * module * 1000 + n: n = 0 the start page, 2 the style sheet page, 3 the title (help) page, 4 the
 * script page. Modules 4 and 5 open the certification pages (3000-3005), which pick the target
 * by the intent category. A page code set explicitly wins over the derived one.
 */
public class ModuleConfig {

    // module and page codes
    private int userDecisionCode = 0;
    /**
     * An explicit page code of 0 means unset, and so does any negative value, because pageCode
     * only honours codes above 0.
     */
    private int initialUrlCode = 0;
    private int cssUrlCode = 0;
    /**
     * The title code is never derived from the module and has no getter; only toString reads it.
     */
    private int titleUrlCode = 0;
    private int jsUrlCode = 0;

    // URLs and texts
    private String currentUrl = null;
    private String pendingUrl = null;
    private String serverUrl = null;
    private String serviceUrl = null;
    private String userId = null;
    private String title = null;
    private String message = null;
    private String helpPath = null;
    private String cookie = null;
    private String cssToUse = null;
    private String jsToUse = null;
    private String onetCode = null;
    private String naicsCode = null;

    // page flow
    private boolean firstStart = true;
    /**
     * Of the page-flow flags, only firstStart and pageStartAllowed start true.
     */
    private boolean complete = false;
    private boolean loading = false;
    private boolean pageReady = false;
    private boolean pageStartAllowed = true;
    private boolean navigating = false;
    private boolean visited = false;
    private boolean cssLoaded = false;
    private boolean cssApplied = false;
    private boolean scriptApplied = false;
    private boolean scaleActive = false;
    private boolean certRetrieval = false;
    private boolean fromMobile = false;

    // features
    private boolean loginFlow = false;
    /**
     * Feature flags start false except showMenu, backEnabled, autoLoad, useCache, dialogsEnabled,
     * showProgress, usingScripts, drillEnabled and uiVeilEnabled.
     */
    private boolean showMenu = true;
    private boolean splashEnabled = false;
    private boolean backEnabled = true;
    private boolean autoSubmit = false;
    private boolean autoLoad = true;
    private boolean showDialog = false;
    private boolean useCache = true;
    private boolean clearCache = false;
    private boolean debugEnabled = false;
    private boolean dialogsEnabled = true;
    private boolean showProgress = true;
    private boolean zoomEnabled = false;
    private boolean refreshEnabled = false;
    /**
     * usingScripts, alternateUrl, doNotShow, drillEnabled, uiVeilEnabled, veilBackgroundEnabled,
     * skipLoad, sslPolicy and editingUserAgent have no setter in this class, so their getters
     * return these initial values.
     */
    private boolean usingScripts = true;
    private boolean alternateUrl = false;
    private boolean doNotShow = false;
    private boolean drillEnabled = true;
    private boolean uiVeilEnabled = true;
    private boolean veilBackgroundEnabled = false;
    private boolean skipLoad = false;
    private boolean sslPolicy = false;
    private boolean editingUserAgent = false;

    // ---- module ----

    public int getUserDecisionCode() {
        return userDecisionCode;
    }

    /**
     * Reads the same module code as getUserDecisionCode.
     */
    public int getConfigCode() {
        return userDecisionCode;
    }

    /**
     * setPageCode, setMode and setMaxRetry all store the module code, so each moves the derived
     * page range; setMaxRetry(2), for example, makes the derived start page 2000.
     */
    public void setPageCode(int code) {
        this.userDecisionCode = code;
    }

    public void setMode(int code) {
        this.userDecisionCode = code;
    }

    public void setMaxRetry(int code) {
        this.userDecisionCode = code;
    }

    /**
     * True only for module 3; modules 4 and 5 share the 3000 page range but return false here.
     */
    public boolean isCertificateMode() {
        return userDecisionCode == 3;
    }

    /**
     * True only for module 4.
     */
    public boolean isContactsMode() {
        return userDecisionCode == 4;
    }

    // ---- page codes ----

    private int pageBase() {
        // The module is capped at 3 before scaling: module 2 gives 2000, and 4 and 5 both give
        // 3000.
        return Math.min(userDecisionCode, 3) * 1000;
    }

    private int pageCode(int explicit, int n) {
        // An explicit code is returned as is, even outside the module's range: module 1 with an
        // explicit style code of 3002 still yields 3002.
        if (explicit > 0) {
            return explicit;
        }
        // With no explicit code, a module of 0 or below gives 0 for every page; otherwise the base
        // plus n, e.g. module 5 with n = 4 gives 3004.
        return userDecisionCode > 0 ? pageBase() + n : 0;
    }

    public int getInitialUrlCode() {
        return pageCode(initialUrlCode, 0);
    }

    /**
     * The page the screen is on, compared with the picker page 3006.
     */
    public int getMode() {
        // Returns the start page code, not the module code. The derived value is always 0, 1000,
        // 2000 or 3000, so it equals 3006 only after an explicit start code of 3006 is set.
        return getInitialUrlCode();
    }

    public int getCssUrlCode() {
        // Module 1 with no explicit style code gives 1002.
        return pageCode(cssUrlCode, 2);
    }

    public int getJsUrlCode() {
        // Module 4 with no explicit script code gives 3004.
        return pageCode(jsUrlCode, 4);
    }

    /**
     * setErrorPageId, setLoadingMessageId and setLoadCode all write the explicit start code;
     * writing 0 returns getInitialUrlCode to the derived value.
     */
    public void setErrorPageId(int code) {
        this.initialUrlCode = code;
    }

    public void setLoadingMessageId(int code) {
        this.initialUrlCode = code;
    }

    public void setLoadCode(int code) {
        this.initialUrlCode = code;
    }

    /**
     * setNextPageId, setTimeoutMs and setErrorCode all write the explicit style code, so any value
     * above 0 passed to one of them is what getCssUrlCode returns.
     */
    public void setNextPageId(int code) {
        this.cssUrlCode = code;
    }

    public void setTimeoutMs(int code) {
        this.cssUrlCode = code;
    }

    public void setErrorCode(int code) {
        this.cssUrlCode = code;
    }

    /**
     * setPageId, setRetryDelay and setTitleCode all write the title code.
     */
    public void setPageId(int code) {
        this.titleUrlCode = code;
    }

    public void setRetryDelay(int code) {
        this.titleUrlCode = code;
    }

    public void setTitleCode(int code) {
        this.titleUrlCode = code;
    }

    /**
     * setRetryPageId, setErrorMessageId and setRetryCode all write the explicit script code that
     * getJsUrlCode returns when it is above 0.
     */
    public void setRetryPageId(int code) {
        this.jsUrlCode = code;
    }

    public void setErrorMessageId(int code) {
        this.jsUrlCode = code;
    }

    public void setRetryCode(int code) {
        this.jsUrlCode = code;
    }

    // ---- URLs ----

    public void setCurrentUrl(String currentUrl) {
        this.currentUrl = currentUrl;
    }

    public void setPendingUrl(String pendingUrl) {
        this.pendingUrl = pendingUrl;
    }

    /**
     * Writes the same field as setPendingUrl, so whichever of the two ran last decides
     * getFallbackUrl.
     */
    public void setSelectedUrl(String selectedUrl) {
        this.pendingUrl = selectedUrl;
    }

    /**
     * Where to go when a page fails to load: the URL a page asked for, else the last page that
     * started loading.
     */
    public String getFallbackUrl() {
        // A pendingUrl of only spaces counts as unset; when both fields are unset the result is
        // null.
        return (pendingUrl != null && !"".equals(pendingUrl.trim())) ? pendingUrl : currentUrl;
    }

    /**
     * serverUrl, serviceUrl and userId have no getter here; within this class only toString reads
     * them.
     */
    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * helpPath and cookie are never assigned in this class, so this getter and getCookie return
     * null.
     */
    public String getHelpPath() {
        return helpPath;
    }

    public String getCookie() {
        return cookie;
    }

    public boolean isAlternateUrl() {
        return alternateUrl;
    }

    /**
     * Reads the same flag as isAlternateUrl.
     */
    public boolean isAlternate() {
        return alternateUrl;
    }

    // ---- texts from the page ----

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * setTitle and setTitleText share one field, as do setMessage and setLastMessage; the later
     * call wins.
     */
    public void setTitleText(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setLastMessage(String message) {
        this.message = message;
    }

    /**
     * The ONET and NAICS codes are read only by toString in this class.
     */
    public void setOnetCode(String onetCode) {
        this.onetCode = onetCode;
    }

    public void setNaicsCode(String naicsCode) {
        this.naicsCode = naicsCode;
    }

    // ---- injected script and style ----

    public String getCssToUse() {
        return cssToUse;
    }

    public void setCssToUse(String cssToUse) {
        this.cssToUse = cssToUse;
    }

    /**
     * getCssToUse, getStyleText and getStyle return the same style text, which is null until
     * setCssToUse is called.
     */
    public String getStyleText() {
        return cssToUse;
    }

    public String getStyle() {
        return cssToUse;
    }

    public String getJsToUse() {
        return jsToUse;
    }

    public void setJsToUse(String jsToUse) {
        this.jsToUse = jsToUse;
    }

    /**
     * getJsToUse, getScriptText and getScript return the same script text, which is null until
     * setJsToUse is called.
     */
    public String getScriptText() {
        return jsToUse;
    }

    public String getScript() {
        return jsToUse;
    }

    public boolean isUsingScripts() {
        return usingScripts;
    }

    /**
     * Whether the page script is built with target diagnostics (the debug flag).
     */
    public boolean getScriptFlag() {
        return debugEnabled;
    }

    /**
     * Reads the same debug flag as getScriptFlag; setDebugEnabled and setDebugFlag both write it.
     */
    public boolean getConfigFlag() {
        return debugEnabled;
    }

    public void setDebugEnabled(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
    }

    public void setDebugFlag(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
    }

    public boolean isCssLoaded() {
        return cssLoaded;
    }

    /**
     * cssLoaded and cssApplied are separate flags, so marking the style as loaded does not make
     * isCssApplied or isCssAdded true.
     */
    public void setCssLoaded(boolean cssLoaded) {
        this.cssLoaded = cssLoaded;
    }

    public boolean isCssApplied() {
        return cssApplied;
    }

    public void setCssApplied(boolean cssApplied) {
        this.cssApplied = cssApplied;
    }

    /**
     * Reads cssApplied, like isCssApplied.
     */
    public boolean isCssAdded() {
        return cssApplied;
    }

    /**
     * scriptApplied has no getter; only toString reports it.
     */
    public void setScriptApplied(boolean scriptApplied) {
        this.scriptApplied = scriptApplied;
    }

    // ---- page flow ----

    public boolean isFirstStart() {
        return firstStart;
    }

    public void setFirstStart(boolean firstStart) {
        this.firstStart = firstStart;
    }

    /**
     * Reads the same flag as isFirstStart; it stays true until setFirstStart(false) is called.
     */
    public boolean isFirstRun() {
        return firstStart;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * setLoading and setPageLoading both write the flag that isLoadingPending reads.
     */
    public void setPageLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoadingPending() {
        return loading;
    }

    /**
     * pageReady, pageStartAllowed, navigating and visited are written here but read only by
     * toString.
     */
    public void setPageReady(boolean pageReady) {
        this.pageReady = pageReady;
    }

    public void setPageStartAllowed(boolean pageStartAllowed) {
        this.pageStartAllowed = pageStartAllowed;
    }

    public void setNavigating(boolean navigating) {
        this.navigating = navigating;
    }

    public void setVisited(boolean visited) {
        this.visited = visited;
    }

    public boolean isScaleActive() {
        return scaleActive;
    }

    public void setScaleActive(boolean scaleActive) {
        this.scaleActive = scaleActive;
    }

    /**
     * certRetrieval and fromMobile are likewise read only by toString.
     */
    public void setCertRetrieval(boolean certRetrieval) {
        this.certRetrieval = certRetrieval;
    }

    public void setFromMobile(boolean fromMobile) {
        this.fromMobile = fromMobile;
    }

    // ---- features ----

    public void setLoginFlow(boolean loginFlow) {
        this.loginFlow = loginFlow;
    }

    public void setShowMenu(boolean showMenu) {
        this.showMenu = showMenu;
    }

    /**
     * Returns showMenu, the flag setShowMenu writes; it starts true.
     */
    public boolean isActionBarEnabled() {
        return showMenu;
    }

    public boolean isSplashEnabled() {
        return splashEnabled;
    }

    public void setSplashEnabled(boolean splashEnabled) {
        this.splashEnabled = splashEnabled;
    }

    /**
     * backEnabled through refreshEnabled below, and loginFlow above, have setters but no getters
     * here; only toString reports them.
     */
    public void setBackEnabled(boolean backEnabled) {
        this.backEnabled = backEnabled;
    }

    public void setAutoSubmit(boolean autoSubmit) {
        this.autoSubmit = autoSubmit;
    }

    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }

    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    public void setClearCache(boolean clearCache) {
        this.clearCache = clearCache;
    }

    public void setDialogsEnabled(boolean dialogsEnabled) {
        this.dialogsEnabled = dialogsEnabled;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
    }

    public void setRefreshEnabled(boolean refreshEnabled) {
        this.refreshEnabled = refreshEnabled;
    }

    public boolean isDoNotShow() {
        return doNotShow;
    }

    public boolean isDrillEnabled() {
        return drillEnabled;
    }

    public boolean isUiVeilEnabled() {
        return uiVeilEnabled;
    }

    public boolean isVeilBackgroundEnabled() {
        return veilBackgroundEnabled;
    }

    public boolean isSkipLoad() {
        return skipLoad;
    }

    public boolean isSslPolicy() {
        return sslPolicy;
    }

    public boolean isEditingUserAgent() {
        return editingUserAgent;
    }

    @Override
    public String toString() {
        // Reports the start, style and script codes through their getters, so a config with only
        // module 4 set prints 3000, 3002 and 3004, while the title code prints as stored.
        // splashEnabled, scaleActive, debugEnabled, the style and script text, helpPath, cookie
        // and the flags that have only getters are left out.
        return ModuleConfig.class.getName() + "[userDecisionCode=" + userDecisionCode
                + ", initialUrlCode=" + getInitialUrlCode() + ", cssUrlCode=" + getCssUrlCode()
                + ", titleUrlCode=" + titleUrlCode + ", jsUrlCode=" + getJsUrlCode()
                + ", currentUrl=" + currentUrl + ", pendingUrl=" + pendingUrl
                + ", serverUrl=" + serverUrl + ", serviceUrl=" + serviceUrl + ", userId=" + userId
                + ", title=" + title + ", message=" + message + ", onetCode=" + onetCode + ", naicsCode=" + naicsCode
                + ", firstStart=" + firstStart + ", complete=" + complete + ", loading=" + loading
                + ", pageReady=" + pageReady + ", pageStartAllowed=" + pageStartAllowed + ", navigating=" + navigating
                + ", visited=" + visited + ", cssLoaded=" + cssLoaded + ", cssApplied=" + cssApplied
                + ", scriptApplied=" + scriptApplied + ", certRetrieval=" + certRetrieval + ", fromMobile=" + fromMobile
                + ", loginFlow=" + loginFlow + ", showMenu=" + showMenu + ", backEnabled=" + backEnabled
                + ", autoSubmit=" + autoSubmit + ", autoLoad=" + autoLoad + ", showDialog=" + showDialog
                + ", useCache=" + useCache + ", clearCache=" + clearCache + ", dialogsEnabled=" + dialogsEnabled
                + ", showProgress=" + showProgress + ", zoomEnabled=" + zoomEnabled + ", refreshEnabled=" + refreshEnabled
                + "]";
    }
}
