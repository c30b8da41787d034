/*
 * Shows a searchable, sorted list of entries from the MenuEntryList passed under
 * "DetailDataBundle", with a header and close button, an optional filter box and an optional
 * letter index column down the right edge. onCreateView builds the views and an empty
 * DataRowAdapter, onResume fills it through populateList, and typing in the filter box rebuilds
 * the rows from the unfiltered source list. The adapter reports row events through the
 * ObjectCallback from createDataCallback, which changes row marks in place and forwards choices to
 * the host activity, cast to LoginHost in onAttach. Closing goes onClick, then refreshSelection,
 * then notifySelectionChanged; for type 17 that reports the marked rows before the host is asked
 * to dismiss the fragment. Most methods find the list by ViewIds.data_list through getView() and
 * do nothing when the view or the DataRowAdapter is absent, so they only act after onCreateView
 * has run.
 */
package app.feedback.ui;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import app.ArrayRes;
import app.ColorRes;
import app.StringIds;
import app.ViewIds;
import app.files.select.SortedItemComparator;
import app.geo.model.TaggedRequest;
import app.menu.model.FlaggedMenuEntry;
import app.menu.model.MenuEntry;
import app.menu.model.MenuEntryList;
import app.onet.selection.OnetSelection;
import app.onet.selection.SocFilter;
import app.onet.selection.SocGroupItem;
import app.core.util.AppSession;
import app.core.util.AppSettings;
import app.core.util.DebugLog;
import app.core.util.ResourceHelper;
import app.ui.adapter.StringListAdapter;
import app.ui.adapter.result.DataRowAdapter;
import app.ui.listeners.LoginHost;
import app.files.view.BaseFragment;
import app.dialog.ObjectCallback;
import app.core.ext.DrawableUtils;
import app.ui.layout.ViewFactory;
import app.core.util.NumberUtils;

/**
 * Implements View.OnClickListener so that the close button built in onCreateView, which gets this
 * fragment as its listener, reaches onClick.
 */
public class DataSelectionFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Sent to the host through onDismissFragment when the selection closes.
     */
    protected String tag = "DataSelectionFG";
    /**
     * Set once in onCreateView from the arguments and stays null when the bundle is absent or is
     * not a MenuEntryList; every reader checks for null. Its entries are the unfiltered source
     * that filterItems searches and that populateList sorts in place.
     */
    private MenuEntryList data = null;
    // 10 state, 11 city, 12 county, 13 zip, 14 MOC branch name, 15 MOC, 16 SOC, 17 ONET
    protected int type = 0;
    /**
     * Assigned in onAttach; every call to the host checks for null first, because the field is
     * null until the fragment is attached.
     */
    protected LoginHost listener = null;
    /**
     * Read from the "smart_search_geolocation" argument (false when absent); it is passed on only
     * for zip picks (type 13), and every other type sends false to onTabChanged.
     */
    private boolean smartSearchGeolocation = false;

    /**
     * Rebuilds the rows from data's full entry list, not from the rows now shown, so a shorter
     * query widens the result again. Matching is a case-insensitive substring test on the key,
     * with only the query trimmed: the query " Ann " becomes "ann" and matches the key "Savannah".
     * Rows with a blank key are dropped while a query is active.
     */
    private void filterItems(final String entry) {
        if (getView() != null && getView().findViewById(ViewIds.data_list) != null && data != null && data.getEntries() != null && data.getEntries().size() != 0) {
            ListView list = getView().findViewById(ViewIds.data_list);
            if (list.getAdapter() != null && list.getAdapter() instanceof DataRowAdapter) {
                DataRowAdapter adapter = (DataRowAdapter) list.getAdapter();
                ArrayList<MenuEntry> newList = new ArrayList<>();
                // A null or blank query restores every entry, keys blank or not.
                if (entry != null && !"".equals(entry.trim())) {
                    for (MenuEntry formItem : data.getEntries()) {
                        if (formItem.getKey() != null && !"".equals(formItem.getKey().trim()) && formItem.getKey().toLowerCase(Locale.US).contains(entry.toLowerCase(Locale.US).trim())) {
                            newList.add(formItem);
                        }
                    }
                } else {
                    newList.addAll(data.getEntries());
                }
                // The result is re-sorted with the same comparator populateList uses, so the
                // filtered order matches the unfiltered one.
                if (newList.size() > 0) {
                    Collections.sort(newList, new SortedItemComparator(true));
                }
                // The second argument is true only when the adapter held rows before this update.
                adapter.updateEntries(true, (adapter.getCount() > 0), newList);
            }
        }
    }

    /**
     * Builds the label for a list type: the type name alone for the heading, or with isListPrefix
     * set, the search prefix, a space and the type name for the filter hint (type 12 gives the
     * prefix, a space and the county label). With isInfo set, it also records which type was
     * opened through addFragmentTrace; onCreateView sets it only for the heading, so one trace is
     * added per view creation. An unknown type returns "".
     */
    private String getTypeLabel(final int listType, boolean isListPrefix, boolean isInfo) {
        String label = "";
        switch (listType) {
            case 11:
                if (isInfo) {
                    addFragmentTrace("|City Selected");
                }
                label = ((isListPrefix) ? ResourceHelper.getSafeString(getActivity(), StringIds.search_prefix) + " " : "") + ResourceHelper.getSafeString(getActivity(), StringIds.label_city);
                break;
            case 12:
                if (isInfo) {
                    addFragmentTrace("|County Selected");
                }
                label = ((isListPrefix) ? ResourceHelper.getSafeString(getActivity(), StringIds.search_prefix) + " " : "") + ResourceHelper.getSafeString(getActivity(), StringIds.label_county);
                break;
            case 10:
                if (isInfo) {
                    addFragmentTrace("|State Selected");
                }
                label = ((isListPrefix) ? ResourceHelper.getSafeString(getActivity(), StringIds.search_prefix) + " " : "") + ResourceHelper.getSafeString(getActivity(), StringIds.label_state);
                break;
            case 13:
                if (isInfo) {
                    addFragmentTrace("|Zip Selected");
                }
                label = ((isListPrefix) ? ResourceHelper.getSafeString(getActivity(), StringIds.search_prefix) + " " : "") + ResourceHelper.getSafeString(getActivity(), StringIds.label_zip);
                break;
            case 15:
                if (isInfo) {
                    addFragmentTrace("|Moc Selected");
                }
                label = ((isListPrefix) ? ResourceHelper.getSafeString(getActivity(), StringIds.search_prefix) + " " : "") + ResourceHelper.getSafeString(getActivity(), StringIds.label_moc);
                break;
            case 17:
                if (isInfo) {
                    addFragmentTrace("|ONET Selected");
                }
                label = ((isListPrefix) ? ResourceHelper.getSafeString(getActivity(), StringIds.search_prefix) + " " : "") + ResourceHelper.getSafeString(getActivity(), StringIds.label_onet);
                break;
            case 16:
                if (isInfo) {
                    addFragmentTrace("|SOC Selected");
                }
                label = ((isListPrefix) ? ResourceHelper.getSafeString(getActivity(), StringIds.search_prefix) + " " : "") + ResourceHelper.getSafeString(getActivity(), StringIds.label_soc);
                break;
            case 14:
                if (isInfo) {
                    addFragmentTrace("|MocBranchName Selected");
                }
                label = ((isListPrefix) ? ResourceHelper.getSafeString(getActivity(), StringIds.search_prefix) + " " : "") + ResourceHelper.getSafeString(getActivity(), StringIds.label_moc_branch_name);
                break;
        }
        return label;
    }

    /**
     * Only ONET lists (17) report their marked rows; for every other type the host gets an empty
     * list through onListLoaded. For ONET, a marked select-all row wins and sends one "All" item
     * with "true". Otherwise every complete, marked SocGroupItem row is sent, and if there are
     * none a single "All" item with "false" is sent. Nothing is reported when the view is gone or
     * the list is empty.
     */
    private void submitSelection() {
        DebugLog.getInstance().logDebug("DSFG", "gos --- ST");
        // only the ONET list reports its marked entries
        if (type != 17) {
            DebugLog.getInstance().logDebug("DSFG", "gos --- na mode");
            if (listener != null) {
                listener.onListLoaded(type, new ArrayList<>());
            }
            return;
        }
        if (getView() != null && getView().findViewById(ViewIds.data_list) != null) {
            ListView list = getView().findViewById(ViewIds.data_list);
            if (list.getAdapter() != null && list.getAdapter().getCount() != 0 && list.getAdapter() instanceof DataRowAdapter) {
                // The group name comes from the first complete row that has one, or "" when none
                // does, and is stamped on the synthetic "All" items.
                String groupName = findSelectedName();
                DebugLog.getInstance().logDebug("DSFG", "gos --- s:" + ((groupName != null) ? groupName : ""));
                boolean allChecked = isAllChecked();
                DebugLog.getInstance().logDebug("DSFG", "gos --- b:" + allChecked);
                ArrayList<SocGroupItem> entries = new ArrayList<>();
                // For example, with the select-all row marked and two codes also marked, the host
                // still gets just one "All"/"true" item, not the two codes.
                if (allChecked) {
                    entries.add(new SocGroupItem(groupName, "All", "All", "true"));
                } else {
                    for (int i = 0; i < list.getAdapter().getCount(); i++) {
                        if (list.getAdapter().getItem(i) != null && list.getAdapter().getItem(i) instanceof SocGroupItem) {
                            SocGroupItem locItem = (SocGroupItem) list.getAdapter().getItem(i);
                            if (locItem.isComplete() && locItem.isSelected()) {
                                entries.add(locItem);
                            }
                        }
                    }
                }
                // A selection with no marked codes is still reported as an explicit "All"/"false"
                // item, never as an empty list.
                if (entries.size() == 0) {
                    entries.add(new SocGroupItem(groupName, "All", "All", "false"));
                }
                DebugLog.getInstance().logDebug("DSFG", "gos --- sz:" + entries.size());
                if (listener != null) {
                    listener.onListLoaded(type, entries);
                }
                DebugLog.getInstance().logDebug("DSFG", "gos --- END");
            }
        }
    }

    /**
     * The adapter calls back here: onObjectAdded forwards a chosen item to the host by its runtime
     * class, onDataMarked changes the marks on rows that are already loaded, and onKeyChanged
     * handles the select-all toggle. Each method reads the type field as it is when the callback
     * fires.
     */
    private ObjectCallback createDataCallback() {
        return new ObjectCallback() {
            @Override
            public void onObjectAdded(Object o) {
                // Null items are ignored, and so is any class other than TaggedRequest,
                // OnetSelection or SocFilter.
                if (o == null) {
                    return;
                }
                if (o instanceof TaggedRequest) {
                    DebugLog.getInstance().logDebug("DSFG", "ods --- ld");
                    // Only zip picks carry the geolocation flag through to the host.
                    if (type == 13) {
                        if (listener != null) {
                            listener.onTabChanged(type, smartSearchGeolocation, (TaggedRequest) o);
                        }
                    } else {
                        if (listener != null) {
                            listener.onTabChanged(type, false, (TaggedRequest) o);
                        }
                    }
                } else if (o instanceof OnetSelection) {
                    DebugLog.getInstance().logDebug("DSFG", "ods --- moc");
                    if (listener != null) {
                        listener.onItemLoaded(type, (OnetSelection) o);
                    }
                } else if (o instanceof SocFilter) {
                    DebugLog.getInstance().logDebug("DSFG", "ods --- sp");
                    if (listener != null) {
                        listener.onItemClicked(type, (SocFilter) o);
                    }
                }
            }

            @Override
            public void onDataMarked(int key, Object o) {
                DebugLog.getInstance().logDebug("DSFG", "onDataMarked --- START, object:" + ((o != null) ? o.toString() : "") + ", task state:" + ((key == 1) ? "on" : "off"));
                if (getView() != null && getView().findViewById(ViewIds.data_list) != null) {
                    ListView list = getView().findViewById(ViewIds.data_list);
                    if (list.getAdapter() != null && list.getAdapter().getCount() != 0 && list.getAdapter() instanceof DataRowAdapter) {
                        switch (type) {
                            // An incomplete SocFilter is ignored, so no row changes.
                            case 16: // SOC
                                if (o == null || !(o instanceof SocFilter)) {
                                    return;
                                }
                                SocFilter ins = (SocFilter) o;
                                if (!ins.isComplete()) {
                                    return;
                                }
                                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                                    if (list.getAdapter().getItem(i) != null) {
                                        if (list.getAdapter().getItem(i) instanceof SocFilter) {
                                            SocFilter item = (SocFilter) list.getAdapter().getItem(i);
                                            // Both values are lowercased, but only the row's value
                                            // is trimmed, so "11-1011" matches a row holding "
                                            // 11-1011 ".
                                            if (item.isComplete() && item.getData() != null && !"".equals(item.getData().toLowerCase(Locale.US).trim()) && ins.getData().toLowerCase(Locale.US).equals(item.getData().toLowerCase(Locale.US).trim())) {
                                                item.setSelected((key == 1));
                                                break;
                                            }
                                        } else if (list.getAdapter().getItem(i) instanceof MenuEntry) {
                                            ((MenuEntry) list.getAdapter().getItem(i)).setSelected(false);
                                        }
                                    }
                                }
                                break;
                            // Works like the SOC case but on SocGroupItem rows, matched by their
                            // data.
                            case 17: // ONET
                                if (o == null || !(o instanceof SocGroupItem)) {
                                    return;
                                }
                                SocGroupItem soc = (SocGroupItem) o;
                                if (!soc.isComplete()) {
                                    return;
                                }
                                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                                    if (list.getAdapter().getItem(i) != null) {
                                        if (list.getAdapter().getItem(i) instanceof SocGroupItem) {
                                            SocGroupItem item = (SocGroupItem) list.getAdapter().getItem(i);
                                            if (item.isComplete() && soc.getData().toLowerCase(Locale.US).equals(item.getData().toLowerCase(Locale.US).trim())) {
                                                item.setSelected((key == 1));
                                                break;
                                            }
                                        } else if (list.getAdapter().getItem(i) instanceof MenuEntry) {
                                            ((MenuEntry) list.getAdapter().getItem(i)).setSelected(false);
                                        }
                                    }
                                }
                                break;
                            // MOC rows are matched by key rather than by data, and rows with a
                            // blank key are left as they are.
                            case 15: // MOC
                                if (o == null || !(o instanceof OnetSelection)) {
                                    return;
                                }
                                OnetSelection ons = (OnetSelection) o;
                                if (!ons.isComplete()) {
                                    return;
                                }
                                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                                    if (list.getAdapter().getItem(i) != null) {
                                        if (list.getAdapter().getItem(i) instanceof OnetSelection) {
                                            MenuEntry item = (OnetSelection) list.getAdapter().getItem(i);
                                            if (item.getKey() != null && !"".equals(item.getKey().toLowerCase(Locale.US).trim())) {
                                                if (ons.getKey().toLowerCase(Locale.US).trim().equals(item.getKey().toLowerCase(Locale.US).trim())) {
                                                    DebugLog.getInstance().logDebug("DSFG", "onDataMarked --- found");
                                                    item.setSelected((key == 1));
                                                } else {
                                                    item.setSelected(false);
                                                }
                                            }
                                        }
                                    }
                                }
                                break;
                            // Branch-name rows are matched by branch name after lowercasing and
                            // trimming both sides; rows without a branch name keep their mark.
                            case 14: // MOC branch name
                                if (o == null || !(o instanceof OnetSelection)) {
                                    return;
                                }
                                OnetSelection onsV = (OnetSelection) o;
                                if (!onsV.hasBranchName()) {
                                    return;
                                }
                                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                                    if (list.getAdapter().getItem(i) != null) {
                                        if (list.getAdapter().getItem(i) instanceof OnetSelection) {
                                            OnetSelection item = (OnetSelection) list.getAdapter().getItem(i);
                                            if (item.hasBranchName()) {
                                                if (onsV.getBranchName().toLowerCase(Locale.US).trim().equals(item.getBranchName().toLowerCase(Locale.US).trim())) {
                                                    item.setSelected((key == 1));
                                                } else {
                                                    item.setSelected(false);
                                                }
                                            }
                                        }
                                    }
                                }
                                break;
                            // Covers state, city, county and zip (10 to 13) and any other type:
                            // TaggedRequest rows matched by data, one mark at a time.
                            default:
                                if (o == null || !(o instanceof TaggedRequest)) {
                                    return;
                                }
                                TaggedRequest tr = (TaggedRequest) o;
                                if (!tr.isComplete()) {
                                    return;
                                }
                                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                                    if (list.getAdapter().getItem(i) != null && list.getAdapter().getItem(i) instanceof TaggedRequest) {
                                        TaggedRequest item = (TaggedRequest) list.getAdapter().getItem(i);
                                        if (item.getData() != null && !"".equals(item.getData().toLowerCase(Locale.US).trim())) {
                                            if (tr.getData().toLowerCase(Locale.US).equals(item.getData().toLowerCase(Locale.US).trim())) {
                                                item.setSelected((key == 1));
                                            } else {
                                                item.setSelected(false);
                                            }
                                        }
                                    }
                                }
                                break;
                        }
                        ((DataRowAdapter) list.getAdapter()).notifyDataSetChanged();
                        DebugLog.getInstance().logDebug("DSFG", "onDataMarked --- END");
                    }
                }
            }

            @Override
            public void onKeyChanged(String s) {
                if (s == null || "".equals(s.trim())) {
                    return;
                }
                boolean all = Boolean.parseBoolean(s.trim());
                if (getView() != null && getView().findViewById(ViewIds.data_list) != null) {
                    ListView list = getView().findViewById(ViewIds.data_list);
                    if (list.getAdapter() != null && list.getAdapter() instanceof DataRowAdapter) {
                        if (list.getAdapter().getCount() > 0) {
                            for (int r = 0; r < list.getAdapter().getCount(); r++) {
                                if (list.getAdapter().getItem(r) != null) {
                                    if (list.getAdapter().getItem(r) instanceof FlaggedMenuEntry) {
                                        FlaggedMenuEntry flagged = (FlaggedMenuEntry) list.getAdapter().getItem(r);
                                        // A FlaggedMenuEntry that is not flagged is unmarked here
                                        // whatever the state.
                                        flagged.setSelected(flagged.isFlagged() && all);
                                    } else if (list.getAdapter().getItem(r) instanceof MenuEntry) {
                                        ((MenuEntry) list.getAdapter().getItem(r)).setSelected(false);
                                    }
                                }
                            }
                            ((DataRowAdapter) list.getAdapter()).notifyDataSetChanged();
                        }
                    }
                }
                // SOC reports the toggle as one SocFilter "All" carrying the boolean; ONET sends a
                // one-item list whose "All" entry holds "true" or "false" as text. Other types
                // tell the host nothing.
                if (type == 16) {
                    if (listener != null) {
                        listener.onItemClicked(type, new SocFilter("All", "All", all));
                    }
                } else if (type == 17) {
                    ArrayList<SocGroupItem> list = new ArrayList<>();
                    String groupName = findSelectedName();
                    list.add(new SocGroupItem(groupName, "All", "All", String.valueOf(all)));
                    if (listener != null) {
                        listener.onListLoaded(type, list);
                    }
                }
            }
        };
    }

    /**
     * Returns the group of the first complete SocGroupItem row whose group is not null, or "" when
     * there is no such row or no list to search.
     */
    private String findSelectedName() {
        if (getView() != null && getView().findViewById(ViewIds.data_list) != null) {
            ListView list = getView().findViewById(ViewIds.data_list);
            if (list.getAdapter() != null && list.getAdapter().getCount() != 0 && list.getAdapter() instanceof DataRowAdapter) {
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    if (list.getAdapter().getItem(i) != null && list.getAdapter().getItem(i) instanceof SocGroupItem) {
                        SocGroupItem locItem = (SocGroupItem) list.getAdapter().getItem(i);
                        if (locItem.isComplete() && locItem.getSocGroup() != null) {
                            return locItem.getSocGroup();
                        }
                    }
                }
            }
        }
        return "";
    }

    /**
     * True when a complete saved SOC filter has data that, lowercased and trimmed, equals the
     * trimmed argument; a null or blank argument gives false. The session's search, selection data
     * and filter list must be non-null, which syncMarks checks before it calls this.
     */
    private boolean isInSavedList(final String s) {
        if (s != null && !"".equals(s.trim())) {
            for (SocFilter f : AppSession.getInstance().getSearch().getSocSelectionData().getSocFilters()) {
                if (f != null && f.isComplete() && f.getData().toLowerCase(Locale.US).trim().equals(s.trim())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True as soon as any flagged row is marked; a list with no flagged row gives false.
     */
    private boolean isAllChecked() {
        if (getView() != null && getView().findViewById(ViewIds.data_list) != null) {
            ListView list = getView().findViewById(ViewIds.data_list);
            if (list.getAdapter() != null && list.getAdapter() instanceof DataRowAdapter) {
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    if (list.getAdapter().getItem(i) != null && list.getAdapter().getItem(i) instanceof FlaggedMenuEntry) {
                        FlaggedMenuEntry flagged = (FlaggedMenuEntry) list.getAdapter().getItem(i);
                        if (flagged.isFlagged() && flagged.isSelected()) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * For ONET the selection is reported while the rows still exist, before closeSelection asks
     * the host to dismiss the fragment; reversing the order could leave submitSelection with no
     * view to read.
     */
    private void notifySelectionChanged(int type) {
        if (type == 17) {
            submitSelection();
        }
        closeSelection();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (LoginHost) context;
    }

    /**
     * Resets the marks so that every flagged row is marked and every other plain MenuEntry row is
     * cleared; a FlaggedMenuEntry that is not flagged keeps its current mark. The list is redrawn
     * afterward.
     */
    private void unmarkAll() {
        if (getView() != null && getView().findViewById(ViewIds.data_list) != null) {
            ListView list = getView().findViewById(ViewIds.data_list);
            if (list.getAdapter() != null && list.getAdapter().getCount() > 0 && list.getAdapter() instanceof DataRowAdapter) {
                for (int r = 0; r < list.getAdapter().getCount(); r++) {
                    if (list.getAdapter().getItem(r) != null) {
                        if (list.getAdapter().getItem(r) instanceof FlaggedMenuEntry) {
                            FlaggedMenuEntry flagged = (FlaggedMenuEntry) list.getAdapter().getItem(r);
                            if (flagged.isFlagged()) {
                                flagged.setSelected(true);
                            }
                        } else if (list.getAdapter().getItem(r) instanceof MenuEntry) {
                            ((MenuEntry) list.getAdapter().getItem(r)).setSelected(false);
                        }
                    }
                }
                ((DataRowAdapter) list.getAdapter()).notifyDataSetChanged();
            }
        }
    }
    
    /**
     * Moves the list to the first row whose key, lowercased and trimmed, starts with the given
     * letter; the letter is lowercased but not trimmed. Only a one-character letter can match,
     * because just the key's first character is compared: "b" jumps to "Boston", while "bo"
     * matches nothing. With no match the list position is unchanged.
     */
    private void scrollToLetter(final String letter) {
        if (letter != null && !"".equals(letter.toLowerCase(Locale.US).trim())) {
            if (getView() != null && getView().findViewById(ViewIds.data_list) != null) {
                ListView list = getView().findViewById(ViewIds.data_list);
                if (list != null && list.getAdapter() != null && list.getAdapter().getCount() != 0 && list.getAdapter() instanceof DataRowAdapter) {
                    int index = -1;
                    for (int j = 0; j < list.getCount(); j++) {
                        if (list.getAdapter().getItem(j) != null) {
                            MenuEntry item = (MenuEntry) list.getAdapter().getItem(j);
                            if (item.getKey() != null && !"".equals(item.getKey().toLowerCase(Locale.US).trim())) {
                                if (item.getKey().toLowerCase(Locale.US).trim().length() == 0) {
                                    continue;
                                }
                                if (letter.toLowerCase(Locale.US).equals(item.getKey().toLowerCase(Locale.US).trim().substring(0, 1))) {
                                    index = j;
                                    break;
                                }
                            }
                        }
                    }
                    if (index != -1) {
                        // setSelection puts that row at the top of the list.
                        list.setSelection(index);
                    }
                }
            }
        }
    }

    /**
     * Sorts data's entries in place and loads them into the adapter, adding a select-all row first
     * for SOC and ONET. For SOC that row starts marked only when no entry is marked. For ONET it
     * always starts unmarked, and only complete entries whose trimmed data NumberUtils.isNumeric
     * accepts are kept. Every other type shows all entries. Because onResume calls it, the
     * select-all row is built again each time the fragment resumes.
     */
    private void populateList() {
        if (getView() != null && getView().findViewById(ViewIds.data_list) != null) {
            ListView list = getView().findViewById(ViewIds.data_list);
            if (list.getAdapter() != null && list.getAdapter() instanceof DataRowAdapter) {
                if (data != null && data.getEntries() != null) {
                    Collections.sort(data.getEntries(), new SortedItemComparator(true));
                    ArrayList<MenuEntry> entries = new ArrayList<>();
                    // noneSelected stays true for an empty list, so the select-all row of an empty
                    // SOC list starts marked.
                    if (type == 16) {
                        // the "all" entry is marked when nothing else is selected
                        boolean noneSelected = true;
                        if (data.getEntries().size() > 0) {
                            for (MenuEntry dt : data.getEntries()) {
                                if (dt != null && dt.isSelected()) {
                                    noneSelected = false;
                                    break;
                                }
                            }
                        }
                        entries.add(new FlaggedMenuEntry(ResourceHelper.getSafeString(getActivity(), StringIds.select_all), true, noneSelected));
                    }
                    if (type == 17) {
                        entries.add(new FlaggedMenuEntry(ResourceHelper.getSafeString(getActivity(), StringIds.select_all), true, false));
                        for (MenuEntry item : data.getEntries()) {
                            // ONET entries that are incomplete or whose data is not numeric are
                            // left out of the rows, although they stay in data.
                            if (item != null && item.isComplete() && NumberUtils.isNumeric(item.getData().trim())) {
                                entries.add(item);
                            }
                        }
                    } else {
                        entries.addAll(data.getEntries());
                    }
                    ((DataRowAdapter) list.getAdapter()).updateEntries(true, true, entries);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null && getArguments().getSerializable("DetailDataBundle") != null && getArguments().getSerializable("DetailDataBundle") instanceof MenuEntryList) {
            data = (MenuEntryList) getArguments().getSerializable("DetailDataBundle");
        }
        type = (data != null)? data.getType() : 0;
        DebugLog.getInstance().logDebug("DSFG", "onCreate --- asset:" + (data != null ? data.toString() : "") + ", type:" + type);
        // Missing arguments or a missing key both leave the flag false.
        smartSearchGeolocation = (getArguments() != null && getArguments().getBoolean("smart_search_geolocation", false));
        RelativeLayout header = ViewFactory.createRowLayout(getActivity(), ViewIds.header_layout, DrawableUtils.getColorSafe(getActivity(), ColorRes.background), ViewFactory.getViewHeight(getActivity(), ViewIds.header_height), View.NO_ID);
        String heading = getTypeLabel(type, false, true);
        // Colons are stripped from the heading, so a label "County:" shows as "County".
        header.addView(ViewFactory.createCenteredTextView(getActivity(), 0, DrawableUtils.getThemeColor(getActivity()), (heading.contains(":"))?heading.replace(":",""):heading, DrawableUtils.getColorSafe(getActivity(), ColorRes.background)));
        header.addView(ViewFactory.createAccessibleButton(getActivity(), ResourceHelper.getSafeString(getActivity(), StringIds.button_close), this));
        RelativeLayout searchLayout = new RelativeLayout(getActivity());
        searchLayout.setId(ViewIds.search_layout);
        searchLayout.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.background));
        // The search area gets 8 dp of horizontal and 2 dp of vertical padding, scaled by the
        // stored density, only when there are entries; otherwise it stays unpadded.
        if (data != null && data.getEntries() != null && data.getEntries().size() > 0) {
            searchLayout.setPadding(DrawableUtils.scaleDimension(8, AppSettings.getInstance().getDensity()), DrawableUtils.scaleDimension(2, AppSettings.getInstance().getDensity()), DrawableUtils.scaleDimension(8, AppSettings.getInstance().getDensity()), DrawableUtils.scaleDimension(2, AppSettings.getInstance().getDensity()));
        }
        RelativeLayout.LayoutParams searchParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        searchParams.addRule(RelativeLayout.BELOW, ViewIds.header_divider);
        searchLayout.setLayoutParams(searchParams);
        // The filter box appears only when there are entries, and never for branch names (14).
        if (data != null && data.getEntries() != null && data.getEntries().size() > 0 && type != 14) {
            EditText et = new EditText(getActivity());
            et.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.background));
            et.setTextColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.text));
            et.setHintTextColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.hint));
            et.setId(ViewIds.search_input);
            et.setInputType(InputType.TYPE_CLASS_TEXT);
            et.setLines(1);
            et.setMaxLines(1);
            et.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            et.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            et.setHint(getTypeLabel(type, true, false));
            et.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            // Every edit re-filters at once; only afterTextChanged does anything.
            et.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}

                @Override
                public void afterTextChanged(Editable e) {
                    // Blank text is passed on too, so emptying the box restores every row.
                    if(e != null) {
                        filterItems(e.toString());
                    }
                }
            });
            searchLayout.addView(et);
        }
        // The index column is built only when data and its entry list exist, the type is not SOC
        // (16) and hasNumericKey() is false. A missing bundle short-circuits to true, so
        // hasNumericKey is never called on null.
        boolean allKeyNotNumeric = !(data != null && data.getEntries() != null && (data.getType() != 16)) || data.hasNumericKey();
        RelativeLayout indexLayout = null;
        if (!allKeyNotNumeric) {
            ArrayList<String> chars = new ArrayList<>();
            String[] letters = ResourceHelper.getSafeStringArray(getActivity(), ArrayRes.index_letters);
            // Blank or null letters from the resource array are skipped, so they never become
            // index rows.
            if(letters.length > 0) {
                for(String letter : letters) {
                    if(letter != null && !"".equals(letter.trim())) {
                        chars.add(letter);
                    }
                }
            }
            RelativeLayout.LayoutParams indexListParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            indexListParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            ListView list = new ListView(getActivity());
            list.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.background));
            // A tap on an index letter scrolls the main list to the first row starting with that
            // letter.
            list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if(parent != null && parent.getAdapter() != null && parent.getAdapter() instanceof StringListAdapter && parent.getAdapter().getItem(position) != null && parent.getAdapter().getItem(position) instanceof String) {
                        scrollToLetter((String)parent.getAdapter().getItem(position));
                    }
                }
            });
            // The index adapter is set only while an activity is attached; without one the index
            // column stays empty.
            if (getActivity() != null) {
                list.setAdapter(new StringListAdapter(getActivity(), chars));
            }
            list.setLayoutParams(indexListParams);
            indexLayout = new RelativeLayout(getActivity());
            indexLayout.setId(ViewIds.index_layout);
            // The index column is 35 dp wide, scaled by density, sits at the right edge and starts
            // below the search divider like the main list.
            RelativeLayout.LayoutParams indexParams = new RelativeLayout.LayoutParams(DrawableUtils.scaleDimension(35, AppSettings.getInstance().getDensity()), RelativeLayout.LayoutParams.MATCH_PARENT);
            indexParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            indexParams.addRule(RelativeLayout.BELOW, ViewIds.search_divider);
            indexLayout.setLayoutParams(indexParams);
            indexLayout.addView(list);
        }
        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        listParams.addRule(RelativeLayout.BELOW, ViewIds.search_divider);
        // The main list is placed left of the index only when the index exists; otherwise the rule
        // would point at an id that is not in the layout.
        if (!allKeyNotNumeric) {
            listParams.addRule(RelativeLayout.LEFT_OF, ViewIds.index_layout);
        }
        ListView listView = new ListView(getActivity());
        listView.setId(ViewIds.data_list);
        listView.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.background));
        listView.setLayoutParams(listParams);
        listView.setLayoutTransition(new LayoutTransition());
        // The adapter starts empty and receives its rows in onResume through populateList. It gets
        // the current type and the callback that reports row events.
        listView.setAdapter(new DataRowAdapter(getActivity(), new ArrayList<>(), type, createDataCallback()));
        // A row tap is only logged here; marks and choices arrive through the adapter's callback.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DebugLog.getInstance().logDebug("DSFG", "onItemClick view:" + ((view != null) ? view.toString() : "") + ", position:" + position + ",id"+id);
            }
        });
        RelativeLayout root = ViewFactory.createClickableLayout(getActivity(), 0xFFE0DDD5, new View.OnClickListener() { @Override public void onClick(View v) {}});
        // Added in layout order: header, its divider, search area, its divider, the optional
        // index, then the list that is placed below and beside them.
        root.addView(header);
        root.addView(ViewFactory.createDividerLine(getActivity(), ViewIds.header_divider, ViewIds.header_layout));
        root.addView(searchLayout);
        root.addView(ViewFactory.createDividerLine(getActivity(), ViewIds.search_divider, ViewIds.search_layout));
        if(indexLayout != null) {
            root.addView(indexLayout);
        }
        root.addView(listView);
        // The root slides in from the right; the three values are passed to
        // DrawableUtils.createSlideFromRight as given.
        root.setAnimation(DrawableUtils.createSlideFromRight(getActivity(), null, new int[]{750, 250, DrawableUtils.getColorSafe(getActivity(), ColorRes.accent)}));
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fills the list here rather than in onCreateView, so the rows are rebuilt from data each
        // time the fragment resumes.
        populateList();
    }

    /**
     * Only the close button (the header's labelled button), icon or text ids end the selection. Other views do nothing.
     */
    @Override
    public void onClick(View v) {
        // A null view is ignored; any id other than the four close ids does nothing.
        if(v == null) {
            return;
        }
        if(v.getId() == ViewIds.close_button || v.getId() == ViewIds.close_icon || v.getId() == ViewIds.close_text || v.getId() == ViewIds.relLabeledButton) {
            refreshSelection();
        }
    }

    /**
     * Lets the host end the selection the same way the close button does, including the ONET
     * report.
     */
    public void refreshSelection() {
        notifySelectionChanged(type);
    }

    /**
     * Hides the keyboard before dismissal, then passes tag so the host knows which fragment to
     * remove.
     */
    protected void closeSelection() {
        hideKeyboard();
        if (listener != null) {
            listener.onDismissFragment(tag);
        }
    }

    /**
     * Updates the row marks from session state. For SOC with saved filters, each complete row
     * whose data is saved is marked and every other MenuEntry row is cleared. For SOC with no
     * saved filters, and for branch names (14), unmarkAll resets the marks. Every other type is
     * left unchanged.
     */
    public void syncMarks() {
        if(type == 16) {
            if(AppSession.getInstance().getSearch() != null
                    && AppSession.getInstance().getSearch().getSocSelectionData() != null
                    && AppSession.getInstance().getSearch().getSocSelectionData().getSocFilters() != null
                    && AppSession.getInstance().getSearch().getSocSelectionData().getSocFilters().size() > 0) {
                if (getView() != null && getView().findViewById(ViewIds.data_list) != null) {
                    ListView list = getView().findViewById(ViewIds.data_list);
                    if(list.getAdapter() != null && list.getAdapter().getCount() != 0 && list.getAdapter() instanceof DataRowAdapter) {
                        for (int i = 0; i < list.getAdapter().getCount(); i++) {
                            if (list.getAdapter().getItem(i) != null && list.getAdapter().getItem(i) instanceof MenuEntry) {
                                MenuEntry item = (MenuEntry) list.getAdapter().getItem(i);
                                if (item.isComplete() && isInSavedList(item.getData())) {
                                    item.setSelected(true);
                                } else {
                                    item.setSelected(false);
                                }
                            }
                        }
                        ((DataRowAdapter) list.getAdapter()).notifyDataSetChanged();
                    }
                }
                // This return is reached whenever saved filters exist, so unmarkAll is skipped
                // even when the view or the adapter is missing.
                return;
            }
        } else if(type != 14){
            return;
        }
        // SOC without saved selection, or MOC branch names
        unmarkAll();
    }
}
