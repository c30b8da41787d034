package app.core.util;

/**
 * Host of operation traces (activities); fragments reach it through their context.
 */
public interface TraceHost {
    void addLogTrace(boolean includeStatus, String description);

    void saveFragmentTrace(String traceTag);
}
