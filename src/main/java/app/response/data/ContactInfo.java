/*
 * Holds the contact part of a résumé in ResumePart's keyed values and builds display text from
 * them. getFullName and getLocation join the non-blank name and place parts, and hasContent tells
 * whether any value is filled in. formatHeader puts these together into HTML-escaped header lines.
 * fromJson, toJson and copy move an instance to and from JSON or into a new ContactInfo.
 */
package app.response.data;

import org.json.JSONObject;

/**
 * The contact part of a résumé: name, address, phones and e-mail.
 */
public class ContactInfo extends ResumePart {

    public ContactInfo() {
    }

    public ContactInfo(int id) {
        super(id);
    }

    public static ContactInfo fromJson(JSONObject o) {
        ContactInfo c = new ContactInfo();
        c.read(o);
        return c;
    }

    public static String toJson(ContactInfo c) {
        return c != null ? c.toJson().toString() : "{}";
    }

    public ContactInfo copy() {
        ContactInfo c = new ContactInfo();
        copyInto(c);
        return c;
    }

    /**
     * The contact part always reports type 4.
     */
    @Override
    public int getType() { return 4; }
    @Override
    public String getTitle() { return getFullName(); }

    public String getFirstName() { return str("FirstName"); }
    public void setFirstName(String v) { put("FirstName", v); }
    /**
     * The middle name getter reads the "MiddleInitial" key that setMiddleInitial writes, and
     * getPhoneNumber reads "PrimaryPhone".
     */
    public String getMiddleName() { return str("MiddleInitial"); }
    public void setMiddleInitial(String v) { put("MiddleInitial", v); }
    public String getLastName() { return str("LastName"); }
    public void setLastName(String v) { put("LastName", v); }
    public String getPhoneNumber() { return str("PrimaryPhone"); }
    public void setPrimaryPhone(String v) { put("PrimaryPhone", v); }
    public String getMobilePhone() { return str("MobilePhone"); }
    public void setMobilePhone(String v) { put("MobilePhone", v); }
    public String getWorkPhone() { return str("WorkPhone"); }
    public void setWorkPhone(String v) { put("WorkPhone", v); }
    public String getEmailAddress() { return str("Email"); }
    public void setEmail(String v) { put("Email", v); }
    public String getWebsite() { return str("Website"); }
    public String getSummary() { return str("Summary"); }

    /** First, middle initial and last name joined by single spaces. */
    public String getFullName() {
        StringBuilder sb = new StringBuilder();
        // Blank parts are skipped and each part is trimmed, so "Ann", "" and " Lee " give "Ann
        // Lee", and all-blank parts give "".
        for (String s : new String[]{getFirstName(), getMiddleName(), getLastName()}) {
            if (s != null && !s.trim().isEmpty()) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(s.trim());
            }
        }
        return sb.toString();
    }

    /** "City, ST" from what is filled in, or null when neither is. */
    public String getLocation() {
        String city = getCity().trim();
        String state = getStateCode().trim();
        if (city.isEmpty() && state.isEmpty()) {
            return null;
        }
        // For example, city "Dayton" with state "OH" gives "Dayton, OH", only "OH" gives "OH", and
        // only "Dayton" gives "Dayton".
        if (city.isEmpty()) {
            return state;
        }
        return state.isEmpty() ? city : city + ", " + state;
    }

    public boolean hasContent() {
        // A value counts when its String.valueOf text is non-blank, so non-string values count
        // too; an empty store gives false.
        for (Object v : values.values()) {
            if (v != null && !String.valueOf(v).trim().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The header lines of the rendered résumé: the name (bold when asked), then the address,
     * phone, e-mail and website lines each when its flag is on and it has a value; lines are
     * joined with &lt;br/&gt;.
     */
    public String formatHeader(boolean address, boolean phone, boolean email, boolean website, boolean boldName) {
        StringBuilder sb = new StringBuilder();
        // The name always comes first, even when empty, so the header can begin with an empty line
        // or an empty bold tag.
        String name = escape(getFullName());
        sb.append(boldName ? "<b>" + name + "</b>" : name);
        if (address) {
            // Both address lines become one line, and location plus zip form a second line, such
            // as "Dayton, OH 45402"; each line is added only when it is non-blank.
            String line = (getAddressLine1() + " " + getAddressLine2()).trim();
            String loc = getLocation();
            String tail = ((loc != null ? loc : "") + " " + getZipCode()).trim();
            if (!line.isEmpty()) {
                sb.append("<br/>").append(escape(line));
            }
            if (!tail.isEmpty()) {
                sb.append("<br/>").append(escape(tail));
            }
        }
        if (phone && !getPhoneNumber().trim().isEmpty()) {
            sb.append("<br/>").append(escape(getPhoneNumber().trim()));
        }
        if (email && !getEmailAddress().trim().isEmpty()) {
            sb.append("<br/>").append(escape(getEmailAddress().trim()));
        }
        if (website && !getWebsite().trim().isEmpty()) {
            sb.append("<br/>").append(escape(getWebsite().trim()));
        }
        return sb.toString();
    }

    /**
     * The ampersand is replaced first, so the entities added after it are not escaped a second
     * time. Null gives "", and single quotes are left as they are.
     */
    static String escape(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
