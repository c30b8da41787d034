/*
 * Models an office record bound from JSON, adding contact, coordinate and id fields to the
 * inherited address parts address1, city2, state2 and zip2. getCity folds city, state and zip into
 * one line, and getMultilineAddress builds on that line. getFormattedContact assembles its own
 * city line from the same inherited parts and can add the name, phone and email. getCoordinate
 * turns the text latitude or longitude into a double. equals and hashCode compare only address,
 * contact and coordinate text plus two flags, so two records that differ only in their ids still
 * count as equal.
 */
package app.job.model;

import app.geo.model2.GeoCoordinates;
import com.google.gson.annotations.SerializedName;

/**
 * Office fields bind to the keys named in their @SerializedName annotations. The displayOnContactUs flag
 * defaults to true and geoMatchScore defaults to 1.
 */
public class Office extends Address2 {	
    @SerializedName("OnestopId") private String onestopId = null;
    @SerializedName("HoursOfOperation") private String hoursOfOperation = null;
    @SerializedName("Office") private String office = null;
    @SerializedName("OfficeName") private String officeName = null;
    @SerializedName("Address2") private String address2 = null;
  	@SerializedName("Phone") private String phone = null;
  	@SerializedName("Fax") private String fax = null;
  	@SerializedName("Email") private String email = null;
  	@SerializedName("Website") private String website = null;
  	@SerializedName("inactive") private boolean inactive = false;
  	@SerializedName("col_displayoncontactus") private boolean displayOnContactUs = true;
  	@SerializedName("Latitude") private String latitude = null;
  	@SerializedName("Longitude") private String longitude = null;
  	@SerializedName("GeoMatchScore") private float geoMatchScore = 1;
    /**
     * This field is transient, so Gson leaves it out of JSON in both directions. Only setPinned
     * changes it, and equals looks at it only when the geo match scores differ.
     */
    private transient boolean pinned = false;   
    private GeoCoordinates metadata = null;
    /** Miles from the searched location, as text; set by the distance pass before sorting. */
    private String distance = null;
    /** Center area codes, as the saved-center record and the profile's centers carry them (id is onestopId, code is office). */
    private String location = null;
    private String countyId = null;
    private String regionId = null;
    private String areaId = null;
    private String districtId = null;
    private boolean primary = false;

    public boolean isPinned() {
        return pinned;
    }
  
    /**
     * Joins address1, address2 and the one-line getCity result with newlines, leaving out each
     * part that is null or blank; each break after a part carries a trailing space. For example,
     * address1 "12 Main St", a blank address2 and city2 "Austin", state2 "TX", zip2 "78701" give
     * "12 Main St \nAustin,TX 78701".
     */
    public String getMultilineAddress(){
        final String city = getCity();
        final String address = this.address1;
        String format;
        if(address != null && !"".equals(address.trim())
           && address2 != null && !"".equals(address2.trim())
           && city != null && !"".equals(city.trim())){
            format = address + " \n" + address2 + "\n" + city;
        }else if(address != null && !"".equals(address.trim())
                 && address2 != null && !"".equals(address2.trim())){
            format = address + " \n" + address2;
        }else if(address != null && !"".equals(address.trim())
                 && city != null && !"".equals(city.trim())){
            format = address + " \n" + city;
        }else{
            // This is the fallback when address1 is blank or no pair above matched: address1 plus
            // a space, then the city line, which getCity never returns as null. A null address1
            // with no city parts gives an empty string, and an address2 on its own is dropped.
            format = (address != null ? address + " ": "") + city;
        }
        return format;
    }
  
  	/**
  	 * Builds a contact block with one line per present part, trimming each part and skipping null
  	 * or blank ones. The flags add the office name before the address lines, and the phone and
  	 * email after the city line. The final trim removes the trailing space and newline of the last
  	 * line, so an office with nothing set yields an empty string.
  	 */
  	public String getFormattedContact(final boolean includeOfficeName, final boolean includePhoneNumber, final boolean includeEmail){
        final StringBuilder strBuilder = new StringBuilder();
        if(includeOfficeName == true){
            strBuilder.append(officeName != null && !"".equals(officeName.trim()) ? officeName.trim() + "\n" : "");
        }
    
    strBuilder.append(address1 != null && !"".equals(address1.trim()) ? address1.trim() + "\n" : "");
    strBuilder.append(address2 != null && !"".equals(address2.trim()) ? address2.trim() + "\n" : "");
        // city, state and zip on one line, using whichever parts are present
        final String city = this.city2;
        final String state = this.state2;
        final String zip = this.zip2;
        // Takes the first combination whose parts are all present, in this order: city, state and
        // zip; city and state; state and zip; city and zip; then a single part. For example, city2
        // "Austin", a blank state2 and zip2 "78701" give "Austin, 78701 \n".
        if(city != null && state != null && zip != null
           && !"".equals(city.trim()) && !"".equals(state.trim()) && !"".equals(zip.trim())){
            strBuilder.append(city.trim()).append(", ")
                      .append(state.trim()).append(", ")
                      .append(zip.trim()).append(" \n");
        }else if(city != null && state != null 
                 && !"".equals(city.trim()) && !"".equals(state.trim())){
            strBuilder.append(city.trim()).append(", ")
                .append(state.trim()).append(" \n");
        }else if(state != null && zip != null 
                 && !"".equals(state.trim()) && !"".equals(zip.trim())){
            strBuilder.append(state.trim()).append(", ")
                .append(zip.trim()).append(" \n");
        }else if(city != null && zip != null 
                 && !"".equals(city.trim()) && !"".equals(zip.trim())){
            strBuilder.append(city.trim()).append(", ")
                .append(zip.trim()).append(" \n");
        }else if(city != null && !"".equals(city.trim())){
            strBuilder.append(city.trim()).append(" \n");
        }else if(state != null && !"".equals(state.trim())){
            strBuilder.append(state.trim()).append(" \n");
        }else if(zip != null && !"".equals(zip.trim())){
            strBuilder.append(zip.trim()).append(" \n");
        }
        if(includePhoneNumber == true){
            strBuilder.append(phone != null && !"".equals(phone.trim()) ? phone.trim() + " \n" : "");
        }
        if(includeEmail == true){
            strBuilder.append(email != null && !"".equals(email.trim()) ? email.trim() + " \n" : "");
        }
        return strBuilder.toString().trim();    
    }
  
  public void setAddress2(String address2) { this.address2 = address2; }

  public void setDisplayOnContactUs(boolean displayOnContactUs) { this.displayOnContactUs = displayOnContactUs; }

  public void setEmail(String email) { this.email = email; }

  public void setFax(String fax) { this.fax = fax; }

  public void setMetadata(GeoCoordinates metadata) { this.metadata = metadata; }

  public void setGeoMatchScore(float geoMatchScore) { this.geoMatchScore = geoMatchScore; }

  public void setHoursOfOperation(String hoursOfOperation) { this.hoursOfOperation = hoursOfOperation; }

  public void setInactive(boolean inactive) { this.inactive = inactive; }

  public void setLatitude(String latitude) { this.latitude = latitude; }

  public void setLongitude(String longitude) { this.longitude = longitude; }

  public void setOffice(String office) { this.office = office; }

  public void setOnestopId(String onestopId) { this.onestopId = onestopId; }

  public void setPhone(String phone) { this.phone = phone; }

  public void setPinned(boolean pinned) { this.pinned = pinned; }

  public void setDistance(String distance) { this.distance = distance; }

  public String getDistance() { return this.distance; }

  /**
   * getId/setId and getOneStopId/setOneStopId all use onestopId. In the same way, getCode/setCode
   * use office, getName/setName use officeName, and getAddress/setAddress use the inherited
   * address1.
   */
  public String getId() { return this.onestopId; }

  public void setId(String id) { this.onestopId = id; }

  public String getLocation() { return this.location; }

  public void setLocation(String location) { this.location = location; }

  public String getName() { return this.officeName; }

  public void setName(String name) { this.officeName = name; }

  public String getCode() { return this.office; }

  public void setCode(String code) { this.office = code; }

  public String getAddress() { return this.address1; }

  public void setAddress(String address) { this.address1 = address; }

  public String getPhone() { return this.phone; }

  public String getOneStopId() { return this.onestopId; }

  public void setOneStopId(String oneStopId) { this.onestopId = oneStopId; }

  public String getCountyId() { return this.countyId; }

  public void setCountyId(String countyId) { this.countyId = countyId; }

  public String getRegionId() { return this.regionId; }

  public void setRegionId(String regionId) { this.regionId = regionId; }

  public String getAreaId() { return this.areaId; }

  public void setAreaId(String areaId) { this.areaId = areaId; }

  public String getDistrictId() { return this.districtId; }

  public void setDistrictId(String districtId) { this.districtId = districtId; }

  public boolean isPrimary() { return this.primary; }

  public void setPrimary(boolean primary) { this.primary = primary; }

  /**
   * Parses the trimmed latitude or longitude text into a double. Null or blank text returns 0.
   * Text that does not parse, such as "N/A", prints a stack trace and also returns 0, so callers
   * see 0 both for a real coordinate of 0 and for missing text.
   */
  public double getCoordinate(final boolean isLatitude){
    final String strCoord = isLatitude ? latitude : longitude;
    if (strCoord == null || "".equals(strCoord.trim())){return 0;}
    double result = 0d;
    try{
        result = Double.valueOf(strCoord.trim()).doubleValue();
    }catch(final Exception e){e.printStackTrace();}    
    return result;
  }

    @Override
  public boolean equals(final Object obj) {
    if (this == obj) return true;
    if (obj == null) return false;
    if (Office.class != obj.getClass()) return false;
    final Office other = (Office) obj;
    if (office == null) {
      if (other.office != null) return false;
    } else if (!office.equals(other.office)) return false;
    if (officeName == null) {
      if (other.officeName != null) return false;
    } else if (!officeName.equals(other.officeName)) return false;
    if (address1 == null) {
      if (other.address1 != null) return false;
    } else if (!address1.equals(other.address1)) return false;
    if (address2 == null) {
      if (other.address2 != null) return false;
    } else if (!address2.equals(other.address2)) return false;
    if (city2 == null) {
      if (other.city2 != null) return false;
    } else if (!city2.equals(other.city2)) return false;
    if (state2 == null) {
      if (other.state2 != null) return false;
    } else if (!state2.equals(other.state2)) return false;
    if (zip2 == null) {
      if (other.zip2 != null) return false;
    } else if (!zip2.equals(other.zip2)) return false;
    if (phone == null) {
      if (other.phone != null) return false;
    } else if (!phone.equals(other.phone)) return false;
    if (fax == null) {
      if (other.fax != null) return false;
    } else if (!fax.equals(other.fax)) return false;
    if (email == null) {
      if (other.email != null) return false;
    } else if (!email.equals(other.email)) return false;
    if(inactive == true && other.inactive == false) return false;
    if(inactive == false && other.inactive == true) return false;
    if(displayOnContactUs == true && other.displayOnContactUs == false) return false;
    if(displayOnContactUs == false && other.displayOnContactUs == true) return false;
    if (latitude == null) {
      if (other.latitude != null) return false;
    } else if (!latitude.equals(other.latitude)) return false;
    if (longitude == null) {
      if (other.longitude != null) return false;
    } else if (!longitude.equals(other.longitude)) return false;
    // a differing geo match score only counts when the pinned flags differ as well
    if (geoMatchScore != other.geoMatchScore){
    	if(pinned == true && other.pinned == false) return false;
    	if(pinned == false && other.pinned == true) return false;
    }
    return true;
  }

  public String getCity2() {return city2;}

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((address1 == null) ? 0 : address1.hashCode());
    result = prime * result + ((address2 == null) ? 0 : address2.hashCode());
    result = prime * result + ((city2 == null) ? 0 : city2.hashCode());    
    result = prime * result + ((email == null) ? 0 : email.hashCode());
    result = prime * result + ((fax == null) ? 0 : fax.hashCode());        
    result = prime * result; // geoMatchScore stays out of the hash, since equals can ignore it
    result = prime * result + ((latitude == null) ? 0 : latitude.hashCode());
    result = prime * result + ((longitude == null) ? 0 : longitude.hashCode());
    result = prime * result + ((office == null) ? 0 : office.hashCode());
    result = prime * result + ((officeName == null) ? 0 : officeName.hashCode());
    result = prime * result + ((phone == null) ? 0 : phone.hashCode());
    result = prime * result + ((state2 == null) ? 0 : state2.hashCode());
    result = prime * result + ((zip2 == null) ? 0 : zip2.hashCode());
    return result;
  }

  /**
   * These overrides store straight into city2 and state2, the fields that getCity,
   * getFormattedContact, equals and hashCode read.
   */
  @Override public void setCity2(String s) { this.city2 = s; }

  @Override public void setState2(String s) { this.state2 = s; }

  public String getAddress2() { return this.address2; }

  public String getEmail() { return this.email; }

  public String getWebsite() { return this.website; }
  
  public String getFax() { return this.fax; }  

  public GeoCoordinates getMetadata() { return this.metadata; }

  public String getHoursOfOperation() { return this.hoursOfOperation; }

  public String getLatitude() { return this.latitude; }

  public String getLongitude() { return this.longitude; }

  /**
   * Returns one line built from the inherited city, state and zip, or an empty string, and never
   * null; the values are used untrimmed. All three present give "Austin,TX 78701". City and state
   * give "Austin, TX". State and zip without a city give "TX 78701". A state alone, or a city
   * without a state, gives an empty string.
   */
  public String getCity(){
    final String city = this.city2;
    final String state = this.state2;
    final String zip = this.zip2;
    if(city != null && !"".equals(city.trim())
       && state != null && !"".equals(state.trim())
       && zip != null && !"".equals(zip.trim())){
      return city + "," + state + " " + zip;
    }else if(city != null && !"".equals(city.trim())
             && state != null && !"".equals(state.trim())){
      return this.city2 + ", " + state;
    }else if(state != null && !"".equals(state.trim())){
      if(zip == null || "".equals(zip.trim())){return "";}
      return state + " " + zip;
    }else{
      return "";
    }
  }
  
  /**
   * Lists the inherited address parts along with most of the JSON-bound fields. website, inactive,
   * displayOnContactUs, pinned, metadata, distance, location and the id fields are left out.
   */
  @Override public String toString(){
	return Office.class.getName() + "[" +
		"address_one=" + address1 + 
		", address_two=" + address2 + 
		", city=" + city2 + 
		", email=" + email + 
		", fax=" + fax + 
		", geoMatchScore=" + geoMatchScore + 
		", lat=" + latitude + 
		", lng=" + longitude + 
		", office=" + office + 
		", officeName=" + officeName +
		", phone=" + phone + 
		", state=" + state2 + 
		", zip=" + zip2 + 
		", strHoursOfOperation=" + hoursOfOperation + 
		", strOnestopId=" + onestopId +
		"]";
  }
}
