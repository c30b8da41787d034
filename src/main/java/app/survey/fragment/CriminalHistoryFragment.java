/*
 * Builds a survey screen in code with the same header, divider and progress bar layout, and a
 * two-item list for the criminal history answer. The first item shows field 7 of the survey
 * records. The second shows the records' label and detail text and is flagged when that answer,
 * lower-cased and trimmed, equals "yes". Tapping the item with view id 1 saves the detail value
 * and asks the listener to show input options. Back saves, then has the host navigate; next saves,
 * then requests step 11. loadHistory rebuilds the same two items from the current records and
 * refreshes the list that is already on screen.
 */
package app.survey.fragment;

import android.os.Bundle;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import app.ColorRes;
import app.StringIds;
import app.ViewIds;
import app.ui.validation.SurveyManager;
import app.form.item.ContactItem;
import app.form.item.InputSpec;
import app.core.util.ResourceHelper;
import app.form.adapter.NoteAdapter;
import app.core.ext.DrawableUtils;
import app.ui.layout.ViewFactory;
import app.log.model.cert.CertRecordList;

/*
 * Survey step for the criminal history question.  The list holds the question item and a detail
 * item; selecting the question item submits the entered value and opens that step.
 * 
 */
public class CriminalHistoryFragment extends BaseSurveyFragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance){
		int viewHeight = 0;
		// With no bundle or no "VIEW_HEIGHT" key, the header height stays 0.
		if (getArguments() != null) viewHeight = getArguments().getInt("VIEW_HEIGHT");
		
		RelativeLayout.LayoutParams txvParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The title is centered both ways in the header row.
		txvParams.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		txvParams.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
		TextView txvTitle = new TextView(getActivity());
		txvTitle.setGravity(Gravity.CENTER);
		txvTitle.setId(ViewIds.headerTitle);
		txvTitle.setLayoutParams(txvParams);
		txvTitle.setText(ResourceHelper.getSafeString(getActivity(), StringIds.criminalHistoryTitle));
		txvTitle.setTextColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.titleText));
		txvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);

		RelativeLayout lytBase = ViewFactory.createRowLayout(getActivity(), ViewIds.headerBar, DrawableUtils.getColorSafe(getActivity(), ColorRes.background), viewHeight, View.NO_ID);
		lytBase.addView(ViewFactory.createAccessibleButton(getActivity(), ResourceHelper.getSafeString(getActivity(), StringIds.criminalHistoryButton), this));
		lytBase.addView(txvTitle);
		lytBase.addView(ViewFactory.createTrailingText(getActivity(), ResourceHelper.getSafeString(getActivity(), StringIds.headerIcon), this));

		RelativeLayout.LayoutParams pbrParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		pbrParams.addRule(RelativeLayout.BELOW, ViewIds.headerDivider);
		ProgressBar pbrStatus = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyleHorizontal);
		pbrStatus.setId(ViewIds.criminalProgress);
		pbrStatus.setLayoutParams(pbrParams);
		pbrStatus.setMax(150);
		// 70 of 150 fills about 47 percent of the bar.
		pbrStatus.setProgress(70);
		pbrStatus.setScaleY(3f);
		if (pbrStatus.getProgressDrawable() != null){
			// mutate() keeps the tint from reaching other views that share this drawable.
			pbrStatus.getProgressDrawable().mutate();
			DrawableUtils.tintDrawable(pbrStatus.getProgressDrawable(), DrawableUtils.getColorSafe(getActivity(), ColorRes.progress), 0);
		}

		CertRecordList lstRecords  = SurveyManager.getInstance().getCertRecords();
		ArrayList<ContactItem> lstItems = new ArrayList<ContactItem>();
		String strCriminal = "";
		// strCriminal keeps "" when there are no records; getField may return null, which the yes
		// check below guards against.
		if (lstRecords != null) strCriminal = lstRecords.getField(7);
		ContactItem itmHeader = new ContactItem(1, 7, strCriminal,true);
		lstItems.add(itmHeader);
		// The detail item's last argument is true only for a "yes" answer after lower-casing and
		// trimming: " Yes " gives true, "y" gives false.
		ContactItem itmDetail = new ContactItem(
				2,
				-1,
				lstRecords != null ? lstRecords.getLabel() : "",
				lstRecords != null && lstRecords.getDetail() != null ? lstRecords.getDetail() : "",
				strCriminal != null && "yes".equals(strCriminal.toLowerCase().trim()));
		lstItems.add(itmDetail);

		SparseArray<String> sprResults = new SparseArray<String>();
		// The starting values use keys 1 and 2, the same as the two items' view ids.
		sprResults.put(1, strCriminal);
		sprResults.put(2,
				lstRecords != null && lstRecords.getDetail() != null ? lstRecords.getDetail() : "");

		RelativeLayout.LayoutParams lstParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lstParams.addRule(RelativeLayout.BELOW,ViewIds.criminalProgress);
		lstParams.addRule(RelativeLayout.ABOVE,ViewIds.bottomBar);
		ListView lstMain = new ListView(getActivity());
		lstMain.setId(ViewIds.criminalList);
		lstMain.setLayoutParams(lstParams);
		lstMain.setAdapter(new NoteAdapter(getActivity(), lstItems, sprResults));
		lstMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clicks on an empty list, a null item or an item that is not a ContactItem are
				// ignored, and only the item with view id 1 acts.
				if (parent != null && parent.getCount() != 0 &&
						parent.getItemAtPosition(position) != null &&
						parent.getItemAtPosition(position) instanceof ContactItem){
					ContactItem itmSelected = (ContactItem) parent.getItemAtPosition(position);
					if (itmSelected.getViewId() == 1){
						// Saving with false stores the detail without requesting the next step;
						// then the listener gets 11 and the item's type id, which is 7 for the
						// header built above.
						submitCriminalHistory(false);
						if (listener != null) listener.displayInputOptions(CriminalHistoryFragment.class.getName(), 11, itmSelected.getTypeId());
					}
				}
			}
		});

		RelativeLayout lytMain = ViewFactory.createColoredLayout(getActivity(), DrawableUtils.getColorSafe(getActivity(), ColorRes.background), this, "SosaCriminalHistoryFG");
		// This layout is given match_parent in both directions.
		lytMain.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		lytMain.addView(lytBase);
		lytMain.addView(createInfoLink(CriminalHistoryFragment.class.getName()));
		lytMain.addView(ViewFactory.createDividerLine(getActivity(), ViewIds.headerDivider, ViewIds.headerBar));
		lytMain.addView(pbrStatus);
		lytMain.addView(lstMain);

		return lytMain;
	}
	
	@Override
	public void onClick(View view){
		// A null view is ignored.
		if (view == null) return;
		
		// The four back-type ids share the hardware back path; next and the trailing text save and
		// step forward.
		if (view.getId() == ViewIds.backIcon || view.getId() == ViewIds.relLabeledButton ||
			view.getId() == ViewIds.backButton ||
			view.getId() == ViewIds.backLabel) onHardwareBackPressed();
		else if (view.getId() == ViewIds.nextButton || view.getId() == ViewIds.txtTrailing){
			submitCriminalHistory(true);
		}
	}

	@Override
	public void onHardwareBackPressed(){
		// The save runs before navigation, while the list can still be found through getView().
		super.onHardwareBackPressed();

		hideKeyboard();
		submitCriminalHistory(false);
		// The host receives this class's name and 10.
		if (host != null) host.navigateToModule(CriminalHistoryFragment.class.getName(), 10);
	}

	protected void submitCriminalHistory(boolean requestHistoryFetch){
		if (getView() != null && getView().findViewById(ViewIds.criminalList) != null){
			ListView lstMain = (ListView) getView().findViewById(ViewIds.criminalList);
			if (lstMain.getAdapter() != null && lstMain.getAdapter() instanceof NoteAdapter){
				NoteAdapter adpAdapter = (NoteAdapter) lstMain.getAdapter();
				// Only the value under key 2, the detail item, is stored, with 106; the answer
				// under key 1 is not part of this array.
				SparseArray<String> sprInput = adpAdapter.getInputValues();

				if (sprInput != null){
					String strFelConviction = sprInput.get(2, "");

					InputSpec[] inputSpecs = new InputSpec[]{
							new InputSpec(strFelConviction, 2, 106)
					};
					SurveyManager.getInstance().saveInputs(inputSpecs);
				}
			}
		}

		// This runs even when nothing was saved, but only when the caller passes true.
		if (requestHistoryFetch && listener != null) listener.handleNextStep(11);
	}

	/*
	 * Rebuilds the list items from the current survey records, reusing the list's adapter when
	 * there is one.
	 * 
	 */
	public void loadHistory(){
		// The items are rebuilt exactly as in onCreateView, from the records as they are now.
		CertRecordList lstRecords  = SurveyManager.getInstance().getCertRecords();
		ArrayList<ContactItem> lstItems = new ArrayList<ContactItem>();
		String strCriminal = "";
		if (lstRecords != null) strCriminal = lstRecords.getField(7);

		ContactItem itmHeader = new ContactItem(1, 7, strCriminal, true);
		lstItems.add(itmHeader);
		ContactItem itmDetail = new ContactItem(
				2,
				-1,
				lstRecords != null ? lstRecords.getLabel() : "",
				lstRecords != null && lstRecords.getDetail() != null ? lstRecords.getDetail() : "",
				strCriminal != null && "yes".equals(strCriminal.toLowerCase().trim()));
		lstItems.add(itmDetail);

		SparseArray<String> sprResults = new SparseArray<String>();
		sprResults.put(1, strCriminal);
		sprResults.put(2,
				lstRecords != null && lstRecords.getDetail() != null ? lstRecords.getDetail() : "");

		// Without a view or list nothing changes. An existing NoteAdapter is cleared and given the
		// new items, and sprResults is used only when a new adapter has to be created, so an
		// existing adapter keeps its own input values.
		if (getView() != null && getView().findViewById(ViewIds.criminalList) != null){
			ListView lstMain = (ListView) getView().findViewById(ViewIds.criminalList);
			if (lstMain.getAdapter() != null && lstMain.getAdapter() instanceof NoteAdapter){
				NoteAdapter adpAdapter = (NoteAdapter) lstMain.getAdapter();
				adpAdapter.clearItems();
				adpAdapter.replaceItems(false, lstItems);
			}else lstMain.setAdapter(new NoteAdapter(getActivity(), lstItems, sprResults));
		}
	}

}
