/*
 * Keeps shared registration state in one lazily created instance: a session id, a saved profile
 * used as a template, the working profile being edited, image bytes, the selected intake event and
 * a search source. populate builds the working profile from a clone of the saved one when none
 * exists and then copies form values into it; other methods read, clear or flag its fields. Most
 * setters and getters synchronize on the private lock, so threads using them see each other's
 * writes to these references.
 */
package app.profile.sync;

import android.util.SparseArray;

import app.log.model.AnswerValue;
import com.mobile.common.data.model.Label;
import app.core.util.NumberUtils;
import app.form.lang.RegistrationRecord;
import app.form.question.IntakeEvent;
import app.geo.model.ResourceRequest;

import java.util.ArrayList;
import java.util.Locale;

public class DataManager {

    /**
     * Created on the first getInstance call and kept for the life of the class; getInstance itself
     * does not take the lock.
     */
    private static DataManager instance = null;
    private final   Object     lock        = new Object();

    private String               sessionId     = null;
    /**
     * savedProfile is the source createProfile clones from; profile is the working record that
     * populate, setValue and the flag methods change.
     */
    private RegistrationRecord   savedProfile  = null;
    private RegistrationRecord   profile       = null;
    private byte[]               imageData     = null;
    private IntakeEvent          selectedRecord = null;
    private ResourceRequest      searchSource   = null;

    public static DataManager getInstance() {
        if (instance == null) {
            instance = new DataManager();
        }
        return instance;
    }

    /**
     * Creates the working profile outside the lock when none exists, then fills it while holding
     * the lock.
     */
    public void populate( SparseArray<String> sepProfileData) {
        if ( profile == null ) {
            createProfile();
        }
        synchronized (lock) {
            // populate the profile
            fillProfile(sepProfileData);
        }
    }

    // copies the form values, keyed by field id, into the profile sections
    private void fillProfile(SparseArray<String> data) {

        // Each value is read with SparseArray.get(key, ""), so a missing field id writes an empty
        // string rather than keeping the old value.
        if (profile != null && data != null) {

            profile.getPersonalDetails().setField2(data.get(2, ""));
            profile.getPersonalDetails().setField4(data.get(4, ""));
            profile.getPersonalDetails().setField5(data.get(5, ""));
            profile.getPersonalDetails().setField8(data.get(8, ""));

            profile.getContactDetails().setField12(data.get(12, ""));
            profile.getContactDetails().setField13(data.get(13, ""));
            profile.getContactDetails().setField14(data.get(14, ""));
            profile.getAddress().setField16(data.get(16, ""));
            profile.getAddress().setField18(data.get(18, ""));

            profile.getRegistration().setField21(data.get(21, ""));
            profile.getRegistration().setField22(data.get(22, ""));
            profile.getRegistration().setField24(data.get(24, ""));
            profile.getRegistration().setField25(data.get(25, ""));
            profile.getRegistration().setField27(data.get(27, ""));
            profile.getRegistration().setField29(data.get(29, ""));

            profile.getActDetails().setField32(data.get(32, ""));
            profile.getActDetails().setField33(data.get(33, ""));
            profile.getActDetails().setField34(data.get(34, ""));
            profile.getActDetails().setField35(data.get(35, ""));

            profile.getSocialProfile().setField37(data.get(37, ""));

            profile.getEducation().setField41(data.get(41, ""));
            profile.getEducation().setField42(data.get(42, ""));
            profile.getEducation().setField47(data.get(47, ""));
            profile.getEducation().setField45(data.get(45, ""));
            profile.getEducation().setField44(data.get(44, ""));
            profile.getEducation().setField46(data.get(46, ""));
            profile.getEducation().setField43(data.get(43, ""));
            profile.getEducation().setField48(data.get(48, ""));

            profile.getCareer().setField51(data.get(51, ""));
            profile.getCareer().setField52(data.get(52, ""));
            profile.getCareer().setField57(data.get(57, ""));
            profile.getCareer().setField55(data.get(55, ""));
            profile.getCareer().setField53(data.get(53, ""));
            profile.getCareer().setField56(data.get(56, ""));
            profile.getCareer().setField54(data.get(54, ""));

            profile.getDemographics().setField60(data.get(60, ""));
            // Field 62 is stored as an Integer: " 45000 " trimmed and passing
            // NumberUtils.isNumeric becomes 45000, while "" or text that fails the check becomes
            // 0.
            String sIncome = data.get(62, "");
            if (sIncome != null && NumberUtils.isNumeric(sIncome.trim())) {
                profile.getDemographics().setField62(Integer.valueOf(sIncome.trim()));
            } else {
                profile.getDemographics().setField62(0);
            }
        }
    }

    /**
     * Blanks the career values, including the extra field that fillProfile never sets; does
     * nothing without a profile or career section.
     */
    public void clearCareerFields() {
        if (profile != null) {
            if (profile.getCareer() != null) {
                profile.getCareer().setField51("");
                profile.getCareer().setField52("");
                profile.getCareer().setExtraField("");
                profile.getCareer().setField57("");
                profile.getCareer().setField55("");
                profile.getCareer().setField53("");
                profile.getCareer().setField56("");
                profile.getCareer().setField54("");
            }
        }
    }

    public IntakeEvent getSelectedRecord() {
        synchronized (lock) {
            return selectedRecord;
        }
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * Each match is added as next.copy() rather than the stored object; with no source or an empty
     * result list a fresh empty list comes back.
     */
    public ArrayList<AnswerValue> searchResults(String comparison) {
        if (searchSource != null && searchSource.getResults() != null && searchSource.getResults().size() != 0) {

            ArrayList<AnswerValue> list = new ArrayList<AnswerValue>();
            // A null or blank query returns every non-null result.
            if(comparison == null || "".equals(comparison.trim())) {
                for(AnswerValue next : searchSource.getResults()) {
                    if (next != null) {
                        list.add(next.copy());
                    }
                }
                return list;
            }

            // Case-insensitive substring match on name, then description; continue stops an item
            // matching both from being added twice. E.g. query " Nur " becomes "nur" and matches a
            // name "Nursing".
            for(AnswerValue next : searchSource.getResults()) {
                if (next != null) {
                    if (next.getName() != null && next.getName().toLowerCase().contains(comparison.toLowerCase().trim())) {
                        list.add(next.copy());
                        continue;
                    }
                    if (next.getDescription() != null && next.getDescription().toLowerCase().contains(comparison.toLowerCase().trim())) {
                        list.add(next.copy());
                    }
                }
            }
            return list;
        }
        return new ArrayList<AnswerValue>();
    }

    /**
     * With no profile this returns a new empty list instead of calling getLabels.
     */
    public ArrayList<Label> getProfileData(int section) {
        if (profile != null) {
            return profile.getLabels(section);
        }
        return new ArrayList<Label>();
    }

    public byte[] getImageData() {
        synchronized (lock) {
            return imageData;
        }
    }

    public RegistrationRecord getProfile() {
        synchronized (lock) {
            return profile;
        }
    }

    public RegistrationRecord getSavedProfile() {
        synchronized (lock) {
            return savedProfile;
        }
    }

    /**
     * Clones savedProfile when present; if the clone is not a RegistrationRecord, or there is no
     * saved profile, a new RegistrationRecord is used. Either way the result replaces the current
     * profile through setProfile.
     */
    public void createProfile() {
        Object newProfile = null;
        RegistrationRecord record = null;
        if (savedProfile != null) {
            newProfile = savedProfile.clone();
            if (newProfile instanceof RegistrationRecord) {
                record = (RegistrationRecord) newProfile;
            } else {
                record = new RegistrationRecord();
            }
        } else {
            record = new RegistrationRecord();
        }
        setProfile(record);
    }

    /**
     * True only when the section's value, trimmed and lowercased with Locale.US, equals "yes",
     * e.g. " YES "; null values and a missing profile give false.
     */
    public boolean isFlagYes(int section) {
        boolean retValue = false;
        if (profile != null) {
            String value = profile.getValue(section);
            if (value != null && "yes".equals(value.toLowerCase(Locale.US).trim())) {
                retValue = true;
            }
        }
        return retValue;
    }

    public void setImageData(byte[] imageData) {
        synchronized (lock) {
            this.imageData = imageData;
        }
    }

    public void setProfile(RegistrationRecord profile) {
        synchronized (lock) {
            this.profile = profile;
        }
    }

    public void setSavedProfile(RegistrationRecord savedProfile) {
        synchronized (lock) {
            this.savedProfile = savedProfile;
        }
    }

    public void setSearchSource(ResourceRequest searchSource) {
        synchronized (lock) {
            this.searchSource = searchSource;
        }
    }

    /**
     * Ignored while no profile exists, so populate or createProfile must run first.
     */
    public void setValue(int section, String value) {
        synchronized (lock) {
            if (profile != null) {
                profile.setValue(section, value);
            }
        }
    }

    /**
     * Returns the static instance rather than this, allowing chained calls after getInstance().
     */
    public DataManager setSessionId(String value) {
        synchronized (lock) {
            sessionId = value;
        }
        return instance;
    }

    public void setSelectedRecord(IntakeEvent record) {
        synchronized (lock) {
            selectedRecord = record;
        }
    }

    /**
     * Unlike setValue this does not take the lock; it is a no-op without a profile.
     */
    public void setFlag(int section, boolean value, Label label) {
        if (profile != null) {
            profile.setFlag(section, value, label);
        }
    }
}
