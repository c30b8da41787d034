package app.api.response;

import app.jobs.request.TemplateRequest;
import app.net.response.BaseResponse;

/**
 * Response to a template request. Both extra fields are transient, so serializers skip them; they
 * appear only in toString.
 */
public class FetchResponse extends BaseResponse {

	private transient TemplateRequest request = null;
	private transient int result = -1;

	public void setRequest(TemplateRequest request) {
		this.request = request;
	}

	/**
	 * 
	 * @return a String version of this object, will not match the equals() and
	 * hashCode() methods but can be useful for debugging
	 */
	@Override
	public String toString() {

		StringBuilder sb = new StringBuilder();
		sb.append( FetchResponse.class.getName() );
		sb.append( "[" );
		sb.append( "baseHttpResponse=" ).append( this.baseHttpResponse );
		sb.append( ", geoCoordinates=" ).append( this.geoCoordinates );
		sb.append( ", Message=" ).append( this.message );
		sb.append( ", bAppMaintenance=" ).append( appMaintenance );
		sb.append( ", request=" ).append( this.request );
		sb.append( ", result=" ).append( this.result );
		sb.append( "]" );
		return sb.toString();
	}
}
