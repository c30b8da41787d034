/*
 * Fills the sections of a resume editing form (contact, education, employment, certification,
 * reference and identifier fields) and pushes each value into the view through sendValue or
 * sendValueWith. Each section method picks its record either from a cached slot in the shared
 * fieldValues array or from a copy of the matching record in SessionManager details. It then
 * stores that record back in its slot, so a later call with loadFromCache true reuses the same
 * object. Coded values are turned into display labels through FieldValueSource key and label
 * arrays that share an index. Two lookups finish later: the CIP list arrives through CipListTask
 * and onCipLookupResult, and the occupation list loads on a worker thread and posts back to the UI
 * thread, with callback told about busy and idle states.
 */
package app.resume.form;

import android.app.Activity;

import app.StringIds;
import app.ViewIds;
import app.core.util.NumberUtils;
import app.config.AssetLocationLoader;
import app.core.util.DebugLog;
import app.core.util.LanguageUtils;
import app.core.util.ResourceHelper;
import app.document.fetch.ResultCallback;
import app.menu.MenuResource;
import app.menu.model.MenuData;
import app.menu.model.MenuEntry;
import app.menu.model.MenuEntryList;
import app.response.data.FieldValueSource;
import app.response.data.Certification;
import app.response.data.ContactInfo;
import app.response.data.ResumeData;
import app.response.data.CourseItem;
import app.response.data.DetailItem;
import app.response.data.GroupItem;
import app.net.request.HttpRequestBase;
import app.session.CipListTask;
import app.session.SessionManager;
import app.vos.api.VosApi;

import java.util.ArrayList;

public class ResumeFormFragment extends ResumeFormSections {

    /**
     * Handles the CIP list returned by the lookup started in populateCoreEducation. clearProgressUI runs
     * first so the waiting state clears on every path, including the early return.
     */
    private void onCipLookupResult(final MenuData menuData) {
        if (callback != null)
            callback.clearProgressUI();

        // A 401 ends the session with stopSession and writes no field.
        if (menuData != null
                && menuData.getBaseHttpResponse() != null
                && menuData.getBaseHttpResponse().getResponseCode() == 401) {
            // With no callback the 401 still returns early, so no field is written either way.
            if (callback != null)
                callback.stopSession();
            return;
        }

        // The entry list must be non-empty and the data source must carry a String tag; the tag
        // and each entry key are compared after trimming both sides, and a non-matching or missing
        // tag leaves the major picker as it was.
        if (menuData != null
                && menuData.getEntries() != null
                && menuData.getEntries().size() > 0
                && menuData.getDataSource() != null && menuData.getDataSource().getTag() != null
                && (menuData.getDataSource().getTag()) instanceof String) {
            String secKey = (String) menuData.getDataSource().getTag();
            MenuEntry entr = null;
            // The first matching entry wins. For example, tag "1234.01 " matches an entry whose
            // key is "1234.01", while a later entry with the same key is ignored.
            for(MenuEntry oneEntry : menuData.getEntries()) {
                if (oneEntry != null && oneEntry.getKey() != null
                        && oneEntry.getKey().trim().equals(secKey.trim())) {
                    entr = oneEntry;
                    break;
                }
            }
            // The picker gets the entry's data as display text, or empty when it is null, and the
            // entry's key as its value.
            if (entr != null)
                sendValueWith(ViewIds.majorPicker, entr.getData()!=null? entr.getData() : "", entr.getKey());
        }
    }

    /**
     * Reads contact data from slot 4 of fieldValues when loading from cache, or otherwise from the
     * session's contact info, then fills every contact input, the state widgets and the
     * contact-preference check boxes.
     */
    protected void populateContactSection(final boolean loadFromCache, ArrayList<MenuEntry> visaEntries) {
        DebugLog.getInstance().logDebug("RFIFG", "populateContactInformation START");
        if (getView() == null)
            return;

        ContactInfo contact = null;
        // The cache is used only when fieldValues has at least 20 slots and slot 4 actually holds
        // a ContactInfo; any other content falls through to the session branch.
        if (loadFromCache
                && this.fieldValues != null
                && this.fieldValues.length >= 20
                && this.fieldValues[4] != null
                && (this.fieldValues[4]) instanceof ContactInfo) {
            contact = (ContactInfo) this.fieldValues[4];
        } else {
            // The session's contact is taken through copy(); with no details or no contact info, a
            // fresh ContactInfo is used instead.
            if (SessionManager.getInstance().getDetails()!=null
                && SessionManager.getInstance().getDetails().getContactInfo()!=null)
                contact = SessionManager.getInstance().getDetails().getContactInfo().copy();
            else
                contact = new ContactInfo();
            // Slot 4 is stored so that the next cached load returns this same object, including
            // any edits made to it in between.
            this.fieldValues[4] = contact;
        }
        if (contact == null) {
            contact = new ContactInfo();
            contact.setNewRecord(true);
        }

        DebugLog.getInstance().logDebug("RFIFG", "populateContactInformation --- fill entries" + contact.toString());

        // Text fields send an empty string in place of null; mobile, work phone and province below
        // pass the getter's value as it is.
        sendValue(ViewIds.firstNameInput, contact.getFirstName()!=null? contact.getFirstName() : "");
        sendValue(ViewIds.middleNameInput, contact.getMiddleName()!=null? contact.getMiddleName() : "");
        sendValue(ViewIds.lastNameInput, contact.getLastName()!=null? contact.getLastName() : "");
        sendValue(ViewIds.addressInput, contact.getAddressLine1()!=null? contact.getAddressLine1() : "");
        sendValue(ViewIds.addressLineInput, contact.getAddressLine2()!=null? contact.getAddressLine2() : "");

        // stateName shows the name that resolveCountryName gives for the state code and
        // visaEntries; the three state widgets after it receive the stored state name or
        // abbreviation, and all four use the same state code as their value.
        sendValueWith(ViewIds.stateName, resolveCountryName(contact.getStateCode(), visaEntries), contact.getStateCode()!=null ? contact.getStateCode() : "");

        sendValueWith(ViewIds.stateSpinner, contact.getStateName()!=null? contact.getStateName() : "", contact.getStateCode()!=null ? contact.getStateCode() : "");
        sendValueWith(ViewIds.stateInput, contact.getStateName()!=null? contact.getStateName() : "", contact.getStateCode()!=null ? contact.getStateCode() : "");
        sendValueWith(ViewIds.statePicker, contact.getStateAbbreviation()!=null? contact.getStateAbbreviation() : "", contact.getStateCode()!=null ? contact.getStateCode() : "");

        sendValue(ViewIds.countryPicker, contact.getCountry()!=null? contact.getCountry() : "");
        sendValue(ViewIds.cityInput, contact.getCity()!=null? contact.getCity() : "");
        sendValue(ViewIds.zipInput, contact.getZipCode()!=null? contact.getZipCode() : "");
        // Only the main phone number is passed through NumberUtils.normalizeNumber before display.
        sendValue(ViewIds.phoneInput, NumberUtils.normalizeNumber(contact.getPhoneNumber()));
        sendValue(ViewIds.mobilePhoneInput, contact.getMobilePhone());
        sendValue(ViewIds.workPhoneInput, contact.getWorkPhone());
        sendValue(ViewIds.provinceInput, contact.getStateCode());
        sendValue(ViewIds.emailInput, contact.getEmailAddress()!=null? contact.getEmailAddress() : "");

        // Receives the same country that was just sent to countryPicker, with empty in place of
        // null.
        updateCountryVisibility(contact.getCountry()!=null? contact.getCountry() : "");

        // The preference check boxes come from obtainCachedItem with the same loadFromCache flag;
        // when it returns null they keep their current state.
        ResumeData candidate = obtainCachedItem(loadFromCache);
        if (candidate != null) {
            setCheckBoxChecked(ViewIds.contactByEmail, candidate.isContactByEmail());
            setCheckBoxChecked(ViewIds.contactByPhone, candidate.isContactByPhone());
            setCheckBoxChecked(ViewIds.contactByText, candidate.isContactByText());
            setCheckBoxChecked(ViewIds.contactByMail, candidate.isContactByMail());
            setCheckBoxChecked(ViewIds.contactByFax, candidate.isContactByFax());
            setCheckBoxChecked(ViewIds.contactInPerson, candidate.isContactInPerson());
        }

        DebugLog.getInstance().logDebug("RFIFG", "populateContactInformation --- END");
    }

    /**
     * Sets the degree picker at once. It sets the major picker either at once or, for a numeric
     * CIP code, after a network lookup whose answer is handled by onCipLookupResult.
     */
    protected void populateCoreEducation(DetailItem eduHist, FieldValueSource valueSrc) {
        DebugLog.getInstance().logDebug("RFIFG", "populateCoreEduHistory --- dat:" + eduHist.toString());
        // The label lookup runs only when a degree code is present but the stored name is blank;
        // otherwise the stored name and code are sent unchanged.
        if (eduHist.getDegreeCode() != null
                && !"".equals(eduHist.getDegreeCode().trim())
                && (eduHist.getDegreeName()==null || "".equals(eduHist.getDegreeName().trim()))) {
            String[] eduKeys = valueSrc.getKeys(6);
            int defaultIdx = -1;
            for(int i=0; i<eduKeys.length; i++) {
                // Matching ignores case and surrounding spaces, so code " ba" matches key "BA"; if
                // that key is at index 2, the label at index 2 becomes the display text.
                if (eduKeys[i]!=null && eduKeys[i].toLowerCase().trim().equals(eduHist.getDegreeCode().toLowerCase().trim())) {
                    defaultIdx = i;
                    break;
                }
            }

            String[] degLabels = valueSrc.getLabels(6, LanguageUtils.isSpanish());
            String defVal = null;
            // No match (index -1), or a label list too short for the index, gives empty display
            // text while the degree code is still sent as the value.
            if (degLabels!=null && degLabels.length>0 && defaultIdx>=0 && defaultIdx<degLabels.length) {
                defVal = degLabels[defaultIdx];
            }
            sendValueWith(ViewIds.degreePicker, defVal!=null? defVal : "", eduHist.getDegreeCode());
        } else {
            sendValueWith(ViewIds.degreePicker, eduHist.getDegreeName()!=null? eduHist.getDegreeName() : "", eduHist.getDegreeCode()!=null? eduHist.getDegreeCode() : "");
        }
        // A network lookup needs a numeric CIP code and a current item with CIP categories; in
        // every other case the raw code is sent as both text and value.
        if (NumberUtils.isNumeric(eduHist.getCipCode())
                && SessionManager.getInstance().getCurrentItem()!=null
                && SessionManager.getInstance().getCurrentItem().getCipCategories()!=null) {
            // lookups use at most the first four characters of the CIP code
            String code = eduHist.getCipCode().trim().length() > 4 ? eduHist.getCipCode().trim().substring(0, 4) : eduHist.getCipCode().trim();
            // A code equal to "0" sends no request and is shown raw as both text and value.
            if (!"0".equals(eduHist.getCipCode())) {
                // For example, CIP code "123456" gives lookup code "1234", and the request is
                // tagged with the full untrimmed "123456" for matching the answer.
                HttpRequestBase request = VosApi.getCipCodeListRequest(getActivity(), code);
                request.setTag(eduHist.getCipCode());
                // Success goes to onCipLookupResult; failure reports the error message, or empty
                // when it is null, through callback.onStateChanged.
                new CipListTask("Retrieving Cip(s)", new ResultCallback<MenuData>() {
                    @Override
                    public void onSuccess(final MenuData menuData) {
                        onCipLookupResult(menuData);
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        // With no callback, a failed lookup is silent and the major picker keeps
                        // whatever value it had.
                        if (callback != null)
                            callback.onStateChanged(true, true, errorMessage!=null?errorMessage: "");
                    }
                }).execute(request);
            } else {
                sendValueWith(ViewIds.majorPicker, eduHist.getCipCode()!=null? eduHist.getCipCode() : "", eduHist.getCipCode()!=null? eduHist.getCipCode() : "");
            }
        } else {
            sendValueWith(ViewIds.majorPicker, eduHist.getCipCode()!=null? eduHist.getCipCode() : "", eduHist.getCipCode()!=null? eduHist.getCipCode() : "");
        }
    }

    /**
     * Turns the employment codes into picker labels and decides isNoEmployer. That flag changes
     * how the end date and duration are shown.
     */
    protected void populateEmploymentDetails(CourseItem item, FieldValueSource valueSrc, boolean isSpanish) {
        int idx;
        // Job type: the trimmed item code is compared with each key exactly, and the first match
        // wins. For example, keys {"1","2","3"} and code " 2" give index 1 and display label
        // arrFhFt[1].
        if (item.getJobTypeCode()!=null
                && NumberUtils.isNumeric(item.getJobTypeCode().trim())) {
            String[] arrFhFt = valueSrc.getLabels(2, isSpanish);
            String[] arrFhFtKeys = valueSrc.getKeys(2);
            idx = -1;
            for(int i=0; i<arrFhFtKeys.length; i++) {
                if (arrFhFtKeys[i]!=null && arrFhFtKeys[i].equals(item.getJobTypeCode().trim())) {
                    idx = i;
                    break;
                }
            }
            sendValueWith(ViewIds.employmentTypePicker, idx>=0 && arrFhFt!=null && arrFhFt.length>idx? arrFhFt[idx] : "",
                    item.getJobTypeCode()!=null? item.getJobTypeCode() : "");
        } else {
            sendValueWith(ViewIds.employmentTypePicker, "", item.getJobTypeCode()!=null? item.getJobTypeCode() : "");
        }
        // Wage type uses the same lookup but guards against null or empty arrays; a missing or
        // non-numeric code is sent with sendValue as raw text only.
        if (item.getWageTypeCode()!=null
                && NumberUtils.isNumeric(item.getWageTypeCode().trim())) {
            String[] arrFhFt = valueSrc.getLabels(3, isSpanish);
            String[] arrFhFtKeys = valueSrc.getKeys(3);
            String ft = null;
            if (arrFhFtKeys!=null && arrFhFtKeys.length>0 && arrFhFt!=null && arrFhFt.length>0) {
                idx = -1;
                for (int i = 0; i < arrFhFtKeys.length; i++) {
                    if (arrFhFtKeys[i] != null && arrFhFtKeys[i].equals(item.getWageTypeCode().trim())) {
                        idx = i;
                        break;
                    }
                }
                ft = idx>=0 && idx<arrFhFt.length? arrFhFt[idx] : "";
            }
            sendValueWith(ViewIds.salaryTypePicker, ft!=null? ft : "", item.getWageTypeCode());
        } else {
            sendValue(ViewIds.salaryTypePicker, item.getWageTypeCode()!=null? item.getWageTypeCode() : "");
        }
        boolean isNoEmployer = false;
        // Schedule: blank keys are skipped, and the loop has no break, so with duplicate keys the
        // last match wins; labels are fetched only after a match is found.
        if (item.getScheduleCode()!=null
                && NumberUtils.isNumeric(item.getScheduleCode().trim())) {
            String[] arrFhFtKeys = valueSrc.getKeys(1);
            idx = -1;
            if (arrFhFtKeys!=null && arrFhFtKeys.length>0) {
                for(int i=0; i<arrFhFtKeys.length; i++) {
                    if (arrFhFtKeys[i]!=null && !"".equals(arrFhFtKeys[i].trim())
                            && arrFhFtKeys[i].equals(item.getScheduleCode().trim())) {
                        idx = i;
                    }
                }
            }
            String fhFtProgramEmp = null;
            if (idx >= 0) {
                String[] arrFhFt = valueSrc.getLabels(1, isSpanish);
                if (idx < arrFhFt.length)
                    fhFtProgramEmp = arrFhFt[idx];
            }
            sendValueWith(ViewIds.workSchedulePicker, fhFtProgramEmp!=null? fhFtProgramEmp : "",
                    item.getScheduleCode()!=null? item.getScheduleCode() : "");
        } else {
            sendValueWith(ViewIds.workSchedulePicker, "", item.getScheduleCode()!=null? item.getScheduleCode() : "");
        }
        // The start date shows formatValue(startDate, 4) and keeps the raw date as the value.
        sendValueWith(ViewIds.startDatePicker, item.getStartDate()!=null? valueSrc.formatValue(item.getStartDate(), 4) : "",
                item.getStartDate()!=null? item.getStartDate() : "");
        MenuEntry empViewDetails;
        // Career level needs the current item's employment status list; without it, the raw status
        // code is sent with empty display text.
        if (SessionManager.getInstance().getCurrentItem()!=null
                && SessionManager.getInstance().getCurrentItem().getEmploymentStatuses()!=null
                && SessionManager.getInstance().getCurrentItem().getEmploymentStatuses().size()>0) {
            empViewDetails = null;
            // A numeric status code is matched against status keys, trimmed on both sides. A match
            // shows that status and sets isNoEmployer from valueSrc.isCurrentStatus on the status
            // data.
            if (item.getStatusCode()!=null
                    && NumberUtils.isNumeric(item.getStatusCode().trim()))
                for (MenuEntry theEmp : SessionManager.getInstance().getCurrentItem().getEmploymentStatuses())
                    if (theEmp!=null && theEmp.getKey()!=null
                            && item.getStatusCode().trim().equals(theEmp.getKey().trim())) {
                        empViewDetails = theEmp;
                        break;
                    }
            if (empViewDetails!=null) {
                isNoEmployer = valueSrc.isCurrentStatus(empViewDetails.getData()!=null? empViewDetails.getData() : "");
                sendValueWith(ViewIds.careerLevelPicker, empViewDetails.getData()!=null? empViewDetails.getData() : "", empViewDetails.getKey());
            } else if (item.getId() > 0) {
                sendValueWith(ViewIds.careerLevelPicker, "", item.getStatusCode()==null? "" : item.getStatusCode());
            } else {
                // Otherwise, the first status whose data isCurrentStatus accepts becomes the
                // default, and isNoEmployer is forced to true.
                empViewDetails = null;
                for (MenuEntry theEmp : SessionManager.getInstance().getCurrentItem().getEmploymentStatuses())
                    if (theEmp!=null && theEmp.getKey()!=null
                            && valueSrc.isCurrentStatus(theEmp.getData())) {
                        empViewDetails = theEmp;
                        break;
                    }

                if (empViewDetails != null) {
                    isNoEmployer = true;
                    sendValueWith(ViewIds.careerLevelPicker, empViewDetails.getData()!=null? empViewDetails.getData() : "",
                            empViewDetails.getKey()!=null? empViewDetails.getKey() : "");
                } else {
                    sendValueWith(ViewIds.careerLevelPicker, "", item.getStatusCode()==null? "" : item.getStatusCode());
                }
            }
        }  else {
            sendValueWith(ViewIds.careerLevelPicker, "", item.getStatusCode()!=null? item.getStatusCode() : "");
        }

        // For a current job, the end date keeps its raw value but shows no text.
        if (isNoEmployer) {
            sendValueWith(ViewIds.endDatePicker, "", item.getEndDate()!=null? item.getEndDate() : "");
        } else
            sendValueWith(ViewIds.endDatePicker, item.getEndDate()!=null? valueSrc.formatValue(item.getEndDate(), 4) : "", item.getEndDate()!=null? item.getEndDate() : "");

        // A numeric stored duration is shown with the lowercased unit string. For example, "18" on
        // a past job shows "18 " plus the unit. For a current job with a start date, the duration
        // is instead recomputed from the start date to getCurrentDate.
        if (item.getDuration()!=null
                && NumberUtils.isNumeric(item.getDuration().trim())) {
            if (isNoEmployer && item.getStartDate()!=null && !"".equals(item.getStartDate().trim()))
                sendValue(ViewIds.duration, valueSrc.durationBetween(item.getStartDate(), valueSrc.getCurrentDate())
                        + " " + ResourceHelper.getSafeString(getActivity(), StringIds.durationUnit).toLowerCase());
            else
                sendValueWith(ViewIds.duration, item.getDuration() + " " + ResourceHelper.getSafeString(getActivity(), StringIds.durationUnit).toLowerCase(), item.getDuration());
        } else if (item.getStartDate()!=null && !"".equals(item.getStartDate().trim())
                && item.getEndDate()!=null && !"".equals(item.getEndDate().trim())) {
            sendValue(ViewIds.duration, valueSrc.durationBetween(item.getStartDate(), isNoEmployer ? valueSrc.getCurrentDate() : item.getEndDate())
                    + " " + ResourceHelper.getSafeString(getActivity(), StringIds.durationUnit).toLowerCase());
        } else {
            // With neither a numeric duration nor both dates, the raw duration (or empty) is sent
            // without a unit.
            sendValue(ViewIds.duration, item.getDuration()!=null? item.getDuration() : "");
        }

        // The title lookup runs only for a numeric occupation code longer than two characters with
        // a blank title; the first two characters choose the resource, so code "151132" gives
        // "15".
        if (item.getOccupationCode() != null && item.getOccupationCode().trim().length() > 2
                && NumberUtils.isNumeric(item.getOccupationCode().trim())
                && (item.getOccupationTitle() == null || "".equals(item.getOccupationTitle().trim()))) {
            String croId = item.getOccupationCode().trim().substring(0, 2);

            // Reports a busy state before the background load; clearProgressUI clears it on the UI thread
            // once the list has been checked.
            if (callback != null)
                callback.onStateChanged(true, true, "");
            // The resource takes that prefix, the current language and type 17, and the loaded
            // list is checked for the same type before use.
            final MenuResource resource = new MenuResource(croId, LanguageUtils.isSpanish(), 17);
            // load the occupation list off the UI thread, then resolve the selected title on it
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // getActivity is read on the worker thread; with no activity or application
                    // context, the loader is skipped and an empty list is used.
                    final Activity loaderActivity = getActivity();
                    final MenuEntryList MenuList1 = loaderActivity!=null && loaderActivity.getApplicationContext()!=null?
                            new AssetLocationLoader(loaderActivity.getApplicationContext(), resource).gatherFilterData(true, false) : new MenuEntryList();

                    // Read again after the load, because the activity can change while the worker
                    // runs; with none, nothing is posted to the UI thread.
                    final Activity uiActivity = getActivity();
                    if (uiActivity == null)
                        return;

                    uiActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null)
                                callback.clearProgressUI();
                            // The occupation picker's current text is the value being resolved; an
                            // empty picker ends the work here, after the busy state has been
                            // cleared.
                            final String formatL =  getFieldLabel(ViewIds.occupationPicker);
                            if (formatL == null || "".equals(formatL.trim()))
                                return;

                            if (MenuList1 != null && MenuList1.getType() == 17
                                && MenuList1.getEntries()!=null
                                && MenuList1.getEntries().size()>0) {
                                MenuEntry crtSel = null;
                                // Only complete entries count, and the first one whose trimmed
                                // data equals the picker text is chosen.
                                for(MenuEntry me : MenuList1.getEntries()) {
                                    if (me !=null
                                            && me.isComplete()
                                            && formatL.trim().equals(me.getData().trim())) {
                                        crtSel = me;
                                        break;
                                    }
                                }
                                // A match sends the entry key as the picker text and the entry
                                // data as its value.
                                if (crtSel!=null)
                                    sendValueWith(ViewIds.occupationPicker, crtSel.getKey()!=null? crtSel.getKey() : "", crtSel.getData()!=null? crtSel.getData() : "");
                            }
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Education counterpart of the contact section, using slot 5 and the eduHistoryId argument,
     * and finishing with populateCoreEducation.
     */
    protected void populateEducationSection(final boolean loadFromCache, ArrayList<MenuEntry> visaEntries) {
        DebugLog.getInstance().logDebug("RFIFG", "populateEducationAndTraining --- START");
        if (getView()==null)
            return;

        DetailItem eduHist = null;
        if (loadFromCache
                && this.fieldValues!=null
                && this.fieldValues.length>=20
                && this.fieldValues[5]!=null
                && (this.fieldValues[5]) instanceof DetailItem) {
            eduHist = (DetailItem) this.fieldValues[5];
        } else {
            // -99 stands both for a missing argument and for a new record, and setDefaultLabel
            // runs only in that case.
            int eduId = getArguments()!=null ? getArguments().getInt("eduHistoryId", -99) : -99;
            if (eduId == -99)
                setDefaultLabel();

            DebugLog.getInstance().logDebug("RFIFG", "populateEducationAndTraining --- id valid");

            if (eduId != -99
                    && SessionManager.getInstance().getDetails()!=null
                    && SessionManager.getInstance().getDetails().getEducationHistory()!=null
                    && SessionManager.getInstance().getDetails().getEducationHistory().size()>0) {
                // The first history item whose id equals eduId is copied; duplicate ids after it
                // are ignored.
                for (DetailItem edltm : SessionManager.getInstance().getDetails().getEducationHistory()) {
                    if (edltm != null && edltm.getId() == eduId) {
                        eduHist = edltm.copy();
                        break;
                    }
                }
            }
            // No match gives a blank DetailItem(-99) with type code "1", flagged as a new record.
            if (eduHist == null) {
                eduHist = new DetailItem(-99);
                eduHist.setTypeCode(String.valueOf(1));
                eduHist.setNewRecord(true);
            }

            // Slot 12 holds the string "true" for a new record and "false" otherwise, and is set
            // on every non-cache load.
            this.fieldValues[12] = eduHist.getId() == -99 ? "true" : "false";
            if (this.fieldValues!=null && this.fieldValues.length>=20)
                this.fieldValues[5] = eduHist;
        }

        DebugLog.getInstance().logDebug("RFIFG", "populateEducationAndTraining --- history:" + eduHist.toString());

        // Built from the session template and used for date formatting and code-to-label lookups
        // in this section.
        FieldValueSource valueSrc = new FieldValueSource(SessionManager.getInstance().getTemplate());
        sendValue(ViewIds.schoolInput, eduHist.getSchoolName()!=null? eduHist.getSchoolName() : "");

        sendValueWith(ViewIds.statePicker, resolveCountryName(eduHist.getStateCode(), visaEntries), eduHist.getStateCode()!=null ? eduHist.getStateCode() : "");
        sendValueWith(ViewIds.stateSpinner, eduHist.getStateName() != null ? eduHist.getStateName() : "", eduHist.getStateCode()!=null ? eduHist.getStateCode() : "");
        sendValueWith(ViewIds.stateInput, eduHist.getStateName() != null ? eduHist.getStateName() : "", eduHist.getStateCode()!=null ? eduHist.getStateCode() : "");
        sendValue(ViewIds.provinceInput, eduHist.getStateCode());
        // A blank or null country falls back to the default country string resource.
        sendValue(ViewIds.countryPicker, (eduHist.getCountry()!=null && !"".equals(eduHist.getCountry().trim()))? eduHist.getCountry() : ResourceHelper.getSafeString(getActivity(), StringIds.defaultCountry));
        // A graduated flag of "1" shows "Yes" and "0" shows "No", both compared after trimming;
        // any other value clears both text and value.
        if (eduHist.getGraduatedFlag()!=null
                && "1".equals(eduHist.getGraduatedFlag().trim())) {
            sendValueWith(ViewIds.eduStatusPicker, "Yes", eduHist.getGraduatedFlag().trim());
        } else if (eduHist.getGraduatedFlag()!=null
                && "0".equals(eduHist.getGraduatedFlag().trim()))
            sendValueWith(ViewIds.eduStatusPicker, "No", eduHist.getGraduatedFlag().trim());
        else
            sendValueWith(ViewIds.eduStatusPicker, "", "");
        // The completion date shows formatValue(completionDate, 5) and keeps the raw date as the
        // value.
        sendValueWith(ViewIds.eduDatePicker, eduHist.getCompletionDate()!=null? valueSrc.formatValue(eduHist.getCompletionDate(), 5) : "", eduHist.getCompletionDate()!=null? eduHist.getCompletionDate() : "");

        sendValue(ViewIds.schoolCityInput, eduHist.getCity()!=null? eduHist.getCity() : "");
        // The major is first set from the field of study. populateCoreEducation then sets it again
        // from the CIP code, either at once or when the lookup returns a match.
        sendValue(ViewIds.majorPicker, eduHist.getFieldOfStudy()!=null? eduHist.getFieldOfStudy() : "");

        updateCountryVisibility(eduHist.getCountry()!=null? eduHist.getCountry() : "");
        populateCoreEducation(eduHist, valueSrc);

        DebugLog.getInstance().logDebug("RFIFG", "populateEducationAndTraining --- END");
    }

    /**
     * Employment counterpart, using slot 6 and the employmentHistoryId argument; the coded fields
     * are finished by populateEmploymentDetails.
     */
    protected void populateEmploymentSection(boolean loadFromCache, ArrayList<MenuEntry> visaEntries) {
        DebugLog.getInstance().logDebug("RFIFG", "populateEmploymentHistory --- START");
        if (getView()==null)
            return;

        boolean isSpanish = LanguageUtils.isSpanish();
        CourseItem item = null;
        if (loadFromCache
                && this.fieldValues!=null
                && this.fieldValues.length>=20
                && this.fieldValues[6]!=null
                && (this.fieldValues[6]) instanceof CourseItem) {
            item = (CourseItem) this.fieldValues[6];
        } else {
            int empId = getArguments() != null ? getArguments().getInt("employmentHistoryId", -99) : -99;
            if (empId == -99)
                setDefaultLabel();

            if (empId != -99
                    && SessionManager.getInstance().getDetails()!=null
                    && SessionManager.getInstance().getDetails().getEmploymentHistory()!=null
                    && SessionManager.getInstance().getDetails().getEmploymentHistory().size()>0)
                for (CourseItem ehm : SessionManager.getInstance().getDetails().getEmploymentHistory()) {
                    if (ehm != null && ehm.getId() == empId) {
                        item = ehm.copy();
                        break;
                    }
                }

            // With no matching record, a CourseItem(-99) is created with category "1", pay period
            // "9" and hours "1" as starting codes.
            if (item == null) {
                item = new CourseItem(-99);
                item.setCategoryCode(String.valueOf(1));
                item.setPayPeriodCode(String.valueOf(9));
                item.setHoursCode(String.valueOf(1));
            }

            this.fieldValues[12] = item.getId() == -99 ? "true" : "false";
            this.fieldValues[6] = item;
        }

        DebugLog.getInstance().logDebug("RFIFG", "populateEmploymentHistory --- history:" + item.toString());

        // The employment form view is tagged with the record id, -99 for a new record, but only
        // when that view exists.
        if (getView().findViewById(ViewIds.employmentForm)!=null)
            getView().findViewById(ViewIds.employmentForm).setTag(item.getId());
        FieldValueSource valueSrc = new FieldValueSource(SessionManager.getInstance().getTemplate());
        sendValue(ViewIds.employerInput, item.getOrganizationName()!=null? item.getOrganizationName() : "");
        sendValue(ViewIds.addressInput, item.getAddressLine1()!=null? item.getAddressLine1() : "");
        sendValue(ViewIds.addressLineInput, item.getAddressLine2()!=null? item.getAddressLine2() : "");

        sendValueWith(ViewIds.stateName, resolveCountryName(item.getStateCode(), visaEntries), item.getStateCode()!=null ? item.getStateCode() : "");

        sendValueWith(ViewIds.stateSpinner, item.getStateName()!=null? item.getStateName() : "", item.getStateCode()!=null ? item.getStateCode() : "");
        sendValueWith(ViewIds.stateInput, item.getStateName()!=null? item.getStateName() : "", item.getStateCode()!=null ? item.getStateCode() : "");
        sendValueWith(ViewIds.statePicker, item.getStateAbbreviation()!=null? item.getStateAbbreviation() : "", item.getStateCode()!=null ? item.getStateCode() : "");

        // A blank or null country falls back to the default country string resource, as in the
        // education and certification sections.
        sendValue(ViewIds.countryPicker, (item.getCountry() != null && !"".equals(item.getCountry().trim())) ? item.getCountry() : ResourceHelper.getSafeString(getActivity(), StringIds.defaultCountry));
        sendValue(ViewIds.jobTitleInput, item.getJobTitle()!=null? item.getJobTitle() : "");
        sendValueWith(ViewIds.salaryInput, item.getSalary()!=null? item.getSalary() : "", item.getSalary()!=null? item.getSalary() : "");
        sendValue(ViewIds.supervisorName, item.getSupervisorName()!=null? item.getSupervisorName() : "");

        sendValue(ViewIds.dutiesInput, item.getDuties()!=null? item.getDuties() : "");
        sendValue(ViewIds.leavingReason, item.getLeavingReason()!=null? item.getLeavingReason() : "");
        sendValue(ViewIds.jobCategoryInput, item.getJobCategoryName());
        sendValue(ViewIds.contactMethodInput, item.getContactMethod());
        sendValue(ViewIds.contactPhoneInput, item.getContactPhone());
        // The department is sent unconverted as both text and value, even when it is null.
        sendValueWith(ViewIds.industryPicker, item.getDepartment(), item.getDepartment());

        // The stored occupation title and code are sent here; when the title is blank, the lookup
        // started in populateEmploymentDetails may replace them later.
        sendValueWith(ViewIds.occupationPicker, item.getOccupationTitle()!=null? item.getOccupationTitle() : "", item.getOccupationCode()!=null? item.getOccupationCode() : "");
        updateCountryVisibility(item.getCountry()!=null? item.getCountry() : "");

        // Runs after the plain fields, with the language flag read once at the top of this method.
        populateEmploymentDetails(item, valueSrc, isSpanish);

        DebugLog.getInstance().logDebug("RFIFG", "PEH --- END");
    }

    /**
     * Splits the session summary's stored RFN with valueSrc.splitRfn and fills the five segment
     * inputs. It returns without changes when there is no summary.
     */
    protected void populateIdentifierFields() {
        if (SessionManager.getInstance().getSummary() == null)
            return;

        String storedRFN = SessionManager.getInstance().getSummary().getRfn();
        FieldValueSource valueSrc = new FieldValueSource(SessionManager.getInstance().getTemplate());
        String[] rfnSegments = valueSrc.splitRfn(storedRFN);

        // Slot 13 keeps the whole RFN (empty when null), and slots 15 to 19 keep segments one to
        // five; these slots are written only when fieldValues has at least 20 entries.
        if (this.fieldValues != null && this.fieldValues.length >= 20) {
            this.fieldValues[13] = storedRFN==null?"": storedRFN;
            this.fieldValues[15] = rfnSegments != null && rfnSegments.length >= 1
                    && rfnSegments[0] != null ? rfnSegments[0] : "";
            this.fieldValues[16] = rfnSegments != null && rfnSegments.length >= 2
                    && rfnSegments[1] != null ? rfnSegments[1] : "";
            this.fieldValues[17] = rfnSegments != null && rfnSegments.length >= 3
                    && rfnSegments[2] != null ? rfnSegments[2] : "";
            this.fieldValues[18] = rfnSegments != null && rfnSegments.length >= 4
                    && rfnSegments[3] != null ? rfnSegments[3] : "";
            this.fieldValues[19] = rfnSegments != null && rfnSegments.length >= 5
                    && rfnSegments[4] != null ? rfnSegments[4] : "";
        }

        // Missing segments become empty strings. For example, a three-part split leaves
        // rfnSegment4 and rfnSegment5, and slots 18 and 19, empty.
        sendValue(ViewIds.rfnSegment1, rfnSegments!=null && rfnSegments.length >= 1 && rfnSegments[0] != null ? rfnSegments[0] : "");
        sendValue(ViewIds.rfnSegment2, rfnSegments!=null && rfnSegments.length >= 2 && rfnSegments[1] != null ? rfnSegments[1] : "");
        sendValue(ViewIds.rfnSegment3, rfnSegments!=null && rfnSegments.length >= 3 && rfnSegments[2] != null ? rfnSegments[2] : "");
        sendValue(ViewIds.rfnSegment4, rfnSegments!=null && rfnSegments.length >= 4 && rfnSegments[3] != null ? rfnSegments[3] : "");
        sendValue(ViewIds.rfnSegment5, rfnSegments!=null && rfnSegments.length >= 5 && rfnSegments[4] != null ? rfnSegments[4] : "");
    }

    /**
     * Certification counterpart, using slot 3 and the certificateId argument.
     */
    protected void populateOccupationLicenses(boolean loadFromCache, ArrayList<MenuEntry> visaEntries) {
        DebugLog.getInstance().logDebug("RFIFG", "populateOccLicensesAndCerts --- START");
        if (getView()==null)
            return;

        Certification cert = null;
        if (loadFromCache
                && this.fieldValues!=null
                && this.fieldValues.length>=20
                && this.fieldValues[3]!=null
                && (this.fieldValues[3]) instanceof Certification) {
            cert = (Certification) this.fieldValues[3];
        } else {
            int certId = getArguments()!=null ? getArguments().getInt("certificateId", -99) : -99;
            if (certId == -99)
                setDefaultLabel();

            DebugLog.getInstance().logDebug("RFIFG", "populateOccLicensesAndCerts --- id valid");

            if (certId != -99
                    && SessionManager.getInstance().getDetails()!=null
                    && SessionManager.getInstance().getDetails().getCertificates()!=null
                    && SessionManager.getInstance().getDetails().getCertificates().size()>0)
                for (Certification eiht : SessionManager.getInstance().getDetails().getCertificates()) {
                    // The first certificate whose id equals certId is copied; later duplicates are
                    // ignored.
                    if (eiht!=null && eiht.getId() == certId) {
                        cert = eiht.copy();
                        break;
                    }
                }
            // No match gives a new Certification(-99) flagged with setNewRecord.
            if (cert == null) {
                cert = new Certification(-99);
                cert.setNewRecord(true);
            }

            this.fieldValues[12] = cert.getId() == -99 ? "true" : "false";
            if (this.fieldValues!=null && this.fieldValues.length>=20)
                this.fieldValues[3] = cert;
        }

        DebugLog.getInstance().logDebug("RFIFG", "populateOccLicensesAndCerts --- cert:" + cert.toString());

        FieldValueSource valueSrc = new FieldValueSource(SessionManager.getInstance().getTemplate());
        // The certificate name input is tagged with the record id, -99 for a new record, when that
        // view exists.
        if (getView().findViewById(ViewIds.certNameInput)!=null)
            getView().findViewById(ViewIds.certNameInput).setTag(cert.getId());
        DebugLog.getInstance().logDebug("RFIFG", "populateOccLicensesAndCerts --- has data");
        sendValue(ViewIds.certNameInput, cert.getName()!=null? cert.getName() : "");
        sendValue(ViewIds.certIssuerInput, cert.getIssuingOrganization()!=null? cert.getIssuingOrganization() : "");
        sendValue(ViewIds.certNumberInput, cert.getLicenseNumber()!=null? cert.getLicenseNumber() : "");
        // The issue date fills certExpiryPicker and the expiration date fills certRenewalPicker;
        // both show formatValue(…, 6) text and keep the raw date as the value.
        sendValueWith(ViewIds.certExpiryPicker, cert.getIssueDate()!=null? valueSrc.formatValue(cert.getIssueDate(), 6) : "", cert.getIssueDate()!=null? cert.getIssueDate() : "");
        sendValueWith(ViewIds.certRenewalPicker, cert.getExpirationDate()!=null? valueSrc.formatValue(cert.getExpirationDate(), 6) : "", cert.getExpirationDate()!=null? cert.getExpirationDate() : "");

        sendValueWith(ViewIds.statePicker, resolveCountryName(cert.getStateCode(), visaEntries), cert.getStateCode()!=null ? cert.getStateCode() : "");

        // A blank or null country falls back to the default country string resource.
        sendValue(ViewIds.countryPicker, cert.getCountry()!=null && !"".equals(cert.getCountry().trim())? cert.getCountry() : ResourceHelper.getSafeString(getActivity(), StringIds.defaultCountry));
        sendValue(ViewIds.cityInput, cert.getCity()!=null? cert.getCity() : "");
        updateCountryVisibility(cert.getCountry()!=null? cert.getCountry() : "");

        DebugLog.getInstance().logDebug("RFIFG", "populateOccLicensesAndCerts --- END");
    }

    /**
     * Reference counterpart, using slot 10 and the referenceId argument; the cache flag is the
     * loadFrompCache parameter.
     */
    protected void populateReferences(final boolean loadFrompCache, ArrayList<MenuEntry> visaEntries) {
        DebugLog.getInstance().logDebug("RFIFG", "populateReferences --- START");
        if (getView()==null)
            return;

        GroupItem ref = null;
        if (loadFrompCache
                && this.fieldValues!=null
                && this.fieldValues.length>=20
                && this.fieldValues[10]!=null
                && (this.fieldValues[10]) instanceof GroupItem) {
            ref = (GroupItem) this.fieldValues[10];
        } else {
            int refId = getArguments()!=null ? getArguments().getInt("referenceId", -99) : -99;
            if (refId == -99)
                setDefaultLabel();

            if (refId != -99
                    && SessionManager.getInstance().getDetails()!=null
                    && SessionManager.getInstance().getDetails().getReferences()!=null
                    && SessionManager.getInstance().getDetails().getReferences().size()>0)
                for (GroupItem ehm : SessionManager.getInstance().getDetails().getReferences()) {
                    // The first reference whose id equals refId is copied; later duplicates are
                    // ignored.
                    if (ehm!=null && ehm.getId() == refId) {
                        ref = ehm.copy();
                        break;
                    }
                }
            // With no match, a GroupItem(-99) is used as the new reference.
            if (ref == null)
                ref = new GroupItem(-99);

            this.fieldValues[12] = ref.getId() == -99 ? "true" : "false";
            if (this.fieldValues!=null && this.fieldValues.length>=20)
                this.fieldValues[10] = ref;
        }

        DebugLog.getInstance().logDebug("RFIFG", "populateReferences --- ref nn:" + ref.toString());
        // The reference form view is tagged with the record id when it exists.
        if (getView().findViewById(ViewIds.referenceForm)!=null)
            getView().findViewById(ViewIds.referenceForm).setTag(ref.getId());
        sendValue(ViewIds.firstNameInput, ref.getFirstName()!=null? ref.getFirstName() : "");
        sendValue(ViewIds.lastNameInput, ref.getLastName()!=null? ref.getLastName() : "");
        sendValue(ViewIds.addressInput, ref.getAddressLine1()!=null? ref.getAddressLine1() : "");
        sendValue(ViewIds.addressLineInput, ref.getAddressLine2()!=null? ref.getAddressLine2() : "");

        sendValueWith(ViewIds.stateSpinner, ref.getStateName()!=null? ref.getStateName() : "", ref.getStateCode()!=null ? ref.getStateCode() : "");

        // stateName shows the name resolveCountryName gives for the state code and visaEntries;
        // both state widgets around it use the state code as their value.
        sendValueWith(ViewIds.stateName, resolveCountryName(ref.getStateCode(), visaEntries), ref.getStateCode()!=null ? ref.getStateCode() : "");

        sendValueWith(ViewIds.statePicker, ref.getStateAbbreviation()!=null? ref.getStateAbbreviation() : "", ref.getStateCode()!=null ? ref.getStateCode() : "");

        sendValue(ViewIds.zipInput, ref.getZipCode()!=null? ref.getZipCode() : "");
        sendValue(ViewIds.phoneInput, ref.getPhoneNumber()!=null? ref.getPhoneNumber() : "");
        // The secondary phone is sent as returned, with no empty-string substitute for null.
        sendValue(ViewIds.secondaryPhoneInput, ref.getSecondaryPhone());

        sendValue(ViewIds.cityPicker, ref.getCity()!=null? ref.getCity() : "");
        sendValue(ViewIds.employerInput, ref.getOrganizationName()!=null? ref.getOrganizationName() : "");
        sendValue(ViewIds.jobTitleInput, ref.getJobTitle()!=null? ref.getJobTitle() : "");
        sendValue(ViewIds.relationPicker, ref.getRelationship()!=null? ref.getRelationship() : "");
        sendValue(ViewIds.emailInput, ref.getEmailAddress()!=null? ref.getEmailAddress() : "");

        // yearsKnown is turned into text with String.valueOf, with no null or empty substitute.
        sendValue(ViewIds.yearsKnownInput, String.valueOf(ref.getYearsKnown()));

        DebugLog.getInstance().logDebug("RFIFG", "populateReferences --- END");
    }
}
