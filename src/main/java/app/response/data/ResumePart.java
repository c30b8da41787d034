package app.response.data;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the résumé parts (education, employment, reference, certification, contact): the
 * values as the server names them, kept in order, plus the local edit flags.
 */
public class ResumePart {

    protected final Map<String, Object> values = new LinkedHashMap<>();
    private int id;
    private boolean newEntry;
    private boolean modified;
    private boolean selected;
    private boolean created;

    public ResumePart() {
    }

    public ResumePart(int id) {
        this.id = id;
    }

    /** Reads the values of a JSON object; "ID" is the id. */
    protected void read(JSONObject o) {
        if (o == null) {
            return;
        }
        Iterator<String> keys = o.keys();
        while (keys.hasNext()) {
            String k = keys.next();
            Object v = o.opt(k);
            if (v != null && v != JSONObject.NULL && !(v instanceof JSONObject)) {
                values.put(k, v);
            }
        }
        id = o.optInt("ID", id);
    }

    public JSONObject toJson() {
        JSONObject o = new JSONObject();
        try {
            o.put("ID", id);
            for (Map.Entry<String, Object> e : values.entrySet()) {
                if (!"ID".equals(e.getKey())) {
                    o.put(e.getKey(), e.getValue());
                }
            }
        } catch (JSONException e) {
            // keys are plain strings
        }
        return o;
    }

    protected String str(String key) {
        Object v = values.get(key);
        return v != null ? String.valueOf(v) : "";
    }

    protected void put(String key, Object value) {
        values.put(key, value != null ? value : "");
    }

    protected boolean bool(String key) {
        Object v = values.get(key);
        if (v instanceof Boolean) {
            return (Boolean) v;
        }
        String s = v != null ? String.valueOf(v).trim() : "";
        return "true".equalsIgnoreCase(s) || "1".equals(s) || "yes".equalsIgnoreCase(s);
    }

    protected int num(String key) {
        Object v = values.get(key);
        if (v instanceof Number) {
            return ((Number) v).intValue();
        }
        try {
            return Integer.parseInt(String.valueOf(v).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    protected void copyInto(ResumePart p) {
        p.values.putAll(values);
        p.id = id;
        p.newEntry = newEntry;
        p.modified = modified;
        p.selected = selected;
        p.created = created;
    }

    /** True when both parts hold the same values (flags aside). */
    public boolean compareFields(ResumePart other) {
        return other != null && values.equals(other.values);
    }

    public boolean compareHashes(ResumePart other) {
        return other != null && values.hashCode() == other.values.hashCode();
    }

    @Override
    public int hashCode() {
        return values.hashCode() * 31 + id;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResumePart && o.getClass() == getClass() && ((ResumePart) o).id == id && ((ResumePart) o).values.equals(values);
    }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }

    public boolean isNew() { return newEntry; }
    public void setNew(boolean b) { newEntry = b; }
    public void setNewEntry(boolean b) { newEntry = b; }
    public void setNewRecord(boolean b) { newEntry = b; }
    public boolean isModified() { return modified; }
    public void setModified(boolean b) { modified = b; }
    public boolean isEdited() { return modified || newEntry; }
    // the forms flag a part to insert or update: the same flags as new and modified, which the save reads
    public boolean isInsertFlag() { return newEntry; }
    public void setInsertFlag(boolean b) { newEntry = b; }
    public boolean isUpdateFlag() { return modified; }
    public void setUpdateFlag(boolean b) { modified = b; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean b) { selected = b; }
    public boolean isChecked() { return selected; }
    /** Made on this device and not yet stored on the server. */
    public boolean isCreated() { return created; }
    public void setCreated(boolean b) { created = b; }

    // address values shared by the parts that have one
    public String getAddressLine1() { return str("AddressLine1"); }
    public void setAddressLine1(String v) { put("AddressLine1", v); }
    public String getAddressLine2() { return str("AddressLine2"); }
    public void setAddressLine2(String v) { put("AddressLine2", v); }
    public String getCity() { return str("City"); }
    public void setCity(String v) { put("City", v); }
    public String getStateCode() { return str("State"); }
    public String getStateAbbreviation() { return str("State"); }
    public void setState(String v) { put("State", v); }
    public String getStateName() { return str("StateName"); }
    public String getCountry() { return str("Country"); }
    public void setCountry(String v) { put("Country", v); }
    public String getZipCode() { return str("ZipCode"); }
    public void setZipCode(String v) { put("ZipCode", v); }

    /** Title line of the part in a list. */
    public String getLabel() { return getTitle(); }
    public String getTitle() { return ""; }
    public String getAlternateLabel() { return ""; }
    public String getPrefix() { return ""; }
    /** The row kind the part lists test: the id of their placeholder rows (-100 create, -98 references on request). */
    public int getType() { return id; }
    public int getItemType() { return getType(); }
    public int getCertificationId() { return id; }
    public String getName() { return getTitle(); }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[id=" + id + "," + values + "]";
    }
}
