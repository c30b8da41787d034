/*
 * Builds a scrolling search-criteria form entirely in code. Each row pairs a label with a
 * selector: keywords, match type, searched fields, location, occupation, distance, posting period,
 * then salary, job type, job time and resume when allowed, followed by sort and result layout.
 * Selectors read their starting values from the search selection held by AppSession and write user
 * changes back through click handlers, seek bar listeners and a text watcher. Choices made on
 * other screens come back through updateFilter and refreshFilterText. The host must implement
 * LoginHost, which receives navigation, search and dismissal requests, and at most one layout
 * confirmation dialog is kept for onPause and onStop to close.
 */
package app.feedback.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;

import app.core.ext.DrawableUtils;
import app.core.util.AppSession;
import app.core.util.AppSettings;
import app.core.util.DebugLog;
import app.core.util.DeviceHelper;
import app.core.util.LanguageUtils;
import app.core.util.ResourceHelper;
import app.files.view.BaseFragment;
import app.application.model.AccessRight;
import app.jobsearch.filter.CodeLabel;
import app.jobsearch.filter.SearchCriteria;
import app.jobsearch.filter.SearchSelection;
import app.menu.account.Account;
import app.menu.model.MenuEntry;
import app.onet.selection.SocGroupItem;
import app.results.adapter.ThumbnailAdapter;
import app.ui.dialog.MessageBuilder;
import app.ui.layout.ViewFactory;
import app.ui.listeners.LoginHost;
import app.ColorRes;
import app.DrawableIds;
import app.StringIds;
import app.ViewIds;
import app.core.util.DateFormatter;
import app.response.data.FieldValueSource;
import app.core.util.NumberUtils;

/**
 * Displays the available search criteria associated with user request.
 */
public class SearchOptionsFragment extends BaseFragment implements View.OnClickListener {


    /**
     * The accessibility prompt opened by the layout seek bar, kept so that a newer prompt can
     * replace it and the lifecycle callbacks can close it. It is null when no prompt is open, and
     * dismissDialog resets it to null after closing.
     */
    private AlertDialog dialog = null;
    /**
     * Assigned in onAttach by casting the host Context. Navigation, search, layout-change and
     * dismissal requests go through it, and every use in this class is guarded by a null check, so
     * a detached fragment simply skips those calls.
     */
    protected LoginHost listener = null;


    /**
     * Changes state of the match type switch.
     *
     * @param viewId id of the touched match type option
     */
    private void selectMatchType(int viewId) {

        // After a tap, exactly one of the three match options is highlighted and the session gets
        // "A", "O" or "E". The views are restyled and relabelled even when there is no search
        // selection; only the stored value is skipped in that case. Nothing happens unless getView()
        // resolves all three option views.
        if (getView() != null) {

            if (getView().findViewById(ViewIds.matchAnd) != null &&
                    getView().findViewById(ViewIds.matchExact) != null &&
                    getView().findViewById(ViewIds.matchOr) != null) {

                // The three lookups run only after the existence check above, so the typed
                // references are non-null and are shared by every branch below.
                TextView tvAnd = getView().findViewById(ViewIds.matchAnd);
                TextView tvExact = getView().findViewById(ViewIds.matchExact);
                TextView tvOr = getView().findViewById(ViewIds.matchOr);

                // ---- handle checkbox onChanged
                if (viewId == ViewIds.matchAnd) {
                    // updateFilterStyle also sets or clears the "checked" tag, so these calls
                    // record the selection on each view, not only its colours.
                    updateFilterStyle(tvAnd, true);
                    updateFilterStyle(tvExact, false);
                    updateFilterStyle(tvOr, false);

                    // All three descriptions are rebuilt on each tap so a screen reader reports
                    // the new state of every option, not only the one that was tapped.
                    tvAnd.setContentDescription(ResourceHelper.getSafeString(getActivity(), StringIds.matchAll) + " Selected");
                    tvExact.setContentDescription(ResourceHelper.getSafeString(getActivity(), StringIds.matchExact) + " not selected");
                    tvOr.setContentDescription(ResourceHelper.getSafeString(getActivity(), StringIds.matchAny) + " not selected");

                    DebugLog.getInstance().logDebug("SOFG", "onCheckedChanged ---- all");
                    // Unlike updateFilterText, this method never creates a default selection, so
                    // with no selection the tap changes only the views.
                    if (AppSession.getSession().getSearchSelection() == null) {
                        return;
                    }

                    // setAndOrExact replaces the whole stored value, so after any tap the session
                    // holds a single letter and never a combination.
                    AppSession.getSession().getSearchSelection().setAndOrExact("A");
                }
                else if (viewId == ViewIds.matchOr) {
                    // The Any option mirrors the All branch: only the tapped view is highlighted
                    // and the other two are cleared.
                    updateFilterStyle(tvAnd, false);
                    updateFilterStyle(tvExact, false);
                    updateFilterStyle(tvOr, true);

                    tvAnd.setContentDescription(ResourceHelper.getSafeString(getActivity(), StringIds.matchAll) + " not selected");
                    tvExact.setContentDescription(ResourceHelper.getSafeString(getActivity(), StringIds.matchExact) + " not selected");
                    tvOr.setContentDescription(ResourceHelper.getSafeString(getActivity(), StringIds.matchAny) + " Selected");

                    DebugLog.getInstance().logDebug("SOFG", "onCheckedChanged ---- or");
                    if (AppSession.getSession().getSearchSelection() == null) {
                        return;
                    }

                    // "O" is also the value getMatchTypeSelector falls back to when the stored
                    // value is missing or unrecognised.
                    AppSession.getSession().getSearchSelection().setAndOrExact("O");
                }
                else if (viewId == ViewIds.matchExact) {
                    // Highlights Exact alone; the order of the three style calls does not matter
                    // because each one sets its own view independently.
                    updateFilterStyle(tvAnd, false);
                    updateFilterStyle(tvExact, true);
                    updateFilterStyle(tvOr, false);

                    tvAnd.setContentDescription(ResourceHelper.getSafeString(getActivity(), StringIds.matchAll) + " not selected");
                    tvExact.setContentDescription(ResourceHelper.getSafeString(getActivity(), StringIds.matchExact) + " Selected");
                    tvOr.setContentDescription(ResourceHelper.getSafeString(getActivity(), StringIds.matchAny) + " not selected");

                    DebugLog.getInstance().logDebug("SOFG", "onCheckedChanged --- exact");
                    if (AppSession.getSession().getSearchSelection() == null) {
                        return;
                    }

                    // Any viewId outside the three match ids matches no branch, so the views and
                    // the session stay unchanged.
                    AppSession.getSession().getSearchSelection().setAndOrExact("E");
                }

            }

        }

    }

    /**
     * Changes state of the searched fields switch.
     *
     * @param viewId id of the touched field option
     */
    private void selectTextFilter(int viewId) {

        // Searched-field options act as independent toggles, unlike the match options, but at
        // least one of them must remain selected.
        if (getView() != null) {

            // All three views are required even for a single toggle, because the guard below reads
            // the tags of the other two.
            if (getView().findViewById(ViewIds.fieldDescription) != null &&
                    getView().findViewById(ViewIds.fieldTitle) != null &&
                    getView().findViewById(ViewIds.fieldEmployer) != null) {

                TextView tvDescription = getView().findViewById(ViewIds.fieldDescription);
                TextView tvTitle = getView().findViewById(ViewIds.fieldTitle);
                TextView tvEmployer = getView().findViewById(ViewIds.fieldEmployer);

                // ---- handle checkbox onChanged
                if (viewId == ViewIds.fieldDescription) {
                    // A non-null "checked" tag, set by updateFilterStyle, means Description is
                    // currently selected, so this tap deselects it.
                    if (tvDescription.getTag() != null) {
                        // Example: with only Description checked, Title and Employer tags are both
                        // null, so the method returns and Description stays selected.
                        if (tvTitle.getTag() == null && tvEmployer.getTag() == null) {
                            return; // ---- do not allow de-selection of all
                        }

                        // Styling, description and stored mode change together so the view, the
                        // spoken state and the session agree.
                        updateFilterStyle(tvDescription, false);
                        tvDescription.setContentDescription(ResourceHelper.getSafeString(getActivity(), StringIds.fieldDescription) + " not selected");
                        // Removes "D" from the session's search mode; for a mode of "TD" this
                        // leaves "T".
                        updateFilterText(false, "D");
                    }
                    else {
                        updateFilterStyle(tvDescription, true);
                        tvDescription.setContentDescription(ResourceHelper.getSafeString(getActivity(), StringIds.fieldDescription) + " selected");
                        // updateFilterText appends "D" only when it is absent, so repeated
                        // selections never duplicate the letter.
                        updateFilterText(true, "D");
                    }
                }
                else if (viewId == ViewIds.fieldTitle) {
                    // Same toggle rule as Description, using "T" as the stored letter.
                    if (tvTitle.getTag() != null) {
                        // Deselecting Title is refused when Description and Employer are both
                        // unselected, which keeps at least one field active.
                        if (tvDescription.getTag() == null && tvEmployer.getTag() == null) {
                            return; // ---- do not allow de-selection of all
                        }

                        updateFilterStyle(tvTitle, false);
                        tvTitle.setContentDescription(ResourceHelper.getSafeString(getActivity(), StringIds.fieldTitle) + " not selected");
                        // For a mode of "DTE" this leaves "DE".
                        updateFilterText(false, "T");
                    }
                    else {
                        updateFilterStyle(tvTitle, true);
                        tvTitle.setContentDescription(ResourceHelper.getSafeString(getActivity(), StringIds.fieldTitle) + " selected");
                        updateFilterText(true, "T");
                    }

                }
                else if (viewId == ViewIds.fieldEmployer) {
                    // Same toggle rule, using "E" as the stored letter for the employer field.
                    if (tvEmployer.getTag() != null) {
                        // Deselecting Employer is refused when Title and Description are both
                        // unselected.
                        if (tvTitle.getTag() == null && tvDescription.getTag() == null) {
                            return; // ---- do not allow de-selection of all
                        }

                        updateFilterStyle(tvEmployer, false);
                        tvEmployer.setContentDescription(ResourceHelper.getSafeString(getActivity(), StringIds.fieldEmployer) + " not selected");
                        // Strips "E" from the stored mode; the other letters keep their order.
                        updateFilterText(false, "E");
                    }
                    else {
                        updateFilterStyle(tvEmployer, true);
                        tvEmployer.setContentDescription(ResourceHelper.getSafeString(getActivity(), StringIds.fieldEmployer) + " selected");
                        // Adds "E" to the mode, e.g. "D" becomes "DE".
                        updateFilterText(true, "E");
                    }

                }

            }

        }

    }

    /**
     * Adds or removes a single letter of the search-mode string on the session selection. It is
     * called only from selectTextFilter, with the letters "D", "T" and "E".
     */
    private void updateFilterText(boolean bSelected, String filterTag) {
        // A null or blank tag is ignored, because contains("") would be true for any mode and the
        // edit would do nothing useful.
        if (filterTag == null || "".equals(filterTag.trim())) {
            return;
        }

        // Installs a default selection before either path, so the null checks below only matter if
        // the session still reports none afterwards.
        ensureSearchParams();

        if (!bSelected) {
            // ---- remove any "searchMode" parameters
            if (AppSession.getSession().getSearchSelection() != null) {
                // replace removes every occurrence of the tag; with single distinct letters this
                // drops just that letter, e.g. "DTE" minus "T" gives "DE". A mode without the
                // letter is left untouched.
                if (AppSession.getSession().getSearchSelection().getSearchMode() != null &&
                        AppSession.getSession().getSearchSelection().getSearchMode().contains(filterTag)) {
                    AppSession.getSession().getSearchSelection().setSearchMode(
                            AppSession.getSession().getSearchSelection().getSearchMode().replace(filterTag, ""));
                }

            }

        }
        else {
            // ---- update "searchMode" parameters
            if (AppSession.getSession().getSearchSelection() == null) {
                return;
            }

            // A null or empty mode becomes the tag alone, e.g. an empty mode plus "E" gives "E".
            if (AppSession.getSession().getSearchSelection().getSearchMode() == null ||
                    "".equals(AppSession.getSession().getSearchSelection().getSearchMode())) {
                AppSession.getSession().getSearchSelection().setSearchMode(filterTag);
            }
            else if (AppSession.getSession().getSearchSelection().getSearchMode() != null &&
                    !AppSession.getSession().getSearchSelection().getSearchMode().contains(filterTag)) {
                // Appends at the end, so the letters follow the order of taps, e.g. "D" then "T"
                // gives "DT". getTitleSelector tests each letter with contains, so the order has
                // no effect when the row is rebuilt.
                AppSession.getSession().getSearchSelection().setSearchMode(
                        AppSession.getSession().getSearchSelection().getSearchMode() + filterTag);
            }

        }

    }

    /**
     * Increments or decrements provided seek bar by one step.
     *
     * @param seekBarId id of the seek bar to change
     * @param bStepUp   true to step up, false to step down
     */
    private void stepSeekBar(int seekBarId, boolean bStepUp) {

        // The instanceof check makes sure the id names a SeekBar, since the typed assignment on
        // the next line would otherwise fail with a cast error.
        if (getView() != null && getView().findViewById(seekBarId) != null && getView().findViewById(seekBarId) instanceof SeekBar) {
            SeekBar seekBar = getView().findViewById(seekBarId);

            if (bStepUp) {

                // The bounds are checked here so that a tap at either end does nothing, e.g. the
                // distance bar at its maximum of 50 ignores a step up.
                if (seekBar.getProgress() >= seekBar.getMax()) {
                    return;
                }

                // incrementProgressBy goes through the bar's change listener, so the session
                // update for the new value happens there and not in this method.
                seekBar.incrementProgressBy(1);
            }
            else {

                // Progress never goes below 0; a step down at 0 is ignored.
                if (seekBar.getProgress() <= 0) {
                    return;
                }

                seekBar.incrementProgressBy(-1);
            }

        }

    }

    /**
     * Lazily installs a default search selection in the session. Several builders and handlers
     * call this and then dereference getSearchSelection() without a null check of their own.
     */
    private void ensureSearchParams() {
        // ---- ensure we have defaults
        if (AppSession.getSession().getSearchSelection() == null) {
            // createDefault receives the activity, which may be null if the fragment is detached
            // at the time of the call.
            AppSession.getSession().setDetail(SearchSelection.createDefault(getActivity()));
        }

    }

    /**
     * Safe to call repeatedly: once the field is null, later calls do nothing.
     */
    private void dismissDialog() {
        if (dialog != null) {

            // Only a showing dialog is dismissed; one that is already hidden is just forgotten.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }

            // Clearing the field lets the layout listener and the lifecycle callbacks treat the
            // dialog as closed.
            dialog = null;
        }

    }

    /**
     * Creates layout parameters placing a view below one view and aligned with another, with a small bottom margin.
     *
     * @param belowId id of the view to be placed below, or 0
     * @param alignId id of the view to align left and right with, or 0
     * @return layout parameters
     */
    private RelativeLayout.LayoutParams createBelowParams(int belowId, int alignId) {
        // Only index 3 of the array matters, because createLayoutParams applies only the bottom
        // margin; both flags are false, so the label wraps its content and is not centred.
        return createLayoutParams(belowId, alignId, false, false, new int[]{
                0, 0, 0, DrawableUtils.scaleDimension(3, AppSettings.getInstance().getDensity())
        });
    }

    /**
     * Creates relative layout parameters.
     *
     * @param belowId        id of the view to be placed below, or 0
     * @param alignId        id of the view to align left and right with, 0 for none, -1 to align to parent right
     * @param bAlignToParent true to match parent width
     * @param bCenter        true to center in parent
     * @param arrMargins     {leftMargin, topMargin, rightMargin, bottomMargin}, only the bottom margin is applied
     * @return layout parameters
     */
    private RelativeLayout.LayoutParams createLayoutParams(final int belowId, final int alignId, final boolean bAlignToParent, final boolean bCenter, final int[] arrMargins) {

        // Width matches the parent when bAlignToParent is set and otherwise wraps the content; the
        // height always wraps.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(bAlignToParent ? RelativeLayout.LayoutParams.MATCH_PARENT : RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // 0 means no vertical anchor, so the view sits at the top of the parent unless other rules
        // move it.
        if (belowId != 0) {
            params.addRule(RelativeLayout.BELOW, belowId);
        }

        // -1 is a sentinel and is tested before the general nonzero case; any other nonzero value
        // is treated as a sibling view id.
        if (alignId == -1) {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        }
        else if (alignId != 0) {
            // Aligning both the left and right edges gives the new view the same width as the
            // reference view, which keeps the label column even.
            params.addRule(RelativeLayout.ALIGN_RIGHT, alignId);
            params.addRule(RelativeLayout.ALIGN_LEFT, alignId);
        }

        // Centring can be combined with the -1 case; both add CENTER_VERTICAL, which simply sets
        // the same rule twice.
        if (bCenter) {
            params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        }

        // Shorter or null arrays leave every margin at zero, and entries 0 to 2 are never read.
        if (arrMargins != null && arrMargins.length >= 4) {
            params.bottomMargin = arrMargins[3];
        }

        return params;
    }

    /**
     * Creates label view.
     *
     * @param labelId         identifier to be attached to the text view
     * @param backgroundColor background color to be used
     * @param viewText        text label to display on screen for viewing
     * @param arrMargin       padding to be applied to the view
     * @param ems             em units to be applied to view
     * @param textColor       text color to be used
     * @param params          layout parameters to be applied to view
     * @return label view
     */
    private TextView createLabelView(int labelId, int backgroundColor, String viewText, int[] arrMargin, int ems, int textColor, RelativeLayout.LayoutParams params) {
        // Plain label factory shared by the filter labels, the filter-strip caption and the salary
        // value text.
        TextView tvFilterName = new TextView(getActivity());
        tvFilterName.setBackgroundColor(backgroundColor);
        // Text is pushed to the end edge and centred vertically, so labels sit next to their
        // selectors on the right.
        tvFilterName.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);

        // 0 means no id, and other views' rules then cannot anchor to this label.
        if (labelId != 0) {
            tvFilterName.setId(labelId);
        }

        tvFilterName.setLayoutParams(params);

        // The array is used as padding, not as layout margin, in left, top, right, bottom order;
        // shorter or null arrays leave the default padding.
        if (arrMargin != null && arrMargin.length >= 4) {
            tvFilterName.setPadding(arrMargin[0], arrMargin[1], arrMargin[2], arrMargin[3]);
        }

        // -1 leaves the width to the layout params instead of fixing it in ems; the keyword label
        // passes 6.
        if (ems != -1) {
            tvFilterName.setEms(ems);
        }

        // A null text shows as empty, and the content description below follows the same rule, so
        // screen readers never get the string "null".
        tvFilterName.setText(viewText != null ? viewText : "");
        tvFilterName.setContentDescription(viewText == null ? "" : viewText);
        tvFilterName.setTextColor(textColor);
        // Size is set in dip rather than sp, so this label text does not follow the user's font
        // scale.
        tvFilterName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

        return tvFilterName;
    }

    /**
     * Creates a filter label using the default label text color.
     *
     * @param labelId    identifier to be attached to the text view
     * @param viewText   text label to display on screen for viewing
     * @param arrMargins padding {left, top, right, bottom}
     * @param em         em units to be applied to view
     * @param params     layout parameters to be applied to view
     * @return label view
     */
    private TextView createFilterLabel(int labelId, int backgroundColor, String viewText, int[] arrMargins, int em, RelativeLayout.LayoutParams params) {
        // Same as createLabelView, with the label text colour resource filled in; every caption in
        // the label column of onCreateView is built here.
        return createLabelView(labelId, backgroundColor, viewText, arrMargins, em, DrawableUtils.getColorSafe(getActivity(), ColorRes.labelText), params);
    }

    /**
     * Builds the distance row: a bold value at the right, a unit caption below it, and a 0 to 50
     * seek bar filling the space to their left, all inside a container placed beside
     * distanceLabel.
     */
    private RelativeLayout getDistanceSelector(int textColor) {

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        // This value view is looked up by id from the bar listener and from refreshFilterText,
        // which keeps it in step with the bar.
        TextView tvDistanceSelected = new TextView(getActivity());
        tvDistanceSelected.setEms(2);
        tvDistanceSelected.setGravity(Gravity.CENTER_HORIZONTAL);
        tvDistanceSelected.setId(ViewIds.distanceValue);
        tvDistanceSelected.setLayoutParams(params);
        // A tap on the value steps the distance bar up by one through onClick.
        tvDistanceSelected.setOnClickListener(this);
        tvDistanceSelected.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
        tvDistanceSelected.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        // Radii below 5 are shown as 5, matching the minimum applied to the bar further down; e.g.
        // a stored 0 shows 5.
        if (AppSession.getSession().getSearchSelection() == null ||
                AppSession.getSession().getSearchSelection().getRadius() < 5) {
            tvDistanceSelected.setText(String.valueOf(5));
            tvDistanceSelected.setContentDescription(5 + ResourceHelper.getSafeString(getActivity(), StringIds.distanceSuffix));

        }
        else {
            tvDistanceSelected.setText(String.valueOf(AppSession.getSession().getSearchSelection().getRadius()));
            tvDistanceSelected.setContentDescription(AppSession.getSession().getSearchSelection().getRadius() + ResourceHelper.getSafeString(getActivity(), StringIds.distanceSuffix));
        }

        tvDistanceSelected.setTextColor(textColor);

        // ---- label
        RelativeLayout.LayoutParams paramsSalaryRangeLabel = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The unit caption shares the value's left and right edges and sits directly below it.
        paramsSalaryRangeLabel.addRule(RelativeLayout.ALIGN_LEFT, tvDistanceSelected.getId());
        paramsSalaryRangeLabel.addRule(RelativeLayout.BELOW, tvDistanceSelected.getId());
        paramsSalaryRangeLabel.addRule(RelativeLayout.ALIGN_RIGHT, tvDistanceSelected.getId());

        TextView tvDistanceRange = new TextView(getActivity());
        tvDistanceRange.setGravity(Gravity.CENTER_HORIZONTAL);
        tvDistanceRange.setId(ViewIds.distanceUnit);
        tvDistanceRange.setLayoutParams(paramsSalaryRangeLabel);
        tvDistanceRange.setText(ResourceHelper.getSafeString(getActivity(), StringIds.distanceUnit));
        // Excluded from accessibility because the value's content description already carries the
        // distance suffix.
        tvDistanceRange.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        tvDistanceRange.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tvDistanceRange.setTextColor(0xAA000000);

        // ---- seek bar
        RelativeLayout.LayoutParams expOneParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        expOneParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        // Anchoring LEFT_OF the unit caption, which has the value's width, keeps the bar clear of
        // both texts.
        expOneParams.addRule(RelativeLayout.LEFT_OF, tvDistanceRange.getId());
        expOneParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        SeekBar sbDistance = new SeekBar(getActivity());
        sbDistance.setId(ViewIds.distanceSeekBar);
        sbDistance.setLayoutParams(expOneParams);
        // setMax runs before the initial setProgress below, so stored radii up to 50 are kept and
        // larger ones are clamped by the SeekBar to 50.
        sbDistance.setMax(50);
        // Built from the value text so the initial description follows the same minimum-5 rule as
        // the text.
        sbDistance.setContentDescription(tvDistanceSelected.getText() + ResourceHelper.getSafeString(getActivity(), StringIds.distanceSuffix));

        System.out.println("sbDistance.setContentDescription");

        // Only onProgressChanged does work; the touch start and stop callbacks are empty.
        sbDistance.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, final int progress, boolean fromUser) {
                DebugLog.getInstance().logDebug("SOFG", "onProgressChanged --- progress:" + progress + ", fromUser:" + fromUser);

                // The view updates need the fragment's view, which does not exist yet while
                // onCreateView is still building the row.
                if (getView() != null && getView().findViewById(ViewIds.distanceValue) != null) {
                    TextView tvSalaryRangeSelected = getView().findViewById(ViewIds.distanceValue);
                    // The text shows the raw progress, so dragging the bar lower shows the exact
                    // value reached.
                    tvSalaryRangeSelected.setText(String.valueOf(progress));
                    tvSalaryRangeSelected.setContentDescription(String.valueOf(tvSalaryRangeSelected.getText()) + ResourceHelper.getSafeString(getActivity(), StringIds.distanceSuffix));

                    // An assertive live region makes screen readers announce the changed
                    // description right away.
                    seekBar.setAccessibilityLiveRegion(View.ACCESSIBILITY_LIVE_REGION_ASSERTIVE);
                    seekBar.setContentDescription(String.valueOf(progress) + ResourceHelper.getSafeString(getActivity(), StringIds.distanceSuffix));
                }

                // Unlike the view updates above, the radius is saved even when getView() does not
                // resolve distanceValue.
                ensureSearchParams();

                // ensureSearchParams on the line above makes this dereference safe from a missing
                // selection.
                AppSession.getSession().getSearchSelection().setRadius(progress);

            }
        });

        // The listener is attached before this call and the chosen progress is always at least 5
        // while a new bar starts at 0, so building this row always fires the listener and writes a
        // radius between 5 and 50 to the session.
        if (AppSession.getSession().getSearchSelection() == null ||
                AppSession.getSession().getSearchSelection().getRadius() < 5) {
            sbDistance.setProgress(5);
        }
        else {
            sbDistance.setProgress(AppSession.getSession().getSearchSelection().getRadius());
        }

        // ---- layout
        RelativeLayout.LayoutParams relParamsDistance = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relParamsDistance.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        // distanceLabel is a sibling added in onCreateView; RelativeLayout resolves these ids
        // among its children, so the row lines up with its label whatever the order of addView
        // calls.
        relParamsDistance.addRule(RelativeLayout.RIGHT_OF, ViewIds.distanceLabel);
        relParamsDistance.addRule(RelativeLayout.ALIGN_TOP, ViewIds.distanceLabel);
        relParamsDistance.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.distanceLabel);

        RelativeLayout relDistance = new RelativeLayout(getActivity());
        // The container takes the background colour so it covers the label column's backdrop
        // across its whole width.
        relDistance.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.background));
        relDistance.setId(ViewIds.distanceContainer);
        relDistance.setLayoutParams(relParamsDistance);
        relDistance.addView(tvDistanceSelected);
        relDistance.addView(tvDistanceRange);
        relDistance.addView(sbDistance);

        return relDistance;
    }


    /**
     * Builds the searched-fields row: three equal-width pills for Title, Description and Employer
     * inside a horizontal bar, placed beside searchFieldsLabel and toggled by selectTextFilter.
     */
    private RelativeLayout getTitleSelector(int textColor, float density, int margin) {

        // ---- layout
        int backgroundColor = DrawableUtils.getColorSafe(getActivity(), ColorRes.background);

        // Its id is what onClick and selectTextFilter use to recognise the Title toggle.
        TextView tvTitle = new TextView(getActivity());
        tvTitle.setId(ViewIds.fieldTitle);
        tvTitle.setGravity(Gravity.CENTER);
        // Weight 1 on each pill splits the bar into equal thirds, whatever the width passed in the
        // params.
        tvTitle.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        tvTitle.setOnClickListener(this);
        tvTitle.setPadding(margin, margin, margin, margin);
        tvTitle.setText(ResourceHelper.getSafeString(getActivity(), StringIds.fieldTitle));
        tvTitle.setTextColor(textColor);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tvTitle.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        tvTitle.setContentDescription(ResourceHelper.getSafeString(getActivity(), StringIds.fieldTitle) + " not selected");
        // Every pill starts with the unselected look; updateFilterStyle below restyles whichever
        // ones are selected.
        DrawableUtils.setViewBackground(tvTitle, DrawableUtils.createRoundedGradientDrawable(0, 0, new int[]{backgroundColor, backgroundColor}, new int[]{2, textColor, 0, 0}, new float[]{8, 8, 8, 8, 8, 8, 8, 8}, true));

        TextView tvDescription = new TextView(getActivity());
        tvDescription.setGravity(Gravity.CENTER);
        tvDescription.setId(ViewIds.fieldDescription);
        LinearLayout.LayoutParams paramsDescription = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
        // Only the middle pill gets side margins, which spaces the three without doubling any gap.
        paramsDescription.setMargins(DrawableUtils.scaleDimension(3, density), 0, DrawableUtils.scaleDimension(3, density), 0);

        tvDescription.setLayoutParams(paramsDescription);
        tvDescription.setOnClickListener(this);
        tvDescription.setPadding(margin, margin, margin, margin);
        tvDescription.setText(ResourceHelper.getSafeString(getActivity(), StringIds.fieldDescription));
        tvDescription.setTextColor(textColor);
        tvDescription.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tvDescription.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        tvDescription.setContentDescription(ResourceHelper.getSafeString(getActivity(), StringIds.fieldDescription) + " not selected");
        DrawableUtils.setViewBackground(tvDescription, DrawableUtils.createRoundedGradientDrawable(0, 0, new int[]{backgroundColor, backgroundColor}, new int[]{2, textColor, 0, 0}, new float[]{8, 8, 8, 8, 8, 8, 8, 8}, true));

        TextView tvEmployer = new TextView(getActivity());
        tvEmployer.setGravity(Gravity.CENTER);
        tvEmployer.setId(ViewIds.fieldEmployer);
        tvEmployer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        tvEmployer.setOnClickListener(this);
        tvEmployer.setPadding(margin, margin, margin, margin);
        tvEmployer.setText(ResourceHelper.getSafeString(getActivity(), StringIds.fieldEmployer));
        tvEmployer.setTextColor(textColor);
        tvEmployer.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tvEmployer.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        tvEmployer.setContentDescription(ResourceHelper.getSafeString(getActivity(), StringIds.fieldEmployer) + " not selected");
        DrawableUtils.setViewBackground(tvEmployer, DrawableUtils.createRoundedGradientDrawable(0, 0, new int[]{backgroundColor, backgroundColor}, new int[]{2, textColor, 0, 0}, new float[]{8, 8, 8, 8, 8, 8, 8, 8}, true));

        LinearLayout.LayoutParams paramsBarSelector = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        paramsBarSelector.setMargins(margin, margin, margin, margin);

        // A horizontal LinearLayout by default, so the pills line up left to right.
        LinearLayout llBarSelector = new LinearLayout(getActivity());
        llBarSelector.setBackgroundColor(backgroundColor);
        llBarSelector.setId(ViewIds.searchFieldsBar);
        llBarSelector.setLayoutParams(paramsBarSelector);

        // Adding Title, Description, Employer in this order sets their left-to-right placement.
        llBarSelector.addView(tvTitle);
        llBarSelector.addView(tvDescription);
        llBarSelector.addView(tvEmployer);

        // With no stored mode, Description and Title are highlighted, but this branch writes no
        // mode of its own; ensureSearchParams only creates the selection. Employer keeps the
        // unselected look and description set above.
        if (AppSession.getSession().getSearchSelection() == null || AppSession.getSession().getSearchSelection().getSearchMode() == null ||
                "".equals(AppSession.getSession().getSearchSelection().getSearchMode().trim())) {
            updateFilterStyle(tvDescription, true);
            updateFilterStyle(tvTitle, true);
            tvTitle.setContentDescription(ResourceHelper.getSafeString(getActivity(), StringIds.fieldTitle) + " selected");
            tvDescription.setContentDescription(ResourceHelper.getSafeString(getActivity(), StringIds.fieldDescription) + " selected");

            // Called after the styling so that later builders find a selection even if this row
            // was the first to need one.
            ensureSearchParams();
        }
        else {
            // ---- set checkbox values
            updateFilterStyle(tvDescription, AppSession.getSession().getSearchSelection().getSearchMode().contains("D"));
            // Each letter is tested with contains, so order does not matter; e.g. a mode of "TE"
            // selects Title and Employer and leaves Description unselected.
            tvDescription.setContentDescription(AppSession.getSession().getSearchSelection().getSearchMode().contains("D") ? ResourceHelper.getSafeString(getActivity(), StringIds.fieldDescription) +
                    " selected" : ResourceHelper.getSafeString(getActivity(), StringIds.fieldDescription) + " not selected");

            updateFilterStyle(tvEmployer, AppSession.getSession().getSearchSelection().getSearchMode().contains("E"));
            tvEmployer.setContentDescription(AppSession.getSession().getSearchSelection().getSearchMode().contains("E") ? ResourceHelper.getSafeString(getActivity(), StringIds.fieldEmployer) +
                    " selected" : ResourceHelper.getSafeString(getActivity(), StringIds.fieldEmployer) + " not selected");

            updateFilterStyle(tvTitle, AppSession.getSession().getSearchSelection().getSearchMode().contains("T"));
            tvTitle.setContentDescription(AppSession.getSession().getSearchSelection().getSearchMode().contains("T") ? ResourceHelper.getSafeString(getActivity(), StringIds.fieldTitle) +
                    " selected" : ResourceHelper.getSafeString(getActivity(), StringIds.fieldTitle) + " not selected");

        }

        // ---- layout
        RelativeLayout.LayoutParams paramsSearchModeView = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Same right-of-label pattern as the other selector containers, anchored to
        // searchFieldsLabel.
        paramsSearchModeView.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        paramsSearchModeView.addRule(RelativeLayout.RIGHT_OF, ViewIds.searchFieldsLabel);
        paramsSearchModeView.addRule(RelativeLayout.ALIGN_TOP, ViewIds.searchFieldsLabel);
        paramsSearchModeView.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.searchFieldsLabel);

        // Wraps the bar in its own RelativeLayout so the sibling rules apply to one child rather
        // than to each pill.
        RelativeLayout relSearchModeView = new RelativeLayout(getActivity());
        relSearchModeView.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.background));
        relSearchModeView.setId(ViewIds.searchFieldsContainer);
        relSearchModeView.setLayoutParams(paramsSearchModeView);
        relSearchModeView.addView(llBarSelector);

        return relSearchModeView;
    }

    /**
     * Builds the job-time row; its value text shows the label
     * ResourceHelper.JobHelper.parseJobTime returns for the selection's education level, and a tap
     * on the container asks the host for module 32 with filter_type 3.
     */
    private RelativeLayout getJobTimeSelector() {
        DebugLog.getInstance().logDebug("SOFG", "getJobTimeSelector --- START");

        // ---- UI
        RelativeLayout.LayoutParams tvEducationSelectedParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvEducationSelectedParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        tvEducationSelectedParam.addRule(RelativeLayout.RIGHT_OF, ViewIds.jobTimeLabel);
        tvEducationSelectedParam.addRule(RelativeLayout.ALIGN_TOP, ViewIds.jobTimeLabel);
        tvEducationSelectedParam.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.jobTimeLabel);

        RelativeLayout tvEducationSelected = new RelativeLayout(getActivity());
        // The raw ARGB colour matches the backdrop given to the salary, job time and job type
        // labels in onCreateView.
        tvEducationSelected.setBackgroundColor(0xFFE7F2F8);
        tvEducationSelected.setId(ViewIds.jobTimeContainer);
        tvEducationSelected.setLayoutParams(tvEducationSelectedParam);
        // The listener is on the container, whose id onClick matches; the inner text view has no
        // listener.
        tvEducationSelected.setOnClickListener(this);

        // Required because getEducationLevel is called on the selection below without a null
        // check.
        ensureSearchParams();

        // updateFilter case 3 later rewrites this text and the stored education level when a
        // choice returns.
        tvEducationSelected.addView(createSelectionTextBlock(ViewIds.jobTimeValue, ResourceHelper.JobHelper.parseJobTime(getActivity(), AppSession.getSession().getSearchSelection().getEducationLevel())));
        return tvEducationSelected;
    }

    /**
     * Builds the job-type row; the job type is stored in the selection's page number, shown
     * through parseJobType, and changed by updateFilter case 2.
     */
    private RelativeLayout getJobTypeSelector() {
        DebugLog.getInstance().logDebug("SOFG", "getJobTypeSelector --- START");

        // ---- UI
        RelativeLayout.LayoutParams tvSearchModeNoSelectedParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvSearchModeNoSelectedParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        tvSearchModeNoSelectedParam.addRule(RelativeLayout.RIGHT_OF, ViewIds.jobTypeLabel);
        tvSearchModeNoSelectedParam.addRule(RelativeLayout.ALIGN_TOP, ViewIds.jobTypeLabel);
        tvSearchModeNoSelectedParam.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.jobTypeLabel);

        RelativeLayout tvSearchModeNoSelected = new RelativeLayout(getActivity());
        // Same backdrop as the job-time row and its label.
        tvSearchModeNoSelected.setBackgroundColor(0xFFE7F2F8);
        tvSearchModeNoSelected.setId(ViewIds.jobTypeContainer);
        tvSearchModeNoSelected.setLayoutParams(tvSearchModeNoSelectedParam);
        tvSearchModeNoSelected.setOnClickListener(this);

        // Required because getPageNumber is read below without a null check.
        ensureSearchParams();

        // A page number of 0 or out of range shows the any-job-type string.
        tvSearchModeNoSelected.addView(createSelectionTextBlock(ViewIds.jobTypeValue, parseJobType(AppSession.getSession().getSearchSelection().getPageNumber())));
        return tvSearchModeNoSelected;
    }

    /**
     * Builds the keyword row: a single-line EditText that fills the container beside keywordLabel
     * and writes every edit straight into the session.
     */
    private RelativeLayout getKeywordSelector(int textColor) {

        RelativeLayout.LayoutParams etKeywordParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        etKeywordParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        etKeywordParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        etKeywordParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        // Its id, keywordInput, is set so the field can be found like the other value views,
        // although no handler in this class looks it up.
        EditText etKeyword = new EditText(getActivity());
        etKeyword.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.background));
        etKeyword.setHintTextColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.hintText));
        etKeyword.setGravity(Gravity.CENTER);
        etKeyword.setHint(ResourceHelper.getSafeString(getActivity(), StringIds.keywordHint));
        etKeyword.setId(ViewIds.keywordInput);
        // Plain text input without the multi-line flag; the watcher below still strips any newline
        // that reaches the text, for example from a paste.
        etKeyword.setInputType(InputType.TYPE_CLASS_TEXT);
        etKeyword.setLayoutParams(etKeywordParams);
        etKeyword.setLines(1);
        etKeyword.setMaxLines(1);
        // Input longer than 50 characters is cut by the LengthFilter.
        etKeyword.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(50)
        });

        // Null, blank and the placeholders no_keyword or no_keywords, in any case and with spaces
        // trimmed, show an empty field so that the hint is visible.
        if (AppSession.getSession().getSearchSelection() == null ||
                AppSession.getSession().getSearchSelection().getKeywords() == null ||
                "".equals(AppSession.getSession().getSearchSelection().getKeywords().trim()) ||
                "no_keyword".equals(AppSession.getSession().getSearchSelection().getKeywords().toLowerCase(Locale.US).trim()) ||
                "no_keywords".equals(AppSession.getSession().getSearchSelection().getKeywords().toLowerCase(Locale.US).trim())) {
            etKeyword.setText("");
        }
        else {
            // The text is set before the watcher is attached, so filling the field here does not
            // rewrite the session.
            etKeyword.setText(AppSession.getSession().getSearchSelection().getKeywords().trim());
        }

        etKeyword.setTextColor(textColor);
        etKeyword.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        etKeyword.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        // Only afterTextChanged acts; the other two callbacks are empty.
        etKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // An existing selection is edited in place, keeping its other criteria.
                if (AppSession.getSession().getSearchSelection() != null) {

                    // Newlines are removed before storing, e.g. "nurse\n" is saved as "nurse"; the
                    // field itself still holds the newline.
                    if (s != null && s.toString().contains("\n")) {
                        AppSession.getSession().getSearchSelection().setKeywords(s.toString().replace("\n", ""));
                    }
                    else {
                        DebugLog.getInstance().logDebug("SOFG", "atc --- sdat1:" + AppSession.getSession().getSearchSelection().toString());

                        // A null Editable is stored as an empty string.
                        AppSession.getSession().getSearchSelection().setKeywords(s != null ? s.toString() : "");
                    }

                }
                else {

                    if (s != null && s.toString().contains("\n")) {
                        // With no selection yet, a new one is built from the keyword text alone
                        // rather than through ensureSearchParams and createDefault.
                        AppSession.getSession().setDetail(new SearchSelection(s.toString().replace("\n", "")));
                    }
                    else {
                        AppSession.getSession().setDetail(new SearchSelection(s != null ? s.toString() : ""));
                    }

                }

            }
        });

        // ---- keyword layout
        RelativeLayout.LayoutParams relParamsKeyword = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relParamsKeyword.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        // Anchored beside keywordLabel and given the same top and bottom, so the field height
        // matches the label's padded height.
        relParamsKeyword.addRule(RelativeLayout.RIGHT_OF, ViewIds.keywordLabel);
        relParamsKeyword.addRule(RelativeLayout.ALIGN_TOP, ViewIds.keywordLabel);
        relParamsKeyword.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.keywordLabel);

        RelativeLayout relKeyword = new RelativeLayout(getActivity());
        relKeyword.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.background));
        relKeyword.setId(ViewIds.keywordContainer);
        relKeyword.setLayoutParams(relParamsKeyword);
        relKeyword.addView(etKeyword);

        return relKeyword;
    }


    /**
     * Builds the result-layout row: an icon and caption for the current layout code and a seek bar
     * with positions 0 to 3, whose listener saves the code, refreshes the icon and tells the host.
     */
    private RelativeLayout getLayoutSelector(int textColor, float density) {
        DebugLog.getInstance().logDebug("SOFG", "getLayoutSelector --- START");

        RelativeLayout.LayoutParams ivLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        ivLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        ivLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        // Tapping the icon steps the layout bar up through onClick.
        ImageView ivLayout = new ImageView(getActivity());
        ivLayout.setId(ViewIds.layoutIcon);
        ivLayout.setLayoutParams(ivLayoutParams);
        ivLayout.setOnClickListener(this);
        // Padding of 25 on each side widens the tap target around the icon.
        ivLayout.setPadding(DrawableUtils.scaleDimension(25, density), DrawableUtils.scaleDimension(8, density), DrawableUtils.scaleDimension(25, density), 0);
        ivLayout.setScaleType(ImageView.ScaleType.CENTER);

        // ---- 0: auto, 1: mostly list, 2: all list, 3: mostly map
        switch (AppSession.getSession().getLayoutSelection()) {
            // The icon and its description are chosen from the same stored code that the bar uses
            // as its progress.
            case 3:
                DrawableUtils.setViewBackground(ivLayout, DrawableUtils.loadScaledDrawable(getActivity(), DrawableIds.layoutMostlyMap, textColor, 1, 0, true));
                ivLayout.setContentDescription(ResourceHelper.getSafeString(getActivity(), StringIds.layoutMostlyMap));
                break;
            case 2:
                DrawableUtils.setViewBackground(ivLayout, DrawableUtils.loadScaledDrawable(getActivity(), DrawableIds.layoutAllList, textColor, 1, 0, true));
                ivLayout.setContentDescription(ResourceHelper.getSafeString(getActivity(), StringIds.layoutAllList));
                break;
            case 1:
                DrawableUtils.setViewBackground(ivLayout, DrawableUtils.loadScaledDrawable(getActivity(), DrawableIds.layoutMostlyList, textColor, 1, 0, true));
                ivLayout.setContentDescription(ResourceHelper.getSafeString(getActivity(), StringIds.layoutMostlyList));
                break;
            case 0:
                DrawableUtils.setViewBackground(ivLayout, DrawableUtils.loadScaledDrawable(getActivity(), DrawableIds.layoutAuto, textColor, 1, 0, true));
                ivLayout.setContentDescription(ResourceHelper.getSafeString(getActivity(), StringIds.layoutAuto));
                break;
            // A code outside 0 to 3 leaves the icon without a drawable or description.
            default:
                break;
        }

        RelativeLayout.LayoutParams labelLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        labelLayoutParams.addRule(RelativeLayout.BELOW, ivLayout.getId());
        labelLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, ivLayout.getId());
        labelLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, ivLayout.getId());
        // The small top margin separates the caption from the icon it is aligned with.
        labelLayoutParams.topMargin = DrawableUtils.scaleDimension(5, AppSettings.getInstance().getDensity());

        TextView tvLayoutLabel = new TextView(getActivity());
        tvLayoutLabel.setEllipsize(TextUtils.TruncateAt.END);
        tvLayoutLabel.setGravity(Gravity.CENTER_HORIZONTAL);
        tvLayoutLabel.setId(ViewIds.layoutValue);
        tvLayoutLabel.setLayoutParams(labelLayoutParams);

        // The caption repeats the icon's description as visible text.
        switch (AppSession.getSession().getLayoutSelection()) {
            case 3:
                tvLayoutLabel.setText(ResourceHelper.getSafeString(getActivity(), StringIds.layoutMostlyMap));
                break;
            case 2:
                tvLayoutLabel.setText(ResourceHelper.getSafeString(getActivity(), StringIds.layoutAllList));
                break;
            case 1:
                tvLayoutLabel.setText(ResourceHelper.getSafeString(getActivity(), StringIds.layoutMostlyList));
                break;
            case 0:
                tvLayoutLabel.setText(ResourceHelper.getSafeString(getActivity(), StringIds.layoutAuto));
                break;
            // A code outside 0 to 3 leaves the caption empty.
            default:
                break;
        }

        tvLayoutLabel.setTextColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.labelText));
        tvLayoutLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

        // ---- seek bar
        RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        // The bar fills the space left of the caption, which has the icon's width.
        relParams.addRule(RelativeLayout.LEFT_OF, tvLayoutLabel.getId());
        relParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        SeekBar sbLayoutSelector = new SeekBar(getActivity());
        sbLayoutSelector.setId(ViewIds.layoutSeekBar);
        sbLayoutSelector.setLayoutParams(relParams);
        // A literal placeholder; the listener replaces it with a localised description on the
        // first change.
        sbLayoutSelector.setContentDescription("Layout");
        sbLayoutSelector.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Logs every change, including the ones caused by stepSeekBar and by the dialog's
                // No button.
                DebugLog.getInstance().logDebug("SOFG", "onProgressChanged for layout seekbar --- progress:" + progress);

                // Without the label view nothing is saved, so moving the bar before getView() resolves
                // layoutValue changes no state.
                if (getView() == null || getView().findViewById(ViewIds.layoutValue) == null) {
                    return;
                }

                // Cannot be null here, because the guard above returned when the lookup failed.
                final TextView label = getView().findViewById(ViewIds.layoutValue);

                // requireNonNull makes a detached fragment fail at this point, before the
                // accessibility service is queried.
                AccessibilityManager am = (AccessibilityManager) Objects.requireNonNull(getActivity()).getSystemService(Context.ACCESSIBILITY_SERVICE);
                final boolean isAccessibilityEnabled = am.isEnabled();
                final boolean isExploreByTouchEnabled = am.isTouchExplorationEnabled();

                // The prompt appears only when accessibility and touch exploration are both on,
                // and only for positions 0, 1 and 3; position 2, the all-list layout, never
                // prompts. The switch below applies the new layout at once, before the user
                // answers.
                if (isAccessibilityEnabled && isExploreByTouchEnabled && (progress == 0 || progress == 1 || progress == 3)) {

                    // Closes any earlier prompt first, so repeated moves leave at most one dialog
                    // open.
                    dismissDialog();

                    DebugLog.getInstance().logDebug("SOFG", "onProgressChanged for layout seekbar --- add popup");

                    AlertDialog.Builder builder = new MessageBuilder(getActivity(), 121);
                    // Yes keeps the layout already applied by the switch below and only closes the
                    // dialog.
                    builder.setPositiveButton(StringIds.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DebugLog.getInstance().logDebug("SOFG", "onProgressChanged for layout seekbar --- answer=YES, leave progress as is");

                            dialog.dismiss();
                        }
                    });

                    builder.setNegativeButton(StringIds.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DebugLog.getInstance().logDebug("SOFG", "onProgressChanged for layout seekbar --- answer=NO, setProgress to VIEW_ALL_LIST");

                            // Moving the bar to 2 runs onProgressChanged again, which applies the
                            // all-list layout; since 2 is not in the prompt set, no new dialog
                            // opens.
                            seekBar.setProgress(2);

                            dialog.dismiss();
                        }
                    });

                    // The dialog is kept in the field so dismissDialog can close it later from onPause
                    // or onStop.
                    dialog = builder.show();
                }

                // Positions outside 0 to 3 cannot occur once setMax(3) has run, so the default
                // case does nothing.
                switch (progress) {
                    case 3:
                        DebugLog.getInstance().logDebug("SOFG", "onProgressChanged for layout seekbar --- sbLayout:VIEW_MOSTLY_MAP");

                        seekBar.setAccessibilityLiveRegion(View.ACCESSIBILITY_LIVE_REGION_ASSERTIVE);
                        seekBar.setContentDescription(ResourceHelper.getSafeString(getActivity(), StringIds.layoutDescription) + ResourceHelper.getSafeString(getActivity(), StringIds.layoutMostlyMap));

                        // The trace string records the choice through BaseFragment's
                        // addFragmentTrace.
                        addFragmentTrace("|selectViewMostlyMap");

                        // The raw progress is the stored layout code, so bar positions and session
                        // values share the same 0 to 3 scale.
                        AppSession.getSession().setLayoutSelection(progress);

                        if (label != null) {
                            label.setText(ResourceHelper.getSafeString(getActivity(), StringIds.layoutMostlyMap));
                        }

                        // setViewBackground and setViewDescription are inherited helpers keyed by
                        // view id; they update the icon built above.
                        setViewBackground(ViewIds.layoutIcon, DrawableIds.layoutMostlyMap, DrawableUtils.getThemeColor(getActivity()));
                        setViewDescription(ViewIds.layoutIcon, ResourceHelper.getSafeString(getActivity(), StringIds.layoutMostlyMap));

                        // Every case sends the same value 4, so the host learns that the layout
                        // changed but not which one; the new code is in the session.
                        if (listener != null) {
                            listener.onViewStateChanged(4);
                        }

                        break;
                    case 2:
                        DebugLog.getInstance().logDebug("SOFG", "onProgressChanged for layout seekbar --- sbLayout:VIEW_ALL_LIST");

                        seekBar.setAccessibilityLiveRegion(View.ACCESSIBILITY_LIVE_REGION_ASSERTIVE);
                        seekBar.setContentDescription(ResourceHelper.getSafeString(getActivity(), StringIds.layoutDescription) + ResourceHelper.getSafeString(getActivity(), StringIds.layoutAllList));

                        addFragmentTrace("|selectViewAllList");

                        AppSession.getSession().setLayoutSelection(progress);

                        if (label != null) {
                            label.setText(ResourceHelper.getSafeString(getActivity(), StringIds.layoutAllList));
                        }

                        setViewBackground(ViewIds.layoutIcon, DrawableIds.layoutAllList, DrawableUtils.getThemeColor(getActivity()));
                        setViewDescription(ViewIds.layoutIcon, ResourceHelper.getSafeString(getActivity(), StringIds.layoutAllList));

                        if (listener != null) {
                            listener.onViewStateChanged(4);
                        }
                        break;
                    case 1:
                        DebugLog.getInstance().logDebug("SOFG", "onProgressChanged for layout seekbar --- sbLayout:VIEW_MOSTLY_LIST");

                        seekBar.setAccessibilityLiveRegion(View.ACCESSIBILITY_LIVE_REGION_ASSERTIVE);
                        seekBar.setContentDescription(ResourceHelper.getSafeString(getActivity(), StringIds.layoutDescription) + ResourceHelper.getSafeString(getActivity(), StringIds.layoutMostlyList));

                        addFragmentTrace("|selectViewMostlyList");

                        AppSession.getSession().setLayoutSelection(progress);

                        if (label != null) {
                            label.setText(ResourceHelper.getSafeString(getActivity(), StringIds.layoutMostlyList));
                        }

                        setViewBackground(ViewIds.layoutIcon, DrawableIds.layoutMostlyList, DrawableUtils.getThemeColor(getActivity()));
                        setViewDescription(ViewIds.layoutIcon, ResourceHelper.getSafeString(getActivity(), StringIds.layoutMostlyList));

                        if (listener != null) {
                            listener.onViewStateChanged(4);
                        }
                        break;
                    case 0:
                        DebugLog.getInstance().logDebug("SOFG", "onProgressChanged for layout seekbar --- sbLayout:VIEW_AUTO");

                        seekBar.setAccessibilityLiveRegion(View.ACCESSIBILITY_LIVE_REGION_ASSERTIVE);
                        seekBar.setContentDescription(ResourceHelper.getSafeString(getActivity(), StringIds.layoutDescription) + ResourceHelper.getSafeString(getActivity(), StringIds.layoutAuto));

                        addFragmentTrace("|selectViewAuto");

                        AppSession.getSession().setLayoutSelection(progress);

                        if (label != null) {
                            label.setText(ResourceHelper.getSafeString(getActivity(), StringIds.layoutAuto));
                        }

                        setViewBackground(ViewIds.layoutIcon, DrawableIds.layoutAuto, DrawableUtils.getThemeColor(getActivity()));
                        setViewDescription(ViewIds.layoutIcon, ResourceHelper.getSafeString(getActivity(), StringIds.layoutAuto));

                        if (listener != null) {
                            listener.onViewStateChanged(4);
                        }
                        break;
                    default:
                        break;
                }

            }
        });

        // The stored value is applied while the max is still the SeekBar default of 100, so 0 to 3
        // are accepted before setMax(3) runs. Values outside 1 to 3 start at 0, the auto layout. A
        // nonzero value fires the change listener above, with its session write, icon update and
        // onViewStateChanged(4) call, but only if getView() already resolves layoutValue.
        sbLayoutSelector.setProgress(AppSession.getSession().getLayoutSelection() > 0 && AppSession.getSession().getLayoutSelection() < 4 ? AppSession.getSession().getLayoutSelection() : 0);
        // Runs after the progress has been applied; from here on the bar is limited to the four
        // layout positions.
        sbLayoutSelector.setMax(3);

        // ---- layout selector layout
        RelativeLayout.LayoutParams relParamsLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relParamsLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The container spans from layoutLabel to the parent's right edge.
        relParamsLayout.addRule(RelativeLayout.RIGHT_OF, ViewIds.layoutLabel);
        relParamsLayout.addRule(RelativeLayout.ALIGN_TOP, ViewIds.layoutLabel);
        relParamsLayout.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.layoutLabel);

        RelativeLayout relLayout = new RelativeLayout(getActivity());
        // The grey backdrop matches the sort and layout labels, setting these rows apart from the
        // search criteria above.
        relLayout.setBackgroundColor(0xFFE0E0E0);
        relLayout.setId(ViewIds.layoutContainer);
        relLayout.setLayoutParams(relParamsLayout);

        relLayout.addView(ivLayout);
        relLayout.addView(tvLayoutLabel);
        relLayout.addView(sbLayoutSelector);

        return relLayout;
    }

    /**
     * Builds the location row showing the selection's formatAddress(false), or empty text without
     * a selection; tapping the container asks the host for module 7, and refreshFilterText case 46
     * refreshes the text.
     */
    private RelativeLayout getLocationSelector(int textColor) {

        // ---- LOCATION
        String locationText = AppSession.getSession().getSearchSelection() != null ? AppSession.getSession().getSearchSelection().formatAddress(false) : "";

        TextView tvLocationPicker = new TextView(getActivity());
        tvLocationPicker.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.background));
        tvLocationPicker.setId(ViewIds.locationValue);
        tvLocationPicker.setGravity(Gravity.CENTER);
        tvLocationPicker.setLines(1);
        // The text fills the container so that the whole row looks like one tappable field.
        tvLocationPicker.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // Trimmed here, whereas refreshFilterText sets the address text without trimming.
        tvLocationPicker.setText(locationText != null ? locationText.trim() : "");
        tvLocationPicker.setTextColor(textColor);
        tvLocationPicker.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvLocationPicker.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        // ---- layout
        RelativeLayout.LayoutParams relParamsLocation = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relParamsLocation.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        relParamsLocation.addRule(RelativeLayout.RIGHT_OF, ViewIds.locationLabel);
        relParamsLocation.addRule(RelativeLayout.ALIGN_TOP, ViewIds.locationLabel);
        relParamsLocation.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.locationLabel);

        RelativeLayout relLocation = new RelativeLayout(getActivity());
        relLocation.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.background));
        relLocation.setId(ViewIds.locationContainer);
        relLocation.setLayoutParams(relParamsLocation);
        // The container, not the text, carries the listener, and onClick matches
        // locationContainer.
        relLocation.setOnClickListener(this);

        relLocation.addView(tvLocationPicker);

        return relLocation;
    }

    /**
     * Builds the match-type row: Exact, All and Any pills in a bar beside matchTypeLabel. It
     * highlights the stored choice and writes "O" to the session when nothing usable is stored.
     */
    private RelativeLayout getMatchTypeSelector(int textColor, float density, int margin) {

        // ---- UI
        int backgroundColor = DrawableUtils.getColorSafe(getActivity(), ColorRes.background);

        // Its id, matchExact, is what onClick uses to route taps to selectMatchType.
        TextView tvExact = new TextView(getActivity());
        tvExact.setId(ViewIds.matchExact);
        tvExact.setGravity(Gravity.CENTER);
        tvExact.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        tvExact.setOnClickListener(this);
        tvExact.setPadding(margin, margin, margin, margin);
        tvExact.setText(ResourceHelper.getSafeString(getActivity(), StringIds.matchExact));
        tvExact.setTextColor(textColor);
        tvExact.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tvExact.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        tvExact.setContentDescription(ResourceHelper.getSafeString(getActivity(), StringIds.matchExact) + " not selected");
        DrawableUtils.setViewBackground(tvExact, DrawableUtils.createRoundedGradientDrawable(0, 0, new int[]{backgroundColor, backgroundColor}, new int[]{2, textColor, 0, 0}, new float[]{8, 8, 8, 8, 8, 8, 8, 8}, true));

        TextView tvAnd = new TextView(getActivity());
        tvAnd.setId(ViewIds.matchAnd);
        tvAnd.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams paramsAnd = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
        // Only the middle pill, All, gets side margins to space the three options.
        paramsAnd.setMargins(DrawableUtils.scaleDimension(3, density), 0, DrawableUtils.scaleDimension(3, density), 0);

        tvAnd.setLayoutParams(paramsAnd);
        tvAnd.setOnClickListener(this);
        tvAnd.setPadding(margin, margin, margin, margin);
        tvAnd.setText(ResourceHelper.getSafeString(getActivity(), StringIds.matchAll));
        tvAnd.setTextColor(textColor);
        tvAnd.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tvAnd.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        tvAnd.setContentDescription(ResourceHelper.getSafeString(getActivity(), StringIds.matchAll) + " not selected");
        DrawableUtils.setViewBackground(tvAnd, DrawableUtils.createRoundedGradientDrawable(0, 0, new int[]{backgroundColor, backgroundColor}, new int[]{2, textColor, 0, 0}, new float[]{8, 8, 8, 8, 8, 8, 8, 8}, true));

        TextView tvOr = new TextView(getActivity());
        tvOr.setId(ViewIds.matchOr);
        tvOr.setGravity(Gravity.CENTER);
        tvOr.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        tvOr.setOnClickListener(this);
        tvOr.setPadding(margin, margin, margin, margin);
        tvOr.setText(ResourceHelper.getSafeString(getActivity(), StringIds.matchAny));
        tvOr.setTextColor(textColor);
        tvOr.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tvOr.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        tvOr.setContentDescription(ResourceHelper.getSafeString(getActivity(), StringIds.matchAny) + " not selected");
        DrawableUtils.setViewBackground(tvOr, DrawableUtils.createRoundedGradientDrawable(0, 0, new int[]{backgroundColor, backgroundColor}, new int[]{2, textColor, 0, 0}, new float[]{8, 8, 8, 8, 8, 8, 8, 8}, true));

        LinearLayout.LayoutParams paramsBarSelector = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        paramsBarSelector.setMargins(margin, margin, margin, margin);

        LinearLayout llBarSelector = new LinearLayout(getActivity());
        llBarSelector.setBackgroundColor(backgroundColor);
        llBarSelector.setId(ViewIds.matchTypeBar);
        llBarSelector.setLayoutParams(paramsBarSelector);

        // Added in the order Exact, All, Any, which sets their left-to-right placement.
        llBarSelector.addView(tvExact);
        llBarSelector.addView(tvAnd);
        llBarSelector.addView(tvOr);

        // A non-null stored value takes the letter checks below; otherwise the Any default is
        // applied and stored.
        if (AppSession.getSession().getSearchSelection() != null && AppSession.getSession().getSearchSelection().getAndOrExact() != null) {

            // ---- handle checkBox options
            if (AppSession.getSession().getSearchSelection().getAndOrExact().contains("A") &&
                    AppSession.getSession().getSearchSelection().getAndOrExact().contains("E") &&
                    AppSession.getSession().getSearchSelection().getAndOrExact().contains("O")) {

                // A value containing all three letters lights every option; selectMatchType stores
                // only single letters, so this case comes only from a value set elsewhere.
                updateFilterStyle(tvAnd, true);
                updateFilterStyle(tvExact, true);
                updateFilterStyle(tvOr, true);

                tvAnd.setContentDescription(ResourceHelper.getSafeString(getActivity(), StringIds.matchAll) + " Selected");
                tvExact.setContentDescription(ResourceHelper.getSafeString(getActivity(), StringIds.matchExact) + " Selected");
                tvOr.setContentDescription(ResourceHelper.getSafeString(getActivity(), StringIds.matchAny) + " Selected");
            }
            else {

                // ---- handle checkBox options
                if (AppSession.getSession().getSearchSelection().getAndOrExact().contains("E")) {
                    // Otherwise precedence is E, then O, then A, so a value such as "AE" shows
                    // Exact alone.
                    updateFilterStyle(tvAnd, false);
                    updateFilterStyle(tvExact, true);
                    updateFilterStyle(tvOr, false);

                    tvAnd.setContentDescription(ResourceHelper.getSafeString(getActivity(), StringIds.matchAll) + " not selected");
                    tvExact.setContentDescription(ResourceHelper.getSafeString(getActivity(), StringIds.matchExact) + " Selected");
                    tvOr.setContentDescription(ResourceHelper.getSafeString(getActivity(), StringIds.matchAny) + " not selected");
                }
                else if (AppSession.getSession().getSearchSelection().getAndOrExact().contains("O")) {
                    updateFilterStyle(tvAnd, false);
                    updateFilterStyle(tvExact, false);
                    updateFilterStyle(tvOr, true);

                    tvAnd.setContentDescription(ResourceHelper.getSafeString(getActivity(), StringIds.matchAll) + " not selected");
                    tvExact.setContentDescription(ResourceHelper.getSafeString(getActivity(), StringIds.matchExact) + " not selected");
                    tvOr.setContentDescription(ResourceHelper.getSafeString(getActivity(), StringIds.matchAny) + " Selected");
                }
                else if (AppSession.getSession().getSearchSelection().getAndOrExact().contains("A")) {
                    updateFilterStyle(tvAnd, true);
                    updateFilterStyle(tvExact, false);
                    updateFilterStyle(tvOr, false);

                    tvAnd.setContentDescription(ResourceHelper.getSafeString(getActivity(), StringIds.matchAll) + " Selected");
                    tvExact.setContentDescription(ResourceHelper.getSafeString(getActivity(), StringIds.matchExact) + " not selected");
                    tvOr.setContentDescription(ResourceHelper.getSafeString(getActivity(), StringIds.matchAny) + " not selected");
                }
                else {
                    // An unrecognised value, such as an empty string, is replaced in the session
                    // by "O", so the stored value matches the highlighted Any option.
                    AppSession.getSession().getSearchSelection().setAndOrExact("O");

                    updateFilterStyle(tvAnd, false);
                    updateFilterStyle(tvExact, false);
                    updateFilterStyle(tvOr, true);

                    tvAnd.setContentDescription(ResourceHelper.getSafeString(getActivity(), StringIds.matchAll) + " not selected");
                    tvExact.setContentDescription(ResourceHelper.getSafeString(getActivity(), StringIds.matchExact) + " not selected");
                    tvOr.setContentDescription(ResourceHelper.getSafeString(getActivity(), StringIds.matchAny) + " Selected");
                }

            }

        }
        else {

            // ---- set checkbox values
            updateFilterStyle(tvAnd, false);
            // The no-value case highlights Any, the same default as the unrecognised-value case
            // above.
            updateFilterStyle(tvExact, false);
            updateFilterStyle(tvOr, true);

            tvAnd.setContentDescription(ResourceHelper.getSafeString(getActivity(), StringIds.matchAll) + " not selected");
            tvExact.setContentDescription(ResourceHelper.getSafeString(getActivity(), StringIds.matchExact) + " not selected");
            tvOr.setContentDescription(ResourceHelper.getSafeString(getActivity(), StringIds.matchAny) + " Selected");

            // The selection is created here because the next line writes to it without a null
            // check.
            ensureSearchParams();

            // The default is written to the session as well as shown, so a search started without
            // touching this row uses "O".
            AppSession.getSession().getSearchSelection().setAndOrExact("O");
        }

        // ---- layout
        RelativeLayout.LayoutParams paramsSearchModeView = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsSearchModeView.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        paramsSearchModeView.addRule(RelativeLayout.RIGHT_OF, ViewIds.matchTypeLabel);
        paramsSearchModeView.addRule(RelativeLayout.ALIGN_TOP, ViewIds.matchTypeLabel);
        paramsSearchModeView.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.matchTypeLabel);

        RelativeLayout relSearchModeView = new RelativeLayout(getActivity());
        relSearchModeView.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.background));
        relSearchModeView.setId(ViewIds.matchTypeContainer);
        relSearchModeView.setLayoutParams(paramsSearchModeView);
        relSearchModeView.addView(llBarSelector);

        return relSearchModeView;
    }

    /**
     * Builds the occupation caption from the selection. The precedence is a complete
     * getMocSelectionData key, then the getOccSelectionData choices, then the getSocSelectionData
     * choices, and finally the any-occupation string.
     */
    private String getOccupationText() {

        if (AppSession.getSession().getSearchSelection() != null) {
            // Both counts are taken up front; a null data object counts as 0, which later sends
            // the code to the next case.
            int occSelection = AppSession.getSession().getSearchSelection().getOccSelectionData() != null ? AppSession.getSession().getSearchSelection().getOccSelectionData().countSelected() : 0;
            int socSelection = AppSession.getSession().getSearchSelection().getSocSelectionData() != null ? AppSession.getSession().getSearchSelection().getSocSelectionData().countSelected() : 0;

            // A complete MOC entry wins even when OCC or SOC choices also exist.
            if (AppSession.getSession().getSearchSelection().getMocSelectionData() != null &&
                    AppSession.getSession().getSearchSelection().getMocSelectionData().isComplete()) {
                return AppSession.getSession().getSearchSelection().getMocSelectionData().getKey();
            }
            else if (AppSession.getSession().getSearchSelection().getOccSelectionData() != null &&
                    AppSession.getSession().getSearchSelection().getOccSelectionData().hasOnets() &&
                    occSelection > 0) {

                // Two or more OCC choices collapse into the generic multiple-occupations string.
                if (occSelection > 1) {
                    return ResourceHelper.getSafeString(getActivity(), StringIds.multipleOccupations);
                }
                else {
                    SocGroupItem item = AppSession.getSession().getSearchSelection().getOccSelectionData().getFirstSelected();

                    // An incomplete first item yields an empty caption instead of falling through
                    // to the SOC or any-occupation cases.
                    if (item != null && item.isComplete()) {
                        return item.getKey().trim();
                    }
                    else {
                        return "";
                    }

                }

            }
            else if (AppSession.getSession().getSearchSelection().getSocSelectionData() != null &&
                    AppSession.getSession().getSearchSelection().getSocSelectionData().hasFilters() &&
                    socSelection > 0) {
                MenuEntry entry = AppSession.getSession().getSearchSelection().getSocSelectionData().getFirstSelected();

                // Example: three selected SOC entries whose first key is "Nurse" give "Nurse", a
                // space, the and-string, " 2 " and the others-string. An incomplete first entry
                // drops the key but keeps the count suffix.
                return (entry != null && entry.isComplete() ? entry.getKey().trim() : "") +
                        (socSelection > 1 ? " " + ResourceHelper.getSafeString(getActivity(), StringIds.and) + " " + (socSelection - 1) + " " + ResourceHelper.getSafeString(getActivity(), StringIds.others) : "");
            }
            else {
                return ResourceHelper.getSafeString(getActivity(), StringIds.anyOccupation);
            }

        }

        // Also used when the session has no selection at all.
        return ResourceHelper.getSafeString(getActivity(), StringIds.anyOccupation);
    }

    /**
     * Builds the occupation row; both the text and its container open module 9 through onClick,
     * and refreshFilterText case 48 recomputes the text.
     */
    private RelativeLayout getOccupationSelector(int textColor) {

        // ---- OCCUPATION
        TextView tvOccupation = new TextView(getActivity());
        tvOccupation.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.background));
        tvOccupation.setGravity(Gravity.CENTER);
        tvOccupation.setId(ViewIds.occupationValue);
        tvOccupation.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        tvOccupation.setLines(1);
        // Both the text and its container take clicks, and onClick handles both ids the same way.
        tvOccupation.setOnClickListener(this);
        // getOccupationText reads the session without creating a selection, so this row does not
        // add one.
        tvOccupation.setText(getOccupationText());
        tvOccupation.setTextColor(textColor);
        tvOccupation.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvOccupation.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        // ---- layout
        RelativeLayout.LayoutParams paramsOccupationSelector = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsOccupationSelector.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        paramsOccupationSelector.addRule(RelativeLayout.RIGHT_OF, ViewIds.occupationLabel);
        paramsOccupationSelector.addRule(RelativeLayout.ALIGN_TOP, ViewIds.occupationLabel);
        paramsOccupationSelector.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.occupationLabel);

        RelativeLayout relOccupationSelector = new RelativeLayout(getActivity());
        relOccupationSelector.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.background));
        relOccupationSelector.setId(ViewIds.occupationContainer);
        relOccupationSelector.setLayoutParams(paramsOccupationSelector);
        relOccupationSelector.setOnClickListener(this);
        relOccupationSelector.addView(tvOccupation);

        return relOccupationSelector;
    }

    /**
     * Builds the resume row, which onCreateView adds only when filtering is enabled and the user
     * is logged in. The caption is the name of the selection's filter group, and a tap sends
     * filter_type 4 to module 32.
     */
    private RelativeLayout getResumeSelector() {
        DebugLog.getInstance().logDebug("SOFG", "getResumeSelector --- START");

        // ---- UI
        RelativeLayout.LayoutParams tvResumeNameSelectedParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvResumeNameSelectedParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        tvResumeNameSelectedParam.addRule(RelativeLayout.RIGHT_OF, ViewIds.resumeLabel);
        tvResumeNameSelectedParam.addRule(RelativeLayout.ALIGN_TOP, ViewIds.resumeLabel);
        tvResumeNameSelectedParam.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.resumeLabel);

        RelativeLayout tvResumeNameSelected = new RelativeLayout(getActivity());
        // Same backdrop as the resume label in onCreateView.
        tvResumeNameSelected.setBackgroundColor(0xFFE7F2F8);
        tvResumeNameSelected.setId(ViewIds.resumeContainer);
        tvResumeNameSelected.setLayoutParams(tvResumeNameSelectedParam);
        tvResumeNameSelected.setOnClickListener(this);

        ensureSearchParams();

        // ensureSearchParams above makes this dereference safe from a missing selection.
        final AccessRight filterGroup = AppSession.getSession().getSearchSelection().getFilterGroup();
        String resumeName;

        // A missing group, or one that isValid rejects, shows the no-resume string.
        if (filterGroup != null && filterGroup.isValid()) {
            resumeName = filterGroup.getName();
        }
        else {
            resumeName = ResourceHelper.getSafeString(getActivity(), StringIds.noResume);
        }

        // updateFilter case 4 rewrites this text and replaces the filter group when a choice
        // returns.
        tvResumeNameSelected.addView(createSelectionTextBlock(ViewIds.resumeValue, resumeName));
        return tvResumeNameSelected;
    }

    /**
     * Builds the salary row: the value text on the right, a 0 to 20 seek bar on its left, and a
     * period caption below that stays invisible until a positive amount is chosen.
     */
    private RelativeLayout getSalarySelector() {

        // One scaled unit of spacing, passed as the value's right margin.
        int margin = DrawableUtils.scaleDimension(5, AppSettings.getInstance().getDensity());

        // createLayoutParams with -1 pins the value to the parent's right and centres it
        // vertically; ems of 3 fixes its width so the bar's LEFT_OF anchor stays stable.
        TextView tvSalaryRangeSelected = createLabelView(ViewIds.salaryValue, 0, "", new int[]{0, 0, 0, 0}, 3, DrawableUtils.getThemeColor(getActivity()), createLayoutParams(0, -1, false, false, new int[]{
                0, 0, margin, 0
        }));
        tvSalaryRangeSelected.setGravity(Gravity.CENTER_HORIZONTAL);
        tvSalaryRangeSelected.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
        tvSalaryRangeSelected.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        // A tap on the value steps the bar up by one through the salaryValue branch of onClick.
        tvSalaryRangeSelected.setOnClickListener(this);

        // ---- label
        RelativeLayout.LayoutParams paramsSalaryRangeLabel = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsSalaryRangeLabel.addRule(RelativeLayout.BELOW, tvSalaryRangeSelected.getId());
        paramsSalaryRangeLabel.addRule(RelativeLayout.ALIGN_LEFT, tvSalaryRangeSelected.getId());
        paramsSalaryRangeLabel.addRule(RelativeLayout.ALIGN_RIGHT, tvSalaryRangeSelected.getId());
        // The caption also takes RIGHT_OF the bar, on top of the value-based alignment rules.
        paramsSalaryRangeLabel.addRule(RelativeLayout.RIGHT_OF, ViewIds.salarySeekBar);

        TextView tvSalaryRange = new TextView(getActivity());
        tvSalaryRange.setId(ViewIds.salaryUnit);
        tvSalaryRange.setGravity(Gravity.CENTER);
        tvSalaryRange.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tvSalaryRange.setText(ResourceHelper.getSafeString(getActivity(), StringIds.salaryPeriod));
        tvSalaryRange.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        tvSalaryRange.setLayoutParams(paramsSalaryRangeLabel);
        tvSalaryRange.setMaxLines(2);
        // Hidden until setFilterSelection finds a positive amount to show.
        tvSalaryRange.setVisibility(View.INVISIBLE);

        // ---- seek bar
        RelativeLayout.LayoutParams relParamsSalaryRange = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relParamsSalaryRange.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        relParamsSalaryRange.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        relParamsSalaryRange.addRule(RelativeLayout.LEFT_OF, tvSalaryRangeSelected.getId());

        SeekBar sbSalaryRangeSelector = new SeekBar(getActivity());
        sbSalaryRangeSelector.setId(ViewIds.salarySeekBar);
        sbSalaryRangeSelector.setLayoutParams(relParamsSalaryRange);
        // Each step is worth 5 in the stored range, so the top position of 20 stores 100.
        sbSalaryRangeSelector.setMax(20);
        sbSalaryRangeSelector.setContentDescription(ResourceHelper.getSafeString(getActivity(), StringIds.salaryAny));
        sbSalaryRangeSelector.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, final int progress, boolean fromUser) {
                // The assertive live region lets screen readers announce each step as the bar
                // moves.
                sbSalaryRangeSelector.setAccessibilityLiveRegion(View.ACCESSIBILITY_LIVE_REGION_ASSERTIVE);

                // setFilterSelection saves progress times 5 and updates the value text; it returns
                // early before the view is attached, so the initial setProgress below saves
                // nothing.
                setFilterSelection(progress);

                // Example: progress 4 reads as 20 followed by the thousands and period strings;
                // progress 0 reads as the any-salary string.
                sbSalaryRangeSelector.setContentDescription(progress > 0 ? (progress * 5) + " " + ResourceHelper.getSafeString(getContext(), StringIds.salaryThousands) + " " + ResourceHelper.getSafeString(getContext(), StringIds.salaryPeriod) : ResourceHelper.getSafeString(getContext(), StringIds.salaryAny));
            }
        });

        sbSalaryRangeSelector.setTag(1);

        // Required because getSalaryRange is read below without a null check.
        ensureSearchParams();

        final String salaryRange = AppSession.getSession().getSearchSelection().getSalaryRange();

        // Only a numeric stored range restores the bar, e.g. "25" gives progress 5 and the text
        // "25K"; through integer division, values 1 to 4 give progress 0 and show the any-salary
        // string.
        if (salaryRange != null && NumberUtils.isNumeric(salaryRange.trim())) {
            int range = Integer.parseInt(salaryRange.trim());
            int progress = range / 5;

            if (progress > 0) {
                // This setProgress fires the listener, but setFilterSelection ignores it because
                // the view does not exist yet.
                sbSalaryRangeSelector.setProgress(progress);
                tvSalaryRangeSelected.setText(salaryRange + "K");
                tvSalaryRangeSelected.setContentDescription(salaryRange + " " + ResourceHelper.getSafeString(getContext(), StringIds.salaryThousands) + " " + ResourceHelper.getSafeString(getContext(), StringIds.salaryPeriod));
            }
            else {
                tvSalaryRangeSelected.setText(ResourceHelper.getSafeString(getActivity(), StringIds.salaryAny));
                tvSalaryRangeSelected.setContentDescription(ResourceHelper.getSafeString(getActivity(), StringIds.salaryAny));
            }

        }
        else {
            // A missing or non-numeric range leaves the bar at 0; setting 0 on a new bar does not
            // fire the listener.
            sbSalaryRangeSelector.setProgress(0);
            tvSalaryRangeSelected.setText(ResourceHelper.getSafeString(getActivity(), StringIds.salaryNone));
            tvSalaryRangeSelected.setContentDescription(ResourceHelper.getSafeString(getActivity(), StringIds.salaryAny));
        }

        // ---- salary layout
        RelativeLayout.LayoutParams relParamsSalary = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relParamsSalary.addRule(RelativeLayout.RIGHT_OF, ViewIds.salaryLabel);
        relParamsSalary.addRule(RelativeLayout.ALIGN_TOP, ViewIds.salaryLabel);
        relParamsSalary.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.salaryLabel);

        RelativeLayout relSalary = new RelativeLayout(getActivity());
        // Same backdrop as the salary label in onCreateView.
        relSalary.setBackgroundColor(0xFFE7F2F8);
        relSalary.setLayoutParams(relParamsSalary);

        relSalary.addView(tvSalaryRangeSelected);
        relSalary.addView(sbSalaryRangeSelector);
        relSalary.addView(tvSalaryRange);

        return relSalary;
    }

    /**
     * Builds the top bar with a back button, an empty centred text and a Search text on the right.
     * onClick routes searchButton to the host's search call and backButton to goBack.
     */
    private RelativeLayout getSearchButton(final int textColor, final float density, final int margin) {

        RelativeLayout.LayoutParams tvSubmitParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvSubmitParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        tvSubmitParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // The right margin keeps the Search text off the screen edge.
        tvSubmitParams.rightMargin = DrawableUtils.scaleDimension(10, density);

        TextView tvSubmit = new TextView(getActivity());
        tvSubmit.setId(ViewIds.searchButton);
        tvSubmit.setLayoutParams(tvSubmitParams);
        tvSubmit.setPadding(DrawableUtils.scaleDimension(5, AppSettings.getInstance().getDensity()), DrawableUtils.scaleDimension(12, AppSettings.getInstance().getDensity()), DrawableUtils.scaleDimension(5, AppSettings.getInstance().getDensity()), DrawableUtils.scaleDimension(12, AppSettings.getInstance().getDensity()));
        tvSubmit.setText(ResourceHelper.getSafeString(getActivity(), StringIds.search));
        tvSubmit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tvSubmit.setTextColor(textColor);
        tvSubmit.setOnClickListener(this);

        // The bar's id, searchBar, is what the scroll view in onCreateView anchors BELOW.
        RelativeLayout relProcess = ViewFactory.createRowLayout(getActivity(), ViewIds.searchBar, DrawableUtils.getColorSafe(getActivity(), ColorRes.background), ViewFactory.getViewHeight(getActivity(), ViewIds.searchBarContent), View.NO_ID);

        View backButton = ViewFactory.createAccessibleButton(getActivity(), ResourceHelper.getSafeString(getActivity(), StringIds.back), this);
        // The id is set here so that onClick can recognise the view as the back button.
        backButton.setId(ViewIds.backButton);
        relProcess.addView(backButton);

        relProcess.addView(ViewFactory.createCenteredTextView(getActivity(), 0, textColor, "", DrawableUtils.getColorSafe(getActivity(), ColorRes.background)));

        relProcess.addView(tvSubmit);

        // The row's getWidth and getHeight are read before any layout pass, when a new view
        // reports 0 for both.
        DrawableUtils.setViewBackground(relProcess, DrawableUtils.createGradientDrawableWithStroke(-1, -1, new int[]{DrawableUtils.getColorSafe(getActivity(), ColorRes.background), DrawableUtils.getColorSafe(getActivity(), ColorRes.background), DrawableUtils.getColorSafe(getActivity(), ColorRes.background)}, new int[]{1, DrawableUtils.getColorSafe(getActivity(), ColorRes.labelText), relProcess.getWidth(), relProcess.getHeight()}, true));
        return relProcess;
    }

    /**
     * Builds the posting-period row: a day count, a caption and a 0 to 365 seek bar. Named periods
     * in the session map to day counts, with DAY as 1, WEEK as 7, MONTH as 30 and YEAR as 365.
     */
    private RelativeLayout getDateSelector(int textColor) {

        RelativeLayout.LayoutParams tvDaysSelectedParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvDaysSelectedParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        tvDaysSelectedParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        TextView tvDaysSelected = new TextView(getActivity());
        tvDaysSelected.setEms(2);
        tvDaysSelected.setGravity(Gravity.CENTER_HORIZONTAL);
        tvDaysSelected.setId(ViewIds.periodValue);
        tvDaysSelected.setLayoutParams(tvDaysSelectedParams);
        // A tap on the day count steps the period bar up by one through onClick.
        tvDaysSelected.setOnClickListener(this);

        // A missing or blank period shows 7 days.
        if (AppSession.getSession().getSearchSelection() == null || AppSession.getSession().getSearchSelection().getSearchPeriod() == null ||
                "".equals(AppSession.getSession().getSearchSelection().getSearchPeriod().trim())) {
            tvDaysSelected.setText(String.valueOf(7));
            tvDaysSelected.setContentDescription(7 + ResourceHelper.getSafeString(getActivity(), StringIds.days));

        }
        else {
            String searchPeriod = AppSession.getSession().getSearchSelection().getSearchPeriod();

            // These names are compared exactly as stored, while the seek bar setup below trims the
            // value before matching.
            if ("DAY".equals(searchPeriod)) {
                tvDaysSelected.setText(String.valueOf(1));
                tvDaysSelected.setContentDescription(1 + ResourceHelper.getSafeString(getActivity(), StringIds.day));
            }
            else if ("WEEK".equals(searchPeriod)) {
                tvDaysSelected.setText(String.valueOf(7));
                tvDaysSelected.setContentDescription(7 + ResourceHelper.getSafeString(getActivity(), StringIds.days));
            }
            else if ("MONTH".equals(searchPeriod)) {
                tvDaysSelected.setText(String.valueOf(30));
                tvDaysSelected.setContentDescription("30" + ResourceHelper.getSafeString(getActivity(), StringIds.days));
            }
            else if ("YEAR".equals(searchPeriod)) {
                tvDaysSelected.setText(String.valueOf(365));
                tvDaysSelected.setContentDescription(365 + ResourceHelper.getSafeString(getActivity(), StringIds.days));
            }
            else if (NumberUtils.isNumeric(AppSession.getSession().getSearchSelection().getSearchPeriod())) {
                tvDaysSelected.setText(AppSession.getSession().getSearchSelection().getSearchPeriod());
                tvDaysSelected.setContentDescription(AppSession.getSession().getSearchSelection().getSearchPeriod() + ResourceHelper.getSafeString(getActivity(), StringIds.days));
            }

        }

        tvDaysSelected.setTextColor(textColor);
        tvDaysSelected.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
        tvDaysSelected.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        // ---- DAYS LABEL
        RelativeLayout.LayoutParams paramsDaysLabel = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsDaysLabel.addRule(RelativeLayout.BELOW, tvDaysSelected.getId());
        paramsDaysLabel.addRule(RelativeLayout.ALIGN_RIGHT, tvDaysSelected.getId());
        paramsDaysLabel.addRule(RelativeLayout.ALIGN_LEFT, tvDaysSelected.getId());

        TextView tvDaysLabel = new TextView(getActivity());
        tvDaysLabel.setGravity(Gravity.CENTER);
        tvDaysLabel.setId(ViewIds.periodUnit);
        tvDaysLabel.setLayoutParams(paramsDaysLabel);
        // The caption always uses the singular day string, whatever the count.
        tvDaysLabel.setText(ResourceHelper.getSafeString(getActivity(), StringIds.day));
        // Excluded from accessibility because the count's content description already includes the
        // unit.
        tvDaysLabel.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        tvDaysLabel.setTextColor(0xAA000000);
        tvDaysLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

        RelativeLayout.LayoutParams paramsSearchPeriod = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsSearchPeriod.addRule(RelativeLayout.LEFT_OF, tvDaysLabel.getId());
        paramsSearchPeriod.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        paramsSearchPeriod.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        SeekBar sbDays = new SeekBar(getActivity());
        sbDays.setId(ViewIds.periodSeekBar);
        sbDays.setLayoutParams(paramsSearchPeriod);
        // 365 matches the YEAR mapping; larger numeric periods are clamped by the SeekBar.
        sbDays.setMax(365);
        // Seeded from the count text so the first description matches what is shown.
        sbDays.setContentDescription(tvDaysSelected.getText() + ResourceHelper.getSafeString(getActivity(), StringIds.day));

        sbDays.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, final int progress, boolean fromUser) {

                // The session is written before any view work, so the period is saved even while
                // the fragment's view does not exist.
                if (AppSession.getSession().getSearchSelection() != null) {
                    // Calendar taken from DateFormatter.getCalendar and then moved back by the
                    // chosen number of days.
                    final Calendar cal = DateFormatter.getCalendar();

                    if (progress > 0 && progress <= 365) {
                        // Example: progress 30 moves the calendar back 30 days, stores that date
                        // through setDetail, and stores "30" as the search period.
                        cal.add(Calendar.DAY_OF_YEAR, -progress);
                        AppSession.getSession().getSearchSelection().setDetail(new DateFormatter().formatDate(0, cal.getTime()));
                        AppSession.getSession().getSearchSelection().setSearchPeriod(String.valueOf(progress));
                    }
                    else {
                        // Progress 0 is stored as period "1" with no date written, so the bar's 0
                        // position acts as one day.
                        AppSession.getSession().getSearchSelection().setSearchPeriod(String.valueOf(1));
                    }

                }

                // The initial setProgress during onCreateView reaches this point before the view
                // exists, after the session write above has already run.
                if (getView() == null) {
                    return;
                }

                // Both views must exist, because the count and the caption are updated together.
                if (getView().findViewById(ViewIds.periodValue) != null && getView().findViewById(ViewIds.periodUnit) != null) {

                    if (progress > 0 && progress <= 365) {
                        ((TextView) getView().findViewById(ViewIds.periodValue)).setText(String.valueOf(progress));
                        ((TextView) getView().findViewById(ViewIds.periodValue)).setContentDescription(progress + ResourceHelper.getSafeString(getActivity(), StringIds.days));
                    }
                    else {
                        ((TextView) getView().findViewById(ViewIds.periodValue)).setText(String.valueOf(1));
                        ((TextView) getView().findViewById(ViewIds.periodValue)).setContentDescription(1 + ResourceHelper.getSafeString(getActivity(), StringIds.day));
                    }

                    ((TextView) getView().findViewById(ViewIds.periodUnit)).setText(ResourceHelper.getSafeString(getActivity(), StringIds.day));
                }

                // The live region makes screen readers announce the new count as the bar moves.
                seekBar.setAccessibilityLiveRegion(View.ACCESSIBILITY_LIVE_REGION_ASSERTIVE);
                seekBar.setContentDescription(progress + ResourceHelper.getSafeString(getActivity(), StringIds.days));
            }
        });

        // The default of 7 matches the text shown for a missing period; because the listener is
        // already attached, this also stores "7" and its date when a selection exists.
        if (AppSession.getSession().getSearchSelection() == null || AppSession.getSession().getSearchSelection().getSearchPeriod() == null ||
                "".equals(AppSession.getSession().getSearchSelection().getSearchPeriod().trim())) {
            sbDays.setProgress(7);

        }
        else {
            // Trimmed before the switch, so " WEEK " still matches here.
            final String searchPeriod = AppSession.getSession().getSearchSelection().getSearchPeriod().trim();

            // ---- progress is the number of days
            switch (searchPeriod) {
                case "DAY":
                    sbDays.setProgress(1);
                    break;
                case "WEEK":
                    sbDays.setProgress(7);
                    break;
                case "MONTH":
                    sbDays.setProgress(30);
                    break;
                case "YEAR":
                    sbDays.setProgress(365);
                    break;
                default:

                    // A numeric period restores the bar directly, e.g. "14" sets progress 14; any
                    // other value falls back to 1.
                    if (NumberUtils.isNumeric(AppSession.getSession().getSearchSelection().getSearchPeriod())) {
                        final int period = Integer.valueOf(AppSession.getSession().getSearchSelection().getSearchPeriod().trim());
                        sbDays.setProgress(period);
                    }
                    else {
                        sbDays.setProgress(1);
                    }

                    break;
            }

        }

        // ---- date layout
        RelativeLayout.LayoutParams relParamsDays = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relParamsDays.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Anchored beside periodLabel, like the other rows' containers.
        relParamsDays.addRule(RelativeLayout.RIGHT_OF, ViewIds.periodLabel);
        relParamsDays.addRule(RelativeLayout.ALIGN_TOP, ViewIds.periodLabel);
        relParamsDays.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.periodLabel);

        RelativeLayout relDays = new RelativeLayout(getActivity());
        relDays.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.background));
        relDays.setId(ViewIds.periodContainer);
        relDays.setLayoutParams(relParamsDays);
        relDays.addView(tvDaysSelected);
        relDays.addView(tvDaysLabel);
        relDays.addView(sbDays);

        return relDays;
    }

    /**
     * Creates the centred, theme-coloured value text used by the job type, job time and resume
     * rows; updateFilter later finds it again by the id given here.
     */
    private TextView createSelectionTextBlock(int viewId, String selectionName) {
        DebugLog.getInstance().logDebug("SOFG", "getSelectionTextBlock --- START");

        RelativeLayout.LayoutParams paramsSelectionText = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsSelectionText.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        paramsSelectionText.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        TextView tvSelection = new TextView(getActivity());
        tvSelection.setGravity(Gravity.CENTER);
        tvSelection.setId(viewId);
        tvSelection.setLayoutParams(paramsSelectionText);
        // A null name shows as empty text.
        tvSelection.setText(selectionName != null ? selectionName : "");
        tvSelection.setTextColor(DrawableUtils.getThemeColor(getActivity()));
        tvSelection.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvSelection.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        return tvSelection;
    }

    /**
     * Builds the sort row showing CodeLabel's label for the session's sort option. A tap on the
     * container asks the host for module 13, and refreshFilterText case 47 stores and shows a
     * returned choice.
     */
    private RelativeLayout getSortSelector(int textColor) {
        DebugLog.getInstance().logDebug("SOFG", "getSortSelector --- START");

        // ---- SORT OPTIONS
        RelativeLayout.LayoutParams tvSortNameSelectedParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        TextView tvSortNameSelected = new TextView(getActivity());
        tvSortNameSelected.setBackgroundColor(0xFFE0E0E0);
        tvSortNameSelected.setGravity(Gravity.CENTER);
        tvSortNameSelected.setId(ViewIds.sortValue);
        tvSortNameSelected.setLayoutParams(tvSortNameSelectedParam);
        tvSortNameSelected.setTextColor(textColor);
        tvSortNameSelected.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // The two-argument setTypeface applies bold to the default face directly.
        tvSortNameSelected.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        tvSortNameSelected.setText(CodeLabel.resolveLabel(getActivity(), AppSession.getSession().getSortOption()));

        // ---- sort layout
        RelativeLayout.LayoutParams relParamsSort = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Unlike most rows there is no ALIGN_PARENT_RIGHT, so the container wraps its content next
        // to sortLabel.
        relParamsSort.addRule(RelativeLayout.RIGHT_OF, ViewIds.sortLabel);
        relParamsSort.addRule(RelativeLayout.ALIGN_TOP, ViewIds.sortLabel);
        relParamsSort.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.sortLabel);

        RelativeLayout relSort = new RelativeLayout(getActivity());
        relSort.setBackgroundColor(0xFFE0E0E0);
        relSort.setId(ViewIds.sortContainer);
        relSort.setLayoutParams(relParamsSort);
        relSort.setOnClickListener(this);
        relSort.addView(tvSortNameSelected);

        return relSort;
    }

    /**
     * Maps a 1-based job-type code to the label at that position in the options list; 0, negative
     * or out-of-range codes give the any-job-type string.
     */
    private String parseJobType(int pageNumber) {
        DebugLog.getInstance().logDebug("SOFG", "parseJobType --- START");

        // Option set 1 is requested in Spanish or not according to LanguageUtils.isSpanish.
        String[] options = new FieldValueSource(null).getOptions(1, LanguageUtils.isSpanish());

        // The list must hold at least 8 options for any code to map; e.g. code 3 returns
        // options[2].
        if (options != null && options.length >= 8 && pageNumber > 0 &&
                pageNumber <= options.length) {
            return options[pageNumber - 1];
        }

        return ResourceHelper.getSafeString(getActivity(), StringIds.anyJobType);
    }

    /**
     * Draws a pill as selected or unselected and records the state in the view tag;
     * selectTextFilter reads that tag back to decide whether a tap selects or deselects.
     */
    private void updateFilterStyle(TextView textView, boolean active) {
        if (textView == null) {
            return;
        }

        // The tag is the only stored state of the toggle, so a pill never passed through this
        // method reads as unselected.
        textView.setTag(active ? "checked" : null);

        // Selected pills use a theme-coloured fill with background-coloured text; unselected pills
        // swap the two colours.
        int color = active ? DrawableUtils.getThemeColor(getActivity()) : DrawableUtils.getColorSafe(getActivity(), ColorRes.background);
        int textColor = active ? DrawableUtils.getColorSafe(getActivity(), ColorRes.background) : DrawableUtils.getThemeColor(getActivity());

        // The border stays in the theme colour in both states, so only the fill and the text
        // colour change.
        DrawableUtils.setViewBackground(textView, DrawableUtils.createRoundedGradientDrawable(0, 0, new int[]{color, color}, new int[]{2, DrawableUtils.getThemeColor(getActivity()), 0, 0}, new float[]{8, 8, 8, 8, 8, 8, 8, 8}, true));
        textView.setTextColor(textColor);

    }

    /**
     * Handles change in the user filter parameters selection.
     *
     * @param filterProgress updated slider position
     */
    private void setFilterSelection(final int filterProgress) {
        // Takes a salary bar position and updates both the stored range and the value text.
        DebugLog.getInstance().logDebug("SOFG", "setFilterSelection --- START, progress:" + filterProgress);

        // Progress above 20, the salary bar's max, is ignored. A call made before getView() resolves the
        // salary value view is also ignored, and in that case nothing is saved either.
        if (getView() == null || getView().findViewById(ViewIds.salaryValue) == null || filterProgress > 20) {
            return;
        }

        // The figure shown comes from ResourceHelper.ColumnSets.toPercent, while the stored range
        // below is progress times 5.
        final int salarySelection = ResourceHelper.ColumnSets.toPercent(filterProgress);

        DebugLog.getInstance().logDebug("SOFG", "setFilterSelection --- salarySelection:" + salarySelection);

        // The selection is created if needed, because the next line writes to it without a null
        // check.
        ensureSearchParams();

        // Example: progress 7 stores "35".
        AppSession.getSession().getSearchSelection().setSalaryRange(String.valueOf(filterProgress * 5));

        // A positive figure gets a "K" suffix; 0 shows the no-salary string.
        final String minSalaryText = salarySelection > 0 ? salarySelection + "K" : ResourceHelper.getSafeString(getActivity(), StringIds.salaryNone);
        final String minSalaryDesc = salarySelection > 0 ? salarySelection + " " + ResourceHelper
                .getSafeString(getContext(), StringIds.salaryThousands) + " " + ResourceHelper.getSafeString(getContext(), StringIds.salaryPeriod) : ResourceHelper
                .getSafeString(getActivity(), StringIds.salaryNone);

        ((TextView) getView().findViewById(ViewIds.salaryValue)).setText(minSalaryText);
        ((TextView) getView().findViewById(ViewIds.salaryValue)).setContentDescription(minSalaryDesc);

        // The value text has already been updated, so a missing caption only skips the visibility
        // change.
        if (getView().findViewById(ViewIds.salaryUnit) == null) {
            return;
        }

        // The period caption is visible only when the figure shown is positive.
        getView().findViewById(ViewIds.salaryUnit).setVisibility(salarySelection > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onPause() {

        // The dialog is closed here only when getActivity() reports finishing. onStop closes it without that
        // condition.
        if (getActivity() != null && getActivity().isFinishing()) {
            dismissDialog();
        }

        // super is called after the dismissal, so the dialog is handled while the fragment is
        // still in its paused transition.
        super.onPause();
    }

    /**
     * getRowCount selects which row a returned choice belongs to. 2 is job type, taken from
     * getOffset. 3 is job time, taken from getLocation. 4 is resume, taken from getTitle and
     * getOffset. Afterwards the updated value view is made focusable, focused and sent an
     * accessibility focus event, so screen readers land on the changed row. Null data or a null
     * getView() changes nothing.
     */
    public void updateFilter(final SearchCriteria data) {

        // ---- update Selection Data if applicable
        if (data == null || getView() == null) {
            // Without a view there is nothing to update, and the session is left alone as well.
            return;
        }

        // Each case writes to the selection without a null check, so a default is installed first.
        ensureSearchParams();

        // ---- update view text
        switch (data.getRowCount()) {
            case 2:
                // The type check keeps the cast below from failing when the id names another
                // widget.
                if (getView().findViewById(ViewIds.jobTypeValue) == null || !(getView().findViewById(ViewIds.jobTypeValue) instanceof TextView)) {
                    return;
                }

                // An offset of 0 (the All row) shows Any Job Type and clears the stored job type.
                DebugLog.getInstance().logDebug("SOFG", "updateFilter --- data.getSelectionVal():" + data.getOffset());

                ((TextView) getView().findViewById(ViewIds.jobTypeValue)).setText(parseJobType(data.getOffset()));

                // The offset is stored as the page number, the same field getJobTypeSelector reads
                // when the row is built.
                AppSession.getSession().getSearchSelection().setPageNumber(data.getOffset());

                // Focus is moved only after the text and the session have both been updated.
                getView().findViewById(ViewIds.jobTypeValue).setFocusable(true);
                getView().findViewById(ViewIds.jobTypeValue).setFocusableInTouchMode(true);
                getView().findViewById(ViewIds.jobTypeValue).requestFocus();
                getView().findViewById(ViewIds.jobTypeValue).sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);

                break;
            case 3:

                if (getView().findViewById(ViewIds.jobTimeValue) == null || !(getView().findViewById(ViewIds.jobTimeValue) instanceof TextView)) {
                    return;
                }

                // A null location leaves the text and the session unchanged, yet focus still moves
                // to the row.
                if (data.getLocation() != null) {
                    DebugLog.getInstance().logDebug("SOFG", "updateFilter --- data.getSelection():" + data.getLocation());

                    ((TextView) getView().findViewById(ViewIds.jobTimeValue)).setText(ResourceHelper.JobHelper.parseJobTime(getActivity(), data.getLocation()));

                    // The location string is stored as the education level, the field
                    // getJobTimeSelector reads when the row is built.
                    AppSession.getSession().getSearchSelection().setEducationLevel(data.getLocation());
                }

                getView().findViewById(ViewIds.jobTimeValue).setFocusable(true);
                getView().findViewById(ViewIds.jobTimeValue).setFocusableInTouchMode(true);
                getView().findViewById(ViewIds.jobTimeValue).requestFocus();
                getView().findViewById(ViewIds.jobTimeValue).sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);

                break;
            case 4:

                // Unlike cases 2 and 3, a missing resume view only skips the text and focus
                // update; the filter group is still replaced below.
                if (getView().findViewById(ViewIds.resumeValue) != null) {

                    // A null or empty title keeps the text already shown.
                    if (data.getTitle() != null && !data.getTitle().equals("")) {
                        DebugLog.getInstance().logDebug("SOFG", "updateFilter --- data.getSelectionAlias():" + data.getTitle());

                        ((TextView) getView().findViewById(ViewIds.resumeValue)).setText(data.getTitle() != null ? data.getTitle() : "");
                    }

                    getView().findViewById(ViewIds.resumeValue).setFocusable(true);
                    getView().findViewById(ViewIds.resumeValue).setFocusableInTouchMode(true);
                    getView().findViewById(ViewIds.resumeValue).requestFocus();
                    getView().findViewById(ViewIds.resumeValue).sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);

                }

                // A new AccessRight is built each time from the title and offset and replaces the
                // selection's filter group; getResumeSelector later shows its name if isValid
                // accepts it.
                final AccessRight filterGroup = new AccessRight();
                filterGroup.setName(data.getTitle());
                filterGroup.setId(data.getOffset());
                AppSession.getSession().getSearchSelection().setFilterGroup(filterGroup);

                break;
            default:
                break;
        }

    }

    /**
     * filterType 46 refreshes distance and location from the session. 47 stores selectedFilter as
     * the sort option and shows its label. 48 recomputes the occupation text. Any other value does
     * nothing, and nothing happens at all while getView() is null.
     */
    public void refreshFilterText(int filterType, int selectedFilter) {

        if (getView() == null) {
            return;
        }

        switch (filterType) {
            case 46:
                // Both refreshed values come from the selection, which is created first if
                // missing.
                ensureSearchParams();

                // ---- handle sbdistance
                if (getView().findViewById(ViewIds.distanceSeekBar) != null) {
                    SeekBar sbDistance = getView().findViewById(ViewIds.distanceSeekBar);
                    // Radii below 5 are raised to 5, the same rule getDistanceSelector uses; when
                    // the position changes, setProgress fires the distance listener, which writes
                    // the value back, so a stored 2 becomes 5.
                    int progress = AppSession.getSession().getSearchSelection() != null ? AppSession.getSession().getSearchSelection().getRadius() : 5;
                    sbDistance.setProgress(progress >= 5 ? progress : 5);
                }

                // ---- handle location label
                if (getView() != null && getView().findViewById(ViewIds.locationValue) != null) {
                    // A null address shows as empty text; unlike getLocationSelector, it is not
                    // trimmed.
                    final String locationText = AppSession.getSession().getSearchSelection() != null ? AppSession.getSession().getSearchSelection().formatAddress(false) : "";
                    ((TextView) getView().findViewById(ViewIds.locationValue)).setText(locationText != null ? locationText : "");
                }

                break;
            case 47:

                if (getView() == null || getView().findViewById(ViewIds.sortValue) == null) {
                    return;
                }

                // The sort option is stored only when the sort value view exists, because the
                // guard above returns first.
                AppSession.getSession().setSortOption(selectedFilter);

                ((TextView) getView().findViewById(ViewIds.sortValue)).setText(CodeLabel.resolveLabel(getActivity(), selectedFilter));
                break;
            case 48:

                if (getView() == null || getView().findViewById(ViewIds.occupationValue) == null) {
                    return;
                }

                ((TextView) getView().findViewById(ViewIds.occupationValue)).setText(getOccupationText());
                break;
            default:
                break;
        }

    }

    @Override
    public void onStop() {
        // Closes the dialog without the finishing check used in onPause, so a layout prompt does
        // not outlast the visible fragment.
        dismissDialog();

        super.onStop();
    }

    /**
     * Public entry point that lets the host run the same back handling as the back button.
     */
    public void onBack() {
        goBack();
    }

    // ---- framework/lifecycle
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException when the host does not implement LoginHost, so this
        // fragment can only attach to hosts that do.
        this.listener = (LoginHost) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        // Every row builder receives these shared values, so all rows use the same theme colour
        // and scaled spacing.
        final int textColor = DrawableUtils.getThemeColor(getActivity());
        final float density = AppSettings.getInstance().getDensity();
        final int defaultPadding = DrawableUtils.scaleDimension(10, density);
        final int largePadding = DrawableUtils.scaleDimension(40, density);
        final int extraLargePadding = DrawableUtils.scaleDimension(50, density);
        final int margin = DrawableUtils.scaleDimension(5, density);
        // bCanFilter gates the salary, job type, job time and resume rows, and together with the
        // login state it also gates the filter strip.
        final boolean bCanFilter = AppSettings.getInstance().isGridEnabled();

        Account details;

        // With no activity an empty Account is used, which counts as logged out unless its flag 1
        // is set.
        if (getActivity() != null) {
            details = ResourceHelper.SessionPrefs.getUserInfo(getActivity());
        }
        else {
            details = new Account();
        }

        DebugLog.getInstance().logDebug("SOFG", "onCreateView ---- details:" + (details != null ? details.toString() : ""));

        // Logged-in state is flag 1 of the stored account; a null account counts as logged out.
        final boolean bLoggedIn = (details != null && details.hasFlag(1));

        // ---- top container
        RelativeLayout relContainer = ViewFactory.createClickableLayout(getActivity(), 0, this);
        // The container itself is hidden from accessibility, so screen readers move through its
        // children instead.
        relContainer.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        // ---- filter strip
        if (bLoggedIn && bCanFilter && AppSettings.getInstance().isFilterLabelsEnabled()) {
            int dp4 = DrawableUtils.scaleDimension(4, AppSettings.getInstance().getDensity());
            // Centred by createLayoutParams with bCenter, and drawn over the thumbnail grid
            // because it is added after it.
            TextView tvViewFilters = createLabelView(0, 0x33000000, ResourceHelper.getSafeString(getActivity(), StringIds.viewFilters), new int[]{
                    0, 0, 0, 0
            }, -1, DrawableUtils.getColorSafe(getActivity(), ColorRes.background), createLayoutParams(0, 0, false, true, new int[]{
                    0, 0, 0, 0
            }));
            tvViewFilters.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.accent));
            tvViewFilters.setGravity(Gravity.CENTER);
            tvViewFilters.setId(ViewIds.filterStripLabel);
            tvViewFilters.setOnClickListener(this);
            tvViewFilters.setPadding(dp4, dp4, dp4, dp4);
            tvViewFilters.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

            RelativeLayout.LayoutParams filterStripParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            filterStripParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            filterStripParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

            // ---- OPTIONS SELECTION STRIP
            GridView gridThumbs = new GridView(getActivity());
            gridThumbs.setLayoutParams(filterStripParams);
            // Six columns with a six-entry adapter array give a single row of thumbnails.
            gridThumbs.setNumColumns(6);
            gridThumbs.setAdapter(new ThumbnailAdapter(getActivity(), new int[]{
                    0, 1, 0, 1, 0, 1
            }, false));
            gridThumbs.setFocusable(false);
            // The grid and its children are hidden from screen readers, leaving the caption as the
            // spoken part of the strip.
            gridThumbs.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);

            RelativeLayout relGrid = new RelativeLayout(getActivity());
            relGrid.setBackgroundColor(textColor);
            relGrid.setId(ViewIds.filterStrip);
            // The strip's height is a fixed 50 scaled units.
            relGrid.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DrawableUtils.scaleDimension(50, AppSettings
                    .getInstance().getDensity())));
            relGrid.addView(gridThumbs);
            relGrid.addView(tvViewFilters);
            // The strip and its caption both lead to module 33 through onClick.
            relGrid.setOnClickListener(this);

            relContainer.addView(relGrid);
        }

        // ---- Keywords label
        relContainer.addView(createFilterLabel(ViewIds.keywordLabel, DrawableUtils.getColorSafe(getActivity(), ColorRes.background), ResourceHelper
                .getSafeString(getActivity(), StringIds.keywordsLabel), new int[]{
                margin, defaultPadding, margin, defaultPadding
        }, 6, createBelowParams(bLoggedIn && bCanFilter && AppSettings.getInstance().isFilterLabelsEnabled() ? ViewIds.filterStrip : 0, 0)));

        // ---- Searched fields label
        final int jobTitleId = ViewIds.searchFieldsLabel;
        // The searched-fields label anchors below matchTypeLabel, which is added further down;
        // RelativeLayout resolves rules by id, so the order of addView calls does not matter.
        relContainer.addView(createFilterLabel(jobTitleId, DrawableUtils.getColorSafe(getActivity(), ColorRes.background), ResourceHelper
                .getSafeString(getActivity(), StringIds.searchFieldsLabel), new int[]{
                0, defaultPadding, 0, defaultPadding
        }, -1, createBelowParams(ViewIds.matchTypeLabel, ViewIds.matchTypeLabel)));

        // ---- Location label
        relContainer.addView(createFilterLabel(ViewIds.locationLabel, DrawableUtils.getColorSafe(getActivity(), ColorRes.background), ResourceHelper
                .getSafeString(getActivity(), StringIds.locationLabel), new int[]{
                0, defaultPadding, 0, defaultPadding
        }, -1, createBelowParams(jobTitleId, jobTitleId)));

        // ---- Occupation label
        relContainer.addView(createFilterLabel(ViewIds.occupationLabel, DrawableUtils.getColorSafe(getActivity(), ColorRes.background), ResourceHelper
                .getSafeString(getActivity(), StringIds.occupationLabel), new int[]{
                0, defaultPadding, 0, defaultPadding
        }, -1, createBelowParams(ViewIds.locationLabel, ViewIds.locationLabel)));

        // ---- Distance
        relContainer.addView(createFilterLabel(ViewIds.distanceLabel, DrawableUtils.getColorSafe(getActivity(), ColorRes.background), ResourceHelper
                .getSafeString(getActivity(), StringIds.distanceLabel), new int[]{
                0, largePadding, 0, largePadding
        }, -1, createBelowParams(ViewIds.occupationLabel, ViewIds.occupationLabel)));

        // ---- Date Range
        relContainer.addView(createFilterLabel(ViewIds.periodLabel, DrawableUtils.getColorSafe(getActivity(), ColorRes.background), ResourceHelper
                .getSafeString(getActivity(), StringIds.periodLabel), new int[]{
                0, largePadding, 0, largePadding
        }, -1, createBelowParams(ViewIds.distanceLabel, ViewIds.distanceLabel)));

        // ---- Salary Range
        if (bCanFilter) {
            // With filtering enabled the chain continues from periodLabel through salary, job time
            // and job type.
            DebugLog.getInstance().logDebug("SOFG", "onCreateView ---- enabled, show filter labels");

            // The labels form a vertical chain, each BELOW and aligned with the one before, so
            // rows that are not added drop out of it; e.g. without filtering, sort follows period
            // directly.
            relContainer.addView(createFilterLabel(ViewIds.salaryLabel, 0xFFE7F2F8, ResourceHelper
                    .getSafeString(getActivity(), StringIds.salaryLabel), new int[]{
                    0, largePadding, 0, largePadding
            }, -1, createBelowParams(ViewIds.periodLabel, ViewIds.periodLabel)));

            relContainer.addView(createFilterLabel(ViewIds.jobTimeLabel, 0xFFE7F2F8, ResourceHelper
                    .getSafeString(getActivity(), StringIds.jobTimeLabel), new int[]{
                    0, largePadding, 0, largePadding
            }, -1, createBelowParams(ViewIds.salaryLabel, ViewIds.salaryLabel)));

            relContainer.addView(createFilterLabel(ViewIds.jobTypeLabel, 0xFFE7F2F8, ResourceHelper
                    .getSafeString(getActivity(), StringIds.jobTypeLabel), new int[]{
                    0, largePadding, 0, largePadding
            }, -1, createBelowParams(ViewIds.jobTimeLabel, ViewIds.jobTimeLabel)));

            // The resume label is inserted before sort only for logged-in users.
            if (bLoggedIn) {
                DebugLog.getInstance().logDebug("SOFG", "onCreateView ---- enabled, and logged in ---- show resume label and selector");

                // ---- resume name
                relContainer.addView(createFilterLabel(ViewIds.resumeLabel, 0xFFE7F2F8, ResourceHelper
                        .getSafeString(getActivity(), StringIds.resumeLabel), new int[]{
                        0, largePadding, 0, largePadding
                }, -1, createBelowParams(ViewIds.jobTypeLabel, ViewIds.jobTypeLabel)));

                // ---- Sort Options label
                relContainer.addView(createFilterLabel(ViewIds.sortLabel, 0xFFE0E0E0, ResourceHelper
                        .getSafeString(getActivity(), StringIds.sortLabel), new int[]{
                        0, defaultPadding, 0, defaultPadding
                }, -1, createBelowParams(ViewIds.resumeLabel, ViewIds.resumeLabel)));

            }
            else {
                // Without login, sort anchors directly below jobTypeLabel.
                DebugLog.getInstance().logDebug("SOFG", "onCreateView ---- enabled, but not logged in ---- do not show resume label and selector");

                // ---- Sort Options label
                relContainer.addView(createFilterLabel(ViewIds.sortLabel, 0xFFE0E0E0, ResourceHelper
                        .getSafeString(getActivity(), StringIds.sortLabel), new int[]{
                        0, defaultPadding, 0, defaultPadding
                }, -1, createBelowParams(ViewIds.jobTypeLabel, ViewIds.jobTypeLabel)));

            }

        }
        else {
            // Without filtering, none of the salary, job time, job type or resume labels exist, so
            // sort anchors below periodLabel.
            DebugLog.getInstance().logDebug("SOFG", "onCreateView ---- not enabled ---- do not show switches");

            // ---- Sort Options label
            relContainer.addView(createFilterLabel(ViewIds.sortLabel, 0xFFE0E0E0, ResourceHelper
                    .getSafeString(getActivity(), StringIds.sortLabel), new int[]{
                    0, defaultPadding, 0, defaultPadding
            }, -1, createBelowParams(ViewIds.periodLabel, ViewIds.periodLabel)));

        }

        // ---- SORT DIVIDER
        final int viewDividerId = ViewIds.sortDivider;
        // The divider takes sortLabel as its reference, and the layout label below is chained to
        // the divider's id.
        final int layoutLabelId = ViewIds.sortLabel;
        // createSectionLayout receives the divider id, the reference label, the background colour,
        // a 2-unit scaled height and full width.
        relContainer.addView(ViewFactory.createSectionLayout(getActivity(), viewDividerId, layoutLabelId, DrawableUtils.getColorSafe(getActivity(), ColorRes.background), DrawableUtils.scaleDimension(2, density), RelativeLayout.LayoutParams.MATCH_PARENT, null, false));

        // ---- Layout label
        relContainer.addView(createFilterLabel(ViewIds.layoutLabel, 0xFFE0E0E0, ResourceHelper
                .getSafeString(getActivity(), StringIds.layoutLabel), new int[]{
                0, extraLargePadding, 0, extraLargePadding
        }, -1, createBelowParams(viewDividerId, layoutLabelId)));

        // ---- keywords
        relContainer.addView(getKeywordSelector(textColor));
        // The selectors read the session in this call order; getMatchTypeSelector can create and
        // fill the default selection that later builders then use.
        relContainer.addView(getMatchTypeSelector(textColor, density, margin));

        // ---- Match type label
        relContainer.addView(createFilterLabel(ViewIds.matchTypeLabel, DrawableUtils.getColorSafe(getActivity(), ColorRes.background), ResourceHelper
                .getSafeString(getActivity(), StringIds.matchTypeLabel), new int[]{
                0, defaultPadding, 0, defaultPadding
        }, -1, createBelowParams(ViewIds.keywordLabel, ViewIds.keywordLabel)));

        // ---- Searched fields selector
        relContainer.addView(getTitleSelector(textColor, density, margin));

        // ---- Location selector
        relContainer.addView(getLocationSelector(textColor));

        // ---- Occupation selector
        relContainer.addView(getOccupationSelector(textColor));

        // ---- Distance
        relContainer.addView(getDistanceSelector(textColor));

        // ---- Date Range
        relContainer.addView(getDateSelector(textColor));

        // Selectors are added under the same conditions as their labels, so every RIGHT_OF anchor
        // has a matching label in the container.
        if (bCanFilter) {
            DebugLog.getInstance().logDebug("SOFG", "onCreateView ---- enabled ---- add selector(s)");
            relContainer.addView(getSalarySelector());
            relContainer.addView(getJobTypeSelector());
            relContainer.addView(getJobTimeSelector());

            if (bLoggedIn) {
                DebugLog.getInstance().logDebug("SOFG", "onCreateView ---- bLoggedIn consumer ---- add selector");
                relContainer.addView(getResumeSelector());
            }

        }

        // ---- sort options selector
        relContainer.addView(getSortSelector(textColor));

        // ---- views selector
        relContainer.addView(getLayoutSelector(textColor, density));

        // ---- divider below the layout label
        relContainer.addView(ViewFactory.createSectionLayout(getActivity(), 0, ViewIds.layoutLabel, DrawableUtils.getColorSafe(getActivity(), ColorRes.background), DrawableUtils.scaleDimension(2, density), RelativeLayout.LayoutParams.MATCH_PARENT, null, false));

        // ---- SCROLL CONTAINER
        RelativeLayout.LayoutParams relParamsSubmitter = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The scroll view sits below the search bar, which is added to the same outer container.
        relParamsSubmitter.addRule(RelativeLayout.BELOW, ViewIds.searchBar);
        relParamsSubmitter.topMargin = DrawableUtils.scaleDimension(1, density);

        // The scroll view wraps the whole form, so only the bar at the top stays fixed.
        ScrollView svContainer = new ScrollView(getActivity());
        svContainer.setLayoutParams(relParamsSubmitter);
        svContainer.addView(relContainer);

        // ---- PARENT CONTAINER
        relContainer = ViewFactory.createColoredLayout(getActivity(), 0xFFE0E0E0, this, "SearchOptionsFG");
        // relContainer now holds the new outer container, which carries the search bar above the
        // scroll view.
        relContainer.addView(getSearchButton(textColor, density, margin));
        relContainer.addView(svContainer);

        // The returned tree is what getView() later returns, which is why the listeners and update
        // methods look views up by id.
        return relContainer;
    }

    /**
     * Dispatches every clickable view of the screen by id. Navigation goes through the host with
     * module codes, while toggles and steppers change the form in place.
     */
    @Override
    public void onClick(View view) {
        DebugLog.getInstance().logDebug("SOFG", "onClick --- START");

        // A null view is ignored instead of failing on getId.
        if (view == null) {
            return;
        }

        if (view.getId() == ViewIds.sortContainer) {
            addFragmentTrace("|selectSortOptions");

            if (listener != null) {
                // Module 13 is the sort choice; refreshFilterText case 47 handles the value that
                // comes back.
                listener.navigateToModule(null, 13);
            }

        }
        else if (view.getId() == ViewIds.layoutIcon) {
            // The icon steps the layout bar up, and stepSeekBar ignores a step past position 3.
            stepSeekBar(ViewIds.layoutSeekBar, true);
        }
        else if (view.getId() == ViewIds.layoutLabel) {
            // layoutLabel steps the layout bar down, and stepSeekBar ignores a step below 0.
            stepSeekBar(ViewIds.layoutSeekBar, false);
        }
        else if (view.getId() == ViewIds.searchButton) {
            addFragmentTrace("|FireSearchBtn Touched");

            if (listener != null) {
                // The search is run by the host with the criteria already saved to the session.
                listener.search(false, null, true);
            }

        }
        else if (view.getId() == ViewIds.backButton || view.getId() == ViewIds.backLabel ||
                view.getId() == ViewIds.backIcon) {
            // Three ids lead to the same back handling.
            goBack();
        }
        else if (view.getId() == ViewIds.matchAnd) {

            // Only a TextView tap goes on to selectMatchType, which looks up all three views again
            // itself.
            if (!(view instanceof TextView)) {
                return;
            }

            addFragmentTrace("|AndFilter Touched");

            // The view's own id tells selectMatchType which option to highlight and store.
            selectMatchType(view.getId());
        }
        else if (view.getId() == ViewIds.matchExact) {

            if (!(view instanceof TextView)) {
                return;
            }

            addFragmentTrace("|ExactFilter Touched");

            selectMatchType(view.getId());
        }
        else if (view.getId() == ViewIds.matchOr) {

            if (!(view instanceof TextView)) {
                return;
            }

            addFragmentTrace("|OrFilter Touched");

            selectMatchType(view.getId());
        }
        else if (view.getId() == ViewIds.fieldDescription) {
            addFragmentTrace("|DescriptionFilter Touched");

            // Each searched-field id toggles its own field through selectTextFilter, which refuses
            // to clear the last selected one.
            selectTextFilter(view.getId());
        }
        else if (view.getId() == ViewIds.fieldEmployer) {
            addFragmentTrace("|EmployerFilter Touched");

            selectTextFilter(view.getId());
        }
        else if (view.getId() == ViewIds.fieldTitle) {
            addFragmentTrace("|TitleFilter Touched");

            selectTextFilter(view.getId());
        }
        else if (view.getId() == ViewIds.locationContainer) {
            DebugLog.getInstance().logDebug("SOFG", "onClick --- tvCurrentLocation");
            addFragmentTrace("|selectLocation Touched");

            if (listener != null) {
                // Module 7 is the location choice; refreshFilterText case 46 updates the row
                // afterwards.
                listener.navigateToModule(null, 7);
            }

        }
        else if (view.getId() == ViewIds.occupationValue) {
            addFragmentTrace("|selectOccupation Touched");

            if (listener != null) {
                // Module 9 is the occupation choice, reached from both the text and its container.
                listener.navigateToModule(null, 9);
            }

        }
        else if (view.getId() == ViewIds.occupationContainer) {
            addFragmentTrace("|selectOnet Touched");

            if (listener != null) {
                // Same destination as the text's branch, so a tap anywhere in the row behaves
                // alike.
                listener.navigateToModule(null, 9);
            }

        }
        else if (view.getId() == ViewIds.jobTypeContainer) {
            addFragmentTrace("|selectJobType Touched");

            Bundle resultMap = new Bundle();
            // The filter_type values 2, 3 and 4 used here match the row cases in updateFilter.
            resultMap.putInt("filter_type", 2);

            if (listener != null) {
                // Module 32 is added with the filter type in the Bundle, rather than navigated to
                // like the location and sort choices.
                listener.addModule(32, resultMap);
            }

        }
        else if (view.getId() == ViewIds.jobTimeContainer) {
            addFragmentTrace("|selectJobTime Touched");

            Bundle resultMap = new Bundle();
            resultMap.putInt("filter_type", 3);

            if (listener != null) {
                listener.addModule(32, resultMap);
            }

        }
        else if (view.getId() == ViewIds.distanceValue) {
            // The value text steps the distance bar up, and the bar's listener saves the new
            // radius.
            stepSeekBar(ViewIds.distanceSeekBar, true);
        }
        else if (view.getId() == ViewIds.distanceLabel) {
            // distanceLabel steps the distance bar down, and stepSeekBar ignores a step below 0.
            stepSeekBar(ViewIds.distanceSeekBar, false);
        }
        else if (view.getId() == ViewIds.periodValue) {
            // The period count steps the period bar up, and the bar's listener stores the new day
            // count and date.
            stepSeekBar(ViewIds.periodSeekBar, true);
        }
        else if (view.getId() == ViewIds.periodLabel) {
            // periodLabel steps the period bar down, and stepSeekBar ignores a step below 0.
            stepSeekBar(ViewIds.periodSeekBar, false);
        }
        else if (view.getId() == ViewIds.resumeContainer) {
            addFragmentTrace("|selectResume Touched");

            Bundle resultMap = new Bundle();
            resultMap.putInt("filter_type", 4);

            if (listener != null) {
                listener.addModule(32, resultMap);
            }

        }
        else if (view.getId() == ViewIds.salaryValue) {

            // A missing bar leaves the tap without effect.
            if (getView() != null && getView().findViewById(ViewIds.salarySeekBar) != null) {
                DebugLog.getInstance().logDebug("SOFG", "onClick --- tvSalaryRangeSelected, sbSalaryRange NOT NULL");

                final SeekBar seekBarSalary = getView().findViewById(ViewIds.salarySeekBar);

                final int progress = seekBarSalary.getProgress();
                final int updatedProgress = progress + 1;
                DebugLog.getInstance().logDebug("SOFG", "onClick --- tvSalaryRangeSelected, less than MAX, PROCEED, progress:" + progress + ", updatedProgress:" + updatedProgress);

                // 21 is one past the bar's maximum of 20; e.g. at progress 20 the step is refused,
                // and at 5 the bar moves to 6 and the session range becomes 30.
                if (updatedProgress < 21) {
                    seekBarSalary.setProgress(updatedProgress);
                    // setProgress has already run the bar's listener, which calls
                    // setFilterSelection too, so this second call writes the same values again.
                    setFilterSelection(updatedProgress);
                }

            }

        }
        else if (view.getId() == ViewIds.filterStrip || view.getId() == ViewIds.filterStripLabel) {

            if (listener != null) {
                // Module 33 is opened with no arguments from either the strip or its caption.
                listener.addModule(33, null);
            }

        }

    }

    /**
     * Leaves the search options screen and hides the keyboard.
     */
    protected void goBack() {
        DebugLog.getInstance().logDebug("SOFG", "onClick --- Back");
        // Records the departure through the inherited trace before the host removes the fragment.
        addFragmentTrace("|backFromSearchFilters");

        if (listener != null) {
            // The name passed here is the same tag given to createColoredLayout in onCreateView.
            listener.onDismissFragment("SearchOptionsFG");
        }

        // The keyboard is hidden even when there is no listener, so a keyword edit in progress
        // does not leave it on screen.
        DeviceHelper.hideKeyboard(getActivity());
    }

}
