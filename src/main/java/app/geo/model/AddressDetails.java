/*
 * Holds city, state, county and zip strings, and derives from them a display string, a numeric
 * precision code and a yes/no on whether there is enough to place an address. The second
 * constructor copies these from the Android Address inside a GeocodedAddress and turns each
 * missing part into an empty string; a null input or a null address leaves every field null.
 * formatAddress, getPrecision and hasAddressData treat null and whitespace-only text alike, and
 * each needs a non-blank state to return anything other than "", -1 or false.
 */
package app.geo.model;

public class AddressDetails {
    protected transient String city, state, stateProperName, county, zip;

    public AddressDetails() {
        city = state = stateProperName = county = zip = null;
    }

    public AddressDetails(final GeocodedAddress input) {
        if (null != input && null != input.getAddress()) {
            zip = null != input.getAddress().getPostalCode() ? input.getAddress().getPostalCode() : "";
            state = null != input.getAddress().getAdminArea() ? input.getAddress().getAdminArea() : "";
            // Filled from the same admin area as state, so after this constructor both fields hold
            // the same text.
            stateProperName = null != input.getAddress().getAdminArea() ? input.getAddress().getAdminArea() : "";
            county = null != input.getAddress().getSubAdminArea() ? input.getAddress().getSubAdminArea() : "";
            city = null != input.getAddress().getLocality() ? input.getAddress().getLocality() : "";
        } else { city = state = stateProperName = county = zip = null; }
    }

    public String getCity() { return city; }

    public String getCounty() { return county; }

    /**
     * Takes the first branch that matches: city and state, with zip only when includeZip is true;
     * then county and state; then state and zip; then state alone; otherwise "". Example: city
     * "Austin", state "TX", zip null and includeZip true give "Austin,TX " with a trailing space,
     * and there is never a space after the comma.
     */
    public String formatAddress(boolean includeZip) {
        if (includeZip && null != city
                && !"".equals(city.trim()) && null != state
                && !"".equals(state.trim()))
            return city+","+state+" "+(null != zip ? zip : "");
        else if (null != city
                && !"".equals(city.trim()) && null != state
                && !"".equals(state.trim()))
            return city+","+state;
        else if (null != county
                && !"".equals(county.trim()) && null != state
                && !"".equals(state.trim()))
            return county+","+state;
        else if (null != state
                && !"".equals(state.trim()) && null != zip
                && !"".equals(zip.trim()))
            return state+" "+zip;
        else if (null != state
                && !"".equals(state.trim()))
            return state;
        else return "";
    }

    /**
     * The zip and state check comes before the city and county checks, so any address with a zip
     * reports 3 even when city is present. Examples: city "Austin", state "TX" and zip "" give 2;
     * county and state only give 4; state only gives 1; a blank state gives -1.
     */
    public int getPrecision() {
        if (null != zip
                && !"".equals(zip.trim()) && null != state
                && !"".equals(state.trim()))
            return 3;
        else if (null != city
                && !"".equals(city.trim()) && null != state
                && !"".equals(state.trim()))
            return 2;
        else if (null != county
                && !"".equals(county.trim()) && null != state
                && !"".equals(state.trim()))
            return 4;
        else if (null != state
                && !"".equals(state.trim()))
            return 1;
        else return -1;
    }

    public String getState() { return state; }

    public String getStateProperName() { return stateProperName; }

    public String getZip() { return zip; }

    public void setCity(String place) { city = place; }

    public void setCounty(String place) { county = place; }

    public void setState(String place) { state = place; }

    public void setStateProperName(String name) { stateProperName = name; }

    public void setZip(String place) { zip = place; }

    /**
     * True only when the state is non-blank and at least one of county, zip or city is also
     * non-blank, so a lone state gives false even though formatAddress and getPrecision still
     * return values for it.
     */
    public boolean hasAddressData() {
        return (null != county && !"".equals(county.trim())) && (null != state && !"".equals(state.trim()))
                || (null != zip && !"".equals(zip.trim())) && (null != state && !"".equals(state.trim()))
                || (null != city && !"".equals(city.trim())) && (null != state && !"".equals(state.trim()));
    }

    @Override
    public String toString() {
        // Uses the runtime class name, so a subclass prints its own name.
        return getClass().getName()
                + "[strCity="+city
                +",strCounty="+county
                +",strState="+state
                +",strZip="+zip
                +", strStateProperName="+stateProperName
                +"]";
    }
}
