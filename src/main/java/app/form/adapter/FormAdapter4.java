/*
 * Shows a list of address form fields, choosing a row layout from each item's view id. getView
 * asks getItemViewType for a type from 0 to 7 and passes the row to one of eight bind methods.
 * Types 1 to 6 use six bind methods with the same body, so a change to one does not reach the
 * others. Type 7 is a ten-line text input whose text is written, as the user types, into the
 * savedTexts array the caller passed in and can read back through getSavedTexts. Any other id gets
 * an empty placeholder row.
 */
package app.form.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import app.ColorRes;
import app.LayoutIds;
import app.ViewIds;
import app.ui.validation.FieldWatcher;
import app.form.item.AddressField;
import app.core.ext.DrawableUtils;

public class FormAdapter4 extends BaseAdapter {
    /**
     * Cached child views for one row, stored as the row's tag so a recycled row skips
     * findViewById; the list reuses a row only for a position of the same view type, so each
     * holder has the fields its own bind method filled in.
     */
    private static class FormViewHolder {
        TextView titleView;
        EditText inputView;
        TextView hintView;
        /**
         * The listener now attached to inputView, kept so the next bind can detach it before
         * adding a new one.
         */
        FieldWatcher inputWatcher;
    }

    private Context context;
    private LayoutInflater inflater;
    /**
     * The list the caller passed in, not a copy; updateItems changes it in place, so the caller
     * sees those changes too.
     */
    private ArrayList<AddressField> items;
    /**
     * Typed text keyed by an int, shared with the caller; may be null, and then typed text is
     * neither restored nor kept.
     */
    private SparseArray<String> savedTexts;

    public FormAdapter4(Context adapterContext, ArrayList<AddressField> source,
            SparseArray<String> initialTexts) {
        context = adapterContext;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        items = source;
        savedTexts = initialTexts;
    }

    /**
     * Placeholder row for type 0. It only fills titleView, so a row recycled here has no hint or
     * input view.
     */
    private View bindIndexRow(int position, View reused, ViewGroup parent) {
        FormViewHolder holder;
        // With no recycled row, inflate one and cache its views; with one, read back the holder
        // this method stored on it.
        if (reused == null) {
            reused = inflater.inflate(LayoutIds.placeholderRow, parent, false);
            holder = new FormViewHolder();
            holder.titleView = (TextView) reused.findViewById(ViewIds.positionText);
            reused.setTag(holder);
        } else {
            holder = (FormViewHolder) reused.getTag();
        }
        if (holder.titleView != null) {
            holder.titleView.setText(String.valueOf(position));
            // INVISIBLE keeps the row's space in the layout, unlike GONE, so the row still takes
            // up height even though its number is hidden.
            holder.titleView.setVisibility(View.INVISIBLE);
            holder.titleView.setTextColor(DrawableUtils.getColorSafe(context, ColorRes.primaryText));
        }
        if (holder.hintView != null) {
            holder.hintView.setText("");
            holder.hintView.setVisibility(View.GONE);
        }
        if (holder.inputView != null) {
            holder.inputView.setText("");
            holder.inputView.setVisibility(View.GONE);
        }
        if (reused.findViewById(ViewIds.separator) != null) {
            reused.findViewById(ViewIds.separator).setVisibility(View.VISIBLE);
        }
        return reused;
    }

    /**
     * Binds type 5. It has the same body as the bind methods for types 1, 2, 3, 4 and 6: a title
     * line from the item's hint and a value line from its data.
     */
    private View bindCardRow(int position, View reused, ViewGroup parent) {
        FormViewHolder holder;
        if (reused == null) {
            reused = inflater.inflate(LayoutIds.formFieldRow, parent, false);
            holder = new FormViewHolder();
            holder.titleView = (TextView) reused.findViewById(ViewIds.titleText);
            holder.hintView = (TextView) reused.findViewById(ViewIds.valueText);
            reused.setTag(holder);
        } else {
            holder = (FormViewHolder) reused.getTag();
        }
        if (holder.titleView != null) {
            holder.titleView.setTextColor(DrawableUtils.getColorSafe(context, ColorRes.primaryText));
            // Only required items have their hint parsed as HTML, so markup inside it is rendered.
            // A hint that is not required is shown as raw text, markup and all.
            holder.titleView.setText(items.get(position).isRequired()
                    ? Html.fromHtml(items.get(position).getHint(context))
                    : items.get(position).getHint(context));
            holder.titleView.setVisibility(View.VISIBLE);
        }
        if (holder.hintView != null) {
            // The field label goes in as the TextView hint, which Android shows only while the
            // text is empty. A field with null or "" data therefore shows its label instead.
            holder.hintView.setHint(items.get(position).getFieldLabel(context));
            holder.hintView.setText(
                    (items.get(position).getData() == null
                            || "".equals(items.get(position).getData()))
                                    ? ""
                                    : items.get(position).getData());
            holder.hintView.setVisibility(View.VISIBLE);
        }
        // Holders made here never set inputView. A non-null one is cleared and hidden so no input
        // box shows on a read-only row.
        if (holder.inputView != null) {
            holder.inputView.setText("");
            holder.inputView.setVisibility(View.GONE);
        }
        // The separator is looked up on each bind rather than cached in the holder; a layout
        // without one is skipped.
        if (reused.findViewById(ViewIds.separator) != null) {
            reused.findViewById(ViewIds.separator).setVisibility(View.VISIBLE);
        }
        return reused;
    }

    /**
     * Binds type 3 with the same steps as the type 5 row.
     */
    private View bindPanelRow(int position, View reused, ViewGroup parent) {
        FormViewHolder holder;
        if (reused == null) {
            reused = inflater.inflate(LayoutIds.formFieldRow, parent, false);
            holder = new FormViewHolder();
            holder.titleView = (TextView) reused.findViewById(ViewIds.titleText);
            holder.hintView = (TextView) reused.findViewById(ViewIds.valueText);
            reused.setTag(holder);
        } else {
            holder = (FormViewHolder) reused.getTag();
        }
        if (holder.titleView != null) {
            holder.titleView.setTextColor(DrawableUtils.getColorSafe(context, ColorRes.primaryText));
            holder.titleView.setText(items.get(position).isRequired()
                    ? Html.fromHtml(items.get(position).getHint(context))
                    : items.get(position).getHint(context));
            holder.titleView.setVisibility(View.VISIBLE);
        }
        if (holder.hintView != null) {
            holder.hintView.setHint(items.get(position).getFieldLabel(context));
            holder.hintView.setText(
                    (items.get(position).getData() == null
                            || "".equals(items.get(position).getData()))
                                    ? ""
                                    : items.get(position).getData());
            holder.hintView.setVisibility(View.VISIBLE);
        }
        if (holder.inputView != null) {
            holder.inputView.setText("");
            holder.inputView.setVisibility(View.GONE);
        }
        if (reused.findViewById(ViewIds.separator) != null) {
            reused.findViewById(ViewIds.separator).setVisibility(View.VISIBLE);
        }
        return reused;
    }

    /**
     * Binds type 6 with the same steps as the type 5 row.
     */
    private View bindBannerRow(int position, View reused, ViewGroup parent) {
        FormViewHolder holder;
        if (reused == null) {
            reused = inflater.inflate(LayoutIds.formFieldRow, parent, false);
            holder = new FormViewHolder();
            holder.titleView = (TextView) reused.findViewById(ViewIds.titleText);
            holder.hintView = (TextView) reused.findViewById(ViewIds.valueText);
            reused.setTag(holder);
        } else {
            holder = (FormViewHolder) reused.getTag();
        }
        if (holder.titleView != null) {
            holder.titleView.setTextColor(DrawableUtils.getColorSafe(context, ColorRes.primaryText));
            holder.titleView.setText(items.get(position).isRequired()
                    ? Html.fromHtml(items.get(position).getHint(context))
                    : items.get(position).getHint(context));
            holder.titleView.setVisibility(View.VISIBLE);
        }
        if (holder.hintView != null) {
            holder.hintView.setHint(items.get(position).getFieldLabel(context));
            holder.hintView.setText(
                    (items.get(position).getData() == null
                            || "".equals(items.get(position).getData()))
                                    ? ""
                                    : items.get(position).getData());
            holder.hintView.setVisibility(View.VISIBLE);
        }
        if (holder.inputView != null) {
            holder.inputView.setText("");
            holder.inputView.setVisibility(View.GONE);
        }
        if (reused.findViewById(ViewIds.separator) != null) {
            reused.findViewById(ViewIds.separator).setVisibility(View.VISIBLE);
        }
        return reused;
    }

    /**
     * Binds type 4 with the same steps as the type 5 row.
     */
    private View bindSummaryRow(int position, View reused, ViewGroup parent) {
        FormViewHolder holder;
        if (reused == null) {
            reused = inflater.inflate(LayoutIds.formFieldRow, parent, false);
            holder = new FormViewHolder();
            holder.titleView = (TextView) reused.findViewById(ViewIds.titleText);
            holder.hintView = (TextView) reused.findViewById(ViewIds.valueText);
            reused.setTag(holder);
        } else {
            holder = (FormViewHolder) reused.getTag();
        }
        if (holder.titleView != null) {
            holder.titleView.setTextColor(DrawableUtils.getColorSafe(context, ColorRes.primaryText));
            holder.titleView.setText(items.get(position).isRequired()
                    ? Html.fromHtml(items.get(position).getHint(context))
                    : items.get(position).getHint(context));
            holder.titleView.setVisibility(View.VISIBLE);
        }
        if (holder.hintView != null) {
            holder.hintView.setHint(items.get(position).getFieldLabel(context));
            holder.hintView.setText(
                    (items.get(position).getData() == null
                            || "".equals(items.get(position).getData()))
                                    ? ""
                                    : items.get(position).getData());
            holder.hintView.setVisibility(View.VISIBLE);
        }
        if (holder.inputView != null) {
            holder.inputView.setText("");
            holder.inputView.setVisibility(View.GONE);
        }
        if (reused.findViewById(ViewIds.separator) != null) {
            reused.findViewById(ViewIds.separator).setVisibility(View.VISIBLE);
        }
        return reused;
    }

    /**
     * Binds type 7, a ten-line EditText. Its text is restored from savedTexts, and each change is
     * written back so it survives the row being recycled.
     */
    private View bindMultilineInputRow(int position, View reused, ViewGroup parent) {
        FormViewHolder holder;
        if (reused == null) {
            reused = inflater.inflate(LayoutIds.formMultilineRow, parent, false);
            holder = new FormViewHolder();
            holder.titleView = (TextView) reused.findViewById(ViewIds.titleText);
            holder.inputView = (EditText) reused.findViewById(ViewIds.inputField);
            reused.setTag(holder);
        } else {
            holder = (FormViewHolder) reused.getTag();
        }
        if (holder.titleView != null) {
            holder.titleView.setTextColor(DrawableUtils.getColorSafe(context, ColorRes.primaryText));
            holder.titleView.setText(items.get(position).isRequired()
                    ? Html.fromHtml(items.get(position).getHint(context))
                    : items.get(position).getHint(context));
            holder.titleView.setVisibility(View.VISIBLE);
        }
        if (holder.inputView != null) {
            // Fixes the box height at ten text lines whatever the content length.
            holder.inputView.setLines(10);
            // Text typed earlier is kept under key 7 and wins over the item's own data
            String defaultText;
            if (savedTexts != null) {
                defaultText = savedTexts.get(7, "");
            } else {
                defaultText = "";
            }
            // Saved text wins when it is not empty; otherwise the item's data is used, and null
            // data becomes "". Example: saved "" and data "Main St" gives "Main St"; saved "Apt 4"
            // gives "Apt 4" whatever the data.
            defaultText = !"".equals(defaultText)
                    ? defaultText
                    : ((items.get(position).getData() == null
                            || "".equals(items.get(position).getData()))
                                    ? ""
                                    : items.get(position).getData());
            // Must come before setText. If the old watcher stayed attached, setText would fire it
            // and write the restored text straight back into savedTexts, and each rebind would
            // stack one more watcher on the same box.
            if (holder.inputWatcher != null) {
                holder.inputView.removeTextChangedListener(holder.inputWatcher);
            }
            holder.inputView.setText(defaultText);
            // A new watcher on each bind, keyed 7, the same key read above. It writes only in
            // afterTextChanged, once per edit with the final text.
            holder.inputWatcher = new FieldWatcher(7) {
                @Override
                public void afterTextChanged(Editable s) {
                    // With no shared array there is nowhere to keep the text, so edits are only
                    // shown, not stored.
                    if (savedTexts == null) {
                        return;
                    }
                    savedTexts.put(key, s.toString());
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            };
            holder.inputView.addTextChangedListener(holder.inputWatcher);
            holder.inputView.setVisibility(View.VISIBLE);
        }
        // The input background takes the theme color on each bind; a layout without that view is
        // left as it is.
        if (reused.findViewById(ViewIds.inputBackground) != null) {
            reused.findViewById(ViewIds.inputBackground)
                    .setBackgroundColor(DrawableUtils.getThemeColor(context));
        }
        if (reused.findViewById(ViewIds.separator) != null) {
            reused.findViewById(ViewIds.separator).setVisibility(View.VISIBLE);
        }
        return reused;
    }

    /**
     * Binds type 1 with the same steps as the type 5 row.
     */
    private View bindInfoRow(int position, View reused, ViewGroup parent) {
        FormViewHolder holder;
        if (reused == null) {
            reused = inflater.inflate(LayoutIds.formFieldRow, parent, false);
            holder = new FormViewHolder();
            holder.titleView = (TextView) reused.findViewById(ViewIds.titleText);
            holder.hintView = (TextView) reused.findViewById(ViewIds.valueText);
            reused.setTag(holder);
        } else {
            holder = (FormViewHolder) reused.getTag();
        }
        if (holder.titleView != null) {
            holder.titleView.setTextColor(DrawableUtils.getColorSafe(context, ColorRes.primaryText));
            holder.titleView.setText(items.get(position).isRequired()
                    ? Html.fromHtml(items.get(position).getHint(context))
                    : items.get(position).getHint(context));
            holder.titleView.setVisibility(View.VISIBLE);
        }
        if (holder.hintView != null) {
            holder.hintView.setHint(items.get(position).getFieldLabel(context));
            holder.hintView.setText(
                    (items.get(position).getData() == null
                            || "".equals(items.get(position).getData()))
                                    ? ""
                                    : items.get(position).getData());
            holder.hintView.setVisibility(View.VISIBLE);
        }
        if (holder.inputView != null) {
            holder.inputView.setText("");
            holder.inputView.setVisibility(View.GONE);
        }
        if (reused.findViewById(ViewIds.separator) != null) {
            reused.findViewById(ViewIds.separator).setVisibility(View.VISIBLE);
        }
        return reused;
    }

    /**
     * Binds type 2 with the same steps as the type 5 row.
     */
    private View bindDetailRow(int position, View reused, ViewGroup parent) {
        FormViewHolder holder;
        if (reused == null) {
            reused = inflater.inflate(LayoutIds.formFieldRow, parent, false);
            holder = new FormViewHolder();
            holder.titleView = (TextView) reused.findViewById(ViewIds.titleText);
            holder.hintView = (TextView) reused.findViewById(ViewIds.valueText);
            reused.setTag(holder);
        } else {
            holder = (FormViewHolder) reused.getTag();
        }
        if (holder.titleView != null) {
            holder.titleView.setTextColor(DrawableUtils.getColorSafe(context, ColorRes.primaryText));
            holder.titleView.setText(items.get(position).isRequired()
                    ? Html.fromHtml(items.get(position).getHint(context))
                    : items.get(position).getHint(context));
            holder.titleView.setVisibility(View.VISIBLE);
        }
        if (holder.hintView != null) {
            holder.hintView.setHint(items.get(position).getFieldLabel(context));
            holder.hintView.setText(
                    (items.get(position).getData() == null
                            || "".equals(items.get(position).getData()))
                                    ? ""
                                    : items.get(position).getData());
            holder.hintView.setVisibility(View.VISIBLE);
        }
        if (holder.inputView != null) {
            holder.inputView.setText("");
            holder.inputView.setVisibility(View.GONE);
        }
        if (reused.findViewById(ViewIds.separator) != null) {
            reused.findViewById(ViewIds.separator).setVisibility(View.VISIBLE);
        }
        return reused;
    }

    /**
     * Returns the same array given to the constructor, now holding any typed text, or null if null
     * was passed.
     */
    public SparseArray<String> getSavedTexts() {
        return savedTexts;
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
        // The id is just the position, so an id names a different item once updateItems shifts the
        // list.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // A null item, or a view id outside 1 to 7, maps to 0, the placeholder.
        return items.get(position) != null && items.get(position).getViewId() >= 1 && items.get(position).getViewId() <= 7 ? items.get(position).getViewId() : 0;
    }

    @Override
    public View getView(int position, View reused, ViewGroup parent) {
        // Example: an item with view id 7 gets type 7 and a multiline input row; a view id of 9,
        // or a null item, gets type 0 and an empty placeholder row.
        switch (getItemViewType(position)) {
            case 1:
                return bindInfoRow(position, reused, parent);
            case 2:
                return bindDetailRow(position, reused, parent);
            case 3:
                return bindPanelRow(position, reused, parent);
            case 4:
                return bindSummaryRow(position, reused, parent);
            case 5:
                return bindCardRow(position, reused, parent);
            case 6:
                return bindBannerRow(position, reused, parent);
            case 7:
                return bindMultilineInputRow(position, reused, parent);
            default:
                return bindIndexRow(position, reused, parent);
        }
    }

    /**
     * Valid types run 0 to 7, so 8 gives each its own pool of recycled rows.
     */
    @Override
    public int getViewTypeCount() {
        // Must exceed every value getItemViewType can return.
        return 8;
    }

    /**
     * With clear true, the new fields replace the old ones; with false, they are appended.
     * notifyDataSetChanged then makes the list rebind its visible rows.
     */
    public void updateItems(boolean clear, ArrayList<AddressField> addressFields) {
        if (clear) {
            items.clear();
        }
        items.addAll(addressFields);
        notifyDataSetChanged();
    }
}
