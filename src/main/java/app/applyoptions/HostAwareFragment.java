/*
 * Keeps the attaching context as a NavigationListener host for subclasses; contexts lacking that
 * interface fail the cast.
 */
package app.applyoptions;

import android.content.Context;

import app.ui.listeners.NavigationListener;
import app.files.view.BaseFragment;

public class HostAwareFragment extends BaseFragment {
	protected NavigationListener host;
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		host = (NavigationListener) context;
	}
}
