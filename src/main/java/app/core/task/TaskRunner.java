package app.core.task;

import android.content.Context;

import app.core.util.DebugLog;

/**
 * Writes one operation trace to the debug log; callers run it off the UI thread.
 */
public class TaskRunner {
    private final Context context;
    private final TaskRequest request;

    public TaskRunner(Context context, TaskRequest request) {
        this.context = context;
        this.request = request;
    }

    public void execute() {
        if (context == null || request == null)
            return;
        String msg = request.getMessage() == null ? "" : request.getMessage();
        if (request.isIncludeStatus())
            msg = context.getPackageName() + " " + msg;
        DebugLog.getInstance().logDebug("TRACE", msg);
    }
}
