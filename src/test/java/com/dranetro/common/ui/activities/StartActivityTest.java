package com.dranetro.common.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.core.util.AppSettings;
import app.files.view.LoginFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.StartHost;
import stubs.StubServer;

/**
 * The launcher, started from the manifest's launcher intent, asks the stub server for its
 * configuration (POST configuration) and shows the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void launcherShowsLoginAfterConfiguration() throws Exception {
        StubServer server = StubServer.start(8443);
        try {
            FragmentActivity activity = (FragmentActivity) StartHost.startLauncher(0);
            // The privacy policy URL comes only from the stub's configuration reply.
            String stubPrivacyUrl = "https://localhost:8443/vosnet/security/privacy.html";
            assertTrue(StartHost.idleUntil(() -> stubPrivacyUrl.equals(AppSettings.getInstance().getPrivacyPolicyUrl()), 20000));
            assertEquals(StartActivity.class, activity.getClass());
            Fragment login = activity.getSupportFragmentManager().findFragmentByTag(LoginFragment.class.getName());
            assertTrue(login != null && login.isVisible() && login.getView().isShown());
        } finally {
            server.stop();
        }
    }
}
