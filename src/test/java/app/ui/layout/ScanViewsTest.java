/*
 * Puts a resume session into the SessionManager singleton, then checks ScanViews' change detection
 * and section-name lookup against it. tearDown resets the singleton so that one test's session
 * does not leak into the next.
 */
package app.ui.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.response.data.Certification;
import app.response.data.ResumeData;
import app.response.data.ResumeDetails;
import app.response.data.ResumeTemplate;
import app.session.NodeDialog;
import app.session.SessionManager;

@RunWith(RobolectricTestRunner.class)
public class ScanViewsTest {

    private static ResumeData openResume(ResumeTemplate template) {
        ResumeData summary = new ResumeData();
        summary.setId(5);
        // Mode 2 carries the resume summary and the template that the checks below depend on.
        NodeDialog.SessionMode mode = new NodeDialog.SessionMode(2);
        mode.setResumeData(summary);
        mode.setTemplate(template);
        SessionManager.getInstance().setSessionMode(mode);
        return summary;
    }

    private static ResumeTemplate storedTemplate() {
        ResumeTemplate t = new ResumeTemplate();
        t.setId(3);
        t.addSection(5, "Schooling", 1, true);
        return t;
    }

    @After
    public void tearDown() {
        SessionManager.getInstance().reset();
    }

    @Test
    public void newCertificationIsAChangeAndSetsTheSummaryChangeCount() {
        ResumeData summary = openResume(storedTemplate());
        ResumeDetails details = new ResumeDetails();
        // A certification built with -1 counts as a change, and hasChanges also records the count
        // on the summary: one new item gives 1.
        details.getCertifications().add(new Certification(-1));
        SessionManager.getInstance().setDetails(details);

        assertTrue(ScanViews.hasChanges());
        assertEquals(1, summary.getChangeCount());
    }

    @Test
    public void withoutTemplateNothingCountsAsChanged() {
        openResume(null);
        ResumeDetails details = new ResumeDetails();
        details.getCertifications().add(new Certification(-1));
        SessionManager.getInstance().setDetails(details);

        // With no template, the same new certification is not counted.
        assertFalse(ScanViews.hasChanges());
    }

    @Test
    public void sessionValueIsTheTemplateSectionName() {
        openResume(storedTemplate());
        assertEquals("Schooling", ScanViews.getSessionValue(RuntimeEnvironment.getApplication(), 5));
        // Code 11 has no section in the template, so the lookup falls back to an empty string.
        assertEquals("", ScanViews.getSessionValue(RuntimeEnvironment.getApplication(), 11));
    }
}
