/*
 * Carries the result of one HTTP call: status code, date, length, content type, encoding, body
 * text, error and general messages, the URL, and flags for expiry, unavailability and timeout.
 * Callers fill it through setters, and AppSettingsResponse.applyResponse reads the body and
 * message and sets the expiry flag.
 */
package app.net.response;

public class HttpResponse {

	/**
	 * Every field is transient, so Gson writes none of them when this object is serialized.
	 */
	private transient int responseCode;
	private transient long date = 0L;
	private transient long length = 0L;
	private transient String responseMessage = null;
	private transient String contentType = null;
	private transient String encoding = null;
	private transient String responseData = null;
	private transient String exception = null;
	private transient String generalMessage = null;
	private transient String url;
	private transient boolean appExpired = false;
	private transient boolean serviceUnavailable = false;
	private transient boolean connectionTimedOut = false;

	/**
	 * Starts as code 500 with an empty URL, so an object that is never updated reports a server
	 * error code.
	 */
	public HttpResponse() {
		this(500, "");
	}

	public HttpResponse(final int iResponseCode, final String strURL) {
		this.responseCode = iResponseCode;
		this.url = strURL;
	}

	public boolean isAppExpired() {
		return appExpired;
	}

	public String getContentType() {
		return this.contentType;
	}

	public String getException() {
		return this.exception;
	}

	public String getGeneralMessage() {
		return this.generalMessage;
	}

	public int getResponseCode() {
		return this.responseCode;
	}

	/**
	 * Returns the response data.
	 */
	public String getResponseData() {
		return this.responseData;
	}

	public String getResponseMessage() {
		return this.responseMessage;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * Scans the body only, case-sensitively, for the exact text kSmessage":"APPLICATION EXPIRED; a
	 * body of {"kSmessage":"APPLICATION EXPIRED"} matches, one with a space after the colon or in
	 * lower case does not, and a null body gives false.
	 */
	public boolean hasExpiredResponse() {
		boolean b = false;
		if (responseData != null) {
			if (responseData.contains("kSmessage\":\"APPLICATION EXPIRED")) {
				b = true;
			}
		}
		return b;
	}

	/**
	 * Set by applyResponse when either the body or the response message holds the expiry marker;
	 * nothing in this class resets it.
	 */
	public void setAppExpired(boolean appExpired) {
		this.appExpired = appExpired;
	}

	public void setConnectionTimedOut(boolean connectionTO) {
		this.connectionTimedOut = connectionTO;
	}

	public void setContentType(String s) {
		contentType = s;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	public void setException(String s) {
		exception = s;
	}

	public void setGeneralMessage(String s) {
		generalMessage = s;
	}

	public void setLength(long length) {
		this.length = length;
	}

	public void setResponseCode(int iCode) {
		responseCode = iCode;
	}

	public void setResponseData(String responseData) {
		this.responseData = responseData;
	}

	public void setResponseMessage(String s) {
		responseMessage = s;
	}

	/**
	 * Appends the whole body text after every other field, so a large body makes a long log line.
	 */
	@Override
	public String toString() {
		final StringBuffer sb = new StringBuffer();
		sb.append(HttpResponse.class.getName());
		sb.append("[responseCode=");
		sb.append(responseCode);
		sb.append(", date=");
		sb.append(date);
		sb.append(", length=");
		sb.append(length);
		sb.append(", strResponseMessage=");
		sb.append(responseMessage);
		sb.append(", strContentType=");
		sb.append(contentType);
		sb.append(", strEncoding=");
		sb.append(encoding);
		sb.append(", strException=");
		sb.append(exception);
		sb.append(", strGeneralMessage=");
		sb.append(generalMessage);
		sb.append(", strUrl=");
		sb.append(url);
		sb.append(", bAppExpired=");
		sb.append(appExpired);
		sb.append(", bServiceUnavailable=");
		sb.append(serviceUnavailable);
		sb.append(", bConnectionTO=");
		sb.append(connectionTimedOut);
		sb.append(", strResponseData=");
		sb.append(responseData);
		sb.append("]");
		return sb.toString();
	}

	public void setUrl(final String strURL) {
		this.url = strURL;
	}
}
