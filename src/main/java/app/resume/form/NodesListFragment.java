/*
 * Lists the session template's nodes in display order in a ListView, where the user can check
 * them, open one for editing, or long-press to move toward the edit screen. onCreateView builds
 * the header, an empty-state message, a section layout and the list; onActivityCreated then fills
 * or refreshes a NodeListAdapter from buildNodeList. Checked states stay in the adapter's ListNode
 * items until applyNodeSelections writes them to a FieldValueSource built over the template.
 * navigateAway and handleLongPress both do that before handing control to callback. Each method
 * fetches the template from SessionManager again, so each call works on whatever template is
 * current.
 */
package app.resume.form;

import android.animation.LayoutTransition;
import android.os.Bundle;
import android.text.TextUtils;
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
import java.util.Locale;

import app.core.ext.DrawableUtils;
import app.core.util.AppSettings;
import app.core.util.DebugLog;
import app.core.util.ResourceHelper;
import app.response.data.FieldValueSource;
import app.log.model.node.ListNode;
import app.ColorRes;
import app.StringIds;
import app.ViewIds;
import app.session.SessionManager;
import app.session.StringResources;
import app.ui.adapter2.NodeListAdapter;
import app.ui.layout.ViewFactory;

/**
 * <p>Implements UI screen for listing a set of headings so a user can edit and re-order them.</p>
 */
public class NodesListFragment extends FormSectionFragment implements View.OnClickListener {
    /**
     * <p>Take the selected nodes and save them to the template source.</p>
     */
    private void applyNodeSelections() {
        // Writes nothing for a missing or read-only template, or when the view or its list is not
        // built yet.
        if (SessionManager.getInstance().getTemplate() != null &&
                !SessionManager.getInstance().getTemplate().isReadOnly() && getView() != null &&
                getView().findViewById(ViewIds.NODES_LIST) != null) {
            final FieldValueSource source = new FieldValueSource(SessionManager.getInstance().getTemplate());

            final ListView lv = getView().findViewById(ViewIds.NODES_LIST);

            // Only a NodeListAdapter is read; any other adapter, or none, leaves the source
            // untouched.
            if (lv.getAdapter() != null && lv.getAdapter() instanceof NodeListAdapter) {
                final NodeListAdapter ad = (NodeListAdapter)lv.getAdapter();

                if (ad.getCount() > 0) {
                    ListNode lt = null;

                    // go through each item and save its status
                    for (int i = 0 ; i < ad.getCount(); i ++) {
                        // Each ListNode item's selection status is written under its node id. Null
                        // or non-ListNode items are skipped, and an empty adapter writes nothing.
                        if (ad.getItem(i) != null &&
                                ad.getItem(i) instanceof  ListNode) {
                            lt = (ListNode)ad.getItem(i);

                            source.setSelectionStatus(lt.getNodeId(), lt.getSelectionStatus());
                        }
                    }
                }
            }
        }
    }

    /**
     * <p>Builds an in-memory ArrayList of selected and ordered tags from the current resume
     * template.</p>
     *
     * @return ArrayList&lt;ListNode&gt; containing current key/value information
     */
    private ArrayList<ListNode> buildNodeList() {
        final ArrayList<ListNode> listOfNodes = new ArrayList<>();

        FieldValueSource fieldValueSource = null;

        // With no template the returned list is empty.
        if (SessionManager.getInstance().getTemplate() != null) {
            fieldValueSource = new FieldValueSource(SessionManager.getInstance().getTemplate());

            final int[] ordDis = fieldValueSource.getDisplayOrder();

            // The template and order dumps run only in resume debug mode; the trace inside the
            // loop is called whatever that flag says.
            if (DebugLog.getInstance().getResumeModuleDebug()) {
                DebugLog.getInstance().logTrace("RNLFG", "getDeterminedOrder --- template:" +
                        SessionManager.getInstance().getTemplate().toString());
                DebugLog.getInstance().logTrace("RNLFG", "getDeterminedOrder --- display order:" +
                        Arrays.toString(ordDis));
                DebugLog.getInstance().logTrace("RNLFG", "getDeterminedOrder --- display order by name:" +
                        Arrays.toString(fieldValueSource.getDisplayOrderByName()));
                DebugLog.getInstance().logTrace("RNLFG", "getDeterminedOrder --- display states:" +
                        Arrays.toString(fieldValueSource.getDisplayStates()));
            }

            // Index 0 of the display order is skipped, and position i counts from 1. An order
            // holding 4 and 2 at indexes 1 and 2 yields node 4 at position 1 and node 2 at
            // position 2. The last argument is true when the template is not read-only.
            for (int i = 1; i < ordDis.length; i++) {
                DebugLog.getInstance().logTrace("RNLFG", "getDeterminedOrder --- iteration:" + i + ", displayOrder:" + ordDis[i] +
                        ", node name:" + fieldValueSource.getNodeName(ordDis[i]) +
                        ", selection status:" + fieldValueSource.getSelectionStatus(ordDis[i]));

                listOfNodes.add(new ListNode(fieldValueSource.getNodeName(ordDis[i]), ordDis[i], i,
                        fieldValueSource.getSelectionStatus(ordDis[i]),
                        !SessionManager.getInstance().getTemplate().isReadOnly()));
            }
        }

        return listOfNodes;
    }

    /**
     * Handles the back action for this screen.
     */
    @Override
    public void onHardwareBackPressed() {
        super.onHardwareBackPressed();

        // A hardware back press saves the selections and leaves, like the header back buttons.
        navigateAway();
    }

    /**
     * Fills the list adapter with current data.
     *
     * @param savedInstanceState Saved state from the previous session, if any.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The view exists by now, so updateListAdapter can find the list; called before
        // onCreateView, it would do nothing.
        super.onActivityCreated(savedInstanceState);

        // refresh adapter
        updateListAdapter();
    }

    /**
     * <p>Stores the node selections and hands navigation back to the host.</p>
     */
    protected void navigateAway() {
        DebugLog.getInstance().logTrace("RNLFG", "ONFF --- START");

        hideKeyboard();

        // Selections are saved before any callback call, so they are stored even when callback is
        // null.
        applyNodeSelections();

        if (callback != null) {
            // Sends session update code 0 for ResumeRenderedFG first, then asks the host to remove
            // this screen.
            callback.onUpdateResumeSession(0, "ResumeRenderedFG", -1);

            callback.onDismissFragment("ResumeNodesListFG");
        }
    }

    /**
     * Handles long-press gestures on the node list and triggers editing mode for valid nodes.
     */
    public void handleLongPress() {
        // only allow long-click to edit if checking nodes is permitted...

        if (SessionManager.getInstance().getTemplate() != null &&
                SessionManager.getInstance().getTemplate().isReadOnly()) {
            // For a read-only template, the host gets code 8 with key dataEntryType instead of
            // edit mode, and no selections are saved.
            if (callback != null) {
                callback.onUpdateResumeSession(8, "dataEntryType", 1);
            }
        } else {
            // An editable template whose data entry type is null or blank gets the same code-8
            // request and stops here.
            if (SessionManager.getInstance().getTemplate() != null &&
                    (SessionManager.getInstance().getTemplate().getDataEntryType() == null || "".equals(SessionManager.getInstance().getTemplate().getDataEntryType().trim()))) {
                if (callback != null) {
                    callback.onUpdateResumeSession(8, "dataEntryType", 1);
                }

                return;
            }

            // With no template, flow also reaches this point; the check then skips saving, but the
            // host still gets code 7 below.
            if (SessionManager.getInstance().getTemplate() != null && !SessionManager.getInstance().getTemplate().isReadOnly()) {
                applyNodeSelections();
            }

            if (callback != null) {
                // Code 7 with ResumeNodesEditFG asks the host to move on to the node edit screen.
                callback.onUpdateSessionData(7, "ResumeNodesEditFG", 1);
            }
        }
    }

    /**
     * Updates the list adapter with a fresh set of node data.
     */
    public void updateListAdapter() {
        // Does nothing until the view exists.
        if (getView() != null) {
            final View lv = getView();

            if (lv.findViewById(ViewIds.NODES_LIST) != null) {
                ListView nodeList = lv.findViewById(ViewIds.NODES_LIST);

                // A non-empty NodeListAdapter is refilled in place by clearing it and adding a
                // fresh list, but only while a template exists. An empty adapter, a different
                // adapter or none is replaced by a new one below.
                if (nodeList.getAdapter() != null && nodeList.getAdapter() instanceof NodeListAdapter &&
                        nodeList.getAdapter().getCount() > 0) {
                    // update adapter
                    if (SessionManager.getInstance().getTemplate() != null) {
                        final NodeListAdapter adapter = (NodeListAdapter) nodeList.getAdapter();

                        adapter.clearItems();
                        adapter.addItems(buildNodeList());
                    }
                } else {
                    // configure new adapter
                    final ArrayList<ListNode> nodes = buildNodeList();

                    DebugLog.getInstance().logTrace("RNLFG", "updateUI --- START --- listOfNodes:" +
                            (nodes != null && nodes.size() > 0 ? Arrays.toString(nodes.toArray()) : ""));

                    // A new adapter gets the freshly built nodes and the listener below; the 0 and
                    // false arguments are passed as they stand.
                    nodeList.setAdapter(new NodeListAdapter(getActivity(), nodes,
                            0, new StringResources.AdapterListener() {
                        // adapter listener
                        @Override
                        public void onItemChecked(String key, boolean checked) {
                            // Check changes are only logged here; applyNodeSelections later reads
                            // the statuses from the items themselves.
                            if (key != null && !"".equals(key.trim()) && SessionManager.getInstance().getTemplate() != null) {
                                DebugLog.getInstance().logTrace("RNLFG", "onCheckedChange --- sk:" + key);
                            }
                        }

                        @Override
                        public void onItemLongClick(View view, int position, int type) {
                            DebugLog.getInstance().logTrace("RNLFG", "onItemLongClick --- START");

                            // Every onItemLongClick callback runs handleLongPress, which can save
                            // selections and request the edit screen.
                            handleLongPress();
                        }

                        @Override
                        public void onSizeChanged(int count, int offset) {
                            // ignore...
                        }

                        @Override
                        public boolean onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            DebugLog.getInstance().logTrace("RNLFG", "onItemClick --- START");

                            if (getView() != null) {
                                final View lv = getView();

                                if (lv.findViewById(ViewIds.NODES_LIST) != null) {
                                    ListView nodeList = lv.findViewById(ViewIds.NODES_LIST);

                                    // Bounds and type checks guard against a position that no
                                    // longer matches the adapter.
                                    if (nodeList.getAdapter() != null && position >= 0 && position < nodeList.getAdapter().getCount() &&
                                            nodeList.getAdapter().getItem(position) != null &&
                                            nodeList.getAdapter().getItem(position) instanceof ListNode) {
                                        final ListNode node = (ListNode)nodeList.getAdapter().getItem(position);

                                        DebugLog.getInstance().logTrace("RNLFG", "onItemClick --- cinst");

                                        if (node.getName() != null) {
                                            DebugLog.getInstance().logTrace("RNLFG", "onItemClick --- goi");

                                            if (callback != null) {
                                                // Lowercasing with Locale.US gives the same name on
                                                // every device locale, for example keeping a plain i
                                                // under Turkish rules. The host receives the node
                                                // id, that name and -1.
                                                callback.onResumeEditActionSelected(node.getNodeId(), node.getName().toLowerCase(Locale.US), -1);
                                            }
                                        }
                                    }

                                    // Returns true once the list is found, even if the item checks
                                    // failed and nothing was sent.
                                    return true;
                                }
                            }

                            // Returns false only when the view or the list is gone.
                            return false;
                        }
                    }, false));
                }
            }
        }
    }

    /**
     * Creates and builds the UI for this screen.
     *
     * @return The root view for this screen.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                                      ViewGroup container,
                                      Bundle savedInstanceState) {
        // get best height of header
        int ds = 0;

        // Header height is optional and defaults to 0.
        if (getArguments() != null) {
            ds = getArguments().getInt("header_height", 0);
        }

        // build header with view factory
        //
        // configure title
        final TextView tvTitle = ViewFactory.createCenteredTextView(getActivity(), 0,
                DrawableUtils.getThemeColor(getActivity()),
                ResourceHelper.getSafeString(getActivity(), StringIds.NODES_LIST_TITLE),
                DrawableUtils.getColorSafe(getActivity(), ColorRes.BACKGROUND)); // default title color is standard background color

        // A title too long for the header is cut off with an ellipsis at its end.
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);

        // create header
        final RelativeLayout relHeader = ViewFactory.createRowLayout(getActivity(), ViewIds.LIST_HEADER,
                DrawableUtils.getColorSafe(getActivity(), ColorRes.BACKGROUND), ds, 0); // background color of the header

        // ** header information/title row **
        relHeader.addView(tvTitle);
        relHeader.addView(ViewFactory.createAccessibleButton(getActivity(),
                ResourceHelper.getSafeString(getActivity(), StringIds.BACK_LABEL), this));

        final RelativeLayout.LayoutParams tvMsgLayoutParams = new RelativeLayout.LayoutParams(
               RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        // place below the divider
        tvMsgLayoutParams.addRule(RelativeLayout.BELOW, ViewIds.DIVIDER);

        // build message view
        final TextView tvEmpty = new TextView(getActivity());

        tvEmpty.setBackgroundColor(0xFFC0C0C0);

        tvEmpty.setGravity(Gravity.CENTER);
        // The message takes the SECTION_TITLE id and sits below the divider; the section layout is
        // created with that id passed in, and the list is placed below the SECTION view.
        tvEmpty.setId(ViewIds.SECTION_TITLE);
        tvEmpty.setLayoutParams(tvMsgLayoutParams);
        tvEmpty.setText(ResourceHelper.getSafeString(getActivity(), StringIds.EMPTY_MESSAGE));
        tvEmpty.setTextColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.TEXT));
        tvEmpty.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        // Adds 15 units of padding on every side, scaled by the display metrics.
        DrawableUtils.setPaddingDp(tvEmpty, 15, AppSettings.getInstance().getDisplayMetrics());

        final RelativeLayout.LayoutParams asLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        // set rule to appear below the section
        asLayoutParams.addRule(RelativeLayout.BELOW, ViewIds.SECTION);

        final ListView lv = new ListView(getActivity());

        // applyNodeSelections, updateListAdapter and onItemClick all find the list through this
        // id.
        lv.setId(ViewIds.NODES_LIST);
        lv.setLayoutParams(asLayoutParams);
        lv.setLayoutTransition(new LayoutTransition()); // required for animating add and removal of views...

        // build the main relative layout
        final RelativeLayout relMain = new RelativeLayout(getActivity()) {
            @Override
            public boolean performClick() {
                return super.performClick();
            }
        };

        relMain.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.BACKGROUND));
        relMain.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

        relMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugLog.getInstance().logDebug("RNLFG", "onClick --- relMain");
            }
        });

        // Calls performClick for every touch event this listener gets. Because a click listener is
        // set above, performClick returns true, so each such event counts as handled and logs a
        // debug line.
        relMain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return v.performClick();
            }
        });

        // ** Position UI Elements **
        //
        // add each UI element to the relative layout
        relMain.addView(relHeader);
        // The divider is placed below the LIST_HEADER view and takes the DIVIDER id that the
        // message view's rule refers to.
        relMain.addView(ViewFactory.createDividerLine(getActivity(), ViewIds.DIVIDER, ViewIds.LIST_HEADER));
        relMain.addView(tvEmpty);
        final RelativeLayout sectionLayout =
                ViewFactory.createSectionLayout(getActivity(), ViewIds.SECTION,
                        ViewIds.SECTION_TITLE,
                        DrawableUtils.getColorSafe(getActivity(), ColorRes.TEXT), 2, -1,
                        null, false);

        relMain.addView(sectionLayout);
        relMain.addView(lv);

        // Tags the root view with this screen's name.
        relMain.setTag("ResumeNodesListFG");

        DebugLog.getInstance().logTrace("RNLFG", "oc DN");

        return relMain;
    }

    /**
     * Handles click events on back buttons to return to the previous screen.
     */
    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        // Any of the three back button ids triggers navigateAway, which saves selections before
        // leaving; clicks from other views are ignored.
        if (v.getId() == ViewIds.BACK_BUTTON_1 || v.getId() == ViewIds.BACK_BUTTON_2 ||
                v.getId() == ViewIds.BACK_BUTTON_3) {
            addFragmentTrace("|backFromResumeHeadings");

            navigateAway();
        }
    }
}
