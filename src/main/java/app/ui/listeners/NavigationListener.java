/*
 * Lets fragments ask the host to navigate, dismiss a fragment by tag with a boolean result, open
 * modules by code, or stop the session.
 */
package app.ui.listeners;

import android.os.Bundle;

// Interface for communication between Fragments
public interface NavigationListener {
    public void onNavigate(String fromTitle, String screenName, boolean... valueSet);
    public boolean onDismissFragment(String tag);
    public void navigateToModule(String dismissTag, int moduleCode);
    public void addModule(int moduleCode, Bundle args);
    public void stopSession();
}
