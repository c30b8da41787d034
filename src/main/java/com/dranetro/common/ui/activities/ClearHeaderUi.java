/*
 * Refreshes the activity list and, when present, the ResultHistoryFG fragment for the saved
 * posting's id, after clearing the progress UI.
 */
package com.dranetro.common.ui.activities;

import app.core.util.DebugLog;
import app.feedback.ui.ResultHistoryFragment;

class ClearHeaderUi implements Runnable {
    final ClearHeaderPost post;

    ClearHeaderUi(ClearHeaderPost clearHeaderPost) {
        this.post = clearHeaderPost;
    }

    @Override
    public void run() {
        if (post.task.activity.isFinishingOrStopped()) return;
        // Runs before the id check, so progress is cleared even when the id is null or empty.
        post.task.activity.clearProgressUI();
        if (post.task.posting.getId() != null && !"".equals(post.task.posting.getId())) {
            DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - clearLocalJobHeader --- header:" + post.task.posting);
            post.task.activity.updateListUI(13, post.task.posting.getId().trim(), false);

            if (post.task.activity.hasModule("ResultHistoryFG")) {
                ResultHistoryFragment fragment = (ResultHistoryFragment) post.task.activity.getSupportFragmentManager().findFragmentByTag("ResultHistoryFG");
                // hasModule being true does not ensure that findFragmentByTag returns a fragment,
                // so a null result skips the fragment update.
                if (fragment != null) {
                    fragment.updateListFragmentUI(9, post.task.posting.getId());
                }
            }
        }
    }
}
