package app.jobs.request;

import org.json.JSONObject;

import com.google.gson.annotations.SerializedName;

import app.net.request.HttpRequestBase;

/**
 * Template payload with ID, Name and Body. toJson writes these fields by hand, so a new field must
 * be added there as well as annotated.
 */
public class TemplateRequest extends HttpRequestBase {

	@SerializedName("ID")
	private int id = -1;
	
	@SerializedName("Name")
	private String name = "";
	
	@SerializedName("Body")
	private String body = "";

	public TemplateRequest() {}

	/**
	 * Convert the instance values to a JSON string.
	 * 
	 * @return JSON string containing instance values
	 */
	public String toJsonString() {
		return toJson();
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {

		return TemplateRequest.class.getName()
				+ "[BaseHttpRequest=" + config 
				+ ", strAppName=" + appName 
				+ ", strDebugData=" + debugData 
				+ ", strSid=" + sessionId 
				+ ", strSiteCode=" + siteCode 
				+ ", userCoordinates=" + coordinates 
				+ ", name=" + name 
				+ ", body=" + body 
				+ ", id=" + id 
				+ "]";
	}

	/*
	 * Setters
	 */
	public void setBody(String body) {
		this.body = body;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Convert the instance values to a JSON string.
	 * 
	 * @return JSON string containing instance values
	 */
	public String toJson() {

		// string containing JSON
		StringBuilder sb = new StringBuilder();

		sb.append("{");

		sb.append("\"ID\":");
		// The -1 "unset" default is sent as 0. A new template therefore goes out as {"ID":0,...}.
		sb.append(id == -1 ? 0 : id);
		sb.append(",");

		sb.append("\"Name\":");
		// A null name or body becomes "", so both values are always JSON strings.
		sb.append(JSONObject.quote(name != null ? name : ""));
		sb.append(",");

		sb.append("\"Body\":");
		sb.append(JSONObject.quote(body != null ? body : ""));

		sb.append("}");

		return sb.toString();
	}
}
