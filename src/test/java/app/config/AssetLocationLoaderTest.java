/*
 * Robolectric tests of AssetLocationLoader reading bundled asset lists. Each assertion builds a
 * fresh loader from a filter and a type, then checks counts and sample entries.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.geo.model.ResourceRequest;
import app.log.model.AnswerValue;
import app.menu.MenuResource;
import app.menu.model.MenuEntryList;
import app.onet.selection.SocGroupItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AssetLocationLoaderTest {

	/**
	 * Uses the Robolectric application so the loader can read the app's assets; the middle
	 * MenuResource argument is false in every test.
	 */
	private static AssetLocationLoader loader(String filter, int type) {
		return new AssetLocationLoader(RuntimeEnvironment.getApplication(), new MenuResource(filter, false, type));
	}

	@Test
	public void statesAndCitiesComeFromTheAssetLists() {
		ResourceRequest states = loader("", 10).obtainLocationOptions(false);
		assertEquals(5, states.getResults().size());

		AnswerValue illinois = loader("", 10).findState(false, "", "IL");
		assertEquals("Illinois", illinois.getValue());
		// An unknown state code yields null, not an exception.
		assertNull(loader("", 10).findState(false, "", "ZZ"));

		// Filter IL with type 11 gives that state's cities, the first carrying IL as its code.
		ResourceRequest cities = loader("IL", 11).obtainLocationOptions(false);
		assertEquals(5, cities.getResults().size());
		assertEquals("Chicago", cities.getResults().get(0).getValue());
		assertEquals("IL", cities.getResults().get(0).getCode());
	}

	@Test
	public void occupationsOfAGroupAreReadWithTheirSocCodes() {
		// Filter 29 with type 17 gives three occupations, the first with its title as key, its SOC
		// code as data and group 29.
		MenuEntryList list = loader("29", 17).gatherFilterData(false, true);
		assertEquals(3, list.getEntries().size());
		SocGroupItem nurse = (SocGroupItem) list.getEntries().get(0);
		assertEquals("Registered Nurses", nurse.getKey());
		assertEquals("29114100", nurse.getData());
		assertEquals("29", nurse.getSocGroup());
	}
}
