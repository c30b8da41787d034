/*
 * Records whether camera detection succeeded, the camera ids found and any exception text, all
 * fixed at construction and exposed through getters and toString. describeState turns a numeric
 * camera state into a readable name for logs.
 */
package app.camera.specs;

import java.util.Arrays;

/**
 * <p>Descriptor class about the camera system detection
 * status of a particular device.
 * </p>
 *
 */

@SuppressWarnings("WeakerAccess")
public class CameraDetection {

    private boolean detected;
    private String[] cameraIds;
    private String exception;

    /**
     * Defaults to not detected, an empty id array and no exception text.
     */
    public CameraDetection() {
        this(false, new String[0], null);
    }

    public CameraDetection(boolean detected, String[] cameraIds, String exception) {
        this.detected                   = detected;
        this.cameraIds                  = cameraIds;
        this.exception                  = exception;
    }

    /**
     * Maps the values 0 to 6 to state names. Any other value, such as 9, comes back as its decimal
     * text "9".
     */
    @SuppressWarnings("unused")
    public static String describeState(int state) {
        switch (state) {
            case 0:
            return "CAMERA_PREVIEW";
            case 1:
                return "CAMERA_WAITING_LOCK";
            case 2:
                return "CAMERA_WAITING";
            case 3:
                return "CAMERA_WAITING_PRE_CAPTURE";
            case 4:
                return "CAMERA_NON_CAPTURE";
            case 5:
                return "CAMERA_CAPTURE_TAKEN";
            case 6:
                return "CAMERA_CLEANED";
        }
        return String.valueOf(state);
    }

    //region Getters
    @SuppressWarnings("unused")
    public String[] getCameraIds() {
        // Returns the stored array itself, so changes the caller makes show up in this instance.
        return cameraIds;
    }

    public String getException() {
        return exception;
    }

    public boolean getDetected() {
        return detected;
    }
    //endregion


    @Override
    public String toString() {
        // A null id array prints as [], the same as an empty one.
        return CameraDetection.class.getName()      +
                "[strCameraException="  + exception                    +
                ",cameraIds,="           + (cameraIds != null ? Arrays.toString(cameraIds) : "[]")      +
                ",bHasCameraDetected="  + detected                     +
                "]";
    }
}
