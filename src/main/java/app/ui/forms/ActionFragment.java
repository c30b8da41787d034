/*
 * Shows an otherwise empty screen with a themed title bar, a back button and a divider line. A tap
 * on back and the hardware back key both end with the host dismissing the fragment under this
 * class's fully qualified name. The host context must implement NavigationListener.
 */
package app.ui.forms;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.ColorRes;
import app.StringIds;
import app.ViewIds;
import app.core.util.ResourceHelper;
import app.ui.listeners.NavigationListener;
import app.files.view.BaseFragment;
import app.core.ext.DrawableUtils;
import app.ui.layout.ViewFactory;

public class ActionFragment extends BaseFragment implements View.OnClickListener
{

    /**
     * False after onPause and onStop, true after onResume and onStart. Each is set before the base call.
     */
    private boolean active = true;
    /**
     * Set in onAttach; dismissal is skipped while this is null.
     */
    private NavigationListener host = null;

    @Override
    public void onPause()
    {
        this.active = false;

        super.onPause();
    }

    @Override
    public void onResume()
    {
        this.active = true;

        super.onResume();
    }

    /**
     * Base handling runs first, then the host is asked to remove this fragment by class name; the
     * on-screen back path also comes here.
     */
    @Override
    public void onHardwareBackPressed()
    {
        super.onHardwareBackPressed();

        if(host != null)
        {
            host.onDismissFragment(ActionFragment.class.getName());
        }
    }

    @Override
    public void onStart()
    {
        this.active = true;

        super.onStart();
    }

    @Override
    public void onStop()
    {
        this.active = false;

        super.onStop();
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        // Throws ClassCastException if the hosting context does not implement NavigationListener.
        host = ((NavigationListener)context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        int defaultColor = DrawableUtils.getThemeColor(getActivity());

        // The divider added below is positioned against formTitleBar, so the title row must keep
        // this id.
        RelativeLayout titleLayout = ViewFactory.createRowLayout(getActivity(), ViewIds.formTitleBar, defaultColor, ViewFactory.getViewHeight(getActivity(), 0), View.NO_ID);
        titleLayout.addView(ViewFactory.createAccessibleButton(getActivity(), ResourceHelper.getSafeString(getActivity(), StringIds.backDescription), this));
        titleLayout.addView(ViewFactory.createCenteredTextView(getActivity(), ViewIds.titleText, DrawableUtils.getColorSafe(getActivity(), ColorRes.surfaceColor), ResourceHelper.getSafeString(getActivity(), StringIds.actionTitle), defaultColor));

        //Main Layout
        RelativeLayout mainFrame = ViewFactory.createLayout(getActivity(), DrawableUtils.getColorSafe(getActivity(), ColorRes.surfaceColor), 0, View.NO_ID, "");
        mainFrame.addView(titleLayout); //Title
        mainFrame.addView(ViewFactory.createDividerLine(getActivity(), ViewIds.titleDivider, ViewIds.formTitleBar)); //Separator Line

        return mainFrame;
    }

    @Override
    public void onClick(View v)
    {
        if(v == null)
        {
            return;
        }

        // Three ids count as back; a tap on any other view is ignored.
        if(v.getId() == ViewIds.formBackButton || v.getId() == ViewIds.backArrow || v.getId() == ViewIds.backLabel)
        {
            onHardwareBackPressed();
        }
    }
}
