package com.dranetro.common.ui.activities;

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
}
