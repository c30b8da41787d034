/*
 * Reads the device owner's profile from the Android contacts provider into a ProfileDetails, then
 * copies it into the shared profile held by DataManager. ProfileLoader.getDetails runs a fixed
 * chain of loaders. The base row comes first and supplies the id, display name and photo URI, and
 * each later step keys its query on those values or on the raw contact id that the name step
 * stores. Every loader goes through QueryHelper, which turns a query mode and a selection type
 * into a projection and a selection on the profile's data directory. Each loader catches its own
 * exceptions, so one failed query leaves its fields unset while the others still run. fillProfile
 * then writes name, gender, addresses, phones, emails and photo into the DataManager profile,
 * creating it if absent, and picks one value per form field by a fixed priority among the
 * collected types.
 */
package app.profile.sync;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;

import app.attachment.AttachmentHelper;
import app.config.FileStore;
import app.menu.model.ContactIdPair;
import app.form.question.AddressDetails;
import app.form.question.ProfileDetails;
import app.core.util.DebugLog;
import app.core.util.ErrorReporter;
import app.core.util.NumberUtils;
import app.ui.validation.ValidationMessages;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.util.ArrayList;

/**
 * Holds only static members: fillProfile and the nested ProfileLoader and QueryHelper. Nothing
 * here keeps state between calls; every result goes into the ProfileDetails passed along or into
 * DataManager.
 */
public final class ProfileFiller {

    /**
     * Log tag shared by the outer class and both nested classes, so every debug line from this
     * flow can be filtered under one tag.
     */
    private static final String TAG = "Profile";

    /**
     * Copies a loaded ProfileDetails into DataManager's profile, and a null argument does nothing.
     * Each section is written only when both the source part and the target section exist. Within
     * a section, fields with no source value are either set to "" (names, addresses) or left
     * untouched (phones, emails, fax, gender), so values from an earlier fill can survive in the
     * latter group.
     */
    public static void fillProfile(ProfileDetails profileDetails) {
        if (profileDetails != null) {
            if (DataManager.getInstance().getProfile() == null) {
                DataManager.getInstance().createProfile();
            }
            // The profile is created lazily above; this second check covers a createProfile call
            // that still leaves no profile, in which case nothing is written.
            if (DataManager.getInstance().getProfile()!=null) {
                if (profileDetails.getName()!=null&&DataManager.getInstance().getProfile().getNameSection()!=null) {
                    // Missing name parts are written as "" rather than null; parts that are
                    // present but blank are written unchanged.
                    DataManager.getInstance().getProfile().getNameSection().setMiddleName(profileDetails.getName().getMiddleName()!=null?profileDetails.getName().getMiddleName():"");
                    DataManager.getInstance().getProfile().getNameSection().setLastName(profileDetails.getName().getFamilyName()!=null?profileDetails.getName().getFamilyName():"");
                    DataManager.getInstance().getProfile().getNameSection().setFirstName(profileDetails.getName().getGivenName()!=null?profileDetails.getName().getGivenName():"");
                    // gender is derived from the prefix, then the suffix, then the display name
                    if (profileDetails.getName().getPrefix()!=null&&!"".equals(profileDetails.getName().getPrefix().trim())) {
                        // Matching is case-insensitive and ignores surrounding spaces, so " Mrs "
                        // and "MS" both set option 1 to "0" and "mr" sets "1". A prefix that is
                        // present but is none of these, for example "Dr", sets nothing. Because
                        // the chain branches on presence and not on a match, the suffix and
                        // display name are then not consulted either.
                        if ("ms".equals(profileDetails.getName().getPrefix().toLowerCase().trim())||"mrs".equals(profileDetails.getName().getPrefix().toLowerCase().trim())) {
                            DataManager.getInstance().getProfile().getGenderSection().setOption(1,"0");
                        } else if ("mr".equals(profileDetails.getName().getPrefix().toLowerCase().trim())) {
                            DataManager.getInstance().getProfile().getGenderSection().setOption(1,"1");
                        }
                    } else if (profileDetails.getName().getSuffix()!=null&&!"".equals(profileDetails.getName().getSuffix().trim())) {
                        // Reached only when the prefix is null or blank. Only jr and sr count;
                        // another suffix such as "III" leaves the gender option untouched and
                        // skips the display-name test.
                        if ("jr".equals(profileDetails.getName().getSuffix().toLowerCase().trim())||"sr".equals(profileDetails.getName().getSuffix().toLowerCase().trim())) {
                            DataManager.getInstance().getProfile().getGenderSection().setOption(1,"1");
                        }
                    } else if (profileDetails.getName().getDisplayName()!=null&&!"".equals(profileDetails.getName().getDisplayName().trim())){
                        // The display name is scanned for the abbreviations with their dots, so
                        // "Mr. John Smith" gives "1" while "Mr John Smith" matches nothing. The
                        // "1" tests run first, so a name holding both kinds, say "Mrs. Ann Smith
                        // Jr.", gets "1" because it contains "jr.". "mrs." does not contain "mr.",
                        // so it falls through to the "0" test.
                        if (profileDetails.getName().getDisplayName().toLowerCase().trim().contains("jr.")||profileDetails.getName().getDisplayName().toLowerCase().trim().contains("sr.")||profileDetails.getName().getDisplayName().toLowerCase().trim().contains("mr.")) {
                            DataManager.getInstance().getProfile().getGenderSection().setOption(1,"1");
                        } else {
                            if (profileDetails.getName().getDisplayName().toLowerCase().trim().contains("ms.")||profileDetails.getName().getDisplayName().toLowerCase().trim().contains("mrs.")) {
                                DataManager.getInstance().getProfile().getGenderSection().setOption(1,"0");
                            }
                        }
                    }
                }
                // The residential section is written whenever a home address was loaded. A contact
                // with only work or custom-typed addresses leaves both address sections as they
                // were, because the loader stores those rows elsewhere or drops them.
                if (profileDetails.getHomeAddress()!=null&&DataManager.getInstance().getProfile().getResidentialAddressSection()!=null) {
                    // A street counts as found only when it has non-blank text. That single flag
                    // drives both status fields below: "No" with code "0" when found, "" with ""
                    // otherwise. Other address parts do not affect it, so a home address with only
                    // a city still writes empty status values.
                    boolean boolFound = profileDetails.getHomeAddress().getStreet() != null && !"".equals(profileDetails.getHomeAddress().getStreet().trim());
                    DataManager.getInstance().getProfile().getResidentialAddressSection().setAddressStatus(boolFound?"No":"");
                    DataManager.getInstance().getProfile().getResidentialAddressSection().setAddressStatusCode(!boolFound?"":"0");
                    DataManager.getInstance().getProfile().getResidentialAddressSection().setStreet(profileDetails.getHomeAddress().getStreet() != null ? profileDetails.getHomeAddress().getStreet() : "");
                    DataManager.getInstance().getProfile().getResidentialAddressSection().setPoBox(profileDetails.getHomeAddress().getPoBox() != null ? profileDetails.getHomeAddress().getPoBox() : "");
                    DataManager.getInstance().getProfile().getResidentialAddressSection().setPostcode(profileDetails.getHomeAddress().getPostcode() != null ? profileDetails.getHomeAddress().getPostcode() : "");
                    DataManager.getInstance().getProfile().getResidentialAddressSection().setCity(profileDetails.getHomeAddress().getCity() != null ? profileDetails.getHomeAddress().getCity() : "");
                    DataManager.getInstance().getProfile().getResidentialAddressSection().setRegion(profileDetails.getHomeAddress().getRegion() != null ? profileDetails.getHomeAddress().getRegion() : "");
                    // The region text is written both as the region and as the region name.
                    DataManager.getInstance().getProfile().getResidentialAddressSection().setRegionName(profileDetails.getHomeAddress().getRegion() != null ? profileDetails.getHomeAddress().getRegion() : "");
                    DataManager.getInstance().getProfile().getResidentialAddressSection().setAddressLine2("");
                    // Only a null or exactly empty country takes the else branch; a country made
                    // only of spaces still goes through the conversion.
                    if (profileDetails.getHomeAddress().getCountry()!=null &&!"".equals(profileDetails.getHomeAddress().getCountry())) {
                        // The country, usually a full name in contacts, becomes its code in the
                        // form's country list: "United States" and "USA" become "US". Other text is
                        // kept, upper-cased, so "DE" stays "DE". An empty country gives "".
                        DataManager.getInstance().getProfile().getResidentialAddressSection().setCountryCode(profileDetails.getHomeAddress().getCountry()!=null?ValidationMessages.toCountryCode(profileDetails.getHomeAddress().getCountry()):"");
                    } else {
                        DataManager.getInstance().getProfile().getResidentialAddressSection().setCountryCode("");
                    }
                }
                // The mailing section is filled from the same home address, not from the work
                // address the loader also collects. Unlike the residential section, it gets the
                // country as raw text rather than a converted code, its PO box is always cleared,
                // and it has no status fields or region name.
                if (profileDetails.getHomeAddress()!=null&&DataManager.getInstance().getProfile().getMailingAddressSection()!=null) {
                    DataManager.getInstance().getProfile().getMailingAddressSection().setStreet(profileDetails.getHomeAddress().getStreet()!=null?profileDetails.getHomeAddress().getStreet():"");
                    DataManager.getInstance().getProfile().getMailingAddressSection().setAddressLine2("");
                    DataManager.getInstance().getProfile().getMailingAddressSection().setPostcode(profileDetails.getHomeAddress().getPostcode() != null ? profileDetails.getHomeAddress().getPostcode() : "");
                    DataManager.getInstance().getProfile().getMailingAddressSection().setCity(profileDetails.getHomeAddress().getCity() != null ? profileDetails.getHomeAddress().getCity() : "");
                    DataManager.getInstance().getProfile().getMailingAddressSection().setRegion(profileDetails.getHomeAddress().getRegion() != null ? profileDetails.getHomeAddress().getRegion() : "");
                    DataManager.getInstance().getProfile().getMailingAddressSection().setPoBox("");
                    DataManager.getInstance().getProfile().getMailingAddressSection().setCountry(profileDetails.getHomeAddress().getCountry()!=null?profileDetails.getHomeAddress().getCountry():"");
                }
                // Runs only when both the phone holder and the target section exist. The eight
                // flags below are computed once and decide which stored numbers are written.
                if (profileDetails.getPhones()!=null&&DataManager.getInstance().getProfile().getPhoneSection()!=null) {
                    // Each flag is true only for non-blank text; a number made only of spaces
                    // counts as missing and is neither formatted nor stored.
                    boolean boolWorkNumberFound = profileDetails.getPhones().getWorkPhone() != null && !"".equals(profileDetails.getPhones().getWorkPhone().trim());
                    boolean boolWorkMobileNumberFound = profileDetails.getPhones().getWorkMobilePhone() != null && !"".equals(profileDetails.getPhones().getWorkMobilePhone().trim());
                    boolean boolWorkFaxNumberFound = profileDetails.getPhones().getWorkFax() != null && !"".equals(profileDetails.getPhones().getWorkFax().trim());
                    boolean boolOtherNumberFound = profileDetails.getPhones().getOtherPhone() != null && !"".equals(profileDetails.getPhones().getOtherPhone().trim());
                    boolean boolOtherFaxNumberFound = profileDetails.getPhones().getOtherFax() != null && !"".equals(profileDetails.getPhones().getOtherFax().trim());
                    boolean boolHomeNumberFound = profileDetails.getPhones().getHomePhone() != null && !"".equals(profileDetails.getPhones().getHomePhone().trim());
                    boolean boolHomeFaxNumberFound = profileDetails.getPhones().getHomeFax()!=null && !"".equals(profileDetails.getPhones().getHomeFax().trim());
                    boolean boolMobileNumberFound = profileDetails.getPhones().getMobilePhone()!=null && !"".equals(profileDetails.getPhones().getMobilePhone().trim());
                    // The main number is picked in the order home, mobile, work mobile, work,
                    // other, and the alternate takes the first remaining one in that same order;
                    // faxes never fill either. Example: home blank, mobile "555 0100", work "555
                    // 0199" gives main = mobile, mobile field = mobile, alternate = work.
                    if (boolHomeNumberFound) {
                        DataManager.getInstance().getProfile().getPhoneSection().setPhoneNumber(NumberUtils.formatNumber(profileDetails.getPhones().getHomePhone()));
                        // When a home number exists, the chosen mobile (personal before work)
                        // fills both the alternate and the mobile fields.
                        if (boolMobileNumberFound) {
                            DataManager.getInstance().getProfile().getPhoneSection().setAlternatePhoneNumber(NumberUtils.formatNumber(profileDetails.getPhones().getMobilePhone()));
                            DataManager.getInstance().getProfile().getPhoneSection().setMobileNumber(NumberUtils.formatNumber(profileDetails.getPhones().getMobilePhone()));
                        } else if (boolWorkMobileNumberFound) {
                            DataManager.getInstance().getProfile().getPhoneSection().setAlternatePhoneNumber(NumberUtils.formatNumber(profileDetails.getPhones().getWorkMobilePhone()));
                            DataManager.getInstance().getProfile().getPhoneSection().setMobileNumber(NumberUtils.formatNumber(profileDetails.getPhones().getWorkMobilePhone()));
                        } else {
                            // Without any mobile, the alternate falls back to work, then other,
                            // and the mobile field is left as it was.
                            if (boolWorkNumberFound) {
                                DataManager.getInstance().getProfile().getPhoneSection().setAlternatePhoneNumber(NumberUtils.formatNumber(profileDetails.getPhones().getWorkPhone()));
                            } else if (boolOtherNumberFound) {
                                DataManager.getInstance().getProfile().getPhoneSection().setAlternatePhoneNumber(NumberUtils.formatNumber(profileDetails.getPhones().getOtherPhone()));
                            }
                        }
                    } else if (boolMobileNumberFound) {
                        // With no home number, the personal mobile becomes the main number and
                        // also the mobile number.
                        DataManager.getInstance().getProfile().getPhoneSection().setPhoneNumber(NumberUtils.formatNumber(profileDetails.getPhones().getMobilePhone()));
                        DataManager.getInstance().getProfile().getPhoneSection().setMobileNumber(NumberUtils.formatNumber(profileDetails.getPhones().getMobilePhone()));
                        // A work mobile then becomes the alternate, while the mobile field is
                        // written again with the personal mobile, so it keeps that value rather
                        // than the work one.
                        if (boolWorkMobileNumberFound) {
                            DataManager.getInstance().getProfile().getPhoneSection().setAlternatePhoneNumber(NumberUtils.formatNumber(profileDetails.getPhones().getWorkMobilePhone()));
                            DataManager.getInstance().getProfile().getPhoneSection().setMobileNumber(NumberUtils.formatNumber(profileDetails.getPhones().getMobilePhone()));
                        } else {
                            if (boolWorkNumberFound) {
                                DataManager.getInstance().getProfile().getPhoneSection().setAlternatePhoneNumber(NumberUtils.formatNumber(profileDetails.getPhones().getWorkPhone()));
                            } else if (boolOtherNumberFound) {
                                DataManager.getInstance().getProfile().getPhoneSection().setAlternatePhoneNumber(NumberUtils.formatNumber(profileDetails.getPhones().getOtherPhone()));
                            }
                        }
                    } else if (boolWorkMobileNumberFound) {
                        // Reached only with no home or personal mobile: the work mobile serves as
                        // both the main and the mobile number, and the alternate can only be work
                        // or other.
                        DataManager.getInstance().getProfile().getPhoneSection().setPhoneNumber(NumberUtils.formatNumber(profileDetails.getPhones().getWorkMobilePhone()));
                        DataManager.getInstance().getProfile().getPhoneSection().setMobileNumber(NumberUtils.formatNumber(profileDetails.getPhones().getWorkMobilePhone()));
                        if (boolWorkNumberFound) {
                            DataManager.getInstance().getProfile().getPhoneSection().setAlternatePhoneNumber(NumberUtils.formatNumber(profileDetails.getPhones().getWorkPhone()));
                        } else if (boolOtherNumberFound) {
                            DataManager.getInstance().getProfile().getPhoneSection().setAlternatePhoneNumber(NumberUtils.formatNumber(profileDetails.getPhones().getOtherPhone()));
                        }
                    } else if (boolWorkNumberFound) {
                        // From here on no mobile exists, so the mobile field is never written.
                        // Work leads with other as the alternate, and other alone becomes the main
                        // number.
                        DataManager.getInstance().getProfile().getPhoneSection().setPhoneNumber(NumberUtils.formatNumber(profileDetails.getPhones().getWorkPhone()));
                        if (boolOtherNumberFound) {
                            DataManager.getInstance().getProfile().getPhoneSection().setAlternatePhoneNumber(NumberUtils.formatNumber(profileDetails.getPhones().getOtherPhone()));
                        }
                    } else if (boolOtherNumberFound) {
                        DataManager.getInstance().getProfile().getPhoneSection().setPhoneNumber(NumberUtils.formatNumber(profileDetails.getPhones().getOtherPhone()));
                    }
                    // The fax slot is independent of the choice above and is picked home, then
                    // work, then other. With none found, the stored fax stays unchanged.
                    if (boolHomeFaxNumberFound) {
                        DataManager.getInstance().getProfile().getPhoneSection().setFaxNumber(NumberUtils.formatNumber(profileDetails.getPhones().getHomeFax()));
                    } else if (boolWorkFaxNumberFound) {
                        DataManager.getInstance().getProfile().getPhoneSection().setFaxNumber(NumberUtils.formatNumber(profileDetails.getPhones().getWorkFax()));
                    } else if (boolOtherFaxNumberFound) {
                        DataManager.getInstance().getProfile().getPhoneSection().setFaxNumber(NumberUtils.formatNumber(profileDetails.getPhones().getOtherFax()));
                    }
                }
                // Runs only when both the email holder and the target section exist; as with
                // phones, slots with no source value are not cleared.
                if (profileDetails.getEmails()!=null && DataManager.getInstance().getProfile().getEmailSection()!=null){
                    // Each flag is true only for non-blank text, so an address of only spaces is
                    // treated as absent.
                    boolean boolEmailHomeFound = profileDetails.getEmails().getHomeEmail() != null && !"".equals(profileDetails.getEmails().getHomeEmail().trim());
                    boolean boolEmailMobileFound = profileDetails.getEmails().getMobileEmail() != null && !"".equals(profileDetails.getEmails().getMobileEmail().trim());
                    boolean boolEmailOtherFound = profileDetails.getEmails().getOtherEmail() != null && !"".equals(profileDetails.getEmails().getOtherEmail().trim());
                    boolean boolEmailWorkFound = profileDetails.getEmails().getWorkEmail() != null && !"".equals(profileDetails.getEmails().getWorkEmail().trim());
                    // The primary email is picked in the order home, mobile, other, work, and the
                    // secondary is the next one found in the same order. Example: only work and
                    // other present gives primary = other and secondary = work. Addresses are
                    // stored exactly as read; they are not trimmed or passed through a formatter
                    // the way phone numbers are.
                    if (boolEmailHomeFound) {
                        DataManager.getInstance().getProfile().getEmailSection().setPrimaryEmail(profileDetails.getEmails().getHomeEmail());
                        if (boolEmailMobileFound) {
                            DataManager.getInstance().getProfile().getEmailSection().setSecondaryEmail(profileDetails.getEmails().getMobileEmail());
                        } else if (boolEmailOtherFound) {
                            DataManager.getInstance().getProfile().getEmailSection().setSecondaryEmail(profileDetails.getEmails().getOtherEmail());
                        } else if (boolEmailWorkFound) {
                            DataManager.getInstance().getProfile().getEmailSection().setSecondaryEmail(profileDetails.getEmails().getWorkEmail());
                        }
                    } else if (boolEmailMobileFound) {
                        DataManager.getInstance().getProfile().getEmailSection().setPrimaryEmail(profileDetails.getEmails().getMobileEmail());
                        if (boolEmailOtherFound) {
                            DataManager.getInstance().getProfile().getEmailSection().setSecondaryEmail(profileDetails.getEmails().getOtherEmail());
                        } else if (boolEmailWorkFound) {
                            DataManager.getInstance().getProfile().getEmailSection().setSecondaryEmail(profileDetails.getEmails().getWorkEmail());
                        }
                    } else if (boolEmailOtherFound) {
                        DataManager.getInstance().getProfile().getEmailSection().setPrimaryEmail(profileDetails.getEmails().getOtherEmail());
                        if (boolEmailWorkFound) {
                            DataManager.getInstance().getProfile().getEmailSection().setSecondaryEmail(profileDetails.getEmails().getWorkEmail());
                        }
                    } else if (boolEmailWorkFound) {
                        // Work alone fills only the primary, leaving the secondary email
                        // untouched.
                        DataManager.getInstance().getProfile().getEmailSection().setPrimaryEmail(profileDetails.getEmails().getWorkEmail());
                    }
                }
                // Image bytes exist only if the loader's photo step read the whole file. When they
                // are null, the image data already held by DataManager is kept.
                if (profileDetails.getProfilePhoto().getImageData()!=null) {
                    DataManager.getInstance().setImageData(profileDetails.getProfilePhoto().getImageData());
                }
            }
        }
    }

    /**
     * Stateless loader. Each private step reads one part of the profile from the contacts provider
     * into the ProfileDetails it is given, and getDetails runs them in the order their inputs
     * require. Every step catches its own exceptions and prints them, leaving the affected fields
     * at their earlier values.
     */
    public static class ProfileLoader {

        /**
         * Reads the first row of the profile data with no selection, because getSelection returns
         * null for selection type -1, and copies its identity, display name, sort key and photo
         * columns into profileDetails. This step supplies the id and the photo URI the later steps
         * depend on. If the cursor is null, empty or throws, the id keeps its initial value and
         * later steps fall back to the raw contact id or skip.
         */
        private void loadBaseUserDetails(Context context, ProfileDetails profileDetails) {
            DebugLog.getInstance().logDebug(TAG,"accessBaseUserDetails --- START");
            // The cursor is a try-with-resources resource, so it is closed on every path; a null
            // cursor is allowed and is simply not closed.
            try (Cursor cursor = QueryHelper.getCursorInstance(context, 0, 0, -1)) {
                if (cursor != null && cursor.getCount() > 0) {
                    DebugLog.getInstance().logDebug(TAG,"accessBaseUserDetails --- valid size:"+cursor.getCount());
                    AttachmentHelper.AttachmentReader.logCursorColumns(TAG,cursor);
                    // Only the first row is used; any further rows of the profile data are
                    // ignored.
                    if (cursor.moveToFirst()) {
                        DebugLog.getInstance().logDebug(TAG,"accessBaseUserDetails --- move to first");
                        // Each column is looked up by name. A column missing from the projection
                        // gives index -1 and the fallback "" or -1 instead of an exception. A
                        // column that is present but NULL yields null from getString, so later
                        // code must handle both "" and null.
                        String strDisplayName = cursor.getColumnIndex(ContactsContract.Profile.DISPLAY_NAME)!=-1?cursor.getString(cursor.getColumnIndex(ContactsContract.Profile.DISPLAY_NAME)):"";
                        String strDisplayNameAlt = cursor.getColumnIndex(ContactsContract.Profile.DISPLAY_NAME_ALTERNATIVE)!=-1?cursor.getString(cursor.getColumnIndex(ContactsContract.Profile.DISPLAY_NAME_ALTERNATIVE)):"";
                        String strDisplayNamePrimary = cursor.getColumnIndex(ContactsContract.Profile.DISPLAY_NAME_PRIMARY)!=-1?cursor.getString(cursor.getColumnIndex(ContactsContract.Profile.DISPLAY_NAME_PRIMARY)):"";
                        String strDisplayNameSource = cursor.getColumnIndex(ContactsContract.Profile.DISPLAY_NAME_SOURCE)!=-1?cursor.getString(cursor.getColumnIndex(ContactsContract.Profile.DISPLAY_NAME_SOURCE)):"";
                        // This is the _id of the first profile data row. Later steps accept any
                        // value above 0, so the -1 fallback makes them skip or use the raw contact
                        // id.
                        long uId = cursor.getColumnIndex(ContactsContract.Profile._ID)!=-1?cursor.getLong(cursor.getColumnIndex(ContactsContract.Profile._ID)):-1L;
                        String strLookupKey = cursor.getColumnIndex(ContactsContract.Profile.LOOKUP_KEY)!=-1?cursor.getString(cursor.getColumnIndex(ContactsContract.Profile.LOOKUP_KEY)):"";
                        // This column is looked up by its literal provider name rather than a
                        // ContactsContract constant; the mode 0 projection lists the same name.
                        int nNameRawContactId = cursor.getColumnIndex("name_raw_contact_id")!=-1?cursor.getInt(cursor.getColumnIndex("name_raw_contact_id")):-1;
                        int nPhotoFileId = cursor.getColumnIndex(ContactsContract.Profile.PHOTO_FILE_ID)!=-1?cursor.getInt(cursor.getColumnIndex(ContactsContract.Profile.PHOTO_FILE_ID)):-1;
                        int nPhotoId = cursor.getColumnIndex(ContactsContract.Profile.PHOTO_ID)!=-1?cursor.getInt(cursor.getColumnIndex(ContactsContract.Profile.PHOTO_ID)):-1;
                        String strPhotoThumbnailUri = cursor.getColumnIndex(ContactsContract.Profile.PHOTO_THUMBNAIL_URI)!=-1?cursor.getString(cursor.getColumnIndex(ContactsContract.Profile.PHOTO_THUMBNAIL_URI)):"";
                        String strPhotoUri = cursor.getColumnIndex(ContactsContract.Profile.PHOTO_URI)!=-1?cursor.getString(cursor.getColumnIndex(ContactsContract.Profile.PHOTO_URI)):"";
                        String strSortKeyAlt = cursor.getColumnIndex(ContactsContract.Profile.SORT_KEY_ALTERNATIVE)!=-1?cursor.getString(cursor.getColumnIndex(ContactsContract.Profile.SORT_KEY_ALTERNATIVE)):"";
                        String strSortKeyPrimary = cursor.getColumnIndex(ContactsContract.Profile.SORT_KEY_PRIMARY)!=-1?cursor.getString(cursor.getColumnIndex(ContactsContract.Profile.SORT_KEY_PRIMARY)):"";
                        int nHasPhoneNumber = cursor.getColumnIndex(ContactsContract.Profile.HAS_PHONE_NUMBER)!=-1?cursor.getInt(cursor.getColumnIndex(ContactsContract.Profile.HAS_PHONE_NUMBER)):-1;
                        DebugLog.getInstance().logDebug(TAG, "accessBaseUserDetails --- strSortKeyAlt:" + (strSortKeyAlt != null ? strSortKeyAlt : "") + ", strSortKeyPrimary:" + (strSortKeyPrimary != null ? strSortKeyPrimary : "") + ", uId:" + uId + ", strSortKeyPrimary:" + (strSortKeyPrimary != null ? strSortKeyPrimary : ""));
                        profileDetails.getName().setDisplayName(strDisplayName);
                        DebugLog.getInstance().logDebug(TAG, "accessBaseUserDetails --- lookup key:" + (strLookupKey != null ? strLookupKey : ""));
                        profileDetails.setNameRawContactId(nNameRawContactId);
                        profileDetails.setPhotoFileId(nPhotoFileId);
                        profileDetails.setLookupKey(strLookupKey);
                        profileDetails.setDisplayNameAlt(strDisplayNameAlt);
                        profileDetails.setDisplayNamePrimary(strDisplayNamePrimary);
                        profileDetails.setDisplayNameSource(strDisplayNameSource);
                        profileDetails.setSortKey(strSortKeyPrimary);
                        profileDetails.setSortKeyAlt(strSortKeyAlt);
                        profileDetails.setId(uId);
                        // The photo id and the has-phone value are stored as strings, so a missing
                        // column is kept as the text "-1".
                        profileDetails.getProfilePhoto().setPhotoId(String.valueOf(nPhotoId));
                        profileDetails.getProfilePhoto().setHasPhoneNumber(String.valueOf(nHasPhoneNumber));
                        profileDetails.getProfilePhoto().setPhotoUri(strPhotoUri);
                        profileDetails.getProfilePhoto().setPhotoThumbnailUri(strPhotoThumbnailUri);
                    } else {
                        DebugLog.getInstance().logDebug(TAG,"accessBaseUserDetails --- no move to first");
                    }
                } else {
                    DebugLog.getInstance().logDebug(TAG,"accessBaseUserDetails --- no cursor");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * For the profile id found by the base step, collects one ContactIdPair per data row whose
         * row id and contact id are both present, and records the first contact id seen. It runs
         * only when the display name is non-blank and the id is positive; otherwise the pair list
         * and the contact id are left as they were.
         */
        private void loadContactDetails(Context context, ProfileDetails profileDetails) {
            DebugLog.getInstance().logDebug(TAG,"accessContactDetails --- START");
            if (profileDetails.getName().getDisplayName()!=null && !"".equals(profileDetails.getName().getDisplayName().trim())) {
                DebugLog.getInstance().logDebug(TAG,"accessContactDetails --- display name:"+profileDetails.getName().getDisplayName());
                // The -1 fallback from the base step stops the query here, because the id must be
                // positive.
                if (profileDetails.getId()>0) {
                    DebugLog.getInstance().logDebug(TAG,"accessContactDetails --- id");
                    String[] selectionArguments = new String[]{String.valueOf(profileDetails.getId())};
                    // The pair list is reset before querying, so a repeated call does not append
                    // duplicates. It stays empty if the query then fails or returns nothing.
                    if (profileDetails.getContactIdPairs()==null) {
                        profileDetails.setContactIdPairs(new ArrayList<>());
                    } else {
                        profileDetails.getContactIdPairs().clear();
                    }
                    // Selection type 8 is contact_id=? with no mimetype filter, so every data row
                    // of the contact is returned whatever its kind, each becoming one pair.
                    try (Cursor cursor = QueryHelper.getCursorInstance(context, 8, 8, 8, selectionArguments)) {
                        if (cursor != null) {
                            DebugLog.getInstance().logDebug(TAG,"accessContactDetails --- has cursor");
                            AttachmentHelper.AttachmentReader.logCursorColumns(TAG,cursor);
                            if (cursor.getCount()>0) {
                                DebugLog.getInstance().logDebug(TAG,"accessContactDetails --- valid size:"+cursor.getCount());
                                if (cursor.moveToFirst()) {
                                    DebugLog.getInstance().logDebug(TAG,"accessContactDetails --- move to first");
                                    do {
                                        // Email._ID and Email.CONTACT_ID name the generic _id and
                                        // contact_id columns, so they read correctly from rows of
                                        // any data kind.
                                        long uId = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email._ID)!=-1?cursor.getLong(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email._ID)):-1L;
                                        long uContactId = -1L;
                                        if (cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.CONTACT_ID)!=-1) {
                                            DebugLog.getInstance().logDebug(TAG,"accessContactDetails --- has contact id column");
                                            uContactId = cursor.getLong(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.CONTACT_ID));
                                        } else {
                                            DebugLog.getInstance().logDebug(TAG,"accessContactDetails --- does not have contact id column");
                                        }
                                        DebugLog.getInstance().logDebug(TAG,"accessContactDetails --- results:"+uId+"|"+uContactId);
                                        // Rows lacking either column are skipped, so the pair list
                                        // holds no -1 values.
                                        if (uContactId!=-1 && uId != -1) {
                                            profileDetails.getContactIdPairs().add(new ContactIdPair(uId, uContactId));
                                        }
                                        // Only the first row with a contact id sets it, and only
                                        // while the stored contact id is -1, so a contact id set
                                        // earlier is not overwritten.
                                        if (profileDetails.getContactId()==-1 && uContactId!=-1) {
                                            profileDetails.setContactId(uContactId);
                                        }
                                    } while (cursor.moveToNext());
                                } else {
                                    DebugLog.getInstance().logDebug(TAG,"accessContactDetails --- no move to first");
                                }
                            } else {
                                DebugLog.getInstance().logDebug(TAG,"accessContactDetails --- invalid size");
                            }
                        } else {
                            DebugLog.getInstance().logDebug(TAG,"accessContactDetails --- cursor is null");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Reads the structured name from the first matching row, keyed by the profile id or, if
         * that is not positive, by the stored raw contact id; with neither it returns without a
         * query. It also stores the row's raw contact id, the value that the address, email and
         * phone steps fall back on when the id is not positive.
         */
        private void loadNameDetails(Context context, ProfileDetails profile) {
            DebugLog.getInstance().logDebug(TAG,"findNameDetails --- START");
            long kId;
            // Key order: profile id first, raw contact id second.
            if (profile.getId()>0) {
                kId = profile.getId();
            } else if (profile.getRawContactId()>0) {
                kId = profile.getRawContactId();
            } else {
                return;
            }
            String[] selectionArguments = new String[]{String.valueOf(kId)};
            // Selection type 5 adds the structured-name mimetype, so only name rows match. The
            // mode 5 projection supplies the data2 to data6 columns that the StructuredName
            // constants below refer to.
            try (Cursor cursor = QueryHelper.getCursorInstance(context, 5, 5, 5, selectionArguments)) {
                if (cursor != null && cursor.getCount() > 0) {
                    AttachmentHelper.AttachmentReader.logCursorColumns(TAG,cursor);
                    DebugLog.getInstance().logDebug(TAG,"findNameDetails --- valid size:"+cursor.getCount());
                    if (cursor.moveToFirst()) {
                        DebugLog.getInstance().logDebug(TAG,"findNameDetails --- move to first");
                        long rawContactId = cursor.getColumnIndex(ContactsContract.Data.RAW_CONTACT_ID) != -1 ? cursor.getLong(cursor.getColumnIndex(ContactsContract.Data.RAW_CONTACT_ID)) : -1;
                        DebugLog.getInstance().logDebug(TAG,"findNameDetails --- raw contact id associated with the name:"+rawContactId);
                        String strPrefix = cursor.getColumnIndex(StructuredName.PREFIX) != -1 ? cursor.getString(cursor.getColumnIndex(StructuredName.PREFIX)) : "";
                        String strSuffix = cursor.getColumnIndex(StructuredName.SUFFIX) != -1 ? cursor.getString(cursor.getColumnIndex(StructuredName.SUFFIX)) : "";
                        String strMiddleName = cursor.getColumnIndex(StructuredName.MIDDLE_NAME) != -1 ? cursor.getString(cursor.getColumnIndex(StructuredName.MIDDLE_NAME)) : "";
                        String strFamilyName = cursor.getColumnIndex(StructuredName.FAMILY_NAME) != -1 ? cursor.getString(cursor.getColumnIndex(StructuredName.FAMILY_NAME)) : "";
                        String strGivenName = cursor.getColumnIndex(StructuredName.GIVEN_NAME) != -1 ? cursor.getString(cursor.getColumnIndex(StructuredName.GIVEN_NAME)) : "";
                        // Parts are stored as read and may be null; fillProfile turns null name
                        // parts into "", and its gender tests skip a null or blank prefix or
                        // suffix.
                        profile.getName().setPrefix(strPrefix);
                        profile.getName().setSuffix(strSuffix);
                        profile.getName().setMiddleName(strMiddleName);
                        profile.getName().setFamilyName(strFamilyName);
                        profile.getName().setGivenName(strGivenName);
                        // The raw contact id is replaced only by a real value, so a missing column
                        // keeps any earlier one.
                        if (rawContactId!=-1){
                            profile.setRawContactId(rawContactId);
                        }
                    } else {
                        DebugLog.getInstance().logDebug(TAG,"findNameDetails --- no move to first");
                    }
                } else {
                    DebugLog.getInstance().logDebug(TAG,"findNameDetails --- cursor does not possess information to collect");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Reads the whole photo file named by the photo URI from the base step into a byte array
         * on the profile photo. Nothing happens for a null or blank URI, or when FileStore returns
         * no stream. Any read error is printed and leaves the image data unset.
         */
        private void loadPhotoDetails(Context context, ProfileDetails profile) {
            DebugLog.getInstance().logDebug(TAG,"findPhotoDetails --- START");
            if (profile.getProfilePhoto().getPhotoUri()!=null &&!"".equals(profile.getProfilePhoto().getPhotoUri().trim())) {
                DebugLog.getInstance().logDebug(TAG,"findPhotoDetails --- photo uri valid");
                ByteArrayOutputStream baos = null;
                try (FileInputStream fis = new FileStore(context).openFileStreamFromUri(Uri.parse(profile.getProfilePhoto().getPhotoUri()))){
                    if (fis!=null) {
                        baos = new ByteArrayOutputStream();
                        // Copies in 1024-byte chunks until read returns -1; the buffer size
                        // affects only the number of reads, not the bytes collected.
                        byte[] buffer = new byte[1024];
                        int len;
                        while ((len = fis.read(buffer, 0, buffer.length)) != -1) {
                            baos.write(buffer, 0, len);
                        }
                        // The array is assigned only after the full loop, so a failed read never
                        // leaves a partial image on the profile.
                        profile.getProfilePhoto().setImageData(baos.toByteArray());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (baos!=null) {
                        try {
                            baos.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        /**
         * Loads every postal row of the profile and sorts each by type into the home or work
         * address. The key is the profile id with selection type 3, otherwise the raw contact id
         * with type 4; with neither, nothing is queried.
         */
        private void loadAddressDetails(Context context, ProfileDetails profileDetails) {
            DebugLog.getInstance().logDebug(TAG,"findProfileAddressDetails --- START");

            String strValue;
            int nMode;
            // Same key order as the name step; the raw-id case uses selection type 4 instead of 3.
            if (profileDetails.getId()>0) {
                nMode = 3;
                strValue = String.valueOf(profileDetails.getId());
            } else if (profileDetails.getRawContactId()>0) {
                nMode = 4;
                strValue = String.valueOf((profileDetails.getRawContactId()>0) ? profileDetails.getRawContactId() : profileDetails.getId());
            } else {
                return;
            }
            try (Cursor cursorPostal = QueryHelper.getCursorInstance(context, 3, 3, nMode, strValue)) {
                if (cursorPostal != null) {
                    DebugLog.getInstance().logDebug(TAG,"findProfileAddressDetails --- has cursor");
                    if (cursorPostal.getCount()>0) {
                        DebugLog.getInstance().logDebug(TAG, "findProfileAddressDetails --- valid size:" + cursorPostal.getCount());
                        AttachmentHelper.AttachmentReader.logCursorColumns(TAG, cursorPostal);
                        if (cursorPostal.moveToFirst()) {
                            DebugLog.getInstance().logDebug(TAG, "findProfileAddressDetails --- move to first");
                            do {
                                String strPoBox = cursorPostal.getColumnIndex(StructuredPostal.POBOX)!=-1?cursorPostal.getString(cursorPostal.getColumnIndex(StructuredPostal.POBOX)):"";
                                String strNeighborhood = cursorPostal.getColumnIndex(StructuredPostal.NEIGHBORHOOD)!=-1?cursorPostal.getString(cursorPostal.getColumnIndex(StructuredPostal.NEIGHBORHOOD)):"";
                                String strRegion = cursorPostal.getColumnIndex(StructuredPostal.REGION)!=-1?cursorPostal.getString(cursorPostal.getColumnIndex(StructuredPostal.REGION)):"";
                                String strFormattedAddress = cursorPostal.getColumnIndex(StructuredPostal.FORMATTED_ADDRESS)!=-1?cursorPostal.getString(cursorPostal.getColumnIndex(StructuredPostal.FORMATTED_ADDRESS)):"";
                                String strPostCode = cursorPostal.getColumnIndex(StructuredPostal.POSTCODE)!=-1?cursorPostal.getString(cursorPostal.getColumnIndex(StructuredPostal.POSTCODE)):"";
                                String strStreet = cursorPostal.getColumnIndex(StructuredPostal.STREET)!=-1?cursorPostal.getString(cursorPostal.getColumnIndex(StructuredPostal.STREET)):"";
                                String strCity = cursorPostal.getColumnIndex(StructuredPostal.CITY)!=-1?cursorPostal.getString(cursorPostal.getColumnIndex(StructuredPostal.CITY)):"";
                                String strCountry = cursorPostal.getColumnIndex(StructuredPostal.COUNTRY)!=-1?cursorPostal.getString(cursorPostal.getColumnIndex(StructuredPostal.COUNTRY)):"";
                                // TYPE is -1 when the column is missing, which falls to the
                                // default case below and drops the row.
                                int nType = cursorPostal.getColumnIndex(StructuredPostal.TYPE)!=-1?cursorPostal.getInt(cursorPostal.getColumnIndex(StructuredPostal.TYPE)):-1;
                                // Only non-blank parts appear in the log line. Example: formatted
                                // "1 Main St", postcode "12345", no street, city or country, and
                                // type 1 log as "1 Main St|12345| type:1".
                                String strResults = ((strFormattedAddress != null && !"".equals(strFormattedAddress.trim())) ? strFormattedAddress + "|" : "") +
                                        ((strPostCode != null && !"".equals(strPostCode.trim())) ? strPostCode + "|" : "") +
                                        ((strStreet != null && !"".equals(strStreet.trim())) ? strStreet + "|" : "") +
                                        ((strCity != null && !"".equals(strCity.trim())) ? strCity + "|" : "") +
                                        ((strCountry != null && !"".equals(strCountry.trim())) ? strCountry + "|" : "") + " type:" +
                                        nType;
                                DebugLog.getInstance().logDebug(TAG, "findProfileAddressDetails --- results:" + strResults);
                                // A new AddressDetails is built per row, so the home and work
                                // fields never share one object.
                                AddressDetails addressDetails = new AddressDetails();
                                addressDetails.setType(nType);
                                addressDetails.setFormattedAddress(strFormattedAddress);
                                addressDetails.setCity(strCity);
                                addressDetails.setCountry(strCountry);
                                addressDetails.setNeighborhood(strNeighborhood);
                                addressDetails.setPoBox(strPoBox);
                                addressDetails.setPostcode(strPostCode);
                                addressDetails.setRegion(strRegion);
                                addressDetails.setStreet(strStreet);
                                // Rows are handled in cursor order. A later home row replaces an
                                // earlier one, while an other row fills home only when no home
                                // address is set yet. So rows ordered other, home end with the
                                // home row, and rows ordered home, other keep the home row. Custom
                                // and unknown types are dropped.
                                switch (nType) {
                                    case StructuredPostal.TYPE_HOME:
                                        profileDetails.setHomeAddress(addressDetails);
                                        break;
                                    case StructuredPostal.TYPE_WORK:
                                        profileDetails.setWorkAddress(addressDetails);
                                        break;
                                    case StructuredPostal.TYPE_OTHER:
                                        if (profileDetails.getHomeAddress()==null) {
                                            profileDetails.setHomeAddress(addressDetails);
                                        }
                                        break;
                                    default: break;
                                }
                            } while (cursorPostal.moveToNext());
                        } else {
                            DebugLog.getInstance().logDebug(TAG, "findProfileAddressDetails --- no move to first");
                        }
                    } else {
                        DebugLog.getInstance().logDebug(TAG, "findProfileAddressDetails --- cursor does not possess information to collect");
                    }
                } else {
                    DebugLog.getInstance().logDebug(TAG, "findProfileAddressDetails --- no cursor");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Loads each email row into the slot for its type, keyed by profile id with selection type
         * 1 or by raw contact id with type 2. Later rows of the same type overwrite earlier ones,
         * and custom or missing types are dropped.
         */
        private void loadEmailDetails(Context context, ProfileDetails profileDetails) {
            DebugLog.getInstance().logDebug(TAG,"findProfileEmailDetails --- START");
            String strValue;
            int nMode;
            // Same key order as the name and address steps.
            if (profileDetails.getId()>0) {
                nMode = 1;
                strValue = String.valueOf(profileDetails.getId());
            } else if (profileDetails.getRawContactId()>0) {
                nMode = 2;
                strValue = String.valueOf(profileDetails.getRawContactId());
            } else {
                return;
            }
            try (Cursor cursorEmail = QueryHelper.getCursorInstance(context, 1, 1, nMode, strValue)){
                if (cursorEmail != null && cursorEmail.getCount() > 0) {
                    AttachmentHelper.AttachmentReader.logCursorColumns(TAG,cursorEmail);
                    DebugLog.getInstance().logDebug(TAG,"findProfileEmailDetails --- valid size:"+cursorEmail.getCount());
                    if (cursorEmail.moveToFirst()) {
                        DebugLog.getInstance().logDebug(TAG,"findProfileEmailDetails --- move to first");
                        do {
                            // Email.DATA holds the address text; it is stored unchecked and may be
                            // null, which fillProfile's found-flags treat as absent.
                            String strEmailAddress = cursorEmail.getColumnIndex(Email.DATA)!=-1?cursorEmail.getString(cursorEmail.getColumnIndex(Email.DATA)):"";
                            int nEmailType = cursorEmail.getColumnIndex(Email.TYPE)!=-1?cursorEmail.getInt(cursorEmail.getColumnIndex(Email.TYPE)):-1;

                            DebugLog.getInstance().logDebug(TAG,"findProfileEmailDetails --- results:"+((strEmailAddress!=null&&!"".equals(strEmailAddress.trim()))?strEmailAddress+"|":"")+ " type:"+nEmailType);

                            // Email.TYPE_MOBILE rows go to the mobile slot, which fillProfile
                            // ranks second when choosing the primary email.
                            switch (nEmailType) {
                                case Email.TYPE_HOME:
                                    profileDetails.getEmails().setHomeEmail(strEmailAddress);
                                    break;
                                case Email.TYPE_WORK:
                                    profileDetails.getEmails().setWorkEmail(strEmailAddress);
                                    break;
                                case Email.TYPE_OTHER:
                                    profileDetails.getEmails().setOtherEmail(strEmailAddress);
                                    break;
                                case Email.TYPE_MOBILE:
                                    profileDetails.getEmails().setMobileEmail(strEmailAddress);
                                    break;
                                default:break;

                            }
                        } while (cursorEmail.moveToNext());
                    } else {
                        DebugLog.getInstance().logDebug(TAG,"findProfileEmailDetails --- no move to first");
                    }
                } else {
                    DebugLog.getInstance().logDebug(TAG,"findProfileEmailDetails --- cursor does not possess information to collect");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Loads phone rows the same way, using selection types 6 and 7. Eight phone types are
         * kept, each in its own slot, and the last row of a type wins. Other types, such as main
         * or pager, are logged as invalid and dropped, so fillProfile never sees them.
         */
        private void loadPhoneDetails(Context context, ProfileDetails profileDetails) {
            DebugLog.getInstance().logDebug(TAG,"findProfilePhoneDetails --- START");
            String strValue;
            int nMode;
            if (profileDetails.getId()>0) {
                nMode = 6;
                strValue = String.valueOf(profileDetails.getId());
            } else if (profileDetails.getRawContactId()>0) {
                nMode = 7;
                strValue = String.valueOf(profileDetails.getRawContactId());
            } else {
                return;
            }
            try (Cursor cursorPhone = QueryHelper.getCursorInstance(context, 6, 6, nMode, strValue)) {
                if (cursorPhone != null && cursorPhone.getCount() > 0) {
                    DebugLog.getInstance().logDebug(TAG,"findProfilePhoneDetails --- valid size:"+cursorPhone.getCount());
                    if (cursorPhone.moveToFirst()) {
                        DebugLog.getInstance().logDebug(TAG,"findProfilePhoneDetails --- move to first");
                        do {
                            // The number text is stored as read; fillProfile formats it later with
                            // NumberUtils.formatNumber.
                            String strPhoneNumber = cursorPhone.getColumnIndex(Phone.NUMBER)!=-1?cursorPhone.getString(cursorPhone.getColumnIndex(Phone.NUMBER)):"";
                            int nPhoneType = cursorPhone.getColumnIndex(Phone.TYPE)!=-1?cursorPhone.getInt(cursorPhone.getColumnIndex(Phone.TYPE)):-1;

                            DebugLog.getInstance().logDebug(TAG,"findProfilePhoneDetails --- results:"+((strPhoneNumber!=null&&!"".equals(strPhoneNumber.trim()))?strPhoneNumber:"")+ " type:"+nPhoneType);
                            // The three fax types fill separate slots, which fillProfile uses only
                            // for the fax field, never for the main or alternate number.
                            switch(nPhoneType) {
                                case Phone.TYPE_HOME:
                                    profileDetails.getPhones().setHomePhone(strPhoneNumber);
                                    break;
                                case Phone.TYPE_MOBILE:
                                    profileDetails.getPhones().setMobilePhone(strPhoneNumber);
                                    break;
                                case Phone.TYPE_WORK:
                                    profileDetails.getPhones().setWorkPhone(strPhoneNumber);
                                    break;
                                case Phone.TYPE_FAX_WORK:
                                    profileDetails.getPhones().setWorkFax(strPhoneNumber);
                                    break;
                                case Phone.TYPE_FAX_HOME:
                                    profileDetails.getPhones().setHomeFax(strPhoneNumber);
                                    break;
                                case Phone.TYPE_OTHER:
                                    profileDetails.getPhones().setOtherPhone(strPhoneNumber);
                                    break;
                                case Phone.TYPE_OTHER_FAX:
                                    profileDetails.getPhones().setOtherFax(strPhoneNumber);
                                    break;
                                case Phone.TYPE_WORK_MOBILE:
                                    profileDetails.getPhones().setWorkMobilePhone(strPhoneNumber);
                                    break;
                                default:
                                    DebugLog.getInstance().logDebug(TAG,"findProfilePhoneDetails --- invalid type");
                            }
                        } while (cursorPhone.moveToNext());
                    } else {
                        DebugLog.getInstance().logDebug(TAG,"findProfilePhoneDetails --- no move to first");
                    }
                } else {
                    DebugLog.getInstance().logDebug(TAG,"findProfilePhoneDetails --- cursor does not possess information to collect");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Builds a fresh ProfileDetails by running the steps in dependency order and returns it.
         * Because each step catches its own errors, a partial result is normally returned. Null
         * comes back only when something outside the steps throws, such as logging or toString.
         */
        public ProfileDetails getDetails(Context context) {
            DebugLog.getInstance().logDebug(TAG,"getDetails --- START");
            ProfileDetails profileDetails = new ProfileDetails();
            try {
                // Must run first, since it sets the id, display name and photo URI.
                loadBaseUserDetails(context,profileDetails);

                DebugLog.getInstance().logDebug(TAG,"getDetails --- id:"+profileDetails.getId()+", rawContactId:"+profileDetails.getRawContactId()+", nameRawContactId:"+profileDetails.getNameRawContactId()+", photoId:"+profileDetails.getPhotoFileId());
                // Needs both the display name and the id set by the base step.
                loadContactDetails(context,profileDetails);

                // Sets the raw contact id that the last three steps fall back on.
                loadNameDetails(context,profileDetails);

                // Needs the photo URI set by the base step.
                loadPhotoDetails(context,profileDetails);
                DebugLog.getInstance().logDebug(TAG,"getDetails --- id:"+profileDetails.getId()+", rawContactId:"+profileDetails.getRawContactId()+", nameRawContactId:"+profileDetails.getNameRawContactId()+", photoId:"+profileDetails.getPhotoFileId());

                // Address, email and phone each use the id, else the raw contact id from the name
                // step, and each writes only its own part of profileDetails.
                loadAddressDetails(context,profileDetails);

                loadEmailDetails(context,profileDetails);

                loadPhoneDetails(context,profileDetails);

                DebugLog.getInstance().logDebug(TAG,"getDetails --- details:"+profileDetails.toString());
                return profileDetails;
            } catch (Exception e) {
                e.printStackTrace();
                String strErrorMessage = ErrorReporter.getErrorMessage(e);
                DebugLog.getInstance().logDebug(TAG,"getDetails --- exception:"+strErrorMessage);
                // Callers must handle this null as well as a non-null result whose fields are only
                // partly filled.
                return null;
            }
        }
    }

    // --- Helper class for Query definition and data ---
    private static class QueryHelper {

        /**
         * Runs one query on the profile data directory. nQueryMode picks the projection,
         * nSelectionType picks the selection, and nCursorKey is used only for the logged key name.
         * At most the first argument is used, and only for the selection types listed below; a
         * null, empty or blank argument counts as none. Returns the provider's cursor, or null
         * when the query throws.
         */
        static Cursor getCursorInstance(Context context, int nQueryMode, int nCursorKey, int nSelectionType, String... strArguments) {
            String strOptional = "";
            // only these selection types take the id argument
            if ((nSelectionType == 1 || nSelectionType == 3 || nSelectionType == 8 || nSelectionType == 5 || nSelectionType == 6)
                    && strArguments != null && strArguments.length > 0 && strArguments[0] != null) {
                // Example: type 2 with "42" is not in the list, so strOptional stays "". The
                // selection then leaves out the id clause and keeps only the email mimetype test,
                // and no selection arguments are sent.
                strOptional = strArguments[0];
            }
            DebugLog.getInstance().logDebug(TAG,"getCursorInstance --- START - code:"+nCursorKey+", cursor key:"+getCursorKeyName(nQueryMode,nCursorKey)+", strOptional:"+strOptional);
            // The same flag decides both whether getSelection adds the "=? AND " clause and
            // whether an argument array is sent, keeping placeholders and arguments in step for
            // types 1 to 7.
            boolean boolOptional = (!"".equals((strOptional.trim())));
            String strSelection = getSelection(nSelectionType,(boolOptional));
            DebugLog.getInstance().logDebug(TAG,"getCursorInstance --- strSelection:"+(strSelection!=null?strSelection:""));
            Uri uriContent = getContentQueryUri(nQueryMode,nCursorKey);
            DebugLog.getInstance().logDebug(TAG,"getCursorInstance --- mUri:"+(uriContent!=null?uriContent.toString():""));
            if (uriContent!=null) {
                try {
                    // The sort order is null, so rows come back in the provider's order; the
                    // loaders' first-row and last-row-wins rules depend on that order.
                    return context.getContentResolver().query(
                            uriContent,
                            getProjection(nQueryMode),
                            strSelection,
                            (boolOptional) ? new String[]{strOptional} : null,
                            null
                    );
                } catch (Exception e) {
                    // A failing query is printed and reported as null, the same as no data, so the
                    // loaders log it as a missing cursor.
                    e.printStackTrace();
                    return null;
                }
            }
            return null;
        }

        /**
         * Maps a query mode to one of the key-name tables, for logging only. Modes without a
         * table, such as 0, give "". The tables name keys from 10 upward in steps of 10, and any
         * other key also gives "".
         */
        static String getCursorKeyName(int nQueryMode,int nCursorKey) {
            DebugLog.getInstance().logDebug(TAG,"getCursorKeyName --- START");
            switch(nQueryMode) {
                case 1:
                    return getEmailKeyName(nCursorKey);
                case 3:
                    return getAddressKeyName(nCursorKey);
                case 8:
                    return getContactIdKeyName(nCursorKey);
                case 5:
                    return getNameKeyName(nCursorKey);
                case 6:
                    return getPhoneKeyName(nCursorKey);
                default:
                    return "";
            }
        }

        /**
         * Column lists by query mode, written as raw provider column names. The loaders read them
         * through ContactsContract constants, so a name dropped or misspelt here raises no error:
         * getColumnIndex returns -1 and the loader stores its fallback instead. An unknown mode
         * gives an empty array.
         */
        static String[] getProjection(int nQueryMode) {
            switch(nQueryMode) {
                case 0:
                    // Mode 0 is read by loadBaseUserDetails from the first profile data row.
                    return new String[]{"display_name", "display_name_alt", "display_name", "display_name_source", "_id",
                            "lookup", "name_raw_contact_id", "photo_file_id", "photo_id", "photo_thumb_uri", "photo_uri",
                            "sort_key_alt", "sort_key"};
                case 1:
                    // Mode 1, email rows: data1 is the address and data2 the type, the two columns
                    // loadEmailDetails reads.
                    return new String[]{"_id", "data1", "contact_id", "data2", "lookup", "data4", "raw_contact_id",
                            "sort_key"};
                case 3:
                    // Mode 3, postal rows: data1, data2 and data4 to data10 cover the formatted
                    // address, type, street, PO box, neighbourhood, city, region, postcode and
                    // country read by loadAddressDetails.
                    return new String[]{"data7", "data10", "display_name", "_id", "lookup", "sort_key_alt", "sort_key",
                            "data4", "data8", "data9", "data5", "data6", "data1", "data2"};
                case 8:
                    // loadContactDetails reads only _id and contact_id from mode 8; the name and
                    // sort columns are not read there.
                    return new String[]{"_id", "contact_id", "display_name_alt", "display_name",
                            "display_name_source", "sort_key_alt", "sort_key", "sourceid"};
                case 5:
                    // Mode 5, name rows: data2 to data6 hold the given, family, prefix, middle and
                    // suffix parts, plus raw_contact_id for loadNameDetails.
                    return new String[]{"data3", "data2", "_id", "data5", "data4", "raw_contact_id", "sort_key",
                            "data6"};
                case 6:
                    // Mode 6, phone rows: data1 is the number and data2 the type.
                    return new String[]{"_id", "data3", "data4", "data1", "lookup", "data2", "display_name"};
                default: return new String[0];
            }
        }

        /**
         * Builds the WHERE text for a selection type. Types 1, 3 and 6 match the id against
         * contact_id, and 2, 4 and 7 against raw_contact_id, each restricted to one mimetype. Type
         * 5 matches name rows by contact_id, and type 8 is contact_id alone. Without an argument
         * the id clause is dropped, leaving only the mimetype test. Any other type returns null,
         * which selects every profile data row; loadBaseUserDetails relies on this with -1.
         */
        static String getSelection(int nSelectionType, boolean boolArgument) {
            DebugLog.getInstance().logDebug(TAG,"getContentQueryUri --- START, selectionType:"+getSelectionTypeName(nSelectionType));
            String strSelection = null;
            switch(nSelectionType) {
                case 1:
                case 2:
                    // Example: type 2 with an argument gives raw_contact_id=? AND mimetype='…'
                    // with the email item type; type 1 without one gives only the mimetype='…'
                    // part. The mimetype is inlined as a quoted literal, while the id always goes
                    // through the placeholder.
                    strSelection = ((boolArgument)?
                            (
                                (2 == nSelectionType)?
                                    ContactsContract.Data.RAW_CONTACT_ID
                                    :
                                    ContactsContract.Data.CONTACT_ID
                            ) +"=? AND "
                            :"")+ContactsContract.Data.MIMETYPE+"='"+Email.CONTENT_ITEM_TYPE+"'";
                    break;
                case 3:
                case 4:
                    strSelection = (boolArgument?(
                            (4 == nSelectionType)?
                                    ContactsContract.Data.RAW_CONTACT_ID
                                    :
                                    ContactsContract.Data.CONTACT_ID
                            ) +"=? AND "
                            :"")+ContactsContract.Data.MIMETYPE+"='"+ StructuredPostal.CONTENT_ITEM_TYPE+"'";
                    break;
                case 5:
                    strSelection = (boolArgument?
                            ContactsContract.Data.CONTACT_ID +"=? AND "
                            :"")+ContactsContract.Data.MIMETYPE+"='"+StructuredName.CONTENT_ITEM_TYPE+"'";
                    break;
                case 6:
                case 7:
                    strSelection = (boolArgument?(
                            (7 == nSelectionType)?
                                    ContactsContract.Data.RAW_CONTACT_ID
                                    :
                                    ContactsContract.Data.CONTACT_ID
                    ) +"=? AND "
                            :"")+ContactsContract.Data.MIMETYPE+"='"+ Phone.CONTENT_ITEM_TYPE+"'";
                    break;
                case 8:
                    strSelection = ContactsContract.CommonDataKinds.Email.CONTACT_ID+"=?";
                    break;
            }
            return strSelection;
        }

        /**
         * Both parameters only feed the log line. Every mode and key gets the same URI, the
         * profile's data directory, so the mimetype test in the selection is what tells the data
         * kinds apart.
         */
        static Uri getContentQueryUri(int nQueryMode, int nCursor) {
            DebugLog.getInstance().logDebug(TAG,"getContentQueryUri --- START, cursor key:"+ getCursorKeyName(nQueryMode, nCursor));
            DebugLog.getInstance().logDebug(TAG, "getContentQueryUri --- default condition");
            return Uri.withAppendedPath(ContactsContract.Profile.CONTENT_URI, ContactsContract.Contacts.Data.CONTENT_DIRECTORY);
        }

        /**
         * Log labels for address keys 10 to 60; any other value gives "".
         */
        static String getAddressKeyName(int nCursor) {
            switch (nCursor) {
                case 10:
                    return "CONTACT_ID_TO_ADDRESS";
                case 20:
                    return "DISPLAY_NAME_TO_ADDRESS";
                case 30:
                    return "LOOK_UP_TO_ADDRESS";
                case 40:
                    return "ROW_ID_TO_ADDRESS";
                case 50:
                    return "SORT_KEY_TO_ADDRESS";
                case 60:
                    return "SORT_KEY_ALT_TO_ADDRESS";
                default:
                    return "";
            }
        }

        /**
         * Log labels for phone keys 10 to 60; any other value gives "".
         */
        static String getPhoneKeyName(int nCursor) {
            switch (nCursor) {
                case 10:
                    return "CONTACT_ID_TO_PHONE";
                case 20:
                    return "DISPLAY_NAME_TO_PHONE";
                case 30:
                    return "LOOK_UP_TO_PHONE";
                case 40:
                    return "ROW_ID_TO_PHONE";
                case 50:
                    return "SORT_KEY_TO_PHONE";
                case 60:
                    return "SORT_KEY_ALT_TO_PHONE";
                default:
                    return "";
            }
        }

        /**
         * Log labels for name keys 10 to 60; any other value gives "".
         */
        static String getNameKeyName(int nCursor) {
            switch (nCursor) {
                case 10:
                    return "CONTACT_ID_TO_NAME";
                case 20:
                    return "DISPLAY_NAME_TO_NAME";
                case 30:
                    return "LOOK_UP_TO_NAME";
                case 40:
                    return "ROW_ID_TO_NAME";
                case 50:
                    return "SORT_KEY_TO_NAME";
                case 60:
                    return "SORT_KEY_ALT_TO_NAME";
                default:
                    return "";
            }
        }

        /**
         * Log labels for email keys 10 to 60; any other value gives "".
         */
        static String getEmailKeyName(int nCursor) {
            switch (nCursor) {
                case 10:
                    return "CONTACT_ID_TO_EMAIL";
                case 20:
                    return "DISPLAY_NAME_TO_EMAIL";
                case 30:
                    return "LOOK_UP_TO_EMAIL";
                case 40:
                    return "ROW_ID_TO_EMAIL";
                case 50:
                    return "SORT_KEY_TO_EMAIL";
                case 60:
                    return "SORT_KEY_ALT_TO_EMAIL";
                default:
                    return "";
            }
        }

        /**
         * The contact id table covers only keys 10 to 40; 50, 60 and any other value give "".
         */
        static String getContactIdKeyName(int nCursor) {
            switch (nCursor) {
                case 10:
                    return "DISPLAY_NAME_TO_CONTACT_ID";
                case 20:
                    return "ID_TO_CONTACT_ID";
                case 30:
                    return "LOOK_UP_TO_CONTACT_ID";
                case 40:
                    return "SORT_KEY_TO_CONTACT_ID";
                default:
                    return "";
            }
        }

        /**
         * Log label for a selection type. The _R names mark the raw-contact-id variants 2, 4 and 7
         * that getSelection builds, and -1 or any unknown type gives "".
         */
        static String getSelectionTypeName(int nMode) {
            switch (nMode) {
                case 1:
                    return "EMAIL";
                case 2:
                    return "EMAIL_R";
                case 3:
                    return "ADDRESS";
                case 4:
                    return "ADDRESS_R";
                case 5:
                    return "NAME";
                case 6:
                    return "PHONE";
                case 7:
                    return "PHONE_R";
                case 8:
                    return "CONTACT_ID";
                default:
                    return "";
            }
        }
    }

}
