/*
 * Builds a job listing either from a JSON object (fromJson2) or from the fields of an HTTP request
 * (copyFrom), then turns the loaded fields into display text and fixed-position flag arrays.
 * Fields such as jobShift, city2 and educationCode are inherited, and every getter below reads
 * whichever of the two loaders last wrote them. The flag arrays are indexed by position, so
 * callers depend on the order of their entries. Blank checks across the class treat null, empty
 * and whitespace-only strings alike.
 */
package app.job.model;

import app.http.request.BaseHttpRequest;
import app.core.util.JsonUtils;
import app.core.util.NumberUtils;

import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

public class JobListing extends JobPosting {

    /**
     * Creates a fresh listing and copies each JSON key into it through JsonUtils; if any step
     * throws, the stack trace is printed and null is returned, so a partly filled listing never
     * reaches the caller.
     */
    public static JobListing fromJson2(JSONObject jsonObject) {

        JobListing jobListing = null;

        try {

            jobListing = new JobListing();

            jobListing.setPostDate(JsonUtils.getString(jsonObject, "PostDate"));
            jobListing.setSource(JsonUtils.getString(jsonObject, "Source"));
            jobListing.setId(JsonUtils.getString(jsonObject, "Id"));
            jobListing.setDisplayId(JsonUtils.getString(jsonObject, "DisplayId"));
            jobListing.setJobTitle(JsonUtils.getString(jsonObject, "JobTitle"));
            jobListing.setEmployer(JsonUtils.getString(jsonObject, "Employer"));

            jobListing.setJobDescriptionTeaser(JsonUtils.getString(jsonObject, "JobDescriptionTeaser"));
            jobListing.setLatitude(JsonUtils.getFloat(jsonObject, "Latitude"));
            jobListing.setLongitude(JsonUtils.getFloat(jsonObject, "Longitude"));
            jobListing.setMinimumSalary(JsonUtils.getFloat(jsonObject,"MinimumSalary"));
            jobListing.setMaximumSalary(JsonUtils.getFloat(jsonObject,"MaximumSalary"));
            jobListing.setSalaryUnitDescription(JsonUtils.getString(jsonObject,"SalaryUnitDescription"));
            // getInt runs only when hasValue reports an Integer for the key, otherwise the count
            // is 0; the same pattern is used for every int field below.
            jobListing.setPositions((JsonUtils.hasValue(jsonObject,"Positions", Integer.class)) ? jsonObject.getInt("Positions") : 0);
            jobListing.setOnetCode(JsonUtils.getString(jsonObject,"OnetCode"));
            jobListing.setStatus(JsonUtils.getString(jsonObject,"Status"));
            jobListing.setKeywordRank((JsonUtils.hasValue(jsonObject,"KeywordRank", Integer.class)) ? jsonObject.getInt("KeywordRank") : 0);
            jobListing.setJobScore(JsonUtils.getFloat(jsonObject,"JobScore"));
            jobListing.setAppliedDate(JsonUtils.getString(jsonObject,"AppliedDate"));
            // The JSON key SiteDescription, not a key named SourceDescriptionAlt, feeds this
            // setter.
            jobListing.setSourceDescriptionAlt(JsonUtils.getString(jsonObject,"SiteDescription"));
            jobListing.setHours(JsonUtils.getString(jsonObject,"Hours"));
            jobListing.setSourceDescription(JsonUtils.getString(jsonObject,"SourceDescription"));
            jobListing.setApplyUrl(JsonUtils.getString(jsonObject,"ApplyUrl").replace("http://","https://"));
            jobListing.setCloseDate(JsonUtils.getString(jsonObject, "CloseDate"));
            jobListing.setJobDescription(JsonUtils.getString(jsonObject, "JobDescription"));
            jobListing.setAdditionalInfo(JsonUtils.getString(jsonObject, "AdditionalInfo"));
            jobListing.setContactName(JsonUtils.getString(jsonObject, "ContactName"));
            jobListing.setContactEmail(JsonUtils.getString(jsonObject, "ContactEmail"));
            jobListing.setPhoneNumber(JsonUtils.getString(jsonObject, "PhoneNumber"));

            jobListing.setSicCode(JsonUtils.getString(jsonObject,"SicCode"));
            jobListing.setJobCategory(JsonUtils.getString(jsonObject, "JobCategory"));
            // The && short-circuits, so getBoolean is only reached after hasValue confirms a
            // Boolean, and a missing key yields false; the other boolean fields follow the same
            // pattern.
            jobListing.setAffirmPlan(JsonUtils.hasValue(jsonObject, "AffirmPlan", Boolean.class) && jsonObject.getBoolean("AffirmPlan"));
            jobListing.setArra(JsonUtils.hasValue(jsonObject, "Arra", Boolean.class) && jsonObject.getBoolean("Arra"));
            jobListing.setSkills(JsonUtils.hasValue(jsonObject, "Skills", Boolean.class) && jsonObject.getBoolean("Skills"));
            jobListing.setSkillsDescription(JsonUtils.getString(jsonObject, "SkillsDescription"));
            jobListing.setHoursType(JsonUtils.getString(jsonObject, "HoursType"));
            jobListing.setHiring(JsonUtils.getString(jsonObject, "Hiring"));
            jobListing.setHiringOther(JsonUtils.getString(jsonObject,"HiringOther"));
            jobListing.setSkillTest(JsonUtils.getString(jsonObject, "SkillTest"));
            jobListing.setTesting(JsonUtils.getString(jsonObject, "Testing"));
            jobListing.setTestingDescription(JsonUtils.getString(jsonObject, "TestingDescription"));
            jobListing.setPayComments(JsonUtils.getString(jsonObject, "PayComments"));
            jobListing.setSupplementSalary(JsonUtils.hasValue(jsonObject, "SupplementSalary", Boolean.class) && jsonObject.getBoolean("SupplementSalary"));
            jobListing.setSupplementSalaryDescription(JsonUtils.getString(jsonObject,"SupplementSalaryDescription"));
            jobListing.setBenefits(JsonUtils.getString(jsonObject, "Benefits"));
            jobListing.setBenefitsDescription(JsonUtils.getString(jsonObject, "BenefitsDescription"));
            jobListing.setVeteranPreference(JsonUtils.hasValue(jsonObject, "VeteranPreference", Boolean.class) && jsonObject.getBoolean("VeteranPreference"));

            jobListing.setEducationCode(JsonUtils.getString(jsonObject,"EducationCode"));

            jobListing.setEducationDescription(JsonUtils.getString(jsonObject,"EducationDescription"));
            jobListing.setMonthsOfExperience(JsonUtils.getString(jsonObject, "MonthsOfExperience"));
            jobListing.setMinimumAge((JsonUtils.hasValue(jsonObject, "MinimumAge", Integer.class)) ? jsonObject.getInt("MinimumAge") : 0);
            jobListing.setMinimumAgeReason(JsonUtils.getString(jsonObject, "MinimumAgeReason"));
            jobListing.setDriversLicenseRequired(JsonUtils.getString(jsonObject, "DriversLicenseRequired"));
            jobListing.setDriversLicenseType(JsonUtils.getString(jsonObject, "DriversLicenseType"));
            jobListing.setDriversLicenseCertification(JsonUtils.getString(jsonObject,"DriversLicenseCertification"));
            jobListing.setSecurityClearanceLevel((JsonUtils.hasValue(jsonObject, "SecurityClearanceLevel", Integer.class)) ? jsonObject.getInt("SecurityClearanceLevel") : 0);
            jobListing.setSecurityClearanceLevelDescription(JsonUtils.getString(jsonObject,"SecurityClearanceLevelDescription"));
            jobListing.setTypingSpeed((JsonUtils.hasValue(jsonObject, "TypingSpeed", Integer.class)) ? jsonObject.getInt("TypingSpeed") : 0);
            jobListing.setTypingSpeedDescription(JsonUtils.getString(jsonObject,"TypingSpeedDescription"));
            jobListing.setLanguageRequirements((JsonUtils.hasValue(jsonObject, "LanguageRequirements", Integer.class)) ? jsonObject.getInt("LanguageRequirements") : 0);
            jobListing.setLanguageRequirementsDescription((JsonUtils.getString(jsonObject,"LanguageRequirementsDescription")));
            jobListing.setFullOrPartTime((JsonUtils.hasValue(jsonObject, "FullOrPartTime", Integer.class)) ? jsonObject.getInt("FullOrPartTime") : 0);
            jobListing.setFullOrPartTimeDescription((JsonUtils.getString(jsonObject,"FullOrPartTimeDescription")));
            jobListing.setHoursPerWeek((JsonUtils.hasValue(jsonObject, "HoursPerWeek", Integer.class)) ? jsonObject.getInt("HoursPerWeek") : 0);
            jobListing.setSpecialCategory(JsonUtils.getString(jsonObject, "SpecialCategory"));
            jobListing.setPublicTransit(JsonUtils.hasValue(jsonObject, "PublicTransit", Boolean.class)  && jsonObject.getBoolean("PublicTransit"));
            jobListing.setGreenJob(JsonUtils.hasValue(jsonObject, "GreenJob", Boolean.class) && jsonObject.getBoolean("GreenJob"));
            jobListing.setJobType(JsonUtils.getString(jsonObject,"JobType"));
            jobListing.setJobTypeCode(JsonUtils.getString(jsonObject,"JobTypeCode"));
            jobListing.setJobShift(JsonUtils.getString(jsonObject, "JobShift"));
            jobListing.setShiftDescription(JsonUtils.getString(jsonObject, "ShiftDescription"));
            jobListing.setTelework(JsonUtils.hasValue(jsonObject, "Telework", Boolean.class) && jsonObject.getBoolean("Telework"));

            jobListing.setDuration(JsonUtils.getString(jsonObject,"Duration"));
            jobListing.setDurationDescription(JsonUtils.getString(jsonObject,"DurationDescription"));
            jobListing.setSourceSite(JsonUtils.getString(jsonObject,"SourceSite"));
            jobListing.setRefindKey(JsonUtils.getString(jsonObject,"Refindkey"));
            jobListing.setCity(JsonUtils.getString(jsonObject,"City"));
            jobListing.setState(JsonUtils.getString(jsonObject, "State"));
            jobListing.setZip(JsonUtils.getString(jsonObject,"Zip"));
            jobListing.setAddress1(JsonUtils.getString(jsonObject,"Address1"));


        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }


        return jobListing;
    }

    /**
     * Decides from jobShift and shiftDescription: a numeric trimmed jobShift counts only for 1 to
     * 5 or 8 (" 4 " gives true, "6" false), a non-numeric nonblank jobShift gives false without
     * looking at shiftDescription, and only a blank jobShift falls back to whether
     * shiftDescription is nonblank.
     */
    private boolean hasEducationInfo() {

        if(jobShift != null && !"".equals(jobShift.trim())) {

            if(NumberUtils.isNumeric(jobShift.trim())) {

                final int educationType = Integer.valueOf(jobShift.trim());

                return (educationType == 1 || educationType == 2 || educationType == 3 || educationType == 4 || educationType == 5 || educationType == 8);

            } else {

                return false;

            }

        } else if(shiftDescription != null && !"".equals(shiftDescription.trim())) {

            return true;

        } else {
            return false;
        }
    }

    /**
     * Prefers the trimmed durationDescription; otherwise returns duration untrimmed, which may
     * itself be blank; returns an empty string when both are null.
     */
    public String getDurationText() {

        String loc = "";

        if(durationDescription != null && !"".equals(durationDescription.trim())) {
            loc = durationDescription.trim();
        } else  if(duration != null) {
            loc = duration;
        }

        return loc;
    }

    /**
     * Overwrites the listing's fields with the request's values; only appliedDate, onetCode,
     * status, keywords, andOrExact and hours are turned from null into an empty string, the rest
     * are copied as they are.
     */
    public void copyFrom(BaseHttpRequest baseHttpRequest) {

        source = baseHttpRequest.getSource();
        id = baseHttpRequest.getJobId();
        // postStatus is taken from the request's page count.
        postStatus = baseHttpRequest.getPageCount();
        postDate = baseHttpRequest.getPostDate();
        displayId = baseHttpRequest.getDisplayId();
        jobTitle = baseHttpRequest.getJobTitle();
        employer = baseHttpRequest.getEmployer();
        city2 = baseHttpRequest.getCity();
        state2 = baseHttpRequest.getState();
        zip2 = baseHttpRequest.getZip();


        // The request's latitude and longitude text must both be nonblank.
        if(baseHttpRequest.getLatitude() != null && ! "".equals(baseHttpRequest.getLatitude().trim()) && baseHttpRequest.getLongitude() != null && ! "".equals(baseHttpRequest.getLongitude().trim())) {
            // Both values are parsed before either is assigned, so an unparsable longitude leaves
            // the old latitude and longitude both unchanged instead of updating only one.
            try {

                float latitudeValue = Float.valueOf(baseHttpRequest.getLatitude());
                float longitudeValue = Float.valueOf(baseHttpRequest.getLongitude());


                latitude = latitudeValue;
                longitude = longitudeValue;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        minimumSalary = baseHttpRequest.getMinimumSalary();
        maximumSalary = baseHttpRequest.getMaxSalary();
        salaryUnitDescription = baseHttpRequest.getUnitDescription();
        positions = baseHttpRequest.getPositions();
        jobScore = baseHttpRequest.getJobScore();
        appliedDate = baseHttpRequest.getAppliedDate() != null ? baseHttpRequest.getAppliedDate() : "" ;
        onetCode = baseHttpRequest.getOnetCode() != null ? baseHttpRequest.getOnetCode() : "";
        status = baseHttpRequest.getStatus() != null ? baseHttpRequest.getStatus() : "";
        keywordRank = baseHttpRequest.getKeywordRelevance();
        keywords = baseHttpRequest.getKeywords() != null ? baseHttpRequest.getKeywords() : "";
        andOrExact = baseHttpRequest.getAndOrExact() != null ? baseHttpRequest.getAndOrExact() : "";
        hours = baseHttpRequest.getHours() != null ? baseHttpRequest.getHours() : "";

    }

    /**
     * Returns an empty string unless displayId is set; otherwise joins the nonblank title, the
     * nonblank employer (left out when isSuppressed is true) and the display id with newlines,
     * e.g. "Clerk", "Shop", "X1" gives "Clerk\nShop\nX1".
     */
    public String getTitleEmployerAndId() {

        if (getDisplayId() != null) {

            String r = "";

            r += (getJobTitle() != null && !"".equals(getJobTitle().trim())) ? getJobTitle() + "\n": "";

            r += (!isSuppressed() && getEmployer() != null && !"".equals(getEmployer().trim())) ? getEmployer() + "\n" : "";

            r += (getDisplayId() != null) ? getDisplayId() : "";

            return r;

        } else {
            return "";
        }

    }

    /**
     * All three parts must be nonblank or the result is empty; the untrimmed values are joined,
     * e.g. "Austin", "TX", "78701" gives "Austin, TX 78701".
     */
    public String getCityStateZip() {

        if (getZip() != null && !"".equals(getZip().trim()) && getCity() != null && !"".equals(getCity().trim()) && getState() != null && !"".equals(getState().trim())) {
            return getCity() + ", " + getState() + " " + getZip();
        } else {
            return "";
        }

    }

    /**
     * Calendar months count from 0, hence the +1; fields are not zero-padded, so March 5 reads
     * "3/5/" followed by the year, in the default time zone.
     */
    public String getTodayDate() {
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(new java.util.Date(System.currentTimeMillis()));
            int month = c.get(Calendar.MONTH) + 1;
            int day = c.get(Calendar.DAY_OF_MONTH);
            int year = c.get(Calendar.YEAR);

            return month + "/" + day + "/" + year;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns the licence type, or an empty string in place of null.
     */
    public String getOrEmpty() {
        return (driversLicenseType != null) ? driversLicenseType : "";
    }

    /**
     * Checks run in order on substrings of the code, so any code containing 87 to 90 maps to HS
     * even if it also contains 13, e.g. "1388" gives HS; otherwise 13, 14 and 15 map to 1Y, 2Y and
     * 3Y.
     */
    public String getEducationLevelCode() {
        if( educationCode != null && ! "".equals( educationCode.trim() )) {

            if(   educationCode.contains("87")
                    || educationCode.contains("88")
                    || educationCode.contains("89")
                    || educationCode.contains("90")
                    ) {

                return "HS";

            } else if (educationCode.contains("13")) {

                return "1Y";

            } else if (educationCode.contains("14")) {

                return "2Y";

            } else if (educationCode.contains("15")) {

                return "3Y";

            } else if (educationCode.length() >= 2 && !"nh".equals(educationCode.toLowerCase(Locale.US).trim())) {
                return educationCode.substring(0,2); // return first 2 characters
            }

        }

        return null;
    }
    
    /**
     * Entries in order: full- or part-time set, job type, duration, hours per week, education info
     * from hasEducationInfo, public transit, telework, green job.
     */
    public boolean[] getSearchFlags() {
    	
    	boolean[] ret = new boolean[8];
    	
    	ret[0] = fullOrPartTime > 0;
    	ret[1] = jobType != null && !"".equals(jobType.trim());
    	ret[2] = duration != null && !"".equals(duration.trim());
    	ret[3] = hoursPerWeek > 0;
    	ret[4] = hasEducationInfo();
    	ret[5] = publicTransit;
    	ret[6] = telework;
    	ret[7] = greenJob;
    	
    	return ret;
    }
    
    /**
     * Entries in order: education level code present, months of experience, minimum age, licence
     * required, security clearance, typing speed, language requirements.
     */
    public boolean[] getDetailFlags() {
    	
    	boolean[] ret = new boolean[7];
    	
    	String educationLevel = getEducationLevelCode();
    	
    	ret[0] = educationLevel != null && !"".equals(educationLevel.trim());
    	// Months of experience counts only when the trimmed value is nonblank, not "0" or "00",
    	// and under three characters, so "12" passes and "120" does not.
    	ret[1] = monthsOfExperience != null && !"".equals(monthsOfExperience.trim()) && ! "0".equals(monthsOfExperience.trim()) && ! "00".equals(monthsOfExperience.trim()) && monthsOfExperience.trim().length() < 3;
    	ret[2] = minimumAge > 0;
    	// A licence counts as required when the text is nonblank and does not contain "no" in any
    	// case, so "None" and "Not required" both give false.
    	ret[3] = driversLicenseRequired != null && !"".equals(driversLicenseRequired.trim()) && (!driversLicenseRequired.toLowerCase(Locale.US).contains("no"));
    	ret[4] = securityClearanceLevel > 0;
    	ret[5] = typingSpeed > 0;
    	// Needs both a description that is not null and a positive requirement code.
    	ret[6] = languageRequirementsDescription != null && languageRequirements > 0;
    	
    	return ret;
    }
    
    /**
     * The code field wins over the text: the first digit from 1 to 8 found anywhere in it decides,
     * checked in ascending order, so "12" gives 1 and a code containing 8 gives 8.
     */
    public int getJobTypeIndex() {
    	
    	/*
    	 * 1 = Regular,
    	 * 2 = Temporary,
    	 * 3 = Seasonal,
    	 * 4 = Contract,
    	 * 5 = Volunteer,
    	 * 6 = Internship,
    	 * 7 = Apprenticeship
    	 */
    	
    	if (jobTypeCode != null && !"".equals(jobTypeCode.trim())) {

    		if(jobTypeCode.toLowerCase(Locale.US).contains("1")) {
    			return 1;
    		} else if(jobTypeCode.toLowerCase(Locale.US).contains("2")) {
    			return 2;
    		} else if(jobTypeCode.toLowerCase(Locale.US).contains("3")) {
    			return 3;
    		} else if(jobTypeCode.toLowerCase(Locale.US).contains("4")) {
    			return 4;
    		} else if(jobTypeCode.toLowerCase(Locale.US).contains("5")) {
    			return 5;
    		} else if(jobTypeCode.toLowerCase(Locale.US).contains("6")) {
    			return 6;
    		} else if(jobTypeCode.toLowerCase(Locale.US).contains("7")) {
    			return 7;
    		} else if(jobTypeCode.toLowerCase(Locale.US).contains("8")) {
    			return 8;
    		}
    		
    		
    	}
    	
    	// When the code holds none of those digits, the job type text is matched against English
    	// and Spanish words in the order above, ending at 7.
    	if (jobType != null && !"".equals(jobType.trim())) {
    		
			if(jobType.toLowerCase(Locale.US).contains("regular")) {
    			return 1;
    		} else if(jobType.toLowerCase(Locale.US).contains("temporary") || jobType.toLowerCase(Locale.US).contains("temporal")) {
    			return 2;
    		} else if(jobType.toLowerCase(Locale.US).contains("seasonal")  || jobType.toLowerCase(Locale.US).contains("estacional")) {
    			return 3;
    		} else if(jobType.toLowerCase(Locale.US).contains("contract") || jobType.toLowerCase(Locale.US).contains("contrato")) {
    			return 4;
    		} else if(jobType.toLowerCase(Locale.US).contains("volunteer") || jobType.toLowerCase(Locale.US).contains("voluntario")) {
    			return 5;
    		} else if(jobType.toLowerCase(Locale.US).contains("internship") || jobType.toLowerCase(Locale.US).contains("per\u00edodo")) {
    			return 6;
    		} else if(jobType.toLowerCase(Locale.US).contains("apprenticeship") || jobType.toLowerCase(Locale.US).contains("aprendizaje")) {
    			return 7;
    		}
    	}
    	
    	// Returns 0 when neither field matches anything.
    	return 0;   	
    }
	
	public boolean requiresCdl() {
    	
		// A commercial licence is required when the certification is "CDL" or either licence field mentions "commercial"
		String certCode = driversLicenseCertification;
		
		if(certCode != null && !"".equals(certCode.trim())) {
			
			// Only an exact "cdl" (ignoring case and surrounding spaces) matches here, so "CDL-A"
			// needs the word commercial somewhere to count.
			if("cdl".equals(certCode.toLowerCase(Locale.US).trim())) {
				return true;
			} else if(certCode.toLowerCase(Locale.US).contains("commercial")) {
				return true;
			}
		}

		String licenseCode = driversLicenseRequired;

		if(licenseCode != null && ! "".equals(licenseCode.trim())) {
			if(licenseCode.toLowerCase(Locale.US).contains("commercial")) {
				return true;
			} 
		} 
		
		return false;
	}

}
