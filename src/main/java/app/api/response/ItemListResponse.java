package app.api.response;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.application.model.Note;
import app.jobs.request.EnabledOnlyRequest;
import app.net.response.BaseResponse;
import app.net.response.HttpResponse;
import app.core.util.JsonUtils;
import app.net.util.TextSanitizer;

/**
 * List of notes (Name, ID, Body) parsed from a top-level JSON array. The request is kept only for
 * toString.
 */
public class ItemListResponse extends BaseResponse {

	private ArrayList<Note> items = null;
	private EnabledOnlyRequest request = null;

	/**
	 * Parses the response json containing a list of items
	 * 
	 * @param baseResponse base response object initialized for this higher level object to sit on top of
	 * the http response data, but which parses as the specific response object.
	 * 
	 * @param bLenient if true, the body is passed through the text sanitizer before parsing
	 * 
	 * @return the parsed response object, or an empty one if there is no body
	 */
	@SuppressWarnings("static-method")
	public static ItemListResponse parseItems(HttpResponse baseResponse, boolean bLenient) {

		// For a blank body the returned object's items list is null, while the parsing path below
		// always sets a list.
		if(baseResponse == null || baseResponse.getResponseData() == null
				|| "".equals(baseResponse.getResponseData().trim())) {

			// return an empty object for more predictable calling code
			return new ItemListResponse();
		}

		ItemListResponse response = new ItemListResponse();
		response.baseHttpResponse = baseResponse;

		ArrayList<Note> items = new ArrayList<>();

		TextSanitizer san = new TextSanitizer();
        
		String strBody = null;

        if(baseResponse.getResponseData() != null && !baseResponse.getResponseData().equalsIgnoreCase("")) {
        	
            // The sanitized text is what gets parsed. The encoding held by the HTTP response
            // itself is a String and stays unchanged.
            strBody = bLenient ? san.sanitize(baseResponse.getResponseData(), true) : baseResponse.getResponseData();
            
            try {

            	JSONArray jArrItem = new JSONArray( strBody );

                if(jArrItem.length() > 0) {
                
                	for(int i=0; i < jArrItem.length(); i++) {
                
	                	if ( jArrItem.get(i) != null ) {
	
	                		// Each element is cast to JSONObject. An object with no names, such as
	                		// {}, is skipped below.
	                		JSONObject o = (JSONObject) jArrItem.get(i);
							
							if ( o.names() != null ) {
								
								Note note = new Note();
								note.setName( JsonUtils.getString(o, "Name") );
								// An ID that is missing or not an integer becomes -1.
								note.setId( JsonUtils.hasValueOfType(o, "ID", Integer.class) ? o.getInt("ID") : -1 );
								note.setBody( JsonUtils.getString(o, "Body") );
								
								items.add(note);
							}
						}
	                }
                }
            }
            catch(JSONException e) {
                // Malformed JSON is printed, and the notes parsed so far are kept.
                e.printStackTrace();
            }
        }

		// Set even when nothing parsed, so a non-blank body always gives a list, possibly empty.
		response.setItems(items);

		return response;
	}
	
	/*
	 * Getters
	 */
	public ArrayList<Note> getItems() {
		return items;
	}
	
	/*
	 * Setters
	 */
	public void setItems(ArrayList<Note> items) {
		this.items = items;
	}

	public void setRequest(EnabledOnlyRequest request) {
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
		sb.append(ItemListResponse.class.getName());
		sb.append( "[" );
		sb.append( "baseHttpResponse=" ).append( this.baseHttpResponse );
		sb.append( ", geoCoordinates=" ).append( this.geoCoordinates );
		sb.append( ", Message=" ).append( this.message );
		sb.append( ", bAppMaintenance=" ).append( appMaintenance );
		sb.append( ", request=" ).append( this.request );
		sb.append( ", coverLetters=" );
		sb.append( (this.items != null) ? Arrays.toString( this.items.toArray() ) : "" );
		sb.append( "]" );
		return sb.toString();
	}
}
