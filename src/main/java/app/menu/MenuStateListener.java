package app.menu;

/**
 * Callback when various state of a menu card occurs
 */
public interface MenuStateListener {

    /**
     * Callback when the state of a menu card changes
     * @param enabled           enabled state status for the visual effects associated with the card
     * @param launchCamera      launch camera status
     * @param type              resource type of this menu
    */
    void onStateChanged(boolean enabled, boolean launchCamera, String type);

    /**
     * Callback when the progress shown for a task is to be cleared
     */
    void clearProgressUI();

}
