package app.camera.handler;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.camera.specs.CameraDetection;
import app.camera.specs.CameraFeatures;
import app.camera.specs.CameraInfo;
import app.core.util.DebugLog;

/**
 * Common Utilities for use with the Camera
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class CameraHelper {


    /**
     * Takes a CameraManager Availability Callback and removes it.
     * @param context
     * @param callback
     */
    public static void cancelAvailabilityCallback(@NonNull Context context, CameraManager.AvailabilityCallback callback) {
        // A null callback returns at once, before the log line and the service lookup.
        if(callback == null) {
            return;
        }

        DebugLog.getInstance().logIfVerbose("CA", "cancelAvailabilityCallback --- START");
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        if(manager == null) {
            return;
        }

        // Any exception from unregistering is printed and swallowed, so this method never throws.
        try {
            manager.unregisterAvailabilityCallback(callback);
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the ID of a camera device whose camera characteristics suit your needs.
     * @param context Context
     * @param idList to browse to find a matching camera device.
     * @return the idList's element string for the camera whose properties match your criteria.
     */
    public static String findCameraMeetingCriteria(@NonNull Context context, @NonNull String[] idList) {
        DebugLog.getInstance().logIfVerbose("CSM", "findCameraThatMeetsCriteria --- START");
        // Returns the first id in idList order whose CameraInfo reports isUsable(). Null or blank
        // entries are skipped. A null or empty list, or no usable camera, returns null.
        if(idList == null || idList.length == 0) {
            return null;
        }

        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        if(manager == null) {
            return null;
        }

        // One try covers the whole loop, so an exception for any id ends the search with null and
        // later ids are never checked.
        try {
            for(String id : idList) {
                if(id == null || "".equals(id.trim())) {
                    continue;
                }

                CameraInfo details = new CameraInfo(manager.getCameraCharacteristics(id), id);

                DebugLog.getInstance().logIfVerbose("CSM", "findCameraThatMeetsCriteria --- details:" + details.toString());
                if(details.isUsable()) {
                    return id;
                }

            } // end for

            DebugLog.getInstance().logIfVerbose("CSM", "findCameraThatMeetsCriteria --- no camera device found whose id produces suitable camera characteristics to use");
            return null;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            DebugLog.getInstance().logIfVerbose("CSM", "findCameraThatMeetsCriteria --- exiting with exception");
            return null;
        }

    }

    /**
     * Returns the camera characteristics by the supplied id <i>if exists, otherwise null</i>.
     * @param id the camera ID to retrieve characteristic data for
     * @return <code>null</code> or the camera characteristics.
     */
    public static CameraCharacteristics getCameraCharacteristics(@NonNull Context context, @Nullable String id) {
        DebugLog.getInstance().logIfVerbose("CA", "getCameraCharacteristics --- START");

        // Any exception from the lookup is swallowed and returns null, as does a missing
        // CameraManager.
        try {
            CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            if(manager != null) {
                return manager.getCameraCharacteristics(id);
            }
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Returns a camera error in simple text format.  Helps with documentation and error messages.
     * @param errorCode the error code, as in {@link CameraAccessException#getReason()}.
     * @return camera error description that corresponds to the code.
     */
    public static String getCameraErrorDescription(int errorCode) {

        DebugLog.getInstance().logIfVerbose("CA", "getCameraErrorDescription --- START, reason:" + errorCode);

        // Codes not listed in the switch return the empty string. queryConnectedCameras replaces
        // that with the exception's class name.
        String error = "";
        switch (errorCode) {
            case CameraAccessException.CAMERA_DISABLED:
                error = "CAMERA_DISABLED";
                break;

            case CameraAccessException.CAMERA_DISCONNECTED:
                error = "CAMERA_DISCONNECTED";
                break;

            case CameraAccessException.CAMERA_ERROR:
                error = "CAMERA_ERROR";
                break;

            case CameraAccessException.CAMERA_IN_USE:
                error = "CAMERA_IN_USE";
                break;

            case CameraAccessException.MAX_CAMERAS_IN_USE:
                error = "MAX_CAMERAS_IN_USE";
                break;
        }

        return error;
    }

    /**
     * Retrieves the hardware camera feature set of the built-in or external Camera device's hardware features.
     * @param context
     * @return
     */
    public static CameraFeatures getFeatureSet(final Context context) {
        DebugLog.getInstance().logIfVerbose("CA", "getFeatureSet --- START");
        PackageManager pm = context.getPackageManager();

        DebugLog.getInstance().logIfVerbose("CA", "getFeatureSet --- " + (pm != null? "hasPackageManager" : "package manager may not be available"));

        if(pm != null) {
            try {
                CameraFeatures fs = new CameraFeatures();
                fs.setHasCamera(pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY));
                fs.setAutoFocus(pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS));
                fs.setBackCamera(pm.hasSystemFeature(PackageManager.FEATURE_CAMERA));
                fs.setHasFlash(pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH));
                fs.setHasFrontCamera(pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT));
                fs.setFull(pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_LEVEL_FULL));
                fs.setHasManualControl(pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_CAPABILITY_MANUAL_SENSOR));
                fs.setHasPostProcessing(pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_CAPABILITY_MANUAL_POST_PROCESSING));
                fs.setHasRaw(pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_CAPABILITY_RAW));
                fs.setHasExternalCamera(pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_EXTERNAL));

                return fs;
            } catch (Exception e) {
                DebugLog.getInstance().logIfVerbose("CA", "getFeatureSet --- e" + e.getClass().getName());
                e.printStackTrace();
                return new CameraFeatures(e.getClass().getName());
            }
        }

        // Reached only when there is no PackageManager. This case is labeled NameNotFoundException
        // although nothing was thrown.
        return new CameraFeatures("NameNotFoundException");
    } // end getFeatureSet

    /**
     * Examples:
     * If at least 1 camera is found <i>(and supported OS)</i> :
     * <pre>
     *      return true
     * </pre>
     * If no cameras have been found <i>(and supported OS)</i> :
     * <pre>
     *     return false
     * </pre>
     * <br/><br/>Android does not allow access to camera information from a device with OS below {@link android.os.Build.VERSION_CODES#LOLLIPOP}.
     * @return boolean indicator of whether the phone should have it's camera capability enabled.
     */
    public static boolean hasCameraAvailable(final Context context) {
        DebugLog.getInstance().logIfVerbose("CA", "hasCameraAvailable --- START");

        // The package feature check runs first, so the camera service is queried only when some
        // camera feature is declared.
        if(!hasCameraHardware(context)) {
            // see if the camera is supported / available.
            return false;
        }

        DebugLog.getInstance().logIfVerbose("CSM", "hasCameraAvailable --- hasCameraAvailable and supported OS version");

        try {
            CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            // True only when a CameraManager exists and lists at least one id. Any exception, such
            // as CameraAccessException, gives false.
            return (manager != null && manager.getCameraIdList().length > 0);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    
    private static boolean hasCameraHardware(final Context context) {
    	
    	DebugLog.getInstance().logIfVerbose("CSM", "hasCameraHardware --- START");

        PackageManager pm = context.getPackageManager();
        // FEATURE_CAMERA_ANY covers front, back and external cameras. A missing PackageManager
        // counts as no hardware.
        if(pm != null) {
            // CHECK FOR CAMERA
            return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
        }

        return false;
         
    } // end hasCameraHardware


    /**
     * Returns the current details of any connected camera or connectable external camera.
     * <b>Requires Android 5.0 or higher to run else will produce exceptions.</b>
     * @return
     */
    public static CameraDetection queryConnectedCameras(final Context context) {
    	DebugLog.getInstance().logIfVerbose("CA", "queryConnectedCameras --- START");


        try {

            CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            // Success carries a null reason and the current id list, which may be empty.
            if(manager != null) {
                // HAS CAMERA MANAGER SERVICE, QUERY FOR CAMERAS
                return new CameraDetection(true, manager.getCameraIdList(), null);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            // UNABLE TO QUERY
            String reason = "";
            // CameraAccessException is described by its reason code; other exceptions are
            // described by their class name.
            if(ex instanceof CameraAccessException ) {
                reason = CameraHelper.getCameraErrorDescription( ((CameraAccessException) ex).getReason() );
            }
            else {
                reason = ex.getClass().getName();
            }

            // Failure returns an empty id array, never null. An empty reason (an unlisted access
            // code) falls back to the class name.
            return new CameraDetection(false, new String[0], reason.equals( "")? ex.getClass().getName() : reason);
        }

        // Reached only when the CameraManager is null.
        return new CameraDetection();
    } // end queryConnectedCameras


} // end CameraHelper
