/*
 * These tests drive the start screen under Robolectric against a stub server on port 8443 and
 * check the app menu for each sign-in role. menuTexts and rowSubtitle open the menu with its
 * button and read each row freshly built from the list adapter, keyed by row type. tapMenuRows
 * asks FromStart which screen each row type starts. Each test starts its server before any
 * activity and stops it in a finally block after FromStart.finish.
 */
package com.dranetro.common.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.ViewIds;
import app.core.util.ResourceHelper;
import app.menu.item.MenuItem2;
import app.ui.dialog2.AccountPickerDialog;
import app.ui.dialog2.HelpDialog;

import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import start.StartHost;
import stubs.StubServer;

/**
 * After sign-in, the app menu (module 1) opened from the start screen's menu button leads each
 * row to the screen IntentLauncher joins to it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartMenuTest {

    /**
     * Each expected map is compared with what tapMenuRows reports. A row that starts nothing maps
     * to null, so it fails as a value mismatch rather than a missing key.
     */
    @Test
    public void menuRowsStartTheirScreensForEachRole() throws Exception {
        // A job seeker (user type c) gets the web modules, resumes, the message center and the survey.
        Map<Integer, String> jobSeeker = new TreeMap<>();
        jobSeeker.put(1, ResumeActivity.class.getName());
        // Targets are compared by fully qualified class name, so ACTIVITIES plus a simple name
        // gives, for example, com.dranetro.common.ui.activities.VosJobContactsActivity.
        jobSeeker.put(11, ACTIVITIES + "VosJobContactsActivity");
        jobSeeker.put(12, ACTIVITIES + "VosCertUiActivity");
        jobSeeker.put(16, MessageCenterActivity.class.getName());
        jobSeeker.put(22, MobileAppActivity.class.getName());
        jobSeeker.put(26, ACTIVITIES + "VosReemploymentActivity");
        assertEquals(jobSeeker, tapMenuRows("jobseeker", jobSeeker));
        // Staff (user type s) get the terminal and field intake.
        Map<Integer, String> staff = new TreeMap<>();
        staff.put(3, TerminalActivity.class.getName());
        staff.put(24, FieldIntakeActivity.class.getName());
        assertEquals(staff, tapMenuRows("staff", staff));
        // An employer (user type e) gets the job-post forms.
        Map<Integer, String> employer = new TreeMap<>();
        employer.put(21, ScanActivity.class.getName());
        assertEquals(employer, tapMenuRows("employer", employer));
    }

    @Test
    public void menuRowsReadWhatTheyOpen() throws Exception {
        // The server runs before any activity so that sign-in has something to answer. The finally
        // block stops it even when an assertion fails.
        StubServer server = StubServer.start(8443);
        try {
            // a guest (no user type) is offered sign-in, not sign-out
            StartActivity guest = FromStart.start();
            // The guest authenticates with a zero argument and nulls. The wait of up to 20000 ms
            // ends once the session preferences report the user as logged in; only then is row
            // type 0 read.
            guest.onAuthenticate(0, null, null);
            assertTrue(StartHost.idleUntil(() -> ResourceHelper.SessionPrefs.isUserLoggedIn(guest), 20000));
            assertEquals("Sign In", menuTexts(guest).get(0));
            // The guest activity is finished before a second one is signed in, so the later checks
            // read the job seeker's menu.
            FromStart.finish();

            StartActivity activity = FromStart.signIn("jobseeker");
            Map<Integer, String> rows = menuTexts(activity);
            // the centre card is named by the configuration's centre name (ONESTOPNAME)
            assertEquals("Workforce Center", rows.get(14));
            assertEquals("Sign Out", rows.get(0));
            assertEquals("Previous Searches", rows.get(6));
            assertEquals("Recently Viewed", rows.get(7));
            assertEquals("Map Legend", rows.get(8));
            assertEquals("User Manual", rows.get(9));
            // Rows 6 and 7 open fragments, so their tags are polled for up to 10000 ms each. Rows
            // 8 and 9 open dialogs, which are checked straight away.
            FromStart.menuRow(activity, 6);
            assertTrue(StartHost.idleUntil(() -> FromStart.shown(activity, "SearchHistoryFG") != null, 10000));
            FromStart.menuRow(activity, 7);
            assertTrue(StartHost.idleUntil(() -> FromStart.shown(activity, "ResultHistoryFG") != null, 10000));
            FromStart.menuRow(activity, 8);
            assertTrue(ShadowDialog.getLatestDialog() instanceof AccountPickerDialog);
            // The account picker is dismissed before row 9 is tapped, so the next latest dialog is
            // the one row 9 opened.
            ShadowDialog.getLatestDialog().dismiss();
            FromStart.menuRow(activity, 9);
            assertTrue(ShadowDialog.getLatestDialog() instanceof HelpDialog);
        } finally {
            FromStart.finish();
            server.stop();
        }
    }

    @Test
    public void backWithTheMenuOpenClosesItForAGuestAndAsksASignedInUserAboutLeaving() throws Exception {
        StubServer server = StubServer.start(8443);
        try {
            StartActivity guest = FromStart.start();
            guest.onAuthenticate(0, null, null);
            // The wait needs both result rows present and the login module gone, which means the
            // start screen has settled before the menu is opened.
            assertTrue(StartHost.idleUntil(() -> FromStart.resultRows(guest) != null
                    && !guest.hasModule(app.files.view.LoginFragment.class.getName()), 20000));
            // the guest's sign-in row says what it does
            assertEquals("Sign in to save jobs and apply", rowSubtitle(guest));
            // The latest alert dialog is captured before Back. An identity comparison afterwards
            // shows that Back created no new dialog.
            AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
            guest.onBackPressed();
            assertTrue(StartHost.idleUntil(() -> FromStart.shown(guest, "AppMenuFG") == null, 5000));
            // no exit prompt
            assertTrue(before == ShadowAlertDialog.getLatestAlertDialog());
            FromStart.finish();

            StartActivity activity = FromStart.signIn("jobseeker");
            assertTrue(StartHost.idleUntil(() -> !activity.hasModule(app.files.view.LoginFragment.class.getName()), 20000));
            assertEquals("Sign out of this device", rowSubtitle(activity));
            activity.onBackPressed();
            // For a signed-in user, Back leaves a dialog showing. Its title and its negative
            // button text are both checked.
            AlertDialog leave = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(leave != null && leave.isShowing());
            assertEquals("Leave the app?", String.valueOf(org.robolectric.Shadows.shadowOf(leave).getTitle()));
            assertEquals("Exit App", leave.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        } finally {
            FromStart.finish();
            server.stop();
        }
    }

    @Test
    public void rowsScrolledBackIntoViewKeepTheirSubtitles() throws Exception {
        StubServer server = StubServer.start(8443);
        try {
            StartActivity activity = FromStart.signIn("jobseeker");
            menuTexts(activity);
            ListView list = FromStart.shown(activity, "AppMenuFG").getView().findViewById(ViewIds.menuList);
            // down to the copyright row at the end of the menu, then a finger drags the list back up
            list.setSelection(list.getAdapter().getCount() - 1);
            StartHost.idle(300);
            list.scrollListBy(-list.getHeight() / 2);
            StartHost.idle(300);
            // each row shown reads its own subtitle
            for (int i = 0; i < list.getChildCount(); i++) {
                MenuItem2 item = (MenuItem2) list.getItemAtPosition(list.getFirstVisiblePosition() + i);
                if (item.getType() != 0 && item.getType() != 15) {
                    TextView subtitle = list.getChildAt(i).findViewById(ViewIds.option_subtitle);
                    assertEquals(item.getDescription(), subtitle == null ? null : subtitle.getText().toString());
                }
            }
        } finally {
            FromStart.finish();
            server.stop();
        }
    }

    /** Opens the app menu; gives the subtitle of its sign-in/sign-out row (type 0). */
    private static String rowSubtitle(StartActivity activity) throws Exception {
        // menuTexts is called only to make sure the menu is open. The first row of type 0 is built
        // with a null convert view, so no recycled view is reused.
        menuTexts(activity);
        ListView list = FromStart.shown(activity, "AppMenuFG").getView().findViewById(ViewIds.menuList);
        for (int position = 0; position < list.getAdapter().getCount(); position++) {
            if (((MenuItem2) list.getAdapter().getItem(position)).getType() == 0) {
                View row = list.getAdapter().getView(position, null, list);
                return ((TextView) row.findViewById(ViewIds.option_subtitle)).getText().toString();
            }
        }
        // If the adapter holds no type 0 row, the helper fails with this error instead of
        // returning null.
        throw new AssertionError("no sign-in row");
    }

    /** Opens the app menu; gives each row's title as the user reads it, by row type. */
    private static Map<Integer, String> menuTexts(StartActivity activity) throws Exception {
        // The menu button is tapped at most five times, each tap waiting up to 2000 ms. The loop
        // stops as soon as the AppMenuFG fragment is shown.
        for (int i = 0; i < 5 && FromStart.shown(activity, "AppMenuFG") == null; i++) {
            activity.findViewById(ViewIds.imgMenu).performClick();
            StartHost.idleUntil(() -> FromStart.shown(activity, "AppMenuFG") != null, 2000);
        }
        ListView list = FromStart.shown(activity, "AppMenuFG").getView().findViewById(ViewIds.menuList);
        Map<Integer, String> texts = new TreeMap<>();
        for (int position = 0; position < list.getAdapter().getCount(); position++) {
            View row = list.getAdapter().getView(position, null, list);
            // A row without row_text takes its title from service_center_title; that is how type
            // 14 reads the centre name.
            TextView title = row.findViewById(row.findViewById(ViewIds.row_text) != null ? ViewIds.row_text : ViewIds.service_center_title);
            // Rows are keyed by type, so if two rows share a type, the later position overwrites
            // the earlier one.
            texts.put(((MenuItem2) list.getAdapter().getItem(position)).getType(), title.getText().toString());
        }
        return texts;
    }

    private static final String ACTIVITIES = "com.dranetro.common.ui.activities.";

    /** Signs in, opens the app menu and taps each row of the given types; gives the screens started. */
    private static Map<Integer, String> tapMenuRows(String user, Map<Integer, String> types) throws Exception {
        // Each call runs its own server for one role, and the finally block stops it even if a row
        // fails.
        StubServer server = StubServer.start(8443);
        try {
            Map<Integer, String> reached = new TreeMap<>();
            for (int type : types.keySet()) {
                Intent next = FromStart.openFromMenu(user, type);
                // Only the class name of the intent's component is kept, or null when openFromMenu
                // returns no intent.
                reached.put(type, next == null ? null : next.getComponent().getClassName());
            }
            return reached;
        } finally {
            server.stop();
        }
    }
}
