/*
 * Robolectric tests of StartActivity that launch it against a stub server held by a JUnit rule and
 * drive it through its configuration, login, menu, feedback, service-centre and search screens.
 * Each test first changes what the stub will answer, such as configuration properties, a user's
 * profile or its sessions, and only then starts the activity, because the configuration is
 * requested at start. Asynchronous results are awaited with StartHost.idleUntil polls on fragments
 * found by tag, on the latest dialog, or on session prefs. The private helpers chain: signIn
 * starts and authenticates the job seeker, signInAndOpenMenu adds the menu, and menuList and
 * menuTypes read that menu's rows.
 */
package com.dranetro.common.ui.activities;

import static com.dranetro.common.ui.activities.FromStart.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import app.R;
import app.ViewIds;
import app.core.util.AppSession;
import app.core.util.AppSettings;
import app.core.util.ResourceHelper;
import app.files.view.LoginFragment;
import app.jobsearch.filter.SearchOptions;
import app.menu.item.MenuItem2;
import app.menu.item.ServiceCenterMenuItem;
import app.ui.dialog.FieldsDialog;
import app.ui.dialog.SalaryFilterDialog;
import app.ui.dialog.SingleActionDialog;
import app.ui.dialog2.MaintenanceDialog;
import app.ui.dialog2.ServiceCenterDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import start.StartHost;

/**
 * The launcher, started from the manifest's launcher intent, asks the stub server for its
 * configuration (POST configuration) and shows the login screen; what that configuration says
 * shapes the menu or stops the app, and a session the server ended sends the user back.
 */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /**
     * Gives each test the stub through app.stub(); the rule field is named app, so app here means
     * the stub holder, not the application object.
     */
    @Rule
    public final FromStart.Server app = new FromStart.Server();

    @Test
    public void launcherShowsLoginAfterConfiguration() throws Exception {
        // The configuration reply arrives later, so the test waits on a setting only that reply
        // fills before asserting anything about the screen.
        FragmentActivity activity = FromStart.launch();
        // The privacy policy URL comes only from the stub's configuration reply.
        String stubPrivacyUrl = "https://localhost:8443/vosnet/security/privacy.html";
        assertTrue(StartHost.idleUntil(() -> stubPrivacyUrl.equals(AppSettings.getInstance().getPrivacyPolicyUrl()), 20000));
        assertEquals(StartActivity.class, activity.getClass());
        // The login fragment is looked up by its class name as tag; the null check comes first, so
        // a missing fragment fails the assertion instead of throwing.
        Fragment login = activity.getSupportFragmentManager().findFragmentByTag(LoginFragment.class.getName());
        assertTrue(login != null && login.isVisible() && login.getView().isShown());
    }

    @Test
    public void splashGoesOnceTheResultsAreUpAndTheHeaderButtonsSayWhatTheyDo() throws Exception {
        StartActivity activity = FromStart.signIn("jobseeker");
        // Both conditions are required: the result rows are up and the login module is gone. Only
        // then can the splash's absence be checked without racing the transition.
        assertTrue(StartHost.idleUntil(() -> FromStart.resultRows(activity) != null
                && !activity.hasModule(app.files.view.LoginFragment.class.getName()), 20000));
        assertFalse(activity.hasModule(com.dranetro.common.ui.fragments.start.SplashFragment.class.getName()));
        assertEquals("Menu", activity.findViewById(ViewIds.imgMenu).getContentDescription().toString());
        assertEquals("Search", activity.findViewById(ViewIds.btnOpenSearch).getContentDescription().toString());
    }

    /** Starts and signs the job seeker in (as the login screen does). */
    private StartActivity signIn() throws Exception {
        StartActivity activity = FromStart.start();
        // Calls the method the login screen calls, so no fields are typed and no buttons are
        // pressed.
        activity.onAuthenticate(1, "jobseeker", "Passw0rd!");
        // A stored user type of 2 is the sign-in of the registered job seeker; until the reply is
        // handled, the type differs and the poll keeps going.
        assertTrue(StartHost.idleUntil(() -> ResourceHelper.SessionPrefs.getUserInfo(activity).getUserType() == 2, 20000));
        return activity;
    }

    /** Starts, signs the job seeker in and opens the app menu. */
    private StartActivity signInAndOpenMenu() throws Exception {
        StartActivity activity = signIn();
        activity.findViewById(ViewIds.imgMenu).performClick();
        // The click only starts opening the menu; the poll waits until its fragment has a view
        // with the list.
        assertTrue(StartHost.idleUntil(() -> menuList(activity) != null, 5000));
        return activity;
    }

    /**
     * Returns null until a fragment tagged "AppMenuFG" exists and has a view, which lets idleUntil
     * poll it safely.
     */
    private static ListView menuList(StartActivity activity) {
        Fragment menu = activity.getSupportFragmentManager().findFragmentByTag("AppMenuFG");
        return menu == null || menu.getView() == null ? null : (ListView) menu.getView().findViewById(ViewIds.menuList);
    }

    /**
     * Keeps the type of MenuItem2 rows only and skips any other adapter item. For example, rows
     * [other, MenuItem2 of type 5, MenuItem2 of type 12] give [5, 12].
     */
    private static List<Integer> menuTypes(ListView list) {
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof MenuItem2) {
                types.add(((MenuItem2) list.getAdapter().getItem(i)).getType());
            }
        }
        return types;
    }

    @Test
    public void configurationFlagHidesItsMenuRow() throws Exception {
        // Set before signIn so that the configuration requested at start carries the flag; after
        // start it would not be read.
        app.stub().configuration().addProperty("JOBCONTACTS", false);
        List<Integer> types = menuTypes(menuList(signInAndOpenMenu()));
        // Job contacts (11) is gone; weekly certification (12), on in the configuration, stays.
        assertFalse(types.contains(11));
        // Checking that row 12 stays shows that only the flagged row was removed, not the whole
        // menu.
        assertTrue(types.contains(12));
    }

    @Test
    public void sessionEndedOnTheServerReturnsToTheLoginScreen() throws Exception {
        StartActivity activity = signInAndOpenMenu();
        // The sessions end after the menu is open, so the app only learns of it on its next server
        // call, made through the menu row tapped below.
        app.stub().endSessions();
        FromStart.menuRow(activity, 5);
        // The start's session-ended dialog; confirming it signs out and shows the login screen again.
        assertTrue(StartHost.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof SingleActionDialog
                && ShadowDialog.getLatestDialog().isShowing(), 20000));
        ((SingleActionDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // An empty session id is the signed-out state that the dialog's confirmation leads to.
        assertTrue(StartHost.idleUntil(() -> ResourceHelper.SessionPrefs.getUserInfo(activity).getSid().isEmpty(), 20000));
        Fragment login = activity.getSupportFragmentManager().findFragmentByTag(LoginFragment.class.getName());
        assertTrue(login != null && login.isVisible());
    }

    @Test
    public void maintenanceFlagStopsAtItsDialog() throws Exception {
        // The maintenance flag and its message go in before launch; the dialog must show this
        // exact text.
        app.stub().configuration().addProperty("AppMaintenance", true);
        app.stub().configuration().addProperty("Message", "Down for an upgrade until noon.");
        FromStart.launch();
        assertTrue(StartHost.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MaintenanceDialog, 20000));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The configuration's message, with the exit button.
        TextView info = ShadowDialog.getLatestDialog().findViewById(ViewIds.maintenanceInfoText);
        assertEquals("Down for an upgrade until noon.", info.getText().toString());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(ViewIds.exitButton).isShown());
        // The configuration is not applied.
        assertNull(AppSettings.getInstance().getPrivacyPolicyUrl());
    }

    @Test
    public void expiredAppStopsAtItsDialog() throws Exception {
        // Unlike maintenance, the shown text comes from the app's own string resource, not from
        // the configuration.
        app.stub().configuration().addProperty("kSmessage", "APPLICATION EXPIRED");
        StartActivity activity = FromStart.launch();
        assertTrue(StartHost.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MaintenanceDialog, 20000));
        TextView info = ShadowDialog.getLatestDialog().findViewById(ViewIds.maintenanceInfoText);
        assertEquals(activity.getString(R.string.lockedMessage), info.getText().toString());
        assertNull(AppSettings.getInstance().getPrivacyPolicyUrl());
    }

    @Test
    public void feedbackFromTheMenuIsSent() throws Exception {
        StartActivity activity = signInAndOpenMenu();
        // Row 10 opens the feedback form; the poll checks both the fragment and its view because
        // the view is created later than the fragment is added.
        FromStart.menuRow(activity, 10);
        assertTrue(StartHost.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("AppFeedbackFG") != null
                && activity.getSupportFragmentManager().findFragmentByTag("AppFeedbackFG").getView() != null, 5000));
        View form = activity.getSupportFragmentManager().findFragmentByTag("AppFeedbackFG").getView();
        ((EditText) form.findViewById(ViewIds.feedback_email_input)).setText("seeker@example.com");
        ((EditText) form.findViewById(ViewIds.feedback_message_input)).setText("The search works well.");
        ((Spinner) form.findViewById(ViewIds.feedback_topic_spinner)).setSelection(1);
        // Email, message and a topic at position 1 are filled first, so the send reaches its
        // confirmation step.
        form.findViewById(ViewIds.feedback_send_button).performClick();
        // The confirmation form, then POST feedback and the app's "sent" message.
        assertTrue(StartHost.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof FieldsDialog, 5000));
        assertEquals("Send your feedback now?", String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage()));
        ((FieldsDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The "sent" text is read from resources and awaited on the latest alert, which shows up
        // only after the stub answers the POST.
        String sent = activity.getString(R.string.dialog27Message);
        assertTrue(StartHost.idleUntil(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && sent.equals(String.valueOf(shadowOf(d).getMessage()));
        }, 20000));
    }

    @Test
    public void serviceCentreFooterOfTheMenuOffersTheCentres() throws Exception {
        // The device is in San Antonio.
        Context context = RuntimeEnvironment.getApplication();
        // Location permission plus the same last known point on every provider mean that whichever
        // provider the app asks, it gets San Antonio.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = context.getSystemService(LocationManager.class);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(29.43);
        here.setLongitude(-98.49);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER}) {
            shadowOf(locations).setProviderEnabled(provider, true);
            shadowOf(locations).setLastKnownLocation(provider, here);
        }
        StartActivity activity = signInAndOpenMenu();
        ListView list = menuList(activity);
        View footer = null;
        // Builds each row's view until one contains the footer id; the && footer == null condition
        // stops at the first match.
        for (int i = 0; i < list.getAdapter().getCount() && footer == null; i++) {
            footer = list.getAdapter().getView(i, null, list).findViewById(ViewIds.service_center_footer);
        }
        assertTrue(footer != null && footer.hasOnClickListeners());
        footer.performClick();
        // The centres GET offices brought are offered nearest first (each row's first line is its name).
        assertTrue(StartHost.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ServiceCenterDialog
                && ShadowDialog.getLatestDialog().isShowing(), 20000));
        // The poll above guarantees the dialog is showing, so its list can be read directly.
        ListView centres = ShadowDialog.getLatestDialog().findViewById(ViewIds.lvSearchResultList);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < centres.getAdapter().getCount(); i++) {
            TextView row = centres.getAdapter().getView(i, null, centres).findViewById(ViewIds.TITLE);
            // Each row's title holds several lines; only the part before the first newline, the
            // centre's name, is compared, which lets the order check ignore addresses.
            names.add(row.getText().toString().split("\n")[0]);
        }
        assertEquals(List.of("San Antonio Workforce Center", "Austin Workforce Center", "Round Rock Workforce Center"), names);
        // The stored response's request URL shows the centres came from the offices call.
        assertTrue(AppSession.getInstance().getCenterResponse().getRequest().getPayload().getUrl().endsWith("/offices"));
        // Choosing the last centre stores it with its name, and the menu's centre card then shows its address.
        centres.getAdapter().getView(2, null, centres).performClick();
        assertEquals("Round Rock Workforce Center", ResourceHelper.SessionPrefs.getSelectedCenter(activity).getName());
        // The menu list is looked up again on each poll, since its adapter can be rebuilt after a
        // centre is chosen; the lambda returns at the first centre item it finds.
        assertTrue(StartHost.idleUntil(() -> {
            for (int i = 0; i < menuList(activity).getAdapter().getCount(); i++) {
                if (menuList(activity).getAdapter().getItem(i) instanceof ServiceCenterMenuItem) {
                    View card = menuList(activity).getAdapter().getView(i, null, menuList(activity));
                    return "1 Main St\nRound Rock, TX, 78664".equals(((TextView) card.findViewById(ViewIds.service_center_subtitle)).getText().toString());
                }
            }
            return false;
        }, 5000));
    }

    /**
     * Search options, their smart-search strip, then the Match search the profile does not qualify
     * for: its check lists what the profile lacks, and the row of the given code is tapped.
     */
    private static void tapWhatMatchLacks(StartActivity activity, int code) throws Exception {
        // Each step waits for the next fragment by tag, since every click only starts a
        // transition.
        activity.findViewById(ViewIds.btnOpenSearch).performClick();
        assertTrue(StartHost.idleUntil(() -> shown(activity, "SearchOptionsFG") != null, 5000));
        shown(activity, "SearchOptionsFG").getView().findViewById(ViewIds.filterStrip).performClick();
        // The smart-search list is used only once the session's search flags have arrived, because
        // the rows depend on them.
        assertTrue(StartHost.idleUntil(() -> shown(activity, "SmartSearchOptionsFG") != null
                && AppSession.getInstance().getSearchFlags() != null, 20000));
        ListView searches = shown(activity, "SmartSearchOptionsFG").getView().findViewById(ViewIds.optionsList);
        // Position 0 is the Match search that the javadoc above describes.
        searches.getAdapter().getView(0, null, searches).performClick();
        assertTrue(StartHost.idleUntil(() -> shown(activity, "SmartSearchValidationFG") != null, 5000));
        ListView lacks = shown(activity, "SmartSearchValidationFG").getView().findViewById(ViewIds.optionsList);
        for (int i = 0; i < lacks.getAdapter().getCount(); i++) {
            Object row = lacks.getAdapter().getItem(i);
            // The exact-class test skips rows of other classes, including subclasses, and the
            // row's getCount value serves as the code compared.
            if (row.getClass() == SearchOptions.class && ((SearchOptions) row).getCount() == code) {
                // Clicks through the list's item listener with no row view, using i as both
                // position and id.
                lacks.performItemClick(null, i, i);
                return;
            }
        }
        // Reached only when no row carries the code, so a profile that already has the field fails
        // here.
        throw new AssertionError("no row " + code);
    }

    @Test
    public void zipChosenForTheMatchSearchIsStoredInTheProfile() throws Exception {
        // With ZipCode removed from the stub's profile, the ZIP row is among what the Match search
        // lacks.
        app.stub().profileOf("jobseeker").remove("ZipCode");
        StartActivity activity = signIn();
        // Tapping the row of code 6 leads to the ZIP list awaited below.
        tapWhatMatchLacks(activity, 6);
        // The ZIP list of the default state, from the app's assets; a tapped ZIP is PUT to jobs/geo-input.
        assertTrue(StartHost.idleUntil(() -> shown(activity, "LocationSelectionFG") != null
                && ((ListView) shown(activity, "LocationSelectionFG").getView().findViewById(ViewIds.data_list)).getAdapter().getCount() > 0, 5000));
        ListView zips = shown(activity, "LocationSelectionFG").getView().findViewById(ViewIds.data_list);
        View row = zips.getAdapter().getView(0, null, zips);
        String zip = ((TextView) row.findViewById(ViewIds.dataTitle)).getText().toString();
        // The first row must hold a five-digit ZIP before it is tapped, so a header or an empty
        // row fails here.
        assertTrue(zip.matches("\\d{5}"));
        row.findViewById(ViewIds.dataTitle).performClick();
        // Polls the stub's profile, not the app, so this passes only once the PUT has reached the
        // server.
        assertTrue(StartHost.idleUntil(() -> app.stub().profileOf("jobseeker").has("ZipCode"), 20000));
        assertEquals(zip, app.stub().profileOf("jobseeker").get("ZipCode").getAsString());
    }

    @Test
    public void salaryChosenForTheMatchSearchIsStoredInTheProfile() throws Exception {
        StartActivity activity = signIn();
        // Code 4 opens the salary dialog; this test leaves the stub's profile unchanged.
        tapWhatMatchLacks(activity, 4);
        assertTrue(StartHost.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof SalaryFilterDialog
                && ShadowDialog.getLatestDialog().isShowing(), 5000));
        SalaryFilterDialog dialog = (SalaryFilterDialog) ShadowDialog.getLatestDialog();
        ((SeekBar) dialog.findViewById(ViewIds.salarySeekBar)).setProgress(7);
        // The wait needs both the stub's stored range and the app's refreshed search flag, so it
        // passes only after the app has handled the reply to the PUT.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // 35 on the bar goes out as range "07" (PUT jobs/salary-input); the profile then qualifies.
        assertTrue(StartHost.idleUntil(() -> "07".equals(app.stub().profileOf("jobseeker").get("SalaryRange").getAsString())
                && AppSession.getInstance().getSearchFlags().getHasSalaryRange(), 20000));
    }
}
