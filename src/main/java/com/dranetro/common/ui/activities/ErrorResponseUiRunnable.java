/*
 * Clears the activity's progress indicator and, while the activity is still open, calls
 * onUpdateResumeSession with -1, an empty string and -1.
 */
package com.dranetro.common.ui.activities;

/**
 * Runs the delete result on the main thread
 */
class ErrorResponseUiRunnable implements Runnable
{
    final ErrorResponsePostRunnable parent;

    ErrorResponseUiRunnable( ErrorResponsePostRunnable parent )
    {
        this.parent                 = parent;
    }

    @Override
    public void run()
    {
        // Cleared before the check, so the indicator goes away even when the activity is closing.
        parent.parent.activity.clearProgressUI();
        if ( parent.parent.activity.isFinishingOrStopped() )
        {
            return;
        }
        // show reset mode
        parent.parent.activity.onUpdateResumeSession( -1, "", -1 );
    }
}
