/*
 * Reports whether the device looks rooted by OR-ing four independent checks. It looks for
 * test-keys in the build tags, for any of a fixed list of su and Superuser paths, for the ability
 * to start an su process, and for an installed busybox package. Every check runs even after an
 * earlier one succeeds, because each call sits on the left of its OR.
 */
package app.core.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;
import java.io.IOException;

/**
 * A utility class to detect if the device is rooted.
 */
public class RootDetector
{

    /**
     *
     * Checks device for rooting
     *
     * @param context   Application Context
     * @return boolean  True or false rooted
     */
    public static boolean isRooted(Context context)
    {

        boolean bRet = false;

        bRet = checkRootMethod1() || bRet;
        bRet = checkRootMethod2() || bRet;
        bRet = checkRootMethod3() || bRet;
        bRet = checkRootMethod4(context) || bRet;

        return bRet;
    }

    //look for test-keys in Build Tags
    private static boolean checkRootMethod1()
    {
        DebugLog.getInstance().logDebug("RU", "checkRootMethod1 --- START");


        boolean bRet = false;

        String cScanId = Build.TAGS;
        if (null != cScanId)
        {
            if (cScanId.contains("test-keys"))
            {
                DebugLog.getInstance().logDebug("RU", "checkRootMethod1 --- Root Detected");
                bRet = true;
            }
        }

        return bRet;
    }

    //look for su binaries and Superuser.apk in the file system
    private static boolean checkRootMethod2()
    {
        boolean bRet = false;

        DebugLog.getInstance().logDebug("RU", "checkRootMethod2 --- START");

        String paths[] = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
                "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"};

        // The loop continues after a hit, so each path that exists is logged.
        for (String path : paths)
        {
            if (new File(path).exists())
            {
                DebugLog.getInstance().logDebug("RU", "checkRootMethod2 --- Root Detected");
                bRet = true;
            }
        }
        return bRet;
    }

    //try to execute su
    private static boolean checkRootMethod3()
    {
        boolean bRet = false;


        DebugLog.getInstance().logDebug("RU", "checkRootMethod3 --- START");


        Runtime r = Runtime.getRuntime();
        String exec = "su";
        try
        {
            // Success means exec started the process without an IOException. The process is
            // destroyed at once, and its output and exit code are never read.
            Process process = r.exec(exec);
            bRet = true;
            process.destroy();

            DebugLog.getInstance().logDebug("RU", "checkRootMethod3 --- Root Detected");
        }
        catch(IOException e)
        {

        }

        return bRet;
    }

    //look for busybox by looking at installed packages
    private static boolean checkRootMethod4(Context context)
    {
        boolean bRet = false;

        DebugLog.getInstance().logDebug("RU", "checkRootMethod4 --- START");


        String packageName = "stericson.busybox";
        PackageManager pm = context.getPackageManager();
        try
        {
            // GET_ACTIVITIES only shapes the returned info here. NameNotFoundException means the
            // package is absent, and the result stays false.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            bRet = true;


            DebugLog.getInstance().logDebug("RU", "checkRootMethod4 --- Root Detected");
        }
        catch(PackageManager.NameNotFoundException e)
        {

        }
        return bRet;
    }
}
