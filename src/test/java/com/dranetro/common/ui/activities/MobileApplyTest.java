package com.dranetro.common.ui.activities;

import static com.dranetro.common.ui.activities.FromStart.resultRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import app.ViewIds;
import app.api.response.JobDetailResponse;
import app.application.model.AccessRight;
import app.application.model.AnswerItem;
import app.application.model.Note;
import app.applyoptions.ResumeCoverLetterFragment;
import app.core.util.IntentLauncher;
import app.core.util.ResourceHelper;
import app.document.fetch.HttpClient;
import app.geo.service.item.TextBase;
import app.job.model.JobListing;
import app.job.model.JobPosting;
import app.net.request.RegistrationRequest;
import app.net.request.UrlConfig;
import app.net.response.LoginResponse;
import app.ui.dialog2.WebAdDialog;
import app.vos.api.VosApi;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import start.StartHost;


/**
 * Applying to jobs against the stub server on the app's own URL: from the start (sign-in, a result
 * row's detail, how to apply), and mobile apply and cover letters in MobileAppActivity started with
 * the intent IntentLauncher.openApplyResume builds, as that path does.
 */
@RunWith(RobolectricTestRunner.class)
public class MobileApplyTest {

    @Rule
    public final FromStart.Server server = new FromStart.Server();
    private Context context;

    @Before
    public void signIn() {
        context = RuntimeEnvironment.getApplication();
        RegistrationRequest request = new RegistrationRequest();
        request.setConfig(new UrlConfig("https://localhost:8443/vosAPI/jobsapp/authentication", 30000, 25000));
        request.setUserName("jobseeker");
        request.setPassword("Passw0rd!");
        LoginResponse login = LoginResponse.parseResponse(HttpClient.sendPost(request, request.toJson()));
        login.determineAuthId();
        ResourceHelper.SessionPrefs.saveUserDetails(context, login, System.currentTimeMillis(), 0);
    }

    /** The apply details of a job, as the app requests them (GET jobs/vos/{id}/application). */
    private JobDetailResponse applyDetails(String jobId) {
        JobListing listing = new JobListing();
        listing.setId(jobId);
        JobDetailResponse detail = JobDetailResponse.parseJobDetail(
                HttpClient.sendPostWithContentType(VosApi.createJobApplicationRequest(context, listing), true));
        assertNotNull(detail);
        return detail;
    }

    private MobileAppActivity startApply(JobDetailResponse detail) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        IntentLauncher.openApplyResume(caller, detail, 0, false);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(MobileAppActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MobileAppActivity.class, intent).setup().get();
    }

    /** Runs the main looper until the background task's result has been handled. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void submitsApplicationAndShowsNextSteps() throws Exception {
        submitWithMyResume(startApply(applyDetails("1002")));
    }

    /** Apply option 1, the required question answered, "My resume" and a cover letter chosen, then submit and its next steps. */
    private static void submitWithMyResume(MobileAppActivity activity) throws Exception {
        // apply option 1 (resume required), the required question answered, then the resume screen
        activity.onRemoveSelection(1);
        ArrayList<AnswerItem> answers = new ArrayList<>();
        answers.add(new AnswerItem("Yes", 11, 0, true));
        activity.onResultsLoaded(answers);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.hasModule(ResumeCoverLetterFragment.class.getName()));

        // the resume row asks the host for the user's resumes (GET individual/resumes?jobOrderID=1002)
        activity.onClear();
        waitFor(() -> activity.getResumeListData() != null);
        AccessRight resume = null;
        for (AccessRight header : activity.getResumeListData().getHeaders()) {
            if ("My resume".equals(header.getName())) resume = header;
        }
        assertNotNull(resume);
        activity.onItemUpdated(5, String.valueOf(resume.getId()), 0);
        assertEquals(resume.getId(), activity.getCount(2));
        // the letters row (GET communications/cover-letters), then the "General" letter chosen
        activity.onStop2();
        waitFor(() -> activity.getLocationState() != null);
        for (Note note : activity.getLocationState().getItems()) {
            if ("General".equals(note.getName())) activity.onItemUpdated(2, String.valueOf(note.getId()), 0);
        }
        assertTrue(activity.getCount(1) > 0);

        // submit: POST jobs/vos/1002/application
        activity.onItemUpdated(8, "", 0);
        ListView list = activity.findViewById(ViewIds.apply_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1
                && ((TextBase) list.getAdapter().getItem(0)).getText().contains("two weeks"));
    }

    /** The result row of the job with that id, or -1. */
    private static int rowOf(StartActivity activity, String jobId) {
        ListView rows = resultRows(activity);
        for (int i = 0; rows != null && i < rows.getAdapter().getCount(); i++) {
            Object item = rows.getAdapter().getItem(i);
            if (item instanceof JobPosting && jobId.equals(((JobPosting) item).getId())) return i;
        }
        return -1;
    }

    /** Taps the result row of the job with that id, then the detail's how-to-apply button. */
    private static void applyFromDetail(StartActivity activity, String jobId) throws Exception {
        assertTrue(StartHost.idleUntil(() -> rowOf(activity, jobId) >= 0, 20000));
        resultRows(activity).performItemClick(null, rowOf(activity, jobId), 0);
        assertTrue(StartHost.idleUntil(() -> activity.hasModule("JobDetailFG"), 20000));
        activity.getSupportFragmentManager().findFragmentByTag("JobDetailFG").getView().findViewById(ViewIds.howToApply).performClick();
    }

    @Test
    public void appliesFromAJobDetailAfterSignIn() throws Exception {
        StartActivity activity = FromStart.signIn("jobseeker");
        // the start-up search fills the list
        assertTrue(StartHost.idleUntil(() -> resultRows(activity) != null, 20000));

        // a job of the site from the start-up list: its apply details (GET jobs/vos/1001/application)
        // open mobile apply
        while (shadowOf(activity).getNextStartedActivity() != null) {
        }
        applyFromDetail(activity, "1001");
        assertTrue(StartHost.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 10000));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MobileAppActivity.class.getName(), intent.getComponent().getClassName());
        submitWithMyResume(Robolectric.buildActivity(MobileAppActivity.class, intent).setup().get());

        // an outside job found by keyword: marked to apply (PUT jobs/nlx/1011/application), then its
        // apply page in the web dialog
        activity.getSupportFragmentManager().findFragmentByTag("JobDetailFG").getView().findViewById(ViewIds.relLabeledButton).performClick();
        StartHost.idle(500);
        activity.onActionRequested(false, FromStart.search(activity, "electrician", "Fort Worth"), true);
        applyFromDetail(activity, "1011");
        assertTrue(StartHost.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof WebAdDialog, 10000));
        assertTrue(StartHost.idleUntil(() -> appliedTo("1011"), 10000));
    }

    /** Whether the stub server holds an application of the job seeker to that job. */
    @SuppressWarnings("unchecked")
    private boolean appliedTo(String jobId) {
        Object store = ReflectionHelpers.getField(server.stub(), "store");
        Object user = ReflectionHelpers.callInstanceMethod(store, "user",
                ReflectionHelpers.ClassParameter.from(String.class, "jobseeker"));
        for (com.google.gson.JsonObject a : (java.util.List<com.google.gson.JsonObject>) ReflectionHelpers.getField(user, "applications")) {
            if (jobId.equals(a.get("JobId").getAsString())) return true;
        }
        return false;
    }

    @Test
    public void listsAndCreatesCoverLetters() throws Exception {
        MobileAppActivity activity = startApply(applyDetails("1003"));

        // GET communications/cover-letters?enabledOnly=true
        activity.onStop2();
        waitFor(() -> activity.getLocationState() != null);
        int before = activity.getLocationState().getItems().size();
        boolean general = false;
        for (Note note : activity.getLocationState().getItems()) {
            general |= "General".equals(note.getName());
        }
        assertTrue(general);

        // save "title|body" as a new letter; the notice's replace button uploads it and the list
        // is fetched again
        activity.onItemUpdated(3, "Warehouse|I have run a loading dock for five years.", 0);
        android.app.AlertDialog notice = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        notice.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> activity.getLocationState().getItems().size() == before + 1);
        boolean created = false;
        for (Note note : activity.getLocationState().getItems()) {
            created |= "Warehouse".equals(note.getName()) && note.getBody().contains("loading dock");
        }
        assertTrue(created);
    }
}
