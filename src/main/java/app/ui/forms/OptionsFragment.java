package app.ui.forms;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import app.core.ext.DrawableUtils;
import app.core.util.DeviceHelper;
import app.core.util.ResourceHelper;
import app.files.view.BaseFragment;
import app.menu.SizeListener;
import app.menu.item.MenuItem2;
import app.StringIds;
import app.ViewIds;
import app.ColorRes;
import app.ui.layout.ViewFactory;
import app.ui.list.MixedListAdapter;
import app.ui.listeners.NavigationListener;

/**
 * Options screen: a header with back and title, a divider, and a list of two MenuItem2 rows. The
 * host context must implement SizeListener and NavigationListener.
 */
public class OptionsFragment
  extends BaseFragment
  implements View.OnClickListener
{
  /**
   * Item clicks are dropped while this is false. A0 and I0 clear it, and F0 and H0 set it again.
   */
  private boolean clickEnabled = true;
  private SizeListener selectionHandler = null;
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
      this.navigator.canOpenScreen(OptionsFragment.class.getName());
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
  public void onAttach(Context context)
  {
    super.onAttach(context);
    // Each cast throws ClassCastException if the host does not implement that interface.
    this.selectionHandler = ((SizeListener)context);
    
    this.navigator = ((NavigationListener)context);
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    int themeColor = DrawableUtils.getThemeColor(g());

    RelativeLayout headerLayout = ViewFactory.createRowLayout(g(), ViewIds.headerBar, themeColor, ViewFactory.getViewHeight(g(), 0), -1);
    headerLayout.addView(ViewFactory.createAccessibleButton(g(), ResourceHelper.getSafeString(g(), StringIds.optionsBack), this));
    headerLayout.addView(ViewFactory.createCenteredTextView(g(), ViewIds.headerTitle, DrawableUtils.getColorSafe(g(), ColorRes.screenBackground), ResourceHelper.getSafeString(g(), StringIds.optionsTitle), themeColor));
    
    RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(-1, -1);
    // Rule 3 is BELOW, so the list fills the space (-1 is MATCH_PARENT) under headerBar.
    listParams.addRule(3, ViewIds.headerBar);
    
    ListView listView = new ListView(g());
    listView.setId(ViewIds.optionsList);
    listView.setLayoutParams(listParams);
    
    // Row order here is the adapter position order that the click handler reads back.
    ArrayList<MenuItem2> items = new ArrayList();
    items.add(new MenuItem2(ResourceHelper.getSafeString(g(), StringIds.firstOptionTitle), ResourceHelper.getSafeString(g(), StringIds.firstOptionSummary), 8));
    items.add(new MenuItem2(ResourceHelper.getSafeString(g(), StringIds.secondOptionTitle), ResourceHelper.getSafeString(g(), StringIds.secondOptionSummary), 9));
    
    MixedListAdapter adapter = new MixedListAdapter(g(), items);
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id)
      {
        if (!OptionsFragment.this.clickEnabled) {
          return;
        }
        // Entries that are null or not a MenuItem2 are ignored, so the cast below cannot throw.
        if ((parent == null) || (parent.getAdapter() == null) || (parent.getAdapter().getItem(position) == null) || (!(parent.getAdapter().getItem(position) instanceof MenuItem2))) {
          return;
        }
        MenuItem2 item = (MenuItem2)parent.getAdapter().getItem(position);
        if (OptionsFragment.this.selectionHandler != null) {
          // Only the item's type goes to the handler, with 0 as the second argument.
          OptionsFragment.this.selectionHandler.onSizeChanged(item.getType(), 0);
        }
      }
    });
    RelativeLayout rootLayout = ViewFactory.createLayout(g(), DrawableUtils.getColorSafe(g(), ColorRes.screenBackground), 0, -1, "");
    rootLayout.addView(headerLayout);
    rootLayout.addView(ViewFactory.createDividerLine(g(), ViewIds.headerDivider, ViewIds.headerBar));
    rootLayout.addView(listView);
    return rootLayout;
  }
  
  @Override
  public void onClick(View view)
  {
    if (view == null) {
      return;
    }
    // The close button, back icon and back text all trigger the same navigator call.
    if ((view.getId() == ViewIds.closeButton) || (view.getId() == ViewIds.backIcon) || (view.getId() == ViewIds.backText))
    {
      if (this.navigator != null) {
        this.navigator.canOpenScreen(ListSelectFragment.class.getName());
      }
      return;
    }
  }
}
