/*
 * Collects yes-or-no facts about a device's cameras, such as hardware level, flash, front and back
 * lenses, autofocus and external cameras, plus optional exception text from the constructor. Every
 * flag starts false and is set through setters. meetsRequirements then checks the flags against a
 * CameraRequirements instance, and toString prints them all for logging.
 */
package app.camera.specs;

public class CameraFeatures {

    private boolean full;
    private boolean limited;
    private boolean legacy;
    private boolean hasRaw;
    private boolean hasManualControl;
    private boolean hasPostProcessing;
    private boolean hasFlash;
    private boolean hasFrontCamera;
    private boolean backCamera;
    private boolean autoFocus;
    private boolean hasCamera;
    private boolean hasExternalCamera;
    /**
     * Set only by the constructor, and null when the no-argument constructor is used.
     */
    private String exceptionMessage;

    /**
     * Same as passing null exception text.
     */
    public CameraFeatures() {
        this(null);
    }

    public CameraFeatures(String exceptionMessage) {
        this.full                       = false;
        this.limited                    = false;
        this.legacy                     = false;
        this.hasRaw                     = false;
        this.hasManualControl           = false;
        this.hasPostProcessing          = false;
        this.hasFlash                   = false;
        this.hasFrontCamera             = false;
        this.backCamera                 = false;
        this.autoFocus                  = false;
        this.hasCamera                  = false;
        this.hasExternalCamera          = false;
        this.exceptionMessage           = exceptionMessage;
    }

    /** <p>Verifies this instance satisfies the requirements.</p>
     *
     * @param objCameraRequirements CameraRequirements reference
     * @return boolean
     * */
    public boolean meetsRequirements(CameraRequirements objCameraRequirements) {

        // True only when the requirements ask for both autofocus and internal cameras, and this
        // device has autofocus plus a front or back camera. With the default requirements and
        // autoFocus and backCamera set, the result is true. Requirements that do not require
        // autofocus give false whatever the device has. The front-facing-only flag is not
        // consulted, and a null argument throws NullPointerException.
        return                      objCameraRequirements.getAutoFocusRequired()
                                   && autoFocus
                                   && objCameraRequirements.getInternalOnly()
                                   && (hasFrontCamera || backCamera);
    } // End method meetsRequirements

    //region Getters
    public boolean getHasCamera() {
        return hasCamera;
    }
    //endregion

    //region Setters
    public void setAutoFocus(boolean autoFocus) {
        this.autoFocus = autoFocus;
    }

    public void setBackCamera(boolean backCamera) {
        this.backCamera                 = backCamera;
    }

    public void setHasExternalCamera(boolean hasExternalCamera) {
        this.hasExternalCamera          = hasExternalCamera;
    }

    public void setHasFlash(boolean hasFlash) {
        this.hasFlash                   = hasFlash;
    }

    public void setHasFrontCamera(boolean hasFrontCamera) {
        this.hasFrontCamera             = hasFrontCamera;
    }

    public void setFull(boolean full) {
        this.full                       = full;
    }

    public void setHasCamera(boolean hasCamera) {
        this.hasCamera                  = hasCamera;
    }

    public void setHasManualControl(boolean hasManualControl) {
        this.hasManualControl           = hasManualControl;
    }

    public void setHasPostProcessing(boolean hasPostProcessing) {
        this.hasPostProcessing          = hasPostProcessing;
    }

    public void setHasRaw(boolean hasRaw) {
        this.hasRaw                     = hasRaw;
    }
    //endregion


    @Override
    public String toString() {
        // Prints every flag, including limited and legacy. The exception text prints as null when
        // absent.
        return CameraFeatures.class.getName()                   +
                "[Full="                + full              +
                ",AutoFocus="           + autoFocus         +
                ",BackCamera="          + backCamera        +
                ",HasCamera="           + hasCamera         +
                ",HasFlash="            + hasFlash          +
                ",HasFrontCamera="      + hasFrontCamera    +
                ",HasManualControl="    + hasManualControl  +
                ",HasPostProcessing="   + hasPostProcessing +
                ",HasRaw="              + hasRaw            +
                ",Legacy="              + legacy            +
                ",bLimited="            + limited           +
                ",strException="        + exceptionMessage  +
                ",bHasExternalCamera="  + hasExternalCamera +
                "]";
    }
}
