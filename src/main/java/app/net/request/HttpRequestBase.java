/*
 * Subclasses read the protected fields here directly when they build JSON or log strings, while
 * callers go through the getters and setters. Only appName carries a Gson key. The no-argument
 * constructor leaves config null, so it must be supplied later through setConfig.
 */
package app.net.request;

import app.geo.model2.GeoCoordinates;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Base request holding the fields shared by the concrete requests.
 * 
 */
public class HttpRequestBase implements Serializable {

	@SerializedName("AppName")
	protected String appName = null;
	protected boolean systemResource = false;
	protected boolean registeredUser = false;
	protected int requestSource = 0;
	/**
	 * Any object may be stored here; if the request is written with Java serialization, a tag that
	 * is not Serializable makes the write throw NotSerializableException.
	 */
	protected Object tag = null;
	protected String debugData = null;
	protected String sessionId = null;
	protected String siteCode = null;
	protected GeoCoordinates coordinates = null;
	/**
	 * URL and timeouts for the call; UrlConfig is Serializable, so it travels with the request
	 * when Java serialization is used.
	 */
	protected UrlConfig config;

	public HttpRequestBase() {
		this(null);
	}

	public HttpRequestBase(final UrlConfig config) {
		this.config = config;
	}

	/**
	 * Returns the app name.
	 */
	public String getLevel() {
		return this.appName;
	}

	/**
	 * Returns the UrlConfig, which is the same object set by the constructor or by setConfig.
	 */
	public UrlConfig getPayload() {
		return this.config;
	}

	public String getDebugData() {
		return this.debugData;
	}

	public int getRequestSource() {
		return this.requestSource;
	}

	public String getSessionId() {
		return this.sessionId;
	}

	public String getSiteCode() {
		return this.siteCode;
	}

	public Object getTag() {
		return this.tag;
	}

	public GeoCoordinates getCoordinates() {
		return this.coordinates;
	}

	public boolean isRegisteredUser() {
		return this.registeredUser;
	}

	public boolean isSystemResource() {
		return this.systemResource;
	}

	public void setAppName(final String appName) {
		this.appName = appName;
	}

	public void setRegisteredUser(final boolean registeredUser) {
		this.registeredUser = registeredUser;
	}

	public void setSystemResource(final boolean systemResource) {
		this.systemResource = systemResource;
	}

	public void setConfig(final UrlConfig config) {
		this.config = config;
	}

	public void setDebugData(final String debugData) {
		this.debugData = debugData;
	}

	public void setRequestSource(final int requestSource) {
		this.requestSource = requestSource;
	}

	public void setSessionId(final String sessionId) {
		this.sessionId = sessionId;
	}

	public void setSiteCode(final String siteCode) {
		this.siteCode = siteCode;
	}

	public void setTag(final Object tag) {
		this.tag = tag;
	}

	public void setCoordinates(final GeoCoordinates coords) {
		this.coordinates = coords;
	}

	/**
	 * Starts with the runtime class name, so a subclass that does not override this prints its own
	 * name; the config appears under the label BaseHttpRequest.
	 */
	@Override
	public String toString() {
		final StringBuffer sb = new StringBuffer();
		sb.append(this.getClass().getName());
		sb.append("[");
		sb.append("BaseHttpRequest=");
		sb.append(this.config);
		sb.append(", strAppName=");
		sb.append(this.appName);
		sb.append(", strDebugData=");
		sb.append(this.debugData);
		sb.append(", strSid=");
		sb.append(this.sessionId);
		sb.append(", strSiteCode=");
		sb.append(this.siteCode);
		sb.append(", userCoordinates=");
		sb.append(this.coordinates);
		sb.append(", bIsSystemResource=");
		sb.append(this.systemResource);
		sb.append(", requestSource=");
		sb.append(this.requestSource);
		sb.append(", bRegisteredUser=");
		sb.append(this.registeredUser);
		sb.append(", TAG=");
		sb.append(this.tag);
		sb.append("]");
		return sb.toString();
	}
}
