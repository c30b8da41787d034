package app.message;

/**
 * Simple POJO to represent a message Recipient.
 *
 */
public class Recipient  {

    private String recipientName = null;
    private String recipientId = null;
    /**
     * 0 until setJobId is called. toJson writes it as a bare number.
     */
    private int jobId = 0;
    private String jobTitle = null;



    /**
     * Constructor
     */
    public Recipient() {
        super();
    }


    /**
     * Gets unique identifier assigned to the Job Post specific to the Recipient User.
     * @return  int value
     */
    public int getJobId() {
        return this.jobId;
    }


    /**
     * Gets name of the job position opening.
     * @return 	String object
     */
    public String getJobTitle() {
        return this.jobTitle;
    }


    /**
     * Gets the unique identifier assigned to the Recipient User associated to the Job Post.
     * @return 	String object
     */
    public String getRecipientId() {
        return recipientId;
    }



    /**
     * Gets the name of the Recipient User associated with the Job Post.
     * @return 	String object
     */
    public String getRecipientName() {
        return this.recipientName;
    }


    /**
     * Sets unique identifier assigned to the Job Post specific to the Recipient User.
     * @param   jobId   int value
     */
    public void setJobId(int jobId) {
        this.jobId = jobId;
    }


    /**
     * Sets name of the job position opening.
     * @param   jobTitle String object
     */
    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }



    /**
     * Sets the unique identifier assigned to the Recipient User associated to the Job Post.
     * @param   recipientId String object
     */
    public void setRecipientId(String recipientId) {
        this.recipientId = recipientId;
    }


    /**
     * Sets the name of the Recipient User associated with the Job Post.
     * @param   recipientName	String object
     */
    public void setRecipientName(String recipientName) {
        this.recipientName = recipientName;
    }


    /**
     * Converts to Json String form.
     *
     * @return 	String object
     */
    public String toJson() {
        // Null strings are written as "". Values are not escaped, so a quote or backslash in a
        // name, id or title would break the JSON. The key spellings, such as "RecipientID" next to
        // "JobId", are part of the output format.
        StringBuilder sb = new StringBuilder();

        sb.append( "{\"RecipientName\":\"");
        sb.append( this.recipientName != null ? this.recipientName : "" );
        sb.append( "\",\"RecipientID\":\"");
        sb.append( this.recipientId != null ? this.recipientId : "" );
        sb.append( "\",\"JobId\":");
        sb.append( this.jobId );
        sb.append( ",\"JobTitle\":\"");
        sb.append( this.jobTitle != null ? this.jobTitle : "" );
        sb.append( "\"}" );

        return sb.toString();
    }



    /**
     * Displays contents of object.
     *
     * @return	Field names and current values in one String object.
     */
    @Override
    public String toString() {
        // Unlike toJson, null fields show here as the text "null", because StringBuilder appends
        // null that way.
        StringBuilder display = new StringBuilder();

        display.append( Recipient.class.getName() );
        display.append( "[RecipientName=" );
        display.append( this.recipientName );
        display.append( ",RecipientID=" );
        display.append( this.recipientId );
        display.append( ",JobId=" );
        display.append( this.jobId );
        display.append( ",JobTitle=" );
        display.append( this.jobTitle );
        display.append( "]" );


        return display.toString();
    }

}
