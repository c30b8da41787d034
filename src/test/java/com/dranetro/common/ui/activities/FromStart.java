package com.dranetro.common.ui.activities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import app.ViewIds;
import app.core.util.AppSession;
import app.core.util.AppSettings;
import app.core.util.ResourceHelper;
import app.menu.account.Account;
import app.menu.item.MenuItem2;
import app.ui.dialog2.LogonOptionsDialog;

import java.util.Map;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import start.StartHost;

/**
 * The way a user reaches a screen from the start: the launcher, sign-in as LoginFragment makes it,
 * a remember-me offer declined, then the app menu's row. The stub server must be running on 8443.
 */
public final class FromStart {

    private FromStart() {
    }

    /** A fresh app process signed in as user (password Passw0rd!), the camera permission granted. */
    public static StartActivity signIn(String user) throws Exception {
        ReflectionHelpers.setStaticField(AppSession.class, "instance", null);
        ReflectionHelpers.setStaticField(AppSettings.class, "instance", null);
        // the FileProvider keeps the roots of the first files folder it saw: each test has its own
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        StartActivity activity = (StartActivity) StartHost.startLauncher(0);
        assertTrue(StartHost.idleUntil(() -> AppSettings.getInstance().getPrivacyPolicyUrl() != null, 20000));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.onItemScanned(1, user, "Passw0rd!");
        assertTrue(StartHost.idleUntil(() -> {
            Account account = ResourceHelper.SessionPrefs.getUserInfo(activity);
            return account != null && account.hasRole(0);
        }, 20000));
        // a registered sign-in may be offered remember-me options: the user declines
        StartHost.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof LogonOptionsDialog
                && ShadowDialog.getLatestDialog().isShowing(), 2000);
        Dialog offer = ShadowDialog.getLatestDialog();
        if (offer instanceof LogonOptionsDialog && offer.isShowing()) {
            offer.findViewById(ViewIds.logonOptionDecline).performClick();
            StartHost.idle(200);
        }
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // screens the start opened by itself are not the menu's
        }
        return activity;
    }

    /** Taps the app menu's row of the given type (without a row, makes the call the row makes); gives the screen started, if any. */
    public static Intent menuRow(StartActivity activity, int type) throws Exception {
        // the start may still be busy with its own start-up work: tap again while no menu shows
        for (int i = 0; i < 5 && activity.getSupportFragmentManager().findFragmentByTag("AppMenuFG") == null; i++) {
            activity.findViewById(ViewIds.imgMenu).performClick();
            StartHost.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("AppMenuFG") != null, 2000);
        }
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("AppMenuFG") != null);
        Fragment menu = activity.getSupportFragmentManager().findFragmentByTag("AppMenuFG");
        ListView list = menu.getView().findViewById(ViewIds.menuList);
        boolean tapped = false;
        for (int position = 0; position < list.getAdapter().getCount() && !tapped; position++) {
            Object item = list.getAdapter().getItem(position);
            if (item instanceof MenuItem2 && ((MenuItem2) item).getType() == type) {
                list.performItemClick(null, position, position);
                tapped = true;
            }
        }
        if (!tapped) {
            // What AppMenuFragment.onItemClick calls for a row of this type.
            activity.onDimensionsChanged(type, 0);
        }
        StartHost.idle(300);
        return shadowOf(activity).getNextStartedActivity();
    }
}
