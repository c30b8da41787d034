/*
 * Keeps one lazily created instance holding the display scale, the configuration state, colours,
 * texts, values of the remote configuration and feature flags, mostly as plain fields behind
 * getters and setters. Many getters return the same field under other names, and several of those
 * names suggest another type or meaning, so a getter's body, not its name, says what it returns.
 * Pixel sizes are computed from the stored scale on each call, so they follow a later
 * setDisplayDensity. Setters for the second configuration schema return this so calls can be
 * chained; the other setters return nothing. Fields start with fixed defaults and change only
 * through their setters.
 */
package app.core.util;

/**
 * Process-wide settings: the display scale taken from the display metrics, the values copied from
 * the remote configuration (AppDiagnostics.applyProfile) and the feature flags the screens read.
 * Reached as getInstance(), getSettings() or get(); all three return the same instance.
 */
public class AppSettings {
    /**
     * Set by the first getInstance call and then shared by every caller for the life of the
     * process; nothing here sets it back to null.
     */
    private static AppSettings instance;

    // Header and bar rows are 50dp high, margins 10dp; both follow the display scale.
    private static final int HEADER_HEIGHT_DP = 64;

    // Display
    private float displayDensity = 1.0f;
    /**
     * 0 until setConfigHeight stores a measured value; getConfigHeight and getViewHeight both
     * return it unchanged, with no scaling.
     */
    private int configHeight = 0;
    private int dialogHeight = 0;
    /**
     * Returned as is by getDefaultRadius; unlike the header height it is not multiplied by the
     * display scale.
     */
    private int defaultRadius = 5;

    // State of the configuration
    private boolean configured = false;
    /**
     * These five values are written through their setters and listed by toString.
     */
    private boolean usingDefaultConfig = true;
    private boolean onScreen = false;
    private boolean authenticated = false;
    private String configText = null;
    private String accountName = null;

    // Colours: the strings are hex without '#', the ints are parsed colours (0 = not set)
    private String primaryColor = null;
    private String primaryColor2 = null;
    /**
     * 0 means not set: getThemeColor falls back to defaultColor whenever this is 0.
     */
    private int primaryColorInt = 0;
    /**
     * Returned unchanged by getFooterTextColor, with no fallback, so it reads 0 until
     * setSecondaryColorInt is called.
     */
    private int secondaryColorInt = 0;
    private int defaultColor = 0;

    // Texts and links from the remote configuration
    private String privacyPolicyUrl = null;
    private String contactUrl = null;
    private String twitterHandle = null;
    private String englishMessage = null;
    private String spanishMessage = null;
    private String customTitle = null;
    private String customMessage = null;
    private String redBannerMessage = null;
    private String spanishRedBannerMessage = null;
    private String linkedInProfileLink = null;
    private String secondaryProfileLink = null;
    private String feedbackEmail = null;
    private String supportMessage = null;
    private String scanCardId = null;
    private String baseUrl = null;
    private String defaultValue = null;

    // Values of the second configuration schema (AppDiagnostics.applyProfile chain)
    private int resumeBuilderMaxFileSize = 0;
    /**
     * The minimum and maximum sizes are stored separately, each exactly as passed to its own
     * setter; neither setter compares one with the other.
     */
    private int resumeBuilderMinFileSize = 0;
    private boolean enableAppLinks = false;
    private String registrationPage = null;
    private String resumeManagerLink = null;
    private String subContentLink = null;
    private String helpDeskPhoneNumber = null;
    private String helpDeskOperationHours = null;
    private boolean allowStoreCredentials = true;
    private boolean validateSSLCertificate = true;
    private boolean sfManagerBridgeState = false;
    private boolean gsiLibActivation = false;
    private boolean gsiLibOverride = false;
    private String gsiLinkValue = null;
    private String jumpLink = null;
    private boolean mprAndroidStatus = false;
    private String resumeBuilderMatchLink = null;
    private boolean zellaEnabled = false;
    private int mprAndroidFailureDuration = 0;
    private int mprUpdateDelay = 0;
    private boolean allowSforceResume = false;
    private boolean allowNewWebModuleLaunch = false;

    // Feature flags
    private boolean messageCenterEnabled = true;
    /**
     * Each flag keeps its initial value until its setter, where one exists, is called; apart from
     * getDensityMode, which combines two fields, every getter returns one field as it is.
     */
    private boolean attachmentsEnabled = true;
    private boolean resumeBuilderEnabled = true;
    private boolean showResume = true;
    private boolean resumeUploadEnabled = true;
    private boolean resumeScanEnabled = true;
    private boolean pdfEnabled = true;
    private boolean inAppRendering = true;
    private boolean previousSearchesEnabled = true;
    private boolean postMonitoringEnabled = true;
    private boolean employerResearchEnabled = true;
    private boolean registrationEnabled = true;
    private boolean vosSupportEnabled = true;
    private boolean supportEnabled = true;
    /**
     * Read by isRememberMe and isRememberMeEnabled and written by setRememberMe, so both getters
     * always agree.
     */
    private boolean rememberMe = true;
    private boolean offlineModeEnabled = true;
    private boolean biometricEnabled = true;
    /**
     * Read by isBiometricRequested; it is separate from biometricEnabled, which the fingerprint
     * sign-in check reads.
     */
    private boolean biometricRequested = true;
    /**
     * Read only by isFingerprintEnabled; isFingerprintLoginAllowed reads biometricEnabled instead,
     * so the two checks can differ once setBiometricEnabled(false) is called.
     */
    private boolean fingerprintEnabled = true;
    private boolean deviceCheckEnabled = true;
    private boolean playCheckEnabled = true;
    private boolean existingSessionCheckEnabled = true;
    private boolean scanCardEnabled = true;
    private boolean scannerEnabled = true;
    private boolean cardSupportEnabled = true;
    private boolean showJobContacts = true;
    private boolean showWeeklyCert = true;
    private boolean showReemploymentActivities = true;
    private boolean showDashboard = true;
    private boolean showSignInPrompt = true;
    private boolean loginOptionEnabled = true;
    /**
     * Starts false, so both banner checks return false until setShowRedBanner(true) is called.
     */
    private boolean showRedBanner = false;
    private boolean hasProfile = true;
    private boolean hasMinimumSalary = true;
    private boolean filterLabelsEnabled = true;
    private boolean gridEnabled = true;
    private boolean swipeEnabled = true;
    private boolean fullListEnabled = true;
    private boolean markCompleteEnabled = true;
    private boolean attachResume = true;
    private boolean certEnabled = true;
    private boolean sendPromptEnabled = false;
    private boolean explanationShown = false;
    private boolean spanishExplanationShown = false;
    private boolean remoteAllowed = false;
    private boolean wideViewPort = true;
    private boolean fieldIntakeActive = false;
    /**
     * useQuickRegOnLaunch starts false and setUseQuickRegOnLaunch changes it; localQuickRegData,
     * read by hasLocalQuickRegData, also starts false.
     */
    private boolean useQuickRegOnLaunch = false;
    private boolean localQuickRegData = false;
    private boolean staffModeEnabled = false;
    private boolean diagnosticsEnabled = false;
    private boolean gusTest = false;
    private boolean staging = false;
    private boolean dataReview = false;
    private boolean compact = false;
    private boolean fitXyScale = false;
    private boolean stretchIcons = false;
    private boolean localScripts = false;
    private boolean localStyles = false;
    /**
     * getDensityMode needs both this and employerResearchEnabled to be true, so either one being
     * false makes it return false.
     */
    private boolean showResearch = true;
    private boolean profileLegend = true;
    private boolean twitterFeed = true;
    /**
     * Returned by getApiBaseUrl, whose name gives no hint that it reads this flag.
     */
    private boolean errorReporting = true;
    /**
     * Plain ints returned by getUserManual and getSupportContent; both start at 1.
     */
    private int userManual = 1;
    private int supportContent = 1;

    /**
     * Private so the only instance comes from getInstance.
     */
    private AppSettings() {
    }

    /**
     * Synchronized so two threads making the first call together cannot each create an instance;
     * getSettings and get only delegate here.
     */
    public static synchronized AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings();
        }
        return instance;
    }

    public static AppSettings getSettings() {
        return getInstance();
    }

    public static AppSettings get() {
        return getInstance();
    }

    // ---- display scale: one value under the names the screens use ----

    public void setDisplayDensity(float displayDensity) {
        // Every scale getter and every pixel size below reads this value when called, so a change
        // shows in the next call; a scale of 2.0 gives a 128 px header, and a scale of 0 makes
        // getHeaderHeight return 0.
        this.displayDensity = displayDensity;
    }

    /**
     * getDensity, the eight getters after it and getContext all return this same float, whatever
     * their names suggest.
     */
    public float getDensity() {
        return displayDensity;
    }

    public float getScale() {
        return displayDensity;
    }

    public float getScreenDensity() {
        return displayDensity;
    }

    public float getDisplayScale() {
        return displayDensity;
    }

    public float getScaleFactor() {
        return displayDensity;
    }

    public float getDisplayDensity() {
        return displayDensity;
    }

    /**
     * Returns the scale factor, not a DisplayMetrics object.
     */
    public float getDisplayMetrics() {
        return displayDensity;
    }

    /**
     * Returns the scale factor itself, not a padding in pixels.
     */
    public float getHeaderPadding() {
        return displayDensity;
    }

    /**
     * Returns the scale factor, such as 2.0, not a dots-per-inch value such as 320.
     */
    public float getDensityDpi() {
        return displayDensity;
    }

    /**
     * The display scale (EmployerResearchFragment passes it to scaleDimension), not a Context.
     */
    public float getContext() {
        return displayDensity;
    }

    // ---- sizes in pixels ----

    public int getHeaderHeight() {
        // Rounds 64dp times the scale to the nearest pixel: at 1.5 that is 96, and at 1.33 it is
        // 85.12, which rounds to 85.
        return Math.round(HEADER_HEIGHT_DP * displayDensity);
    }

    /**
     * Bar rows share the header height, so changing the header size here changes both.
     */
    public int getBarHeight() {
        return getHeaderHeight();
    }

    /**
     * Row heights of the kiosk and terminal headers.
     */
    public int getSectionColor() {
        return getHeaderHeight();
    }

    /**
     * Returns the header height in pixels, not a colour.
     */
    public int getBackgroundColor() {
        return getHeaderHeight();
    }

    /** The height of the field-intake screens' header rows. */
    public int getMargin() {
        return getHeaderHeight();
    }

    /**
     * The header row height of the kiosk greeting and scan screens, which also leave it out of the scan frame's height.
     */
    public int getPanelWidth() {
        return getHeaderHeight();
    }

    public int getDialogHeight() {
        return dialogHeight;
    }

    public int getDefaultRadius() {
        return defaultRadius;
    }

    /**
     * The first measured header height (ViewFactory.getViewHeight caches it here); 0 until then.
     */
    public int getConfigHeight() {
        return configHeight;
    }

    public void setConfigHeight(int configHeight) {
        this.configHeight = configHeight;
    }

    /**
     * Same cached value as getConfigHeight.
     */
    public int getViewHeight() {
        return configHeight;
    }

    // ---- configuration state ----

    public boolean isConfigured() {
        return configured;
    }

    /**
     * Sets only this flag; no other field changes with it.
     */
    public void setConfigured(boolean configured) {
        this.configured = configured;
    }

    public int getConfigurationState() {
        // Reports the configured flag as an int: true gives 1, false gives 0, and no other value
        // is returned.
        return configured ? 1 : 0;
    }

    public void setUsingDefaultConfig(boolean usingDefaultConfig) {
        this.usingDefaultConfig = usingDefaultConfig;
    }

    public void setOnScreen(boolean onScreen) {
        this.onScreen = onScreen;
    }

    public void setAuthenticated(boolean authenticated) {
        this.authenticated = authenticated;
    }

    public void setConfigText(String configText) {
        this.configText = configText;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    // ---- colours ----

    public void setPrimaryColor(String primaryColor) {
        // The hex strings are stored as given and not parsed here, so getThemeColor changes only
        // through setPrimaryColorInt, not through this setter.
        this.primaryColor = primaryColor;
    }

    public void setPrimaryColor2(String primaryColor2) {
        this.primaryColor2 = primaryColor2;
    }

    public void setPrimaryColorInt(int primaryColorInt) {
        this.primaryColorInt = primaryColorInt;
    }

    public void setSecondaryColorInt(int secondaryColorInt) {
        this.secondaryColorInt = secondaryColorInt;
    }

    /**
     * The fallback getThemeColor returns while primaryColorInt is 0.
     */
    public void setDefaultColor(int defaultColor) {
        this.defaultColor = defaultColor;
    }

    /**
     * The configured primary colour, else the default colour; 0 when neither is set.
     */
    public int getThemeColor() {
        // A primary colour equal to 0 counts as unset, so even a parsed colour whose int is 0
        // falls back to defaultColor.
        return primaryColorInt != 0 ? primaryColorInt : defaultColor;
    }

    /**
     * getPrimaryColor and getButtonColor return this fallback colour as an int, whereas
     * getTextColor and getLinkColor return the raw primary hex string.
     */
    public int getPrimaryColor() {
        return getThemeColor();
    }

    public int getButtonColor() {
        return getThemeColor();
    }

    /**
     * The secondary colour as stored, with no fallback to defaultColor.
     */
    public int getFooterTextColor() {
        return secondaryColorInt;
    }

    public String getTextColor() {
        return primaryColor;
    }

    public String getLinkColor() {
        return primaryColor;
    }

    /**
     * Returns the second hex string, not an int; null until setPrimaryColor2 is called.
     */
    public String getHighlightColor() {
        return primaryColor2;
    }

    // ---- texts and links ----

    public String getPrivacyPolicyUrl() {
        // Filled by setPrivacyPolicy and setPrivacyUrl in the configuration chain; there is no
        // separate void setter for it.
        return privacyPolicyUrl;
    }

    public String getContactUrl() {
        return contactUrl;
    }

    public void setContactUrl(String contactUrl) {
        this.contactUrl = contactUrl;
    }

    public String getTwitterHandle() {
        return twitterHandle;
    }

    public void setTwitterHandle(String twitterHandle) {
        this.twitterHandle = twitterHandle;
    }

    public String getEnglishMessage() {
        return englishMessage;
    }

    public void setEnglishMessage(String englishMessage) {
        this.englishMessage = englishMessage;
    }

    public String getSpanishMessage() {
        return spanishMessage;
    }

    public void setSpanishMessage(String spanishMessage) {
        this.spanishMessage = spanishMessage;
    }

    /**
     * setCustomTitle and setCustomMessage feed the three title getters and the three message
     * getters below.
     */
    public void setCustomTitle(String customTitle) {
        this.customTitle = customTitle;
    }

    public void setCustomMessage(String customMessage) {
        this.customMessage = customMessage;
    }

    public String getCustomMessage() {
        return customMessage;
    }

    /**
     * getTitle, getAlertTitle and getNoticeTitle all return customTitle, and getCustomMessage,
     * getAlertMessage and getNoticeBody all return customMessage.
     */
    public String getTitle() {
        return customTitle;
    }

    public String getAlertTitle() {
        return customTitle;
    }

    public String getAlertMessage() {
        return customMessage;
    }

    public String getNoticeTitle() {
        return customTitle;
    }

    public String getNoticeBody() {
        return customMessage;
    }

    /**
     * These store the banner texts only; whether a banner shows is read from the separate
     * showRedBanner flag.
     */
    public void setRedBannerMessage(String redBannerMessage) {
        this.redBannerMessage = redBannerMessage;
    }

    public void setSpanishRedBannerMessage(String spanishRedBannerMessage) {
        this.spanishRedBannerMessage = spanishRedBannerMessage;
    }

    public String getRedBannerMessage() {
        return redBannerMessage;
    }

    public String getSpanishRedBannerMessage() {
        return spanishRedBannerMessage;
    }

    /**
     * The UI getters return the same strings as getRedBannerMessage and
     * getSpanishRedBannerMessage.
     */
    public String getRedBannerUIMessage() {
        return redBannerMessage;
    }

    public String getRedBannerESUIMessage() {
        return spanishRedBannerMessage;
    }

    public void setShowRedBanner(boolean showRedBanner) {
        this.showRedBanner = showRedBanner;
    }

    /**
     * Both banner checks read one showRedBanner flag, so the English and Spanish checks always
     * return the same value.
     */
    public boolean shouldShowRedBannerUI() {
        return showRedBanner;
    }

    public boolean shouldShowRedBannerESUI() {
        return showRedBanner;
    }

    public void setLinkedInProfileLink(String linkedInProfileLink) {
        this.linkedInProfileLink = linkedInProfileLink;
    }

    public void setSecondaryProfileLink(String secondaryProfileLink) {
        this.secondaryProfileLink = secondaryProfileLink;
    }

    public String getFeedbackEmail() {
        return feedbackEmail;
    }

    public String getSupportMessage() {
        return supportMessage;
    }

    public String getScanCardId() {
        return scanCardId;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Same value as getBaseUrl.
     */
    public String getServerUrl() {
        return baseUrl;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public int getUserManual() {
        return userManual;
    }

    public int getSupportContent() {
        return supportContent;
    }

    // ---- the applyProfile chain: each setter returns this ----

    public AppSettings setPrivacyPolicy(String privacyPolicy) {
        // Stores the value as given, null and blank included; setPrivacyUrl is the one that
        // ignores blanks.
        this.privacyPolicyUrl = privacyPolicy;
        return this;
    }

    /**
     * Order in the chain matters: setPrivacyPolicy("a").setPrivacyUrl(" ") leaves "a", a following
     * setPrivacyUrl("b") gives "b", and a later setPrivacyPolicy call overwrites either.
     */
    public AppSettings setPrivacyUrl(String privacyUrl) {
        // A blank value keeps the privacy policy set by setPrivacyPolicy.
        if (privacyUrl != null && !"".equals(privacyUrl.trim())) {
            this.privacyPolicyUrl = privacyUrl;
        }
        return this;
    }

    /**
     * Each chain setter stores its value as passed and returns this, so the configuration code can
     * set many values in one expression.
     */
    public AppSettings setResumeBuilderMaxFileSize(int resumeBuilderMaxFileSize) {
        this.resumeBuilderMaxFileSize = resumeBuilderMaxFileSize;
        return this;
    }

    public AppSettings setResumeBuilderMinFileSize(int resumeBuilderMinFileSize) {
        this.resumeBuilderMinFileSize = resumeBuilderMinFileSize;
        return this;
    }

    public AppSettings setEnableAppLinks(boolean enableAppLinks) {
        this.enableAppLinks = enableAppLinks;
        return this;
    }

    public AppSettings setRegistrationPage(String registrationPage) {
        this.registrationPage = registrationPage;
        return this;
    }

    public AppSettings setResumeManagerLink(String resumeManagerLink) {
        this.resumeManagerLink = resumeManagerLink;
        return this;
    }

    public AppSettings setSubContentLink(String subContentLink) {
        this.subContentLink = subContentLink;
        return this;
    }

    public AppSettings setHelpDeskPhoneNumber(String helpDeskPhoneNumber) {
        this.helpDeskPhoneNumber = helpDeskPhoneNumber;
        return this;
    }

    public AppSettings setHelpDeskOperationHours(String helpDeskOperationHours) {
        this.helpDeskOperationHours = helpDeskOperationHours;
        return this;
    }

    public AppSettings setAllowStoreCredentials(boolean allowStoreCredentials) {
        this.allowStoreCredentials = allowStoreCredentials;
        return this;
    }

    public AppSettings setValidateSSLCertificate(boolean validateSSLCertificate) {
        this.validateSSLCertificate = validateSSLCertificate;
        return this;
    }

    public AppSettings setSfManagerBridgeState(boolean sfManagerBridgeState) {
        this.sfManagerBridgeState = sfManagerBridgeState;
        return this;
    }

    public AppSettings setGsiLibActivation(boolean gsiLibActivation) {
        this.gsiLibActivation = gsiLibActivation;
        return this;
    }

    public AppSettings setGsiLibOverride(boolean gsiLibOverride) {
        this.gsiLibOverride = gsiLibOverride;
        return this;
    }

    public AppSettings setGsiLinkValue(String gsiLinkValue) {
        this.gsiLinkValue = gsiLinkValue;
        return this;
    }

    public AppSettings setJumpLink(String jumpLink) {
        this.jumpLink = jumpLink;
        return this;
    }

    public AppSettings setMprAndroidStatus(boolean mprAndroidStatus) {
        this.mprAndroidStatus = mprAndroidStatus;
        return this;
    }

    public AppSettings setResumeBuilderMatchLink(String resumeBuilderMatchLink) {
        this.resumeBuilderMatchLink = resumeBuilderMatchLink;
        return this;
    }

    public AppSettings setZellaEnabled(boolean zellaEnabled) {
        this.zellaEnabled = zellaEnabled;
        return this;
    }

    public AppSettings setMprAndroidFailureDuration(int mprAndroidFailureDuration) {
        this.mprAndroidFailureDuration = mprAndroidFailureDuration;
        return this;
    }

    public AppSettings setMprUpdateDelay(int mprUpdateDelay) {
        this.mprUpdateDelay = mprUpdateDelay;
        return this;
    }

    public AppSettings setAllowSforceResume(boolean allowSforceResume) {
        this.allowSforceResume = allowSforceResume;
        return this;
    }

    public AppSettings setAllowNewWebModuleLaunch(boolean allowNewWebModuleLaunch) {
        this.allowNewWebModuleLaunch = allowNewWebModuleLaunch;
        return this;
    }

    // ---- flags whose names do not say boolean ----

    /**
     * Whether error reports are sent (ErrorTask's enabled flag).
     */
    public boolean getApiBaseUrl() {
        return errorReporting;
    }

    /**
     * Whether result rows show the employer-research action (ResultsAdapter bShowResearch).
     */
    public boolean getDensityMode() {
        // With both fields at their default true this returns true; setting either one false makes
        // it false.
        return showResearch && employerResearchEnabled;
    }

    public boolean getProfileLegend() {
        return profileLegend;
    }

    public boolean getTwitterFeed() {
        return twitterFeed;
    }

    public boolean isDataReview() {
        return dataReview;
    }

    // ---- feature flags ----

    public boolean isMessageCenterEnabled() {
        return messageCenterEnabled;
    }

    public void setMessageCenterEnabled(boolean messageCenterEnabled) {
        this.messageCenterEnabled = messageCenterEnabled;
    }

    public boolean isMessageCenterOn() {
        // isMessageCenterOn and isShowMessageCenter are other names for isMessageCenterEnabled.
        return messageCenterEnabled;
    }

    public boolean isShowMessageCenter() {
        return messageCenterEnabled;
    }

    public boolean isAttachmentsEnabled() {
        return attachmentsEnabled;
    }

    public void setAttachmentsEnabled(boolean attachmentsEnabled) {
        this.attachmentsEnabled = attachmentsEnabled;
    }

    /**
     * Same flag as isAttachmentsEnabled.
     */
    public boolean hasAttachments() {
        return attachmentsEnabled;
    }

    public boolean isResumeBuilderEnabled() {
        return resumeBuilderEnabled;
    }

    /**
     * showResume is a field of its own, apart from resumeBuilderEnabled and resumeUploadEnabled,
     * so setShowResume leaves the other two as they are.
     */
    public boolean isShowResume() {
        return showResume;
    }

    public void setShowResume(boolean showResume) {
        this.showResume = showResume;
    }

    public boolean isResumeUploadEnabled() {
        return resumeUploadEnabled;
    }

    public void setResumeUploadEnabled(boolean resumeUploadEnabled) {
        this.resumeUploadEnabled = resumeUploadEnabled;
    }

    /**
     * Same flag as isResumeUploadEnabled.
     */
    public boolean hasResumeUpload() {
        return resumeUploadEnabled;
    }

    public boolean isResumeScanEnabled() {
        return resumeScanEnabled;
    }

    public boolean isPdfEnabled() {
        return pdfEnabled;
    }

    public boolean isInAppRendering() {
        return inAppRendering;
    }

    public boolean isPreviousSearchesEnabled() {
        return previousSearchesEnabled;
    }

    public boolean isPostMonitoringEnabled() {
        return postMonitoringEnabled;
    }

    public boolean isEmployerResearchEnabled() {
        return employerResearchEnabled;
    }

    public boolean isRegistrationEnabled() {
        return registrationEnabled;
    }

    public void setRegistrationEnabled(boolean registrationEnabled) {
        this.registrationEnabled = registrationEnabled;
    }

    public boolean isVosSupportEnabled() {
        return vosSupportEnabled;
    }

    public boolean isSupportEnabled() {
        return supportEnabled;
    }

    public boolean isRememberMe() {
        return rememberMe;
    }

    public void setRememberMe(boolean rememberMe) {
        this.rememberMe = rememberMe;
    }

    /**
     * Same flag as isRememberMe.
     */
    public boolean isRememberMeEnabled() {
        return rememberMe;
    }

    public boolean isOfflineModeEnabled() {
        return offlineModeEnabled;
    }

    public boolean isBiometricEnabled() {
        return biometricEnabled;
    }

    public void setBiometricEnabled(boolean biometricEnabled) {
        this.biometricEnabled = biometricEnabled;
    }

    public boolean isBiometricRequested() {
        return biometricRequested;
    }

    /**
     * The server's TOUCHID switch allows fingerprint sign-in.
     */
    public boolean isFingerprintLoginAllowed() {
        // Reads biometricEnabled, the same field as isBiometricEnabled, not fingerprintEnabled.
        return biometricEnabled;
    }

    public boolean isFingerprintEnabled() {
        // Reads fingerprintEnabled, which does not depend on the sign-in check above.
        return fingerprintEnabled;
    }

    public boolean isDeviceCheckEnabled() {
        return deviceCheckEnabled;
    }

    public boolean isPlayCheckEnabled() {
        return playCheckEnabled;
    }

    public boolean isExistingSessionCheckEnabled() {
        return existingSessionCheckEnabled;
    }

    public boolean isScanCardEnabled() {
        return scanCardEnabled;
    }

    public void setScanCardEnabled(boolean scanCardEnabled) {
        this.scanCardEnabled = scanCardEnabled;
    }

    public boolean isScannerEnabled() {
        return scannerEnabled;
    }

    public boolean isCardSupportEnabled() {
        return cardSupportEnabled;
    }

    public boolean isShowJobContacts() {
        return showJobContacts;
    }

    public void setShowJobContacts(boolean showJobContacts) {
        this.showJobContacts = showJobContacts;
    }

    public boolean isShowWeeklyCert() {
        return showWeeklyCert;
    }

    public void setShowWeeklyCert(boolean showWeeklyCert) {
        this.showWeeklyCert = showWeeklyCert;
    }

    public boolean isShowReemploymentActivities() {
        return showReemploymentActivities;
    }

    public void setShowReemploymentActivities(boolean showReemploymentActivities) {
        this.showReemploymentActivities = showReemploymentActivities;
    }

    public boolean isShowDashboard() {
        return showDashboard;
    }

    public boolean isShowSignInPrompt() {
        return showSignInPrompt;
    }

    public boolean isLoginOptionEnabled() {
        return loginOptionEnabled;
    }

    public boolean hasProfile() {
        return hasProfile;
    }

    public boolean hasMinimumSalary() {
        return hasMinimumSalary;
    }

    public boolean isFilterLabelsEnabled() {
        return filterLabelsEnabled;
    }

    public boolean isGridEnabled() {
        return gridEnabled;
    }

    public boolean isSwipeEnabled() {
        return swipeEnabled;
    }

    public boolean isFullListEnabled() {
        return fullListEnabled;
    }

    public boolean isMarkCompleteEnabled() {
        return markCompleteEnabled;
    }

    public boolean isAttachResume() {
        return attachResume;
    }

    public boolean isCertEnabled() {
        return certEnabled;
    }

    public boolean isSendPromptEnabled() {
        return sendPromptEnabled;
    }

    public boolean isExplanationShown() {
        return explanationShown;
    }

    public boolean isSpanishExplanationShown() {
        return spanishExplanationShown;
    }

    public boolean isRemoteAllowed() {
        return remoteAllowed;
    }

    public boolean isWideViewPort() {
        return wideViewPort;
    }

    public boolean isFieldIntakeActive() {
        return fieldIntakeActive;
    }

    public boolean isUseQuickRegOnLaunch() {
        return useQuickRegOnLaunch;
    }

    public void setUseQuickRegOnLaunch(boolean useQuickRegOnLaunch) {
        this.useQuickRegOnLaunch = useQuickRegOnLaunch;
    }

    public boolean hasLocalQuickRegData() {
        return localQuickRegData;
    }

    public boolean isStaffModeEnabled() {
        return staffModeEnabled;
    }

    public boolean isDiagnosticsEnabled() {
        return diagnosticsEnabled;
    }

    public boolean isGusTest() {
        return gusTest;
    }

    public boolean isStaging() {
        return staging;
    }

    public boolean isCompact() {
        return compact;
    }

    public boolean useFitXyScale() {
        return fitXyScale;
    }

    public boolean shouldStretchIcons() {
        return stretchIcons;
    }

    public boolean useLocalScripts() {
        return localScripts;
    }

    public boolean useLocalStyles() {
        return localStyles;
    }

    @Override
    public String toString() {
        // Lists only part of the state: dialogHeight, defaultRadius, the message and banner texts
        // and every feature flag except messageCenterEnabled and showRedBanner are left out.
        return AppSettings.class.getName() + "[displayDensity=" + displayDensity
                + ", configHeight=" + configHeight
                + ", configured=" + configured
                + ", usingDefaultConfig=" + usingDefaultConfig
                + ", onScreen=" + onScreen
                + ", authenticated=" + authenticated
                + ", configText=" + configText
                + ", accountName=" + accountName
                + ", primaryColor=" + primaryColor
                + ", primaryColor2=" + primaryColor2
                + ", primaryColorInt=" + primaryColorInt
                + ", secondaryColorInt=" + secondaryColorInt
                + ", defaultColor=" + defaultColor
                + ", privacyPolicyUrl=" + privacyPolicyUrl
                + ", contactUrl=" + contactUrl
                + ", twitterHandle=" + twitterHandle
                + ", linkedInProfileLink=" + linkedInProfileLink
                + ", secondaryProfileLink=" + secondaryProfileLink
                + ", registrationPage=" + registrationPage
                + ", resumeManagerLink=" + resumeManagerLink
                + ", subContentLink=" + subContentLink
                + ", helpDeskPhoneNumber=" + helpDeskPhoneNumber
                + ", helpDeskOperationHours=" + helpDeskOperationHours
                + ", resumeBuilderMaxFileSize=" + resumeBuilderMaxFileSize
                + ", resumeBuilderMinFileSize=" + resumeBuilderMinFileSize
                + ", enableAppLinks=" + enableAppLinks
                + ", allowStoreCredentials=" + allowStoreCredentials
                + ", validateSSLCertificate=" + validateSSLCertificate
                + ", sfManagerBridgeState=" + sfManagerBridgeState
                + ", gsiLibActivation=" + gsiLibActivation
                + ", gsiLibOverride=" + gsiLibOverride
                + ", gsiLinkValue=" + gsiLinkValue
                + ", jumpLink=" + jumpLink
                + ", mprAndroidStatus=" + mprAndroidStatus
                + ", resumeBuilderMatchLink=" + resumeBuilderMatchLink
                + ", zellaEnabled=" + zellaEnabled
                + ", mprAndroidFailureDuration=" + mprAndroidFailureDuration
                + ", mprUpdateDelay=" + mprUpdateDelay
                + ", allowSforceResume=" + allowSforceResume
                + ", allowNewWebModuleLaunch=" + allowNewWebModuleLaunch
                + ", messageCenterEnabled=" + messageCenterEnabled
                + ", showRedBanner=" + showRedBanner
                + "]";
    }
}
