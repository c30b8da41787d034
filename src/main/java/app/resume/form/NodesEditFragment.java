/*
 * Shows the session template's nodes as a vertical list of text rows inside a scroll view. Tapping
 * a row opens a DataEntryDialog on that node, and dragging a node onto another row changes its
 * position. onCreateView builds the header and, through loadNodes and createNodeRow, one row per
 * node; each row keeps its index as a tag, which the drop handler reads back as the target
 * position. New positions are written to the session mode held by SessionManager. The open dialog
 * is kept in nodeDialog so lifecycle callbacks can close it, and back actions go through
 * showNodesEditScreen, which reports to the host set in onAttach.
 */
package app.resume.form;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

import app.core.ext.DrawableUtils;
import app.core.util.AppSettings;
import app.core.util.DebugLog;
import app.core.util.ResourceHelper;
import app.files.view.BaseFragment;
import app.response.data.FieldValueSource;
import app.log.model.node.ListNode;
import app.ColorRes;
import app.StringIds;
import app.ViewIds;
import app.session.SessionManager;
import app.session.StringResources;
import app.ui.dialog.DataEntryDialog;
import app.ui.layout.ViewFactory;

public class NodesEditFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Host activity, cast in onAttach; it stays null until then, so every call through it is
     * null-checked.
     */
    private StringResources.ResultView host = null;
    /**
     * The one dialog this screen may show; each node click replaces it, and dismissNodeDialog
     * clears it.
     */
    private DataEntryDialog nodeDialog = null;

    /**
     * With no template the result holds only the leading empty node. Otherwise cc numbers the
     * template nodes from 1 in display order, and the last ListNode argument is the template's
     * read-only flag.
     */
    private ArrayList<ListNode> loadNodes() {
        ArrayList<ListNode> listOfNodes = new ArrayList<>();
        int cc = 0;

        // leading empty node
        listOfNodes.add(new ListNode("", 0));

        FieldValueSource source = null;

        if (SessionManager.getInstance().getTemplate() != null) {
            source = new FieldValueSource(SessionManager.getInstance().getTemplate());

            // Debug-only trace that pairs each non-blank name in the by-name display order with
            // its index and logs them in one line.
            if (DebugLog.getInstance().getResumeModuleDebug() && source != null) {
                String[] dis = source.getDisplayOrderByName();

                if (dis != null && dis.length > 0) {
                    StringBuilder aps = new StringBuilder();

                    for (int i = 0; i < dis.length; i ++) {
                        if (dis[i] != null && !"".equals(dis[i].trim())) {
                            aps.append(i).append(" ").append(dis[i]);
                        }
                    }

                    DebugLog.getInstance().logTrace("RNLFG", "gdo dat:" + aps.toString());
                }
            }

            int[] ordDis = source.getDisplayOrder();

            // Starts at 1, so index 0 of the display order never becomes a node. A display order
            // holding 4 and 2 at indexes 1 and 2 adds node 4 numbered 1, then node 2 numbered 2,
            // after the empty node.
            for (int i = 1; i < ordDis.length; i ++) {
                cc ++;

                listOfNodes.add(new ListNode(source.getNodeName(ordDis[i]), ordDis[i], cc,
                        source.getSelectionStatus(ordDis[i]), SessionManager.getInstance().getTemplate().isReadOnly()));
            }
        }

        return listOfNodes;
    }

    /**
     * <p>Creates a row containing the node text, with click, long-click and drag handling.</p>
     *
     * @param cc the number of the node
     * @param entry    the text for the item.
     * @return a configured LinearLayout containing the row
     */
    private LinearLayout createNodeRow(int cc, final ListNode entry) {
        // get the margin
        final int m = DrawableUtils.scaleDimension(1, AppSettings.getInstance().getDisplayMetrics());

        // node text
        final TextView tvNode = new TextView(getActivity());
        // Sets the text width to 16 ems, so every row's text view has the same width whatever the
        // name length.
        tvNode.setEms(16);
        tvNode.setGravity(Gravity.CENTER_VERTICAL);

        final LinearLayout.LayoutParams nodeParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        // The same one-unit margin, scaled by the display metrics, is applied on all four sides to
        // keep adjacent rows apart.
        nodeParams.topMargin = m;
        nodeParams.bottomMargin = m;
        nodeParams.rightMargin = m;
        nodeParams.leftMargin = m;

        tvNode.setLayoutParams(nodeParams);
        // All three listeners below read the node back from this tag and check its type first,
        // rather than capturing entry.
        tvNode.setTag(entry); // store look up object

        // A null entry or a null name shows as an empty row instead of failing.
        String nt = "";

        if (entry != null && entry.getName() != null) {
            nt = entry.getName();
        }

        // set display text
        tvNode.setText(nt);
        tvNode.setTextColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.TEXT));

        // handle click of node text
        tvNode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the click when the activity is gone or finishing, so no dialog is shown
                // for a window that is closing.
                if (v != null && v.getTag() != null && v.getTag() instanceof ListNode &&
                        getActivity() != null &&
                        !getActivity().isFinishing()) {
                    // Closing any earlier dialog first keeps at most one DataEntryDialog open and
                    // referenced.
                    dismissNodeDialog();

                    nodeDialog =
                            new DataEntryDialog(getActivity(), (ListNode)v.getTag());

                    nodeDialog.show();
                }
            }
        });

        // handle long click of node text
        tvNode.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (v != null && v.getTag() != null && v.getTag() instanceof ListNode) {
                    final ListNode lt = (ListNode)v.getTag();

                    DebugLog.getInstance().logTrace("RNEFG", "olc --- NDT:" + lt.getNodeId());

                    // Only node ids 1 through 10 start a drag; other ids, such as the leading
                    // empty node's 0, ignore the long press.
                    if (lt.getNodeId() > 0 && lt.getNodeId() < 11) {
                        // The payload carries the node id as plain text, which the drop handler
                        // parses back; the node itself travels as the drag's local state.
                        ClipData dragData = new ClipData(
                                lt.getName() != null ? lt.getName() : "",
                                new String[] { ClipDescription.MIMETYPE_TEXT_PLAIN },
                                new ClipData.Item(String.valueOf(lt.getNodeId())));

                        View.DragShadowBuilder myShadow = new View.DragShadowBuilder(v);

                        DebugLog.getInstance().logTrace("RNEFG", "olc --- od st");
                        v.startDrag(dragData, myShadow, lt, 0);
                    }
                }

                // Returning true consumes the long press even when no drag starts, so a click is
                // not also fired for it.
                return true;
            }
        });

        // handle drop node
        tvNode.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                DebugLog.getInstance().logTrace("RNEFG", " od --- ST -- ev:" +
                        (event != null ? event.toString() : ""));

                if (event == null) {
                    return false;
                }

                if (event.getAction() == DragEvent.ACTION_DRAG_STARTED) {
                    return true;
                }

                // Drag-started is accepted so later events arrive; then only the drop event is
                // handled, and every other action returns false.
                if (event.getAction() == DragEvent.ACTION_DROP) {
                    DebugLog.getInstance().logTrace("RNEFG", " od ad --- cd:" +
                            (event.getClipData() != null ? event.getClipData().toString() : ""));

                    if (event.getClipData() != null && event.getClipData().getItemCount() > 0 &&
                            event.getClipData().getItemAt(0) != null &&
                            event.getClipData().getItemAt(0).getText() != null) {
                        StringBuilder txt = new StringBuilder();

                        // Keeps only the digit characters of the clip text, so an id sent as "7"
                        // parses to 7.
                        for (char c : event.getClipData().getItemAt(0).getText().toString().toCharArray()) {
                            if (Character.isDigit(c)) {
                                txt.append(c);
                            }
                        }

                        int currentNode = Integer.valueOf(txt.toString());

                        DebugLog.getInstance().logTrace("RNEFG", "od --- NDT:" + currentNode);

                        // Rejects ids outside 1..10, the same range the long-click handler allows
                        // to start a drag.
                        if (currentNode < 1 || currentNode > 10) {
                            return false;
                        }

                        // The drop target is the text view, and its parent row carries the index
                        // set in createNodeRow; that index becomes the dragged node's new
                        // position.
                        if (v.getParent() instanceof LinearLayout && ((View) v.getParent()).getTag() instanceof Integer) {
                            // position of the row the node was dropped on
                            final int ccl = (Integer) ((View) v.getParent()).getTag();

                            SessionManager.getInstance().getSessionMode().setNodePosition(currentNode, ccl);

                            if (SessionManager.getInstance().getTemplate() != null) {
                                final int[] order = new FieldValueSource(SessionManager.getInstance().getTemplate()).getDisplayOrder();

                                // Walks display-order indexes 1 to 9, skips the dragged node, and
                                // gives each node at an index no greater than the target that
                                // index as its position. Example: order holding 5, 3 and 7 at
                                // indexes 1 to 3, and node 3 dropped on the row tagged 2, gives
                                // setNodePosition(3, 2) and then 5 at 1. Index 2 holds 3 and is
                                // skipped, and index 3 is past the target, so 7 is left alone.
                                for (int i = 1; i < order.length; i ++) {
                                    if (order[i] != currentNode && i < 10) {
                                        if (i <= ccl) {
                                            SessionManager.getInstance().getSessionMode().setNodePosition(order[i], i);
                                        }
                                    }
                                }
                            }
                        }

                        // Reports the drop as handled whenever the clip held text in range, even
                        // when no row tag was found.
                        return true;
                    }
                }

                // Reached by drag actions other than start and drop, and by a drop without usable
                // clip text.
                return false;
            }
        });

        LinearLayout rowLayout = new LinearLayout(getActivity());
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        rowLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));

        // The row index serves as both the content description and the tag; the drop handler
        // expects the tag to be an Integer.
        rowLayout.setContentDescription(String.valueOf(cc));
        rowLayout.setTag(cc);

        // add views
        rowLayout.addView(tvNode);

        return rowLayout;
    }

    /**
     * Dismisses only a dialog still on screen, then clears the reference either way, so a repeated
     * call does nothing.
     */
    private void dismissNodeDialog() {
        if (nodeDialog != null) {
            if (nodeDialog.isShowing()) {
                nodeDialog.dismiss();
            }

            nodeDialog = null;
        }
    }

    @Override
    public void onHardwareBackPressed() {
        super.onHardwareBackPressed();

        // Uses the same exit path as the header back buttons.
        showNodesEditScreen();
    }

    @Override
    public void onStop() {
        // Closes the dialog before the fragment stops, so it does not stay open over a screen that
        // is no longer visible.
        dismissNodeDialog();

        super.onStop();
    }

    @Override
    public void onPause() {
        // dismiss the node dialog when the activity is finishing
        if (getActivity() != null && getActivity().isFinishing()) {
            dismissNodeDialog();
        }

        super.onPause();
    }

    /**
     * Handles navigation away from this screen based on template and UI state.
     */
    protected void showNodesEditScreen() {
        // Hides the keyboard before any host call so it does not stay up on the next screen.
        hideKeyboard();

        // Update code 8 is sent only for an editable template whose scroll view exists and has
        // content. An empty scroll view dismisses the fragment, and a read-only or missing
        // template, or no view yet, falls through to the dismissal at the end.
        if (getView() != null && SessionManager.getInstance().getTemplate() != null &&
                !SessionManager.getInstance().getTemplate().isReadOnly()) {
            if (getView() != null && getView().findViewById(ViewIds.NODES_EDIT_SCROLL) != null) {
                final ScrollView sv = getView().findViewById(ViewIds.NODES_EDIT_SCROLL);

                if (sv.getChildCount() == 0) {
                    if (host != null) {
                        host.onDismissFragment("ResumeNodesEditFG");
                    }

                    return;
                }

                if (host != null) {
                    host.onUpdateSessionData(8, "ResumeNodesEditFG", null);
                }

                return;
            }
        }

        if (host != null) {
            host.onDismissFragment("ResumeNodesEditFG");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The cast throws ClassCastException when the attaching context does not implement
        // ResultView, so the host activity must implement it.
        host = (StringResources.ResultView) context;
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

        // Both arguments are optional: header height defaults to 0 and date type to an empty
        // string. Date type is only logged here.
        if (getArguments() != null) {
            ds = getArguments().getInt("header_height", 0);
        }

        String dateType = "";

        if (getArguments() != null) {
            dateType = getArguments().getString("date_type", "");
        }

        DebugLog.getInstance().logTrace("DSFG", "hh:" + ds + ", pc" + DrawableUtils.getThemeColor(getActivity()) + ",type:" + (dateType != null ? dateType : ""));

        // configure title
        final TextView tvTitle = ViewFactory.createCenteredTextView(getActivity(), 0,
                DrawableUtils.getThemeColor(getActivity()),
                ResourceHelper.getSafeString(getActivity(), StringIds.NODES_EDIT_TITLE),
                DrawableUtils.getColorSafe(getActivity(), ColorRes.BACKGROUND)); // default title color is standard background color

        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        tvTitle.setMaxLines(1);

        final TextView tvFiller = ViewFactory.createArrowTextButton(getActivity());
        tvFiller.setVisibility(TextView.INVISIBLE); // invisible
        // create header
        final RelativeLayout relHeader = ViewFactory.createRowLayout(getActivity(), ViewIds.HEADER,
                DrawableUtils.getColorSafe(getActivity(), ColorRes.BACKGROUND), ds,
                0); // background color of the header

        // ** header information/title row **
        relHeader.addView(tvTitle);
        // The back button uses this fragment as its click listener, and onClick matches its id.
        relHeader.addView(ViewFactory.createAccessibleButton(getActivity(),
                ResourceHelper.getSafeString(getActivity(), StringIds.BACK_LABEL), this));
        relHeader.addView(tvFiller); // invisible filler for balanced space

        // create the scroll layout
        final RelativeLayout.LayoutParams llp =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);

        // set rule to appear below the header
        llp.addRule(RelativeLayout.BELOW, ViewIds.DIVIDER);

        // showNodesEditScreen finds this scroll view by this id. Its layout rule puts it below the
        // divider that is added to relMain further down.
        final ScrollView sv = new ScrollView(getActivity());
        sv.setId(ViewIds.NODES_EDIT_SCROLL);
        sv.setLayoutParams(llp);

        // create the content layout
        final LinearLayout layContent = new LinearLayout(getActivity());
        layContent.setOrientation(LinearLayout.VERTICAL);
        layContent.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        ));

        // ** content information row **

        // add initial node information
        final ArrayList<ListNode> dataStore = new ArrayList<>();

        // This default node comes before loadNodes' own empty node, so template nodes start at
        // index 2 here, and row tags match these indexes.
        dataStore.add(new ListNode());

        // add the latest node structure
        dataStore.addAll(loadNodes());

        // A null entry gets no row but still uses up an index, so each row's tag equals its
        // position in dataStore.
        for (int i = 0; i < dataStore.size(); i++) {
            if (dataStore.get(i) != null) {
                layContent.addView(createNodeRow(i, dataStore.get(i)));
            }
        }

        sv.addView(layContent);

        // create main layout
        final RelativeLayout relMain = ViewFactory.createColoredLayout(getActivity(),
                DrawableUtils.getColorSafe(getActivity(), ColorRes.BACKGROUND),
                this, "ResumeNodesEditFG");

        // ** Position UI Elements **
        relMain.addView(relHeader);
        // The divider takes the DIVIDER id that the scroll view's rule refers to, and is placed
        // below the view with the HEADER id.
        relMain.addView(ViewFactory.createDividerLine(getActivity(), ViewIds.DIVIDER,
                ViewIds.HEADER)); // below header
        relMain.addView(sv);

        return relMain;
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        // Any of the three back button ids triggers the exit; clicks from other views are ignored.
        if (v.getId() == ViewIds.BACK_BUTTON_1 || v.getId() == ViewIds.BACK_BUTTON_2 ||
        v.getId() == ViewIds.BACK_BUTTON_3) {
            addFragmentTrace("|backFromResumeHeadingEdit");

            showNodesEditScreen();
        }
    }
}
