package app.camera.specs;

/** <p>Descriptor class about the camera system initialization status.
 * of a particular device.</p> */

public class InitStatus {

    /**
     * Both values are set only through the constructor.
     */
    private boolean initialized;
    private String reason;

    /**
     * Defaults to not initialized, with no reason.
     */
    public InitStatus() {
        this(false, null);
    }

    public InitStatus(boolean bInit, String strReason) {
        this.initialized    = bInit;
        this.reason         = strReason;
    }

    //region Getters
    public boolean getInitialized() {
        return initialized;
    }
    //endregion

    @Override
    public String toString() {

        return InitStatus.class.getName()   +
                "[strReason="               +   reason          +
                ",bInitialized,="               +   initialized     +
                "]";
    }
}
