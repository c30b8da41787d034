/*
 * Holds three requirement flags fixed at construction, front-facing only, autofocus required and
 * internal only, which CameraFeatures.meetsRequirements reads.
 */
package app.camera.specs;

/** <p>Container for display/capture requirements. Minimum
 * capabilities a device camera needs in order to display useful
 * content.</p> */

@SuppressWarnings("WeakerAccess")
public final class CameraRequirements {

    private boolean frontFacingOnly;
    private boolean autoFocusRequired;
    private boolean internalOnly;

    /**
     * The no-argument form requires autofocus and internal cameras but not front-facing only.
     */
    @SuppressWarnings("unused")
    public CameraRequirements() {
        this(false, true, true);
    }

    public CameraRequirements(boolean frontFacingOnly, boolean autoFocusRequired, boolean internalOnly) {
        this.frontFacingOnly            = frontFacingOnly;
        this.autoFocusRequired          = autoFocusRequired;
        this.internalOnly               = internalOnly;
    }

    //region Getters
    public boolean getAutoFocusRequired() {
        return autoFocusRequired;
    } // Getter

    public boolean getFrontFacingOnly() {
        return frontFacingOnly;
    } // Getter

    public boolean getInternalOnly() {
        return internalOnly;
    } // Getter
    //endregion

    @Override
    public String toString() {
        // Prints the three flags in constructor order, after the class name.
        return CameraRequirements.class.getName()   +
                "[bFrontFacingOnly="    +   frontFacingOnly     +
                ", bAutoFocusRequired=" +   autoFocusRequired   +
                ", bInternalOnly="      +   internalOnly        +
                "]";
    }
}
