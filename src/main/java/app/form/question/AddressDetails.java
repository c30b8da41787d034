/*
 * Holds one postal address as plain fields with a getter and a setter each and no checks or
 * conversions. Callers fill it field by field and read it back the same way. Nothing here reads
 * contact data itself.
 */
package app.form.question;

/**
 * A postal address of the phone owner's contact card (ContactsContract StructuredPostal).
 */
public class AddressDetails {

    /**
     * -1 until setType is called; the strings start as "", but the setters store null as given.
     */
    private int type = -1;
    private String formattedAddress = "";
    private String street = "";
    private String poBox = "";
    private String neighborhood = "";
    private String city = "";
    private String region = "";
    private String postcode = "";
    private String country = "";

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getFormattedAddress() { return formattedAddress; }
    public void setFormattedAddress(String v) { formattedAddress = v; }
    public String getStreet() { return street; }
    public void setStreet(String v) { street = v; }
    public String getPoBox() { return poBox; }
    public void setPoBox(String v) { poBox = v; }
    public String getNeighborhood() { return neighborhood; }
    public void setNeighborhood(String v) { neighborhood = v; }
    public String getCity() { return city; }
    public void setCity(String v) { city = v; }
    public String getRegion() { return region; }
    public void setRegion(String v) { region = v; }
    public String getPostcode() { return postcode; }
    public void setPostcode(String v) { postcode = v; }
    public String getCountry() { return country; }
    public void setCountry(String v) { country = v; }

    @Override
    public String toString() {
        // Leaves out the formatted address, PO box and neighborhood.
        return "AddressDetails[type=" + type + ",street=" + street + ",city=" + city + ",region=" + region
                + ",postcode=" + postcode + ",country=" + country + "]";
    }
}
