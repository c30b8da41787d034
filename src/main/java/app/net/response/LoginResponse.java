/*
 * Models the server's answer to a login or logout call and turns the raw HTTP body into typed
 * fields. parseResponse builds a fresh instance from an HttpResponse. The login task that sent the
 * request then attaches the request and the registered-user flag, and determineAuthId scans the
 * same body for known error phrases. authId, loggedOut and registeredUser are filled by those
 * later calls, not by parsing.
 */
package app.net.response;

import app.net.request.RegistrationRequest;
import app.core.util.JsonUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginResponse extends BaseResponse {

    @SerializedName("Status")
    private boolean status;

    @SerializedName("Messages")
    private ArrayList<String> messages;

    /**
     * Starts as an empty string, and a blank or absent body leaves it that way. A parsed body
     * overwrites it with the JsonUtils.getString result for Sid.
     */
    @SerializedName("Sid")
    private String sid = "";

    @SerializedName("ScanCardId")
    private String scanCardId = null;

    @SerializedName("UserType")
    private String userType = null;

    @SerializedName("DumpUser")
    private boolean dumpUser = false;

    @SerializedName("Guid")
    private String guid = null;

    /**
     * This flag and loggedOut are set by the login task from the request and from the logout
     * outcome; Gson skips them, so they never come from the server body.
     */
    private transient boolean registeredUser = false;

    private transient boolean loggedOut = false;

    private transient String customContent = null;

    private transient RegistrationRequest loginRequest;

    /**
     * Index into the error phrase list of determineAuthId, or -1 when that method has not run or
     * found no phrase; unlike the flags above it is not transient.
     */
    private int authId = -1;

    @SerializedName("SignInNoticeText")
    private String signInNoticeText = null;

    /**
     * Constructor
     */
    public LoginResponse() {
        super();
        status = false;
        messages = null;
        registeredUser = false;
        loggedOut = false;
        loginRequest = null;
        dumpUser = false;
    }

    /**
     * Parses the server response for a login attempt
     *
     * @param httpResponse Base response from the login request
     */
    public static LoginResponse parseResponse(HttpResponse httpResponse) {

        LoginResponse loginResponse = new LoginResponse();
        loginResponse.setBaseHttpResponse(httpResponse);

        // A missing response, null body or whitespace-only body returns the defaults: status
        // false, messages null, sid empty and authId -1.
        if (loginResponse.getBaseHttpResponse() == null ||
                loginResponse.getBaseHttpResponse().getResponseData() == null ||
                "".equals(loginResponse.getBaseHttpResponse().getResponseData().trim())) {

            return loginResponse;
        }

        try {
            JSONObject jsonObject = new JSONObject(loginResponse.getBaseHttpResponse().getResponseData().trim());
            // Only a real JSON boolean counts; a string such as "true" or a number yields false
            // rather than an exception.
            Boolean boolAn = jsonObject.has("Status") &&
                    jsonObject.get("Status") != null &&
                    jsonObject.get("Status") instanceof Boolean ?
                    jsonObject.getBoolean("Status") :
                    false;

            loginResponse.setStatus(boolAn);

            // A Messages array takes precedence over a single Message string, and either way
            // messages ends up a non-null list once this point is reached.
            if (jsonObject.has("Messages") &&
                    jsonObject.get("Messages") != null && jsonObject.get("Messages") instanceof JSONArray) {

                JSONArray jsonArray = jsonObject.getJSONArray("Messages");
                ArrayList<String> responseMessages = new ArrayList<>();

                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Non-string entries such as numbers or nested objects are skipped, so
                        // ["a", 5, "b"] gives ["a", "b"].
                        if (jsonArray.get(i) != null && jsonArray.get(i) instanceof String) {
                            responseMessages.add((String) jsonArray.get(i));
                        }
                    }
                }

                loginResponse.setMessages(responseMessages);
            } else if (jsonObject.has("Message")) {
                ArrayList<String> responseMessages = new ArrayList<>();
                String strMessage = JsonUtils.getString(jsonObject, "Message");
                // A blank Message yields an empty list, not a list holding an empty string.
                if (strMessage != null && !"".equals(strMessage.trim())) {
                    responseMessages.add(strMessage);
                }

                loginResponse.setMessages(responseMessages);
            } else {
                // No messages in the response: use an empty list
                ArrayList<String> responseMessages = new ArrayList<>();
                loginResponse.setMessages(responseMessages);
            }

            loginResponse.setSid(JsonUtils.getString(jsonObject, "Sid"));
            loginResponse.setUserType(JsonUtils.getString(jsonObject, "UserType"));
            loginResponse.setScanCardId(JsonUtils.getString(jsonObject, "ScanCardId"));
            loginResponse.setGuid(JsonUtils.getString(jsonObject, "Guid"));
            loginResponse.setDumpUser(JsonUtils.getBoolean(jsonObject, "DumpUser"));
            loginResponse.setSignInNoticeText(JsonUtils.getString(jsonObject, "SignInNoticeText"));
            // When no Messages array exists, the same text also became the single messages entry
            // above.
            loginResponse.setMessage(JsonUtils.getString(jsonObject, "Message"));
            loginResponse.setAppMaintenance(JsonUtils.getBoolean(jsonObject, "AppMaintenance"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return loginResponse;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setSignInNoticeText(String signInNoticeText) {
        this.signInNoticeText = signInNoticeText;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public int getAuthId() {
        return authId;
    }

    public boolean isDumpUser() {
        return dumpUser;
    }

    public String getGuid() {
        return guid;
    }

    public String getScanCardId() {
        return scanCardId;
    }

    public RegistrationRequest getLoginRequest() {
        return loginRequest;
    }

    public String getSid() {
        return sid;
    }

    public String getUserType() {
        return userType;
    }

    public boolean isRegisteredUser() {
        return registeredUser;
    }

    /**
     * Determines the type of auth error reported in the login response body
     */
    public void determineAuthId() {

        // Same blank-body guard as parseResponse; authId then stays at its current value.
        if (this.baseHttpResponse == null ||
                this.baseHttpResponse.getResponseData() == null ||
                "".equals(this.baseHttpResponse.getResponseData().trim())) {

            return;
        }

        String[] errors = new String[6];

        // Order matters below: the matching index becomes the auth id
        errors[0] = "login not found";
        errors[1] = "password does not match";
        errors[2] = "password expired";
        errors[3] = "your password is not valid";
        errors[4] = "need case participation verification";
        errors[5] = "locked out user";

        // Lowercasing with a fixed locale makes the match case-insensitive regardless of device
        // locale; e.g. a body containing "Password Expired" becomes "password expired" and sets
        // authId to 2.
        String strLC = this.baseHttpResponse.getResponseData().toLowerCase(Locale.US);

        for (int i = 0; i < errors.length; i++) {
            // Null or blank entries are skipped so that an empty phrase, which every string
            // contains, can never match all bodies.
            if (errors[i] == null || "".equals(errors[i].trim())) {
                continue;
            }

            // The first phrase in list order wins, so a body mentioning both "login not found" and
            // "locked out user" gets authId 0.
            if (strLC.contains(errors[i].trim())) {
                authId = i;
                break;
            }
        }
    }

    public void setDumpUser(boolean bDumpUser) {
        this.dumpUser = bDumpUser;
    }

    @Override
    public String toString() {
        StringBuilder strBld = new StringBuilder();

        strBld.append(LoginResponse.class.getName())
                .append("[")
                .append("baseHttpResponse=").append(baseHttpResponse)
                .append(", geoCoordinates=").append(geoCoordinates)
                .append(", Message=").append(message)
                .append(", AppMaintenance=").append(appMaintenance)
                .append(", request=").append(loginRequest)
                .append(", status=").append(status)
                .append(", messages=").append(messages)
                .append(", bRegisteredUser=").append(registeredUser)
                .append(", bLoggedOut=").append(loggedOut)
                .append(", Sid=").append(sid)
                .append(", strUserType=").append(userType)
                .append(", strScanCardId=").append(scanCardId)
                .append(", strGuid=").append(guid)
                .append(", strCustomContent=").append(customContent)
                .append(", bDumpUser=").append(dumpUser)
                .append(", authId=").append(authId)
                .append("]");

        return strBld.toString();
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setLoggedOut(boolean bLoggedOut) {
        this.loggedOut = bLoggedOut;
    }

    public void setMessages(ArrayList<String> messages) {
        this.messages = messages;
    }

    public void setRegisteredUser(boolean bRegistered) {
        this.registeredUser = bRegistered;
    }

    public void setScanCardId(String scanCardId) {
        this.scanCardId = scanCardId;
    }

    public void setLoginRequest(RegistrationRequest loginRequest) {
        this.loginRequest = loginRequest;
    }
}
