package app.ui.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ViewIds;
import app.job.model.Office;

@RunWith(RobolectricTestRunner.class)
public class ScanCardDialogTest {

    /** The host the dialog reports to. */
    public static class Host extends FragmentActivity implements HelpDialogListener {
        @Override public void onHelpRequested() { }
        @Override public void onValueChanged(int id, String value) { }
        @Override public void onStatusChanged2(int status) { }
        @Override public void onIndexSelected2(int index) { }
        @Override public void onItemSelected(int id, Office item, boolean exclusive) { }
        @Override public void onRetry(int id) { }
        @Override public void onRangeUpdated(int lower, int upper) { }
    }

    @Test
    public void showsScanCardTextAndDrawsQrCode() throws InterruptedException {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        ScanCardDialog dialog = new ScanCardDialog(host, " 4711 ", "Card 4711", 120);
        dialog.show();
        GridView grid = dialog.findViewById(ViewIds.scanCardGrid);
        // The QR code is drawn on a background thread and handed back on the main looper.
        for (int i = 0; i < 100 && grid.getAdapter().getItem(1) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("Card 4711", ((TextView) dialog.findViewById(ViewIds.scanCardText)).getText().toString());
        assertEquals(3, grid.getAdapter().getCount());
        assertTrue(grid.getAdapter().getItem(1) instanceof Bitmap);
    }
}
