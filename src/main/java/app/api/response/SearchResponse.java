package app.api.response;

import app.jobs.request.SourcedIdRequest;
import app.net.response.BaseResponse;

/**
 * Response to a sourced id request. The request is transient and kept only so toString can print
 * what produced this response.
 */
public class SearchResponse extends BaseResponse {

	private transient SourcedIdRequest request = null;

	public void setRequest(SourcedIdRequest request) {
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
		sb.append( SearchResponse.class.getName() );
		sb.append( "[" );
		sb.append( "baseHttpResponse=" ).append( this.baseHttpResponse );
		sb.append( ", geoCoordinates=" ).append( this.geoCoordinates );
		sb.append( ", Message=" ).append( this.message );
		sb.append( ", bAppMaintenance=" ).append( appMaintenance );
		sb.append( ", request=" ).append( this.request );
		sb.append( "]" );
		return sb.toString();
	}
}
