package app.form.question;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.form.lang.RegistrationRecord;

/**
 * A field-intake event and its registrants. The id, the key and the registration id the
 * registrants carry are one value (the creation time), so registrants stored under the key
 * attach to the event read back from the database. The fields the events table has no column for
 * (organizer, location, zip, country, key, timestamp) travel in its blob column as JSON.
 */
public class IntakeEvent extends EventBase {

    private String id = "";
    private String regId = "";
    private String key = "";
    private long timestamp;
    private String organizer = "";
    private String location = "";
    private String date = "";
    private String notes = "";
    private String address = "";
    private String address2 = "";
    private String city = "";
    private String county = "";
    private String state = "";
    private String zip = "";
    private String country = "";
    private ArrayList<RegistrationRecord> registrants = new ArrayList<>();

    public IntakeEvent() {
        setTitle("");
    }

    /** An event needs a title. */
    public boolean isValid() {
        return getTitle() != null && !getTitle().trim().isEmpty();
    }

    /** The key registrants are stored under: the id. */
    public String buildKey() {
        return id;
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id != null ? id : ""; }
    /** The id read back from the events table; -1 (no id) gives "". */
    public void setId(long id) { this.id = id >= 0 ? String.valueOf(id) : ""; }

    /** The registration id stored with the event; the id when none was set. */
    public String getRegId() { return regId != null && !regId.trim().isEmpty() ? regId : id; }
    public void setRegId(String regId) { this.regId = regId; }

    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
    public String getOrganizer() { return organizer; }
    public void setOrganizer(String v) { organizer = v; }
    public String getLocation() { return location; }
    public void setLocation(String v) { location = v; }
    public String getDate() { return date; }
    public void setDate(String v) { date = v; }
    public String getNotes() { return notes; }
    public void setNotes(String v) { notes = v; }
    public String getAddress() { return address; }
    public void setAddress(String v) { address = v; }
    public String getAddress2() { return address2; }
    public void setAddress2(String v) { address2 = v; }
    public String getCity() { return city; }
    public void setCity(String v) { city = v; }
    public String getCounty() { return county; }
    public void setCounty(String v) { county = v; }
    public String getState() { return state; }
    public void setState(String v) { state = v; }
    public String getZip() { return zip; }
    public void setZip(String v) { zip = v; }
    public String getCountry() { return country; }
    public void setCountry(String v) { country = v; }

    public ArrayList<RegistrationRecord> getRegistrants() { return registrants; }
    public void setRecords(ArrayList<RegistrationRecord> records) {
        registrants = records != null ? records : new ArrayList<RegistrationRecord>();
    }

    /** The fields without a column of their own, as JSON. */
    public String getBlob() {
        JSONObject o = new JSONObject();
        try {
            o.put("Organizer", organizer);
            o.put("Location", location);
            o.put("Zip", zip);
            o.put("Country", country);
            o.put("Key", key);
            o.put("Timestamp", timestamp);
        } catch (JSONException e) {
            // keys are fixed strings
        }
        return o.toString();
    }

    /** Restores the fields kept in the blob; text that is not JSON is ignored. */
    public void setBlob(String blob) {
        if (blob == null || blob.trim().isEmpty()) {
            return;
        }
        try {
            JSONObject o = new JSONObject(blob);
            organizer = o.optString("Organizer", organizer);
            location = o.optString("Location", location);
            zip = o.optString("Zip", zip);
            country = o.optString("Country", country);
            key = o.optString("Key", key);
            timestamp = o.optLong("Timestamp", timestamp);
        } catch (JSONException e) {
            // not a blob written by getBlob
        }
    }

    @Override
    public String toString() {
        return "IntakeEvent[id=" + id + ",title=" + getTitle() + ",key=" + key + ",state=" + state
                + ",registrants=" + registrants.size() + "]";
    }
}
