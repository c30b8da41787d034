/*
 * Supplies a list view with form rows built from ExtraItem entries, using four row types.
 * getItemViewType turns each item's view id into a type, and getView routes that type to a bind
 * method. Each bind method either inflates a new row with a ViewHolder in its tag or reuses a
 * recycled row of that type. The item list is the caller's own list, so clear and setItems change
 * it too. Each bind sets text, color and visibility again because a recycled row still shows what
 * it held for its last position.
 */
package app.form.adapter;

import android.content.Context;
import android.text.Html;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import app.LayoutIds;
import app.ColorRes;
import app.ViewIds;
import app.core.ext.DrawableUtils;
import app.form.item.ExtraItem;

import java.util.ArrayList;

public class ItemAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private Context context;

	/**
	 * Must be non-null, because getCount, getItem, clear and setItems all dereference it.
	 */
	private ArrayList<ExtraItem> items;



    private SparseArray<String> names;


	public ItemAdapter(Context aContext, ArrayList<ExtraItem> aItems, SparseArray<String> names) {
		context = aContext;
		inflater = (LayoutInflater) aContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		items = aItems;
        this.names = names;
	}


	/**
	 * No change notification is sent here, so the rows on screen update only on a later
	 * notification, such as the one setItems sends.
	 */
	public void clear() {
		items.clear();
	}


	/**
	 * With 3 items, setItems(false, two) leaves 5 rows and setItems(true, two) leaves 2; a null
	 * aItems makes addAll throw.
	 */
	public void setItems(boolean clearExisting, ArrayList<ExtraItem> aItems) {

		if (clearExisting) {
			items.clear();
		}

        items.addAll(aItems);

        notifyDataSetChanged();
	}



	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public int getViewTypeCount() {
		// ListView needs every getItemViewType result to fall between 0 and this count minus 1;
		// types 0 to 3 are used, so a new row type needs a larger count.
		return 4;
	}


	// The item's view id is the view type when it is 1, 2 or 3, otherwise 0
	@Override
	public int getItemViewType(int position) {

		// A null item gets type 0, and bindIndexRow never reads the item, so a null entry draws a
		// placeholder row rather than throwing.
		if (items.get(position) != null) {

            switch (items.get(position).getViewId()) {
                case 1:
                case 2:
                case 3:
                    return items.get(position).getViewId();
            }

			return 0;
		}

		return 0;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

        View v = null;

		// ListView only passes back a convertView recycled from the same type, so each bind method
		// can cast its tag to ViewHolder and find the fields it set up.
		switch (getItemViewType(position)) {

			case 1:
                v = bindHiddenRow(position, convertView, parent);
                break;

            case 2:
                v = bindTitleRow(position, convertView, parent);
                break;

            case 3:
                v = bindHtmlRow(position, convertView, parent);
                break;

			default:
                v = bindIndexRow(position, convertView, parent);
                break;
		}

        return v;
	}

    // region ** Bind Rows **
    private View bindIndexRow(int position, View convertView, ViewGroup parent )
    {
        ViewHolder holder;

        View view = convertView;

            if (view == null) {
            // Only indexView is looked up for this layout, so in a holder built here textView and
            // editView stay null and the checks below skip them.
            view = inflater.inflate(LayoutIds.ROW_INDEX, parent, false);

            holder = new ViewHolder();

            holder.indexView = view.findViewById(ViewIds.INDEX_TEXT);

            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }


        if (holder.indexView != null) {

            holder.indexView.setText(String.valueOf(position));

            // INVISIBLE hides the number but keeps its space in the row.
            holder.indexView.setVisibility(View.INVISIBLE);

            holder.indexView.setTextColor(DrawableUtils.getColorSafe(context, ColorRes.ACCENT));
        }

        if (holder.textView != null) {

            holder.textView.setText("");

            holder.textView.setVisibility(View.GONE);
        }

        if (holder.editView != null) {

            holder.editView.setText("");

            holder.editView.setVisibility(View.GONE);
        }

        // The required mark is not cached in the holder, so it is looked up on each bind; the null
        // check covers a layout without it.
        if (view.findViewById(ViewIds.REQUIRED_MARK) != null) {
            view.findViewById(ViewIds.REQUIRED_MARK).setVisibility(View.VISIBLE);
        }


        return view;
    }

    private View bindHtmlRow(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;

        View view = convertView;

        if (view == null) {
            view = inflater.inflate(LayoutIds.ROW_FIELD, parent, false);

            holder = new ViewHolder();

            holder.indexView = view.findViewById(ViewIds.TITLE_TEXT);

            holder.textView = view.findViewById(ViewIds.VALUE_TEXT);

            view.setTag(holder);

        } else {

            holder = (ViewHolder) view.getTag();
        }

        if (holder.indexView != null) {
            holder.indexView.setTextColor(DrawableUtils.getColorSafe(context, ColorRes.ACCENT));
            // The label text from ExtraItem.getLabelText depends on the view id and the required
            // flag, and it is parsed as HTML, so its markup renders as styling.
            holder.indexView.setText(Html.fromHtml(ExtraItem.getLabelText(context, items.get(position).getViewId(), items.get(position).isRequired())));
            holder.indexView.setVisibility(View.VISIBLE);
        }

        if (holder.textView != null) {
            holder.textView.setHint(items.get(position).getTitle(context));
            // Null and empty data both become an empty string, so the row drops the last
            // position's value and the hint from getTitle shows instead.
            holder.textView.setText(((items.get(position).getData() != null && !"".equals(items.get(position).getData())) ? items.get(position).getData() : ""));
            holder.textView.setVisibility(View.VISIBLE);
        }

        if (view.findViewById(ViewIds.REQUIRED_MARK) != null) {
            view.findViewById(ViewIds.REQUIRED_MARK).setVisibility(View.VISIBLE);
        }

        return view;
    }

    private View bindHiddenRow(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;

        View view = convertView;

        if (view == null) {
            view = inflater.inflate(LayoutIds.ROW_FIELD, parent, false);

            holder = new ViewHolder();

            holder.indexView = view.findViewById(ViewIds.TITLE_TEXT);

            holder.textView = view.findViewById(ViewIds.VALUE_TEXT);

            view.setTag(holder);

        } else {

            holder = (ViewHolder) view.getTag();
        }

        if (holder.indexView != null) {
            // Hidden rows color the label with the theme color instead of the accent color used by
            // the other field rows.
            holder.indexView.setTextColor(DrawableUtils.getThemeColor(context));
            holder.indexView.setText(Html.fromHtml(ExtraItem.getLabelText(context, items.get(position).getViewId(), items.get(position).isRequired())));
            holder.indexView.setVisibility(View.VISIBLE);
        }

        if (holder.textView != null) {
            holder.textView.setHint(items.get(position).getTitle(context));
            holder.textView.setText(((items.get(position).getData() != null && !"".equals(items.get(position).getData())) ? items.get(position).getData() : ""));
            // The value is filled in but collapsed with GONE, and so is the required mark below,
            // leaving only the label on screen.
            holder.textView.setVisibility(View.GONE);
        }

        if (view.findViewById(ViewIds.REQUIRED_MARK) != null) {
            view.findViewById(ViewIds.REQUIRED_MARK).setVisibility(View.GONE);
        }

        return view;
    }

    private View bindTitleRow(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;

        View view = convertView;

        if (view == null) {
            view = inflater.inflate(LayoutIds.ROW_FIELD, parent, false);

            holder = new ViewHolder();

            holder.indexView = view.findViewById(ViewIds.TITLE_TEXT);

            holder.textView = view.findViewById(ViewIds.VALUE_TEXT);

            view.setTag(holder);

        } else {

            holder = (ViewHolder) view.getTag();
        }

        // Sets label, hint, value and required mark the same way as bindHtmlRow; as a separate
        // view type it still recycles from its own pool.
        if (holder.indexView != null) {
            holder.indexView.setTextColor(DrawableUtils.getColorSafe(context, ColorRes.ACCENT));
            holder.indexView.setText(Html.fromHtml(ExtraItem.getLabelText(context, items.get(position).getViewId(), items.get(position).isRequired())));
            holder.indexView.setVisibility(View.VISIBLE);
        }

        if (holder.textView != null) {
            holder.textView.setHint(items.get(position).getTitle(context));
            holder.textView.setText(((items.get(position).getData() != null && !"".equals(items.get(position).getData())) ? items.get(position).getData() : ""));
            holder.textView.setVisibility(View.VISIBLE);
        }

        if (view.findViewById(ViewIds.REQUIRED_MARK) != null) {
            view.findViewById(ViewIds.REQUIRED_MARK).setVisibility(View.VISIBLE);
        }

        return view;
    }
    // endregion

    // region *** Holder ***
    private static class ViewHolder {
        /**
         * Filled once when a row is inflated and stored in its tag, so rebinding a recycled row
         * skips findViewById for these views.
         */
        public TextView indexView, textView;
        public EditText editView;
    }
    // endregion
}
