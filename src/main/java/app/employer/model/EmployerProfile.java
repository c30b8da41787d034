/*
 * Holds an employer's contact, mailing and descriptive details as plain strings, plus a list of
 * job postings attached separately. fillFromJson fills a caller-supplied instance in place from a
 * JSON object through the setters. getCityStateZip first asks addressPattern which of city, state
 * and zip are non-blank. It then joins only those parts into one line. toString dumps every field,
 * including the posting list.
 */
package app.employer.model;

import app.core.util.JsonUtils;

import app.job.model.JobPosting;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class EmployerProfile implements Serializable {

	/**
	 * Every field starts null and stays null until its setter runs. Getters hand back the stored
	 * value as is, with no trimming or defaulting.
	 */
	private String empId = null;
	private String company = null;
	private String phoneNumber = null;
	private String phoneExt = null;
	private String altPhoneNumber = null;
	private String faxNumber = null;
	private String mailAddress1 = null;
	private String mailAddress2 = null;
	private String mailAddress3 = null;
	private String mailCity = null;
	private String mailState = null;
	private String mailZip = null;
	private String mailCountry = null;
	private String url = null;
	private String products = null;
	private String employerSizeDesc = null;
	private String appUrl = null;
	private String disabledFriendly = null;
	private String nonProfit = null;
	private String dba = null;
	private String commonName = null;
	private String ncrcCode = null;
	private String minorityOwn = null;
	private String womanOwn = null;
	/**
	 * Job postings attached from outside through setHeaders and read back through
	 * getSimilarEmployers; fillFromJson never touches this list.
	 */
	private ArrayList<JobPosting> headers = null;

	/**
	 * Copies string values from o into the caller's p by JSON key, one setter per field; faxNumber
	 * and headers keep whatever they held before. A null o returns at once, leaving p unchanged.
	 */
	public static void fillFromJson(JSONObject o, EmployerProfile p) {
		if (o == null) { return; }

		// Setters run in sequence, so if a lookup throws partway, earlier fields keep their new
		// values and later fields keep their old ones. A null p fails on the first setter and is
		// caught the same way. Either way the exception is only printed, so the caller cannot tell
		// a partial fill from a full one.
		try {
			p.setEmpId(JsonUtils.getString(o, "EmpID"));
			p.setCompany(JsonUtils.getString(o, "Company"));
			p.setPhoneNumber(JsonUtils.getString(o, "PhoneNumber"));
			p.setPhoneExt(JsonUtils.getString(o, "PhoneExt"));
			p.setAltPhoneNumber(JsonUtils.getString(o, "AltPhoneNumber"));
			p.setMailAddress1(JsonUtils.getString(o, "MailAddress1"));
			p.setMailAddress2(JsonUtils.getString(o, "MailAddress2"));
			p.setMailAddress3(JsonUtils.getString(o, "MailAddress3"));
			p.setMailCity(JsonUtils.getString(o, "MailCity"));
			p.setMailState(JsonUtils.getString(o, "MailState"));
			p.setMailZip(JsonUtils.getString(o, "MailZip"));
			p.setMailCountry(JsonUtils.getString(o, "MailCountry"));
			p.setUrl(JsonUtils.getString(o, "Url"));
			p.setProducts(JsonUtils.getString(o, "Products"));
			p.setEmployerSizeDesc(JsonUtils.getString(o, "EmployerSizeDesc"));
			p.setAppUrl(JsonUtils.getString(o, "AppUrl"));
			p.setDisabledFriendly(JsonUtils.getString(o, "DisabledFriendly"));
			p.setNonProfit(JsonUtils.getString(o, "NonProfit"));
			p.setDba(JsonUtils.getString(o, "Dba"));
			p.setCommonName(JsonUtils.getString(o, "CommonName"));
			// The JSON key here is Ncrc, while the field and setter use ncrcCode.
			p.setNcrcCode(JsonUtils.getString(o, "Ncrc"));
			p.setMinorityOwn(JsonUtils.getString(o, "MinorityOwn"));
			p.setWomanOwn(JsonUtils.getString(o, "WomanOwn"));

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Labels carry a str prefix, and ncrcCode is shown as strNcrc. The headers list prints through
	 * ArrayList's own toString, which calls toString on each posting, or prints null when no list
	 * was set.
	 */
	public String toString() {
		return EmployerProfile.class.getName() +
		        "[strEmpID=" + empId +
		        ",strCompany=" + company +
		        ",strPhoneNumber=" + phoneNumber +
		        ",strPhoneExt=" + phoneExt +
		        ",strAltPhoneNumber=" + altPhoneNumber +
		        ",strFaxNumber=" + faxNumber +
		        ",strMailAddress1=" + mailAddress1 +
		        ",strMailAddress2=" + mailAddress2 +
		        ",strMailAddress3=" + mailAddress3 +
		        ",strMailCity=" + mailCity +
		        ",strMailState=" + mailState + 
		        ",strMailZip=" + mailZip +
		        ",strMailCountry=" + mailCountry +
		        ",strUrl=" + url +
		        ",strProducts=" + products +
		        ",strEmployerSizeDesc=" + employerSizeDesc +
		        ",strAppUrl=" + appUrl +
		        ",strDisabledFriendly=" + disabledFriendly +
		        ",strNonProfit=" + nonProfit +
		        ",strDba=" + dba +
		        ",strCommonName=" + commonName +
		        ",strNcrc=" + ncrcCode + 
		        ",strMinorityOwn=" + minorityOwn +
		        ",strWomanOwn=" + womanOwn +
		        ",headers=" + headers + "]";

	}

	/**
	 * A part counts as present only when it is non-null and not blank after trim. The richest
	 * combination is checked first, so the first match wins. Example: city "Springfield", state "
	 * " and zip "62701" fail checks 7, 6 and 5 because state is blank, and the method returns 4.
	 */
	private int addressPattern () {
		//-1 (none), 1-state, 2-city, 3-zip, 4-city+zip, 5-state+zip, 6-city+state, 7-city+state+zip;
		if (mailCity != null && mailState != null && mailZip != null &&
			!"".equals(mailCity.trim()) && !"".equals(mailState.trim()) && !"".equals(mailZip.trim())) { return 7; }
		if (mailCity != null && !"".equals(mailCity.trim()) && mailState != null && !"".equals(mailState.trim())) { return 6; }
		if (mailState != null && !"".equals(mailState.trim()) && mailZip != null && !"".equals(mailZip.trim())) { return 5; }
		if (mailCity != null && !"".equals(mailCity.trim()) && mailZip != null && !"".equals(mailZip.trim())) { return 4; }
		if (mailZip != null && !"".equals(mailZip.trim())) { return 3; }
		if (mailCity != null && !"".equals(mailCity.trim())) { return 2; }
		if (mailState != null && !"".equals(mailState.trim())) { return 1; }
		return -1;
	}

	/**
	 * Builds the line from the pattern chosen by addressPattern, or returns the empty string when
	 * no part is present. Values are appended untrimmed, because trim is used only for the
	 * presence test.
	 */
	public String getCityStateZip() {
		StringBuilder sb = new StringBuilder();
		String strAddress = "";

		int result = addressPattern();
		if (result == -1) { return ""; }
		switch (result) {
			case 1: strAddress = (mailState != null) ? mailState : "";
					sb.append(strAddress);
					break;
			case 2: strAddress = (mailCity != null) ? mailCity : "";
					sb.append(strAddress);
					break;
			case 3: strAddress = (mailZip != null) ? mailZip : "";
					sb.append(strAddress);
					break;
			// City and zip are joined by a comma with no space, e.g. "Springfield,62701".
			case 4: strAddress = ((mailCity != null) ? mailCity : "") + "," +
								 ((mailZip != null) ? mailZip : "");
					sb.append(strAddress);
					break;
			// State and zip are separated by one space, e.g. "IL 62701".
			case 5: strAddress = ((mailState != null) ? mailState + " " : "" ) + (((mailZip != null) ? mailZip : ""));
					sb.append(strAddress);
					break;
			case 6: strAddress = ((mailCity != null) ? mailCity : "") + "," +
								 ((mailState != null) ? mailState : "");
					sb.append(strAddress);
					break;
			// The full form puts a comma right after the city and a space before the zip, e.g.
			// "Springfield,IL 62701".
			case 7: strAddress = ((mailCity != null) ? mailCity : "") + "," +
								 ((mailState != null) ? mailState + " " : "") +
								 ((mailZip != null) ? mailZip : "");
					sb.append(strAddress);
					break;
			default:
		}

		return sb.toString();
	}


	public void setMailCountry(String mailCountry) {
		this.mailCountry = mailCountry;
	}


	public void setMailState(String mailState) {
		this.mailState = mailState;
	}


	public void setMailZip(String mailZip) {
		this.mailZip = mailZip;
	}


	public void setMinorityOwn(String minorityOwn) {
		this.minorityOwn = minorityOwn;
	}


	public void setNcrcCode(String ncrcCode) {
		this.ncrcCode = ncrcCode;
	}


	public void setNonProfit(String nonProfit) {
		this.nonProfit = nonProfit;
	}


	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}


	public void setPhoneExt(String phoneExt) {
		this.phoneExt = phoneExt;
	}

	public void setProducts(String products) {
		this.products = products;
	}


	public void setUrl(String url) {
		this.url = url;
	}


	public void setWomanOwn(String womanOwn) {
		this.womanOwn = womanOwn;
	}

	/**
	 * @return the company
	 */
	public String getCompany() {
		return company;
	}

	/**
	 * @return the employerSizeDesc
	 */
	public String getEmployerSizeDesc() {
		return employerSizeDesc;
	}

	/**
	 * @return the postings of similar employers (EmpJobList)
	 */
	public ArrayList<JobPosting> getSimilarEmployers() {
		// Returns the same list passed to setHeaders, or null if setHeaders was never called.
		return headers;
	}

	/**
	 * @return the mailAddress1
	 */
	public String getMailAddress1() {
		return mailAddress1;
	}

	/**
	 * @return the mailAddress2
	 */
	public String getMailAddress2() {
		return mailAddress2;
	}

	/**
	 * @return the mailAddress3
	 */
	public String getMailAddress3() {
		return mailAddress3;
	}

	/**
	 * @return the mailCity
	 */
	public String getMailCity() {
		return mailCity;
	}

	/**
	 * @return the phoneNumber
	 */
	public String getPhoneNumber() {
		return phoneNumber;
	}

	/**
	 * @return the products
	 */
	public String getProducts() {
		return products;
	}

	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @param altPhoneNumber
	 *            the altPhoneNumber to set
	 */
	public void setAltPhoneNumber(String altPhoneNumber) {
		this.altPhoneNumber = altPhoneNumber;
	}

	/**
	 * @param appUrl
	 *            the appUrl to set
	 */
	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}

	/**
	 * @param commonName
	 *            the commonName to set
	 */
	public void setCommonName(String commonName) {
		this.commonName = commonName;
	}

	/**
	 * @param company
	 *            the company to set
	 */
	public void setCompany(String company) {
		this.company = company;
	}

	/**
	 * @param dba
	 *            the dba to set
	 */
	public void setDba(String dba) {
		this.dba = dba;
	}

	/**
	 * @param disabledFriendly
	 *            the disabledFriendly to set
	 */
	public void setDisabledFriendly(String disabledFriendly) {
		this.disabledFriendly = disabledFriendly;
	}

	/**
	 * @param empId
	 *            the empId to set
	 */
	public void setEmpId(String empId) {
		this.empId = empId;
	}

	/**
	 * @param employerSizeDesc
	 *            the employerSizeDesc to set
	 */
	public void setEmployerSizeDesc(String employerSizeDesc) {
		this.employerSizeDesc = employerSizeDesc;
	}

	/**
	 * @param headers
	 *            the headers to set
	 */
	public void setHeaders(ArrayList<JobPosting> headers) {
		// Keeps the caller's list by reference, so later changes to that list show through
		// getSimilarEmployers.
		this.headers = headers;
	}

	/**
	 * @param mailAddress1
	 *            the mailAddress1 to set
	 */
	public void setMailAddress1(String mailAddress1) {
		this.mailAddress1 = mailAddress1;
	}

	/**
	 * @param mailAddress2
	 *            the mailAddress2 to set
	 */
	public void setMailAddress2(String mailAddress2) {
		this.mailAddress2 = mailAddress2;
	}

	/**
	 * @param mailAddress3
	 *            the mailAddress3 to set
	 */
	public void setMailAddress3(String mailAddress3) {
		this.mailAddress3 = mailAddress3;
	}

	/**
	 * @param mailCity
	 *            the mailCity to set
	 */
	public void setMailCity(String mailCity) {
		this.mailCity = mailCity;
	}
}
