/*
 * Logs the state changes of a camera capture session under the tag CCSC, and each line carries a
 * fixed label and the session's toString. The class is abstract because onConfigured is left for
 * subclasses to supply. The other overrides call the base method and then log.
 */
package app.camera.handler;

import android.hardware.camera2.CameraCaptureSession;
import android.view.Surface;

import androidx.annotation.NonNull;

import app.core.util.DebugLog;

/**
 * Callbacks for {@link CameraCaptureSession} state updates.
 * <br/>This class logs the information for the camera's usage debugging.
 */
public abstract class LoggingSessionStateCallback extends CameraCaptureSession.StateCallback {
    private final String label;

    /**
     * Without a label, the lines show Anonymous.
     */
    public LoggingSessionStateCallback() {
        this("Anonymous");
    }

    /**
     *
     * @param label used in the debug log printout to help identify the uses of the callback.
     */
    public LoggingSessionStateCallback(String label) {
        // The label is final, so unlike the capture callback's label it cannot change after
        // construction.
        this.label = label;
    }

    @Override
    public void onActive(@NonNull CameraCaptureSession session) {
        super.onActive(session);
        DebugLog.getInstance().logIfVerbose("CCSC", "onActive --- " + this.label + ", session:" + session.toString());
    }

    @Override
    public void onCaptureQueueEmpty(@NonNull CameraCaptureSession session) {
        super.onCaptureQueueEmpty(session);
        DebugLog.getInstance().logIfVerbose("CCSC", "onCaptureQueueEmpty ---" + this.label + ", session:" + session.toString());
    }

    /**
     * onConfigureFailed is abstract in the base class, so there is no super call; a subclass
     * overrides it to react to the failure.
     */
    @Override
    public void onConfigureFailed(@NonNull CameraCaptureSession session) {
        DebugLog.getInstance().logIfVerbose("CCSC", "onConfigureFailed --- " + this.label + ", session:" + session.toString());
    }

    @Override
    public void onReady(@NonNull CameraCaptureSession session) {
        super.onReady(session);
        DebugLog.getInstance().logIfVerbose("CCSC", "onReady ---" + this.label + ", session:" + session.toString());
    }

    @Override
    public void onSurfacePrepared(@NonNull CameraCaptureSession session, @NonNull Surface surface) {
        super.onSurfacePrepared(session, surface);
        DebugLog.getInstance().logIfVerbose("CCSC", "onSurfacePrepared ---" + this.label + ", session:" + session.toString());
    }



} // end class
