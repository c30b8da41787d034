/*
 * Holds one licence or certificate as keyed values in the ResumePart store. fromJson fills a new
 * instance through read, the accessors read and write fixed keys, toJson turns an instance back
 * into JSON text, and copy fills a new Certification through copyInto.
 */
package app.response.data;

import org.json.JSONObject;

/**
 * One licence or certificate of a résumé (section 3).
 */
public class Certification extends ResumePart {

    public Certification() {
    }

    public Certification(int id) {
        super(id);
    }

    public static Certification fromJson(JSONObject o) {
        Certification c = new Certification();
        c.read(o);
        return c;
    }

    /**
     * A null item gives the text "{}" instead of failing.
     */
    public static String toJson(Certification item) {
        return item != null ? item.toJson().toString() : "{}";
    }

    public Certification copy() {
        Certification c = new Certification();
        copyInto(c);
        return c;
    }

    /**
     * List rows take the certificate name as their title and the issuer as their second label.
     */
    @Override
    public String getTitle() { return getName(); }
    @Override
    public String getAlternateLabel() { return getIssuingOrganization(); }

    @Override
    public String getName() { return str("Name"); }
    public void setName(String v) { put("Name", v); }
    /**
     * The getter and setter names differ but share the key "Issuer"; the same holds for "Number"
     * and "Expiration", so both sides of a pair must change together.
     */
    public String getIssuingOrganization() { return str("Issuer"); }
    public void setIssuer(String v) { put("Issuer", v); }
    public String getLicenseNumber() { return str("Number"); }
    public void setNumber(String v) { put("Number", v); }
    public String getIssueDate() { return str("IssueDate"); }
    public void setIssueDate(String v) { put("IssueDate", v); }
    public String getExpirationDate() { return str("Expiration"); }
    public void setExpiration(String v) { put("Expiration", v); }
}
