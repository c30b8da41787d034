/*
 * Checks the entries of a structured resume form and folds each valid one into the resume held by
 * the SessionManager singleton. The education, employment, reference, certification and contact
 * methods read their views through inherited helpers. They put the id of every failing view into a
 * fixed slot of an int array, and on any error return false, showing those views only when
 * isFinalValidation is true. A valid entry starts from the object in its fieldValues slot, or from
 * a new one, is filled from the views, then matched by id against the session list for its section
 * and flagged for insert or update. Federal data and the contact section's six checkboxes go to
 * the session summary instead.
 */
package app.resume.form;

import app.StringIds;
import app.ViewIds;
import app.response.data.FieldValueSource;
import app.response.data.Certification;
import app.response.data.ContactInfo;
import app.response.data.CourseItem;
import app.response.data.DetailItem;
import app.response.data.GroupItem;
import common.validation.text.EmailValidator;
import app.core.util.NumberUtils;
import app.core.util.DebugLog;
import app.core.util.ResourceHelper;
import app.session.SessionManager;
import java.util.ArrayList;
import java.util.Locale;

/**
 * @description
 * Handle the validation of the content 
 * entered by the user in the structured 
 * form resume and map the newly entered
 * or updated information to the respective
 * resume element objects.
 */
public class ProfileValidator extends ResumeFormFragment {

	/**
	 * Returns ten slots, one per contact field: a slot stays 0 when its field passes and otherwise
	 * holds that field's view id, so the caller needs only hasNonZero and showViews. Slots 8 and 9
	 * are never set.
	 */
	private int[] buildContactErrors(boolean isUS, String country, String email, String usCountry) {
        // find out which of the contact info elements have errors 
        int[] errorFields = new int[10];
        if (!isFieldEnabled(ViewIds.firstNameInput)) { errorFields[0] = ViewIds.firstNameInput; }
        if (!isFieldEnabled(ViewIds.lastNameInput)) { errorFields[1] = ViewIds.lastNameInput; }
        if (!isFieldEnabled(ViewIds.addressInput)) { errorFields[2] = ViewIds.addressInput; }
        // The country is flagged when blank or when it equals the text read from countryPrompt,
        // ignoring case and outer spaces, so picking that text counts like picking nothing.
        if (country == null || "".equals(country.trim())) {
            errorFields[3] = ViewIds.countryPicker;
        } else {
            if (usCountry.toLowerCase(Locale.US).trim().equals(
                    country.toLowerCase(Locale.US).trim())) {
                errorFields[3] = ViewIds.countryPicker;
            }
        }
        // City and zip are required only when isUS is true; for any other country these two slots
        // stay 0.
        if (!isFieldEnabled(ViewIds.cityInput) && isUS) { errorFields[4] = ViewIds.cityInput; }
        if (!isFieldEnabled(ViewIds.zipInput) && isUS) { errorFields[5] = ViewIds.zipInput; }
        // A null or blank email passes; only a non-blank address that EmailValidator rejects after
        // trimming is flagged.
        if (email != null && !"".equals(email.trim()) && !new EmailValidator().isValid(email.trim())) {
            errorFields[6] = ViewIds.emailInput;
        }
        if (!isFieldEnabled(ViewIds.phoneInput)) { errorFields[7] = ViewIds.phoneInput; }
        return errorFields;
    }




	/**
	 * Validates the education entry and merges it into the session's education list. Returns
	 * false, leaving the session alone, when there is no view or a required field fails; otherwise
	 * true, even when the session has no details and nothing is stored.
	 */
	protected boolean validateEducationEntry(boolean isFinalValidation) {
		DebugLog.getInstance().logIfResumeModule("RFIFG", "validateEducationEntry --- START");
		if (getView() == null) { return false; }
		// Slots 0 to 3 take school, degree, major and status; slots 4 to 9 stay 0.
		int[] errorFields = new int[10];
		if (!isFieldEnabled(ViewIds.schoolInput)) { errorFields[0] = ViewIds.schoolInput; }
		if (!isFieldEnabled(ViewIds.degreePicker)) { errorFields[1] = ViewIds.degreePicker; }
		if (!isFieldEnabled(ViewIds.majorPicker)) { errorFields[2] = ViewIds.majorPicker; }
		if (!isFieldEnabled(ViewIds.eduStatusPicker)) { errorFields[3] = ViewIds.eduStatusPicker; }
		// Any flagged slot ends validation here; the failing views are shown only on the final
		// pass, so an early check can run without marking the form.
		if (hasNonZero(errorFields)) {
			if (isFinalValidation) { showViews(errorFields); } 
			return false;
		}
		String[] keyParts = null;
		// filter up the fields and sync the values with previous object
		DetailItem details = null;
		// An entry being edited sits in fieldValues slot 5 and is copied with copy(), so fields
		// not set below keep what copy() returned. A short or missing array, or another type in
		// that slot, starts a fresh item with id -99, which is treated as new further down.
		if (this.fieldValues != null && this.fieldValues.length >= 20 && 
				this.fieldValues[5] != null && this.fieldValues[5] instanceof DetailItem) {
				details = ((DetailItem)this.fieldValues[5]).copy();
		} else {
			details = new DetailItem(-99);
		}		
		// getFieldPair gives the school id at index 0 and its name at index 1; either part that is
		// null is stored as an empty string.
		keyParts = this.getFieldPair(ViewIds.schoolInput);
		details.setSchoolName((keyParts[1] != null)?keyParts[1]:"");
		details.setSchoolId((keyParts[0] != null)?keyParts[0]:"") ;
		details.setDegree(this.getFieldLabel(ViewIds.degreePicker));
		// The major and its code both come from the major picker: the major through getDigitsOnly,
		// the code from the picker's label.
		details.setMajor(this.getDigitsOnly(ViewIds.majorPicker, true));
		details.setCipCode(this.getFieldLabel(ViewIds.majorPicker));
		// The status may be yes, no or a number: "Yes" becomes "1", "no " becomes "0" and " 2 " is
		// stored as "2". Any other value leaves the completion status that came with the copied
		// item.
		if (isFieldEnabled(ViewIds.eduStatusPicker)) {
			String degreeComplete = this.getFieldValue(ViewIds.eduStatusPicker);
			if (degreeComplete != null && 
					"no".equals(degreeComplete.toLowerCase(Locale.US).trim())) {
				degreeComplete = String.valueOf(0);
				details.setDegreeCompleted(degreeComplete);
			} else if (degreeComplete != null && 
					"yes".equals(degreeComplete.toLowerCase(Locale.US).trim())){
				degreeComplete = String.valueOf(1);
				details.setDegreeCompleted(degreeComplete);
			} else if (NumberUtils.isNumeric(degreeComplete)) {
				details.setDegreeCompleted(degreeComplete.trim());
			}
		}
		String country = this.getFieldValue(ViewIds.countryPicker);
		boolean isUS = false;
		// Only the code "us", ignoring case and outer spaces, counts as US; it decides below
		// whether the state picker or the province box is read.
		if (country != null && country.toLowerCase(Locale.US).trim().equals("us")) {
			isUS = true;
		}
		details.setCity(this.getFieldValue(ViewIds.schoolCityInput));
		details.setCountry(country);
		// state for US addresses, province otherwise
		details.setState(this.getFieldValue((isUS)?ViewIds.statePicker:ViewIds.provinceInput));
		// The date picker gives one date as its label, MM/dd/yyyy (MM/yyyy or yyyy as reopened):
		// the month is its first part and the year its last.
		String[] completion = this.getFieldLabel(ViewIds.eduDatePicker).split("/");
		// Trace: "05/15/2020" gives month "05" and year "2020". "2020" has one part, so the month
		// falls back to graduationMonthInput while the year is "2020". An empty label splits into
		// one empty part, so both come from their own input boxes.
		if (isFieldEnabled(ViewIds.eduDatePicker)) {
			String fieldLabel = completion.length > 1 ? completion[0] : "";
			if (fieldLabel != null && !"".equals(fieldLabel.trim())) {
				details.setGraduationMonth(fieldLabel);
			} else {
				details.setGraduationMonth(this.getFieldValue(ViewIds.graduationMonthInput));
			}
		}
		// The year is always the last part, so a one-part label still yields one; when
		// isFieldEnabled reports the picker off, month and year both keep their copied values.
		if (isFieldEnabled(ViewIds.eduDatePicker)) {
			String fieldLabel = completion[completion.length - 1];
			if (fieldLabel != null && !"".equals(fieldLabel.trim())) {
				details.setGraduationYear(fieldLabel.trim());
			} else {
				details.setGraduationYear(this.getFieldValue(ViewIds.graduationYearInput));
			}
		}
		details.setGpa(this.getDigitsOnly(ViewIds.gpaInput, true));
		// With no session details the entry is built but never stored, and the method still
		// returns true.
		if (SessionManager.getInstance().getDetails() != null) {
			// Ids -99 and -100 mark an item not yet saved: it takes a fresh id from
			// generateUniqueId and is flagged for insert, not update.
			if (details.getId() == -99 || details.getId() == -100) {
				details.setId(generateUniqueId());
				details.setNewEntry(true);
				details.setInsertFlag(true);
				details.setUpdateFlag(false);
			} 



			// Items are matched by id. Null slots and items with id -99 or 0 are skipped, so they
			// never match; the first matching id wins.
			if (SessionManager.getInstance().getDetails().getEducation() != null && SessionManager.getInstance().getDetails().getEducation().size() > 0) {
				// look for an existing item with the same id
				// if found and changed, replace it with the new one flagged for update
				// if not found, just add it
				int targetIndex = -1;
				for (int i=0; i<SessionManager.getInstance().getDetails().getEducation().size(); i++) {
					if (SessionManager.getInstance().getDetails().getEducation().get(i) == null) {
						continue;
					} else if (SessionManager.getInstance().getDetails().getEducation().get(i).getId() == -99) {
						continue;
					} else  if (SessionManager.getInstance().getDetails().getEducation().get(i).getId() == 0) {
						continue;
					} else if (SessionManager.getInstance().getDetails().getEducation().get(i).getId() == details.getId()) {
						targetIndex = i;
						break;
					}
				}
				if (targetIndex >= 0) {
					// These log lines don't affect the result; they record both items, their hash
					// codes and the outcome of compareFields and compareHashes.
					DebugLog.getInstance().logIfResumeModule("RFIFG", 
							"validateEducationEntry --- existing item in collection:"+
									SessionManager.getInstance().getDetails().getEducation().get(targetIndex).toString());
                    DebugLog.getInstance().logIfResumeModule("RFIFG", "validateEducationEntry ---  existing item hashcode:" + SessionManager.getInstance().getDetails().getEducation().get(targetIndex).hashCode());
					DebugLog.getInstance().logIfResumeModule("RFIFG", 
							"validateEducationEntry --- insert or update:"+details.toString());
                    DebugLog.getInstance().logIfResumeModule("RFIFG", "validateEducationEntry ---  new item hashcode:" + details.hashCode());
                    DebugLog.getInstance().logIfResumeModule("RFIFG", "validateEducationEntry ---  compared:" + details.compareFields(SessionManager.getInstance().getDetails().getEducation().get(targetIndex)));
                    DebugLog.getInstance().logIfResumeModule("RFIFG", "validateEducationEntry ---  new item hashcode:" + details.compareHashes(SessionManager.getInstance().getDetails().getEducation().get(targetIndex)));
					// An equal stored item means nothing changed, so the list is left as it is. A
					// different one is replaced in the same position by the new object, flagged
					// for update and cleared of its insert flag.
					if (SessionManager.getInstance().getDetails().getEducation().get(targetIndex).equals(details)) {
						DebugLog.getInstance().logIfResumeModule("RFIFG", 
								"validateEducationEntry --- equal, data comparison between new:" + details.hashCode()+", previous:"+ SessionManager.getInstance().getDetails().getEducation().get(targetIndex).hashCode() );
						return true;
					} else {
						DebugLog.getInstance().logIfResumeModule("RFIFG", 
							"validateEducationEntry --- not equal");
						details.setUpdateFlag(true);
						details.setInsertFlag(false);
						SessionManager.getInstance().getDetails().getEducation().set(targetIndex, details);
						return true;
					}
				} else {
					// No id matched, so the item, new or copied, is appended with the flags it
					// already carries.
					DebugLog.getInstance().logIfResumeModule("RFIFG", "validateEducationEntry --- add");
					SessionManager.getInstance().getDetails().getEducation().add(details);
					return true;
				}


			} else {

				// set to it as a new collection
				DebugLog.getInstance().logIfResumeModule("RFIFG", 
						"validateEducationEntry --- set to new collection with solitary entry");
				// A null or empty list is replaced by a new list holding only this entry.
				ArrayList<DetailItem> educationCollection = new ArrayList<DetailItem>();
				educationCollection.add(details);
				SessionManager.getInstance().getDetails().setEducation(educationCollection);
			}
		}



		return true;
	}



	/**
	 * Validates an employment entry and merges it into the session's employment history, with the
	 * same return rules as the education entry: false on a missing view or any flagged field, true
	 * otherwise, even with no session details to store into.
	 */
	protected boolean validateEmploymentHistory(boolean isFinalValidation) {
		DebugLog.getInstance().logIfResumeModule("RFIFG", "validateEmploymentHistory");
		if (getView() == null) { return false; }
		// Fifteen slots: markEmploymentErrors fills 0 to 3, 7, 8 and 11 to 13, this method fills
		// 4, 5, 6, 9 and 10, and slot 14 is never set.
		int[] errorFields = new int[15];
		boolean fieldIsAnUrl = false;
		String titleString = null;
		String orgString = null;
		String startString = null;
		String fieldValue = null;
		String fieldLabel = null;

		// The text from countryPrompt is passed on so that a country equal to it is flagged like a
		// blank one.
		String usCountry = ResourceHelper.getSafeString(getActivity(), StringIds.countryPrompt);
		String country = this.getFieldValue(ViewIds.countryPicker);
		boolean isUS = false;
		
		if (country != null && country.toLowerCase(Locale.US).trim().equals("us")) {
			isUS = true;
		}

		// The slots it writes don't overlap those written below, so the order of the two sets of
		// checks doesn't change the array.
		markEmploymentErrors(errorFields, country, usCountry, isUS);
		


		fieldValue = this.getFieldValue(ViewIds.jobTitleInput);
		titleString = fieldValue;
		fieldValue = this.getFieldValue(ViewIds.employerInput);
		orgString = fieldValue;
		// The start date comes from the picker's label, not its value; a null or empty label fails
		// slot 6.
		fieldValue = this.getFieldLabel(ViewIds.startDatePicker);
		startString = fieldValue;
		String[] keyParts = this.getFieldPair(ViewIds.contactMethodInput);					
		String phoneStr = this.getFieldValue(ViewIds.contactPhoneInput);		
		String contactMethod = null;
		String url = null;
		// The typed method, at index 1 of the pair, is tested for a URL. A null or shorter pair
		// leaves both null, which fails the check below.
		if (keyParts != null && keyParts.length >= 2) {
			url = keyParts[1];
			contactMethod = keyParts[1];
			fieldIsAnUrl = new FieldValueSource(null).isUrl(url);
		}		
		
		
		if (titleString == null || "".equals(titleString.trim())) {
			errorFields[4] = ViewIds.jobTitleInput;
		}
		if (orgString == null || "".equals(orgString.trim())) {
			errorFields[5] = ViewIds.employerInput;
		}
		// The start date and the contact method are tested without trimming, unlike the title and
		// employer, so a value made only of spaces passes here.
		if (startString == null || "".equals(startString)) {
			errorFields[6] = ViewIds.startDatePicker;
		}
		if (url == null || "".equals(url)) {
			errorFields[9] = ViewIds.contactMethodInput;
		}		
		// A URL as contact method makes the phone optional: slot 10 is flagged only when isUrl
		// rejects the method and the phone is null or blank.
		if (!fieldIsAnUrl && (phoneStr == null || "".equals(phoneStr.trim()))) {
			errorFields[10] = ViewIds.contactPhoneInput;
		}
		
		
		if (hasNonZero(errorFields)) {
			if (isFinalValidation) { showViews(errorFields); }
			return false;
		}
		// filter up the fields and sync the values with previous object
		CourseItem item = null;
		// Slot 6 of fieldValues holds the employment item being edited; without it a new item with
		// id -99 is started.
		if (this.fieldValues != null && this.fieldValues.length >= 20 && 
				this.fieldValues[6] != null && this.fieldValues[6] instanceof CourseItem) {
				item = ((CourseItem)this.fieldValues[6]).copy();
		} else {
			item = new CourseItem(-99);
		}		
		
		// get the category name and set it the object as is
		// default to empty string
		fieldValue = this.getFieldValue(ViewIds.jobCategoryInput);
		if (fieldValue == null) {
			fieldValue = "";
		}
		item.setJobCategoryName(fieldValue);		
		item.setJobCategoryCode(this.getFieldValue(ViewIds.jobCategoryInput));		
		item.setCompany(this.getDigitsOnly(ViewIds.employerInput, true));
		item.setPosition(this.getDigitsOnly(ViewIds.jobTitleInput, true));
		item.setEmploymentType(this.getFieldLabel(ViewIds.employmentTypePicker));
		// Title, organization and start date reuse the strings read for validation, trimmed before
		// storing.
		item.setTitle(titleString != null?titleString.trim():"");
		item.setOrganization(orgString != null ? orgString.trim():"");
		item.setStartDate(startString != null?startString.trim():"");
		item.setEndDate(this.getFieldValue(ViewIds.endDatePicker));
		// The salary is the text of its box: typed, or written there by the number input. The
		// box's tag keeps the value it was filled with, so typing leaves it behind.
		fieldLabel = getFieldValue(ViewIds.salaryInput);
		item.setSalaryRange(fieldLabel != null?fieldLabel.trim():"");
		// the pay period picked from its list, kept as its code
		item.setPayPeriodCode(this.getFieldLabel(ViewIds.salaryTypePicker));
		// The contact method is the typed part of the pair read before validation.
		item.setContactMethod((contactMethod != null)?contactMethod:"");
		// With a URL the phone is cleared; otherwise a non-blank phone is stored trimmed, and
		// validation already required one in that case.
		if (fieldIsAnUrl) {
			item.setContactPhone("");
		} else {
			if (phoneStr != null && !"".equals(phoneStr.trim())) {
				item.setContactPhone(phoneStr.trim());
			}
		}
		item.setState(this.getFieldValue(ViewIds.statePicker));
		// The country is set only when it is non-blank and differs from the lowercased prompt
		// text; otherwise the copied item's country stays.
		if (country != null && !"".equals(country.trim())) {
			if (!(usCountry.toLowerCase(Locale.US).trim().equals(country.trim()))) {
				item.setCountry(country);
			}
		}
		item.setCity(this.getFieldValue(ViewIds.cityInput));
		item.setAddressLine1(this.getDigitsOnly(ViewIds.addressInput, true));
		item.setAddressLine2(this.getDigitsOnly(ViewIds.addressLineInput, true));
		item.setZipCode(this.getFieldValue(ViewIds.zipCodeInput));
		// Only the second part of the department pair is stored; a null or short pair, or a null
		// name, gives an empty string.
		keyParts = this.getFieldPair(ViewIds.departmentInput);
		fieldValue = "";
		if (keyParts != null && keyParts.length >= 2) {
			if (keyParts[1] != null) {
				fieldValue = keyParts[1];
			}
		}		
		item.setDepartment(fieldValue);
		item.setDescription(this.getDigitsOnly(ViewIds.dutiesInput, true));
		// keep only the digits
		fieldValue = this.getFieldValue(ViewIds.faxInput);
		// Trace: "(555) 123-4567" is stored as "5551234567"; a null fax or one without digits is
		// stored as an empty string.
		StringBuilder b = new StringBuilder();
		if (fieldValue != null) {
			char[] chars = fieldValue.toCharArray();
			for (char c:chars) {
				if (Character.isDigit(c)) {
					b.append(c);
				}
			}
		}
		fieldValue = b.toString();
		item.setFax(fieldValue);		
		if (SessionManager.getInstance().getDetails() != null) {
			// A new item (id -99 or -100) takes a fresh id and is flagged for insert, as in the
			// education entry.
			if (item.getId() == -99 || item.getId() == -100) {
				item.setId(generateUniqueId());
				item.setNewEntry(true);
				item.setInsertFlag(true);
				item.setUpdateFlag(false);
			} 
									
			// Same id search as for education: nulls and ids -99 and 0 are skipped and the first
			// match wins. Here every branch falls through to the final return instead of returning
			// at once.
			if (SessionManager.getInstance().getDetails().getEmploymentHistory() != null && SessionManager.getInstance().getDetails().getEmploymentHistory().size() > 0) {
				// look for an existing item with the same id
				// if found and changed, replace it with the new one flagged for update
				// if not found, just add it
				int targetIndex = -1;
				for (int i=0; i<SessionManager.getInstance().getDetails().getEmploymentHistory().size(); i++) {
					if (SessionManager.getInstance().getDetails().getEmploymentHistory().get(i) == null) {
						continue;
					} else if (SessionManager.getInstance().getDetails().getEmploymentHistory().get(i).getId() == -99) {
						continue;
					} else  if (SessionManager.getInstance().getDetails().getEmploymentHistory().get(i).getId() == 0) {
						continue;
					} else if (SessionManager.getInstance().getDetails().getEmploymentHistory().get(i).getId() == item.getId()) {
						targetIndex = i;
						break;
					}
				}
				if (targetIndex >= 0) {
					DebugLog.getInstance().logIfResumeModule("RFIFG", 
						"validateEmploymentHistory --- existing item in collection:"+
								SessionManager.getInstance().getDetails().getEmploymentHistory().get(targetIndex).toString());
					DebugLog.getInstance().logIfResumeModule("RFIFG", 
							"validateEmploymentHistory --- insert or update:"+item.toString());
					// An equal stored item is kept and the new object dropped; a different one is
					// replaced in place and flagged for update instead of insert.
					if (SessionManager.getInstance().getDetails().getEmploymentHistory().get(targetIndex).equals(item)) {
						DebugLog.getInstance().logIfResumeModule("RFIFG", 
								"validateEmploymentHistory --- equal, data comparison between new:" + item.hashCode()+", previous:"+ SessionManager.getInstance().getDetails().getEmploymentHistory().get(targetIndex).hashCode() );
					} else {
						DebugLog.getInstance().logIfResumeModule("RFIFG", 
							"validateEmploymentHistory --- not equal");
						item.setUpdateFlag(true);
						item.setInsertFlag(false);
						SessionManager.getInstance().getDetails().getEmploymentHistory().set(targetIndex, item);
					}
				} else {
					// An unmatched item is appended with the flags it carries: insert for a fresh
					// id, or whatever flags the copied item held.
					SessionManager.getInstance().getDetails().getEmploymentHistory().add(item);
				}
				
				
			} else {	
				// set to it as a new collection
				ArrayList<CourseItem> employmentHistory = new ArrayList<CourseItem>();
				employmentHistory.add(item);
				SessionManager.getInstance().getDetails().setEmploymentHistory(employmentHistory);
			}
		}
		return true;
	}






	
	/**
	 * Writes the federal data string to the session summary from five inputs and flags the summary
	 * for update when they differ from fieldValues slots 15 to 19. It returns true on every path,
	 * so it never blocks the form.
	 */
	protected boolean validateFederalData() {
		DebugLog.getInstance().logIfResumeModule("RFIFG", "validateFederalData --- START");	
		
		String gIn = this.getFieldValue(ViewIds.genderInput); 
		String eIn = this.getFieldValue(ViewIds.ethnicityInput); 
		String raIn = this.getFieldValue(ViewIds.raceInput); 
		String r = this.getFieldValue(ViewIds.religionInput); 
		String cIn = this.getFieldValue(ViewIds.citizenshipInput); 
		
		// determine if even 1 field is set
		boolean isSet = false;
		// A field counts as set when it is non-null, non-blank and not "n/a" ignoring case; one
		// such field is enough.
		String[] fields = new String[]{gIn,eIn,raIn,r,cIn};
		for (String f:fields) {
			if (f != null && !"".equals(f.trim()) && !"n/a".equals(f.toLowerCase(Locale.US).trim())) {
				isSet = true;
				break;
			}
		}	
		
		boolean isChanged = false;
		// Without a session summary nothing is compared or stored.
		if (SessionManager.getInstance().getSummary() != null) {
			if (this.fieldValues != null && this.fieldValues.length >= 20) {
				// Slots 15 to 19 are compared in order with gender, ethnicity, race, religion and
				// citizenship; any one difference marks a change. With a short or missing array
				// isChanged stays false.
				if (!this.fieldValues[15].equals(gIn) || !this.fieldValues[16].equals(eIn)
						|| !this.fieldValues[17].equals(raIn)
						|| !this.fieldValues[18].equals(r)
						|| !this.fieldValues[19].equals(cIn)) {
					isChanged = true;
				}
				// A change alone isn't enough: the summary is flagged only when the session mode
				// exists and isn't 1, or the summary's record id is above 0. Example: mode 1 with
				// record id 0 leaves the flag alone after an edit. The flag is only ever set here,
				// never cleared.
				if ( (isChanged && 
						(SessionManager.getInstance().getSessionMode() != null && 
						SessionManager.getInstance().getSessionMode().getMode() != 1)) || 
						(isChanged &&
						SessionManager.getInstance().getSummary().getRecordId() > 0)) {
					SessionManager.getInstance().getSummary().setUpdateFlag(true);
				}
			}
			if (isSet) {
				DebugLog.getInstance().logIfResumeModule("RFIFG", 
						"validateFederalData --- push");
				String g = "";
				String e = "";
				String ra = "";
				String rr = "";
				String c = "";
				// A null or "n/a" value becomes an empty string, so each field still keeps its
				// place in the joined text.
				if (gIn != null && !"n/a".equals(gIn.toLowerCase(Locale.US).trim())) {
					g = gIn;
				}
				if (eIn != null && !"n/a".equals(eIn.toLowerCase(Locale.US).trim())) {
					e = eIn;
				}
				if (raIn != null && !"n/a".equals(raIn.toLowerCase(Locale.US).trim())) {
					ra = raIn;
				}
				if (r != null && !"n/a".equals(r.toLowerCase(Locale.US).trim())) {
					rr = r;
				}
				if (cIn != null && !"n/a".equals(cIn.toLowerCase(Locale.US).trim())) {
					c = cIn;
				}
				// Each value is followed by its own three-character separator, in gender,
				// ethnicity, race, religion, citizenship order. Trace: gender "F" with the other
				// four n/a gives "F@)|@!|@@|@#|@$|".
				StringBuilder b = new StringBuilder();
				b.append(g).append("@)|");
				b.append(e).append("@!|");
				b.append(ra).append("@@|");
				b.append(rr).append("@#|");
				b.append(c).append("@$|");
				SessionManager.getInstance().getSummary().setFederalData(b.toString());
			} else {
				DebugLog.getInstance().logIfResumeModule("RFIFG", 
						"validateFederalData --- pop");
				// When no field is set, the stored federal data is cleared to an empty string
				// rather than left as it was.
				SessionManager.getInstance().getSummary().setFederalData("");
			}
		}
		
		return true;
	}



	/**
	 * Validates a reference entry and merges it into the session's reference list, returning false
	 * on a missing view or any flagged field and true otherwise.
	 */
	protected boolean validateReference(boolean isFinalValidation) {
		DebugLog.getInstance().logIfResumeModule("RFIFG", "validateReference --- START");
		if (getView() == null) { return false; }
		// Five slots: names, relation and years known use 0 to 3, and slot 4 is never set.
		int[] errorFields = new int[5];
		if (!isFieldEnabled(ViewIds.firstNameInput)) { errorFields[0] = ViewIds.firstNameInput; }
		if (!isFieldEnabled(ViewIds.lastNameInput)) { errorFields[1] = ViewIds.lastNameInput; }
		if (!isFieldEnabled(ViewIds.relationPicker)) { errorFields[2] = ViewIds.relationPicker; }
		// Years known must pass NumberUtils.isNumeric as read, before any trimming.
		String stars = this.getFieldValue(ViewIds.yearsKnownInput);
		if (!NumberUtils.isNumeric(stars)) { errorFields[3] = ViewIds.yearsKnownInput; }
		if (hasNonZero(errorFields)) {
			if (isFinalValidation) { showViews(errorFields); }
			return false;
		}
		// filter up the fields and sync the values with previous object
		GroupItem item = null;
		// Slot 10 of fieldValues holds the reference being edited; without it a new item with id
		// -99 is started.
		if (this.fieldValues != null && this.fieldValues.length >= 20 && 
				this.fieldValues[10] != null && this.fieldValues[10] instanceof GroupItem) {
				item = ((GroupItem)this.fieldValues[10]).copy();
		} else {
			item = new GroupItem(-99);
		}
		item.setFirstName(this.getDigitsOnly(ViewIds.firstNameInput, false));
		item.setLastName(this.getDigitsOnly(ViewIds.lastNameInput, false));
		item.setRelationship(this.getFieldValue(ViewIds.relationPicker));
		// The value is trimmed and tested again before Integer.valueOf, so only text that still
		// passes isNumeric is parsed; otherwise years known keeps its copied value.
		if (stars != null) {
			stars = stars.trim();
			if (NumberUtils.isNumeric(stars)) { 
				item.setYearsKnown(Integer.valueOf(stars));
			}
		}
		item.setAddressLine1(this.getDigitsOnly(ViewIds.addressInput, true));
		item.setAddressLine2(this.getDigitsOnly(ViewIds.addressLineInput, true));
		item.setCity(this.getFieldValue(ViewIds.cityPicker));
		item.setState(this.getFieldValue(ViewIds.statePicker));
		item.setZipCode(this.getFieldValue(ViewIds.zipInput));
		item.setPrimaryPhone(NumberUtils.normalizeNumber(this.getFieldValue(ViewIds.phoneInput)));
		item.setSecondaryPhone(NumberUtils.normalizeNumber(this.getFieldValue(ViewIds.secondaryPhoneInput)));
		// With the email field enabled, a valid address is stored trimmed and an invalid one
		// leaves the copied email unchanged; with it disabled the email is cleared.
		if (isFieldEnabled(ViewIds.emailInput)) {
			String email = this.getDigitsOnly(ViewIds.emailInput, true);
			if (new EmailValidator().isValid(email)) {
				item.setEmail(email.trim());
			}
		} else {
			item.setEmail("");
		}
		item.setCompany(this.getDigitsOnly(ViewIds.employerInput, true));
		item.setPosition(this.getDigitsOnly(ViewIds.jobTitleInput, true));
		// data comparison to see if it has been updated
		if (SessionManager.getInstance().getDetails() != null) {
			// A new item (id -99 or -100) takes a fresh id and is flagged for insert.
			if (item.getId() == -99 || item.getId() == -100) {
				item.setId(generateUniqueId());
				item.setNewEntry(true);
				item.setInsertFlag(true);
				item.setUpdateFlag(false);
			} 			



			// Same id search as the other sections: nulls and ids -99 and 0 are skipped and the
			// first match wins.
			if (SessionManager.getInstance().getDetails().getReferences() != null && SessionManager.getInstance().getDetails().getReferences().size() > 0) {
				// look for an existing item with the same id
				// if found and changed, replace it with the new one flagged for update
				// if not found, just add it
				int targetIndex = -1;
				for (int i=0; i<SessionManager.getInstance().getDetails().getReferences().size(); i++) {
					if (SessionManager.getInstance().getDetails().getReferences().get(i) == null) {
						continue;
					} else if (SessionManager.getInstance().getDetails().getReferences().get(i).getId() == -99) {
						continue;
					} else  if (SessionManager.getInstance().getDetails().getReferences().get(i).getId() == 0) {
						continue;
					} else if (SessionManager.getInstance().getDetails().getReferences().get(i).getId() == item.getId()) {
						targetIndex = i;
						break;
					}
				}
				if (targetIndex >= 0) {
					DebugLog.getInstance().logIfResumeModule("RFIFG", 
						"validateReference --- existing item in collection:"+
								SessionManager.getInstance().getDetails().getReferences().get(targetIndex).toString());
					DebugLog.getInstance().logIfResumeModule("RFIFG", 
							"validateReference --- insert or update:"+item.toString());
					// An equal stored item is kept and the method returns; a different one is
					// replaced in place and flagged for update.
					if (SessionManager.getInstance().getDetails().getReferences().get(targetIndex).equals(item)) {
						DebugLog.getInstance().logIfResumeModule("RFIFG", 
								"validateReference --- equal, data comparison between new:" + item.hashCode()+", previous:"+ SessionManager.getInstance().getDetails().getReferences().get(targetIndex).hashCode() );
						return true;
					} else {
						DebugLog.getInstance().logIfResumeModule("RFIFG", 
							"validateReference --- is not equal");
						item.setUpdateFlag(true);
						item.setInsertFlag(false);
						SessionManager.getInstance().getDetails().getReferences().set(targetIndex, item);
						return true;
					}
				} else {
					// An unmatched item is appended with the flags it already carries.
					SessionManager.getInstance().getDetails().getReferences().add(item);
					return true;
				}
				
				
			} else {	
				// set to it as a new collection
				DebugLog.getInstance().logIfResumeModule("RFIFG", 
						"validateReference --- no references are available for this user, handle it");
				ArrayList<GroupItem> references = new ArrayList<GroupItem>();
				// The first reference in a new list is flagged for insert, not update, whatever
				// flags a copied item held.
				item.setInsertFlag(true);
				item.setUpdateFlag(false);
				references.add(item);
				SessionManager.getInstance().getDetails().setReferences(references);
			}			
		}



		return true;
	}

	/**
	 * Fills the employment slots 0 to 3, 7, 8 and 11 to 13 of the array it is given, so that array
	 * needs at least 14 entries; slots it skips keep their earlier values.
	 */
	protected void markEmploymentErrors(int[] errorFields, String country, String usCountry, boolean isUS) {
		if (!isFieldEnabled(ViewIds.jobCategoryInput)) { errorFields[0] = ViewIds.jobCategoryInput; }
		if (!isFieldEnabled(ViewIds.employerInput)) { errorFields[1] = ViewIds.employerInput; }		
		if (!isFieldEnabled(ViewIds.jobTitleInput)) { errorFields[2] = ViewIds.jobTitleInput; }	
		if (!isFieldEnabled(ViewIds.employmentTypePicker)) { errorFields[3] = ViewIds.employmentTypePicker; }
		
		// End date, salary and state are checked with isFieldEnabled in the same way for every
		// country.
		if (!isFieldEnabled(ViewIds.endDatePicker)) { errorFields[7] = ViewIds.endDatePicker; }
		if (!isFieldEnabled(ViewIds.salaryInput)) { errorFields[8] = ViewIds.salaryInput; }
		
					
		if (!isFieldEnabled(ViewIds.statePicker)) { errorFields[11] = ViewIds.statePicker; }
		// A blank country, or one equal to the prompt text ignoring case and outer spaces, goes in
		// slot 12.
		if (country == null || "".equals(country.trim())) {
			errorFields[12] = ViewIds.countryPicker;
		} else {
			if (usCountry.toLowerCase(Locale.US).trim().equals(
					country.toLowerCase(Locale.US).trim())) {
				errorFields[12] = ViewIds.countryPicker;
			}
		}
		// The city is required only for US entries.
		if (isUS) {
			if (!isFieldEnabled(ViewIds.cityInput)) { errorFields[13] = ViewIds.cityInput; }
		}		
	}




	/**
	 * Validates a certification: name, number, issuer and country are required, and city
	 * only for "us". Slots 5 to 9 are never filled.
	 */
	protected boolean validateCertificationEntry(boolean isFinalValidation) {
		DebugLog.getInstance().logIfResumeModule("RFIFG", "validateCertificationEntry --- START");
		if (getView() == null) { return false; }
		// Country, issuer and city are read once and serve both the checks and the stored item.
		String country = this.getFieldValue(ViewIds.countryPicker);		
		String usCountry = ResourceHelper.getSafeString(getActivity(), StringIds.countryPrompt);
		String issuer = this.getFieldValue(ViewIds.certIssuerInput);
		String city = this.getFieldValue(ViewIds.cityInput);		
		boolean isUS = (country != null && country.trim().toLowerCase(Locale.US).equals("us"))?true:false;
        int[] errorFields = new int[10];
		if (!isFieldEnabled(ViewIds.certNameInput)) { errorFields[0] = ViewIds.certNameInput; }
		if (!isFieldEnabled(ViewIds.certNumberInput)) { errorFields[1] = ViewIds.certNumberInput; }
		if (issuer == null || "".equals(issuer.trim())) { errorFields[2] = ViewIds.certIssuerInput; }		
		// A country equal to the prompt text, ignoring case and outer spaces, fails just like a
		// blank one.
		if (country == null || "".equals(country.trim())) {
			errorFields[3] = ViewIds.countryPicker;
		} else {
			if (usCountry.toLowerCase(Locale.US).trim().equals(
					country.toLowerCase(Locale.US).trim())) {
				errorFields[3] = ViewIds.countryPicker;
			}
		}
		if (isUS) {
			if (city == null || "".equals(city.trim())) { errorFields[4] = ViewIds.cityInput; }
		}
		if (hasNonZero(errorFields)) { 
			if (isFinalValidation) {
				showViews(errorFields);
			}
			return false;
		}
		// filter up the fields and sync the values with previous object
		Certification item = null;
		// Slot 3 of fieldValues holds the certification being edited; without it a new item with
		// id -99 is started.
		if (this.fieldValues != null && this.fieldValues.length >= 20 && 
				this.fieldValues[3] != null && this.fieldValues[3] instanceof Certification) {
				item = ((Certification)this.fieldValues[3]).copy();
		} else {
			item = new Certification(-99);
		}
		item.setName(this.getDigitsOnly(ViewIds.certNameInput, true));
		item.setNumber(this.getDigitsOnly(ViewIds.certNumberInput, true));
		item.setIssuer(issuer != null ? issuer.trim():"");
        item.setCountry(country != null?country.trim():"");
        item.setCity(city!=null?city.trim():"");
		// The issue date is read from the certExpiryPicker view. The expiration takes the renewal
		// picker's trimmed label, or the picker's value when the label is null or blank.
		item.setIssueDate(this.getDigitsOnly(ViewIds.certExpiryPicker, true));
		String sLabel = this.getFieldLabel(ViewIds.certRenewalPicker);
		item.setExpiration((sLabel != null && !"".equals(sLabel.trim()))?
				sLabel.trim():this.getFieldValue(ViewIds.certRenewalPicker));
		// data comparison to see if it has been updated
		if (SessionManager.getInstance().getDetails() != null) {
			// A new item (id -99 or -100) takes a fresh id and is flagged for insert.
			if (item.getId() == -99 || item.getId() == -100) {
				item.setId(generateUniqueId());
				item.setNewEntry(true);
				item.setInsertFlag(true);
				item.setUpdateFlag(false);
			} 			



			// Matched by id as in the other sections: nulls and ids -99 and 0 are skipped and the
			// first match wins.
			if (SessionManager.getInstance().getDetails().getCertifications() != null && SessionManager.getInstance().getDetails().getCertifications().size() > 0) {				
				int targetIndex = -1;
				for (int i0=0; i0<SessionManager.getInstance().getDetails().getCertifications().size(); i0++) {
					if (SessionManager.getInstance().getDetails().getCertifications().get(i0) == null) {
						continue;
					} else if (SessionManager.getInstance().getDetails().getCertifications().get(i0).getId() == -99) {
						continue;
					} else  if (SessionManager.getInstance().getDetails().getCertifications().get(i0).getId() == 0) {
						continue;
					} else if (SessionManager.getInstance().getDetails().getCertifications().get(i0).getId() == item.getId()) {
						targetIndex = i0;
						break;
					}
				}
				if (targetIndex >= 0) {
					DebugLog.getInstance().logIfResumeModule("RFIFG", 
						"validateCertificationEntry --- existing item in collection:"+
								SessionManager.getInstance().getDetails().getCertifications().get(targetIndex).toString());
					DebugLog.getInstance().logIfResumeModule("RFIFG",
							"validateCertificationEntry --- insert or update:"+item.toString());
					// An equal stored item is kept and the method returns; a different one is
					// replaced in place and flagged for update.
					if (SessionManager.getInstance().getDetails().getCertifications().get(targetIndex).equals(item)) {
						DebugLog.getInstance().logIfResumeModule("RFIFG",
								"validateCertificationEntry --- equal");
						DebugLog.getInstance().logIfResumeModule("RFIFG",
								"validateCertificationEntry --- equal, data comparison between new:" + item.hashCode()+", previous:"+ SessionManager.getInstance().getDetails().getCertifications().get(targetIndex).hashCode() );
						return true;
					} else {
						DebugLog.getInstance().logIfResumeModule("RFIFG",
								"validateCertificationEntry --- is not equal");
						item.setUpdateFlag(true);
						item.setInsertFlag(false);
						SessionManager.getInstance().getDetails().getCertifications().set(targetIndex, item);
						return true;
					}
				} else {
					// An unmatched certification is flagged for insert before it is appended, even
					// when it was copied with an existing id.
					item.setUpdateFlag(false);
					item.setInsertFlag(true);
					SessionManager.getInstance().getDetails().getCertifications().add(item);
				}



			} else {	
				// set to it as a new collection
				ArrayList<Certification> certCollection = new ArrayList<Certification>();
				// A null or empty list becomes a new list holding only this item, flagged for
				// insert.
				item.setUpdateFlag(false);
				item.setInsertFlag(true);
				certCollection.add(item);
				SessionManager.getInstance().getDetails().setCertifications(certCollection);
			}
		}

		return true;
	}





	/**
	 * Validates contact info, applies six summary checkboxes and merges the contact into the
	 * session details. It fails only when getView() is null or a field has an error.
	 */
	protected boolean validateContactInfo(boolean isFinalValidation) {
		DebugLog.getInstance().logIfResumeModule("RFIFG", "validateContactInfo --- START");
		if (getView() == null) { return false; }
		String usCountry = ResourceHelper.getSafeString(getActivity(), StringIds.countryPrompt);
		// The country is read through getDigitsOnly and the email likewise, and the same two
		// values are checked by buildContactErrors and then stored.
		String country = this.getDigitsOnly(ViewIds.countryPicker, false);
		String email = this.getDigitsOnly(ViewIds.emailInput, true);
		boolean isUS = (country != null && country.toLowerCase(Locale.US).trim().equals("us"))?true:false;
		int[] errorFields = buildContactErrors(isUS, country, email, usCountry);
		if (hasNonZero(errorFields)) { 
			if (isFinalValidation) {
				showViews(errorFields);
			}
			return false;
		}
		// filter up the fields and sync the values with previous object
		ContactInfo contact = null;
		// Slot 4 of fieldValues holds the contact being edited; otherwise a new ContactInfo is
		// made, with no id argument.
		if (this.fieldValues != null && this.fieldValues.length >= 20 && 
				this.fieldValues[4] != null && this.fieldValues[4] instanceof ContactInfo) {			
			contact = ((ContactInfo)this.fieldValues[4]).copy();
		} else {
			contact = new ContactInfo();
		}
		contact.setFirstName(this.getDigitsOnly(ViewIds.firstNameInput, false));
		contact.setLastName(this.getDigitsOnly(ViewIds.lastNameInput, false));
		contact.setAddressLine1(this.getDigitsOnly(ViewIds.addressInput, true));
        contact.setCountry(country == null?"":country);
		contact.setCity(this.getDigitsOnly(ViewIds.cityInput, false));
		contact.setZipCode(this.getFieldValue(ViewIds.zipInput));
		// A blank email already passed validation and is stored as read; null becomes an empty
		// string.
		contact.setEmail(email==null?"":email);
		contact.setPrimaryPhone(NumberUtils.normalizeNumber(this.getFieldValue(ViewIds.phoneInput)));
		String middle = "";		
		// Only the first character of the middle name is kept, so "Anne" gives "A". An enabled but
		// empty field leaves the copied initial; a disabled one clears it.
		if (isFieldEnabled(ViewIds.middleNameInput)) {
			middle = this.getDigitsOnly(ViewIds.middleNameInput, false);
			if (!"".equals(middle) && middle.length() > 0) {
				middle = middle.substring(0,1);
				contact.setMiddleInitial(middle); 
			}
		} else {
			contact.setMiddleInitial(middle);
		}		
		contact.setAddressLine2(this.getDigitsOnly(ViewIds.addressLineInput, true));
		// State for US addresses, province otherwise, as in the education entry.
		contact.setState(this.getFieldValue((isUS)?ViewIds.statePicker:ViewIds.provinceInput));
		contact.setMobilePhone(NumberUtils.normalizeNumber(this.getFieldValue(ViewIds.mobilePhoneInput)));
		
		contact.setWorkPhone(NumberUtils.normalizeNumber(this.getFieldValue(ViewIds.workPhoneInput)));
		

		// The six checkboxes are applied to the summary even when the contact turns out unchanged
		// or there are no session details.
		if (SessionManager.getInstance().getSummary() != null) {		
            boolean p = isCheckBoxChecked(ViewIds.publicProfileCheckBox);
            boolean ps = isCheckBoxChecked(ViewIds.partTimeCheckBox);
            boolean ss = isCheckBoxChecked(ViewIds.seasonalCheckBox);
            boolean mr = isCheckBoxChecked(ViewIds.militaryReserveCheckBox);
            boolean fs = isCheckBoxChecked(ViewIds.fullTimeCheckBox);
            boolean vt = isCheckBoxChecked(ViewIds.veteranCheckBox);
            // A summary flagged for insert gets no update flag here. Otherwise any box whose state
            // differs from the stored value sets it; for example, stored part time true with the
            // box unchecked flags the summary.
            if (!SessionManager.getInstance().getSummary().isInsertFlag()) {
				if ((SessionManager.getInstance().getSummary().isPublicProfile() && !p) ||
						(!SessionManager.getInstance().getSummary().isPublicProfile() && p)) {
					SessionManager.getInstance().getSummary().setUpdateFlag(true);
				}
				if ((SessionManager.getInstance().getSummary().isPartTime() && !ps) ||
						(!SessionManager.getInstance().getSummary().isPartTime() && ps)) {
					SessionManager.getInstance().getSummary().setUpdateFlag(true);
				}
				if ((SessionManager.getInstance().getSummary().isSeasonal() && !ss) ||
						(!SessionManager.getInstance().getSummary().isSeasonal() && ss)) {
					SessionManager.getInstance().getSummary().setUpdateFlag(true);
				}				
				if ((SessionManager.getInstance().getSummary().isMilitaryReserve() && !mr) ||
						(!SessionManager.getInstance().getSummary().isMilitaryReserve() && mr)) {
					SessionManager.getInstance().getSummary().setUpdateFlag(true);
				}
				if ((SessionManager.getInstance().getSummary().isFullTime() && !fs) ||
						(!SessionManager.getInstance().getSummary().isFullTime() && fs)) {
					SessionManager.getInstance().getSummary().setUpdateFlag(true);
				}						
				if ((SessionManager.getInstance().getSummary().isVeteran() && !vt) ||
						(!SessionManager.getInstance().getSummary().isVeteran() && vt)) {
					SessionManager.getInstance().getSummary().setUpdateFlag(true);
				}
			}
			// The new states are stored only after the comparison; storing them first would make
			// every comparison equal and hide the change.
			SessionManager.getInstance().getSummary().setPublicProfile(p);
			SessionManager.getInstance().getSummary().setPartTime(ps);
			SessionManager.getInstance().getSummary().setSeasonal(ss);
			SessionManager.getInstance().getSummary().setMilitaryReserve(mr);
			SessionManager.getInstance().getSummary().setFullTime(fs);
			SessionManager.getInstance().getSummary().setVeteran(vt);
		}
		
		
		// Three cases: a stored contact equal to the new one is kept and the method returns; a
		// different one is replaced with the update flag set; with details but no contact, the new
		// one is stored flagged for insert.
		if (SessionManager.getInstance().getDetails() != null && SessionManager.getInstance().getDetails().getContactInfo() != null) {	
			DebugLog.getInstance().logIfResumeModule("RFIFG", 
					"validateContactInfo --- existing item in collection:"+
							SessionManager.getInstance().getDetails().getContactInfo().toString());
			DebugLog.getInstance().logIfResumeModule("RFIFG", 
					"validateContactInfo --- insert or update:"+contact.toString());
			if (SessionManager.getInstance().getDetails().getContactInfo().equals(contact)) {
				DebugLog.getInstance().logIfResumeModule("RFIFG", 
						"validateContactInfo --- equal, data comparison between new:" + contact.hashCode()+", previous:"+ SessionManager.getInstance().getDetails().getContactInfo().hashCode() );
				return true;
			} else {				
				DebugLog.getInstance().logIfResumeModule("RFIFG", 
					"validateContactInfo --- is not equal, replace it");
				// Only the update flag is set here; the insert flag stays as copied.
				contact.setUpdateFlag(true);
			}
		} else if (SessionManager.getInstance().getDetails() == null) {
            // There are no details to store into, yet the checkboxes were already applied, so the
            // result is still true.
            return true;
        } else {
			DebugLog.getInstance().logIfResumeModule("RFIFG", 
				"validateContactInfo --- just add it");
			contact.setInsertFlag(true);
			contact.setUpdateFlag(false);
		}
		// Reached only for a changed or first contact, and in both cases the new object takes the
		// place of the old one.
		SessionManager.getInstance().getDetails().setContactInfo(contact);
		return true;
	}

	
		
}
