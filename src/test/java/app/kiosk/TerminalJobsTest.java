package app.kiosk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.util.SparseArray;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.ViewIds;
import app.config.DatabaseFacade;
import app.config.DatabaseManager;
import app.config.FavoritesDbHelper;
import app.core.client.data.vos.api.ModeItem;
import app.log.terminal.Terminal;
import app.menu.items.MenuItem2;
import app.scan.ScanRecord;
import app.ui.dialog.TextInputDialog;

import com.dranetro.common.ui.activities.FromStart;
import com.dranetro.common.ui.activities.TerminalActivity;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import start.StartHost;
import stubs.StubServer;

/**
 * The terminal jobs from the start: staff sign in, the menu's terminal row opens TerminalActivity,
 * which lists the stub server's active terminals; then the rows and buttons a user taps.
 */
@RunWith(RobolectricTestRunner.class)
public class TerminalJobsTest {

    private StubServer server;
    private TerminalActivity activity;

    @Before
    public void openFromTheStart() throws Exception {
        server = StubServer.start(8443);
        DatabaseManager.getInstance().close();
        Intent next = FromStart.menuRow(FromStart.signIn("staff"), 3);
        assertEquals(TerminalActivity.class.getName(), next.getComponent().getClassName());
        activity = Robolectric.buildActivity(TerminalActivity.class, next).setup().get();
        // the terminal list comes from the server as the screen opens
        assertTrue(StartHost.idleUntil(() -> list(ViewIds.terminalList).getAdapter().getCount() > 1, 20000));
    }

    @After
    public void close() {
        FromStart.finish();
        server.stop();
        DatabaseManager.getInstance().close();
    }

    private ListView list(int id) {
        return activity.findViewById(id);
    }

    /** Taps the first row of the list that matches. */
    private void tap(int listId, Predicate<Object> row) throws InterruptedException {
        ListView list = list(listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (row.test(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
                StartHost.idle(200);
                return;
            }
        }
        throw new AssertionError("no such row");
    }

    /** Picks the front desk terminal, then the scan mode of the given type (2 camera, 3 kiosk). */
    private void pickTerminalAndMode(int mode) throws InterruptedException {
        tap(ViewIds.terminalList, r -> r instanceof Terminal && "T-100".equals(((Terminal) r).getTerminalId()));
        tap(ViewIds.scanList, r -> r instanceof ModeItem && ((ModeItem) r).getType() == mode);
    }

    private List<String> column(String sql) {
        List<String> values = new ArrayList<>();
        SQLiteDatabase db = new FavoritesDbHelper(activity, "dranetro_db", null, 26).getReadableDatabase();
        try (Cursor c = db.rawQuery(sql, null)) {
            while (c.moveToNext()) {
                values.add(c.getString(0));
            }
        }
        return values;
    }

    /** Polls the database while the activity's handler thread works. */
    private List<String> awaitRows(String sql) throws InterruptedException {
        StartHost.idleUntil(() -> !column(sql).isEmpty(), 10000);
        return column(sql);
    }

    @Test
    public void pickTerminalFromTheServerList() throws Exception {
        // only the active terminals are listed, and they are kept in SQLite
        assertEquals(List.of("T-100", "T-200"), column("SELECT COL_TERMINAL_ID FROM tblTerminalDetail ORDER BY COL_TERMINAL_ID"));
        // a heading row, then the terminals
        assertEquals(3, list(ViewIds.terminalList).getAdapter().getCount());
        assertEquals("Front desk check-in", ((Terminal) list(ViewIds.terminalList).getAdapter().getItem(1)).getTitle());

        tap(ViewIds.terminalList, r -> r instanceof Terminal && "T-200".equals(((Terminal) r).getTerminalId()));
        assertTrue(activity.hasModule("ScanCardModeFG"));
    }

    /** The value of the first field of the given type, in the object's class or its superclasses. */
    private static Object fieldOfType(Object owner, Class<?> type) throws IllegalAccessException {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (type.isAssignableFrom(f.getType())) {
                    f.setAccessible(true);
                    return f.get(owner);
                }
            }
        }
        return null;
    }

    /** The scan guide frame as drawn: its colour at the middle of its top edge, and at its centre. */
    private int[] frameSeen() {
        View frame = activity.findViewById(ViewIds.scanFrame);
        Bitmap seen = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        frame.draw(new Canvas(seen));
        return new int[] {seen.getPixel(frame.getWidth() / 2, 2), seen.getPixel(frame.getWidth() / 2, frame.getHeight() / 2)};
    }

    @Test
    @SuppressWarnings("unchecked")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void handheldDetectionChecksTheVisitorIn() throws Exception {
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        pickTerminalAndMode(2);
        // the guide frame is an outline over the camera view, which shows through its middle
        assertEquals(Color.WHITE, frameSeen()[0]);
        assertEquals(Color.TRANSPARENT, frameSeen()[1]);
        HandheldTerminalFragment fragment = (HandheldTerminalFragment) activity.getSupportFragmentManager().findFragmentByTag("HandheldTerminalFG");
        SurfaceView preview = activity.findViewById(ViewIds.cameraPreview);
        fragment.surfaceCreated(preview.getHolder());
        assertNotNull(fragment.surfaceController);

        // the detector inside the camera source, and the fragment's processor inside the detector
        Object frameProcessor = null;
        for (Field f : fragment.surfaceController.getCamera().getClass().getDeclaredFields()) {
            f.setAccessible(true);
            Object value = f.get(fragment.surfaceController.getCamera());
            if (value instanceof Runnable && fieldOfType(value, Detector.class) != null) {
                frameProcessor = value;
            }
        }
        Detector<Barcode> detector = (Detector<Barcode>) fieldOfType(frameProcessor, Detector.class);
        Detector.Processor<Barcode> callback = (Detector.Processor<Barcode>) fieldOfType(detector, Detector.Processor.class);

        Barcode barcode = new Barcode();
        barcode.rawValue = "X|SC00001001|Y";
        barcode.displayValue = "X|SC00001001|Y";
        SparseArray<Barcode> items = new SparseArray<>();
        items.put(0, barcode);
        callback.receiveDetections(new Detector.Detections<>(items, new Frame.Metadata(), true));

        // the server took the check-in at the picked terminal, so nothing is queued
        List<Object> scans = ReflectionHelpers.getField(ReflectionHelpers.getField(server, "store"), "scans");
        assertTrue(StartHost.idleUntil(() -> scans.size() == 1, 10000));
        assertTrue(scans.get(0).toString().contains("\"ScanCardId\":\"SC00001001\""));
        assertTrue(scans.get(0).toString().contains("\"TerminalId\":\"T-100\""));
        assertTrue(column("SELECT co1_scancard_id FROM tblScanRecords").isEmpty());
        // the accepted scan flashes the frame green
        assertTrue(StartHost.idleUntil(() -> frameSeen()[0] == Color.GREEN, 10000));
        assertEquals(Color.TRANSPARENT, frameSeen()[1]);
    }

    /** The screen shown under the tag has a header row, not a header filling the window, and these controls inside the window. */
    private void assertFitsTheWindow(String tag, int... controls) {
        View screen = FromStart.shown(activity, tag).getView();
        View window = activity.getWindow().getDecorView();
        assertTrue(tag + " header", screen.findViewById(ViewIds.topBar).getHeight() < window.getHeight() / 4);
        for (int id : controls) {
            View v = screen.findViewById(id);
            int[] at = new int[2];
            v.getLocationInWindow(at);
            assertTrue(tag + " control " + id, v.getWidth() > 0 && v.getHeight() > 0 && at[0] >= 0 && at[1] >= 0
                    && at[0] + v.getWidth() <= window.getWidth() && at[1] + v.getHeight() <= window.getHeight());
        }
    }

    @Test
    public void kioskGreetingIsStoredAndGreetsOnTheScanScreen() throws Exception {
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        pickTerminalAndMode(3);
        tap(ViewIds.OPTIONS_LIST, r -> r != null && r.getClass() == MenuItem2.class);
        assertFitsTheWindow("KioskTextConfigFG", ViewIds.relLabeledButton, ViewIds.saveButton);
        ((EditText) activity.findViewById(ViewIds.greetingTitleInput)).setText("Morning");
        ((EditText) activity.findViewById(ViewIds.greetingBodyInput)).setText("Welcome, please scan your card");
        activity.findViewById(ViewIds.saveButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("Morning|Welcome, please scan your card"),
                awaitRows("SELECT col_GreetingTitle || '|' || col_GreetingDesc FROM tbl_greetings"));
        assertEquals("Morning", DatabaseFacade.getGreetings(activity).get(0).getTitle());
        assertTrue(activity.hasModule("KioskScanScreenFG"));
        assertEquals("Welcome, please scan your card",
                ((TextView) activity.findViewById(ViewIds.greetingBody)).getText().toString());
        assertFitsTheWindow("KioskScanScreenFG", ViewIds.relLabeledButton, ViewIds.greetingButton);

        // the kiosk's camera starts on its preview once the preview's surface is there
        KioskScanScreenFragment scan = (KioskScanScreenFragment) activity.getSupportFragmentManager().findFragmentByTag("KioskScanScreenFG");
        scan.surfaceCreated(((SurfaceView) scan.getView().findViewById(ViewIds.cameraPreview)).getHolder());
        assertNotNull(scan.surfaceController.getCamera());
    }

    @Test
    public void aTypedNumberThatFailsIsLoggedAndSentAgain() throws Exception {
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        pickTerminalAndMode(2);
        // no server: the typed number's send fails and it is queued in SQLite
        server.stop();
        activity.findViewById(ViewIds.addManuallyButton).performClick();
        TextInputDialog typed = (TextInputDialog) ShadowDialog.getLatestDialog();
        ((EditText) typed.findViewById(ViewIds.textInput)).setText("SC00001003");
        typed.getButton(TextInputDialog.BUTTON_POSITIVE).performClick();
        assertEquals(List.of("SC00001003|T-100"), awaitRows(
                "SELECT co1_scancard_id || '|' || co1_terminal_id FROM tblScanRecords"));

        server = StubServer.start(8443);
        activity.findViewById(ViewIds.logsButton).performClick();
        assertTrue(StartHost.idleUntil(() -> activity.hasModule("ScanCardLookupFG") && list(ViewIds.scanList) != null
                && list(ViewIds.scanList).getAdapter().getCount() > 0
                && list(ViewIds.scanList).getAdapter().getItem(0) instanceof ScanRecord
                && ((ScanRecord) list(ViewIds.scanList).getAdapter().getItem(0)).isAvailable(), 10000));
        // the log's rows read on its background, and its header holds the whole Back label
        View logRow = list(ViewIds.scanList).getAdapter().getView(0, null, list(ViewIds.scanList));
        int back = activity.getColor(app.R.color.headerBackground);
        assertTrue(FromStart.contrast(((TextView) logRow.findViewById(ViewIds.label)).getCurrentTextColor(), back) >= 4.5);
        View log = FromStart.shown(activity, "ScanCardLookupFG").getView();
        assertTrue(FromStart.contrast(((TextView) log.findViewById(ViewIds.txtLabeledButton)).getCurrentTextColor(), back) >= 4.5);
        View label = log.findViewById(ViewIds.relLabeledButton);
        assertTrue(label.getBottom() <= ((View) label.getParent()).getHeight() - ((View) label.getParent()).getPaddingBottom());
        ScanRecord queued = (ScanRecord) list(ViewIds.scanList).getAdapter().getItem(0);
        assertEquals("SC00001003", queued.getValue());
        assertEquals("Front desk check-in", queued.getLineOne());

        // a record tapped in the log is sent again: once the server takes it, it leaves the log
        tap(ViewIds.scanList, r -> r instanceof ScanRecord && ((ScanRecord) r).isAvailable());
        assertTrue(StartHost.idleUntil(() -> column("SELECT co1_scancard_id FROM tblScanRecords").isEmpty(), 10000));
        assertFalse(DatabaseFacade.getScanRecords(activity).get(0).isAvailable());
    }
}
