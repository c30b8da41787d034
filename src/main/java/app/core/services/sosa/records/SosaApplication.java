package app.core.services.sosa.records;

/**
 * The application being filled in through the survey steps: its server id (null until the server
 * gave one) and the details JSON sent with application/SOSA-Details.
 */
public class SosaApplication {

    private String applicationId;
    private String details = "";

    public SosaApplication(String applicationId, String details) {
        this.applicationId = applicationId;
        this.details = (details != null ? details : "");
    }

    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public String getDetails() {
        return details;
    }

    @Override
    public String toString() {
        return SosaApplication.class.getName() + "[applicationId=" + applicationId + ", details=" + details + "]";
    }
}
