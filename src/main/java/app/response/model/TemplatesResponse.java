/*
 * Holds the ResumeTemplate list built by TemplatesTask and the request that produced it, alongside
 * the inherited BaseResponse fields, all printed by toString.
 */
package app.response.model;

import app.net.request.HttpRequestBase;
import app.net.response.BaseResponse;
import app.response.data.ResumeTemplate;

import java.util.ArrayList;

public class TemplatesResponse extends BaseResponse {

	private HttpRequestBase request = null;
	/**
	 * Null when no 200 reply with a body arrived or parsing threw; an empty list when the reply
	 * parsed but held no usable template objects.
	 */
	private ArrayList<ResumeTemplate> templates = null;

	public HttpRequestBase getRequest() {
		return request;
	}

	public ArrayList<ResumeTemplate> getTemplates() {
		return templates;
	}

	public void setRequest(HttpRequestBase request) {
		this.request = request;
	}

	public void setTemplates(ArrayList<ResumeTemplate> templates) {
		this.templates = templates;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(TemplatesResponse.class.getName()).append("[");
		sb.append("baseHttpResponse=").append(baseHttpResponse);
		sb.append(", geoCoordinates=").append(geoCoordinates);
		sb.append(", Message=").append(message);
		sb.append(", bAppMaintenance=").append(appMaintenance);
		sb.append(", request=").append(request);
		sb.append(", templates=").append(templates);
		sb.append("]");
		return sb.toString();
	}

}
