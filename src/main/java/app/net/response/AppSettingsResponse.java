/*
 * Holds the server's app configuration: colors, splash and banner texts, links and many feature
 * switches. The static applyResponse fills an instance by parsing the body of an HttpResponse into
 * a JSONObject and copying each key through a setter. It also marks that HttpResponse as expired
 * when the body or the message carries the expiry marker. The Gson annotations name the same keys
 * applyResponse reads, so a Gson mapping of this class uses the same names. toString lists the
 * parsed values together with the inherited response fields.
 */
package app.net.response;

import app.net.request.DeviceHttpRequest;
import app.core.util.JsonUtils;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

/**
 * The key on each annotation is the same string applyResponse passes to JsonUtils, so renaming a
 * key means changing both the annotation and that call, or the two ways of filling this class will
 * disagree.
 */
public class AppSettingsResponse extends BaseResponse {

	/**
	 * Has no initializer, so it starts false like the other switches until applyResponse or Gson
	 * sets it.
	 */
	@SerializedName("EMP_MASTERSWITCH")
	private boolean empMasterSwitch;
	/**
	 * Returned by both getUiColor1 and getPrimaryColor, so either name sees the value
	 * applyResponse stored from CLIENTCOLOR1.
	 */
	@SerializedName("CLIENTCOLOR1")
	private String uiColor1 = null;
	@SerializedName("CLIENTCOLOR2")
	private String uiColor2 = null;
	@SerializedName("CUSTOMSPLASHMESSAGE")
	private String customSplashMessage = null;
	@SerializedName("CUSTOMSPLASHTITLE")
	private String customSplashTitle = null;
	/**
	 * Bound to the key bRunLaunchSearch rather than to a key of its own name; the runLaunchSearch
	 * field further down is bound to RUNLAUNCHSEARCH, so the two switches come from different keys
	 * and can differ.
	 */
	@SerializedName("bRunLaunchSearch")
	private boolean documentManagement = false;
	@SerializedName("EMP_CANDIDATEQRSCAN")
	private boolean candidateQrScan = false;
	@SerializedName("EMP_CLIENTCOLOR1")
	private String empColor1 = null;
	@SerializedName("EMP_CLIENTCOLOR2")
	private String empColor2 = null;
	@SerializedName("EMP_SAVEINDCONTACTINFO")
	private boolean saveIndContactInfo = false;
	@SerializedName("EVENTCALENDAR")
	private boolean eventCalendar = false;
	@SerializedName("FORGOTPASSWORD")
	private boolean forgotPassword = false;
	@SerializedName("JOBCONTACTS")
	private boolean jobContacts = false;
	@SerializedName("LAUNCHMESSAGE_E")
	private String launchMessageE = null;
	@SerializedName("LAUNCHMESSAGE_S")
	private String launchMessageS = null;
	/**
	 * Several fields use names unlike their keys: this one reads ONESTOPNAME, useScanCardId reads
	 * SHOWQRCODE, useScanCard reads VOSSCAN and contactUs reads UI_CONTACTUS.
	 */
	@SerializedName("ONESTOPNAME")
	private String serviceCenterName = null;
	@SerializedName("PRIVACYPOLICY")
	private String privacyPolicyUrl = null;
	@SerializedName("REDBANNERBODY")
	private String redBannerBody = null;
	@SerializedName("REDBANNERBODY_S")
	private String redBannerBodyEs = null;
	@SerializedName("REEMPLOYMENT_ACTIVITIES")
	private boolean reemploymentActivities = false;
	@SerializedName("REGISTRATION")
	private boolean registration = false;
	/**
	 * One of three switches, with runLaunchSearch and touchId, that start true; applyResponse
	 * overwrites all three with whatever JsonUtils.getBoolean returns for their keys, so the true
	 * default only lasts until applyResponse reaches those setters.
	 */
	@SerializedName("REMEMBERME")
	private boolean rememberMe = true;
	@SerializedName("RUNLAUNCHSEARCH")
	private boolean runLaunchSearch = true;
	@SerializedName("SHOWMESSAGECENTER")
	private boolean showMessageCenter = false;
	@SerializedName("SHOWMOBILEAPPLY")
	private boolean showMobileApply = false;
	@SerializedName("SHOWQRCODE")
	private boolean useScanCardId = false;
	/**
	 * Independent of the banner texts: SHOWREDBANNER, REDBANNERBODY and REDBANNERBODY_S are
	 * separate keys, so a body can carry banner text while this switch is false.
	 */
	@SerializedName("SHOWREDBANNER")
	private boolean showRedBanner = false;
	@SerializedName("SHOWRESUME")
	private boolean showResume = false;
	@SerializedName("SHOWVOSTERMINAL")
	private boolean showVosTerminal = false;
	@SerializedName("TOUCHID")
	private boolean touchId = true;
	@SerializedName("TWITTER")
	private String twitterHandle = null;
	@SerializedName("UI_CONTACTUS")
	private String contactUs = null;
	@SerializedName("VETFEATURES")
	private boolean vetFeatures = false;
	@SerializedName("VOSSCAN")
	private boolean useScanCard = false;
	@SerializedName("SOTA")
	private boolean sota = false;
	@SerializedName("VR")
	private boolean vr = false;
	@SerializedName("VOSSURVEY")
	private boolean vosSurvey = false;
	@SerializedName("WEEKLYCERT")
	private boolean weeklyCert = false;

	/**
	 * Transient, so Gson and Java serialization skip it; it is stored through setDeviceRequest and
	 * read only by toString here.
	 */
	private transient DeviceHttpRequest deviceRequest = null;

	/**
	 * Values AppDiagnostics.applyProfile copies into AppSettings. The configuration body that
	 * applyResponse reads has no keys for them, so they keep these defaults.
	 */
	private int resumeBuilderMaxFileSize = 0;
	private int resumeBuilderMinFileSize = 0;
	private boolean enableAppLinks = false;
	private String registrationPage = null;
	private String resumeManagerLink = null;
	private String subContentLink = null;
	private String helpDeskPhoneNumber = null;
	private String helpDeskOperationHours = null;
	/**
	 * Of this group, only allowStoreCredentials and validateSSLCertificate start true; the others
	 * start false, 0 or null.
	 */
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
	private String linkedInProfileLink = null;
	private String secondaryProfileLink = null;

	/** The PRIVACYPOLICY value. */
	public String getPrivacyPolicy() { return privacyPolicyUrl; }
	/**
	 * Returns the same field as getPrivacyPolicy and getPrivacyPolicyUrl, so all three always
	 * agree.
	 */
	public String getPrivacyUrl() { return privacyPolicyUrl; }
	/** The CLIENTCOLOR1 value. */
	public String getPrimaryColor() { return uiColor1; }
	/**
	 * Each of these getters reads a field from the group above; none of those fields has a
	 * matching setter in this class.
	 */
	public int getResumeBuilderMaxFileSize() { return resumeBuilderMaxFileSize; }
	public int getResumeBuilderMinFileSize() { return resumeBuilderMinFileSize; }
	public boolean getEnableAppLinks() { return enableAppLinks; }
	public String getRegistrationPage() { return registrationPage; }
	public String getResumeManagerLink() { return resumeManagerLink; }
	public String getSubContentLink() { return subContentLink; }
	public String getHelpDeskPhoneNumber() { return helpDeskPhoneNumber; }
	public String getHelpDeskOperationHours() { return helpDeskOperationHours; }
	public boolean getAllowStoreCredentials() { return allowStoreCredentials; }
	public boolean getValidateSSLCertificate() { return validateSSLCertificate; }
	public boolean getSfManagerBridgeState() { return sfManagerBridgeState; }
	public boolean getGsiLibActivation() { return gsiLibActivation; }
	public boolean getGsiLibOverride() { return gsiLibOverride; }
	public String getGsiLinkValue() { return gsiLinkValue; }
	public String getJumpLink() { return jumpLink; }
	public boolean getMprAndroidStatus() { return mprAndroidStatus; }
	public String getResumeBuilderMatchLink() { return resumeBuilderMatchLink; }
	public boolean getZellaEnabled() { return zellaEnabled; }
	public int getMprAndroidFailureDuration() { return mprAndroidFailureDuration; }
	public int getMprUpdateDelay() { return mprUpdateDelay; }
	public boolean getAllowSforceResume() { return allowSforceResume; }
	public boolean getAllowNewWebModuleLaunch() { return allowNewWebModuleLaunch; }
	public String getLinkedInProfileLink() { return linkedInProfileLink; }
	public String getSecondaryProfileLink() { return secondaryProfileLink; }

	/**
	 * Leaves every field at its declared default; applyResponse is what loads a server body into
	 * the instance.
	 */
	public AppSettingsResponse() {
		super();
	}

	/**
	 * Does nothing unless both arguments are non-null. It works in two steps: first the expiry
	 * check marks httpResponse, then the parsed body is copied into response through its setters.
	 * Because the expiry step runs before the try block, an expired body that fails to parse still
	 * leaves the flag set. The method returns nothing and reports no failure to its caller.
	 */
	public static void applyResponse(final AppSettingsResponse response,
			final HttpResponse httpResponse) {
		if ((response != null) && (httpResponse != null)) {
			// flag an expired app
			if (httpResponse.hasExpiredResponse()
					|| ((httpResponse.getResponseMessage() != null) && httpResponse
							.getResponseMessage().contains(
									"kSmessage\":\"APPLICATION EXPIRED"))) {
				// Two tests can raise the flag: hasExpiredResponse scans the body, and the second
				// test scans the response message for the same marker. A message containing
				// kSmessage":"APPLICATION EXPIRED sets it even when the body is null. The flag is
				// only set to true here, never cleared.
				httpResponse.setAppExpired(true);
			}

			try {
				// getResponseData returns the raw body string; if it is not a JSON object, the
				// constructor throws and none of the keys below is copied.
				final JSONObject jObj = new JSONObject(
						httpResponse.getResponseData());
				// The setters run in this order, so an exception partway down leaves the earlier
				// fields updated and the later ones at their previous values.
				response.setUiColor1(JsonUtils.getString(jObj, "CLIENTCOLOR1"));
				response.setUiColor2(JsonUtils.getString(jObj, "CLIENTCOLOR2"));
				response.setCustomSplashMessage(JsonUtils.getString(jObj,
						"CUSTOMSPLASHMESSAGE"));
				response.setCustomSplashTitle(JsonUtils.getString(jObj,
						"CUSTOMSPLASHTITLE"));
				response.setDocumentManagement(JsonUtils
						.getBoolean(jObj, "bRunLaunchSearch"));
				response.setCandidateQrScan(JsonUtils.getBoolean(jObj,
						"EMP_CANDIDATEQRSCAN"));
				response.setEmpColor1(JsonUtils.getString(jObj, "EMP_CLIENTCOLOR1"));
				response.setEmpColor2(JsonUtils.getString(jObj, "EMP_CLIENTCOLOR2"));
				response.setEmpMasterSwitch(JsonUtils
						.getBoolean(jObj, "EMP_MASTERSWITCH"));
				response.setSaveIndContactInfo(JsonUtils.getBoolean(jObj,
						"EMP_SAVEINDCONTACTINFO"));
				response.setEventCalendar(JsonUtils.getBoolean(jObj, "EVENTCALENDAR"));
				response.setForgotPassword(JsonUtils.getBoolean(jObj, "FORGOTPASSWORD"));
				response.setJobContacts(JsonUtils.getBoolean(jObj, "JOBCONTACTS"));
				response.setLaunchMessageE(JsonUtils.getString(jObj, "LAUNCHMESSAGE_E"));
				response.setLaunchMessageS(JsonUtils.getString(jObj, "LAUNCHMESSAGE_S"));
				response.setServiceCenterName(JsonUtils.getString(jObj, "ONESTOPNAME"));
				response.setPrivacyPolicyUrl(JsonUtils.getString(jObj, "PRIVACYPOLICY"));
				response.setRedBannerBody(JsonUtils.getString(jObj, "REDBANNERBODY"));
				response.setRedBannerBodyEs(JsonUtils
						.getString(jObj, "REDBANNERBODY_S"));
				response.setReemploymentActivities(JsonUtils.getBoolean(jObj,
						"REEMPLOYMENT_ACTIVITIES"));
				response.setRegistration(JsonUtils.getBoolean(jObj, "REGISTRATION"));
				response.setRememberMe(JsonUtils.getBoolean(jObj, "REMEMBERME"));
				response.setRunLaunchSearch(JsonUtils
						.getBoolean(jObj, "RUNLAUNCHSEARCH"));
				response.setShowMessageCenter(JsonUtils.getBoolean(jObj,
						"SHOWMESSAGECENTER"));
				response.setShowMobileApply(JsonUtils
						.getBoolean(jObj, "SHOWMOBILEAPPLY"));
				response.setUseScanCardId(JsonUtils.getBoolean(jObj, "SHOWQRCODE"));
				response.setShowRedBanner(JsonUtils.getBoolean(jObj, "SHOWREDBANNER"));
				response.setShowResume(JsonUtils.getBoolean(jObj, "SHOWRESUME"));
				response.setShowVosTerminal(JsonUtils
						.getBoolean(jObj, "SHOWVOSTERMINAL"));
				response.setTouchId(JsonUtils.getBoolean(jObj, "TOUCHID"));
				response.setTwitterHandle(JsonUtils.getString(jObj, "TWITTER"));
				response.setContactUs(JsonUtils.getString(jObj, "UI_CONTACTUS"));
				response.setVetFeatures(JsonUtils.getBoolean(jObj, "VETFEATURES"));
				response.setUseScanCard(JsonUtils.getBoolean(jObj, "VOSSCAN"));
				response.setVosSurvey(JsonUtils.getBoolean(jObj, "VOSSURVEY"));
				// SHOWRESUME_UPLOAD, SHOWMSGCENTER_ATTACHMENTS, INDREG_BY_CONTACTCARD and
				// FIELD_INTAKE_QUICKREG feed the four fields declared after this method.
				response.setShowResumeUpload(JsonUtils.getBoolean(jObj,
						"SHOWRESUME_UPLOAD"));
				response.setShowMsgCenterAttachments(JsonUtils.getBoolean(jObj,
						"SHOWMSGCENTER_ATTACHMENTS"));
				response.setWeeklyCert(JsonUtils.getBoolean(jObj, "WEEKLYCERT"));
				response.setVr(JsonUtils.getBoolean(jObj, "VR"));
				response.setSota(JsonUtils.getBoolean(jObj, "SOTA"));
				response.setRegByContactCard(JsonUtils.getBoolean(jObj,
						"INDREG_BY_CONTACTCARD"));
				response.setFieldIntakeQuickReg(JsonUtils.getBoolean(jObj,
						"FIELD_INTAKE_QUICKREG"));
				// Message and AppMaintenance go through setters inherited from BaseResponse, so
				// the general response fields are filled from the same body.
				response.setMessage(JsonUtils.getString(jObj, "Message"));
				response.setAppMaintenance(JsonUtils.getBoolean(jObj, "AppMaintenance"));

			} catch (final Exception e) {
				// Any exception from parsing or from a setter is printed and swallowed, so
				// applyResponse returns normally whether or not every key was copied.
				e.printStackTrace();
			}
		}
	}

	/**
	 * These four switches are filled by applyResponse like the fields above; their position after
	 * the method does not change how Gson or the parser treats them.
	 */
	@SerializedName("SHOWRESUME_UPLOAD")
	private boolean showResumeUpload = false;
	@SerializedName("SHOWMSGCENTER_ATTACHMENTS")
	private boolean showMsgCenterAttachments = false;
	@SerializedName("FIELD_INTAKE_QUICKREG")
	// Disabled by default
	private boolean fieldIntakeQuickReg = false;
	// Disabled by default
	@SerializedName("INDREG_BY_CONTACTCARD")
	private boolean regByContactCard = false;

	public boolean isShowMsgCenterAttachments() {
		return showMsgCenterAttachments;
	}

	public void setUseScanCardId(boolean useScanCardId) {
		this.useScanCardId = useScanCardId;
	}

	public boolean isShowRedBanner() {
		return showRedBanner;
	}

	public void setVr(boolean vr) {
		this.vr = vr;
	}

	public boolean isShowResume() {
		return showResume;
	}

	public void setVetFeatures(boolean vetFeatures) {
		this.vetFeatures = vetFeatures;
	}

	public boolean isShowResumeUpload() {
		return showResumeUpload;
	}

	public void setWeeklyCert(boolean weeklyCert) {
		this.weeklyCert = weeklyCert;
	}

	public String getLaunchMessageE() {
		return launchMessageE;
	}

	public String getLaunchMessageS() {
		return launchMessageS;
	}

	public boolean isTouchId() {
		return touchId;
	}

	public String getTwitterHandle() {
		return twitterHandle;
	}

	public String getUiColor1() {
		return uiColor1;
	}

	public String getUiColor2() {
		return uiColor2;
	}

	public boolean isUseScanCardId() {
		return useScanCardId;
	}

	public boolean isVetFeatures() {
		return vetFeatures;
	}


	public boolean isWeeklyCert() {
		return weeklyCert;
	}

	public void setCandidateQrScan(final boolean candidateQrScan) {
		this.candidateQrScan = candidateQrScan;
	}

	public void setContactUs(final String contactUs) {
		this.contactUs = contactUs;
	}

	public void setCustomSplashMessage(final String customSplashMessage) {
		this.customSplashMessage = customSplashMessage;
	}

	public void setCustomSplashTitle(final String customSplashTitle) {
		this.customSplashTitle = customSplashTitle;
	}

	public void setDocumentManagement(final boolean documentManagement) {
		this.documentManagement = documentManagement;
	}

	public void setSaveIndContactInfo(final boolean saveIndContactInfo) {
		this.saveIndContactInfo = saveIndContactInfo;
	}

	public void setEventCalendar(final boolean eventCalendar) {
		this.eventCalendar = eventCalendar;
	}

	public void setFieldIntakeQuickReg(final boolean fieldIntakeQuickReg) {
		this.fieldIntakeQuickReg = fieldIntakeQuickReg;
	}

	public void setForgotPassword(final boolean forgotPassword) {
		this.forgotPassword = forgotPassword;
	}

	public void setJobContacts(final boolean jobContacts) {
		this.jobContacts = jobContacts;
	}

	public void setEmpMasterSwitch(final boolean empMasterSwitch) {
		this.empMasterSwitch = empMasterSwitch;
	}

	public void setPrivacyPolicyUrl(final String privacyPolicyUrl) {
		this.privacyPolicyUrl = privacyPolicyUrl;
	}

	public void setRedBannerBody(final String redBannerBody) {
		this.redBannerBody = redBannerBody;
	}

	public void setRedBannerBodyEs(final String redBannerBodyEs) {
		this.redBannerBodyEs = redBannerBodyEs;
	}

	public void setReemploymentActivities(final boolean reemploymentActivities) {
		this.reemploymentActivities = reemploymentActivities;
	}

	public void setRegByContactCard(final boolean regByContactCard) {
		this.regByContactCard = regByContactCard;
	}

	public void setRegistration(final boolean registration) {
		this.registration = registration;
	}

	public void setRememberMe(final boolean rememberMe) {
		this.rememberMe = rememberMe;
	}

	public void setRunLaunchSearch(final boolean runLaunchSearch) {
		this.runLaunchSearch = runLaunchSearch;
	}

	/**
	 * Kept only for logging: toString prints this request, and nothing else here reads it.
	 */
	public void setDeviceRequest(final DeviceHttpRequest request) {
		this.deviceRequest = request;
	}

	public void setServiceCenterName(final String serviceCenterName) {
		this.serviceCenterName = serviceCenterName;
	}

	public void setShowMessageCenter(final boolean showMessageCenter) {
		this.showMessageCenter = showMessageCenter;
	}

	public String getContactUs() {
		return contactUs;
	}

	public void setShowMobileApply(final boolean showMobileApply) {
		this.showMobileApply = showMobileApply;
	}

	public String getCustomSplashMessage() {
		return customSplashMessage;
	}

	/**
	 * The parameter name differs from the field, but the value is stored in
	 * showMsgCenterAttachments, the switch read from SHOWMSGCENTER_ATTACHMENTS.
	 */
	public void setShowMsgCenterAttachments(
			final boolean showAttachmentsInMessageCenter) {
		this.showMsgCenterAttachments = showAttachmentsInMessageCenter;
	}

	public String getCustomSplashTitle() {
		return customSplashTitle;
	}

	public void setShowRedBanner(final boolean showRedBanner) {
		this.showRedBanner = showRedBanner;
	}

	public boolean isFieldIntakeQuickReg() {
		return fieldIntakeQuickReg;
	}

	public void setShowResume(final boolean showResume) {
		this.showResume = showResume;
	}

	public boolean isForgotPassword() {
		return forgotPassword;
	}

	public void setShowResumeUpload(final boolean showResumeUpload) {
		this.showResumeUpload = showResumeUpload;
	}

	public boolean isJobContacts() {
		return jobContacts;
	}

	public void setVosSurvey(final boolean vosSurvey) {
		this.vosSurvey = vosSurvey;
	}

	public String getPrivacyPolicyUrl() {
		return privacyPolicyUrl;
	}

	public void setShowVosTerminal(final boolean showVosTerminal) {
		this.showVosTerminal = showVosTerminal;
	}

	public String getRedBannerBody() {
		return redBannerBody;
	}

	public void setSota(final boolean sota) {
		this.sota = sota;
	}

	public String getRedBannerBodyEs() {
		return redBannerBodyEs;
	}

	public void setLaunchMessageE(final String launchMessageE) {
		this.launchMessageE = launchMessageE;
	}

	public void setLaunchMessageS(final String launchMessageS) {
		this.launchMessageS = launchMessageS;
	}

	public boolean isReemploymentActivities() {
		return reemploymentActivities;
	}

	public void setTouchId(final boolean touchId) {
		this.touchId = touchId;
	}

	public boolean isRegByContactCard() {
		return regByContactCard;
	}

	public void setTwitterHandle(final String twitterHandle) {
		this.twitterHandle = twitterHandle;
	}

	public boolean isRegistration() {
		return registration;
	}

	public void setUiColor1(final String uiColor1) {
		this.uiColor1 = uiColor1;
	}

	public boolean isRememberMe() {
		return rememberMe;
	}

	public void setUiColor2(final String uiColor2) {
		this.uiColor2 = uiColor2;
	}

	public String getServiceCenterName() {
		return serviceCenterName;
	}

	public void setEmpColor1(final String empColor1) {
		this.empColor1 = empColor1;
	}

	public boolean isShowMessageCenter() {
		return showMessageCenter;
	}

	public void setEmpColor2(final String empColor2) {
		this.empColor2 = empColor2;
	}

	public boolean isShowMobileApply() {
		return showMobileApply;
	}

	public void setUseScanCard(final boolean useScanCard) {
		this.useScanCard = useScanCard;
	}

	/**
	 * Lists the inherited response, maintenance flag, message and coordinates first, then the
	 * device request and each switch and text that applyResponse parses; the group of fields that
	 * keep their defaults is not included.
	 */
	@Override
	public String toString() {
		final StringBuffer sb = new StringBuffer();
		sb.append(AppSettingsResponse.class.getName());
		sb.append("[");
		sb.append("baseHttpResponse=");
		// Prints through HttpResponse.toString, which includes the full body text.
		sb.append(baseHttpResponse);
		sb.append(", AppMaintenance=");
		sb.append(appMaintenance);
		sb.append(", Message=");
		sb.append(message);
		sb.append(", GeoCoordinates=");
		sb.append(geoCoordinates);
		sb.append(", request=");
		// Prints through DeviceHttpRequest.toString, or null when setDeviceRequest was never
		// called.
		sb.append(deviceRequest);
		sb.append(", uiColor1=");
		sb.append(uiColor1);
		sb.append(", uiColor2=");
		sb.append(uiColor2);
		sb.append(", strCustomMessage=");
		sb.append(customSplashMessage);
		sb.append(", strCustomTitle=");
		sb.append(customSplashTitle);
		sb.append(", bDocumentManagement=");
		sb.append(documentManagement);
		sb.append(", bCandidateQrScan=");
		sb.append(candidateQrScan);
		sb.append(", uiEmpColor1=");
		sb.append(empColor1);
		sb.append(", uiEmpColor2=");
		sb.append(empColor2);
		sb.append(", bSaveIndContactInfo=");
		sb.append(saveIndContactInfo);
		sb.append(", bEventCalendar=");
		sb.append(eventCalendar);
		sb.append(", bForgotPassword=");
		sb.append(forgotPassword);
		sb.append(", bJobContacts=");
		sb.append(jobContacts);
		sb.append(", strServiceCenterName=");
		sb.append(serviceCenterName);
		sb.append(", strPrivacyPolicyURL=");
		sb.append(privacyPolicyUrl);
		sb.append(", strRedBannerBody=");
		sb.append(redBannerBody);
		sb.append(", strRedBannerBodyES=");
		sb.append(redBannerBodyEs);
		sb.append(", bReemploymentActivities=");
		sb.append(reemploymentActivities);
		sb.append(", bRegistration=");
		sb.append(registration);
		sb.append(", bRememberMe=");
		sb.append(rememberMe);
		sb.append(", bRunLaunchSearch");
		sb.append(runLaunchSearch);
		sb.append(", bShowMessageCenter=");
		sb.append(showMessageCenter);
		sb.append(", bShowMobileApply=");
		sb.append(showMobileApply);
		sb.append(", bUseScanCardId=");
		sb.append(useScanCardId);
		sb.append(", bShowRedBanner=");
		sb.append(showRedBanner);
		sb.append(", bShowResume=");
		sb.append(showResume);
		sb.append(", bShowVosTerminal=");
		sb.append(showVosTerminal);
		sb.append(", bTouchID=");
		sb.append(touchId);
		sb.append(", strTwitterHandle=");
		sb.append(twitterHandle);
		sb.append(", strContactUs=");
		sb.append(contactUs);
		sb.append(", bVetFeatures=");
		sb.append(vetFeatures);
		sb.append(", bUseScanCard=");
		sb.append(useScanCard);
		sb.append(", bVosSurvey=");
		sb.append(vosSurvey);
		sb.append(", bSota=");
		sb.append(sota);
		sb.append(", bVR=");
		sb.append(vr);
		sb.append(", bEmpMasterSwitch=");
		sb.append(empMasterSwitch);
		sb.append(", bWeeklyCert=");
		sb.append(weeklyCert);
		sb.append(", bShowResumeUpload=");
		sb.append(showResumeUpload);
		sb.append(", bShowMsgCenterAttachments=");
		sb.append(showMsgCenterAttachments);
		sb.append(", bFieldIntakQuickReg=");
		sb.append(fieldIntakeQuickReg);
		sb.append(", bRegByContactCard=");
		sb.append(regByContactCard);
		sb.append("]");
		return sb.toString();
	}

}
