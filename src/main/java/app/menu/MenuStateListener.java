package app.menu;

/**
 * Callbacks that show or clear the progress dialog
 */
public interface MenuStateListener {

    /**
     * Shows or hides the progress dialog
     * @param showProgress      true shows the progress dialog, false dismisses it
     * @param animate           whether a newly created dialog slides in
     * @param statusMessage     text shown in the dialog; blank uses the default loading text
    */
    void onStateChanged(boolean showProgress, boolean animate, String statusMessage);

    /**
     * Callback when the progress shown for a task is to be cleared
     */
    void clearProgressUI();

}
