package app.ui.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.widget.GridView;
import android.widget.TextView;

import com.dranetro.common.ui.activities.FromStart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.ViewIds;
import start.StartHost;

/** The start menu's scan-card row: the job seeker's card id (from the sign-in reply) shown as a QR code. */
@RunWith(RobolectricTestRunner.class)
public class ScanCardDialogTest {

    private static Dialog scanCard() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ScanCardDialog && d.isShowing()) {
                return d;
            }
        }
        return null;
    }

    @Rule
    public final FromStart.Server server = new FromStart.Server();

    @Test
    public void scanCardRowShowsTheIssuedCardAsQrCode() throws Exception {
        FromStart.menuRow(FromStart.signIn("jobseeker"), 2);
        // the card shows under the notice (message 56) the start puts on top of it
        assertTrue(StartHost.idleUntil(() -> scanCard() != null, 10000));
        Dialog dialog = scanCard();
        GridView grid = dialog.findViewById(ViewIds.scanCardGrid);
        // The QR code is drawn on a background thread and handed back on the main looper.
        assertTrue(StartHost.idleUntil(() -> grid.getAdapter().getItem(1) instanceof Bitmap, 10000));
        String card = ((TextView) dialog.findViewById(ViewIds.scanCardText)).getText().toString();
        // the card id the sign-in gave this account
        assertEquals("SC00001001", card);
        assertEquals(3, grid.getAdapter().getCount());
    }
}
