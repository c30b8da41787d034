/*
 * Shows an apply screen as a list whose rows come from data held by the attached host activity,
 * seen through the ViewListener it must implement. navigationState picks what buildItems puts in
 * the list: selections and a submit row (0), cover letters (1) or resumes (2). setDisplayMode
 * stores a state, refreshes the header and back labels, and installs a new adapter. Row taps call
 * showCoverLetters or showResumeList, which either switch state or ask the host to load data. The
 * host can also change the list in place through showNextSteps, setSubmitEnabled, updateItemValue
 * and refreshUI. onAttach has to run before onCreateView so that readOnly can be read from the
 * host.
 */
package app.applyoptions;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ColorRes;
import app.StringIds;
import app.ViewIds;
import app.api.response.HeadersResponse;
import app.api.response.ItemListResponse;
import app.application.model.AccessRight;
import app.application.model.Note;
import app.core.ext.DrawableUtils;
import app.core.util.DebugLog;
import app.core.util.ResourceHelper;
import app.geo.service.ViewListener;
import app.geo.service.item.CodedLabel;
import app.geo.service.item.LabeledItem;
import app.geo.service.item.NamedItem;
import app.geo.service.item.SizedItem;
import app.geo.service.item.StatusItem;
import app.geo.service.item.TextBase;
import app.geo.service.item.TitledItem;
import app.geo.service.item.ToggleItem;
import app.ui.adapter.ApplyListAdapter;
import app.ui.layout.ViewFactory;

import java.util.ArrayList;

/**
 * Lets the user pick a resume and a cover letter and submit them. The list contents depend on the
 * navigation state: 0 shows the selections and the submit item, 1 the cover letter list and 2 the
 * resume list.
 */
public class ResumeCoverLetterFragment extends HostAwareFragment
        implements View.OnClickListener {

    /**
     * Set only in onCreateView from the host. When true, the screen opens on the resume list,
     * resume rows get 0 instead of 1 as their last argument, and both back paths finish the
     * activity.
     */
    private boolean readOnly = false;

    /**
     * The attached context cast to ViewListener; it stays null until onAttach, so every read first
     * checks for null.
     */
    private ViewListener applyHost = null;

    // 0 = selections, 1 = cover letter list, 2 = resume list
    private int navigationState = 0;

    /**
     * Builds the data items for the list view; they depend on the navigation state.
     *
     * @return ArrayList of data items to be displayed by the list view
     */
    private ArrayList<TextBase> buildItems() {

        // A new list is built on every call and always begins with one TitledItem. The state
        // branches below append to it, and any state other than 0, 1 or 2 gives just that title
        // row.
        DebugLog.getInstance().logDebug("MAR_FG", "getDataItems --- START, navigationState:" + navigationState);

        // the array of empty data items is constructed fresh each time and populated based on the
        // navigation state
        ArrayList<TextBase> dataItems = new ArrayList<TextBase>();

        // intro text
        String lTitle = ResourceHelper.getSafeString(getActivity(), navigationState
                == 2 ? StringIds.resume_list_intro
                : navigationState == 1 ? StringIds.cover_letter_list_intro : StringIds.apply_intro);
        // String.replace swaps every "{0}" for the intro argument text; an intro without the
        // placeholder passes through unchanged.
        String title = lTitle.replace("{0}", ResourceHelper.getSafeString(getActivity(), StringIds.intro_argument));
        dataItems.add(new TitledItem(title));

        // resume list
        if (navigationState == 2) {
            DebugLog.getInstance().logDebug("MAR_FG", "getDataItems --- navigation state:2");

            // A missing host is handled like a missing response, so the list holds only the title.
            HeadersResponse resumeListResponse =
                    applyHost != null ? applyHost.getResumeList() : null;

            DebugLog.getInstance().logDebug("MAR_FG", "getDataItems --- resumeListResponse:" + (resumeListResponse != null ? resumeListResponse.toString() : ""));

            // With no headers the method returns early and state 2 shows only the intro row.
            if (resumeListResponse == null || resumeListResponse.getHeaders() == null
                    || resumeListResponse.getHeaders().size() == 0) {
                return dataItems;
            }

            // one item per named resume
            for (AccessRight resume : resumeListResponse.getHeaders()) {

                DebugLog.getInstance().logDebug("MAR_FG", "getDataItems --- header:" + (resume != null ? resume.toString() : ""));

                // Entries with no name, an empty name or id -1 are skipped. For example, a header
                // named "CV" with id 7 becomes SizedItem("CV", "CV|7", 7, 1) when the screen is
                // editable.
                if (resume == null || resume.getName() == null
                        || "".equals(resume.getName()) || resume.getId() == -1) { continue; }
                dataItems.add(new SizedItem(resume.getName(), (resume.getName() + "|" + resume.getId()),
                        resume.getId(), (!readOnly ? 1 : 0)));
            }
        }
        else if (navigationState == 1) {
            DebugLog.getInstance().logDebug("MAR_FG", "getDataItems --- navigation state:1");

            // The header row (code 0) is added before the data check, so even with no letters the
            // list holds the title and this header; letter rows use code 1 plus their id.
            dataItems.add(new CodedLabel(ResourceHelper.getSafeString(getActivity(), StringIds.cover_letters_header), 0));

            ItemListResponse coverLetterResponse =
                    applyHost != null ? applyHost.getLetterData() : null;

            DebugLog.getInstance().logDebug("MAR_FG", "getDataItems --- coverLetterResponse:" + (coverLetterResponse != null ? coverLetterResponse.toString() : ""));

            if (coverLetterResponse == null || coverLetterResponse.getItems() == null
                    || coverLetterResponse.getItems().size() == 0) { return dataItems; }

            // one item per named cover letter
            for (Note letter : coverLetterResponse.getItems()) {

                DebugLog.getInstance().logDebug("MAR_FG", "getDataItems --- letter:" + (letter != null ? letter.toString() : ""));

                if (letter == null || letter.getName() == null
                        || "".equals(letter.getName()) || letter.getId() == -1) { continue; }

                dataItems.add(new CodedLabel(letter.getName(), 1, letter.getId()));
            }
        }

        else if (navigationState == 0) {

            // default UI view
            DebugLog.getInstance().logDebug("MAR_FG", "getDataItems --- navigation state:0");

            // Keys 2 and 1 match the navigation states for resume and cover letter. Without a host
            // the ids are -1 and the texts are empty, which leaves submit disabled.
            int selectedResumeId = (applyHost != null ? applyHost.getSelectedId(2) : -1);
            int selectedCoverLetterId = (applyHost != null ? applyHost.getSelectedId(1) : -1);
            String strSelectedResume = (applyHost != null ? applyHost.getSelectionText(2) : "");
            String strSelectedCoverLetter = (applyHost != null ? applyHost.getSelectionText(1) : "");
            // A null or blank selection falls back to the "none selected" text. Trimming is used
            // only for the test, and the untrimmed text is what the row shows.
            String strCoverLetter = (strSelectedCoverLetter != null && !"".equals(strSelectedCoverLetter.trim())
                    ? strSelectedCoverLetter : ResourceHelper.getSafeString(getActivity(), StringIds.no_cover_letter_selected));
            String strResume = (strSelectedResume != null && !"".equals(strSelectedResume.trim())
                    ? strSelectedResume : ResourceHelper.getSafeString(getActivity(), StringIds.no_resume_selected));

            DebugLog.getInstance().logDebug("MAR_FG", "getDataItems --- selectedResumeId:"
                    + selectedResumeId + ",selectedCoverLetterId:" + selectedCoverLetterId + ", strSelectedResume:" + (strSelectedResume != null ? strSelectedResume : "")
                    + ", strSelectedCoverLetter:" + (strSelectedCoverLetter != null ? strSelectedCoverLetter : "") + ", strCoverLetter:" + strCoverLetter + ", strResume:" + strResume);

            String switchLabel = ResourceHelper.getSafeString(getActivity(), StringIds.select_label);
            // The cover letter row is a LabeledItem and the resume row a NamedItem; onItemClick
            // picks which list to open by these types, so changing them changes navigation.
            dataItems.add(new LabeledItem(strCoverLetter, switchLabel));
            dataItems.add(new NamedItem(strResume, switchLabel));

            // submit button is disabled until user selects a resume
            if (selectedResumeId > 0 && strSelectedResume != null
                    && !"".equals(strSelectedResume.trim())) {
                // Needs both a resume id above 0 and non-blank resume text, and the cover letter
                // is optional. For example, id 0 with text "CV", or id 5 with text "  ", leaves
                // submit disabled.
                DebugLog.getInstance().logDebug("MAR_FG", "getDataItems --- submit enabled");
                dataItems.add(new ToggleItem(true));
            } else {
                DebugLog.getInstance().logDebug("MAR_FG", "getDataItems --- submit disabled");
                dataItems.add(new ToggleItem(false));
            }
        }

        return dataItems;
    }

    /**
     * Switches the navigation state, updates the labels and rebuilds the list.
     *
     * @param nav the new navigation state
     */
    private void setDisplayMode(int nav) {

        DebugLog.getInstance().logDebug("MAR_FG", "setDisplayMode --- nav:" + nav);

        // Stored first because setUiText and buildItems both read navigationState.
        navigationState = nav;

        // set labels - the label text depends on the nav state
        setUiText(ViewIds.header_title, true, false);
        setUiText(ViewIds.back_label, false, false);
        // With no view or list, for example before onCreateView, only the state changes. The
        // adapter is replaced rather than updated, so in-place changes made by setSubmitEnabled or
        // updateItemValue are rebuilt from host data.
        if (getActivity() != null && getView() != null && getView().findViewById(ViewIds.apply_list) != null) {
            ApplyListAdapter adapter = new ApplyListAdapter(getActivity(), buildItems());
            ((ListView) getView().findViewById(ViewIds.apply_list)).setAdapter(adapter);
        }
    }

    /**
     * Sets the title or back label text, depending on the navigation state.
     */
    private void setUiText(int id, boolean title, boolean nextSteps) {
        DebugLog.getInstance().logDebug("MAR_FG", "setUiText --- START");
        // Does nothing without an activity, a view or the target view.
        if (getActivity() != null && getView() != null && getView().findViewById(id) != null) {
            TextView lbl = (TextView) getView().findViewById(id);
            if (title) {
                lbl.setText(ResourceHelper.getSafeString(getActivity(), navigationState
                    == 2 ? StringIds.resume_list_title
                    : navigationState == 1 ? StringIds.cover_letter_list_title : StringIds.apply_title));
            }
            else {
                // With nextSteps, state 0 gives next_steps_back_text; otherwise state 0 gives
                // back_text. States 1 and 2 always give back_to_apply_text.
                lbl.setText(ResourceHelper.getSafeString(getActivity(), (nextSteps
                        ? (navigationState == 0 ? StringIds.next_steps_back_text
                        : StringIds.back_to_apply_text) : (navigationState == 0
                        ? StringIds.back_text : StringIds.back_to_apply_text))));
                // The back container takes the label text as its content description, so
                // accessibility services read the same words.
                RelativeLayout panel = getView().findViewById(ViewIds.back_container);
                panel.setContentDescription(lbl.getText());
            }
        }
    }

    /**
     * Shows the cover letter list, or asks the host to load it first.
     */
    private void showCoverLetters() {
        DebugLog.getInstance().logDebug("MAR_FG", "showCoverLetters --- START");
        // With no host there is no data source and no one to ask, so the tap is ignored.
        if (applyHost == null) {
            return;
        }
        // Without cover letter data the host is asked via fetchCoverLetters and the state stays unchanged.
        // The list only appears when a later call finds the data.
        if (applyHost.getLetterData() == null) {
            DebugLog.getInstance().logDebug("MAR_FG", "showCoverLetters --- get cover letter data");
            applyHost.fetchCoverLetters();
        } else {
            setDisplayMode(1);
        }
    }

    /**
     * Shows the resume list, or asks the host to load it first.
     */
    private void showResumeList() {
        DebugLog.getInstance().logDebug("MAR_FG", "showResumeList --- START");
        // Same guard as showCoverLetters: without a host the tap does nothing.
        if (applyHost == null) { return; }

        // Without resume data the host is asked via requestResumeList and the state stays unchanged. The
        // list only appears when a later call finds the data.
        if (applyHost.getResumeList() == null) {
            DebugLog.getInstance().logDebug("MAR_FG", "showResumeList --- getResumeListData is null");
            applyHost.requestResumeList();
        } else {
            DebugLog.getInstance().logDebug("MAR_FG", "showResumeList --- setDisplayMode");
            setDisplayMode(2);
        }
    }

    @Override
    public void onHardwareBackPressed() {
        // Runs the superclass handling and hides the keyboard first. readOnly then finishes the
        // activity, a list state goes back to the selections, and state 0 asks the inherited host
        // to navigate with this class name and 0.
        super.onHardwareBackPressed();
        hideKeyboard();
        if (readOnly) {
            if (getActivity() != null) { getActivity().finish(); }
        } else if (navigationState == 2
                || navigationState == 1) {
            setDisplayMode(0);
        } else if (host != null) {
            host.navigateToModule(ResumeCoverLetterFragment.class.getName(), 0);
        }
    }

    /**
     * Sets list navigation state.
     *
     * @param navState the nav state
     */
    public void setNavigationState(int navState) { setDisplayMode(navState); }

    /**
     * Checks the status items of the list.
     *
     * @return true when the list adapter is present and no status item is inactive, false if not
     */
    public boolean allItemsValid() {

        // Returns false when the view is missing or the list is not a ListView.
        if (getView() == null || getView().findViewById(ViewIds.apply_list) == null
                || (!(getView().findViewById(ViewIds.apply_list) instanceof ListView))) {
            return false;
        }

        ListView listView = getView().findViewById(ViewIds.apply_list);
        // Any adapter that is not an ApplyListAdapter counts as invalid. A null item list, or one
        // with no StatusItem, passes as valid.
        if (listView.getAdapter() != null
                && listView.getAdapter() instanceof ApplyListAdapter) {
            ApplyListAdapter listAdapter = (ApplyListAdapter) listView.getAdapter();
            ArrayList<TextBase> items = listAdapter.getItems();
            if (items != null) {
                for (TextBase dataItem : items) {
                    // One inactive StatusItem is enough to fail the check; items of other types
                    // are ignored.
                    if (dataItem instanceof StatusItem && !((StatusItem) dataItem).isActive()) {
                        return false;
                    }
                }
            }
        } else {
            return false;
        }

        return true;
    }

    /**
     * Shows the next steps after applying.
     *
     * @param label (next steps description, a default text is shown when empty)
     */
    public void showNextSteps(String label) {
        // Replaces the list with a single message row. It does not call buildItems, so the
        // selections and submit row disappear until refreshUI or setDisplayMode rebuilds them.
        DebugLog.getInstance().logIfMoap("MAR_FG", "showNextSteps --- START");
        addFragmentTrace("|showApplyNextSteps");

        // Set to 0 before the labels are chosen, so the back label becomes next_steps_back_text. A
        // later back press also takes the host navigation path instead of returning to a list.
        navigationState = 0;

        setUiText(ViewIds.header_title, true, true);
        setUiText(ViewIds.back_label, false, true);

        // replace items in the list view
        if (getView() == null || getView().findViewById(ViewIds.apply_list) == null) { return; }
        final ListView listView = getView().findViewById(ViewIds.apply_list);
        ArrayList<TextBase> dataItems = new ArrayList<>();
        if (listView != null) {
            // update the displayed data
            if (label != null && !"".equals(label.trim())) {

                DebugLog.getInstance().logIfMoap("MAR_FG", "showNextSteps, next steps description:" + label);

                // add the steps
                dataItems.add(new TitledItem(label));
            } else {
                // show default text
                DebugLog.getInstance().logIfMoap("MAR_FG", "showNextSteps --- Thanks for applying");
                dataItems.add(new TitledItem(ResourceHelper.getSafeString(getActivity(), StringIds.thanks_for_applying)));
            }
            BaseAdapter adapter = new ApplyListAdapter(getActivity(), dataItems);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Enables or disables the submit item in the list.
     *
     * @param isEnabled (boolean flag determines whether the submit item is enabled)
     */
    public void setSubmitEnabled(boolean isEnabled) {
        // Quietly returns when there is no list view to update.
        if (getView() == null || getView().findViewById(ViewIds.apply_list) == null
                || (!(getView().findViewById(ViewIds.apply_list) instanceof ListView))) {
            return;
        }
        final ListView listView = getView().findViewById(ViewIds.apply_list);
        boolean modelUpdated = false;
        // Only an ApplyListAdapter with at least one row is searched.
        if (listView.getAdapter() != null && listView.getAdapter().getCount() > 0
                && listView.getAdapter() instanceof ApplyListAdapter) {
            // Only the first ToggleItem found is changed. The model object is changed in place,
            // and the next full rebuild computes the submit state again from the selections.
            for (int i = 0; i < listView.getAdapter().getCount(); i++) {
                if (listView.getAdapter().getItem(i) != null
                        && listView.getAdapter().getItem(i) instanceof ToggleItem) {
                    ((ToggleItem) listView.getAdapter().getItem(i)).setEnabled(isEnabled);
                    modelUpdated = true;
                    break;
                }
            }
        }
        // The list is redrawn only when a ToggleItem was actually changed.
        if (modelUpdated) { ((ApplyListAdapter) listView.getAdapter()).notifyDataSetChanged(); }
    }

    /**
     * Sets the active state of the status item with the given id.
     *
     * @param activeText (boolean text for the new state)
     * @param idResumeCoverletter (ID of the updated item)
     */
    public void updateItemValue(String activeText, int idResumeCoverletter) {
        // A null or blank text, a negative id or a missing list leaves the rows untouched.
        if (getView() == null || getView().findViewById(ViewIds.apply_list) == null || activeText == null
                || "".equals(activeText.trim()) || idResumeCoverletter < 0) { return; }
        final ListView listView = getView().findViewById(ViewIds.apply_list);
        if (listView == null || listView.getAdapter() == null
                || (!(listView.getAdapter() instanceof ApplyListAdapter))) { return; }
        StatusItem updateItem = null;
        ApplyListAdapter adapter = (ApplyListAdapter) listView.getAdapter();
        if (adapter.getItems() != null) {
            for (TextBase dataItem : adapter.getItems()) {
                // Rows are matched by comparing the StatusItem count value with the given id, and
                // the first match wins.
                if (dataItem != null && dataItem instanceof StatusItem
                        && ((StatusItem) dataItem).getCount() == idResumeCoverletter) {
                    updateItem = (StatusItem) dataItem;
                    break;
                }
            }
            if (updateItem != null) {
                // Boolean.valueOf ignores case and returns true only for "true". For example, "
                // TRUE " trims to "TRUE" and gives true, while "yes" or "1" gives false.
                updateItem.setActive(Boolean.valueOf(activeText.trim()));
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Resets to the default navigation state and rebuilds the list items.
     */
    public void refreshUI() {
        // Reset before the labels and items are built so that both reflect the selections view.
        navigationState = 0;
        DebugLog.getInstance().logDebug("MAR_FG", "updateUI --- START, navigationState:" + navigationState);
        // Without a view the state is still reset, and the next build shows the selections.
        if (getView() == null || getView().findViewById(ViewIds.apply_list) == null) { return; }
        ListView listView = getView().findViewById(ViewIds.apply_list);
        setUiText(ViewIds.header_title, true, false);
        setUiText(ViewIds.back_label, false, false);
        // An existing ApplyListAdapter is kept: its items are cleared, the rebuilt items are added
        // to the list its getItems returns, and the adapter is notified. Any other adapter is
        // replaced.
        if (listView.getAdapter() != null
                && listView.getAdapter() instanceof ApplyListAdapter) {
            ApplyListAdapter adapter = (ApplyListAdapter) listView.getAdapter();
            adapter.clearItems();
            adapter.getItems().addAll(this.buildItems());
            adapter.notifyDataSetChanged();
        } else {
            ApplyListAdapter adapter = new ApplyListAdapter(getActivity(), buildItems());
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A context that does not implement ViewListener makes this cast throw a
        // ClassCastException.
        applyHost = ((ViewListener) context);
    }

    /**
     * Builds the header and the list view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        int viewHeight = 0;
        // VIEW_HEIGHT defaults to 0 and is only passed to the header row layout.
        if (getArguments() != null) { viewHeight = getArguments().getInt("VIEW_HEIGHT", 0); }
        // the host decides whether the fragment is view only
        readOnly = (applyHost != null && applyHost.isReadOnly());

        // header button aligned right, centered vertically
        RelativeLayout.LayoutParams btn_move = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // These rules place the header_button text view on the right and centre it vertically in
        // the header row.
        btn_move.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        btn_move.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        RelativeLayout header = ViewFactory.createRowLayout(getActivity(), ViewIds.header_layout,
              DrawableUtils.getColorSafe(getActivity(), ColorRes.background), viewHeight, View.NO_ID);
        header.addView(ViewFactory.createAccessibleButton(getActivity(),
                ResourceHelper.getSafeString(getActivity(), StringIds.back_text), this));
        header.addView(ViewFactory.createTitleView(getActivity(), ViewIds.header_title,
                DrawableUtils.getHeaderStyle(getActivity()), ResourceHelper.getSafeString(getActivity(), StringIds.apply_title),
                DrawableUtils.getColorSafe(getActivity(), ColorRes.background)));
        header.addView(ViewFactory.createTextViewWithParams(getActivity(),
                DrawableUtils.getHeaderStyle(getActivity()), ViewIds.header_button, "", this, Integer.valueOf(0), btn_move));

        // list view below the header divider
        RelativeLayout.LayoutParams listViewLayout = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Anchors the list to the divider view, which is added to the same root layout further
        // down.
        listViewLayout.addRule(RelativeLayout.BELOW, ViewIds.header_divider);
        ListView listView = new ListView(getActivity());
        listView.setId(ViewIds.apply_list);
        listView.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.background));
        listView.setLayoutParams(listViewLayout);
        // Set before buildItems so that a read-only screen opens straight on the resume list.
        navigationState = (readOnly ? 2 : 0);
        ApplyListAdapter adapter = new ApplyListAdapter(getActivity(), buildItems());
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position,
                                    long id) {
                DebugLog.getInstance().logDebug("MAR_FG", "onItemClick --- START");
                // Taps on positions without an item are ignored.
                if (parent == null || parent.getItemAtPosition(position) == null) { return; }

                // cover letter item
                if (parent.getItemAtPosition(position) instanceof LabeledItem) {
                    DebugLog.getInstance().logDebug("MAR_FG", "onItemClick --- showCoverLetters");
                    showCoverLetters();
                }
                // resume item
                else if (parent.getItemAtPosition(position) instanceof NamedItem) {
                    DebugLog.getInstance().logDebug("MAR_FG", "onItemClick --- showResumeList");
                    showResumeList();
                }
                // submit item
                else if (parent.getItemAtPosition(position) instanceof ToggleItem) {
                    // Submit reaches the host with -1, "" and -1 only when every status row is
                    // active. Otherwise the tap does nothing, even if the submit row looks
                    // enabled.
                    if (allItemsValid() && applyHost != null) {
                        applyHost.handleMoapItemSelection(-1, "", -1);
                    }
                }
                // cover letter item
                else if (parent.getAdapter().getItem(position) instanceof LabeledItem) {
                    DebugLog.getInstance().logIfMoap("MoAppOpsFG", "onItemClick --- instance of "
                            + "MoapCoverLetterDetail");
                    showCoverLetters();
                }
                // resume item
                else if (parent.getAdapter().getItem(position) instanceof NamedItem) {
                    DebugLog.getInstance().logIfMoap("MoAppOpsFG", "onItemClick --- instance of "
                            + "MoapCoverLetterDetail");
                    showResumeList();
                }
            }
        });

        // The root holds the header, divider and list in that order; the list's BELOW rule refers
        // to the divider's id inside this layout.
        RelativeLayout rootLayout = ViewFactory.createColoredLayout(getActivity(), DrawableUtils.getColorSafe(getActivity(),
            ColorRes.background), this, "MobileApplyModuleFG");
        rootLayout.addView(header);
        rootLayout.addView(ViewFactory.createDividerLine(getActivity(), ViewIds.header_divider, ViewIds.header_layout));
        rootLayout.addView(listView);

        return rootLayout;
    }

    @Override
    public void onClick(View v) {
        // Compared with a hardware back press, readOnly and the list states here skip hideKeyboard
        // and the superclass handling. Only state 0 delegates to onHardwareBackPressed, which then
        // asks the host to navigate.
        if (v == null) { return; }
        if (v.getId() == ViewIds.back_label || v.getId() == ViewIds.back_icon
                || v.getId() == ViewIds.back_container) {
            if (readOnly) {
                if (getActivity() != null) { getActivity().finish(); }
            } else if (navigationState == 2
                    || navigationState == 1) {
                // return to the default state
                setDisplayMode(0);
            } else {
                onHardwareBackPressed();
            }
        }
        else if (v.getId() == ViewIds.header_button) {
            // The right-hand header text view hands sharing of resume data to the host, and does
            // nothing without a host.
            if (applyHost != null) { applyHost.shareResumeData(); }
        }
    }
}
