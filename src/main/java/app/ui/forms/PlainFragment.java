package app.ui.forms;

import android.content.Context;

import app.core.util.DeviceHelper;
import app.files.view.BaseFragment;
import app.ui.listeners.NavigationListener;

/**
 * Handles only the back key. It passes this class name to host.onDismissFragment, then hides the
 * keyboard when getActivity() is not null.
 */
public class PlainFragment extends BaseFragment{

    private NavigationListener host = null;

    @Override
    public void onHardwareBackPressed(){
        super.onHardwareBackPressed();
        if(host != null){
            host.onDismissFragment(PlainFragment.class.getName());
        }
        if(getActivity() != null){
            DeviceHelper.hideKeyboard(getActivity());
        }
    }

    @Override
    public void onAttach(Context context){
        // The context must implement NavigationListener, or the cast throws ClassCastException.
        super.onAttach(context);
        host = (NavigationListener)context;
    }

}
