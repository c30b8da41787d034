/*
 * Gates Android log output behind per-area boolean switches held in one shared instance, reached
 * through getInstance or get. Each public logging method checks its own switch and, when it is on,
 * hands off to printLog. printLog drops blank input and writes under a single lock at error,
 * verbose or debug level, and info writes at info level in the same way. The switches start false
 * and are exposed read-only through the getters and is-methods.
 */
package app.core.util;

import android.util.Log;

public class DebugLog {
    /**
     * Shared by printLog and info, so writes from different threads go out one call at a time at
     * every level.
     */
    private static final Object lock = new Object();
    /**
     * Created lazily by the first getInstance call and returned again on every later call.
     */
    private static DebugLog instance;
    private boolean bDebugDetails = false;
    private boolean bDebugWM = false;
    private boolean bDebugChrome = false;
    private boolean bDebugWs = false;
    /**
     * Gates logDebug, logWithLevel, logError and the info family; isEnabled, isDebugEnabled and
     * isDeveloperMode report it.
     */
    private boolean bGeneralDebug = false;
    private boolean bLogResumeModule = false;
    private boolean bMoap = false;
    /**
     * Gates logIfVerbose, and through it the trace and sensitive methods.
     */
    private boolean bLogVerbose = false;
    private boolean bLogLocation = false;

    private DebugLog() {
    }//method

    public static DebugLog getInstance() {
        if (instance == null) {
            instance = new DebugLog();
        }
        return instance;
    }//method

    /**
     * A null bVerbose selects Log.e, true selects Log.v and false selects Log.d. A null tag or
     * message, or one that is empty after trimming, writes nothing; for example printLog(null,
     * "Net", "  ") returns before taking the lock.
     */
    private void printLog(Boolean bVerbose, String strTag, String strMessage) {
        if (strTag == null || "".equals(strTag.trim()) || strMessage == null || "".equals(strMessage.trim())) {
            return;
        }

        synchronized (lock) {
            if (bVerbose == null) {
                Log.e(strTag, strMessage);
                return;
            }
            if (bVerbose) {
                Log.v(strTag, strMessage);
            } else {
                Log.d(strTag, strMessage);
            }
        }
    }//method

    public static DebugLog get() {
        return getInstance();
    }//method

    public boolean getChromeDebug() {
        return bDebugChrome;
    }//method

    public boolean getDetailsDebug() {
        return bDebugDetails;
    }//method

    public boolean getMoapDebug() {
        return bMoap;
    }//method

    public boolean getWmDebug() {
        return bDebugWM;
    }//method

    public boolean getWsDebug() {
        return bDebugWs;
    }//method

    public boolean getGeneralDebug() {
        return bGeneralDebug;
    }//method

    public boolean getResumeModuleDebug() {
        return bLogResumeModule;
    }//method

    public void logDebug(final String strTag, final String strMessage) {
        logWithLevel(false, strTag, strMessage);
    }//method

    /**
     * This is the only method that lets the caller pick verbose over debug level, and both still
     * require bGeneralDebug.
     */
    public void logWithLevel(final boolean bVerbose, final String strTag, final String strMessage) {
        if (!bGeneralDebug) {
            return;
        }
        printLog(bVerbose, strTag, strMessage);
    }//method

    /**
     * Writes at debug level, not verbose, even though bLogVerbose gates it.
     */
    public void logIfVerbose(final String strTag, final String strMessage) {
        if (!bLogVerbose) {
            return;
        }
        printLog(false, strTag, strMessage);
    }//method

    public void logIfLocation(final String strTag, final String strMessage) {
        if (!bLogLocation) {
            return;
        }
        printLog(false, strTag, strMessage);
    }//method

    public void logIfChrome(final String strTag, final String strMessage) {
        if (!bDebugChrome) {
            return;
        }
        printLog(false, strTag, strMessage);
    }//method

    public void logIfDetails(final String strTag, final String strMessage) {
        if (!bDebugDetails) {
            return;
        }
        printLog(false, strTag, strMessage);
    }//method

    /**
     * Passing null to printLog is what selects error level. It shares bGeneralDebug with logDebug,
     * so errors stay silent whenever general debugging is off.
     */
    public void logError(final String strTag, final String strMessage) {
        if (!bGeneralDebug) {
            return;
        }
        printLog(null, strTag, strMessage);
    }//method

    public void logIfMoap(final String strTag, final String strMessage) {
        if (!bMoap) {
            return;
        }
        printLog(false, strTag, strMessage);
    }//method

    public void logIfResumeModule(final String strTag, final String strMessage) {
        if (!bLogResumeModule) {
            return;
        }
        printLog(false, strTag, strMessage);
    }//method

    public void logIfWm(final String strTag, final String strMessage) {
        if (!bDebugWM) {
            return;
        }
        printLog(false, strTag, strMessage);
    }//method

    /**
     * Same gate and level as logDebug.
     */
    public void log(final String strTag, final String strMessage) {
        logDebug(strTag, strMessage);
    }//method

    /**
     * Info level, gated by bGeneralDebug. A blank tag or message is dropped.
     */
    public void info(final String strTag, final String strMessage) {
        if (!bGeneralDebug || strTag == null || "".equals(strTag.trim()) || strMessage == null || "".equals(strMessage.trim())) {
            return;
        }
        // Takes the same lock as printLog, so info writes are serialized with the other levels.
        synchronized (lock) {
            Log.i(strTag, strMessage);
        }
    }//method

    public void i(final String strTag, final String strMessage) {
        info(strTag, strMessage);
    }//method

    public void logInfo(final String strTag, final String strMessage) {
        info(strTag, strMessage);
    }//method

    /**
     * Trace output goes through the verbose gate.
     */
    public void logTrace(final String strTag, final String strMessage) {
        logIfVerbose(strTag, strMessage);
    }//method

    public void trace(final String strTag, final String strMessage) {
        logIfVerbose(strTag, strMessage);
    }//method

    /**
     * The apply module is mobile apply, so this shares the bMoap gate.
     */
    public void logIfApplyModule(final String strTag, final String strMessage) {
        logIfMoap(strTag, strMessage);
    }//method

    /**
     * For messages that carry user data: written only in verbose mode.
     */
    public void sensitive(final String strTag, final String strMessage) {
        logIfVerbose(strTag, strMessage);
    }//method

    public boolean isEnabled() {
        return bGeneralDebug;
    }//method

    public boolean isDebugEnabled() {
        return bGeneralDebug;
    }//method

    public boolean isVerbose() {
        return bLogVerbose;
    }//method

    public boolean isShowDetails() {
        return bDebugDetails;
    }//method

    /**
     * Page sources are dumped only while resume-module debugging is on.
     */
    public boolean canViewSource() {
        return bLogResumeModule;
    }//method

    /**
     * True only when both general and verbose logging are on; either switch alone gives false.
     */
    public boolean isDeveloperMode() {
        return bGeneralDebug && bLogVerbose;
    }//method

    @Override
    public String toString() {
        StringBuilder strBuildObj = new StringBuilder();
        strBuildObj.append(DebugLog.class.getName()).append("[");
        strBuildObj.append("bDebugDetails=").append(bDebugDetails).append(", ");
        strBuildObj.append("bDebugWM=").append(bDebugWM).append(", ");
        strBuildObj.append("bDebugChrome=").append(bDebugChrome).append(", ");
        strBuildObj.append("bDebugWs=").append(bDebugWs).append(", ");
        strBuildObj.append("bGeneralDebug=").append(bGeneralDebug).append(", ");
        strBuildObj.append("bLogResumeModule=").append(bLogResumeModule).append(", ");
        strBuildObj.append("bMoap=").append(bMoap).append("]");
        return strBuildObj.toString();
    }//method
}//class
