/*
 * Wraps an EmployerProfile returned by the server together with the request that fetched it,
 * extending BaseResponse, and prints both plus the inherited fields in toString.
 */
package app.response.model;

import app.employer.model.EmployerProfile;
import app.net.request.HttpRequestBase;
import app.net.response.BaseResponse;

import java.io.Serializable;

public class InfoResponse extends BaseResponse implements Serializable {

	/**
	 * Not transient, so Java serialization of this Serializable response also writes the request,
	 * and a non-null request that is not itself serializable makes writing fail.
	 */
	private HttpRequestBase request = null;
	private EmployerProfile info = null;

	public EmployerProfile getInfo() {
		return info;
	}

	public void setInfo(EmployerProfile info) {
		this.info = info;
	}

	public void setRequest(HttpRequestBase request) {
		this.request = request;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(InfoResponse.class.getName()).append("[");
		sb.append("baseHttpResponse=").append(baseHttpResponse);
		sb.append(", geoCoordinates=").append(geoCoordinates);
		sb.append(", Message=").append(message);
		sb.append(", bAppMaintenance=").append(appMaintenance);
		sb.append(", info=").append(info);
		sb.append(", request=").append(request);
		sb.append("]");
		return sb.toString();
	}

}
