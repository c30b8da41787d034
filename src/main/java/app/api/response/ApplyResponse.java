package app.api.response;

import org.json.JSONObject;

import com.google.gson.annotations.SerializedName;

import app.jobs.request.JobApplyRequest;
import app.net.response.BaseResponse;
import app.net.response.HttpResponse;
import app.core.util.JsonUtils;

/**
 * Result of a job application: error id, error message and next steps. The request is transient
 * and kept only so toString can print it.
 */
public class ApplyResponse extends BaseResponse {

	@SerializedName("ErrorID")
	private int errorId = -1;
	
	@SerializedName("NextSteps")
	private String nextSteps = "";
	
	@SerializedName("ErrorMessage")
	private String errorMessage = "";
	
	private transient JobApplyRequest request = null;

	/**
	 * Parses the response json of an apply request
	 * 
	 * @param baseResponse base response object initialized for this higher level object to sit on top of
	 * the http response data, but which parses as the specific response object.
	 * 
	 * @return the parsed response object, or an empty one if there is no body
	 */
	@SuppressWarnings("static-method")
	public static ApplyResponse parse (HttpResponse baseResponse) {
		
		// A missing or blank body returns a fresh object with no HTTP response attached, and its
		// errorId stays -1.
		if(baseResponse == null || baseResponse.getResponseData() == null 
				|| "".equals(baseResponse.getResponseData().trim())) {
			
			return new ApplyResponse();
		}

		ApplyResponse response = new ApplyResponse();

		response.setBaseHttpResponse(baseResponse);

		String responseString = baseResponse.getResponseData();

		try {

			JSONObject o = new JSONObject(responseString);

			// ErrorID is taken only when it holds an integer. Any other value, or no value, gives
			// -1, the same as the field default.
			response.setErrorId(JsonUtils.hasValueOfType(o, "ErrorID", Integer.class) ? 
					o.getInt("ErrorID") : -1);
			
			response.setErrorMessage( JsonUtils.getString(o, "ErrorMessage") );

			response.setNextSteps( JsonUtils.getString(o, "NextSteps") );
			
			response.setMessage( JsonUtils.getString(o, "Message") );

			response.setAppMaintenance( JsonUtils.getBoolean(o, "AppMaintenance") );
		}
		catch(Exception e) {
			// A parse failure is only printed. The partly filled response is still returned, with
			// the base HTTP response already attached.
			e.printStackTrace();
		}

		return response;
	}
	
	public String getErrorMessage() {
		return errorMessage;
	}
	
	/*
	 * Getter
	 */
	public String getNextSteps() {
		return nextSteps;
	}

	/*
	 * Setters
	 */
	public void setErrorId(int errorId) {
		this.errorId = errorId;
	}
	
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
	
	public void setNextSteps(String nextSteps) {
		this.nextSteps = nextSteps;
	}
	
	public void setRequest(JobApplyRequest request) {
		this.request = request;
	}

	/**
	 * 
	 * @return a String version of this object, will not match the equals() and
	 * hashCode() methods but can be useful for debugging
	 */
	@Override
	public String toString() {

		StringBuilder sb = new StringBuilder();
		sb.append( ApplyResponse.class.getName() );
		sb.append( "[" );
		sb.append( "baseHttpResponse=" ).append( this.baseHttpResponse );
		sb.append( ", geoCoordinates=" ).append( this.geoCoordinates );
		sb.append( ", Message=" ).append( this.message );
		sb.append( ", bAppMaintenance=" ).append( appMaintenance );
		sb.append( ", errorID=" ).append( this.errorId );
		sb.append( ", nextSteps=" ).append( this.nextSteps );
		sb.append( ", errorMessage=" ).append( this.errorMessage );
		sb.append( ", request=" ).append( this.request );
		sb.append( "]" );
		return sb.toString();
	}
}
