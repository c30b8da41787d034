/*
 * Request pairing an integer id with a source string, which Gson maps to the keys "id" and
 * "source"; toString prints both after the inherited base values.
 */
package app.jobs.request;

import com.google.gson.annotations.SerializedName;

import app.net.request.HttpRequestBase;

public class SourcedIdRequest extends HttpRequestBase {

	@SerializedName("id")
	private int id = -1;
	
	@SerializedName("source")
	private String source = null;

	/**
	 * Leaves id at -1 and source null until the setters run.
	 */
	public SourcedIdRequest() {}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {

		return SourcedIdRequest.class.getName()
				+ "[BaseHttpRequest=" + config 
				+ ", strAppName=" + appName 
				+ ", strDebugData=" + debugData 
				+ ", strSid=" + sessionId 
				+ ", strSiteCode=" + siteCode 
				+ ", userCoordinates=" + coordinates 
				+ ", source=" + source
				+ ", id=" + id 
				+ "]";
	}

	/*
	 * Setters
	 */
	public void setId(int id) {
		this.id = id;
	}

	public void setSource(String source) {
		this.source = source;
	}
}
