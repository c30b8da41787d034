package app.message;

import android.net.Uri;
import android.util.Base64;

import app.core.util.JsonEscaper;
import app.core.util.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Data object to represent an individual attached file that is encoded for inclusion
 * in JSON text form of a Message.
 *
 */
public class Attachment implements Serializable {

    private String guid = null;
    protected String fileName = null;
    private String fileExtension = null;
    private int fileSize = 0;
    private String content = null;
    private String fileUrl = null;
    private boolean stored = false;
    private boolean accessible = false;
    /**
     * Defaults to the creation time in milliseconds. copyAs carries over the source's value
     * instead of the copy's own.
     */
    private long timestamp = System.currentTimeMillis();
    /**
     * Starts as an empty string, not null. setDisplayName can still set it to null.
     */
    private String displayName = "";
    private String localPath = null;
    protected transient Uri uri = null;



    /**
     * Constructor
     */
    public Attachment() {
        super();
    }


    /**
     * Converts the list of Attachment objects into a Json array of json objects.
     * @param objList   ArrayList object
     * @return          String object
     */
    public static String toJsonArray(ArrayList<Attachment> objList) {
        // Both a null list and an empty list give "[]".
        if (objList == null || objList.size() == 0) {
            return "[]";
        } else {

            StringBuilder jsonArray = new StringBuilder();
            for (int h=0; h<objList.size(); h++) {
                if (h > 0) {
                    jsonArray.append(",");
                }
                // Elements must be non-null. Each one contributes its own toJson text, separated
                // by commas.
                jsonArray.append(objList.get(h).toJson());
            }

            return "[" + jsonArray.toString() + "]";
        }
    }


    /**
     * Static utility method to convert the JSON array held under the given name to its POJO representation.
     *
     * @param jAttachment       JSON object containing the array
     * @param attachmentName    name of the array within the JSON object
     * @return					list of Attachment objects
     */
    public static ArrayList<Attachment> fromJsonArray(JSONObject jAttachment, String attachmentName) {

        ArrayList<Attachment> attachments = new ArrayList<Attachment>();

        try {
            // Any problem gives an empty list, never null. This covers a null object, a missing
            // name and a value that is not an array, because the resulting exceptions are caught
            // below.
            if (jAttachment.names() != null && jAttachment.has(attachmentName) && jAttachment.get(attachmentName) != null && jAttachment.get(attachmentName) instanceof JSONArray) {

                JSONArray jArray = (JSONArray)jAttachment.get(attachmentName);
                if (jArray.length() > 0) {

                    Attachment attachment = null;
                    JSONObject jObj = null;

                    for (int j=0; j<jArray.length(); j++) {
                        // Entries that are not JSON objects are skipped, so the list can be
                        // shorter than the array.
                        if (jArray.get(j) != null && jArray.get(j) instanceof JSONObject) {
                            attachment = new Attachment();
                            jObj = (JSONObject)jArray.get(j);
                            attachment.setGuid(JsonUtils.getString(jObj, "FileGuid"));
                            attachment.setFileName(JsonUtils.getString(jObj, "FileName"));
                            attachment.setExtension(JsonUtils.getString(jObj, "FileExtension"));
                            // FileSize is read only when JsonUtils.hasValueOfType reports an
                            // Integer. Otherwise it is 0.
                            attachment.setFileSize(JsonUtils.hasValueOfType(jObj, "FileSize", Integer.class) ? jObj.getInt("FileSize") : 0);
                            // Only these five fields are read. displayName stays "", and
                            // accessible and stored stay false. toJson writes the display name
                            // under FileName when one is set, so a round trip can replace the file
                            // name with it.
                            attachment.setContent(JsonUtils.getString(jObj, "FileContent"));

                            attachments.add(attachment);
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return attachments;
    }



    /**
     * Figures out a display name for the attached file.
     * Note: This is used only in the JSON string form.
     *
     * @return 	String object
     */
    private String resolveName() {
        String strName = "";

        // A display name that is blank or only whitespace falls back to fileName. If fileName is
        // also null, the result is "".
        if (getDisplayName() != null && !"".equals(getDisplayName().trim())) {
            strName = getDisplayName();
        }
        else {
            if (getFileName() != null) {
                strName = getFileName();
            }
        }

        return strName;
    }


    /**
     * Sets URI back to content provider.
     *
     * @param uri   Uri object
     */
    public void setUri(Uri uri) {
        this.uri = uri;
    }


    /**
     * Converts to Json String form.
     *
     * @return 	String object
     */
    public String toJson() {
        StringBuilder sb = new StringBuilder();

        // Only FileName is escaped. Guid, extension and content are inserted as they are, so they
        // must not contain quotes or backslashes if the output is to stay valid JSON.
        sb.append( "{\"FileGuid\":\"");
        sb.append( getGuid() != null ? getGuid() : "" );
        sb.append( "\",\"FileName\":\"");
        sb.append( JsonEscaper.escape( resolveName() ) );
        sb.append( "\",\"FileExtension\":\"");
        sb.append( getExtension() != null ? getExtension() : "" );
        sb.append( "\",\"FileSize\":");
        // Written as a bare number with no quotes. An unset size gives 0.
        sb.append( getFileSize() );
        sb.append( ",\"FileContent\":\"");
        sb.append( getContent() != null ? getContent() : "" );
        sb.append( "\"}" );

        return sb.toString();
    }


    /**
     * Decode the base64 encoded content and obtains byte array representation.
     *
     * @return 	byte array
     */
    public byte[] decodeContent() {
        byte[] base64Bytes = null;

        try {
            // Decodes only when name, extension and content are all non-blank. An incomplete
            // record or undecodable content gives an empty array, never null.
            base64Bytes = (isComplete() ? Base64.decode(getContent(), android.util.Base64.DEFAULT) : new byte[0]);
        }
        catch (Exception e) {
            e.printStackTrace();
            base64Bytes = new byte[0];
        }

        return base64Bytes;
    }


    /**
     * Makes a copy of the attached file record, using the given name as display name
     * when it is not empty.
     *
     * @param strFileName   String object
     * @return			    Attachment object
     */
    public Attachment copyAs(final String strFileName) {
        Attachment att = new Attachment();

        att.setAccessible(this.accessible);
        att.setContent(this.content);
        // A null or blank name keeps this object's display name.
        att.setDisplayName(strFileName == null || "".equals(strFileName.trim()) ? this.displayName : strFileName);
        att.setFileUrl(this.fileUrl);
        // The extension comes from fileName and includes the dot. For example, "report.v2.pdf"
        // gives ".pdf" and "archive." gives ".". This object's own fileExtension is not used.
        if (this.fileName != null && !"".equals(this.fileName.trim()) && this.fileName.contains(".")) {
            att.setExtension(this.fileName.substring( this.fileName.lastIndexOf(".") ));
        } else {
            att.setExtension("");
        }
        att.setGuid("00000000-0000-0000-0000-000000000000");
        att.setFileName(this.fileName);
        att.setFileSize(this.fileSize);
        att.setPath(this.localPath);
        // The copy is always marked stored, whatever the source's flag is.
        att.setStored(true);
        att.setTimestamp(this.timestamp);
        att.setUri(this.uri);

        return att;
    }



    /**
     * Gets flag to indicate whether file is accessible to recipients.
     * @return	boolean value
     */
    public boolean isAccessible() {
        return accessible;
    }



    /**
     * Gets content (Note: base64 encoded)
     * @return	String object
     */
    public String getContent() {
        return this.content;
    }



    /**
     * Gets name that was specified by the sender, if available.
     * @return 	String object
     */
    public String getDisplayName() {
        return displayName;
    }


    /**
     * Gets the file extension.
     * @return	String object
     */
    public String getExtension() {
        return this.fileExtension;
    }


    /**
     * Gets unique identifier tied to the file.
     * @return 	String object
     */
    public String getGuid() {
        return guid;
    }


    /**
     * Gets file name provided by the source of the original file.
     *
     * @return 	String object
     */
    public String getFileName() {
        return fileName;
    }


    /**
     * Gets the file size in bytes.
     *
     * @return 	int value
     */
    public int getFileSize() {
        return fileSize;
    }


    /**
     * Gets the content path.
     * @return	String object
     */
    public String getPath() {
        return localPath;
    }



    /**
     * Gets timestamp in millisecond units.
     *
     * @return 	long value
     */
    public long getTimestamp() {
        return timestamp;
    }


    /**
     * Checks that file name, extension and content are all present.
     * @return	boolean value indicating true if all required elements are present in non-empty values.
     */
    public boolean isComplete() {
        // Whitespace-only values count as missing. For example, a name of "  " makes the record
        // incomplete.
        if (this.fileName == null || "".equals(this.fileName.trim()) ) return false;
        if (this.fileExtension == null || "".equals(this.fileExtension.trim()) ) return false;
        if (this.content == null || "".equals(this.content.trim()) ) return false;

        return true;
    }


    /**
     * Sets the flag indicating whether file is accessible to recipients.
     * @param   accessible  boolean value
     */
    public void setAccessible(boolean accessible) {
        this.accessible = accessible;
    }


    /**
     * Sets the content (Note: base64 encoded)
     * @param   content     String object
     */
    public void setContent(String content) {
        this.content = content;
    }


    /**
     * Sets the name that was to be specified by the sender, if available.
     * @param   displayName String object
     */
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }


    /**
     * Sets the file extension.
     *
     * @param   ext         String object
     */
    public void setExtension(final String ext) {
        this.fileExtension = ext;
    }


    /**
     * Sets the unique identifier tied to the file.
     * @param   guid        String object
     */
    public void setGuid(String guid) {
        this.guid = guid;
    }


    /**
     * Sets the file name pulled from original file for client reference and display only.
     * @param   fileName    String object
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }


    /**
     * Sets the number of byte size of the file.
     *
     * @param   fileSize    int value
     */
    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }


    /**
     * Sets the attachment file URL link.
     *
     * @param fileUrl   String object
     */
    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }


    /**
     * Sets the path to stored content.
     *
     * @param path  String object
     */
    public void setPath(String path) {
        this.localPath = path;
    }


    /**
     * Sets the flag stating whether file was obtained and stored on device.
     *
     * @param stored    boolean value
     */
    public void setStored(boolean stored) {
        this.stored = stored;
    }


    /**
     * Sets the timestamp in millisecond units.
     *
     * @param timestamp long value
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }


    /**
     * Retrieves full details about this object in one string value.
     *
     * @return	String object
     */
    @Override
    public String toString() {
        return this.getClass().getName() + "["
                + "bAccessLevel=" + this.accessible
                + ", strDisplayName=" + this.displayName
                + ", strFileExtension=" + this.fileExtension
                + ", strFileGuid=" + this.guid
                + ", strFileName=" + this.fileName
                + ", fileSize=" + this.fileSize
                + ", timeMillis=" + this.timestamp
                + ", strFileContent=" + this.content
                + "]";
    }


}
