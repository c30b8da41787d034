/*
 * Feeds a ListView with form rows built from a list of ContactMessages, choosing one of five row
 * layouts by each item's type, and mirrors what the user types into a shared SparseArray of
 * strings. getView asks getItemViewType for a type in 0 to 4, then hands the position to one bind
 * method. Types 1 to 4 inflate an input row with a label and an EditText, and any other type gets
 * a blank row. Each input row fills its EditText from the SparseArray first and the item's own
 * value second, then attaches a watcher that writes later edits back under the type number. The
 * SparseArray is held by reference, so the caller sees the typed values in the same instance it
 * passed in, also returned by getInputValues.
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
import app.dialog.SingleLineFilter;
import app.core.ext.DrawableUtils;
import app.ui.validation.FieldWatcher;
import app.form.item.ContactMessages;

import java.util.ArrayList;

public class FormAdapter2 extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<ContactMessages> items;
    /**
     * Typed text keyed by item type 1 to 4. It may be null, and every read and write checks for
     * that, so with a null map edits are shown but not recorded.
     */
    private SparseArray<String> inputValues;

    /**
     * Keeps the items list and the value map by reference rather than copying them, so changes the
     * caller makes to either are seen on the next bind.
     */
    public FormAdapter2(Context c, ArrayList<ContactMessages> items, SparseArray<String> inputValues) {
        this.context = c;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        this.inputValues = inputValues;
    }

    /**
     * Returns the very map the watchers write into, so it holds the latest edits, or null if null
     * was passed in.
     */
    public SparseArray<String> getInputValues() {
        return inputValues;
    }

    /**
     * Builds the row for any type outside 1 to 4. ListView hands back a recycled view only for the
     * same view type, so the tag cast to HeaderHolder matches what the inflate branch stored.
     */
    private View bindIndexRow(int index, View convertView, ViewGroup parent) {
        View outView = convertView;
        HeaderHolder holder;
        if (outView == null) {
            outView = inflater.inflate(LayoutIds.blankRow, parent, false);
            holder = new HeaderHolder();
            holder.indexView = (TextView) outView.findViewById(ViewIds.indexText);
            outView.setTag(holder);
        } else {
            holder = (HeaderHolder) outView.getTag();
        }

        if (holder.indexView != null) {
            holder.indexView.setText(String.valueOf(index));
            // The index is written but made INVISIBLE, which still reserves its space, so the row
            // keeps the room the text takes without showing the number.
            holder.indexView.setVisibility(View.INVISIBLE);
            holder.indexView.setTextColor(DrawableUtils.getColorSafe(context, ColorRes.labelText));
        }

        if (holder.hintView != null) {
            holder.hintView.setText("");
            holder.hintView.setVisibility(View.GONE);
        }

        if (holder.editView != null) {
            holder.editView.setText("");
            holder.editView.setVisibility(View.GONE);
        }

        // The divider is set visible on every bind, so a recycled row shows it whatever state it
        // was left in.
        if (outView.findViewById(ViewIds.divider) != null) {
            outView.findViewById(ViewIds.divider).setVisibility(View.VISIBLE);
        }

        return outView;
    }

    /**
     * Binds a type 1 row: a label from the item, one line of text, and the value stored under key
     * 1. The other three field binders follow the same steps with keys 2, 3 and 4.
     */
    private View bindSingleField(int index, View convertView, ViewGroup parent) {
        View outView = convertView;
        FieldHolder holder;
        if (outView == null) {
            outView = inflater.inflate(LayoutIds.inputRow, parent, false);
            holder = new FieldHolder();
            holder.labelView = (TextView) outView.findViewById(ViewIds.titleText);
            holder.editView = (EditText) outView.findViewById(ViewIds.inputEdit);
            outView.setTag(holder);
        } else {
            holder = (FieldHolder) outView.getTag();
        }

        if (holder.labelView != null) {
            holder.labelView.setTextColor(DrawableUtils.getColorSafe(context, ColorRes.labelText));
            // The label is built from the item's type and label flag and parsed as HTML, so markup
            // in it is rendered rather than shown as text.
            holder.labelView.setText(Html.fromHtml(ContactMessages.buildLabel(context, items.get(index).getType(), items.get(index).getLabelFlag())));
            holder.labelView.setVisibility(View.VISIBLE);
        }

        if (holder.editView != null) {
            // setFilters replaces the filter array on a recycled EditText, so filters do not pile
            // up across binds.
            holder.editView.setFilters(new InputFilter[]{new SingleLineFilter()});
            holder.editView.setHint(items.get(index).getHint(context));
            // The visible-password variation with the no-suggestions flag keeps the text visible
            // while stopping the keyboard from offering suggestions.
            holder.editView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            holder.editView.setLines(1);
            // The old watcher is detached before setText; otherwise the text set below would be
            // written back into inputValues, and each rebind would add one more watcher to the
            // same EditText.
            holder.editView.removeTextChangedListener(holder.watcher);
            if (inputValues != null) {
                // Saved text wins only when it is not blank after trimming. For example, a stored
                // value of "  " falls back to the item's value, and if that is null or empty the
                // field is cleared to "".
                String text = inputValues.get(1, "");
                if (text != null && !"".equals(text.trim())) {
                    holder.editView.setText(text);
                } else {
                    holder.editView.setText((items.get(index).getValue() != null && !"".equals(items.get(index).getValue())) ? items.get(index).getValue() : "");
                }
            } else {
                holder.editView.setText((items.get(index).getValue() != null && !"".equals(items.get(index).getValue())) ? items.get(index).getValue() : "");
            }
            // The new watcher is kept in the holder so the next bind of this recycled view can
            // detach it. Newlines are removed before storing, so "ab\ncd" is saved as "abcd".
            holder.editView.addTextChangedListener(holder.watcher = new FieldWatcher(1) {
                public void afterTextChanged(Editable s) {
                    if (inputValues == null) return;
                    if (s.toString().contains("\n")) {
                        inputValues.put(key, s.toString().replace("\n", ""));
                    } else {
                        inputValues.put(key, s.toString());
                    }
                }
            });
            holder.editView.setVisibility(View.VISIBLE);
            // The EditText's own tag carries the item type, separate from the row view's tag that
            // holds the FieldHolder.
            holder.editView.setTag(items.get(index).getType());
        }

        if (outView.findViewById(ViewIds.divider) != null) {
            outView.findViewById(ViewIds.divider).setVisibility(View.VISIBLE);
        }
        return outView;
    }

    /**
     * Binds a type 2 row exactly like a type 1 row, but reads and writes key 2.
     */
    private View bindTextField(int index, View convertView, ViewGroup parent) {
        View outView = convertView;
        FieldHolder holder;
        if (outView == null) {
            outView = inflater.inflate(LayoutIds.inputRow, parent, false);
            holder = new FieldHolder();
            holder.labelView = (TextView) outView.findViewById(ViewIds.titleText);
            holder.editView = (EditText) outView.findViewById(ViewIds.inputEdit);
            outView.setTag(holder);
        } else {
            holder = (FieldHolder) outView.getTag();
        }

        if (holder.labelView != null) {
            holder.labelView.setTextColor(DrawableUtils.getColorSafe(context, ColorRes.labelText));
            holder.labelView.setText(Html.fromHtml(ContactMessages.buildLabel(context, items.get(index).getType(), items.get(index).getLabelFlag())));
            holder.labelView.setVisibility(View.VISIBLE);
        }

        if (holder.editView != null) {
            holder.editView.setFilters(new InputFilter[]{new SingleLineFilter()});
            holder.editView.setHint(items.get(index).getHint(context));
            holder.editView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            holder.editView.setLines(1);
            holder.editView.removeTextChangedListener(holder.watcher);
            if (inputValues != null) {
                String text = inputValues.get(2, "");
                if (text != null && !"".equals(text.trim())) {
                    holder.editView.setText(text);
                } else {
                    holder.editView.setText((items.get(index).getValue() != null && !"".equals(items.get(index).getValue())) ? items.get(index).getValue() : "");
                }
            } else {
                holder.editView.setText((items.get(index).getValue() != null && !"".equals(items.get(index).getValue())) ? items.get(index).getValue() : "");
            }
            holder.editView.addTextChangedListener(holder.watcher = new FieldWatcher(2) {
                public void afterTextChanged(Editable s) {
                    if (inputValues == null) return;
                    if (s.toString().contains("\n")) {
                        inputValues.put(key, s.toString().replace("\n", ""));
                    } else {
                        inputValues.put(key, s.toString());
                    }
                }
            });
            holder.editView.setVisibility(View.VISIBLE);
            holder.editView.setTag(items.get(index).getType());
        }

        if (outView.findViewById(ViewIds.divider) != null) {
            outView.findViewById(ViewIds.divider).setVisibility(View.VISIBLE);
        }
        return outView;
    }

    /**
     * Binds a type 3 row under key 3. ListView recycles views only within one view type, so the
     * one-character limit and one-em width set here never reach rows of other types.
     */
    private View bindShortField(int index, View convertView, ViewGroup parent) {
        View outView = convertView;
        FieldHolder holder;
        if (outView == null) {
            outView = inflater.inflate(LayoutIds.inputRow, parent, false);
            holder = new FieldHolder();
            holder.labelView = (TextView) outView.findViewById(ViewIds.titleText);
            holder.editView = (EditText) outView.findViewById(ViewIds.inputEdit);
            outView.setTag(holder);
        } else {
            holder = (FieldHolder) outView.getTag();
        }

        if (holder.labelView != null) {
            holder.labelView.setTextColor(DrawableUtils.getColorSafe(context, ColorRes.labelText));
            holder.labelView.setText(Html.fromHtml(ContactMessages.buildLabel(context, items.get(index).getType(), items.get(index).getLabelFlag())));
            holder.labelView.setVisibility(View.VISIBLE);
        }

        if (holder.editView != null) {
            // LengthFilter(1) keeps at most one character, so pasting "xyz" into an empty field
            // leaves "x".
            holder.editView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1), new SingleLineFilter()});
            holder.editView.setHint(items.get(index).getHint(context));
            holder.editView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            holder.editView.setLines(1);
            // One em wide, matching the one-character limit.
            holder.editView.setEms(1);
            holder.editView.removeTextChangedListener(holder.watcher);
            if (inputValues != null) {
                String text = inputValues.get(3, "");
                if (text != null && !"".equals(text.trim())) {
                    holder.editView.setText(text);
                } else {
                    holder.editView.setText((items.get(index).getValue() != null && !"".equals(items.get(index).getValue())) ? items.get(index).getValue() : "");
                }
            } else {
                holder.editView.setText((items.get(index).getValue() != null && !"".equals(items.get(index).getValue())) ? items.get(index).getValue() : "");
            }
            holder.editView.addTextChangedListener(holder.watcher = new FieldWatcher(3) {
                public void afterTextChanged(Editable s) {
                    if (inputValues == null) return;
                    if (s.toString().contains("\n")) {
                        inputValues.put(key, s.toString().replace("\n", ""));
                    } else {
                        inputValues.put(key, s.toString());
                    }
                }
            });
            holder.editView.setVisibility(View.VISIBLE);
            holder.editView.setTag(items.get(index).getType());
        }

        if (outView.findViewById(ViewIds.divider) != null) {
            outView.findViewById(ViewIds.divider).setVisibility(View.VISIBLE);
        }
        return outView;
    }

    /**
     * Binds a type 4 row the same way as type 1, with key 4 and no length limit.
     */
    private View bindLongField(int index, View convertView, ViewGroup parent) {
        View outView = convertView;
        FieldHolder holder;
        if (outView == null) {
            outView = inflater.inflate(LayoutIds.inputRow, parent, false);
            holder = new FieldHolder();
            holder.labelView = (TextView) outView.findViewById(ViewIds.titleText);
            holder.editView = (EditText) outView.findViewById(ViewIds.inputEdit);
            outView.setTag(holder);
        } else {
            holder = (FieldHolder) outView.getTag();
        }

        if (holder.labelView != null) {
            holder.labelView.setTextColor(DrawableUtils.getColorSafe(context, ColorRes.labelText));
            holder.labelView.setText(Html.fromHtml(ContactMessages.buildLabel(context, items.get(index).getType(), items.get(index).getLabelFlag())));
            holder.labelView.setVisibility(View.VISIBLE);
        }

        if (holder.editView != null) {
            holder.editView.setFilters(new InputFilter[]{new SingleLineFilter()});
            holder.editView.setHint(items.get(index).getHint(context));
            holder.editView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            holder.editView.setLines(1);
            holder.editView.removeTextChangedListener(holder.watcher);
            if (inputValues != null) {
                String text = inputValues.get(4, "");
                if (text != null && !"".equals(text.trim())) {
                    holder.editView.setText(text);
                } else {
                    holder.editView.setText((items.get(index).getValue() != null && !"".equals(items.get(index).getValue())) ? items.get(index).getValue() : "");
                }
            } else {
                holder.editView.setText((items.get(index).getValue() != null && !"".equals(items.get(index).getValue())) ? items.get(index).getValue() : "");
            }
            holder.editView.addTextChangedListener(holder.watcher = new FieldWatcher(4) {
                public void afterTextChanged(Editable s) {
                    if (inputValues == null) return;
                    if (s.toString().contains("\n")) {
                        inputValues.put(key, s.toString().replace("\n", ""));
                    } else {
                        inputValues.put(key, s.toString());
                    }
                }
            });
            holder.editView.setVisibility(View.VISIBLE);
            holder.editView.setTag(items.get(index).getType());
        }

        if (outView.findViewById(ViewIds.divider) != null) {
            outView.findViewById(ViewIds.divider).setVisibility(View.VISIBLE);
        }
        return outView;
    }

    /**
     * One row per item, including null items, which getItemViewType sends to the blank row.
     */
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * The position doubles as the id, so an item's id changes when items before it are added or
     * removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * ListView needs every getItemViewType result to lie in 0 to count minus 1, so item types
     * outside 0 to 4 are mapped to 0.
     */
    @Override
    public int getViewTypeCount() {
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, an item of type 7 or a null item maps to 0 and is drawn by bindIndexRow; a
        // type 0 item lands there too.
        if (items.get(position) != null && items.get(position).getType() >= 0 && items.get(position).getType() <= 4) {
            return items.get(position).getType();
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The item type also serves as the key of its value in inputValues.
        switch (getItemViewType(position)) {
            case 1:
                return bindSingleField(position, convertView, parent);
            case 2:
                return bindTextField(position, convertView, parent);
            case 3:
                return bindShortField(position, convertView, parent);
            case 4:
                return bindLongField(position, convertView, parent);
            default:
                return bindIndexRow(position, convertView, parent);
        }
    }

    /**
     * Holder for the blank row, stored as the row view's tag so a recycled row skips the view
     * lookups.
     */
    private static class HeaderHolder {
        TextView indexView;
        TextView hintView;
        EditText editView;
    }

    /**
     * Holder shared by all four input types. watcher remembers the listener attached at the last
     * bind so it can be removed before the next one.
     */
    private static class FieldHolder {
        TextView labelView;
        EditText editView;
        FieldWatcher watcher;
    }
}
