package app.ui.listeners;

import android.os.Bundle;

// Interface for communication between Fragments
public interface NavigationListener {
    /**
     * valueSet is varargs and may arrive empty, so implementers must not assume any flags were
     * passed.
     */
    public void onNavigate(String fromTitle, String screenName, boolean... valueSet);
    public boolean canOpenScreen(String title);
    public void onHardwareAction(String fragmentId, int keyType);
    public void onResult(int status, Bundle results);
    public void onBackPressed2();
}
