package lib.common.data.sosa.responses;

import java.util.ArrayList;

import app.net.response.BaseResponse;

/**
 * The reply to saving an application (POST application/SOSA-Details):
 * {ErrorID, ErrorMessage, ID}. A non-zero ErrorID with its message is one entry of getErrors.
 */
public class SosaRequestResponse extends BaseResponse {

    private final ArrayList<String> errors = new ArrayList<String>();
    private int applicationId = -1;

    public ArrayList<String> getErrors() {
        return errors;
    }

    public int getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(int applicationId) {
        this.applicationId = applicationId;
    }

    @Override
    public String toString() {
        return SosaRequestResponse.class.getName() + "[applicationId=" + applicationId + ", errors=" + errors + ", " + super.toString() + "]";
    }
}
