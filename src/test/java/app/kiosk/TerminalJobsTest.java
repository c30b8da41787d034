package app.kiosk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.util.SparseArray;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.ViewIds;
import app.config.DatabaseFacade;
import app.config.DatabaseManager;
import app.config.FavoritesDbHelper;
import app.handler.TerminalHandler;
import app.handler.TerminalMessages;
import app.log.terminal.Terminal;
import app.net.request.HttpRequestBase;
import app.net.request.UrlConfig;
import app.scan.ScanRecord;
import app.vos.api.finder.TerminalFinder;

import com.dranetro.common.ui.activities.TerminalActivity;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.StubServer;

/**
 * The terminal jobs from TerminalActivity against the stub server. Requests the app builds with
 * TerminalFinder are pointed at the stub's port and handed to the app's own TerminalHandler.
 */
@RunWith(RobolectricTestRunner.class)
public class TerminalJobsTest {

    private static StubServer server;
    private TerminalActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void open() {
        DatabaseManager.getInstance().close();
        activity = Robolectric.buildActivity(TerminalActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void close() {
        DatabaseManager.getInstance().close();
    }

    private static HttpRequestBase toStub(HttpRequestBase request) {
        request.setConfig(new UrlConfig(request.getPayload().getUrl().replace("https://localhost:8443/",
                "https://localhost:" + server.getPort() + "/"), 30000, 25000));
        return request;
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

    @Test
    public void pickTerminalFromTheServerList() {
        TerminalHandler handler = new TerminalHandler(Looper.getMainLooper(), activity);
        handler.handleMessage(new TerminalMessages.MessageWrapper(TerminalMessages.TERMINAL_LIST_REQUEST,
                toStub(new TerminalFinder().createActiveTerminalsRequest(activity))).getMessage());
        shadowOf(Looper.getMainLooper()).idle();

        // only the active terminals are listed, and they are kept in SQLite
        assertEquals(List.of("T-100", "T-200"), column("SELECT COL_TERMINAL_ID FROM tblTerminalDetail ORDER BY COL_TERMINAL_ID"));
        ListView list = activity.findViewById(ViewIds.terminalList);
        // a heading row, then the terminals
        assertEquals(3, list.getAdapter().getCount());
        Terminal first = (Terminal) list.getAdapter().getItem(1);
        assertEquals("Front desk check-in", first.getTitle());

        list.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("ScanCardModeFG"));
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

    /** Polls the database while the activity's handler thread works. */
    private List<String> awaitRows(String sql) throws InterruptedException {
        List<String> rows = column(sql);
        for (int i = 0; i < 100 && rows.isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            rows = column(sql);
        }
        return rows;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void handheldDetectionChecksInAndQueuesAFailedSend() throws Exception {
        // A terminal the server does not know (or no server at all): the send fails.
        activity.onRecordsLoaded(Terminal.parseAll("[{\"TerminalId\":\"T-900\",\"TerminalName\":\"Retired lobby kiosk\"}]").get(0));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        activity.onHardwareAction("", 2);
        shadowOf(Looper.getMainLooper()).idle();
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
        barcode.rawValue = "X|SC00005555|Y";
        barcode.displayValue = "X|SC00005555|Y";
        SparseArray<Barcode> items = new SparseArray<>();
        items.put(0, barcode);
        callback.receiveDetections(new Detector.Detections<>(items, new Frame.Metadata(), true));

        assertEquals(List.of("SC00005555|T-900"), awaitRows(
                "SELECT co1_scancard_id || '|' || co1_terminal_id FROM tblScanRecords"));
    }

    @Test
    public void kioskGreetingIsStoredAndGreetsOnTheScanScreen() throws Exception {
        activity.onHardwareAction("", 3);
        activity.onHardwareAction("KioskConfigurationFG", 4);
        shadowOf(Looper.getMainLooper()).idle();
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
    }

    @Test
    public void offlineScanLogIsListedAndSentAgain() throws Exception {
        Terminal frontDesk = Terminal.parseAll("[{\"TerminalId\":\"T-100\",\"TerminalName\":\"Front desk check-in\"}]").get(0);
        DatabaseFacade.logCardScan(activity, new ScanRecord.ScanCardEventBuilder(frontDesk).setApiName("jobsapp")
                .setTimestamp("1700000000000").setManualEntry(true).setIdentifier("SC00001001").build());

        activity.onHardwareAction("", 8);
        shadowOf(Looper.getMainLooper()).idle();
        ListView log = activity.findViewById(ViewIds.scanList);
        for (int i = 0; i < 100 && log.getAdapter().getCount() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, log.getAdapter().getCount());
        ScanRecord queued = (ScanRecord) log.getAdapter().getItem(0);
        assertEquals("SC00001001", queued.getValue());
        assertEquals("Front desk check-in", queued.getLineOne());

        // a picked record is sent again, offline-only: once the server takes it, it leaves the log
        TerminalHandler handler = new TerminalHandler(Looper.getMainLooper(), activity);
        handler.handleMessage(new TerminalMessages.MessageWrapper(TerminalMessages.SCAN_CARD_PROCESSING,
                toStub(new TerminalFinder().createScanRequest(activity, queued))).setFlag(true).getMessage());
        ArrayList<ScanRecord> left = DatabaseFacade.getScanRecords(activity);
        assertEquals(1, left.size());
        assertFalse(left.get(0).isAvailable());
    }
}
