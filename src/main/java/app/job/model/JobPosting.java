/*
 * Holds one job posting's attributes, most of them bound to JSON keys through Gson @SerializedName
 * annotations, and also filled by hand from a JSONObject in fromJson through JsonUtils. A second
 * group of private fields (favorite, hidden, swiped, showDetails and others) carries no annotation
 * and is not read by fromJson; callers set it with setters. Display helpers turn raw values into
 * text: formatSalary works with getValidMinimumSalary, getValidMaximumSalary,
 * buildSalaryUnitPhrase and formatSingleSalary, while formatDistance and getDistance both read the
 * inherited address2 string as a number. equals, hashCode and toKeyString each use their own list
 * of fields. copy builds a fresh instance and passes every value it carries through a setter,
 * including the inherited level and payload.
 */
package app.job.model;

import app.core.util.JsonUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Stores the attributes of a job posting.
 */
public class JobPosting extends Address2 implements Serializable {

	/**
	 * Raw timestamp text; formatPostDate only reshapes it when it contains "-", ":" and "T", and
	 * otherwise returns it unchanged.
	 */
	@SerializedName("PostDate")
	protected String postDate = null;
	
	/**
	 * Read by isVosSource, isVosOrPeSource and hasSourceAndId after trimming, and by equals,
	 * hashCode and toKeyString as it stands.
	 */
	@SerializedName("Source")
	protected String source = null;

	/**
	 * hasSourceAndId treats a null or whitespace-only id as missing.
	 */
	@SerializedName("Id")
	protected String id = null;
	
	@SerializedName("DisplayId")
	protected String displayId = null;

	@SerializedName("JobTitle")
	protected String jobTitle = null;

	@SerializedName("Employer")
	protected String employer = null;
	
	@SerializedName("JobDescriptionTeaser")
	protected String jobDescriptionTeaser = null;
	
	/**
	 * Compared with exact float equality in equals and hashed through Float.floatToIntBits, so two
	 * readings that differ in the last bit make postings unequal.
	 */
	@SerializedName("Latitude")
	protected float latitude = 0;

	@SerializedName("Longitude")
	protected float longitude = 0;

	/**
	 * Formatting never reads this field directly; it goes through getValidMinimumSalary, which
	 * maps infinities and the float extremes to 0.
	 */
	@SerializedName("MinimumSalary")
	protected float minimumSalary = 0;

	@SerializedName("MaximumSalary")
	protected float maximumSalary = 0;

	/**
	 * Lowercased and placed after the salary text; formatSalary can be told to return "" when this
	 * is null or blank.
	 */
	@SerializedName("SalaryUnitDescription")
	protected String salaryUnitDescription = null;

	/**
	 * fromJson stores 0 here unless JsonUtils reports an Integer value under "Positions".
	 */
	@SerializedName("Positions")
	protected int positions = 0;

	@SerializedName("OnetCode")
	protected String onetCode = null;
	
	@SerializedName("Status")
	protected String status = null;

	@SerializedName("KeywordRank")
	protected int keywordRank = 0;

	/**
	 * getValidJobScore returns 0 for any value outside 0 to 100, so only this raw getter can yield
	 * out-of-range scores.
	 */
	@SerializedName("JobScore")
	protected float jobScore = 0;

	@SerializedName("AppliedDate")
	protected String appliedDate = null;
	
	/**
	 * No method in this class writes this field; fromJson sends the "SiteDescription" value to
	 * sourceDescription instead, and toString is the only reader here.
	 */
	@SerializedName("SiteDescription")
	protected String siteDescription = null;
	
	@SerializedName("Hours")
	protected String hours = null;
	
	/**
	 * Fallback for the source checks when source is blank, and the value returned by
	 * getSourceName.
	 */
	@SerializedName("SourceDescription")
	protected String sourceDescription = null;
	
	@SerializedName("ApplyUrl")
	protected String applyUrl = null;
	
	@SerializedName("CloseDate")
	protected String closeDate = null;

	@SerializedName("JobDescription")
	protected String jobDescription = null;
	
	@SerializedName("AdditionalInfo")
	protected String additionalInfo = null;
	
	@SerializedName("ContactName")
	protected String contactName = null;
	
	@SerializedName("ContactEmail")
	protected String contactEmail = null;
	
	@SerializedName("PhoneNumber")
	protected String phoneNumber = null;

	@SerializedName("SicCode")
	protected String sicCode = null;
	
	@SerializedName("JobCategory")
	protected String jobCategory = null;
	
	@SerializedName("AffirmPlan")
	protected boolean affirmPlan = false;
	
	@SerializedName("Arra")
	protected boolean arra = false;
	
	@SerializedName("Skills")
	protected boolean skills = false;
	
	@SerializedName("SkillsDescription")
	protected String skillsDescription = null;
	
	@SerializedName("HoursType")
	protected String hoursType = null;
	
	@SerializedName("Hiring")
	protected String hiring = null;
	
	@SerializedName("HiringOther")
	protected String hiringOther = null;
	
	@SerializedName("SkillTest")
	protected String skillTest = null;
	
	@SerializedName("Testing")
	protected String testing = null;

	@SerializedName("TestingDescription")
	protected String testingDescription = null;

	@SerializedName("PayComments")
	protected String payComments = null;

	@SerializedName("SupplementSalary")
	protected boolean supplementSalary = false;

	@SerializedName("SupplementSalaryDescription")
	protected String supplementSalaryDescription = null;

	@SerializedName("Benefits")
	protected String benefits = null;

	@SerializedName("BenefitsDescription")
	protected String benefitsDescription = null;

	@SerializedName("VeteranPreference")
	protected boolean veteranPreference = false;

	@SerializedName("EducationCode")
	protected String educationCode = null;

	@SerializedName("EducationDescription")
	protected String educationDescription = null;

	@SerializedName("MonthsOfExperience")
	protected String monthsOfExperience = null;

	@SerializedName("MinimumAge")
	protected int minimumAge = 0;

	@SerializedName("MinimumAgeReason")
	protected String minimumAgeReason = null;

	/**
	 * Starts as "" rather than null, but fromJson replaces it with whatever JsonUtils.getString
	 * yields for the key.
	 */
	@SerializedName("DriversLicenseRequired")
	protected String driversLicenseRequired = "";
	
	@SerializedName("DriversLicenseType")
	protected String driversLicenseType = "";

	@SerializedName("DriversLicenseCertification")
	protected String driversLicenseCertification = null;

	@SerializedName("SecurityClearanceLevel")
	protected int securityClearanceLevel = 0;

	@SerializedName("SecurityClearanceLevelDescription")
	protected String securityClearanceLevelDescription = null;

	@SerializedName("TypingSpeed")
	protected int typingSpeed = 0;

	@SerializedName("TypingSpeedDescription")
	protected String typingSpeedDescription = null;

	@SerializedName("LanguageRequirements")
	protected int languageRequirements = 0;

	@SerializedName("LanguageRequirementsDescription")
	protected String languageRequirementsDescription = null;

	@SerializedName("FullOrPartTime")
	protected int fullOrPartTime = 0;

	@SerializedName("FullOrPartTimeDescription")
	protected String fullOrPartTimeDescription = null;

	@SerializedName("HoursPerWeek")
	protected int hoursPerWeek = 0;

	@SerializedName("SpecialCategory")
	protected String specialCategory = null;

	@SerializedName("PublicTransit")
	protected boolean publicTransit = false;

	@SerializedName("GreenJob")
	protected boolean greenJob = false;

	@SerializedName("JobType")
	protected String jobType = null;
	
	@SerializedName("JobTypeCode")
	protected String jobTypeCode = null;
	
	@SerializedName("JobShift")
	protected String jobShift = null;
	
	@SerializedName("ShiftDescription")
	protected String shiftDescription = null;
	
	@SerializedName("Telework")
	protected boolean telework = false;
	
	@SerializedName("Duration")
	protected String duration = null;
	
	@SerializedName("DurationDescription")
	protected String durationDescription = null;

	/**
	 * Starts as "", and fromJson replaces it the same way.
	 */
	@SerializedName("SourceSite")
	protected String sourceSite = "";
	
	/**
	 * The Java name capitalises Key while the JSON key "Refindkey" does not; the annotation
	 * carries the JSON spelling.
	 */
	@SerializedName("Refindkey")
	protected String refindKey = null;
	
	/**
	 * Not bound to any JSON key by annotation and not touched by fromJson;
	 * isFavoriteSystemResource is true only when this and systemResource are both set.
	 */
	private boolean favorite = false;
	private boolean previouslyViewed = false;
	/**
	 * Local flag with no JSON key; copy carries it across and isRight returns it.
	 */
	private boolean right = false;
	private boolean systemResource = false;
	private boolean hidden = false;
	private boolean showDetails = false;
	/**
	 * Takes part in equals, so marking one of two otherwise matching postings as swiped makes them
	 * unequal.
	 */
	private boolean swiped = false;
	private int lastIndex = -1;
	/**
	 * -1 until setPostStatus runs; copy carries the value across.
	 */
	protected int postStatus = -1;
	private String asyncStatus = null;
	/**
	 * Takes part in equals, hashCode and toKeyString, so the same posting seen under different
	 * search modes gives different keys.
	 */
	protected String andOrExact = "";

	/**
	 * Like andOrExact, part of equals, hashCode and toKeyString.
	 */
	protected String keywords = "";
	/**
	 * Text set by callers through setRtfText; equals and hashCode both include it.
	 */
	private String rtfText = null;

	/**
	 * Uses level 2 and no payload; fromJson and copy both start from this constructor.
	 */
	public JobPosting() {
		this(2, null);
	}

	public JobPosting(int level) {
		this(level, null);
	}

	/**
	 * Level and payload are handed to the Address2 constructor; copy later reads them back through
	 * the inherited level and payload fields.
	 */
	public JobPosting(int level, Object payload) {
		super(level, payload);
	}

	/**
	 * Builds a JobPosting from its JSON representation.
	 * @return The new JobPosting, or null if the JSON could not be read.
	 */
	public static JobPosting fromJson(JSONObject json) {
		// Every key goes through JsonUtils; numeric and boolean keys are type-checked first so a
		// value of the wrong JSON type falls back to 0 or false rather than reaching getInt or
		// getBoolean. Any exception along the way is caught, printed and turned into a null
		// result, so callers must check for null.
		try {
			JobPosting posting = new JobPosting();
			posting.setPostDate(JsonUtils.getString(json, "PostDate"));
			posting.setSource(JsonUtils.getString(json, "Source"));
			posting.setId(JsonUtils.getString(json, "Id"));
			posting.setDisplayId(JsonUtils.getString(json, "DisplayId"));
			posting.setJobTitle(JsonUtils.getString(json, "JobTitle"));
			posting.setEmployer(JsonUtils.getString(json, "Employer"));
			posting.setJobDescriptionTeaser(JsonUtils.getString(json, "JobDescriptionTeaser"));
			posting.setLatitude(JsonUtils.getFloat(json, "Latitude"));
			posting.setLongitude(JsonUtils.getFloat(json, "Longitude"));
			posting.setMinimumSalary(JsonUtils.getFloat(json, "MinimumSalary"));
			posting.setMaximumSalary(JsonUtils.getFloat(json, "MaximumSalary"));
			posting.setSalaryUnitDescription(JsonUtils.getString(json, "SalaryUnitDescription"));
			// Integer keys follow one pattern: json.getInt runs only after hasValueOfType confirms
			// an Integer value, and 0 is stored otherwise.
			posting.setPositions(JsonUtils.hasValueOfType(json, "Positions", Integer.class) ? json.getInt("Positions") : 0);
			posting.setOnetCode(JsonUtils.getString(json, "OnetCode"));
			posting.setStatus(JsonUtils.getString(json, "Status"));
			posting.setKeywordRank(JsonUtils.hasValueOfType(json, "KeywordRank", Integer.class) ? json.getInt("KeywordRank") : 0);
			posting.setJobScore(JsonUtils.getFloat(json, "JobScore"));
			posting.setAppliedDate(JsonUtils.getString(json, "AppliedDate"));
			// Writes the site description into sourceDescription; the SourceDescription call two
			// lines down writes the same field, so whatever that later call passes is what
			// remains.
			posting.setSourceDescriptionAlt(JsonUtils.getString(json, "SiteDescription"));
			posting.setHours(JsonUtils.getString(json, "Hours"));
			posting.setSourceDescription(JsonUtils.getString(json, "SourceDescription"));
			posting.setApplyUrl(JsonUtils.getString(json, "ApplyUrl"));
			posting.setCloseDate(JsonUtils.getString(json, "CloseDate"));
			posting.setJobDescription(JsonUtils.getString(json, "JobDescription"));
			posting.setAdditionalInfo(JsonUtils.getString(json, "AdditionalInfo"));
			posting.setContactName(JsonUtils.getString(json, "ContactName"));
			posting.setContactEmail(JsonUtils.getString(json, "ContactEmail"));
			posting.setPhoneNumber(JsonUtils.getString(json, "PhoneNumber"));
			posting.setSicCode(JsonUtils.getString(json, "SicCode"));
			posting.setJobCategory(JsonUtils.getString(json, "JobCategory"));
			// Boolean keys use && so json.getBoolean only runs once the type check passes; a
			// missing or non-boolean value leaves the flag false.
			posting.setAffirmPlan(JsonUtils.hasValueOfType(json, "AffirmPlan", Boolean.class) && json.getBoolean("AffirmPlan"));
			posting.setArra(JsonUtils.hasValueOfType(json, "Arra", Boolean.class) && json.getBoolean("Arra"));
			posting.setSkills(JsonUtils.hasValueOfType(json, "Skills", Boolean.class) && json.getBoolean("Skills"));
			posting.setSkillsDescription(JsonUtils.getString(json, "SkillsDescription"));
			posting.setHoursType(JsonUtils.getString(json, "HoursType"));
			posting.setHiring(JsonUtils.getString(json, "Hiring"));
			posting.setHiringOther(JsonUtils.getString(json, "HiringOther"));
			posting.setSkillTest(JsonUtils.getString(json, "SkillTest"));
			posting.setTesting(JsonUtils.getString(json, "Testing"));
			posting.setTestingDescription(JsonUtils.getString(json, "TestingDescription"));
			posting.setPayComments(JsonUtils.getString(json, "PayComments"));
			posting.setSupplementSalary(JsonUtils.hasValueOfType(json, "SupplementSalary", Boolean.class) && json.getBoolean("SupplementSalary"));
			posting.setSupplementSalaryDescription(JsonUtils.getString(json, "SupplementSalaryDescription"));
			posting.setBenefits(JsonUtils.getString(json, "Benefits"));
			posting.setBenefitsDescription(JsonUtils.getString(json, "BenefitsDescription"));
			posting.setVeteranPreference(JsonUtils.hasValueOfType(json, "VeteranPreference", Boolean.class) && json.getBoolean("VeteranPreference"));
			posting.setEducationCode(JsonUtils.getString(json, "EducationCode"));
			posting.setEducationDescription(JsonUtils.getString(json, "EducationDescription"));
			posting.setMonthsOfExperience(JsonUtils.getString(json, "MonthsOfExperience"));
			posting.setMinimumAge(JsonUtils.hasValueOfType(json, "MinimumAge", Integer.class) ? json.getInt("MinimumAge") : 0);
			posting.setMinimumAgeReason(JsonUtils.getString(json, "MinimumAgeReason"));
			posting.setDriversLicenseRequired(JsonUtils.getString(json, "DriversLicenseRequired"));
			posting.setDriversLicenseType(JsonUtils.getString(json, "DriversLicenseType"));
			posting.setDriversLicenseCertification(JsonUtils.getString(json, "DriversLicenseCertification"));
			posting.setSecurityClearanceLevel(JsonUtils.hasValueOfType(json, "SecurityClearanceLevel", Integer.class) ? json.getInt("SecurityClearanceLevel") : 0);
			posting.setSecurityClearanceLevelDescription(JsonUtils.getString(json, "SecurityClearanceLevelDescription"));
			posting.setTypingSpeed(JsonUtils.hasValueOfType(json, "TypingSpeed", Integer.class) ? json.getInt("TypingSpeed") : 0);
			posting.setTypingSpeedDescription(JsonUtils.getString(json, "TypingSpeedDescription"));
			posting.setLanguageRequirements(JsonUtils.hasValueOfType(json, "LanguageRequirements", Integer.class) ? json.getInt("LanguageRequirements") : 0);
			posting.setLanguageRequirementsDescription(JsonUtils.getString(json, "LanguageRequirementsDescription"));
			posting.setFullOrPartTime(JsonUtils.hasValueOfType(json, "FullOrPartTime", Integer.class) ? json.getInt("FullOrPartTime") : 0);
			posting.setFullOrPartTimeDescription(JsonUtils.getString(json, "FullOrPartTimeDescription"));
			posting.setHoursPerWeek(JsonUtils.hasValueOfType(json, "HoursPerWeek", Integer.class) ? json.getInt("HoursPerWeek") : 0);
			posting.setSpecialCategory(JsonUtils.getString(json, "SpecialCategory"));
			posting.setPublicTransit(JsonUtils.hasValueOfType(json, "PublicTransit", Boolean.class) && json.getBoolean("PublicTransit"));
			posting.setGreenJob(JsonUtils.hasValueOfType(json, "GreenJob", Boolean.class) && json.getBoolean("GreenJob"));
			posting.setJobType(JsonUtils.getString(json, "JobType"));
			posting.setJobTypeCode(JsonUtils.getString(json, "JobTypeCode"));
			posting.setJobShift(JsonUtils.getString(json, "JobShift"));
			posting.setShiftDescription(JsonUtils.getString(json, "ShiftDescription"));
			posting.setTelework(JsonUtils.hasValueOfType(json, "Telework", Boolean.class) && json.getBoolean("Telework"));
			posting.setDuration(JsonUtils.getString(json, "Duration"));
			posting.setDurationDescription(JsonUtils.getString(json, "DurationDescription"));
			posting.setSourceSite(JsonUtils.getString(json, "SourceSite"));
			posting.setRefindKey(JsonUtils.getString(json, "Refindkey"));
			// Location keys go to the inherited setters; "Zip" is stored through setZip, which
			// equals and copy later read back as zip2.
			posting.setCity2(JsonUtils.getString(json, "City"));
			posting.setState2(JsonUtils.getString(json, "State"));
			posting.setZip(JsonUtils.getString(json, "Zip"));
			posting.setAddress1(JsonUtils.getString(json, "Address1"));
			// Only reached when every read above completed without throwing.
			return posting;
		} catch(Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public String getEmployer() {
		return employer;
	}
	
	/**
	 * source is tested first and wins when it is "vos" after trimming and lowercasing; any other
	 * source still falls through to sourceDescription. For example source "web" with
	 * sourceDescription " VOS " returns true here, while isVosOrPeSource returns false for the
	 * same values.
	 */
	public boolean isVosSource() {
		if(this.source != null && !"".equals(this.source.trim())) {
			if("vos".equals(this.source.toLowerCase(Locale.US).trim())) {
				return true;
			}
		}
		
		// Only reached when source is blank or not "vos"; blank sourceDescription also yields
		// false.
		if(this.sourceDescription != null && !"".equals(this.sourceDescription.trim())) {
			if("vos".equals(this.sourceDescription.toLowerCase(Locale.US).trim())) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	public void setMinimumSalary(float minimumSalary) {
		this.minimumSalary = minimumSalary;
	}
	
	/**
	 * Returns a formatted string representing a distance, in miles or kilometers.
	 * @param unit Pass in 0 to display miles, pass in 1 to display kilometers
	 * @return Formatted string representing the distance of a JobPosting
	 */
	public String formatDistance(int unit) {
		// address2 is treated as distance text here, and the result is cut rather than rounded.
		// Traced: "12.3456" has four digits after the dot, so substring(0, 5) gives "12.34 miles";
		// "12.34" has only two, so the cut stops at the dot and gives "12 miles". Any unit other
		// than 1 yields miles.
		String distance = address2;
		
		if(distance != null && !"".equals(distance.trim())) {
			int index = distance.indexOf(".");
			
			if(index != -1) {
				// Keeps the dot plus two digits, e.g. index 2 gives end 5 for "12.34".
				int sublength = index + 3;
				
				if(unit == 1) {
					// Counts characters after the dot; three or more take the two-decimal cut,
					// fewer take the whole-number cut.
					if(distance.length() - 1 - index >= 3) {
						return distance.substring(0, sublength) + " kilometers";
					} else {
						return distance.substring(0, index) + " kilometers";
					}
				} else {
					if(distance.length() - 1 - index >= 3) {
						return distance.substring(0, sublength) + " miles";
					} else {
						return distance.substring(0, index) + " miles";
					}
				}
			} else {
				// Text without a dot is returned whole with the unit, e.g. "7" becomes "7
				// kilometers" for unit 1.
				if(unit == 1) {
					return address2 + " kilometers";
				} else {
					return address2 + " miles";
				}
			}
		} else {
			// Null or whitespace-only distance yields an empty string for either unit.
			return "";
		}
	}
	
	/**
	 * Parses address2 as a double and returns its absolute value, e.g. "-3.5" gives 3.5. Null,
	 * blank or unparsable text gives 0; a parse failure also prints its stack trace.
	 */
	public double getDistance() {
		String distance = address2;
		
		if(distance != null && !"".equals(distance.trim())) {
			try {
				double distanceD = Double.valueOf(distance);
				
				if(distanceD != Double.NaN) {
					return Math.abs(distanceD);
				} else {
					return 0d;
				}
			} catch(NumberFormatException nfe) {
				nfe.printStackTrace();
				
				return 0d;
			}
		} else {
			return 0d;
		}
	}

	public void setMinimumAge(int minimumAge) {
		this.minimumAge = minimumAge;
	}

	public void setMinimumAgeReason(String minimumAgeReason) {
		this.minimumAgeReason = minimumAgeReason;
	}

	public int getFullOrPartTime() {
		return fullOrPartTime;
	}

	/**
	 * Scores above 100 or below 0 come back as 0, so 120 yields 0 while 85.5 is returned
	 * unchanged.
	 */
	public float getValidJobScore() {
		if(jobScore ==  Float.NaN || jobScore > 100f || jobScore < 0) {
			return 0f;
		} else {
			return Math.abs(jobScore);
		}
	}

	public void setMonthsOfExperience(String monthsOfExperience) {
		this.monthsOfExperience = monthsOfExperience;
	}

	public String getFullOrPartTimeDescription() {
		return fullOrPartTimeDescription;
	}

	/**
	 * Maps both infinities and the exact values MIN_VALUE, MAX_VALUE and MIN_NORMAL to 0; any
	 * other value is returned as an absolute value, e.g. -50000 gives 50000.
	 */
	public float getValidMaximumSalary() {
		// A NaN test is impossible (value comparison of NaN always return false)
		if(maximumSalary == Float.NaN || maximumSalary == Float.NEGATIVE_INFINITY ||
				maximumSalary == Float.POSITIVE_INFINITY || maximumSalary == Float.MIN_VALUE ||
				maximumSalary == Float.MAX_VALUE || maximumSalary == Float.MIN_NORMAL) {
			return 0f;
		} else {
			return Math.abs(maximumSalary);
		}
	}

	public void setOnetCode(String onetCode) {
		this.onetCode = onetCode;
	}

	public String getHours() {
		return hours;
	}

	/**
	 * Same rules as getValidMaximumSalary, applied to minimumSalary; formatSalary relies on both.
	 */
	public float getValidMinimumSalary() {
		// A NaN test is impossible (see above)
		if(minimumSalary == Float.NaN || minimumSalary == Float.NEGATIVE_INFINITY ||
				minimumSalary == Float.POSITIVE_INFINITY || minimumSalary == Float.MIN_VALUE ||
				minimumSalary == Float.MAX_VALUE || minimumSalary == Float.MIN_NORMAL) {
			return 0f;
		} else {
			return Math.abs(minimumSalary);
		}
	}

	public void setPayComments(String payComments) {
		this.payComments = payComments;
	}

	public int getHoursPerWeek() {
		return hoursPerWeek;
	}

	public void setAdditionalInfo(String additionalInfo) {
		this.additionalInfo = additionalInfo;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getId() {
		return id;
	}

	public void setAffirmPlan(boolean affirmPlan) {
		this.affirmPlan = affirmPlan;
	}

	public void setPositions(int positions) {
		this.positions = positions;
	}

	public String getJobDescription() {
		return jobDescription;
	}

	public void setAndOrExact(String andOrExact) {
		this.andOrExact = andOrExact;
	}

	/**
	 * Sets the post date.
	 */
	public void setPostDate(String PostDate) {
		// Replaces the raw text read by formatPostDate, equals, hashCode and toKeyString.
		this.postDate = PostDate;
	}

	public float getJobScore() {
		return jobScore;
	}

	public void setAppliedDate(String appliedDate) {
		this.appliedDate = appliedDate;
	}

	public void setPostStatus(int postStatus) {
		this.postStatus = postStatus;
	}

	public String getJobShift() {
		return jobShift;
	}

	public void setApplyUrl(String applyUrl) {
		this.applyUrl = applyUrl;
	}

	public void setPreviouslyViewed(boolean previouslyViewed) {
		this.previouslyViewed = previouslyViewed;
	}

	public String getJobTitle() {
		return jobTitle;
	}

	public void setArra(boolean arra) {
		this.arra = arra;
	}

	public void setPublicTransit(boolean publicTransit) {
		this.publicTransit = publicTransit;
	}

	public String getJobType() {
		return jobType;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

	public void setRtfText(String rtfText) {
		this.rtfText = rtfText;
	}

	public String getKeywords() {
		return keywords;
	}

	public void setSystemResource(boolean systemResource) {
		this.systemResource = systemResource;
	}

	/**
	 * Parameter spelled with a lowercase k, matching the JSON key.
	 */
	public void setRefindKey(String refindkey) {
		this.refindKey = refindkey;
	}

	public String getRefindKey() {
		return refindKey;
	}

	public int getKeywordRank() {
		return keywordRank;
	}

	public void setBenefits(String benefits) {
		this.benefits = benefits;
	}

	public void setRight(boolean right) {
		this.right = right;
	}

	public String getLanguageRequirementsDescription() {
		return languageRequirementsDescription;
	}

	public void setBenefitsDescription(String benefitsDescription) {
		this.benefitsDescription = benefitsDescription;
	}

	public void setSalaryUnitDescription(String salaryUnitDescription) {
		this.salaryUnitDescription = salaryUnitDescription;
	}

	public int getLanguageRequirements() {
		return languageRequirements;
	}

	public void setCloseDate(String closeDate) {
		this.closeDate = closeDate;
	}

	public void setSecurityClearanceLevelDescription(
			String securityClearanceLevelDescription) {
		this.securityClearanceLevelDescription = securityClearanceLevelDescription;
	}

	public float getLatitude() {
		return latitude;
	}

	public void setContactEmail(String contactEmail) {
		this.contactEmail = contactEmail;
	}

	public void setSecurityClearanceLevel(int securityClearanceLevel) {
		this.securityClearanceLevel = securityClearanceLevel;
	}

	public float getLongitude() {
		return longitude;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public float getMaximumSalary() {
		return maximumSalary;
	}

	public void setDisplayId(String displayId) {
		this.displayId = displayId;
	}

	public void setShiftDescription(String shiftDescription) {
		this.shiftDescription = shiftDescription;
	}

	public float getMinimumSalary() {
		return minimumSalary;
	}

	public void setDriversLicenseCertification(
			String driversLicenseCertification) {
		this.driversLicenseCertification = driversLicenseCertification;
	}

	public void setShowDetails(boolean showDetails) {
		this.showDetails = showDetails;
	}

	public int getMinimumAge() {
		return minimumAge;
	}

	public void setDriversLicenseRequired(String driversLicenseRequired) {
		this.driversLicenseRequired = driversLicenseRequired;
	}

	public void setSicCode(String sicCode) {
		this.sicCode = sicCode;
	}

	public String getMinimumAgeReason() {
		return minimumAgeReason;
	}

	public void setDriversLicenseType(String driversLicenseType) {
		this.driversLicenseType = driversLicenseType;
	}

	/**
	 * Writes sourceDescription, not siteDescription; fromJson uses it for the "SiteDescription"
	 * key.
	 */
	public void setSourceDescriptionAlt(String siteDescription) {
		this.sourceDescription = siteDescription;
	}

	public String getMonthsOfExperience() {
		return monthsOfExperience;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public void setSourceSite(String sourceSite) {
		this.sourceSite = sourceSite;
	}

	public String getOnetCode() {
		return onetCode;
	}

	public void setDurationDescription(String durationDescription) {
		this.durationDescription = durationDescription;
	}

	public void setSkillTest(String skillTest) {
		this.skillTest = skillTest;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setEducationCode(String educationCode) {
		this.educationCode = educationCode;
	}

	public void setSkills(boolean skills) {
		this.skills = skills;
	}

	public int getPositions() {
		return positions;
	}

	public void setEducationDescription(String educationDescription) {
		this.educationDescription = educationDescription;
	}

	public void setSkillsDescription(String skillsDescription) {
		this.skillsDescription = skillsDescription;
	}

	public String getPostDate() {
		return postDate;
	}

	public void setEmployer(String employer) {
		this.employer = employer;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public int getPostStatus() {
		return postStatus;
	}

	public void setFullOrPartTime(int fullOrPartTime) {
		this.fullOrPartTime = fullOrPartTime;
	}

	public void setSourceDescription(String sourceDescription) {
		this.sourceDescription = sourceDescription;
	}

	public String getRtfText() {
		return rtfText;
	}

	public void setFullOrPartTimeDescription(
			String fullOrPartTimeDescription) {
		this.fullOrPartTimeDescription = fullOrPartTimeDescription;
	}

	public void setSpecialCategory(String specialCategory) {
		this.specialCategory = specialCategory;
	}

	/**
	 * Returns string containing formatted salary.
	 * @param salaryDollarPrefix Set to true to append a "$" prefix to the salary. Set to false to omit the "$" prefix.
	 * @param requireSalaryUnitDescription Set to true if there should be no output when the salaryUnitDescription is absent. Set to false if output should appear, even if salaryUnitDescription is absent.
	 * @return The formatted salary.
	 */
	public String formatSalary(boolean salaryDollarPrefix, boolean requireSalaryUnitDescription) {
		// Example: minimum 40000, maximum 55000, unit "Year" runs the range branch and yields
		// "$40,000.00 - $55,000.00 a year". With minimum 0 and maximum 15, only the maximum passes
		// the check against 1 and formatSingleSalary formats it alone.
		if(requireSalaryUnitDescription) {
			// With requireSalaryUnitDescription set, a null or blank unit short-circuits before
			// any salary is read.
			if(salaryUnitDescription == null || "".equals(salaryUnitDescription.trim())) {
				return "";
			}
		}
		
		float salary1 = getValidMinimumSalary();
		float salary2 = getValidMaximumSalary();
		String salaryUnitPhrase = "";
		
		if(salaryUnitDescription != null && !"".equals(salaryUnitDescription.trim())) {
			// Stays "" when the unit is missing, so a range then prints with no unit phrase.
			salaryUnitPhrase = buildSalaryUnitPhrase();
		}

		// Values of 1 or less count as absent, so a salary of 0 or 0.5 never appears.
		if(salary1 > 1d && salary2 > 1d) {
			// Exact float equality; 50000 and 50000 print once through formatSingleSalary instead
			// of as "x - x".
			if(salary2 == salary1) {
				return formatSingleSalary(salaryDollarPrefix, salary2);
			} else {
				try {
					// The en-US currency instance adds its own "$" and thousands separators, so
					// salaryDollarPrefix only decides the prefix in the fallback below.
					String formattedSalary1 = NumberFormat.getCurrencyInstance(new Locale("en", "US")).format(floatToDouble(salary1));
					String formattedSalary2 = NumberFormat.getCurrencyInstance(new Locale("en", "US")).format(floatToDouble(salary2));
					return formattedSalary1 + " - " + formattedSalary2 + salaryUnitPhrase;
				} catch(Exception e) {
					e.printStackTrace();
					
					// Fallback with two decimals and no separators, e.g. 40000 becomes "40000.00",
					// with "$" added only when salaryDollarPrefix is true.
					String fSalary1 = String.format(Locale.US, "%1$.2f", floatToDouble(salary1));
					String fSalary2 = String.format(Locale.US, "%1$.2f", floatToDouble(salary2));
					String formattedString = (salaryDollarPrefix ? "$" : "") + fSalary1 + " - " + (salaryDollarPrefix ? "$" : "") + fSalary2 + salaryUnitPhrase;
					return formattedString;
				}
			}
		} else if(salary2 > 1d) {
			// Only the maximum passed the check against 1.
			return formatSingleSalary(salaryDollarPrefix, salary2);
		} else if(salary1 > 1d) {
			// Only the minimum passed the check against 1.
			return formatSingleSalary(salaryDollarPrefix, salary1);
		} else {
			return "";
		}
	}

	public void setGreenJob(boolean greenJob) {
		this.greenJob = greenJob;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Override
	public boolean equals(Object obj) {
		// Compares a fixed list of fields rather than all of them: the three flags swiped,
		// previouslyViewed and showDetails, core listing text, the inherited city2, state2, zip2
		// and address2, the floats by exact value, and the search context keywords and andOrExact.
		// Fields such as jobDescription or applyUrl are not compared, so postings differing only
		// there are equal.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// getClass rather than instanceof, so a subclass instance never equals a plain JobPosting.
		if (getClass() != obj.getClass())
			return false;
		JobPosting other = (JobPosting) obj;
		// The two branches together mean the flags must match; either one set alone returns false.
		if(swiped && !other.swiped) {
			return false;
		} else if(!swiped && other.swiped) {
			return false;
		}
		
		if (postDate == null) {
			if (other.postDate != null)
				return false;
		} else if (!postDate.equals(other.postDate))
			return false;
		if (source == null) {
			if (other.source != null)
				return false;
		} else if (!source.equals(other.source))
			return false;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		if (jobTitle == null) {
			if (other.jobTitle != null)
				return false;
		} else if (!jobTitle.equals(other.jobTitle))
			return false;
		if (employer == null) {
			if (other.employer != null)
				return false;
		} else if (!employer.equals(other.employer))
			return false;
		if (city2 == null) {
			if (other.city2 != null)
				return false;
		} else if (!city2.equals(other.city2))
			return false;
		if (state2 == null) {
			if (other.state2 != null)
				return false;
		} else if (!state2.equals(other.state2))
			return false;
		if (zip2 == null) {
			if (other.zip2 != null)
				return false;
		} else if (!zip2.equals(other.zip2))
			return false;
		// Float fields use !=, so 0.0f and -0.0f compare equal here.
		if (latitude != other.latitude)
			return false;
		if (longitude != other.longitude)
			return false;
		if (minimumSalary != other.minimumSalary)
			return false;
		if (maximumSalary != other.maximumSalary)
			return false;
		if (salaryUnitDescription == null) {
			if (other.salaryUnitDescription != null)
				return false;
		} else if (!salaryUnitDescription.equals(other.salaryUnitDescription))
			return false;
		if (positions != other.positions)
			return false;
		if (jobScore != other.jobScore)
			return false;
		if (onetCode == null) {
			if (other.onetCode != null)
				return false;
		} else if (!onetCode.equals(other.onetCode))
			return false;
		if(status == null) {
			if(other.status != null)
				return false;
		} else if(!status.equals(other.status))
			return false;
		if (keywordRank != other.keywordRank)
			return false;
		
		if(previouslyViewed && !other.previouslyViewed) {
			return false;
		} else if(!previouslyViewed && other.previouslyViewed) {
			return false;
		}
		
		if (address2 == null) {
			if (other.address2 != null)
				return false;
		} else if (!address2.equals(other.address2))
			return false;
		if (keywords == null) {
			if (other.keywords != null)
				return false;
		} else if (!keywords.equals(other.keywords))
			return false;
		if (andOrExact == null) {
			if (other.andOrExact != null)
				return false;
		} else if (!andOrExact.equals(other.andOrExact))
			return false;
		if (appliedDate == null) {
			if (other.appliedDate != null)
				return false;
		} else if (!appliedDate.equals(other.appliedDate))
			return false;
		if (rtfText == null) {
			if (other.rtfText != null)
				return false;
		} else if (!rtfText.equals(other.rtfText))
			return false;
		
		if(showDetails && !other.showDetails)
			return false;
		else if(!showDetails && other.showDetails)
			return false;
		
		return true;
	}

	@Override
	public int hashCode() {
		// Standard multiply-by-31 accumulation; each null contributes 0, booleans contribute 1 or
		// 0, and floats contribute their Float.floatToIntBits pattern.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((postDate == null) ? 0 : postDate.hashCode());
		result = prime * result + ((source == null) ? 0 : source.hashCode());
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		result = prime * result + ((jobTitle == null) ? 0 : jobTitle.hashCode());
		result = prime * result + ((employer == null) ? 0 : employer.hashCode());
		result = prime * result + ((city2 == null) ? 0 : city2.hashCode());
		result = prime * result + ((state2 == null) ? 0 : state2.hashCode());
		result = prime * result + ((zip2 == null) ? 0 : zip2.hashCode());
		result = prime * result + Float.floatToIntBits(latitude);
		result = prime * result + Float.floatToIntBits(longitude);
		result = prime * result + ((hours == null) ? 0 : hours.hashCode());
		result = prime * result + Float.floatToIntBits(minimumSalary);
		result = prime * result + Float.floatToIntBits(maximumSalary);
		result = prime * result + ((salaryUnitDescription == null) ? 0 : salaryUnitDescription.hashCode());
		result = prime * result + positions;
		result = prime * result + Float.floatToIntBits(jobScore);
		result = prime * result + ((onetCode == null) ? 0 : onetCode.hashCode());
		result = prime * result + ((status == null) ? 0 : status.hashCode());
		result = prime * result + keywordRank;
		result = prime * result + ((andOrExact == null) ? 0 : andOrExact.hashCode());
		result = prime * result + ((keywords == null) ? 0 : keywords.hashCode());
		result = prime * result + (previouslyViewed ? 1 : 0);
		result = prime * result + ((displayId == null) ? 0 : displayId.hashCode());
		result = prime * result + ((appliedDate == null) ? 0 : appliedDate.hashCode());
		result = prime * result + (showDetails ? 1 : 0);
		result = prime * result + ((rtfText == null) ? 0 : rtfText.hashCode());
		return result;
	}

	public void setHiring(String hiring) {
		this.hiring = hiring;
	}

	public void setSupplementSalary(boolean supplementSalary) {
		this.supplementSalary = supplementSalary;
	}

	public String getSalaryUnitDescription() {
		return salaryUnitDescription;
	}

	public void setHiringOther(String hiringOther) {
		this.hiringOther = hiringOther;
	}

	public void setSupplementSalaryDescription(
			String supplementSalaryDescription) {
		this.supplementSalaryDescription = supplementSalaryDescription;
	}

	public int getSecurityClearanceLevel() {
		return securityClearanceLevel;
	}

	public void setHours(String hours) {
		this.hours = hours;
	}

	public void setSwiped(boolean swiped) {
		this.swiped = swiped;
	}

	public String getShiftDescription() {
		return shiftDescription;
	}

	public void setHoursPerWeek(int hoursPerWeek) {
		this.hoursPerWeek = hoursPerWeek;
	}

	public void setTelework(boolean telework) {
		this.telework = telework;
	}

	public boolean isShowDetails() {
		return showDetails;
	}

	public void setHoursType(String hoursType) {
		this.hoursType = hoursType;
	}

	public void setTestingDescription(String testingDescription) {
		this.testingDescription = testingDescription;
	}

	public String getSkillsDescription() {
		return skillsDescription;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setTesting(String testing) {
		this.testing = testing;
	}

	public String getSource() {
		return source;
	}

	public void setJobCategory(String jobCategory) {
		this.jobCategory = jobCategory;
	}

	public void setTypingSpeed(int typingSpeed) {
		this.typingSpeed = typingSpeed;
	}

	public String getStatus() {
		return status;
	}

	/** The site name the posting came from (its SiteDescription). */
	public String getSourceName() {
		return sourceDescription;
	}

	public void setJobDescription(String jobDescription) {
		this.jobDescription = jobDescription;
	}

	public void setTypingSpeedDescription(String typingSpeedDescription) {
		this.typingSpeedDescription = typingSpeedDescription;
	}

	public int getTypingSpeed() {
		return typingSpeed;
	}

	public void setJobDescriptionTeaser(String jobDescriptionTeaser) {
		this.jobDescriptionTeaser = jobDescriptionTeaser;
	}

	public void setVeteranPreference(boolean veteranPreference) {
		this.veteranPreference = veteranPreference;
	}

	// Converts through the decimal string so the double keeps the float's printed value
	public double floatToDouble(float value) {
		// Widening 0.1f directly gives 0.10000000149011612, while going through String.valueOf
		// gives "0.1" and thus 0.1, which keeps currency output to the digits the float prints.
		return Double.valueOf(String.valueOf(value));
	}

	public boolean hasBenefits() {
		// A null or whitespace-only benefits value counts as absent.
		return getBenefits() != null && !"".equals(getBenefits().trim());
	}

	public void setJobScore(float jobScore) {
		this.jobScore = jobScore;
	}

	public String toKeyString() {
		// Joins 22 values with '|' in a fixed order; string concatenation turns a null field into
		// the text "null", so an absent id and an id of "null" give the same key part.
		return postDate + '|' + source + '|' + id + '|' + jobTitle + '|' + employer + '|' + city2 +
				'|' + state2 + '|' + zip2 + '|' + latitude + '|' + longitude + '|' + hours +
				'|' + minimumSalary + '|' + maximumSalary + '|' + salaryUnitDescription +
				'|' + positions + '|' + jobScore + '|' + onetCode + '|' + status + '|' + keywordRank + '|' + andOrExact +
				'|' + keywords + '|' + previouslyViewed;
	}

	/**
	 * Returns a copy of this JobPosting.
	 * @return A new JobPosting holding the values of this one.
	 */
	public JobPosting copy() {
		// Starts from the no-argument constructor, so level is 2 until setLevel(level) below
		// restores the source's level.
		JobPosting copy = new JobPosting();
		copy.setPostDate(postDate);
		copy.setSource(source);
		copy.setId(id);
		copy.setDisplayId(displayId);
		copy.setJobTitle(jobTitle);
		copy.setEmployer(employer);
		copy.setJobDescriptionTeaser(jobDescriptionTeaser);
		copy.setCity2(city2);
		copy.setState2(state2);
		copy.setZip(zip2);
		copy.setAddress1(address1);
		copy.setLatitude(latitude);
		copy.setLongitude(longitude);
		copy.setMaximumSalary(maximumSalary);
		copy.setMinimumSalary(minimumSalary);
		copy.setPositions(positions);
		copy.setSalaryUnitDescription(salaryUnitDescription);
		copy.setOnetCode(onetCode);
		copy.setStatus(status);
		copy.setKeywordRank(keywordRank);
		copy.setJobScore(jobScore);
		copy.setAppliedDate(appliedDate);
		copy.setHours(hours);
		copy.setSourceDescription(sourceDescription);
		copy.setApplyUrl(applyUrl);
		copy.setCloseDate(closeDate);
		copy.setJobDescription(jobDescription);
		copy.setAdditionalInfo(additionalInfo);
		copy.setContactName(contactName);
		copy.setContactEmail(contactEmail);
		copy.setPhoneNumber(phoneNumber);
		copy.setSicCode(sicCode);
		copy.setJobCategory(jobCategory);
		copy.setAffirmPlan(affirmPlan);
		copy.setArra(arra);
		copy.setSkills(skills);
		copy.setSkillsDescription(skillsDescription);
		copy.setHoursType(hoursType);
		copy.setHiring(hiring);
		copy.setHiringOther(hiringOther);
		copy.setSkillTest(skillTest);
		copy.setTesting(testing);
		copy.setTestingDescription(testingDescription);
		copy.setPayComments(payComments);
		copy.setSupplementSalary(supplementSalary);
		copy.setSupplementSalaryDescription(supplementSalaryDescription);
		copy.setBenefits(benefits);
		copy.setBenefitsDescription(benefitsDescription);
		copy.setVeteranPreference(veteranPreference);
		copy.setEducationCode(educationCode);
		copy.setMonthsOfExperience(monthsOfExperience);
		copy.setMinimumAge(minimumAge);
		copy.setMinimumAgeReason(minimumAgeReason);
		copy.setDriversLicenseRequired(driversLicenseRequired);
		copy.setDriversLicenseType(driversLicenseType);
		copy.setSecurityClearanceLevel(securityClearanceLevel);
		copy.setSecurityClearanceLevelDescription(securityClearanceLevelDescription);
		copy.setTypingSpeed(typingSpeed);
		copy.setTypingSpeedDescription(typingSpeedDescription);
		copy.setLanguageRequirements(languageRequirements);
		copy.setLanguageRequirementsDescription(languageRequirementsDescription);
		copy.setFullOrPartTime(fullOrPartTime);
		copy.setFullOrPartTimeDescription(fullOrPartTimeDescription);
		copy.setHoursPerWeek(hoursPerWeek);
		copy.setSpecialCategory(specialCategory);
		copy.setPublicTransit(publicTransit);
		copy.setGreenJob(greenJob);
		copy.setJobType(jobType);
		copy.setJobTypeCode(jobTypeCode);
		copy.setJobShift(jobShift);
		copy.setShiftDescription(shiftDescription);
		copy.setTelework(telework);
		copy.setDuration(duration);
		copy.setDurationDescription(durationDescription);
		copy.setSourceSite(sourceSite);
		// Local flags are copied too, so the copy equals the original under equals for the fields
		// both carry.
		copy.setFavorite(favorite);
		copy.setPreviouslyViewed(previouslyViewed);
		copy.setRight(right);
		copy.setSystemResource(systemResource);
		copy.setHidden(hidden);
		copy.setShowDetails(showDetails);
		copy.setSwiped(swiped);
		// Needed because the constructor used above always sets level 2.
		copy.setLevel(level);
		copy.setPostStatus(postStatus);
		copy.setAndOrExact(andOrExact);
		copy.setAddress2(address2);
		copy.setKeywords(keywords);
		copy.setRtfText(rtfText);
		// Passes the same payload object to the copy, so both instances refer to it.
		copy.setPayload(payload);
		return copy;
	}

	public boolean hasBenefitsDescription() {
		// A null or whitespace-only description counts as absent.
		return getBenefitsDescription() != null && !"".equals(getBenefitsDescription().trim());
	}

	public void setJobShift(String jobShift) {
		this.jobShift = jobShift;
	}

	/**
	 * For text shaped "YYYY-MM-DDThh:mm:ss" the year is everything before the first "-", the month
	 * sits between the first and last "-", and the day between the last "-" and the first "T",
	 * giving "MM/DD/YYYY". Text lacking any of "-", ":" or "T" is returned unchanged, and null or
	 * blank text gives "".
	 */
	public String formatPostDate() {
		if(postDate == null || "".equals(postDate.trim())) {
			return "";
		} 
		
		String month = null;
		String day = null;
		String year = null;
		
		if(postDate.contains(":") && postDate.contains("-") && postDate.contains("T")) {
			year = postDate.substring(0, postDate.indexOf("-"));
			
			// Get the month and day
			if(postDate.lastIndexOf("-") > postDate.indexOf("-")) {
				month = postDate.substring(postDate.indexOf("-") + 1, postDate.lastIndexOf("-"));
			}
			
			// Guards against a "T" placed before the last "-", which would make the substring
			// bounds invalid.
			if(postDate.indexOf("T") > postDate.lastIndexOf("-")) {
				day = postDate.substring(postDate.lastIndexOf("-") + 1, postDate.indexOf("T"));
			}
		}
		
		// year is never null here because it is set in the same block that sets day and month.
		if(day != null && month != null && (day != null && !"".equals(day.trim()) && !"".equals(month.trim()) && !"".equals(year.trim()))) {
			return month + '/' + day + '/' + year;
		} else if(day != null && month != null && (day != null && !"".equals(day.trim()) && !"".equals(month.trim()))) {
			return month + '/' + day;
		} else if(month != null && !"".equals(month.trim()) && !"".equals(year.trim())) {
			return month + '/' + year;
		} else {
			// Any other shape, including a blank year, falls back to the raw text.
			return postDate;
		}
	}

	public String getAdditionalInfo() {
		return additionalInfo;
	}

	/**
	 * A null or whitespace-only description counts as absent.
	 */
	public boolean hasSkillsDescription() {
		return getSkillsDescription() != null && !"".equals(getSkillsDescription().trim());
	}

	public void setJobTitle(String jobTitle) {
		this.jobTitle = jobTitle;
	}

	public String getAndOrExact() {
		return andOrExact;
	}

	public boolean isFavorite() {
		return favorite;
	}

	public void setJobType(String jobType) {
		this.jobType = jobType;
	}

	public String getAppliedDate() {
		return appliedDate;
	}

	/**
	 * Returns true if this JobPosting has a source and id. Returns false
	 * otherwise.
	 */
	public boolean hasSourceAndId() {
		// Whitespace-only values count as missing for both fields; source is checked first.
		if (source == null || "".equals(source.trim())) {
			return false;
		} else {
			if (id == null || "".equals(id.trim())) {
				return false;
			} else {
				return true;
			}
		}
	}

	public void setJobTypeCode(String jobTypeCode) {
		this.jobTypeCode = jobTypeCode;
	}

	public String getApplyUrl() {
		return applyUrl;
	}

	/**
	 * Unlike isVosSource, sourceDescription is consulted only when source is null or blank; a
	 * non-blank source that is neither "vos" nor "pe" returns false without looking further.
	 */
	public boolean isVosOrPeSource() {
		if(this.source != null && !"".equals(this.source.trim())) {
			String trimmedSource = this.source.toLowerCase(Locale.US).trim();
			
			if("vos".equals(trimmedSource) || "pe".equals(trimmedSource)) {
				return true;
			} else {
				return false;
			}
		} else if(this.sourceDescription != null && !"".equals(this.sourceDescription.trim())) {
			String trimmedSource = this.sourceDescription.toLowerCase(Locale.US).trim();
			
			if("vos".equals(trimmedSource) || "pe".equals(trimmedSource)) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	@Override
	public String toString() {
		// Prints most stored fields, including the local flags and siteDescription, under labels
		// that differ from some field names.
		return getClass().getName() + "[postDate=" + postDate + ", source=" + source + ", id=" + id + ", strDisplayId=" + displayId
				+ ", jobTitle=" + jobTitle + ", employer=" + employer + ", strJobDescriptionTeaser=" + jobDescriptionTeaser + ", city=" + city2 + ", state="
				+ state2 + ", zip=" + zip2 + ", lat=" + latitude + ", lng=" + longitude + ", min=" + minimumSalary + ", max=" + maximumSalary + ", unitDescription="
				+ salaryUnitDescription + ", positions=" + positions + ", jobScore=" + jobScore + ", strAppliedDate=" + appliedDate + ", keywords=" + keywords
				+ ", distance=" + address2 + ", status=" + status + ", kwr=" + keywordRank + ", andOrExact=" + andOrExact + ", strSkillTest=" + skillTest
				+ ", strHours=" + hours + ", address_one=" + address1 + ", strContactName=" + contactName + ", strContactEmail=" + contactEmail
				+ ", strPhoneNumber=" + phoneNumber + ", strSicCode=" + sicCode + ", bArra=" + arra + ", skills=" + skills
				+ ", strSkillsDescription=" + skillsDescription + ", bVeteranPreference=" + veteranPreference + ", bShowDetails=" + showDetails + ", strRTF"
				+ rtfText + ", bPreviouslyViewed=" + previouslyViewed + ", bSwiped=" + swiped + ", bIsSystemResource=" + systemResource + ", bFavorite="
				+ favorite + ", strAsyncStatus=" + asyncStatus + ", bIsRight=" + right + ", postStatus=" + postStatus + ", strRefindKey=" + refindKey
				+ ", strSourceDescription=" + sourceDescription + ", strSourceSite=" + sourceSite + ", strSiteDescription=" + siteDescription
				+ ", strApplyURL=" + applyUrl + ", strCloseDate=" + closeDate + ", strJobCategory=" + jobCategory + ", bAffirmPlan=" + affirmPlan
				+ ", strHoursType=" + hoursType + ", strHiring=" + hiring + ", strHiringOther=" + hiringOther + ", strTesting=" + testing
				+ ", strTestDescription=" + testingDescription + ", strPayComments=" + payComments + ", bSupplementSalary=" + supplementSalary
				+ ", strSupplementSalaryDescription=" + supplementSalaryDescription + ", strBenefits=" + benefits + ", strBenefitsDescription=" + benefitsDescription
				+ ", strEducationCode=" + educationCode + ", strEducationDescription=" + educationDescription + ", strMonthsOfExperience=" + monthsOfExperience
				+ ", minimumAge=" + minimumAge + ", strMinimumAgeReason=" + minimumAgeReason + ", strDriversLicenseReq=" + driversLicenseRequired
				+ ", strDriversLicenseType=" + driversLicenseType + ", strDriversLicenseCert=" + driversLicenseCertification + ", secClearanceLvl=" + securityClearanceLevel
				+ ", strSecClearanceLvl=" + securityClearanceLevelDescription + ", typingSpeed=" + typingSpeed + ", strTypingSpeedDescription=" + typingSpeedDescription
				+ ", languageRequirements=" + languageRequirements + ", strLanguageRequirements=" + languageRequirementsDescription + ", fullOrPartTime=" + fullOrPartTime
				+ ", strFullOrPartTime=" + fullOrPartTimeDescription + ", hoursPerWeek=" + hoursPerWeek + ", strSpecialCategory=" + specialCategory
				+ ", bPublicTransit=" + publicTransit + ", bGreenJob=" + greenJob + ", strJobTypeCode=" + jobTypeCode + ", strJobType=" + jobType
				+ ", strJobShift=" + jobShift + ", strShiftDescription=" + shiftDescription + ", bTelework=" + telework + ", strDuration=" + duration
				+ ", strDurationDescription=" + durationDescription + ", strJobDescription=" + jobDescription + ", strAdditionalInfo=" + additionalInfo + "]";
	}

	public String getBenefits() {
		return benefits;
	}

	public boolean isRight() {
		return right;
	}

	public void setKeywordRank(int keywordRank) {
		this.keywordRank = keywordRank;
	}

	public String getBenefitsDescription() {
		return benefitsDescription;
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setLanguageRequirementsDescription(
			String languageRequirementsDescription) {
		this.languageRequirementsDescription = languageRequirementsDescription;
	}

	public String getContactEmail() {
		return contactEmail;
	}

	// The employer of a suppressed posting is sent as "Suppressed"
	public boolean isSuppressed() {
		// The match ignores case, so "SUPPRESSED" also counts, and a null employer gives false.
		return "Suppressed".equalsIgnoreCase(getEmployer());
	}

	public void setLanguageRequirements(int languageRequirements) {
		this.languageRequirements = languageRequirements;
	}

	public String getDisplayId() {
		return displayId;
	}

	public boolean isSwiped() {
		return swiped;
	}

	public void setLatitude(float latitude) {
		this.latitude = latitude;
	}

	public String getDuration() {
		return duration;
	}

	public boolean isFavoriteSystemResource() {
		// Both flags must be set; either alone gives false.
		return favorite && systemResource;
	}

	public void setLongitude(float longitude) {
		this.longitude = longitude;
	}

	public String getEducationDescription() {
		return educationDescription;
	}

	public boolean isSystemResource() {
		return systemResource;
	}

	public void setMaximumSalary(float maximumSalary) {
		this.maximumSalary = maximumSalary;
	}

	// Method for building the salaryUnitPhrase
	private String buildSalaryUnitPhrase() {
		// Picks " an " when the lowercased unit contains "hour" and " a " otherwise, so "Hour"
		// gives " an hour" and "Year" gives " a year".
		if(this.salaryUnitDescription != null && !"".equals(this.salaryUnitDescription.trim())) {
			StringBuilder sb = new StringBuilder();
			sb.append((this.salaryUnitDescription.toLowerCase(Locale.US).contains("hour")) ? " an " : " a ");
			sb.append(this.salaryUnitDescription.toLowerCase(Locale.US));
			return sb.toString();
		} else {
			return "";
		}
	}
	
	// Formats a single salary followed by the salary unit
	private String formatSingleSalary(boolean salaryDollarPrefix, float salary) {
		// Lowercases salaryUnitDescription without a null test, so it must be set when this runs.
		// Salaries of 1000 or more go through the en-US currency instance, e.g. 52000 with unit
		// "Year" gives "$52,000.00 a year"; smaller ones use two decimals without separators, e.g.
		// 900 gives "$900.00 a year" when salaryDollarPrefix is true.
		if (salary >= 1000d) {
			// Format the salary by commas and decimals
			try {
				String formattedString = NumberFormat.getCurrencyInstance(new Locale("en", "US")).format(floatToDouble(salary)) + " a "
						+ salaryUnitDescription.toLowerCase(Locale.US);
				return formattedString;
			} catch (Exception e) {
				e.printStackTrace();
				
				// Same output as the branch below, used if the currency formatting throws.
				String fSalary = String.format(Locale.US, "%1$.2f", floatToDouble(salary));
				String formattedString = (salaryDollarPrefix ? "$" : "") + fSalary + " a " + salaryUnitDescription.toLowerCase(Locale.US);
				return formattedString;
			}
		} else {
			String fSalary = String.format(Locale.US, "%1$.2f", floatToDouble(salary));
			String formattedString = (salaryDollarPrefix ? "$" : "") + fSalary + " a " + salaryUnitDescription.toLowerCase(Locale.US);
			return formattedString;
		}
	}
}
