package com.dranetro.common.ui.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
                Intent next = FromStart.openFromMenu(user, type);
                reached.put(type, next == null ? null : next.getComponent().getClassName());
            }
            return reached;
        } finally {
            server.stop();
        }
    }
}
