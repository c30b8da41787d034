/*
 * A search request that starts with its update flag switched on and prints its fields under its
 * own labels.
 */
package app.http.request;

public class DefaultSearchRequest extends SearchRequest
{
	public DefaultSearchRequest()
	{
		super();

		// This runs after the SearchRequest constructor has set update to false, so this call is
		// what leaves it true.
		this.setUpdate(true);
	}

	@Override
	public String toString()
	{
		// The class name is fixed here rather than taken from getClass(). Tag, allowStateSearches,
		// date, the page count and the two page flags are not printed.
		return DefaultSearchRequest.class.getName() + "[BaseHttpRequest=" + config + ", strAppName=" + appName + ", strDebugData=" + debugData
				+ ", strSid=" + sessionId + ", strSiteCode=" + siteCode + ", userCoordinates=" + coordinates + ", requestSource="
				+ requestSource + ", bRegisteredUser=" + registeredUser + ", strCity=" + city + ", strCounty=" + county + ", strState="
				+ state + ", strZip=" + zip + ", radius=" + radius + ", bIsSystemResource=" + systemResource + ", searchArea=" + searchArea
				+ ", strKeywords=" + keywords + ", strAndOrExact=" + andOrExact + ", strSearchFields=" + searchFields + ", strSocGroupList="
				+ socGroupList + ", strOnetCodeList=" + onetCodeList + ", bVeteranJobsLimited=" + veteranJobsOnly + ", strSinceDate="
				+ sinceDate + ", salaryRange=" + salaryRange + ", jobTime=" + jobTime + ", jobType=" + jobType + ", resumeId=" + resumeId
				+ ", strSearchPeriod=" + searchPeriod + ", bLimited=" + limited + ", latLng=" + latLng + ", strMocCode=" + mocCode
				+ ", bIsRadiusSearch=" + radiusSearch + ", bIsStartup=" + startup + ", bIsAdvancedSearch=" + advancedSearch + ", bIsMocSearch="
				+ mocSearch + ", strSearchKey=" + searchKey + ", rowId=" + rowId + ", bIsUpdate=" + update + "]";
	}
}
