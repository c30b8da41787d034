package app.api.response;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

import app.application.model.AccessRight;
import app.jobs.request.JobOrderRequest;
import app.net.response.BaseResponse;
import app.net.response.HttpResponse;
import app.core.util.JsonUtils;

/**
 * List of access-right headers parsed from a top-level JSON array. The request is transient and
 * kept only for toString.
 */
public class HeadersResponse extends BaseResponse {

	private transient JobOrderRequest request;
	private ArrayList<AccessRight> headers;

	public HeadersResponse() {
		// Leaves headers null; parseHeaders always replaces it with a list.
		this(null);
	}
	
	public HeadersResponse(ArrayList<AccessRight> headers) {
		this.headers = headers;
		request = null;
	}

	/**
	 * Parses the response json containing a list of headers
	 * 
	 * @param baseResponse base response object initialized for this higher level object to sit on top of
	 * the http response data, but which parses as the specific response object.
	 * 
	 * @return the parsed response object, or one with an empty list if there is no body
	 */
	@SuppressWarnings("static-method")
	public static HeadersResponse parseHeaders(HttpResponse baseResponse) {

		// A blank body yields an empty list, not null, and no attached HTTP response.
		if(baseResponse == null || baseResponse.getResponseData() == null
				|| "".equals(baseResponse.getResponseData().trim())) {

			// return an empty object for more predictable calling code
			return new HeadersResponse(new ArrayList<AccessRight>());
		}

		HeadersResponse response = new HeadersResponse();

		response.setBaseHttpResponse(baseResponse);

		ArrayList<AccessRight> items = new ArrayList<>();

		try {
			// Surrounding whitespace is trimmed before parsing. A top-level object instead of an
			// array throws, and the list stays empty.
			JSONArray jArrItem = new JSONArray( baseResponse.getResponseData().trim() );

			if(jArrItem.length() > 0) {
				for(int i=0; i < jArrItem.length(); i++) {
					// Entries that are not objects, such as numbers or nested arrays, are skipped
					// rather than cast.
					if ( jArrItem.get(i) != null && jArrItem.get(i) instanceof JSONObject ) {

						JSONObject o = (JSONObject) jArrItem.get(i);
						
						if ( o.names() != null ) {

							AccessRight header = new AccessRight();
							header.setAccess( JsonUtils.getString(o, "Access") );
							header.setAccessText( JsonUtils.getString(o, "AccessText") );
							// Views that are missing or not an integer count as 0, while an ID in
							// the same state becomes -1.
							header.setViews( JsonUtils.hasValueOfType(o, "Views", Integer.class) ? o.getInt("Views") : 0 );
							header.setName( JsonUtils.getString(o, "Name") );
							header.setId( JsonUtils.hasValueOfType(o, "ID", Integer.class) ? o.getInt("ID") : -1 );
							header.setCanUse( JsonUtils.getBoolean(o, "CanUse") );
							header.setCanEdit( JsonUtils.getBoolean(o, "CanEdit") );
							header.setCanNotUseReason( JsonUtils.getString(o, "CanNotUseReason") );

							items.add(header);
						}
					}
				}
			}
		}
		catch (Exception e) {
			// A failure partway through the array keeps the headers parsed so far.
			e.printStackTrace();
		}

		// Always set, so a parsed response never has null headers.
		response.setHeaders(items);

		return response;
	}
	
	/*
	 * Getters
	 */
	public ArrayList<AccessRight> getHeaders() {
		return headers;
	}
	
	/*
	 * Setters
	 */
	public void setHeaders(ArrayList<AccessRight> headers) {
		this.headers = headers;
	}

	public void setRequest(JobOrderRequest request) {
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
		sb.append(HeadersResponse.class.getName());
		sb.append( "[" );
		sb.append( "baseHttpResponse=" ).append( this.baseHttpResponse );
		sb.append( ", geoCoordinates=" ).append( this.geoCoordinates );
		sb.append( ", Message=" ).append( this.message );
		sb.append( ", bAppMaintenance=" ).append( appMaintenance );
		sb.append( ", request=" ).append( this.request );
		sb.append( ", headers=" );
		sb.append( (this.headers != null) ? Arrays.toString( this.headers.toArray() ) : "" );
		sb.append( "]" );
		return sb.toString();
	}
}
