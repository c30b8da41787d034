/*
 * Shows a list of education-record fields as form rows, choosing one of twelve row layouts from
 * each record's view id and copying the field values into a shared SparseArray keyed by that same
 * id. getView asks getItemViewType for the id and sends the row to one bind method, which inflates
 * or reuses a row view through a holder stored in the view's tag. Read-only rows write the
 * record's data into the map each time they are bound. Editable rows prefer a value already in the
 * map and attach a watcher that writes each edit back under their id. getValues hands that same
 * map back to the caller.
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
import app.ui.validation.FieldWatcher;
import app.ui.validation.ValidationMessages;
import app.form.item.EducationItem;
import app.core.util.DebugLog;
import app.dialog.SingleLineFilter;

/**
 * Each row type keeps one holder class across recycling: text-style types use TextHolder and input
 * types use EditHolder. Only because of that can each bind method cast a reused row's tag to the
 * class it expects.
 */
public class FormAdapter3 extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Keeps the list reference the caller passed in, so setRecords clears and fills that same list
     * object.
     */
    private ArrayList<EducationItem> records;
    // Current field values, keyed by the row's view type
    private SparseArray<String> values;

    /**
     * Caches the two TextViews of the text-row layout so reused rows skip findViewById; either
     * field is null when the layout lacks that id, and every use checks for that.
     */
    private static class TextHolder {

        TextView label;
        TextView hint;

    }

    /**
     * The watcher is kept with the view so the next bind can detach it before attaching a new one
     * for the new position.
     */
    private static class EditHolder {

        TextView label;
        EditText editor;
        FieldWatcher watcher;

    }

    /**
     * The context is kept for building labels and type hints; the inflater comes from the
     * layout-inflater system service. A null values map is allowed, and every write is then
     * skipped.
     */
    public FormAdapter3(Context context, ArrayList<EducationItem> records, SparseArray<String> values) {
        this.context = context;
        inflater = (LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        this.records = records;
        this.values = values;
    }

    /**
     * Used for view type 0, for a null record and for any id without a case. It touches no record
     * and writes nothing to the values map.
     */
    private View bindEmptyRow(int position, View row, ViewGroup parent) {
        TextHolder holder;

        if (row == null) {
            holder = new TextHolder();
            row = inflater.inflate(LayoutIds.form_text_row, parent, false);
            holder.label = (TextView)row.findViewById(ViewIds.form_label);
            holder.hint = (TextView)row.findViewById(ViewIds.form_value);
            row.setTag(holder);
        } else {
            holder = (TextHolder)row.getTag();
        }

        // INVISIBLE, not GONE, so the row keeps its height while showing nothing; the position
        // text is set but never seen.
        if (holder.label != null) {
            holder.label.setText(String.valueOf(position));
            holder.label.setVisibility(View.INVISIBLE);
        }
        if (holder.hint != null) {
            holder.hint.setText("");
            holder.hint.setVisibility(View.INVISIBLE);
        }

        return row;
    }

    /**
     * Read-only row for view type 4, which copies the record's data into the values map under key
     * 4 on every bind.
     */
    private View bindSimpleRow(int position, View row, ViewGroup parent) {
        TextHolder holder;

        if (row == null) {
            holder = new TextHolder();
            row = inflater.inflate(LayoutIds.form_text_row, parent, false);
            holder.label = (TextView)row.findViewById(ViewIds.form_label);
            holder.hint = (TextView)row.findViewById(ViewIds.form_value);
            row.setTag(holder);
        } else {
            holder = (TextHolder)row.getTag();
        }

        if (holder.label != null) {
            // getLabel gets the view id and the required flag, and its result is parsed as HTML
            // before display.
            holder.label.setText(Html.fromHtml(EducationItem.getLabel(context, records.get(position).getViewId(), records.get(position).isRequired())));
        }
        if (holder.hint != null) {
            holder.hint.setHint(records.get(position).getTypeLabel(context));
            // A null data value is shown as an empty string, so a reused row never keeps the
            // previous record's text.
            holder.hint.setText(records.get(position).getData() == null ? "" : records.get(position).getData());
            // Key 4 is this row's view type, so a later getValues reflects the data as it was last
            // bound, not anything typed.
            if (values != null)
                values.put(4, records.get(position).getData() == null ? "" : records.get(position).getData());
            // The record's key rides on the value view's tag.
            holder.hint.setTag(records.get(position).getKey());
        }

        return row;
    }

    /**
     * Same steps as bindSimpleRow, but the data lands in the values map under key 1, matching view
     * type 1.
     */
    private View bindTaggedRow(int position, View row, ViewGroup parent) {
        TextHolder holder;

        if (row == null) {
            holder = new TextHolder();
            row = inflater.inflate(LayoutIds.form_text_row, parent, false);
            holder.label = (TextView)row.findViewById(ViewIds.form_label);
            holder.hint = (TextView)row.findViewById(ViewIds.form_value);
            row.setTag(holder);
        } else {
            holder = (TextHolder)row.getTag();
        }

        if (holder.label != null) {
            holder.label.setText(Html.fromHtml(EducationItem.getLabel(context, records.get(position).getViewId(), records.get(position).isRequired())));
        }
        if (holder.hint != null) {
            holder.hint.setHint(records.get(position).getTypeLabel(context));
            holder.hint.setText(records.get(position).getData() == null ? "" : records.get(position).getData());
            if (values != null)
                values.put(1, records.get(position).getData() == null ? "" : records.get(position).getData());
            holder.hint.setTag(records.get(position).getKey());
        }

        return row;
    }

    /**
     * Editable single-line row for view type 2; what is shown comes from the values map first and
     * from the record's data second, and edits go back under key 2.
     */
    private View bindAmountField(int position, View row, ViewGroup parent) {
        EditHolder holder;

        if (row == null) {
            holder = new EditHolder();
            row = inflater.inflate(LayoutIds.form_input_row, parent, false);
            holder.label = (TextView)row.findViewById(ViewIds.form_label);
            holder.editor = (EditText)row.findViewById(ViewIds.form_input);
            row.setTag(holder);
        } else {
            holder = (EditHolder)row.getTag();
        }

        if (holder.label != null) {
            holder.label.setText(Html.fromHtml(EducationItem.getLabel(context, records.get(position).getViewId(), records.get(position).isRequired())));
        }
        if (holder.editor != null) {
            // setFilters replaces any filters left on a reused view, so only SingleLineFilter
            // applies here.
            holder.editor.setFilters(new InputFilter[]{new SingleLineFilter()});
            holder.editor.setHint(records.get(position).getTypeLabel(context));
            // Text class with the visible-password variation and no suggestions.
            holder.editor.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            holder.editor.setLines(1);
            // A value already typed in takes precedence over the record's data
            if (holder.watcher != null)
                holder.editor.removeTextChangedListener(holder.watcher);
            // Without a values map the record's data is shown and no watcher write takes effect.
            if (values != null) {
                String value = values.get(2, "");
                // For example, a stored value of "  " trims to empty, so the record's data is
                // shown; a stored "12" is shown as is. A null from get counts as empty too.
                if (value == null || "".equals(value.trim()))
                    holder.editor.setText(records.get(position).getData() == null || "".equals(records.get(position).getData()) ? "" : records.get(position).getData());
                else
                    holder.editor.setText(value);
            } else {
                holder.editor.setText(records.get(position).getData() == null || "".equals(records.get(position).getData()) ? "" : records.get(position).getData());
            }
            // Built with the number of this row's view type, so edits land beside what the
            // read-only rows write.
            holder.watcher = new FieldWatcher(2) {

                @Override
                public void afterTextChanged(Editable paramEditable) {
                    if (values == null)
                        return;

                    // Every newline is removed before storing, e.g. "ab\ncd" is stored as "abcd";
                    // the editor itself still holds the newline.
                    if (paramEditable.toString().contains("\n"))
                        values.put(key, paramEditable.toString().replace("\n", ""));
                    else
                        values.put(key, paramEditable.toString());
                }

            };
            // Attached only after setText, so filling the field while binding does not run this
            // watcher.
            holder.editor.addTextChangedListener(holder.watcher);
        }

        return row;
    }

    /**
     * Same steps as bindAmountField but reads and writes key 3, matching view type 3.
     */
    private View bindDecimalField(int position, View row, ViewGroup parent) {
        EditHolder holder;

        if (row == null) {
            holder = new EditHolder();
            row = inflater.inflate(LayoutIds.form_input_row, parent, false);
            holder.label = (TextView)row.findViewById(ViewIds.form_label);
            holder.editor = (EditText)row.findViewById(ViewIds.form_input);
            row.setTag(holder);
        } else {
            holder = (EditHolder)row.getTag();
        }

        if (holder.label != null) {
            holder.label.setText(Html.fromHtml(EducationItem.getLabel(context, records.get(position).getViewId(), records.get(position).isRequired())));
        }
        if (holder.editor != null) {
            holder.editor.setFilters(new InputFilter[]{new SingleLineFilter()});
            holder.editor.setHint(records.get(position).getTypeLabel(context));
            holder.editor.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            holder.editor.setLines(1);
            if (holder.watcher != null)
                holder.editor.removeTextChangedListener(holder.watcher);
            if (values != null) {
                String value = values.get(3, "");
                if (value == null || "".equals(value.trim()))
                    holder.editor.setText(records.get(position).getData() == null || "".equals(records.get(position).getData()) ? "" : records.get(position).getData());
                else
                    holder.editor.setText(value);
            } else {
                holder.editor.setText(records.get(position).getData() == null || "".equals(records.get(position).getData()) ? "" : records.get(position).getData());
            }
            holder.watcher = new FieldWatcher(3) {

                @Override
                public void afterTextChanged(Editable paramEditable) {
                    if (values == null)
                        return;

                    if (paramEditable.toString().contains("\n"))
                        values.put(key, paramEditable.toString().replace("\n", ""));
                    else
                        values.put(key, paramEditable.toString());
                }

            };
            holder.editor.addTextChangedListener(holder.watcher);
        }

        return row;
    }

    /**
     * Same steps as bindAmountField but reads and writes key 11, matching view type 11.
     */
    private View bindNumericField(int position, View row, ViewGroup parent) {
        EditHolder holder;

        if (row == null) {
            holder = new EditHolder();
            row = inflater.inflate(LayoutIds.form_input_row, parent, false);
            holder.label = (TextView)row.findViewById(ViewIds.form_label);
            holder.editor = (EditText)row.findViewById(ViewIds.form_input);
            row.setTag(holder);
        } else {
            holder = (EditHolder)row.getTag();
        }

        if (holder.label != null) {
            holder.label.setText(Html.fromHtml(EducationItem.getLabel(context, records.get(position).getViewId(), records.get(position).isRequired())));
        }
        if (holder.editor != null) {
            holder.editor.setFilters(new InputFilter[]{new SingleLineFilter()});
            holder.editor.setHint(records.get(position).getTypeLabel(context));
            holder.editor.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            holder.editor.setLines(1);
            if (holder.watcher != null)
                holder.editor.removeTextChangedListener(holder.watcher);
            if (values != null) {
                String value = values.get(11, "");
                if (value == null || "".equals(value.trim()))
                    holder.editor.setText(records.get(position).getData() == null || "".equals(records.get(position).getData()) ? "" : records.get(position).getData());
                else
                    holder.editor.setText(value);
            } else {
                holder.editor.setText(records.get(position).getData() == null || "".equals(records.get(position).getData()) ? "" : records.get(position).getData());
            }
            holder.watcher = new FieldWatcher(11) {

                @Override
                public void afterTextChanged(Editable paramEditable) {
                    if (values == null)
                        return;

                    if (paramEditable.toString().contains("\n"))
                        values.put(key, paramEditable.toString().replace("\n", ""));
                    else
                        values.put(key, paramEditable.toString());
                }

            };
            holder.editor.addTextChangedListener(holder.watcher);
        }

        return row;
    }

    /**
     * Short numeric entry for view type 9, using key 9 for both the stored value it prefers and
     * the edits it writes back.
     */
    private View bindLengthLimitedField(int position, View row, ViewGroup parent) {
        EditHolder holder;

        if (row == null) {
            holder = new EditHolder();
            row = inflater.inflate(LayoutIds.form_input_row, parent, false);
            holder.label = (TextView)row.findViewById(ViewIds.form_label);
            holder.editor = (EditText)row.findViewById(ViewIds.form_input);
            row.setTag(holder);
        } else {
            holder = (EditHolder)row.getTag();
        }

        if (holder.label != null) {
            holder.label.setText(Html.fromHtml(EducationItem.getLabel(context, records.get(position).getViewId(), records.get(position).isRequired())));
        }
        if (holder.editor != null) {
            // LengthFilter(3) caps the text at three characters whether typed or set, so a longer
            // stored value or record value is cut to its first three.
            holder.editor.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3), new SingleLineFilter()});
            holder.editor.setHint(records.get(position).getTypeLabel(context));
            // A number-class input type, unlike the text-class inputs of the other editable rows.
            holder.editor.setInputType(InputType.TYPE_CLASS_NUMBER);
            holder.editor.setLines(1);
            // About two ems wide, fitting the three-character cap.
            holder.editor.setEms(2);
            if (holder.watcher != null)
                holder.editor.removeTextChangedListener(holder.watcher);
            if (values != null) {
                String value = values.get(9, "");
                if (value == null || "".equals(value.trim()))
                    holder.editor.setText(records.get(position).getData() == null || "".equals(records.get(position).getData()) ? "" : records.get(position).getData());
                else
                    holder.editor.setText(value);
            } else {
                holder.editor.setText(records.get(position).getData() == null || "".equals(records.get(position).getData()) ? "" : records.get(position).getData());
            }
            holder.watcher = new FieldWatcher(9) {

                @Override
                public void afterTextChanged(Editable paramEditable) {
                    if (values == null)
                        return;

                    if (paramEditable.toString().contains("\n"))
                        values.put(key, paramEditable.toString().replace("\n", ""));
                    else
                        values.put(key, paramEditable.toString());
                }

            };
            holder.editor.addTextChangedListener(holder.watcher);
        }

        return row;
    }

    /**
     * Read-only date-style row for view type 5; the record's data goes into the value view's tag
     * and into the values map under key 5 as is, while the text shown may be a reformatted date.
     */
    private View bindHtmlTextRow(int position, View row, ViewGroup parent) {
        TextHolder holder;

        if (row == null) {
            holder = new TextHolder();
            row = inflater.inflate(LayoutIds.form_text_row, parent, false);
            holder.label = (TextView)row.findViewById(ViewIds.form_label);
            holder.hint = (TextView)row.findViewById(ViewIds.form_value);
            row.setTag(holder);
        } else {
            holder = (TextHolder)row.getTag();
        }

        if (holder.label != null) {
            holder.label.setText(Html.fromHtml(EducationItem.getLabel(context, records.get(position).getViewId(), records.get(position).isRequired())));
        }
        if (holder.hint != null) {
            holder.hint.setHint(records.get(position).getTypeLabel(context));
            final String htmlDate = records.get(position).getData() != null ? records.get(position).getData() : "";
            // The tag keeps the unformatted data, so code reading it later sees the original
            // string even when the display changes.
            holder.hint.setTag(htmlDate);
            String value = records.get(position).getData() != null ? records.get(position).getData() : "";
            // Date-times at midnight are shown as formatted dates
            if (!"".equals(value) && value.contains("T00:00:00"))
                value = ValidationMessages.formatDateString(value);
            // Any value without "T00:00:00" is shown exactly as stored, an empty one included.
            holder.hint.setText(value);
            // The raw data is stored, not the formatted text on screen.
            if (values != null)
                values.put(5, records.get(position).getData() == null ? "" : records.get(position).getData());
        }

        return row;
    }

    /**
     * Same steps as bindHtmlTextRow but stores the raw data under key 6, matching view type 6.
     */
    private View bindHtmlDateRow(int position, View row, ViewGroup parent) {
        TextHolder holder;

        if (row == null) {
            holder = new TextHolder();
            row = inflater.inflate(LayoutIds.form_text_row, parent, false);
            holder.label = (TextView)row.findViewById(ViewIds.form_label);
            holder.hint = (TextView)row.findViewById(ViewIds.form_value);
            row.setTag(holder);
        } else {
            holder = (TextHolder)row.getTag();
        }

        if (holder.label != null) {
            holder.label.setText(Html.fromHtml(EducationItem.getLabel(context, records.get(position).getViewId(), records.get(position).isRequired())));
        }
        if (holder.hint != null) {
            holder.hint.setHint(records.get(position).getTypeLabel(context));
            final String htmlDate = records.get(position).getData() != null ? records.get(position).getData() : "";
            holder.hint.setTag(htmlDate);
            String value = records.get(position).getData() != null ? records.get(position).getData() : "";
            if (!"".equals(value) && value.contains("T00:00:00"))
                value = ValidationMessages.formatDateString(value);
            holder.hint.setText(value);
            if (values != null)
                values.put(6, records.get(position).getData() == null ? "" : records.get(position).getData());
        }

        return row;
    }

    /**
     * Same steps as bindHtmlTextRow but stores the raw data under key 8, matching view type 8.
     */
    private View bindDateTagRow(int position, View row, ViewGroup parent) {
        TextHolder holder;

        if (row == null) {
            holder = new TextHolder();
            row = inflater.inflate(LayoutIds.form_text_row, parent, false);
            holder.label = (TextView)row.findViewById(ViewIds.form_label);
            holder.hint = (TextView)row.findViewById(ViewIds.form_value);
            row.setTag(holder);
        } else {
            holder = (TextHolder)row.getTag();

        }

        if (holder.label != null) {
            holder.label.setText(Html.fromHtml(EducationItem.getLabel(context, records.get(position).getViewId(), records.get(position).isRequired())));
        }
        if (holder.hint != null) {
            holder.hint.setHint(records.get(position).getTypeLabel(context));
            final String htmlDate = records.get(position).getData() != null ? records.get(position).getData() : "";
            holder.hint.setTag(htmlDate);
            String value = records.get(position).getData() != null ? records.get(position).getData() : "";
            if (!"".equals(value) && value.contains("T00:00:00"))
                value = ValidationMessages.formatDateString(value);
            holder.hint.setText(value);
            if (values != null)
                values.put(8, records.get(position).getData() == null ? "" : records.get(position).getData());
        }

        return row;
    }

    /**
     * Read-only row for view type 10: no date formatting, the record's key goes into the tag, and
     * the raw data goes into the values map under key 10.
     */
    private View bindTaggedTextRow(int position, View row, ViewGroup parent) {
        TextHolder holder;

        if (row == null) {
            holder = new TextHolder();
            row = inflater.inflate(LayoutIds.form_text_row, parent, false);
            holder.label = (TextView)row.findViewById(ViewIds.form_label);
            holder.hint = (TextView)row.findViewById(ViewIds.form_value);
            row.setTag(holder);
        } else {
            holder = (TextHolder)row.getTag();
        }

        if (holder.label != null) {
            holder.label.setText(Html.fromHtml(EducationItem.getLabel(context, records.get(position).getViewId(), records.get(position).isRequired())));
        }
        if (holder.hint != null) {
            holder.hint.setHint(records.get(position).getTypeLabel(context));
            String value = records.get(position).getData() != null ? records.get(position).getData() : "";
            holder.hint.setText(value);
            if (values != null)
                values.put(10, records.get(position).getData() == null ? "" : records.get(position).getData());
            holder.hint.setTag(records.get(position).getKey());
        }

        return row;
    }

    /**
     * Same steps as bindHtmlTextRow but stores the raw data under key 7, matching view type 7.
     */
    private View bindDateRowWithTag(int position, View row, ViewGroup parent) {
        TextHolder holder;

        if (row == null) {
            holder = new TextHolder();
            row = inflater.inflate(LayoutIds.form_text_row, parent, false);
            holder.label = (TextView)row.findViewById(ViewIds.form_label);
            holder.hint = (TextView)row.findViewById(ViewIds.form_value);
            row.setTag(holder);
        } else {
            holder = (TextHolder)row.getTag();
        }

        if (holder.label != null) {
            holder.label.setText(Html.fromHtml(EducationItem.getLabel(context, records.get(position).getViewId(), records.get(position).isRequired())));
        }
        if (holder.hint != null) {
            holder.hint.setHint(records.get(position).getTypeLabel(context));
            final String htmlDate = records.get(position).getData() != null ? records.get(position).getData() : "";
            holder.hint.setTag(htmlDate);
            String value = records.get(position).getData() != null ? records.get(position).getData() : "";
            if (!"".equals(value) && value.contains("T00:00:00"))
                value = ValidationMessages.formatDateString(value);
            holder.hint.setText(value);
            if (values != null)
                values.put(7, records.get(position).getData() == null ? "" : records.get(position).getData());
        }

        return row;
    }

    /**
     * Returns the map given to the constructor, filled by the bind methods and watchers; it is
     * null if null was passed in.
     */
    public SparseArray<String> getValues() {
        return values;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id.
        return position;
    }

    /**
     * The record's view id is the view type, so it must lie in 0 to 11 as required by
     * getViewTypeCount; a null record maps to 0.
     */
    @Override
    public int getItemViewType(int position) {
        if (records.get(position) != null)
            return records.get(position).getViewId();
        else
            return 0;
    }

    /**
     * Each id from 1 to 11 has its own bind method, and the id also picks the key under which that
     * row's value is kept.
     */
    @Override
    public View getView(int position, View row, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case 1:
                return bindTaggedRow(position, row, parent);
            case 2:
                return bindAmountField(position, row, parent);
            case 3:
                return bindDecimalField(position, row, parent);
            case 4:
                return bindSimpleRow(position, row, parent);
            case 5:
                return bindHtmlTextRow(position, row, parent);
            case 6:
                return bindHtmlDateRow(position, row, parent);
            case 7:
                return bindDateRowWithTag(position, row, parent);
            case 8:
                return bindDateTagRow(position, row, parent);
            case 9:
                return bindLengthLimitedField(position, row, parent);
            case 10:
                return bindTaggedTextRow(position, row, parent);
            case 11:
                return bindNumericField(position, row, parent);
            // Covers type 0 and any other id, which gets the empty, invisible row.
            default:
                return bindEmptyRow(position, row, parent);
        }
    }

    /**
     * Twelve types allow the ids 0 to 11 used in getView.
     */
    @Override
    public int getViewTypeCount() {
        return 12;
    }

    /**
     * With removed true the list is replaced by the given records; with false they are appended
     * after the current ones. Both cases redraw the list.
     */
    public void setRecords(boolean removed, ArrayList<EducationItem> records) {
        DebugLog.getInstance().logDebug("SEA", "setRecords --- START");
        if (removed)
            this.records.clear();
        // Appends into the same list object held since construction, so the caller's original list
        // changes too.
        this.records.addAll(records);
        notifyDataSetChanged();
    }

}
