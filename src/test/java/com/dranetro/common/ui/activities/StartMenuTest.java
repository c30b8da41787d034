package com.dranetro.common.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.test.platform.app.InstrumentationRegistry;

import java.util.Map;
import java.util.TreeMap;

import app.ViewIds;
import app.core.util.AppSession;
import app.core.util.AppSettings;
import app.core.util.ResourceHelper;
import app.menu.account.Account;
import app.menu.item.MenuItem2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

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
        // A job seeker (user type c) gets the web modules, resumes, the message center and the survey.
        Map<Integer, String> jobSeeker = new TreeMap<>();
        jobSeeker.put(1, ResumeActivity.class.getName());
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

    private static final String ACTIVITIES = "com.dranetro.common.ui.activities.";

    /** Signs in, opens the app menu and taps each row of the given types; gives the screens started. */
    private static Map<Integer, String> tapMenuRows(String user, Map<Integer, String> types) throws Exception {
        StubServer server = StubServer.start(8443);
        try {
            Map<Integer, String> reached = new TreeMap<>();
            for (int type : types.keySet()) {
                Intent next = openFromMenu(user, type);
                reached.put(type, next == null ? null : next.getComponent().getClassName());
            }
            return reached;
        } finally {
            server.stop();
        }
    }

    /**
     * From the start (stub server running): signs in as the user the way LoginFragment does, opens
     * the app menu and taps the row of the menu type; gives the screen that row started.
     */
    static Intent openFromMenu(String user, int type) throws Exception {
        // each start is a fresh app process: the app's singletons start empty
        ReflectionHelpers.setStaticField(AppSession.class, "instance", null);
        ReflectionHelpers.setStaticField(AppSettings.class, "instance", null);
        StartActivity activity = (StartActivity) StartHost.startLauncher(0);
        assertTrue(StartHost.idleUntil(() -> AppSettings.getInstance().getPrivacyPolicyUrl() != null, 20000));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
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
        for (int position = 0; position < list.getAdapter().getCount(); position++) {
            Object item = list.getAdapter().getItem(position);
            if (!(item instanceof MenuItem2) || ((MenuItem2) item).getType() != type) {
                continue;
            }
            list.performItemClick(null, position, position);
            StartHost.idle(500);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null && type == 24) {
                // Without stored quick-registration data, the first tap only fetches it
                // (GET Registration/Quick); the next tap opens field intake.
                assertTrue(StartHost.idleUntil(() -> ResourceHelper.SessionPrefs.hasValidQuickRegStub(activity), 10000));
                list.performItemClick(null, position, position);
                StartHost.idle(500);
                next = shadowOf(activity).getNextStartedActivity();
            }
            // the start goes to the background as the next screen comes up
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
            InstrumentationRegistry.getInstrumentation().callActivityOnStop(activity);
            activity.finish();
            return next;
        }
        throw new AssertionError(user + " has no menu row of type " + type);
    }
}
