/*
 * Copies a vision-library email payload into address, body and subject strings plus the library's
 * integer type code, for logging.
 */
package app.barcode.scan.model;

import com.google.android.gms.vision.barcode.Barcode;

public class EmailInfo {
    //***************************** variables
    private String address;
    private String body;
    private String subject;
    private int type;

    //***************************** setup and instantiation

    public EmailInfo(Barcode.Email email) {
        this.address = (email != null && email.address != null ? email.address : "");
        this.body = (email != null && email.body != null ? email.body : "");
        this.subject = (email != null && email.subject != null ? email.subject : "");
        // With no email object the type falls back to 0, while the text fields fall back to empty
        // strings.
        this.type = (email != null ? email.type : 0);
    }

    //***************************** overrides
    @Override
    public String toString() {
        return EmailInfo.class.getName() + "[address=" + address + ",body=" + body + ",subject=" + subject + ",type=" + type + "]";
    }
}
