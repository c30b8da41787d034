/*
 * Wraps the base response to a feedback call and keeps the FeedbackRequest it answers, which is
 * attached afterwards through the setter. toString can then print request and response together
 * for logging; the request stays null until set.
 */
package app.feedback.response;

import app.feedback.request.FeedbackRequest;
import app.net.response.BaseResponse;

public class FeedbackResponse extends BaseResponse {

    private FeedbackRequest feedbackRequest = null;

    public FeedbackResponse() {
        super();
    }

    public void setFeedbackRequest(FeedbackRequest feedbackRequest) {
        this.feedbackRequest = feedbackRequest;
    }

    @Override
    public String toString() {
        StringBuilder strBuilder = new StringBuilder();

        strBuilder
                .append(FeedbackResponse.class.getName()).append("[")
                .append("baseHttpResponse=").append(baseHttpResponse)
                .append(", feedbackRequest=").append(feedbackRequest)
                .append(", geoCoordinates=").append(geoCoordinates)
                .append(", ksMessage=").append(message)
                .append(", AppMaintenance=").append(appMaintenance)
                .append("]");

        return strBuilder.toString();
    }
}
