package app.ui.listeners;

import app.menu.MenuStateListener;
import app.menu.ResultCallback;
import app.menu.SelectionListener;

/**
 * Combines every fragment callback interface into one host type and adds a display-dimension
 * change callback.
 */
public interface LoginHost extends TextListener, IndexListener, TabListener, ConfirmListener, MessageListener,
        DeviceStateListener, StateListener, ItemListener, RecordSaveListener, FeatureListener, ScanEventListener,
        ListListener, NavigationListener, ResultCallback, MenuStateListener, SelectionListener {
    public void onDimensionsChanged(int width, int height);

    public void onValueChanged(int id, String value);

    public void onStatusChanged2(int status);

    public void onDialogAction(int id, String value);

    public void onContactAction(int type, String value);

    public void onMenuAction(int id, String value);

    public void setLoading(int state);

    public void onUrlRedirect(int code, String url);

    public void openMiniFragment(int type, String code);

    public void selectPin(int type, String pinId);
}
