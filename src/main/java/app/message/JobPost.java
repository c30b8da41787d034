package app.message;

import app.job.model.JobPosting;

import java.io.Serializable;

/**
 * Data object to represent an individual Job listing posting.
 */
public class JobPost implements Serializable {

    private String id = null;
    private String jobTitle = null;
    private String source = null;
    /**
     * -1 until setPostStatus is called. toPostModel does not use this value.
     */
    private int postStatus = -1;
    /**
     * No initializer, so it starts as null.
     */
    private String postStatusDesc;

    /**
     * These flags are written only through their setters and are read here only by toString.
     * toPostModel does not carry them.
     */
    private boolean modifiedJobTitle = false;
    private boolean modifiedEmployer = false;
    private boolean modifiedCity = false;
    private boolean modifiedState = false;
    private boolean modifiedZip = false;
    private boolean modifiedMinSalary = false;
    private boolean modifiedMaxSalary = false;
    private boolean modifiedNoOfPositions = false;
    private boolean modifiedStatus = false;

    /**
     * Constructor
     */
    public JobPost() {
        super();
    }

    /**
     * Gets a unique identifier assigned to the Job Posting.
     * @return 	String object
     */
    public String getId() {
        return id;
    }


    /**
     * Gets job title.
     *
     * @return 	String object
     */
    public String getJobTitle() {
        return jobTitle;
    }


    /**
     * Gets status code indicating how the actual Employer Job Post compares with
     * the content submitted by the Recipient User.
     * @return 	int value
     */
    public int getPostStatus() {
        return this.postStatus;
    }


    /**
     * Gets status message indicating how the actual Employer Job Post compares
     * with the content submitted by the Recipient User.
     * @return 	String object
     */
    public String getPostStatusDesc() {
        return postStatusDesc;
    }


    /**
     * Gets job site originating the listing.
     * @return 	String object
     */
    public String getSource() {
        return source;
    }


    /**
     * Converts this job post to a JobPosting model.
     *
     * @return JobPosting object
     */
    public JobPosting toPostModel() {
        // Only id, title and source are copied. postStatusDesc and the modified flags are dropped.
        // System resource true, post status 0 and status "monitor" are set regardless of this
        // object's own postStatus.
        final JobPosting post = new JobPosting();

        post.setId(this.getId());
        post.setJobTitle(this.getJobTitle());
        post.setSource(this.getSource());
        post.setSystemResource(true);
        post.setPostStatus(0);
        post.setStatus("monitor");

        return post;
    }



    /**
     * Sets a unique identifier assigned to the Job Post Job Posting object.
     * @param   id      String object
     */
    public void setId(String id) {
        this.id = id;
    }


    /**
     * Sets job title.
     *
     * @param jobTitle  String object
     */
    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }


    /**
     * Sets a flag indicating whether the City field has been modified.
     * @param modified  boolean value
     */
    public void setModifiedCity(boolean modified) {
        this.modifiedCity = modified;
    }


    /**
     * Sets a flag indicating whether the Employer field has been modified.
     * @param modified  boolean value
     */
    public void setModifiedEmployer(boolean modified) {
        this.modifiedEmployer = modified;
    }


    /**
     * Sets a flag indicating whether the Job Title field has been modified.
     * @param modified  boolean value
     */
    public void setModifiedJobTitle(boolean modified) {
        this.modifiedJobTitle = modified;
    }


    /**
     * Sets a flag indicating whether the Maximum Salary field has been modified.
     * @param modified  boolean value
     */
    public void setModifiedMaxSalary(boolean modified) {
        this.modifiedMaxSalary = modified;
    }


    /**
     * Sets a flag indicating whether the Minimum Salary field has been modified.
     * @param modified  boolean value
     */
    public void setModifiedMinSalary(boolean modified) {
        this.modifiedMinSalary = modified;
    }


    /**
     * Sets a flag indicating whether the No Of Positions field has been modified.
     * @param modified  boolean value
     */
    public void setModifiedNoOfPositions(boolean modified) {
        this.modifiedNoOfPositions = modified;
    }


    /**
     * Sets a flag indicating whether the State field has been modified.
     * @param modified  boolean value
     */
    public void setModifiedState(boolean modified) {
        this.modifiedState = modified;
    }


    /**
     * Sets a flag indicating whether the Status field has been modified.
     * @param modified  boolean value
     */
    public void setModifiedStatus(boolean modified) {
        this.modifiedStatus = modified;
    }


    /**
     * Sets a flag indicating whether the Zip field has been modified.
     * @param modified  boolean value
     */
    public void setModifiedZip(boolean modified) {
        this.modifiedZip = modified;
    }


    /**
     * Sets status code indicating how the actual Employer Job Post compares with
     * the content submitted by the Recipient User.
     * @param postStatus    int value
     */
    public void setPostStatus(int postStatus) {
        this.postStatus = postStatus;
    }


    /**
     * Sets status message indicating how the actual Employer Job Post compares
     * with the content submitted by the Recipient User.
     * @param postStatusDesc    String object
     */
    public void setPostStatusDesc(String postStatusDesc) {
        this.postStatusDesc = postStatusDesc;
    }


    /**
     * Sets job site originating the listing.
     * @param   sourceSite  String object
     */
    public void setSource(String sourceSite) {
        this.source = sourceSite;
    }


    /**
     * Display contents of object.
     *
     * @return	class name, field names and current values
     */
    @Override
    public String toString() {
        return JobPost.class.getName()
                + "[strId=" + this.id
                + ",strJobTitle=" + this.jobTitle
                + ",strSource=" + this.source
                + ",postStatus=" + this.postStatus
                + ",strPostStatusDesc=" + this.postStatusDesc
                + ",bModJobtitle=" + this.modifiedJobTitle
                + ",bModEmployer=" + this.modifiedEmployer
                + ",bModCity=" + this.modifiedCity
                + ",bModState=" + this.modifiedState
                + ",bModZip=" + this.modifiedZip
                + ",bModMinSalary=" + this.modifiedMinSalary
                + ",bModMaxSalary=" + this.modifiedMaxSalary
                + ",bModNoOfPositions=" + this.modifiedNoOfPositions
                + ",bModStatus=" + this.modifiedStatus
                + "]";
    }

}
