/*
 * Runs the same web flow as VosCertUiActivity with page code 4, login flow on and the menu hidden;
 * its back handling always opens the standard dialog and skips the base uiNotify checks.
 */
package com.dranetro.common.ui.activities;

import android.os.Bundle;
import android.view.WindowManager;

import app.web.session.ModuleConfig;

/**
 * The VOS Job Contacts Activity
 *
 */

public class VosJobContactsActivity extends VosCertUiActivity {

    @Override
    protected void configureSession() {
        super.configureSession();

        if (config == null) {
            config = new ModuleConfig();
        }

        config.setPageCode(4);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created here because configureSession has not run yet; the base configureSession sets
        // neither flag, so both survive super.onCreate.
        if (config == null) {
            config = new ModuleConfig();
        }

        config.setLoginFlow(true);
        config.setShowMenu(false);

        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void processBackPressEvent() {
        showBackDialog(new boolean[] {true, true, true, true, true});
    }
}
