/*
 * Builds a small JSON body by hand from a device type, a device ID and the inherited debug data,
 * and prints the inherited request fields for logging; toJson and buildJson return the same
 * string.
 */
package app.net.request;

public class DeviceHttpRequest extends HttpRequestBase {

	/**
	 * Transient, so Gson and Java serialization skip these two fields; buildJson is the path that
	 * writes them.
	 */
	protected transient String deviceType = null;
	protected transient String deviceId = null;

	public DeviceHttpRequest() {
	}

	public String toJson() {
		return (this.buildJson());
	}

	@Override
	public String toString() {
		final StringBuffer sb = new StringBuffer();
		sb.append(DeviceHttpRequest.class.getName());
		sb.append("[");
		sb.append("BaseHttpRequest=");
		sb.append(this.config);
		sb.append(", strDebugData=");
		sb.append(this.debugData);
		sb.append(", strAppName=");
		sb.append(this.appName);
		sb.append(", strSid=");
		sb.append(this.sessionId);
		sb.append(", strSiteCode=");
		sb.append(this.siteCode);
		sb.append(", userCoordinates=");
		sb.append(this.coordinates);
		sb.append(", strDeviceType=");
		sb.append(this.deviceType);
		sb.append(", strDeviceId=");
		sb.append(this.deviceId);
		sb.append("]");
		return sb.toString();
	}

	public void setDeviceId(final String strDeviceId) {
		this.deviceId = strDeviceId;
	}

	public void setDeviceType(final String strDeviceType) {
		this.deviceType = strDeviceType;
	}

	/**
	 * Writes the three keys in a fixed order and turns a null value into an empty string; for type
	 * "phone" with a null ID and null debug data, the result is
	 * {"DeviceType":"phone","DeviceID":"","DebugData":""}.
	 */
	public String buildJson() {

		final StringBuilder jsonBuf = new StringBuilder();
		// Begin JSON object
		jsonBuf.append("{");

		// DeviceType
		jsonBuf.append("\"DeviceType\":\"");
		jsonBuf.append((this.deviceType == null) ? "" : this.deviceType);
		jsonBuf.append("\"");

		jsonBuf.append(",");

		// DeviceID
		jsonBuf.append("\"DeviceID\":\"");
		jsonBuf.append((this.deviceId == null) ? "" : this.deviceId);
		jsonBuf.append("\"");

		// DebugData
		jsonBuf.append(",");
		jsonBuf.append("\"DebugData\":\"");
		jsonBuf.append((this.debugData == null) ? "" : this.debugData);
		jsonBuf.append("\"");

		jsonBuf.append("}");

		return jsonBuf.toString();
	}
}
