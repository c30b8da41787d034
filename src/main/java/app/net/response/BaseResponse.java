/*
 * Holds the fields shared by the app's network response objects: the raw HTTP response, a server
 * message, a maintenance flag, optional coordinates and an untyped data payload. Subclasses add
 * their own parsed fields and reuse these in their toString output.
 */
package app.net.response;

import app.geo.model2.GeoCoordinates;

import com.google.gson.annotations.SerializedName;

/**
 * Base class for network response objects
 */
public class BaseResponse {

    /**
     * Transient, so Gson neither writes nor reads it; the code that sends the request attaches it,
     * and the parsers read the body from it.
     */
    protected transient HttpResponse baseHttpResponse = null;

    @SerializedName("Message")
    protected String message = null;

    @SerializedName("AppMaintenance")
    protected boolean appMaintenance = false;

    protected transient GeoCoordinates geoCoordinates = null;

    /**
     * Untyped payload with no serialized name. The scan-card flow stores the card id string here,
     * and toString leaves it out.
     */
    protected Object data = null;

    public BaseResponse() {
        this(null);
    }

    public BaseResponse(HttpResponse baseHttpResponse) {
        super();
        this.baseHttpResponse = baseHttpResponse;
    }

    public HttpResponse getBaseHttpResponse() {
        return baseHttpResponse;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }

    public boolean isAppMaintenance() {
        return appMaintenance;
    }

    public void setAppMaintenance(boolean appMaintenance) {
        this.appMaintenance = appMaintenance;
    }

    public void setBaseHttpResponse(HttpResponse baseHttpResponse) {
        this.baseHttpResponse = baseHttpResponse;
    }

    public void setMessage(String strMessage) {
        this.message = strMessage;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setGeoCoordinates(GeoCoordinates geoCoordinates) {
        this.geoCoordinates = geoCoordinates;
    }

    @Override
    public String toString() {
        return new StringBuilder()
                .append(this.getClass().getName())
                .append("[")
                .append("baseHttpResponse=").append(baseHttpResponse)
                .append(", geoCoordinates=").append(geoCoordinates)
                .append(", Message=").append(message)
                .append(", AppMaintenance=").append(appMaintenance)
                .append("]").toString();
    }
}
