/*
 * Flattens a vision-library contact into a loggable object. Text fields default to empty strings,
 * the name is wrapped in PersonName, and the address, URL, phone and email arrays default to empty
 * arrays.
 */
package app.barcode.scan.model;

import com.google.android.gms.vision.barcode.Barcode;

import java.util.Arrays;

public class ContactInfo {
    //***************************** variables
    private String organization;
    private PersonName contactName;
    private String title;
    private Barcode.Address[] addresses;
    private String[] urls;
    private Barcode.Phone[] phones;
    private Barcode.Email[] emails;

    //***************************** setup and instantiation
    public ContactInfo(Barcode.ContactInfo contact) {
        this.organization = contact != null && contact.organization != null ? contact.organization : "";
        this.contactName = new PersonName(contact != null ? contact.name : null);
        this.title = contact != null && contact.title != null ? contact.title : "";
        this.addresses = contact != null && contact.addresses != null ? contact.addresses : new Barcode.Address[]{};
        this.urls = contact != null && contact.urls != null ? contact.urls : new String[]{};
        this.phones = contact != null && contact.phones != null ? contact.phones : new Barcode.Phone[]{};
        this.emails = contact != null && contact.emails != null ? contact.emails : new Barcode.Email[]{};
    }

    //***************************** overrides
    @Override
    public String toString() {
        // Arrays.toString prints each element through its own toString, so an empty array logs as
        // [] rather than being left out.
        return ContactInfo.class.getName() + "[strOrganization=" + organization + ",contactName=" + (contactName != null ? contactName.toString() : "") + ",strTitle=" + title + ",addresses=" + (addresses != null ? Arrays.toString(addresses) : "") + ",urls=" + (urls != null ? Arrays.toString(urls) : "") + ",phones=" + (phones != null ? Arrays.toString(phones) : "") + ",emails=" + (emails != null ? Arrays.toString(emails) : "") + "]";
    }
}
