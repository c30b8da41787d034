/*
 * Builds the registration body by hand instead of through Gson. toJson writes the credentials, app
 * name and client info in a fixed order, then adds DebugData and DeviceRam only when they hold
 * non-blank text. The date stamp and device RAM are transient, so toJson is the only way they are
 * sent. toString logs every field with the password masked.
 */
package app.net.request;

import app.core.util.JsonEscaper;
import com.google.gson.annotations.SerializedName;

public class RegistrationRequest extends CredentialsRequest {

	protected transient String registrationDateStamp = null;
	protected transient String deviceRam = null;
	/**
	 * Has no setter and is left out of toJson; toString is the only method here that reads it.
	 */
	@SerializedName("Guid")
	private String guid = null;

	public RegistrationRequest() {
		super();
	}

	public String getRegistrationDateStamp() {
		return this.registrationDateStamp;
	}

	public String toJson() {
		final StringBuilder jsonBuf = new StringBuilder();
		// Begin JSON object
		jsonBuf.append("{");

		// UserName
		jsonBuf.append("\"UserName\":\"");
		// Only the user name and password go through JsonEscaper; the remaining values are trimmed
		// and appended as they are.
		jsonBuf.append(JsonEscaper.escape(this.userName));
		jsonBuf.append("\",");

		// Password
		jsonBuf.append("\"Password\":\"");
		jsonBuf.append(JsonEscaper.escape(this.password));
		jsonBuf.append("\",");

		// AppName
		jsonBuf.append("\"AppName\":\"");
		// A null value becomes an empty string, so all seven keys from UserName through Language
		// appear in every result.
		jsonBuf.append((this.appName == null) ? "" : this.appName.trim());
		jsonBuf.append("\",");

		// ClientVersion
		jsonBuf.append("\"ClientVersion\":\"");
		jsonBuf.append((this.clientVersion == null) ? "" : this.clientVersion
				.trim());
		jsonBuf.append("\",");

		// DeviceType
		jsonBuf.append("\"DeviceType\":\"");
		jsonBuf.append((this.deviceType == null) ? "" : this.deviceType.trim());
		jsonBuf.append("\",");

		// DeviceID
		jsonBuf.append("\"DeviceID\":\"");
		jsonBuf.append((this.deviceId == null) ? "" : this.deviceId.trim());
		jsonBuf.append("\",");

		// Language
		jsonBuf.append("\"Language\":\"");
		jsonBuf.append((this.language == null) ? "" : this.language.trim());
		// Language closes without a trailing comma, so each optional field below has to open with
		// its own comma.
		jsonBuf.append("\"");

		// DebugData
		if ((this.registrationDateStamp != null)
				&& !("".equals(this.registrationDateStamp.trim()))) {
			// A non-blank date stamp wins over debugData for the DebugData key; with date stamp "
			// " and debugData " abc ", the output gets ,"DebugData":"abc", and if both are blank
			// or null the key is left out.
			jsonBuf.append(",\"DebugData\":\"");
			jsonBuf.append(this.registrationDateStamp.trim());
			jsonBuf.append("\"");
		} else if ((this.debugData != null)
				&& !("".equals(this.debugData.trim()))) {
			jsonBuf.append(",\"DebugData\":\"");
			jsonBuf.append(this.debugData.trim());
			jsonBuf.append("\"");
		}

		// DeviceRam
		if ((this.deviceRam != null) && !("".equals(this.deviceRam.trim()))) {
			// The RAM string is checked in trimmed form but written untrimmed, unlike the other
			// values.
			jsonBuf.append(",\"DeviceRam\":\"");
			jsonBuf.append(this.deviceRam);
			jsonBuf.append("\"");
		}

		// End JSON object
		jsonBuf.append("}");
		return jsonBuf.toString();
	}

	public void setRegistrationDateStamp(final String registrationDateStamp) {
		this.registrationDateStamp = registrationDateStamp;
	}

	public void setDeviceRam(final String deviceRam) {
		this.deviceRam = deviceRam;
	}

	@Override
	public String toString() {
		final StringBuffer sb = new StringBuffer();
		sb.append(RegistrationRequest.class.getName());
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
		sb.append(", UserName=");
		sb.append(this.userName);
		sb.append(", Password=");
		// The password is logged as **** whenever it is set, so its text never reaches a log
		// through this method.
		sb.append((this.password == null) ? "null" : "****");
		sb.append(", dType=");
		sb.append(this.deviceType);
		sb.append(", clientVer=");
		sb.append(this.clientVersion);
		sb.append(", lang=");
		sb.append(this.language);
		sb.append(", deviceID=");
		sb.append(this.deviceId);
		sb.append(", strRegistrationDateStamp=");
		sb.append(this.registrationDateStamp);
		sb.append(", strDeviceRam=");
		sb.append(this.deviceRam);
		sb.append(", strGuid=");
		sb.append(this.guid);
		sb.append("]");
		return sb.toString();
	}
}
