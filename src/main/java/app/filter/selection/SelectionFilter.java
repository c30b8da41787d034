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
    public static void applyFilter(int i, OnetSelection onetSelection) {
        Locale locale;
        if (i != 14) {
            if (i == 15) {
                if (AppSession.getInstance().getSearchSelection().getOccupation() != null) {
                    // The codes are compared only when both the stored occupation and the new
                    // selection are valid.
                    if (AppSession.getInstance().getSearchSelection().getOccupation().isValid() && onetSelection.isValid()) {
                        String occupationCode = AppSession.getInstance().getSearchSelection().getOccupation().getCode();
                        // Locale.US keeps lower-casing independent of the device locale. Under a
                        // Turkish locale "I" lowercases to a dotless i and would no longer match
                        // "i".
                        locale = Locale.US;
                        // Codes match ignoring case and surrounding spaces, so " Ab1 " equals
                        // "ab1".
                        if (occupationCode.toLowerCase(locale).trim().equals(onetSelection.getCode().toLowerCase(locale).trim())) {
                            // Selecting the current occupation again clears it.
                            AppSession.getInstance().getSearchSelection().getOccupation().setValues("", "", "");
                            return;
                        }
                    } else if (!AppSession.getInstance().getSearchSelection().getOccupation().hasBranch() || !onetSelection.isValid()) {
                        // Reached when either side is not valid. An invalid new selection is
                        // always dropped. A valid one replaces an invalid stored occupation only
                        // if that occupation still has a branch.
                        return;
                    }
                } else if (!onetSelection.isValid()) {
                    return;
                }
                // A valid selection with a different code replaces the stored occupation.
                AppSession.getInstance().getSearchSelection().setOccupation(onetSelection);
            }
        } else if (AppSession.getInstance().getSearchSelection().getOccupation() == null || !AppSession.getInstance().getSearchSelection().getOccupation().hasBranch()) {
            // With no stored occupation or no stored branch, the new selection is taken without
            // any validity check.
            AppSession.getInstance().getSearchSelection().setOccupation(onetSelection);
        } else {
            // Unlike type 15, type 14 never clears. Picking the stored branch again leaves the
            // occupation untouched, and only a different branch replaces it.
            String branch = AppSession.getInstance().getSearchSelection().getOccupation().getBranch();
            locale = Locale.US;
            if (!branch.toLowerCase(locale).trim().equals(onetSelection.getBranch().toLowerCase(locale).trim())) {
                AppSession.getInstance().getSearchSelection().setOccupation(onetSelection);
            }
        }
    }

    public static void updateOnetSelection(Context activity, ArrayList<SocGroupItem> arrayList) {
        boolean isAll;
        boolean hasKeepValue;
        boolean keepSocFilters;
        if (AppSession.getInstance().getSearchSelection() == null) {
            // Creating the default selection first lets every later step read the session lists
            // directly.
            AppSession.getInstance().setSearchSelection(SearchSelection.createDefault(activity));
        }
        // A null or empty list changes nothing, and the occupation is also kept.
        if (arrayList != null && arrayList.size() != 0) {
            // A single valid "all"/"todo" entry stands for every group.
            if (arrayList.size() != 1 || arrayList.get(0) == null || !arrayList.get(0).isValid()) {
                isAll = false;
            } else if ("all".equals(arrayList.get(0).getCode().toLowerCase(Locale.US).trim()) || "todo".equals(arrayList.get(0).getCode().toLowerCase(Locale.US).trim())) {
                isAll = true;
            } else {
                isAll = false;
            }
            if (isAll) {
                DebugLog.getInstance().logDebug("SA", "onUpdateOnetSelection --- type:All");
                if (arrayList.get(0).getKeepSocFilters() == null || "".equals(arrayList.get(0).getKeepSocFilters().trim())) {
                    hasKeepValue = false;
                } else {
                    hasKeepValue = true;
                }
                // Boolean.valueOf accepts only "true" in any case. Values such as "yes" or "1"
                // count as false, so matching SOC filters are pruned.
                if (hasKeepValue && Boolean.valueOf(arrayList.get(0).getKeepSocFilters().trim()).booleanValue()) {
                    keepSocFilters = true;
                } else {
                    keepSocFilters = false;
                }
                // With nothing stored, the result is an empty list; the "all" entry itself is
                // never stored.
                if (AppSession.getInstance().getSearchSelection().getOnetSelectionList() == null || AppSession.getInstance().getSearchSelection().getOnetSelectionList().getItems() == null || AppSession.getInstance().getSearchSelection().getOnetSelectionList().getItems().size() <= 0) {
                    DebugLog.getInstance().logDebug("SA", "onUpdateOnetSelection --- res o sele");
                    AppSession.getInstance().getSearchSelection().setOnetSelectionList(new OnetSelectionList(new ArrayList()));
                } else {
                    DebugLog.getInstance().logDebug("SA", "onUpdateOnetSelection --- edi o sele");
                    // Null and invalid stored items are dropped along with the items of the chosen
                    // group.
                    ArrayList remainingItems = new ArrayList();
                    Iterator<SocGroupItem> iterator = AppSession.getInstance().getSearchSelection().getOnetSelectionList().getItems().iterator();
                    while (iterator.hasNext()) {
                        SocGroupItem item = iterator.next();
                        if (item != null && item.isValid()) {
                            String groupId = item.getGroupId();
                            Locale locale = Locale.US;
                            // In this branch group ids compare ignoring case and spaces.
                            if (!groupId.toLowerCase(locale).trim().equals(arrayList.get(0).getGroupId().toLowerCase(locale).trim())) {
                                remainingItems.add(item);
                            }
                        }
                    }
                    DebugLog.getInstance().logDebug("SA", "onUpdateOnetSelection --- IF osz" + remainingItems.size());
                    // The stored list object is refilled in place rather than replaced.
                    AppSession.getInstance().getSearchSelection().getOnetSelectionList().getItems().clear();
                    AppSession.getInstance().getSearchSelection().getOnetSelectionList().getItems().addAll(remainingItems);
                }
                // SOC filters are matched by their id against the group id of the "all" entry, so
                // the filter for that group goes with its items.
                if (!keepSocFilters) {
                    DebugLog.getInstance().logDebug("SA", "onUpdateOnetSelection --- bks:false");
                    if (AppSession.getInstance().getSearchSelection() == null || AppSession.getInstance().getSearchSelection().getSocFilterList() == null || AppSession.getInstance().getSearchSelection().getSocFilterList().getItems() == null || AppSession.getInstance().getSearchSelection().getSocFilterList().getItems().size() <= 0) {
                        DebugLog.getInstance().logDebug("SA", "onUpdateOnetSelection --- no edi");
                        AppSession.getInstance().getSearchSelection().setSocFilterList(new SocFilterList(new ArrayList()));
                    } else {
                        ArrayList remainingFilters = new ArrayList();
                        Iterator<SocFilter> filterIterator = AppSession.getInstance().getSearchSelection().getSocFilterList().getItems().iterator();
                        while (filterIterator.hasNext()) {
                            MenuEntry filter = filterIterator.next();
                            if (filter != null && filter.isValid()) {
                                String id = filter.getId();
                                Locale locale = Locale.US;
                                if (!id.toLowerCase(locale).trim().equals(arrayList.get(0).getGroupId().toLowerCase(locale).trim())) {
                                    remainingFilters.add(filter);
                                }
                            }
                        }
                        // Unlike the group list above, the filter list is replaced with a new
                        // list.
                        AppSession.getInstance().getSearchSelection().getSocFilterList().setItems(remainingFilters);
                    }
                }
            } else {
                DebugLog.getInstance().logDebug("SA", "onUpdateOnetSelection --- type:RG");
                if (AppSession.getInstance().getSearchSelection().getOnetSelectionList() == null || AppSession.getInstance().getSearchSelection().getOnetSelectionList().getItems() == null || AppSession.getInstance().getSearchSelection().getOnetSelectionList().getItems().size() <= 0) {
                    // On a first selection only the valid new items are kept.
                    ArrayList validItems = new ArrayList();
                    Iterator<SocGroupItem> iterator = arrayList.iterator();
                    while (iterator.hasNext()) {
                        SocGroupItem item = iterator.next();
                        if (item != null && item.isValid()) {
                            validItems.add(item);
                        }
                    }
                    DebugLog.getInstance().logDebug("SA", "onUpdateOnetSelection --- EL osz" + validItems.size());
                    AppSession.getInstance().getSearchSelection().setOnetSelectionList(new OnetSelectionList(validItems));
                } else {
                    ArrayList mergedItems = new ArrayList();
                    String groupId = null;
                    // The first non-empty group id of the new items decides which stored items are replaced.
                    for (SocGroupItem item : arrayList) {
                        if (item != null && item.getGroupId() != null && !"".equals(item.getGroupId())) {
                            groupId = item.getGroupId();
                            break;
                        }
                    }
                    if (groupId != null) {
                        // New items go first and unfiltered, so null or invalid entries in
                        // arrayList are kept. Stored valid items from other groups follow.
                        mergedItems.addAll(arrayList);
                        for (SocGroupItem existing : AppSession.getInstance().getSearchSelection().getOnetSelectionList().getItems()) {
                            // Here the group id match is case-sensitive after trimming, unlike the
                            // "all" branch. A stored group "A1" survives a new group "a1".
                            if (existing != null && existing.isValid() && !existing.getGroupId().trim().equals(groupId.trim())) {
                                mergedItems.add(existing);
                            }
                        }
                        AppSession.getInstance().getSearchSelection().getOnetSelectionList().setItems(mergedItems);
                    } else {
                        // Without a group id, valid items that are not known cities are appended
                        // to the stored ones. Nothing here removes duplicates, so the same call
                        // twice adds the items twice.
                        for (SocGroupItem item : arrayList) {
                            if (item != null && item.isValid() && !OnetCodeMatcher.isKnownCity(item.getId())) {
                                mergedItems.add(item);
                            }
                        }
                        DebugLog.getInstance().logDebug("SA", "onUpdateOnetSelection --- osz" + mergedItems.size() + " ---dstsz" + AppSession.getInstance().getSearchSelection().getOnetSelectionList().getItems().size());
                        AppSession.getInstance().getSearchSelection().getOnetSelectionList().getItems().addAll(mergedItems);
                    }
                }
            }
            // Any non-empty update resets the occupation to an empty OnetSelection, so a single
            // occupation and group selections are not kept together.
            if (AppSession.getInstance().getSearchSelection() != null) {
                AppSession.getInstance().getSearchSelection().setOccupation(new OnetSelection());
            }
        }
    }

    public static void updateSocSelection(Context activity, SocFilter socFilter) {
        boolean found;
        boolean hasFilters;
        boolean isAll;
        if (AppSession.getInstance().getSearchSelection() == null) {
            AppSession.getInstance().setSearchSelection(SearchSelection.createDefault(activity));
        }
        // A null or invalid filter leaves the lists and the occupation unchanged; only the default
        // selection may have been created.
        if (socFilter != null && socFilter.isValid()) {
            socFilter.setActive(true);
            DebugLog.getInstance().logDebug("SEUtil", "onUpdateSocSelection --- v sdat");
            if ("all".equals(socFilter.getCode().toLowerCase(Locale.US).trim()) || "todo".equals(socFilter.getCode().toLowerCase(Locale.US).trim())) {
                isAll = true;
            } else {
                isAll = false;
            }
            if (!isAll) {
                DebugLog.getInstance().logDebug("SEUtil", "onUpdateSocSelection --- na");
                ArrayList<SocFilter> arrayList = new ArrayList<>();
                if (AppSession.getInstance().getSearchSelection().getSocFilterList() == null || AppSession.getInstance().getSearchSelection().getSocFilterList().getItems() == null || AppSession.getInstance().getSearchSelection().getSocFilterList().getItems().size() == 0) {
                    hasFilters = false;
                } else {
                    hasFilters = true;
                }
                // Filter ids compare after trimming and case-sensitively.
                if (hasFilters) {
                    DebugLog.getInstance().logDebug("SEUtil", "onUpdateSocSelection -- hsc");
                    Iterator<SocFilter> iterator = AppSession.getInstance().getSearchSelection().getSocFilterList().getItems().iterator();
                    while (true) {
                        if (iterator.hasNext()) {
                            MenuEntry existing = iterator.next();
                            if (existing != null && existing.isValid() && existing.getId().trim().equals(socFilter.getId().trim())) {
                                found = true;
                                break;
                            }
                        } else {
                            found = false;
                            break;
                        }
                    }
                    // For a new id, every valid stored filter is deactivated and the new one is
                    // appended last. Null or invalid entries stay in the list.
                    if (!found) {
                        DebugLog.getInstance().logDebug("SEUtil", "onUpdateSocSelection -- YiC");
                        for (SocFilter existingFilter : AppSession.getInstance().getSearchSelection().getSocFilterList().getItems()) {
                            if (existingFilter != null && existingFilter.isValid()) {
                                existingFilter.setActive(false);
                            }
                        }
                        AppSession.getInstance().getSearchSelection().getSocFilterList().getItems().add(socFilter);
                    } else {
                        DebugLog.getInstance().logDebug("SEUtil", "onUpdateSocSelection -- NIC");
                        // For a known id the list is rebuilt. The stored entry with that id is
                        // replaced by the passed object and moved to the end, and null or invalid
                        // entries are dropped. For example, [A, B, C] with B selected becomes [A,
                        // C, B], with only B active.
                        for (SocFilter existingFilter : AppSession.getInstance().getSearchSelection().getSocFilterList().getItems()) {
                            if (existingFilter != null && existingFilter.isValid()) {
                                if (!existingFilter.getId().trim().equals(socFilter.getId().trim())) {
                                    existingFilter.setActive(false);
                                    arrayList.add(existingFilter);
                                }
                            }
                        }
                        arrayList.add(socFilter);
                        AppSession.getInstance().getSearchSelection().getSocFilterList().getItems().clear();
                        AppSession.getInstance().getSearchSelection().getSocFilterList().getItems().addAll(arrayList);
                    }
                } else {
                    DebugLog.getInstance().logDebug("SEUtil", "");
                    arrayList.add(socFilter);
                    AppSession.getInstance().getSearchSelection().setSocFilterList(new SocFilterList(arrayList));
                }
            } else {
                DebugLog.getInstance().logDebug("SEUtil", "onUpdateSocSelection -- mondo");
                AppSession.getInstance().getSearchSelection().setSocFilterList(new SocFilterList(new ArrayList()));
                AppSession.getInstance().getSearchSelection().setOnetSelectionList(new OnetSelectionList(new ArrayList()));
            }
            if (AppSession.getInstance().getSearchSelection() != null) {
                // As in updateOnetSelection, a valid SOC update resets the occupation.
                AppSession.getInstance().getSearchSelection().setOccupation(new OnetSelection());
            }
        }
    }

    public static void restoreSelections(MenuEntryList menuEntryList) {
        // menuEntryList must not be null, since toString is called before any check. The type
        // checks run in this order and the first match wins.
        DebugLog.getInstance().logDebug("SACT", "onPostExecute getFilterDataWorker --- dataAsset:" + menuEntryList.toString());
        if (menuEntryList instanceof ListItem) {
            DebugLog.getInstance().logDebug("SACT", "onPostExecute getFilterDataWorker --- SOCDBle");
            // Nothing is marked unless saved SOC filters exist.
            if (AppSession.getInstance().getSearchSelection() == null || AppSession.getInstance().getSearchSelection().getSocFilterList() == null || !AppSession.getInstance().getSearchSelection().getSocFilterList().hasSavedItems()) {
                return;
            }
            for (int i = 0; i < menuEntryList.getItems().size(); i++) {
                // Entries already selected are skipped. These list types only gain selections here
                // and never lose one.
                if (menuEntryList.getItems().get(i) != null && (menuEntryList.getItems().get(i) instanceof SocFilter) && !((MenuEntry) menuEntryList.getItems().get(i)).isSelected()) {
                    SocFilter socFilter = (SocFilter) menuEntryList.getItems().get(i);
                    Iterator<SocFilter> iterator = AppSession.getInstance().getSearchSelection().getSocFilterList().getSavedItems().iterator();
                    while (iterator.hasNext()) {
                        SocFilter savedFilter = iterator.next();
                        if (savedFilter != null && savedFilter.isValid() && socFilter.getId().trim().equals(savedFilter.getId().trim())) {
                            DebugLog.getInstance().logDebug("SACT", "onPostExecute getFilterDataWorker --- sas");
                            socFilter.setSelected(true);
                        }
                    }
                }
            }
        } else if (menuEntryList instanceof DetailItem) {
            DebugLog.getInstance().logDebug("SACT", "onPostExecute getFilterDataWorker --- OnetDBle");
            // Nothing is marked unless saved group items exist.
            if (AppSession.getInstance().getSearchSelection() == null || AppSession.getInstance().getSearchSelection().getOnetSelectionList() == null || !AppSession.getInstance().getSearchSelection().getOnetSelectionList().hasSavedItems()) {
                return;
            }
            for (int i2 = 0; i2 < menuEntryList.getItems().size(); i2++) {
                if (menuEntryList.getItems().get(i2) != null && (menuEntryList.getItems().get(i2) instanceof SocGroupItem) && !((MenuEntry) menuEntryList.getItems().get(i2)).isSelected()) {
                    SocGroupItem socGroupItem = (SocGroupItem) menuEntryList.getItems().get(i2);
                    Iterator<SocGroupItem> iterator = AppSession.getInstance().getSearchSelection().getOnetSelectionList().getSavedItems().iterator();
                    while (iterator.hasNext()) {
                        SocGroupItem savedItem = iterator.next();
                        // Ids compare after trimming and case-sensitively. Matching any saved item
                        // is enough.
                        if (savedItem != null && savedItem.isValid() && savedItem.getId().trim().equals(socGroupItem.getId().trim())) {
                            DebugLog.getInstance().logDebug("SACT", "onPostExecute getFilterDataWorker --- sas");
                            socGroupItem.setSelected(true);
                        }
                    }
                }
            }
        } else if (menuEntryList instanceof TypedItem) {
            DebugLog debugLog = DebugLog.getInstance();
            StringBuilder sb = new StringBuilder("onPostExecute getFilterDataWorker --- MocDBle ---- sd:");
            sb.append(AppSession.getInstance().getSearchSelection() != null ? AppSession.getInstance().getSearchSelection().toString() : "");
            debugLog.logDebug("SACT", sb.toString());
            // With no stored occupation, neither occupation list type is touched.
            if (AppSession.getInstance().getSearchSelection() == null || AppSession.getInstance().getSearchSelection().getOccupation() == null) {
                return;
            }
            // For type 15, only the first valid entry whose code matches is marked, and the loop
            // returns. Other entries keep their current state.
            if (menuEntryList.getType() == 15 && AppSession.getInstance().getSearchSelection().getOccupation().isValid()) {
                for (int i3 = 0; i3 < menuEntryList.getItems().size(); i3++) {
                    if (menuEntryList.getItems().get(i3) != null && (menuEntryList.getItems().get(i3) instanceof OnetSelection) && ((MenuEntry) menuEntryList.getItems().get(i3)).isValid()) {
                        OnetSelection onetSelection = (OnetSelection) menuEntryList.getItems().get(i3);
                        if (onetSelection.getCode().toLowerCase(Locale.US).trim().equals(AppSession.getInstance().getSearchSelection().getOccupation().getCode().toLowerCase(Locale.US).trim())) {
                            DebugLog.getInstance().logDebug("SACT", "onPostExecute getFilterDataWorker --- occ sas");
                            onetSelection.setSelected(true);
                            return;
                        }
                    }
                }
            } else if (menuEntryList.getType() == 14 && AppSession.getInstance().getSearchSelection().getOccupation().hasBranch()) {
                // For type 14, every OnetSelection entry is set: a matching branch is selected and
                // all others are deselected. Several entries sharing the branch can all end up
                // selected.
                for (int i4 = 0; i4 < menuEntryList.getItems().size(); i4++) {
                    if (menuEntryList.getItems().get(i4) != null && (menuEntryList.getItems().get(i4) instanceof OnetSelection)) {
                        OnetSelection branchSelection = (OnetSelection) menuEntryList.getItems().get(i4);
                        if (!branchSelection.hasBranch() || !branchSelection.getBranch().toLowerCase(Locale.US).trim().equals(AppSession.getInstance().getSearchSelection().getOccupation().getBranch().toLowerCase(Locale.US).trim())) {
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
            // Location lists need a stored selection. Type 11 matches getZipCode, 10 getMsaCode,
            // 13 getPsaCode and 12 getPlaceCode.
            if (AppSession.getInstance().getSearchSelection() == null) {
                return;
            }
            // Only the first unselected entry matching the stored location value is marked.
            if (menuEntryList.getType() == 11 && AppSession.getInstance().getSearchSelection().getZipCode() != null && !"".equals(AppSession.getInstance().getSearchSelection().getZipCode().trim())) {
                // A null or blank stored value skips the list entirely, so no entry is marked.
                for (int i5 = 0; i5 < menuEntryList.getItems().size(); i5++) {
                    if (menuEntryList.getItems().get(i5) != null && (menuEntryList.getItems().get(i5) instanceof TaggedRequest) && !((MenuEntry) menuEntryList.getItems().get(i5)).isSelected()) {
                        TaggedRequest taggedRequest = (TaggedRequest) menuEntryList.getItems().get(i5);
                        // Location ids compare after trimming and case-sensitively.
                        if (taggedRequest.getId().trim().equals(AppSession.getInstance().getSearchSelection().getZipCode().trim())) {
                            DebugLog.getInstance().logDebug("SACT", "onPostExecute getFilterDataWorker --- sas");
                            taggedRequest.setSelected(true);
                            return;
                        }
                    }
                }
            } else if (menuEntryList.getType() == 10 && AppSession.getInstance().getSearchSelection().getMsaCode() != null && !"".equals(AppSession.getInstance().getSearchSelection().getMsaCode().trim())) {
                for (int i6 = 0; i6 < menuEntryList.getItems().size(); i6++) {
                    if (menuEntryList.getItems().get(i6) != null && (menuEntryList.getItems().get(i6) instanceof TaggedRequest) && !((MenuEntry) menuEntryList.getItems().get(i6)).isSelected()) {
                        TaggedRequest taggedRequest = (TaggedRequest) menuEntryList.getItems().get(i6);
                        if (taggedRequest.getId().trim().equals(AppSession.getInstance().getSearchSelection().getMsaCode().trim())) {
                            DebugLog.getInstance().logDebug("SACT", "onPostExecute getFilterDataWorker --- sas");
                            taggedRequest.setSelected(true);
                            return;
                        }
                    }
                }
            } else if (menuEntryList.getType() == 13 && AppSession.getInstance().getSearchSelection().getPsaCode() != null && !"".equals(AppSession.getInstance().getSearchSelection().getPsaCode().trim())) {
                for (int i7 = 0; i7 < menuEntryList.getItems().size(); i7++) {
                    if (menuEntryList.getItems().get(i7) != null && (menuEntryList.getItems().get(i7) instanceof TaggedRequest) && !((MenuEntry) menuEntryList.getItems().get(i7)).isSelected()) {
                        TaggedRequest taggedRequest = (TaggedRequest) menuEntryList.getItems().get(i7);
                        if (taggedRequest.getId().trim().equals(AppSession.getInstance().getSearchSelection().getPsaCode().trim())) {
                            DebugLog.getInstance().logDebug("SACT", "onPostExecute getFilterDataWorker --- sas");
                            taggedRequest.setSelected(true);
                            return;
                        }
                    }
                }
            } else if (menuEntryList.getType() == 12 && AppSession.getInstance().getSearchSelection().getPlaceCode() != null && !"".equals(AppSession.getInstance().getSearchSelection().getPlaceCode().trim())) {
                for (int i8 = 0; i8 < menuEntryList.getItems().size(); i8++) {
                    if (menuEntryList.getItems().get(i8) != null && (menuEntryList.getItems().get(i8) instanceof TaggedRequest) && !((MenuEntry) menuEntryList.getItems().get(i8)).isSelected()) {
                        TaggedRequest taggedRequest = (TaggedRequest) menuEntryList.getItems().get(i8);
                        if (taggedRequest.getId().trim().equals(AppSession.getInstance().getSearchSelection().getPlaceCode().trim())) {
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
