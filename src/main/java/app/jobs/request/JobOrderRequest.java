/*
 * Request holding a job order id that is -1 until setJobOrderId runs; the field is transient, so
 * Java serialization and Gson skip it, and it is read only by toString.
 */
package app.jobs.request;

import app.net.request.HttpRequestBase;

public class JobOrderRequest extends HttpRequestBase {

	private transient int jobOrderId = -1;

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {

		return JobOrderRequest.class.getName()
				+ "[BaseHttpRequest=" + config 
				+ ", strAppName=" + appName 
				+ ", strDebugData=" + debugData 
				+ ", strSid=" + sessionId 
				+ ", strSiteCode=" + siteCode 
				+ ", userCoordinates=" + coordinates 
				+ "jobOrderId=" + jobOrderId 
				+ ", ]";
	}

	/*
	 * Setters
	 */
	public void setJobOrderId(int jobOrderId) {
		this.jobOrderId = jobOrderId;
	}
}
