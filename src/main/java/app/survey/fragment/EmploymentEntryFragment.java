/*
 * Edits one employment record, a LeaveEntry, as a list of ProfileField rows held in a
 * RecordAdapter3. onCreateView loads history by copying the cert-list entry whose id matches the
 * INFO argument, or else asks SurveyManager for a new entry. That history field is the state the
 * other methods share. Row taps ask the listener for a location or option input, and updateInput
 * writes a picked answer into history and rebuilds the rows through refreshList. Next runs
 * saveEntry, which copies the adapter values into history, validates them, then either stores the
 * record and returns to module 19 or shows the messages. Back asks before discarding.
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

import app.ColorRes;
import app.ViewIds;
import app.StringIds;
import app.core.util.NumberUtils;
import app.log.model.AnswerValue;
import app.log.model.cert.CertRecordList;
import app.log.model.entity.LeaveEntry;
import app.core.ext.DrawableUtils;
import app.core.util.DebugLog;
import app.core.util.ResourceHelper;
import app.form.adapter.RecordAdapter3;
import app.form.item.ProfileField;
import app.ui.dialog.MessageBuilder;
import app.ui.layout.ViewFactory;
import app.ui.validation.SurveyManager;
import app.ui.validation.ValidationMessages;

public class EmploymentEntryFragment extends BaseSurveyFragment implements View.OnClickListener {
    /**
     * Keeps the discard prompt so that onPause and a repeated back press can dismiss it.
     */
    private AlertDialog dialog = null;
    /**
     * The record being edited. onCreateView always sets it. saveEntry treats a non-blank id as an
     * existing entry to update and a blank id as a new one to add.
     */
    private LeaveEntry history = null;

    /**
     *  sendEntry()
     *  - Send entry info to next page
     */
    private void sendEntry(int formId, int formReferenceId, int inputReferenceId) {
        String mCountryCode = null;

        if (getView() != null) {
            if (getView().findViewById(ViewIds.entryFieldList) != null) {
                ListView mListView = getView().findViewById(ViewIds.entryFieldList);

                if (mListView.getAdapter() != null && mListView.getAdapter().getCount() > 0) {
                    for (int i = 0; i < mListView.getAdapter().getCount(); i++) {
                        if (mListView.getAdapter().getItem(i) != null && mListView.getAdapter().getItem(i) instanceof ProfileField) {
                            ProfileField mField = (ProfileField) mListView.getAdapter().getItem(i);

                            if (mField.getViewId() == 7) {
                                mCountryCode = mField.getData();
                            }
                        }
                    }
                }

                // The request is still sent when the list is empty or has no adapter; the country
                // code is then null.
                if(listener != null)
                    listener.getLocationInput(EmploymentEntryFragment.class.getName(), 27, formReferenceId, formId, inputReferenceId, mCountryCode);
            }
        }
    }

    /**
     *  saveEntry
     *  - Saves information to storage
     */
    private void saveEntry() {
        final String METHOD_TAG = "evaluate";

        DebugLog.getInstance().logDebug("SEE_FG", METHOD_TAG + " --- START");

        if (getView() != null && getView().findViewById(ViewIds.entryFieldList) != null) {
            ListView mListView = getView().findViewById(ViewIds.entryFieldList);

            if (mListView.getAdapter() != null && mListView.getAdapter() instanceof RecordAdapter3) {
                RecordAdapter3 mAdapter = (RecordAdapter3) mListView.getAdapter();
                SparseArray<String> mValues = mAdapter.getValues();

                if (mValues != null) {
                    // Each key is read into the history field named by its variable. A key missing
                    // from the adapter's map yields the empty-string default.
                    String employer = mValues.get(2, "");
                    String position = mValues.get(4, "");
                    String supervisor = mValues.get(5, "");
                    String address = mValues.get(6, "");
                    String country = mValues.get(7, "");
                    String city = mValues.get(8, "");
                    String zipcode = mValues.get(9, "");
                    String phone = mValues.get(10, "");
                    String fromDate = mValues.get(12, "");
                    String toDate = mValues.get(13, "");
                    String notes = mValues.get(15, "");
                    String supervisorPhone = mValues.get(19, "");
                    String other = mValues.get(20, "");
                    String reason = mValues.get(14, "");
                    String status = mValues.get(23, "");
                    String flag = mValues.get(21, "");
                    String extra = mValues.get(22, "");
                    String hours = mValues.get(24, "");
                    String description = mValues.get(26, "");
                    String comment = mValues.get(27, "");
                    String terminatedAnswer = mValues.get(17, "");
                    String federalAnswer = mValues.get(18, "");

                    if (history == null) {
                        history = SurveyManager.getInstance().newEntry();
                    }

                    // These null checks only come into play if the adapter stored an actual null,
                    // since get's default already covers missing keys.
                    history.setEmployer(employer != null ? employer : "");
                    history.setPosition(position != null ? position : "");
                    history.setSupervisor(supervisor != null ? supervisor : "");
                    history.setAddress(address != null ? address : "");
                    history.setCountry(country != null ? country : "");
                    history.setCountryCode(country != null ? country : "");
                    history.setState(ResourceHelper.StateCodes.getStateAbbreviation(getActivity(), country));
                    history.setCity(city != null ? city : "");
                    history.setZip(zipcode != null ? zipcode : "");
                    history.setPhone(phone != null ? phone : "");
                    history.setFromDate(fromDate != null ? fromDate : "");
                    history.setToDate(toDate != null ? toDate : "");
                    history.setReason(reason != null ? reason : "");
                    history.setNotes(notes != null ? notes : "");
                    // The terminated, federal and status values go through setAnswer as
                    // AnswerValue objects with an empty first part, rather than through plain
                    // setters.
                    history.setAnswer(62, new AnswerValue("", terminatedAnswer), true);
                    history.setAnswer(61, new AnswerValue("", federalAnswer), true);
                    history.setSupervisorPhone(supervisorPhone != null ? supervisorPhone : "");
                    history.setOther(other != null ? other : "");
                    history.setFlag(flag != null ? flag : "");
                    history.setExtra(extra != null ? extra : "");
                    history.setAnswer(60, new AnswerValue("", status), true);
                    // The trimmed text is converted only when NumberUtils.isInteger accepts it.
                    // For example, " 12 " becomes 12, and any rejected text becomes 0.
                    history.setMonths((hours != null && NumberUtils.isInteger(hours.trim())) ? Integer.valueOf(hours.trim()) : 0);
                    history.setDescription(description != null ? description : "");
                    history.setComments(comment != null ? comment : "");
                }
            }

            // When no record exists, nothing is validated and the page just returns to module 19.
            if (history != null) {
                DebugLog.getInstance().logDebug("SEE_FG", METHOD_TAG + " ---- history:" + history.toString());

                // An empty or whitespace-only message means the record passed validation.
                String message = ValidationMessages.buildLeaveMessages(getActivity(), history, true);

                if ("".equals(message.trim())) {
                    // A non-blank id, as on an entry copied in onCreateView, sends the record to
                    // updateEntry. A blank id marks a new record, which gets an id and goes to
                    // addEntry.
                    if (history.getId() != null && !"".equals(history.getId().trim())) {
                        SurveyManager.getInstance().updateEntry(history);
                    }
                    else {
                        // The id is the current millisecond clock cast to int, keeping only its
                        // low 32 bits, then turned into a string. Later saves of this same record
                        // therefore take the update path.
                        history.setId("" + (int) System.currentTimeMillis());
                        SurveyManager.getInstance().addEntry(history);
                    }

                    //	return to previous page
                    if (host != null) {host.navigateToModule(EmploymentEntryFragment.class.getName(), 19);}
                }
                else {
                    // On failure the page stays open. The validation title is passed first, then
                    // the body: a bold header followed by the message lines.
                    if (listener != null) {listener.displayValidation(ResourceHelper.getSafeString(getActivity(), StringIds.validationTitle), "<b>" + ResourceHelper.getSafeString(getActivity(), StringIds.validationHeader) + "</b><br><br>" + message);}
                    return;
                }
            }
            else {
                if (host != null) {host.navigateToModule(EmploymentEntryFragment.class.getName(), 19);}
            }
        }
    }

    /**
     *  refreshList
     *  - Updates the entry field list
     */
    private void refreshList() {
        // Makes sure a record exists before fields are built from it.
        if (history == null) {history = SurveyManager.getInstance().newEntry();}

        if (getView() != null && getView().findViewById(ViewIds.entryFieldList) != null) {
            ListView mListView = getView().findViewById(ViewIds.entryFieldList);
            final String SECTION_TAG = "SEEmp_FG";
            DebugLog.getInstance().logDebug(SECTION_TAG, "getRecord --- START");

            // The field map and row list are both rebuilt from history, so answers changed through
            // updateInput show up in the rows.
            SparseArray<String> mValues = ProfileField.buildFieldMap(getActivity(), history);
            ArrayList<ProfileField> mFields = ProfileField.buildFieldList(getActivity(), history);

            if (mFields.size() > 0) {
                for (ProfileField mField : mFields) {
                    DebugLog.getInstance().logDebug("SEH_FG", "setAdapterDataSet --- field data:" + ((mField != null) ? mField.toString() : ""));
                }
            }

            // An existing adapter receives only the new rows through setRecords(true, ...), not
            // the rebuilt value map. A new adapter, which does get the map, is made only when no
            // RecordAdapter3 is set.
            if (mListView.getAdapter() != null && mListView.getAdapter() instanceof RecordAdapter3) {
                RecordAdapter3 mAdapter = (RecordAdapter3) mListView.getAdapter();
                mAdapter.setRecords(true, mFields);
            }
            else {
                mListView.setAdapter(new RecordAdapter3(getActivity(), mFields, mValues));
            }
        }
    }

    @Override
    public void onPause() {
        // Closing the prompt here keeps it from staying up after the page is paused.
        if (dialog != null) {dialog.dismiss();}

        super.onPause();
    }

    /**
     * onHardwareBackPressed
     * - HW back
     */
    @Override
    public void onHardwareBackPressed() {
        super.onHardwareBackPressed();

        hideKeyboard();

        //	cancel dialog
        if (dialog != null) {dialog.dismiss();}

        AlertDialog.Builder mBuilder = new MessageBuilder(getActivity(), -1, false);
        mBuilder.setTitle(ResourceHelper.getSafeString(getActivity(), StringIds.discardTitle));
        mBuilder.setMessage(ResourceHelper.getSafeString(getActivity(), StringIds.discardMessage));
        mBuilder.setPositiveButton(ResourceHelper.getSafeString(getActivity(), StringIds.yesText), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Yes leaves for module 19 without calling saveEntry, so none of the edits in
                // history are stored.
                if (host != null) {host.navigateToModule(EmploymentEntryFragment.class.getName(), 19);}
            }
        });
        mBuilder.setNegativeButton(ResourceHelper.getSafeString(getActivity(), StringIds.noText), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // No only closes the prompt and leaves the edits on screen.
                dialog.dismiss();
            }
        });

        // show() returns the displayed dialog, which is kept so onPause and the next back press
        // can close it.
        dialog = mBuilder.show();
    }

    /**
     *  updateInput()
     *  - Updates input fields
     */
    public void updateInput(int typeId, AnswerValue option) {
        final String METHOD_TAG = "updateInput";
        String debugMessage = "START --- inputType:" + typeId + ", option:" + ((option != null) ? option.toString() : "") + ", history:" + ((history != null) ? history.toString() : "");
        DebugLog.getInstance().logDebug("SEE_FG", METHOD_TAG + " --- " + debugMessage);

        if (option == null) {return;}

        if (history != null) {
            boolean bUpdate = history.updateAnswer(typeId, option);

            debugMessage = "update history, bUpdate:" + bUpdate;
            DebugLog.getInstance().logDebug("SEE_FG", METHOD_TAG + " --- " + debugMessage);

            refreshList();
        }
    }

    /**
     * onCreateView
     * - Creates page
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle icicle) {
        int mViewHeight = 0;
        // Stays empty without arguments, which skips the lookup below and leads to a new record.
        String mLeaveId = "";

        if (getArguments() != null) {
            mViewHeight = getArguments().getInt("VIEW_HEIGHT");
        }

        RelativeLayout.LayoutParams mInfoParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mInfoParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        mInfoParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        TextView mCaptionTV = new TextView(getActivity());
        mCaptionTV.setGravity(Gravity.CENTER);
        mCaptionTV.setId(ViewIds.headerTitle);
        mCaptionTV.setLayoutParams(mInfoParams);
        mCaptionTV.setText(ResourceHelper.getSafeString(getActivity(), StringIds.employmentEntryTitle));
        mCaptionTV.setTextColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.headerText));
        mCaptionTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        RelativeLayout mCurrentRow = ViewFactory.createRowLayout(getActivity(), ViewIds.headerRow, DrawableUtils.getColorSafe(getActivity(), ColorRes.background), mViewHeight, View.NO_ID);
        mCurrentRow.addView(ViewFactory.createAccessibleButton(getActivity(), ResourceHelper.getSafeString(getActivity(), StringIds.cancelText), this));
        mCurrentRow.addView(mCaptionTV);
        mCurrentRow.addView(ViewFactory.createTrailingText(getActivity(), ResourceHelper.getSafeString(getActivity(), StringIds.nextText), this));

        if (getArguments() != null) {
            mLeaveId = getArguments().getString("INFO", "");
        }

        /*
         *  retrieve / copy existing entry
         */
        CertRecordList mList = SurveyManager.getInstance().getCertRecords();

        // The search runs only when the id is non-blank and the cert list has at least one entry.
        if (mLeaveId != null && !"".equals(mLeaveId.trim()) && mList != null && mList.getEntries() != null && mList.getEntries().size() > 0) {
            for (LeaveEntry mEntry : mList.getEntries()) {
                if (mEntry != null && mEntry.getId() != null && !"".equals(mEntry.getId().trim())) {
                    // Compares the entry id, lowercased and trimmed, with the trimmed argument,
                    // and stops at the first match. That entry's copy() becomes history, and
                    // saveEntry later hands it to updateEntry because its id is set.
                    if (mEntry.getId().toLowerCase().trim().equals(mLeaveId.trim())) {
                        history = mEntry.copy();
                        break;
                    }
                }
            }
        }

        // With no INFO id or no match, a fresh entry from SurveyManager is edited instead.
        if (history == null) {
            DebugLog.getInstance().logDebug("SEE_FG", "onCreate --- get stub emp entry record");
            history = SurveyManager.getInstance().newEntry();
        }

        DebugLog.getInstance().logDebug("SEE_FG", "onCreate --- history:" + history.toString());
        ArrayList<ProfileField> mFields = ProfileField.buildFieldList(getActivity(), history);
        SparseArray<String> mValues = ProfileField.buildFieldMap(getActivity(), history);

        // entry field list
        RelativeLayout.LayoutParams mHistoryParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mHistoryParams.addRule(RelativeLayout.BELOW, ViewIds.headerDivider);
        ListView mHistoryList = new ListView(getActivity());
        mHistoryList.setId(ViewIds.entryFieldList);
        mHistoryList.setLayoutParams(mHistoryParams);
        mHistoryList.setAdapter(new RecordAdapter3(getActivity(), mFields, mValues));
        mHistoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DebugLog.getInstance().logDebug("SEE_FG", "onItemClick --- START");

                if (parent != null && parent.getItemAtPosition(position) != null && parent.getItemAtPosition(position) instanceof ProfileField) {
                    ProfileField mField = (ProfileField) parent.getItemAtPosition(position);

                    // route the click by the field's view type
                    if (mField.getViewId() == 6) {
                        sendEntry(mField.getTypeId(), 11, mField.getViewId());
                    }
                    else if (mField.getViewId() == 7) {
                        if (listener != null) {listener.getLocationInput(EmploymentEntryFragment.class.getName(), 27, 10, mField.getTypeId(), mField.getViewId(), "US");}
                    }
                    else if (mField.getViewId() == 8) {
                        sendEntry(mField.getTypeId(), 13, mField.getViewId());
                    }
                    else if (mField.getViewId() == 17) {
                        // View ids 17, 18, 20, 21 and 23 all open the option picker with request
                        // 27 and the row's type id. Rows with any other view id do nothing when
                        // tapped.
                        if (listener != null) {listener.displayInputOptions(EmploymentEntryFragment.class.getName(), 27, mField.getTypeId());}
                    }
                    else if (mField.getViewId() == 18) {
                        if (listener != null) {listener.displayInputOptions(EmploymentEntryFragment.class.getName(), 27, mField.getTypeId());}
                    }
                    else if (mField.getViewId() == 20) {
                        if (listener == null) {return;}
                        listener.displayInputOptions(EmploymentEntryFragment.class.getName(), 27, mField.getTypeId());
                    }
                    else if (mField.getViewId() == 21) {
                        if (listener == null) {return;}
                        listener.displayInputOptions(EmploymentEntryFragment.class.getName(), 27, mField.getTypeId());
                    }
                    else if (mField.getViewId() == 23) {
                        if (listener != null) {listener.displayInputOptions(EmploymentEntryFragment.class.getName(), 27, mField.getTypeId());}
                    }
                }
            }
        });
        // Together with setItemsCanFocus, this lets focusable views inside the rows take focus
        // before the list itself does.
        mHistoryList.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        mHistoryList.setItemsCanFocus(true);

        RelativeLayout mPageLayout = ViewFactory.createColoredLayout(getActivity(), DrawableUtils.getColorSafe(getActivity(), ColorRes.background), this, "SosaEmpEntryFG");
        mPageLayout.addView(mCurrentRow);
        mPageLayout.addView(ViewFactory.createDividerLine(getActivity(), ViewIds.headerDivider, ViewIds.headerRow));
        mPageLayout.addView(mHistoryList);

        return mPageLayout;
    }

    /**
     *  onClick
     */
    @Override
    public void onClick(View button) {
        if (button == null) {return;}

        // The cancel control in the header leads to the same discard prompt as the hardware back
        // key. Only the next button runs validation and save.
        if (button.getId() == ViewIds.backLabel || button.getId() == ViewIds.backButton || button.getId() == ViewIds.backIcon) {
            onHardwareBackPressed();
        }
        else if (button.getId() == ViewIds.nextButton) {
            saveEntry();
        }
    }
}
