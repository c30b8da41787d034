package app.web.session;

/**
 * Settings and state of the in-app help / registration web dialogs (RegistrationHelpDialog and
 * RegistrationHelpDialog2): the page to open, the site domain that counts as "inside", the style
 * sheet to inject and the display options. The dialogs hand the style sheet text in through setUrl
 * and the page through setPageUrl (RegistrationHelpDialog) or setHeaderTitle (RegistrationHelpDialog2).
 */
public class WebConfig {

    private String url = null;
    private String startUrl = null;
    private String domain = null;
    private String pageTitle = null;
    private String css = null;

    private boolean addWebControls = false;
    private boolean supportNav = false;
    private boolean withinDomain = false;
    private boolean outsideDomain = false;
    private boolean responsive = false;
    private boolean injected = false;
    private boolean cssInjected = false;
    private boolean largeText = false;
    private boolean overrideUrl = false;
    private boolean hidingView = false;
    private boolean clearHistory = false;
    private boolean showHeader = true;

    /** The page the dialog was asked to show. */
    public String getUrl() {
        return url;
    }

    /** The style sheet text to inject into the page (see getStyle). */
    public void setUrl(String css) {
        this.css = css;
    }

    /**
     * The site's start page, opened first so the session is set up before getUrl is shown.
     */
    public String getStartUrl() {
        return startUrl;
    }

    public void setBaseUrl(String startUrl) {
        this.startUrl = startUrl;
    }

    /**
     * True when a start page is set.
     */
    public boolean isUsingDefault() {
        return startUrl != null && !"".equals(startUrl.trim());
    }

    /** The page to show (getUrl), after the start page when one is set. */
    public void setPageUrl(String pageUrl) {
        this.url = pageUrl;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    /** The page to show (getUrl); its title comes from the page (setPageTitle). */
    public void setHeaderTitle(String pageUrl) {
        this.url = pageUrl;
    }

    /** The style sheet the page asks for through the script bridge; null when there is none. */
    public String getStyle() {
        return css;
    }

    public String getCss() {
        return css;
    }

    public boolean isInjectCss() {
        return css != null && !"".equals(css.trim());
    }

    public boolean isCssInjected() {
        return cssInjected;
    }

    public void setCssInjected(boolean cssInjected) {
        this.cssInjected = cssInjected;
    }

    public boolean isInjected() {
        return injected;
    }

    public void setInjected(boolean injected) {
        this.injected = injected;
    }

    public boolean isAddingWebControls() {
        return addWebControls;
    }

    public void setAddWebControls(boolean addWebControls) {
        this.addWebControls = addWebControls;
    }

    public boolean isSupportNav() {
        return supportNav;
    }

    public void setSupportNav(boolean supportNav) {
        this.supportNav = supportNav;
    }

    public boolean isWithinDomain() {
        return withinDomain;
    }

    public void setWithinDomain(boolean withinDomain) {
        this.withinDomain = withinDomain;
    }

    public boolean isOutsideDomain() {
        return outsideDomain;
    }

    public void setOutsideDomain(boolean outsideDomain) {
        this.outsideDomain = outsideDomain;
    }

    public boolean isResponsive() {
        return responsive;
    }

    public void setResponsive(boolean responsive) {
        this.responsive = responsive;
    }

    public boolean isLargeText() {
        return largeText;
    }

    public void setLargeText(boolean largeText) {
        this.largeText = largeText;
    }

    public boolean isTextLarge() {
        return largeText;
    }

    public void setTextLarge(boolean largeText) {
        this.largeText = largeText;
    }

    public boolean isOverrideUrl() {
        return overrideUrl;
    }

    public void setOverrideUrl(boolean overrideUrl) {
        this.overrideUrl = overrideUrl;
    }

    public void setHidingView(boolean hidingView) {
        this.hidingView = hidingView;
    }

    public void setClearHistory(boolean clearHistory) {
        this.clearHistory = clearHistory;
    }

    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
    }

    @Override
    public String toString() {
        return WebConfig.class.getName() + "[url=" + url + ", startUrl=" + startUrl
                + ", domain=" + domain + ", pageTitle=" + pageTitle + ", addWebControls=" + addWebControls
                + ", supportNav=" + supportNav + ", withinDomain=" + withinDomain + ", outsideDomain=" + outsideDomain
                + ", responsive=" + responsive + ", injected=" + injected + ", cssInjected=" + cssInjected
                + ", largeText=" + largeText + ", overrideUrl=" + overrideUrl + ", hidingView=" + hidingView
                + ", clearHistory=" + clearHistory + ", showHeader=" + showHeader + "]";
    }
}
