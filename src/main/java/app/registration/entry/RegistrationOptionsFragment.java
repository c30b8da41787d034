/*
 * Shows a panel holding a single Cancel button in a row whose minimum height comes from the
 * "VIEW_HEIGHT" argument, inside a coloured layout with a divider line. The host context, cast in
 * onAttach, is both the navigation listener and the registration callback. Cancel and back-button
 * clicks both go through onHardwareBackPressed, which navigates the host to module 4 under the
 * "RegistrationOptionsFG" tag.
 */
package app.registration.entry;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.ColorRes;
import app.ViewIds;
import app.StringIds;
import app.core.ext.DrawableUtils;
import app.core.util.ResourceHelper;
import app.files.view.BaseFragment;
import app.profile.sync.RegistrationView;
import app.ui.layout.ViewFactory;
import app.ui.listeners.NavigationListener;

public class RegistrationOptionsFragment extends BaseFragment implements View.OnClickListener
{
    private NavigationListener navigator = null;
    private RegistrationView dateCallback = null;

    private int startIndex = -1;

    @Override
    public void onHardwareBackPressed()
    {
        super.onHardwareBackPressed();

        if(navigator != null)
        {
            navigator.navigateToModule("RegistrationOptionsFG", 4);
        }
    }

    @Override
    public void onActivityCreated(Bundle state)
    {
        super.onActivityCreated(state);

        // Taken from the callback after attach, or -1 without one.
        startIndex = (dateCallback != null) ? dateCallback.getDataType() : -1;
    }

    @Override
    public void onAttach(Context oActivity)
    {
        super.onAttach(oActivity);

        // The host must implement both interfaces, or these casts throw ClassCastException.
        navigator = (NavigationListener) oActivity;
        dateCallback = (RegistrationView) oActivity;
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle state)
	{
		// Without an activity no views can be built, so the base class's view is returned.
		if(getActivity() == null)
		{
			return super.onCreateView(inflater, container, state);
		}

        // A missing arguments bundle or key gives a minimum height of 0.
        int nMinHeight = ((getArguments() != null) ? getArguments().getInt("VIEW_HEIGHT", 0) : 0);

        RelativeLayout obContents = ViewFactory.createRowLayout(getActivity(), ViewIds.optionsContent,
                DrawableUtils.getColorSafe(getActivity(), ColorRes.primaryBackground),
                nMinHeight, View.NO_ID);

        View obCancelView = ViewFactory.createAccessibleButton(getActivity(),
                        ResourceHelper.getSafeString(getActivity(), StringIds.cancel), this);

        obContents.addView(obCancelView);

        RelativeLayout obLayout = ViewFactory.createColoredLayout(getActivity(), 
					DrawableUtils.getColorSafe(getActivity(), ColorRes.optionsBackground),
                    null, null);
        obLayout.addView(obContents);
        obLayout.addView(ViewFactory.createDividerLine(getActivity(), ViewIds.optionsSeparator, ViewIds.optionsContent));

		return obLayout;
	}

    @Override
    public void onClick(View view)
    {
        if(view == null)
        {
            return;
        }

        // Both ids take the back path, so Cancel leaves the same way the hardware back key does.
        if((view.getId() == ViewIds.cancelButton) || (view.getId() == ViewIds.backButton))
        {
            onHardwareBackPressed();
        }
    }
}
