/*
 * Builds an options screen with a header bar, a divider and a two-row list, and sends the type of
 * a tapped row to the host activity. onAttach casts the host context to SizeListener and
 * NavigationListener and keeps both for the click paths, so the host must implement both. The
 * hardware back key, or a click on a view with the close or back ids, asks the navigator to
 * dismiss this fragment by its class name. Row taps are ignored from onPause or onStop until the
 * next onResume or onStart, because these callbacks clear and set clickEnabled.
 */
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

public class OptionsFragment
  extends BaseFragment
  implements View.OnClickListener
{
  /**
   * Item clicks are dropped while this is false. onPause and onStop clear it, and onResume and onStart set it again.
   */
  private boolean clickEnabled = true;
  /**
   * Set in onAttach from the host context. Row taps report to it through onSizeChanged.
   */
  private SizeListener selectionHandler = null;
  /**
   * Set in onAttach. Both back paths use it to dismiss this fragment by its class name.
   */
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
  
  /**
   * Runs the base handler, then asks the navigator to drop this fragment, then hides the soft
   * keyboard. Each of the last two steps is skipped when its object is null.
   */
  @Override
  public void onHardwareBackPressed()
  {
    super.onHardwareBackPressed();
    if (this.navigator != null) {
      this.navigator.onDismissFragment(OptionsFragment.class.getName());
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
  public void onAttach(Context context)
  {
    super.onAttach(context);
    // This is a plain cast, so attach throws ClassCastException if the host does not implement
    // SizeListener. The NavigationListener cast below has the same rule.
    this.selectionHandler = ((SizeListener)context);
    
    this.navigator = ((NavigationListener)context);
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    int themeColor = DrawableUtils.getThemeColor(getActivity());

    // The header row takes its height from ViewFactory.getViewHeight and carries the headerBar id,
    // which the divider and the list use as their anchor.
    RelativeLayout headerLayout = ViewFactory.createRowLayout(getActivity(), ViewIds.headerBar, themeColor, ViewFactory.getViewHeight(getActivity(), 0), View.NO_ID);
    headerLayout.addView(ViewFactory.createAccessibleButton(getActivity(), ResourceHelper.getSafeString(getActivity(), StringIds.optionsBack), this));
    headerLayout.addView(ViewFactory.createCenteredTextView(getActivity(), ViewIds.headerTitle, DrawableUtils.getColorSafe(getActivity(), ColorRes.screenBackground), ResourceHelper.getSafeString(getActivity(), StringIds.optionsTitle), themeColor));
    
    RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    // The list fills the space under headerBar.
    listParams.addRule(RelativeLayout.BELOW, ViewIds.headerBar);
    
    ListView listView = new ListView(getActivity());
    listView.setId(ViewIds.optionsList);
    listView.setLayoutParams(listParams);
    
    ArrayList<MenuItem2> items = new ArrayList();
    // Each row gets a title and a summary from string resources, plus an integer argument, 8 for
    // this row and 9 for the next.
    items.add(new MenuItem2(ResourceHelper.getSafeString(getActivity(), StringIds.firstOptionTitle), ResourceHelper.getSafeString(getActivity(), StringIds.firstOptionSummary), 8));
    items.add(new MenuItem2(ResourceHelper.getSafeString(getActivity(), StringIds.secondOptionTitle), ResourceHelper.getSafeString(getActivity(), StringIds.secondOptionSummary), 9));
    
    MixedListAdapter adapter = new MixedListAdapter(getActivity(), items);
    listView.setAdapter(adapter);
    // This runs on every row tap, so it checks the lifecycle flag and the adapter's item before
    // acting on the row.
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id)
      {
        if (!OptionsFragment.this.clickEnabled) {
          return;
        }
        // The cast below needs a non-null adapter and a MenuItem2 at this position. If any check
        // fails, the tap ends silently.
        if ((parent == null) || (parent.getAdapter() == null) || (parent.getAdapter().getItem(position) == null) || (!(parent.getAdapter().getItem(position) instanceof MenuItem2))) {
          return;
        }
        MenuItem2 item = (MenuItem2)parent.getAdapter().getItem(position);
        if (OptionsFragment.this.selectionHandler != null) {
          // The item's type goes to the host with 0 as the second argument.
          OptionsFragment.this.selectionHandler.onSizeChanged(item.getType(), 0);
        }
      }
    });
    // The root uses the screen background colour and has no id. Children are added in the order
    // header, divider, list.
    RelativeLayout rootLayout = ViewFactory.createLayout(getActivity(), DrawableUtils.getColorSafe(getActivity(), ColorRes.screenBackground), 0, View.NO_ID, "");
    rootLayout.addView(headerLayout);
    rootLayout.addView(ViewFactory.createDividerLine(getActivity(), ViewIds.headerDivider, ViewIds.headerBar));
    rootLayout.addView(listView);
    return rootLayout;
  }
  
  @Override
  public void onClick(View view)
  {
    if (view == null) {
      return;
    }
    // Only these three ids dismiss the fragment, and clicks from any other view do nothing. Unlike
    // the hardware back path, this path does not hide the keyboard.
    if ((view.getId() == ViewIds.closeButton) || (view.getId() == ViewIds.backIcon) || (view.getId() == ViewIds.backText))
    {
      if (this.navigator != null) {
        this.navigator.onDismissFragment(OptionsFragment.class.getName());
      }
      return;
    }
  }
}
