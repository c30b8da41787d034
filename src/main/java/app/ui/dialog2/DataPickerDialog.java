/*
 * Shows a cancelable dialog with no title bar: a tappable caption sits over a bordered list of
 * code items, and the user's pick goes to a ListCallback. The constructor stores the type, items
 * and listener and builds the view tree at once. show() then attaches a fresh adapter to the list,
 * and updateItems() swaps in new data later. A tap on a two-character code reports it through
 * onItemChanged and keeps the dialog open. A tap on a longer code passes the code and description
 * to the listener and dismisses the dialog.
 */
package app.ui.dialog2;

import android.animation.LayoutTransition;
import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import app.ColorRes;
import app.StringIds;
import app.ViewIds;
import app.core.util.AppSettings;
import app.core.util.DebugLog;
import app.core.util.ResourceHelper;
import app.ui.adapter.result.TypedListAdapter;
import app.net.code.CodeItem;
import app.dialog.ListCallback;
import app.core.ext.DrawableUtils;

public class DataPickerDialog extends Dialog {

	/**
	 * Holds the constructor's list, then each non-empty list passed to updateItems; every adapter
	 * that setupListView builds reads from it.
	 */
	private ArrayList<CodeItem> items;
	private ListCallback listener;
	// 1000: O*NET occupation codes, 1001: NAICS codes
	private int type;

	public DataPickerDialog(Context context, int theme, int type, ArrayList<CodeItem> items, ListCallback listener) {
		super(context, theme);
		this.type = type;
		this.items = items;
		this.listener = listener;

		// The tree is built once here; setupListView and updateItems later find the list by its
		// id.
		buildLayout();

	}

	private void buildLayout() {
		DebugLog.getInstance().logIfWm("DataPickerDialog", "init --- START");
		int paddingD = 2;
		int paddingLR = 1;

		RelativeLayout rl = new RelativeLayout(getContext());
		rl.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		rl.setBackgroundColor(DrawableUtils.getColorSafe(getContext(), ColorRes.dialogBackground));
		rl.setContentDescription(ResourceHelper.getSafeString(getContext(), StringIds.pickerRootDescription));

		// Both paddings are base sizes multiplied through the app's scale factor; paddingD is
		// reused further down with a base of 1 for the frame.
		paddingD = DrawableUtils.scaleDimension(paddingD, AppSettings.getInstance().getScale());

		paddingLR = DrawableUtils.scaleDimension(paddingLR, AppSettings.getInstance().getScale());

		TextView tv = new TextView(getContext());
		tv.setId(ViewIds.pickerTitle);
		RelativeLayout.LayoutParams tvRLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		tvRLp.topMargin = DrawableUtils.scaleDimension(5, AppSettings.getInstance().getScale());
		tvRLp.leftMargin = DrawableUtils.scaleDimension(5, AppSettings.getInstance().getScale());
		tv.setLayoutParams(tvRLp);
		tv.setTextColor(DrawableUtils.getColorSafe(getContext(), ColorRes.foreground));
		tv.setBackgroundColor(DrawableUtils.getColorSafe(getContext(), ColorRes.headerBackground));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
		tv.setPadding(paddingLR, paddingD, paddingLR, paddingD);

		// Any type other than the two handled ones leaves the caption with no text or description.
		switch (this.type) {

		case 1000:
			tv.setText(ResourceHelper.getSafeString(getContext(), StringIds.onetPickerTitle));
			tv.setContentDescription(ResourceHelper.getSafeString(getContext(), StringIds.onetPickerTitle));
			break;

		case 1001:
			tv.setText(ResourceHelper.getSafeString(getContext(), StringIds.naicsPickerTitle));
			tv.setContentDescription(ResourceHelper.getSafeString(getContext(), StringIds.naicsPickerTitle));
			break;

		default:
			break;
		}

		// Tapping the caption closes the dialog, on top of the back key allowed by
		// setCancelable(true).
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		int paddingE = DrawableUtils.scaleDimension(5, AppSettings.getInstance().getScale());

		paddingD = DrawableUtils.scaleDimension(1, AppSettings.getInstance().getScale());

		RelativeLayout rLayOne = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		params.topMargin = paddingE;
		params.bottomMargin = paddingE;
		params.leftMargin = paddingE;
		params.rightMargin = paddingE;
		rLayOne.setLayoutParams(params);
		// rLayOne is filled with the foreground colour and padded by paddingD, while rLayTwo
		// inside it fills with the dialog background, so the foreground shows as a thin border
		// around the list area.
		rLayOne.setBackgroundColor(DrawableUtils.getColorSafe(getContext(), ColorRes.foreground));
		rLayOne.setPadding(paddingD, paddingD, paddingD, paddingD);
		rLayOne.setContentDescription(ResourceHelper.getSafeString(getContext(), StringIds.pickerFrameDescription));

		RelativeLayout rLayTwo = new RelativeLayout(getContext());
		rLayTwo.setId(ViewIds.pickerContent);
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		rLayTwo.setLayoutParams(params);
		rLayTwo.setBackgroundColor(DrawableUtils.getColorSafe(getContext(), ColorRes.dialogBackground));
		rLayTwo.setContentDescription(ResourceHelper.getSafeString(getContext(), StringIds.pickerContentDescription));

		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The 20-unit top margin leaves room for the caption, which is added to the root last so
		// it is drawn over the frame at its top-left corner.
		params.topMargin = DrawableUtils.scaleDimension(20, AppSettings.getInstance().getScale());
		ListView lv = new ListView(getContext());
		lv.setContentDescription(ResourceHelper.getSafeString(getContext(), StringIds.pickerListDescription));
		lv.setId(ViewIds.pickerList);
		lv.setLayoutParams(params);
		lv.setLayoutTransition(new LayoutTransition());
		DrawableUtils.setPaddingDp(lv, 5, AppSettings.getInstance().getScale());

		rLayTwo.addView(lv);

		rLayOne.addView(rLayTwo);
		rl.addView(rLayOne);

		rl.addView(tv);

		// Must come before setContentView, as Android requires for window features; here it
		// removes the platform title bar.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setCancelable(true);

		setContentView(rl);

	}

	/**
	 * Always builds a new adapter from the items field.
	 * If the list view is not found, nothing happens.
	 */
	private void setupListView(boolean update) {
		ListView lv = (ListView) findViewById(ViewIds.pickerList);

		if (lv == null) {
			return;
		}

		DebugLog.getInstance().logIfWm("DataPickerDialog", "setupListView --- data:" + (items == null ? "" : items));
		TypedListAdapter adapter = new TypedListAdapter(getContext(), items);
		lv.setAdapter(adapter);

		// A new listener is set on each call; it reads the adapter from the AdapterView at tap
		// time, not the one built here.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> a, View v, int pos, long id) {
				// Taps on an empty list, on null or non-CodeItem rows, and on rows with a blank
				// code or description are ignored, and the dialog stays open.
				if (a.getAdapter() == null || a.getAdapter().getCount() <= 0) {
					return;
				}
				if (!(a.getAdapter() instanceof TypedListAdapter)) {
					return;
				}
				TypedListAdapter adapter = (TypedListAdapter) a.getAdapter();
				if (adapter.getItem(pos) == null) {
					return;
				}
				if (!(adapter.getItem(pos) instanceof CodeItem)) {
					return;
				}
				CodeItem code = (CodeItem) adapter.getItem(pos);
				if (code.getCode() == null || "".equals(code.getCode().trim())) {
					return;
				}
				if (code.getDescription() == null || "".equals(code.getDescription().trim())) {
					return;
				}

				switch (type) {
				case 1001:

					// Example: code "31" calls onItemChanged(1001, "31") and the dialog stays
					// open; code "311" passes {"311", description} to onItemsRemoved and falls
					// through to dismiss(). A one-character code does nothing.
					if (code.getCode().length() == 2) // 2 chars: code click
					{
						DebugLog.getInstance().logIfWm("DataPickerDialog", "onItemClick - getCode - naics:" + code.toString());

						if (listener != null) {
							listener.onItemChanged(1001, code.getCode());
						}
						return;
					} else if (code.getCode().length() > 2) // >2 Description click
					{
						DebugLog.getInstance().logIfWm("DataPickerDialog", "onItemClick - getDescription - naics:" + code.toString());
						if (listener != null) {
							listener.onItemsRemoved(new String[] { code.getCode(), code.getDescription() }); // 0-code, 1-description
						} else {
							// Without a listener a detail tap returns before dismiss(), so the
							// dialog stays open.
							return;
						}
					} else {
						return;
					}
					break;

				case 1000:

					if (code.getCode().length() == 2) // 2 chars: code click
					{
						DebugLog.getInstance().logIfWm("DataPickerDialog", "onItemClick - getCode - onet:" + code.toString());

						if (listener != null) {
							listener.onItemChanged(1000, code.getCode());
						}
						return;
					} else if (code.getCode().length() > 2) // >2 Description click
					{
						DebugLog.getInstance().logIfWm("DataPickerDialog", "onItemClick - getDescription - onet:" + code.toString());
						if (listener != null) {
							// Type 1000 reports detail picks through onItemsAdded, whereas type
							// 1001 uses onItemsRemoved.
							listener.onItemsAdded(new String[] { code.getCode(), code.getDescription() }); // 0-code, 1-description
						} else {
							return;
						}
					} else {
						return;
					}
					break;

				default:
					return;
				}

				// Reached only after a detail pick was passed to a non-null listener.
				dismiss();

			}

		});

		// show() passes false and updateItems passes true; the notify goes to the adapter that was
		// just set.
		if (update) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * A non-empty list is stored in the items field and replaces the current adapter's items in
	 * place. A null or empty list, or a missing adapter, rebuilds from the items field.
	 */
	public void updateItems(ArrayList<CodeItem> items) {
		// Because a null or empty list never replaces the field, such a call redraws the last
		// stored items instead of clearing the list.
		if (items != null && items.size() != 0) {
			this.items = items;
			ListView lv = (ListView) findViewById(ViewIds.pickerList);
			if (lv != null && lv.getAdapter() != null) {
				if (lv.getAdapter() instanceof TypedListAdapter) {
					TypedListAdapter adapter = (TypedListAdapter) lv.getAdapter();
					// Reusing the existing adapter avoids building a new one; the list's click
					// listener stays and reads this adapter at tap time.
					adapter.setItems(items);
					adapter.notifyDataSetChanged();
				} else {
					setupListView(true);
				}
			} else {
				setupListView(true);
			}
		} else {
			setupListView(true);
		}
	}

	@Override
	public void show() {
		super.show();
		// The list is wired after super.show(). Each show builds a new adapter from the items
		// field, which holds the last non-empty list passed to updateItems.
		setupListView(false);
	}
}
