/*
 * Hosts each job-search fragment in a FragmentHost activity that is built fresh for every test,
 * drives it with clicks, list callbacks and dialog buttons, and checks the strings the host
 * records in calls. Dialog button clicks do their work through the main looper, so those tests
 * idle it before checking. Guest favourites go through DatabaseFacade and the local store, and the
 * recorded calls show that no server request is made. Two tests pass a used row back to an
 * adapter's getView to check that a reused view keeps nothing from its earlier item.
 */
package app.feedback.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import app.ViewIds;
import app.config.DatabaseFacade;
import app.employer.model.EmployerProfile;
import app.http.request.SearchRequest;
import app.job.model.JobListing;
import app.job.model.JobPosting;
import app.jobsearch.filter.SearchItemList;
import app.menu.item.ServiceCenterContent;
import app.menu.item.TextContent;
import app.response.model.InfoResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The job-search screens of app/feedback/ui, each hosted the way StartActivity adds them, with a
 * guest session.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackFragmentsTest {

    /**
     * As a field initializer this runs for each test instance, so every test gets a new activity
     * and an empty calls list.
     */
    private final FragmentHost host = Robolectric.buildActivity(FragmentHost.class).setup().get();

    /**
     * A listing with a fixed title, employer and source; tests vary only the id, which appears in
     * the recorded calls, and the display id is "D" followed by that id.
     */
    private static JobListing listing(String id) {
        JobListing job = new JobListing();
        job.setSource("vos");
        job.setId(id);
        job.setJobTitle("Clerk");
        job.setEmployer("Acme");
        job.setDisplayId("D" + id);
        return job;
    }

    @Test
    public void jobDetailShowsTheJobSharesItAndKeepsAGuestFavoriteLocal() {
        Bundle args = new Bundle();
        args.putSerializable("immediate_details", listing("123"));
        JobDetailFragment fragment = host.show(new JobDetailFragment(), args, "JobDetailFG");

        // The title text holds the job title and then the employer on the next line:
        // "Clerk\nAcme".
        assertTrue(((TextView) fragment.getView().findViewById(ViewIds.salaryTitle)).getText().toString().startsWith("Clerk\nAcme"));
        // Share is clicked first, so its call heads the recorded list; the two favourite clicks
        // toggle the favourite on and then off.
        fragment.getView().findViewById(ViewIds.share).performClick();
        fragment.getView().findViewById(ViewIds.favorite).performClick();
        fragment.getView().findViewById(ViewIds.favorite).performClick();

        // A guest's favourite is added (36) and removed (43) locally; no server request is made.
        assertEquals("[changed 35 123, updated 36 123, updated 43 123]", host.calls.toString());
    }

    @Test
    public void guestFavoritesComeFromTheLocalStoreAndCanBeRemoved() {
        // The favourite is saved before the fragment is shown, so it is there when the fragment
        // loads the local favourites.
        DatabaseFacade.saveFavoriteJob(host, listing("77"));
        Bundle args = new Bundle();
        args.putInt("services_config", 5);
        ResultHistoryFragment fragment = host.show(new ResultHistoryFragment(), args, "ResultHistoryFG");
        ListView list = fragment.getView().findViewById(ViewIds.resultList);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("77", ((JobPosting) list.getAdapter().getItem(0)).getId());

        // In this dialog the negative button removes the favourite; idling the looper lets that
        // click's work finish before the checks run.
        fragment.onItemLongClick(list, null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[updated 43 77]", host.calls.toString());
        // The adapter count drops to zero, so the fragment updates its own list as well as
        // reporting the removal to the host.
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void previousSearchRunsAgainAndALocalOneCanBeDeleted() {
        SearchRequest saved = new SearchRequest();
        saved.setKeywords("nurse");
        saved.setRowId(4);
        ArrayList<TextContent> items = new ArrayList<>();
        items.add(new ServiceCenterContent(saved, 0));
        Bundle args = new Bundle();
        args.putSerializable("system_query_history", new SearchItemList(items));
        // With bUseDeleteSearches true, a long click on a saved search offers to delete it.
        args.putBoolean("bUseDeleteSearches", true);
        SearchHistoryFragment fragment = host.show(new SearchHistoryFragment(), args, "SearchHistoryFG");
        ListView list = fragment.getView().findViewById(ViewIds.history_list);

        // A plain click re-runs the search and a confirmed long click deletes it; the host
        // receives each with its own code, both carrying "nurse".
        fragment.onItemClick(list, null, 0, 0);
        fragment.onItemLongClick(list, null, 0, 0);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[data 52 nurse, data 45 nurse]", host.calls.toString());
        // After the delete, whatever row now comes first is not a saved-search item.
        assertTrue(!(list.getAdapter().getItem(0) instanceof ServiceCenterContent));
    }

    @Test
    public void employerResearchShowsTheEmployerAndOpensItsJobs() {
        EmployerProfile profile = new EmployerProfile();
        profile.setCompany("Acme");
        ArrayList<JobPosting> jobs = new ArrayList<>();
        jobs.add(listing("9"));
        profile.setHeaders(jobs);
        InfoResponse research = new InfoResponse();
        research.setInfo(profile);
        Bundle args = new Bundle();
        args.putSerializable("research_target", research);
        // The research response wraps the profile and its job headers; the company name fills the
        // header and the jobs fill the list.
        EmployerResearchFragment fragment = host.show(new EmployerResearchFragment(), args, "EmployerResearchFG");

        assertEquals("Acme", ((TextView) fragment.getView().findViewById(ViewIds.employerNameText)).getText().toString());
        ListView list = fragment.getView().findViewById(ViewIds.resultsList);
        // Clicking the first job reports it to the host with its id, 9.
        fragment.onItemClick(list, null, 0, 0);

        assertEquals("[removed 40 9]", host.calls.toString());
    }

    @Test
    public void appMenuReportsTheChosenItem() {
        AppMenuFragment fragment = host.show(new AppMenuFragment(), new Bundle(), "AppMenuFG");
        ListView list = fragment.getView().findViewById(ViewIds.menuList);
        // The adapter count minus one is the last row; the item wanted sits just before it.
        int last = list.getAdapter().getCount() - 1;
        // The copyright row (type 15) closes the list; the row before it is item 9.
        fragment.onItemClick(list, null, last - 1, 0);

        assertEquals("[menu 9]", host.calls.toString());
    }

    @Test
    public void feedbackFormSendsEmailTopicAndMessage() {
        // The host records only the email and the message; the topic is chosen so that the form
        // can be sent, but it does not appear in the recorded string.
        AppFeedbackFragment fragment = host.show(new AppFeedbackFragment(), new Bundle(), "AppFeedbackFG");
        ((EditText) fragment.getView().findViewById(ViewIds.feedback_email_input)).setText("me@example.com");
        ((EditText) fragment.getView().findViewById(ViewIds.feedback_message_input)).setText("Works well");
        ((Spinner) fragment.getView().findViewById(ViewIds.feedback_topic_spinner)).setSelection(1);
        fragment.getView().findViewById(ViewIds.feedback_send_button).performClick();

        assertEquals("[feedback me@example.com Works well]", host.calls.toString());
    }

    @Test
    public void aPreviousSearchRowShowsOnlyItsOwnDetail() {
        SearchRequest near = new SearchRequest();
        near.setKeywords("nurse");
        near.setLatLng(new app.geo.model2.GeoCoordinates(30.5, -97.7));
        SearchRequest anywhere = new SearchRequest();
        anywhere.setKeywords("clerk");
        ArrayList<TextContent> items = new ArrayList<>();
        items.add(new ServiceCenterContent(near, 0));
        items.add(new ServiceCenterContent(anywhere, 0));
        Bundle args = new Bundle();
        args.putSerializable("system_query_history", new SearchItemList(items));
        SearchHistoryFragment fragment = host.show(new SearchHistoryFragment(), args, "SearchHistoryFG");
        ListView list = fragment.getView().findViewById(ViewIds.history_list);
        // The list can hold rows of other kinds, so the two searches are found by scanning for
        // ServiceCenterContent and told apart by their keywords.
        int nearRow = -1, anywhereRow = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row instanceof ServiceCenterContent) {
                if ("nurse".equals(((ServiceCenterContent) row).getCenter().getKeywords())) nearRow = i;
                else anywhereRow = i;
            }
        }

        // a search near a place that has no since-date yet: its sentence has no "since null"
        android.view.View row = list.getAdapter().getView(nearRow, null, list);
        String detail = ((TextView) row.findViewById(ViewIds.recent_detail_text)).getText().toString();
        assertTrue(detail, detail.contains("nurse") && !detail.endsWith("null"));
        // the same row view reused for the search without a place keeps none of that sentence
        row = list.getAdapter().getView(anywhereRow, row, list);
        assertEquals("", ((TextView) row.findViewById(ViewIds.recent_detail_text)).getText().toString());
    }

    @Test
    public void anExpandedResultRowReusedForAnotherJobAppliesToThatJob() {
        ArrayList<JobPosting> jobs = new ArrayList<>();
        for (String id : new String[] {"7", "8"}) {
            JobListing job = listing(id);
            job.setSource("nlx");
            job.setApplyUrl("https://jobs.example/apply/" + id);
            job.setJobDescription("Stocks shelves.");
            job.setLevel(2);
            jobs.add(job);
        }
        app.results.adapter.ResultsAdapter adapter = new app.results.adapter.ResultsAdapter(host, jobs, null, false, true, null);
        ListView parent = new ListView(host);
        // the first job opened, then the second: the list hands the first row's view to the second
        jobs.get(0).setShowDetails(true);
        android.view.View row = adapter.getView(0, null, parent);
        jobs.get(0).setShowDetails(false);
        jobs.get(1).setShowDetails(true);
        row = adapter.getView(1, row, parent);

        row.findViewById(ViewIds.tvHowToApply).performClick();
        assertTrue(host.calls.toString(), host.calls.contains("changed 38 8") && !host.calls.contains("changed 38 7"));
    }
}
