/*
 * Runs a resume-section data-entry screen whose form, header action, field population, validation
 * and exit route are all picked by the integer "resumeSectionMode" argument, with modes 13, 10, 6,
 * 5, 4 and 3 handled. onCreate loads menu entries on a worker thread, then on the UI thread stores
 * them in entries, fills the section through refreshSectionData and sets listening. onCreateView
 * stacks a header, a divider and a scrolling form container. Picker results return through
 * setFieldData, setLocationFieldData and setDateFieldData, which write field values through
 * inherited sendValue/sendValueWith, and date changes also recompute the duration field. Leaving
 * goes through checkEntriesAndProceed, and the one dialog field is dismissed before any new dialog
 * and on pause.
 */
package app.resume.form;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.ColorRes;
import app.StringIds;
import app.ViewIds;
import app.config.AssetLocationLoader;
import app.core.ext.DrawableUtils;
import app.core.util.AppSettings;
import app.core.util.DebugLog;
import app.core.util.LanguageUtils;
import app.core.util.ResourceHelper;
import app.geo.model.TaggedRequest;
import app.menu.MenuResource;
import app.menu.model.MenuEntry;
import app.menu.model.MenuEntryList;
import app.onet.selection.SocGroupItem;
import app.session.NodeDialog;
import app.session.SessionManager;
import app.session.StringResources;
import app.ui.dialog.MessageBuilder;
import app.ui.layout.LayoutFactory2;
import app.ui.layout.ScanViews;
import app.ui.layout.ViewFactory;

import app.response.data.FieldValueSource;

import java.util.ArrayList;
import java.util.Locale;

/**
 * This is ResumeFormFragment2 that extends ProfileValidator
 */

public class ResumeFormFragment2 extends ProfileValidator {

    /**
     * Stays null until a background load returns a non-empty list; it is then handed to every
     * populate method except the mode-13 one.
     */
    private ArrayList<MenuEntry> entries = null;

    /**
     * Reset to false on every onCreateView and passed unchanged to each form builder.
     */
    private boolean useDropdown = false;
    /**
     * Read from the "bUseDatePicker" argument; only the employment form (mode 6) receives it.
     */
    private boolean useDatePicker = false;

    /**
     * Holds at most one dialog shown by this fragment, so dismissDialog can close it before
     * another is shown or when the fragment pauses.
     */
    private AlertDialog dialog = null;

    /**
     * Override onCreate method of Fragment
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The callback is told of the state change before the load thread starts, and clearProgressUI is
        // called when the load finishes.
        if(callback != null) {callback.onStateChanged(true, true, "");}

        // Built on the calling thread so the worker only reads it; the Spanish flag makes the load
        // follow the current language.
        final MenuResource menu = new MenuResource(ResourceHelper.getSafeString(getActivity(),
                StringIds.menuTitle), LanguageUtils.isSpanish(), 10);

        // The worker can outlive the fragment's attachment, so getActivity is checked again before
        // any UI work.
        new Thread(new Runnable() {
            public void run() {

                MenuEntryList entriesCopy;
                // If the fragment is already detached, an empty list stands in for the load
                // result, and the later activity check then ends the thread.
                if( getActivity() != null && getActivity().getApplicationContext() != null ) {

                    AssetLocationLoader assetLoader = new AssetLocationLoader(getActivity().getApplicationContext(), menu);
                    entriesCopy = assetLoader.gatherFilterData(true, false);
                }
                else { entriesCopy = new MenuEntryList(); }

                // Fetched again after the possibly slow load; a null activity means the fragment
                // detached, so nothing is posted to the UI.
                final Activity activity = getActivity();
                if(activity == null) { return; }

                // Final alias that the UI-thread runnable captures.
                final MenuEntryList entriesCopy2 = entriesCopy;
                activity.runOnUiThread(new Runnable() { public void run() {

                            // The progress UI is cleared whether or not the load produced entries.
                            if (callback != null) { callback.clearProgressUI(); }

                            // Only a non-empty result replaces entries; an empty or null list
                            // keeps the previous value, which is null on first load.
                            if (entriesCopy2 != null && entriesCopy2.getEntries() != null && entriesCopy2.getEntries().size() > 0) {
                                entries = entriesCopy2.getEntries();
                            }

                            // First population runs with isUndo false, using whatever entries now
                            // holds.
                            refreshSectionData(false);

                            // Set only after the initial population, so the fields are filled
                            // before the inherited listening flag turns on.
                            listening = true;

                    }} );

            }}).start();
    }

    /** Override onCreateView method of Fragment */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Header height defaults to 0 and the mode to 1; mode 1 has no case below, so no form is
        // built and the header action is hidden.
        int hh = getArguments() != null ? getArguments().getInt("header_height", 0) : 0;
        int rsm = getArguments() != null ? getArguments().getInt("resumeSectionMode", 1) : 1;

        DebugLog.getInstance().logIfResumeModule("RFIFG", "hh:" + hh + ", rsm:" + rsm);

        useDropdown = false;
        useDatePicker = getArguments() != null && getArguments().getBoolean("bUseDatePicker", false);

        // Runs before any view is built, so the builders below see state already set up for this
        // mode.
        initState(rsm);

        ScrollView entryScroller = new ScrollView(getActivity());
        entryScroller.setId(ViewIds.formScroller);
        RelativeLayout.LayoutParams idScroller = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // BELOW needs the divider added to the same RelativeLayout, which happens when root adds
        // it after the header.
        idScroller.addRule(RelativeLayout.BELOW, ViewIds.headerDivider);
        idScroller.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        entryScroller.setLayoutParams(idScroller);
        entryScroller.addView(buildEntryContainer(rsm,hh));

        RelativeLayout root = ViewFactory.createColoredLayout(getActivity(), DrawableUtils.getColorSafe(getActivity(), ColorRes.headerColor),
                new View.OnClickListener() { @Override public void onClick(View v) { } }, "ResumeFormInfoFG");
        // Order matters: header first, then the divider that is placed relative to formHeader,
        // then the scroller placed below the divider.
        root.addView(buildHeader(rsm,hh));
        root.addView(ViewFactory.createDividerLine(getActivity(), ViewIds.headerDivider, ViewIds.formHeader));
        root.addView(entryScroller);

        return root;
    }

    /**
     * Builds the form body for the mode, led by a hidden notice row whose text is the placeholder
     * for that mode.
     */
    private RelativeLayout buildEntryContainer(int rsm, int hh) {

        DebugLog.getInstance().logIfResumeModule("RFIFG", "addDataEntryContainer --- headerHeight:"
                + hh + ", resumeSectionMode:" + rsm);

        RelativeLayout entryContainer = LayoutFactory2.createContainer(getActivity(),
                LayoutFactory2.buildMarginParams(null, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        // Bottom padding of 400 scaled by the display scale lets the content scroll past the last
        // field.
        entryContainer.setPadding(0, 0, 0,
                DrawableUtils.scaleDimension(400, AppSettings.getInstance().getDisplayScale()));

        RelativeLayout emptyRow = LayoutFactory2.createBannerRow(getActivity(), 0, ViewIds.sectionNotice,
                StringResources.getPlaceholder(getActivity(), rsm));
        // Starts GONE so it takes no space while the form shows.
        emptyRow.setVisibility(View.GONE);
        entryContainer.addView(emptyRow);

        // Mode to form: 13 federal data, 10 references, 6 employment (the only one also given
        // useDatePicker), 5 education, 3 certifications/licenses, 4 contact; any other mode logs
        // and leaves only the hidden notice row.
        switch(rsm){

            case 13: {  addFederalDataForm(useDropdown, entryContainer); break; }

            case 10: {

                addReferenceForm(useDropdown, entryContainer);

                break;
            }

            case 6: {

                addEmploymentForm(useDropdown, useDatePicker, entryContainer);

                break;
            }

            case 5: {

                addEducationForm(useDropdown, entryContainer);

                break;
            }

            case 3: {

                addCertLicenseForm(useDropdown, entryContainer); break; }

            case 4: {

                addContactForm(useDropdown, entryContainer);

                break;
            }

            default: { DebugLog.getInstance().logIfResumeModule("RFIFG", "addDataEntryContainer default"); break; }

        }

        return entryContainer;
    }

    /**
     * Debug aid, reached only from the title click installed when resume debug is on; it logs each
     * field's value and label for the mode and, for mode 6, each entry of the current session
     * item.
     */
    private void analyzeForm(int rsm) {

        int[] fldValues = ResourceHelper.ColumnSets.getFieldIdsForType(rsm);
        // Zero ids in the mode's column set are skipped, so only real fields are logged.
        if(fldValues.length > 0) { for(int i : fldValues) { if(i != 0) { DebugLog.getInstance().logIfResumeModule("RFIFG", "analyzeForm --- daT:" +
                getFieldValue(i) + ", TAG:" + getFieldLabel(i) ); }}}

        if(rsm == 6 && SessionManager.getInstance().getCurrentItem() != null &&
                SessionManager.getInstance().getCurrentItem().getEntries().size() > 0) {

            for(MenuEntry menuEntry : SessionManager.getInstance().getCurrentItem().getEntries()) {
                if(menuEntry != null) { DebugLog.getInstance().logIfResumeModule("RFIFG", "analyzeForm --- LV detail:" + menuEntry.toString()); }
            }
        }
    }

    private RelativeLayout buildHeader(int rsm, int hh) {

        // The title comes from the session template, keyed by the same mode used for the form.
        String splashLabel = new FieldValueSource(SessionManager.getInstance().getTemplate()).getSectionTitle(rsm);

        TextView splashMark = ViewFactory.createTitleView(getActivity(),
                0, DrawableUtils.getHeaderStyle(getActivity()) , splashLabel,
                DrawableUtils.getColorSafe(getActivity(), ColorRes.headerBackground));
                // Long titles stay on one line and end with an ellipsis, so the header row height
                // is kept.
                splashMark.setMaxLines(1);
                splashMark.setEllipsize(TextUtils.TruncateAt.END);

                // The listener treats the title view's tag as the mode; a view without an Integer
                // tag makes the click do nothing.
                if(DebugLog.getInstance().getResumeModuleDebug()) {
                    splashMark.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            if(v != null && v.getTag() != null && v.getTag() instanceof Integer) {
                                analyzeForm((Integer) v.getTag());
                                ScanViews.logAllParts((Integer) v.getTag());
                            }
                        }
                    });
                }

        // The tag picks the click action: 1 opens the undo dialog and any other Integer cancels to
        // the section screen; it starts at 1.
        TextView formActionLabel = ViewFactory.createArrowTextButton(getActivity());
        formActionLabel.setTag(1);

        // Only the six handled modes get a working action; other modes get INVISIBLE, which hides
        // the button but keeps its layout space, unlike GONE.
        switch(rsm) {

            case 13:
            case 4:
            case 6:
            case 5:
            case 10:
            case 3: {

                formActionLabel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // A missing or non-Integer tag makes the click a no-op instead of a cast
                        // failure.
                        if (v == null || !(v.getTag() instanceof Integer)) { return; }
                        if ((Integer) v.getTag() == 1) {
                            addFragmentTrace("|undoForm");
                            showUndoDialog();
                        } else {
                            addFragmentTrace("|cancelForm");
                            openSectionForm();
                        }
                    }
                });

                formActionLabel.setVisibility(View.VISIBLE);
                break;
            }

            default: { formActionLabel.setVisibility(View.INVISIBLE); break; }
        }

        // Row id formHeader, height hh; the divider added in onCreateView is placed relative to
        // this id.
        RelativeLayout header = ViewFactory.createRowLayout(getActivity(), ViewIds.formHeader,
                DrawableUtils.getColorSafe(getActivity(), ColorRes.headerBackground), hh, 0);
        header.addView(splashMark);
        // Back runs the same validate-then-leave flow as the hardware back key, after recording a
        // trace entry.
        header.addView(ViewFactory.createAccessibleButton(getContext(), ResourceHelper.getSafeString(getContext(), StringIds.back),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addFragmentTrace("|backFromResumeDataEntry");
                        checkEntriesAndProceed();
                    }
                }));
        header.addView(formActionLabel);

        return header;
    }

    /**
     * True only when the career-level field pair has at least two items and the template says its
     * second item is ongoing; a null or shorter pair gives false.
     */
    private boolean isStillEmployed(FieldValueSource fvs) {
        String[] fieldPair = getFieldPair(ViewIds.careerLevelPicker);
        return fieldPair != null && fieldPair.length >= 2 && fvs.isOngoing(fieldPair[1]);
    }

    /**
     * Leaves at once when quiet validation (flag 0) passes; otherwise it closes any open dialog
     * and offers "review entries" plus either "leave form" or "reset form".
     */
    protected void checkEntriesAndProceed() {
        if(validateEntries(0)) { openSectionForm(); } else {

            dismissDialog();

            // A missing or finishing activity cannot host a dialog, so the flow ends without
            // showing one.
            if(getActivity() == null || getActivity().isFinishing()) {return;}

            final AlertDialog.Builder builder = new MessageBuilder(getActivity(), 61);
            builder.setPositiveButton(ResourceHelper.getSafeString(getActivity(), StringIds.reviewEntries),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Validation runs again with flag 1, so each validator receives true
                            // on this pass.
                            validateEntries(1);
                            dialog.dismiss();
                        }
                    });

            // The negative button depends on slot 12 of the inherited fieldValues array being
            // exactly "true" (case-sensitive); a non-null array must have at least 13 slots here.
            if(fieldValues != null && fieldValues[12] != null && "true".equals(fieldValues[12])) {

                builder.setNegativeButton(ResourceHelper.getSafeString(getActivity(), StringIds.leaveForm),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();
                                // Leaves by the same route as a passing validation, after the
                                // dialog is closed.
                                openSectionForm();
                            }

                        });

                if(getActivity().isFinishing()) {return;}

            } else {

                builder.setNegativeButton(ResourceHelper.getSafeString(getActivity(), StringIds.resetForm),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Reloads the section with isUndo true, which also moves focus to
                                // the default field.
                                refreshSectionData(true);

                                dialog.dismiss();

                            }

                        });

                if(getActivity().isFinishing()) {return;}
            }

            // Kept in the field so dismissDialog, onPause and onDestroy can close it.
            dialog = builder.show(); }
    }

    /**
     * Hides the keyboard even when no callback is set, then routes by mode; the mode defaults to 0
     * here, which matches no case.
     */
    private void openSectionForm() {
        hideKeyboard();
        if(callback == null) {return;}

        int rsm = getArguments() != null ? getArguments().getInt("resumeSectionMode", 0) : 0;
        switch(rsm){

            case 13: {
                // Mode 13 moves to another module instead of dismissing this fragment.
                callback.navigateToModule("ResumeFormInfoFG", 1);
                break;
            }

            case 4: {
                callback.onDismissFragment("ResumeFormInfoFG");
                break;
            }

            case 6: {
                // Each list-type section first reports an edit action with its section key and -1,
                // then dismisses; the action is sent while this fragment is still attached.
                callback.onResumeEditActionSelected(6, "employment", -1);
                callback.onDismissFragment("ResumeFormInfoFG");
                break;
            }

            case 5: {
                callback.onResumeEditActionSelected(5, "education", -1);
                callback.onDismissFragment("ResumeFormInfoFG");
                break;
            }

            case 10: {
                callback.onResumeEditActionSelected(10, "references", -1);
                callback.onDismissFragment("ResumeFormInfoFG");
                break;
            }

            case 3: {
                callback.onResumeEditActionSelected(3, "certification", -1);
                callback.onDismissFragment("ResumeFormInfoFG");
                break;
            }

        }
    }

    /**
     * Asks before wiping edits; confirming reloads the section with isUndo true, cancelling only
     * closes the dialog.
     */
    private void showUndoDialog() {

        dismissDialog();

        final AlertDialog.Builder undoFormDialog = new MessageBuilder(getActivity(), -1,
                ResourceHelper.getSafeString(getActivity(), StringIds.undoForm),
                ResourceHelper.getSafeString(getActivity(), StringIds.undoFormMessage), false);
        undoFormDialog.setPositiveButton(ResourceHelper.getSafeString(getActivity(), StringIds.undoForm),
                new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                refreshSectionData(true);
                dialog.dismiss();
            }
        });
        undoFormDialog.setNegativeButton(ResourceHelper.getSafeString(getActivity(), StringIds.cancel),
                new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // The activity check comes after the builder is made, so only the show call is guarded.
        if(getActivity() == null || getActivity().isFinishing())
        {return;}

        dialog = undoFormDialog.show();
    }

    /**
     * The reference is dropped even when the dialog is already hidden, so a later call never acts
     * on a stale dialog.
     */
    private void dismissDialog() {

        if(dialog != null) {
            if(dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    @Override
    public void onPause() {
        // Closes any open dialog whenever the fragment pauses, so none is left open behind a
        // paused screen.
        dismissDialog();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Only a finishing activity triggers a second dismiss here; onPause has normally closed
        // the dialog by this point.
        if(getActivity() != null && getActivity().isFinishing()) {
            dismissDialog();
        }
        super.onDestroy();
    }

    @Override
    public void onHardwareBackPressed() {
        // The base handling runs first, then the same validate-then-leave flow as the header back
        // button.
        super.onHardwareBackPressed();
        checkEntriesAndProceed();
    }

    /**
     * Refills the form for the mode, with isUndo telling the populate methods whether this is a
     * reset; mode 13 ignores both isUndo and entries.
     */
    private void refreshSectionData(boolean isUndo) {

        int rsm = getArguments() != null ? getArguments().getInt("resumeSectionMode", 0) : 0;
        switch(rsm){

            case 13: {
                populateIdentifierFields();
                break;
            }

            case 4: {

                populateContactSection(isUndo, entries);

                break;
            }

            case 6: {

                populateEmploymentSection(isUndo, entries);

                break;
            }

            case 5: {

                populateEducationSection(isUndo, entries);

                break;
            }

            case 10: {

                populateReferences(isUndo, entries);

                break;
            }

            case 3: {

                populateOccupationLicenses(isUndo, entries);

                break;
            }
        }

        // Focus moves even for an unmatched mode, as long as a defaultFocus view exists.
        focusFirstField();
    }

    /**
     * Does nothing before the view exists or when the form has no defaultFocus view.
     */
    private void focusFirstField() {
        if(getView() != null) {
            if(getView().findViewById(ViewIds.defaultFocus) != null) {
                getView().findViewById(ViewIds.defaultFocus).requestFocus();
            }
        }
    }

    /**
     * Writes a picker result into a field chosen by the selection type and flg; null selections
     * and types other than SocGroupItem, String and MenuEntry are ignored.
     */
    public void setFieldData(int flg, Object selection) {

        DebugLog.getInstance().logIfResumeModule("RFIFG", "setFieldData --- obj:" + (selection != null ? selection.toString() : ""));

        if(selection == null) { return; }

        String dName, dSource;

        if (selection instanceof SocGroupItem) {
            SocGroupItem occupation = (SocGroupItem) selection;
            DebugLog.getInstance().logIfResumeModule("RFIFG", "setFieldData --- ontDt:" + occupation.toString());
            // The occupation item sends key then data, the reverse of the data-then-key order the
            // MenuEntry cases use.
            sendValueWith( ViewIds.occupationPicker, occupation.getKey() != null ? occupation.getKey() : "",
                    occupation.getData() != null ? occupation.getData() : "");
            return;
        }

        if(!(selection instanceof MenuEntry)) {

            // A plain string goes to the occupation (19) or salary (29) field as both arguments;
            // any other flag drops it.
            if(selection instanceof String) {

                int entryViewId;
                switch(flg) {

                    case 19: { entryViewId = ViewIds.occupationPicker;  break; }

                    case 29: { entryViewId = ViewIds.salaryInput; break; }

                    default:
                        return;
                }

                sendValueWith(entryViewId, (String)selection, selection);

            }
            return;
        }

        DebugLog.getInstance().logIfResumeModule("RFIFG", "setFieldData --- dp:" + selection.toString());
        MenuEntry dp = (MenuEntry) selection;
        switch (flg) {

            case 0: {
                DebugLog.getInstance().logIfResumeModule("RFIFG",
                        "setFieldData --- dPr0");
                // Data and key are trimmed and nulls become "", so data " Full time " with key
                // "FT" sends "Full time" and "FT".
                dName = dp.getData() != null ? dp.getData().trim() : "";
                dSource = dp.getKey() != null ? dp.getKey().trim() : "";
                sendValueWith(ViewIds.eduStatusPicker, dName, dSource);
            }
            break;

            case 1: {
                DebugLog.getInstance().logIfResumeModule("RFIFG",
                        "setFieldData --- dPr1");
                dName = dp.getData() != null ? dp.getData().trim() : "";
                dSource = dp.getKey() != null ? dp.getKey().trim() : "";
                sendValueWith(ViewIds.employmentTypePicker, dName, dSource);
            }
            break;

            case 2: {
                DebugLog.getInstance().logIfResumeModule("RFIFG",
                        "setFieldData --- dPr2");
                dName = dp.getData() != null ? dp.getData().trim() : "";
                dSource = dp.getKey() != null ? dp.getKey().trim() : "";
                sendValueWith(ViewIds.workSchedulePicker, dName, dSource);
            }
            break;

            case 3: {
                DebugLog.getInstance().logIfResumeModule("RFIFG",
                        "setFieldData --- dPr3");
                dName = dp.getData() != null ? dp.getData().trim() : "";
                dSource = dp.getKey() != null ? dp.getKey().trim() : "";
                sendValueWith(ViewIds.salaryTypePicker, dName, dSource);
            }
            break;

            case 4: {
                DebugLog.getInstance().logIfResumeModule("RFIFG",
                        "setFieldData --- dPr4");
                dName = dp.getData() != null ? dp.getData().trim() : "";
                dSource = dp.getKey() != null ? dp.getKey().trim() : "";
                sendValueWith(ViewIds.relationPicker, dName, dSource);
            }
            break;

            case 5: {
                DebugLog.getInstance().logIfResumeModule("RFIFG",
                        "setFieldData --- dPr5");

                // With entries on the current session item, the value is taken from the matching
                // session entry rather than the picked one.
                if (SessionManager.getInstance().getCurrentItem() != null && SessionManager.getInstance().getCurrentItem().getEntries() != null &&
                        SessionManager.getInstance().getCurrentItem().getEntries().size() > 0) {

                    MenuEntry matchedEntry = null;
                    // An unselected pick leaves matchedEntry null, so the method returns without
                    // touching the field; keys are trimmed and must be non-null.
                    if(dp.isSelected()) {
                        for (MenuEntry entry : SessionManager.getInstance().getCurrentItem().getEntries())
                        {
                            if(entry == null) {continue;}

                            // The first selected session entry whose trimmed key equals the picked
                            // key wins, so "L2 " matches "L2".
                            if(entry.isSelected() && dp.getKey().trim().equals(entry.getKey().trim())) {
                                matchedEntry = entry;
                                break;
                            }
                        }
                    }

                    if(matchedEntry == null) {return;}

                    sendValueWith(ViewIds.careerLevelPicker, matchedEntry.getData() != null ?
                            matchedEntry.getData() :  "", matchedEntry.getKey());

                    // Duration is recomputed from the new status before the end date may be
                    // cleared below.
                    updateDurationField(matchedEntry.getData());
                    if(matchedEntry.getData() == null) {return;}
                    // Lower-casing with Locale.US makes "Still Employed" match "still employed"; a
                    // match empties the end date field.
                    if(matchedEntry.getData().toLowerCase(Locale.US).contains("still employed") ||
                            matchedEntry.getData().toLowerCase(Locale.US).contains("todavía empleado")){
                        sendValue(ViewIds.endDatePicker, "");
                    }

                    return;

                } else {
                    // With no session entries the picked entry is sent as is, untrimmed, and no
                    // duration update runs.
                    sendValueWith(ViewIds.careerLevelPicker, dp.getData() != null ? dp.getData() : "", dp.getKey());
                }
            }
            break;

            case 6: {
                DebugLog.getInstance().logIfResumeModule("RFIFG",
                        "setFieldData --- dPr7");
                dName = dp.getData() != null ? dp.getData().trim() : "";
                dSource = dp.getKey() != null ? dp.getKey().trim() : "";
                sendValueWith(ViewIds.degreePicker, dName, dSource);
            }
            break;

            case 21: {
                DebugLog.getInstance().logIfResumeModule("RFIFG",
                        "setFieldData --- dPr6");
                // A selected pick with session form data sends data and key untrimmed; otherwise
                // trimmed data is shown and untrimmed data is kept, so " Biology " shows "Biology"
                // and stores " Biology ", and the key is not used.
                if (dp.isSelected() && SessionManager.getInstance().getCurrentItem() != null && SessionManager.getInstance().getCurrentItem().getFormData() != null) {
                    DebugLog.getInstance().logIfResumeModule("RFIFG",
                            "setFieldData --- nFrmDat");
                    dName = dp.getData() != null ? dp.getData() : "";
                    dSource = dp.getKey() != null ? dp.getKey() : "";
                    sendValueWith(ViewIds.majorPicker, dName, dSource);
                } else {
                    DebugLog.getInstance().logIfResumeModule("RFIFG",
                            "setFieldData --- fromDat!");
                    dName = dp.getData() != null ? dp.getData().trim() : "";
                    dSource = dp.getData() != null ? dp.getData() : "";
                    sendValueWith(ViewIds.majorPicker, dName, dSource);
                }
            }
            break;

        }
    }

    /**
     * Requires the view to exist; a null selection or null data writes empty strings instead of
     * failing.
     */
    public void setLocationFieldData(int fieldId, TaggedRequest selection) {

        DebugLog.getInstance().logIfResumeModule("RFIFG", "setLocationFieldData --- dat:" + (selection != null ? selection.toString() : ""));

        if(getView() == null) { return; }

        switch(fieldId) {

            case 10: {
                // Choosing a state blanks the shown county and city while still passing the state
                // data as their stored argument, so "Texas" sends ("Texas","Texas") then
                // ("","Texas") twice.
                sendValueWith(ViewIds.statePicker, selection != null && selection.getData() != null ? selection.getData() : "",
                        selection != null && selection.getData() != null ? selection.getData() : "");
                sendValueWith(ViewIds.countyPicker, "", selection != null && selection.getData() != null ? selection.getData() : "");
                sendValueWith(ViewIds.cityPicker, "", selection != null && selection.getData() != null ? selection.getData() : "");
                break;
            }

            case 11: {
                sendValueWith(ViewIds.cityPicker, selection != null && selection.getData() != null ? selection.getData() : "",
                        selection != null && selection.getData() != null ? selection.getData() : "");
                break;
            }

            case 13: {
                sendValueWith(ViewIds.countyPicker, selection != null && selection.getData() != null ? selection.getData() : "",
                        selection != null && selection.getData() != null ? selection.getData() : "");
                break;
            }

            // the industry shows its name and keeps its code
            case 16: {
                sendValueWith(ViewIds.industryPicker, selection != null && selection.getData() != null ? selection.getData() : "",
                        selection != null && selection.getKey() != null ? selection.getKey() : "");
                break;
            }

            case 20: {
                sendValueWith(ViewIds.countryPicker, selection != null && selection.getData() != null ? selection.getData() : "",
                        selection != null && selection.getData() != null ? selection.getData() : "");
                // Visibility follows the chosen country's data, or "" when nothing was chosen.
                updateCountryVisibility(selection != null && selection.getData() != null ? selection.getData() : "");
                break;
            }
        }

        DebugLog.getInstance().logIfResumeModule("RFIFG", "setLocationFieldData --- END");
    }

    /**
     * Formats a picked date for its field and keeps the trimmed raw date; employment start and end
     * dates also refresh the duration field. dt must be non-null because it is logged first.
     */
    public void setDateFieldData(int fieldId, NodeDialog.DateEntry dt) {

        FieldValueSource valueSource = new FieldValueSource(SessionManager.getInstance().getTemplate());

        DebugLog.getInstance().logIfResumeModule("RFIFG", "setDateFieldData --- tdp:" + dt.toString());

        String rawDate = "";

        switch (fieldId) {

            case 26: {
                DebugLog.getInstance().logIfResumeModule("RFIFG", "setDateFieldData --- ky ck2");
                // Each date field uses its own format code: 5 education, 6 both certificate dates,
                // 4 employment start and end.
                String formattedDate = valueSource.formatDate( dt.getDate() != null ? dt.getDate().trim() : "", 5);
                rawDate = dt.getDate() != null ? dt.getDate().trim() : "";
                sendValueWith(ViewIds.eduDatePicker, formattedDate, rawDate);
                break; }

            case 24: {
                DebugLog.getInstance().logIfResumeModule("RFIFG", "setDateFieldData --- ky ck0");
                String formattedDate = valueSource.formatDate( dt.getDate() != null ? dt.getDate().trim() : "", 6);
                rawDate = dt.getDate() != null ? dt.getDate().trim() : "";
                sendValueWith(ViewIds.certExpiryPicker, formattedDate, rawDate);
                break; }

            case 25: {
                DebugLog.getInstance().logIfResumeModule("RFIFG", "setDateFieldData --- ky ck1");

                // An empty renewal date clears the field instead of being formatted.
                if(dt.getDate() == null || "".equals(dt.getDate().trim())) {
                    sendValue(ViewIds.certRenewalPicker, "");
                    return;
                }

                String formattedDate = valueSource.formatDate( dt.getDate() != null ? dt.getDate().trim() : "", 6);
                rawDate = dt.getDate() != null ? dt.getDate().trim() : "";
                sendValueWith(ViewIds.certRenewalPicker, formattedDate, rawDate);
                break; }

            case 27: {
                DebugLog.getInstance().logIfResumeModule("RFIFG", "setDateFieldData --- ky ck3");
                String formattedDate = valueSource.formatDate( dt.getDate() != null ? dt.getDate().trim() : "", 4);
                rawDate = dt.getDate() != null ? dt.getDate().trim() : "";
                // Every path of this case returns, so control never falls through into case 28
                // despite the missing break.
                sendValueWith(ViewIds.startDatePicker, formattedDate, rawDate);

                if(isStillEmployed(valueSource)) {

                    if(dt.getDate() != null && !"".equals(dt.getDate().trim())) {
                        // When ongoing, the interval runs from the start date to today; with an
                        // interval of "3" and a unit of "Years" the field shows "3 years" and
                        // stores "3".
                        String dIntv = valueSource.getInterval(dt.getDate().trim(),
                                valueSource.getCurrentDate());
                        sendValueWith(ViewIds.duration, (dIntv != null ? dIntv : "") + " " + ResourceHelper.getSafeString(getActivity(), StringIds.durationUnit).toLowerCase(Locale.US), dIntv != null ? dIntv
                                : "");
                    }

                    return;
                } else {

                    // The end date's label is used first and its view text only when the label is
                    // null, not when it is empty.
                    String dT2 = getFieldLabel(ViewIds.endDatePicker);
                    if(dT2 == null) {dT2 = getViewText(ViewIds.endDatePicker);}

                    // A blank start or end date gives "0 " plus the lowercased unit rather than an
                    // interval.
                    if(dt.getDate() == null || "".equals(dt.getDate().trim()) ||
                            dT2 == null || "".equals(dT2.trim())){

                        DebugLog.getInstance().logIfResumeModule("RFIFG", "setDateFieldData --- ky ck3 no dT");
                        sendValue(ViewIds.duration,
                                "0 " + ResourceHelper.getSafeString(getActivity(),
                                        StringIds.durationUnit).toLowerCase(Locale.US));

                        return;
                    }

                    DebugLog.getInstance().logIfResumeModule("RFIFG", "setDateFieldData --- ky ck3 dT1:" +
                            dt.getDate() + ",dT2:" + dT2);

                    String dIntv = valueSource.getInterval(dt.getDate().trim(), dT2.trim());

                    sendValue(ViewIds.duration, dIntv + " " + ResourceHelper.getSafeString(getActivity(),
                            StringIds.durationUnit).toLowerCase(Locale.US));

                    return;

                }
            }

            case 28: {

                // An ongoing job shows the "present" string with an empty stored value and returns
                // without updating the duration.
                if(isStillEmployed(valueSource)) {

                    sendValueWith(ViewIds.endDatePicker, ResourceHelper.getSafeString(getActivity(),
                            StringIds.present), "");

                    return;
                } else {
                    String formattedDate = valueSource.formatDate( dt.getDate() != null ? dt.getDate().trim() : "", 4);
                    sendValueWith(ViewIds.endDatePicker, formattedDate, dt.getDate() != null ? dt.getDate().trim() : "");
                }

                // The start date is read label first and view text only on null, matching the
                // end-date lookup in case 27.
                String dT2 = getFieldLabel(ViewIds.startDatePicker);
                if(dT2 == null) {dT2 = getViewText(ViewIds.startDatePicker);}

                if(dt.getDate() == null || "".equals(dt.getDate().trim()) ||
                        dT2 == null || "".equals(dT2.trim())){

                    DebugLog.getInstance().logIfResumeModule("RFIFG", "setDateFieldData --- ky ck4 no dT");
                    sendValue(ViewIds.duration,
                            "0 " + ResourceHelper.getSafeString(getActivity(),
                                    StringIds.durationUnit).toLowerCase(Locale.US));

                    return;
                }

                DebugLog.getInstance().logIfResumeModule("RFIFG", "setDateFieldData --- ky ck4 dT1:" +
                        dT2 + ",dT2:" + dt.getDate());

                // Argument order is start then end, the same as case 27, so both cases measure the
                // same span.
                String dIntv = valueSource.getInterval(dT2.trim(), dt.getDate().trim());

                sendValue(ViewIds.duration, dIntv + " " + ResourceHelper.getSafeString(getActivity(),
                        StringIds.durationUnit).toLowerCase(Locale.US));

                return; }

        }
    }

    /**
     * Recomputes duration from the start and end labels, using today's date as the end when the
     * status is ongoing; a null template is enough for these calls.
     */
    private void updateDurationField(String statusName) { FieldValueSource valueSource = new FieldValueSource(null);
        boolean ongoing = valueSource.isOngoing(statusName);
        String dT1 = getFieldLabel(ViewIds.startDatePicker);
        String dT2 = getFieldLabel(ViewIds.endDatePicker);
        String dIntv = valueSource.getInterval(dT1,ongoing ? valueSource.getCurrentDate() : dT2);
        sendValue(ViewIds.duration, dIntv + " " + ResourceHelper.getSafeString(getActivity(),
                StringIds.durationUnit).toLowerCase(Locale.US));
    }

    /**
     * Focus goes to the first field of the section: license for 3, name for 4 and 10, employment
     * for 6, education for 5; mode 13 and others leave focus alone.
     */
    public void requestSectionFocus() {

        int rsm = getArguments() != null ? getArguments().getInt("resumeSectionMode", 1) : 1;
        int focusViewId = 0;

        switch(rsm){

            case 3: { focusViewId = ViewIds.licenseField; break; }

            case 4: { focusViewId = ViewIds.nameField; break; }

            case 6: { focusViewId = ViewIds.employmentField; break; }

            case 5: { focusViewId = ViewIds.educationField; break; }

            case 10: { focusViewId = ViewIds.nameField; break; }

        }

        if(focusViewId != 0 && getView() != null && getView().findViewById(focusViewId) != null) {
            getView().findViewById(focusViewId).requestFocus();
        }
    }

    /**
     * Routes to the validator for the mode, passing flag 1 as true; mode 13 ignores the flag, and
     * an unmatched mode counts as valid.
     */
    private boolean validateEntries(int flg) {

        DebugLog.getInstance().logIfResumeModule("RFIFG", "validateEntries --- START");

        int rsm = getArguments() != null ? getArguments().getInt("resumeSectionMode", 1) : 1;
        boolean bln = true;
        switch(rsm){

            case 13: {

                return validateFederalData();

            }

            case 4: {

                return validateContactInfo( flg == 1 );

            }

            case 6: {

                return validateEmploymentHistory( flg == 1 );

            }

            case 5: {

                return validateEducationEntry( flg == 1 );

            }

            case 10: {

                return validateReference( flg == 1 );

            }

            case 3: {

                return validateCertificationEntry( flg == 1 );

            }
        }

        return bln;
    }

}
