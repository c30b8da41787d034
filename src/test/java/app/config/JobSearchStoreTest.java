/*
 * Checks the local stores through a database helper built on the Robolectric application context:
 * JobSearchStore for saved searches and FavoritesDao for guest favourites. Each test builds its
 * own helper with the same database name and version and passes it to every store call, so the
 * stores take the helper per call rather than holding one.
 */
package app.config;

import static org.junit.Assert.assertEquals;

import app.http.request.SearchRequest;
import app.job.model.JobPosting;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JobSearchStoreTest {

	/**
	 * Builds a search with a fixed state "IL" and search area 2, so the read-back checks can
	 * confirm those fields survive storage; only keywords and city vary.
	 */
	private static SearchRequest search(String keywords, String city) {
		SearchRequest request = new SearchRequest();
		request.setKeywords(keywords);
		request.setState("IL");
		request.setCity(city);
		request.setSearchArea(2);
		return request;
	}

	@Test
	public void savedSearchesReadBackNewestFirstAndKeepFive() {
		FavoritesDbHelper helper = new FavoritesDbHelper(RuntimeEnvironment.getApplication(), "dranetro_db", null, 26);
		JobSearchStore store = new JobSearchStore();

		store.saveSearch(helper, search("nurse", "Chicago"));
		store.saveSearch(helper, search("", "Peoria"));
		// Reading with true gives newest first: Peoria, saved second, comes back at index 0 and
		// the nurse search at index 1.
		ArrayList<SearchRequest> saved = store.getSearches(helper, true);

		assertEquals(2, saved.size());
		assertEquals("Peoria", saved.get(0).getCity());
		// A search without keywords is stored as "No_keywords".
		assertEquals("No_keywords", saved.get(0).getKeywords());
		assertEquals("nurse", saved.get(1).getKeywords());
		assertEquals("IL", saved.get(1).getState());
		assertEquals(2, saved.get(1).getSearchArea());

		// Seven saves in all; the checks below expect four rows left, with the last save, "driver
		// 4", read first.
		for (int i = 0; i < 5; i++) {
			store.saveSearch(helper, search("driver " + i, "Joliet"));
		}
		// With more than four stored, rows older than the second-newest go before the insert.
		assertEquals(4, store.getSearches(helper, false).size());
		assertEquals("driver 4", store.getSearches(helper, true).get(0).getKeywords());
	}

	@Test
	public void guestFavouriteIsStoredReadBackAndRemoved() {
		FavoritesDbHelper helper = new FavoritesDbHelper(RuntimeEnvironment.getApplication(), "dranetro_db", null, 26);
		FavoritesDao dao = new FavoritesDao();
		JobPosting job = new JobPosting();
		job.setId("1234");
		job.setSource("vos");
		job.setJobTitle("Registered Nurse");
		job.setEmployer("Mercy Hospital");
		job.setCity("Chicago");
		job.setState("IL");
		job.setMaximumSalary(42.5f);

		// Storing and reading back confirms that the title, city and float maximum salary survive
		// a round trip; deleteFavorite returning 1 means one row matched, and the empty list
		// afterwards shows nothing is left.
		dao.insertFavorite(helper, job);
		ArrayList<JobPosting> favourites = dao.getAllFavorites(helper);

		assertEquals(1, favourites.size());
		assertEquals("Registered Nurse", favourites.get(0).getJobTitle());
		assertEquals("Chicago", favourites.get(0).getCity());
		assertEquals(42.5f, favourites.get(0).getMaximumSalary(), 0.001f);
		assertEquals(1, dao.deleteFavorite(helper, job));
		assertEquals(0, dao.getAllFavorites(helper).size());
	}
}
