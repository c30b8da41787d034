/*
 * Shows a list of work items built from SurveyManager's cert records, with a title bar, an info
 * link and buttons for back and next. Edits in the list's rows report their start and end to the
 * listener as edit states 2 and 0. Going back or going next reads the text of three rows and saves
 * it as inputs 2, 3 and 4; next then asks the listener for step 23, and back clears the active
 * entry and goes to module 22. A back view tagged 4 skips all of this and goes to module 4. After
 * the activity is created, enableApplicationControls enables the rows with view ids 6 and 7 when
 * SurveyManager allows it.
 */
package app.survey.fragment;

import android.app.AlertDialog;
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

import app.ui.validation.FieldEditListener;
import app.ui.validation.SurveyManager;
import app.core.util.DebugLog;
import app.core.util.ResourceHelper;
import app.core.util.AppSettings;
import app.form.adapter.ItemListAdapter2;
import app.form.item.WorkItem;
import app.form.item.FormItem;
import app.form.item.InputSpec;
import app.ui.layout.ViewFactory;
import app.ui.layout.ListItemReader;
import app.core.ext.DrawableUtils;
import app.log.model.cert.CertRecordList;
import app.ViewIds;
import app.StringIds;
import app.ColorRes;

public class EeoStatusFragment extends BaseSurveyFragment implements View.OnClickListener {
	
	private AlertDialog dialog = null;
	
	/**
	 * Each call builds a new listener for a new adapter. Edit state 2 is set while a row is being
	 * edited and 0 after, and the super calls keep the base listener's handling.
	 */
	private FieldEditListener createStatusListener() {
		return new FieldEditListener("SAES_FG Listener") {
			public void onEditStarted() {
				super.onEditStarted();
				if (EeoStatusFragment.this.listener != null) {
					EeoStatusFragment.this.listener.setEditState(2);
				}
			}
			public void onEditFinished() {
				super.onEditFinished();
				if (EeoStatusFragment.this.listener != null) {
					EeoStatusFragment.this.listener.setEditState(0);
				}
			}
		};
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// dismissDialog runs from both onPause and onStop, and the isShowing check makes the
		// second call do nothing for this class's dialog.
		dismissDialog();
	}
	
	@Override
	public void onHardwareBackPressed() {
		super.onHardwareBackPressed();
		// The whole back action depends on the back label existing, so without it nothing happens.
		if (this.getView() != null && this.getView().findViewById(ViewIds.backLabel) != null) {
			TextView tvBack = (TextView) this.getView().findViewById(ViewIds.backLabel);
			// A missing tag or one that is not an Integer becomes -1, so only a tag of 4 skips the
			// saving and goes to module 4.
			Integer tag = tvBack.getTag() != null && tvBack.getTag() instanceof Integer ? (Integer) tvBack.getTag() : -1;
			if (tag != null && tag.intValue() == 4) {
				if (this.host != null) {
					this.host.navigateToModule(EeoStatusFragment.class.getName(), 4);
				}
			} else {
				this.hideKeyboard();
				// Saves the three inputs without asking for the next step, because handleNextStep
				// is called only when validate is true.
				this.evaluateDirection(false);
				SurveyManager.getInstance().setActiveEntry(null);
				if (this.host != null) {
					this.host.navigateToModule(EeoStatusFragment.class.getName(), 22);
				}
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		dismissDialog();
	}
	
	@Override
	protected void dismissDialog() {
		super.dismissDialog();
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	
	public void enableApplicationControls() {
		DebugLog.getInstance().logDebug("SAES_FG", "enableApplicationControls ---  validate");
		if (this.getView() != null && this.getView().findViewById(ViewIds.eeoStatusList) != null) {
			DebugLog.getInstance().logDebug("SAES_FG", "enableApplicationControls ---  list controls");
			ListView lv = (ListView) this.getView().findViewById(ViewIds.eeoStatusList);
			// Enables only the rows with view ids 7 and 6, then notifies the adapter so the rows
			// are redrawn in their new state.
			if (lv.getAdapter() != null && lv.getAdapter().getCount() > 0 && lv.getAdapter() instanceof ItemListAdapter2) {
				for (int i = 0; i < lv.getCount(); i++) {
					if (lv.getItemAtPosition(i) != null && lv.getItemAtPosition(i) instanceof WorkItem) {
						WorkItem item = (WorkItem) lv.getItemAtPosition(i);
						if (item.getViewId() == 7 || item.getViewId() == 6) {
			        		item.setEnabled(true);
			        	}
					}
				}
				((ItemListAdapter2) lv.getAdapter()).notifyDataSetChanged();
			}
		}
	}
	
	protected void evaluateDirection(boolean validate) {
		DebugLog.getInstance().logDebug("SAES_FG", "evaluateDirection ---  START");
		if (this.getView() != null && this.getView().findViewById(ViewIds.eeoStatusList) != null) {
			ListView lv = (ListView) this.getView().findViewById(ViewIds.eeoStatusList);
			if (lv.getAdapter() != null && lv.getAdapter() instanceof ItemListAdapter2 && ((ItemListAdapter2) lv.getAdapter()).getLabels() != null) {
			 	// Reads the text of rows 1, 2 and 3 and saves it under input ids 2, 3 and 4. For
			 	// example, the text in row 1 becomes InputSpec(text, 2).
			 	String white = ListItemReader.getItemText(lv, 1, ViewIds.itemValue);
	        	String minority = ListItemReader.getItemText(lv, 2, ViewIds.itemValue);
				String gender = ListItemReader.getItemText(lv, 3, ViewIds.itemValue);
				InputSpec specs[] = {
					new InputSpec(white, 2),
					new InputSpec(minority, 3),
					new InputSpec(gender, 4) };
				SurveyManager.getInstance().saveInputs(specs);
			}
			// handleNextStep(23) is asked for even when the adapter check failed and nothing was
			// saved.
			if (validate) {
				DebugLog.getInstance().logDebug("SAES_FG", "evaluateDirection ---  validate");
	    		if (this.listener != null) {
	    			this.listener.handleNextStep(23);
	    		}
			}
		}
	}
	
	/**
	 * Rebuilds the rows from the current cert records. An existing adapter gets only the new items
	 * through replaceItems, and mapValues is used only when a new adapter is made.
	 */
	public void updateUI() {
		DebugLog.getInstance().logDebug("SAES_FG", "updateUI ---  START");
		if (this.getView() != null && this.getView().findViewById(ViewIds.eeoStatusList) != null) {
			CertRecordList recordList = SurveyManager.getInstance().getCertRecords();
			ArrayList<WorkItem> entriesList = WorkItem.createList(recordList);
			SparseArray<String> mapValues = WorkItem.toSparseArray(recordList);
			if (this.getView() != null && this.getView().findViewById(ViewIds.eeoStatusList) != null) {
    			ListView lv = (ListView) this.getView().findViewById(ViewIds.eeoStatusList);
    			if (lv.getAdapter() != null && lv.getAdapter() instanceof ItemListAdapter2) {
    				DebugLog.getInstance().logDebug("SAES_FG", "updateUI ---  data set changed");
    				((ItemListAdapter2) lv.getAdapter()).replaceItems(true, entriesList);
    			} else {
    				DebugLog.getInstance().logDebug("SAES_FG", "updateUI ---  set adapter");
    				lv.setAdapter(new ItemListAdapter2(this.getActivity(), entriesList, this.createStatusListener(), mapValues));
    			}
	    	}
		}
	}

	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list is built in onCreateView, which runs before this, so the rows exist when they
        // are enabled.
        if (SurveyManager.getInstance().shouldEnableControls()) {
    		this.enableApplicationControls();
    	}
    }

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		int screenSize = this.getArguments() != null ? this.getArguments().getInt("VIEW_HEIGHT") : 0;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		TextView tv = new TextView(this.getActivity());
		tv.setGravity(Gravity.CENTER);
		tv.setId(ViewIds.titleText);
		tv.setLayoutParams(params);
		tv.setText(ResourceHelper.getSafeString(this.getActivity(), StringIds.eeoStatusTitle));
		tv.setTextColor(DrawableUtils.getColorSafe(this.getActivity(), ColorRes.titleText));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		RelativeLayout titleFrame = ViewFactory.createRowLayout(this.getActivity(), ViewIds.titleFrame, DrawableUtils.getColorSafe(this.getActivity(), ColorRes.background), screenSize, View.NO_ID);
		titleFrame.addView(tv);
		titleFrame.addView(ViewFactory.createAccessibleButton(this.getActivity(), ResourceHelper.getSafeString(this.getActivity(), StringIds.eeoStatusLeftButton), this));
		titleFrame.addView(ViewFactory.createTrailingText(this.getActivity(), ResourceHelper.getSafeString(this.getActivity(), StringIds.eeoStatusRightButton), this));
		// peel out labels and values
		CertRecordList recordList = SurveyManager.getInstance().getCertRecords();
		ArrayList<WorkItem> entriesList = WorkItem.createList(recordList);
		SparseArray<String> mapValues = WorkItem.toSparseArray(recordList);
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, ViewIds.titleDivider);
		params.addRule(RelativeLayout.ABOVE, ViewIds.bottomBarId);
		ListView listView = new ListView(this.getActivity());
		listView.setId(ViewIds.eeoStatusList);
		listView.setLayoutParams(params);
		listView.setAdapter(new ItemListAdapter2(this.getActivity(), entriesList, this.createStatusListener(), mapValues));
		// Applies 10 dp of padding, converted to pixels with the density from AppSettings.
		DrawableUtils.setPaddingDp(listView, 10, AppSettings.getInstance().getDensity());
		listView.setOnItemClickListener(new ListView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> av, View view, int index, long id) {
				if (av != null && av.getItemAtPosition(index) != null && av.getItemAtPosition(index) instanceof WorkItem) {
					FormItem workItem = (WorkItem) av.getItemAtPosition(index);
					// Only rows with view id 5 open an option picker, which is tagged with step 23
					// and the row's type.
					if (workItem.getViewId() == 5) {
						if (listener != null) {
			    			listener.displayInputOptions(EeoStatusFragment.class.getName(), 23, workItem.getTypeId());
			    		}
					}
				}
			}
		});
		RelativeLayout background = ViewFactory.createColoredLayout(this.getActivity(), DrawableUtils.getColorSafe(this.getActivity(), ColorRes.background), this, "SosaAppEeoStatusFG");
		background.addView(titleFrame);
		background.addView(createInfoLink(EeoStatusFragment.class.getName()));
		background.addView(ViewFactory.createDividerLine(this.getActivity(), ViewIds.titleDivider, ViewIds.titleFrame));
		background.addView(listView);
		return background;
	}
	
	/*
	 * click interface for all entries 
	 */
	public void onClick(View view) {
		if (view == null) {
			return;
		}
		DebugLog.getInstance().logDebug("SAES", "onClick --- START, id:" + (view.getId() == ViewIds.submitButton ? "submit" : ""));
		// Four ids lead to the back handling, including relLabeledButton.
		if (view.getId() == ViewIds.backButton || view.getId() == ViewIds.relLabeledButton || view.getId() == ViewIds.backLabel || view.getId() == ViewIds.backIcon) {
			// This tag is read from the clicked view. onHardwareBackPressed reads the back label's own tag
			// again.
			Integer tag = view.getTag() != null && view.getTag() instanceof Integer ? (Integer) view.getTag() : -1;
			if (tag != null && tag.intValue() == 4) {
				if (this.host != null) {
	    			this.host.navigateToModule(EeoStatusFragment.class.getName(), 4);
	    		}
			} else {
				this.onHardwareBackPressed();
			}
		} else if (view.getId() == ViewIds.submitButton || view.getId() == ViewIds.txtTrailing || view.getId() == ViewIds.doneButton) {
			this.evaluateDirection(true);
		}
	}
}
