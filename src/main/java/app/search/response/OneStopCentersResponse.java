/*
 * Parses a JSON array of office records into Office objects and stores them on an existing
 * OneStopCentersResponse. parseOneStopCenters works in place: the caller attaches the HttpResponse
 * with setBaseHttpResponse, then calls the method, then reads getSearchResults. Each field is read
 * only when present with the expected type and otherwise gets an empty string, false or 0.0f.
 */
package app.search.response;

import app.job.model.Office;
import app.log.DebugLog;
import app.core.util.JsonUtils;
import app.net.request.HttpRequestBase;
import app.net.response.BaseResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("serial")
public class OneStopCentersResponse extends BaseResponse {	
	
	private ArrayList<Office> searchResults = null;
	public ArrayList<Office> getSearchResults() { return searchResults; }
	public void setSearchResults(ArrayList<Office> searchResults) { this.searchResults = searchResults; }
	
	/**
	 * Protected and transient: subclasses can reach it, and it is left out of serialization.
	 */
	protected transient HttpRequestBase request = null;
	public HttpRequestBase getRequest() { return request; }
	public void setRequest(HttpRequestBase request) { this.request = request; }
	
	/**
	 * A null argument is ignored and an empty or missing body yields an empty list; a body that is
	 * not a JSON array throws JSONException before searchResults is touched, so any earlier list
	 * stays in place.
	 */
	public static void parseOneStopCenters(OneStopCentersResponse oneStopResponse) throws JSONException {
		if(oneStopResponse == null) { return; }
		if(oneStopResponse.getBaseHttpResponse() != null && oneStopResponse.getBaseHttpResponse().getResponseData() != null && !"".equals(oneStopResponse.getBaseHttpResponse().getResponseData().trim())){
			DebugLog.getInstance().debug("VGSManager", "searchForOneStopCenters - response=" + oneStopResponse.getBaseHttpResponse().getResponseData());
			// The data is trimmed before parsing, so whitespace around the array is accepted.
			JSONArray jArray = new JSONArray(oneStopResponse.getBaseHttpResponse().getResponseData().trim());
			ArrayList<Office> searchResults = new ArrayList<Office>();
			Office office = null;
			if(jArray.length() > 0){
				for(int jObjIndex = 0;jObjIndex < jArray.length();jObjIndex++){
					if(jArray.get(jObjIndex) != null && jArray.get(jObjIndex) instanceof JSONObject){
						// A fresh Office is created for each element so no values carry over from
						// the previous entry; empty objects are dropped.
						office = new Office();
						JSONObject jobj = (JSONObject)jArray.get(jObjIndex);
						if(jobj.names() != null){
							office.setOnestopId(JsonUtils.hasTypedValue(jobj, "OnestopId", String.class) ? jobj.getString("OnestopId") : "");
							office.setHoursOfOperation(JsonUtils.hasTypedValue(jobj, "HoursOfOperation", String.class) ? jobj.getString("HoursOfOperation") : "");
							office.setOffice(JsonUtils.hasTypedValue(jobj, "Office", String.class) ? jobj.getString("Office") : "");
							office.setName(JsonUtils.hasTypedValue(jobj, "OfficeName", String.class) ? jobj.getString("OfficeName") : "");
							office.setAddress2(JsonUtils.hasTypedValue(jobj, "Address2", String.class) ? jobj.getString("Address2") : "");
							office.setPhone(JsonUtils.hasTypedValue(jobj, "Phone", String.class) ? jobj.getString("Phone") : "");
							office.setFax(JsonUtils.hasTypedValue(jobj, "Fax", String.class) ? jobj.getString("Fax") : "");
							office.setEmail(JsonUtils.hasTypedValue(jobj, "Email", String.class) ? jobj.getString("Email") : "");
							// inactive and col_displayoncontactus default to false when absent or
							// not boolean.
							office.setInactive(JsonUtils.hasTypedValue(jobj, "inactive", Boolean.class) ? jobj.getBoolean("inactive") : false);
							office.setDisplayOnContactUs(JsonUtils.hasTypedValue(jobj, "col_displayoncontactus", Boolean.class) ? jobj.getBoolean("col_displayoncontactus") : false);
							// Coordinates are stored as strings, read the same way as the text
							// fields.
							office.setLatitude(JsonUtils.hasTypedValue(jobj, "Latitude", String.class) ? jobj.getString("Latitude") : "");
							office.setLongitude(JsonUtils.hasTypedValue(jobj, "Longitude", String.class) ? jobj.getString("Longitude") : "");
							// The cast relies on the instanceof check having confirmed the value is a
							// Number.
							office.setGeoMatchScore(jobj.opt("GeoMatchScore") instanceof Number ? ((Number)jobj.get("GeoMatchScore")).floatValue() : 0.0f);
							office.setCity2(JsonUtils.hasTypedValue(jobj, "City", String.class) ? jobj.getString("City") : "");
							office.setState2(JsonUtils.hasTypedValue(jobj, "State", String.class) ? jobj.getString("State") : "");
							office.setZip2(JsonUtils.hasTypedValue(jobj, "Zip", String.class) ? jobj.getString("Zip") : "");
							office.setAddress1(JsonUtils.hasTypedValue(jobj, "Address1", String.class) ? jobj.getString("Address1") : "");
							searchResults.add(office);
						}
					}
				}
			}
			oneStopResponse.setSearchResults(searchResults);
		}else{
			oneStopResponse.setSearchResults(new ArrayList<Office>());
		}
	}
	
	/**
	 * The request is printed under the label mRequest.
	 */
	@Override
	public String toString(){
		return OneStopCentersResponse.class.getName() +
		"[baseHttpResponse=" + baseHttpResponse +
		", geoCoordinates=" + geoCoordinates +
		", Message=" + message +
		", AppMaintenance=" + appMaintenance +
		", mRequest=" + request +
		", searchResults=" + searchResults +
		"]";
	}

}
