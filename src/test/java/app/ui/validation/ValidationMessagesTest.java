package app.ui.validation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.form.item.LinkItem;
import app.log.model.entity.LeaveEntry;

@RunWith(RobolectricTestRunner.class)
public class ValidationMessagesTest {

    @Test
    public void jobEntryNeedsEmployerAndCannotEndBeforeItStarts() {
        Context ctx = RuntimeEnvironment.getApplication();
        LeaveEntry job = new LeaveEntry();
        job.setPosition("Cook");
        job.setFromDate("05/01/2021");
        job.setToDate("04/01/2021");
        String[] lines = ValidationMessages.buildLeaveMessages(ctx, job, false).split("\n");
        assertEquals(2, lines.length);
        assertTrue(lines[0], lines[0].endsWith("is required."));
        assertTrue(lines[1], lines[1].contains("cannot be before"));
        job.setEmployer("Diner");
        job.setToDate("06/01/2021");
        assertEquals("", ValidationMessages.buildLeaveMessages(ctx, job, true));
    }

    @Test
    public void stepsLeadToTheNextStepsModule() {
        LinkItem afterName = ValidationMessages.getValidationStep(6);
        assertEquals("app.survey.fragment.NameFragment", afterName.getDismissTag());
        assertEquals(7, afterName.getModuleCode());
        assertEquals(-1, ValidationMessages.getValidationStep(23).getModuleCode());
        assertEquals("CA", ValidationMessages.toCountryCode(" canada "));
    }
}
