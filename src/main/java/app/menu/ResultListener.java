package app.menu;

/**
 * Host of screens that load data: a 401 answer ends the session through stopSession.
 */
public interface ResultListener {

    void stopSession();
}
