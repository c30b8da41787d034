package com.dranetro.common.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import app.R;
import app.ViewIds;
import app.core.util.ResourceHelper;
import app.files.view.LoginFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import start.StartHost;
import stubs.StubServer;

/**
 * The login screen StartActivity shows after its configuration: credentials typed into its
 * fields and its buttons tapped go to POST authentication on the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private StubServer server;
    private StartActivity activity;
    private View login;

    @Before
    public void showLoginScreen() throws Exception {
        server = StubServer.start(8443);
        activity = (StartActivity) StartHost.startLauncher(0);
        // The configuration reply enables the sign-in and guest buttons (updateLoginUI 19 -> 25).
        assertTrue(StartHost.idleUntil(() -> {
            LoginFragment f = (LoginFragment) activity.getSupportFragmentManager().findFragmentByTag(LoginFragment.class.getName());
            login = f != null ? f.getView() : null;
            return login != null && login.findViewById(ViewIds.btnLoginSubmit).isEnabled();
        }, 20000));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void signIn(String user, String password) {
        ((EditText) login.findViewById(ViewIds.etUser)).setText(user);
        ((EditText) login.findViewById(ViewIds.etPass)).setText(password);
        assertTrue(shadowOf((View) login.findViewById(ViewIds.btnLoginSubmit)).checkedPerformClick());
    }

    @Test
    public void signInStoresTheRegisteredSession() throws Exception {
        signIn("jobseeker", "Passw0rd!");
        assertTrue(StartHost.idleUntil(() -> !ResourceHelper.SessionPrefs.getUserInfo(activity).getSid().isEmpty(), 20000));
        assertEquals(2, ResourceHelper.SessionPrefs.getUserInfo(activity).getUserType());
    }

    @Test
    public void wrongPasswordShowsTheSignInFailedMessage() throws Exception {
        signIn("jobseeker", "wrong");
        String title = activity.getString(R.string.dialog23Title);
        assertTrue(StartHost.idleUntil(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && title.equals(String.valueOf(shadowOf(dialog).getTitle()));
        }, 20000));
        assertEquals(activity.getString(R.string.dialog23MessageFormat),
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        assertEquals("", ResourceHelper.SessionPrefs.getUserInfo(activity).getSid());
    }

    @Test
    public void continueAsGuestStoresAGuestSession() throws Exception {
        assertTrue(shadowOf((View) login.findViewById(ViewIds.btnSkip)).checkedPerformClick());
        assertTrue(StartHost.idleUntil(() -> !ResourceHelper.SessionPrefs.getUserInfo(activity).getSid().isEmpty(), 20000));
        assertEquals(1, ResourceHelper.SessionPrefs.getUserInfo(activity).getUserType());
    }
}
