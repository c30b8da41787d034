/*
 * Updates the session's shared search selection when the user picks list entries, and later marks
 * matching entries as selected when a list is loaded again. applyFilter writes the Moc selection,
 * updateOnetSelection the occupation (Onet) list and updateSocSelection the Soc filter list. The
 * last two reset the Moc selection to a new OnetSelection whenever they act on non-empty, valid
 * input. restoreSelections reads the stored selection and sets or clears the selected flag on the
 * incoming list's entries, choosing its rule by the list's class and type code. All state lives in
 * the one SearchSelection reached through AppSession.getInstance(), so each method sees the
 * others' writes; the two update methods create a default selection first if none exists.
 */
package app.filter.selection;

import android.content.Context;

import app.jobsearch.filter.SearchSelection;
import app.menu.model.MenuEntry;
import app.menu.model.MenuEntryList;
import app.geo.model.TaggedRequest;
import app.geo.model.TypedData;
import app.onet.selection.DetailItem;
import app.onet.selection.ListItem;
import app.onet.selection.OnetSelection;
import app.onet.selection.OnetSelectionList;
import app.onet.selection.SocFilter;
import app.onet.selection.SocFilterList;
import app.onet.selection.SocGroupItem;
import app.onet.selection.TypedItem;
import app.core.util.AppSession;
import app.core.util.DebugLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public class SelectionFilter {
    // Type 14 compares by branch, type 15 by code; any other type is ignored.
    public static void applyFilter(int type, OnetSelection onetSelection) {
        Locale locale;
        if (type != 14) {
            if (type == 15) {
                // With a stored Moc selection there are three outcomes. If both are complete with
                // equal codes, the stored one is cleared. If both are complete with different
                // codes, control falls through and the new one replaces it. Otherwise the new one
                // is stored only when the stored one already has a branch name and the new one is
                // complete.
                if (AppSession.getInstance().getSearchSelection().getMocSelectionData() != null) {
                    if (AppSession.getInstance().getSearchSelection().getMocSelectionData().isComplete() && onetSelection.isComplete()) {
                        String occupationCode = AppSession.getInstance().getSearchSelection().getMocSelectionData().getData();
                        locale = Locale.US;
                        // Codes compare after Locale.US lower-casing and trimming, so " ab1 " and
                        // "AB1" count as equal.
                        if (occupationCode.toLowerCase(locale).trim().equals(onetSelection.getData().toLowerCase(locale).trim())) {
                            // Selecting the current occupation again clears it.
                            AppSession.getInstance().getSearchSelection().getMocSelectionData().setDetails("", "", "");
                            // Returning here keeps the store at the end of this branch from
                            // undoing the clearing.
                            return;
                        }
                    } else if (!AppSession.getInstance().getSearchSelection().getMocSelectionData().hasBranchName() || !onetSelection.isComplete()) {
                        return;
                    }
                } else if (!onetSelection.isComplete()) {
                    return;
                }
                AppSession.getInstance().getSearchSelection().setMocSelectionData(onetSelection);
            }
        } else if (AppSession.getInstance().getSearchSelection().getMocSelectionData() == null || !AppSession.getInstance().getSearchSelection().getMocSelectionData().hasBranchName()) {
            AppSession.getInstance().getSearchSelection().setMocSelectionData(onetSelection);
        } else {
            String branch = AppSession.getInstance().getSearchSelection().getMocSelectionData().getBranchName();
            locale = Locale.US;
            // The same branch (Locale.US lower-cased, trimmed) leaves the stored selection
            // untouched, including any occupation code it holds. A different branch replaces the
            // whole selection.
            if (!branch.toLowerCase(locale).trim().equals(onetSelection.getBranchName().toLowerCase(locale).trim())) {
                AppSession.getInstance().getSearchSelection().setMocSelectionData(onetSelection);
            }
        }
    }

    public static void updateOnetSelection(Context context, ArrayList<SocGroupItem> newItems) {
        boolean isAll;
        boolean hasKeepValue;
        boolean keepSocFilters;
        if (AppSession.getInstance().getSearchSelection() == null) {
            AppSession.getInstance().setSearchSelection(SearchSelection.createDefault(context));
        }
        if (newItems != null && newItems.size() != 0) {
            // A single valid "all"/"todo" entry stands for every group.
            if (newItems.size() != 1 || newItems.get(0) == null || !newItems.get(0).isComplete()) {
                isAll = false;
            } else if ("all".equals(newItems.get(0).getData().toLowerCase(Locale.US).trim()) || "todo".equals(newItems.get(0).getData().toLowerCase(Locale.US).trim())) {
                isAll = true;
            } else {
                isAll = false;
            }
            if (isAll) {
                DebugLog.getInstance().logDebug("SA", "onUpdateOnetSelection --- type:All");
                // A null or blank keyOfSet means the Soc filters are not kept.
                if (newItems.get(0).getKeyOfSet() == null || "".equals(newItems.get(0).getKeyOfSet().trim())) {
                    hasKeepValue = false;
                } else {
                    hasKeepValue = true;
                }
                // Boolean.valueOf is true only for "true" in any letter case, so " TRUE " keeps
                // the Soc filters while "yes" or "1" removes the group from them.
                if (hasKeepValue && Boolean.valueOf(newItems.get(0).getKeyOfSet().trim()).booleanValue()) {
                    keepSocFilters = true;
                } else {
                    keepSocFilters = false;
                }
                // With no stored items there is nothing to remove, and the Onet list becomes a
                // fresh empty list.
                if (AppSession.getInstance().getSearchSelection().getOccSelectionData() == null || AppSession.getInstance().getSearchSelection().getOccSelectionData().getOnets() == null || AppSession.getInstance().getSearchSelection().getOccSelectionData().getOnets().size() <= 0) {
                    DebugLog.getInstance().logDebug("SA", "onUpdateOnetSelection --- res o sele");
                    AppSession.getInstance().getSearchSelection().setOccSelectionData(new OnetSelectionList(new ArrayList()));
                } else {
                    DebugLog.getInstance().logDebug("SA", "onUpdateOnetSelection --- edi o sele");
                    // Stored items whose group equals the "all" item's group (Locale.US
                    // lower-cased, trimmed) are dropped, and so are null or incomplete stored
                    // items. Example: stored groups A, B and "a" with "all" in group A leave only
                    // B.
                    ArrayList remainingItems = new ArrayList();
                    Iterator<SocGroupItem> iterator = AppSession.getInstance().getSearchSelection().getOccSelectionData().getOnets().iterator();
                    while (iterator.hasNext()) {
                        SocGroupItem item = iterator.next();
                        if (item != null && item.isComplete()) {
                            String groupId = item.getSocGroup();
                            Locale locale = Locale.US;
                            if (!groupId.toLowerCase(locale).trim().equals(newItems.get(0).getSocGroup().toLowerCase(locale).trim())) {
                                remainingItems.add(item);
                            }
                        }
                    }
                    DebugLog.getInstance().logDebug("SA", "onUpdateOnetSelection --- IF osz" + remainingItems.size());
                    // Clearing and refilling the existing list keeps the same list object in the
                    // session rather than setting a new one.
                    AppSession.getInstance().getSearchSelection().getOccSelectionData().getOnets().clear();
                    AppSession.getInstance().getSearchSelection().getOccSelectionData().getOnets().addAll(remainingItems);
                }
                if (!keepSocFilters) {
                    DebugLog.getInstance().logDebug("SA", "onUpdateOnetSelection --- bks:false");
                    if (AppSession.getInstance().getSearchSelection() == null || AppSession.getInstance().getSearchSelection().getSocSelectionData() == null || AppSession.getInstance().getSearchSelection().getSocSelectionData().getSocFilters() == null || AppSession.getInstance().getSearchSelection().getSocSelectionData().getSocFilters().size() <= 0) {
                        DebugLog.getInstance().logDebug("SA", "onUpdateOnetSelection --- no edi");
                        // With no stored filters, the Soc list becomes a fresh empty list.
                        AppSession.getInstance().getSearchSelection().setSocSelectionData(new SocFilterList(new ArrayList()));
                    } else {
                        // Each filter's data is compared against the "all" item's group id,
                        // case-insensitively and trimmed. Matching filters are removed, and null
                        // or incomplete filters are dropped too.
                        ArrayList remainingFilters = new ArrayList();
                        Iterator<SocFilter> filterIterator = AppSession.getInstance().getSearchSelection().getSocSelectionData().getSocFilters().iterator();
                        while (filterIterator.hasNext()) {
                            MenuEntry filter = filterIterator.next();
                            if (filter != null && filter.isComplete()) {
                                String id = filter.getData();
                                Locale locale = Locale.US;
                                if (!id.toLowerCase(locale).trim().equals(newItems.get(0).getSocGroup().toLowerCase(locale).trim())) {
                                    remainingFilters.add(filter);
                                }
                            }
                        }
                        AppSession.getInstance().getSearchSelection().getSocSelectionData().setSocFilters(remainingFilters);
                    }
                }
            } else {
                DebugLog.getInstance().logDebug("SA", "onUpdateOnetSelection --- type:RG");
                // Nothing is stored yet, so the batch's complete items become the new list and its
                // null or incomplete items are dropped.
                if (AppSession.getInstance().getSearchSelection().getOccSelectionData() == null || AppSession.getInstance().getSearchSelection().getOccSelectionData().getOnets() == null || AppSession.getInstance().getSearchSelection().getOccSelectionData().getOnets().size() <= 0) {
                    ArrayList validItems = new ArrayList();
                    Iterator<SocGroupItem> iterator = newItems.iterator();
                    while (iterator.hasNext()) {
                        SocGroupItem item = iterator.next();
                        if (item != null && item.isComplete()) {
                            validItems.add(item);
                        }
                    }
                    DebugLog.getInstance().logDebug("SA", "onUpdateOnetSelection --- EL osz" + validItems.size());
                    AppSession.getInstance().getSearchSelection().setOccSelectionData(new OnetSelectionList(validItems));
                } else {
                    ArrayList mergedItems = new ArrayList();
                    String groupId = null;
                    // The first non-empty group id of the new items decides which stored items are replaced.
                    for (SocGroupItem item : newItems) {
                        if (item != null && item.getSocGroup() != null && !"".equals(item.getSocGroup())) {
                            groupId = item.getSocGroup();
                            break;
                        }
                    }
                    // Example: stored items in groups A and B plus a new batch in group A give the
                    // new A items followed by the stored B items. The stored A items are replaced.
                    if (groupId != null) {
                        // New items go first and unfiltered, so null or invalid entries in
                        // newItems are kept. Stored valid items from other groups follow.
                        mergedItems.addAll(newItems);
                        for (SocGroupItem existing : AppSession.getInstance().getSearchSelection().getOccSelectionData().getOnets()) {
                            // Unlike the "all" path, this comparison only trims and is
                            // case-sensitive, so stored items in group "a" survive a batch for
                            // group "A".
                            if (existing != null && existing.isComplete() && !existing.getSocGroup().trim().equals(groupId.trim())) {
                                mergedItems.add(existing);
                            }
                        }
                        AppSession.getInstance().getSearchSelection().getOccSelectionData().setOnets(mergedItems);
                    } else {
                        // No item names a group. Complete items for which
                        // CityMatcher.isKnownCity(key) is false are appended to the stored list in
                        // place. Nothing is removed and there is no duplicate check, so repeating
                        // a batch adds its items again.
                        for (SocGroupItem item : newItems) {
                            if (item != null && item.isComplete() && !CityMatcher.isKnownCity(item.getKey())) {
                                mergedItems.add(item);
                            }
                        }
                        DebugLog.getInstance().logDebug("SA", "onUpdateOnetSelection --- osz" + mergedItems.size() + " ---dstsz" + AppSession.getInstance().getSearchSelection().getOccSelectionData().getOnets().size());
                        AppSession.getInstance().getSearchSelection().getOccSelectionData().getOnets().addAll(mergedItems);
                    }
                }
            }
            // Any non-empty batch, in either path, replaces the Moc selection with a new
            // OnetSelection.
            if (AppSession.getInstance().getSearchSelection() != null) {
                AppSession.getInstance().getSearchSelection().setMocSelectionData(new OnetSelection());
            }
        }
    }

    public static void updateSocSelection(Context context, SocFilter socFilter) {
        boolean found;
        boolean hasFilters;
        boolean isAll;
        if (AppSession.getInstance().getSearchSelection() == null) {
            AppSession.getInstance().setSearchSelection(SearchSelection.createDefault(context));
        }
        if (socFilter != null && socFilter.isComplete()) {
            // The flag is set before any branch, so the incoming object carries it on every path,
            // including "all", where the object is not stored.
            socFilter.setUseAsFilterResource(true);
            DebugLog.getInstance().logDebug("SEUtil", "onUpdateSocSelection --- v sdat");
            if ("all".equals(socFilter.getData().toLowerCase(Locale.US).trim()) || "todo".equals(socFilter.getData().toLowerCase(Locale.US).trim())) {
                isAll = true;
            } else {
                isAll = false;
            }
            if (!isAll) {
                DebugLog.getInstance().logDebug("SEUtil", "onUpdateSocSelection --- na");
                ArrayList<SocFilter> rebuiltFilters = new ArrayList<>();
                // A missing Soc list, a null filter list and an empty one are all treated as
                // having no filters.
                if (AppSession.getInstance().getSearchSelection().getSocSelectionData() == null || AppSession.getInstance().getSearchSelection().getSocSelectionData().getSocFilters() == null || AppSession.getInstance().getSearchSelection().getSocSelectionData().getSocFilters().size() == 0) {
                    hasFilters = false;
                } else {
                    hasFilters = true;
                }
                if (hasFilters) {
                    DebugLog.getInstance().logDebug("SEUtil", "onUpdateSocSelection -- hsc");
                    Iterator<SocFilter> iterator = AppSession.getInstance().getSearchSelection().getSocSelectionData().getSocFilters().iterator();
                    // Looks for a valid stored filter with the same trimmed data (case-sensitive).
                    // found is true on the first match and false once the iterator runs out.
                    while (true) {
                        if (iterator.hasNext()) {
                            MenuEntry existing = iterator.next();
                            if (existing != null && existing.isComplete() && existing.getData().trim().equals(socFilter.getData().trim())) {
                                found = true;
                                break;
                            }
                        } else {
                            found = false;
                            break;
                        }
                    }
                    // New data: every valid stored filter loses the flag and the new filter is
                    // appended, so only it holds the flag. Null or incomplete entries stay in the
                    // list on this path.
                    if (!found) {
                        DebugLog.getInstance().logDebug("SEUtil", "onUpdateSocSelection -- YiC");
                        for (SocFilter existingFilter : AppSession.getInstance().getSearchSelection().getSocSelectionData().getSocFilters()) {
                            if (existingFilter != null && existingFilter.isComplete()) {
                                existingFilter.setUseAsFilterResource(false);
                            }
                        }
                        AppSession.getInstance().getSearchSelection().getSocSelectionData().getSocFilters().add(socFilter);
                    } else {
                        DebugLog.getInstance().logDebug("SEUtil", "onUpdateSocSelection -- NIC");
                        // Data already stored: the list is rebuilt from the other valid filters,
                        // each unflagged, with the incoming object last. The old matching entry is
                        // replaced and moves to the end. Example: stored X, Y, Z with a new Y give
                        // X, Z, Y. Null or incomplete entries are dropped on this path.
                        for (SocFilter existingFilter : AppSession.getInstance().getSearchSelection().getSocSelectionData().getSocFilters()) {
                            if (existingFilter != null && existingFilter.isComplete()) {
                                if (!existingFilter.getData().trim().equals(socFilter.getData().trim())) {
                                    existingFilter.setUseAsFilterResource(false);
                                    rebuiltFilters.add(existingFilter);
                                }
                            }
                        }
                        rebuiltFilters.add(socFilter);
                        // Clearing and refilling keeps the session's existing list object.
                        AppSession.getInstance().getSearchSelection().getSocSelectionData().getSocFilters().clear();
                        AppSession.getInstance().getSearchSelection().getSocSelectionData().getSocFilters().addAll(rebuiltFilters);
                    }
                } else {
                    DebugLog.getInstance().logDebug("SEUtil", "");
                    // No stored filters, so the Soc list becomes a new list holding only this
                    // filter.
                    rebuiltFilters.add(socFilter);
                    AppSession.getInstance().getSearchSelection().setSocSelectionData(new SocFilterList(rebuiltFilters));
                }
            } else {
                DebugLog.getInstance().logDebug("SEUtil", "onUpdateSocSelection -- mondo");
                AppSession.getInstance().getSearchSelection().setSocSelectionData(new SocFilterList(new ArrayList()));
                AppSession.getInstance().getSearchSelection().setOccSelectionData(new OnetSelectionList(new ArrayList()));
            }
            // Every valid filter, "all" included, replaces the Moc selection with a new
            // OnetSelection.
            if (AppSession.getInstance().getSearchSelection() != null) {
                AppSession.getInstance().getSearchSelection().setMocSelectionData(new OnetSelection());
            }
        }
    }

    /**
     * Marks entries of a newly loaded list that match the stored selection. The list's class picks
     * the rule and is tested in this order, so a list that is an instance of more than one class
     * takes the first matching branch. Apart from type 14 branch lists, entries are only ever set
     * selected, never cleared.
     */
    public static void restoreSelections(MenuEntryList menuEntryList) {
        DebugLog.getInstance().logDebug("SACT", "onPostExecute getFilterDataWorker --- dataAsset:" + menuEntryList.toString());
        if (menuEntryList instanceof ListItem) {
            DebugLog.getInstance().logDebug("SACT", "onPostExecute getFilterDataWorker --- SOCDBle");
            // Soc lists need stored filters, otherwise the method returns without touching the
            // list.
            if (AppSession.getInstance().getSearchSelection() == null || AppSession.getInstance().getSearchSelection().getSocSelectionData() == null || !AppSession.getInstance().getSearchSelection().getSocSelectionData().hasFilters()) {
                return;
            }
            for (int i = 0; i < menuEntryList.getEntries().size(); i++) {
                // Each unselected SocFilter entry is selected if any saved selected filter has the
                // same trimmed data (case-sensitive). Entries that are already selected are
                // skipped. The inner loop keeps going after a match, which only sets the same flag
                // again.
                if (menuEntryList.getEntries().get(i) != null && (menuEntryList.getEntries().get(i) instanceof SocFilter) && !menuEntryList.getEntries().get(i).isSelected()) {
                    SocFilter socFilter = (SocFilter) menuEntryList.getEntries().get(i);
                    Iterator<SocFilter> iterator = AppSession.getInstance().getSearchSelection().getSocSelectionData().getSelectedFilters().iterator();
                    while (iterator.hasNext()) {
                        SocFilter savedFilter = iterator.next();
                        if (savedFilter != null && savedFilter.isComplete() && socFilter.getData().trim().equals(savedFilter.getData().trim())) {
                            DebugLog.getInstance().logDebug("SACT", "onPostExecute getFilterDataWorker --- sas");
                            socFilter.setSelected(true);
                        }
                    }
                }
            }
        } else if (menuEntryList instanceof DetailItem) {
            // Occupation lists use the same rule as Soc lists, but entries are matched against the
            // saved selected Onets by trimmed key instead of data.
            DebugLog.getInstance().logDebug("SACT", "onPostExecute getFilterDataWorker --- OnetDBle");
            if (AppSession.getInstance().getSearchSelection() == null || AppSession.getInstance().getSearchSelection().getOccSelectionData() == null || !AppSession.getInstance().getSearchSelection().getOccSelectionData().hasOnets()) {
                return;
            }
            for (int i = 0; i < menuEntryList.getEntries().size(); i++) {
                if (menuEntryList.getEntries().get(i) != null && (menuEntryList.getEntries().get(i) instanceof SocGroupItem) && !menuEntryList.getEntries().get(i).isSelected()) {
                    SocGroupItem socGroupItem = (SocGroupItem) menuEntryList.getEntries().get(i);
                    Iterator<SocGroupItem> iterator = AppSession.getInstance().getSearchSelection().getOccSelectionData().getSelectedOnets().iterator();
                    while (iterator.hasNext()) {
                        SocGroupItem savedItem = iterator.next();
                        if (savedItem != null && savedItem.isComplete() && savedItem.getKey().trim().equals(socGroupItem.getKey().trim())) {
                            DebugLog.getInstance().logDebug("SACT", "onPostExecute getFilterDataWorker --- sas");
                            socGroupItem.setSelected(true);
                        }
                    }
                }
            }
        } else if (menuEntryList instanceof TypedItem) {
            // Moc lists log the whole stored selection first, then need a stored Moc selection to
            // do anything.
            DebugLog debugLog = DebugLog.getInstance();
            StringBuilder sb = new StringBuilder("onPostExecute getFilterDataWorker --- MocDBle ---- sd:");
            sb.append(AppSession.getInstance().getSearchSelection() != null ? AppSession.getInstance().getSearchSelection().toString() : "");
            debugLog.logDebug("SACT", sb.toString());
            if (AppSession.getInstance().getSearchSelection() == null || AppSession.getInstance().getSearchSelection().getMocSelectionData() == null) {
                return;
            }
            // Type 15: only when the stored Moc selection is complete, the first complete entry
            // whose code matches (Locale.US lower-cased, trimmed) is selected and the method
            // returns. Already selected entries are not skipped here.
            if (menuEntryList.getType() == 15 && AppSession.getInstance().getSearchSelection().getMocSelectionData().isComplete()) {
                for (int i = 0; i < menuEntryList.getEntries().size(); i++) {
                    if (menuEntryList.getEntries().get(i) != null && (menuEntryList.getEntries().get(i) instanceof OnetSelection) && menuEntryList.getEntries().get(i).isComplete()) {
                        OnetSelection onetSelection = (OnetSelection) menuEntryList.getEntries().get(i);
                        if (onetSelection.getData().toLowerCase(Locale.US).trim().equals(AppSession.getInstance().getSearchSelection().getMocSelectionData().getData().toLowerCase(Locale.US).trim())) {
                            DebugLog.getInstance().logDebug("SACT", "onPostExecute getFilterDataWorker --- occ sas");
                            onetSelection.setSelected(true);
                            return;
                        }
                    }
                }
            } else if (menuEntryList.getType() == 14 && AppSession.getInstance().getSearchSelection().getMocSelectionData().hasBranchName()) {
                // Type 14: every OnetSelection entry gets its flag set, selected when its branch
                // name matches the stored one and deselected otherwise. Several entries can end up
                // selected, and earlier selections of other branches are cleared.
                for (int i = 0; i < menuEntryList.getEntries().size(); i++) {
                    if (menuEntryList.getEntries().get(i) != null && (menuEntryList.getEntries().get(i) instanceof OnetSelection)) {
                        OnetSelection branchSelection = (OnetSelection) menuEntryList.getEntries().get(i);
                        if (!branchSelection.hasBranchName() || !branchSelection.getBranchName().toLowerCase(Locale.US).trim().equals(AppSession.getInstance().getSearchSelection().getMocSelectionData().getBranchName().toLowerCase(Locale.US).trim())) {
                            branchSelection.setSelected(false);
                        } else {
                            DebugLog.getInstance().logDebug("SACT", "onPostExecute getFilterDataWorker --- brch sas");
                            branchSelection.setSelected(true);
                        }
                    }
                }
            }
        } else if (menuEntryList instanceof TypedData) {
            DebugLog.getInstance().logDebug("SACT", "onPostExecute getFilterDataWorker --- LocDBle t:" + menuEntryList.getType());
            // Location lists need a stored selection. Type 11 matches the city, 10 the state,
            // 13 the zip and 12 the county.
            if (AppSession.getInstance().getSearchSelection() == null) {
                return;
            }
            // Only the first unselected entry matching the stored location value is marked.
            if (menuEntryList.getType() == 11 && AppSession.getInstance().getSearchSelection().getCity() != null && !"".equals(AppSession.getInstance().getSearchSelection().getCity().trim())) {
                // Comparisons here only trim and are case-sensitive, unlike the Moc matching. A
                // null or blank stored city skips the list.
                for (int i = 0; i < menuEntryList.getEntries().size(); i++) {
                    if (menuEntryList.getEntries().get(i) != null && (menuEntryList.getEntries().get(i) instanceof TaggedRequest) && !menuEntryList.getEntries().get(i).isSelected()) {
                        TaggedRequest taggedRequest = (TaggedRequest) menuEntryList.getEntries().get(i);
                        if (taggedRequest.getData().trim().equals(AppSession.getInstance().getSearchSelection().getCity().trim())) {
                            DebugLog.getInstance().logDebug("SACT", "onPostExecute getFilterDataWorker --- sas");
                            taggedRequest.setSelected(true);
                            return;
                        }
                    }
                }
            } else if (menuEntryList.getType() == 10 && AppSession.getInstance().getSearchSelection().getState() != null && !"".equals(AppSession.getInstance().getSearchSelection().getState().trim())) {
                // Same rule for state lists: a null or blank stored state skips the list.
                for (int i = 0; i < menuEntryList.getEntries().size(); i++) {
                    if (menuEntryList.getEntries().get(i) != null && (menuEntryList.getEntries().get(i) instanceof TaggedRequest) && !menuEntryList.getEntries().get(i).isSelected()) {
                        TaggedRequest taggedRequest = (TaggedRequest) menuEntryList.getEntries().get(i);
                        if (taggedRequest.getData().trim().equals(AppSession.getInstance().getSearchSelection().getState().trim())) {
                            DebugLog.getInstance().logDebug("SACT", "onPostExecute getFilterDataWorker --- sas");
                            taggedRequest.setSelected(true);
                            return;
                        }
                    }
                }
            } else if (menuEntryList.getType() == 13 && AppSession.getInstance().getSearchSelection().getZip() != null && !"".equals(AppSession.getInstance().getSearchSelection().getZip().trim())) {
                // Same rule for zip lists, matched against the stored zip.
                for (int i = 0; i < menuEntryList.getEntries().size(); i++) {
                    if (menuEntryList.getEntries().get(i) != null && (menuEntryList.getEntries().get(i) instanceof TaggedRequest) && !menuEntryList.getEntries().get(i).isSelected()) {
                        TaggedRequest taggedRequest = (TaggedRequest) menuEntryList.getEntries().get(i);
                        if (taggedRequest.getData().trim().equals(AppSession.getInstance().getSearchSelection().getZip().trim())) {
                            DebugLog.getInstance().logDebug("SACT", "onPostExecute getFilterDataWorker --- sas");
                            taggedRequest.setSelected(true);
                            return;
                        }
                    }
                }
            } else if (menuEntryList.getType() == 12 && AppSession.getInstance().getSearchSelection().getCounty() != null && !"".equals(AppSession.getInstance().getSearchSelection().getCounty().trim())) {
                // Same rule for county lists. Any other type code, or a blank stored value, leaves
                // the list untouched.
                for (int i = 0; i < menuEntryList.getEntries().size(); i++) {
                    if (menuEntryList.getEntries().get(i) != null && (menuEntryList.getEntries().get(i) instanceof TaggedRequest) && !menuEntryList.getEntries().get(i).isSelected()) {
                        TaggedRequest taggedRequest = (TaggedRequest) menuEntryList.getEntries().get(i);
                        if (taggedRequest.getData().trim().equals(AppSession.getInstance().getSearchSelection().getCounty().trim())) {
                            DebugLog.getInstance().logDebug("SACT", "onPostExecute getFilterDataWorker --- sas");
                            taggedRequest.setSelected(true);
                            return;
                        }
                    }
                }
            }
        }
    }
}
