/*
 * Builds a screen for entering or editing one certification or license record: a title bar with
 * two buttons and a list of label and value rows built from the record. On creation it looks up a
 * stored record whose id matches the "INFO" argument and works on a copy of it, or on a fresh stub
 * from SurveyManager. Row clicks ask the listener for a selector or an option picker, and the
 * chosen answers come back through updateInput, which writes them into the record and rebuilds the
 * rows. The done button reads the rows back into the record, validates it, and then either updates
 * or adds it before going to module 14. The back button asks for confirmation first, and the
 * record and dialog fields carry state between these steps.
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

import app.ui.validation.SurveyManager;
import app.ui.validation.ValidationMessages;
import app.core.util.DebugLog;
import app.core.util.ResourceHelper;
import app.form.adapter.RecordAdapter2;
import app.form.item.AddressMessages;
import app.form.item.FormItem;
import app.ui.layout.ViewFactory;
import app.ui.layout.ListItemReader;
import app.core.ext.DrawableUtils;
import app.ui.dialog.MessageBuilder;
import app.log.model.AnswerValue;
import app.survey.shared.model.records.CertLicenseRecord;
import app.log.model.cert.CertRecordList;
import app.ViewIds;
import app.StringIds;
import app.ColorRes;

public class CertLicenseEntryFragment extends BaseSurveyFragment implements View.OnClickListener {
	
	/**
	 * Stays null until the first back press and is never reset to null afterwards, so later
	 * dismiss calls may act on a dialog that is already closed.
	 */
	private AlertDialog dialog = null;
	/**
	 * The record being edited. onCreateView sets it, updateInput changes it, and
	 * evaluateCertificate reads the rows back into it and saves it; no edit reaches SurveyManager
	 * before that save.
	 */
	private CertLicenseRecord certLicenseRecord = null;
	
	/**
	 * Asks the listener to show a selector for the given field; type 80 always uses "US" as location.
	 */
	private void sendSelection(int typeId, int formType, int requestCode) {
		// If the view or the list is gone, no request is sent, so a click that arrives after the
		// view is torn down does nothing.
		if (this.getView() != null && this.getView().findViewById(ViewIds.certFieldList) != null) {
			String location = null;
			if (typeId == 80) {
            	location = "US";
            } else {
            	ListView list = (ListView) this.getView().findViewById(ViewIds.certFieldList);
                if (list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0) {
                	// Scans every row, and the last AddressMessages row with view id 3 wins, so
                	// its current data becomes the location; if there is no such row, location
                	// stays null.
                	for (int i = 0; i < list.getAdapter().getCount(); i++) {
                		if (list.getAdapter().getItem(i) != null && list.getAdapter().getItem(i) instanceof AddressMessages) {
                			FormItem item = (AddressMessages) list.getAdapter().getItem(i);
                			if (item.getViewId() == 3) {
                				location = item.getData();
                			}
                		}
                	}
                }
            }
			if (this.listener != null) {
				// 25 is the same value the row click handler passes with displayInputOptions, and
				// requestCode tells which row asked (10 for view id 3, 11 for view id 4).
				this.listener.getLocationInput(CertLicenseEntryFragment.class.getName(), 25, requestCode, typeId, formType, location);
			}
		}
	}
	
	/**
	 * Peel out values from resident views including the cert license record object.
	 */
	private void evaluateCertificate() {
		if (this.getView() != null && this.getView().findViewById(ViewIds.certFieldList) != null) {
			ListView list = (ListView) this.getView().findViewById(ViewIds.certFieldList);
			if (list.getAdapter() != null && list.getAdapter() instanceof RecordAdapter2) {
				SparseArray<String> adapterValues = ((RecordAdapter2) list.getAdapter()).getValues();
	            if (adapterValues != null) {
	            	// Type code, class code and notes come from the adapter's stored values under
	            	// keys 1, 2 and 7. Number, date, authority and employer come from the visible
	            	// text of rows 2 to 5, and any null read is stored as "".
	            	String licenseTypeCode = adapterValues.get(1, "");
					String classificationCode = adapterValues.get(2, "");
	            	String licenseNumber = ListItemReader.getItemText(list, 2, ViewIds.itemValue);
		            String licenseDate = ListItemReader.getItemText(list, 3, ViewIds.itemValue);
	            	String licenseAuth = ListItemReader.getItemText(list, 4, ViewIds.itemValue);
	            	String licensedEmployer = ListItemReader.getItemText(list, 5, ViewIds.itemValue);
					String notes = adapterValues.get(7, "");
					// Makes sure a record exists to fill even when no stub was created earlier.
					if (certLicenseRecord == null) {
						certLicenseRecord = SurveyManager.getInstance().createCertRecord();
					}
					certLicenseRecord.setTypeCode(licenseTypeCode != null ? licenseTypeCode : "");
		        	certLicenseRecord.setClassCode(classificationCode != null ? classificationCode : "");
	            	certLicenseRecord.setDate(licenseDate != null ? licenseDate : "");
	            	certLicenseRecord.setNumber(licenseNumber != null ? licenseNumber : "");
					certLicenseRecord.setDisplayNumber(licenseNumber != null ? licenseNumber : "");
					certLicenseRecord.setStateCode(ResourceHelper.StateCodes.getStateAbbreviation(this.getActivity(), licenseNumber));
					certLicenseRecord.setAuthority(licenseAuth != null ? licenseAuth : "");
					certLicenseRecord.setEmployer(licensedEmployer != null ? licensedEmployer : "");
					certLicenseRecord.setNotes(notes != null ? notes : "");
	            }
			}
			// Validation also runs when the adapter was not a RecordAdapter2, and it then checks
			// whatever the record already holds.
			if (certLicenseRecord != null) {
				DebugLog.getInstance().logDebug("SCLE_FG", "evaluate --- cert:" + (certLicenseRecord != null ? certLicenseRecord.toString() : ""));
				// A non-blank message string means at least one rule failed. In that case the
				// record is neither saved nor left, and the listener shows the messages under a
				// bold header as HTML.
				String messages = ValidationMessages.getMessages(this.getActivity(), certLicenseRecord, true);
				if (!"".equals(messages.trim())) {
					if (this.listener != null) {
						this.listener.displayValidation(
								ResourceHelper.getSafeString(this.getActivity(), StringIds.validationTitle),
								"<b>" + ResourceHelper.getSafeString(this.getActivity(), StringIds.validationHeader) + "</b><br><br>" + messages);
					}
				} else {
					// A non-blank id means the record was copied from storage in onCreateView, so
					// the stored entry is updated. Otherwise the record gets an id from the
					// current time cast to int and is added as new.
					if (certLicenseRecord.getId() != null && !"".equals(certLicenseRecord.getId().trim())) {
						SurveyManager.getInstance().updateCertRecord(certLicenseRecord);
					} else {
						certLicenseRecord.setId(String.valueOf((int) System.currentTimeMillis()));
						SurveyManager.getInstance().addCertRecord(certLicenseRecord);
					}
					// The screen moves to module 14 only after a successful save, the same target
					// the confirm button of the back dialog uses.
					if (this.host != null) {
		    			this.host.navigateToModule(CertLicenseEntryFragment.class.getName(), 14);
		    		}
				}
			}
		}
	}
	
	/**
	 * Update cert record displayed in list.
	 */
	private void refreshCertFields() {
		// Builds the values and the row items again from the record on each call.
		if (certLicenseRecord == null) {
			certLicenseRecord = SurveyManager.getInstance().createCertRecord(); // stub object
		}
		if (this.getView() != null && this.getView().findViewById(ViewIds.certFieldList) != null) {
			DebugLog.getInstance().logDebug("SCLE_FG", "getCertFields --- START");
			SparseArray<String> values = AddressMessages.toSparseArray(this.getActivity(), certLicenseRecord);
			ArrayList<AddressMessages> items = AddressMessages.createList(this.getActivity(), certLicenseRecord);
			if (this.getView() != null && this.getView().findViewById(ViewIds.certFieldList) != null) {
				ListView list = (ListView) this.getView().findViewById(ViewIds.certFieldList);
				// An existing adapter is cleared and refilled with the new items only. The values
				// array built above is used only when a new adapter has to be created.
				if (list.getAdapter() != null && list.getAdapter() instanceof RecordAdapter2) {
					RecordAdapter2 listAdapter = (RecordAdapter2) list.getAdapter();
					listAdapter.clear();
					listAdapter.setRecords(false, items);
				} else {
					list.setAdapter(new RecordAdapter2(this.getActivity(), items, values));
				}
			}
		}
	}
	
	@Override
	public void onPause() {
		// Closes an open confirmation before the fragment pauses so it is not left showing over a
		// paused screen.
		if (dialog != null) {
			dialog.dismiss();
		}
		super.onPause();
	}
	
	@Override
	public void onHardwareBackPressed() {
		super.onHardwareBackPressed();
		this.hideKeyboard();
		// Any earlier confirmation dialog is closed first, so only one is open at a time. The
		// reference is kept so onPause can close it.
		if (dialog != null) {
			dialog.dismiss();
		}
		AlertDialog.Builder builder = new MessageBuilder(
				this.getActivity(),
				-1,
				false);
		builder.setTitle(ResourceHelper.getSafeString(this.getActivity(), StringIds.certEntryTitle));
		builder.setMessage(ResourceHelper.getSafeString(this.getActivity(), StringIds.certEntryLeaveMessage));
		// Confirming leaves without saving. Because onCreateView works on a copy, the stored
		// record stays as it was, and a new stub is never added.
		builder.setPositiveButton(
				ResourceHelper.getSafeString(this.getActivity(), StringIds.dialogPositive),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
		    			if (host != null) {
			    			host.navigateToModule(CertLicenseEntryFragment.class.getName(), 14);
			    		}
					}
				});
		builder.setNegativeButton(
				ResourceHelper.getSafeString(this.getActivity(), StringIds.dialogNegative),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
		    			dialog.dismiss();
					}
				});
		// show() returns the dialog, which is kept in the field.
		dialog = builder.show();
	}
	
	/**
	 * Receives answers from the pickers opened by row clicks. A null answer is ignored, and
	 * otherwise the answer is applied to the record for typeId and the rows are redrawn from it.
	 */
	public void updateInput(int typeId, AnswerValue answer) {
		DebugLog.getInstance().logDebug("SCLE_FG", "updateInput --- inputType:" + typeId + ", option:" + (answer != null ? answer.toString() : "") + ", certLicenseRecord:" + (certLicenseRecord != null ? certLicenseRecord.toString() : ""));
		if (answer == null) { // no data
			return;
		}
		if (certLicenseRecord != null) {
			DebugLog.getInstance().logDebug("SCLE_FG", "updateInput --- has cert license record");
			certLicenseRecord.setInput(typeId, answer);
			this.refreshCertFields(); // update cert record in view
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The VIEW_HEIGHT argument sizes the title row and becomes 0 when the fragment has no
		// arguments.
		int screenSize = this.getArguments() != null ? this.getArguments().getInt("VIEW_HEIGHT") : 0;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		TextView tv = new TextView(this.getActivity());
		tv.setGravity(Gravity.CENTER);
		tv.setId(ViewIds.titleText);
		tv.setLayoutParams(params);
		tv.setText(ResourceHelper.getSafeString(this.getActivity(), StringIds.certEntryTitle));
		tv.setTextColor(DrawableUtils.getColorSafe(this.getActivity(), ColorRes.titleText));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		RelativeLayout titleFrame = ViewFactory.createRowLayout(
				this.getActivity(), ViewIds.titleFrame,
				DrawableUtils.getColorSafe(this.getActivity(), ColorRes.background),
				screenSize,
				View.NO_ID);
		titleFrame.addView(ViewFactory.createAccessibleButton(this.getActivity(), ResourceHelper.getSafeString(this.getActivity(), StringIds.certEntryLeftButton), this));
		titleFrame.addView(tv);
		titleFrame.addView(ViewFactory.createTrailingText(this.getActivity(), ResourceHelper.getSafeString(this.getActivity(), StringIds.certEntryRightButton), this));
		String certId = null;
		if (this.getArguments() != null) {
			// Without arguments certId stays null, and a missing key gives "". Both skip the
			// search, so a stub is used unless a record is already held.
			certId = this.getArguments().getString("INFO", "");
		}
		CertRecordList recordList = SurveyManager.getInstance().getCertRecords();
		if (certId != null && !"".equals(certId.trim()) && recordList != null && recordList.getRecords() != null && recordList.getRecords().size() > 0) {
			for (CertLicenseRecord record : recordList.getRecords()) {
    			if (record != null && record.getId() != null && !"".equals(record.getId().trim())) {
    				// The stored id is trimmed and lower-cased, and certId is only trimmed. For
    				// example, a stored id " 42 " matches an INFO of "42 ".
    				if (record.getId().toLowerCase().trim().equals(certId.trim())) {
    					// Works on a copy, so edits do not touch the stored list until
    					// evaluateCertificate calls updateCertRecord.
    					certLicenseRecord = record.copy(); // found - use record
    					break;
    				}
    			}
    		}
		}
		// A record already held from an earlier view creation is kept when no id matched.
		if (certLicenseRecord == null) { // no cert was saved or found
			DebugLog.getInstance().logDebug("SCLE_FG", "onCreate --- get stub cert license record");
			certLicenseRecord = SurveyManager.getInstance().createCertRecord(); // stub record
		}
		DebugLog.getInstance().logDebug("SEE_FG", "onCreate --- certificate:" + certLicenseRecord.toString());
		SparseArray<String> values = AddressMessages.toSparseArray(this.getActivity(), certLicenseRecord);
		ArrayList<AddressMessages> items = AddressMessages.createList(this.getActivity(), certLicenseRecord);
		RelativeLayout.LayoutParams vp = null;
		vp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT); 
		vp.addRule(RelativeLayout.BELOW, ViewIds.titleDivider);
		// list of labels and values
		ListView list = new ListView(this.getActivity());
		list.setId(ViewIds.certFieldList);
		list.setLayoutParams(vp);
		list.setAdapter(new RecordAdapter2(this.getActivity(), items, values));
    	list.setOnItemClickListener(new ListView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> av, View view, int index, long id) {
				if (av != null && av.getAdapter() != null && av.getAdapter().getItem(index) != null && av.getAdapter().getItem(index) instanceof AddressMessages) {
					FormItem item = (AddressMessages) av.getAdapter().getItem(index);
					// View ids 3 and 4 open a selector with request codes 10 and 11. View ids 5
					// and 6 open the option list for the row's type, and any other id does
					// nothing.
					switch (item.getViewId()) {
						case 3:
							sendSelection(item.getTypeId(), item.getViewId(), 10);
							break;
						case 4:
							sendSelection(item.getTypeId(), item.getViewId(), 11);
			    			break;
						case 5:
							if (listener == null) {
								break;
							}
							listener.displayInputOptions(CertLicenseEntryFragment.class.getName(), 25, item.getTypeId());
			    			break;
						case 6:
							if (listener == null) {
								break;
							}
							listener.displayInputOptions(CertLicenseEntryFragment.class.getName(), 25, item.getTypeId());
							break;
					}
				}
			}
		});
		// let input fields in the rows take focus before the list itself
        list.setDescendantFocusability(ListView.FOCUS_AFTER_DESCENDANTS);
    	RelativeLayout mainFrame = ViewFactory.createColoredLayout(
    			this.getActivity(),
    			DrawableUtils.getColorSafe(this.getActivity(), ColorRes.background),
    			this, "SosaCertLicenseEntryFG");
    	mainFrame.addView(titleFrame);
    	// The divider takes the titleDivider id and sits below the title frame, so the list's
    	// BELOW rule places the list under it.
    	mainFrame.addView(ViewFactory.createDividerLine(this.getActivity(), ViewIds.titleDivider, ViewIds.titleFrame));
    	mainFrame.addView(list);
    	return mainFrame;
	}
	
	/*
	 * click interface for all entries
	 */
	public void onClick(View view) {
		// The back label, button and icon all go through onHardwareBackPressed so they show the
		// same confirmation, and the done button validates and saves.
		if (view == null) {
			return;
		}
		if (view.getId() == ViewIds.backLabel || view.getId() == ViewIds.backButton || view.getId() == ViewIds.backIcon) {
			this.onHardwareBackPressed();
		} else if (view.getId() == ViewIds.doneButton) {
			this.evaluateCertificate();
		}
	}
}
