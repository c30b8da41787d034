package com.dranetro.common.ui.activities;

import static com.dranetro.common.ui.activities.FromStart.resultRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.ViewIds;
import app.applyoptions.MobileQuestionSetFragment;
import app.applyoptions.ResumeCoverLetterFragment;
import app.geo.service.item.ApplicationMethod;
import app.geo.service.item.CodedLabel;
import app.geo.service.item.LabeledItem;
import app.geo.service.item.NamedItem;
import app.geo.service.item.SizedItem;
import app.geo.service.item.TitledItem;
import app.geo.service.item.ToggleItem;
import app.job.model.JobPosting;
import app.ui.dialog2.WebAdDialog;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import start.StartHost;

/**
 * Applying to jobs against the stub server on the app's own URL, from the start: sign-in, a result
 * row's detail, how to apply; mobile apply in MobileAppActivity as the user taps through it (an
 * apply option, the questions, a resume and a cover letter, submit), and mark-to-apply.
 */
@RunWith(RobolectricTestRunner.class)
public class MobileApplyTest {

    @Rule
    public final FromStart.Server server = new FromStart.Server();

    /** The list row holding an item that passes the test, or -1. */
    private static int rowWhere(ListView list, Predicate<Object> test) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (test.test(list.getAdapter().getItem(i))) return i;
        }
        return -1;
    }

    /** The shown row view of that position of the apply list. */
    private static View rowView(ListView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /**
     * Applies as a user does in mobile apply: the resume option, the questions answered, then the
     * cover letter (created first when a body is given) and "My resume" chosen, and submit.
     */
    private static void applyWith(MobileAppActivity activity, String letter, String newBody) throws Exception {
        // the option "Apply with a résumé" (ID 1) is tapped
        ListView options = activity.findViewById(ViewIds.applyList);
        int option = rowWhere(options, o -> o instanceof ApplicationMethod && ((ApplicationMethod) o).getMethodType() == 1);
        options.performItemClick(null, option, option);
        StartHost.idle(300);

        // the questions: "Yes" to the multiple-choice one, a start date typed, then Next
        View questions = activity.getSupportFragmentManager().findFragmentByTag(MobileQuestionSetFragment.class.getName()).getView();
        ((RadioGroup) questions.findViewWithTag("rgMultipleChoice11")).getChildAt(0).performClick();
        ((EditText) questions.findViewWithTag(12)).setText("07/01/2025");
        assertTrue(tapText(questions, "Next"));
        StartHost.idle(300);
        assertTrue(activity.hasModule(ResumeCoverLetterFragment.class.getName()));

        // the cover letter row lists the letters (GET communications/cover-letters); Submit reads
        // on its grey before anything is chosen
        ListView list = activity.findViewById(ViewIds.apply_list);
        assertTrue(FromStart.contrast(rowView(list, rowWhere(list, o -> o instanceof ToggleItem)).findViewById(ViewIds.submit_button)) >= 4.5);
        list.performItemClick(null, rowWhere(list, o -> o instanceof LabeledItem), 0);
        assertTrue(StartHost.idleUntil(() -> rowWhere(list, o -> o instanceof CodedLabel) >= 0, 10000));
        // the letters show under their whole header (Back, the title); a finger's tap on Back returns to the apply rows
        View header = activity.findViewById(ViewIds.header_layout);
        assertTrue(FromStart.above(header, list));
        assertEquals("Cover Letters", ((TextView) header.findViewById(ViewIds.header_title)).getText().toString());
        FromStart.fingerTap(header.findViewById(ViewIds.relLabeledButton));
        assertTrue(rowWhere(list, o -> o instanceof CodedLabel) < 0);
        list.performItemClick(null, rowWhere(list, o -> o instanceof LabeledItem), 0);
        assertTrue(StartHost.idleUntil(() -> rowWhere(list, o -> o instanceof CodedLabel) >= 0, 10000));
        if (newBody != null) {
            // create: the dialog's name and text, Done, then the notice's replace button uploads it
            rowView(list, rowWhere(list, o -> o instanceof CodedLabel && ((CodedLabel) o).getCode() == 0))
                    .findViewById(ViewIds.action_primary).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(ViewIds.coverLetterNameEdit)).setText(letter);
            ((EditText) dialog.findViewById(ViewIds.coverLetterBodyEdit)).setText(newBody);
            // Done, the header button
            assertTrue(dialog.findViewById(ViewIds.relLabeledButton).performClick());
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        Predicate<Object> named = o -> o instanceof CodedLabel && letter.equals(((CodedLabel) o).getText());
        assertTrue(StartHost.idleUntil(() -> rowWhere(list, named) >= 0, 10000));
        // the letter's use button
        rowView(list, rowWhere(list, named)).findViewById(ViewIds.action_secondary).performClick();
        StartHost.idle(300);
        assertTrue(rowWhere(list, o -> o instanceof LabeledItem && letter.equals(((LabeledItem) o).getLabel())) >= 0);

        // the resume row lists the resumes (GET individual/resumes?jobOrderID=..); "My resume" is used
        list.performItemClick(null, rowWhere(list, o -> o instanceof NamedItem), 0);
        Predicate<Object> mine = o -> o instanceof SizedItem && "My resume".equals(((SizedItem) o).getText());
        assertTrue(StartHost.idleUntil(() -> rowWhere(list, mine) >= 0, 10000));
        // its buttons say what they do and read on their fills: view it, select it
        View row = rowView(list, rowWhere(list, mine));
        assertEquals("View", ((TextView) row.findViewById(ViewIds.action_primary)).getText().toString());
        assertEquals("Select", ((TextView) row.findViewById(ViewIds.action_secondary)).getText().toString());
        assertTrue(FromStart.contrast(row.findViewById(ViewIds.action_primary)) >= 4.5);
        assertTrue(FromStart.contrast(row.findViewById(ViewIds.action_secondary)) >= 4.5);
        // View hands a viewer the resume as an HTML file (GET individual/resumes/{id})
        row.findViewById(ViewIds.action_primary).performClick();
        assertTrue(StartHost.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 10000));
        Intent view = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(view.getData().getPath().endsWith("/my_resume.html"));
        assertEquals("text/html", view.getType());
        rowView(list, rowWhere(list, mine)).findViewById(ViewIds.action_secondary).performClick();
        StartHost.idle(300);

        // submit (POST jobs/vos/{id}/application) shows the job's next steps
        TextView submit = rowView(list, rowWhere(list, o -> o instanceof ToggleItem)).findViewById(ViewIds.submit_button);
        assertTrue(FromStart.contrast(submit) >= 4.5);
        submit.performClick();
        assertTrue(StartHost.idleUntil(() -> rowWhere(list, o -> o instanceof TitledItem
                && ((TitledItem) o).getText().contains("two weeks")) >= 0, 10000));
    }

    private static boolean tapText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.hasOnClickListeners()) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tapText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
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

    /** Mobile apply as the detail's how-to-apply opens it. */
    private static MobileAppActivity mobileApply(StartActivity activity, String jobId) throws Exception {
        while (shadowOf(activity).getNextStartedActivity() != null) {
        }
        applyFromDetail(activity, jobId);
        assertTrue(StartHost.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 10000));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MobileAppActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MobileAppActivity.class, intent).setup().get();
    }

    private static void closeDetail(StartActivity activity) throws Exception {
        activity.getSupportFragmentManager().findFragmentByTag("JobDetailFG").getView().findViewById(ViewIds.relLabeledButton).performClick();
        StartHost.idle(500);
    }

    @Test
    public void appliesFromAJobDetailAfterSignIn() throws Exception {
        StartActivity activity = FromStart.signIn("jobseeker");
        // the start-up search fills the list
        assertTrue(StartHost.idleUntil(() -> resultRows(activity) != null, 20000));

        // two jobs of the site, from the start-up list and a keyword search (GET
        // jobs/vos/{id}/application opens mobile apply): the first with a cover letter written on
        // the way, the second with the "General" one
        applyWith(mobileApply(activity, "1001"), "Warehouse", "I have run a loading dock for five years.");
        closeDetail(activity);
        activity.search(false, FromStart.search(activity, "nurse", "Round Rock"), true);
        applyWith(mobileApply(activity, "1003"), "General", null);
        // the first job found again: its mobile apply shows the option used with its check mark
        closeDetail(activity);
        activity.search(false, FromStart.search(activity, "developer", "Austin"), true);
        ListView used = mobileApply(activity, "1001").findViewById(ViewIds.applyList);
        ImageView check = rowView(used, rowWhere(used, o -> o instanceof ApplicationMethod && ((ApplicationMethod) o).isReviewed())).findViewById(ViewIds.apply_method_check);
        assertTrue(check.getVisibility() == View.VISIBLE && check.getDrawable() != null);
        JsonObject first = application("1001");
        JsonObject second = application("1003");
        JsonObject letter = letters().get(first.get("CoverLetterID").getAsInt());
        assertEquals("Warehouse", letter.get("Name").getAsString());
        assertTrue(letter.get("Body").getAsString().contains("loading dock"));
        assertEquals("General", letters().get(second.get("CoverLetterID").getAsInt()).get("Name").getAsString());
        for (JsonObject a : new JsonObject[] {first, second}) {
            assertEquals(1, a.get("ApplyOptionID").getAsInt());
            assertTrue(a.get("ResumeID").getAsInt() > 0);
            // the answers: "Yes" (item 1) to question 11, the date to question 12
            assertEquals("[{\"QuestionID\":11,\"Items\":[{\"ID\":1,\"Item\":\"Yes\"}]},"
                    + "{\"QuestionID\":12,\"Items\":[{\"ID\":1,\"Item\":\"07/01/2025\"}]}]", a.get("Answers").toString());
        }

        // an outside job found by keyword: marked to apply (PUT jobs/nlx/1011/application) with
        // its apply page in the web dialog; marked again, it stays one application
        closeDetail(activity);
        activity.search(false, FromStart.search(activity, "electrician", "Fort Worth"), true);
        applyFromDetail(activity, "1011");
        assertTrue(StartHost.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof WebAdDialog, 10000));
        assertTrue(StartHost.idleUntil(() -> application("1011") != null, 10000));
        Dialog page = ShadowDialog.getLatestDialog();
        page.dismiss();
        activity.getSupportFragmentManager().findFragmentByTag("JobDetailFG").getView().findViewById(ViewIds.howToApply).performClick();
        assertTrue(StartHost.idleUntil(() -> ShadowDialog.getLatestDialog() != page && ShadowDialog.getLatestDialog() instanceof WebAdDialog, 10000));
        StartHost.idle(500);
        assertEquals(1, applications().stream().filter(a -> "1011".equals(a.get("JobId").getAsString())).count());
    }

    private Object jobseeker() {
        Object store = ReflectionHelpers.getField(server.stub(), "store");
        return ReflectionHelpers.callInstanceMethod(store, "user",
                ReflectionHelpers.ClassParameter.from(String.class, "jobseeker"));
    }

    /** The applications the stub server holds for the job seeker. */
    @SuppressWarnings("unchecked")
    private List<JsonObject> applications() {
        return (List<JsonObject>) ReflectionHelpers.getField(jobseeker(), "applications");
    }

    /** The stub server's record of the job seeker's application to that job, or null. */
    private JsonObject application(String jobId) {
        return applications().stream().filter(a -> jobId.equals(a.get("JobId").getAsString())).findFirst().orElse(null);
    }

    /** The job seeker's cover letters on the stub server, by id. */
    @SuppressWarnings("unchecked")
    private Map<Integer, JsonObject> letters() {
        return (Map<Integer, JsonObject>) ReflectionHelpers.getField(jobseeker(), "coverLetters");
    }

    /** A saved letter opened for editing shows its body as written, line break kept, so Done saves no change. */
    @Test
    public void editingALetterShowsItsBodyAsWritten() {
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        app.application.model.Note letter = new app.application.model.Note();
        letter.setId(7);
        letter.setName("General");
        letter.setBody("Dear hiring manager,\nI would like to apply.");
        app.ui.dialog2.CoverLetterDialog dialog = new app.ui.dialog2.CoverLetterDialog(activity, null, 48);
        dialog.setLetter(letter);
        assertEquals(letter.getBody(), ((EditText) dialog.findViewById(ViewIds.coverLetterBodyEdit)).getText().toString());
    }

    @Test
    public void requiredChoiceLeftOpenKeepsTheQuestions() throws Exception {
        StartActivity activity = FromStart.signIn("jobseeker");
        assertTrue(StartHost.idleUntil(() -> resultRows(activity) != null, 20000));
        MobileAppActivity apply = mobileApply(activity, "1001");
        ListView options = apply.findViewById(ViewIds.applyList);
        int option = rowWhere(options, o -> o instanceof ApplicationMethod && ((ApplicationMethod) o).getMethodType() == 1);
        options.performItemClick(null, option, option);
        StartHost.idle(300);
        // the required multiple-choice question (11) left open, only the start date typed: Next
        // shows a notice and stays on the questions
        View questions = apply.getSupportFragmentManager().findFragmentByTag(MobileQuestionSetFragment.class.getName()).getView();
        ((EditText) questions.findViewWithTag(12)).setText("07/01/2025");
        Dialog before = ShadowDialog.getLatestDialog();
        assertTrue(tapText(questions, "Next"));
        StartHost.idle(300);
        assertTrue(!apply.hasModule(ResumeCoverLetterFragment.class.getName()));
        assertTrue(ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
    }

    /** A start date that is no date, typed into the optional question, is flagged: Next stays on the questions. */
    @Test
    public void anOptionalDateThatIsNoDateKeepsTheQuestions() throws Exception {
        StartActivity activity = FromStart.signIn("jobseeker");
        assertTrue(StartHost.idleUntil(() -> resultRows(activity) != null, 20000));
        MobileAppActivity apply = mobileApply(activity, "1001");
        ListView options = apply.findViewById(ViewIds.applyList);
        int option = rowWhere(options, o -> o instanceof ApplicationMethod && ((ApplicationMethod) o).getMethodType() == 1);
        options.performItemClick(null, option, option);
        StartHost.idle(300);
        // "Yes" to the required question (11), "next month" typed as the optional start date (12)
        View questions = apply.getSupportFragmentManager().findFragmentByTag(MobileQuestionSetFragment.class.getName()).getView();
        ((RadioGroup) questions.findViewWithTag("rgMultipleChoice11")).getChildAt(0).performClick();
        ((EditText) questions.findViewWithTag(12)).setText("next month");
        Dialog before = ShadowDialog.getLatestDialog();
        assertTrue(tapText(questions, "Next"));
        StartHost.idle(300);
        assertTrue(!apply.hasModule(ResumeCoverLetterFragment.class.getName()));
        assertTrue(ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Please answer every required question, and give each answer in its format, before you continue.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** A cover letter whose text holds a "|" is uploaded whole from the new-letter dialog. */
    @Test
    public void aCoverLetterWithAPipeInItsTextIsSavedWhole() throws Exception {
        StartActivity start = FromStart.signIn("jobseeker");
        assertTrue(StartHost.idleUntil(() -> resultRows(start) != null, 20000));
        MobileAppActivity activity = mobileApply(start, "1001");
        // the cover letter list's create row opens the dialog (action 0); Done, then the notice's replace button
        activity.handleMoapItemSelection(0, null, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(ViewIds.coverLetterNameEdit)).setText("Shifts");
        ((EditText) dialog.findViewById(ViewIds.coverLetterBodyEdit)).setText("Days | nights | weekends");
        assertTrue(dialog.findViewById(ViewIds.relLabeledButton).performClick());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Predicate<JsonObject> shifts = l -> "Shifts".equals(l.get("Name").getAsString());
        assertTrue(StartHost.idleUntil(() -> letters().values().stream().anyMatch(shifts), 10000));
        assertEquals("Days | nights | weekends", letters().values().stream().filter(shifts).findFirst().get().get("Body").getAsString());
    }
}
