/*
 * Holds one registration as answers keyed by question code, plus the options picked for list
 * questions, and turns it to and from JSON. Typed answers live in values. Picking options through
 * setFlag rewrites the matching answer in values as the joined option texts, so list questions
 * must be changed through setFlag to keep both maps in step. Section, Residence, Person and Birth
 * are views built fresh on each call; they read and write the enclosing record's maps, so nothing
 * they hold goes stale. The offered options in CHOICES are static and shared by every record,
 * while rowId never goes into the JSON and is carried over only by clone.
 */
package app.form.lang;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.mobile.common.data.model.Label;

/**
 * One registration of a job seeker: the answers of the registration form by question code (see
 * QuestionText), the options picked for list questions, and the ids that tie it to an event.
 * The sections are views on the answers: setFieldNN stores the answer of question NN.
 */
public class RegistrationRecord implements Cloneable {

    /**
     * Typed answers by question code; a TreeMap, so toString lists them in ascending code order.
     */
    private TreeMap<Integer, String> values = new TreeMap<>();
    /**
     * Picked options by question code, in the order they were picked; setFlag rewrites the
     * matching entry of values whenever a list changes.
     */
    private TreeMap<Integer, ArrayList<Label>> labels = new TreeMap<>();
    /** The options of the list questions, by question code (the quick-registration data). */
    private static final TreeMap<Integer, ArrayList<Label>> CHOICES = new TreeMap<>();
    /**
     * Written to JSON as "" when null, so a record read back through fromJson or clone has "" here
     * rather than null; eventId behaves the same way.
     */
    private String regId;
    private String eventId;
    /**
     * Stored as Preference in the JSON; GroupRow shows it as the flag mark.
     */
    private boolean preference;
    /** The row of the offline queue the record was read from, 0 when not stored. */
    private long rowId;

    /** A group of answers of the form; the address codes are line 1, line 2, country, state, city, county, zip. */
    public class Section {
        /**
         * The seven answer codes the address setters map onto; index 5 (county) has no setter here
         * and is read only through Residence.
         */
        private final int[] address;

        Section(int... address) {
            this.address = address;
        }

        /**
         * Every setter goes through the record's setValue, so a null value is stored as "".
         */
        private void set(int code, String value) {
            setValue(code, value);
        }

        /**
         * Each setFieldNN writes question NN directly, whatever address array the section was
         * built with, so the call gives the same result on every section.
         */
        public void setField2(String v) { set(2, v); }
        public void setField4(String v) { set(4, v); }
        public void setField5(String v) { set(5, v); }
        public void setField8(String v) { set(8, v); }
        public void setField12(String v) { set(12, v); }
        public void setField13(String v) { set(13, v); }
        public void setField14(String v) { set(14, v); }
        public void setField16(String v) { set(16, v); }
        public void setField18(String v) { set(18, v); }
        public void setField21(String v) { set(21, v); }
        public void setField22(String v) { set(22, v); }
        public void setField24(String v) { set(24, v); }
        public void setField25(String v) { set(25, v); }
        public void setField27(String v) { set(27, v); }
        public void setField29(String v) { set(29, v); }
        public void setField32(String v) { set(32, v); }
        public void setField33(String v) { set(33, v); }
        public void setField34(String v) { set(34, v); }
        public void setField35(String v) { set(35, v); }
        public void setField37(String v) { set(37, v); }
        public void setField41(String v) { set(41, v); }
        public void setField42(String v) { set(42, v); }
        public void setField43(String v) { set(43, v); }
        public void setField44(String v) { set(44, v); }
        public void setField45(String v) { set(45, v); }
        public void setField46(String v) { set(46, v); }
        public void setField47(String v) { set(47, v); }
        public void setField48(String v) { set(48, v); }
        public void setField51(String v) { set(51, v); }
        public void setField52(String v) { set(52, v); }
        public void setField53(String v) { set(53, v); }
        public void setField54(String v) { set(54, v); }
        public void setField55(String v) { set(55, v); }
        public void setField56(String v) { set(56, v); }
        public void setField57(String v) { set(57, v); }
        /** Directions of the mailing address. */
        public void setExtraField(String v) { set(58, v); }
        public void setField60(String v) { set(60, v); }
        /** The age, a whole number. */
        public void setField62(int v) { set(62, String.valueOf(v)); }

        /**
         * These name, phone and email setters write the same codes as setField12, 13, 14, 21, 24,
         * 27, 29, 32 and 34; calling both for one code leaves the later value.
         */
        public void setFirstName(String v) { set(12, v); }
        public void setMiddleName(String v) { set(13, v); }
        public void setLastName(String v) { set(14, v); }
        public void setPhoneNumber(String v) { set(21, v); }
        public void setAlternatePhoneNumber(String v) { set(24, v); }
        public void setMobileNumber(String v) { set(27, v); }
        public void setFaxNumber(String v) { set(29, v); }
        public void setPrimaryEmail(String v) { set(32, v); }
        public void setSecondaryEmail(String v) { set(34, v); }
        /** Picks option value of the gender question (63). */
        public void setOption(int index, String value) { set(63, value); }

        public void setStreet(String v) { set(address[0], v); }
        public void setAddressLine2(String v) { set(address[1], v); }
        public void setPoBox(String v) { set(address[1], v); }
        public void setCountry(String v) { set(address[2], v); }
        public void setCountryCode(String v) { set(address[2], v); }
        public void setRegion(String v) { set(address[3], v); }
        public void setRegionName(String v) { set(address[3], v); }
        public void setCity(String v) { set(address[4], v); }
        public void setPostcode(String v) { set(address[6], v); }
        /** Whether the applicant has a home (question 40), and its option code. */
        public void setAddressStatus(String v) { set(40, v); }
        /**
         * The text of answer 40 is read first because setFlag with no label empties the option
         * list and resets answer 40 to "". The saved text is then handed to the new Label, so the
         * answer rebuilt from the option texts can keep it. A null or empty code leaves no option
         * and answer "".
         */
        public void setAddressStatusCode(String v) {
            String text = getValue(40);
            setFlag(40, false, null);
            if (v != null && !v.isEmpty()) {
                setFlag(40, true, new Label(true, v, v, text));
            }
        }

        /** The residence the address answers describe. */
        public Residence getResidence() {
            // Falls back to the residential codes when the array is null.
            return new Residence(address != null ? address : RESIDENTIAL);
        }
    }

    /** Zip, city and county of an address. */
    public class Residence {
        /**
         * Reads answers live from the enclosing record, so a value set after getResidence is still
         * seen.
         */
        private final int[] address;

        Residence(int[] address) {
            this.address = address;
        }

        public String getZip() { return getValue(address[6]); }
        public String getCity() { return getValue(address[4]); }
        public String getCounty() { return getValue(address[5]); }
    }

    /** The applicant's name. */
    public class Person {
        /** First, middle and last name joined by single spaces. */
        public String getValue() {
            // Blank parts are skipped so no double spaces appear: first "Ann", middle "", last
            // "Lee" gives "Ann Lee"; all blank gives "".
            StringBuilder sb = new StringBuilder();
            for (int code : new int[]{12, 13, 14}) {
                String part = RegistrationRecord.this.getValue(code).trim();
                if (!part.isEmpty()) {
                    if (sb.length() > 0) {
                        sb.append(' ');
                    }
                    sb.append(part);
                }
            }
            return sb.toString();
        }

        public String getName() {
            return getValue();
        }
    }

    /** The applicant's age: question 62, or counted from the birth date (60, MM/dd/yyyy). */
    public class Birth {
        public int getAge() {
            // A stored age wins only when it is all digits and not "0"; "0", blank, negative or
            // other text falls through to the birth date.
            String age = getValue(62).trim();
            if (age.matches("\\d+") && !"0".equals(age)) {
                return Integer.parseInt(age);
            }
            String dob = getValue(60).trim();
            // A date not shaped as month/day/year with one or two digit month and day and a four
            // digit year gives 0, which GroupRow treats as no age.
            if (!dob.matches("\\d{1,2}/\\d{1,2}/\\d{4}")) {
                return 0;
            }
            String[] p = dob.split("/");
            Calendar now = Calendar.getInstance();
            int years = now.get(Calendar.YEAR) - Integer.parseInt(p[2]);
            int month = Integer.parseInt(p[0]);
            int day = Integer.parseInt(p[1]);
            // Calendar.MONTH counts from 0, hence the +1. The year difference drops by one when
            // the birthday has not come yet this year: born 03/15/2000, on 03/10/2024 it gives 24
            // - 1 = 23.
            if (now.get(Calendar.MONTH) + 1 < month || (now.get(Calendar.MONTH) + 1 == month && now.get(Calendar.DAY_OF_MONTH) < day)) {
                years--;
            }
            // A birth date in the future gives a negative count, which is clamped to 0.
            return Math.max(years, 0);
        }
    }

    private static final int[] RESIDENTIAL = {41, 42, 43, 44, 45, 46, 47};
    /**
     * Mailing answer codes; the middle entries are not in numeric order, so on a mailing section
     * setCountry writes 54 and setRegion writes 53.
     */
    private static final int[] MAILING = {51, 52, 54, 53, 55, 56, 57};

    public RegistrationRecord() {
    }

    // ---- sections

    public Section getPersonalDetails() { return new Section(RESIDENTIAL); }
    /**
     * Every section getter builds a new Section on the residential codes except getCareer and
     * getMailingAddressSection, which use the mailing codes; apart from that the sections behave
     * the same.
     */
    public Section getContactDetails() { return new Section(RESIDENTIAL); }
    public Section getAddress() { return new Section(RESIDENTIAL); }
    public Section getRegistration() { return new Section(RESIDENTIAL); }
    public Section getActDetails() { return new Section(RESIDENTIAL); }
    public Section getSocialProfile() { return new Section(RESIDENTIAL); }
    public Section getEducation() { return new Section(RESIDENTIAL); }
    public Section getCareer() { return new Section(MAILING); }
    public Section getDemographics() { return new Section(RESIDENTIAL); }
    public Section getNameSection() { return new Section(RESIDENTIAL); }
    public Section getPhoneSection() { return new Section(RESIDENTIAL); }
    public Section getEmailSection() { return new Section(RESIDENTIAL); }
    public Section getGenderSection() { return new Section(RESIDENTIAL); }
    public Section getResidentialAddressSection() { return new Section(RESIDENTIAL); }
    public Section getMailingAddressSection() { return new Section(MAILING); }
    /**
     * getName and getSource both return a name view over questions 12 to 14.
     */
    public Person getName() { return new Person(); }
    public Person getSource() { return new Person(); }
    public Birth getBirth() { return new Birth(); }

    // ---- answers

    /** The answer of a question, "" when none. */
    public String getValue(int code) {
        // Never returns null, so Person and Birth can trim the result directly.
        String v = values.get(code);
        return v != null ? v : "";
    }

    public void setValue(int code, String value) {
        // Null is stored as "", so getValue cannot tell a cleared answer from a blank one.
        values.put(code, value != null ? value : "");
    }

    /** Drops the typed answers; the options picked for list questions and their answers stay, and so do the ids. */
    public void clearValues() {
        // After the wipe, each picked-option list is joined again with texts, which is how list
        // answers come back.
        values.clear();
        for (Map.Entry<Integer, ArrayList<Label>> e : labels.entrySet()) {
            values.put(e.getKey(), texts(e.getValue()));
        }
    }

    /** Sets the options offered for a list question. */
    public static void setChoices(int code, ArrayList<Label> options) {
        // Locked because CHOICES is static and shared by every record; a later call for the same
        // code replaces the earlier options, and the list is stored as passed, not copied.
        synchronized (CHOICES) {
            CHOICES.put(code, options);
        }
    }

    /**
     * Picks (selected) or drops an option of a list question. Dropping a label with no id drops
     * every option of the question. The answer becomes the texts of the picked options.
     */
    public void setFlag(int code, boolean selected, Label label) {
        // A list is created on first use, so even a clearing call leaves an empty list, which
        // toJsonObject writes as an empty array.
        ArrayList<Label> list = labels.get(code);
        if (list == null) {
            list = new ArrayList<>();
            labels.put(code, list);
        }
        // A null label or null id counts as id "".
        String id = label != null && label.getId() != null ? label.getId() : "";
        if (!selected && id.isEmpty()) {
            list.clear();
        } else {
            // Removing any earlier copy of the id keeps one entry per id and moves a re-picked
            // option to the end. Example: picking id1 "Red" then id2 "Blue" gives "Red, Blue";
            // picking id1 again gives "Blue, Red"; dropping id2 then gives "Red".
            Iterator<Label> it = list.iterator();
            while (it.hasNext()) {
                Label l = it.next();
                if (l != null && id.equals(l.getId())) {
                    it.remove();
                }
            }
            if (selected) {
                list.add(new Label(true, id, label.getValue(), label.getText()));
            }
        }
        // The answer is always replaced by the picked texts, overwriting any typed answer for this
        // code.
        values.put(code, texts(list));
    }

    /**
     * Joins option texts with ", " in list order; a null text counts as "", and an empty list
     * gives "".
     */
    private static String texts(ArrayList<Label> list) {
        StringBuilder sb = new StringBuilder();
        for (Label l : list) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(l.getText() != null ? l.getText() : "");
        }
        return sb.toString();
    }

    /**
     * The options of a list question, each marked selected when picked; without options for it,
     * the picked ones.
     */
    public ArrayList<Label> getLabels(int code) {
        // The offered options are read under the lock; the picked state comes from this record's
        // own labels.
        ArrayList<Label> list = labels.get(code);
        ArrayList<Label> choices;
        synchronized (CHOICES) {
            choices = CHOICES.get(code);
        }
        // Without offered options, a copy of the picked list is returned, so adding or removing
        // items does not change the record.
        if (choices == null) {
            return list != null ? new ArrayList<Label>(list) : new ArrayList<Label>();
        }
        // Each offered option is copied and marked picked when any picked option has the same id;
        // picked options that are not offered are left out. Example: offered A, B, C with A picked
        // gives A selected, B and C not.
        ArrayList<Label> out = new ArrayList<>();
        for (Label c : choices) {
            boolean picked = false;
            for (int i = 0; list != null && i < list.size(); i++) {
                picked |= c.getId().equals(list.get(i).getId());
            }
            out.add(new Label(picked, c.getId(), c.getValue(), c.getText()));
        }
        return out;
    }

    // ---- ids

    public String getRegId() { return regId; }
    public void setRegId(String regId) { this.regId = regId; }
    /** The registration id: the key of the event the record is stored under. */
    public void setRegistrationId(String id) { this.regId = id; }
    public String getRecordId() { return regId; }
    public String getEventId() { return eventId; }
    public void setEventId(String eventId) { this.eventId = eventId; }
    public boolean isPreference() { return preference; }
    public void setPreference(boolean preference) { this.preference = preference; }
    public long getRowId() { return rowId; }
    public void setRowId(long rowId) { this.rowId = rowId; }

    // ---- JSON

    private JSONObject toJsonObject() {
        // rowId is not written, so getData holds no row number and clone copies it separately.
        JSONObject o = new JSONObject();
        try {
            o.put("RegistrationId", regId != null ? regId : "");
            o.put("EventId", eventId != null ? eventId : "");
            o.put("Preference", preference);
            JSONObject answers = new JSONObject();
            for (Map.Entry<Integer, String> e : values.entrySet()) {
                // Question codes become decimal string keys, which fromJson parses back.
                answers.put(String.valueOf(e.getKey()), e.getValue());
            }
            o.put("Answers", answers);
            JSONObject options = new JSONObject();
            for (Map.Entry<Integer, ArrayList<Label>> e : labels.entrySet()) {
                JSONArray a = new JSONArray();
                for (Label l : e.getValue()) {
                    // Each option is written as the Label's own JSON with its text added under
                    // Text, which fromJson reads back.
                    a.put(l.toJson().put("Text", l.getText()));
                }
                options.put(String.valueOf(e.getKey()), a);
            }
            o.put("Options", options);
        } catch (JSONException e) {
            // keys are plain strings
        }
        return o;
    }

    /** The body of POST Registration/Quick. */
    public String toRequestData() {
        // Same JSON as getData, so the request body and the stored data share one format.
        return toJsonObject().toString();
    }

    /** The JSON kept in the database. */
    public String getData() {
        return toJsonObject().toString();
    }

    public static RegistrationRecord fromJson(JSONObject o) {
        // A null object gives null rather than an empty record.
        if (o == null) {
            return null;
        }
        RegistrationRecord r = new RegistrationRecord();
        // A missing id stays null, but the "" that toJsonObject writes for a null id comes back as
        // "".
        r.regId = o.optString("RegistrationId", null);
        r.eventId = o.optString("EventId", null);
        r.preference = o.optBoolean("Preference");
        JSONObject answers = o.optJSONObject("Answers");
        if (answers != null) {
            Iterator<String> keys = answers.keys();
            while (keys.hasNext()) {
                String k = keys.next();
                // Only all-digit keys are kept. A digit key too large for an int makes parseInt
                // throw NumberFormatException.
                if (k.matches("\\d+")) {
                    r.values.put(Integer.parseInt(k), answers.optString(k, ""));
                }
            }
        }
        JSONObject options = o.optJSONObject("Options");
        if (options != null) {
            Iterator<String> keys = options.keys();
            while (keys.hasNext()) {
                String k = keys.next();
                JSONArray a = options.optJSONArray(k);
                // Entries whose key is not all digits or whose value is not an array are skipped,
                // as are array items that are not objects.
                if (!k.matches("\\d+") || a == null) {
                    continue;
                }
                ArrayList<Label> list = new ArrayList<>();
                for (int i = 0; i < a.length(); i++) {
                    JSONObject l = a.optJSONObject(i);
                    if (l != null) {
                        // An option without Selected counts as selected. Values is not rebuilt
                        // from these lists, so the Answers read above stand for the list
                        // questions.
                        list.add(new Label(l.optBoolean("Selected", true), l.optString("Id", ""), l.optString("Desc", ""), l.optString("Text", "")));
                    }
                }
                r.labels.put(Integer.parseInt(k), list);
            }
        }
        return r;
    }

    @Override
    public RegistrationRecord clone() {
        // Copies by writing to JSON and reading back, so the copy shares no maps or labels with
        // this record; rowId is not in the JSON, hence the extra line, and null ids become "".
        RegistrationRecord r = fromJson(toJsonObject());
        r.rowId = rowId;
        return r;
    }

    @Override
    public String toString() {
        // Shows the answers but not the picked options, preference or rowId.
        return "RegistrationRecord[regId=" + regId + ",eventId=" + eventId + ",answers=" + values + "]";
    }
}
