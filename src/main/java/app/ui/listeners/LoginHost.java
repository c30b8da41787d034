/*
 * Combines all the other listener interfaces of this package and three menu interfaces into one
 * host type, adding callbacks for size changes, dialog navigation choices and dialog-triggered
 * status updates.
 */
package app.ui.listeners;

import app.menu.MenuStateListener;
import app.menu.ResultCallback;
import app.menu.SelectionListener;

public interface LoginHost extends TextListener, IndexListener, TabListener, ConfirmListener, MessageListener,
        DeviceStateListener, StateListener, ItemListener, RecordSaveListener, FeatureListener, ScanEventListener,
        ListListener, NavigationListener, ResultCallback, MenuStateListener, SelectionListener {
    public void onDimensionsChanged(int width, int height);

    public void onDialogNavSupportSelected(int id, String value);

    public void onDialogTriggeredUpdate(int status);
}
