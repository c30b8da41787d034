package app.net.request;

import java.io.Serializable;

/**
 * The configuration properties (strURL, connection and response timeout) of a
 * request.
 */
public class UrlConfig implements Serializable {

	/**
	 * These fields are serialized, so a deserialized copy keeps the URL and both timeouts.
	 */
	private String url;
	private int connectionTimeout;
	private int responseTimeout;

	/**
	 * Uses the default timeouts: 7000 to connect and 3500 for the response.
	 */
	public UrlConfig(final String strURL) {
		this(strURL, 7000, 3500);
	}

	public UrlConfig(final String strURL, final int iConnectionTimeout,
			final int iResponseTimeout) {
		this.url = strURL;
		this.connectionTimeout = iConnectionTimeout;
		this.responseTimeout = iResponseTimeout;
	}

	public int getConnectionTimeout() {
		return this.connectionTimeout;
	}

	public int getResponseTimeout() {
		return this.responseTimeout;
	}

	public String getUrl() {
		return this.url;
	}

	@Override
	public String toString() {
		final StringBuffer sb = new StringBuffer();
		sb.append(UrlConfig.class.getName());
		sb.append("[strURL=");
		sb.append(this.url);
		sb.append(", connectionTO=");
		sb.append(this.connectionTimeout);
		sb.append(", responseTO=");
		sb.append(this.responseTimeout);
		sb.append("]");
		return sb.toString();
	}
}
