/*
 * Pairs a request with the raw HttpResponse it produced and an integer type, storing the response
 * in the inherited baseHttpResponse field; toString also lists the inherited message, coordinates
 * and maintenance flag.
 */
package app.net.response;

import app.net.request.HttpRequestBase;

public class ServerResponse extends BaseResponse {

	/**
	 * Final and set only in the constructor, so the pairing with its request cannot change.
	 */
	private final HttpRequestBase request;
	private int type;

	public ServerResponse(final HttpRequestBase request,
			final HttpResponse baseHttpResponse, final int iType) {
		super();
		this.request = request;
		this.type = iType;
		this.baseHttpResponse = baseHttpResponse;
	}

	public HttpRequestBase getRequest() {
		return this.request;
	}

	public int getType() {
		return this.type;
	}

	@Override
	public String toString() {
		final StringBuffer sb = new StringBuffer();
		sb.append(ServerResponse.class.getName());
		sb.append("[baseHttpResponse=");
		sb.append(baseHttpResponse);
		sb.append(", geoCoordinates=");
		sb.append(this.geoCoordinates);
		sb.append(", ksMessage=");
		sb.append(this.message);
		sb.append(", request=");
		sb.append(this.request);
		sb.append(", type=");
		sb.append(this.type);
		sb.append(", bAppMaintenance=");
		sb.append(appMaintenance);
		sb.append("]");
		return sb.toString();
	}
}
