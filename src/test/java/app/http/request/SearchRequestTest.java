/*
 * Builds SearchRequest objects, serialises them with the static toJsonRequest and reads the text
 * back with org.json to check the field names and value forms sent to the server. The second flag
 * picks an array over a bare object, and the third keeps DebugData.
 */
package app.http.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchRequestTest {

    @Test
    public void jobSearchBodyFollowsTheWireRules() throws Exception {
        SearchRequest req = new SearchRequest();
        req.setCity("Des Moines");
        req.setState("IA");
        req.setZip("50309");
        req.setRadius(25);
        req.setSearchArea(1);
        req.setKeywords(" No_keywords ");
        req.setAndOrExact("O");
        req.setSalaryRange("5");
        req.setJobType(-3);
        req.setDebugData("LaunchSearch");

        // Raw setter values are normalised on the way out: radius 25 and area 1 pass through, the
        // padded " No_keywords " value becomes an empty string, salary range 5 is zero-padded to
        // 05, and job type -3 is sent as 0.
        JSONObject body = new JSONObject(SearchRequest.toJsonRequest(req, false, true));
        assertEquals("Des Moines", body.getString("City"));
        assertEquals("IA", body.getString("State"));
        assertEquals(25, body.getInt("Radius"));
        assertEquals(1, body.getInt("SearchArea"));
        assertEquals("", body.getString("Keywords"));
        assertEquals("TD", body.getString("SearchFields"));
        assertEquals("05", body.getString("SalaryRange"));
        assertEquals("0", body.getString("JobTime"));
        assertEquals(0, body.getInt("JobType"));
        assertEquals("LaunchSearch", body.getString("DebugData"));

        // the since-last-search call sends the same object wrapped in an array, here without DebugData
        JSONArray wrapped = new JSONArray(SearchRequest.toJsonRequest(req, true, false));
        assertEquals(1, wrapped.length());
        assertFalse(wrapped.getJSONObject(0).has("DebugData"));
    }

    @Test
    public void quotedKeywordsReachTheServerAsTyped() throws Exception {
        SearchRequest req = new SearchRequest();
        req.setCity("Des Moines");
        req.setKeywords("\"line cook\"");

        JSONObject body = new JSONObject(SearchRequest.toJsonRequest(req, false, true));
        // The double quotes around the phrase survive serialisation exactly as typed.
        assertEquals("\"line cook\"", body.getString("Keywords"));
    }
}
