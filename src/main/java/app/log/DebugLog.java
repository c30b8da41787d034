package app.log;

import android.util.Log;

/**
 * Utility singleton class for log output to debug messages. It accepts also substitute calls to standard Android methods
 * in all classes.
 *
 */
public class DebugLog  {

    /**
     * Created on the first getInstance call and never replaced after that.
     */
    private static DebugLog instance = null;
    private static final Object lock = new Object();
    private boolean debugEnabled = false;

    /**
     * Constructor
     */
    private DebugLog() {
        super();
    }


    /**
     * Singleton accessor.
     *
     * @return	DebugLog object
     */
    public static DebugLog getInstance() {
        // Creates the instance lazily on the first call. Later calls return the same object.
        if (DebugLog.instance==null) {
            DebugLog.instance = new DebugLog();
        }
        return DebugLog.instance;
    }


    /**
     * Gets the switch for debugging.
     * @return  boolean value
     */
    public boolean isDebugEnabled() {
        return debugEnabled;
    }



    /**
     * Substitutes android.util.Log.d() method with application defined tag and message.
     * @param tag               String containing tag, or empty string of not specified
     * @param msg               String to print to log
     */
    public void debug(String tag, String msg) {
        this.log(false, tag, msg);
    }


    /**
     * Substitutes Log.v() method if boolean flag true, otherwise Log.d(), with application defined tag and message.
     * @param tag               String containing tag, or empty string of not specified
     * @param msg               String to print to log
     * @param bVerbose          boolean flag, true to log at verbose level
     */
    public void log(boolean bVerbose, String tag, String msg) {
        // Nothing is logged in either branch while debugEnabled is false, which is its starting
        // value. A null tag or message is passed to Log as an empty string.
        if (bVerbose) {
            if (debugEnabled) {
                Log.v(tag==null ? "" : tag, "12-02-2019-T-10:47am " + (msg==null ? "" : msg));
            }
        }
        else {
            if (debugEnabled) {
                Log.d(tag==null ? "" : tag, "12-02-2019-T-10:47am " + (msg==null ? "" : msg));
            }
        }
    }



    /**
     * Sets switch for debugging.
     *
     * @param debugSwitch   boolean value
     * @return              the singleton DebugLog object
     */
    public DebugLog setDebugEnabled(boolean debugSwitch) {
        // Returns the shared instance. Only getInstance creates one, so this is the same object as
        // this, and calls can be chained.
        synchronized (lock) {
            debugEnabled = debugSwitch;
            return DebugLog.instance;
        }
    }
}
