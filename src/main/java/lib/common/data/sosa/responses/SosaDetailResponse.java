package lib.common.data.sosa.responses;

import org.json.JSONObject;

import app.net.response.BaseResponse;

/**
 * The saved details of one application (GET job/{jobId}/application/SOSA-Details/{id}); the JSON
 * object is kept as the server sent it, and the application id read from ID (or ApplicationID).
 */
public class SosaDetailResponse extends BaseResponse {

    private JSONObject details = new JSONObject();
    private int applicationId = -1;

    public JSONObject getDetails() {
        return details;
    }

    public void setDetails(JSONObject details) {
        this.details = (details != null ? details : new JSONObject());
        this.applicationId = this.details.optInt("ID", this.details.optInt("ApplicationID", -1));
    }

    public int getApplicationId() {
        return applicationId;
    }

    @Override
    public String toString() {
        return SosaDetailResponse.class.getName() + "[applicationId=" + applicationId + ", " + super.toString() + "]";
    }
}
