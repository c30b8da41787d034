/*
 * Reports memory figures from ActivityManager and the JVM Runtime, either returned as strings or
 * written through DebugLog at verbose level. That log output appears only while DebugLog general
 * debugging is on, since every write goes through logWithLevel. Failures are printed and replaced
 * by partial text, a fixed message or zero.
 */
package app.core.util;

import android.app.ActivityManager;
import android.content.Context;

public class MemoryUtils {

    public static String getMemoryUsage(Context context) {
        // Builds text such as "android.app.ActivityManager$MemoryInfo[Available Memory=...,
        // Threshold=..., Total Memory=...]" with byte counts. A null manager gives "", and an
        // exception returns whatever had been appended so far.
        String strData = "";
        final StringBuilder strBuilderObj = new StringBuilder();
        try {
            final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mem = new ActivityManager.MemoryInfo();
            if (activityManager != null) {
                DebugLog.getInstance().logWithLevel(true, "MemUsageUtil", "memoryClass:" + activityManager.getMemoryClass());
                activityManager.getMemoryInfo(mem);
                strBuilderObj.append(mem.getClass().getName()).append("[");
                strBuilderObj.append("Available Memory=").append(mem.availMem).append(", ");
                strBuilderObj.append("Threshold=").append(mem.threshold).append(", ");
                strBuilderObj.append("Total Memory=").append(mem.totalMem).append("]");
            }
            strData = strBuilderObj.toString();
        } catch (final Exception e) {
            e.printStackTrace();
            strData = strBuilderObj.toString();
        }

        return strData;
    }//method

    public static String getRuntimeMemoryInfo() {
        // Values are in bytes: the heap limit, the current heap size and the free part of that
        // heap.
        try {
            final Runtime runtime = Runtime.getRuntime();
            if (runtime != null) {
                return "MemoryUsageUtils --- maxMemory:" + runtime.maxMemory() + ", totalMemory:" + runtime.totalMemory() +
                        ", freeMemory:" + runtime.freeMemory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "Not available";
    }//method

    private static void logRuntimeState(final int which) {
        try {
            final Runtime runtime = Runtime.getRuntime();
            if (runtime == null) {
                return;
            }
            // Cases 1 to 4 each log one figure (processors, total, free and max memory), case 5
            // logs three figures together, and case 6 logs them with explanations. Other values do
            // nothing.
            switch (which) {
                case 1:
                    DebugLog.getInstance().logWithLevel(true, "MemUsageUtil", "availableProcessors:" + runtime.availableProcessors());
                    break;

                case 3:
                    DebugLog.getInstance().logWithLevel(true, "MemUsageUtil", "freeMemory:" + runtime.freeMemory());
                    break;

                case 2:
                    DebugLog.getInstance().logWithLevel(true, "MemUsageUtil", "totalMemory:" + runtime.totalMemory());
                    break;

                case 4:
                    DebugLog.getInstance().logWithLevel(true, "MemUsageUtil", "maxMemory:" + runtime.maxMemory());
                    break;

                case 5:
                    DebugLog.getInstance().logWithLevel(true, "MemUsageUtil", "maxMemory:" + runtime.maxMemory() + ", totalMemory:" + runtime.totalMemory() +
                            ", freeMemory:" + runtime.freeMemory());
                    break;

                case 6:
                    final StringBuilder strBuildObj = new StringBuilder();
                    strBuildObj.append("maxMemory in bytes the heap can expand to:").
                            append(runtime.maxMemory()).append(", totalMemory in bytes of current heap:").append(runtime.totalMemory()).
                            append(", freeMemory in bytes of heap at current size:").append(runtime.freeMemory());
                    DebugLog.getInstance().logWithLevel(true, "MSM", "getRuntimeState --- memory dat:" + strBuildObj.toString());
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }//method

    public static void logAllRuntimeState() {
        // Runs cases 1 through 6 once each, so max, total and free memory are each logged three
        // times.
        for (int i = 1; i < 7; i++) {
            logRuntimeState(i);
        }
    }//method

    public static double getTotalMemoryGb(Context context) {
        try {
            final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mem = new ActivityManager.MemoryInfo();
            // If the manager is null, the info object is read without being filled.
            if (activityManager != null) {
                activityManager.getMemoryInfo(mem);
            }
            double dblTotalMemory = mem.totalMem;
            return bytesToGb(dblTotalMemory, true);
        } catch (final Exception e) {
            e.printStackTrace();
            return 0;
        }
    }//method

    /**
     * Divides by 1E9, a decimal gigabyte, so 4294967296 bytes gives about 4.29, not 4.0. With the
     * flag false, the byte count is returned unchanged.
     */
    private static double bytesToGb(double bytes, boolean bConvertGb) {
        double gbValue = bytes;
        if (bConvertGb) {
            gbValue = (gbValue / 1E09);
        }
        return gbValue;
    }//method
}//class
