/*
 * Request carrying one flag, enabledOnly, on top of the shared base request fields; the flag is
 * transient, so Java serialization and Gson skip it, and toString shows it for debugging.
 */
package app.jobs.request;

import app.net.request.HttpRequestBase;

public class EnabledOnlyRequest extends HttpRequestBase {

	private transient boolean enabledOnly = false;

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {

		return EnabledOnlyRequest.class.getName()
				+ "[BaseHttpRequest=" + config 
				+ ", strAppName=" + appName 
				+ ", strDebugData=" + debugData 
				+ ", strSid=" + sessionId 
				+ ", strSiteCode=" + siteCode 
				+ ", userCoordinates=" + coordinates 
				+ ", enabledOnly=" + enabledOnly 
				+ "]";
	}

	/*
	 * Setters
	 */
	public void setEnabledOnly(boolean enabledOnly) {
		this.enabledOnly = enabledOnly;
	}
}
