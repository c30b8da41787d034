package com.dranetro.common.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.pdf.LoadParams;
import android.graphics.pdf.RenderParams;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

import com.google.gson.JsonObject;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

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
        // the header's back button, which leaves the builder, says so
        assertNotNull(find(activity.getWindow().getDecorView(), v -> v instanceof android.widget.TextView && "Back".contentEquals(((android.widget.TextView) v).getText())));
        // the hint says what the list is for; a resume's Open and the first row's Create read on their fills
        assertNotNull(find(activity.getWindow().getDecorView(), v -> v instanceof android.widget.TextView && "Create a resume or open one)".contentEquals(((android.widget.TextView) v).getText())));
        assertTrue(FromStart.contrast(list.getAdapter().getView(rowOf(list, "My resume"), null, list).findViewById(ViewIds.statusText)) >= 4.5);
        assertTrue(FromStart.contrast(list.getAdapter().getView(0, null, list).findViewById(ViewIds.statusText)) >= 4.5);
        // Back asks first, saying what Exit does, and Exit leaves the builder
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Exit leaves this screen; OK keeps it open.", ((android.widget.TextView) latestDialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals("Resume List", latestDialog().getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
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
    public void renamesReordersAndEditsAResumeAgainFromTheStartMenu() throws Exception {
        ResumeActivity activity = startFromMenu();
        ListView list = activity.findViewById(ViewIds.resumeList);
        openFromList(activity, "My resume");

        // EDIT RESUME, then a long press on a section arranges them: the third is dragged first
        ListView sections = sectionList(activity);
        find(sections.getChildAt(0), View::hasOnLongClickListeners).performLongClick();
        waitFor(() -> activity.hasModule("ResumeTemplateListFG"));
        // the section list and the screen that arranges them are titled for what they do
        for (String title : new String[] {"Edit Sections", "Reorder Sections"}) {
            assertNotNull(find(activity.getWindow().getDecorView(), v -> v instanceof android.widget.TextView && title.contentEquals(((android.widget.TextView) v).getText())));
        }
        ListView nodes = fragmentView(activity, "ResumeTemplateListFG").findViewById(ViewIds.nodeList);
        app.log.model.node.ListNode third = (app.log.model.node.ListNode) nodes.getAdapter().getItem(2);
        for (int action : new int[] {android.view.DragEvent.ACTION_DRAG_STARTED, android.view.DragEvent.ACTION_DROP}) {
            nodes.getChildAt(0).dispatchDragEvent(org.robolectric.shadows.DragEventBuilder.newBuilder()
                    .setAction(action).setLocalState(third).build());
        }
        // back to the resume and out of it: its changes are kept, under the name the name screen gives
        backToResume(activity);
        saveNamed(activity, "Warehouse resume");
        waitFor(() -> rowOf(list, "Warehouse resume") > 0 && rowOf(list, "My resume") < 0);

        // opened again it keeps the order; its skills are edited again and saved the same way
        openFromList(activity, "Warehouse resume");
        assertEquals(third.getNodeId(), new app.response.data.FieldValueSource(SessionManager.getInstance().getTemplate()).getDisplayOrder()[1]);
        editSkills(activity, "Forklift, inventory systems");
        backToResume(activity);
        saveNamed(activity, "Warehouse resume");
        openFromList(activity, "Warehouse resume");
        assertEquals("Forklift, inventory systems", SessionManager.getInstance().getSummary().lookupValue(1));
        assertEquals(third.getNodeId(), new app.response.data.FieldValueSource(SessionManager.getInstance().getTemplate()).getDisplayOrder()[1]);
        assertEquals("Warehouse resume", storedResume().get("Name").getAsString());
        assertEquals("Forklift, inventory systems", storedResume().get("Skills").getAsString());
    }

    /** EDIT RESUME on the rendered resume, its question answered yes: the section list. */
    private static ListView sectionList(ResumeActivity activity) throws InterruptedException {
        fragmentView(activity, "ResumeRenderedFG").findViewById(ViewIds.edit_button).performClick();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> activity.hasModule("ResumeNodesListFG"));
        ListView sections = fragmentView(activity, "ResumeNodesListFG").findViewById(ViewIds.NODES_LIST);
        sections.layout(0, 0, 480, 4000);
        return sections;
    }

    /** Taps the row of the section of that name in the section list. */
    private static void tapSection(ResumeActivity activity, String name) throws InterruptedException {
        ListView sections = fragmentView(activity, "ResumeNodesListFG").findViewById(ViewIds.NODES_LIST);
        sections.layout(0, 0, 480, 4000);
        for (int i = 0; i < sections.getAdapter().getCount(); i++) {
            if (name.equals(((app.log.model.node.ListNode) sections.getAdapter().getItem(i)).getName())) {
                find(sections.getChildAt(i), View::hasOnClickListeners).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The skills section edited from the section list: the text form, its text saved. */
    private static void editSkills(ResumeActivity activity, String text) throws InterruptedException {
        sectionList(activity);
        tapSection(activity, "Skills");
        assertTrue(activity.hasModule("ResumeFormHtmlFG") && !activity.hasModule("ResumeFormInfoFG"));
        View form = fragmentView(activity, "ResumeFormHtmlFG");
        findEditText(form.findViewById(ViewIds.textArea)).setText(text);
        // "save and mark" stores the text and marks the section edited
        form.findViewById(ViewIds.backArrow).performClick();
        latestDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Back from the open lists and forms to the rendered resume. */
    private static void backToResume(ResumeActivity activity) throws InterruptedException {
        while (!activity.hasModule("ResumeRenderedFG") || activity.hasModule("ResumeNodesListFG")) {
            activity.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Back on the rendered resume: its changes kept ("keep editing"), named in the name screen, Save and Exit. */
    private static void saveNamed(ResumeActivity activity, String name) throws InterruptedException {
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        latestDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        waitFor(() -> activity.hasModule("ResumeNameEntryFG"));
        View names = fragmentView(activity, "ResumeNameEntryFG");
        ((android.widget.EditText) names.findViewById(ViewIds.inputId)).setText(name);
        names.findViewById(ViewIds.saveId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        latestDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        waitFor(() -> !activity.hasModule("ResumeRenderedFG"));
    }

    /** The first view of the tree that passes the test. */
    private static View find(View view, java.util.function.Predicate<View> test) {
        if (test.test(view)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), test);
            if (found != null) return found;
        }
        return null;
    }

    /** What the stub server stores for the job seeker under that name (resumes, resumeDetails, contact). */
    @SuppressWarnings("unchecked")
    private <T> T stored(String what) {
        Object user = ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(server, "store"), "user",
                ReflectionHelpers.ClassParameter.from(String.class, "jobseeker"));
        return (T) ReflectionHelpers.getField(user, what);
    }

    /** The stored resume open in the session. */
    private JsonObject storedResume() {
        return this.<java.util.Map<Integer, JsonObject>>stored("resumes").get(SessionManager.getInstance().getSummary().getId());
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

    /** Robolectric has no pdfium behind PdfRenderer; this stands in for it: a one-page document, its page US Letter
     *  (612 x 792 points), rendered white. */
    @Implements(className = "android.graphics.pdf.PdfProcessor", isInAndroidSdk = false)
    public static class OneLetterPage {
        @Implementation
        protected void create(ParcelFileDescriptor input, LoadParams params) {
        }

        @Implementation
        protected int getNumPages() {
            return 1;
        }

        @Implementation
        protected int getPageWidth(int page) {
            return 612;
        }

        @Implementation
        protected int getPageHeight(int page) {
            return 792;
        }

        @Implementation
        protected void retainPage(int page) {
        }

        @Implementation
        protected void releasePage(int page) {
        }

        @Implementation
        protected void renderPage(int page, Bitmap bitmap, Rect clip, Matrix transform, RenderParams params, boolean forms) {
            bitmap.eraseColor(Color.WHITE);
        }

        @Implementation
        protected void ensurePdfDestroyed() {
        }
    }

    private static ImageView findImage(View view) {
        if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable) return (ImageView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ImageView found = findImage(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    @Config(shadows = OneLetterPage.class)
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
        // the viewer shows the PDF's first page at its size
        Bitmap page = ((BitmapDrawable) findImage(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()).getDrawable()).getBitmap();
        assertNotNull(page);
        assertEquals(612, page.getWidth());
        assertEquals(792, page.getHeight());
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
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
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
        // a new resume can't be shared or deleted yet: those buttons are off, and still read, as does Edit on the bar
        for (int id : new int[] {ViewIds.share_button, ViewIds.delete_button}) {
            android.widget.TextView button = fragmentView(activity, "ResumeRenderedFG").findViewById(id);
            assertTrue(!button.isEnabled() && FromStart.contrast(button) >= 4.5);
        }
        assertTrue(FromStart.contrast(fragmentView(activity, "ResumeRenderedFG").findViewById(ViewIds.edit_button)) >= 4.5);
        // the templates tile under the resume shows its word, cut out of its tinted tile, on its bar
        View options = fragmentView(activity, "ResumeRenderedFG").findViewById(ViewIds.options_bar);
        assertTrue(FromStart.wordContrast(options.findViewById(ViewIds.template_button), ((ColorDrawable) options.getBackground()).getColor()) >= 4.5);
        SessionManager.getInstance().getSummary().setName("Warehouse resume");
        app.ui.layout.ScanViews.hasChanges();
        activity.persistSessionData();
        waitFor(() -> rowOf(list, "Warehouse resume") > 0);
    }

    private ResumeActivity openMyResume() throws Exception {
        ResumeActivity activity = startResumes();
        openFromList(activity);
        return activity;
    }

    /** Opens "My resume" from the resume list. */
    private static void openFromList(ResumeActivity activity) throws InterruptedException {
        openFromList(activity, "My resume");
    }

    /** Opens the resume of that name from the resume list. */
    private static void openFromList(ResumeActivity activity, String name) throws InterruptedException {
        ListView list = activity.findViewById(ViewIds.resumeList);
        waitFor(() -> rowOf(list, name) > 0);
        int row = rowOf(list, name);
        tapRow(list.getAdapter().getView(row, null, list), row);
        waitFor(() -> activity.hasModule("ResumeRenderedFG"));
    }

    /** Closes the rendered resume, which saves its changes, and opens "My resume" again. */
    private static void saveAndReopen(ResumeActivity activity) throws InterruptedException {
        activity.persistSessionData();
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
    public void editsTheSkillsFromTheSectionListAndSavesThem() throws Exception {
        ResumeActivity activity = openMyResume();
        // the Skills row opens its text form (not the structured federal-data form)
        editSkills(activity, "Forklift, inventory systems");
        assertTrue(!activity.hasModule("ResumeFormHtmlFG"));
        // saved as the resume is left, through the name screen
        backToResume(activity);
        saveNamed(activity, "My resume");
        openFromList(activity);
        assertEquals("Forklift, inventory systems", SessionManager.getInstance().getSummary().lookupValue(1));
        assertEquals("Software developer role", SessionManager.getInstance().getSummary().lookupValue(9));
        assertEquals("Forklift, inventory systems", storedResume().get("Skills").getAsString());
    }

    /** An edit of the skills that only changes their letter case, saved from the prompt, is kept. */
    @Test
    public void savesASkillsEditThatOnlyChangesLetterCase() throws Exception {
        ResumeActivity activity = openMyResume();
        editSkills(activity, "JAVA, SQL");
        backToResume(activity);
        saveNamed(activity, "My resume");
        openFromList(activity);
        assertEquals("JAVA, SQL", SessionManager.getInstance().getSummary().lookupValue(1));
        assertEquals("JAVA, SQL", storedResume().get("Skills").getAsString());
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
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editsAReferenceWithItsRelationshipListAndSavesIt() throws Exception {
        ResumeActivity activity = openMyResume();
        View form = newReferenceForm(activity);
        // the typed first name's clear button shows its word on its own tile
        shadowOf(Looper.getMainLooper()).idle();
        View clear = form.findViewById(ViewIds.primaryStyle);
        assertTrue(FromStart.wordContrast(clear, ((ColorDrawable) ((View) clear.getParent()).getBackground()).getColor()) >= 4.5);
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
    /** The section's part list (from the section list), its create row tapped: the new entry's form. */
    private static View newEntry(ResumeActivity activity, String section) throws InterruptedException {
        sectionList(activity);
        tapSection(activity, section);
        waitFor(() -> activity.hasModule("ResumeNodePartsFG"));
        View create = find(fragmentView(activity, "ResumeNodePartsFG"),
                v -> v instanceof android.widget.TextView && "Add new entry".contentEquals(((android.widget.TextView) v).getText()));
        assertNotNull(create);
        create.performClick();
        waitFor(() -> activity.hasModule("ResumeFormInfoFG"));
        return fragmentView(activity, "ResumeFormInfoFG");
    }

    /** Taps a form row's picker and the list entry (module 6) of that label. */
    private static void pickFromList(ResumeActivity activity, View form, int valueId, String label) {
        form.findViewById(valueId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView choices = fragmentView(activity, "ResumeFormFieldsFG").findViewById(ViewIds.field_list);
        for (int i = 0; i < choices.getAdapter().getCount(); i++) {
            Object item = choices.getAdapter().getItem(i);
            if (item instanceof app.menu.model.MenuEntry && label.equals(((app.menu.model.MenuEntry) item).getData())) {
                choices.performItemClick(null, i, i);
                break;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a form row's picker and the entry of the location or industry list (module 5) that starts so. */
    private static void pickPlace(ResumeActivity activity, View form, int valueId, String start) throws InterruptedException {
        form.findViewById(valueId).performClick();
        waitFor(() -> activity.hasModule("ResumeDataSelectionFG") && places(activity).getAdapter().getCount() > 0);
        ListView places = places(activity);
        for (int i = 0; i < places.getAdapter().getCount(); i++) {
            if (String.valueOf(places.getAdapter().getItem(i)).startsWith(start)) places.performItemClick(null, i, i);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView places(ResumeActivity activity) {
        return (ListView) ((ViewGroup) fragmentView(activity, "ResumeDataSelectionFG")).getChildAt(1);
    }

    /** The list module 5 shows for a form row, closed again. */
    private static java.util.List<String> placesOf(ResumeActivity activity, View form, int valueId) throws InterruptedException {
        form.findViewById(valueId).performClick();
        waitFor(() -> activity.hasModule("ResumeDataSelectionFG") && places(activity).getAdapter().getCount() > 0);
        java.util.List<String> shown = new java.util.ArrayList<>();
        for (int i = 0; i < places(activity).getAdapter().getCount(); i++) shown.add(String.valueOf(places(activity).getAdapter().getItem(i)));
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        return shown;
    }

    /** The title of the list module 5 shows for a form row, closed again. */
    private static String titleOf(ResumeActivity activity, View form, int valueId) {
        form.findViewById(valueId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String title = String.valueOf(((android.widget.TextView) ((ViewGroup) fragmentView(activity, "ResumeDataSelectionFG")).getChildAt(0)).getText());
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        return title;
    }

    @Test
    public void addsAnEmploymentEntryWithItsSalaryAndPayPeriodAndSavesIt() throws Exception {
        ResumeActivity activity = openMyResume();
        // the employment part list's create row opens a new entry
        View form = newEntry(activity, "Employment History");
        for (int[] row : new int[][] {{ViewIds.employerInput}, {ViewIds.jobTitleInput}, {ViewIds.cityInput}, {ViewIds.jobCategoryInput}}) {
            typeInto(form, row[0], "Acme Freight");
        }
        typeInto(form, ViewIds.contactMethodInput, "https://acme.example/jobs");
        // the salary typed in its box; the pay period, employment type, industry and country from their lists
        typeInto(form, ViewIds.salaryInput, "52000");
        pickFromList(activity, form, ViewIds.salaryTypeValue, "Yearly");
        pickFromList(activity, form, ViewIds.employmentTypeValue, "Permanent");
        assertEquals("Select Industry", titleOf(activity, form, ViewIds.industryValue));
        pickPlace(activity, form, ViewIds.industryValue, "Retail");
        pickPlace(activity, form, ViewIds.countryValue, "United States");
        // the dates and the state answer the way their modules do
        activity.onUpdateSessionData(10, "", new app.geo.model.TaggedRequest("TX", "TX", "", 10));
        activity.onUpdateSessionData(27, "", new app.session.NodeDialog.DateEntry("03/01/2020", "03/01/2020", "27", 27));
        activity.onUpdateSessionData(28, "", new app.session.NodeDialog.DateEntry("06/30/2024", "06/30/2024", "28", 28));

        // back validates and keeps the entry; the save sends it (POST .../employer-history)
        form.findViewById(ViewIds.relLabeledButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!activity.hasModule("ResumeFormInfoFG"));
        backToResume(activity);
        saveNamed(activity, "My resume");
        openFromList(activity);
        JsonObject stored = null;
        for (com.google.gson.JsonElement e : this.<java.util.Map<Integer, JsonObject>>stored("resumeDetails")
                .get(SessionManager.getInstance().getSummary().getId()).getAsJsonArray("EmploymentHistory")) {
            if ("Acme Freight".equals(e.getAsJsonObject().get("Company").getAsString())) stored = e.getAsJsonObject();
        }
        assertNotNull(stored);
        assertEquals("52000", stored.get("Salary").getAsString());
        assertEquals("4", stored.get("PayPeriod").getAsString());
        assertEquals("1", stored.get("EmploymentType").getAsString());
        assertEquals("Retail Trade", stored.get("Department").getAsString());
        assertEquals("https://acme.example/jobs", stored.get("ContactMethod").getAsString());

        // reopened, the entry's form shows what was entered
        activity.showNotice(60, "_emp>", stored.get("ID").getAsInt());
        waitFor(() -> activity.hasModule("ResumeFormInfoFG")
                && "52000".equals(rowText(fragmentView(activity, "ResumeFormInfoFG"), ViewIds.salaryInput)));
        View again = fragmentView(activity, "ResumeFormInfoFG");
        assertEquals("Yearly", rowText(again, ViewIds.salaryTypePicker));
        assertEquals("Permanent", rowText(again, ViewIds.employmentTypePicker));
        assertEquals("Retail Trade", rowText(again, ViewIds.industryPicker));
    }

    @Test
    public void addsAnEducationEntryWithItsMajorPickedAndSavesIt() throws Exception {
        ResumeActivity activity = openMyResume();
        View form = newEntry(activity, "Education");
        typeInto(form, ViewIds.schoolInput, "Austin Community College");
        typeInto(form, ViewIds.schoolCityInput, "Austin");
        pickFromList(activity, form, ViewIds.degreeValue, "Associate degree");
        // the major from the CIP list (GET data/cipcode-list): a title, then its narrower lists
        form.findViewById(ViewIds.majorValue).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView majors = fragmentView(activity, "ResumeFormFieldsFG").findViewById(ViewIds.field_list);
        assertTrue(majors.getAdapter().getCount() > 1);
        for (int level = 0; activity.hasModule("ResumeFormFieldsFG") && level < 3; level++) {
            for (int i = 0; i < majors.getAdapter().getCount(); i++) {
                if ("Electrician".equals(((app.menu.model.MenuEntry) majors.getAdapter().getItem(i)).getData())) {
                    majors.performItemClick(null, i, i);
                    break;
                }
            }
            final int next = level + 23;
            waitFor(() -> !activity.hasModule("ResumeFormFieldsFG")
                    || (int) ReflectionHelpers.getField(activity.getSupportFragmentManager().findFragmentByTag("ResumeFormFieldsFG"), "fieldType") >= Math.min(next - 1, 23));
        }
        waitFor(() -> "Electrician".equals(rowText(form, ViewIds.majorPicker)));
        pickFromList(activity, form, ViewIds.eduStatusValue, "Yes");
        pickPlace(activity, form, ViewIds.countryValue, "United States");
        activity.onUpdateSessionData(10, "", new app.geo.model.TaggedRequest("TX", "TX", "", 10));
        activity.onUpdateSessionData(26, "", new app.session.NodeDialog.DateEntry("05/15/2018", "05/15/2018", "26", 26));

        // back validates and keeps it; the save sends it (POST .../education)
        form.findViewById(ViewIds.relLabeledButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!activity.hasModule("ResumeFormInfoFG"));
        backToResume(activity);
        saveNamed(activity, "My resume");
        openFromList(activity);
        JsonObject stored = this.<java.util.Map<Integer, JsonObject>>stored("resumeDetails")
                .get(SessionManager.getInstance().getSummary().getId()).getAsJsonArray("Education").get(0).getAsJsonObject();
        assertEquals("Austin Community College", stored.get("SchoolName").getAsString());
        assertEquals("Electrician", stored.get("Major").getAsString());
        assertEquals("3", stored.get("Degree").getAsString());
    }

    @Test
    public void opensASectionOnATapAtItsRowsCentreAndKeepsItTicked() throws Exception {
        ResumeActivity activity = openMyResume();
        ListView sections = sectionList(activity);
        app.log.model.node.ListNode contact = (app.log.model.node.ListNode) sections.getAdapter().getItem(0);
        assertEquals("Contact", contact.getName());
        assertTrue(contact.getSelectionStatus());
        // once the loading dialog and its last flip are over, a finger on the row's centre, where the screen lays it
        // out, opens its form and leaves the section in the resume
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof app.ui.dialog2.LoadingDialog && d.isShowing()));
        sections.requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        FromStart.fingerTap(sections.getChildAt(0));
        waitFor(() -> activity.hasModule("ResumeFormInfoFG"));
        assertTrue(contact.getSelectionStatus());
    }

    @Test
    public void picksTheContactsStateCityAndCountyFromTheirLists() throws Exception {
        ResumeActivity activity = openMyResume();
        sectionList(activity);
        tapSection(activity, "Contact");
        waitFor(() -> activity.hasModule("ResumeFormInfoFG"));
        View form = fragmentView(activity, "ResumeFormInfoFG");
        // each list is titled for what it lists, not by the value its row shows
        assertEquals("Select State", titleOf(activity, form, ViewIds.stateValue));
        assertEquals("Select City", titleOf(activity, form, ViewIds.cityValue));
        assertEquals("Select County", titleOf(activity, form, ViewIds.countyValue));
        assertEquals("Select Country", titleOf(activity, form, ViewIds.countryValue));
        // before a state is picked, the city list is that of the state the contact has (TX)
        assertEquals(java.util.Arrays.asList("Austin", "Dallas", "Houston"), placesOf(activity, form, ViewIds.cityValue));
        pickPlace(activity, form, ViewIds.stateValue, "Illinois");
        assertEquals("IL", rowText(form, ViewIds.statePicker));
        assertTrue(placesOf(activity, form, ViewIds.cityValue).contains("Chicago"));
        assertTrue(placesOf(activity, form, ViewIds.countyValue).contains("Cook"));
        pickPlace(activity, form, ViewIds.cityValue, "Chicago");
        pickPlace(activity, form, ViewIds.countyValue, "Cook");
        assertEquals("Cook", rowText(form, ViewIds.countyPicker));

        // the rest the form requires; the account's e-mail passes its check, so back keeps the
        // contact and the save sends it (POST individual/resume-update/contact)
        typeInto(form, ViewIds.addressInput, "100 Main St");
        typeInto(form, ViewIds.cityInput, "Chicago");
        // the stored phone shows whole and is sent back as it was; the labels and typed values read on the form
        assertEquals("5125550100", rowText(form, ViewIds.phoneInput));
        assertTrue(FromStart.contrast(form.findViewById(ViewIds.phoneLabel)) >= 4.5 && FromStart.contrast(findEditText(form.findViewById(ViewIds.phoneInput))) >= 4.5);
        pickPlace(activity, form, ViewIds.countryValue, "United States");
        // the form's header shows whole above its fields: Back and the title; a finger's tap on Back leaves the form
        ViewGroup header = form.findViewById(ViewIds.formHeader);
        assertTrue(FromStart.above(header, form.findViewById(ViewIds.formScroller)));
        assertEquals("Contact", ((android.widget.TextView) header.getChildAt(0)).getText().toString());
        assertTrue(FromStart.contrast((android.widget.TextView) header.getChildAt(0)) >= 4.5);
        FromStart.fingerTap(header.findViewById(ViewIds.relLabeledButton));
        assertTrue(!activity.hasModule("ResumeFormInfoFG") && activity.hasModule("ResumeNodesListFG"));
        backToResume(activity);
        saveNamed(activity, "My resume");
        JsonObject contact = stored("contact");
        assertEquals("IL", contact.get("State").getAsString());
        assertEquals("Chicago", contact.get("City").getAsString());
        assertEquals("jobseeker@example.com", contact.get("Email").getAsString());
        assertEquals("5125550100", contact.get("PrimaryPhone").getAsString());
    }
}
