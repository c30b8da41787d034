package app.menu;

/**
 * Host of screens that load data: a 401 answer sends the user back through onBackPressed2.
 */
public interface ResultListener {

    void onBackPressed2();
}
