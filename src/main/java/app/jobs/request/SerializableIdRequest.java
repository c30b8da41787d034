/*
 * Serializable request carrying an integer id that starts at -1; unlike IdRequest it has a getter
 * and a SerializedName key, so Gson writes it as "id", and JobDetailResponse keeps one as its
 * request field.
 */
package app.jobs.request;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

import app.net.request.HttpRequestBase;

public class SerializableIdRequest extends HttpRequestBase implements Serializable {

	@SerializedName("id")
	private int id = -1;

	/*
	 * Getters
	 */
	public int getId() {
		return id;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {

		return SerializableIdRequest.class.getName()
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
