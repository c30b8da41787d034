package com.dranetro.common.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import app.ViewIds;
import app.UIElementIds;
import app.core.common.ui.fragments.sosa.SosaHistoryFragment;
import app.core.util.IntentLauncher;
import app.api.response.JobDetailResponse;
import app.application.model.AnswerItem;
import app.application.model.JobApplication;
import app.document.fetch.HttpClient;
import app.job.model.JobListing;
import app.form.adapter.FormAdapter2;
import app.survey.fragment.AddressSurveyFragment;
import app.survey.fragment.NameFragment;
import app.survey.fragment.ResultsFragment;
import app.survey.fragment.TitleFragment;
import app.ui.validation.SurveyManager;
import app.vos.api.VosApi;
import lib.common.data.sosa.SosaClient;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/**
 * The application survey steps in MobileAppActivity (apply option 14, or the start's app menu
 * survey row): history, a new application, the first steps answered, the answers
 * saved (SOSA-Details) and the application sent, against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class SurveyStepsTest {

    @Rule
    public final FromStart.Server server = new FromStart.Server();

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    /** Types into the step's form (the values its FormAdapter2 keeps) and taps next. */
    private static void answer(MobileAppActivity activity, String tag, int listId, int key, String value) {
        View step = activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
        ListView list = step.findViewById(listId);
        ((FormAdapter2) list.getAdapter()).getInputValues().put(key, value);
        step.findViewById(ViewIds.txtTrailing).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void answersAreKeptSavedAndSentWithTheApplication() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // from the start, a job seeker's survey row in the app menu opens the history of survey applications
        MobileAppActivity fromMenu = Robolectric.buildActivity(MobileAppActivity.class,
                FromStart.openFromMenu("jobseeker", 22)).setup().get();
        assertTrue(fromMenu.hasModule(SosaHistoryFragment.class.getName()));
        fromMenu.onBackPressed();
        assertTrue(fromMenu.isFinishing());

        // mobile apply for job 1010 with apply option 14, the state application survey
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        IntentLauncher.openApplyResume(caller, applyDetails(context), 0, false);
        MobileAppActivity activity = Robolectric.buildActivity(MobileAppActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        activity.onRemoveSelection(14);
        ArrayList<AnswerItem> answers = new ArrayList<>();
        answers.add(new AnswerItem("Yes", 11, 1, true));
        activity.onResultsLoaded(answers);
        waitFor(() -> activity.hasModule(SosaHistoryFragment.class.getName()) && SurveyManager.getInstance().getHistory() != null);

        // the first row starts a new application (GET job/1010/application/SOSA-Details/-1)
        findList(activity.getSupportFragmentManager().findFragmentByTag(SosaHistoryFragment.class.getName()).getView())
                .performItemClick(null, 0, 0);
        waitFor(() -> activity.hasModule(TitleFragment.class.getName()));

        answer(activity, TitleFragment.class.getName(), ViewIds.title_list, 1, "Night cook");
        assertTrue(activity.hasModule(NameFragment.class.getName()));
        // the next step stays closed while a required answer is missing
        answer(activity, NameFragment.class.getName(), UIElementIds.FORM_LIST_ID, 2, "12 Main St");
        assertFalse(activity.hasModule(AddressSurveyFragment.class.getName()));
        answer(activity, NameFragment.class.getName(), UIElementIds.FORM_LIST_ID, 4, "TX");
        assertTrue(activity.hasModule(AddressSurveyFragment.class.getName()));

        SurveyManager survey = SurveyManager.getInstance();
        assertEquals("Night cook", survey.getCertRecords().getTitle());
        assertEquals("12 Main St", survey.getCertRecords().getLine1());
        assertEquals("TX", survey.getCertRecords().getState());

        // save: POST application/SOSA-Details carries the record
        activity.processApplication(1);
        waitFor(() -> !survey.shouldEnableControls());
        int id = Integer.parseInt(survey.getSosaEntry().getId());
        String saved = new SosaClient().fetchSosaDetail(VosApi.createSosaApplicationRequest(context, 1010, id))
                .getDetails().getJSONArray("Fields").toString();
        assertTrue(saved, saved.contains("\"Night cook\"") && saved.contains("\"12 Main St\"") && saved.contains("\"TX\""));

        // submit: POST jobs/vos/1010/application with option 14 and the saved application, then the results
        activity.processApplication(2);
        waitFor(() -> activity.hasModule(ResultsFragment.class.getName()));
        boolean applied = false;
        for (JobApplication option : applyDetails(context).getAllowedApplyOptions()) {
            applied |= option.getApplicationId() == 14 && option.isAlreadyApplied();
        }
        assertTrue(applied);
    }

    private static JobDetailResponse applyDetails(Context context) {
        JobListing listing = new JobListing();
        listing.setId("1010");
        return JobDetailResponse.parseJobDetail(
                HttpClient.sendPostWithContentType(VosApi.createJobApplicationRequest(context, listing), true));
    }

    private static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                ListView l = findList(g.getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }
}
