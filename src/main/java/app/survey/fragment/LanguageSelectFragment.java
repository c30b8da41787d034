/*
 * Builds a screen where the user picks one language and, unless fluencyHidden is set, one fluency,
 * from two single-select lists filled from the SurveyManager's cert records; when an entry is
 * being edited, its current values start selected. onCreateView reads the module tag and header
 * height from the arguments and calls buildPickerLayout, which also sets editing. A tap on a row
 * goes through updateSelection, which rewrites the selected flags in the adapter data. The nav
 * text runs processNavigation: findSelectedOption reads the choices back, a message goes to the
 * handler held between onResume and onPause, and the screen then navigates back.
 */
package app.survey.fragment;

import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.dranetro.common.ui.activities.MobileAppActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import app.ColorRes;
import app.StringIds;
import app.ViewIds;
import app.core.util.AppSettings;
import app.core.util.DebugLog;
import app.core.util.ResourceHelper;
import app.ui.validation.SurveyManager;
import app.mobile.client.core.validation.SurveyMessageHandler;
import app.mobile.client.core.validation.SurveyTagFormatter;
import app.form.adapter.SelectionAdapter;
import app.core.ext.DrawableUtils;
import app.ui.layout.ViewFactory;
import com.mobile.common.data.model.AnswerCheck;
import app.log.model.AnswerValue;
import app.mobile.data.model.LanguageEntry;
import app.log.model.cert.CertRecordList;

public class LanguageSelectFragment extends BaseLanguageFragment implements OnClickListener {

    /**
     * Stays -1 only until onCreateView assigns it from the "module_2_update" argument, which
     * yields 0 when the key or the arguments are missing; navigation swaps -1 for 21 but passes 0
     * unchanged.
     */
    protected int moduleTag = -1;

    //message handler
    private SurveyMessageHandler messageHandler = null;

    /**
     * processNavigation logs under this tag when the nav text is clicked here;
     * CompactLanguageFragment passes its own tag instead.
     */
    protected static final String TAG = "SLS_FG";

    /**
     * Both lists get a height of 200 scaled by the app scale. Only whether rightId is -1 matters:
     * any other value gives a width of 100 scaled, right alignment and 1 scaled padding, which the
     * fluency list gets by passing the language list id; -1 keeps wrap-content width with no
     * alignment rule.
     */
    private ListView createListView(int id, int rightId) {
        int height = DrawableUtils.scaleDimension(200, AppSettings.getInstance().getScale());

        int width = ViewGroup.LayoutParams.WRAP_CONTENT;

        if (rightId != -1)
            width = DrawableUtils.scaleDimension(100, AppSettings.getInstance().getScale());

        LayoutParams lParams = new LayoutParams(width, height);
        if (rightId != -1)
            lParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

        ListView lvLanguage = new ListView(getActivity());
        lvLanguage.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.list_background));

        if (rightId != -1)
            DrawableUtils.setPaddingDp(lvLanguage, 1, AppSettings.getInstance().getScale());

        lvLanguage.setId(id);
        lvLanguage.setLayoutParams(lParams);

        return lvLanguage;

    }

    private RelativeLayout buildPickerLayout() {

        AnswerValue languageValue;
        AnswerValue fluencyValue;
        // A null entry or a null fluency name leaves fluencyName empty.
        LanguageEntry selectedLang = SurveyManager.getInstance().getEditingItem();
        String fluencyName = "";

        if (selectedLang != null && selectedLang.getFluencyName() != null)
            fluencyName = selectedLang.getFluencyName();

        DebugLog.getInstance().logDebug(TAG, "getPickerUI --- itemToEdit:" + (selectedLang != null ? selectedLang.toString() : ""));

        // Editing means the entry has a non-blank id; an entry with a null or whitespace-only id
        // is handled as a new addition. The flag stays on the fragment for processNavigation to
        // read.
        editing = (selectedLang != null && selectedLang.getId() != null && !"".equals(selectedLang.getId().trim()));

        CertRecordList certList = SurveyManager.getInstance().getCertRecords();
        // Language options are the cert records of type 17. The result is used without a null
        // check, so certList and the returned list must not be null.
        ArrayList arrInputOptions = certList.getItemsByType(17);

        DebugLog.getInstance().logDebug(TAG, "getPickerUI --- languageList size:" + arrInputOptions.size());

        ArrayList<AnswerCheck> languageList = new ArrayList<AnswerCheck>();

        if (arrInputOptions.size() > 0) {

            AnswerCheck op;

            // When editing, options with a null or blank code are dropped, and the option whose
            // code equals the entry's trimmed language code starts selected; entry code " fr "
            // selects option "fr", but option codes are not trimmed, so "fr " would not match.
            // When not editing, every non-null option is kept, blank codes included.
            if (editing) {
                Iterator options = arrInputOptions.iterator();
                //find if selection is in languages
                while (options.hasNext()) {
                    languageValue = (AnswerValue) (options.next());
                    if (languageValue != null && languageValue.getCode() != null && !"".equals(languageValue.getCode().trim())) {
                        if (selectedLang != null && selectedLang.getLanguageCode() != null && !"".equals(selectedLang.getLanguageCode().trim()) && languageValue.getCode().equals(selectedLang.getLanguageCode().trim())) {
                            op = languageValue.toAnswerCheck();
                            op.setSelected(true);
                        } else op = languageValue.toAnswerCheck();
                        languageList.add(op);
                    }
                }

            } else {
                Iterator options = arrInputOptions.iterator();
                while (options.hasNext()) {
                    languageValue = (AnswerValue) (options.next());
                    if (languageValue != null) {
                        languageList.add(languageValue.toAnswerCheck());
                    }
                }

            }
        }

        // Fluency options are the cert records of type 51, with the same non-null requirement as
        // the language options.
        ArrayList arrFluencyOptions = certList.getItemsByType(51);

        DebugLog.getInstance().logDebug(TAG, "getPickerUI --- fluencyList size:" + arrFluencyOptions.size());

        ArrayList<AnswerCheck> fluencyList = new ArrayList<AnswerCheck>();
        if (arrFluencyOptions.size() > 0) {
            // Fluency rows start selected only when editing an entry with a non-blank language
            // code. Each option whose label equals fluencyName, ignoring case under Locale.US, is
            // marked, and only fluencyName is trimmed: the name " Fluent " matches the label
            // "FLUENT" but not "Fluent ".
            if (editing) { //selectedLang item != null
                if (selectedLang != null && selectedLang.getLanguageCode() != null && !"".equals(selectedLang.getLanguageCode().trim())) {
                    Iterator options = arrFluencyOptions.iterator();
                    while (options.hasNext()) {
                        fluencyValue = (AnswerValue) (options.next());
                        if (fluencyValue == null)
                            continue;
                        AnswerCheck nFluOp = fluencyValue.toAnswerCheck();
                        if (fluencyValue.getLabel() != null && fluencyValue.getLabel().toLowerCase(Locale.US)
                                .equals(fluencyName.toLowerCase(Locale.US).trim()))
                            nFluOp.setSelected(true);
                        fluencyList.add(nFluOp);
                    }
                    DebugLog.getInstance().logDebug(TAG, "getPickerUI --- if fluency found; id:" + "");
                } else {
                    Iterator options = arrFluencyOptions.iterator();
                    while (options.hasNext()) {
                        fluencyValue = (AnswerValue) (options.next());
                        if (fluencyValue != null) {
                            fluencyList.add(fluencyValue.toAnswerCheck());
                        }
                    }
                }
            } else {
                Iterator options = arrFluencyOptions.iterator();
                while (options.hasNext()) {
                    fluencyValue = (AnswerValue) (options.next());
                    if (fluencyValue != null) {
                        fluencyList.add(fluencyValue.toAnswerCheck());
                    }
                }
            }
        }

        // The picker block spans the full width and sits at the bottom of its parent; its id
        // picker_layout is also passed to the divider factory in onCreateView.
        LayoutParams rlParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rlParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

        RelativeLayout rlMain = new RelativeLayout(getActivity());
        rlMain.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.list_background));
        rlMain.setId(ViewIds.picker_layout);
        rlMain.setLayoutParams(rlParams);
		/* Listener for language select list */
        final int languageId = ViewIds.language_list;
        ListView lvLanguage = createListView(languageId, -1);

        // A tap toggles: tapping the selected row clears every row in the list, and tapping any
        // other row selects it alone. For rows A, B, C with B selected, tapping B leaves none
        // selected and tapping C leaves only C selected. Taps are ignored unless the adapter is a
        // SelectionAdapter and the row is an AnswerValue.
        OnItemClickListener itemListener = new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DebugLog.getInstance().logDebug(TAG, "onItemClick --- lvLanguage START");
                if (parent != null && parent.getAdapter() != null && parent.getAdapter() instanceof SelectionAdapter && parent.getItemAtPosition(position) != null) {
                    DebugLog.getInstance().logDebug(TAG, "onItemClick --- lvLanguage item at position:" + parent.getItemAtPosition(position) + ", position:" + position);
                    if (parent.getItemAtPosition(position) instanceof AnswerValue) {
                        AnswerValue op = (AnswerValue) parent.getItemAtPosition(position);
                        DebugLog.getInstance().logDebug(TAG, "onItemClick --- lvLanguage InputOption item:" + op.toString());
                        if (op.isSelected())
                            updateSelection(ViewIds.language_list, position, false);//toggle off only position
                        else updateSelection(ViewIds.language_list, position, true);//toggle on only position

                    }
                }
            }
        };
        lvLanguage.setOnItemClickListener(itemListener);
        lvLanguage.setAdapter(new SelectionAdapter(getActivity(), languageList, true));

		  /* Listener for fluency select list */
        ListView lvFluency = createListView(ViewIds.fluency_list, languageId);

        // Same toggle rule as the language list, applied to the fluency rows.
        OnItemClickListener itemListenerFluency = new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DebugLog.getInstance().logDebug(TAG, "onItemClick --- lvFluency START");
                if (parent != null && parent.getAdapter() != null && parent.getAdapter() instanceof SelectionAdapter && parent.getItemAtPosition(position) != null) {
                    DebugLog.getInstance().logDebug(TAG, "onItemClick --- lvFluency item at position:" + parent.getItemAtPosition(position) + ", position:" + position);
                    if (parent.getItemAtPosition(position) instanceof AnswerValue) {
                        AnswerValue op = (AnswerValue) parent.getItemAtPosition(position);
                        DebugLog.getInstance().logDebug(TAG, "onItemClick --- lvFluency InputOption item:" + op.toString());
                        if (op.isSelected())
                            updateSelection(ViewIds.fluency_list, position, false);//toggle off only position
                        else updateSelection(ViewIds.fluency_list, position, true);//toggle on only position
                    }
                }
            }
        };
        lvFluency.setOnItemClickListener(itemListenerFluency);
        lvFluency.setAdapter(new SelectionAdapter(getActivity(), fluencyList, true));

        rlMain.addView(lvLanguage);
        // The fluency list is always built and given an adapter, but it is added only when
        // fluencyHidden is false. When it is hidden, findViewById cannot reach it, so
        // findSelectedOption returns null for it and updateSelection leaves it alone.
        if (!fluencyHidden) {
            rlMain.addView(lvFluency);
        }

        return rlMain;
    }

    /* Update selected state in the select box data objects.
      bState: If true, select only the item at position; if false, clear all selections
    */
    private void updateSelection(int viewId, int position, boolean bState) {
        DebugLog.getInstance().logDebug(TAG, "updateSelection ---  START");
        // The list is looked up by id in the current view, so nothing changes if the view is gone
        // or the list was never added. An empty adapter, or one that is not a SelectionAdapter, is
        // also left unchanged.
        if (getView() != null && getView().findViewById(viewId) != null) {
            ListView lvTarget = (ListView) getView().findViewById(viewId);
            if (lvTarget.getAdapter() != null && lvTarget.getAdapter().getCount() > 0 && lvTarget.getAdapter() instanceof SelectionAdapter) {
                BaseAdapter adapter = (SelectionAdapter) lvTarget.getAdapter();

                if (bState) { //select position, clear the rest
                    // Every AnswerValue row is rewritten here, so at most one stays selected after
                    // this loop, even if several rows were marked when the list was built.
                    for (int x = 0; x < lvTarget.getAdapter().getCount(); x++) {
                        if (lvTarget.getAdapter().getItem(x) != null && lvTarget.getAdapter().getItem(x) instanceof AnswerValue) {
                            AnswerCheck item = ((AnswerValue) lvTarget.getAdapter().getItem(x));
                            if (x == position) {
                                DebugLog.getInstance().logDebug(TAG, "updateSelection --- bState:" + bState + ", set position value" + x + " to " + bState);
                                item.setSelected(true);
                            } else {
                                DebugLog.getInstance().logDebug(TAG, "updateSelection --- set position value " + x + "to false");
                                item.setSelected(false);
                            }
                        }
                    }

                } else { //clear all selections
                    for (int x = 0; x < lvTarget.getAdapter().getCount(); x++) {
                        if (lvTarget.getAdapter().getItem(x) != null && lvTarget.getAdapter().getItem(x) instanceof AnswerValue) {
                            DebugLog.getInstance().logDebug(TAG, "updateSelection --- bState:" + bState + ", set position value " + x + "to false");
                            ((AnswerValue) lvTarget.getAdapter().getItem(x)).setSelected(false);
                        }
                    }
                }

                // Redraws the rows so the new flags show; the flags themselves are what
                // findSelectedOption reads later.
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // With the handler dropped, processNavigation sends nothing until onResume runs again.
        if (messageHandler != null) {
            messageHandler = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A handler is created only when none is held. It takes the host activity cast to
        // MobileAppActivity, so hosting this fragment in any other activity throws
        // ClassCastException here.
        if (messageHandler == null)
            messageHandler = new SurveyMessageHandler((MobileAppActivity) getActivity());

    }

    @Override
    public void onHardwareBackPressed() {
        // Runs the parent's back handling first, then asks the host to navigate using this class
        // name and moduleTag, with -1 replaced by 21. processNavigation also ends by calling this
        // method, so a subclass override replaces this whole path.
        super.onHardwareBackPressed();

        DebugLog.getInstance().logDebug(TAG, "onHardwareActionDetected --- next, tag:" + SurveyTagFormatter.formatTag(moduleTag));
        hideKeyboard();
        if (host != null) {
            host.navigateToModule(LanguageSelectFragment.class.getName(), moduleTag == -1 ? 21 : moduleTag);
        }
    }

    protected AnswerValue findSelectedOption(int viewId) {
        DebugLog.getInstance().logDebug(TAG, "findInput ---  START:id" + viewId);
        // Returns the first selected row in list order whose code and label are both non-blank; a
        // selected row with a blank code or label is skipped. It returns null when the view or
        // list is absent, the adapter is empty, or no row qualifies, and processNavigation treats
        // that as incomplete input.
        if (getView() != null && getView().findViewById(viewId) != null && getView().findViewById(viewId) instanceof ListView) {
            ListView source = (ListView) getView().findViewById(viewId);
            if (source.getAdapter() != null && source.getAdapter().getCount() != 0) {
                for (int x = 0; x < source.getAdapter().getCount(); x++) {
                    if (source.getItemAtPosition(x) != null && source.getItemAtPosition(x) instanceof AnswerValue) {
                        AnswerValue ops = (AnswerValue) source.getItemAtPosition(x);
                        if (ops == null || ops.getCode() == null || ops.getLabel() == null || "".equals(ops.getCode().trim()) || "".equals(ops.getLabel().trim()))
                            continue;
                        if (ops.isSelected()) {
                            DebugLog.getInstance().logDebug(TAG, "findInput ---  ops:" + ops.toString());
                            return ops;
                        }
                    }
                }
            }
        }
        return null;
    }

    protected LanguageEntry createLanguageFluencyItem(AnswerValue langInput, AnswerValue fluencyInput) {
        DebugLog.getInstance().logDebug(TAG, "getLanguageFluencyItem --- START, inputLang:" + (langInput != null ? langInput.toString() : "") + ", inputFluency:" + (fluencyInput != null ? fluencyInput.toString() : ""));

        LanguageEntry lineItem = new LanguageEntry();

        // The id is the current time in milliseconds cast to int, which keeps only the low 32
        // bits, so it can be negative. A fresh id is made even when an existing entry is being
        // edited.
        lineItem.setId(String.valueOf((int) (System.currentTimeMillis())));

        // A null input, or a null code or label, becomes an empty string, so with the fluency list
        // hidden the entry gets an empty fluency code and name.
        lineItem.setLanguageCode(langInput != null && langInput.getCode() != null ? langInput.getCode() : "");
        lineItem.setFluencyCode(fluencyInput != null && fluencyInput.getCode() != null ? fluencyInput.getCode() : "");
        lineItem.setLanguageName(langInput != null && langInput.getLabel() != null ? langInput.getLabel() : "");
        lineItem.setFluencyName(fluencyInput != null && fluencyInput.getLabel() != null ? fluencyInput.getLabel() : "");

        lineItem.setSelected(true);

        DebugLog.getInstance().logDebug(TAG, "getLanguageFluencyItem --- lang item:" + lineItem.toString());

        return lineItem;
    }

    protected void processNavigation(final String SRC_TAG) {
        // The screen always navigates back at the end, whether a message was handled or dropped.
        // That call is virtual, so in CompactLanguageFragment it navigates with that class's name.
        DebugLog.getInstance().logDebug(SRC_TAG, "processNavigation --- tvNav");
        Message msg;
        // Both lists are read even when the fluency list is hidden; in that case inputFluency is
        // null and only inputLang decides the branch.
        AnswerValue inputLang = findSelectedOption(ViewIds.language_list);
        AnswerValue inputFluency = findSelectedOption(ViewIds.fluency_list);
        DebugLog.getInstance().logDebug(SRC_TAG, "processNavigation --- inputLang:" + (inputLang != null ? inputLang.toString() : "") + ", inputFluency:" + (inputFluency != null ? inputFluency.toString() : ""));
        // arg1 is 0 on this path and 1 on the hidden-fluency path below, and arg2 is 1 when
        // editing. If either choice is missing, the message gets what 200 and carries the editing
        // item, which can be null when nothing was being edited.
        if (!fluencyHidden) {  //fluencyHidden = false
            if (inputLang == null || inputFluency == null) {
                DebugLog.getInstance().logDebug(SRC_TAG, "processNavigation --- remove --- incomplete input");

                if (editing) DebugLog.getInstance().logDebug(SRC_TAG, "processNavigation --- remove editing selection");
                else
                    DebugLog.getInstance().logDebug(SRC_TAG, "processNavigation --- not editing and not data to use"); //not edit and not plan on adding anything
                msg = new Message();
                msg.arg1 = 0;
                msg.arg2 = editing ? 1 : 0;
                msg.obj = SurveyManager.getInstance().getEditingItem();
                msg.what = 200;

                DebugLog.getInstance().logDebug(SRC_TAG, "processNavigation --- remove --- msg:" + msg.toString());
                // messageHandler exists only after onResume and until onPause. Outside that window the
                // message is dropped, yet the screen still goes back. handleMessage is called
                // directly, so it runs before the navigation below.
                if (messageHandler != null)
                    messageHandler.handleMessage(msg);
            } else {
                DebugLog.getInstance().logDebug(SRC_TAG, "processNavigation --- selections made");
                // The handler learns about the edit only through arg2; the message carries the
                // newly built entry, not the original one.
                LanguageEntry nLang = createLanguageFluencyItem(inputLang, inputFluency);
                if (editing) {
                    DebugLog.getInstance().logDebug(SRC_TAG, "processNavigation --- editing lang item:" + nLang.toString());
                } else {
                    DebugLog.getInstance().logDebug(SRC_TAG, "processNavigation --- adding lang item:" + nLang.toString());
                }
                //create msg to add (even if for edit)
                msg = new Message();
                msg.arg1 = 0;
                msg.arg2 = editing ? 1 : 0; //not edit message is add
                msg.obj = nLang;
                msg.what = 100;

                DebugLog.getInstance().logDebug(SRC_TAG, "processNavigation --- add or edit --- msg:" + msg.toString());
                // handle msg via the handler
                if (messageHandler != null)
                    messageHandler.handleMessage(msg);
            }

        } else {
            // With the fluency list hidden, a language alone is enough. For example, choosing
            // language "de" gives an entry with language code "de" and empty fluency fields, sent
            // with what 100, arg1 1, and arg2 set by editing.
            if (inputLang == null) {
                DebugLog.getInstance().logDebug(SRC_TAG, "processNavigation --- remove --- incomplete input");
                if (editing) DebugLog.getInstance().logDebug(SRC_TAG, "processNavigation --- remove editing selection");
                else
                    DebugLog.getInstance().logDebug(SRC_TAG, "processNavigation --- not editing and not data to use"); //not edit and not plan on adding anything
                msg = new Message();
                msg.arg1 = 1;
                msg.arg2 = editing ? 1 : 0;
                msg.obj = SurveyManager.getInstance().getEditingItem();
                msg.what = 200;

                DebugLog.getInstance().logDebug(SRC_TAG, "processNavigation --- remove --- msg:" + msg.toString());
                if (messageHandler != null)
                    messageHandler.handleMessage(msg);
            } else {
                DebugLog.getInstance().logDebug(SRC_TAG, "processNavigation --- selections made");
                LanguageEntry nLang = createLanguageFluencyItem(inputLang, inputFluency);
                if (editing) {
                    DebugLog.getInstance().logDebug(SRC_TAG, "processNavigation --- editing lang item:" + nLang.toString());
                } else {
                    DebugLog.getInstance().logDebug(SRC_TAG, "processNavigation --- adding lang item:" + nLang.toString());
                }
                //create msg to add (even if for edit)
                msg = new Message();
                msg.arg1 = 1;
                msg.arg2 = editing ? 1 : 0; //not edit message is add
                msg.obj = nLang;
                msg.what = 100;

                DebugLog.getInstance().logDebug(SRC_TAG, "processNavigation --- add or edit --- msg:" + msg.toString());
                // handle msg via the handler
                if (messageHandler != null)
                    messageHandler.handleMessage(msg);
            }

        }

        //go back to survey
        onHardwareBackPressed();
    }

    public void sendUpdateSignal(String sourceTag, String targetNav) {
        // Hides the keyboard, tells the listener to move on using moduleTag with -1 replaced by
        // 21, then asks the host to dismiss toward targetNav. Each callback is skipped on its own
        // when null, and sourceTag only labels the log line.
        DebugLog.getInstance().logDebug(sourceTag, "sendUpdateSignal --- START, tag:" + SurveyTagFormatter.formatTag(moduleTag));
        hideKeyboard();
        if (listener != null)
            listener.handleNextStep(moduleTag == -1 ? 21 : moduleTag);

        if (host != null)
            host.onDismissFragment(targetNav);
    }

    @Override
    public View onCreateView(LayoutInflater i, ViewGroup c, Bundle s) {

        int height = 0;
        // VIEW_HEIGHT sets the header row height and defaults to 0 when the arguments or the key
        // are missing.
        if (getArguments() != null)
            height = getArguments().getInt("VIEW_HEIGHT");

        //get tag from screen args
        moduleTag = getArguments() != null ? getArguments().getInt("module_2_update") : 0;

        DebugLog.getInstance().logDebug(TAG, "onCreateView --- tag:" + SurveyTagFormatter.formatTag(moduleTag));

		/* Slide text views */
        DebugLog.getInstance().logDebug("SLS_FG", "onCreateView --- tag:" + "SosaLangSelectFG");

        LayoutParams lParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        lParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        TextView tvTitle = new TextView(getActivity());
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setId(ViewIds.title_text);
        tvTitle.setLayoutParams(lParams);
        tvTitle.setText(ResourceHelper.getSafeString(getActivity(), StringIds.language_select_title));
        tvTitle.setTextColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.title_text));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

        // The header row holds a back button, the centred 18sp title, and a trailing nav text; the
        // back button and the nav text both send clicks to onClick.
        RelativeLayout rlSlideBack = ViewFactory.createRowLayoutWithPosition(getActivity(), ViewIds.header_layout, DrawableUtils.getColorSafe(getActivity(), ColorRes.list_background), height, ViewIds.divider, true);
        rlSlideBack.addView(ViewFactory.createAccessibleButton(getActivity(), ResourceHelper.getSafeString(getActivity(), StringIds.go_back_label), this));
        rlSlideBack.addView(tvTitle);
        rlSlideBack.addView(ViewFactory.createTrailingText(getActivity(), ResourceHelper.getSafeString(getActivity(), StringIds.nav_label), this));

        RelativeLayout rlMainContainer = ViewFactory.createColoredLayout(getActivity(), DrawableUtils.getColorSafe(getActivity(), ColorRes.container_background), this, "SosaLangSelectFG");

        // buildPickerLayout runs here, so fluencyHidden must be set before this method runs, and
        // editing is recomputed each time the view is created.
        rlMainContainer.addView(buildPickerLayout());
        rlMainContainer.addView(ViewFactory.createDivider(getActivity(), ViewIds.divider, ViewIds.picker_layout));
        rlMainContainer.addView(rlSlideBack);

        return rlMainContainer;
    }

    @Override
	/* Click Events */
    public void onClick(View v) {
        DebugLog.getInstance().logDebug(TAG, "onClick --- START");
        if (v == null)
            return;

        // Any of the three back ids leaves without sending a message; only the nav text sends one,
        // through processNavigation.
        if (v.getId() == ViewIds.back_image || v.getId() == ViewIds.go_back_text || v.getId() == ViewIds.back_button) { //backarrow, go back
            DebugLog.getInstance().logDebug(TAG, "onClick --- imgBack, tvGoBack");
            onHardwareBackPressed();
        } else if (v.getId() == ViewIds.nav_text) {
            DebugLog.getInstance().logDebug(TAG, "onClick --- tvNav");
            processNavigation(TAG);
        }

    }

}
