/*
 * Static helpers that query Android system services for screen metrics, network and telephony
 * state, accessibility and lock-task mode. They also hide the soft keyboard and limit which
 * main-screen views accessibility tools can reach. Each method fetches its service from the passed
 * Context or Activity on every call and keeps no state. Most return a default value when a service
 * is missing, and several catch exceptions and print them instead of throwing.
 */
package app.core.util;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import java.util.Locale;

import androidx.core.content.ContextCompat;
import app.ViewIds;

/**
 * Device UI and platform helpers (accessibility, input method, network/telephony)
 */
public class DeviceHelper {


    /**
     * <p>
     * Returns Display Metrics for the current context
     *
     * </p>
     *
     */
    public static DisplayMetrics getDisplayMetrics(Context context)
    {

        // Defaults are applied first, so a null context or a missing display still returns metrics
        // filled from system defaults.
        DisplayMetrics displayMetrics = new DisplayMetrics();//define display metrics

        displayMetrics.setToDefaults();

        if (null == context)
            return displayMetrics;

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        if (null != windowManager && null != windowManager.getDefaultDisplay())
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        return  displayMetrics;
    }

    public static String getNetworkInfoString(Context context)
    {
        String strNetwork = "";

        try
        {
            // Returns the marker PERMISSION_DENIED, without querying, when the network-state
            // permission is missing. Other outcomes give the active NetworkInfo text or a short
            // status message, and an exception leaves the empty string.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED)
                return "PERMISSION_DENIED";
            else
            {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (null != connectivityManager)
                {
                    if (null != connectivityManager.getActiveNetworkInfo() && connectivityManager.getActiveNetworkInfo().isConnected())
                    {
                        NetworkInfo info = null;

                        if (null != connectivityManager)
                            info = connectivityManager.getActiveNetworkInfo();

                        if (null != info)
                            strNetwork = info.toString();
                    }
                    else

                        strNetwork = "There is no active network network connection.";
                }
                else
                    strNetwork = "ConnectivityManager Unavailable";
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }

        return strNetwork;
    }

    /**
     * Returns true if the device is voice capable
     */
    public static boolean isVoiceCapable(Context context)
    {

        boolean bCapable = false;

        if (null == context)
            return false;

        try
        {

            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            if (null == telephonyManager)
                return false;

            // GSM, CDMA and SIP phone types count as voice capable; PHONE_TYPE_NONE, a missing
            // service or any exception gives false.
            int nPhoneType = telephonyManager.getPhoneType();

            bCapable =  (
                            nPhoneType == TelephonyManager.PHONE_TYPE_GSM ||
                                    nPhoneType == TelephonyManager.PHONE_TYPE_CDMA ||
                                    nPhoneType == TelephonyManager.PHONE_TYPE_SIP
                    );
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }

        return bCapable;

    }

    /**
     * <p>
     * Hides the soft keyboard of the activity window
     *
     * </p>
     *
     */
    public static void hideKeyboard(Activity act) {

        try
        {
            InputMethodManager inputManager =
                    (InputMethodManager) act
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (null != inputManager)
            {
                // The token comes from the decor view of the activity window, so the keyboard is
                // hidden whichever view has focus. HIDE_NOT_ALWAYS still leaves a keyboard that
                // was shown forced.
                inputManager.hideSoftInputFromWindow(act.getWindow()
                                .getDecorView().getApplicationWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        catch(
                Exception ex
        )

        {
            ex.printStackTrace();
        }

    }

    /**
     * <p>
     * Hides the soft keyboard of the window the view is attached to
     *
     * </p>
     *
     */
    public static void hideKeyboardFromView(View v, Context context) {

        // Needs the view only for its window token. A null view returns at once, while a null
        // context ends in the caught exception.
        if (null == v)
            return;

        try
        {
            InputMethodManager inputManager = (InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE);
            if (null != inputManager)
            {
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        catch(
                Exception ex
        )

        {
            ex.printStackTrace();
        }

    }


    /**
     *  Check if accessibility is enabled
     * @param context   Context
     * @return boolean  Enabled or not
     */
    public static boolean isAccessibilityEnabled(Context context)
    {
        boolean enabled = false;

        // There is no null or exception guard here, so the context must be non-null.
        AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);

        if (null != accessibilityManager)
            enabled = accessibilityManager.isEnabled();

        return  enabled;
    }

    /**
     *  <p>
     *
     *      Returns true or false if the network is available
     *
     *  </p>
     *
     */
    public static boolean isNetworkConnected(Context context)
    {

        boolean bResult = false;

        try
        {

            boolean bWIFINet = false;
            boolean bMobileNet = false;


            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            //For getting network information use the connectivity manager
            if (null != connectivityManager && null != connectivityManager.getActiveNetworkInfo())
            {
                // Only the active network is examined, wrapped in a one-element array. It counts
                // when its type name contains wifi or mobile, in any case, and it is both
                // connected and available. Other types, such as ethernet, give false, as does any
                // exception.
                NetworkInfo[] info = { connectivityManager.getActiveNetworkInfo()};


                for (int i = 0; i < 1; i++)
                {

                    NetworkInfo net = info[i];

                    if (null != net)
                    {
                        if (null != net.getTypeName() && net.getTypeName().toLowerCase(Locale.US).contains("wifi"))
                        {
                            if (net.isConnected() && net.isAvailable())
                                bWIFINet = true;
                        }
                        else if(null != net.getTypeName() && net.getTypeName().toLowerCase(Locale.US).contains("mobile"))
                        {
                            if (net.isConnected() && net.isAvailable())
                                bMobileNet = true;
                        }


                    }
                }
            }

            bResult = bWIFINet || bMobileNet;

        }
        catch(Exception ex)
        {
            bResult = false;
            ex.printStackTrace();
        }

        return bResult;
    }


    /**
     * is Lock task mode
     *
     * @param context
     * @return boolean
     */
    public static boolean isLockTaskMode(Context context)
    {

        if (null == context)
            return false;

        boolean bLockTaskMode = false;

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (null != activityManager)
        {

            // True only in pinned mode; LOCK_TASK_MODE_LOCKED and LOCK_TASK_MODE_NONE both give
            // false.
            if (ActivityManager.LOCK_TASK_MODE_PINNED == activityManager.getLockTaskModeState())
                bLockTaskMode =  true;

        }

        return bLockTaskMode;

    }


    /**
     *  <p>
     *      Sets app visibility to accessibility tools
     *
     *      Only works for the main screen view elements (alerts & dialogs still visible)
     *      boolean bStartup boolean value that determines if the hideChildren flag should be set up
     *      String strHiddenTag tag of the view that should still be visible
     *  </p>
     */
    public static void setAccessibilityBoundary(Activity activity, boolean bStartup, int nHiddenView, String strHiddenTag) {

        // Returns without changes when the activity is missing, relMainScreen is absent or not a
        // RelativeLayout, or relMainContainer is not a RelativeLayout. Only direct children of
        // relMainScreen are visited, so dialogs and alerts outside it are untouched.
        if (null == activity || !(activity.findViewById(ViewIds.relMainScreen) instanceof RelativeLayout) || !(activity.findViewById(ViewIds.relMainContainer) instanceof RelativeLayout))
            return;

        RelativeLayout relMainScreen = (RelativeLayout) activity.findViewById(ViewIds.relMainScreen);

        int nViewCount = relMainScreen.getChildCount();

        DebugLog.getInstance().logDebug("DVC-ACC", "setAccessibilityBoundary --- relMainScreen --- viewCount:" + nViewCount);

        for (int i = 0; i < nViewCount; i++)
        {
            View child = relMainScreen.getChildAt(i);

            int importance = View.IMPORTANT_FOR_ACCESSIBILITY_YES;

            // At startup, each child that does not contain the tag is hidden together with its
            // descendants. A child that does contain it is swapped for the tagged view, which is
            // then marked important, leaving the container itself unchanged. Example: with
            // children A and B and the tag inside B, A is hidden and the tagged view in B is made
            // important.
            if (bStartup)
            {

                // findViewWithTag also matches the child itself, so a child carrying the tag is
                // kept. A null tag matches nothing, so every child is hidden.
                if (null == child.findViewWithTag(strHiddenTag))
                {
                    importance = View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS;
                    DebugLog.getInstance().logDebug("DVC-ACC", "setAccessibilityBoundary --- hideChildren:" + bStartup + ", setAccessibilityBoundary:" + "show0" + ", accessibilityName:" + strHiddenTag);
                }
                else
                {
                    DebugLog.getInstance().logDebug("DVC-ACC", "setAccessibilityBoundary --- hideChildren:" + bStartup + ", setAccessibilityBoundary:" + "show1" + ", accessibilityName:" + strHiddenTag + ",view:" + ((child.getId() != View.NO_ID) ? child.getResources().getResourceName(child.getId()) : "no view id"));
                    child = child.findViewWithTag(strHiddenTag);
                }

            }
            else if (child instanceof ViewGroup && ((ViewGroup) child).getChildCount() != 0)
            {
                importance = View.IMPORTANT_FOR_ACCESSIBILITY_NO;

                DebugLog.getInstance().logDebug("DVC-ACC", "setAccessibilityBoundary --- setAccessibilityBoundary:" + "show3" + ", accessibilityName:" + strHiddenTag + ",view:" + ((child.getId() != View.NO_ID) ? child.getResources().getResourceName(child.getId()) : "no view id"));

            }
            else
                DebugLog.getInstance().logDebug("DVC-ACC", "setAccessibilityBoundary --- setAccessibilityBoundary:" + "show2" + ", accessibilityName:" + strHiddenTag + ",view:" + ((child.getId() != View.NO_ID) ? child.getResources().getResourceName(child.getId()) : "no view id"));

            // at this point we can change the visibility
            child.setImportantForAccessibility(importance);
        }
    }


}
