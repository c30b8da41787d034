/*
 * Logs every capture event of a camera session under the tag ICC, and each message carries a label
 * so several callbacks can be told apart in the verbose log. Each override calls the base method
 * first and then logs, and does nothing else with the session, request or result. The label is the
 * only state.
 */
package app.camera.handler;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.view.Surface;

import androidx.annotation.NonNull;

import app.core.util.DebugLog;

/**
 * Logs the events of a camera session's capture callback.
 * <ul>
 *     <li>{@link CameraCaptureSession.CaptureCallback}</li>
 * </ul>
 */
public class LoggingCaptureCallback extends CameraCaptureSession.CaptureCallback {
    private String label;

    /**
     * A callback made without a label logs as Anonymous.
     */
    public LoggingCaptureCallback() {
        this("Anonymous");
    }

    public LoggingCaptureCallback(String label) {
        this.label = label;
    }

    /**
     * The label is not final, so one instance can be reused for different requests; events logged
     * after the change show the new label and earlier lines keep the old one.
     */
    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public void onCaptureBufferLost(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull Surface target, long frameNumber) {
        super.onCaptureBufferLost(session, request, target, frameNumber);
        DebugLog.getInstance().logIfVerbose("ICC", "onCaptureBufferLost --- START " + this.label);
    }

    @Override
    public void onCaptureCompleted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull TotalCaptureResult result) {
        super.onCaptureCompleted(session, request, result);
        DebugLog.getInstance().logIfVerbose("ICC", "onCaptureCompleted --- START " + this.label);
    }

    @Override
    public void onCaptureFailed(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull CaptureFailure failure) {
        super.onCaptureFailed(session, request, failure);

        // Builds one line from the failure's fields. For example, frame 12 with reason
        // REASON_ERROR, sequence 3 and no image captured gives FRAME_NUMBER:12,
        // REASON:REASON_ERROR, SEQUENCE_ID:3, IMAGE CAPTURE:false.
        String strResult = "";
        strResult += "FRAME_NUMBER:" + failure.getFrameNumber();
        // Any reason other than REASON_ERROR prints as REASON_FLUSHED; CaptureFailure defines only
        // these two reasons.
        strResult += ", REASON:" + ( failure.getReason() == CaptureFailure.REASON_ERROR? "REASON_ERROR" : "REASON_FLUSHED");
        strResult += ", SEQUENCE_ID:" + failure.getSequenceId();
        strResult += ", IMAGE CAPTURE:" + failure.wasImageCaptured();
        DebugLog.getInstance().logIfVerbose("ICC", "onCaptureFailed --- FAILED START " + this.label + ", RESULT:" + strResult);
    }

    @Override
    public void onCaptureProgressed(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull CaptureResult partialResult) {
        super.onCaptureProgressed(session, request, partialResult);
        DebugLog.getInstance().logIfVerbose("ICC", "onCaptureProgressed --- START " + this.label);
    }

    @Override
    public void onCaptureSequenceAborted(@NonNull CameraCaptureSession session, int sequenceId) {
        super.onCaptureSequenceAborted(session, sequenceId);
        DebugLog.getInstance().logIfVerbose("ICC", "onCaptureSequenceAborted --- START " + this.label);
    }

    @Override
    public void onCaptureSequenceCompleted(@NonNull CameraCaptureSession session, int sequenceId, long frameNumber) {
        super.onCaptureSequenceCompleted(session, sequenceId, frameNumber);
        DebugLog.getInstance().logIfVerbose("ICC", "onCaptureSequenceCompleted --- START " + this.label);
    }

    @Override
    public void onCaptureStarted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, long timestamp, long frameNumber) {
        super.onCaptureStarted(session, request, timestamp, frameNumber);
        DebugLog.getInstance().logIfVerbose("ICC", "onCaptureStarted --- START " + this.label);
    }




} // end class
