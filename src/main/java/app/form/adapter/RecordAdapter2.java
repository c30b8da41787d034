/*
 * Shows AddressMessages records in a ListView and picks one of eight row binders by each record's
 * getType(). Types 1, 2 and 7 are single-line inputs that take their start text from the shared
 * values SparseArray under the same key and write every edit back there. Types 3 and 4 show
 * read-only text and copy the record's value into values under keys 3 and 4. Types 5 and 6 show
 * the stored value and reformat values containing "T00:00:00". The caller reads results through
 * getValues and replaces rows with setRecords, which asks the list to rebind.
 */
package app.form.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import app.LayoutIds;
import app.ViewIds;
import app.ui.validation.ValidationMessages;
import app.ui.validation.FieldWatcher;
import app.form.item.AddressMessages;
import app.core.util.DebugLog;
import app.dialog.SingleLineFilter;

public class RecordAdapter2 extends BaseAdapter {

    private Context context;
    /**
     * The caller's list is held by reference, so clear and setRecords change the caller's list
     * too.
     */
    private ArrayList<AddressMessages> records;
    private LayoutInflater inflater;
    /**
     * Keyed by row type, not by position. Two records of the same type therefore read and write
     * one shared entry and show the same text.
     */
    private SparseArray<String> values;

    /**
     * Holder for the read-only rows (types 0 and 3 to 6), which use two TextViews from the text
     * row layout.
     */
    private static class TextHolder {
        TextView label;
        TextView value;
    }

    /**
     * Holder for the editable rows. It also keeps the current watcher so a recycled row can detach
     * it before rebinding.
     */
    private static class EditHolder {
        TextView label;
        EditText input;
        FieldWatcher watcher;
    }

    public RecordAdapter2(final Context context, final ArrayList<AddressMessages> records, final SparseArray<String> values) {
        this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.records = records;
        this.values = values;
    }

    /**
     * Empties the shared records list but does not call notifyDataSetChanged, so the list only
     * updates on the next refresh.
     */
    public void clear() {
        records.clear();
    }

    public SparseArray<String> getValues(){
        return values;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(final int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public int getItemViewType(final int position) {
        // The record's type is returned as is, so it has to lie between 0 and 7 to fit
        // getViewTypeCount. A null record is treated as type 0 and drawn by bindIndexRow.
        if (records.get(position) != null) {
            return records.get(position).getType();
        }
        return 0;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        // Branches on the same type reported to ListView, so each binder only gets back rows
        // inflated by itself and its holder cast matches.
        switch (getItemViewType(position)) {
            case 1:
                return bindEditRowOne(position, convertView, parent);

            case 2:
                return bindEditRowTwo(position, convertView, parent);

            case 3:
                return bindLabelRow(position, convertView, parent);

            case 4:
                return bindHtmlRow(position, convertView, parent);

            case 5:
                return bindDateTimeRow(position, convertView, parent);

            case 6:
                return bindDateRow(position, convertView, parent);

            case 7:
                return bindEditRowSeven(position, convertView, parent);

            default:
                return bindIndexRow(position, convertView, parent);
        }
    }

    @Override
    public int getViewTypeCount() {
        // One pool for each type from 0 to 7, matching the cases in getView.
        return 8;
    }

    /**
     * Filler row for type 0 and null records. Both views are set INVISIBLE, which keeps their
     * layout space while showing nothing.
     */
    private View bindIndexRow(final int position, final View convertView, final ViewGroup parent) {
        final TextHolder holder;
        final View view;
        if (convertView == null) {
            holder = new TextHolder();
            view = inflater.inflate(LayoutIds.textRow, parent, false);
            holder.label = (TextView) view.findViewById(ViewIds.label);
            holder.value = (TextView) view.findViewById(ViewIds.value);
            view.setTag(holder);
        } else {
            holder = (TextHolder) convertView.getTag();
            view = convertView;
        }

        if (holder.label != null) {
            holder.label.setText(String.valueOf(position));
            holder.label.setVisibility(View.INVISIBLE);
        }

        if (holder.value != null) {
            holder.value.setText("");
            holder.value.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    private View bindLabelRow(final int position, final View convertView, final ViewGroup parent) {
        final TextHolder holder;
        final View view;
        if (convertView == null) {
            holder = new TextHolder();
            view = inflater.inflate(LayoutIds.textRow, parent, false);
            holder.label = (TextView) view.findViewById(ViewIds.label);
            holder.value = (TextView) view.findViewById(ViewIds.value);
            view.setTag(holder);
        } else {
            holder = (TextHolder) convertView.getTag();
            view = convertView;
        }

        if (holder.label != null) {
            // The label comes from the record's type and label option and is parsed as HTML before
            // display.
            holder.label.setText(Html.fromHtml(AddressMessages.buildLabel(context,
                    records.get(position).getType(), records.get(position).getLabelOption())));
        }

        if (holder.value != null) {
            holder.value.setHint(records.get(position).getHint(context));
            // Every bind copies the record's value into values under key 3, turning null into "".
            // That entry is therefore refreshed whenever the row is drawn.
            if(values != null){
                values.put(3,
                        records.get(position).getValue() != null ? records.get(position).getValue() : "");
            }
            holder.value.setText(records.get(position).getValue() != null ? records.get(position).getValue() : "");
        }

        return view;
    }

    private View bindHtmlRow(final int position, final View convertView, final ViewGroup parent) {
        final TextHolder holder;
        final View view;
        if (convertView == null) {
            holder = new TextHolder();
            view = inflater.inflate(LayoutIds.textRow, parent, false);
            holder.label = (TextView) view.findViewById(ViewIds.label);
            holder.value = (TextView) view.findViewById(ViewIds.value);
            view.setTag(holder);
        } else {
            holder = (TextHolder) convertView.getTag();
            view = convertView;
        }

        if (holder.label != null) {
            holder.label.setText(Html.fromHtml(AddressMessages.buildLabel(context,
                    records.get(position).getType(), records.get(position).getLabelOption())));
        }

        if (holder.value != null) {
            holder.value.setHint(records.get(position).getHint(context));

            if(values != null){
                // Same as the type 3 row but stored under key 4.
                values.put(4,
                        records.get(position).getValue() != null ? records.get(position).getValue() : "");
            }

            holder.value.setText(records.get(position).getValue() != null ? records.get(position).getValue() : "");
        }

        return view;
    }

    private View bindDateRow(final int position, final View convertView, final ViewGroup parent) {
        final TextHolder holder;
        final View view;
        if (convertView == null) {
            holder = new TextHolder();
            view = inflater.inflate(LayoutIds.textRow, parent, false);
            holder.label = (TextView) view.findViewById(ViewIds.label);
            holder.value = (TextView) view.findViewById(ViewIds.value);
            view.setTag(holder);
        } else {
            holder = (TextHolder) convertView.getTag();
            view = convertView;
        }

        if (holder.label != null) {
            holder.label.setText(Html.fromHtml(AddressMessages.buildLabel(context,
                    records.get(position).getType(), records.get(position).getLabelOption())));
        }

        if (holder.value != null) {
            holder.value.setHint(records.get(position).getHint(context));
            // The tag keeps the raw stored value, which may be null, while the text below shows
            // the possibly reformatted form. Code reading the tag gets the unformatted value.
            holder.value.setTag(records.get(position).getValue());
            String tempValue = records.get(position).getValue() != null ? records.get(position).getValue() : "";
            // Only values containing "T00:00:00" are passed to formatDateString. Any other non-empty value
            // is shown as stored.
            if(!"".equals(tempValue) && tempValue.contains("T00:00:00")){
                tempValue = ValidationMessages.formatDateString(tempValue);
            }

            // An empty value leaves the text empty, so the hint set above is what shows.
            holder.value.setText(tempValue != null ? tempValue : "");
        }

        return view;
    }

    /**
     * Binds type 5 rows exactly like bindDateRow. Only values containing "T00:00:00" are
     * reformatted and the raw value goes in the tag.
     */
    private View bindDateTimeRow(final int position, final View convertView, final ViewGroup parent) {
        final TextHolder holder;
        final View view;
        if (convertView == null) {
            holder = new TextHolder();
            view = inflater.inflate(LayoutIds.textRow, parent, false);
            holder.label = (TextView) view.findViewById(ViewIds.label);
            holder.value = (TextView) view.findViewById(ViewIds.value);
            view.setTag(holder);
        } else {
            holder = (TextHolder) convertView.getTag();
            view = convertView;
        }

        if (holder.label != null) {
            holder.label.setText(Html.fromHtml(AddressMessages.buildLabel(context,
                    records.get(position).getType(), records.get(position).getLabelOption())));
        }

        if (holder.value != null) {
            holder.value.setHint(records.get(position).getHint(context));
            holder.value.setTag(records.get(position).getValue());
            String tempValue = records.get(position).getValue() != null ? records.get(position).getValue() : "";
            if(!"".equals(tempValue) && tempValue.contains("T00:00:00")){
                tempValue = ValidationMessages.formatDateString(tempValue);
            }

            holder.value.setText(tempValue != null ? tempValue : "");
        }

        return view;
    }

    private View bindEditRowTwo(final int position, final View convertView, final ViewGroup parent) {
        final EditHolder holder;
        final View view;
        if (convertView == null) {
            holder = new EditHolder();
            view = inflater.inflate(LayoutIds.editRow, parent, false);
            holder.label = (TextView) view.findViewById(ViewIds.label);
            holder.input = (EditText) view.findViewById(ViewIds.input);
            view.setTag(holder);
        } else {
            holder = (EditHolder) convertView.getTag();
            view = convertView;
        }

        if (holder.label != null) {
            holder.label.setText(Html.fromHtml(AddressMessages.buildLabel(context,
                    records.get(position).getType(), records.get(position).getLabelOption())));
        }

        if (holder.input != null) {
            // The VISIBLE_PASSWORD variation combined with NO_SUGGESTIONS asks the keyboard for
            // plain text without suggestions. The filter and setLines keep the field to one line.
            holder.input.setFilters(new InputFilter[]{new SingleLineFilter()});
            holder.input.setHint(records.get(position).getHint(context));
            holder.input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD |
                    InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            holder.input.setLines(1);
            // Detaching the previous watcher first matters. Otherwise the setText below would fire
            // it and write the start text into values, and each rebind would stack one more
            // watcher on the recycled input.
            if (holder.watcher != null) {
                holder.input.removeTextChangedListener(holder.watcher);
            }
            // A non-blank entry under key 2 wins over the record's value, so typed text comes back
            // after the row scrolls away. A value of only spaces, such as "  ", falls back to the
            // record's value.
            String tempValue = values.get(2 , "");

            if(tempValue != null && !"".equals(tempValue.trim())){
                holder.input.setText(tempValue);
            } else {
                holder.input.setText(records.get(position).getValue() != null ? records.get(position).getValue() : "");
            }

            // The watcher is attached after setText so filling the field does not count as an
            // edit. Each later change is stored under the watcher's key with newlines removed, so
            // "ab\ncd" is saved as "abcd".
            holder.input.addTextChangedListener(holder.watcher = new FieldWatcher(2) {
                @Override
                public void afterTextChanged(final Editable text) {
                    if(values == null){
                        return;
                    }

                    if (text.toString().contains("\n")) {
                        values.put(key,
                                text.toString().replace("\n", ""));
                    } else {
                        values.put(key,
                                text.toString());
                    }

                }
            });
        }

        return view;
    }

    /**
     * Same as bindEditRowTwo but reads and writes key 1, used for type 1 records.
     */
    private View bindEditRowOne(final int position, final View convertView, final ViewGroup parent) {
        final EditHolder holder;
        final View view;
        if (convertView == null) {
            holder = new EditHolder();
            view = inflater.inflate(LayoutIds.editRow, parent, false);
            holder.label = (TextView) view.findViewById(ViewIds.label);
            holder.input = (EditText) view.findViewById(ViewIds.input);
            view.setTag(holder);
        } else {
            holder = (EditHolder) convertView.getTag();
            view = convertView;
        }

        if (holder.label != null) {
            holder.label.setText(Html.fromHtml(AddressMessages.buildLabel(context,
                    records.get(position).getType(), records.get(position).getLabelOption())));
        }

        if (holder.input != null) {
            holder.input.setFilters(new InputFilter[]{new SingleLineFilter()});
            holder.input.setHint(records.get(position).getHint(context));
            holder.input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD |
                    InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            holder.input.setLines(1);
            if (holder.watcher != null) {
                holder.input.removeTextChangedListener(holder.watcher);
            }
            String tempValue = values.get(1, "");

            if(tempValue != null && !"".equals(tempValue.trim())){
                holder.input.setText(tempValue);
            } else {
                holder.input.setText(records.get(position).getValue() != null ? records.get(position).getValue() : "");
            }

            holder.input.addTextChangedListener(holder.watcher = new FieldWatcher(1) {
                @Override
                public void afterTextChanged(final Editable text) {
                    if(values == null){
                        return;
                    }

                    if (text.toString().contains("\n")) {
                        values.put(key,
                                text.toString().replace("\n", ""));
                    } else {
                        values.put(key,
                                text.toString());
                    }

                }
            });
        }

        return view;
    }

    /**
     * Same as bindEditRowTwo but reads and writes key 7, used for type 7 records.
     */
    private View bindEditRowSeven(final int position, final View convertView, final ViewGroup parent) {
        final EditHolder holder;
        final View view;
        if (convertView == null) {
            holder = new EditHolder();
            view = inflater.inflate(LayoutIds.editRow, parent, false);
            holder.label = (TextView) view.findViewById(ViewIds.label);
            holder.input = (EditText) view.findViewById(ViewIds.input);
            view.setTag(holder);
        } else {
            holder = (EditHolder) convertView.getTag();
            view = convertView;
        }

        if (holder.label != null) {
            holder.label.setText(Html.fromHtml(AddressMessages.buildLabel(context,
                    records.get(position).getType(), records.get(position).getLabelOption())));
        }

        if (holder.input != null) {
            holder.input.setFilters(new InputFilter[]{new SingleLineFilter()});
            holder.input.setHint(records.get(position).getHint(context));
            holder.input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD |
                    InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            holder.input.setLines(1);
            if (holder.watcher != null) {
                holder.input.removeTextChangedListener(holder.watcher);
            }
            String tempValue = values.get(7, "");

            if(tempValue != null && !"".equals(tempValue.trim())){
                holder.input.setText(tempValue);
            } else {
                holder.input.setText(records.get(position).getValue() != null ? records.get(position).getValue() : "");
            }

            holder.input.addTextChangedListener(holder.watcher = new FieldWatcher(7) {
                @Override
                public void afterTextChanged(final Editable text) {
                    if(values == null){
                        return;
                    }

                    if (text.toString().contains("\n")) {
                        values.put(key,
                                text.toString().replace("\n", ""));
                    } else {
                        values.put(key,
                                text.toString());
                    }

                }
            });
        }

        return view;
    }

    /**
     * With flush true the list is replaced by rec, and with flush false rec is appended.
     * notifyDataSetChanged then rebinds the visible rows. values is not cleared, so edit rows
     * still show earlier typed text stored under their type key.
     */
    public void setRecords(final boolean flush, final ArrayList<AddressMessages> rec) {
        DebugLog.getInstance().logDebug("SEA", "setRecords --- START");
        if (flush) {
            records.clear();
        }
        records.addAll(rec);
        notifyDataSetChanged();
    }
}
