package app.shared.network.vos.response;

import java.util.List;

import com.google.gson.annotations.SerializedName;

import app.net.response.BaseResponse;

/**
 * The reply to a quick registration (POST Registration/Quick): the server's error lines, its
 * result lines and the next step to show the job seeker.
 */
public class SubmitResponse extends BaseResponse {

    @SerializedName("Errors")
    private List<String> errors = null;

    @SerializedName("Results")
    private List<String> results = null;

    @SerializedName("NextStepMessage")
    private String nextStepMessage = null;

    public List<String> getErrors() {
        return errors;
    }

    public List<String> getResults() {
        return results;
    }

    public String getNextStepMessage() {
        return nextStepMessage;
    }
}
