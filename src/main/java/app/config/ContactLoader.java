/*
 * Builds OneStopCentersResponse objects that hold Office lists, either from a bundled JSON asset
 * or from a single JSON object returned by an HTTP POST. On the asset path, the file named by the
 * request level is read and its text is wrapped in a synthetic HttpResponse. That text is parsed
 * as a JSON array of offices, and each office's string latitude and longitude become
 * GeoCoordinates. When the request carries coordinates, each office's distance is filled in and
 * the list is sorted. The static network path parses exactly one office and does not sort.
 */
package app.config;

import android.content.Context;
import android.content.res.AssetManager;

import app.document.fetch.HttpClient;
import app.document.fetch.JsonConverter;
import app.geo.model2.GeoCoordinates;
import app.job.comparator.NumericSummaryComparator;
import app.job.model.Office;
import app.net.request.HttpRequestBase;
import app.net.response.HttpResponse;
import app.search.response.OneStopCentersResponse;
import app.util.geo.DistanceCalculator;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import org.json.JSONObject;

public class ContactLoader {

    /**
     * Null when the constructor got a null Context, in which case loadFromAssets returns an empty
     * response without reading anything.
     */
    private AssetManager assets;
    /**
     * Supplies the asset name through getLevel and the origin point through getCoordinates for
     * distance sorting.
     */
    private HttpRequestBase source;

    public ContactLoader(Context context, HttpRequestBase source) {
        this.assets = (context != null ? context.getAssets() : null);
        this.source = source;
    }

    /**
     * Returns a bare response, with no request or results set, unless assets exist and the request
     * level is non-blank; otherwise it reads, parses and sorts in that order, because sorting
     * needs the parsed list and its coordinates.
     */
    public OneStopCentersResponse loadFromAssets() {
        OneStopCentersResponse contactResponse = new OneStopCentersResponse();
        // The blank check trims, but the file name below is built from the untrimmed level, so
        // "TX" opens "tx.json" while "TX " would open "tx .json".
        if (this.assets != null && this.source != null && this.source.getLevel() != null && !"".equals(this.source.getLevel().trim())) {
            HttpResponse httpResponse = new HttpResponse();

            ByteArrayOutputStream outputStream = null;
            InputStream inputStream = null;
            // Locale.US keeps the lowercasing of the asset name independent of the device
            // language, so an "I" in the level always becomes "i".
            try {
                // Read file
                inputStream = this.assets.open(this.source.getLevel().toLowerCase(Locale.US) + ".json");
                if (inputStream != null) {
                    // Copies in 1 KB chunks until read returns -1, so files of any size are
                    // accumulated; toString decodes the bytes with the platform default charset.
                    byte[] data = new byte[1024];

                    outputStream = new ByteArrayOutputStream();

                    int nRead;
                    while ((nRead = inputStream.read(data)) != -1) {
                        outputStream.write(data, 0, nRead);
                    }

                    // Update Http Response
                    httpResponse.setResponseData(outputStream.toString());
                    // These fields make the asset content look like a successful fetch; the length
                    // counts characters of the decoded text, not bytes.
                    httpResponse.setResponseCode(200);
                    httpResponse.setContentType("application/json");
                    httpResponse.setResponseMessage("Resource JSON from ANDROID assets");
                    httpResponse.setLength(outputStream.toString().length());
                    httpResponse.setDate(System.currentTimeMillis());
                    httpResponse.setUrl("file:///android_assets/" + this.source.getLevel().toLowerCase(Locale.US) + ".json");
                }
            } catch (Exception ex) {
                // A missing asset or read error leaves httpResponse unfilled, but the steps below
                // still run, and parseContacts sets an empty list when no response data is
                // present.
                ex.printStackTrace();
            } finally {
                // Runs whether or not reading succeeded, so the asset stream is released on both
                // paths.
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }

                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // Update response
            contactResponse.setBaseHttpResponse(httpResponse);

            // Update request
            contactResponse.setRequest(this.source);

            // Parse
            parseContacts(contactResponse);

            // Sort
            sortByDistance(contactResponse);
        }
        return contactResponse;
    }

    /**
     * Sends the request as a POST and reads the body as one JSON object describing one office,
     * producing a single-element list; the response keeps the request and its coordinates even
     * when the call fails. Exceptions, including a body that is not a JSON object, are printed and
     * leave search results unset, and no distance sorting happens here.
     */
    public static OneStopCentersResponse fromSource(HttpRequestBase request) {
        OneStopCentersResponse response = new OneStopCentersResponse();

        response.setRequest(request);
        response.setGeoCoordinates(request != null ? request.getCoordinates() : null);

        try {
            response.setBaseHttpResponse(HttpClient.sendPostWithContentType(request, true));

            // Results are set only when the body is non-blank; an empty body leaves
            // getSearchResults as the response object's default.
            if (response.getBaseHttpResponse() != null && response.getBaseHttpResponse().getResponseData() != null && !"".equals(response.getBaseHttpResponse().getResponseData().trim())) {

                // Array object
                ArrayList<Office> objsList = new ArrayList<Office>();

                // Get results array
                JSONObject jsonLine = new JSONObject(response.getBaseHttpResponse().getResponseData());

                // Office object
                Office tempObj = new Office();

                // City
                tempObj.setCity2(jsonLine.has("City")
                        && jsonLine.get("City") != null && (jsonLine.get("City") instanceof String) ? (String) jsonLine.get("City") : "");

                // State
                tempObj.setState2(jsonLine.has("State")
                        && jsonLine.get("State") != null && (jsonLine.get("State") instanceof String) ? (String) jsonLine.get("State") : "");

                // Zip
                tempObj.setZip2(jsonLine.has("Zip")
                        && jsonLine.get("Zip") != null && (jsonLine.get("Zip") instanceof String) ? (String) jsonLine.get("Zip") : "");

                // Onestop id
                tempObj.setOnestopId(jsonLine.has("OnestopId")
                        && jsonLine.get("OnestopId") != null && (jsonLine.get("OnestopId") instanceof String) ? (String) jsonLine.get("OnestopId") : "");

                // Hours of operation
                tempObj.setHoursOfOperation(jsonLine.has("HoursOfOperation")
                        && jsonLine.get("HoursOfOperation") != null && (jsonLine.get("HoursOfOperation") instanceof String) ? (String) jsonLine.get("HoursOfOperation") : "");

                // Name
                tempObj.setOffice(jsonLine.has("Office")
                        && jsonLine.get("Office") != null && (jsonLine.get("Office") instanceof String) ? (String) jsonLine.get("Office") : "");

                // Like the fields above, each value falls back to "" when the key is absent, is
                // JSON null (org.json returns JSONObject.NULL, which is not a String) or has
                // another type; for example "Zip": 12345 as a number yields "".
                tempObj.setName(jsonLine.has("OfficeName")
                        && jsonLine.get("OfficeName") != null && (jsonLine.get("OfficeName") instanceof String) ? (String) jsonLine.get("OfficeName") : "");

                // Address
                tempObj.setAddress1(jsonLine.has("Address1")
                        && jsonLine.get("Address1") != null && (jsonLine.get("Address1") instanceof String) ? (String) jsonLine.get("Address1") : "");

                tempObj.setAddress2(jsonLine.has("Address2")
                        && jsonLine.get("Address2") != null && (jsonLine.get("Address2") instanceof String) ? (String) jsonLine.get("Address2") : "");


                // Phone Number and Fax
                tempObj.setPhone(jsonLine.has("Phone")
                        && jsonLine.get("Phone") != null && (jsonLine.get("Phone") instanceof String) ? (String) jsonLine.get("Phone") : "");

                // Latitude and Longitude below are kept only as strings too, so numeric JSON
                // coordinates become "" and assignCoordinates would leave that office without
                // metadata.
                tempObj.setFax(jsonLine.has("Fax")
                        && jsonLine.get("Fax") != null && (jsonLine.get("Fax") instanceof String) ? (String) jsonLine.get("Fax") : "");


                // Email
                tempObj.setEmail(jsonLine.has("Email")
                        && jsonLine.get("Email") != null && (jsonLine.get("Email") instanceof String) ? (String) jsonLine.get("Email") : "");

                // Active / Inactive
                tempObj.setInactive(jsonLine.has("inactive")
                        && jsonLine.get("inactive") != null && (jsonLine.get("inactive") instanceof Boolean) ? (Boolean) jsonLine.get("inactive") : false);
                // Display on contact us
                tempObj.setDisplayOnContactUs(jsonLine.has("col_displayoncontactus")
                        && jsonLine.get("col_displayoncontactus") != null && (jsonLine.get("col_displayoncontactus") instanceof Boolean) ? (Boolean) jsonLine.get("col_displayoncontactus") : false);

                // Latitude
                tempObj.setLatitude(jsonLine.has("Latitude")
                        && jsonLine.get("Latitude") != null && (jsonLine.get("Latitude") instanceof String) ? (String) jsonLine.get("Latitude") : "");

                // Longitude
                tempObj.setLongitude(jsonLine.has("Longitude")
                        && jsonLine.get("Longitude") != null && (jsonLine.get("Longitude") instanceof String) ? (String) jsonLine.get("Longitude") : "");

                // GeoMatchScore
                tempObj.setGeoMatchScore(jsonLine.has("GeoMatchScore")
                        && jsonLine.get("GeoMatchScore") != null && (jsonLine.get("GeoMatchScore") instanceof Number) ? ((Number) jsonLine.get("GeoMatchScore")).floatValue() : 1.0f);

                // Booleans above default to false and GeoMatchScore to 1.0f; any JSON number is
                // narrowed with floatValue, so "GeoMatchScore": 3 becomes 3.0f.
                objsList.add(tempObj);

                // Update search results
                response.setSearchResults(objsList);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return response;
    }

    /**
     * Reads the response body as a Gson JSON array and converts each non-null element to an Office
     * with JsonConverter, always leaving a non-null list on a non-null response. If conversion
     * fails partway, offices converted before the failure are kept, since the list is assigned
     * after the catch; a body that is an object rather than an array makes getAsJsonArray throw
     * and gives an empty list.
     */
    private void parseContacts(OneStopCentersResponse response) {
        // Error checking
        if (response == null) {
            return;
        }

        if (response.getBaseHttpResponse() != null && response.getBaseHttpResponse().getResponseData() != null && !"".equals(response.getBaseHttpResponse().getResponseData().trim())) {
            // Array object
            ArrayList<Office> objsList = new ArrayList<Office>();

            // Convert it to JsonArray
            try {
                JsonConverter converter = new JsonConverter();
                JsonArray results = JsonParser.parseString(response.getBaseHttpResponse().getResponseData().trim()).getAsJsonArray();

                if (results != null && results.size() > 0) {
                    // Retrieve each object
                    for (int i = 0; i < results.size(); i++) {
                        if (results.get(i) != null) {
                            objsList.add(converter.fromJson(results.get(i), Office.class));
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Update search results
            response.setSearchResults(objsList);
        } else {
            // Missing or blank data still yields an empty list rather than null, so sortByDistance
            // sees size 0 and returns early.
            response.setSearchResults(new ArrayList<Office>());
        }
    }

    /**
     * response must be non-null. Null or empty results are left untouched. Coordinates are assigned even
     * when the request has none, but distances and sorting happen only when the request has
     * coordinates.
     */
    public void sortByDistance(OneStopCentersResponse response) {
        // Error checking
        if (response.getSearchResults() == null || response.getSearchResults().size() == 0) {
            return;
        }

        // Assign coordinates to Office results
        assignCoordinates(response.getSearchResults());

        if (response.getRequest() != null && response.getRequest().getCoordinates() != null) {

            // Travel through and determine distance
            for (Office tempOffice : response.getSearchResults()) {
                // An office whose parsed latitude or longitude is exactly 0.0 is treated as having
                // no position and gets no distance, just like one without metadata; for example
                // (0.0, 12.5) is skipped.
                if (tempOffice != null && tempOffice.getMetadata() != null
                        && tempOffice.getMetadata().getLatitude() != 0.0d && tempOffice.getMetadata().getLongitude() != 0.0d) {
                    // The office point is passed first and the request point second, and the
                    // double result is stored as text, so 3.75 becomes "3.75"; Collections.sort is
                    // stable, so offices the comparator ranks equal keep their parsed order.
                    tempOffice.setDistance(String.valueOf(DistanceCalculator.distanceBetween(tempOffice.getMetadata().getLatitude(), tempOffice.getMetadata().getLongitude(), response.getRequest().getCoordinates().getLatitude(), response.getRequest().getCoordinates().getLongitude())));
                }
            }

            // Sort
            Collections.sort(response.getSearchResults(), new NumericSummaryComparator());
        }
    }

    /**
     * Parses each office's latitude and longitude strings with Double.valueOf into GeoCoordinates
     * metadata, leaving offices where either string is null or blank without new metadata;
     * Double.valueOf ignores surrounding whitespace, so " 35.2" parses as 35.2.
     */
    private void assignCoordinates(ArrayList<Office> results) {
        // Error checking
        if (results == null || results.size() == 0) {
            return;
        }

        // A non-numeric value such as "abc" is caught for that office alone, so later offices
        // still get coordinates.
        try {
            // Travel through office objects
            for (Office tempObj : results) {
                if (tempObj != null) {
                    // Check coordinates of office
                    if (tempObj.getLatitude() != null && !"".equals(tempObj.getLatitude().trim()) &&
                            tempObj.getLongitude() != null && !"".equals(tempObj.getLongitude().trim())) {
                        // Assign metadata with Geo
                        try {
                            tempObj.setMetadata(new GeoCoordinates(Double.valueOf(tempObj.getLatitude()), Double.valueOf(tempObj.getLongitude())));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
