package app.message;

import java.util.ArrayList;

/**
 * Base data object holding the body and attached files of a message.
 *
 */
public class MessageBase  {

    protected String body = null;
    /**
     * Set independently of the list. It can be true while attachments is null or empty.
     */
    protected boolean hasAttachment = false;
    /**
     * Null by default, not an empty list, so readers must check for null. Message.fromJson
     * replaces it with a list whenever parsing reaches attachments.
     */
    protected ArrayList<Attachment> attachments = null;



    /**
     * Constructor
     */
    public MessageBase() {
        // This class is not Serializable. When a Message is deserialized, this public no-arg
        // constructor runs, and Message reads body, hasAttachment and attachments back itself.
        super();
    }


    /**
     * Get file attachments.
     * @return ArrayList object
     */
    public ArrayList<Attachment> getAttachments() {
        // Returns the live list, not a copy. Changes made through it affect this object and any
        // Message.copy sharing the list.
        return attachments;
    }


    /**
     * Gets the full text content of the message.
     * @return 	String object
     */
    public String getBody() {
        return body;
    }


    /**
     * Gets the flag indicating whether the message has attachments.
     *
     * @return 	boolean value
     */
    public boolean isHasAttachment() {
        return hasAttachment;
    }


    /**
     * Sets file attachments.
     * @param attachments   ArrayList object
     */
    public void setAttachments(ArrayList<Attachment> attachments) {
        this.attachments = attachments;
    }


    /**
     * Sets the flag indicating whether the message has attachments.
     * @param hasAttachment boolean value
     */
    public void setHasAttachment(boolean hasAttachment) {
        this.hasAttachment = hasAttachment;
    }


    /**
     * Sets the full text content of the message.
     * @param body String object
     */
    public void setBody(String body) {
        this.body = body;
    }



}
