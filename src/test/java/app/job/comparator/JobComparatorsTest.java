/*
 * Sorts small lists of JobPosting with each comparator and joins the resulting ids into one
 * string, so a single assertion checks the whole order; each test sets only the field its
 * comparator is expected to order by.
 */
package app.job.comparator;

import static org.junit.Assert.assertEquals;

import app.job.model.JobPosting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;

/**
 * The list sorts (CollectionListFragment.sortList: 1 date, 2 distance, 3 employer, 4 match score,
 * 5 swiped, 6 salary) order job rows (level 2) by their rule and keep other row types in place.
 */
public class JobComparatorsTest {

	private static JobPosting job(String id) {
		JobPosting p = new JobPosting();
		p.setId(id);
		return p;
	}

	/**
	 * Sorts a copy, so the caller's list keeps its input order. Collections.sort is stable, so
	 * tied rows also keep that order, and the ids are joined into a string such as badc.
	 */
	private static String order(List<JobPosting> jobs, Comparator<JobPosting> cmp) {
		List<JobPosting> copy = new ArrayList<>(jobs);
		Collections.sort(copy, cmp);
		StringBuilder sb = new StringBuilder();
		for (JobPosting p : copy) sb.append(p.getId());
		return sb.toString();
	}

	@Test
	public void postDateSortsNewestFirstAndBlankLast() {
		JobPosting a = job("a"); a.setPostDate("2024-03-05T00:00:00");
		JobPosting b = job("b"); b.setPostDate("2024-11-01T00:00:00");
		JobPosting c = job("c"); c.setPostDate("");
		JobPosting d = job("d"); d.setPostDate("2023-12-31T00:00:00");
		// Newest first: b (2024-11) comes before a (2024-03), which comes before d (2023-12), and
		// c's empty date goes last.
		assertEquals("badc", order(Arrays.asList(a, b, c, d), new DateRangeComparator()));
	}

	@Test
	public void distanceSortsNearestFirstAndUnknownLast() {
		JobPosting a = job("a"); a.setAddress2("12.5");
		JobPosting b = job("b"); b.setAddress2("3.25");
		JobPosting c = job("c"); c.setAddress2(null);
		JobPosting d = job("d"); d.setAddress2("40");
		// Address2 holds the distance as text and is compared as a number: a string order would
		// put 12.5 before 3.25, but the expected b, a, d order follows 3.25 < 12.5 < 40, with the
		// null c last.
		assertEquals("badc", order(Arrays.asList(a, b, c, d), new PayComparator()));
	}

	@Test
	public void salarySortsHighestFirst() {
		JobPosting a = job("a"); a.setMaximumSalary(30000f);
		JobPosting b = job("b"); b.setMaximumSalary(20000f);
		JobPosting c = job("c"); c.setMaximumSalary(65000f);
		assertEquals("cab", order(Arrays.asList(a, b, c), new ScoreComparator()));
	}

	@Test
	public void swipedRowsComeFirst() {
		JobPosting a = job("a");
		JobPosting b = job("b"); b.setSwiped(true);
		assertEquals("ba", order(Arrays.asList(a, b), new FeaturedComparator()));
	}

	@Test
	public void otherRowTypesKeepTheirRank() {
		JobPosting header = new JobPosting(3); header.setId("h");
		JobPosting footer = new JobPosting(0); footer.setId("f");
		JobPosting a = job("a"); a.setEmployer("B");
		JobPosting b = job("b"); b.setEmployer("A");
		// The row built with 3 goes to the top and the row built with 0 to the bottom whatever
		// their input positions, while the two job rows sort by employer, A before B.
		assertEquals("hbaf", order(Arrays.asList(footer, a, header, b), new TitleComparator()));
	}
}
