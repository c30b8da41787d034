/*
 * Shows a themed title bar with a back button over an empty surface. On back it dismisses through
 * the host; when a view with the submit id is tapped, it asks the host to navigate onward.
 * Hardware back and the on-screen back path share onHardwareBackPressed, which dismisses under
 * this class's fully qualified name and then hides the keyboard. The host context must implement
 * NavigationListener.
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
import app.core.util.DebugLog;
import app.core.util.DeviceHelper;
import app.core.util.ResourceHelper;
import app.ui.listeners.NavigationListener;
import app.files.view.BaseFragment;
import app.core.ext.DrawableUtils;
import app.ui.layout.ViewFactory;

public class EditFragment extends BaseFragment implements View.OnClickListener
{

    /**
     * Set in onAttach; dismissal and navigation are both skipped while this is null.
     */
    private NavigationListener host = null;

    @Override
    public void onHardwareBackPressed()
    {
        super.onHardwareBackPressed();

        if(host != null)
        {
            host.onDismissFragment(EditFragment.class.getName());
        }

        // The keyboard is hidden after the dismiss request, and only while attached, since
        // DeviceHelper needs an activity.
        if(getActivity() != null)
        {
            DeviceHelper.hideKeyboard(getActivity());
        }
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // Throws ClassCastException if the context is not a NavigationListener.
        this.host = ((NavigationListener)context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        DebugLog.getInstance().logDebug("CSFG","onCreateView --- START");
        int defaultColor = DrawableUtils.getThemeColor(getActivity());

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

        RelativeLayout titleLayout = ViewFactory.createRowLayout(getActivity(), ViewIds.formTitleBar, defaultColor, ViewFactory.getViewHeight(getActivity(), 0), View.NO_ID);
        titleLayout.addView(ViewFactory.createAccessibleButton(getActivity(), ResourceHelper.getSafeString(getActivity(), StringIds.backDescription), this));
        titleLayout.addView(ViewFactory.createCenteredTextView(getActivity(), ViewIds.titleText, DrawableUtils.getColorSafe(getActivity(), ColorRes.surfaceColor), ResourceHelper.getSafeString(getActivity(), StringIds.editTitle), defaultColor));

        // Unlike the other forms, this root is built directly and fills its parent, with no
        // divider line under the title.
        RelativeLayout mainLayout = new RelativeLayout(getActivity());
        mainLayout.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.surfaceColor));
        mainLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        mainLayout.addView(titleLayout); //Title

        return mainLayout;
    }

    @Override
    public void onClick(View v)
    {
        DebugLog.getInstance().logDebug("MJFG","onClick --- Start");
        if(v == null)
        {
            return;

        }else if(v.getId() == ViewIds.formBackButton || v.getId() == ViewIds.backArrow || v.getId() == ViewIds.backLabel)
        {
            DebugLog.getInstance().logDebug("MJFG","onClick --- BACK");
            onHardwareBackPressed();

        }else if(v.getId() == ViewIds.submitButton)
        {
            DebugLog.getInstance().logDebug("MJFG","onClick --- EDIT/SUBMIT");
            if(host != null)
            {
                // Navigation is left to the host, keyed by this class's fully qualified name and
                // the module value.
                host.navigateToModule(EditFragment.class.getName(), 3);
            }
        }
    }
}
