/*
 * Builds a share screen with a header (back button, title and a share text button), a divider, and
 * a content area that holds a centred ImageView. onAttach casts the host context to
 * NavigationListener. Both back paths use it to dismiss this fragment by class name, and the
 * hardware path then also hides the keyboard. A click on the share button writes a debug log line.
 * onPause and onStop clear clickEnabled, and onResume and onStart set it again.
 */
package app.ui.forms;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.ext.DrawableUtils;
import app.core.ext.ImageViewBuilder;
import app.core.util.DebugLog;
import app.core.util.DeviceHelper;
import app.core.util.ResourceHelper;
import app.files.view.BaseFragment;
import app.StringIds;
import app.ViewIds;
import app.ColorRes;
import app.ui.layout.ViewFactory;
import app.ui.listeners.NavigationListener;

public class ShareFragment
  extends BaseFragment
  implements View.OnClickListener
{
  private boolean clickEnabled = true;
  private NavigationListener navigator = null;
  
  @Override
  public void onPause()
  {
    this.clickEnabled = false;
    super.onPause();
  }
  
  @Override
  public void onResume()
  {
    this.clickEnabled = true;
    super.onResume();
  }
  
  @Override
  public void onHardwareBackPressed()
  {
    super.onHardwareBackPressed();
    if (this.navigator != null) {
      // The navigator is told before the keyboard is hidden. Hiding is skipped when getActivity() is null.
      this.navigator.onDismissFragment(ShareFragment.class.getName());
    }
    if (getActivity() != null) {
      DeviceHelper.hideKeyboard(getActivity());
    }
  }
  
  @Override
  public void onStart()
  {
    this.clickEnabled = true;
    super.onStart();
  }
  
  @Override
  public void onStop()
  {
    this.clickEnabled = false;
    super.onStop();
  }
  
  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
  }
  
  @Override
  public void onAttach(Context context)
  {
    super.onAttach(context);
    
    // This is a plain cast, so attach throws ClassCastException if the host does not implement
    // NavigationListener.
    this.navigator = ((NavigationListener)context);
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    int themeColor = DrawableUtils.getThemeColor(getActivity());
    
    RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    // The image is centred in its container.
    imageParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
    
    RelativeLayout headerLayout = ViewFactory.createRowLayout(getActivity(), ViewIds.headerBar, themeColor, ViewFactory.getViewHeight(getActivity(), 0), View.NO_ID);
    headerLayout.addView(ViewFactory.createAccessibleButton(getActivity(), ResourceHelper.getSafeString(getActivity(), StringIds.shareBack), this));
    headerLayout.addView(ViewFactory.createCenteredTextView(getActivity(), ViewIds.headerTitle, DrawableUtils.getColorSafe(getActivity(), ColorRes.screenBackground), ResourceHelper.getSafeString(getActivity(), StringIds.shareTitle), themeColor));
    // The factory gets the string "share" as an argument. setText below then sets the visible
    // label from the shareAction resource.
    TextView textButton = ViewFactory.createResourceButton(getActivity(), DrawableUtils.getColorSafe(getActivity(), ColorRes.screenBackground), ViewIds.shareButton, View.NO_ID, this, "share");
    textButton.setText(ResourceHelper.getSafeString(getActivity(), StringIds.shareAction));
    headerLayout.addView(textButton);

    // The image view is built in one chain: its id, a content description read from resources, the
    // centred params and the CENTER scale type, which draws the image without scaling.
    ImageView imageView = new ImageViewBuilder(getActivity()).setId(ViewIds.shareImage).setContentDescription(ResourceHelper.getSafeString(getActivity(), StringIds.shareImageDescription)).setLayoutParams(imageParams).setScaleType(ImageView.ScaleType.CENTER).getImageView();
    
    // The content area gets headerDivider as the fourth argument, in the same position where the
    // root layout passes View.NO_ID.
    RelativeLayout contentLayout = ViewFactory.createLayout(getActivity(), DrawableUtils.getColorSafe(getActivity(), ColorRes.screenBackground), 0, ViewIds.headerDivider, "");
    contentLayout.addView(imageView);
    
    // Children are added as header, divider, then content. The divider is placed under headerBar.
    RelativeLayout rootLayout = ViewFactory.createLayout(getActivity(), DrawableUtils.getColorSafe(getActivity(), ColorRes.screenBackground), 0, View.NO_ID, "");
    rootLayout.addView(headerLayout);
    rootLayout.addView(ViewFactory.createDividerLine(getActivity(), ViewIds.headerDivider, ViewIds.headerBar));
    rootLayout.addView(contentLayout);
    
    return rootLayout;
  }
  
  @Override
  public void onClick(View view)
  {
    if (view == null) {
      return;
    }
    // A back click dismisses the fragment without the keyboard hiding of the hardware path. The
    // return stops it from reaching the share check below.
    if ((view.getId() == ViewIds.backButton) || (view.getId() == ViewIds.backIcon) || (view.getId() == ViewIds.backText))
    {
      if (this.navigator != null) {
        this.navigator.onDismissFragment(ShareFragment.class.getName());
      }
      return;
    }
    // The share button only writes a debug line here.
    if (view.getId() == ViewIds.shareButton) {
      DebugLog.getInstance().logDebug("PQF", "onClick --- sharing");
    }
  }
}
