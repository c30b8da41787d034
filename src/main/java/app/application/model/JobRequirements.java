/*
 * Holds the textual hiring requirements of a job, each as a nullable string bound to a JSON key
 * for Gson. All nine fields start null, and only hiringRequirements can be read back through a
 * getter; the rest are written through setters and appear only in toString. Values that look
 * numeric or yes/no, such as the minimum age or whether a test is required, are kept as raw
 * strings with no parsing.
 */
package app.application.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Job application requirement strings. (Job Requirements, Job Prerequisites, etc.)
 */
public class JobRequirements implements Serializable {

    /**
     * The explicit null initializers stay in place when Gson finds no matching key, because Gson
     * leaves a field untouched when its key is absent.
     */
    @SerializedName(value = "AgeReason") private String ageReason = null;
    @SerializedName(value = "DriversLicense") private String driversLicense = null;
    @SerializedName(value = "HiringRequirements") private String hiringRequirements = null;
    @SerializedName(value = "MinimumAge") private String minimumAge = null;
    @SerializedName(value = "MinimumEducation") private String minimumEducation = null;
    @SerializedName(value = "MinimumExperience") private String minimumExperience = null;
    @SerializedName(value = "Skills") private String skills = null;
    @SerializedName(value = "TestDescription") private String testDescription = null;
    @SerializedName(value = "TestRequired") private String testRequired = null;

    /**
     * Instantiates a new instance with default values.
     */
    public JobRequirements() {
    }

    /**
     * Returns the hiring requirements, null if none.
     * @return the hiring requirements.
     */
    public String getHiringRequirements() {
        // Returns null if neither Gson nor the setter supplied a value.
        return hiringRequirements;
    }

    public void setAgeReason(String ageReason) {
        this.ageReason = ageReason;
    }

    public void setDriversLicense(String driversLicense) {
        this.driversLicense = driversLicense;
    }

    public void setHiringRequirements(String hiringRequirements) {
        this.hiringRequirements = hiringRequirements;
    }

    public void setMinimumAge(String minimumAge) {
        this.minimumAge = minimumAge;
    }

    public void setMinimumEducation(String minimumEducation) {
        this.minimumEducation = minimumEducation;
    }

    public void setMinimumExperience(String minimumExperience) {
        this.minimumExperience = minimumExperience;
    }

    public void setSkills(String skills) {
        this.skills = skills;
    }

    public void setTestDescription(String testDescription) {
        this.testDescription = testDescription;
    }

    public void setTestRequired(String testRequired) {
        this.testRequired = testRequired;
    }

    @Override
    public String toString() {
        StringBuilder strBuilder = new StringBuilder();

        // The printed order differs from the declaration order; every field appears once, and
        // nulls print as "null".
        strBuilder
                .append(JobRequirements.class.getName()).append("[")
                .append("minimumAge=").append(minimumAge)
                .append(",ageReason=").append(ageReason)
                .append(",testRequired=").append(testRequired)
                .append(",testDescription=").append(testDescription)
                .append(",hiringRequirements=").append(hiringRequirements)
                .append(",minimumEducation=").append(minimumEducation)
                .append(",minimumExperience=").append(minimumExperience)
                .append(",driversLicense=").append(driversLicense)
                .append(",skills=").append(skills)
                .append("]");

        return strBuilder.toString();
    }
}
