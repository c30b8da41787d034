/*
 * Holds the phone owner's profile card as plain fields with getters and setters, and does no
 * reading or checking of its own. The name, phones, e-mails and photo are nested objects created
 * once with the card and never replaced, so callers fill them in place through their own setters.
 * String fields start as "" so reads before any set return "" rather than null. The numeric ids
 * start at -1, while the two addresses, the id-pair list and the image bytes start as null.
 */
package app.form.question;

import java.util.ArrayList;

import app.menu.model.ContactIdPair;

/**
 * The phone owner's contact card (ContactsContract.Profile) as read to prefill a registration:
 * ids, name, phones, e-mails, addresses and photo.
 */
public class ProfileDetails {

    /** The structured name. */
    public static class Name {
        /**
         * Each name part starts as "" so a card with no name still gives non-null strings. A
         * setter given null stores null, and the getter then returns null.
         */
        private String displayName = "";
        private String givenName = "";
        private String middleName = "";
        private String familyName = "";
        private String prefix = "";
        private String suffix = "";

        public String getDisplayName() { return displayName; }
        public void setDisplayName(String v) { displayName = v; }
        public String getGivenName() { return givenName; }
        public void setGivenName(String v) { givenName = v; }
        public String getMiddleName() { return middleName; }
        public void setMiddleName(String v) { middleName = v; }
        public String getFamilyName() { return familyName; }
        public void setFamilyName(String v) { familyName = v; }
        public String getPrefix() { return prefix; }
        public void setPrefix(String v) { prefix = v; }
        public String getSuffix() { return suffix; }
        public void setSuffix(String v) { suffix = v; }
    }

    /** The phone numbers by kind. */
    public static class Phones {
        /**
         * Each phone kind is a separate field starting at "", so a card keeps at most one number
         * per kind and a later set replaces the earlier one.
         */
        private String homePhone = "";
        private String mobilePhone = "";
        private String workPhone = "";
        private String workMobilePhone = "";
        private String otherPhone = "";
        private String homeFax = "";
        private String workFax = "";
        private String otherFax = "";

        public String getHomePhone() { return homePhone; }
        public void setHomePhone(String v) { homePhone = v; }
        public String getMobilePhone() { return mobilePhone; }
        public void setMobilePhone(String v) { mobilePhone = v; }
        public String getWorkPhone() { return workPhone; }
        public void setWorkPhone(String v) { workPhone = v; }
        public String getWorkMobilePhone() { return workMobilePhone; }
        public void setWorkMobilePhone(String v) { workMobilePhone = v; }
        public String getOtherPhone() { return otherPhone; }
        public void setOtherPhone(String v) { otherPhone = v; }
        public String getHomeFax() { return homeFax; }
        public void setHomeFax(String v) { homeFax = v; }
        public String getWorkFax() { return workFax; }
        public void setWorkFax(String v) { workFax = v; }
        public String getOtherFax() { return otherFax; }
        public void setOtherFax(String v) { otherFax = v; }
    }

    /** The e-mail addresses by kind. */
    public static class Emails {
        /**
         * As with the phones, each kind holds one address, "" until set, and a second set for the
         * same kind overwrites the first.
         */
        private String homeEmail = "";
        private String workEmail = "";
        private String mobileEmail = "";
        private String otherEmail = "";

        public String getHomeEmail() { return homeEmail; }
        public void setHomeEmail(String v) { homeEmail = v; }
        public String getWorkEmail() { return workEmail; }
        public void setWorkEmail(String v) { workEmail = v; }
        public String getMobileEmail() { return mobileEmail; }
        public void setMobileEmail(String v) { mobileEmail = v; }
        public String getOtherEmail() { return otherEmail; }
        public void setOtherEmail(String v) { otherEmail = v; }
    }

    /** The photo of the card. */
    public static class ProfilePhoto {
        private String photoId = "";
        private String photoUri = "";
        private String photoThumbnailUri = "";
        /**
         * The phone-number flag is kept as a String, "" until set, not as a boolean, so callers
         * compare text.
         */
        private String hasPhoneNumber = "";
        /**
         * Null until set. The setter keeps the array it is given and the getter returns that same
         * array, so a change made through either reference shows in both.
         */
        private byte[] imageData;

        public String getPhotoId() { return photoId; }
        public void setPhotoId(String v) { photoId = v; }
        public String getPhotoUri() { return photoUri; }
        public void setPhotoUri(String v) { photoUri = v; }
        public String getPhotoThumbnailUri() { return photoThumbnailUri; }
        public void setPhotoThumbnailUri(String v) { photoThumbnailUri = v; }
        public String getHasPhoneNumber() { return hasPhoneNumber; }
        public void setHasPhoneNumber(String v) { hasPhoneNumber = v; }
        public byte[] getImageData() { return imageData; }
        public void setImageData(byte[] v) { imageData = v; }
    }

    /**
     * The three long ids start at -1 so a caller can tell a card whose ids were never set from one
     * that was filled.
     */
    private long id = -1;
    private long contactId = -1;
    private long rawContactId = -1;
    /**
     * These two ids are int, not long like the ones above, so their setters take an int and a
     * larger value has to be narrowed by the caller.
     */
    private int nameRawContactId = -1;
    private int photoFileId = -1;
    private String lookupKey = "";
    private String displayNamePrimary = "";
    private String displayNameAlt = "";
    private String displayNameSource = "";
    private String sortKey = "";
    private String sortKeyAlt = "";
    /**
     * Unlike the string fields, both addresses stay null until set, so callers have to check for
     * null before using them.
     */
    private AddressDetails homeAddress;
    private AddressDetails workAddress;
    /**
     * Null until set. The setter keeps the list it is given, so later additions through the
     * caller's reference show in the getter's result.
     */
    private ArrayList<ContactIdPair> contactIdPairs;
    /**
     * These four are final and have no setter, so they are never null and are filled by calls such
     * as getName().setGivenName(...).
     */
    private final Name name = new Name();
    private final Phones phones = new Phones();
    private final Emails emails = new Emails();
    private final ProfilePhoto profilePhoto = new ProfilePhoto();

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public long getContactId() { return contactId; }
    public void setContactId(long v) { contactId = v; }
    public long getRawContactId() { return rawContactId; }
    public void setRawContactId(long v) { rawContactId = v; }
    public int getNameRawContactId() { return nameRawContactId; }
    public void setNameRawContactId(int v) { nameRawContactId = v; }
    public int getPhotoFileId() { return photoFileId; }
    public void setPhotoFileId(int v) { photoFileId = v; }
    public String getLookupKey() { return lookupKey; }
    public void setLookupKey(String v) { lookupKey = v; }
    public String getDisplayNamePrimary() { return displayNamePrimary; }
    public void setDisplayNamePrimary(String v) { displayNamePrimary = v; }
    public String getDisplayNameAlt() { return displayNameAlt; }
    public void setDisplayNameAlt(String v) { displayNameAlt = v; }
    public String getDisplayNameSource() { return displayNameSource; }
    public void setDisplayNameSource(String v) { displayNameSource = v; }
    public String getSortKey() { return sortKey; }
    public void setSortKey(String v) { sortKey = v; }
    public String getSortKeyAlt() { return sortKeyAlt; }
    public void setSortKeyAlt(String v) { sortKeyAlt = v; }
    public AddressDetails getHomeAddress() { return homeAddress; }
    public void setHomeAddress(AddressDetails a) { homeAddress = a; }
    public AddressDetails getWorkAddress() { return workAddress; }
    public void setWorkAddress(AddressDetails a) { workAddress = a; }
    public ArrayList<ContactIdPair> getContactIdPairs() { return contactIdPairs; }
    public void setContactIdPairs(ArrayList<ContactIdPair> l) { contactIdPairs = l; }
    /**
     * Returns the held object itself, not a copy, which is how changes made through its setters
     * end up on this card.
     */
    public Name getName() { return name; }
    public Phones getPhones() { return phones; }
    public Emails getEmails() { return emails; }
    public ProfilePhoto getProfilePhoto() { return profilePhoto; }
}
