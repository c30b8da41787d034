package com.dranetro.common.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import app.core.util.IntentLauncher;
import app.ui.forms.JobListFragment;
import app.ui.forms.PlainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start screen's employer entry opens ScanActivity, which hosts the job-post forms.
 */
@RunWith(RobolectricTestRunner.class)
public class EmployerFormsTest {

    @Test
    public void employerEntryOpensTheJobPostForms() {
        Activity start = Robolectric.buildActivity(Activity.class).setup().get();
        IntentLauncher.openEmployerJobs(start);
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(ScanActivity.class.getName(), next.getComponent().getClassName());

        ScanActivity forms = Robolectric.buildActivity(ScanActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(forms.getSupportFragmentManager().findFragmentByTag(JobListFragment.class.getName()));

        // the size list's event 4 opens the plain form
        forms.onSizeChanged(4, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(forms.getSupportFragmentManager().findFragmentByTag(PlainFragment.class.getName()));
    }
}
