/*
 * Holds one flag per camera2 capability that a device can advertise, from backward compatibility
 * and manual sensor control through RAW, reprocessing, depth output, high-speed video, motion
 * tracking, logical multi-camera and monochrome. Every flag starts false and is switched on only
 * through its setter. CameraInfo.readCapabilities creates an instance and sets the flag for each
 * matching capability value the camera reports, so a flag left false means the value was not
 * reported or could not be read. The only read access is toString, which prints every flag for
 * logging.
 */
package app.camera.specs;

/**
 * <p>Container for key values in supported camera system features.
 * </p>
 */

@SuppressWarnings("WeakerAccess")
public class CameraCapabilities {

    /**
     * Each field below mirrors the CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_* constant of the
     * matching name; multiCamera pairs with LOGICAL_MULTI_CAMERA.
     */
    private boolean backwardCompatible;
    private boolean manualSensor;
    private boolean manualPostProcessing;
    private boolean raw;
    private boolean privateReprocessing;
    private boolean readSensorSettings;
    private boolean burstCapture;
    private boolean yuvReprocessing;
    private boolean depthOutput;
    private boolean constrainedHighSpeedVideo;
    private boolean motionTracking;
    private boolean multiCamera;
    private boolean monochrome;

    /**
     * Explicitly clears every flag, so a fresh instance reports no capabilities until its setters
     * are called.
     */
    public CameraCapabilities() {
        this.backwardCompatible            = false;
        this.manualSensor                  = false;
        this.manualPostProcessing          = false;
        this.raw                           = false;
        this.privateReprocessing           = false;
        this.readSensorSettings            = false;
        this.burstCapture                  = false;
        this.yuvReprocessing               = false;
        this.depthOutput                   = false;
        this.constrainedHighSpeedVideo     = false;
        this.motionTracking                = false;
        this.multiCamera                   = false;
        this.monochrome                    = false;
    }

    //region Setters
    public void setBurstCapture(boolean burstCapture) {
        // readCapabilities only ever passes true to these setters, but passing false clears a flag
        // again.
        this.burstCapture               = burstCapture;
    }

    public void setBackwardCompatible(boolean backwardCompatible) {
        this.backwardCompatible         = backwardCompatible;
    }

    public void setDepthOutput(boolean depthOutput) {
        this.depthOutput                = depthOutput;
    }

    public void setConstrainedHighSpeedVideo(boolean constrainedHighSpeedVideo) {
        this.constrainedHighSpeedVideo  = constrainedHighSpeedVideo;
    }

    public void setManualPostProcessing(boolean manualPostProcessing) {
        this.manualPostProcessing       = manualPostProcessing;
    }

    public void setManualSensor(boolean manualSensor) {
        this.manualSensor               = manualSensor;
    }

    public void setMonochrome(boolean monochrome) {
        this.monochrome                 = monochrome;
    }

    public void setMotionTracking(boolean motionTracking) {
        this.motionTracking             = motionTracking;
    }

    public void setMultiCamera(boolean multiCamera) {
        this.multiCamera                = multiCamera;
    }

    public void setPrivateReprocessing(boolean privateReprocessing) {
        this.privateReprocessing        = privateReprocessing;
    }

    public void setRaw(boolean raw) {
        this.raw                        = raw;
    }

    public void setReadSensorSettings(boolean readSensorSettings) {
        this.readSensorSettings         = readSensorSettings;
    }

    public void setYuvReprocessing(boolean yuvReprocessing) {
        this.yuvReprocessing            = yuvReprocessing;
    }
    //endregion

    @Override
    public String toString() {
        // Output is the fully qualified class name followed by the thirteen flags in brackets.
        // Each label carries a b prefix that the field name lacks, so the raw field prints as
        // bRaw=false.
        return CameraCapabilities.class.getName()                   +
                "[bBackwardCompatible="             + backwardCompatible            +
                ",bManualSensor="                   + manualSensor                  +
                ",bManualPostProcessing="           + manualPostProcessing          +
                ",bRaw="                            + raw                           +
                ",bPrivateReprocessing="            + privateReprocessing           +
                ",bReadSensorSettings="             + readSensorSettings            +
                ",bBurstCapture="                   + burstCapture                  +
                ",bYuvReprocessing="                + yuvReprocessing               +
                ",bDepthOutput="                    + depthOutput                   +
                ",bConstrainedHighSpeedVideo="      + constrainedHighSpeedVideo     +
                ",bMotionTracking="                 + motionTracking                +
                ",bMultiCamera="                    + multiCamera                   +
                ",bMonochrome="                     + monochrome                    +
                "]";
    }
}
