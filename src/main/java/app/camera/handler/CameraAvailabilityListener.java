package app.camera.handler;

import android.hardware.camera2.CameraManager;

import androidx.annotation.NonNull;

import app.core.util.DebugLog;

/**
 * <p>Camera Device Availability Callback</p>
 * Can be registered with {@link android.hardware.camera2.CameraManager#registerAvailabilityCallback(CameraManager.AvailabilityCallback, android.os.Handler)}
 */
public class CameraAvailabilityListener extends CameraManager.AvailabilityCallback {
    /**
     * Only logs the id; unavailable events and other callbacks keep the base class's empty
     * behavior.
     */
    @Override
    public void onCameraAvailable (@NonNull String cameraId) {
        super.onCameraAvailable(cameraId);
        DebugLog.getInstance().logIfVerbose("CAC", "onCameraAvailable --- cameraId:" + cameraId);
    }


} // end class
