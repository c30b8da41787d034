/*
 * Carries one file record (numeric ID, name, extension and data as text) decoded from an HTTP
 * response's JSON body, along with the message and maintenance flag held by BaseResponse.
 * fromHttpResponse builds an instance from a raw HttpResponse. The setters let callers attach the
 * originating IdRequest, a Uri or a URI string afterwards. The Gson names on the fields match the
 * JSON keys the factory reads, and uriString and request are transient, so Gson leaves them out.
 */
package app.api.response;

import android.net.Uri;

import app.jobs.request.IdRequest;
import app.core.util.JsonUtils;
import app.net.response.BaseResponse;
import app.net.response.HttpResponse;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class FileDataResponse extends BaseResponse {

    /**
     * Stays -1 when the body is empty, has no ID key, or fails to parse before this field is set.
     */
    @SerializedName(value = "ID")
    private int fileId = -1;

    @SerializedName(value = "Name")
    private String name = null;

    @SerializedName(value = "FileExtension")
    private String fileExtension = null;

    @SerializedName(value = "Data")
    private String data = null;

    private transient String uriString = null;
    private transient IdRequest request = null;
    private Uri uri = null;

    public static FileDataResponse fromHttpResponse(HttpResponse httpResponse) {
        // A null response, null body or whitespace-only body yields a bare instance with no base
        // HttpResponse attached, unlike the parse-failure path below.
        if (httpResponse == null || httpResponse.getResponseData() == null || "".equals(httpResponse.getResponseData().trim())) {
            return new FileDataResponse();
        }
        FileDataResponse fileDataResponse = new FileDataResponse();
        // Attached before parsing so the status and raw body stay available even if the JSON turns
        // out to be malformed.
        fileDataResponse.setBaseHttpResponse(httpResponse);

        try {
            String responseString = httpResponse.getResponseData();
            JSONObject jObj = new JSONObject(responseString);

            fileDataResponse.setFileId(jObj.has("ID") && jObj.get("ID") != null ? jObj.getInt("ID") : -1);
            fileDataResponse.setName(JsonUtils.getString(jObj, "Name"));
            fileDataResponse.setFileExtension(JsonUtils.getString(jObj, "FileExtension"));
            fileDataResponse.setData(JsonUtils.getString(jObj, "Data"));
            fileDataResponse.setMessage(JsonUtils.getString(jObj, "Message"));
            fileDataResponse.setAppMaintenance(JsonUtils.getBoolean(jObj, "AppMaintenance"));
        }
        catch(JSONException e) {
            // Fields are set in order, so a failure partway leaves the earlier ones filled and the
            // rest at their defaults, and the instance is still returned.
            e.printStackTrace();
        }

        return fileDataResponse;
    }

    public String getData() {
        return data;
    }

    public String getFileExtension() {
        return fileExtension;
    }

    public String getName() {
        return name;
    }

    public String getUriString() {
        return uriString;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setFileExtension(String fileExtension) {
        this.fileExtension = fileExtension;
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRequest(IdRequest request) {
        this.request = request;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    @Override
    public String toString() {
        return FileDataResponse.class.getName()
                + "[baseHttpResponse=" + baseHttpResponse
                + ", geoCoordinates=" + geoCoordinates
                + ", Message=" + message
                + ", bAppMaintenance=" + appMaintenance
                + ", request=" + request
                + ", ID=" + fileId
                + ", name=" + name
                + ", fileExtension=" + fileExtension
                + ", data=" + data
                + ", uriString=" + uriString
                + "]";
    }

    public void setUriString(String uriString) {
        this.uriString = uriString;
    }
}
