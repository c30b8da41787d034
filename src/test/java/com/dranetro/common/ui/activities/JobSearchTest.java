package com.dranetro.common.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.ViewIds;
import app.core.util.AppSession;
import app.core.util.AppSettings;
import app.http.request.SearchRequest;
import app.job.model.JobPosting;
import app.vos.api.VosApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import start.StartHost;
import stubs.StubServer;

/**
 * Job search from the start screen against the stub server, after the sign-in the login screen
 * makes: onItemScanned(0, null, null) for its guest (skip) button, (1, user, password) for sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class JobSearchTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // Each test is a fresh app process: the app's singletons start empty.
        ReflectionHelpers.setStaticField(AppSession.class, "instance", null);
        ReflectionHelpers.setStaticField(AppSettings.class, "instance", null);
        server = StubServer.start(8443);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static StartActivity signIn(int mode, String user, String password) throws Exception {
        StartActivity activity = (StartActivity) StartHost.startLauncher(0);
        String stubPrivacyUrl = "https://localhost:8443/vosnet/security/privacy.html";
        assertTrue(StartHost.idleUntil(() -> stubPrivacyUrl.equals(AppSettings.getInstance().getPrivacyPolicyUrl()), 20000));
        activity.onItemScanned(mode, user, password);
        return activity;
    }

    private static Fragment shown(FragmentActivity activity, String tag) {
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return f != null && f.isAdded() && f.getView() != null ? f : null;
    }

    /** The result rows of SearchResultListFG, or null while it has none. */
    private static ListView resultRows(FragmentActivity activity) {
        Fragment list = shown(activity, "SearchResultListFG");
        ListView rows = list == null ? null : (ListView) list.getView().findViewById(ViewIds.resultsList);
        return rows != null && rows.getAdapter() != null && rows.getAdapter().getCount() > 0 ? rows : null;
    }

    private static boolean rowsHaveTitle(FragmentActivity activity, String title) {
        ListView rows = resultRows(activity);
        if (rows == null) {
            return false;
        }
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object row = rows.getAdapter().getItem(i);
            if (row instanceof JobPosting && title.equals(((JobPosting) row).getJobTitle())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void startupAndKeywordSearchShowResultRows() throws Exception {
        StartActivity activity = signIn(0, null, null);
        // start-up search near the user (POST jobs) after the guest sign-in
        assertTrue(StartHost.idleUntil(() -> resultRows(activity) != null, 20000));
        // search by keyword and location, the way a search-history row or the options screen hands it over
        SearchRequest request = VosApi.createLaunchSearchRequest(activity);
        request.setKeywords("nurse");
        request.setState("TX");
        request.setCity("Round Rock");
        request.setSearchArea(2);
        activity.onActionRequested(false, request, true);
        assertTrue(StartHost.idleUntil(() -> rowsHaveTitle(activity, "Registered Nurse"), 20000));
        assertTrue(!rowsHaveTitle(activity, "Software Developer"));
    }

    @Test
    public void resultRowOpensJobDetail() throws Exception {
        StartActivity activity = signIn(0, null, null);
        assertTrue(StartHost.idleUntil(() -> resultRows(activity) != null, 20000));
        ListView rows = resultRows(activity);
        JobPosting first = (JobPosting) rows.getAdapter().getItem(0);
        rows.performItemClick(null, 0, 0);
        assertTrue(StartHost.idleUntil(() -> shown(activity, "JobDetailFG") != null, 20000));
        Object detail = shown(activity, "JobDetailFG").getArguments().getSerializable("immediate_details");
        assertEquals(first.getId(), ((JobPosting) detail).getId());
    }
}
