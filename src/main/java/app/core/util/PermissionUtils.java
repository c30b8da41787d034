/*
 * Wraps Android runtime permissions and fingerprint support. hasPermissionGroup checks permissions
 * by small group numbers, while requestPermissionForRequestCode asks for them by request code, and
 * the two numbering schemes are separate. Fingerprint use is decided in layers: device capability
 * in hasFingerprintBiometrics, the settings allowance in canUseFingerprint, and the user's own
 * switch in isFingerprintLoginEnabled, before authenticateFingerprint starts a scan. Errors are
 * printed and treated as false or as doing nothing.
 */
package app.core.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

import app.StringIds;

public class PermissionUtils {

    /**
     * The prompt appears only on a device with a secure lock screen. Otherwise, or on any
     * exception, no activity starts and no result for requestCode arrives.
     */
    public static void startDeviceCredentialConfirm(final Activity activity, final int requestCode) {
        try {
            final KeyguardManager keyguardManager = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
            if (keyguardManager != null && keyguardManager.isDeviceSecure()) {
                final String strTitle = "Complete to continue";
                final String strDescription = "Please confirm credentials";
                final Intent credentialIntent = keyguardManager.createConfirmDeviceCredentialIntent(strTitle, strDescription);
                activity.startActivityForResult(credentialIntent, requestCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }//method

    public static String buildLocationPermissionMessage(final Activity activity) {
        final StringBuilder strBuildObj = new StringBuilder();
        final String strCoarsePermissionName = "android.permission.ACCESS_COARSE_LOCATION";
        // Builds text only while coarse location is not granted and the system says a rationale
        // should be shown; in every other case the result is "".
        if (!hasPermissionGroup(activity, 1) &&
                ActivityCompat.shouldShowRequestPermissionRationale(activity, strCoarsePermissionName)) {

            String strLocationMessage = ResourceHelper.getSafeString(activity, StringIds.location_permission_message);
            // Every "{0}" in the message is replaced with the argument text, and the hint is then
            // added after a newline.
            if (strLocationMessage.contains("{0}")) {
                final String strText = ResourceHelper.getSafeString(activity, StringIds.location_permission_argument);
                strLocationMessage = strLocationMessage.replace("{0}", strText);
            }
            strBuildObj.append(strLocationMessage).append("\n");

            final String strIfBlockedText = ResourceHelper.getSafeString(activity, StringIds.location_permission_hint);
            strBuildObj.append(strIfBlockedText);
        }
        return strBuildObj.toString();
    }//method

    @TargetApi(Build.VERSION_CODES.M)
    public static boolean hasFingerprintBiometrics(final Context context) {
        DebugLog.getInstance().logDebug("SA", "hasFingerPrintBiometrics --- START");
        // Older devices get false without the fingerprint manager being touched.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }

        DebugLog.getInstance().logDebug("SA", "hasFingerPrintBiometrics --- valid API version");
        try {
            boolean hasFingerprintBiometrics = false;
            FingerprintManagerCompat fingerprintManager = FingerprintManagerCompat.from(context);
            // Requires both sensor hardware and at least one enrolled fingerprint.
            if (fingerprintManager != null && fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints()) {
                hasFingerprintBiometrics = true;
            }
            return hasFingerprintBiometrics;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }//method

    private static boolean hasPermission(final Context context, final String strPermission) {
        if (ContextCompat.checkSelfPermission(context, strPermission) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }//method

    public static boolean canUseFingerprint(final Context context) {
        if (!hasFingerprintBiometrics(context)) {//no valid fingerprint sensors
            return false;
        }

        if (!AppSettings.getInstance().isFingerprintLoginAllowed()) {//data does not allow to use it
            return false;
        }

        return true;
    }//method

    public static boolean isFingerprintLoginEnabled(final Context context) {
        // The user's switch is checked first, so when it is off the fingerprint hardware is never
        // queried.
        if (!AppSettings.getInstance().isFingerprintEnabled()) {//fingerprint has not been activated by user
            return false;
        }

        if(!canUseFingerprint(context)) {//has no valid fingerprint biometrics, or data does not allow to use it
            return false;
        }

        return true;
    }//method

    public static boolean hasPermissionGroup(final Context context, final int nGroup) {
        // Groups: 1 is coarse location, 2 fine location, 3 both locations, 4 camera, 5 contacts, 6
        // read storage, and 7 read and write storage. Any other number gives false.
        switch (nGroup) {
            case 1:
                return hasPermission(context, "android.permission.ACCESS_COARSE_LOCATION");

            case 2:
                return hasPermission(context, "android.permission.ACCESS_FINE_LOCATION");

            case 3:
                if (hasPermission(context, "android.permission.ACCESS_FINE_LOCATION") &&
                        hasPermission(context, "android.permission.ACCESS_COARSE_LOCATION")) {
                    return true;
                }
                return false;

            case 6:
                return hasPermission(context, "android.permission.READ_EXTERNAL_STORAGE");

            case 7:
                if (hasPermission(context, "android.permission.READ_EXTERNAL_STORAGE") &&
                        hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    return true;
                }
                return false;

            case 4:
                return hasPermission(context, "android.permission.CAMERA");

            case 5:
                return hasPermission(context, "android.permission.READ_CONTACTS");

            default:
                return false;
        }
    }//method

    public static boolean isApiLevelAtLeast(final int nLevel) {
        // For example, on API 28 a level of 23 gives true and 29 gives false.
        if(Build.VERSION.SDK_INT >= nLevel) {
            return true;
        }
        return false;
    }//method

    @TargetApi(Build.VERSION_CODES.M)
    public static void authenticateFingerprint(final Context context, final CancellationSignal cancellationSignal,
                                               final FingerprintManagerCompat.AuthenticationCallback authenticationCallback,
                                               final Handler _handler) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        try {
            // Without hardware or enrolled fingerprints no scan starts and the callback is never
            // invoked, so callers get no failure callback in that case.
            final FingerprintManagerCompat fingerprintManager = FingerprintManagerCompat.from(context);
            if (fingerprintManager.isHardwareDetected()) {//has fingerprint Hardware
                if (fingerprintManager.hasEnrolledFingerprints()) {//has valid fingerprints set up
                    // Uses no crypto object and flags 0. The scan runs until it ends or
                    // cancellationSignal is cancelled, with callbacks posted through the given
                    // handler.
                    fingerprintManager.authenticate(null, 0, cancellationSignal, authenticationCallback, _handler);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }//method

    public static void requestPermissionForRequestCode(final Activity activity, final int requestCode) {
        DebugLog.getInstance().logDebug("DVC-PR", "requestPermissionForApp --- START - which:" + requestCode);

        // Each code selects its permission set and is also passed to requestPermissions, so the
        // activity's result callback receives the same code. For example, 4114 asks for coarse
        // location, 4115 for fine location and 1069 for read and write storage. An unknown code
        // requests nothing.
        switch (requestCode) {
            case 4114:
                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.ACCESS_COARSE_LOCATION"}, requestCode);
                break;

            case 1070:
                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, requestCode);
                break;

            case 1071:
                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, requestCode);
                break;

            case 1069:
                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE"}, requestCode);
                break;

            case 4115:
                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, requestCode);
                break;

            case 6868:
                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.CAMERA"}, requestCode);
                break;

            case 6850:
                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_CONTACTS"}, requestCode);
                break;

            case 5115:
                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.CALL_PHONE"}, requestCode);
                break;
            case 1712:
                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_CALENDAR"}, requestCode);
                break;
            default:
                break;
        }
    }//method
}//class
