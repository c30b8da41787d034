package app.camera.handler;

import android.app.Activity;
import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.util.SparseIntArray;
import android.view.Surface;

import java.util.Locale;

import app.camera.specs.CameraInfo;
import app.core.util.DebugLog;
import app.core.util.DeviceInfoUtils;

public class RotationHelper {
    /**
     * Keys are Surface.ROTATION_* constants and values are degrees. A key missing from the map
     * reads as 0 from SparseIntArray.get. describeDegrees is the inverse of this table.
     */
    private static SparseIntArray orientationMap = new SparseIntArray(4);

    static {
        // 90 @ PORTRAIT
        orientationMap.append(Surface.ROTATION_0, 90);

        // 0 @ Landscape (90deg cc)
        orientationMap.append(Surface.ROTATION_90, 0);

        // 270@ Reverse Portrait
        orientationMap.append(Surface.ROTATION_180, 270);

        // 180 @ Reverse Landscape (90deg clock-wise)
        orientationMap.append(Surface.ROTATION_270, 180);
    }


    /**
     * Computes the camera display orientation from the device rotation and the camera sensor rotation.
     * @param activity
     * @param cameraDevice
     * @param cameraId -1 when no camera is set, which yields 0
     * @return 0, 90, 180, or 270
     */
    public static int getCameraDisplayOrientation(Activity activity, CameraDevice cameraDevice, int cameraId) {
        int correctedOrientation = 0;

        // A cameraId of -1 returns 0. Any other id is used only as this check; the sensor value
        // comes from cameraDevice. Example: ROTATION_0 maps to 90 and sensor 90 gives (90 + 90) %
        // 360 = 180. Adding 270 gives 450, and the final % 360 gives 90.
        if (cameraId != -1) {
            correctedOrientation = (
                    getDeviceRotation(activity, isPixelDevice())
                            + getSensorRotation(activity, cameraDevice)
            ) % 360;

            // Adding 270 equals subtracting 90 modulo 360, and it keeps the value non-negative
            // before the final modulo.
            correctedOrientation += 270;

        }

        return correctedOrientation % 360;
    } // end getCameraDisplayOrientation

    /**
     * Gets the device current rotation in degrees as {0, 90, 180, 270}.
     * @param activity the app's current visible activity, which will have the rotation of the device in question.
     * @return 0, 90, 180, or 270
     */
    private static int getDeviceRotation(Activity activity, boolean isPixel) {
        int correctedRotation = 0;

        // Without an activity, window manager or display, the rotation falls back to 0.
        if(activity == null
                || activity.getWindowManager() == null
                || activity.getWindowManager().getDefaultDisplay() == null) {
            DebugLog.getInstance().logIfVerbose("CAD", "getDeviceRotation:" + correctedRotation);
            return correctedRotation;
        }

        if(isPixel) {
            int rotation = orientationMap.get(activity.getWindowManager().getDefaultDisplay().getRotation());
            DebugLog.getInstance().logIfVerbose("CAD", "getDeviceRotation, rotation:" + RotationHelper.describeSurfaceRotation(rotation));

            // round to the nearest multiple of 90
            correctedRotation = ((rotation + 45) / 90 * 90);
        }
        else {
            correctedRotation = orientationMap.get(activity.getWindowManager().getDefaultDisplay().getRotation());

            DebugLog.getInstance().logIfVerbose("CAD", "getDeviceRotation, rotation:" + RotationHelper.describeSurfaceRotation(correctedRotation));
        }

        DebugLog.getInstance().logIfVerbose("CAD", "getDeviceRotation:" + correctedRotation);
        return correctedRotation;
    } // end getDeviceRotation

    /**
     * Gets the hardware slash camera sensor rotation in degrees as {0, 90, 180, 270}.
     * @param cameraDevice an instance of the {@link CameraDevice} class.
     * @return the amount of "rotation" in degrees that the camera's sensor has.  Can be 0, 90, 180, or 270
     */
    private static int getSensorRotation(Context context, CameraDevice cameraDevice) {
        int sensorOrientation = 0;
        // A null device, missing characteristics or missing SENSOR_ORIENTATION all leave the
        // sensor rotation at 0.
        if(cameraDevice != null) {

            CameraInfo cameraInfo = new CameraInfo(CameraHelper.getCameraCharacteristics(context, cameraDevice.getId()), cameraDevice.getId());
            if (cameraInfo.getCharacteristics() != null) {
                Integer val = cameraInfo.getCharacteristics().get(CameraCharacteristics.SENSOR_ORIENTATION);
                if (val != null) {
                    sensorOrientation = val;
                }
            }
        }

        DebugLog.getInstance().logIfVerbose("CAD", "getSensorRotation:" + sensorOrientation);
        return sensorOrientation;
    } // end getSensorRotation

    private static boolean isPixelDevice() {
        String deviceModel = DeviceInfoUtils.getDeviceModel();

        // Case-insensitive substring match on the model. Locale.US keeps toLowerCase independent
        // of the device's language.
        return (deviceModel != null
                && deviceModel.toLowerCase(Locale.US).contains("pixel"));
    }

    /**
     * Translates degrees into human-readable format, useful for display and debugging.
     * @param degrees 0, 90, 180, or 270
     * @return description of the degrees.
     */
    public static String describeDegrees(int degrees) {
        // Returns the Surface constant name that orientationMap maps to these degrees, not a name
        // for the degrees themselves.
        switch(degrees) {
            case 0:
                return "Surface.ROTATION_90";

            case 90:
                return "Surface.ROTATION_0";

            case 180:
                return "Surface.ROTATION_270";

            case 270:
                return "Surface.ROTATION_180";

            default:
                return "undefined";
        }
    }


    private static String describeSurfaceRotation(int rotation) {
        // Names a Surface.ROTATION_* constant value; any other value reads as undefined.
        switch(rotation) {
            case Surface.ROTATION_0:
                return "Surface.ROTATION_0";

            case Surface.ROTATION_90:
                return "Surface.ROTATION_90";

            case Surface.ROTATION_180:
                return "Surface.ROTATION_180";

            case Surface.ROTATION_270:
                return "Surface.ROTATION_270";

            default:
                return "undefined";
        }
    }


} // end RotationHelper
