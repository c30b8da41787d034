/*
 * Adds keyword, occupation, date, salary, job and paging settings to the location fields and
 * derives three outputs from them: a JSON body for sending, a lower-case key string and a readable
 * cutoff date. toJsonRequest reads every value through getters and replaces nulls with empty or
 * zero values. The cutoff text comes from sinceDate when it is set, and otherwise from
 * searchPeriod. setSinceDaysAgo fills sinceDate with a timestamp some number of days back. copy
 * returns a new SearchRequest carrying the same field values, including the inherited request and
 * location fields.
 */
package app.http.request;

import app.geo.model2.GeoCoordinates;
import app.core.util.NumberUtils;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * SearchRequest holds the parameters of a job search request and builds its JSON form.
 * **/
public class SearchRequest extends LocationRequest
{

	/**
	 * toJsonRequest sends a trimmed value equal to No_keywords, in any letter case, as empty.
	 * buildSearchKey writes that same text when keywords are blank.
	 */
	@SerializedName("Keywords")
	protected String		keywords;

	@SerializedName("AndOrExact")
	protected String		andOrExact;

	@SerializedName("SearchFields")
	protected String		searchFields;

	@SerializedName("SOCGroupList")
	protected String		socGroupList;

	@SerializedName("MOCCode")
	protected String		mocCode;

	@SerializedName("OnetCodeList")
	protected String		onetCodeList;

	@SerializedName("VeteranJobsOnly")
	protected boolean		veteranJobsOnly;

	@SerializedName("Limited")
	protected boolean		limited;

	/**
	 * getSinceDisplayText reads this as text shaped yyyy-MM-dd...: the year is everything before
	 * the first '-', the month is the next two characters, and the day is characters 8 and 9.
	 */
	@SerializedName("SinceDate")
	protected String		sinceDate;

	@SerializedName("SalaryRange")
	protected String		salaryRange;

	@SerializedName("JobTime")
	protected String		jobTime;

	/**
	 * toJsonRequest sends a zero or negative value as 0.
	 */
	@SerializedName("JobType")
	protected int			jobType;

	/**
	 * As with jobType, a zero or negative value is sent as 0.
	 */
	@SerializedName("ResumeId")
	protected int			resumeId;

	protected GeoCoordinates		latLng;

	protected boolean		radiusSearch;

	protected boolean		startup;

	protected boolean		advancedSearch;

	protected boolean		mocSearch;

	/**
	 * Consulted for display only when sinceDate is blank. It accepts WEEK, MONTH, DAY, YEAR or a
	 * numeric day count.
	 */
	protected String		searchPeriod;

	protected int			rowId;

	/**
	 * Within this class the date is only set, copied and printed.
	 */
	protected Date			date;

	protected String		searchKey;

	/**
	 * Left false by this class. DefaultSearchRequest's constructor turns it on.
	 */
	protected boolean		update;

	/**
	 * The constructor does not set the page count or the two page flags, so they start at 0 and
	 * false. toJsonRequest does not send them.
	 */
	protected int			pageCount;

	protected boolean		pageSizeFlag;

	protected boolean		pageCountFlag;

	public SearchRequest()
	{
		keywords = null;
		andOrExact = null;
		searchFields = "TD";
		socGroupList = null;
		mocCode = null;
		onetCodeList = null;
		veteranJobsOnly = false;
		limited = false;
		sinceDate = null;
		salaryRange = null;
		jobTime = null;
		jobType = 0;
		resumeId = 0;
		latLng = null;
		radiusSearch = false;
		startup = false;
		advancedSearch = false;
		mocSearch = false;
		// Empty rather than null, so getSinceDisplayText returns an empty string until a period or
		// since date is set.
		searchPeriod = "";
		rowId = -1;
		date = null;
		searchKey = null;
		update = false;
	}

	/**
	 * Gives the moment i days before now as yyyy-MM-dd'T'HH:mm:ss.SSSZ text in the default time
	 * zone. Both signs move backwards: i = 7 and i = -7 each add -7 days, and i = 0 moves back one
	 * day rather than none. Any exception is printed and turns into an empty string.
	 */
	private String formatDateDaysAgo(int i)
	{
		try
		{
			Calendar cal = Calendar.getInstance();
			cal.setTime(new java.util.Date(System.currentTimeMillis()));

			if (i > 0)
			{
				cal.add(Calendar.DAY_OF_YEAR, i * -1);
			}
			else if (i == 0)
			{
				cal.add(Calendar.DAY_OF_YEAR, -1);
			}
			else
			{
				cal.add(Calendar.DAY_OF_YEAR, i);
			}

			/** Set date in ISO 8601 like format **/
            final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
			return formatter.format(cal.getTime());
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return "";
		}
	}

    /**
     * Builds a display text from the search period.
     * @param period - current search period value
     * @return String - text built from the month, day and year of the period date
     */
	private String formatPeriodDate(String period)
	{
		// Each period name maps to a fixed number of days: WEEK is 7, MONTH 30, DAY 1 and YEAR
		// 365, so MONTH means 30 days back, not one calendar month. Text that matches none of the
		// branches leaves the calendar at now, so today's date is formatted.
		if ((period != null) && !"".equals(period.trim()))
		{
			try
			{
				Calendar cal = Calendar.getInstance();
				cal.setTime(new java.util.Date(System.currentTimeMillis()));

				if ("WEEK".equals(period.trim()))
				{
					cal.add(Calendar.DAY_OF_YEAR, (-7));
				}
				else if ("MONTH".equals(period.trim()))
				{
					cal.add(Calendar.DAY_OF_YEAR, (-30));
				}
				else if ("DAY".equals(period.trim()))
				{
					cal.add(Calendar.DAY_OF_YEAR, (-1));
				}
				else if ("YEAR".equals(period.trim()))
				{
					cal.add(Calendar.DAY_OF_YEAR, (-365));
				}
				else if (NumberUtils.isNumeric(period))
				{
					// A numeric period such as "10" goes back that many days. A value that
					// isNumeric accepts but Integer.valueOf rejects throws, and the catch below
					// returns an empty string.
					cal.add(Calendar.DAY_OF_YEAR, (-(Integer.valueOf(period.trim()))));
				}

				// Month name, day of month and year, matching the sinceDate display text.
				return new SimpleDateFormat("MMMM dd, yyyy", Locale.US).format(cal.getTime());
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return "";
			}
		}
		else
		{
			return "";
		}
	}

	/**
	 * Returns characters 8 and 9, which are the dd of a yyyy-MM-dd prefix. Blank input or input
	 * shorter than 10 characters gives an empty string.
	 */
	private String extractDay(String str)
	{
		if ((str != null) && !"".equals(str.trim()) && str.length() >= 10)
		{
			return str.substring(8, 10);
		}
		else
		{
			return "";
		}
	}

	/**
	 * Static, so it can serialise any SearchRequest, subclasses included. It reads through
	 * getters, so an overriding getter changes what is sent.
	 */
	public static String toJsonRequest(SearchRequest req, boolean wrapEnvelope, boolean setDebugData)
	{
		try
		{
			JSONObject object = new JSONObject();

			// JSONObject escapes every value itself, so no value is escaped here. Keywords and the
			// strings after it are trimmed before put.
			object.put("State", (req.getState() != null ? req.getState()
																: ""));
			object.put("City", (req.getCity() != null ? req.getCity()
																: ""));
			object.put("County", (req.getCounty() != null ? req.getCounty()
																	: ""));
			object.put("Zip", (req.getZip() != null ? NumberUtils.normalize(req.getZip()) : ""));
			object.put("Radius", req.getRadius());
			object.put("SearchArea", req.getSearchArea());

			// The comparison ignores case, so the lower-case no_keywords that buildSearchKey
			// produces is also sent as empty.
			if ((req.getKeywords() != null) && !"".equals(req.getKeywords().trim()) && !"No_keywords".equalsIgnoreCase(req.getKeywords().trim()))
			{
				object.put("Keywords", req.getKeywords().trim());
			}
			else
			{
				object.put("Keywords", "");
			}

			object.put("AndOrExact", (req.getAndOrExact() != null ? req.getAndOrExact().trim()
																				: ""));
			object.put("SearchFields", (req.getSearchFields() != null ? req.getSearchFields().trim()
																					: ""));
			object.put("SOCGroupList", (req.getSocGroupList() != null ? req.getSocGroupList().trim()
																					: ""));
			object.put("OnetCodeList", (req.getOnetCodeList() != null ? req.getOnetCodeList().trim()
																					: ""));
			object.put("VeteranJobsOnly", req.isVeteranJobsOnly());
			object.put("Limited", req.isLimited());
			object.put("SinceDate", (req.getSinceDate() != null ? req.getSinceDate().trim()
																			: ""));
			// A trimmed salary range of one character gets a leading zero, two characters pass
			// through, and anything else becomes 00, including null, blank or three or more
			// characters. For example, "5" gives "05", "12" stays "12" and "123" gives "00".
			object.put(	"SalaryRange",
						(req.getSalaryRange() != null && !"".equals(req.getSalaryRange().trim())
								&& req.getSalaryRange().trim().length() == 1
								? "0" + req.getSalaryRange().trim()
								: (req.getSalaryRange() != null && !"".equals(req.getSalaryRange().trim())
										&& req.getSalaryRange().trim().length() == 2
										? req.getSalaryRange().trim()
										: "00")));
			// A null job time is sent as the string "0", while a blank one trims to an empty
			// string.
			object.put("JobTime", (req.getJobTime() != null ? req.getJobTime().trim()
																			: "0"));
			object.put("JobType", (req.getJobType() > 0 ? req.getJobType() : 0));
			object.put("ResumeId", (req.getResumeId() > 0 ? req.getResumeId() : 0));

			// Debug data is added only when the flag is set and the value is present. Otherwise
			// the key is left out of the object rather than sent empty.
			if (setDebugData && (req.getDebugData() != null))
			{
				object.put("DebugData", req.getDebugData().trim());
			}

			// With wrapEnvelope set, the object becomes the only element of a JSON array, such as
			// [{"State":...}].
			return (wrapEnvelope ? "[" + object.toString() + "]" : object.toString());
		}
		catch (Exception e)
		{
			// An empty return therefore means that building the body failed.
			e.printStackTrace();
			return "";
		}
	}

    /**
     * Takes the two characters after the first '-' as the month number and maps them to an English
     * month name.
     */
    private String getSinceMonthName()
    {
        if ((sinceDate != null) && !"".equals(sinceDate.trim()) && sinceDate.contains("-"))
        {
            // Two characters must follow the first '-'. For "yyyy-1" the dash is at index 4 and
            // the length of 6 is below 7, so this returns empty instead of letting substring
            // throw.
            if(sinceDate.length() < sinceDate.indexOf("-") + 3)
            {
                return "";
            }

            final String strMonth = sinceDate.substring((sinceDate.indexOf("-") + 1), (sinceDate.indexOf("-") + 3));

            // Months outside 1 to 12, such as 00 or 13, match no case and fall through to the
            // empty return.
            if (NumberUtils.isNumeric(strMonth))
            {
                switch (Integer.valueOf(strMonth.trim()))
                {
                    case 1:
                        return "January";
                    case 2:
                        return "February";
                    case 3:
                        return "March";
                    case 4:
                        return "April";
                    case 5:
                        return "May";
                    case 6:
                        return "June";
                    case 7:
                        return "July";
                    case 8:
                        return "August";
                    case 9:
                        return "September";
                    case 10:
                        return "October";
                    case 11:
                        return "November";
                    case 12:
                        return "December";
                }
            }
        }

        return "";
    }

    public void setRadiusSearch(final boolean bIsRadiusSearch)
	{
		radiusSearch = bIsRadiusSearch;
	}

    public void setResumeId(final int resumeId)
	{
		this.resumeId = resumeId;
	}

	/**
	 * The Integer is unboxed into the int field, so passing null throws NullPointerException.
	 */
	public void setRowId(final Integer rowId)
	{
		this.rowId = rowId;
	}

	public void setSalaryRange(final String salaryRange)
	{
		this.salaryRange = salaryRange;
	}

	public void setSearchFields(final String searchFields)
	{
		this.searchFields = searchFields;
	}

	public void setSearchKey(final String searchKey)
	{
		this.searchKey = searchKey;
	}

	public int getPageCount()
	{
		return pageCount;
	}

	public void setPageCount(final int pageCount)
	{
		this.pageCount = pageCount;
	}

	public void setPageSizeFlag(final boolean pageSizeFlag)
	{
		this.pageSizeFlag = pageSizeFlag;
	}

	public void setPageCountFlag(final boolean pageCountFlag)
	{
		this.pageCountFlag = pageCountFlag;
	}

	public void setSearchPeriod(final String searchPeriod)
	{
		this.searchPeriod = searchPeriod;
	}

	public void setSinceDate(final String strSinceDate)
	{
		sinceDate = strSinceDate;
	}

	public void setSocGroupList(final String strSocGroupList)
	{
		socGroupList = strSocGroupList;
	}

	public void setUpdate(final boolean bIsUpdate)
	{
		update = bIsUpdate;
	}

	public boolean isUpdate()
	{
		return update;
	}

	public void setVeteranJobsOnly(final boolean bVeteranJobsLimited)
	{
		veteranJobsOnly = bVeteranJobsLimited;
	}

	/**
	 * Field values are passed across as they are, so latLng and date refer to the same objects as
	 * in the source.
	 */
	public SearchRequest copy()
	{
		// This always constructs a plain SearchRequest, so copying a DefaultSearchRequest gives
		// the base type. The update flag still carries over through setUpdate.
		SearchRequest newObject = new SearchRequest();

		newObject.setConfig(config);
		newObject.setAppName(appName);

		newObject.setSystemResource(systemResource);
		newObject.setRegisteredUser(registeredUser);
		newObject.setTag(tag);
		newObject.setRequestSource(requestSource);
		newObject.setDebugData(debugData);
		newObject.setSessionId(sessionId);
		newObject.setSiteCode(siteCode);
		newObject.setCoordinates(coordinates);
		newObject.setAllowStateSearches(allowStateSearches);
		newObject.setCity(city);
		newObject.setCounty(county);

		newObject.setRadius(radius);
		newObject.setSearchArea(searchArea);
		newObject.setState(state);
		newObject.setZip(zip);

		newObject.setKeywords(keywords);
		newObject.setAndOrExact(andOrExact);
		newObject.setSearchFields(searchFields);
		newObject.setSocGroupList(socGroupList);
		newObject.setMocCode(mocCode);
		newObject.setOnetCodeList(onetCodeList);
		newObject.setVeteranJobsOnly(veteranJobsOnly);
		newObject.setLimited(limited);
		newObject.setSinceDate(sinceDate);
		newObject.setSalaryRange(salaryRange);
		newObject.setJobTime(jobTime);
		newObject.setJobType(jobType);
		newObject.setResumeId(resumeId);
		newObject.setPageCount(pageCount);
		newObject.setPageSizeFlag(pageSizeFlag);
		newObject.setPageCountFlag(pageCountFlag);

		newObject.setLatLng(latLng);
		newObject.setRadiusSearch(radiusSearch);
		newObject.setStartup(startup);
		newObject.setAdvancedSearch(advancedSearch);
		newObject.setMocSearch(mocSearch);
		newObject.setSearchPeriod(searchPeriod);
		newObject.setRowId(rowId);
		newObject.setDate(date);
		newObject.setSearchKey(searchKey);
		newObject.setUpdate(update);

		return newObject;
	}

    /**
     * A blank city, state or zip becomes XnoVal, and blank keywords become No_keywords. The radius
     * is the raw field, not getClampedRadius. For example, city " Springfield ", state "IL", zip
     * null, keywords "Nurse" and radius 25 give springfield_il_xnoval_nurse_25.
     */
    public String buildSearchKey(boolean setValue)
	{
		// Key format: city_state_zip_keywords_radius, lower case.
		StringBuilder objBuilder = new StringBuilder();

		objBuilder.append((this.getCity() != null && !"".equals(getCity().trim())
							? getCity().trim()
							: "XnoVal"));
		objBuilder.append("_");

		objBuilder.append((this.getState() != null && !"".equals(getState().trim())
							? getState().trim()
							: "XnoVal"));
		objBuilder.append("_");

		objBuilder.append((this.getZip() != null && !"".equals(getZip().trim())
							? getZip().trim()
							: "XnoVal"));
		objBuilder.append("_");

		// Keywords are checked after trimming but appended untrimmed, so their surrounding spaces
		// stay inside the key. The final trim only affects the ends of the whole key.
		objBuilder.append((this.getKeywords() != null && !"".equals(getKeywords().trim())
							? getKeywords()
							: "No_keywords"));
		objBuilder.append("_");

		objBuilder.append(this.getRadius());

        // With setValue, the same lower-cased, trimmed string is also stored in searchKey.
        if(setValue)
        {
            setSearchKey(objBuilder.toString().toLowerCase(Locale.US).trim());
        }

        return objBuilder.toString().toLowerCase(Locale.US).trim();
	}

	/**
	 * This overwrites sinceDate. If formatting fails, sinceDate becomes empty, and
	 * getSinceDisplayText then falls back to searchPeriod.
	 */
	public void setSinceDaysAgo(int i)
	{
		setSinceDate(formatDateDaysAgo(i));
	}

	public String getAndOrExact()
	{
		return andOrExact;
	}

	public String getJobTime()
	{
		return jobTime;
	}

	public int getJobType()
	{
		return jobType;
	}

	public String getKeywords()
	{
		return keywords;
	}

	public GeoCoordinates getLatLng()
	{
		return latLng;
	}

	public String getOnetCodeList()
	{
		return onetCodeList;
	}

	public int getResumeId()
	{
		return resumeId;
	}

	/**
	 * Boxes the int field, so this never returns null.
	 */
	public Integer getRowId()
	{
		return rowId;
	}

	public String getSalaryRange()
	{
		return salaryRange;
	}

	public String getSearchFields()
	{
		return searchFields;
	}

	public String getSearchKey()
	{
		return searchKey;
	}

	public String getSearchPeriod()
	{
		return searchPeriod;
	}

	public String getSinceDate()
	{
		return sinceDate;
	}

	public String getSocGroupList()
	{
		return socGroupList;
	}

	/**
	 * @return the limited flag
	 */
	public boolean isLimited()
	{
		return limited;
	}

	/**
	 * @return the startup flag
	 */
	public boolean isStartup()
	{
		return startup;
	}

	/**
	 * @return the bVeteranJobsLimited
	 */
	public boolean isVeteranJobsOnly()
	{
		return veteranJobsOnly;
	}

	/**
	 * A non-blank sinceDate always takes precedence over searchPeriod, even when it has no '-' and
	 * so yields an empty string. For a sinceDate shaped yyyy-MM-ddT..., the parts are rebuilt as
	 * month name, dd, a comma and yyyy, which is the same MMMM dd, yyyy layout that
	 * formatPeriodDate produces.
	 */
	public String getSinceDisplayText()
	{
		if ((sinceDate != null) && !"".equals(sinceDate.trim()))
		{
			if (sinceDate.contains("-"))
			{
				return getSinceMonthName() + " " + extractDay(sinceDate) + ", " + sinceDate.substring(0, sinceDate.indexOf("-"));
			}
			else
			{
				return "";
			}
		}
		else if ((searchPeriod != null) && !"".equals(searchPeriod.trim()))
		{
			// Reached only when sinceDate is null or blank.
			return formatPeriodDate(searchPeriod);
		}
		else
		{
			return "";
		}
	}

	public void setAndOrExact(final String andOrExact)
	{
		this.andOrExact = andOrExact;
	}

	public void setDate(final Date date)
	{
		this.date = date;
	}

	public void setAdvancedSearch(final boolean bIsAdvancedSearch)
	{
		advancedSearch = bIsAdvancedSearch;
	}

	public void setMocSearch(final boolean bIsMocSearch)
	{
		mocSearch = bIsMocSearch;
	}

    public void setStartup(final boolean bIsStartup)
	{
		startup = bIsStartup;
	}

	public void setJobTime(final String jobTime)
	{
		this.jobTime = jobTime;
	}

	public void setJobType(final int jobType)
	{
		this.jobType = jobType;
	}

	public void setKeywords(final String keywords)
	{
		this.keywords = keywords;
	}

	public void setLatLng(final GeoCoordinates latLng)
	{
		this.latLng = latLng;
	}

	/**
	 * @param limited
	 *            the limited flag to set
	 */
	public void setLimited(final boolean limited)
	{
		this.limited = limited;
	}

	public void setMocCode(final String strMocCode)
	{
		mocCode = strMocCode;
	}

	public void setOnetCodeList(final String strOnetCodeList)
	{
		onetCodeList = strOnetCodeList;
	}

	/**
	 * Uses the runtime class name, so a subclass that does not override this prints its own name.
	 * Unlike DefaultSearchRequest's version it includes tag, allowStateSearches and date, but the
	 * page count and page flags are not printed.
	 */
	@Override
	public String toString()
	{
		return this.getClass().getName() + "[BaseHttpRequest=" + config + ", strAppName=" + appName + ", bIsSystemResource=" + systemResource
				+ ", bRegisteredUser=" + registeredUser + ", objTag=" + tag + ", requestSource=" + requestSource + ", strDebugData="
				+ debugData + ", strSid=" + sessionId + ", strSiteCode=" + siteCode + ", userCoordinates=" + coordinates
				+ ", bAllowStateSearches=" + allowStateSearches + ", city=" + city + ", county=" + county + ", radius=" + radius
				+ ", searchArea=" + searchArea + ", state=" + state + ", zip=" + zip + ", keywords=" + keywords + ", andOrExact="
				+ andOrExact + ", searchFields=" + searchFields + ", socGroupList=" + socGroupList + ", strMocCode=" + mocCode
				+ ", onetCodeList=" + onetCodeList + ", veteranJobsLimited=" + veteranJobsOnly + ", limited=" + limited + ", sinceDate="
				+ sinceDate + ", salaryRange=" + salaryRange + ", jobTime=" + jobTime + ", jobType=" + jobType + ", resumeId="
				+ resumeId + ", latLng=" + latLng + ", bIsRadiusSearch=" + radiusSearch + ", bIsStartup=" + startup + ", bIsAdvancedSearch="
				+ advancedSearch + ", bIsMocSearch=" + mocSearch + ", searchPeriod=" + searchPeriod + ", rowId=" + rowId + ", date="
				+ date + ", searchKey=" + searchKey + ", bIsUpdate=" + update + "]";
	}
}
