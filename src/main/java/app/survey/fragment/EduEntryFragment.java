/*
 * Shows one education record as an editable form list and saves it into the shared survey records.
 * onCreateView builds a header bar and a ListView backed by FormAdapter3. The list is filled from
 * a copy of the stored entry whose id arrives in the INFO argument, or from a fresh entry. Row
 * taps ask the listener for option, location or date input, and updateInput writes one answer into
 * the entry before refreshAdapter rebuilds the rows from it. The action label runs submitEntry,
 * which reads the rows back, validates, and adds or updates the record; back asks before leaving.
 */
package app.survey.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

import app.ColorRes;
import app.StringIds;
import app.ViewIds;
import app.ui.validation.SurveyManager;
import app.ui.validation.ValidationMessages;
import app.form.item.EducationItem;
import app.core.util.DebugLog;
import app.core.util.ResourceHelper;
import app.form.adapter.FormAdapter3;
import app.ui.dialog.MessageBuilder;
import app.ui.layout.ListItemReader;
import app.ui.layout.ViewFactory;
import app.core.ext.DrawableUtils;
import app.log.model.AnswerValue;
import app.log.model.cert.CertRecordList;
import app.suite.common.model.records.EduEntry;
import app.core.util.NumberUtils;

/**
 * EduEntryFragment is used to display and capture edu record information.
 */
public class EduEntryFragment extends BaseSurveyFragment implements View.OnClickListener {

    /**
     * The record being edited. It is set in onCreateView() to a copy of the stored entry whose id matches
     * INFO, or to a new entry from createEduEntry(). submitEntry() and updateInput() do nothing
     * with it while it is null.
     */
    private EduEntry entry = null;
  /**
   * Holds the discard-changes dialog so it can be closed before another is shown and when onPause()
   * runs.
   */
  private AlertDialog dialog = null;

  /**
   * Reads the fields from the list rows, validates the entry, stores it, and then returns to
   * module 13. Values come from two sources: the adapter's getValues() map, looked up by key, and
   * the visible text of a row's item_value view, found by list position. If the fragment view or
   * the list is missing, nothing happens at all. If the adapter is missing, the entry built in
   * onCreateView is validated and saved unchanged.
   */
  private void submitEntry(){
      ListView list = null;

      if(getView()
              !=null&&getView()
              .findViewById(ViewIds.edu_entry_list
              ) != null){
          list = (ListView) getView()
                  .findViewById(ViewIds.edu_entry_list
                  );

          if(list.getAdapter()!=null){
              SparseArray<String> values = ((FormAdapter3)list.getAdapter()).getValues();

              // When getValues() is null, no field is read and the validation below still runs on
              // the current entry.
              if(values!=null){
                  String detailNo = ListItemReader.getItemText(list, 0, ViewIds.item_value);
                  String awardIssuer = values.get(2, "");
                  String whatWasLearned = values.get(3,"");
                  String startDate = ListItemReader.getItemText(list, 3, ViewIds.item_value);
                  String endDate = ListItemReader.getItemText(list, 4, ViewIds.item_value);
                  String giveDetails = ListItemReader.getItemText(list, 5, ViewIds.item_value);
                  String nameAndDiscipline = ListItemReader.getItemText(list, 6, ViewIds.item_value);
                  String state = ListItemReader.getItemText(list, 7, ViewIds.item_value);
                  String emphasisAreas = values.get(9, "");
                  String detailCri = ListItemReader.getItemText(list, 9, ViewIds.item_value);
                  String credits = values.get(11, "");

                  // entry is normally set by onCreateView; this guard only gives the setters below
                  // a target when it is still null.
                  if(entry == null){
                      entry = SurveyManager.getInstance().createEduEntry();
                  }

                  // The setters that use a ternary store "" in place of null, while the two
                  // setFieldValue calls pass the row text as read, which may be null.
                  entry.setFieldValue(9,detailNo);
                  entry.setAwardIssuer(awardIssuer == null? "" : awardIssuer);
                  entry.setWhatWasLearned(whatWasLearned == null?"":whatWasLearned);
                  entry.setStartDate(startDate == null ? "" : startDate);
                  entry.setStartDateLabel(startDate == null ? "" : startDate);
                  entry.setStateCode(ResourceHelper.StateCodes.getStateAbbreviation(
                          getActivity(),
                          startDate));
                  entry.setEndDate(endDate == null ? "" : endDate);
                  entry.setDetails( giveDetails == null ? "" : giveDetails);

                  entry.setNameAndDiscipline( nameAndDiscipline == null ? "" : nameAndDiscipline);
                  entry.setState( state == null ? "" : state);
                  // Emphasis areas are kept only when the trimmed text is numeric: " 12 " is
                  // stored as "12", while "abc" or null is stored as "".
                  if(emphasisAreas != null && NumberUtils.isNumeric(emphasisAreas.trim())){
                      entry.setEmphasisAreas(
                              emphasisAreas.trim());
                  } else {
                      entry.setEmphasisAreas( "");
                  }
                  entry.setFieldValue(10, detailCri);
                  entry.setCredits( credits == null ? "" : credits);

              }

          }

          if(entry !=null){
              DebugLog.getInstance().logDebug("SEduE_FG", "evaluate ---- entry:" + entry.toString());

              // A non-blank result holds the validation messages. It is shown under a bold header
              // and the method returns, so nothing is saved and the form stays open with its
              // edits.
              String result = ValidationMessages.buildEmploymentMessages(getActivity(), entry, true);
              if(!"".equals(result.trim())) {
                  if (listener != null) {
                      listener.displayValidation(ResourceHelper.getSafeString(getActivity(), StringIds.validation_title),
                              "<b>" +ResourceHelper.getSafeString(getActivity(), StringIds.validation_header) +"</b><br><br>" + result
                      );
                  }
                  return;
              }



              // A non-blank id means the entry came from the stored list or was given an id
              // before, so it is updated; otherwise it gets a new id and is added.
              if(entry.getId()!=null && !"".equals(entry.getId().trim())){
                  SurveyManager.getInstance().updateEduEntry(entry);
              } else {
                  // The id is the millisecond clock narrowed to int, which keeps only its low 32
                  // bits, so the number can be negative.
                  entry.setId(String.valueOf((int)System.currentTimeMillis()));
                  SurveyManager.getInstance().addEduEntry(entry);
              }

              // After a save the host is asked to show module 13; without a host the fragment
              // stays on screen.
              if(host != null) {
                  host.navigateToModule(EduEntryFragment.class.getName(), 13);
              }
          } else {
              if(host != null) {
                  host.navigateToModule(EduEntryFragment.class.getName(), 13);
              }
          }
      }
  }

    /**
     * Rebuilds the rows from entry after an input change. An existing FormAdapter3 receives the
     * new items through setRecords. The map built here is used only when a new FormAdapter3 has to
     * be created.
     */
    private void refreshAdapter(){
        if(entry == null){
            entry = SurveyManager.getInstance().createEduEntry();
        }

        SparseArray<String> map = EducationItem.toSparseArray(getActivity(), entry);
        ArrayList<EducationItem> items = EducationItem.createList(getActivity(), entry);
        DebugLog.getInstance().logDebug("SEduE_FG","setAdapterRecordSet getEduFields --- ready");
        if(getView() != null && getView().findViewById(ViewIds.edu_entry_list
        ) != null) {
            DebugLog.getInstance().logDebug("SEduE_FG","setAdapterRecordSet --- found list");
            ViewGroup view = (ViewGroup) getView().findViewById(ViewIds.edu_entry_list
            );
            if(view instanceof ListView
                    && ((ListView)view).getAdapter() !=null && ((ListView)view).getAdapter() instanceof FormAdapter3) {
                FormAdapter3 adapter = (FormAdapter3) ((ListView) view).getAdapter();
                adapter.setRecords(true, items);
            } else {
                ((ListView)view).setAdapter(new FormAdapter3(getActivity(), items, map));
            }
        }
    }
    /**
     * Closes the discard dialog before super.onPause() so it does not stay open on its own.
     */
    @Override
    public void onPause() {
        if(dialog != null){
            dialog.dismiss();
        }
        super.onPause();
    }

    /**
     * Asks for confirmation before leaving without saving. Any earlier dialog is dismissed first,
     * and the new one is kept in dialog so onPause can close it. Confirm navigates to module 13
     * without calling submitEntry, and cancel only closes the dialog, leaving the form as it was.
     */
    @Override
    public void onHardwareBackPressed() {
        super.onHardwareBackPressed();
        hideKeyboard();

        if(dialog!=null) dialog.dismiss();

      AlertDialog.Builder builder = null;

      builder = new MessageBuilder(getActivity(), -1, false);


      builder.setTitle(ResourceHelper.getSafeString(getActivity(), StringIds.education_title));
      builder.setMessage(ResourceHelper.getSafeString(getActivity(), StringIds.discard_changes_message));

      builder.setPositiveButton(ResourceHelper.getSafeString(getActivity(), StringIds.dialog_confirm), new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {

            if(host != null) {
                host.navigateToModule(EduEntryFragment.class.getName(), 13);
            }
        }
      });

      builder.setNegativeButton(ResourceHelper.getSafeString(getActivity(), StringIds.dialog_cancel), new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {

          dialog.dismiss();
        }
      });

      dialog = builder.show();

    }

  /**
   * Applies one answer, identified by its input key, to the entry and redraws the list from it.
   * The call is ignored while entry is null.
   */
  public void updateInput(int key, AnswerValue value){

      DebugLog.getInstance().logDebug("SEduE_FG", "updateInput --- inputType:" + key + ", option:" + (value != null ? value.toString() : "") + ", entry:" + ( entry !=null ? entry.toString() : ""));

      if (entry != null) {
          DebugLog.getInstance().logDebug("SEduE_FG", "updateInput --- has instance");

          entry.setInput(key, value);

          refreshAdapter();
      }
  }

    /**
     * Builds the screen. A header bar of height VIEW_HEIGHT (0 when there are no arguments) holds
     * a back button, the title and an action label. A divider follows, with the form list placed
     * below it. The back button and the action label both take this fragment as their click
     * listener.
     */
    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {


        int height = 0;
        if(getArguments()!= null) {
            height = getArguments().getInt("VIEW_HEIGHT");
        }

        // title
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        rp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        TextView tx = new TextView(getActivity());
        tx.setGravity(Gravity.CENTER);
        tx.setId(ViewIds.header_title);
        tx.setLayoutParams(rp);
        tx.setText(ResourceHelper.getSafeString(getActivity(), StringIds.education_title));
        tx.setTextColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.title_text));
        tx.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

        RelativeLayout layout = ViewFactory.createRowLayout(getActivity(), ViewIds.header_bar, DrawableUtils.getColorSafe(getActivity(), ColorRes.screen_background), height,  View.NO_ID);

        layout.addView(ViewFactory.createAccessibleButton(getActivity(), ResourceHelper.getSafeString(getActivity(), StringIds.entry_back_label), this));
        layout.addView(tx);
        layout.addView(ViewFactory.createTrailingText(getActivity(), ResourceHelper.getSafeString(getActivity(), StringIds.entry_action_label), this));

        // look up an existing entry by the id passed in INFO
        String eduId = "";

        // INFO carries the id of the stored record to edit; an empty or missing value leads to a
        // new record.
        if(getArguments() != null) eduId = getArguments().getString("INFO", "");

        CertRecordList records = SurveyManager.getInstance().getCertRecords();
        // The stored id is lowercased and trimmed before comparing, while INFO is only trimmed, so
        // a stored id "Ab1" matches INFO "ab1".
        if(eduId != null && !"".equals(eduId.trim()) && records != null && records.getEduEntries() != null &&
                records.getEduEntries().size() > 0){
            Iterator<EduEntry> iterator = records.getEduEntries().iterator();
            while(iterator.hasNext()){
                EduEntry r = iterator.next();
                if(r!= null && r.getId() != null && !"".equals(r.getId().trim()) && r.getId().toLowerCase().trim().equals(eduId.trim())){
                    // The form works on r.copy() rather than r, and the search stops at the first
                    // match.
                    entry = r.copy();
                    break;
                }
            }
        }
        // No INFO, no stored entries or no matching id all fall through to a fresh entry from
        // createEduEntry.
        if(entry == null){
            DebugLog.getInstance().logDebug("SEE_FG","onCreate --- get stub edu entry record");

            entry = SurveyManager.getInstance().createEduEntry();
        }

        DebugLog.getInstance().logDebug("SEE_FG","onCreate --- edu:" + entry.toString());

        SparseArray<String> map = EducationItem.toSparseArray(getActivity(), entry);
        ArrayList<EducationItem> items = EducationItem.createList(getActivity(), entry);

       RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        listParams.addRule(RelativeLayout.BELOW, ViewIds.header_divider);


        ListView list = new ListView(getActivity());
        list.setId(ViewIds.edu_entry_list);
        list.setLayoutParams(listParams);

        list.setAdapter(new FormAdapter3(getActivity(), items, map));

        /**
         * Handle list item click
         */
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                 if (adapter != null && adapter.getAdapter() != null && adapter.getAdapter().getItem(position) != null &&
                     adapter.getAdapter().getItem(position) instanceof EducationItem) {


                    EducationItem field = (EducationItem) adapter.getAdapter().getItem(position);

                    DebugLog.getInstance().logDebug("SEduE_FG", "OnItemClick --- START, viewId:" + field.getViewId());

                    // The row's view id picks the input to request, and each request passes 26 and
                    // the row's type id. Ids 1 and 10 open an option list, 4 asks for location
                    // input with "US" among its arguments, and 5 to 8 open date options. Other
                    // rows open nothing.
                    switch(field.getViewId()) {

                        case 1:
                        case 10:
                            if(listener != null){
                                listener.displayInputOptions(EduEntryFragment.class.getName(), 26, field.getTypeId());
                            }
                            break;
                        case 4:
                            if(listener != null){
                                listener.getLocationInput( EduEntryFragment.class.getName(), 26, 10, field.getTypeId(), field.getViewId(), "US");
                            }
                            break;
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                            if(listener != null){
                                listener.displayDateOptions( EduEntryFragment.class.getName(), 26, field.getTypeId());
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        // FOCUS_AFTER_DESCENDANTS lets views inside the rows take focus before the list itself
        // does.
        list.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

        RelativeLayout parent =  ViewFactory.createColoredLayout(getActivity(), DrawableUtils.getColorSafe(getActivity(), ColorRes.screen_background), this, "SosaEduEntryFG");
        parent.addView(layout);
        parent.addView(ViewFactory.createDividerLine(getActivity(), ViewIds.header_divider, ViewIds.header_bar));
        parent.addView(list);



        return parent;
    }

  /**
   * The back button, icon or label go through onHardwareBackPressed and its discard dialog, and
   * the action button submits. Null and other views do nothing.
   */
  @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        if(v.getId() == ViewIds.back_button || v.getId() == ViewIds.back_icon
      || v.getId() == ViewIds.back_label ) {

            onHardwareBackPressed();
        } else if(v.getId() == ViewIds.action_button){

            submitEntry();

        }
    }
}
