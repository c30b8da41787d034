/*
 * Process-wide store, reached through a lazily created singleton, for attachments chosen for a
 * message plus one pending Uri. addRecord appends attachments with non-blank content and treats an
 * equal timestamp as a duplicate. getFirstName reports the display name of the first usable
 * record. The list is created on the first addRecord and may be replaced, or set to null, through
 * setRecords.
 */
package app.attachment;

import android.net.Uri;

import app.core.util.DebugLog;
import app.message.Attachment;

import java.util.ArrayList;

public class AttachmentRegistry {
    private static AttachmentRegistry instance;
    private ArrayList<Attachment> records = null;
    private Uri pendingUri = null;

    private AttachmentRegistry() {
    }

    /**
     * The instance is created on the first call and then kept in the static field for the life of
     * the process.
     */
    public static AttachmentRegistry getInstance() {
        if (instance == null) {
            instance = new AttachmentRegistry();
        }
        return instance;
    }

    /**
     * Attachments that are null or have blank content are ignored. Otherwise the list is scanned
     * for a non-null record with the same timestamp; if one exists, the new attachment is dropped.
     * Example: with stored timestamps 5 and 9, adding 9 does nothing and adding 7 appends.
     */
    public void addRecord(Attachment attachment) {
        boolean bIsSaved;
        DebugLog.getInstance().logDebug("MCA", "attachRecord --- attachment:" + (attachment != null ? attachment.toString() : ""));
        if (this.records == null) {
            this.records = new ArrayList<>();
        }
        if (attachment != null && attachment.getContent() != null && !"".equals(attachment.getContent().trim())) {
            if (this.records.size() != 0) {
                int i = 0;
                while (true) {
                    if (i < this.records.size()) {
                        if (this.records.get(i) == null || attachment.getTimestamp() != this.records.get(i).getTimestamp()) {
                            i++;
                        } else {
                            bIsSaved = false;
                            break;
                        }
                    } else {
                        bIsSaved = true;
                        break;
                    }
                }
                if (!bIsSaved) {
                    return;
                }
            }
            this.records.add(attachment);
        }
    }

    /**
     * Returns the stored list itself, or null before the first addRecord, so changes made through
     * it affect the registry.
     */
    public ArrayList<Attachment> getRecords() {
        return this.records;
    }

    public String getFirstName() {
        if (this.records == null || this.records.size() == 0) {
            return "";
        }
        for (int i = 0; i < this.records.size(); i++) {
            // A record qualifies only if it is non-null, has a non-zero size, and has a non-blank
            // file name and display name.
            if (!(this.records.get(i) == null || this.records.get(i).getFileSize() == 0 || this.records.get(i).getFileName() == null || "".equals(this.records.get(i).getFileName().trim()) || this.records.get(i).getDisplayName() == null || "".equals(this.records.get(i).getDisplayName().trim()))) {
                return this.records.get(i).getDisplayName();
            }
        }
        return "";
    }

    public Uri getPendingUri() {
        return this.pendingUri;
    }

    public void setRecords(ArrayList<Attachment> arrRecords) {
        this.records = arrRecords;
    }

    public void setPendingUri(Uri uri) {
        this.pendingUri = uri;
    }
}
