package com.dranetro.common.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import app.ViewIds;
import app.application.model.AccessRight;
import app.core.util.IntentLauncher;
import app.core.util.ResourceHelper;
import app.document.fetch.HttpClient;
import app.net.request.RegistrationRequest;
import app.net.request.UrlConfig;
import app.net.response.LoginResponse;
import app.session.SessionManager;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.StartHost;

import stubs.StubServer;

/**
 * The resume builder in ResumeActivity against the stub server on the app's own URL: opened from
 * the start screen's menu, or with the intent that menu row starts (IntentLauncher.openResumeBuilder).
 */
@RunWith(RobolectricTestRunner.class)
public class ResumeBuilderTest {

    private StubServer server;

    @After
    public void stopServer() {
        FromStart.finish();
        server.stop();
    }

    /** A fresh server (its stored data starts over) and the job seeker signed in. */
    @Before
    public void startAndSignIn() throws Exception {
        server = StubServer.start(8443);
        Context context = RuntimeEnvironment.getApplication();
        RegistrationRequest request = new RegistrationRequest();
        request.setConfig(new UrlConfig("https://localhost:8443/vosAPI/jobsapp/authentication", 30000, 25000));
        request.setUserName("jobseeker");
        request.setPassword("Passw0rd!");
        LoginResponse login = LoginResponse.parseResponse(HttpClient.sendPost(request, request.toJson()));
        login.determineAuthId();
        ResourceHelper.SessionPrefs.saveUserDetails(context, login, System.currentTimeMillis(), 0);
        SessionManager.getInstance().reset();
        // each test is a fresh app process: FileProvider, too, forgets the folders of the test before
        FromStart.reset();
    }

    /** ResumeActivity as the start menu's resume row opens it (IntentLauncher.openResumeBuilder). */
    private ResumeActivity startResumes() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        IntentLauncher.openResumeBuilder(caller, 0);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(ResumeActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ResumeActivity.class, intent).setup().get();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    /** The position of the list row holding the resume of that name, or -1. */
    private static int rowOf(ListView list, String name) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof AccessRight && name.equals(((AccessRight) item).getName())) return i;
        }
        return -1;
    }

    /** Taps the row's action, the view that carries the row position as its tag. */
    private static boolean tapRow(View view, int position) {
        if (Integer.valueOf(position).equals(view.getTag()) && view.hasOnClickListeners()) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tapRow(((ViewGroup) view).getChildAt(i), position)) return true;
            }
        }
        return false;
    }

    /** Signed in at the start screen, then the resume row (type 1) of its app menu tapped. */
    private ResumeActivity startFromMenu() throws Exception {
        StartActivity start = FromStart.signIn("jobseeker");
        // the start-up search fills the result list
        assertTrue(StartHost.idleUntil(() -> FromStart.resultRows(start) != null, 20000));
        while (shadowOf(start).getNextStartedActivity() != null) {
        }
        Intent intent = FromStart.menuRow(start, 1);
        assertEquals(ResumeActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ResumeActivity.class, intent).setup().get();
    }

    @Test
    public void listsTheUsersResumesFromTheStartMenu() throws Exception {
        ResumeActivity activity = startFromMenu();
        ListView list = activity.findViewById(ViewIds.resumeList);
        // GET individual/resumes?jobOrderID=-1; the first row creates a new resume
        waitFor(() -> rowOf(list, "My resume") > 0);
        assertTrue(list.getAdapter().getItem(0) instanceof AccessRight);
    }

    @Test
    public void opensAResume() throws Exception {
        ResumeActivity activity = startResumes();
        ListView list = activity.findViewById(ViewIds.resumeList);
        waitFor(() -> rowOf(list, "My resume") > 0);
        int row = rowOf(list, "My resume");

        // the resume, its templates and its parts, then the rendered resume
        assertTrue(tapRow(list.getAdapter().getView(row, null, list), row));
        waitFor(() -> activity.hasModule("ResumeRenderedFG"));
        assertNotNull(SessionManager.getInstance().getSummary());
        assertEquals("My resume", SessionManager.getInstance().getSummary().getName());
        assertTrue(SessionManager.getInstance().getTemplates().size() > 0);
        assertNotNull(SessionManager.getInstance().getDetails());
    }

    private static int idOf(ListView list, String name) {
        return ((AccessRight) list.getAdapter().getItem(rowOf(list, name))).getId();
    }

    @Test
    public void editsAndRenamesAResume() throws Exception {
        ResumeActivity activity = startResumes();
        ListView list = activity.findViewById(ViewIds.resumeList);
        waitFor(() -> rowOf(list, "My resume") > 0);
        int row = rowOf(list, "My resume");
        tapRow(list.getAdapter().getView(row, null, list), row);
        waitFor(() -> activity.hasModule("ResumeRenderedFG"));

        // rename the resume and add a reference, then save: resume-update, then the reference part
        SessionManager.getInstance().getSummary().setName("Renamed resume");
        SessionManager.getInstance().getSummary().setModified(true);
        app.response.data.GroupItem reference = new app.response.data.GroupItem();
        reference.setFirstName("Ana");
        reference.setLastName("Lopez");
        reference.setNew(true);
        SessionManager.getInstance().getDetails().getReferences().add(reference);
        // the rendered resume counts the changed parts before it hands the save to the activity
        assertTrue(app.ui.layout.ScanViews.hasChanges());
        activity.clearViews();
        waitFor(() -> !activity.hasModule("ResumeRenderedFG") && rowOf(list, "Renamed resume") > 0);

        // opened again, the resume carries the new reference
        int again = rowOf(list, "Renamed resume");
        tapRow(list.getAdapter().getView(again, null, list), again);
        waitFor(() -> activity.hasModule("ResumeRenderedFG"));
        boolean found = false;
        for (app.response.data.GroupItem item : SessionManager.getInstance().getDetails().getReferences()) {
            found |= "Lopez".equals(item.getLastName());
        }
        assertTrue(found);
    }

    @Test
    public void deletesAResume() throws Exception {
        ResumeActivity activity = startResumes();
        ListView list = activity.findViewById(ViewIds.resumeList);
        waitFor(() -> rowOf(list, "My resume") > 0);

        // DELETE individual/resume-delete/{id}, then the list is loaded again without it
        activity.dismissDocument(idOf(list, "My resume"));
        waitFor(() -> rowOf(list, "My resume") < 0 && list.getAdapter().getCount() == 1);
    }

    private static android.app.AlertDialog latestDialog() {
        return org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void uploadsAFileThenDownloadsIt() throws Exception {
        ResumeActivity activity = startResumes();
        ListView list = activity.findViewById(ViewIds.resumeList);
        waitFor(() -> rowOf(list, "My resume") > 0);

        // a document picked from the app's own files (request 50505)
        java.io.File file = new java.io.File(new java.io.File(activity.getFilesDir(), "docs"), "cv.pdf");
        file.getParentFile().mkdirs();
        java.nio.file.Files.write(file.toPath(), "%PDF-1.4 resume".getBytes());
        activity.onActivityResult(50505, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(file)));

        // name it, accept it, keep it private: POST individual/resume-insert-uploaded
        waitFor(() -> latestDialog() != null && latestDialog().isShowing());
        android.widget.EditText name = findEditText(latestDialog().getWindow().getDecorView());
        assertNotNull(name);
        name.setText("Uploaded resume");
        latestDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        latestDialog().getButton(android.content.DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        latestDialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> rowOf(list, "Uploaded resume") > 0);

        // an uploaded resume is not editable: the choice dialog opens it (GET individual/resumes/{id})
        int row = rowOf(list, "Uploaded resume");
        tapRow(list.getAdapter().getView(row, null, list), row);
        latestDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // the saved PDF opens in the app's viewer, any other file in another app
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof app.ui.dialog2.ImageDialog
                || shadowOf(activity).peekNextStartedActivity() != null);
    }

    private static android.widget.EditText findEditText(View view) {
        if (view instanceof android.widget.EditText) return (android.widget.EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.widget.EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void createsFromTemplate() throws Exception {
        ResumeActivity activity = startResumes();
        ListView list = activity.findViewById(ViewIds.resumeList);
        waitFor(() -> rowOf(list, "My resume") > 0);
        tapRow(list.getAdapter().getView(0, null, list), 0);
        android.app.AlertDialog choice = latestDialog();
        if (choice != null && choice.isShowing()) {
            choice.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        }
        waitFor(() -> activity.hasModule("ResumeRenderedFG"));
        SessionManager.getInstance().getSummary().setName("Warehouse resume");
        app.ui.layout.ScanViews.hasChanges();
        activity.clearViews();
        waitFor(() -> rowOf(list, "Warehouse resume") > 0);
    }

    private ResumeActivity openMyResume() throws Exception {
        ResumeActivity activity = startResumes();
        openFromList(activity);
        return activity;
    }

    /** Opens "My resume" from the resume list. */
    private static void openFromList(ResumeActivity activity) throws InterruptedException {
        ListView list = activity.findViewById(ViewIds.resumeList);
        waitFor(() -> rowOf(list, "My resume") > 0);
        int row = rowOf(list, "My resume");
        tapRow(list.getAdapter().getView(row, null, list), row);
        waitFor(() -> activity.hasModule("ResumeRenderedFG"));
    }

    /** Closes the rendered resume, which saves its changes, and opens "My resume" again. */
    private static void saveAndReopen(ResumeActivity activity) throws InterruptedException {
        activity.clearViews();
        waitFor(() -> !activity.hasModule("ResumeRenderedFG"));
        openFromList(activity);
    }

    private static View fragmentView(ResumeActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    @Test
    public void swipesToTheNextTemplate() throws Exception {
        ResumeActivity activity = openMyResume();
        int before = SessionManager.getInstance().getTemplate().getId();
        android.webkit.WebView web = fragmentView(activity, "ResumeRenderedFG").findViewById(ViewIds.resume_web_view);

        // a swipe to the left across the rendered resume shows it in the next template
        long t = android.os.SystemClock.uptimeMillis();
        web.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 400, 300, 0));
        web.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, 250, 302, 0));
        web.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 100, 303, 0));
        shadowOf(Looper.getMainLooper()).idle();
        int after = SessionManager.getInstance().getTemplate().getId();
        assertTrue(after != before);
        android.widget.TextView name = fragmentView(activity, "ResumeRenderedFG").findViewById(ViewIds.template_name);
        assertEquals(after, name.getTag());
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<html>"));
    }

    @Test
    public void reordersTemplateSections() throws Exception {
        ResumeActivity activity = openMyResume();
        activity.onHardwareAction("", 2);
        shadowOf(Looper.getMainLooper()).idle();
        ListView nodes = fragmentView(activity, "ResumeTemplateListFG").findViewById(ViewIds.nodeList);
        app.log.model.node.ListNode third = (app.log.model.node.ListNode) nodes.getAdapter().getItem(2);

        // the third section is dragged onto the first row and becomes the first section
        View firstRow = nodes.getChildAt(0);
        for (int action : new int[] {android.view.DragEvent.ACTION_DRAG_STARTED, android.view.DragEvent.ACTION_DROP}) {
            firstRow.dispatchDragEvent(org.robolectric.shadows.DragEventBuilder.newBuilder()
                    .setAction(action).setLocalState(third).build());
        }
        int[] order = new app.response.data.FieldValueSource(SessionManager.getInstance().getTemplate()).getDisplayOrder();
        assertEquals(third.getNodeId(), order[1]);

        // saved: POST individual/resume-update/{id}/restemplate; opened again, the order holds
        saveAndReopen(activity);
        order = new app.response.data.FieldValueSource(SessionManager.getInstance().getTemplate()).getDisplayOrder();
        assertEquals(third.getNodeId(), order[1]);
    }

    @Test
    public void sharesTheRenderedResumeAsHtml() throws Exception {
        ResumeActivity activity = openMyResume();
        View rendered = fragmentView(activity, "ResumeRenderedFG");
        android.webkit.WebView web = rendered.findViewById(ViewIds.resume_web_view);

        // share asks the page for its body through the bridge; the page answers with call id 1
        assertTrue(rendered.findViewById(ViewIds.share_button).performClick());
        Object bridge = shadowOf(web).getJavascriptInterface("GSI_JS_BRIDGE");
        bridge.getClass().getMethod("receiveMessage", int.class, String.class)
                .invoke(bridge, 1, "<h1>My resume</h1>");

        // the page is saved as an HTML file and handed to a viewer
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/html", view.getType());
        java.io.InputStream saved = activity.getContentResolver().openInputStream(view.getData());
        assertTrue(new String(saved.readAllBytes()).contains("<h1>My resume</h1>"));
    }

    @Test
    public void editsAFreeTextSectionAndSavesIt() throws Exception {
        ResumeActivity activity = openMyResume();
        // the objective opens in the text form; its text is saved with the resume (resume-update)
        activity.showStatus(9, "objective", -1);
        shadowOf(Looper.getMainLooper()).idle();
        View form = fragmentView(activity, "ResumeFormHtmlFG");
        findEditText(form.findViewById(ViewIds.textArea)).setText("Warehouse team lead");
        form.findViewById(ViewIds.backArrow).performClick();
        // "save and mark" stores the text and marks the section edited
        latestDialog().getButton(android.content.DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!activity.hasModule("ResumeFormHtmlFG"));
        saveAndReopen(activity);
        assertEquals("Warehouse team lead", SessionManager.getInstance().getSummary().lookupValue(9));
    }

    /** The text of a form row (the edit text or picker text it holds). */
    private static String rowText(View form, int rowId) {
        return app.ui.layout.ScanViews.getViewText(form, rowId);
    }

    private static void typeInto(View form, int rowId, String text) {
        findEditText(form.findViewById(rowId)).setText(text);
    }

    /** A new reference opened in the structured form, with its names typed in. */
    private static View newReferenceForm(ResumeActivity activity) throws Exception {
        activity.showNotice(100, "_ref>", -99);
        // the form fills itself once its lists are loaded; a new reference knows its referee 0 years
        waitFor(() -> activity.hasModule("ResumeFormInfoFG")
                && "0".equals(rowText(fragmentView(activity, "ResumeFormInfoFG"), ViewIds.yearsKnownInput)));
        View form = fragmentView(activity, "ResumeFormInfoFG");
        typeInto(form, ViewIds.firstNameInput, "Ana");
        typeInto(form, ViewIds.lastNameInput, "Lopez");
        return form;
    }

    @Test
    public void editsAReferenceWithItsRelationshipListAndSavesIt() throws Exception {
        ResumeActivity activity = openMyResume();
        View form = newReferenceForm(activity);
        typeInto(form, ViewIds.yearsKnownInput, "6");
        typeInto(form, ViewIds.employerInput, "Acme Freight");
        typeInto(form, ViewIds.secondaryPhoneInput, "5125550199");

        // the relationship is picked from its list (module 6) and written back into the form
        form.findViewById(ViewIds.relationValue).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView choices = fragmentView(activity, "ResumeFormFieldsFG").findViewById(ViewIds.field_list);
        int supervisor = -1;
        for (int i = 0; i < choices.getAdapter().getCount(); i++) {
            Object item = choices.getAdapter().getItem(i);
            if (item instanceof app.menu.model.MenuEntry && "Supervisor".equals(((app.menu.model.MenuEntry) item).getData())) supervisor = i;
        }
        choices.performItemClick(null, supervisor, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Supervisor", rowText(form, ViewIds.relationPicker));

        // back validates the form and keeps the reference; the save sends it (POST .../reference)
        form.findViewById(ViewIds.relLabeledButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!activity.hasModule("ResumeFormInfoFG"));
        // opened again, the resume and the reference form show what was entered
        saveAndReopen(activity);
        app.response.data.GroupItem saved = null;
        for (app.response.data.GroupItem item : SessionManager.getInstance().getDetails().getReferences()) {
            if ("Lopez".equals(item.getLastName())) saved = item;
        }
        assertNotNull(saved);
        activity.showNotice(100, "_ref>", saved.getId());
        waitFor(() -> activity.hasModule("ResumeFormInfoFG")
                && "6".equals(rowText(fragmentView(activity, "ResumeFormInfoFG"), ViewIds.yearsKnownInput)));
        View again = fragmentView(activity, "ResumeFormInfoFG");
        assertEquals("Supervisor", rowText(again, ViewIds.relationPicker));
        assertEquals("Acme Freight", rowText(again, ViewIds.employerInput));
        assertEquals("5125550199", rowText(again, ViewIds.secondaryPhoneInput));
        assertEquals("Ana", rowText(again, ViewIds.firstNameInput));
    }

    @Test
    public void keepsAReferenceFormWithoutItsRelationshipOpen() throws Exception {
        ResumeActivity activity = openMyResume();
        View form = newReferenceForm(activity);
        int before = SessionManager.getInstance().getDetails().getReferences().size();

        // the relationship is required: back offers to review the entries and stores nothing
        form.findViewById(ViewIds.relLabeledButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.hasModule("ResumeFormInfoFG"));
        assertTrue(latestDialog().isShowing());
        assertEquals(before, SessionManager.getInstance().getDetails().getReferences().size());
    }
    @Test
    public void addsAnEmploymentEntryWithItsTypePickedAndSavesIt() throws Exception {
        ResumeActivity activity = openMyResume();
        activity.showNotice(60, "_emp>", -99);
        waitFor(() -> activity.hasModule("ResumeFormInfoFG")
                && "United States".equals(rowText(fragmentView(activity, "ResumeFormInfoFG"), ViewIds.countryPicker)));
        View form = fragmentView(activity, "ResumeFormInfoFG");
        for (int[] row : new int[][] {{ViewIds.employerInput}, {ViewIds.jobTitleInput}, {ViewIds.cityInput}, {ViewIds.jobCategoryInput}}) {
            typeInto(form, row[0], "Acme Freight");
        }
        typeInto(form, ViewIds.contactMethodInput, "https://acme.example/jobs");
        // the other pickers answer the way their modules do
        activity.showValue(20, "", new app.geo.model.TaggedRequest("US", "US", "", 20));
        activity.showValue(10, "", new app.geo.model.TaggedRequest("TX", "TX", "", 10));
        activity.showValue(27, "", new app.session.NodeDialog.DateEntry("03/01/2020", "03/01/2020", "27", 27));
        activity.showValue(28, "", new app.session.NodeDialog.DateEntry("06/30/2024", "06/30/2024", "28", 28));
        activity.showValue(29, "", "52000");
        // the industry is picked from its asset list (module 5, code 16)
        form.findViewById(ViewIds.industryValue).performClick();
        waitFor(() -> activity.hasModule("ResumeDataSelectionFG")
                && ((ListView) ((ViewGroup) fragmentView(activity, "ResumeDataSelectionFG")).getChildAt(1)).getAdapter().getCount() > 0);
        ListView industries = (ListView) ((ViewGroup) fragmentView(activity, "ResumeDataSelectionFG")).getChildAt(1);
        for (int i = 0; i < industries.getAdapter().getCount(); i++) {
            if (String.valueOf(industries.getAdapter().getItem(i)).startsWith("Professional")) industries.performItemClick(null, i, i);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Professional, Scientific, and Technical Services", rowText(form, ViewIds.industryPicker));

        // the employment type is picked from its list (module 6); its code is what is stored
        form.findViewById(ViewIds.employmentTypeValue).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView choices = fragmentView(activity, "ResumeFormFieldsFG").findViewById(ViewIds.field_list);
        choices.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        String picked = rowText(form, ViewIds.employmentTypePicker);
        assertTrue(picked.length() > 0);

        // back validates and keeps the entry; the save sends it (POST .../employer-history)
        form.findViewById(ViewIds.relLabeledButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!activity.hasModule("ResumeFormInfoFG"));
        saveAndReopen(activity);
        app.response.data.CourseItem saved = null;
        for (app.response.data.CourseItem item : SessionManager.getInstance().getDetails().getEmploymentHistory()) {
            if ("Acme Freight".equals(item.getOrganizationName())) saved = item;
        }
        assertNotNull(saved);
        assertEquals("1", saved.getJobTypeCode());
        assertEquals("https://acme.example/jobs", saved.getContactMethod());
        // reopened, the entry's form shows the employment type picked, not a work schedule label
        activity.showNotice(60, "_emp>", saved.getId());
        waitFor(() -> activity.hasModule("ResumeFormInfoFG")
                && picked.equals(rowText(fragmentView(activity, "ResumeFormInfoFG"), ViewIds.employmentTypePicker)));
    }
}
