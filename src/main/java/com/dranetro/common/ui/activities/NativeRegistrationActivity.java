package com.dranetro.common.ui.activities;

import android.os.Bundle;

import com.dranetro.common.core.registration.QuickRegHelper;

/**
 * Registration of a job seeker in session (native) mode: field intake that starts on the
 * registration selection screen instead of the event list.
 */
public class NativeRegistrationActivity extends FieldIntakeActivity {

    public NativeRegistrationActivity() {
        // Both are read in onCreate, so they are set before it runs.
        sessionMode = true;
        registrationMode = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // the quick-registration data fetched just before opening: the options of the form's list questions
        QuickRegHelper.load(this);
        super.onCreate(savedInstanceState);
    }
}
