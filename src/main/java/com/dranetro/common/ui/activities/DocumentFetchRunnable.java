/*
 * Loads a resume document on the thread that runs it, then hands the result back on mainHandler as
 * a DocumentFetchResultRunnable, which calls applyResumeDataResult with the stored applyResult
 * flag.
 */
package com.dranetro.common.ui.activities;

import app.jobs.request.IdRequest;
import app.api.response.FileDataResponse;
import app.document.fetch.DocumentHelper;

/**
 * Loads document resume on background thread
 */
class DocumentFetchRunnable implements Runnable
{
    final ResumeActivity activity;
    final IdRequest request;
    final String resumeKey;
    /**
     * Unused here; carried unchanged to applyResumeDataResult.
     */
    final boolean applyResult;

    /**
     * Constructor
     * @param activity
     * @param request
     * @param resumeKey
     * @param applyResult
     */
    DocumentFetchRunnable( ResumeActivity activity, IdRequest request, String resumeKey, boolean applyResult )
    {
        this.activity               = activity;
        this.request                = request;
        this.resumeKey              = resumeKey;
        this.applyResult            = applyResult;
    }

    @Override
    public void run()
    {
        // The load runs before the activity check, so it happens even if the activity finishes
        // meanwhile; only delivery is skipped then.
        FileDataResponse fileData   = DocumentHelper.loadResumeDocument( activity.getApplicationContext(), request, resumeKey );

        if ( !activity.isFinishingOrStopped() && activity.mainHandler != null )
        {
            activity.mainHandler.post( new DocumentFetchResultRunnable( this, fileData ) );
        }
    }
}
