/*
 * Collects a user feedback submission on top of the credential fields inherited from
 * CredentialsRequest and serializes it by hand into a JSON string. toJson writes a fixed set of
 * keys in a fixed order and replaces null values with empty strings, except the comment, which is
 * passed to JsonEscaper.escape as it stands. getRequestJson only delegates to toJson. toString
 * lists both inherited and own fields for logging.
 */
package app.feedback.request;

import app.core.util.JsonEscaper;
import app.net.request.CredentialsRequest;
import com.google.gson.annotations.SerializedName;

public class FeedbackRequest extends CredentialsRequest {

    @SerializedName(value = "FeedbackCategory")
    protected String category = null;
    @SerializedName(value = "ReplyRequest")
    protected boolean replyRequested = false;
    @SerializedName(value = "Comment")
    protected String comment = null;
    @SerializedName(value = "UserEmail")
    protected String userEmail = null;

    public String getComment() {
        return comment;
    }

    public String getCategory() {
        return category;
    }

    /**
     * Same text as toJson; nothing is cached, so each call rebuilds the string from the current
     * field values.
     */
    public String getRequestJson() {
        return toJson();
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setReplyRequested(boolean replyRequested) {
        this.replyRequested = replyRequested;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String toJson() {
        StringBuilder strBuilder = new StringBuilder();
        // Shared replacement for null fields in the body below.
        String s = "";

        // The comment, email and category go through JsonEscaper.escape; the other values are
        // inserted as they stand. ReplyRequest is quoted, so the body carries the string "true" or
        // "false", not a JSON boolean.
        strBuilder.append("{\"AppName\":\"")
                .append((appName == null) ? s : appName).append("\"")
                .append(",\"ClientVersion\":\"")
                .append((clientVersion == null) ? s : clientVersion).append("\"")
                .append(",\"DeviceType\":\"")
                .append((deviceType == null) ? s : deviceType).append("\"")
                .append(",\"DeviceID\":\"")
                .append((deviceId == null) ? s : deviceId).append("\"")
                .append(",\"Language\":\"")
                .append((language == null) ? s : language).append("\"")
                .append(",\"UserEmail\":\"")
                .append((userEmail == null) ? s : JsonEscaper.escape(userEmail, false)).append("\"")
                .append(",\"FeedbackCategory\":\"")
                .append((category == null) ? s : JsonEscaper.escape(category, false)).append("\"")
                .append(",\"Comment\":\"")
                .append(JsonEscaper.escape(comment, false))
                .append("\"")
                .append(",\"ReplyRequest\":\"").append(replyRequested).append("\"")
                .append("}");

        // The inherited appName, clientVersion, deviceType, deviceId and language go in unescaped,
        // and the inherited userName, password, sessionId and siteCode are not part of this body
        // at all.
        return strBuilder.toString();
    }

    @Override
    public String toString() {
        // Nothing is substituted here except the password, which is masked; null fields print as "null".
        StringBuilder strBuilder = new StringBuilder();

        // Also lists the inherited session, site code, debug data, config and coordinates, which
        // the JSON body leaves out.
        strBuilder
                .append(FeedbackRequest.class.getName()).append("[")
                .append("BaseHttpRequest=").append(config)
                .append(", strAppName=").append(appName)
                .append(", strDebugData=").append(debugData)
                .append(", strSid=").append(sessionId)
                .append(", strSiteCode=").append(siteCode)
                .append(", userCoordinates=").append(coordinates)
                .append(", UserName=").append(userName)
                .append(", Password=").append((password == null) ? null : "****")
                .append(", dType=").append(deviceType)
                .append(", clientVer=").append(clientVersion)
                .append(", lang=").append(language)
                .append(", deviceID=").append(deviceId)
                .append(", strFeedbackCategory=").append(category)
                .append(", replyRequest=").append(replyRequested)
                .append(", Comment=").append(comment)
                .append(", strUserEmail=").append(userEmail)
                .append("]");

        return strBuilder.toString();
    }
}
