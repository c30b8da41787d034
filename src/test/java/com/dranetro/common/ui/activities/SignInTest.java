package com.dranetro.common.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;

import app.R;
import app.ViewIds;
import app.core.util.ResourceHelper;
import app.document.fetch.ServiceModeManager;
import app.files.view.LoginFragment;
import app.ui.dialog.BooleanChoiceDialog;
import app.ui.dialog.PairActionDialog;
import app.ui.dialog.YesNoChoiceDialog;
import app.ui.dialog2.LogonOptionsDialog;
import app.vos.api.VosApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

import start.StartHost;

/**
 * The login screen StartActivity shows after its configuration: credentials typed into its
 * fields and its buttons tapped go to POST authentication on the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Rule
    public final FromStart.Server server = new FromStart.Server();

    private StartActivity activity;
    private View login;

    @Before
    public void showLoginScreen() throws Exception {
        startApp();
    }

    /** A fresh app process (the one before finished) started from its launcher, up to the enabled login screen. */
    private void startApp() throws Exception {
        if (activity != null) {
            activity.finish();
        }
        activity = FromStart.start();
        // The configuration reply enables the sign-in and guest buttons (updateLoginUI 19 -> 25).
        assertTrue(StartHost.idleUntil(() -> {
            LoginFragment f = (LoginFragment) activity.getSupportFragmentManager().findFragmentByTag(LoginFragment.class.getName());
            login = f != null ? f.getView() : null;
            return login != null && login.findViewById(ViewIds.btnLoginSubmit).isEnabled();
        }, 20000));
    }

    @After
    public void finishStart() {
        // A start left running gets its worker threads' late results in the next test, which
        // then show dialogs for a screen no longer there; finished, the start drops them.
        activity.finish();
    }

    private void signIn(String user, String password) {
        ((EditText) login.findViewById(ViewIds.etUser)).setText(user);
        ((EditText) login.findViewById(ViewIds.etPass)).setText(password);
        assertTrue(shadowOf((View) login.findViewById(ViewIds.btnLoginSubmit)).checkedPerformClick());
    }

    /** Signs in; with nothing remembered, a registered sign-in offers the logon options, and "remember" is tapped. */
    private void signInRemembered(String user) throws Exception {
        signIn(user, "Passw0rd!");
        assertTrue(StartHost.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof LogonOptionsDialog, 20000));
        ShadowDialog.getLatestDialog().findViewById(ViewIds.logonOptionAccept).performClick();
    }

    /** The latest dialog, once it is of that type and shows that title. */
    private static <T extends AlertDialog> T dialogTitled(Class<T> type, String title) throws Exception {
        assertTrue(StartHost.idleUntil(() -> type.isInstance(ShadowDialog.getLatestDialog())
                && title.equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle())), 20000));
        return type.cast(ShadowDialog.getLatestDialog());
    }

    /** Taps the dialog's button that shows this label, as a finger does. */
    private static void tap(AlertDialog dialog, String label) {
        for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL}) {
            if (dialog.getButton(which) != null && label.equals(dialog.getButton(which).getText().toString())) {
                dialog.getButton(which).performClick();
                return;
            }
        }
        throw new AssertionError("no button " + label);
    }

    /** The session the server gave is stored, with the user type. */
    private void assertSignedInAs(int userType) throws Exception {
        assertTrue(StartHost.idleUntil(() -> !ResourceHelper.SessionPrefs.getUserInfo(activity).getSid().isEmpty(), 20000));
        assertEquals(userType, ResourceHelper.SessionPrefs.getUserInfo(activity).getUserType());
    }

    @Test
    public void signInStoresTheRegisteredSession() throws Exception {
        signIn("jobseeker", "Passw0rd!");
        assertSignedInAs(2);
    }

    @Test
    public void wrongPasswordAndUnknownUserShowTheSignInFailedMessage() throws Exception {
        for (String[] tried : new String[][]{{"jobseeker", "wrong"}, {"nobody", "Passw0rd!"}}) {
            signIn(tried[0], tried[1]);
            String title = activity.getString(R.string.dialog23Title);
            assertTrue(StartHost.idleUntil(() -> {
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                return dialog != null && dialog.isShowing() && title.equals(String.valueOf(shadowOf(dialog).getTitle()));
            }, 20000));
            assertEquals(activity.getString(R.string.dialog23MessageFormat),
                    String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
            assertEquals("", ResourceHelper.SessionPrefs.getUserInfo(activity).getSid());
            ShadowAlertDialog.getLatestAlertDialog().dismiss();
            assertTrue(StartHost.idleUntil(() -> login.findViewById(ViewIds.btnLoginSubmit).isEnabled(), 5000));
        }
    }

    @Test
    public void continueAsGuestStoresAGuestSession() throws Exception {
        // the login's buttons read on their fills; More options' fill is 200/255 opaque over the login's navy
        for (int id : new int[] {ViewIds.btnLoginSubmit, ViewIds.tvRegistration, ViewIds.btnSkip}) {
            assertTrue(FromStart.contrast((android.widget.TextView) login.findViewById(id)) >= 4.5);
        }
        android.widget.TextView more = login.findViewById(ViewIds.tvMoreOptions);
        more.setBackgroundColor(androidx.core.graphics.ColorUtils.blendARGB(app.core.ext.DrawableUtils.getThemeColor(activity),
                ((android.graphics.drawable.GradientDrawable) more.getBackground()).getColors()[0], 200 / 255f));
        assertTrue(FromStart.contrast(more) >= 4.5);
        // the copyright line reads on the login's background, one fill to the screen's corners
        android.widget.TextView copyright = login.findViewById(ViewIds.copyrightText);
        android.widget.ImageView art = login.findViewById(ViewIds.backgroundImage);
        assertTrue(FromStart.contrast(copyright.getCurrentTextColor(), ((android.graphics.drawable.ColorDrawable) art.getDrawable()).getColor()) >= 4.5);
        assertTrue(shadowOf((View) login.findViewById(ViewIds.btnSkip)).checkedPerformClick());
        assertSignedInAs(1);
    }

    @Test
    public void rememberedCredentialsSignInAtTheNextStart() throws Exception {
        // "remember" in the logon options stores the credentials
        signInRemembered("jobseeker");
        assertTrue(ResourceHelper.SessionPrefs.getRmeCredentials(activity).matchesCredentials("jobseeker", "Passw0rd!"));

        startApp();
        // The next start asks whether to use them and signs in without typing.
        YesNoChoiceDialog offer = dialogTitled(YesNoChoiceDialog.class, "Remember Me");
        assertEquals("Sign in with the user name and password saved on this device?", String.valueOf(shadowOf(offer).getMessage()));
        assertEquals("Not Now", offer.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("", ResourceHelper.SessionPrefs.getUserInfo(activity).getSid());
        tap(offer, "Sign In");
        assertSignedInAs(2);
    }

    @Test
    public void declinedRememberMeIsNotOfferedAtTheNextStart() throws Exception {
        signIn("jobseeker", "Passw0rd!");
        assertTrue(StartHost.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof LogonOptionsDialog, 20000));
        ShadowDialog.getLatestDialog().findViewById(ViewIds.logonOptionDecline).performClick();
        startApp();
        StartHost.idle(2000);
        assertTrue(!(ShadowDialog.getLatestDialog() instanceof YesNoChoiceDialog) || !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", ResourceHelper.SessionPrefs.getUserInfo(activity).getSid());
    }

    @Test
    public void serviceModeUserSwitchesTheServerUrl() throws Exception {
        signIn("qikkey", "staging");
        String staging = activity.getString(R.string.service_mode_url_staging);
        assertTrue(StartHost.idleUntil(() -> staging.equals(ServiceModeManager.getServiceUrl(activity)), 5000));
        assertTrue(VosApi.createConfigRequest(activity, "").getPayload().getUrl().startsWith(staging + "vosAPI/"));
        assertEquals("", ResourceHelper.SessionPrefs.getUserInfo(activity).getSid());
        // The next sign-in (as the login screen sends it) goes to the staging URL.
        activity.onAuthenticate(1, "jobseeker", "Passw0rd!");
        assertTrue(StartHost.idleUntil(() -> !ResourceHelper.SessionPrefs.getUserInfo(activity).getSid().isEmpty(), 20000));
    }

    /**
     * Staff remember their credentials at sign-in, sign in with them at the next start and accept
     * offline mode; then the app starts again with no network.
     */
    private void rememberStaffThenStartOffline() throws Exception {
        signInRemembered("staff");
        startApp();
        tap(dialogTitled(YesNoChoiceDialog.class, "Remember Me"), "Sign In");
        tap(dialogTitled(BooleanChoiceDialog.class, "Offline Mode"), "Use Offline Mode");
        // accepted: the app says what offline mode now does
        AlertDialog accepted = dialogTitled(AlertDialog.class, "Offline Sign In");
        assertTrue(String.valueOf(shadowOf(accepted).getMessage()).startsWith("Offline mode is on."));
        assertTrue(ResourceHelper.SessionPrefs.getBooleanPref(activity, "OFFLINE_ENABLED", false));
        activity.finish();
        FromStart.reset();
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        activity = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        StartHost.idle(500);
    }

    @Test
    public void offlineStartSignsInWithTheStoredCredentials() throws Exception {
        rememberStaffThenStartOffline();
        // without a fingerprint, the offline prompt offers the device's screen lock
        assertEquals("Confirm your screen lock to sign in with your saved account.",
                String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage()));
        String onlineSid = ResourceHelper.SessionPrefs.getUserInfo(activity).getSid();
        // As the login screen sends what the user typed: a wrong password is told apart from the
        // saved credentials; the stored ones make a session on the device.
        activity.onAuthenticate(1, "staff", "wrong");
        AlertDialog mismatch = dialogTitled(AlertDialog.class, "Offline Sign In");
        assertEquals("This does not match the user name and password or fingerprint saved on this device.",
                String.valueOf(shadowOf(mismatch).getMessage()));
        tap(mismatch, "Try Again");
        activity.onAuthenticate(1, "staff", "Passw0rd!");
        StartHost.idle(500);
        assertEquals(2, ResourceHelper.SessionPrefs.getUserInfo(activity).getUserType());
        assertNotEquals(onlineSid, ResourceHelper.SessionPrefs.getUserInfo(activity).getSid());
    }

    @Test
    public void offlineStartSignsInWithAnEnrolledFingerprint() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager fingerprints = Shadow.extract(context.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        rememberStaffThenStartOffline();
        String onlineSid = ResourceHelper.SessionPrefs.getUserInfo(activity).getSid();
        // The offline prompt offers the fingerprint; the sensor accepts the finger.
        assertTrue(ShadowDialog.getLatestDialog() instanceof PairActionDialog);
        ((PairActionDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartHost.idle(200);
        fingerprints.authenticationSucceeds();
        StartHost.idle(500);
        assertEquals(2, ResourceHelper.SessionPrefs.getUserInfo(activity).getUserType());
        assertNotEquals(onlineSid, ResourceHelper.SessionPrefs.getUserInfo(activity).getSid());
    }

    @Test
    public void clearIconsStayWhileABackspaceLeavesText() {
        // typed, then one backspace in each field: text remains, so each field's clear icon stays
        EditText user = login.findViewById(ViewIds.etUser);
        user.setText("jobseeker");
        user.getText().delete(8, 9);
        EditText password = login.findViewById(ViewIds.etPass);
        password.setText("Passw0rd!");
        password.getText().delete(8, 9);
        assertEquals(View.VISIBLE, login.findViewById(ViewIds.clearUsernameIcon).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(ViewIds.clearPasswordIcon).getVisibility());
    }
}
