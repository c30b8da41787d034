/*
 * Presents the host's SelectableItem list as single-choice rows under a themed title bar: a tap
 * marks one item selected and clears every other. Going back calls restoreState on each item
 * before the host dismisses the screen. onCreateView creates the list with an empty
 * TitledListAdapter and onActivityCreated fills it, so the two must run in that order. The host
 * context must implement both NavigationListener and ItemListener, and the active flag, toggled by
 * the lifecycle methods, gates list taps.
 */
package app.ui.forms;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import app.ColorRes;
import app.StringIds;
import app.ViewIds;
import app.items.ItemListener;
import app.items.model.SelectableItem;
import app.core.util.DebugLog;
import app.core.util.ResourceHelper;
import app.ui.list.TitledListAdapter;
import app.ui.listeners.NavigationListener;
import app.files.view.BaseFragment;
import app.core.ext.DrawableUtils;
import app.ui.layout.ViewFactory;

public class SelectionFragment extends BaseFragment implements View.OnClickListener
{

    /**
     * Set in onAttach; dismissal is skipped while this is null.
     */
    private NavigationListener host = null;
    /**
     * Source of the list items; while it is null, the list is filled with an empty list.
     */
    private ItemListener itemProvider = null;
    /**
     * False after onPause and onStop, true after onResume and onStart. While false, list taps are ignored.
     */
    private boolean active = true;

    /**
     * Clears the selection on every SelectableItem except the one at selectedPosition, then
     * refreshes the rows. With A selected, a tap on C sets C, and this pass clears A and B,
     * leaving only C. It does nothing unless the list has a TitledListAdapter holding at least one
     * item.
     */
    private void updateSelection(int selectedPosition)
    {
        if(getView() != null && getView().findViewById(ViewIds.selectionList) != null)
        {
            ListView listView = getView().findViewById(ViewIds.selectionList);

            if(listView.getAdapter() != null && listView.getAdapter().getCount() > 0 && listView.getAdapter() instanceof TitledListAdapter)
            {
                for(int i=0;i < listView.getAdapter().getCount();i++)
                {
                    if(i != selectedPosition && listView.getAdapter().getItem(i) != null && listView.getAdapter().getItem(i) instanceof SelectableItem)
                    {
                        ((SelectableItem)listView.getAdapter().getItem(i)).setSelected(false);
                    }
                }

                ((BaseAdapter)listView.getAdapter()).notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onPause()
    {
        active = false;

        super.onPause();
    }

    @Override
    public void onResume()
    {
        active = true;

        super.onResume();
    }

    /**
     * Base handling runs first. Each SelectableItem then gets restoreState, and only after that
     * does the host dismiss by this class's fully qualified name.
     */
    @Override
    public void onHardwareBackPressed()
    {
        super.onHardwareBackPressed();

        if(getView() != null && getView().findViewById(ViewIds.selectionList) != null)
        {
            ListView listView = getView().findViewById(ViewIds.selectionList);

            if(listView.getAdapter() != null && listView.getAdapter().getCount() > 0 && listView.getAdapter() instanceof TitledListAdapter)
            {
                for(int i=0;i < listView.getAdapter().getCount();i++)
                {
                    if(listView.getAdapter().getItem(i) != null && listView.getAdapter().getItem(i) instanceof SelectableItem)
                    {
                        ((SelectableItem)listView.getAdapter().getItem(i)).restoreState();
                    }
                }
            }
        }

        if(host != null)
        {
            host.onDismissFragment(SelectionFragment.class.getName());
        }
    }

    @Override
    public void onStart()
    {
        active = true;

        super.onStart();
    }

    @Override
    public void onStop()
    {
        active = false;

        super.onStop();
    }

    /**
     * Runs after onCreateView, so the list view exists. An existing TitledListAdapter is reused
     * through replaceItems, and a new adapter is made only otherwise.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        ArrayList<SelectableItem> items;

        // Without the list view, nothing is fetched from the provider.
        if(getView() != null && getView().findViewById(ViewIds.selectionList) != null)
        {
            if(itemProvider != null)
            {
                items = itemProvider.getItems();

            }else
            {
                items = new ArrayList<>();
            }

            ListView listView = getView().findViewById(ViewIds.selectionList);

            if(listView.getAdapter() != null && listView.getAdapter() instanceof TitledListAdapter)
            {
                ((TitledListAdapter)listView.getAdapter()).replaceItems(items);
            }else
            {
                listView.setAdapter(new TitledListAdapter(getActivity(), items));
            }
        }
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        this.host = ((NavigationListener)context);
        // Each cast throws ClassCastException if the context lacks that interface.
        this.itemProvider = ((ItemListener)context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        int defaultColor = DrawableUtils.getThemeColor(getActivity());

        RelativeLayout titleLayout = ViewFactory.createRowLayout(getActivity(), ViewIds.formTitleBar, defaultColor, ViewFactory.getViewHeight(getActivity(), 0), View.NO_ID);
        titleLayout.addView(ViewFactory.createAccessibleButton(getActivity(), ResourceHelper.getSafeString(getActivity(), StringIds.backDescription), this));
        titleLayout.addView(ViewFactory.createCenteredTextView(getActivity(), ViewIds.titleText, DrawableUtils.getColorSafe(getActivity(), ColorRes.surfaceColor), ResourceHelper.getSafeString(getActivity(), StringIds.selectionTitle), defaultColor));

        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Anchored below the divider, whose id must match the one passed to createDividerLine.
        listParams.addRule(RelativeLayout.BELOW, ViewIds.titleDivider);

        ListView listView = new ListView(getActivity());
        listView.setId(ViewIds.selectionList);
        listView.setLayoutParams(listParams);
        // Starts empty; the items arrive in onActivityCreated.
        listView.setAdapter(new TitledListAdapter(getActivity(), new ArrayList()));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Taps are dropped while inactive, or when the row holds no SelectableItem.
                if(!active || parent == null || parent.getAdapter() == null || parent.getAdapter().getItem(position) == null || !(parent.getAdapter().getItem(position) instanceof SelectableItem))
                {
                    return;
                }

                ((SelectableItem)parent.getAdapter().getItem(position)).setSelected(true);

                //This is for a radio button functionality. Only one item can be selected at a time.
                updateSelection(position);

                ((BaseAdapter)parent.getAdapter()).notifyDataSetChanged();
            }
        });

        //Main Layout
        RelativeLayout mainFrame = ViewFactory.createLayout(getActivity(), DrawableUtils.getColorSafe(getActivity(), ColorRes.surfaceColor), 0, View.NO_ID, "");
        mainFrame.addView(titleLayout); //Title
        mainFrame.addView(ViewFactory.createDividerLine(getActivity(), ViewIds.titleDivider, ViewIds.formTitleBar)); //Separator Line
        mainFrame.addView(listView); //Main Area

        return mainFrame;
    }

    @Override
    public void onClick(View v)
    {
        DebugLog.getInstance().logDebug("CPFG","onClick --- START");
        if(v == null)
        {
            return;

        }else if(v.getId() == ViewIds.formBackButton || v.getId() == ViewIds.backArrow || v.getId() == ViewIds.backLabel)
        {
            // The on-screen back path shares the restore-and-dismiss logic with the hardware key.
            onHardwareBackPressed();
        }
    }
}
