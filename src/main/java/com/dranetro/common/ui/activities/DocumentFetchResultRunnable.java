package com.dranetro.common.ui.activities;

import app.api.response.FileDataResponse;

/**
 * Applies the loaded document resume on the main thread
 */
class DocumentFetchResultRunnable implements Runnable
{
    final DocumentFetchRunnable parent;
    final FileDataResponse fileData;

    /**
     * Constructor
     * @param parent
     * @param fileData
     */
    DocumentFetchResultRunnable( DocumentFetchRunnable parent, FileDataResponse fileData )
    {
        this.parent                 = parent;
        this.fileData               = fileData;
    }

    @Override
    public void run()
    {
        // Runs on the handler's thread and hands the activity the applyResult flag chosen when the
        // fetch was started.
        parent.activity.applyResumeDataResult( parent.applyResult, fileData );
    }
}
