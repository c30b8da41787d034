/*
 * Turns the camera2 auto-focus and auto-exposure state integers of a CaptureResult into the names
 * of their CaptureResult constants. Each method is a plain lookup with no shared state.
 */
package mobile.app.common.engine.camera;

import android.hardware.camera2.CaptureResult;

/**
 * Names the auto-focus and auto-exposure states of a capture result for the debug log. A null
 * state gives "NULL" and an unknown value its decimal string.
 */
public final class CaptureStateNames {

    /**
     * Maps the seven auto-focus states listed below to their constant names.
     */
    public static String describeAfState(Integer state) {
        // Checked first because switching on a null Integer would throw a NullPointerException
        // when it is unboxed.
        if (state == null) {
            return "NULL";
        }
        switch (state) {
            case CaptureResult.CONTROL_AF_STATE_INACTIVE:
                return "CONTROL_AF_STATE_INACTIVE";
            case CaptureResult.CONTROL_AF_STATE_PASSIVE_SCAN:
                return "CONTROL_AF_STATE_PASSIVE_SCAN";
            case CaptureResult.CONTROL_AF_STATE_PASSIVE_FOCUSED:
                return "CONTROL_AF_STATE_PASSIVE_FOCUSED";
            case CaptureResult.CONTROL_AF_STATE_ACTIVE_SCAN:
                return "CONTROL_AF_STATE_ACTIVE_SCAN";
            case CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED:
                return "CONTROL_AF_STATE_FOCUSED_LOCKED";
            case CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED:
                return "CONTROL_AF_STATE_NOT_FOCUSED_LOCKED";
            case CaptureResult.CONTROL_AF_STATE_PASSIVE_UNFOCUSED:
                return "CONTROL_AF_STATE_PASSIVE_UNFOCUSED";
        }
        // A value that no case matches, such as 42, comes back as "42".
        return String.valueOf(state);
    }

    /**
     * Uses the same scheme for the six auto-exposure states; a state with no matching case falls
     * through to its number.
     */
    public static String describeAeState(Integer state) {
        if (state == null) {
            return "NULL";
        }
        // The constants are compile-time ints, which lets them serve as case labels.
        switch (state) {
            case CaptureResult.CONTROL_AE_STATE_INACTIVE:
                return "CONTROL_AE_STATE_INACTIVE";
            case CaptureResult.CONTROL_AE_STATE_SEARCHING:
                return "CONTROL_AE_STATE_SEARCHING";
            case CaptureResult.CONTROL_AE_STATE_CONVERGED:
                return "CONTROL_AE_STATE_CONVERGED";
            case CaptureResult.CONTROL_AE_STATE_LOCKED:
                return "CONTROL_AE_STATE_LOCKED";
            case CaptureResult.CONTROL_AE_STATE_FLASH_REQUIRED:
                return "CONTROL_AE_STATE_FLASH_REQUIRED";
            case CaptureResult.CONTROL_AE_STATE_PRECAPTURE:
                return "CONTROL_AE_STATE_PRECAPTURE";
        }
        return String.valueOf(state);
    }
}
