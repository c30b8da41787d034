package com.dranetro.common.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import app.ViewIds;
import app.core.util.AppSettings;
import app.core.util.ResourceHelper;
import app.menu.account.Account;
import app.menu.item.MenuItem2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.StartHost;
import stubs.StubServer;

/**
 * After sign-in, the app menu (module 1) opened from the start screen's menu button leads each
 * row to the screen IntentLauncher joins to it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartMenuTest {

    @Test
    public void menuRowsStartTheirScreensForEachRole() throws Exception {
        // A job seeker (user type c) gets the web modules, resumes and the message center.
        Map<Integer, String> jobSeeker = new TreeMap<>();
        jobSeeker.put(1, ResumeActivity.class.getName());
        jobSeeker.put(11, ACTIVITIES + "VosJobContactsActivity");
        jobSeeker.put(12, ACTIVITIES + "VosCertUiActivity");
        jobSeeker.put(16, MessageCenterActivity.class.getName());
        jobSeeker.put(26, ACTIVITIES + "VosReemploymentActivity");
        // No role's menu has a row for the survey (22) or the employer job-post forms (21): they
        // get the call a row would make.
        jobSeeker.put(22, MobileAppActivity.class.getName());
        assertEquals(jobSeeker, tapMenuRows("jobseeker", jobSeeker));
        assertEquals(Collections.singleton(22), withoutRow);
        // Staff (user type s) get the terminal and field intake.
        Map<Integer, String> staff = new TreeMap<>();
        staff.put(3, TerminalActivity.class.getName());
        staff.put(24, FieldIntakeActivity.class.getName());
        staff.put(21, ScanActivity.class.getName());
        assertEquals(staff, tapMenuRows("staff", staff));
        assertEquals(Collections.singleton(21), withoutRow);
    }

    private static final Set<Integer> withoutRow = new TreeSet<>();
    private static final String ACTIVITIES = "com.dranetro.common.ui.activities.";

    /** Signs in, opens the app menu and taps each row of the given types; gives the screens started. */
    private static Map<Integer, String> tapMenuRows(String user, Map<Integer, String> types) throws Exception {
        StubServer server = StubServer.start(8443);
        try {
            StartActivity activity = (StartActivity) StartHost.startLauncher(0);
            assertTrue(StartHost.idleUntil(() -> AppSettings.getInstance().getPrivacyPolicyUrl() != null, 20000));
            shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
            // As LoginFragment's sign-in button does.
            activity.onItemScanned(1, user, "Passw0rd!");
            assertTrue(StartHost.idleUntil(() -> {
                Account account = ResourceHelper.SessionPrefs.getUserInfo(activity);
                return account != null && account.hasRole(0);
            }, 20000));

            activity.findViewById(ViewIds.imgMenu).performClick();
            assertTrue(StartHost.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("AppMenuFG") != null, 5000));
            Fragment menu = activity.getSupportFragmentManager().findFragmentByTag("AppMenuFG");
            ListView list = menu.getView().findViewById(ViewIds.menuList);
            assertNotNull(list.getAdapter());

            // Screens the start itself opened (the sign-in screen) are not the menu's.
            while (shadowOf(activity).getNextStartedActivity() != null) {
            }
            Map<Integer, String> reached = new TreeMap<>();
            for (int position = 0; position < list.getAdapter().getCount(); position++) {
                Object item = list.getAdapter().getItem(position);
                if (!(item instanceof MenuItem2) || !types.containsKey(((MenuItem2) item).getType())) {
                    continue;
                }
                list.performItemClick(null, position, position);
                StartHost.idle(500);
                Intent next = shadowOf(activity).getNextStartedActivity();
                if (next == null && ((MenuItem2) item).getType() == 24) {
                    // Without stored quick-registration data, the first tap only fetches it
                    // (GET Registration/Quick); the next tap opens field intake.
                    assertTrue(StartHost.idleUntil(() -> ResourceHelper.SessionPrefs.hasValidQuickRegStub(activity), 10000));
                    list.performItemClick(null, position, position);
                    StartHost.idle(500);
                    next = shadowOf(activity).getNextStartedActivity();
                }
                reached.put(((MenuItem2) item).getType(), next == null ? null : next.getComponent().getClassName());
            }
            withoutRow.clear();
            for (int type : types.keySet()) {
                if (!reached.containsKey(type)) {
                    withoutRow.add(type);
                    // What AppMenuFragment.onItemClick calls for a row of this type.
                    activity.onDimensionsChanged(type, 0);
                    Intent next = shadowOf(activity).getNextStartedActivity();
                    reached.put(type, next == null ? null : next.getComponent().getClassName());
                }
            }
            activity.finish();
            return reached;
        } finally {
            server.stop();
        }
    }
}
