/*
 * Holds seven independent boolean flags, each false until its setter is called. No parsing happens
 * here; the flags are filled from outside and read back through the getHas accessors, and toString
 * lists them alongside the inherited response fields.
 */
package app.search.response;

import app.net.response.BaseResponse;

@SuppressWarnings("serial")
public class SearchFlagsResponse extends BaseResponse {

	/**
	 * Unlike the request fields in the other response classes, these flags are not transient, so
	 * they are kept when the object is serialized.
	 */
	private boolean bHasJobLooking = false;
    public boolean getHasJobLooking() { return bHasJobLooking; }
    public void setHasJobLooking(boolean bHasJobLooking) { this.bHasJobLooking = bHasJobLooking; }

    private boolean bHasOnetCode = false;
    public boolean getHasOnetCode() { return bHasOnetCode; }
    public void setHasOnetCode(boolean bHasOnetCode) { this.bHasOnetCode = bHasOnetCode; }

    private boolean bHasEduLevel = false;
    public boolean getHasEduLevel() { return bHasEduLevel; }
    public void setHasEduLevel(boolean bHasEduLevel) { this.bHasEduLevel = bHasEduLevel; }

    private boolean bHasSalaryRange = false;
    public boolean getHasSalaryRange() { return bHasSalaryRange; }
    public void setHasSalaryRange(boolean bHasSalaryRange) { this.bHasSalaryRange = bHasSalaryRange; }

    private boolean bHasZip = false;
    public boolean getHasZip() { return bHasZip; }
    public void setHasZip(boolean bHasZip) { this.bHasZip = bHasZip; }

    private boolean bHasGeoCode = false;
    public boolean getHasGeoCode() { return bHasGeoCode; }
    public void setHasGeoCode(boolean bHasGeoCode) { this.bHasGeoCode = bHasGeoCode; }

    private boolean bHasIndEmpHistory = false;
    public boolean getHasIndEmpHistory() { return bHasIndEmpHistory; }
    public void setHasIndEmpHistory(boolean bHasIndEmpHistory) { this.bHasIndEmpHistory = bHasIndEmpHistory; }
	
	/**
	 * The flags appear in a different order from their declarations, and the maintenance status is
	 * labelled bAppMaintenance.
	 */
	@Override
	public String toString(){
		return SearchFlagsResponse.class.getName() +
		"[baseHttpResponse=" + baseHttpResponse +
		", geoCoordinates=" + geoCoordinates +
		", Message=" + message +
		", bAppMaintenance=" + appMaintenance +
		", bHasJobLooking=" + bHasJobLooking +
		", bHasEduLevel=" + bHasEduLevel +
		", bHasGeoCode=" + bHasGeoCode +
		", bHasIndEmpHistory=" + bHasIndEmpHistory +
		", bHasOnetCode=" + bHasOnetCode +
		", bHasSalaryRange=" + bHasSalaryRange +
		", bHasZip=" + bHasZip +
		"]";
	}
}
