package app.ui.validation;

import java.util.ArrayList;
import java.util.Iterator;

import app.core.services.sosa.records.SosaApplication;
import app.core.services.sosa.records.SosaHistory;
import app.form.item.InputSpec;
import app.geo.model.ResourceRequest;
import app.log.model.AnswerValue;
import app.log.model.cert.CertRecordList;
import app.log.model.entity.LeaveEntry;
import app.mobile.data.model.LanguageEntry;
import app.suite.common.model.records.EduEntry;
import app.survey.shared.model.records.CertLicenseRecord;
import lib.common.data.sosa.responses.SosaDetailResponse;

/**
 * Holds the answers of the application survey while its steps are shown: the application record
 * every step reads and writes, the entry being edited, and the state of the certification step.
 */
public class SurveyManager {

    private static SurveyManager instance;

    private CertRecordList records = new CertRecordList();
    private LanguageEntry editingItem;
    private Object activeEntry;
    private Object submitResponse;
    private int applicationId;
    private SosaDetailResponse sosaDetailResponse;
    private ResourceRequest locationResponse;
    private SosaHistory history;

    /** The application being filled in, by its id. */
    public static class SosaEntry {
        private final String id;

        SosaEntry(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    private SurveyManager() {
    }

    public static synchronized SurveyManager getInstance() {
        if (instance == null) {
            instance = new SurveyManager();
        }
        return instance;
    }

    /** Starts over with the record the server sent (an empty one for null). */
    public void setCertRecords(CertRecordList list) {
        records = list != null ? list : new CertRecordList();
        editingItem = null;
        activeEntry = null;
        submitResponse = null;
    }

    public CertRecordList getCertRecords() {
        return records;
    }

    /**
     * Stores the typed inputs of a step. An input is kept under its input type, or, when it has
     * no type, as a plain value named by its view id (so that it takes no other input's type, as
     * EEO's views 2-4 and the job order's view 7 would Preferences' and Criminal History's
     * answers); one with neither is skipped.
     */
    public void saveInputs(InputSpec... specs) {
        if (specs == null) {
            return;
        }
        for (InputSpec spec : specs) {
            if (spec == null || (spec.getInputType() < 0 && spec.getViewId() < 0)) {
                continue;
            }
            String input = spec.getInput() != null ? spec.getInput() : "";
            if (spec.getInputType() >= 0) {
                records.setFieldValue(spec.getInputType(), input);
            } else {
                records.setDetail(String.valueOf(spec.getViewId()), input);
            }
        }
    }

    public void setFieldValue(int type, String value) {
        records.setFieldValue(type, value);
    }

    /** Stores an option picked for an input type. */
    public void applyInputValue(AnswerValue option, int type) {
        records.setInput(type, option);
    }

    public SurveyManager setCertificationCheck(int index, boolean checked) {
        if (index == 0) {
            records.setFirstChecked(checked);
        } else {
            records.setSecondChecked(checked);
        }
        return this;
    }

    public ArrayList<AnswerValue> getOptions(int type) {
        return records.getItemsByType(type);
    }

    /** The options of the location inputs (address, state, country): the location list last loaded. */
    public ArrayList<AnswerValue> getCommonOptions() {
        if (locationResponse != null && locationResponse.getResults() != null) {
            return locationResponse.getResults();
        }
        return records.getItemsByType(-1);
    }

    public String getSelectedStateCode() {
        return records.getStateCode();
    }

    // Licences and certificates

    public CertLicenseRecord createCertRecord() {
        return new CertLicenseRecord();
    }

    public void addCertRecord(CertLicenseRecord record) {
        records.getRecords().add(record);
    }

    /** Replaces the stored record with the same id; false when there is none. */
    public boolean updateCertRecord(CertLicenseRecord record) {
        ArrayList<CertLicenseRecord> list = records.getRecords();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != null && sameId(list.get(i).getId(), record.getId())) {
                list.set(i, record);
                return true;
            }
        }
        return false;
    }

    // Education entries

    public EduEntry createEduEntry() {
        return new EduEntry();
    }

    public void addEduEntry(EduEntry entry) {
        records.getEduEntries().add(entry);
    }

    public boolean updateEduEntry(EduEntry entry) {
        ArrayList<EduEntry> list = records.getEduEntries();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != null && sameId(list.get(i).getId(), entry.getId())) {
                list.set(i, entry);
                return true;
            }
        }
        return false;
    }

    public boolean deleteEduEntry(String id) {
        Iterator<EduEntry> it = records.getEduEntries().iterator();
        while (it.hasNext()) {
            EduEntry e = it.next();
            if (e != null && sameId(e.getId(), id)) {
                it.remove();
                return true;
            }
        }
        return false;
    }

    // Employment history entries

    public LeaveEntry newEntry() {
        return new LeaveEntry();
    }

    public void addEntry(LeaveEntry entry) {
        records.getEntries().add(entry);
    }

    public boolean updateEntry(LeaveEntry entry) {
        ArrayList<LeaveEntry> list = records.getEntries();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != null && sameId(list.get(i).getId(), entry.getId())) {
                list.set(i, entry);
                return true;
            }
        }
        return false;
    }

    /** Removes the employment entry or the licence with this id. */
    public boolean removeEntry(String id) {
        Iterator<LeaveEntry> it = records.getEntries().iterator();
        while (it.hasNext()) {
            LeaveEntry e = it.next();
            if (e != null && sameId(e.getId(), id)) {
                it.remove();
                return true;
            }
        }
        Iterator<CertLicenseRecord> it2 = records.getRecords().iterator();
        while (it2.hasNext()) {
            CertLicenseRecord r = it2.next();
            if (r != null && sameId(r.getId(), id)) {
                it2.remove();
                return true;
            }
        }
        return false;
    }

    // Languages (list 18 spoken, 19 written)

    public void setSelectedEntry(LanguageEntry entry) {
        editingItem = entry;
    }

    public LanguageEntry getEditingItem() {
        return editingItem;
    }

    public boolean removeEntry(int listType, LanguageEntry entry) {
        if (entry == editingItem) {
            editingItem = null;
        }
        return records.getLanguages(listType).remove(entry);
    }

    public void setActiveEntry(Object entry) {
        activeEntry = entry;
    }

    public Object getActiveEntry() {
        return activeEntry;
    }

    /** The steps stay editable until the application has been sent. */
    public boolean shouldEnableControls() {
        return submitResponse == null;
    }

    public void setSubmitResponse(Object response) {
        submitResponse = response;
    }

    /** The job the application is for (0 without one). */
    public void setApplicationId(int id) {
        applicationId = id;
    }

    public int getApplicationId() {
        return applicationId;
    }

    /**
     * Keeps the application the server sent and starts the survey over with its record; a
     * response without details keeps the current record.
     */
    public void setSosaDetailResponse(SosaDetailResponse response) {
        sosaDetailResponse = response;
        if (response != null && response.getDetails() != null && response.getDetails().length() > 0) {
            setCertRecords(CertRecordList.fromJson(response.getDetails()));
        }
    }

    public SosaDetailResponse getSosaDetailResponse() {
        return sosaDetailResponse;
    }

    /** The location options the address steps pick from. */
    public void setLocationResponse(ResourceRequest response) {
        locationResponse = response;
    }

    public ResourceRequest getLocationResponse() {
        return locationResponse;
    }

    /** The user's earlier applications. */
    public void setHistory(SosaHistory history) {
        this.history = history;
    }

    public SosaHistory getHistory() {
        return history;
    }

    /** The survey application the server opened (its id in the detail response); applicationId is the job's. */
    public SosaEntry getSosaEntry() {
        return new SosaEntry(String.valueOf(sosaDetailResponse != null ? sosaDetailResponse.getApplicationId() : -1));
    }

    /** The application to save: its id and the record; null before an application is known. */
    public SosaApplication getSosaApplication() {
        if (sosaDetailResponse == null || sosaDetailResponse.getApplicationId() <= 0) {
            return null;
        }
        return new SosaApplication(getSosaEntry().getId(), records.toJson().toString());
    }

    /** The PDF preview of the application. */
    public String getPreviewUrl() {
        return records.getDocumentUrl();
    }

    private static boolean sameId(String a, String b) {
        return a != null && b != null && a.trim().equalsIgnoreCase(b.trim());
    }
}
