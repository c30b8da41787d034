/*
 * Checks the result list's sorting and the smart-search screens in a Host activity, a FragmentHost
 * that also records confirm codes, chosen option ranks and search requests in events. Some screens
 * read their selection or flags from the AppSession singleton, and that singleton outlives a
 * single test, so each test that depends on it sets it first. The result-list tests fill the
 * fragment with setResults and then check the adapter's order or the calls the host recorded.
 */
package app.feedback.ui;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import app.ViewIds;
import app.core.util.AppSession;
import app.job.model.JobPosting;
import app.jobsearch.filter.SearchSelection;
import app.jobsearch.filter.SearchTemplate;
import app.results.adapter.ResultsAdapter;
import app.search.response.SearchFlagsResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The result list's sorting and the smart-search screens, hosted as StartActivity adds them.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchScreensTest {

    /** Records the ConfirmListener and StateListener calls StartActivity receives. */
    public static class Host extends FragmentHost {
        /**
         * Kept apart from the inherited calls list, so each test checks only the list its
         * callbacks fill.
         */
        final List<String> events = new ArrayList<>();
        @Override public void onConfirm(int code) { events.add("confirm " + code); }
        /**
         * Records the template's rank, so tapping the second option records "option 2".
         */
        @Override public void onStateChanged(SearchTemplate template) { events.add("option " + template.getRank()); }
        /**
         * Overrides FragmentHost's no-op search to record that the fragment asked the host to
         * search.
         */
        @Override public void search(boolean a0, app.http.request.SearchRequest a1, boolean a2) { events.add("search"); }
    }

    /**
     * Built for each test instance, so every test starts with a fresh activity and empty lists.
     */
    private final Host host = Robolectric.buildActivity(Host.class).setup().get();

    /**
     * Only the id and the employer are set; the sort test orders these jobs by employer.
     */
    private static JobPosting job(String id, String employer) {
        JobPosting job = new JobPosting(2);
        job.setId(id);
        job.setEmployer(employer);
        return job;
    }

    @Test
    public void keywordsTypedOnTheOptionsScreenGoToTheSessionAndSearchAsksTheHost() {
        // A fresh selection, so no keywords from an earlier test are present.
        AppSession.getInstance().setSearchSelection(new SearchSelection());
        SearchOptionsFragment fragment = host.show(new SearchOptionsFragment(), new Bundle(), "SearchOptionsFG");

        ((EditText) fragment.getView().findViewById(ViewIds.keywordInput)).setText("nurse\n");
        fragment.getView().findViewById(ViewIds.searchButton).performClick();

        assertEquals("nurse", AppSession.getInstance().getSearchSelection().getKeywords());
        assertEquals("[search]", host.events.toString());
    }

    @Test
    public void sortOptionThreeOrdersTheListByEmployer() {
        SearchResultListFragment fragment = host.show(new SearchResultListFragment(), new Bundle(), "SearchResultListFG");
        ArrayList<JobPosting> jobs = new ArrayList<>();
        jobs.add(job("1", "Zeta"));
        jobs.add(job("2", "alpha"));
        jobs.add(job("3", "Mid"));
        fragment.setResults(jobs);

        // The option is passed as " 3 ", padded with spaces, and still selects sort 3. The result
        // alpha, Mid, Zeta ignores case: plain string order would put the lowercase "alpha" after
        // "Zeta".
        fragment.updateListUi(11, " 3 ");

        ResultsAdapter adapter = (ResultsAdapter) ((ListView) fragment.getView().findViewById(ViewIds.resultsList)).getAdapter();
        assertEquals("alpha", adapter.getResults().get(0).getEmployer());
        assertEquals("Mid", adapter.getResults().get(1).getEmployer());
        assertEquals("Zeta", adapter.getResults().get(2).getEmployer());
    }

    @Test
    public void pathfinderValidationListsOnlyTheMissingZipAndReportsTheTappedRow() {
        SearchFlagsResponse flags = new SearchFlagsResponse();
        // Only the occupation-code flag is set, so the zip is the only missing item listed.
        flags.setHasOnetCode(true);
        AppSession.getInstance().setSearchFlags(flags);
        Bundle args = new Bundle();
        args.putInt("validation_type", 3);
        SmartSearchValidationFragment fragment = host.show(new SmartSearchValidationFragment(), args, "SmartSearchValidationFG");

        ListView list = (ListView) fragment.getView().findViewById(ViewIds.optionsList);
        // header, missing zip (7), proceed (9)
        assertEquals(3, list.getAdapter().getCount());
        // The header at position 0 reports nothing; the two rows after it report their codes in
        // order.
        fragment.onItemClick(list, null, 0, 0);
        fragment.onItemClick(list, null, 1, 1);
        fragment.onItemClick(list, null, 2, 2);
        assertEquals("[confirm 7, confirm 9]", host.events.toString());
    }

    @Test
    public void tappingASmartSearchOptionHandsItToTheHost() {
        SmartSearchOptionsFragment fragment = host.show(new SmartSearchOptionsFragment(), new Bundle(), "SmartSearchOptionsFG");

        ListView list = (ListView) fragment.getView().findViewById(ViewIds.optionsList);
        assertEquals(3, list.getAdapter().getCount());
        // The click goes to the row view returned by getView rather than through the list's
        // onItemClick, so the row's own click listener hands over its template.
        list.getAdapter().getView(1, null, list).performClick();
        assertEquals("[option 2]", host.events.toString());
    }

    @Test
    public void tappingAListingRowExpandsItWhileItsDetailsAreFetched() {
        SearchResultListFragment fragment = host.show(new SearchResultListFragment(), new Bundle(), "SearchResultListFG");
        app.job.model.JobListing listing = new app.job.model.JobListing();
        listing.setLevel(2);
        listing.setId("7");
        ArrayList<JobPosting> jobs = new ArrayList<>();
        jobs.add(listing);
        fragment.setResults(jobs);

        ListView list = fragment.getView().findViewById(ViewIds.resultsList);
        // The row is found with indexOf because the adapter may place other rows before the
        // listing.
        int row = ((ResultsAdapter) list.getAdapter()).getResults().indexOf(listing);
        // The click records the removed-39 call with the id and marks the listing as expanded
        // right away, before any fetched details arrive.
        fragment.onItemClick(list, null, row, row);

        assertEquals("[removed 39 7]", host.calls.toString());
        org.junit.Assert.assertTrue(listing.isShowDetails());
    }

    @Test
    public void clearingTheSearchBoxOfAPickListShowsEveryRowAgain() {
        ArrayList<app.menu.model.MenuEntry> cities = new ArrayList<>();
        cities.add(new app.menu.model.MenuEntry("Austin", "Austin"));
        cities.add(new app.menu.model.MenuEntry("Dallas", "Dallas"));
        cities.add(new app.menu.model.MenuEntry("El Paso", "El Paso"));
        Bundle args = new Bundle();
        // Typing "Dal" leaves only Dallas; clearing the box must bring all three rows back instead
        // of leaving the filtered list.
        args.putSerializable("DetailDataBundle", new app.menu.model.MenuEntryList(11, cities));
        DataSelectionFragment fragment = host.show(new DataSelectionFragment(), args, "DataSelectionFG");
        ListView list = fragment.getView().findViewById(ViewIds.data_list);
        EditText search = fragment.getView().findViewById(ViewIds.search_input);

        search.setText("Dal");
        assertEquals(1, list.getAdapter().getCount());
        search.setText("");
        assertEquals(3, list.getAdapter().getCount());
    }
}
