package app.core.task;

/**
 * One operation trace: a message and whether the status line is included.
 */
public class TaskRequest {
    private final String message;
    private final boolean includeStatus;

    public TaskRequest(String message, boolean includeStatus) {
        this.message = message;
        this.includeStatus = includeStatus;
    }

    public String getMessage() {
        return message;
    }

    public boolean isIncludeStatus() {
        return includeStatus;
    }
}
