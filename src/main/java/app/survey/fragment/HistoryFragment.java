/*
 * Builds a history screen in code: a header row with a leading button, a centered title and
 * trailing text, a full progress bar, a WebView with title and description, and a ListView of
 * StatusField rows taken from the SurveyManager certificate records. onCreateView and refreshList
 * build those rows the same way: a leading StatusField(2) followed by one type-3 row per usable
 * record. A tap on a row passes its view id and key to listener and asks host to dismiss the
 * fragment. A long press on a record row opens a DetailsDialog whose positive button removes the
 * entry from SurveyManager and then calls refreshList. The dialog field is shared by the
 * long-press handler, dismissDialog and the lifecycle callbacks.
 */
package app.survey.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import app.ColorRes;
import app.StringIds;
import app.ViewIds;
import app.ui.validation.SurveyManager;
import app.form.item.StatusField;
import app.core.util.DebugLog;
import app.core.util.DeviceHelper;
import app.core.util.ResourceHelper;
import app.form.adapter.HistoryAdapter;
import app.ui.dialog.DetailsDialog;
import app.core.ext.DrawableUtils;
import app.ui.layout.ViewFactory;
import app.log.model.cert.CertRecordList;

/**
 * onPause and onStop set resumed to true and onResume clears it. The long-press dialog opens, and its delete
 * button acts, only while resumed is false.
 */
public class HistoryFragment extends BaseSurveyFragment implements View.OnClickListener
{
	/**
	 * Holds the DetailsDialog opened by the latest long press, or null; dismissDialog closes it
	 * and clears the reference.
	 */
	private DetailsDialog dialog = null;

	/**
	 * Starts false, so a fragment that has not yet passed through onResume still accepts long
	 * presses.
	 */
	private boolean resumed = false;

	/**
	 * The open details dialog is closed before the flag is set, so no dialog stays on screen while
	 * its delete button would be ignored.
	 */
	@Override public void onPause()
	{
		super.onPause();

		dismissDialog();

		resumed = true;
	}

	@Override public void onResume()
	{
		super.onResume();

		resumed = false;
	}

	/**
	 * Hides the keyboard and, when a host is attached, asks it to navigate using this class name
	 * and code 18; with no host only the base call and keyboard hide take effect.
	 */
	@Override public void onHardwareBackPressed()
	{
		super.onHardwareBackPressed();

		hideKeyboard();

		if(host != null)
		{
			host.navigateToModule(HistoryFragment.class.getName(), 18);
		}
	}

	@Override public void onStop()
	{
		super.onStop();

		resumed = true;
	}

	/**
	 * Runs the base dismissal first, then closes this fragment's own dialog only if it is showing;
	 * the reference is cleared in every case so a later long press starts with no dialog.
	 */
	@Override protected void dismissDialog()
	{
		super.dismissDialog();

		if(dialog != null)
		{
			if(dialog.isShowing())
			{
				dialog.dismiss();
			}
		}

		dialog = null;
	}

	/**
	 * Sends step 19 to listener only when refresh is true and a listener is set; with false the
	 * call does nothing. onClick calls it for the info link and trailing text.
	 */
	protected void notifyListener(final boolean refresh)
	{
		if(refresh)
		{
			if(listener != null)
			{
				listener.handleNextStep(19);
			}
		}
	}

	/**
	 * Rebuilds the rows from the current records and either refills the attached HistoryAdapter or
	 * installs a new one; when the view or list cannot be found the rows are built but nothing on
	 * screen changes. Example: records with codes "A1", "0", "" and null give two rows, the
	 * leading StatusField(2) and one row for "A1".
	 */
	public void refreshList()
	{
		final CertRecordList certList = SurveyManager.getInstance().getCertRecords();

		ArrayList<StatusField> qList = new ArrayList<StatusField>();
		// The type-2 row is added even when there are no records, so qList is never empty; the
		// long-press handler rejects this row by its view id.
		qList.add(new StatusField(2));

		if(certList != null && certList.getEntries() != null && certList.getEntries().size() > 0)
		{
			for(int ll = 0; ll < certList.getEntries().size(); ++ll)
			{
				// Skips null entries and entries whose code is null, empty or "0"; a null label
				// becomes an empty string, and the fourth argument is always empty.
				if(certList.getEntries().get(ll) != null && certList.getEntries().get(ll).getCode() != null && !"".equals(certList.getEntries().get(ll).getCode()) && !"0".equals(certList.getEntries().get(ll).getCode()))
				{
					qList.add(new StatusField(3, certList.getEntries().get(ll).getCode(), (certList.getEntries().get(ll).getLabel() != null) ? certList.getEntries().get(ll).getLabel() : "", ""));
				}
			}
		}

		if(qList.size() > 0)
		{
			for(StatusField iff : qList)
			{
				// Logs each row, writing an empty string for a null row.
				DebugLog.getInstance().logDebug("SEH_FG", "updateUI --- field data:" + ((iff != null) ? iff.toString() : ""));
			}
		}

		if(getView() != null && getView().findViewById(ViewIds.LAYOUT_HISTORY_LIST) != null)
		{
			ListView lv = (ListView) getView().findViewById(ViewIds.LAYOUT_HISTORY_LIST);

			if(lv.getAdapter() != null && lv.getAdapter() instanceof HistoryAdapter)
			{
				HistoryAdapter adapter = (HistoryAdapter) lv.getAdapter();

				// Updates the attached adapter through the list that getItems returns and then
				// notifies it, instead of replacing the adapter.
				adapter.getItems().clear();
				adapter.getItems().addAll(qList);

				adapter.notifyDataSetChanged();
			}
			else
			{
				// Used when the list has no adapter or one of another type.
				HistoryAdapter adapter = new HistoryAdapter(getActivity(), qList, new SparseArray<>());

				lv.setAdapter(adapter);
			}
		}
	}

	/**
	 * Builds the whole view in code and ignores the inflater; the header height comes from the
	 * VIEW_HEIGHT argument and is 0 when there are no arguments.
	 */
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

		title.setText(ResourceHelper.getSafeString(getActivity(), StringIds.HISTORY_TITLE));
		title.setTextColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.TITLE_TEXT));
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);

		RelativeLayout header = ViewFactory.createRowLayout(getActivity(), ViewIds.LAYOUT_HEADER, DrawableUtils.getColorSafe(getActivity(), ColorRes.BACKGROUND), height, View.NO_ID);
		header.addView(ViewFactory.createAccessibleButton(getActivity(), ResourceHelper.getSafeString(getActivity(), StringIds.HISTORY_LEADING_BUTTON), this));
		header.addView(title);
		header.addView(ViewFactory.createTrailingText(getActivity(), ResourceHelper.getSafeString(getActivity(), StringIds.HISTORY_TRAILING_TEXT), this));

		final RelativeLayout.LayoutParams slp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		slp.addRule(RelativeLayout.BELOW, ViewIds.LAYOUT_HEADER_DIVIDER);

		// A horizontal bar with progress equal to max, 150 of 150, so it is drawn full and scaled
		// three times taller.
		ProgressBar pb = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyleHorizontal);
		pb.setId(ViewIds.LAYOUT_STATUS_BAR);
		pb.setLayoutParams(slp);
		pb.setMax(150);
		pb.setProgress(150);
		pb.setScaleY(3.0F);

		if(pb.getProgressDrawable() != null)
		{
			// mutate gives this bar its own drawable state, so the tint does not reach other users
			// of the same drawable.
			pb.getProgressDrawable().mutate();
			DrawableUtils.tintDrawable(pb.getProgressDrawable(), DrawableUtils.getColorSafe(getActivity(), ColorRes.PROGRESS), 0);
		}

		// Same row building and filtering as refreshList.
		final CertRecordList certList = SurveyManager.getInstance().getCertRecords();

		ArrayList<StatusField> qList = new ArrayList<StatusField>();
		qList.add(new StatusField(2));

		if(certList != null && certList.getEntries() != null && certList.getEntries().size() > 0)
		{
			for(int ll = 0; ll < certList.getEntries().size(); ++ll)
			{
				if(certList.getEntries().get(ll) != null && certList.getEntries().get(ll).getCode() != null && !"".equals(certList.getEntries().get(ll).getCode()) && !"0".equals(certList.getEntries().get(ll).getCode()))
				{
					qList.add(new StatusField(3, certList.getEntries().get(ll).getCode(), (certList.getEntries().get(ll).getLabel() != null) ? certList.getEntries().get(ll).getLabel() : "", ""));
				}
			}
		}

		final DisplayMetrics dm = DeviceHelper.getDisplayMetrics(getActivity());

		int lvHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

		// The list takes four tenths of the shorter screen side
		if(dm.heightPixels > 0 && dm.widthPixels > 0)
		{
			// Example: a 1080 x 1920 portrait screen gives 1080 * 4 / 10 = 432 px, and the same
			// screen in landscape also gives 432; if either size is not positive the height stays
			// WRAP_CONTENT.
			lvHeight = (dm.heightPixels > dm.widthPixels) ? (dm.widthPixels * 4) / 10 : (dm.heightPixels * 4) / 10;
		}

		final RelativeLayout.LayoutParams lvlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, lvHeight);
		// The list sits above LAYOUT_CONTENT, and the WebView is stretched from the header divider
		// down to this list, so it fills the space that remains.
		lvlp.addRule(RelativeLayout.ABOVE, ViewIds.LAYOUT_CONTENT);

		ListView lv = new ListView(getActivity());
		lv.setId(ViewIds.LAYOUT_HISTORY_LIST);
		lv.setLayoutParams(lvlp);

		HistoryAdapter adapter = new HistoryAdapter(getActivity(), qList, new SparseArray<>());

		lv.setAdapter(adapter);

		lv.setOnItemClickListener(new OnItemClickListener()
		{
			@Override public void onItemClick(AdapterView<?> av, View v, int i, long l)
			{
				// Rejects empty adapters and non-StatusField items; unlike the long press, a tap
				// on the leading type-2 row is also reported.
				if(av != null && av.getCount() != 0 && av.getItemAtPosition(i) != null && av.getItemAtPosition(i) instanceof StatusField)
				{
					final StatusField field = (StatusField) av.getItemAtPosition(i);

					if(listener != null)
					{
						listener.showModuleInfo(field.getViewId(), field.getKey(), 27);
					}

					if(host != null)
					{
						host.onDismissFragment(HistoryFragment.class.getName());
					}
				}
			}
		});

		lv.setOnItemLongClickListener(new OnItemLongClickListener()
		{
			@Override public boolean onItemLongClick(AdapterView<?> av, View v, int i, long l)
			{
				if(av != null && av.getCount() != 0 && av.getItemAtPosition(i) != null && av.getItemAtPosition(i) instanceof StatusField)
				{
					final StatusField field = (StatusField) av.getItemAtPosition(i);

					// Returning false for the type-2 row or a blank key leaves the press
					// unconsumed, so no dialog opens.
					if(field.getViewId() == 2)
					{
						return false;
					}

					if(field.getKey() == null || "".equals(field.getKey().trim()))
					{
						return false;
					}

					// Any earlier dialog is dismissed first, so dialog holds only the newest
					// DetailsDialog.
					dismissDialog();

					// While inactive the press is consumed but no dialog is shown.
					if(resumed)
					{
						return true;
					}

					dialog = new DetailsDialog(getActivity(), field);
					// The positive button reads the item back from the dialog instead of using
					// field, and it trims the key before removing it; refreshList then reloads the
					// rows from getCertRecords.
					dialog.setButton(AlertDialog.BUTTON_POSITIVE, ResourceHelper.getSafeString(getContext(), StringIds.DIALOG_POSITIVE), new DialogInterface.OnClickListener()
					{
						@Override public void onClick(final DialogInterface inter, int which)
						{
							if(resumed)
							{
								return;
							}

							if(inter instanceof DetailsDialog)
							{
								final DetailsDialog cd = (DetailsDialog) inter;

								if(cd.getItem() != null && cd.getItem() instanceof StatusField)
								{
									final StatusField cr = (StatusField) cd.getItem();

									if(cr.getKey() != null && !"".equals(cr.getKey().trim()))
									{
										SurveyManager.getInstance().removeEntry(cr.getKey().trim());

										refreshList();
									}
								}
							}

						}
					});

					dialog.show();

					return true;
				}

				return false;
			}
		});

		// The HTML body is the title in bold followed by the description string, both read through
		// ResourceHelper.
		String content = "<p><b>";
		content += ResourceHelper.getSafeString(getActivity(), StringIds.HISTORY_TITLE);
		content += "</b></p>";

		content += ResourceHelper.getSafeString(getActivity(), StringIds.HISTORY_DESCRIPTION);

		content = "<!DOCTYPE HTML><html><head><style type=\"text/css\">p{font-family:\"Time News Roman\",Times,sans-serif;}</style></head><body>" + content + "</body></html>";

		RelativeLayout.LayoutParams wlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		wlp.addRule(RelativeLayout.BELOW, ViewIds.LAYOUT_HEADER_DIVIDER);
		wlp.addRule(RelativeLayout.ABOVE, ViewIds.LAYOUT_HISTORY_LIST);

		WebView wv = new WebView(getActivity());
		wv.setLayoutParams(wlp);
		// A null base URL loads the markup as a standalone page.
		wv.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);

		// Children are placed by RelativeLayout rules that refer to the ids set above (header,
		// header divider, list), so those ids must stay in step with the rules.
		RelativeLayout layout = ViewFactory.createColoredLayout(getActivity(), DrawableUtils.getColorSafe(getActivity(), ColorRes.BACKGROUND), this, "SosaEmpHistoryFG");
		layout.addView(header);
		layout.addView(createInfoLink(HistoryFragment.class.getName()));
		layout.addView(ViewFactory.createDividerLine(getActivity(), ViewIds.LAYOUT_HEADER_DIVIDER, ViewIds.LAYOUT_HEADER));
		layout.addView(pb);
		layout.addView(lv);
		layout.addView(wv);

		return layout;
	}

	/**
	 * A null view is ignored. The four navigation ids go back through onHardwareBackPressed, the
	 * info link and trailing text trigger step 19, and any other id does nothing.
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
			notifyListener(true);

			return;
		}
	}
}
