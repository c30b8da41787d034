/*
 * Parses a reply that is a JSON array of integers into a counts list and pairs it with a
 * caller-supplied list of keys. parseUpdateSearch answers empty, 401 and unauthorized-access
 * replies with empty counts, and otherwise pads the keys so each count has a key at the same
 * index.
 */
package app.search.response;

import app.http.request.DefaultSearchRequest;
import app.log.DebugLog;
import app.net.response.BaseResponse;
import app.net.response.HttpResponse;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressWarnings("serial")
public class UpdateSearchResponse extends BaseResponse {
	
	private ArrayList<Integer> counts = null;
    public ArrayList<Integer> getCounts() { return counts; }
    public void setCounts(ArrayList<Integer> counts) { this.counts = counts; }
    
    private ArrayList<String> keys = null;
    public ArrayList<String> getKeys() { return keys; }
    public void setKeys(ArrayList<String> keys) { this.keys = keys; }

    private DefaultSearchRequest mRequest = null;
	
	/**
	 * keys must be non-null when the reply passes the checks, since its size is read; the caller's
	 * own list is extended and stored rather than copied.
	 */
	public static UpdateSearchResponse parseUpdateSearch(HttpResponse httpResponse, ArrayList<String> keys){
		UpdateSearchResponse returnValue = new UpdateSearchResponse();
		returnValue.setBaseHttpResponse(httpResponse);
		if(	httpResponse != null &&
			httpResponse.getResponseData() != null && !"".equals(httpResponse.getResponseData().trim()) &&
			!httpResponse.getResponseData().toLowerCase(Locale.US).contains("unauthorized access") &&
			httpResponse.getResponseCode() != 401){
			DebugLog.getInstance().debug("JSC", "getUpdateSearchResponse - response is not blank:" + httpResponse.toString());
			ArrayList<Integer> counts = new ArrayList<Integer>();
			try {
				// Elements are read in order; the first one getInt cannot convert raises a
				// JSONException, which is caught, so counts keeps only the values before it, e.g.
				// [4, {}, 9] gives [4].
				JSONArray jArray = new JSONArray(httpResponse.getResponseData());
				if(jArray.length() > 0){
					for(int jObjIndex = 0;jObjIndex < jArray.length();jObjIndex++){
						if(jArray.get(jObjIndex) != null){
							counts.add(jArray.getInt(jObjIndex));
						}
					}
				}
			} catch (JSONException ex) { ex.printStackTrace();DebugLog.getInstance().debug("JSC", "getUpdateSearchResponse - JSON EXCEPTION"); }
			DebugLog.getInstance().debug("JSC", "getUpdateSearchResponse - response" + returnValue.toString());
			returnValue.setCounts(counts);
			DebugLog.getInstance().debug("JSC", "getUpdateSearchResponse - response is not null and count collection size is:" + counts.size());
			// pad keys so there is one per count
			if(keys.size() < counts.size()){
				// Example: keys [a] with counts [3, 7, 2] gives dif 2 and keys [a, "", ""]; extra
				// keys beyond the counts are left in place.
				int dif = counts.size() - keys.size();
				for(int k = 0;k < dif;k++){
					keys.add("");
				}
			}
			returnValue.setKeys(keys);
			returnValue.setCounts(counts);
			DebugLog.getInstance().debug("JSC", "getUpdateSearchResponse - response" + returnValue.toSummaryString());
		}else{
			returnValue.setCounts(new ArrayList<Integer>());
			// A null keys argument is replaced by an empty list only on this rejected path.
			returnValue.setKeys(keys != null ? keys : new ArrayList<String>());
		}
		return returnValue;
	}
	
	/**
	 * Shorter than toString: prints only counts and keys, with an empty string for either one when
	 * it is null.
	 */
	public String toSummaryString(){
		return UpdateSearchResponse.class.getName() +
		"[count=" + (counts != null ? counts.toString() : "") +
		", keys=" + (keys != null ? keys.toString() : "") +
		"]";
	}
	
	@Override
	public String toString(){
		return UpdateSearchResponse.class.getName() +
		"[baseHttpResponse=" + baseHttpResponse +
		", geoCoordinates=" + geoCoordinates +
		", Message=" + message +
		", AppMaintenance=" + appMaintenance +
		", mRequest=" + mRequest +
		", count=" + counts +
		", keys=" + keys +
		"]";
	}
}
