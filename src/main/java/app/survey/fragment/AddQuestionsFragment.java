/*
 * Builds a survey screen with a top bar (title, a button and trailing text), a divider and a list
 * of FluencyField rows made from SurveyManager's cert records, then routes row taps, row edits and
 * row deletions to the shared listener or to SurveyManager. saveSkills copies the texts the
 * RecordAdapter keeps under keys 9 and 11 into SurveyManager. The next path saves and asks for
 * step 21, while the back path saves without advancing and sends the host to module 20. The list
 * is looked up by its id each time instead of being kept in a field, so every path skips the list
 * work once the view is gone.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import app.core.ext.DrawableUtils;
import app.core.util.DebugLog;
import app.core.util.ResourceHelper;
import app.form.adapter.RecordAdapter;
import app.form.item.FluencyField;
import app.form.item.InputSpec;
import app.ui.layout.ViewFactory;
import app.ui.validation.FieldEditListener;
import app.ui.validation.SurveyManager;
import app.ColorRes;
import app.StringIds;
import app.ViewIds;
import app.log.model.cert.CertRecordList;

import java.util.ArrayList;

public class AddQuestionsFragment extends BaseSurveyFragment implements View.OnClickListener
{

	/**
	 * Touches the list only when the view exists, the list id resolves and the adapter is a
	 * RecordAdapter, but the proceed step below runs even when those checks fail. A missing key
	 * reads as "" through the default argument of SparseArray.get, so saveInputs receives an empty
	 * string rather than null.
	 */
	protected void saveSkills(boolean proceed)
	{
		DebugLog.getInstance().logDebug("SAQ_FG", "evaluateDirection ---  START:" );
		SparseArray<String> mapSkills = null;
		if (getView() != null && getView().findViewById(ViewIds.questionsList) != null)
		{
			String strSkillset = null;
			String strSkills = null;
			ListView list =(ListView) getView().findViewById(ViewIds.questionsList);
			if (list.getAdapter() != null && list.getAdapter() instanceof RecordAdapter)
			{
				mapSkills = ((RecordAdapter)list.getAdapter()).getSavedTexts();
				if (mapSkills != null)
				{
					// The keys 9 and 11 read here are the same numbers passed as the second
					// InputSpec argument below, pairing text 9 with 118 and text 11 with 127.
					strSkillset = mapSkills.get(9, "");
					strSkills = mapSkills.get(11, "");

					DebugLog.getInstance().logDebug("SAQ_FG", "evaluateDirection --- other:" + (strSkills != null ? strSkills : "") 
							+ ", strSpecialSkills:" + (strSkillset != null ? strSkillset : ""));
					SurveyManager.getInstance().saveInputs(new InputSpec(strSkillset, 9, 118));

					SurveyManager.getInstance().saveInputs(new InputSpec(strSkills, 11, 127));
				}				
			}
		}

		// proceed is false on the back path, so only the next button or the trailing text reaches
		// handleNextStep(21).
		if (proceed)
		{
			DebugLog.getInstance().logDebug("SAQ_FG", "evaluateDirection ---  validate");
			if (listener != null)
				listener.handleNextStep(21);
		}
	}

	/**
	 * Rebuilds the rows from the current records; the values map sa is only handed over when a new
	 * adapter has to be created, and an attached adapter is cleared and given the new rows
	 * instead.
	 */
	public void refresh()
	{
		DebugLog.getInstance().logDebug("SAQ_FG", "updateUI ---  START:" );
		if (getView() != null && getView().findViewById(ViewIds.questionsList) != null)
		{
			CertRecordList items = SurveyManager.getInstance().getCertRecords();
			ListView list =(ListView) getView() .findViewById(ViewIds.questionsList);
			ArrayList<FluencyField> record = FluencyField .createItems(items);
			SparseArray <String> sa = FluencyField.getFieldValues(items);
			if (list.getAdapter() != null && list.getAdapter() instanceof RecordAdapter)
			{
				DebugLog.getInstance().logDebug("SAQ_FG", "updateUI --- notifyDataSetChanged");
				RecordAdapter adapter = (RecordAdapter)list.getAdapter();
				// Clearing first and then calling replaceItems keeps the same adapter instance, so
				// the edit listener and item click handler stay attached.
				adapter.clear();
				adapter.replaceItems(false, record);
			}
			// First time.
			else
			{
				DebugLog .getInstance() .logDebug( "SAQ_FG", "updateUI --- set adapter" );
				list.setAdapter(new RecordAdapter(getActivity(), record, createEditListener(), sa));
			}
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		// Falls back to 0 when there is no arguments bundle, and getInt also returns 0 when the
		// key is absent.
		int rowHeight = getArguments() != null ? getArguments().getInt("VIEW_HEIGHT") : 0;

		// Title centered in the top row
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

		TextView tvTitle = new TextView(getActivity());
		tvTitle.setGravity(Gravity.CENTER);
		tvTitle.setId(ViewIds.titleText);
		tvTitle.setLayoutParams(params);
		tvTitle.setText(ResourceHelper.getSafeString(getActivity(), StringIds.addQuestionsTitle));
		tvTitle.setTextColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.titleColor));
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

		// The row gets the id topBar, which the divider below is anchored to, and rowHeight sets
		// its height.
		RelativeLayout tvTop = ViewFactory.createRowLayout(getActivity(), ViewIds.topBar, DrawableUtils.getColorSafe(getActivity(), ColorRes.backgroundColor), rowHeight, View.NO_ID);

		// Top row: title, button and trailing text.
		tvTop.addView(tvTitle);
		tvTop.addView(ViewFactory.createAccessibleButton(getActivity(), ResourceHelper.getSafeString(getActivity(), StringIds.addQuestionsButtonText), this));
		tvTop.addView(ViewFactory.createTrailingText(getActivity(), ResourceHelper.getSafeString(getActivity(), StringIds.trailingButtonText), this));

		CertRecordList items =  SurveyManager.getInstance().getCertRecords();
		ArrayList<FluencyField> records =  FluencyField .createItems(items);
		SparseArray <String> values = FluencyField.getFieldValues(items);

		// RelativeLayout rules resolve against sibling ids, so the list sits between the view with
		// id dividerLine and the one with bottomBarId.
		RelativeLayout.LayoutParams pLines = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		pLines.addRule(RelativeLayout.BELOW, ViewIds.dividerLine);
		pLines.addRule(RelativeLayout.ABOVE, ViewIds.bottomBarId);
		ListView list = new ListView(getActivity());
		list.setId(ViewIds.questionsList);
		list.setLayoutParams(pLines);
		// This repeats the steps of refresh's first-time branch so the list has rows as soon as
		// the view is created.
		list.setAdapter(new RecordAdapter(getActivity(), records, createEditListener(), values));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					// Skips empty lists, null rows and any row that is not a FluencyField before
					// casting.
					if (parent != null && parent.getCount() != 0 && parent.getItemAtPosition(position) != null && parent.getItemAtPosition(position) instanceof FluencyField)
					{
						FluencyField item = (FluencyField)parent.getItemAtPosition(position);

						// viewId 10 is handled before the switch, and the switch has no case for
						// it, so opening input options is its only action.
						if (item.getViewId() == 10)
						{
							if (listener != null)
								listener.displayInputOptions(AddQuestionsFragment.class.getName(), 21, item.getTypeId());
						}

						// 1, 2, 3 and 6 open input options. 4 and 7 clear SurveyManager's selected
						// entry before opening language configuration, while 5 and 8 open it with
						// whatever entry is already selected. The third argument is 80 for 4 and 5
						// and 60 for 7 and 8, and any other viewId does nothing.
						switch (item.getViewId())
						{
						case 1:
						case 2:
						case 3:
						case 6:

							if (listener != null)
								listener.displayInputOptions(AddQuestionsFragment.class .getName(), 21, item.getTypeId());
							break;

						case 4:

							SurveyManager.getInstance().setSelectedEntry(null);
							if (listener != null)
								listener.displayLanguageConfiguration(AddQuestionsFragment.class.getName(), 21, 80, item.getTypeId());
							break;

						case 5:

							if (listener != null)
								listener.displayLanguageConfiguration(AddQuestionsFragment.class.getName(), 21, 80, item.getTypeId());
							break;

						case 7:

							SurveyManager.getInstance().setSelectedEntry(null);
							if (listener != null)
								listener.displayLanguageConfiguration(AddQuestionsFragment.class.getName(), 21, 60, item.getTypeId());
							break;

						case 8:

							if (listener != null)
								listener.displayLanguageConfiguration(AddQuestionsFragment.class.getName(), 21, 60, item.getTypeId());
							break;
						}
					}
				}
			});

		// Create main layout
		RelativeLayout relative = ViewFactory.createColoredLayout(getActivity(), DrawableUtils.getColorSafe(getActivity(), ColorRes.backgroundColor), this, "SosaAddQuestionsFG");

		// Views are added in this order: top bar, info link, divider, then the list.
		relative.addView(tvTop);
		relative.addView(createInfoLink(AddQuestionsFragment.class.getName()));
		relative.addView(ViewFactory.createDividerLine(getActivity(), ViewIds.dividerLine, ViewIds.topBar));
		relative.addView(list);

		return relative;
	}

	/**
	 * Each call returns a new listener, and both onCreateView and refresh use it. Only rows with
	 * viewId 5 or 8 react: an edit selects the row's language entry and opens configuration with
	 * 90 for 5 or 70 for 8, and a delete removes the entry from SurveyManager under 18 or 19 and
	 * drops the row.
	 */
	private FieldEditListener createEditListener()
	{
		return new FieldEditListener("SAQ_FG Listener")
		{

			@Override
			public void onEditEntry(int iPos, boolean bDelete)
			{
				// Runs the base FieldEditListener handling before this screen's own work.
				super.onEditEntry(iPos, bDelete);
				DebugLog .getInstance() .logDebug(tag, "editEntry --- language to update or delete, pos:" + iPos + ", bDelete:" + bDelete);

				if (getView() != null && getView() .findViewById(ViewIds.questionsList) != null)
				{
					DebugLog .getInstance() .logDebug(tag, "editEntry --- language --- FOUND LIST");
					ListView list = (ListView)getView() .findViewById(ViewIds.questionsList);

					// iPos is used directly as the adapter position, and the row must be a
					// FluencyField before it is cast.
					if (list.getAdapter() != null && list.getAdapter() instanceof RecordAdapter && list.getAdapter() .getItem(iPos) != null && list.getAdapter() .getItem(iPos) instanceof FluencyField)
					{
						DebugLog .getInstance() .logDebug(tag, "editEntry --- language --- found field" );
						FluencyField item = (FluencyField)list .getAdapter() .getItem(iPos);
						if (item.getViewId() == 5 )
						{
							if (!bDelete )
							{
								DebugLog .getInstance() .logDebug(tag, "editEntry --- language --- LEVEL_OF_FLUENCY_RESPONSES_SPOKEN spoken edit" + ", field:" + item.toString() );
								if (listener != null )
								{
     								// The selected entry is set only when a listener exists, so
     								// with no listener an edit changes nothing.
     								SurveyManager.getInstance() .setSelectedEntry(item.getLanguageEntry() );
									listener .displayLanguageConfiguration(AddQuestionsFragment.class .getName(), 21, 90, item .getTypeId() );
								}
							}
							else
							{
								DebugLog .getInstance() .logDebug(tag, "editEntry --- language LEVEL_OF_FLUENCY_RESPONSES_SPOKEN --- spoken delete" );
								// Removing the entry from SurveyManager and the row from the
								// adapter's list keeps the two in step without calling refresh.
								SurveyManager.getInstance() .removeEntry(18, item .getLanguageEntry() );
								RecordAdapter adapter = (RecordAdapter)list .getAdapter();
								// remove(int) drops the row by index, and notifyDataSetChanged
								// then redraws the list.
								adapter.getItems().remove(iPos);
								adapter.notifyDataSetChanged();

							}
						}
						else if (item.getViewId() == 8 )
						{
							if (!bDelete )
							{
								DebugLog .getInstance() .logDebug(tag, "editEntry --- language --- LEVEL_OF_FLUENCY_RESPONSES_WRITTEN written edit" + ", field:" + item.toString() );
								if (listener != null )
								{
     								SurveyManager.getInstance() .setSelectedEntry(item.getLanguageEntry() );
									listener .displayLanguageConfiguration(AddQuestionsFragment.class .getName(), 21, 70, item .getTypeId() );
								}
							}
							else
							{
								DebugLog .getInstance() .logDebug(tag, "editEntry --- language --- LEVEL_OF_FLUENCY_RESPONSES_WRITTEN written delete" + ", field:" + item.toString() );
								SurveyManager.getInstance() .removeEntry(19, item .getLanguageEntry() );
								RecordAdapter adapter = (RecordAdapter)list .getAdapter();
								adapter .getItems().remove(iPos);
								adapter.notifyDataSetChanged();
							}
						}
					}
				}
			}
		};
	}

	/**
	 * Back, labelled, back-label and close ids all share the back path; next and trailing text
	 * save and advance, and any other id is ignored.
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
		// the host to module 20.
		super.onHardwareBackPressed();
		hideKeyboard();
		saveSkills(false);
		if (host != null)
			host .navigateToModule(AddQuestionsFragment.class.getName(), 20);
	}
}
