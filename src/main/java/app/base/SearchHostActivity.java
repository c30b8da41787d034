/*
 * Hosts the search screens as tagged fragments ("modules"), opening them from integer module codes
 * in addModule and closing them by tag through onDismissFragment. Back presses go to the first
 * present module in a fixed priority order, so the options, selections, details and history
 * screens close one layer at a time. Once both result fragments are attached,
 * updateCoreLayoutParams splits the screen height between the result map and the result list. It
 * also switches the header and result views in or out of the accessibility tree. The field
 * layoutState records the last split applied, and onPerspectiveChange and onViewStateChanged
 * compare it with the view state kept in the AppSession singleton, which also supplies the search
 * criteria and results.
 */
package app.base;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import app.core.util.AppSession;
import app.core.util.AppSettings;
import app.core.util.DebugLog;
import app.core.util.DeviceHelper;
import app.core.util.ResourceHelper;
import app.feedback.ui.AppFeedbackFragment;
import app.feedback.ui.AppMenuFragment;
import app.feedback.ui.DataSelectionFragment;
import app.feedback.ui.EmployerResearchDetailFragment;
import app.feedback.ui.EmployerResearchFragment;
import app.feedback.ui.JobDetailFragment;
import app.feedback.ui.LocationSelectionFragment;
import app.feedback.ui.MocDataFragment;
import app.feedback.ui.MocSelectionFragment;
import app.feedback.ui.OccupationDetailFragment;
import app.feedback.ui.OnetSelectionFragment;
import app.feedback.ui.ResultHistoryFragment;
import app.feedback.ui.SearchFilterFragment;
import app.feedback.ui.SearchHistoryFragment;
import app.feedback.ui.SearchOptionsFragment;
import app.feedback.ui.SearchResultListFragment;
import app.feedback.ui.SmartSearchOptionsFragment;
import app.feedback.ui.SmartSearchValidationFragment;
import app.feedback.ui.SocSelectionFragment;
import app.files.view.JobPinDetailFragment;
import app.files.view.JobsNoticeFragment;
import app.files.view.LoginFragment;
import app.files.view.LoginFragment2;
import app.ViewIds;
import app.intake.detail.LocationDetailFragment;
import app.intake.detail.SearchResultMapFragment;
import app.job.model.JobPosting;
import app.menu.SelectionListener;
import app.menu.account.Account;
import app.ui.listeners.IndexListener;

import java.util.ArrayList;

/**
 * The core Search mode
 */
public class SearchHostActivity extends SessionActivity implements
        SelectionListener, IndexListener {
    /**
     * Holds the last split applied by updateCoreLayoutParams. In 0 and 1 the map gets a third of
     * the screen height and the list gets the rest. In 2 the map is hidden and the list gets the
     * full height, and in 3 the map gets two thirds. States 5 and 6 never change it, and a call
     * that returns early leaves it untouched.
     */
    protected int layoutState;

    /**
     * Because the field starts at 0, onPerspectiveChange ignores a first request for state 0: it
     * only calls updateCoreLayoutParams when the requested state differs from this field.
     */
    public SearchHostActivity() {
        this.layoutState = 0;
    }

    /**
     * Sets an accessibility boundary for a newly added module through DeviceHelper, passing both
     * the module code and its fragment tag. addModule calls it only with a non-empty tag.
     */
    private void handleAccessibilityAddModule(final int module, final String tag) {
        // The module code alone decides here. Any code not in this list returns without setting a
        // boundary and without error.
        if (module == 0 || module == 1 || module == 2 || module == 17 || module == 18 || module == 5 || module == 6 || module == 20 || module == 7 || module == 9 || module == 10 || module == 32 || module == 23 || module == 24 || module == 25 || module == 26 || module == 22 || module == 27 || module == 21 || module == 33 || module == 29 || module == 19 || module == 38) {
            DeviceHelper.setAccessibilityBoundary(this, true, module, tag);
        }
    }

    /**
     * Clears the boundary for the tag, always passing 0 as the module code. onDismissFragment
     * calls it on both its accepted and its rejected paths, but not once the activity is finishing
     * or stopped.
     */
    private void handleAccessibilityDismissFragment(final String tag) {
        DeviceHelper.setAccessibilityBoundary(this, false, 0, tag);
    }

    /**
     * The log text calls this the dismiss path. It is also used by addModule and onBackPressed to
     * close a module by tag.
     */
    @Override
    public boolean onDismissFragment(final String tag) {
        DebugLog.getInstance().logDebug("SA", "onDismissFragment:" + ((tag != null) ? tag : ""));
        // Once the activity is finishing or stopped, nothing below runs: there is no layout or
        // accessibility change, no boundary cleanup, and false is returned.
        if (this.isFinishingOrStopped()) {
            return false;
        }
        DebugLog.getInstance().logDebug("SA", "onDismissFragment --- action not rejected: " + ((this.lifecycleState != null) ? this.lifecycleState.toString() : ""));
        // The accessibility state is chosen before checking whether the tag is present, so a tag
        // that is not shown still changes the header. State 6 returns the header, perspective bar
        // and result views to the accessibility tree, and state 5 hides them with their
        // descendants. Example: dismissing JobDetailFG gives 6 when no ResultHistoryFG is open,
        // but 5 while ResultHistoryFG is open. A null tag fails every test and gives 5.
        if ((tag != null && tag.equals("SearchOptionsFG")) ||
                (tag != null && tag.equals("AppMenuFG")) ||
                (tag != null && tag.equals("JobsNoticeFG")) ||
                (tag != null && tag.equals("JobDetailFG") && !this.hasModule("ResultHistoryFG"))) {
            this.updateCoreLayoutParams(6);
        } else {
            this.updateCoreLayoutParams(5);
        }
        // Only a present module in an active activity reaches super.onDismissFragment. In every other
        // case the accessibility boundary for the tag is still cleared and false is returned.
        if (this.hasModule(tag) && this.isActive) {
            DebugLog.getInstance().logDebug("SA", "onDismissFragment --- has module AND active");
            // The trim lets a tag with surrounding spaces match here, though hasModule was already
            // asked with the untrimmed tag.
            if (tag != null && "MocSelectionFG".equals(tag.trim())) {
                DebugLog.getInstance().logDebug("SA", "onDismissFragment --- is MocSelectionFG");
                // When the session's MocSelectionData has no branch name, the data selection
                // fragment re-syncs its marks (target 27) before super.onDismissFragment runs. A
                // null criteria or a null selection skips this step.
                if (AppSession.getInstance().getSearchCriteria() != null && AppSession.getInstance().getSearchCriteria().getMocSelectionData() != null && !AppSession.getInstance().getSearchCriteria().getMocSelectionData().hasBranchName()) {
                    DebugLog.getInstance().logDebug("SA", "onDismissFragment --- is MOC_BRANCH_SELECTION_MODULE");
                    this.updateFragmentUI(27, 27);
                }
            }
            DebugLog.getInstance().logDebug("SA", "onDismissFragment --- handleAccessibiltyOnDismissFragment, tag:" + tag + ", bActive:" + this.isActive);
            // The boundary is cleared before super.onDismissFragment runs, and the value super
            // returns is what the caller gets.
            this.handleAccessibilityDismissFragment(tag);
            return super.onDismissFragment(tag);
        }
        DebugLog.getInstance().logDebug("SA", "onDismissFragment --- handleAccessibiltyOnDismissFragment, tag:" + tag);
        this.handleAccessibilityDismissFragment(tag);
        DebugLog.getInstance().logDebug("SA", "onDismissFragment --- kickback");
        return false;
    }

    /**
     * Applies one numeric state to the two result fragments. States 0 to 3 resize the map
     * container, map layout, list view and result list from the display height and record the
     * state in layoutState. States 5 and 6 only change the accessibility importance of the header
     * and result views, and any other value does nothing. The call returns early with nothing
     * changed when the activity is finishing, when either result fragment or a required view or
     * layout params is missing, or when the display reports a zero size.
     */
    protected void updateCoreLayoutParams(final int state) {
        DebugLog.getInstance().logDebug("SA", "updateCoreLayoutParams---START");
        if (this.isFinishing()) {
            return;
        }
        // Nothing runs unless both result fragments are attached. So the accessibility states 5
        // and 6 sent by onDismissFragment also have no effect before the result screen exists.
        if (this.hasModule("SearchResultListFG") && this.hasModule("SearchResultMapFG")) {
            // Both fragments are looked up by the same tags hasModule checked. If a tag has no
            // fragment, the call still ends at the null test below.
            final SearchResultListFragment searchResultListFragment = (SearchResultListFragment) this.getSupportFragmentManager().findFragmentByTag("SearchResultListFG");
            final SearchResultMapFragment searchResultMapFragment = (SearchResultMapFragment) this.getSupportFragmentManager().findFragmentByTag("SearchResultMapFG");
            // Every view below is fetched again through getView and findViewById at each use. This
            // test guarantees that the map container, its params, the list view and its params
            // exist. The mapLayout and resultList params are checked separately wherever they are
            // resized.
            if (searchResultMapFragment == null
                    || searchResultListFragment == null
                    || searchResultMapFragment.getView() == null
                    || searchResultMapFragment.getView().findViewById(ViewIds.mapContainer) == null
                    || searchResultMapFragment.getView().findViewById(ViewIds.mapContainer).getLayoutParams() == null
                    || searchResultListFragment.getView() == null
                    || searchResultListFragment.getView().getLayoutParams() == null) {
                return;
            }
            // The casts below assume each resized view's params are RelativeLayout.LayoutParams;
            // params from any other layout type would throw ClassCastException.
            final DisplayMetrics displayMetrics = new DisplayMetrics();
            if (this.getWindowManager() == null || this.getWindowManager().getDefaultDisplay() == null) {
                return;
            }
            this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // A zero-sized display is rejected so that no view is sized to a zero height.
            if (displayMetrics.heightPixels == 0 || displayMetrics.widthPixels == 0) {
                return;
            }
            DebugLog.getInstance().logDebug("SA", "updateCoreLayoutParams --- change state:" + state);
            // State 0 is handled in the final else branch. It gives the same split as state 1 but
            // records 0 and then falls through to the shared list refresh after the branches.
            if (state != 0) {
                // Example: with heightPixels 1920, the map container and map layout get 1920 / 3 =
                // 640 and the list gets 1920 - 640 = 1280. With 1000 the map gets 333 and the list
                // 667, so integer division leaves the remainder to the list and the two parts
                // always add up to the full height.
                if (state == 1) {
                    ((RelativeLayout.LayoutParams) searchResultMapFragment.getView().findViewById(ViewIds.mapContainer).getLayoutParams()).height = displayMetrics.heightPixels / 3;
                    if (searchResultMapFragment.getView().findViewById(ViewIds.mapLayout) != null && searchResultMapFragment.getView().findViewById(ViewIds.mapLayout).getLayoutParams() != null) {
                        ((RelativeLayout.LayoutParams) searchResultMapFragment.getView().findViewById(ViewIds.mapLayout).getLayoutParams()).height = displayMetrics.heightPixels / 3;
                    }
                    ((RelativeLayout.LayoutParams) searchResultListFragment.getView().getLayoutParams()).height = displayMetrics.heightPixels - displayMetrics.heightPixels / 3;
                    if (searchResultListFragment.getView().findViewById(ViewIds.resultList) != null && searchResultListFragment.getView().findViewById(ViewIds.resultList).getLayoutParams() != null) {
                        ((RelativeLayout.LayoutParams) searchResultListFragment.getView().findViewById(ViewIds.resultList).getLayoutParams()).height = displayMetrics.heightPixels - displayMetrics.heightPixels / 3;
                    }
                    // States 0, 1 and 3 make the map container visible, which undoes the GONE set
                    // by state 2, and mark it important for accessibility again.
                    searchResultMapFragment.getView().findViewById(ViewIds.mapContainer).setVisibility(View.VISIBLE);
                    searchResultMapFragment.getView().findViewById(ViewIds.mapContainer).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                    this.layoutState = 1;
                    // Each of states 1, 2 and 3 refreshes the list with mode 8 and an empty text
                    // after resizing, then returns before the shared refresh.
                    searchResultListFragment.updateListUi(8, "");
                    searchResultListFragment.getView().findViewById(ViewIds.resultList).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                    return;
                } else if (state == 2) {
                    // State 2 takes the map container out of the layout with GONE and sets every
                    // height to MATCH_PARENT, so the list fills the result container. The map
                    // container's accessibility importance is left as it was.
                    searchResultMapFragment.getView().findViewById(ViewIds.mapContainer).setVisibility(View.GONE);
                    if (searchResultMapFragment.getView().findViewById(ViewIds.mapContainer).getLayoutParams() != null) {
                        ((RelativeLayout.LayoutParams) searchResultMapFragment.getView().findViewById(ViewIds.mapContainer).getLayoutParams()).height = RelativeLayout.LayoutParams.MATCH_PARENT;
                    }
                    if (searchResultMapFragment.getView().findViewById(ViewIds.mapLayout) != null && searchResultMapFragment.getView().findViewById(ViewIds.mapLayout).getLayoutParams() != null) {
                        ((RelativeLayout.LayoutParams) searchResultMapFragment.getView().findViewById(ViewIds.mapLayout).getLayoutParams()).height = RelativeLayout.LayoutParams.MATCH_PARENT;
                    }
                    ((RelativeLayout.LayoutParams) searchResultListFragment.getView().getLayoutParams()).height = RelativeLayout.LayoutParams.MATCH_PARENT;
                    if (searchResultListFragment.getView().findViewById(ViewIds.resultList) != null && searchResultListFragment.getView().findViewById(ViewIds.resultList).getLayoutParams() != null) {
                        ((RelativeLayout.LayoutParams) searchResultListFragment.getView().findViewById(ViewIds.resultList).getLayoutParams()).height = RelativeLayout.LayoutParams.MATCH_PARENT;
                    }
                    this.layoutState = 2;
                    searchResultListFragment.updateListUi(8, "");
                    searchResultListFragment.getView().findViewById(ViewIds.resultList).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                    return;
                } else if (state == 3) {
                    ((RelativeLayout.LayoutParams) searchResultMapFragment.getView().findViewById(ViewIds.mapContainer).getLayoutParams()).height = displayMetrics.heightPixels - displayMetrics.heightPixels / 3;
                    if (searchResultMapFragment.getView().findViewById(ViewIds.mapLayout) != null && searchResultMapFragment.getView().findViewById(ViewIds.mapLayout).getLayoutParams() != null) {
                        ((RelativeLayout.LayoutParams) searchResultMapFragment.getView().findViewById(ViewIds.mapLayout).getLayoutParams()).height = displayMetrics.heightPixels - displayMetrics.heightPixels / 3;
                    }
                    searchResultMapFragment.getView().findViewById(ViewIds.mapContainer).setVisibility(View.VISIBLE);
                    searchResultMapFragment.getView().findViewById(ViewIds.mapContainer).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                    ((RelativeLayout.LayoutParams) searchResultListFragment.getView().getLayoutParams()).height = displayMetrics.heightPixels / 3;
                    if (searchResultListFragment.getView().findViewById(ViewIds.resultList) != null && searchResultListFragment.getView().findViewById(ViewIds.resultList).getLayoutParams() != null) {
                        ((RelativeLayout.LayoutParams) searchResultListFragment.getView().findViewById(ViewIds.resultList).getLayoutParams()).height = displayMetrics.heightPixels / 3;
                    }
                    this.layoutState = 3;
                    searchResultListFragment.updateListUi(8, "");
                    searchResultListFragment.getView().findViewById(ViewIds.resultList).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                    return;
                } else {
                    // State 5 hides the header bar, title, menu button, perspective bar, options
                    // button, map container and result list from accessibility services,
                    // descendants included. It returns without refreshing the list or touching
                    // layoutState.
                    if (state == 5) {
                        this.findViewById(ViewIds.headerBar).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                        this.findViewById(ViewIds.headerTitle).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                        this.findViewById(ViewIds.headerMenuButton).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                        this.findViewById(ViewIds.perspectiveBar).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                        this.findViewById(ViewIds.headerOptionsButton).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                        searchResultMapFragment.getView().findViewById(ViewIds.mapContainer).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                        searchResultListFragment.getView().findViewById(ViewIds.resultList).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                        return;
                    }
                    // Any remaining value, such as 4 or a number above 6, stops here with nothing
                    // changed.
                    if (state != 6) {
                        return;
                    }
                    // State 6 undoes state 5 by marking the same seven views important again. It
                    // leaves layoutState alone and continues to the shared list refresh below.
                    this.findViewById(ViewIds.headerBar).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                    this.findViewById(ViewIds.headerTitle).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                    this.findViewById(ViewIds.headerMenuButton).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                    this.findViewById(ViewIds.perspectiveBar).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                    this.findViewById(ViewIds.headerOptionsButton).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                    searchResultMapFragment.getView().findViewById(ViewIds.mapContainer).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                    searchResultListFragment.getView().findViewById(ViewIds.resultList).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                }
            } else {
                ((RelativeLayout.LayoutParams) searchResultMapFragment.getView().findViewById(ViewIds.mapContainer).getLayoutParams()).height = displayMetrics.heightPixels / 3;
                // State 0 uses the same split as state 1: a third of the height goes to the map
                // and the rest to the list.
                if (searchResultMapFragment.getView().findViewById(ViewIds.mapLayout) != null && searchResultMapFragment.getView().findViewById(ViewIds.mapLayout).getLayoutParams() != null) {
                    ((RelativeLayout.LayoutParams) searchResultMapFragment.getView().findViewById(ViewIds.mapLayout).getLayoutParams()).height = displayMetrics.heightPixels / 3;
                }
                searchResultMapFragment.getView().findViewById(ViewIds.mapContainer).setVisibility(View.VISIBLE);
                searchResultMapFragment.getView().findViewById(ViewIds.mapContainer).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                ((RelativeLayout.LayoutParams) searchResultListFragment.getView().getLayoutParams()).height = displayMetrics.heightPixels - displayMetrics.heightPixels / 3;
                if (searchResultListFragment.getView().findViewById(ViewIds.resultList) != null && searchResultListFragment.getView().findViewById(ViewIds.resultList).getLayoutParams() != null) {
                    ((RelativeLayout.LayoutParams) searchResultListFragment.getView().findViewById(ViewIds.resultList).getLayoutParams()).height = displayMetrics.heightPixels - displayMetrics.heightPixels / 3;
                }
                searchResultListFragment.getView().findViewById(ViewIds.resultList).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                this.layoutState = 0;
            }
            // Only states 0 and 6 reach this point. It is the same mode 8 refresh with an empty
            // text that states 1 to 3 run before they return.
            searchResultListFragment.updateListUi(8, "");
        }
    }

    /**
     * Forwards an update to one attached module chosen by target, passing moduleWhich as that
     * module's argument. Nothing happens when the module for the target is absent or its fragment
     * cannot be found by tag. Targets other than 1, 2, 5, 8, 9 and 27 are ignored.
     * onDismissFragment calls this with target 27 and code 27.
     */
    protected void updateFragmentUI(final int target, final int moduleWhich) {
        DebugLog.getInstance().logDebug("SA", "updateFragmentUI --- start, target:" + target + ", moduleWhich:" + moduleWhich);
        switch (target) {
            case 1: {
                if (this.hasModule("AppMenuFG")) {
                    final AppMenuFragment appMenuFragment = (AppMenuFragment) this.getSupportFragmentManager().findFragmentByTag("AppMenuFG");
                    if (appMenuFragment != null) {
                        appMenuFragment.updateMenu(moduleWhich);
                    }
                }
                break;
            }
            case 2: {
                if (this.hasModule("SearchOptionsFG")) {
                    final SearchOptionsFragment searchOptionsFragment = (SearchOptionsFragment) this.getSupportFragmentManager().findFragmentByTag("SearchOptionsFG");
                    if (searchOptionsFragment != null) {
                        // Every call routed through target 2 passes -1 as the second argument.
                        searchOptionsFragment.refreshFilterText(moduleWhich, -1);
                    }
                }
                break;
            }
            case 5: {
                if (this.hasModule("MiniLoginFG")) {
                    final LoginFragment2 miniLoginFragment = (LoginFragment2) this.getSupportFragmentManager().findFragmentByTag("MiniLoginFG");
                    if (miniLoginFragment == null) {
                        return;
                    }
                    // For the mini login, code 4 submits the form, codes 25 and 401 are passed on
                    // as error codes, and any other code is ignored.
                    if (moduleWhich == 4) {
                        miniLoginFragment.onSubmit();
                    } else if (moduleWhich == 25 || moduleWhich == 401) {
                        miniLoginFragment.handleErrorCode(moduleWhich);
                    }
                }
                break;
            }
            case 27: {
                if (this.hasModule("DataSelectionFG")) {
                    final DataSelectionFragment dataSelectionFragment = (DataSelectionFragment) this.getSupportFragmentManager().findFragmentByTag("DataSelectionFG");
                    if (dataSelectionFragment != null) {
                        // This target does not use moduleWhich; the fragment only re-syncs its
                        // marks.
                        dataSelectionFragment.syncMarks();
                    }
                }
                break;
            }
            case 8: {
                if (this.hasModule("MocDataFG")) {
                    final MocDataFragment mocDataFragment = (MocDataFragment) this.getSupportFragmentManager().findFragmentByTag("MocDataFG");
                    if (mocDataFragment != null) {
                        mocDataFragment.updateSelection(moduleWhich);
                    }
                }
                break;
            }
            case 9: {
                if (this.hasModule("OccupationDetailFG")) {
                    final OccupationDetailFragment occupationDetailFragment = (OccupationDetailFragment) this.getSupportFragmentManager().findFragmentByTag("OccupationDetailFG");
                    if (occupationDetailFragment != null) {
                        occupationDetailFragment.updateCriteria(moduleWhich);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Refreshes the result list with the given mode and text. When reload is true, the fragment
     * first gets a new ArrayList built from the session's current search result, so adding to or
     * removing from that list does not change the session's own list. Without reload, only the
     * display refresh runs.
     */
    public void updateListUI(final int mode, final String text, final boolean reload) {
        DebugLog.getInstance().logDebug("SA", "updateListUI --- START");
        if (!this.hasModule("SearchResultListFG")) {
            return;
        }
        final SearchResultListFragment searchResultListFragment = (SearchResultListFragment) this.getSupportFragmentManager().findFragmentByTag("SearchResultListFG");
        if (searchResultListFragment == null) {
            return;
        }
        if (reload) {
            final ArrayList<JobPosting> results = new ArrayList<JobPosting>();
            // With no search result, no result list or an empty result list, reload still sets an
            // empty list, which replaces whatever the fragment showed before.
            if (AppSession.getInstance().getSearchResult() != null && AppSession.getInstance().getSearchResult().getResults() != null && AppSession.getInstance().getSearchResult().getResults().size() > 0) {
                for (final JobPosting jobPosting : AppSession.getInstance().getSearchResult().getResults()) {
                    // Null postings are dropped. For each posting that is kept, the list stores
                    // the value returned by its copy().
                    if (jobPosting != null) {
                        results.add(jobPosting.copy());
                    }
                }
            }
            searchResultListFragment.setResults(results);
        }
        searchResultListFragment.updateListUi(mode, text);
    }

    /**
     * Handles a request for a result layout state. Requests for 0, 1 and 3 are applied only when
     * they differ from layoutState. A request for 4 follows the session's view state, a request
     * for 2 is applied through its own check, and any other value is ignored. Example: with
     * layoutState 1, a request for 3 calls updateCoreLayoutParams(3), and a second request for 3
     * after that returns at once.
     */
    @Override
    public void onPerspectiveChange(final int layoutState) {
        DebugLog.getInstance().logDebug("SA", "onPerspectiveChange --- START");
        int newState;
        // The parameter shadows the field: layoutState here is the requested state,
        // this.layoutState the one last applied by updateCoreLayoutParams. A request of 4
        // re-applies the session's view state, and only when that differs from what is on
        // screen.
        if (layoutState == 4) {
            // Example: if the session holds 2 while layoutState is 0, state 2 is applied. If
            // updateCoreLayoutParams returns early, layoutState keeps its old value, so the same
            // request is tried again next time.
            if (this.layoutState == AppSession.getInstance().getViewState()) {
                return;
            }
            DebugLog.getInstance().logDebug("SA", "onPerspectiveChange --- mui, config is inconsistent");
            newState = AppSession.getInstance().getViewState();
        } else if (layoutState == 3) {
            if (this.layoutState == 3) {
                return;
            }
            newState = 3;
        } else if (layoutState == 1) {
            if (this.layoutState == 1) {
                return;
            }
            newState = 1;
        } else if (layoutState != 0) {
            // Only 2 is handled in this branch. Requests such as 5 or 6 return here without any
            // call.
            if (layoutState == 2 && this.layoutState != 2) {
                this.updateCoreLayoutParams(2);
            }
            return;
        } else {
            if (this.layoutState == 0) {
                return;
            }
            newState = 0;
        }
        this.updateCoreLayoutParams(newState);
    }

    /**
     * Opens the module for a code, with each code mapped to one fragment tag. Nothing is added for
     * a code whose tag is already present or that has no case. Most modules go into the module
     * container, while the job notice and the list and map go into the result container. The login
     * and the two result fragments pass false as the last argument of addFragment, and every other
     * module passes true. After the switch, a non-empty tag leads to handleAccessibilityAddModule.
     */
    @Override
    public void addModule(final int module, final Bundle bundle) {
        DebugLog.getInstance().logDebug("SA", "addModule --- START");
        // stays null or empty when no accessibility boundary is needed for the module
        String tag = null;
        switch (module) {
            case 38:
                if (!this.hasModule("EmployerResearchJobDetailFG")) {
                    final EmployerResearchDetailFragment employerResearchDetailFragment = new EmployerResearchDetailFragment();
                    if (bundle != null) {
                        employerResearchDetailFragment.setArguments(bundle);
                    }
                    this.addFragment(ViewIds.moduleContainer, employerResearchDetailFragment, "EmployerResearchJobDetailFG", true);
                    tag = "EmployerResearchJobDetailFG";
                }
                break;
            case 34:
                if (!this.hasModule("SmartSearchValidationFG")) {
                    final SmartSearchValidationFragment smartSearchValidationFragment = new SmartSearchValidationFragment();
                    // Cases 32 to 34 pass the bundle to setArguments even when it is null, while
                    // the other cases skip a null bundle.
                    smartSearchValidationFragment.setArguments(bundle);
                    this.addFragment(ViewIds.moduleContainer, smartSearchValidationFragment, "SmartSearchValidationFG", true);
                }
                break;
            case 33:
                if (!this.hasModule("SmartSearchOptionsFG")) {
                    final SmartSearchOptionsFragment smartSearchOptionsFragment = new SmartSearchOptionsFragment();
                    smartSearchOptionsFragment.setArguments(bundle);
                    this.addFragment(ViewIds.moduleContainer, smartSearchOptionsFragment, "SmartSearchOptionsFG", true);
                    tag = "SmartSearchOptionsFG";
                }
                break;
            case 32:
                if (!this.hasModule("SearchFilterValuesFG")) {
                    final SearchFilterFragment searchFilterFragment = new SearchFilterFragment();
                    searchFilterFragment.setArguments(bundle);
                    this.addFragment(ViewIds.moduleContainer, searchFilterFragment, "SearchFilterValuesFG", true);
                    tag = "SearchFilterValuesFG";
                }
                break;
            case 27:
            case 22:
                // Codes 22 and 27 share one fragment and one tag. For the selection modules, codes
                // 22 to 27 here, the tag is set before the presence check, so a request for a
                // module that is already open still sets its boundary again. The other cases set a
                // tag only when they add the fragment.
                tag = "DataSelectionFG";
                if (!this.hasModule("DataSelectionFG")) {
                    final DataSelectionFragment dataSelectionFragment = new DataSelectionFragment();
                    if (bundle != null) {
                        dataSelectionFragment.setArguments(bundle);
                    }
                    this.addFragment(ViewIds.moduleContainer, dataSelectionFragment, "DataSelectionFG", true);
                }
                break;
            case 26:
                tag = "SocSelectionFG";
                if (!this.hasModule("SocSelectionFG")) {
                    final SocSelectionFragment socSelectionFragment = new SocSelectionFragment();
                    if (bundle != null) {
                        socSelectionFragment.setArguments(bundle);
                    }
                    this.addFragment(ViewIds.moduleContainer, socSelectionFragment, "SocSelectionFG", true);
                }
                break;
            case 25:
                tag = "OnetSelectionFG";
                if (!this.hasModule("OnetSelectionFG")) {
                    final OnetSelectionFragment onetSelectionFragment = new OnetSelectionFragment();
                    if (bundle != null) {
                        onetSelectionFragment.setArguments(bundle);
                    }
                    this.addFragment(ViewIds.moduleContainer, onetSelectionFragment, "OnetSelectionFG", true);
                }
                break;
            case 24:
                tag = "MocSelectionFG";
                if (!this.hasModule("MocSelectionFG")) {
                    final MocSelectionFragment mocSelectionFragment = new MocSelectionFragment();
                    if (bundle != null) {
                        mocSelectionFragment.setArguments(bundle);
                    }
                    this.addFragment(ViewIds.moduleContainer, mocSelectionFragment, "MocSelectionFG", true);
                }
                break;
            case 23:
                tag = "LocationSelectionFG";
                if (!this.hasModule("LocationSelectionFG")) {
                    final LocationSelectionFragment locationSelectionFragment = new LocationSelectionFragment();
                    if (bundle != null) {
                        locationSelectionFragment.setArguments(bundle);
                    }
                    this.addFragment(ViewIds.moduleContainer, locationSelectionFragment, "LocationSelectionFG", true);
                }
                break;
            case 21:
                if (!this.hasModule("AppFeedbackFG")) {
                    final AppFeedbackFragment appFeedbackFragment = new AppFeedbackFragment();
                    if (bundle != null) {
                        appFeedbackFragment.setArguments(bundle);
                    }
                    this.addFragment(ViewIds.moduleContainer, appFeedbackFragment, "AppFeedbackFG", true);
                    tag = "AppFeedbackFG";
                }
                break;
            case 20:
                if (!this.hasModule("EmployerResearchFG")) {
                    final EmployerResearchFragment employerResearchFragment = new EmployerResearchFragment();
                    if (bundle != null) {
                        employerResearchFragment.setArguments(bundle);
                    }
                    this.addFragment(ViewIds.moduleContainer, employerResearchFragment, "EmployerResearchFG", true);
                    tag = "EmployerResearchFG";
                }
                break;
            case 19:
                if (!this.hasModule("JobDetailFG")) {
                    final JobDetailFragment jobDetailFragment = new JobDetailFragment();
                    if (bundle != null) {
                        jobDetailFragment.setArguments(bundle);
                    }
                    this.addFragment(ViewIds.moduleContainer, jobDetailFragment, "JobDetailFG", true);
                    tag = "JobDetailFG";
                }
                break;
            case 18:
                if (!this.hasModule("SearchHistoryFG")) {
                    final SearchHistoryFragment searchHistoryFragment = new SearchHistoryFragment();
                    if (bundle != null) {
                        searchHistoryFragment.setArguments(bundle);
                    }
                    this.addFragment(ViewIds.moduleContainer, searchHistoryFragment, "SearchHistoryFG", true);
                    tag = "SearchHistoryFG";
                }
                break;
            case 17:
                if (!this.hasModule("ResultHistoryFG")) {
                    final ResultHistoryFragment resultHistoryFragment = new ResultHistoryFragment();
                    if (bundle != null) {
                        resultHistoryFragment.setArguments(bundle);
                    }
                    this.addFragment(ViewIds.moduleContainer, resultHistoryFragment, "ResultHistoryFG", true);
                    tag = "ResultHistoryFG";
                }
                break;
            case 16:
                if (!this.hasModule("JobsNoticeFG")) {
                    final JobsNoticeFragment jobsNoticeFragment = new JobsNoticeFragment();
                    // The job notice always gets a Bundle, an empty one when none was given. No
                    // tag is set for it, so no boundary follows.
                    jobsNoticeFragment.setArguments((bundle == null) ? new Bundle() : bundle);
                    this.addFragment(ViewIds.resultContainer, jobsNoticeFragment, "JobsNoticeFG", true);
                }
                break;
            case 9:
                if (!this.hasModule("OccupationDetailFG")) {
                    final OccupationDetailFragment occupationDetailFragment = new OccupationDetailFragment();
                    if (bundle != null) {
                        occupationDetailFragment.setArguments(bundle);
                    }
                    this.addFragment(ViewIds.moduleContainer, occupationDetailFragment, "OccupationDetailFG", true);
                    tag = "OccupationDetailFG";
                }
                break;
            case 8:
                if (!this.hasModule("MocDataFG")) {
                    final MocDataFragment mocDataFragment = new MocDataFragment();
                    if (bundle != null) {
                        mocDataFragment.setArguments(bundle);
                    }
                    this.addFragment(ViewIds.moduleContainer, mocDataFragment, "MocDataFG", true);
                    tag = "MocDataFG";
                }
                break;
            case 7:
                if (!this.hasModule("LocationDetailFG")) {
                    final LocationDetailFragment locationDetailFragment = new LocationDetailFragment();
                    if (bundle != null) {
                        locationDetailFragment.setArguments(bundle);
                    }
                    this.addFragment(ViewIds.moduleContainer, locationDetailFragment, "LocationDetailFG", true);
                    tag = "LocationDetailFG";
                }
                break;
            case 6:
                if (!this.hasModule("JobPinDetailFG")) {
                    final JobPinDetailFragment jobPinDetailFragment = new JobPinDetailFragment();
                    if (bundle != null) {
                        jobPinDetailFragment.setArguments(bundle);
                    }
                    this.addFragment(ViewIds.moduleContainer, jobPinDetailFragment, "JobPinDetailFG", true);
                    // Job pin detail never sets a tag, so adding it sets no accessibility
                    // boundary.
                    break;
                }
                break;
            case 5:
                if (!this.hasModule("MiniLoginFG")) {
                    DebugLog.getInstance().logDebug("SA", "addModule --- MiniLoginFG");
                    final LoginFragment2 miniLoginFragment = new LoginFragment2();
                    if (bundle != null) {
                        miniLoginFragment.setArguments(bundle);
                    }
                    this.addFragment(ViewIds.moduleContainer, miniLoginFragment, "MiniLoginFG", true);
                    break;
                }
                DebugLog.getInstance().logDebug("SA", "addModule --- MiniLoginFG has already been added");
                break;
            case 3:
            case 4:
                // The result pair is added only when neither tag is present. If just one of the
                // two is present, neither is added.
                if (this.hasModule("SearchResultListFG") || this.hasModule("SearchResultMapFG")) {
                    break;
                }
                final SearchResultListFragment searchResultListFragment = new SearchResultListFragment();
                final SearchResultMapFragment searchResultMapFragment = new SearchResultMapFragment();
                if (searchResultListFragment.getView() != null && searchResultMapFragment.getView() != null) {
                    final DisplayMetrics displayMetrics = new DisplayMetrics();
                    final WindowManager windowManager = this.getWindowManager();
                    Display display;
                    if (windowManager != null) {
                        display = windowManager.getDefaultDisplay();
                    } else {
                        display = null;
                    }
                    if (display != null) {
                        display.getMetrics(displayMetrics);
                    }
                    if (displayMetrics.heightPixels > 0 && displayMetrics.widthPixels > 0) {
                        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) searchResultListFragment.getView().getLayoutParams();
                        if (displayMetrics.heightPixels > displayMetrics.widthPixels) {
                            layoutParams.height = displayMetrics.widthPixels * 9 / 10;
                        } else {
                            layoutParams.height = displayMetrics.heightPixels * 9 / 10;
                        }
                    }
                }
                // onResult is called with both result tags before either fragment is added. The
                // list is added before the map.
                this.onResult(true, "|SearchResultListFG|SearchResultMapFG");
                this.addFragment(ViewIds.resultContainer, searchResultListFragment, "SearchResultListFG", false);
                this.addFragment(ViewIds.resultContainer, searchResultMapFragment, "SearchResultMapFG", false);
                // The empty tag skips the boundary step after the switch, just as null does.
                tag = "";
                break;
            case 2:
                // The employer research, job detail and menu tags go through onDismissFragment before
                // the options open. For a tag that is not present, this only clears its boundary
                // and returns false. AppMenuFG comes last, so its state 6 is what the header
                // keeps.
                this.onDismissFragment("EmployerResearchFG");
                this.onDismissFragment("JobDetailFG");
                this.onDismissFragment("AppMenuFG");
                if (!this.hasModule("SearchOptionsFG")) {
                    final SearchOptionsFragment searchOptionsFragment = new SearchOptionsFragment();
                    if (bundle != null) {
                        searchOptionsFragment.setArguments(bundle);
                    }
                    this.addFragment(ViewIds.moduleContainer, searchOptionsFragment, "SearchOptionsFG", true);
                    tag = "SearchOptionsFG";
                } else {
                    // When the options are already present, no second copy is added. The request
                    // goes to onDismissFragment for the options tag instead.
                    this.onDismissFragment("SearchOptionsFG");
                }
                break;
            case 1:
                // The options tag goes through onDismissFragment before the menu is added.
                this.onDismissFragment("SearchOptionsFG");
                // If the menu is already present, nothing is added and tag stays null, so no
                // boundary is set.
                if (!this.hasModule("AppMenuFG")) {
                    DebugLog.getInstance().logDebug("SA", "addModule --- does not exist");
                    final AppMenuFragment appMenuFragment = new AppMenuFragment();
                    if (bundle != null) {
                        appMenuFragment.setArguments(bundle);
                    }
                    this.addFragment(ViewIds.moduleContainer, appMenuFragment, "AppMenuFG", true);
                    tag = "AppMenuFG";
                }
                break;
            case 0:
                // The login module's tag is its class name rather than a fixed string, and
                // onBackPressed checks the same name.
                if (!this.hasModule(LoginFragment.class.getName())) {
                    tag = LoginFragment.class.getName();
                    final LoginFragment loginFragment = new LoginFragment();
                    if (bundle != null) {
                        loginFragment.setArguments(bundle);
                    }
                    this.addFragment(ViewIds.moduleContainer, loginFragment, LoginFragment.class.getName(), false);
                }
                break;
            default:
                break;
        }
        if (null != tag) {
            if (!"".equals(tag)) {
                DebugLog.getInstance().logDebug("SA", "addModule --- handleAccessibilityAddModule, tag:" + tag);
                // Inside this call the module code, not the tag, decides whether a boundary is
                // actually set.
                this.handleAccessibilityAddModule(module, tag);
            }
        }
    }

    /**
     * Handles the back key without calling super.onBackPressed, so the default handling never
     * finishes the activity from here. Each press handles only the first matching module in the
     * chain below. While either login screen is showing, the press is consumed with no effect.
     * When no module matches, showErrorDialog(19) appears only if this activity is the task root;
     * otherwise the press does nothing.
     */
    @Override
    public void onBackPressed() {
        // onResult runs on every press, including presses that the login check below then
        // consumes.
        this.onResult(true, "|onBackPressed");
        if (this.hasModule(LoginFragment.class.getName()) || this.hasModule("MiniLoginFG")) {
            DebugLog.getInstance().logDebug("SA", "onBackPressed ---- LOGIN screen is showing");
            return;
        }
        // Order matters here: feedback, pin detail, smart search and the selection modules are
        // checked before the search options, the history and the detail modules. When several
        // modules are open, the one earlier in this chain is handled first.
        if (this.hasModule("AppFeedbackFG")) {
            final AppFeedbackFragment appFeedbackFragment = (AppFeedbackFragment) this.getSupportFragmentManager().findFragmentByTag("AppFeedbackFG");
            if (appFeedbackFragment != null) {
                appFeedbackFragment.close();
            }
        } else if (this.hasModule("JobPinDetailFG")) {
            final JobPinDetailFragment jobPinDetailFragment = (JobPinDetailFragment) this.getSupportFragmentManager().findFragmentByTag("JobPinDetailFG");
            if (jobPinDetailFragment != null) {
                jobPinDetailFragment.onBackPressed();
            }
        } else if (this.hasModule("SmartSearchValidationFG")) {
            final SmartSearchValidationFragment smartSearchValidationFragment = (SmartSearchValidationFragment) this.getSupportFragmentManager().findFragmentByTag("SmartSearchValidationFG");
            if (smartSearchValidationFragment != null) {
                smartSearchValidationFragment.closeValidation();
            }
        } else if (this.hasModule("SmartSearchOptionsFG")) {
            final SmartSearchOptionsFragment smartSearchOptionsFragment = (SmartSearchOptionsFragment) this.getSupportFragmentManager().findFragmentByTag("SmartSearchOptionsFG");
            if (smartSearchOptionsFragment != null) {
                smartSearchOptionsFragment.closeSmartSearchOptions();
            }
        } else if (this.hasModule("LocationSelectionFG")) {
            final LocationSelectionFragment locationSelectionFragment = (LocationSelectionFragment) this.getSupportFragmentManager().findFragmentByTag("LocationSelectionFG");
            if (locationSelectionFragment != null) {
                // Several selection modules are handed to the fragment's refreshSelection instead
                // of going through onDismissFragment here.
                locationSelectionFragment.refreshSelection();
            }
        } else if (this.hasModule("LocationDetailFG")) {
            final LocationDetailFragment locationDetailFragment = (LocationDetailFragment) this.getSupportFragmentManager().findFragmentByTag("LocationDetailFG");
            if (locationDetailFragment != null) {
                locationDetailFragment.onBackPressed();
            }
        } else if (this.hasModule("MocSelectionFG")) {
            final MocSelectionFragment mocSelectionFragment = (MocSelectionFragment) this.getSupportFragmentManager().findFragmentByTag("MocSelectionFG");
            if (mocSelectionFragment != null) {
                mocSelectionFragment.refreshSelection();
            }
        } else if (this.hasModule("DataSelectionFG")) {
            final DataSelectionFragment dataSelectionFragment = (DataSelectionFragment) this.getSupportFragmentManager().findFragmentByTag("DataSelectionFG");
            if (dataSelectionFragment != null) {
                dataSelectionFragment.refreshSelection();
            }
        } else if (this.hasModule("MocDataFG")) {
            final MocDataFragment mocDataFragment = (MocDataFragment) this.getSupportFragmentManager().findFragmentByTag("MocDataFG");
            if (mocDataFragment != null) {
                mocDataFragment.onBack();
            }
        } else if (this.hasModule("OnetSelectionFG")) {
            final OnetSelectionFragment onetSelectionFragment = (OnetSelectionFragment) this.getSupportFragmentManager().findFragmentByTag("OnetSelectionFG");
            if (onetSelectionFragment != null) {
                onetSelectionFragment.refreshSelection();
            }
        } else if (this.hasModule("SocSelectionFG")) {
            final SocSelectionFragment socSelectionFragment = (SocSelectionFragment) this.getSupportFragmentManager().findFragmentByTag("SocSelectionFG");
            if (socSelectionFragment != null) {
                socSelectionFragment.refreshSelection();
            }
        } else if (this.hasModule("OccupationDetailFG")) {
            final OccupationDetailFragment occupationDetailFragment = (OccupationDetailFragment) this.getSupportFragmentManager().findFragmentByTag("OccupationDetailFG");
            if (occupationDetailFragment != null) {
                occupationDetailFragment.onBack();
            }
        } else if (this.hasModule("SearchFilterValuesFG")) {
            final SearchFilterFragment searchFilterFragment = (SearchFilterFragment) this.getSupportFragmentManager().findFragmentByTag("SearchFilterValuesFG");
            if (searchFilterFragment != null) {
                searchFilterFragment.resetFilter();
            }
        } else if (this.hasModule("SearchOptionsFG")) {
            final SearchOptionsFragment searchOptionsFragment = (SearchOptionsFragment) this.getSupportFragmentManager().findFragmentByTag("SearchOptionsFG");
            if (searchOptionsFragment != null) {
                searchOptionsFragment.onBack();
            }
        } else if (this.hasModule("SearchHistoryFG")) {
            this.onDismissFragment("SearchHistoryFG");
        } else if (this.hasModule("ResultHistoryFG") && this.hasModule("JobDetailFG") && this.hasModule("EmployerResearchFG") && this.hasModule("EmployerResearchJobDetailFG")) {
            this.onDismissFragment("EmployerResearchJobDetailFG");
        } else if ((this.hasModule("ResultHistoryFG") && this.hasModule("JobDetailFG") && this.hasModule("EmployerResearchFG")) || (this.hasModule("ResultHistoryFG") && this.hasModule("EmployerResearchFG"))) {
            this.onDismissFragment("EmployerResearchFG");
        } else if (this.hasModule("ResultHistoryFG") && this.hasModule("JobDetailFG")) {
            this.onDismissFragment("JobDetailFG");
        } else if (this.hasModule("JobDetailFG") && this.hasModule("EmployerResearchFG") && this.hasModule("EmployerResearchJobDetailFG")) {
            this.onDismissFragment("EmployerResearchJobDetailFG");
        } else if (this.hasModule("JobDetailFG") && this.hasModule("EmployerResearchFG")) {
            this.onDismissFragment("EmployerResearchFG");
        } else if (this.hasModule("EmployerResearchJobDetailFG")) {
            this.onDismissFragment("EmployerResearchJobDetailFG");
        } else if (this.hasModule("JobDetailFG")) {
            this.onDismissFragment("JobDetailFG");
        } else if (this.hasModule("ResultHistoryFG")) {
            this.onDismissFragment("ResultHistoryFG");
        } else if (this.hasModule("AppMenuFG")) {
            // From the menu, a missing or guest account lets the menu fragment handle the press. A
            // non-guest account gets showErrorDialog(19) instead.
            final Account userInfo = ResourceHelper.SessionPrefs.getUserInfo(this);
            if (userInfo == null || userInfo.isGuest()) {
                final AppMenuFragment appMenuFragment = (AppMenuFragment) this.getSupportFragmentManager().findFragmentByTag("AppMenuFG");
                if (appMenuFragment != null) {
                    appMenuFragment.handleBackPress();
                }
            } else {
                this.showErrorDialog(19);
            }
        } else if (this.isTaskRoot()) {
            this.showErrorDialog(19);
        }
    }

    @Override
    protected void onPause() {
        // Clears every flag in the inherited taskStates array before super.onPause. A null or
        // empty array is skipped.
        if (this.taskStates != null && this.taskStates.length > 0) {
            for (int i = 0; i < this.taskStates.length; ++i) {
                this.taskStates[i] = false;
            }
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        DebugLog.getInstance().logDebug("SA", "onResume --- START");
        super.onResume();
        // super.onResume runs first. applyDisplayDensity is called only when the stored density is
        // exactly 0.0f, and this check repeats on every resume.
        if (AppSettings.getInstance().getDensity() == 0.0f) {
            this.applyDisplayDensity();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onViewStateChanged(final int viewState) {
        DebugLog.getInstance().logDebug("SA", "onViewStateChanged --- START");
        if (this.hasModule("SearchResultListFG") && this.hasModule("SearchResultMapFG")) {
            if (viewState == 4) {
                ResourceHelper.SessionPrefs.setViewState(this, AppSession.getInstance().getViewState());
            }
            this.updateCoreLayoutParams(AppSession.getInstance().getViewState());
        }
    }
}
