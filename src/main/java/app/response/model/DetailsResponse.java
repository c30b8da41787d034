/*
 * Holds the result of a request for resume details: a ResumeDetails payload and the request that
 * produced it, on top of the fields inherited from BaseResponse, all printed by toString for
 * logging.
 */
package app.response.model;

import app.net.request.HttpRequestBase;
import app.net.response.BaseResponse;
import app.response.data.ResumeDetails;

public class DetailsResponse extends BaseResponse {

	private ResumeDetails details = null;
	/**
	 * Transient, so Java serialization leaves the request out, though toString still prints it.
	 */
	private transient HttpRequestBase request = null;

	public ResumeDetails getDetails() {
		return details;
	}

	public void setDetails(ResumeDetails details) {
		this.details = details;
	}

	public void setRequest(HttpRequestBase request) {
		this.request = request;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(DetailsResponse.class.getName()).append("[");
		sb.append("baseHttpResponse=").append(baseHttpResponse);
		sb.append(", geoCoordinates=").append(geoCoordinates);
		sb.append(", Message=").append(message);
		sb.append(", bAppMaintenance=").append(appMaintenance);
		sb.append(", details=").append(details);
		sb.append(", request=").append(request);
		sb.append("]");
		return sb.toString();
	}

}
