/*
 * Logs the open, disconnect and error events of a camera device under the tag CSCB and does
 * nothing else with the device, so any reaction to these events belongs to a subclass or the
 * caller.
 */
package app.camera.handler;

import android.hardware.camera2.CameraDevice;

import androidx.annotation.NonNull;

import app.core.util.DebugLog;

/**
 * Callback objects for receiving updates about the state of a camera device.
 * <ul>
 *
 *     <li>{@link CameraDevice.StateCallback}</li>
 *
 * </ul>
 */
public class LoggingDeviceStateCallback extends CameraDevice.StateCallback {

    public LoggingDeviceStateCallback() {

    }


    @Override
    public void onDisconnected(@NonNull CameraDevice camera) {
        DebugLog.getInstance().logIfVerbose("CSCB", "onDisconnected --- START");

    }

    @Override
    public void onError(@NonNull CameraDevice camera, int error) {
        // The code is mapped through getCameraErrorDescription, which returns an empty string for
        // any value outside its five cases.
        String errorMsg = CameraHelper.getCameraErrorDescription(error);

        DebugLog.getInstance().logIfVerbose("CSCB", "onError --- error description:" + errorMsg);
    }

    @Override
    public void onOpened(@NonNull CameraDevice camera) {
        DebugLog.getInstance().logIfVerbose("CSCB", "onOpened --- START");
    }


} // end class
