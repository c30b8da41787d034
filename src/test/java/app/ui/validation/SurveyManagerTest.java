package app.ui.validation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import app.form.item.InputSpec;
import app.log.model.cert.CertRecordList;
import app.log.model.entity.LeaveEntry;
import app.survey.shared.model.records.CertLicenseRecord;

public class SurveyManagerTest {

    @Before
    public void reset() {
        SurveyManager.getInstance().setCertRecords(null);
    }

    @Test
    public void inputsAreKeptByTypeOrElseByViewId() {
        SurveyManager sm = SurveyManager.getInstance();
        sm.saveInputs(new InputSpec("Main St", 2, 113), new InputSpec("yes", 7), new InputSpec("", -1));
        CertRecordList r = sm.getCertRecords();
        assertEquals("Main St", r.getField(113));
        assertEquals("", r.getField(2));
        assertEquals("yes", r.getField(7));
    }

    @Test
    public void removeEntryDropsTheHistoryOrLicenceWithThatId() {
        SurveyManager sm = SurveyManager.getInstance();
        LeaveEntry job = sm.newEntry();
        job.setId("42");
        sm.addEntry(job);
        CertLicenseRecord lic = sm.createCertRecord();
        lic.setId("77");
        sm.addCertRecord(lic);
        assertTrue(sm.removeEntry(" 77 "));
        assertEquals(0, sm.getCertRecords().getRecords().size());
        assertEquals(1, sm.getCertRecords().getEntries().size());
        assertFalse(sm.removeEntry("5"));
    }

    @Test
    public void controlsStayEnabledUntilTheApplicationIsSent() {
        SurveyManager sm = SurveyManager.getInstance();
        assertTrue(sm.shouldEnableControls());
        sm.setSubmitResponse(new Object());
        assertFalse(sm.shouldEnableControls());
    }
}
