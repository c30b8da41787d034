/*
 * Carries a postal address with a name and phone number, mapped to JSON keys for Gson and also
 * buildable by hand from an org.json object through parseAddress. parseAddress looks up a nested
 * object under the caller's key, creates an empty instance and copies the seven string keys one by
 * one through JsonUtils.getString. What a missing inner key leaves in a field is whatever that
 * helper returns for it. Any failure on that path is printed and turned into a null result instead
 * of being thrown.
 */
package app.application.model;

import app.core.util.JsonUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONObject;

public class AddressInfo implements Serializable {

    @SerializedName(value = "Address1")
    protected String address1;
    @SerializedName(value = "Address2")
    protected String address2;
    @SerializedName(value = "City")
    protected String city;
    @SerializedName(value = "Name")
    protected String name;
    @SerializedName(value = "Phone")
    protected String phone;
    @SerializedName(value = "State")
    protected String state;
    @SerializedName(value = "Zip")
    protected String zip;

    /**
     * Instantiates a new instance with default values.
     */
    public AddressInfo() {
        // Every field starts null until a setter, Gson or parseAddress fills it.
        this(null, null, null, null, null, null, null);
    }

    public AddressInfo(final String strName, final String strAddress1, final String strAddress2, final String strCity, final String strState, final String strZip, final String strPhone) {
        this.name = strName;
        this.address1 = strAddress1;
        this.address2 = strAddress2;
        this.city = strCity;
        this.state = strState;
        this.zip = strZip;
        this.phone = strPhone;
    }

    /**
     * Parses the address in the given JSON object. Exception prints stack trace on.
     *
     * @param json          The JSON object to parse.
     * @param addressKeyStr The key to read.
     * @return AddressInfo, or null if the key is missing or on exception.
     */
    public static AddressInfo parseAddress(final JSONObject json, final String addressKeyStr) {
        // A null json argument throws inside this block and is caught below, so the caller gets
        // null rather than an exception.
        try {
            // does this even have the key, or is there a proper JSONObject instance to work with?
            if (json.has(addressKeyStr) && json.get(addressKeyStr) != null && json
                    .get(addressKeyStr) instanceof JSONObject) {
                JSONObject addressJSONObj = (JSONObject) json.get(addressKeyStr);

                final AddressInfo ai = new AddressInfo();

                // Values are read key by key here rather than through Gson, so these key names
                // must be kept in step with the SerializedName values above by hand.
                ai.setName(JsonUtils.getString(addressJSONObj, "Name"));
                ai.setAddress1(JsonUtils.getString(addressJSONObj, "Address1"));
                ai.setAddress2(JsonUtils.getString(addressJSONObj, "Address2"));
                ai.setCity(JsonUtils.getString(addressJSONObj, "City"));
                ai.setState(JsonUtils.getString(addressJSONObj, "State"));
                ai.setZip(JsonUtils.getString(addressJSONObj, "Zip"));
                ai.setPhone(JsonUtils.getString(addressJSONObj, "Phone"));

                return ai;
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }

        // Reached when the key is missing, when its value is not an object, or after an exception.
        return null;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    @Override
    public String toString() {
        StringBuilder strBuilder = new StringBuilder();

        strBuilder
                .append(AddressInfo.class.getName()).append("[")
                .append("strName=").append(name)
                .append(",strAddress1=").append(address1)
                .append(",strAddress2=").append(address2)
                .append(",strCity=").append(city)
                .append(",strState=").append(state)
                .append(",strZip=").append(zip)
                .append(",strPhone=").append(phone)
                .append("]");

        return strBuilder.toString();
    }
}
