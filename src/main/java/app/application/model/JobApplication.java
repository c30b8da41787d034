/*
 * Describes one way to apply for a job and whether the user has already applied, mapped for Gson
 * and also built by hand in parseApplications from an org.json array. parseApplications walks the
 * array under the given key, skips entries that are not objects with at least one key, and fills a
 * fresh instance for each remaining entry through JsonUtils readers. Results are kept in array
 * order. A missing key, a non-array value or any exception gives an empty list, so callers never
 * receive null.
 */
package app.application.model;

import app.core.util.JsonUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JobApplication implements Serializable {

    @SerializedName(value = "AlreadyApplied")
    private boolean alreadyApplied;
    @SerializedName(value = "AppliedDate")
    private String appliedDate;
    @SerializedName(value = "DisclaimerMessage")
    private String disclaimerMessage;
    @SerializedName(value = "ID")
    private int applicationId;
    @SerializedName(value = "LongDescription")
    private String longDescription;
    @SerializedName(value = "MethodDescription")
    private String methodDescription;

    /**
     * Instantiates a new instance with default values.
     */
    public JobApplication() {
        // A default instance has id -1, is not applied, and holds empty strings rather than nulls.
        this(-1, false, "", "", "");
    }

    /**
     * Instantiates a new instance with the provided values.
     *
     * @param id                Application ID.
     * @param alreadyApplied    application already applied?
     * @param appliedDate       application applied date.
     * @param methodDescription application method description.
     * @param longDescription   application long description.
     */
    public JobApplication(final int id, final boolean alreadyApplied, final String appliedDate, final String methodDescription,
                          final String longDescription) {
        this.applicationId = id;
        this.alreadyApplied = alreadyApplied;
        this.appliedDate = appliedDate;
        this.methodDescription = methodDescription;
        this.longDescription = longDescription;
        // disclaimerMessage has no constructor parameter and always starts empty;
        // parseApplications fills it through its setter.
        this.disclaimerMessage = "";
    }

    /**
     * Parses the applications in the provided JSON. A missing ID is set to 0.
     *
     * @param json               JSON object to parse.
     * @param requirementsKeyStr Applications' key.
     * @return Applications list, empty if the key is missing or on exception. Exception prints stack trace on.
     */
    public static List<JobApplication> parseApplications(final JSONObject json, final String requirementsKeyStr) {
        // A null json argument throws inside this block and ends in the empty list at the bottom.
        try {
            // does this even have the key, or is there a proper JSONObject instance to work with?
            if (!json.has(requirementsKeyStr) || json.get(requirementsKeyStr) == null
                    || !(json.get(requirementsKeyStr) instanceof JSONArray)) {
                return new ArrayList<JobApplication>();
            }

            final JSONArray noRead = json.getJSONArray(requirementsKeyStr);
            final List<JobApplication> noCare = new ArrayList<JobApplication>();

            // An empty array skips the loop, and the empty list created above is returned.
            if (noRead.length() > 0) {
                JSONObject jSONObject;
                JobApplication oToAdd;

                for (int i = 0; i < noRead.length(); i++) {
                    // Strings, numbers and nested arrays are dropped, so the result can be shorter
                    // than the JSON array.
                    if (noRead.get(i) == null || !(noRead.get(i) instanceof JSONObject)) {
                        continue;
                    }

                    jSONObject = (JSONObject) noRead.get(i);

                    // none found?
                    if (jSONObject.names() != null) {
                        // Reached only for objects with at least one key; names() is null for an
                        // empty object, so {} entries are dropped too.
                        oToAdd = new JobApplication();

                        // The ID is read only when JsonUtils reports an Integer under it;
                        // otherwise 0 replaces the constructor's -1, so a parsed entry with no
                        // usable ID holds 0 while a default-built one holds -1.
                        oToAdd.setApplicationId(JsonUtils.hasValueOfType(jSONObject, "ID", Integer.class) ?
                                jSONObject.getInt("ID") :
                                0);
                        // The other five fields come from JsonUtils helpers, whose result for a
                        // missing key decides what each field holds.
                        oToAdd.setAlreadyApplied(JsonUtils.getBoolean(jSONObject, "AlreadyApplied"));
                        oToAdd.setAppliedDate(JsonUtils.getString(jSONObject, "AppliedDate"));
                        oToAdd.setDisclaimerMessage(JsonUtils.getString(jSONObject, "DisclaimerMessage"));
                        oToAdd.setLongDescription(JsonUtils.getString(jSONObject, "LongDescription"));
                        oToAdd.setMethodDescription(JsonUtils.getString(jSONObject, "MethodDescription"));

                        noCare.add(oToAdd);
                    }
                }
            }

            return noCare;
        } catch (final Exception e) {
            e.printStackTrace();
        }

        // Reached only after an exception, since every other path returns earlier.
        return new ArrayList<JobApplication>();
    }

    public boolean isAlreadyApplied() {
        return alreadyApplied;
    }

    public String getAppliedDate() {
        return appliedDate;
    }

    public String getDisclaimerMessage() {
        return disclaimerMessage;
    }

    public int getApplicationId() {
        return applicationId;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public String getMethodDescription() {
        return methodDescription;
    }

    public void setAlreadyApplied(boolean alreadyApplied) {
        this.alreadyApplied = alreadyApplied;
    }

    public void setAppliedDate(String appliedDate) {
        this.appliedDate = appliedDate;
    }

    public void setDisclaimerMessage(String disclaimerMessage) {
        this.disclaimerMessage = disclaimerMessage;
    }

    public void setApplicationId(int applicationId) {
        this.applicationId = applicationId;
    }

    public void setLongDescription(String longDescription) {
        this.longDescription = longDescription;
    }

    public void setMethodDescription(String methodDescription) {
        this.methodDescription = methodDescription;
    }

    @Override
    public String toString() {
        return JobApplication.class.getName()
                + "[id=" + applicationId
                + ",alreadyApplied=" + alreadyApplied
                + ",appliedDate=" + appliedDate
                + ",methodDescription=" + methodDescription
                + ",longDescription=" + longDescription
                + ",disclaimerMessage=" + disclaimerMessage
                + "]";
    }
}
