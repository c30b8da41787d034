/*
 * Carries the outcome of an error-reporting request, an error id and message read from the server
 * reply, alongside the inherited BaseResponse fields. ErrorTask fills it in, and toString prints
 * the inherited and own fields for logging.
 */
package app.response.model;

import app.net.request.HttpRequestBase;
import app.net.response.BaseResponse;

public class ErrorResponse extends BaseResponse {

	/**
	 * Holds the id given to the constructor, kept apart from errorId; the no-arg constructor
	 * passes -1.
	 */
	protected transient int initialErrorId;

	protected int errorId;
	protected String errorMessage;

	private transient HttpRequestBase request;

	public ErrorResponse() {
		this(-1);
	}

	public ErrorResponse(int errorID) {
		initialErrorId = errorID;

		// errorId starts at -1 whatever id was passed in, so -1 here means no numeric id was set
		// from the reply.
		errorId = -1;
		errorMessage = null;
		request = null;
	}

	public int getErrorId() {
		return errorId;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorId(int errorID) {
		this.errorId = errorID;
	}

	public void setErrorMessage(String errorMsg) {
		errorMessage = errorMsg;
	}

	public void setRequest(HttpRequestBase requestBase) {
		this.request = requestBase;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(ErrorResponse.class.getName()).append("[");
		sb.append("baseHttpResponse=").append(baseHttpResponse);
		sb.append(", geoCoordinates=").append(geoCoordinates);
		sb.append(", Message=").append(message);
		sb.append(", bAppMaintenance=").append(appMaintenance);
		sb.append(", errorID=").append(errorId);
		sb.append(", strErrorMessage=").append(errorMessage);
		sb.append(", request=").append(request);
		sb.append("]");
		return sb.toString();
	}

}
