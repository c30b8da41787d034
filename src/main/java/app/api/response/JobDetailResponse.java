/*
 * Builds a job detail model from an HTTP response body by reading a JSON object key by key with
 * org.json helpers. It fills scalar fields, three addresses, apply options, questions and a
 * requirements block. parseJobDetail is the entry point: it returns a blank instance for a missing
 * or blank body, and a partly filled one if parsing throws midway. The SerializedName annotations
 * give Gson key names for the same fields, while parsing here is done by hand. hasApplyOption then
 * inspects the parsed apply options to tell whether one was already used or one is still open.
 */
package app.api.response;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

import com.google.gson.annotations.SerializedName;

import app.log.DebugLog;
import app.application.model.AddressInfo;
import app.application.model.JobApplication;
import app.application.model.JobRequirements;
import app.application.model.Question;
import app.jobs.request.SerializableIdRequest;
import app.net.response.BaseResponse;
import app.net.response.HttpResponse;
import app.core.util.JsonUtils;

public class JobDetailResponse extends BaseResponse implements Serializable {

	/**
	 * Stays 0 when the parsed body has no integer ID, the same value parseJobDetail falls back to.
	 */
	@SerializedName("ID")
	private int id = 0;
	
	@SerializedName("Source")
	private String source = "";
	
	@SerializedName("Suppressed")
	private boolean suppressed = false;
	
	@SerializedName("CanApply")
	private boolean canApply = false;
	
	@SerializedName("CantApplyReason")
	private String cantApplyReason = "";

	@SerializedName("JobTitle")
	private String jobTitle = "";
	
	@SerializedName("ApplyUrl")
	private String applyUrl = "";

	@SerializedName("ApplyPhoneNumber")
	private String applyPhoneNumber = "";

	@SerializedName("ApplyFaxNumber")
	private String applyFaxNumber = "";

	@SerializedName("ApplyEmailAddress")
	private String applyEmailAddress = "";

	@SerializedName("ApplyInPersonAddress")
	private AddressInfo applyInPersonAddress = null;

	@SerializedName("EmployerAddress")
	private AddressInfo employerAddress = null;

	@SerializedName("OneStopAddress")
	private AddressInfo oneStopAddress = null;

	/**
	 * Filled by JobApplication.parseApplications; hasApplyOption scans it and treats null or empty
	 * as having no options.
	 */
	@SerializedName("AllowedApplyOptions")
	private List<JobApplication> allowedApplyOptions = null;

	/**
	 * Null by default, unlike the string fields above which start empty, so readers of these later
	 * fields must handle null.
	 */
	@SerializedName("QuestionIntro")
	private String questionIntro = null;

	@SerializedName("QuestionSet")
	private List<Question> questionSet = null;

	/**
	 * Stays null unless the body has a Requirements value that is a JSON object.
	 */
	@SerializedName("Requirements")
	private JobRequirements requirements = null;
	
	@SerializedName("AdditionalInformation")
	private String additionalInformation = null;

	@SerializedName("UserEmail")
	private String userEmail = null;

	/**
	 * Filled from MustBeUSCitizenMessage; the Java name differs in case from the key, and
	 * SerializedName keeps the two aligned for Gson.
	 */
	@SerializedName("MustBeUSCitizenMessage")
	private String mustBeUsCitizenMessage = null;

	private boolean localFlag = false;
	
	/**
	 * Not transient, so Gson and Java serialization both include it; set by the caller through
	 * setRequest, never by parseJobDetail.
	 */
	private SerializableIdRequest request;

	/**
	 * Parses the response json of a job detail request
	 * 
	 * @param baseResponse base response object initialized for this higher level object to sit on top of
	 * the http response data, but which parses as the specific response object.
	 * 
	 * @return the parsed response object, or an empty one if there is no body
	 */
	@SuppressWarnings("static-method")
	public static JobDetailResponse parseJobDetail(HttpResponse baseResponse) {

		DebugLog.getInstance().debug("VJADR", "getVosJobApplicationResponse --- START");

		//validate the given HttpResponse or return a blank object (for predictable calling code)
		if(baseResponse == null || baseResponse.getResponseData() == null
				|| "".equals(baseResponse.getResponseData().trim())) {
			
			//return an empty object for more predictable calling code
			return new JobDetailResponse();
		}

		// set the base http response object
		JobDetailResponse response = new JobDetailResponse();
		// Attached before parsing so the raw HTTP response survives even when the JSON below fails
		// to parse.
		response.setBaseHttpResponse(baseResponse);
		
		// Any exception stops the remaining setters, so fields assigned before the failure keep
		// parsed values and the rest keep their defaults; the object is still returned.
		try {

			// The trimmed body must be a JSON object; an array or malformed text throws and lands
			// in the catch below.
			JSONObject o = new JSONObject(baseResponse.getResponseData().trim());
			
			//check the parse worked at least by checking if object names exist
			if ( o.names() != null ) {

				// ID is read only when JsonUtils reports an Integer value; otherwise 0 is stored,
				// so a missing ID looks like the field default.
				response.setId( JsonUtils.hasValueOfType(o, "ID", Integer.class) ? o.getInt("ID") : 0 );

				response.setSuppressed( JsonUtils.getBoolean(o, "Suppressed") );

				response.setCanApply( JsonUtils.getBoolean(o, "CanApply") );

				response.setCantApplyReason( JsonUtils.getString(o, "CantApplyReason") );

				response.setJobTitle( JsonUtils.getString(o, "JobTitle") );

				response.setApplyUrl( JsonUtils.getString(o, "ApplyUrl") );

				response.setApplyPhoneNumber( JsonUtils.getString(o, "ApplyPhoneNumber") );

				response.setApplyFaxNumber( JsonUtils.getString(o, "ApplyFaxNumber") );

				response.setApplyEmailAddress( JsonUtils.getString(o, "ApplyEmailAddress") );

				// each parsed address is stored in its own field

				AddressInfo a = AddressInfo.parseAddress(o, "ApplyInPersonAddress");
				// Only the ApplyInPersonAddress is passed to addAddress; the employer and
				// one-stop addresses are kept separately.
				if ( a != null ) { response.addAddress(a); }

				// Employer and one-stop addresses are assigned directly; when parseAddress returns
				// null the field keeps its previous value, null on a new object.
				a = AddressInfo.parseAddress(o, "EmployerAddress");
				if ( a != null ) { response.employerAddress = a; }
				
				a = AddressInfo.parseAddress(o, "OneStopAddress");
				if ( a != null ) { response.oneStopAddress = a; }
				
				// parseApplications and parseQuestions below take the whole object plus a key, and
				// their results are stored as returned.
				response.setAllowedApplyOptions( JobApplication.parseApplications(o, "AllowedApplyOptions") );

				response.setQuestionIntro( JsonUtils.getString(o, "QuestionIntro") );

				response.setQuestionSet( Question.parseQuestions(o, "QuestionSet") );

				// The instanceof test rejects a null or non-object Requirements value, leaving
				// requirements null rather than failing on the cast.
				if ( o.has("Requirements") && o.get("Requirements") != null && o.get("Requirements") instanceof JSONObject ) {

					JSONObject oRequirements = (JSONObject) o.get("Requirements");

					JobRequirements jr = new JobRequirements();
					// The MinimumAge key is stored through setAgeReason; the other keys map to
					// setters of matching names.
					jr.setAgeReason( JsonUtils.getString(oRequirements, "MinimumAge") );
					jr.setTestRequired( JsonUtils.getString(oRequirements, "TestRequired") );
					jr.setTestDescription( JsonUtils.getString(oRequirements, "TestDescription") );
					jr.setHiringRequirements( JsonUtils.getString(oRequirements, "HiringRequirements") );
					jr.setMinimumEducation( JsonUtils.getString(oRequirements, "MinimumEducation") );
					jr.setMinimumExperience( JsonUtils.getString(oRequirements, "MinimumExperience") );
					jr.setDriversLicense( JsonUtils.getString(oRequirements, "DriversLicense") );
					jr.setSkills( JsonUtils.getString(oRequirements, "Skills") );
					
					response.setRequirements(jr);
				}
				
				response.setAdditionalInformation( JsonUtils.getString(o, "AdditionalInformation") );
				
				response.setUserEmail( JsonUtils.getString(o, "UserEmail") );
				
				response.setMustBeUsCitizenMessage( JsonUtils.getString(o, "MustBeUSCitizenMessage") );
					
				// Message and AppMaintenance go into fields inherited from BaseResponse, which
				// toString also prints.
				response.setMessage( JsonUtils.getString(o, "Message") );

				response.setAppMaintenance( JsonUtils.getBoolean(o, "AppMaintenance") );
			}
		}
		catch(Exception e) {
			// Logged under the same tag as the start entry, then the stack trace is printed and
			// the partial response is returned.
			DebugLog.getInstance().debug("VJADR", "getVosJobApplicationResponse --- exception");
			e.printStackTrace();
		}

		// return the resulting object for use by the UI and business logic
		return response;
	}

	/**
	 * Sets the given address as the apply-in-person address of this object
	 * 
	 * @param address the address to set
	 */
	public void addAddress(AddressInfo address) {
		// Replaces rather than appends: a second call overwrites the earlier address.
		this.applyInPersonAddress = address;
	}

	/*
	 * Getters 
	 */
	public List<JobApplication> getAllowedApplyOptions() {
		return allowedApplyOptions;
	}

	/**
	 * Reflects CanApply from the body; false when the body was missing or blank, since the blank
	 * instance keeps defaults.
	 */
	public boolean getCanApply() {
		return canApply;
	}

	public String getCantApplyReason() {
		return cantApplyReason;
	}

	public int getId() {
		return id;
	}

	public List<Question> getQuestionSet() {
		return questionSet;
	}

	public JobRequirements getRequirements() {
		return requirements;
	}

	public SerializableIdRequest getRequest() {
		return request;
	}

	public String getMustBeUsCitizenMessage() {
		return mustBeUsCitizenMessage;
	}

	public String getUserEmail() {
		return userEmail;
	}

	/*
	 * Setters
	 */
	public void setAllowedApplyOptions(List<JobApplication> allowedApplyOptions) {
		this.allowedApplyOptions = allowedApplyOptions;
	}

	public void setAdditionalInformation(String additionalInformation) {
		this.additionalInformation = additionalInformation;
	}
	
	public void setApplyEmailAddress(String applyEmailAddress) {
		this.applyEmailAddress = applyEmailAddress;
	}
	
	public void setApplyFaxNumber(String applyFaxNumber) {
		this.applyFaxNumber = applyFaxNumber;
	}
	
	public void setApplyPhoneNumber(String applyPhoneNumber) {
		this.applyPhoneNumber = applyPhoneNumber;
	}
	
	public void setApplyUrl(String applyUrl) {
		this.applyUrl = applyUrl;
	}

	public void setCanApply(boolean canApply) {
		this.canApply = canApply;
	}
	
	public void setCantApplyReason(String cantApplyReason) {
		this.cantApplyReason = cantApplyReason;
	}
	
	public void setLocalFlag(boolean localFlag) {
		this.localFlag = localFlag;
	}

	public void setId(int id) {
		this.id = id;
	}
	
	public void setJobTitle(String jobTitle) {
		this.jobTitle = jobTitle;
	}
	
	public void setQuestionIntro(String questionIntro) {
		this.questionIntro = questionIntro;
	}
	
	public void setQuestionSet(List<Question> questionSet) {
		this.questionSet = questionSet;
	}
	
	public void setRequirements(JobRequirements requirements) {
		this.requirements = requirements;
	}

	/**
	 * parseJobDetail never sets request; callers attach it here.
	 */
	public void setRequest(SerializableIdRequest request) {
		this.request = request;
	}

	public void setSuppressed(boolean suppressed) {
		this.suppressed = suppressed;
	}

	public void setMustBeUsCitizenMessage(String mustBeUsCitizenMessage) {
		this.mustBeUsCitizenMessage = mustBeUsCitizenMessage;
	}

	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}

	/**
	 * 
	 * @param option 0 for an option that was already applied with, 1 for an option
	 * that can still be used to apply
	 * 
	 * @return if the response contains an apply option of the type
	 */
	public boolean hasApplyOption(int option) {

		// Stays false for any option value other than 0 or 1, for a null or empty list, and when
		// no entry matches.
		boolean flag = false;

		switch(option) {

		// already applied
		case 0:

			if(this.allowedApplyOptions != null && this.allowedApplyOptions.size() > 0) {

				for ( JobApplication a : allowedApplyOptions ) {

					if ( a != null ) {

						// Stops at the first non-null option already applied with.
						if ( a.isAlreadyApplied() == true ) { flag = true; break; }
					}
				}
			}
			break;

		// available to apply
		case 1:

			// Same guard as case 0: a null or empty list skips the loop, and null entries are
			// skipped inside it.
			if(this.allowedApplyOptions != null && this.allowedApplyOptions.size() > 0) {

				for ( JobApplication a : allowedApplyOptions ) {

					if ( a != null ) {

						// An open option needs three things: not already applied, a non-negative
						// application id and a non-blank method description. Example: entries
						// (false, -1, "Email"), (false, 3, " ") and (false, 5, "Online") fail,
						// fail and pass, so the result is true.
						if ( a.isAlreadyApplied() == false && a.getApplicationId() >= 0 && a.getMethodDescription() != null &&
								!"".equals( a.getMethodDescription().trim() ) ) { flag = true; break; }
					}
				}
			}
			break;

			// default to false
		default:
			break;
		}

		return flag;
	}

	/**
	 * 
	 * @return a String version of this object, will not match the equals() and
	 * hashCode() methods but can be useful for debugging
	 */
	@Override
	public String toString() {

		StringBuilder sb = new StringBuilder();
		sb.append( JobDetailResponse.class.getName() );
		sb.append( "[" );
		sb.append( "baseHttpResponse=" ).append( this.baseHttpResponse );
		sb.append( ", geoCoordinates=" ).append( this.geoCoordinates );
		sb.append( ", Message=" ).append( this.message );
		sb.append( ", bAppMaintenance=" ).append( appMaintenance );
		sb.append( ", id=" ).append( this.id );
		sb.append( ", bSuppressed=" ).append( this.suppressed );
		sb.append( ", bCanApply=" ).append( this.canApply );
		sb.append( ", cantApplyReason=" ).append( this.cantApplyReason );
		sb.append( ", jobTitle=" ).append( this.jobTitle );
		sb.append( ", applyUrl=" ).append( this.applyUrl );
		sb.append( ", applyPhoneNumber=" ).append( this.applyPhoneNumber );
		sb.append( ", applyFaxNumber=" ).append( this.applyFaxNumber );
		sb.append( ", applyEmailAddress=" ).append( this.applyEmailAddress );
		sb.append( ", applyInPersonAddress=" ).append( this.applyInPersonAddress );
		sb.append( ", employerAddress=" ).append( this.employerAddress );
		sb.append( ", oneStopAddress=" ).append( this.oneStopAddress );
		sb.append( ", options=" ).append( this.allowedApplyOptions );
		sb.append( ", questionIntro=" ).append( this.questionIntro );
		sb.append( ", set=" ).append(this.questionSet );
		sb.append( ", moaRequirements=" ).append( this.requirements );
		sb.append( ", additionalInformation=" ).append(this.additionalInformation );
		sb.append( ", userEmail=" ).append(this.userEmail );
		sb.append( ", request=" ).append( this.request );
		sb.append( "]" );
		return sb.toString();
	}
}
