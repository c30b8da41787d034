/*
 * Collects device and app identification strings from Build, the package manager, shared
 * preferences and Google Play services. getDeviceDescription joins a codename from
 * getAndroidVersionName with the SDK level and whichever Build fields are non-blank. The two
 * version methods read the package's own PackageInfo, and getAdvertisingId creates and persists a
 * random identifier when no usable one is stored. Failures are printed and turned into empty
 * strings, placeholder text or false instead of being thrown, though the version methods catch
 * only NameNotFoundException.
 */
package app.core.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Locale;
import java.util.Random;

import com.google.android.gms.common.GoogleApiAvailability;

public class DeviceInfoUtils {

    public static String getDeviceDescription(){
        // Example: on API 28 with all four fields set this gives "PIE Android 28, <manufacturer>,
        // <model>, <product>, <device>". A blank field is skipped together with its comma, and an
        // unmapped SDK level leaves a leading space, as in " Android 30".
        final StringBuilder strBuilderObj = new StringBuilder();
        strBuilderObj.append(getAndroidVersionName()).append(" Android ").append(Build.VERSION.SDK_INT);
        final String strManufacturer = Build.MANUFACTURER;
        strBuilderObj.append(strManufacturer == null || "".equals(strManufacturer.trim()) ? "" : ", " + strManufacturer);
        final String strModel = Build.MODEL;
        strBuilderObj.append(strModel == null || "".equals(strModel.trim()) ? "" : ", " + strModel);
        final String strProduct = Build.PRODUCT;
        strBuilderObj.append(strProduct == null || "".equals(strProduct.trim()) ? "" : ", " + strProduct);
        final String strDevice = Build.DEVICE;
        strBuilderObj.append(strDevice == null || "".equals(strDevice.trim()) ? "" : ", " + strDevice);
        return strBuilderObj.toString();
    }//method

    /**
     * Joins versionName and versionCode with no separator, so name "1.2" and code 7 give "1.27"; a
     * null name contributes nothing. Returns "" when the package is not found or the manager is
     * null.
     */
    public static String getAppVersion(final Context context) {
        try {
            PackageInfo pInfo = null;
            final PackageManager pkgManager = context.getPackageManager();
            if (pkgManager != null) {
                pInfo = pkgManager.getPackageInfo(context.getPackageName(), 0);
            }
            if (pkgManager != null && pInfo != null) {
                final StringBuilder strBuilderObj = new StringBuilder();
                strBuilderObj.append(pInfo.versionName == null ? "" : pInfo.versionName);
                strBuilderObj.append(pInfo.versionCode);
                return strBuilderObj.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }//method

    @SuppressLint("HardwareIds")
    public static String getAdvertisingId(final Context context) {
        try {
            final String strIdKey = "advertising_id";
            String strDeviceId = ResourceHelper.SessionPrefs.getPrefString(context, strIdKey);
            // A missing, blank or 32-character stored value is replaced. Any other stored value,
            // whatever its form, is returned unchanged.
            if (strDeviceId == null || "".equals(strDeviceId.toLowerCase(Locale.US).trim()) ||
                    strDeviceId.trim().length() == 32) {
                // The new id is "droid_" plus the decimal text of a random int; for example -48213
                // becomes "droid_-48213". It is saved under the same key before being returned.
                strDeviceId = String.valueOf(new Random().nextInt());
                if (strDeviceId.length() >= 20) {
                    strDeviceId = "droid_" + strDeviceId.substring(0, 15);
                    ResourceHelper.SessionPrefs.setStringPref(context, strIdKey, strDeviceId);
                    return strDeviceId;
                }
                strDeviceId = "droid_" + strDeviceId;
                ResourceHelper.SessionPrefs.setStringPref(context, strIdKey, strDeviceId);
                return strDeviceId;
            }

            return strDeviceId;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }//method

    public static String getDeviceModel() {
        try {
            // A null MODEL becomes "Model N/A", the same text returned on failure.
            return Build.MODEL == null ? "Model N/A" : Build.MODEL;
        } catch (Exception e) {
            e.printStackTrace();
            return "Model N/A";
        }
    }//method

    private static String getAndroidVersionName() {
        // Maintenance releases share one codename, so JELLY_BEAN_MR2 gives "JELLY_BEAN". Any level
        // without a case, such as those above Q or below FROYO, gives "".
        switch (Build.VERSION.SDK_INT) {
            case Build.VERSION_CODES.FROYO:
                return "FROYO";

            case Build.VERSION_CODES.GINGERBREAD:
            case Build.VERSION_CODES.GINGERBREAD_MR1:
                return "GINGERBREAD";

            case Build.VERSION_CODES.HONEYCOMB:
            case Build.VERSION_CODES.HONEYCOMB_MR1:
            case Build.VERSION_CODES.HONEYCOMB_MR2:
                return "HONEYCOMB";

            case Build.VERSION_CODES.ICE_CREAM_SANDWICH:
            case Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1:
                return "ICE_CREAM_SANDWICH";

            case Build.VERSION_CODES.JELLY_BEAN:
            case Build.VERSION_CODES.JELLY_BEAN_MR1:
            case Build.VERSION_CODES.JELLY_BEAN_MR2:
                return "JELLY_BEAN";

            case Build.VERSION_CODES.KITKAT:
                return "KITKAT";

            case Build.VERSION_CODES.KITKAT_WATCH:
                return "KITKAT_WATCH";

            case Build.VERSION_CODES.LOLLIPOP:
            case Build.VERSION_CODES.LOLLIPOP_MR1:
                return "LOLLIPOP";

            case Build.VERSION_CODES.M:
                return "MARSHMALLOW";

            case Build.VERSION_CODES.N:
            case Build.VERSION_CODES.N_MR1:
                return "NOUGAT";

            case Build.VERSION_CODES.O:
            case Build.VERSION_CODES.O_MR1:
                return "OREO";

            case Build.VERSION_CODES.P:
                return "PIE";

            case Build.VERSION_CODES.Q:
                return "Q";
            default:
                return "";
        }
    }//method

    /**
     * Same lookup as getAppVersion, but the parts stay separate: index 0 holds the version name or
     * "", and index 1 the decimal version code. Both entries are "" on failure.
     */
    public static String[] getAppVersionInfo(final Context context) {
        try {
            PackageInfo pInfo = null;
            final PackageManager pkgManager = context.getPackageManager();
            if (pkgManager != null) {
                pInfo = pkgManager.getPackageInfo(context.getPackageName(), 0);
            }
            if (pkgManager != null && pInfo != null) {
                return new String[]{pInfo.versionName == null ? "" : pInfo.versionName,
                        String.valueOf(pInfo.versionCode)};
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return new String[]{"", ""};
    }//method

    public static boolean isGooglePlayAvailable(final Context context) {
        try {
            // Any status other than 0, or any exception, is reported as unavailable.
            if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == 0) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }//method
}//class
