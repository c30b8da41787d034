/*
 * Runs a Robolectric test of ItemAdapter's counter row. A one-item list holding a CountItem is
 * shown through getView. The test clicks the row's minus and plus buttons, then checks the item's
 * count and the count text the row shows.
 */
package app.ui.list;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.R;
import app.vos.items.CountItem;
import app.vos.items.ListItem;

@RunWith(RobolectricTestRunner.class)
public class ItemAdapterTest {

	@Test
	public void counterRowCountsUpAndStopsAtZero() {
		Context context = RuntimeEnvironment.getApplication();
		ArrayList<ListItem> items = new ArrayList<>();
		CountItem counter = new CountItem(26, true, false);
		items.add(counter);
		ItemAdapter adapter = new ItemAdapter(context, items);

		assertEquals(6, adapter.getItemViewType(0));
		View row = adapter.getView(0, null, new FrameLayout(context));

		row.findViewById(R.id.minusButton).performClick();
		// The count is 0 after one minus click. The next three clicks then trace the count from 0
		// to 1, to 2 and back to 1.
		assertEquals(0, counter.getCount());

		row.findViewById(R.id.plusButton).performClick();
		row.findViewById(R.id.plusButton).performClick();
		row.findViewById(R.id.minusButton).performClick();
		assertEquals(1, counter.getCount());

		// Passing the old row as the convert view binds a reused row to the item again, so the
		// count text is read after that binding.
		row = adapter.getView(0, row, new FrameLayout(context));
		assertEquals("1", ((TextView) row.findViewById(R.id.countText)).getText().toString());
	}
}
