/*
 * Shows the session template's fields as a list the user can reorder by dragging and edit by
 * tapping, then writes the list back into the session on leaving. onCreateView builds a header, a
 * divider and a ListView. onActivityCreated fills the list through populateNodeList, which turns
 * the template into ListNode items and attaches a NodeListAdapter whose listener starts drags,
 * renumbers items on a move and opens a DataEntryDialog on tap. The exit buttons and hardware back
 * go through refreshNodeList, which copies each item's state into the session before dismissal.
 */
package app.resume.form;

import android.animation.LayoutTransition;
import android.content.ClipData;
import android.content.ClipDescription;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import app.ColorRes;
import app.StringIds;
import app.ViewIds;
import app.core.util.DebugLog;
import app.core.util.ResourceHelper;
import app.core.ext.DrawableUtils;
import app.response.data.FieldValueSource;
import app.log.model.node.ListNode;
import app.session.SessionManager;
import app.ui.adapter2.NodeListAdapter;
import app.ui.dialog.DataEntryDialog;
import app.ui.layout.ViewFactory;
import app.session.StringResources.AdapterListener;

public class ResumeTemplateListFragment extends FormSectionFragment implements View.OnClickListener
{

    /**
     * Holds the data entry dialog currently shown, or null. It is kept so the dialog can be closed
     * when the fragment stops or is destroyed.
     */
    private DataEntryDialog activeDialog = null;

    /**
     * Returns one ListNode per entry of the template's display order except the first. Each node
     * carries the field's name, its order value, its list position starting at 1, and its state.
     * With no template the list is empty. For an order of {4, 2, 7}, the result holds a node for 2
     * at position 1 and a node for 7 at position 2. logData only adds debug output.
     */
    private ArrayList<ListNode> buildDisplayNodes(boolean logData)
    {
        ArrayList<ListNode> result = new ArrayList<>();

        if (SessionManager.getInstance().getTemplate() != null)
        {
            FieldValueSource valueSource = new FieldValueSource(SessionManager.getInstance().getTemplate());

            int[] displayOrder = valueSource.getDisplayOrder();

            if (logData)
            {
                DebugLog.getInstance().logIfResumeModule("RTLFG", "getDeterminedOrder --- template:" + SessionManager.getInstance().getTemplate().toString());
                DebugLog.getInstance().logIfResumeModule("RTLFG", "getDeterminedOrder --- template:" + SessionManager.getInstance().getTemplate().toString());
                DebugLog.getInstance().logIfResumeModule("RTLFG", "getDeterminedOrder --- display order:" + Arrays.toString(displayOrder));
                DebugLog.getInstance().logIfResumeModule("RTLFG", "getDeterminedOrder --- display order by name:" + Arrays.toString(valueSource.getDisplayNames()));
                DebugLog.getInstance().logIfResumeModule("RTLFG", "getDeterminedOrder --- display states:" + Arrays.toString(valueSource.getDisplayStates()));
            }


            //start looping at 1; entry 0 is not listed
            int iteration = 1;
            while (iteration < displayOrder.length)
            {
                DebugLog.getInstance().logIfResumeModule("RTLFG", "getDeterminedOrder --- iteration:" + iteration + ", displayOrder:" + displayOrder[iteration]);

                // Every node takes the template's read-only flag, so all items share the same
                // setting.
                result.add(new ListNode(valueSource.getDisplayName(displayOrder[iteration]), displayOrder[iteration], iteration, valueSource.getFieldState(displayOrder[iteration]), SessionManager.getInstance().getTemplate().isReadOnly()));
                iteration++;

            }

        }

        return result;

    }

    /**
     * Writes the list state into the session and reports back. When the view, list or template is
     * missing, nothing is written, but onDismissFragment is still called so leaving the screen is not
     * blocked.
     */
    protected void refreshNodeList()
    {

        // View, list and template are checked first, because updateTemplateState has nothing to
        // read or write without them.
        if (getView() == null || getView().findViewById(ViewIds.nodeList) == null || SessionManager.getInstance().getTemplate() == null)
        {

            DebugLog.getInstance().logIfResumeModule("RTLFG", "ONFF --- active template null OR list control is null");

            if (callback != null)
                callback.onDismissFragment("ResumeTemplateListFG");

            return;
        }


        if (DebugLog.getInstance().getResumeModuleDebug() && SessionManager.getInstance().getTemplate() != null)
        {
            DebugLog.getInstance().logIfResumeModule("RTLFG", "ONFF --- prior state data:" + SessionManager.getInstance().getTemplate().toString());
        }

        // push the list items' states into the session
        updateTemplateState();

        if (DebugLog.getInstance().getResumeModuleDebug() && SessionManager.getInstance().getTemplate() != null)
        {
            DebugLog.getInstance().logIfResumeModule("RTLFG", "ONFF --- current state data:" + SessionManager.getInstance().getTemplate().toString());
        }

        if (callback != null)
        {
            // The value 8 and the list tag go to the host before dismissal, so the host acts on
            // the template after it has been updated.
            callback.onUpdateSessionData(8, "ResumeNodesListFG", null);
            callback.onDismissFragment("ResumeTemplateListFG");
        }

    }

    /**
     * Opens an entry dialog for the tapped node, unless the activity is gone or finishing, since a
     * dialog cannot be shown there.
     */
    private void showNodeDialog(ListNode n)
    {
        if (getActivity() == null || getActivity().isFinishing())
            return;

        activeDialog = new DataEntryDialog(getActivity(), n);
        activeDialog.show();

    }

    /**
     * Walks every adapter item and passes each ListNode to the session mode's updateNodeState,
     * keyed by the node's name, so the template picks up the list's current order and states. Runs
     * only when the view, list and template exist and the adapter is a NodeListAdapter. Items that
     * are not ListNode are skipped.
     */
    private void updateTemplateState()
    {
        if (getView() == null || getView().findViewById(ViewIds.nodeList) == null || SessionManager.getInstance().getTemplate() == null)
            return;

        ListView l = (ListView) getView().findViewById(ViewIds.nodeList);

        if (l.getAdapter() != null && l.getAdapter() instanceof NodeListAdapter)
        {

            // loop through the cached list items
            int iteration = 0;
            while (iteration < l.getAdapter().getCount())
            {
                // get the ListNode based on iteration number

                ListNode n;
                if (l.getAdapter().getItem(iteration) != null && l.getAdapter().getItem(iteration) instanceof ListNode)
                {
                    n = (ListNode) l.getAdapter().getItem(iteration);

                    //update the active state data to match the item status
                    DebugLog.getInstance().logDebug("RTLFG", "checkTemplateState --- node:" + n.toString());

                    SessionManager.getInstance().getSessionMode().updateNodeState(n, n.getName());
                }
                iteration++;
            }


        }

        if (SessionManager.getInstance().getSessionMode() != null && SessionManager.getInstance().getTemplate() != null)
            DebugLog.getInstance().logDebug("RTLFG", "checkTemplateState --- template:" + SessionManager.getInstance().getTemplate().toString());


    }

    /**
     * Closes the dialog if it is showing and drops the reference either way, so a second call does
     * nothing.
     */
    private void dismissNodeDialog()
    {
        if (activeDialog != null)
        {
            if (activeDialog.isShowing())
                activeDialog.dismiss();

            activeDialog = null;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {

        super.onActivityCreated(savedInstanceState);

        // The list view exists by now because onCreateView has already run, so populateNodeList's
        // getView check passes.
        populateNodeList();

    }

    @Override
    public void onClick(View v)
    {

        if (v == null)
            return;

        // Each of these three exits saves the list state and closes the screen; clicks on any
        // other view do nothing here.
        if (v.getId() == ViewIds.backButton || v.getId() == ViewIds.closeButton || v.getId() == ViewIds.confirmButton)
        {
            refreshNodeList();
        }
    }

    @Override
    public void onDestroy()
    {
        // onStop normally closes the dialog first; this repeats the close only when the activity
        // itself is finishing.
        if (getActivity() != null && getActivity().isFinishing())
        {
            dismissNodeDialog();
        }

        super.onDestroy();
    }

    @Override
    public void onHardwareBackPressed()
    {
        super.onHardwareBackPressed();

        // Hardware back saves and dismisses exactly as the header exit buttons do.
        refreshNodeList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        // The header height comes from the arguments and is 0 when none are given.
        int headerHeight = (getArguments() != null ? getArguments().getInt("header_height", 0) : 0);


        TextView headerText = new TextView(getActivity());
        headerText.setEms(8);
        headerText.setGravity(Gravity.CENTER_HORIZONTAL);

        headerText.setText(ResourceHelper.getSafeString(getActivity(), StringIds.templateListTitle));
        headerText.setTextColor(DrawableUtils.getThemeColor(getActivity()));
        headerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        headerText.setLayoutParams(lp);


        RelativeLayout headerC = ViewFactory.createRowLayout(getActivity(), ViewIds.listHeader, DrawableUtils.getColorSafe(getActivity(), ColorRes.panelBackground), headerHeight, 0);

        headerC.addView(headerText);
        headerC.addView(ViewFactory.createAccessibleButton(getActivity(), ResourceHelper.getSafeString(getActivity(), StringIds.headerButtonLabel), this));


        ListView l = new ListView(getActivity());
        l.setId(ViewIds.nodeList);

        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The list starts below the divider, which in turn sits under the header row; all three
        // are siblings in rl, so the rules can resolve.
        lp.addRule(RelativeLayout.BELOW, ViewIds.listHeaderDivider);
        l.setLayoutParams(lp);
        l.setLayoutTransition(new LayoutTransition());

        RelativeLayout rl = new RelativeLayout(getActivity()) {

            @Override
            public boolean performClick()
            {

                return super.performClick();
            }

        };

        rl.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.panelBackground));
        rl.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        rl.setOnClickListener(this);

        // Every touch on the background is turned into a click on it, and the click's result is
        // returned as consumed, so touches do not reach views behind this fragment.
        rl.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                return v.performClick();
            }
        });

        rl.addView(headerC);
        rl.addView(ViewFactory.createDividerLine(getActivity(), ViewIds.listHeaderDivider, ViewIds.listHeader));
        rl.addView(l);
        rl.setTag("ResumeTemplateListFG");

        DebugLog.getInstance().logIfResumeModule("RTLFG", "oc DN");

        return rl;
    }

    @Override
    public void onStop()
    {

        // The dialog is closed whenever the fragment stops, so no dialog outlives the visible
        // screen.
        dismissNodeDialog();
        super.onStop();
    }

    /**
     * Fills the list from the current template. The first call attaches a NodeListAdapter with the
     * listener below. Later calls keep that adapter and swap its items, so the listener is built
     * only once. Does nothing before the view exists.
     */
    public void populateNodeList()

    {

        if (getView() == null || getView().findViewById(ViewIds.nodeList) == null)
            return;

        ListView l = (ListView) getView().findViewById(ViewIds.nodeList);

        ArrayList<ListNode> result = buildDisplayNodes(DebugLog.getInstance().getGeneralDebug());

        //define the adapter
        if (l.getAdapter() == null || !(l.getAdapter() instanceof NodeListAdapter))
        {
            l.setAdapter(new NodeListAdapter(getActivity(), result, -1, new AdapterListener() {
                // Starts a drag of the long-pressed item. displayOrder is used as the adapter
                // index and is bounds-checked against the adapter's count before the item is read.
                @Override
                public void onItemLongClick(final View v, int position, final int displayOrder)
                {

                    DebugLog.getInstance().logIfResumeModule("RTLFG", "OLC --- BEG w, p:" + displayOrder);

                    if (getView() == null || getView().findViewById(ViewIds.nodeList) == null)
                        return;

                    ListView l = (ListView) getView().findViewById(ViewIds.nodeList);


                    if (v == null || l.getAdapter() == null || displayOrder < 0 || displayOrder >= l.getAdapter().getCount() || l.getAdapter().getItem(displayOrder) == null || !(l.getAdapter().getItem(displayOrder) instanceof ListNode))
                        return;

                    final ListNode n = (ListNode) l.getAdapter().getItem(displayOrder);

                    DebugLog.getInstance().logIfResumeModule("RTLFG", "OLC --- NDT:" + n.getDisplayOrder());

                    // Only items whose own order is 1 to 10 can be dragged, which matches the
                    // range onSizeChanged accepts.
                    if (n.getDisplayOrder() > 0 && n.getDisplayOrder() < 11)
                    {


                        // create clip data with identifier name for this section of the screen
                        ClipData.Item dirItem = new ClipData.Item(String.valueOf(n.getDisplayOrder()));
                        // The clip carries the item's order as plain text under the "ResumeNode"
                        // label. The node itself is passed as local state for the drop side.
                        ClipData clipData = new ClipData("ResumeNode",
                                new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN},
                                dirItem);

                        View.DragShadowBuilder sb = new View.DragShadowBuilder(v);
                        DebugLog.getInstance().logIfResumeModule("RTLFG", "OLC --- ST_DG");

                        v.startDrag(clipData, sb, n, 0);

                    }

                }

                @Override
                public void onItemChecked(String value, boolean checked)
                {


                }

                // Moves an item from 1-based position oldDisplayOrder to displayOrder and
                // renumbers the rest. Example with A to E at 1 to 5, moving 4 to 2: D is removed,
                // A keeps 1, and B, C and E become 3, 4 and 5. D is then inserted at index 1 with
                // order 2, giving A1 D2 B3 C4 E5.
                @Override
                public void onSizeChanged(final int displayOrder, final int oldDisplayOrder)
                {

                    addFragmentTrace("|onDrag");

                    DebugLog.getInstance().logIfResumeModule("RTLFG", "ONDGPOS --- displayOrder:" + displayOrder + ", oldDisplayOrder:" + oldDisplayOrder);


                    // valid positions are between 1 and 10
                    if (displayOrder < 1 || displayOrder > 10)
                        return;

                    // no point sorting if no movement
                    if (displayOrder == oldDisplayOrder)
                        return;

                    // the old position must be between 1 and 10 as well
                    if (oldDisplayOrder < 1 || oldDisplayOrder > 10)
                        return;

                    if (getView() == null || getView().findViewById(ViewIds.nodeList) == null)
                        return;

                    ListView l = (ListView) getView().findViewById(ViewIds.nodeList);


                    if (l.getAdapter() == null)
                        return;

                    NodeListAdapter ad = (NodeListAdapter) l.getAdapter();

                    // Returns early when the list is empty or the old position is past its end, so
                    // the remove below stays in range.
                    if (ad.getItems().size() == 0 || oldDisplayOrder - 1 >= ad.getItems().size())
                        return;

                    // A move to position 10 and a move to position 1 each use a single numbering
                    // rule; any other target splits the list around a gap.
                    boolean last = (displayOrder == 10);
                    boolean first = (displayOrder - 1 == 0);


                    int iter;


                    DebugLog.getInstance().logIfResumeModule("RTLFG", "ONDGPOS --- remove");

                    ListNode transitionNode = ad.getItems().remove(oldDisplayOrder - 1);

                    if (transitionNode == null)
                        return;

                    transitionNode.setDisplayOrder(displayOrder);

                    if (!first && !last)
                    {
                        //reset all the list item positions
                        iter = 0;
                        while (iter < ad.getItems().size())
                        {
                            if (ad.getItems().get(iter) != null)
                            {

                                // Items before the target index keep their 1-based position. The
                                // rest are pushed one higher, which leaves displayOrder free for
                                // the moved node.
                                if (iter < displayOrder - 1)
                                    ad.getItems().get(iter).setDisplayOrder(iter + 1);
                                else if (iter >= displayOrder - 1)
                                    ad.getItems().get(iter).setDisplayOrder(iter + 2);
                            }

                            iter++;
                        }

                    } else
                    {
                        //reset all the list item positions
                        iter = 0;
                        while (iter < ad.getItems().size())
                        {

                            if (ad.getItems().get(iter) != null)
                            {

                                // For the last slot, each remaining item is numbered by its index
                                // plus one. For the first slot, each item shifts up by one, which
                                // frees order 1.
                                if (last)
                                    ad.getItems().get(iter).setDisplayOrder(iter + 1);

                                if (first)
                                    ad.getItems().get(iter).setDisplayOrder(iter + 2);

                            }

                            iter++;
                        }

                    }

                    DebugLog.getInstance().logIfResumeModule("RTLFG", "ONDGPOS --- set transit node");

                    // Inserting at displayOrder - 1 needs at least that many items left after the
                    // removal; List.add throws IndexOutOfBoundsException for an index past the
                    // end.
                    ad.getItems().add((displayOrder - 1), transitionNode);

                    // The list is redrawn first, then updateTemplateState writes the new orders
                    // into the session.
                    ad.notifyDataSetChanged();

                    // update the template order with the new display order
                    updateTemplateState();

                }

                // Opens the entry dialog for a valid tapped item. Returns false on every path.
                @Override
                public boolean onItemClick(AdapterView<?> adapterView, View view, int position, long id)
                {

                    DebugLog.getInstance().logIfResumeModule("RTLFG", "onItemClick --- START");

                    if (getView() == null || getView().findViewById(ViewIds.nodeList) == null)
                        return false;

                    ListView listView = (ListView) getView().findViewById(ViewIds.nodeList);

                    if (listView.getAdapter() == null || position < 0 || position >= listView.getAdapter().getCount() || listView.getAdapter().getItem(position) == null || !(listView.getAdapter().getItem(position) instanceof ListNode))
                        return false;

                    showNodeDialog((ListNode) listView.getAdapter().getItem(position));

                    return false;
                }

            }, true));

        } else
        {
            //clear out data and repopulate it to the control
            ((NodeListAdapter) l.getAdapter()).clearItems();
            ((NodeListAdapter) l.getAdapter()).addItems(result);

        }


    }
}
