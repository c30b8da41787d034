/*
 * Feeds hand-written JSON bodies to JobPosting.fromJson and JobListing.fromJson2, then checks the
 * parsed fields, the copy and the shift icon a listing gets. The tests run under Robolectric, so
 * org.json and the Android view classes are available.
 */
package app.job.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JobPostingFromJsonTest {

	@Test
	public void readsSearchResultFields() throws Exception {
		JSONObject json = new JSONObject("{\"Id\":\"1234\",\"Source\":\"vos\",\"DisplayId\":\"JO-1234\","
				+ "\"JobTitle\":\"Registered Nurse\",\"Employer\":\"Mercy Hospital\",\"PostDate\":\"2024-11-01T00:00:00\","
				+ "\"Latitude\":41.88,\"Longitude\":-87.63,\"MinimumSalary\":30,\"MaximumSalary\":42.5,"
				+ "\"Positions\":3,\"KeywordRank\":\"7\",\"JobScore\":88,\"Telework\":true,"
				+ "\"City\":\"Chicago\",\"State\":\"IL\",\"Zip\":\"60601\",\"Address1\":\"1 Main St\"}");

		JobPosting posting = JobPosting.fromJson(json);

		assertEquals("1234", posting.getId());
		assertEquals("Registered Nurse", posting.getJobTitle());
		assertEquals("Mercy Hospital", posting.getEmployer());
		// Decimal JSON numbers are read into floats, hence the 0.001 tolerance.
		assertEquals(41.88f, posting.getLatitude(), 0.001f);
		assertEquals(42.5f, posting.getMaximumSalary(), 0.001f);
		assertEquals(3, posting.getPositions());
		// Integer fields accept only JSON integers.
		assertEquals(0, posting.getKeywordRank());
		assertEquals("Chicago", posting.getCity());
		assertEquals("IL", posting.getState());
		assertEquals("60601", posting.getZip());
		assertEquals("1 Main St", posting.getAddress1());
		// Source vos turns isVosSource on; the copy test below has no Source and expects it off.
		assertTrue(posting.isVosSource());
		// The ISO post date 2024-11-01T00:00:00 is shown month first, as 11/01/2024.
		assertEquals("11/01/2024", posting.formatPostDate());
	}

	@Test
	public void copyKeepsTheAddress() throws Exception {
		JobPosting posting = JobPosting.fromJson(new JSONObject(
				"{\"Id\":\"9\",\"City\":\"Peoria\",\"State\":\"IL\",\"Zip\":\"61602\",\"Address1\":\"5 Oak Ave\"}"));
		JobPosting copy = posting.copy();
		// The copy must equal the original and still carry the zip and the street line.
		assertEquals(posting, copy);
		assertEquals("61602", copy.getZip());
		assertEquals("5 Oak Ave", copy.getAddress1());
		assertFalse(copy.isVosSource());
	}

	@Test
	public void detailWithHoursAndNoShiftDescriptionGetsAShiftIcon() throws Exception {
		JobListing listing = JobListing.fromJson2(new JSONObject(
				"{\"Id\":\"7\",\"Source\":\"vos\",\"JobTitle\":\"Line Cook\",\"Hours\":\"40\",\"ApplyUrl\":\"\"}"));
		android.widget.ImageView icon = new android.widget.ImageView(org.robolectric.RuntimeEnvironment.getApplication());
		app.core.ext.DrawableUtils.applyShiftIcon(org.robolectric.RuntimeEnvironment.getApplication(), icon, listing, 0, 1, 0, false);
		// A detail with Hours 40 and no shift description still gets a background drawable set on
		// the icon.
		assertTrue(icon.getBackground() != null);
	}
}
