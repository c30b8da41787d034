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

/**
 * Share screen: a header with back, title and share controls, a divider, and a centred image
 * below. The host context must implement NavigationListener.
 */
public class ShareFragment
  extends BaseFragment
  implements View.OnClickListener
{
  private boolean clickEnabled = true;
  private NavigationListener navigator = null;
  
  @Override
  public void A0()
  {
    this.clickEnabled = false;
    super.A0();
  }
  
  @Override
  public void F0()
  {
    this.clickEnabled = true;
    super.F0();
  }
  
  @Override
  public void onHardwareBackPressed()
  {
    super.onHardwareBackPressed();
    if (this.navigator != null) {
      // The navigator is told before the keyboard is hidden. Hiding is skipped when g() is null.
      this.navigator.canOpenScreen(ShareFragment.class.getName());
    }
    if (g() != null) {
      DeviceHelper.hideKeyboard(g());
    }
  }
  
  @Override
  public void H0()
  {
    this.clickEnabled = true;
    super.H0();
  }
  
  @Override
  public void I0()
  {
    this.clickEnabled = false;
    super.I0();
  }
  
  @Override
  public void e0(Bundle savedInstanceState)
  {
    super.e0(savedInstanceState);
  }
  
  @Override
  public void onAttach(Context context)
  {
    super.onAttach(context);
    
    // Throws ClassCastException if the host does not implement NavigationListener.
    this.navigator = ((NavigationListener)context);
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    int themeColor = DrawableUtils.getThemeColor(g());
    
    RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(-2, -2);
    // Rule 13 is CENTER_IN_PARENT, and -1 means true, so the image is centred in its container.
    imageParams.addRule(13, -1);
    
    RelativeLayout headerLayout = ViewFactory.createRowLayout(g(), ViewIds.headerBar, themeColor, ViewFactory.getViewHeight(g(), 0), -1);
    headerLayout.addView(ViewFactory.createAccessibleButton(g(), ResourceHelper.getSafeString(g(), StringIds.shareBack), this));
    headerLayout.addView(ViewFactory.createCenteredTextView(g(), ViewIds.headerTitle, DrawableUtils.getColorSafe(g(), ColorRes.screenBackground), ResourceHelper.getSafeString(g(), StringIds.shareTitle), themeColor));
    TextView textButton = ViewFactory.createResourceButton(g(), DrawableUtils.getColorSafe(g(), ColorRes.screenBackground), ViewIds.shareButton, -1, this, "share");
    textButton.setText(ResourceHelper.getSafeString(g(), StringIds.shareAction));
    headerLayout.addView(textButton);

    ImageView imageView = new ImageViewBuilder(g()).setId(ViewIds.shareImage).setContentDescription(ResourceHelper.getSafeString(g(), StringIds.shareImageDescription)).setLayoutParams(imageParams).setScaleType(ImageView.ScaleType.CENTER).getImageView();
    
    RelativeLayout contentLayout = ViewFactory.createLayout(g(), DrawableUtils.getColorSafe(g(), ColorRes.screenBackground), 0, ViewIds.headerDivider, "");
    contentLayout.addView(imageView);
    
    RelativeLayout rootLayout = ViewFactory.createLayout(g(), DrawableUtils.getColorSafe(g(), ColorRes.screenBackground), 0, -1, "");
    rootLayout.addView(headerLayout);
    rootLayout.addView(ViewFactory.createDividerLine(g(), ViewIds.headerDivider, ViewIds.headerBar));
    rootLayout.addView(contentLayout);
    
    return rootLayout;
  }
  
  @Override
  public void onClick(View view)
  {
    if (view == null) {
      return;
    }
    if ((view.getId() == ViewIds.backButton) || (view.getId() == ViewIds.backIcon) || (view.getId() == ViewIds.backText))
    {
      // Unlike onHardwareBackPressed, this only notifies the navigator. The base handler and
      // keyboard hiding do not run on this path.
      if (this.navigator != null) {
        this.navigator.canOpenScreen(ShareFragment.class.getName());
      }
      return;
    }
    if (view.getId() == ViewIds.shareButton) {
      DebugLog.getInstance().logDebug("PQF", "onClick --- sharing");
    }
  }
}
