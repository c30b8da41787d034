package app.message;

import app.core.util.JsonUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Data object to represent an individual message received from or sent to User contacts.
 *
 */
public class Message extends MessageBase implements Serializable  {

    private int messageId = 0;
    private String fromName = null;
    private String subject = null;
    private boolean readFlag = false;
    private String messageDate = null;
    private boolean canReply = false;
    /**
     * Only copy() sets this flag. It is not written by toJson or toString, and copy() does not
     * read it.
     */
    private boolean copied = false;




    /**
     * Constructor
     */
    public Message() {
        super();
        this.body = null;
    }


    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(this.body);
        out.writeBoolean(this.hasAttachment);
        out.writeObject(this.attachments);
    }


    @SuppressWarnings("unchecked")
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        this.body = (String) in.readObject();
        this.hasAttachment = in.readBoolean();
        this.attachments = (ArrayList<Attachment>) in.readObject();
    }


    /**
     * Utility method to convert the POJO data to its JSON text representation.
     * @param obj               obj object
     * @return				    String containing the JSON formated form of the obj.
     */
    public static String toJson(Message obj) {
        // A null message gives an empty string, not "{}". A failure while building the JSON also
        // gives an empty string, because strJson starts out empty.
        if (obj == null) {
            return "";
        }
        else {

            String strJson = "";

            try {
                JSONObject jObj = new JSONObject();
                // Only these seven keys are written. Attachments and HasAttachment are not among
                // them, so passing this text back through fromJson gives hasAttachment false and
                // an empty attachment list.
                jObj.put("MessageID", obj.getMessageId());
                jObj.put("FromName", obj.getFromName());
                jObj.put("Subject", obj.getSubject());
                jObj.put("ReadFlag", obj.isReadFlag());
                jObj.put("MessageDate", obj.getMessageDate());
                jObj.put("MessageBody", obj.getBody());
                jObj.put("CanReply", obj.isCanReply());

                strJson = jObj.toString();
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            return strJson;
        }
    }


    /**
     * Static utility method to convert the JSON text to its POJO representation.
     *
     * @param json              JSON string form of the POJO
     * @return					Message object
     */
    public static Message fromJson(final String json) {
        // Always returns a non-null Message. With null or empty input, every field keeps its
        // default: id 0, null strings, false flags and a null attachment list. If parsing fails
        // partway, the fields set before the failure are kept.
        Message obj = new Message();

        if (json != null && !"".equals(json)) {
            try {
                JSONObject jObj = new JSONObject(json);
                obj.setFromName(JsonUtils.getString(jObj, "FromName"));
                obj.setSubject(JsonUtils.getString(jObj, "Subject"));
                obj.setReadFlag(JsonUtils.getBoolean(jObj, "ReadFlag"));
                obj.setCanReply(JsonUtils.getBoolean(jObj, "CanReply"));
                obj.setMessageDate(JsonUtils.getString(jObj, "MessageDate"));
                obj.setBody(JsonUtils.getString(jObj, "MessageBody"));
                // MessageID is read only when JsonUtils.hasValueOfType reports an Integer. In
                // every other case the id stays 0.
                obj.setMessageId((JsonUtils.hasValueOfType(jObj, "MessageID", Integer.class) ? jObj.getInt("MessageID") : 0));

                obj.setHasAttachment(JsonUtils.getBoolean(jObj, "HasAttachment"));
                // fromJsonArray never returns null. Once parsing reaches this line, attachments is
                // a list, though it may be empty.
                obj.setAttachments(Attachment.fromJsonArray(jObj, "Attachment"));

            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        return obj;
    }



    /**
     * Utility method to copy an object; the attachment list is shared with the original.
     * @return	Message object of same type, flagged as copied
     */
    public Message copy() {
        // The attachments list is shared by reference, not copied. Adding to or removing from it
        // through either message changes both. The original's copied flag is left unchanged.
        Message obj = new Message();

        obj.setMessageId(this.messageId);
        obj.setFromName(this.fromName);
        obj.setReadFlag(this.readFlag);
        obj.setBody(this.body);
        obj.setMessageDate(this.messageDate);
        obj.setSubject(this.subject);
        obj.setCanReply(this.canReply);
        obj.setHasAttachment(this.hasAttachment);
        obj.setAttachments(this.attachments);

        obj.setCopied(true);

        return obj;
    }


    /**
     * Gets flag indicating whether the message recipients can send a reply message back to their originator.
     * @return 	boolean value
     */
    public boolean isCanReply() {
        return canReply;
    }


    /**
     * Gets name for message author.
     * @return 	String object
     */
    public String getFromName() {
        return fromName;
    }



    /**
     * Gets date message was created and delivered.
     * @return 	string object
     */
    public String getMessageDate() {
        return messageDate;
    }



    /**
     * Gets unique identifier for the message.
     * @return int object
     */
    public int getMessageId() {
        return messageId;
    }



    /**
     * Gets flag indicating whether this message has been read.
     * @return 	boolean value
     */
    public boolean isReadFlag() {
        return readFlag;
    }


    /**
     * Gets sentence title for the message specific to the job post.
     * @return 	String object
     */
    public String getSubject() {
        return subject;
    }


    /**
     * Sets whether the message recipients can send a reply message back to their originator.
     * @param canReply boolean value
     */
    public void setCanReply(boolean canReply) {
        this.canReply = canReply;
    }


    /**
     * Sets the name of the message author.
     * @param fromName String object
     */
    public void setFromName(String fromName) {
        this.fromName = fromName;
    }



    /**
     * Sets date the message was created and delivered.
     * @param messageDate   String object
     */
    public void setMessageDate(String messageDate) {
        this.messageDate = messageDate;
    }


    /**
     * Sets unique identifier for the message.
     * @param messageId int object
     */
    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }


    /**
     * Sets whether this message has been read.
     * @param readFlag   boolean value
     */
    public void setReadFlag(boolean readFlag) {
        this.readFlag = readFlag;
    }


    /**
     * Display contents of object.
     *
     * @return	class name, field names and current values in one String.
     */
    public String toString() {
        // A null attachment list prints an empty size rather than 0. The body is printed in full.
        return Message.class.getName() + "["
                + "messageID=" + this.messageId
                + ",bHasAttachment=" + this.hasAttachment
                + ",fileAttachments=" + (this.attachments != null ? this.attachments.size() : "")
                + ",strFromName=" + this.fromName
                + ",strSubject=" + this.subject
                + ",bReadFlag=" + this.readFlag
                + ",strMessageDate=" + this.messageDate
                + ",strMessageBody=" + this.body
                + ",bCanReply=" + this.canReply
                + "]";
    }



    /**
     * Sets flag indicating whether this object was made as a copy.
     * @param copied boolean value
     */
    public void setCopied(boolean copied) {
        this.copied = copied;
    }


    /**
     * Sets sentence title for the message specific to the job post.
     * @param subject String object
     */
    public void setSubject(String subject) {
        this.subject = subject;
    }


}
