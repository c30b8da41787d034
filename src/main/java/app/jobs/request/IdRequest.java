/*
 * Request that adds a single integer id to the base request fields, defaulting to -1 until setId
 * is called; toString prints it after the inherited values.
 */
package app.jobs.request;

import app.net.request.HttpRequestBase;

public class IdRequest extends HttpRequestBase {

	private int id = -1;

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {

		return IdRequest.class.getName()
				+ "[BaseHttpRequest=" + config 
				+ ", strAppName=" + appName 
				+ ", strDebugData=" + debugData 
				+ ", strSid=" + sessionId 
				+ ", strSiteCode=" + siteCode 
				+ ", userCoordinates=" + coordinates 
				+ ", id=" + id 
				+ "]";
	}

	/*
	 * Setters
	 */
	public void setId(int id) {
		this.id = id;
	}
}
