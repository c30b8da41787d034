/*
 * Builds a survey screen with a top bar (button, title and trailing text), a divider, a tinted
 * horizontal progress bar and a list of LanguageItem rows made from SurveyManager's cert records.
 * saveSkills stores the adapter's text under key 0 in SurveyManager and, when asked, requests step
 * 15, while the back path saves without advancing and sends the host to module 14. Tapping a row
 * with a non-zero viewId saves first, so typed text is kept before another screen opens. Row edits
 * and deletions for viewIds 6 and 9 go through the edit listener to the listener or to
 * SurveyManager. As in the sibling screen, the list is looked up by its id on every call.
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
import app.core.ext.DrawableUtils;
import app.core.util.DebugLog;
import app.core.util.ResourceHelper;
import app.form.adapter.LanguageListAdapter;
import app.form.item.InputSpec;
import app.form.item.LanguageItem;
import app.ui.layout.ViewFactory;
import app.ui.validation.FieldEditListener;
import app.ui.validation.SurveyManager;
import app.ColorRes;
import app.StringIds;
import app.ViewIds;
import app.log.model.cert.CertRecordList;

import java.util.ArrayList;

public class SpecialFragment extends BaseSurveyFragment implements View.OnClickListener
{

	/**
	 * Needs the view, the list id and a LanguageListAdapter before it reads anything; proceed
	 * still runs when those are missing. A missing key 0 is saved as "" because of the default
	 * value given to get.
	 */
	protected void saveSkills(boolean proceed)
	{
		DebugLog.getInstance().logDebug("SoSp_FG", "evaluateDirection --- START");
		SparseArray<String> mapSkills = null;
		if (getView() != null && getView().findViewById(ViewIds.specialList) != null)
		{
			String strSkills = null;
			ListView list =(ListView) getView().findViewById(ViewIds.specialList);
			if (list.getAdapter() != null && list.getAdapter() instanceof LanguageListAdapter)
			{
				mapSkills = ((LanguageListAdapter)list.getAdapter()).getSavedTexts();
				if (mapSkills != null)
				{
					strSkills = mapSkills.get(0, "");

					DebugLog.getInstance().logDebug("SoSp_FG", "evaluateDirection --- strSkills:" + (strSkills != null ? strSkills : ""));
					// The text stored under key 0 is saved with 118 as the third value, passed as
					// a one-element InputSpec array.
					SurveyManager.getInstance().saveInputs(new InputSpec[] { new InputSpec(strSkills, 0, 118) });
				}
			}
		}

		// Only the next button or the trailing text pass true here, so the item click and back
		// paths save without advancing to step 15.
		if (proceed)
		{
			DebugLog.getInstance().logDebug("SoSp_FG", "evaluateDirection --- validate");
			if (listener != null)
				listener.handleNextStep(15);
		}
	}

	/**
	 * The rows and values are computed before the view check, so the records are read even when
	 * there is no view. The values map is only used when a new adapter has to be set.
	 */
	public void refresh()
	{
		DebugLog.getInstance().logDebug("SoSp_FG", "updateUI --- START");
		ArrayList<LanguageItem> items = null;
		SparseArray<String> mapValues = null;
		CertRecordList record =  SurveyManager.getInstance().getCertRecords();
		items = LanguageItem.createItems(record);
		mapValues = LanguageItem.getFieldValues(record);
		if (getView() != null && getView().findViewById(ViewIds.specialList) != null)
		{
			DebugLog.getInstance().logDebug("", "");
			ListView list =(ListView) getView().findViewById(ViewIds.specialList);
			if (list.getAdapter() != null && list.getAdapter() instanceof LanguageListAdapter)
			{
				DebugLog.getInstance().logDebug("SoSp_FG", "updateUI --- update records");
				LanguageListAdapter adapter = (LanguageListAdapter)list.getAdapter();
				// Keeping the attached adapter instance preserves its edit listener, and
				// replaceItems then loads the new rows.
				adapter.clear();
				adapter.replaceItems(false, items);
			}
			// First time.
			else
			{
				DebugLog.getInstance().logDebug("SoSp_FG", "updateUI --- set adapter");
				list.setAdapter(new LanguageListAdapter(getActivity(), items, createEditListener(), mapValues));
			}
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		// rowHeight is 0 when the arguments bundle or the key is absent.
		int rowHeight = getArguments() != null ? getArguments().getInt("VIEW_HEIGHT") : 0;

		// Title centered in the top row
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

		TextView tvTitle = new TextView(getActivity());
		tvTitle.setGravity(Gravity.CENTER);
		tvTitle.setId(ViewIds.titleText);
		tvTitle.setLayoutParams(params);
		tvTitle.setText(ResourceHelper.getSafeString(getActivity(), StringIds.specialSkillsTitle));
		tvTitle.setTextColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.titleColor));
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

		RelativeLayout tvTop = ViewFactory.createRowLayout(getActivity(), ViewIds.topBar, DrawableUtils.getColorSafe(getActivity(), ColorRes.backgroundColor), rowHeight, View.NO_ID);

		// Top row: leading button, title and trailing text.
		tvTop.addView(ViewFactory.createAccessibleButton(getActivity(), ResourceHelper.getSafeString(getActivity(), StringIds.specialButtonText), this));
		tvTop.addView(tvTitle);
		tvTop.addView(ViewFactory.createTrailingText(getActivity(), ResourceHelper.getSafeString(getActivity(), StringIds.trailingButtonText), this));

		RelativeLayout.LayoutParams pLines = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// pLines places the progress bar just below the divider; the list is anchored to the
		// progress bar rather than to the divider.
		pLines.addRule(RelativeLayout.BELOW, ViewIds.dividerLine);

		ProgressBar progress = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyleHorizontal);
		progress.setId(ViewIds.progressBar);
		progress.setLayoutParams(pLines);
		// With max 150 and progress 110 the bar shows 110/150, about 73 percent filled;
		// setScaleY(3f) draws it three times as tall without changing its layout height.
		progress.setMax(150);
		progress.setProgress(110);
		progress.setScaleY(3f);
		if (progress.getProgressDrawable() != null)
		{
			// mutate gives this bar its own drawable state, so the tint applied next does not
			// change other bars that share the same drawable.
			progress.getProgressDrawable().mutate();
 	       DrawableUtils.tintDrawable(progress.getProgressDrawable(), DrawableUtils.getColorSafe(getActivity(), ColorRes.progressColor), 0);
		}

		ArrayList<LanguageItem> items = null;
		SparseArray<String> mapValues = null;
		CertRecordList record =  SurveyManager.getInstance().getCertRecords();
		items = LanguageItem.createItems(record);
		mapValues = LanguageItem.getFieldValues(record);

		RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The list is anchored between the progress bar and the view with bottomBarId.
		listParams.addRule(RelativeLayout.BELOW, ViewIds.progressBar);
		listParams.addRule(RelativeLayout.ABOVE, ViewIds.bottomBarId);

		ListView list = new ListView(getActivity());
		list.setId(ViewIds.specialList);
		list.setLayoutParams(listParams);
		list.setAdapter(new LanguageListAdapter(getActivity(), items, createEditListener(), mapValues));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Null rows and rows that are not LanguageItem are ignored, so the cast below
				// cannot fail.
				if (parent != null && parent.getItemAtPosition(position) != null && parent.getItemAtPosition(position) instanceof LanguageItem)
				{
					LanguageItem item = (LanguageItem)parent.getItemAtPosition(position);
					int iField = item.getViewId();
					DebugLog.getInstance().logDebug("SSp_FG", "onItemClick --- viewId:" + iField + ", inputType=" + item.getTypeId() + ", name:" + LanguageItem.getTypeKey(iField));
					// viewId 0 skips the save, and the switch has no case for 0, so tapping such a
					// row does nothing.
					if (iField != 0)
					{
						// Save any updated values.
						saveSkills(false);
					}

					// 1, 2, 3, 4 and 7 open input options. 5 and 8 clear the selected entry and
					// open language configuration with 80 and 60. Other viewIds only get the save
					// above.
					switch (iField)
					{
					case 1:
					case 2:
					case 3:
					case 4:
					case 7:

						if (listener != null)
							listener.displayInputOptions(SpecialFragment.class.getName(), 15, item.getTypeId());
						break;
					case 5:

						SurveyManager.getInstance().setSelectedEntry(null);
						if (listener != null)
							listener.displayLanguageConfiguration(SpecialFragment.class.getName(), 15, 80, item.getTypeId());
						break;

					case 8:

						SurveyManager.getInstance().setSelectedEntry(null);
						if (listener != null)
							listener.displayLanguageConfiguration(SpecialFragment.class.getName(), 15, 60, item.getTypeId());
						break;
					}
				}
			}

		});

		// Create main layout
		RelativeLayout relative = ViewFactory.createColoredLayout(getActivity(), DrawableUtils.getColorSafe(getActivity(), ColorRes.backgroundColor), this, "SosaSpecialFG");

		// Views are added in this order: top bar, info link, divider, progress bar, list; the
		// progress bar and list find their anchors by id.
		relative.addView(tvTop);
        relative.addView(createInfoLink(SpecialFragment.class.getName()));
		relative.addView(ViewFactory.createDividerLine(getActivity(), ViewIds.dividerLine, ViewIds.topBar));
		relative.addView(progress);
		relative.addView(list);

		return relative;
	}

	/**
	 * Each call returns a new listener. Only rows with viewId 6 or 9 react: an edit selects the
	 * entry and opens configuration with 90 or 70, and a delete removes it from SurveyManager
	 * under 18 or 19. Unlike the sibling screen, onEditEntry here does not call the base
	 * implementation.
	 */
	private FieldEditListener createEditListener()
	{
		return new FieldEditListener("SoSp_FG Listener")
		{

			@Override
			public void onEditEntry(int iPos, boolean bDelete)
			{
				DebugLog.getInstance().logDebug(tag, "editEntry --- language to update or delete, pos:" + iPos + ", bDelete:" + bDelete);

				if (getView() != null && getView().findViewById(ViewIds.specialList) != null)
				{
					DebugLog.getInstance().logDebug(tag, "editEntry --- language --- FOUND LIST");
					ListView list =(ListView) getView().findViewById(ViewIds.specialList);

					// iPos is passed straight to getItem, and the row must be a LanguageItem
					// before the cast.
					if (list.getAdapter() != null && list.getAdapter() instanceof LanguageListAdapter &&  list.getAdapter().getItem(iPos) != null && list.getAdapter().getItem(iPos) instanceof LanguageItem)
					{
						DebugLog.getInstance().logDebug(tag, "editEntry --- language --- found field");
						LanguageItem item = (LanguageItem)list.getAdapter().getItem(iPos);
						if (item.getViewId() == 6)
						{
							if (!bDelete)
							{
								DebugLog.getInstance().logDebug(tag, "editEntry --- language LEVEL_OF_FLUENCY_RESPONSES_SPOKEN --- edit");
								if (listener != null)
								{
	     							// The selected entry is set just before
	     							// displayLanguageConfiguration, and only when a listener
	     							// exists.
	     							SurveyManager.getInstance().setSelectedEntry(item.getLanguageEntry());

									listener.displayLanguageConfiguration(SpecialFragment.class .getName(), 15, 90, item.getTypeId());
								}
							}
							else
							{
								DebugLog.getInstance().logDebug(tag, "editEntry --- language LEVEL_OF_FLUENCY_RESPONSES_SPOKEN --- delete");
								// The entry is dropped from SurveyManager first, then the row is
								// removed by index and the list is redrawn, so both stay in step
								// without a refresh.
								SurveyManager.getInstance().removeEntry(18, item.getLanguageEntry());

								LanguageListAdapter adapter = (LanguageListAdapter)list.getAdapter();
								adapter.getItems().remove(iPos);
								adapter.notifyDataSetChanged();
							}
						}
						else if (item.getViewId() == 9)
						{
							if (!bDelete)
							{
								DebugLog.getInstance().logDebug(tag, "editEntry --- language SPECIAL_EXISTING_WRITTEN_LANG --- edit");
								if (listener != null)
								{
     								SurveyManager.getInstance().setSelectedEntry(item.getLanguageEntry());

									listener.displayLanguageConfiguration(SpecialFragment .class.getName(), 15, 70, item.getTypeId());
								}
							}
							else
							{
								DebugLog.getInstance().logDebug(tag, "editEntry --- language SPECIAL_EXISTING_WRITTEN_LANG --- delete");
								// For viewId 9 the same steps use 19 in place of 18.
								SurveyManager.getInstance().removeEntry(19, item.getLanguageEntry());

								LanguageListAdapter adapter = (LanguageListAdapter)list.getAdapter();
								adapter.getItems().remove(iPos);
								adapter.notifyDataSetChanged();
							}
						}
					}
				}
			}
		};
	}

	/**
	 * Back, labelled, back-label and close ids take the back path; next and trailing text save and
	 * advance; any other id is ignored.
	 */
	@Override
	public void onClick(final View v)
	{
		if (v == null)
			return;

		if (v.getId() == ViewIds.backButton || v.getId() == ViewIds.relLabeledButton || v.getId() == ViewIds.backLabel || v.getId() == ViewIds.closeButton)
		{
			onHardwareBackPressed();
		}
		else if (v.getId() == ViewIds.nextButton || v.getId() == ViewIds.txtTrailing)
		{
			saveSkills(true);
		}
	}
	
	@Override
	public void onHardwareBackPressed()
	{
		// The order is: base handling, hide the keyboard, save without advancing, then navigate
		// the host to module 14.
		super.onHardwareBackPressed();
		hideKeyboard();
		saveSkills(false);
		if (host != null)
			host .navigateToModule(SpecialFragment.class.getName(), 14);
	}
}
