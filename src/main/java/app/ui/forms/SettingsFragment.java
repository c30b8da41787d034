/*
 * Builds a settings screen with a header (back button, title and an edit text button), a divider,
 * and a list of rows made by buildItems and shown through ItemAdapter. onAttach casts the host
 * context to NavigationListener, ItemListener and DataListener, so the host must implement all
 * three. A row tap hands the adapter's item to the ItemListener. Both back and edit call
 * navigateToModule with this class name and 1, and back also hides the keyboard. Once the activity
 * is created, the DataListener gets onSettingsCreated. Row taps are ignored between onPause or
 * onStop and the next onResume or onStart.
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
import app.core.util.DebugLog;
import app.core.util.DeviceHelper;
import app.core.util.ResourceHelper;
import app.employer.model.EmptyMarker;
import app.files.view.BaseFragment;
import app.StringIds;
import app.ViewIds;
import app.ColorRes;
import app.ui.layout.ScanWidgets;
import app.ui.layout.ViewFactory;
import app.ui.list.ItemAdapter;
import app.ui.listeners.NavigationListener;
import app.vos.items.CheckItem;
import app.vos.items.CountItem;
import app.vos.items.HeaderItem;
import app.vos.items.InfoItem;
import app.vos.items.ListItem;
import app.vos.items.SeparatorItem;
import app.items.DataListener;
import app.items.ItemListener;

public class SettingsFragment
  extends BaseFragment
  implements View.OnClickListener
{
  /**
   * List item clicks are dropped while this is false. onPause and onStop clear it, and onResume and onStart set it
   * again.
   */
  private boolean clickEnabled = true;
  private NavigationListener navigator = null;
  private ItemListener itemListener = null;
  private DataListener dataListener = null;
  /**
   * buildItems reads this to choose between the session rows and the default rows.
   */
  private EmptyMarker session;
  
  /**
   * When session is non-null, returns a new list of 39 rows in display order. These are ListItems
   * with integer keys and flags, one each of header, info, check and separator item, and four
   * CountItems. When session is null, it returns ListItem.defaultItems() instead.
   */
  private ArrayList<ListItem> buildItems()
  {
    if (session != null)
    {
      ArrayList<ListItem> items = new ArrayList();
      // The second ListItem argument is an empty string in every row of this list. The boolean
      // flag is set on some rows, such as keys 0, 15, 17, 19, 21 and 24.
      items.add(new ListItem(0, "", true));
      items.add(new HeaderItem());
      items.add(new InfoItem());
      items.add(new ListItem(1, "", false));
      items.add(new CheckItem());
      items.add(new CountItem(5, true, false));
      items.add(new CountItem(6, true, false));
      items.add(new ListItem(7, "", false));
      items.add(new ListItem(8, "", false));
      items.add(new ListItem(9, "", false));
      items.add(new ListItem(10, "", false));
      items.add(new ListItem(6, "", false));
      items.add(new ListItem(11, "", false));
      items.add(new ListItem(12, "", false));
      items.add(new ListItem(13, "", false));
      items.add(new ListItem(14, "", false));
      items.add(new ListItem(15, "", true));
      items.add(new ListItem(16, "", false));
      items.add(new ListItem(17, "", true));
      items.add(new ListItem(18, "", false));
      items.add(new ListItem(19, "", true));
      items.add(new ListItem(20, "", false));
      items.add(new ListItem(21, "", true));
      items.add(new ListItem(22, "", false));
      items.add(new ListItem(23, "", false));
      items.add(new ListItem(24, "", true));
      items.add(new ListItem(25, "", false));
      items.add(new CountItem(26, true, false));
      items.add(new CountItem(27, true, false));
      items.add(new ListItem(28, "", false));
      // Rows after the separator use the two-argument ListItem constructor, keys 30 to 37.
      items.add(new SeparatorItem());
      items.add(new ListItem(30, ""));
      items.add(new ListItem(31, ""));
      items.add(new ListItem(32, ""));
      items.add(new ListItem(33, ""));
      items.add(new ListItem(34, ""));
      items.add(new ListItem(35, ""));
      items.add(new ListItem(36, ""));
      items.add(new ListItem(37, ""));
      
      return items;
    }
    return ListItem.defaultItems();
  }
  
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
   * Back sends the host to module 1 through navigateToModule instead of dismissing this fragment.
   */
  @Override
  public void onHardwareBackPressed()
  {
    super.onHardwareBackPressed();
    // Keyboard hiding needs getActivity() and is skipped when it is null. The base handler runs first either
    // way.
    if (getActivity() != null) {
      DeviceHelper.hideKeyboard(getActivity());
    }
    if (this.navigator != null) {
      this.navigator.navigateToModule(SettingsFragment.class.getName(), 1);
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
    // dataListener is assigned in onAttach, which Android runs before onActivityCreated.
    if (this.dataListener != null) {
      // The host is told only after the base onActivityCreated has run.
      this.dataListener.onSettingsCreated();
    }
  }
  
  @Override
  public void onAttach(Context context)
  {
    super.onAttach(context);
    
    // The three casts run in this order, so a host that lacks a later interface throws
    // ClassCastException after the earlier fields are already set.
    this.navigator = ((NavigationListener)context);
    this.itemListener = ((ItemListener)context);
    this.dataListener = ((DataListener)context);
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    DebugLog.getInstance().logDebug("PCFG", "onCreateView --- START");
    
    int themeColor = DrawableUtils.getThemeColor(getActivity());
    
    RelativeLayout.LayoutParams editButtonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    // This puts the edit button at the right edge, vertically centred.
    editButtonParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    editButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
    
    RelativeLayout headerLayout = ViewFactory.createRowLayout(getActivity(), ViewIds.headerBar, themeColor, ViewFactory.getViewHeight(getActivity(), 0), View.NO_ID);
    headerLayout.addView(ViewFactory.createAccessibleButton(getActivity(), ResourceHelper.getSafeString(getActivity(), StringIds.settingsBack), this));
    headerLayout.addView(ViewFactory.createCenteredTextView(getActivity(), ViewIds.headerTitle, DrawableUtils.getColorSafe(getActivity(), ColorRes.screenBackground), ResourceHelper.getSafeString(getActivity(), StringIds.settingsTitle), themeColor));
    // The edit control is a text view from ScanWidgets with this fragment as its click listener.
    // Its editButton id is what onClick matches. editButtonParams places it at the right of the
    // header.
    headerLayout.addView(ScanWidgets.createTextView(getActivity(), DrawableUtils.getColorSafe(getActivity(), ColorRes.screenBackground), themeColor, ViewIds.editButton, ResourceHelper.getSafeString(getActivity(), StringIds.settingsEdit), this, Integer.valueOf(0), editButtonParams));
    
    // The list height is WRAP_CONTENT here, while the options list fills its parent.
    RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    // The list sits under the divider, which is itself placed under headerBar.
    listParams.addRule(RelativeLayout.BELOW, ViewIds.headerDivider);
    
    ListView listView = new ListView(getActivity());
    listView.setLayoutParams(listParams);
    // buildItems runs on each view creation, so the rows reflect session as it is at that moment.
    listView.setAdapter(new ItemAdapter(getActivity(), buildItems()));
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id)
      {
        // Any failed guard ends the tap silently. The guards cover muted clicks, a missing parent
        // or adapter, no item at the position, or an adapter that is not the ItemAdapter needed
        // for the cast below.
        if ((!SettingsFragment.this.clickEnabled) || (parent == null) || (parent.getAdapter() == null) || (parent.getItemAtPosition(position) == null) || (!(parent.getAdapter() instanceof ItemAdapter))) {
          return;
        }
        ItemAdapter adapter = (ItemAdapter)parent.getAdapter();
        if (SettingsFragment.this.itemListener != null) {
          // The item is read again through ItemAdapter.getItem and handed to the host unchanged.
          SettingsFragment.this.itemListener.onItemSelected(adapter.getItem(position));
        }
      }
    });
    // The root is built directly here: full size and the screen background colour. Children are
    // added as header, divider, then list.
    RelativeLayout rootLayout = new RelativeLayout(getActivity());
    rootLayout.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.screenBackground));
    rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    rootLayout.addView(headerLayout);
    rootLayout.addView(ViewFactory.createDividerLine(getActivity(), ViewIds.headerDivider, ViewIds.headerBar));
    rootLayout.addView(listView);
    
    return rootLayout;
  }
  
  @Override
  public void onClick(View view)
  {
    DebugLog.getInstance().logDebug("MJFG", "onClick --- Start");
    if (view == null) {
      return;
    }
    // Any of the back control's views counts as a back press
    if ((view.getId() == ViewIds.backButton) || (view.getId() == ViewIds.backIcon) || (view.getId() == ViewIds.backText))
    {
      DebugLog.getInstance().logDebug("MJFG", "onClick --- BACK");
      // Going through onHardwareBackPressed gives a back click the same steps as the hardware key:
      // the base handler, hiding the keyboard, then navigateToModule.
      onHardwareBackPressed();
      return;
    }
    if (view.getId() == ViewIds.editButton)
    {
      DebugLog.getInstance().logDebug("PCFG", "onClick --- edit");
      DebugLog.getInstance().logDebug("MJFG", "onClick --- EDIT/SUBMIT");
      // Edit makes the same navigateToModule call as back, with this class name and module 1.
      if (this.navigator != null) {
        this.navigator.navigateToModule(SettingsFragment.class.getName(), 1);
      }
    }
  }
}
