package com.dranetro.common.ui.activities;

import static com.dranetro.common.ui.activities.FromStart.resultRows;
import static com.dranetro.common.ui.activities.FromStart.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.ViewIds;
import app.core.util.AppSession;
import app.core.util.ResourceHelper;
import app.http.request.SearchRequest;
import app.job.model.JobPosting;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import start.StartHost;

/**
 * Job search from the start screen against the stub server, after the sign-in the login screen
 * makes: onAuthenticate(0, null, null) for its guest (skip) button, (1, user, password) for sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class JobSearchTest {

    @Rule
    public final FromStart.Server server = new FromStart.Server();

    /** A fresh start and the login screen's guest (skip) button. */
    private static StartActivity guest() throws Exception {
        StartActivity activity = FromStart.start();
        activity.onAuthenticate(0, null, null);
        return activity;
    }

    /** Taps the first result row and waits for its detail; gives the detail screen's view. */
    private static View openFirstDetail(StartActivity activity) throws Exception {
        assertTrue(StartHost.idleUntil(() -> resultRows(activity) != null, 20000));
        resultRows(activity).performItemClick(null, 0, 0);
        assertTrue(StartHost.idleUntil(() -> shown(activity, "JobDetailFG") != null, 20000));
        return shown(activity, "JobDetailFG").getView();
    }

    /** The JobPosting rows of a list, or 0 when it has no adapter. */
    private static int jobRows(ListView list) {
        int n = 0;
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof JobPosting) {
                n++;
            }
        }
        return n;
    }

    private static ListView historyRows(StartActivity activity) {
        Fragment f = shown(activity, "ResultHistoryFG");
        return f == null ? null : (ListView) f.getView().findViewById(ViewIds.resultList);
    }

    private static boolean rowsHaveTitle(FragmentActivity activity, String title) {
        ListView rows = resultRows(activity);
        if (rows == null) {
            return false;
        }
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object row = rows.getAdapter().getItem(i);
            if (row instanceof JobPosting && title.equals(((JobPosting) row).getJobTitle())) {
                return true;
            }
        }
        return false;
    }

    /** Taps the row of that label (or military branch) in the shown list of that tag, then its close button if it still shows. */
    private static void pickFrom(StartActivity activity, String tag, String label) throws Exception {
        assertTrue(StartHost.idleUntil(() -> shown(activity, tag) != null
                && ((ListView) shown(activity, tag).getView().findViewById(ViewIds.data_list)).getCount() > 0, 10000));
        View list = shown(activity, tag).getView();
        ListView rows = list.findViewById(ViewIds.data_list);
        int pos = 0;
        for (Object row = rows.getAdapter().getItem(0); !(row instanceof app.menu.model.MenuEntry
                && (label.equals(((app.menu.model.MenuEntry) row).getKey()) || row instanceof app.onet.selection.OnetSelection
                && label.equals(((app.onet.selection.OnetSelection) row).getBranchName()))); row = rows.getAdapter().getItem(++pos)) {
        }
        rows.getAdapter().getView(pos, null, rows).findViewById(ViewIds.dataTitle).performClick();
        StartHost.idle(300);
        if (shown(activity, tag) != null) {
            list.findViewById(ViewIds.relLabeledButton).performClick();
        }
        assertTrue(StartHost.idleUntil(() -> shown(activity, tag) == null, 5000));
    }

    /** The options screen with that Texas city as its place, the distance and the period (days) given. */
    private static View optionsIn(StartActivity activity, String city, int miles, int days) throws Exception {
        activity.findViewById(ViewIds.btnOpenSearch).performClick();
        assertTrue(StartHost.idleUntil(() -> shown(activity, "SearchOptionsFG") != null, 5000));
        View options = shown(activity, "SearchOptionsFG").getView();
        options.findViewById(ViewIds.locationContainer).performClick();
        assertTrue(StartHost.idleUntil(() -> shown(activity, "LocationDetailFG") != null, 5000));
        shown(activity, "LocationDetailFG").getView().findViewById(ViewIds.state_row).performClick();
        pickFrom(activity, "LocationSelectionFG", "Texas");
        shown(activity, "LocationDetailFG").getView().findViewById(ViewIds.city_row).performClick();
        pickFrom(activity, "LocationSelectionFG", city);
        shown(activity, "LocationDetailFG").getView().findViewById(ViewIds.relLabeledButton).performClick();
        assertTrue(StartHost.idleUntil(() -> shown(activity, "LocationDetailFG") == null, 5000));
        ((android.widget.SeekBar) options.findViewById(ViewIds.distanceSeekBar)).setProgress(miles);
        ((android.widget.SeekBar) options.findViewById(ViewIds.periodSeekBar)).setProgress(days);
        return options;
    }

    /** The options screen's search button; true once the result rows are the jobs of those titles. */
    private static boolean searchFinds(StartActivity activity, String... titles) throws Exception {
        shown(activity, "SearchOptionsFG").getView().findViewById(ViewIds.searchButton).performClick();
        java.util.List<String> expected = new java.util.ArrayList<>(java.util.Arrays.asList(titles));
        java.util.Collections.sort(expected);
        boolean found = StartHost.idleUntil(() -> {
            java.util.List<String> shown = new java.util.ArrayList<>();
            for (JobPosting job : rowJobs(activity)) {
                shown.add(job.getJobTitle());
            }
            java.util.Collections.sort(shown);
            return shown.equals(expected);
        }, 20000);
        // the jobs notice over the results closes by itself
        StartHost.idleUntil(() -> shown(activity, "JobsNoticeFG") != null, 2000);
        StartHost.idleUntil(() -> shown(activity, "JobsNoticeFG") == null, 5000);
        return found;
    }

    /** The jobs of the result rows, in their order. */
    private static java.util.List<JobPosting> rowJobs(StartActivity activity) {
        java.util.List<JobPosting> jobs = new java.util.ArrayList<>();
        Fragment f = shown(activity, "SearchResultListFG");
        ListView rows = f == null ? null : (ListView) f.getView().findViewById(ViewIds.resultsList);
        for (int i = 0; rows != null && rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++) {
            if (rows.getAdapter().getItem(i) instanceof JobPosting && ((JobPosting) rows.getAdapter().getItem(i)).getLevel() == 2) {
                jobs.add((JobPosting) rows.getAdapter().getItem(i));
            }
        }
        return jobs;
    }

    /** The text a result row shows in the view of that id, for the row of the job of that title. */
    private static String rowText(StartActivity activity, String title, int viewId) {
        ListView rows = resultRows(activity);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object job = rows.getAdapter().getItem(i);
            if (job instanceof JobPosting && title.equals(((JobPosting) job).getJobTitle())) {
                return ((android.widget.TextView) rows.getAdapter().getView(i, null, rows).findViewById(viewId)).getText().toString();
            }
        }
        return null;
    }

    /** Taps the row of that label in the shown filter values list (SearchFilterValuesFG). */
    private static void pickFilterValue(StartActivity activity, int row, String label) throws Exception {
        shown(activity, "SearchOptionsFG").getView().findViewById(row).performClick();
        assertTrue(StartHost.idleUntil(() -> shown(activity, "SearchFilterValuesFG") != null
                && ((ListView) shown(activity, "SearchFilterValuesFG").getView().findViewById(ViewIds.filter_values_list)).getCount() > 0, 10000));
        ListView values = shown(activity, "SearchFilterValuesFG").getView().findViewById(ViewIds.filter_values_list);
        int pos = 0;
        while (!label.equals(((app.jobsearch.filter.SearchCriteria) values.getAdapter().getItem(pos)).getTitle())) {
            pos++;
        }
        values.performItemClick(null, pos, pos);
        assertTrue(StartHost.idleUntil(() -> shown(activity, "SearchFilterValuesFG") == null, 5000));
    }

    @Test
    public void startupAndKeywordSearchShowResultRows() throws Exception {
        StartActivity activity = guest();
        // start-up search near the user (POST jobs) after the guest sign-in; the row shows the
        // job's title and, in its second line, the employer
        assertTrue(StartHost.idleUntil(() -> resultRows(activity) != null, 20000));
        assertEquals("Software Developer", rowText(activity, "Software Developer", ViewIds.tvTitle));
        assertEquals("Employer: Lone Star Tech", rowText(activity, "Software Developer", ViewIds.tvLocation));
        // the start screen's search button: the options screen; the state list (admin/areas.txt), then
        // that state's cities (cities/TX.txt); 35 miles (Fort Worth is about 31 miles from Dallas;
        // the user is in Austin)
        View options = optionsIn(activity, "Dallas", 35, 7);
        ((android.widget.EditText) options.findViewById(ViewIds.keywordInput)).setText("electrician");
        // the screen's search: POST jobs with those values; the stub finds the Fort Worth
        // electrician only within 35 miles of Dallas, and not the Dallas truck driver; the start-up
        // search's notice (2 s) is gone first, so that this search shows a notice of its own
        assertTrue(StartHost.idleUntil(() -> shown(activity, "JobsNoticeFG") == null, 5000));
        options.findViewById(ViewIds.searchButton).performClick();
        assertTrue(StartHost.idleUntil(() -> rowsHaveTitle(activity, "Electrician"), 20000));
        assertTrue(!rowsHaveTitle(activity, "Truck Driver CDL-A"));
        assertEquals("Cowtown Electric", rowText(activity, "Electrician", ViewIds.tvLocation));
        // the notice of the jobs found reads on its fill
        assertTrue(StartHost.idleUntil(() -> shown(activity, "JobsNoticeFG") != null, 2000));
        assertTrue(FromStart.contrast((android.widget.TextView) ((android.view.ViewGroup) shown(activity, "JobsNoticeFG").getView()).getChildAt(2)) >= 4.5);
        SearchRequest sent = AppSession.getInstance().getSearchResult().getRequest();
        assertEquals("electrician|TX|Dallas|35", sent.getKeywords() + "|" + sent.getState() + "|" + sent.getCity() + "|" + sent.getRadius());
    }

    @Test
    public void salaryJobHoursAndJobTypePicksNarrowTheSearch() throws Exception {
        StartActivity activity = guest();
        assertTrue(StartHost.idleUntil(() -> resultRows(activity) != null, 20000));
        // a guest is offered no smart-search strip (its call needs a signed-in user)
        assertNull(optionsIn(activity, "Austin", 50, 60).findViewById(ViewIds.filterStripLabel));
        assertTrue(searchFinds(activity, "Software Developer", "Data Analyst", "Registered Nurse", "Warehouse Associate",
                "Customer Service Representative", "Medical Assistant", "Retail Sales Associate", "Network Administrator"));
        // salary: the slider's 5K steps, 35K a year (the retail job pays 16 an hour)
        activity.findViewById(ViewIds.btnOpenSearch).performClick();
        assertTrue(StartHost.idleUntil(() -> shown(activity, "SearchOptionsFG") != null, 5000));
        ((android.widget.SeekBar) shown(activity, "SearchOptionsFG").getView().findViewById(ViewIds.salarySeekBar)).setProgress(7);
        assertTrue(searchFinds(activity, "Software Developer", "Data Analyst", "Registered Nurse", "Warehouse Associate",
                "Customer Service Representative", "Medical Assistant", "Network Administrator"));
        // job hours: the list offers the job-time labels; part time (JobTime 2)
        activity.findViewById(ViewIds.btnOpenSearch).performClick();
        assertTrue(StartHost.idleUntil(() -> shown(activity, "SearchOptionsFG") != null, 5000));
        pickFilterValue(activity, ViewIds.jobTimeContainer, "Part Time");
        assertEquals("Part Time", ((android.widget.TextView) shown(activity, "SearchOptionsFG").getView().findViewById(ViewIds.jobTimeValue)).getText().toString());
        assertTrue(searchFinds(activity, "Warehouse Associate", "Medical Assistant"));
        // job type, without the salary: part time (JobType 2), seasonal (4); All clears it
        String[][] picks = {{"Part time", "Medical Assistant"}, {"Seasonal", "Retail Sales Associate"},
                {"All", "Warehouse Associate", "Medical Assistant", "Retail Sales Associate"}};
        for (String[] pick : picks) {
            activity.findViewById(ViewIds.btnOpenSearch).performClick();
            assertTrue(StartHost.idleUntil(() -> shown(activity, "SearchOptionsFG") != null, 5000));
            ((android.widget.SeekBar) shown(activity, "SearchOptionsFG").getView().findViewById(ViewIds.salarySeekBar)).setProgress(0);
            pickFilterValue(activity, ViewIds.jobTypeContainer, pick[0]);
            assertTrue(pick[0], searchFinds(activity, java.util.Arrays.copyOfRange(pick, 1, pick.length)));
        }
    }

    @Test
    public void occupationAndMilitaryCodePicksNarrowTheSearch() throws Exception {
        StartActivity activity = guest();
        assertTrue(StartHost.idleUntil(() -> resultRows(activity) != null, 20000));
        View options = optionsIn(activity, "Austin", 50, 60);
        // occupation: a group, then one of its O*NET occupations (assets onet/15.txt)
        options.findViewById(ViewIds.occupationContainer).performClick();
        assertTrue(StartHost.idleUntil(() -> shown(activity, "OccupationDetailFG") != null, 5000));
        shown(activity, "OccupationDetailFG").getView().findViewById(ViewIds.socChoiceContainer).performClick();
        pickFrom(activity, "SocSelectionFG", "Computer and Mathematical Occupations");
        pickFrom(activity, "OnetSelectionFG", "Software Developers");
        shown(activity, "OccupationDetailFG").getView().findViewById(ViewIds.relLabeledButton).performClick();
        assertTrue(StartHost.idleUntil(() -> shown(activity, "OccupationDetailFG") == null, 5000));
        assertTrue(searchFinds(activity, "Software Developer"));
        // a military occupation (assets mcode/airforce.txt) goes out in its place
        activity.findViewById(ViewIds.btnOpenSearch).performClick();
        assertTrue(StartHost.idleUntil(() -> shown(activity, "SearchOptionsFG") != null, 5000));
        shown(activity, "SearchOptionsFG").getView().findViewById(ViewIds.occupationContainer).performClick();
        assertTrue(StartHost.idleUntil(() -> shown(activity, "OccupationDetailFG") != null, 5000));
        shown(activity, "OccupationDetailFG").getView().findViewById(ViewIds.mocChoiceContainer).performClick();
        pickFrom(activity, "DataSelectionFG", "Air Force");
        pickFrom(activity, "MocSelectionFG", "Cyber Systems Operations 3D0X2");
        shown(activity, "OccupationDetailFG").getView().findViewById(ViewIds.relLabeledButton).performClick();
        assertTrue(StartHost.idleUntil(() -> shown(activity, "OccupationDetailFG") == null, 5000));
        assertTrue(searchFinds(activity, "Network Administrator"));
    }

    @Test
    public void smartSearchValidatedFromTheOptionsScreen() throws Exception {
        // jobseeker's profile (stubs/data/accounts.json) has an occupation code but no salary range
        StartActivity activity = FromStart.signIn("jobseeker");
        activity.findViewById(ViewIds.btnOpenSearch).performClick();
        assertTrue(StartHost.idleUntil(() -> shown(activity, "SearchOptionsFG") != null, 5000));
        // the smart-search strip: SmartSearchOptionsFG, its options enabled by GET jobs/verify-ind
        shown(activity, "SearchOptionsFG").getView().findViewById(ViewIds.filterStrip).performClick();
        assertTrue(StartHost.idleUntil(() -> shown(activity, "SmartSearchOptionsFG") != null
                && AppSession.getInstance().getSearchFlags() != null, 20000));
        ListView choices = shown(activity, "SmartSearchOptionsFG").getView().findViewById(ViewIds.optionsList);
        // crowd (needs a salary range): not valid for this profile, the validation screen lists what is missing
        choices.getAdapter().getView(1, null, choices).performClick();
        assertTrue(StartHost.idleUntil(() -> shown(activity, "SmartSearchValidationFG") != null, 5000));
        assertEquals(2, shown(activity, "SmartSearchValidationFG").getArguments().getInt("validation_type"));
        // its salary row opens the salary dialog; Apply with the slider untouched sends nothing
        ListView missing = shown(activity, "SmartSearchValidationFG").getView().findViewById(ViewIds.optionsList);
        missing.performItemClick(null, 1, 1);
        assertTrue(StartHost.idleUntil(() -> shown(activity, "SmartSearchValidationFG") == null, 5000));
        assertTrue(ShadowDialog.getLatestDialog() instanceof app.ui.dialog.SalaryFilterDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartHost.idle(500);
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", server.stub().profileOf("jobseeker").get("SalaryRange").getAsString());
        // pathfinder (needs the occupation code): QueryValidationTask, GET jobs/ladder-search; its
        // reply is kept for the search and the option screens close
        choices.getAdapter().getView(2, null, choices).performClick();
        assertTrue(StartHost.idleUntil(() -> ResourceHelper.SessionPrefs.getPrefString(activity, "response_data")
                .contains("\"HasOnetCode\":true"), 20000));
        assertTrue(shown(activity, "SmartSearchOptionsFG") == null && shown(activity, "SearchOptionsFG") == null);
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // rows of the phone's text sizes
    public void resultRowOpensJobDetail() throws Exception {
        StartActivity activity = guest();
        assertTrue(StartHost.idleUntil(() -> resultRows(activity) != null, 20000));
        ListView rows = resultRows(activity);
        JobPosting first = (JobPosting) rows.getAdapter().getItem(0);
        // the jobs notice over the results closes by itself; then one still finger tap at the first row's centre
        StartHost.idleUntil(() -> shown(activity, "JobsNoticeFG") != null, 2000);
        assertTrue(StartHost.idleUntil(() -> shown(activity, "JobsNoticeFG") == null, 5000));
        View row = rows.getChildAt(0);
        String title = ((TextView) row.findViewById(ViewIds.tvTitle)).getText().toString();
        FromStart.fingerTap(row);
        assertTrue(StartHost.idleUntil(() -> shown(activity, "JobDetailFG") != null, 20000));
        Object detail = shown(activity, "JobDetailFG").getArguments().getSerializable("immediate_details");
        assertEquals(first.getId(), ((JobPosting) detail).getId());
        // the detail shows the row's job title first
        assertTrue(((TextView) shown(activity, "JobDetailFG").getView().findViewById(ViewIds.salaryTitle)).getText().toString().startsWith(title + "\n"));
        // its location lines read on the detail's ground
        TextView location = shown(activity, "JobDetailFG").getView().findViewById(ViewIds.locationText);
        assertTrue(location.getText() + " " + FromStart.contrast(location), FromStart.contrast(location) >= 4.5);
        // and so does its description
        assertTrue(FromStart.contrast((TextView) shown(activity, "JobDetailFG").getView().findViewById(ViewIds.descriptionText)) >= 4.5);
    }

    @Test
    public void backClosesDetailAfterSignIn() throws Exception {
        StartActivity activity = FromStart.signIn("jobseeker");
        openFirstDetail(activity);
        // the start-up work done, the login screen goes; back then closes the detail
        assertTrue(StartHost.idleUntil(() -> !activity.hasModule(app.files.view.LoginFragment.class.getName()), 20000));
        activity.onBackPressed();
        assertTrue(StartHost.idleUntil(() -> shown(activity, "JobDetailFG") == null, 5000));
        assertNotNull(resultRows(activity));
    }

    @Test
    public void favouriteSavedListedAndRemovedWhenSignedIn() throws Exception {
        StartActivity activity = FromStart.signIn("jobseeker");
        View detail = openFirstDetail(activity);
        // the detail's star: POST jobs/favorites/{source}/{id}
        detail.findViewById(ViewIds.favorite).performClick();
        assertTrue(StartHost.idleUntil(() -> serverFavorites("jobseeker").size() == 1, 20000));
        // the star again: DELETE jobs/favorites/{source}/{id}; and once more to keep it
        detail.findViewById(ViewIds.favorite).performClick();
        assertTrue(StartHost.idleUntil(() -> serverFavorites("jobseeker").isEmpty(), 20000));
        detail.findViewById(ViewIds.favorite).performClick();
        assertTrue(StartHost.idleUntil(() -> serverFavorites("jobseeker").size() == 1, 20000));
        // menu row Favorites: GET jobs/favorites -> ResultHistoryFG
        FromStart.menuRow(activity, 5);
        assertTrue(StartHost.idleUntil(() -> jobRows(historyRows(activity)) == 1, 20000));
        // long-press the row, confirm: DELETE jobs/favorites/{source}/{id}
        removeFirstHistoryRow(activity);
        assertTrue(StartHost.idleUntil(() -> serverFavorites("jobseeker").isEmpty(), 20000));
        assertEquals(0, jobRows(historyRows(activity)));
    }

    @Test
    public void recentlyViewedListedAndRemoved() throws Exception {
        // the menu offers the favourites, previous-searches and recently-viewed rows to registered users only
        StartActivity activity = FromStart.signIn("jobseeker");
        assertTrue(StartHost.idleUntil(() -> resultRows(activity) != null, 20000));
        // a search the developer job matches fully: its score 100
        activity.search(false, FromStart.search(activity, "developer", "Austin"), true);
        assertTrue(StartHost.idleUntil(() -> "100".equals(rowText(activity, "Software Developer", ViewIds.tvScore)), 20000));
        openFirstDetail(activity);
        // opening a detail keeps the job in the local recently-viewed store (SQLite)
        assertTrue(StartHost.idleUntil(() -> app.config.DatabaseFacade.getRecentlyViewedJobs(activity, true).size() == 1, 20000));
        activity.onBackPressed();
        FromStart.menuRow(activity, 7);
        assertTrue(StartHost.idleUntil(() -> jobRows(historyRows(activity)) == 1, 20000));
        // its row shows the job's score
        ListView viewed = historyRows(activity);
        for (int i = 0; i < viewed.getAdapter().getCount(); i++) {
            if (viewed.getAdapter().getItem(i) instanceof JobPosting) {
                assertEquals("100", ((android.widget.TextView) viewed.getAdapter().getView(i, null, viewed).findViewById(ViewIds.tvScore)).getText().toString());
            }
        }
        removeFirstHistoryRow(activity);
        assertTrue(StartHost.idleUntil(() -> app.config.DatabaseFacade.getRecentlyViewedJobs(activity, true).isEmpty(), 20000));
        assertEquals(0, jobRows(historyRows(activity)));
    }

    /** Long-presses the first job row of ResultHistoryFG and confirms the removal dialog. */
    private static void removeFirstHistoryRow(StartActivity activity) {
        ListView rows = historyRows(activity);
        int pos = 0;
        while (!(rows.getAdapter().getItem(pos) instanceof JobPosting)) {
            pos++;
        }
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, pos, pos);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    }

    /** The stub server's stored favourites of a user. */
    private java.util.Map<?, ?> serverFavorites(String user) {
        Object store = ReflectionHelpers.getField(server.stub(), "store");
        Object data = ReflectionHelpers.callInstanceMethod(store, "user",
                ReflectionHelpers.ClassParameter.from(String.class, user));
        return ReflectionHelpers.getField(data, "favorites");
    }

    @Test
    public void resultsShowOnTheMap() throws Exception {
        StartActivity activity = guest();
        assertTrue(StartHost.idleUntil(() -> resultRows(activity) != null, 20000));
        // the results open the map screen beside the list, with the play-services map in its layer;
        // getMapAsync never calls back under Robolectric, so no markers are drawn here
        Fragment map = shown(activity, "SearchResultMapFG");
        assertNotNull(map);
        View layer = map.getView().findViewById(ViewIds.map_container);
        assertNotNull(layer);
        Fragment google = activity.getSupportFragmentManager().findFragmentByTag("SupportMapFragment");
        assertNotNull(google);
        assertTrue(google.getView() != null && google.getView().getParent() == layer);
        // the options screen's layout bar splits the result area: all list hides the map layer,
        // mostly map gives it two thirds of the screen
        activity.findViewById(ViewIds.btnOpenSearch).performClick();
        assertTrue(StartHost.idleUntil(() -> shown(activity, "SearchOptionsFG") != null, 5000));
        View options = shown(activity, "SearchOptionsFG").getView();
        android.widget.SeekBar bar = options.findViewById(ViewIds.layoutSeekBar);
        // the section labels and the layout's name read on their fills
        for (int id : new int[] {ViewIds.salaryLabel, ViewIds.jobTimeLabel, ViewIds.jobTypeLabel, ViewIds.sortLabel, ViewIds.layoutLabel, ViewIds.layoutValue}) {
            assertTrue(FromStart.contrast((TextView) options.findViewById(id)) >= 4.5);
        }
        // the match type, search-in and layout buttons show their whole label, on one line
        for (int id : new int[] {ViewIds.matchExact, ViewIds.matchAnd, ViewIds.matchOr, ViewIds.fieldTitle, ViewIds.fieldDescription, ViewIds.fieldEmployer}) {
            assertEquals(1, ((TextView) options.findViewById(id)).getLineCount());
        }
        for (int layout = 0; layout <= 3; layout++) {
            bar.setProgress(layout);
            StartHost.idle(100);
            assertEquals(1, ((TextView) options.findViewById(ViewIds.layoutValue)).getLineCount());
        }
        bar.setProgress(2);
        assertEquals(View.GONE, layer.getVisibility());
        bar.setProgress(3);
        assertEquals(View.VISIBLE, layer.getVisibility());
        android.util.DisplayMetrics screen = new android.util.DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(screen);
        assertEquals(screen.heightPixels - screen.heightPixels / 3, layer.getLayoutParams().height);
    }

    /** A map pin holding several jobs lists them; its list, parcelled as saved state is, comes back with the same jobs. */
    @Test
    public void jobsOfAMapPinAreListedAlsoAfterTheirStateIsSaved() throws Exception {
        StartActivity activity = guest();
        assertTrue(StartHost.idleUntil(() -> resultRows(activity) != null, 20000));
        java.util.ArrayList<JobPosting> jobs = new java.util.ArrayList<>();
        for (int i = 0; jobs.size() < 2; i++) {
            if (resultRows(activity).getAdapter().getItem(i) instanceof JobPosting) {
                jobs.add((JobPosting) resultRows(activity).getAdapter().getItem(i));
            }
        }
        app.geo.model.JobPin pin = new app.geo.model.JobPin();
        pin.setJobs(jobs);
        // what the map hands over when a tapped marker holds several jobs
        ((app.ui.listeners.DeviceStateListener) activity).onItemsLoaded(new java.util.ArrayList<>(java.util.Collections.singletonList(pin)));
        assertTrue(StartHost.idleUntil(() -> shown(activity, "JobPinDetailFG") != null, 5000));
        assertEquals(2, jobRows(shown(activity, "JobPinDetailFG").getView().findViewById(ViewIds.jobPinList)));

        android.os.Parcel parcel = android.os.Parcel.obtain();
        shown(activity, "JobPinDetailFG").getArguments().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        android.os.Bundle restored = parcel.readBundle(getClass().getClassLoader());
        parcel.recycle();
        app.files.view.JobPinDetailFragment again = new app.files.view.JobPinDetailFragment();
        again.setArguments(restored);
        activity.getSupportFragmentManager().beginTransaction().add(again, "RestoredPinFG").commitNow();
        ListView rows = again.getView().findViewById(ViewIds.jobPinList);
        assertEquals(2, jobRows(rows));
        for (int i = 0; i < 2; i++) {
            assertEquals(jobs.get(i).getJobTitle(), ((JobPosting) rows.getAdapter().getItem(i)).getJobTitle());
            assertEquals(jobs.get(i).getCity(), ((JobPosting) rows.getAdapter().getItem(i)).getCity());
        }
    }

    @Test
    public void detailSharesTheJob() throws Exception {
        StartActivity activity = guest();
        View detail = openFirstDetail(activity);
        while (shadowOf(activity).getNextStartedActivity() != null) {
        }
        detail.findViewById(ViewIds.share).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(Intent.ACTION_CHOOSER, next.getAction());
        Intent send = next.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // title, employer, place and apply link
        assertEquals("Software Developer\nLone Star Tech\nAustin, TX 78701\nhttps://localhost:8443/vosnet/jobs/1001",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void employerResearchFromDetail() throws Exception {
        StartActivity activity = FromStart.signIn("jobseeker");
        View detail = openFirstDetail(activity);
        // How to Apply reads on its navy fill, here and on the employer's job's detail
        assertTrue(FromStart.contrast((android.widget.TextView) detail.findViewById(ViewIds.howToApply)) >= 4.5);
        // the research button: GET jobs/vos/{id}/employer -> EmployerResearchFG with the employer's jobs
        detail.findViewById(ViewIds.research).performClick();
        assertTrue(StartHost.idleUntil(() -> shown(activity, "EmployerResearchFG") != null, 20000));
        ListView jobs = shown(activity, "EmployerResearchFG").getView().findViewById(ViewIds.resultsList);
        // the employer's website, phone, address, descriptions and search links read on their ground
        for (int id : new int[] {ViewIds.websiteText, ViewIds.phoneText, ViewIds.addressText, ViewIds.descriptionText,
                ViewIds.longDescriptionText, ViewIds.twitterLabel, ViewIds.facebookLabel}) {
            assertTrue(FromStart.contrast((android.widget.TextView) shown(activity, "EmployerResearchFG").getView().findViewById(id)) >= 4.5);
        }
        // under its title, the postings of similar employers (the other software employer's job)
        assertEquals("1 Employers similar to Lone Star Tech", ((android.widget.TextView) shown(activity, "EmployerResearchFG")
                .getView().findViewById(ViewIds.resultsTitle)).getText().toString());
        assertEquals(1, jobRows(jobs));
        int pos = 0;
        while (!(jobs.getAdapter().getItem(pos) instanceof JobPosting) || ((JobPosting) jobs.getAdapter().getItem(pos)).getLevel() != 2) {
            pos++;
        }
        JobPosting job = (JobPosting) jobs.getAdapter().getItem(pos);
        assertEquals("Java Developer|Alamo Software", job.getJobTitle() + "|" + job.getEmployer());
        // one of its jobs: GET jobs/{source}/{id} -> EmployerResearchJobDetailFG
        jobs.performItemClick(null, pos, pos);
        assertTrue(StartHost.idleUntil(() -> shown(activity, "EmployerResearchJobDetailFG") != null, 20000));
        Object shownJob = shown(activity, "EmployerResearchJobDetailFG").getArguments().getSerializable("immediate_details");
        assertEquals(job.getId(), ((JobPosting) shownJob).getId());
        assertTrue(FromStart.contrast((android.widget.TextView) shown(activity, "EmployerResearchJobDetailFG").getView().findViewById(ViewIds.tv_how_to_apply)) >= 4.5);
        assertTrue(FromStart.contrast((android.widget.TextView) shown(activity, "EmployerResearchJobDetailFG").getView().findViewById(ViewIds.tv_description)) >= 4.5);
    }

    /** The first history row of SearchHistoryFG's list that is local (deletable) or not, or -1. */
    private static int historyRow(StartActivity activity, boolean local) {
        Fragment f = shown(activity, "SearchHistoryFG");
        ListView list = f == null ? null : (ListView) f.getView().findViewById(ViewIds.history_list);
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row instanceof app.menu.item.ServiceCenterContent
                    && (((app.menu.item.ServiceCenterContent) row).getCenter().getRowId() != -1) == local) {
                return i;
            }
        }
        return -1;
    }

    private static ListView historyList(StartActivity activity) {
        return (ListView) shown(activity, "SearchHistoryFG").getView().findViewById(ViewIds.history_list);
    }

    @Test
    public void previousSearchListedAndRunAgain() throws Exception {
        StartActivity activity = FromStart.signIn("jobseeker");
        assertTrue(StartHost.idleUntil(() -> resultRows(activity) != null, 20000));
        activity.search(false, FromStart.search(activity, "nurse", "Round Rock"), true);
        assertTrue(StartHost.idleUntil(() -> rowsHaveTitle(activity, "Registered Nurse")
                && !rowsHaveTitle(activity, "Software Developer"), 20000));
        // another search replaces the results
        activity.search(false, FromStart.search(activity, "developer", "Austin"), true);
        assertTrue(StartHost.idleUntil(() -> rowsHaveTitle(activity, "Software Developer")
                && !rowsHaveTitle(activity, "Registered Nurse"), 20000));
        // menu row Previous searches: GET jobs/previous-searches (newest first) -> SearchHistoryFG
        FromStart.menuRow(activity, 6);
        assertTrue(StartHost.idleUntil(() -> historyRow(activity, false) >= 0, 20000));
        // its hint reads on the grey veil over the white page
        TextView hint = shown(activity, "SearchHistoryFG").getView().findViewById(ViewIds.history_hint_label);
        int veil = ((android.graphics.drawable.ColorDrawable) ((View) hint.getParent()).getBackground()).getColor();
        assertTrue(FromStart.contrast(hint.getCurrentTextColor(), androidx.core.graphics.ColorUtils.compositeColors(veil, android.graphics.Color.WHITE)) >= 4.5);
        ListView list = historyList(activity);
        int nurseRow = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row instanceof app.menu.item.ServiceCenterContent
                    && "nurse".equals(((app.menu.item.ServiceCenterContent) row).getCenter().getKeywords())) {
                nurseRow = i;
            }
        }
        assertTrue(nurseRow >= 0);
        // tapping the row runs that search again
        list.performItemClick(null, nurseRow, nurseRow);
        assertTrue(StartHost.idleUntil(() -> rowsHaveTitle(activity, "Registered Nurse")
                && !rowsHaveTitle(activity, "Software Developer"), 20000));
    }

    @Test
    public void savedSearchCountedAtStartAndDeleted() throws Exception {
        // A search in the app's local store, as an earlier run saved it (the app saves a search there
        // only for a state-only search, which this build never sends: see the report).
        SearchRequest stored = new SearchRequest();
        stored.setKeywords("nurse");
        stored.setState("TX");
        stored.setCity("Round Rock");
        stored.setSearchArea(2);
        app.config.DatabaseFacade.saveSearchRequest(org.robolectric.RuntimeEnvironment.getApplication(), stored);
        StartActivity activity = FromStart.signIn("jobseeker");
        assertTrue(StartHost.idleUntil(() -> resultRows(activity) != null, 20000));
        // at the start: POST jobs/since-last-search for the saved search; the count is stored under its key
        String key = stored.buildSearchKey(false);
        assertTrue(StartHost.idleUntil(() -> app.config.DatabaseManager.getInstance().open(activity).getJobCount(key).getCount() == 1, 20000));
        // and comes with its row
        FromStart.menuRow(activity, 6);
        assertTrue(StartHost.idleUntil(() -> historyRow(activity, true) >= 0, 20000));
        Object saved = historyList(activity).getAdapter().getItem(historyRow(activity, true));
        assertEquals(Integer.valueOf(1), ReflectionHelpers.getField(saved, "priority"));
        // a long tap offers to delete it
        ListView list = historyList(activity);
        int local = historyRow(activity, true);
        list.getOnItemLongClickListener().onItemLongClick(list, null, local, local);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(StartHost.idleUntil(() -> app.config.DatabaseFacade.getSearchRequests(activity).isEmpty(), 10000));
        assertEquals(-1, historyRow(activity, true));
    }

    /** The options screen's sort row, then the choice the user reads as label. */
    private static void sortBy(StartActivity activity, String label) throws Exception {
        shown(activity, "SearchOptionsFG").getView().findViewById(ViewIds.sortContainer).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView choices = null;
        java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>();
        views.add(picker.getWindow().getDecorView());
        while (!views.isEmpty() && choices == null) {
            View v = views.poll();
            if (v instanceof ListView) {
                choices = (ListView) v;
            } else if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                    views.add(((android.view.ViewGroup) v).getChildAt(i));
                }
            }
        }
        for (int i = 0; i < choices.getAdapter().getCount(); i++) {
            android.widget.TextView text = choices.getAdapter().getView(i, null, choices).findViewById(ViewIds.CHOICE_TEXT);
            if (label.contentEquals(text.getText())) {
                text.performClick();
            }
        }
        StartHost.idle(500);
        // the options screen names the chosen sort the same way
        assertEquals(label, ((android.widget.TextView) shown(activity, "SearchOptionsFG").getView()
                .findViewById(ViewIds.sortValue)).getText().toString());
    }

    private static String titles(StartActivity activity) {
        StringBuilder out = new StringBuilder();
        for (JobPosting job : rowJobs(activity)) {
            out.append(out.length() > 0 ? "|" : "").append(job.getJobTitle());
        }
        return out.toString();
    }

    @Test
    public void resultsSortedFromTheSortChoice() throws Exception {
        // the rows show match scores to a signed-in user
        StartActivity activity = FromStart.signIn("jobseeker");
        assertTrue(StartHost.idleUntil(() -> resultRows(activity) != null, 20000));
        // the three open Austin jobs (same place, so the server sends them in its data order); the
        // retail job matches three of the six words, the clinic job two, the developer job one
        SearchRequest austin = FromStart.search(activity, "store ready help vital patients java", "Austin");
        austin.setSinceDate("01/01/2020");
        activity.search(false, austin, true);
        String server = "Software Developer|Medical Assistant|Retail Sales Associate";
        assertTrue(StartHost.idleUntil(() -> titles(activity).contains("Retail"), 20000));
        assertEquals(server, titles(activity));
        // the search button opens the options screen; its sort row opens the sort choices
        activity.findViewById(ViewIds.btnOpenSearch).performClick();
        assertTrue(StartHost.idleUntil(() -> shown(activity, "SearchOptionsFG") != null, 5000));
        sortBy(activity, "Employer");
        assertEquals("Retail Sales Associate|Medical Assistant|Software Developer", titles(activity));
        sortBy(activity, "Relevance");
        assertEquals(server, titles(activity));
        // the stub's match score: the share of the keywords each job matches
        sortBy(activity, "Match Score");
        assertEquals("Retail Sales Associate|Medical Assistant|Software Developer", titles(activity));
        assertEquals("50", rowText(activity, "Retail Sales Associate", ViewIds.tvScore));
        sortBy(activity, "Date Posted");
        assertEquals(server, titles(activity));
        // by distance from the user, each row shows how far it is
        sortBy(activity, "Distance");
        assertTrue(StartHost.idleUntil(() -> rowText(activity, "Medical Assistant", ViewIds.tvBadge).endsWith(" miles"), 5000));
    }

    @Test
    public void messageBadgeShowsAfterSignIn() throws Exception {
        StartActivity activity = FromStart.start();
        activity.onAuthenticate(1, "jobseeker", "Passw0rd!");
        assertEquals(View.GONE, activity.findViewById(ViewIds.messageBadge).getVisibility());
        assertTrue(StartHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(ViewIds.logonOptionDecline) != null, 20000));
        ShadowDialog.getLatestDialog().findViewById(ViewIds.logonOptionDecline).performClick();
        // callHome: GET communications/messages/new -> the badge for the unread inbox message
        assertTrue(StartHost.idleUntil(() -> activity.findViewById(ViewIds.messageBadge).getVisibility() == View.VISIBLE, 20000));
        assertEquals(1, AppSession.getInstance().getBadgeCount());
        // a dot the user can see
        assertTrue(activity.findViewById(ViewIds.messageBadge).getWidth() > 0);
        // the message center from the menu: the inbox's messages read, its header's back button
        Intent next = FromStart.menuRow(activity, 16);
        MessageCenterActivity center = org.robolectric.Robolectric.buildActivity(MessageCenterActivity.class, next).setup().get();
        ListView inbox = center.findViewById(ViewIds.messageList);
        assertTrue(StartHost.idleUntil(() -> inbox.getAdapter() != null && inbox.getAdapter().getCount() > 0, 10000));
        for (int i = 0; i < inbox.getAdapter().getCount(); i++) {
            inbox.performItemClick(null, i, i);
            StartHost.idle(1000);
        }
        center.findViewById(ViewIds.relLabeledButton).performClick();
        shadowOf(activity).receiveResult(next, shadowOf(center).getResultCode(), shadowOf(center).getResultIntent());
        // GET communications/messages/new again: none unread, the badge goes
        assertTrue(StartHost.idleUntil(() -> activity.findViewById(ViewIds.messageBadge).getVisibility() == View.GONE, 20000));
    }

    @Test
    public void savedJobChangeAlertAtStart() throws Exception {
        StartActivity activity = FromStart.signIn("jobseeker");
        openFirstDetail(activity).findViewById(ViewIds.favorite).performClick();
        assertTrue(StartHost.idleUntil(() -> serverFavorites("jobseeker").size() == 1, 20000));
        activity.finish();
        // the saved job closes on the server
        String key = (String) serverFavorites("jobseeker").keySet().iterator().next();
        java.util.List<com.google.gson.JsonObject> jobs = ReflectionHelpers.getField(ReflectionHelpers.getField(server.stub(), "store"), "jobs");
        for (com.google.gson.JsonObject job : jobs) {
            if (key.endsWith("/" + job.get("Id").getAsString())) {
                job.addProperty("Status", "Closed");
            }
            // a second saved job that only changed since (its ModifiedDate lies ahead) and stays open
            if ("1012".equals(job.get("Id").getAsString())) {
                com.google.gson.JsonObject saved = job.deepCopy();
                saved.addProperty("SavedDate", java.time.LocalDate.now().toString());
                ((java.util.Map<String, com.google.gson.JsonObject>) serverFavorites("jobseeker")).put("vos/1012", saved);
            }
        }
        // the app starts again (a new process): favourites, start-up search, GET jobs/post-monitoring
        StartActivity again = FromStart.signIn("jobseeker");
        assertTrue(StartHost.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL) != null
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility() == View.VISIBLE, 20000));
        // "Remove": DELETE jobs/favorites/{source}/{id} for the closed job only
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertTrue(StartHost.idleUntil(() -> serverFavorites("jobseeker").size() == 1, 20000));
        StartHost.idle(1000);
        assertEquals("[vos/1012]", serverFavorites("jobseeker").keySet().toString());
    }

    @Test
    public void guestFavouriteSavedAndUnsavedFromDetail() throws Exception {
        // A guest sign-in succeeds only with a session id (applyAuthenticationResult), so the guest is
        // "logged in" for SessionPrefs and its favourites go to the server under the guest session.
        StartActivity activity = guest();
        View detail = openFirstDetail(activity);
        String guest = "guest " + app.core.util.ResourceHelper.SessionPrefs.getUserInfo(activity).getSid();
        detail.findViewById(ViewIds.favorite).performClick();
        assertTrue(StartHost.idleUntil(() -> serverFavorites(guest).size() == 1, 20000));
        // the star again: DELETE jobs/favorites/{source}/{id}
        detail.findViewById(ViewIds.favorite).performClick();
        assertTrue(StartHost.idleUntil(() -> serverFavorites(guest).isEmpty(), 20000));
    }

    @Test
    public void aTapOnTheMapEnlargesItWhereASearchDoesNot() throws Exception {
        StartActivity activity = guest();
        assertTrue(StartHost.idleUntil(() -> resultRows(activity) != null, 20000));
        View layer = shown(activity, "SearchResultMapFG").getView().findViewById(ViewIds.map_container);
        android.util.DisplayMetrics screen = new android.util.DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(screen);
        // the results keep the session's layout: the map is not enlarged by the search
        assertTrue(layer.getLayoutParams().height != screen.heightPixels - screen.heightPixels / 3);
        // a tap on the map (its click listener asks for perspective 3) gives it two thirds
        activity.onPerspectiveChange(3);
        StartHost.idle(100);
        assertEquals(screen.heightPixels - screen.heightPixels / 3, layer.getLayoutParams().height);
    }
}
