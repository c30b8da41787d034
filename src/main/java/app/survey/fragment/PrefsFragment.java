/*
 * Builds a preferences screen whose ListView holds FamilyField rows made from the SurveyManager
 * certificate records, with initial answers from FamilyField.buildFieldMap. saveSettings reads the
 * answers stored under keys 5, 8, 10 and 4 from the PrefAdapter and passes them to
 * SurveyManager.saveInputs. Back navigation, a tap on an openable row, and the info link or
 * trailing text all save first. Only the info link and trailing-text path also sends step 9 to
 * listener.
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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import app.ColorRes;
import app.StringIds;
import app.ViewIds;
import app.ui.validation.SurveyManager;
import app.form.item.FamilyField;
import app.form.item.InputSpec;
import app.core.util.DebugLog;
import app.core.util.ResourceHelper;
import app.form.adapter.PrefAdapter;
import app.core.ext.DrawableUtils;
import app.ui.layout.ViewFactory;
import app.log.model.cert.CertRecordList;

public class PrefsFragment extends BaseSurveyFragment implements View.OnClickListener
{
	/**
	 * Nothing is saved when the view, the list, a PrefAdapter or its answers are missing, and a
	 * missing key reads as an empty string; the step-9 call at the end still runs whenever refresh
	 * is true and a listener is set.
	 */
	private void saveSettings(final boolean refresh)
	{
		if(getView() != null && getView().findViewById(ViewIds.LAYOUT_PREFERENCES_LIST) != null)
		{
			ListView lv = (ListView) getView().findViewById(ViewIds.LAYOUT_PREFERENCES_LIST);

			if(lv.getAdapter() != null && lv.getAdapter() instanceof PrefAdapter)
			{
				PrefAdapter pa = (PrefAdapter) lv.getAdapter();

				SparseArray<String> sa = pa.getAnswers();

				if(sa != null)
				{
					final String strSpouse = sa.get(5, "");
					final String strGrandParents = sa.get(8, "");
					final String strIExamine = sa.get(10, "");

					final String strOtherAvailable = sa.get(4, "");

					DebugLog.getInstance().logDebug("SEP_FG", "evaluate --- strOtherAvailable:" + ((strOtherAvailable != null) ? strOtherAvailable : ""));

					// Each InputSpec holds an answer string, the same key it was read from, and a
					// second fixed number, in the order spouse, grandparents, examine, other.
					final InputSpec[] specs = new InputSpec[]{new InputSpec(strSpouse, 5, 109), new InputSpec(strGrandParents, 8, 110), new InputSpec(strIExamine, 10, 111), new InputSpec(strOtherAvailable, 4, 128)};

					SurveyManager.getInstance().saveInputs(specs);
				}
			}
		}

		if(refresh)
		{
			if(listener != null)
			{
				listener.handleNextStep(9);
			}
		}
	}

	/**
	 * Saves with refresh false, so the answers are stored without sending step 9, and then asks
	 * the host to navigate with code 8.
	 */
	@Override public void onHardwareBackPressed()
	{
		super.onHardwareBackPressed();

		hideKeyboard();

		saveSettings(false);

		if(host != null)
		{
			host.navigateToModule(PrefsFragment.class.getName(), 8);
		}
	}

	/**
	 * Rebuilds both the rows and the answer map, but an attached adapter receives only the rows
	 * through updateItems(false, qList); the map is used only when a new adapter is created.
	 */
	public void refreshList()
	{
		final CertRecordList certList = SurveyManager.getInstance().getCertRecords();

		final ArrayList<FamilyField> qList = FamilyField.buildFieldList(certList);
		final SparseArray<String> answerList = FamilyField.buildFieldMap(certList);

		if(getView() != null && getView().findViewById(ViewIds.LAYOUT_PREFERENCES_LIST) != null)
		{
			ListView lv = (ListView) getView().findViewById(ViewIds.LAYOUT_PREFERENCES_LIST);

			if(lv.getAdapter() != null && lv.getAdapter() instanceof PrefAdapter)
			{
				PrefAdapter pa = (PrefAdapter) lv.getAdapter();

				pa.getItems();
				pa.updateItems(false, qList);
			}
			else
			{
				PrefAdapter pa = new PrefAdapter(getActivity(), qList, answerList);

				lv.setAdapter(pa);
			}
		}
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		final Bundle args = getArguments();

		/** Controls height of header **/

		final int height = (args != null) ? args.getInt("VIEW_HEIGHT") : 0;

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

		TextView title = new TextView(getActivity());
		title.setGravity(Gravity.CENTER);
		title.setId(ViewIds.LAYOUT_TITLE_BAR);
		title.setLayoutParams(layoutParams);

		title.setText(ResourceHelper.getSafeString(getActivity(), StringIds.PREFERENCES_TITLE));
		title.setTextColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.TITLE_TEXT));
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);

		RelativeLayout header = ViewFactory.createRowLayout(getActivity(), ViewIds.LAYOUT_HEADER, DrawableUtils.getColorSafe(getActivity(), ColorRes.BACKGROUND), height, View.NO_ID);
		header.addView(ViewFactory.createAccessibleButton(getActivity(), ResourceHelper.getSafeString(getActivity(), StringIds.PREFERENCES_LEADING_BUTTON), this));
		header.addView(title);
		header.addView(ViewFactory.createTrailingText(getActivity(), ResourceHelper.getSafeString(getActivity(), StringIds.PREFERENCES_TRAILING_TEXT), this));

		final RelativeLayout.LayoutParams slp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		slp.addRule(RelativeLayout.BELOW, ViewIds.LAYOUT_HEADER_DIVIDER);

		ProgressBar pb = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyleHorizontal);
		pb.setId(ViewIds.LAYOUT_PREFERENCES_STATUS_BAR);
		pb.setLayoutParams(slp);
		pb.setMax(150);
		// Unlike the history screen, this bar shows 50 of 150, one third full.
		pb.setProgress(50);
		pb.setScaleY(3.0F);

		if(pb.getProgressDrawable() != null)
		{
			pb.getProgressDrawable().mutate();
			DrawableUtils.tintDrawable(pb.getProgressDrawable(), DrawableUtils.getColorSafe(getActivity(), ColorRes.PROGRESS), 0);
		}

		final RelativeLayout.LayoutParams lvlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The list is placed between this screen's status bar and LAYOUT_CONTENT.
		lvlp.addRule(RelativeLayout.BELOW, ViewIds.LAYOUT_PREFERENCES_STATUS_BAR);
		lvlp.addRule(RelativeLayout.ABOVE, ViewIds.LAYOUT_CONTENT);

		ListView lv = new ListView(getActivity());
		lv.setId(ViewIds.LAYOUT_PREFERENCES_LIST);
		lv.setLayoutParams(lvlp);

		final CertRecordList certList = SurveyManager.getInstance().getCertRecords();

		final ArrayList<FamilyField> qList = FamilyField.buildFieldList(certList);
		final SparseArray<String> answerList = FamilyField.buildFieldMap(certList);

		PrefAdapter pa = new PrefAdapter(getActivity(), qList, answerList);

		lv.setAdapter(pa);

		lv.setOnItemClickListener(new OnItemClickListener()
		{
			@Override public void onItemClick(AdapterView<?> av, View v, int i, long l)
			{
				if(av != null && av.getCount() != 0 && av.getItemAtPosition(i) != null && av.getItemAtPosition(i) instanceof FamilyField)
				{
					final FamilyField field = (FamilyField) av.getItemAtPosition(i);

					int dataIdentifier = field.getViewId();

					// Fields 5 and 8 are not opened
					if(dataIdentifier == 5)
					{
						return;
					}

					if(dataIdentifier == 8)
					{
						return;
					}

					// The current answers are saved before listener is asked to show the input
					// options for the row's type id.
					saveSettings(false);

					if(listener != null)
					{
						listener.displayInputOptions(PrefsFragment.class.getName(), 9, field.getTypeId());
					}
				}
			}
		});

		RelativeLayout layout = ViewFactory.createColoredLayout(getActivity(), DrawableUtils.getColorSafe(getActivity(), ColorRes.BACKGROUND), this, "SosaEmpPrefFG");
		layout.addView(header);
		layout.addView(createInfoLink(PrefsFragment.class.getName()));
		layout.addView(ViewFactory.createDividerLine(getActivity(), ViewIds.LAYOUT_HEADER_DIVIDER, ViewIds.LAYOUT_HEADER));
		layout.addView(pb);
		layout.addView(lv);

		return layout;
	}

	/**
	 * Same routing as the history screen, except that the info link and trailing text save with
	 * refresh true, which also sends step 9.
	 */
	@Override public void onClick(final View v)
	{
		if(v == null)
		{
			return;
		}

		if(v.getId() == ViewIds.LAYOUT_CANCEL || v.getId() == ViewIds.relLabeledButton || v.getId() == ViewIds.LAYOUT_NAVIGATION || v.getId() == ViewIds.LAYOUT_BUTTON_AS)
		{
			onHardwareBackPressed();

			return;
		}

		if(v.getId() == ViewIds.LAYOUT_INFO_LINK || v.getId() == ViewIds.txtTrailing)
		{
			saveSettings(true);

			return;
		}
	}
}
