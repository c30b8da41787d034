package app.camera.handler;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.view.Surface;

import androidx.annotation.NonNull;

/**
 * Creates capture requests for the camera.
 */
public class CaptureRequestFactory {

    /**
     * Creates a preview capture request that uses continuous picture auto focus.
     * @param camera the camera object to create the request with.
     * @param surface a preview surface from the camera
     * @throws CameraAccessException
     */
    public CaptureRequest.Builder createContinuousFocusRequest(CameraDevice camera, final Surface surface) throws CameraAccessException {
        // The builder is returned unbuilt so callers can add settings or targets before build().
        // The preview template supplies all other defaults.
        CaptureRequest.Builder builder = camera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
        builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
        builder.addTarget(surface);
        return builder;
    } // end createContinuousFocusRequest

    /**
     * Prepares the camera for (auto) focus capture request <i>or lock or unlock focus actions.</i>
     * @param camera the camera object to create the request with.
     * @param surface a preview surface from the camera
     * @throws CameraAccessException
     * @param isLock true to start the auto focus trigger, false to cancel it
     */
    public CaptureRequest.Builder createAutoFocusTriggerRequest(@NonNull CameraDevice camera, @NonNull final Surface surface, boolean isLock) throws CameraAccessException {

        CaptureRequest.Builder builder = camera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
        // The trigger applies to the single request it is set on: false sends CANCEL, true sends
        // START. CONTROL_AF_MODE is left at the preview template's value.
        builder.set(CaptureRequest.CONTROL_AF_TRIGGER, !isLock ? CameraMetadata.CONTROL_AF_TRIGGER_CANCEL : CameraMetadata.CONTROL_AF_TRIGGER_START);
        builder.addTarget(surface);
        return builder;
    } // end createAutoFocusTriggerRequest




} // end CaptureRequestFactory
