/*
 * Holds the ResumeData parsed by ResumeTask and the request that produced it, on top of the
 * inherited BaseResponse fields; resume stays null unless the reply was a 200 carrying a non-empty
 * JSON object.
 */
package app.response.model;

import app.net.request.HttpRequestBase;
import app.net.response.BaseResponse;
import app.response.data.ResumeData;

public class ResumeResponse extends BaseResponse {

	private ResumeData resume = null;
	/**
	 * Transient, so Java serialization skips the request.
	 */
	private transient HttpRequestBase request = null;

	public ResumeData getResume() {
		return resume;
	}

	public void setRequest(HttpRequestBase request) {
		this.request = request;
	}

	public void setResume(ResumeData resume) {
		this.resume = resume;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(ResumeResponse.class.getName()).append("[");
		sb.append("baseHttpResponse=").append(baseHttpResponse);
		sb.append(", geoCoordinates=").append(geoCoordinates);
		sb.append(", Message=").append(message);
		sb.append(", bAppMaintenance=").append(appMaintenance);
		sb.append(", resume=").append(resume);
		sb.append(", request=").append(request);
		sb.append("]");
		return sb.toString();
	}

}
