/*
 * Binds a list of PersonalItem entries to form rows for an AdapterView, picking one of seven row
 * layouts from each item's view id, and records what the user types into a shared SparseArray of
 * strings keyed by that id. getView asks getItemViewType for the type and hands off to one bind
 * method per type. Each bind method inflates its layout once, caches the child views in a holder
 * stored as the row's tag, and rebinds that recycled row on every later call. An input shows the
 * stored value for its key when there is one, otherwise the item's own data, which is then also
 * written into the array. A text watcher on each row keeps the array current, and getValues hands
 * that same array back to the caller.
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

import app.ColorRes;
import app.LayoutIds;
import app.ViewIds;
import app.core.ext.DrawableUtils;
import app.dialog.SingleLineFilter;
import app.form.item.PersonalItem;
import app.ui.validation.FieldWatcher;

import java.util.ArrayList;

public class FormAdapter extends BaseAdapter {

    /**
     * Current text of each field, keyed by view id, and shared with the caller by reference. It
     * may be null: every read and write is guarded, so rows still show item data but no edits are
     * recorded.
     */
    private SparseArray<String> values;

    /**
     * Used for the layout inflater, the label colour, and the label and hint strings built by
     * PersonalItem.
     */
    private Context context;

    private LayoutInflater inflater;

    /**
     * Rows in display order; position indexes straight into this list. The list is held by
     * reference, so changes the caller makes to it show up at the next rebind.
     */
    private ArrayList<PersonalItem> items;

    /**
     * Both collections are stored as given rather than copied. The inflater is fetched once here
     * so the bind methods can inflate rows without another system lookup.
     */
    public FormAdapter(final Context context, final ArrayList<PersonalItem> items, final SparseArray<String> values) {

        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.items = items;
        this.values = values;
    }

    /**
     * Fallback row for any item whose view id is outside 1 to 6, and for a null entry. Its title
     * is filled with the position but hidden, so the row shows no text.
     */
    private View bindIndexRow(int position, View row, ViewGroup parent) {

        NumberRowHolder holder;

        if (row == null) {

            row = inflater.inflate(LayoutIds.item_form_index, parent, false);

            holder = new NumberRowHolder();

            holder.title = row.findViewById(ViewIds.index_title);

            row.setTag(holder);

        } else {

            holder = (NumberRowHolder)row.getTag();
        }

        if(holder.title != null) {

            holder.title.setText(String.valueOf(position));
            // INVISIBLE, unlike GONE, keeps the title's space in the layout, so the row keeps its
            // height.
            holder.title.setVisibility(View.INVISIBLE);
            holder.title.setTextColor(DrawableUtils.getColorSafe(context, ColorRes.form_label));
        }

        if(holder.extra != null) {

            holder.extra.setText("");
            holder.extra.setVisibility(View.GONE);
        }

        if(holder.input != null) {

            holder.input.setText("");
            holder.input.setVisibility(View.GONE);
        }

        // The divider is looked up on each bind, and a layout without one is simply skipped.
        if(row.findViewById(ViewIds.row_divider) != null) {

            row.findViewById(ViewIds.row_divider).setVisibility(View.VISIBLE);
        }

        return row;
    }

    /**
     * Row for view id 5: an HTML-rendered label above a single-line text input whose contents are
     * mirrored into values under the item's view id.
     */
    private View bindHtmlEditRow(int position, View row, ViewGroup parent) {

        final HtmlFieldHolder holder;

        if (row == null) {

            row = inflater.inflate(LayoutIds.item_form_html_edit, parent, false);

            holder = new HtmlFieldHolder();

            holder.title = row.findViewById(ViewIds.html_edit_title);
            holder.input = row.findViewById(ViewIds.html_edit_input);

            row.setTag(holder);

        } else {

            holder = (HtmlFieldHolder)row.getTag();
        }

        if(holder.title != null) {

            holder.title.setTextColor(DrawableUtils.getColorSafe(context, ColorRes.form_label));
            // getLabel builds the label from the view id and the required flag, and Html.fromHtml
            // turns any markup in it into styled text.
            holder.title.setText(Html.fromHtml(PersonalItem.getLabel(context, items.get(position).getViewId(), items.get(position).isRequired())));
            holder.title.setVisibility(View.VISIBLE);
        }

        if(holder.input != null) {

            // setFilters replaces the whole filter array, so a recycled input never keeps filters
            // from an earlier bind.
            holder.input.setFilters(new InputFilter[]{ new SingleLineFilter() });
            holder.input.setHint(items.get(position).getTypeLabel(context));
            holder.input.setLines(1);

            // The previous item's watcher must come off before setText below. Otherwise setting
            // this item's text would fire it and write the new text under the old item's key.
            if(holder.watcher != null) holder.input.removeTextChangedListener(holder.watcher);

            // Seed rule: a stored non-empty value wins, and only a missing or empty entry falls
            // back to the item's data. For example, with nothing stored for id 5 and getData
            // returning "abc", values gets "abc" for key 5 and the input shows "abc". A stored "
            // " counts as present here and is shown unchanged.
            if(values != null && values.get(items.get(position).getViewId()) != null && !"".equals(values.get(items.get(position).getViewId()))) {

                holder.input.setText(values.get(items.get(position).getViewId()));

            } else {

                // Null and empty item data both become "", so this path never stores null. Writing
                // the fallback into values means a field the user never touches still reports its
                // starting text.
                if(values != null) values.put(items.get(position).getViewId(), !(items.get(position).getData() == null || "".equals(items.get(position).getData())) ? items.get(position).getData() : "");

                holder.input.setText(!(items.get(position).getData() == null || "".equals(items.get(position).getData())) ? items.get(position).getData() : "");
            }

            // Ids 1 and 3 get the phone keypad. Every other id gets plain text with the
            // visible-password variation and suggestions turned off.
            if (items.get(position).getViewId() == 1 || items.get(position).getViewId() == 3) {

                holder.input.setInputType(InputType.TYPE_CLASS_PHONE);

            } else {

                holder.input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            }

            // The watcher is added only after the text is set, so seeding does not trigger a
            // write. It is also kept in the holder so the next bind of this recycled row can
            // detach it.
            holder.input.addTextChangedListener(holder.watcher = new FieldWatcher(items.get(position).getViewId()) {

                @Override
                public void afterTextChanged(Editable s) {

                    // With no array there is nowhere to record the edit, so it is dropped.
                    if(values == null) return;

                    // Line breaks are stripped before storing, so "ab\ncd" is saved as "abcd".
                    // Text without a break is stored exactly as typed, including an empty string
                    // after clearing the field.
                    if(s.toString().contains("\n")) {

                        values.put(key, s.toString().replace("\n", ""));

                    } else {

                        values.put(key, s.toString());
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }
            });

            holder.input.setVisibility(View.VISIBLE);
        }

        if(row.findViewById(ViewIds.row_divider) != null) {

            row.findViewById(ViewIds.row_divider).setVisibility(View.VISIBLE);
        }

        return row;
    }

    /**
     * Row for view id 6, bound like the id 5 row but with its own layout and holder. Here the old
     * watcher is detached before any other setup.
     */
    private View bindHtmlPlainRow(int position, View row, ViewGroup parent) {

        final HtmlEditHolder holder;

        if (row == null) {

            row = inflater.inflate(LayoutIds.item_form_html_plain, parent, false);

            holder = new HtmlEditHolder();

            holder.title = row.findViewById(ViewIds.html_plain_title);
            holder.input = row.findViewById(ViewIds.html_plain_input);

            row.setTag(holder);

        } else {

            holder = (HtmlEditHolder)row.getTag();
        }

        if(holder.title != null) {

            holder.title.setTextColor(DrawableUtils.getColorSafe(context, ColorRes.form_label));
            holder.title.setText(Html.fromHtml(PersonalItem.getLabel(context, items.get(position).getViewId(), items.get(position).isRequired())));
            holder.title.setVisibility(View.VISIBLE);
        }

        if(holder.input != null) {

            if(holder.watcher != null) holder.input.removeTextChangedListener(holder.watcher);

            holder.input.setFilters(new InputFilter[]{ new SingleLineFilter() });
            holder.input.setHint(items.get(position).getTypeLabel(context));
            holder.input.setLines(1);

            // Unlike the id 5 row, the stored value is trimmed before the emptiness test. A value
            // of only spaces, such as "  ", is treated as missing, so the item's data replaces it
            // both on screen and in values.
            if(values != null && values.get(items.get(position).getViewId()) != null && !"".equals(values.get(items.get(position).getViewId()).trim())) {

                holder.input.setText(values.get(items.get(position).getViewId()));

            } else {

                if(values != null) values.put(items.get(position).getViewId(), !(items.get(position).getData() == null || "".equals(items.get(position).getData())) ? items.get(position).getData() : "");

                holder.input.setText(!(items.get(position).getData() == null || "".equals(items.get(position).getData())) ? items.get(position).getData() : "");
            }

            // The listener is attached before the input type is chosen below. It was added after
            // setText, so the seeded text is not written back.
            holder.input.addTextChangedListener(holder.watcher = new FieldWatcher(items.get(position).getViewId()) {

                @Override
                public void afterTextChanged(Editable s) {

                    if(values == null) return;

                    if(s.toString().contains("\n")) {

                        values.put(key, s.toString().replace("\n", ""));

                    } else {

                        values.put(key, s.toString());
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }
            });

            if (items.get(position).getViewId() == 1 || items.get(position).getViewId() == 3) {

                holder.input.setInputType(InputType.TYPE_CLASS_PHONE);

            } else {

                holder.input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            }

            holder.input.setVisibility(View.VISIBLE);
        }

        if(row.findViewById(ViewIds.row_divider) != null) {

            row.findViewById(ViewIds.row_divider).setVisibility(View.VISIBLE);
        }

        return row;
    }

    /**
     * Row for view id 2 on the short layout: a phone-keypad input of at most six characters. It
     * always reads and writes key 2 rather than the item's view id, which getItemViewType makes
     * equal for this row.
     */
    private View bindLimitedRowTwo(int position, View row, ViewGroup parent) {

        final LimitedShortHolder holder;

        if (row == null) {

            row = inflater.inflate(LayoutIds.item_form_limited_short, parent, false);

            holder = new LimitedShortHolder();

            holder.title = row.findViewById(ViewIds.limited_short_title);
            holder.input = row.findViewById(ViewIds.limited_short_input);

            row.setTag(holder);

        } else {

            holder = (LimitedShortHolder)row.getTag();
        }

        if(holder.title != null) {

            holder.title.setTextColor(DrawableUtils.getColorSafe(context, ColorRes.form_label));
            holder.title.setText(Html.fromHtml(PersonalItem.getLabel(context, items.get(position).getViewId(), items.get(position).isRequired())));
            holder.title.setVisibility(View.VISIBLE);
        }

        if(holder.input != null) {

            if(holder.watcher != null) holder.input.removeTextChangedListener(holder.watcher);

            // LengthFilter(6) caps the field at six characters, and it runs ahead of
            // SingleLineFilter in the array.
            holder.input.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(6), new SingleLineFilter() });
            holder.input.setHint(items.get(position).getTypeLabel(context));
            holder.input.setLines(1);
            // With both the preferred and the maximum width at five ems, this input cannot grow
            // wider. The id 1 row on the same layout sets only the preferred width.
            holder.input.setEms(5);
            holder.input.setMaxEms(5);

            // get with a default returns "" for a missing key, so city is null only if a null was
            // stored. The null check covers that case before trim.
            String city = (values != null) ? values.get(2, "") : "";

            if(city != null && !"".equals(city.trim())) {

                holder.input.setText(city);

            } else {

                // Same seed rule as the HTML rows, with a trimmed test: blank or missing stored
                // text is replaced by the item's data, or by "" if that is null or empty.
                if(values != null) values.put(2, !(items.get(position).getData() == null || "".equals(items.get(position).getData())) ? items.get(position).getData() : "");

                holder.input.setText(!(items.get(position).getData() == null || "".equals(items.get(position).getData())) ? items.get(position).getData() : "");
            }

            holder.input.setInputType(InputType.TYPE_CLASS_PHONE);

            // Built with the fixed key 2 to match the seed lookup above, so edits land in the same
            // slot that was read.
            holder.input.addTextChangedListener(holder.watcher = new FieldWatcher(2) {

                @Override
                public void afterTextChanged(Editable s) {

                    if(values == null) return;

                    if(s.toString().contains("\n")) {

                        values.put(key, s.toString().replace("\n", ""));

                    } else {

                        values.put(key, s.toString());
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }
            });

            holder.input.setVisibility(View.VISIBLE);
        }

        if(row.findViewById(ViewIds.row_divider) != null) {

            row.findViewById(ViewIds.row_divider).setVisibility(View.VISIBLE);
        }

        return row;
    }

    /**
     * Row for view id 1, sharing the short layout and holder type with id 2. It allows up to ten
     * characters, sets only the preferred width and stores under key 1.
     */
    private View bindLimitedRowOne(int position, View row, ViewGroup parent) {

        final LimitedShortHolder holder;

        if (row == null) {

            row = inflater.inflate(LayoutIds.item_form_limited_short, parent, false);

            holder = new LimitedShortHolder();

            holder.title = row.findViewById(ViewIds.limited_short_title);
            holder.input = row.findViewById(ViewIds.limited_short_input);

            row.setTag(holder);

        } else {

            holder = (LimitedShortHolder)row.getTag();
        }

        if(holder.title != null) {

            holder.title.setTextColor(DrawableUtils.getColorSafe(context, ColorRes.form_label));
            holder.title.setText(Html.fromHtml(PersonalItem.getLabel(context, items.get(position).getViewId(), items.get(position).isRequired())));
            holder.title.setVisibility(View.VISIBLE);
        }

        if(holder.input != null) {

            if(holder.watcher != null) holder.input.removeTextChangedListener(holder.watcher);

            // Ten characters here against six for keys 2 and 4; key 3 also allows ten.
            holder.input.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(10), new SingleLineFilter() });
            holder.input.setHint(items.get(position).getTypeLabel(context));
            holder.input.setLines(1);
            holder.input.setEms(5);

            // A missing key yields "", so an empty field falls through to the item's data in the
            // else branch.
            String phone = (values != null) ? values.get(1, "") : "";

            if(phone != null && !"".equals(phone.trim())) {

                holder.input.setText(phone);

            } else {

                if(values != null) values.put(1, !(items.get(position).getData() == null || "".equals(items.get(position).getData())) ? items.get(position).getData() : "");

                holder.input.setText(!(items.get(position).getData() == null || "".equals(items.get(position).getData())) ? items.get(position).getData() : "");
            }

            holder.input.setInputType(InputType.TYPE_CLASS_PHONE);

            // The fixed key 1 matches the lookup above.
            holder.input.addTextChangedListener(holder.watcher = new FieldWatcher(1) {

                @Override
                public void afterTextChanged(Editable s) {

                    if(values == null) return;

                    if(s.toString().contains("\n")) {

                        values.put(key, s.toString().replace("\n", ""));

                    } else {

                        values.put(key, s.toString());
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }
            });

            holder.input.setVisibility(View.VISIBLE);
        }

        if(row.findViewById(ViewIds.row_divider) != null) {

            row.findViewById(ViewIds.row_divider).setVisibility(View.VISIBLE);
        }

        return row;
    }

    /**
     * Row for view id 4 on the limited field layout: phone keypad, at most six characters, stored
     * under key 4.
     */
    private View bindLimitedRowFour(int position, View row, ViewGroup parent) {

        final LimitedFieldHolder holder;

        if (row == null) {

            row = inflater.inflate(LayoutIds.item_form_limited_field, parent, false);

            holder = new LimitedFieldHolder();

            holder.title = row.findViewById(ViewIds.limited_field_title);
            holder.input = row.findViewById(ViewIds.limited_field_input);

            row.setTag(holder);

        } else {

            holder = (LimitedFieldHolder)row.getTag();
        }

        if(holder.title != null) {

            holder.title.setTextColor(DrawableUtils.getColorSafe(context, ColorRes.form_label));
            holder.title.setText(Html.fromHtml(PersonalItem.getLabel(context, items.get(position).getViewId(), items.get(position).isRequired())));
            holder.title.setVisibility(View.VISIBLE);
        }

        if(holder.input != null) {

            if(holder.watcher != null) holder.input.removeTextChangedListener(holder.watcher);

            holder.input.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(6), new SingleLineFilter() });
            holder.input.setHint(items.get(position).getTypeLabel(context));
            holder.input.setLines(1);
            holder.input.setEms(5);

            // Missing or whitespace-only stored text falls back to the item's data, which is also
            // written under key 4.
            String district = (values != null) ? values.get(4, "") : "";

            if(district != null && !"".equals(district.trim())) {

                holder.input.setText(district);

            } else {

                if(values != null) values.put(4, !(items.get(position).getData() == null || "".equals(items.get(position).getData())) ? items.get(position).getData() : "");

                holder.input.setText(!(items.get(position).getData() == null || "".equals(items.get(position).getData())) ? items.get(position).getData() : "");
            }

            holder.input.setInputType(InputType.TYPE_CLASS_PHONE);

            // The fixed key 4 ties edits to the slot read above.
            holder.input.addTextChangedListener(holder.watcher = new FieldWatcher(4) {

                @Override
                public void afterTextChanged(Editable s) {

                    if(values == null) return;

                    if(s.toString().contains("\n")) {

                        values.put(key, s.toString().replace("\n", ""));

                    } else {

                        values.put(key, s.toString());
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }
            });

            holder.input.setVisibility(View.VISIBLE);
        }

        if(row.findViewById(ViewIds.row_divider) != null) {

            row.findViewById(ViewIds.row_divider).setVisibility(View.VISIBLE);
        }

        return row;
    }

    /**
     * Row for view id 3 on the same layout and holder type as id 4. It allows up to ten characters
     * and stores under key 3.
     */
    private View bindLimitedRowThree(int position, View row, ViewGroup parent) {

        final LimitedFieldHolder holder;

        if (row == null) {

            row = inflater.inflate(LayoutIds.item_form_limited_field, parent, false);

            holder = new LimitedFieldHolder();

            holder.title = row.findViewById(ViewIds.limited_field_title);
            holder.input = row.findViewById(ViewIds.limited_field_input);

            row.setTag(holder);

        } else {

            holder = (LimitedFieldHolder)row.getTag();
        }

        if(holder.title != null) {

            holder.title.setTextColor(DrawableUtils.getColorSafe(context, ColorRes.form_label));
            holder.title.setText(Html.fromHtml(PersonalItem.getLabel(context, items.get(position).getViewId(), items.get(position).isRequired())));
            holder.title.setVisibility(View.VISIBLE);
        }

        if(holder.input != null) {

            if(holder.watcher != null) holder.input.removeTextChangedListener(holder.watcher);

            holder.input.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(10), new SingleLineFilter() });
            holder.input.setHint(items.get(position).getTypeLabel(context));
            holder.input.setLines(1);
            holder.input.setEms(5);

            // Same seed rule as the other limited rows: a stored value is shown only if it is
            // non-blank after trimming.
            String batch = (values != null) ? values.get(3, "") : "";

            if(batch != null && !"".equals(batch.trim())) {

                holder.input.setText(batch);

            } else {

                if(values != null) values.put(3, !(items.get(position).getData() == null || "".equals(items.get(position).getData())) ? items.get(position).getData() : "");

                holder.input.setText(!(items.get(position).getData() == null || "".equals(items.get(position).getData())) ? items.get(position).getData() : "");
            }

            holder.input.setInputType(InputType.TYPE_CLASS_PHONE);

            // The fixed key 3 ties edits to the slot read above.
            holder.input.addTextChangedListener(holder.watcher = new FieldWatcher(3) {

                @Override
                public void afterTextChanged(Editable s) {

                    if(values == null) return;

                    if(s.toString().contains("\n")) {

                        values.put(key, s.toString().replace("\n", ""));

                    } else {

                        values.put(key, s.toString());
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }
            });

            holder.input.setVisibility(View.VISIBLE);
        }

        if(row.findViewById(ViewIds.row_divider) != null) {

            row.findViewById(ViewIds.row_divider).setVisibility(View.VISIBLE);
        }

        return row;
    }

    /**
     * Returns the array given to the constructor, not a copy, holding the latest edit of every
     * bound field. It is null if null was passed in.
     */
    public SparseArray<String> getValues() {

        return values;
    }

    @Override
    public int getCount() {

        return items.size();
    }

    @Override
    public Object getItem(int position) {

        return items.get(position);
    }

    /**
     * The position doubles as the id, so ids shift whenever items are inserted or removed before a
     * row.
     */
    @Override
    public long getItemId(int position) {

        return position;
    }

    /**
     * Each known view id from 1 to 6 maps to the type with the same number, and any other id or a
     * null entry maps to 0, the fallback row. Every type must stay below getViewTypeCount, and
     * each type must always use one layout, because the bind methods cast the recycled row's tag
     * to their own holder class.
     */
    @Override
    public int getItemViewType(int position) {

        if(items.get(position) != null) {

            switch (items.get(position).getViewId()) {

                case 1:

                    return 1;

                case 2:

                    return 2;

                case 3:

                    return 3;

                case 4:

                    return 4;

                case 5:

                    return 5;

                case 6:

                    return 6;
            }
        }

        return 0;
    }

    /**
     * The AdapterView hands back only rows of the same type, so a recycled row arriving here was
     * last bound by the same method and its tag cast holds. Null rows are inflated fresh.
     */
    @Override
    public View getView(int position, View row, ViewGroup parent) {

        switch (getItemViewType(position)) {

            case 1:

                return bindLimitedRowOne(position, row, parent);
            case 2:

                return bindLimitedRowTwo(position, row, parent);

            case 3:

                return bindLimitedRowThree(position, row, parent);

            case 4:

                return bindLimitedRowFour(position, row, parent);

            case 5:

                return bindHtmlEditRow(position, row, parent);

            case 6:

                return bindHtmlPlainRow(position, row, parent);

            default:

                return bindIndexRow(position, row, parent);
        }
    }

    /**
     * Seven types: type 0 for the fallback row plus one for each view id from 1 to 6. Adding a new
     * row kind needs this count raised, or the recycler rejects the new type.
     */
    @Override
    public int getViewTypeCount() {

        return 7;
    }

    /**
     * Cached views of the fallback row; only title is looked up when the row is inflated.
     */
    private static class NumberRowHolder {

        TextView title;

        TextView extra;
        EditText input;
    }

    /**
     * Cached views of the id 5 row, plus the watcher currently on its input, kept so a rebind can
     * detach it.
     */
    private static class HtmlFieldHolder {

        TextView title;
        EditText input;
        FieldWatcher watcher;
    }

    /**
     * Cached views and current watcher of the id 6 row.
     */
    private static class HtmlEditHolder {

        EditText input;
        TextView title;
        FieldWatcher watcher;
    }

    /**
     * Shared by the id 1 and id 2 rows, which inflate the same short layout.
     */
    private static class LimitedShortHolder {

        EditText input;
        TextView title;
        FieldWatcher watcher;
    }

    /**
     * Shared by the id 3 and id 4 rows, which inflate the same limited field layout.
     */
    private static class LimitedFieldHolder {

        EditText input;
        TextView title;
        FieldWatcher watcher;
    }
}
