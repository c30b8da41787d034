/*
 * Adds the client version, device type, device ID and language to the base request fields; each
 * starts null, is written under the capitalized key on its Gson annotation, and is read directly
 * by subclasses such as RegistrationRequest.
 */
package app.net.request;

import com.google.gson.annotations.SerializedName;

public class ClientInfoRequest extends HttpRequestBase {

	@SerializedName("ClientVersion")
	protected String clientVersion = null;
	@SerializedName("DeviceType")
	protected String deviceType = null;
	@SerializedName("DeviceID")
	protected String deviceId = null;
	@SerializedName("Language")
	protected String language = null;

	public void setClientVersion(String clientVersion) {
		this.clientVersion = clientVersion;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public void setLanguage(String language) {
		this.language = language;
	}
}
