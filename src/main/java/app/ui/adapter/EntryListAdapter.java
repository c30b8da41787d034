/*
 * Renders a mixed list of form rows from a shared list of EventBase items, choosing one of fifteen
 * view types per item. getItemViewType maps each item to a type code by its class and its row or
 * field type, and getView sends that code to a row builder that inflates or recycles a layout and
 * binds it through a holder object stored as the view's tag. Text rows show the item's value or,
 * when that is blank, the answer stored in the answers array under the entry's field type, and
 * write every edit back into that array, which getAnswers returns to the caller. Buttons on group
 * and action rows report clicks through the ScreenCallback, and each click handler first checks
 * that the callback is not null.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.profile.sync.ScreenCallback;
import app.ui.validation.FieldWatcher;
import app.form.question.EntryItem;
import app.form.question.EventBase;
import app.form.question.GroupRow;
import app.form.question.HeaderItem;
import app.core.util.ResourceHelper;
import app.core.ext.DrawableUtils;

import app.ColorRes;
import app.DrawableIds;
import app.LayoutIds;
import app.StringIds;
import app.ViewIds;

import java.util.ArrayList;

/**
 * Custom adapter for handling a ListView that takes user input.
 */
public class EntryListAdapter extends BaseAdapter {
    /**
     * Obtained once in the constructor from the context's system service and used by every row
     * builder when the list passes no view to recycle.
     */
    private LayoutInflater inflater;
    private Context context;

    /**
     * Kept by reference, so getCount and every builder see later changes the caller makes to this
     * list; positions index straight into it.
     */
    private ArrayList<EventBase> rows;
    /**
     * Maps an entry's field type to its text, so two entries with the same field type read and
     * overwrite one shared answer.
     */
    private SparseArray<String> answers;

    /**
     * May be null; every click handler checks it before calling.
     */
    private ScreenCallback rowListener;
    /**
     * Passed to setEnabled on every text input at bind time, so it decides whether any row can be
     * typed into.
     */
    private boolean editable = false;
    /**
     * Decides whether a group row's delete button is visible or left invisible.
     */
    private boolean showAction = false;

    /**
     * Delegates with showDelete set to false, so group rows keep their delete button invisible.
     */
    public EntryListAdapter(Context context, ArrayList<EventBase> items,
                            SparseArray<String> answers, ScreenCallback listener,
                            boolean allowStateChange) {
        this(context, items, answers, listener, allowStateChange, false);
    }

    public EntryListAdapter(Context context, ArrayList<EventBase> items, SparseArray<String> answers,
                            ScreenCallback listener, boolean allowStateChange,
                            boolean showDelete) {
        this.context = context;
        this.answers = answers;
        this.rows = items;
        this.rowListener = listener;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.editable = allowStateChange;
        this.showAction = showDelete;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow positions and shift when rows are inserted
        // or removed.
        return position;
    }

    /**
     * Type codes must stay in 0 to 14 to fit getViewTypeCount. Example: a HeaderItem with row type
     * 5 gives 5, one with row type 3 gives 0 (placeholder); an EntryItem with field type 4 gives 4
     * (summary row), one with field type 1 gives 13 (caption row).
     */
    @Override
    public int getItemViewType(int position) {
        // A null item cannot be cast or read, so it gets the placeholder type.
        if (rows.get(position) == null) {
            return 0;
        }

        // An image row
        if (rows.get(position) instanceof GroupRow) {
            // GroupRow is tested first, so it wins if an item passes more than one of these
            // instanceof checks.
            return 14;
        } else if (rows.get(position) instanceof HeaderItem) {
            // An action row
            int type = ((HeaderItem) rows.get(position)).getRowType();
            // Only these four header row types have builders in getView; any other header row type
            // falls back to the placeholder.
            if (type == 1 || type == 5 || type == 11 || type == 12) {
                return type;
            } else {
                return 0;
            }
        } else if (rows.get(position) instanceof EntryItem) {
            EntryItem item = (EntryItem) rows.get(position);
            // The field type itself is the view type for the listed cases; every other field type
            // is shown as a caption row carrying only the title.
            switch (item.getFieldType()) {
                case 2:
                case 3:
                case 4:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                    return item.getFieldType();
                default:
                    return 13;
            }
        }

        // A caption row
        return 13;
    }

    @Override
    public int getViewTypeCount() {
        // Must exceed the largest code getItemViewType returns (14). The ListView keeps a separate
        // recycle pool per type, which is what makes the holder casts in the builders hold even
        // where two builders share a layout, as the caption and action rows do.
        return 15;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each case relies on getItemViewType having already proved the item's class, so the
        // builders' casts to GroupRow or EntryItem hold.
        int type = getItemViewType(position);
        switch (type) {
            case 1:
                return getActionRow(position, convertView, parent);
            case 2:
                return getEditRowTwo(position, convertView, parent);
            case 3:
                return getEditRowThree(position, convertView, parent);
            case 4:

                return getSummaryRow(position, convertView, parent);
            case 5:
                return getActionRowAlt(position, convertView, parent);
            case 6:
                return getEditRow(position, convertView, parent);
            case 7:
                return getEditRowAlt(position, convertView, parent);
            case 8:
                return getDetailRow(position, convertView, parent);
            case 9:
                return getDetailRowAlt(position, convertView, parent);
            case 10:
                return getDetailRowAltTwo(position, convertView, parent);
            case 11:
                return getActionRowEleven(position, convertView, parent);
            case 12:
                return getActionRowTwelve(position, convertView, parent);
            case 13:
                return getCaptionRow(position, convertView, parent);
            case 14:
                return getImageRow(position, convertView, parent);
            case 0:
                // Falls-through
            default:
                // Type 0 and any unexpected code end here.
                return getPlaceholderView(position, convertView, parent);
        }
    }

    private View getActionRowTwelve(int position, View convertView, ViewGroup parent) {
        return getActionView(position, convertView, parent, 12);
    }

    /**
     * Returns a group row with status icons and edit/delete buttons.
     */
    private View getImageRow(int position, View convertView, ViewGroup parent) {
        ImageRowHolder holder;
        View convert;
        // On a fresh row the child views are looked up once and cached in the holder, which is set
        // as the tag so recycled rows skip findViewById.
        if (convertView == null) {
            holder = new ImageRowHolder();

            convert = inflater.inflate(LayoutIds.imageRow, parent, false);
            holder.titleView = convert.findViewById(ViewIds.imageTitle);
            holder.editButton = convert.findViewById(ViewIds.editButton);
            holder.deleteButton = convert.findViewById(ViewIds.delete_button);
            holder.checkIcon = convert.findViewById(ViewIds.checkIcon);
            holder.flagIcon = convert.findViewById(ViewIds.flagIcon);
            holder.starIcon = convert.findViewById(ViewIds.starIcon);
            holder.lockIcon = convert.findViewById(ViewIds.lockIcon);
            holder.alertIcon = convert.findViewById(ViewIds.alertIcon);

            convert.setTag(holder);
        } else {
            holder = (ImageRowHolder) convertView.getTag();
            convert = convertView;
        }

        // Group title
        GroupRow group = (GroupRow) rows.get(position);
        // The title falls back to an empty string when the group has no record or the record has
        // no source.
        if (holder.titleView != null) {
            holder.titleView.setText(group.getRecord() != null &&
                    group.getRecord().getSource() != null ? group.getRecord().getSource().getName() : "");
        }

        // Checkbox indicator
        if (holder.checkIcon != null) {
            // Each indicator picks an on or off drawable and a tint; the checked icon passes a
            // tint of 0, while every off state passes the same fixed value.
            DrawableUtils.setViewBackground(holder.checkIcon,
                    DrawableUtils.loadScaledDrawable(context,
                            (group.isChecked()) ? DrawableIds.checkedIcon : DrawableIds.uncheckedIcon,
                            (group.isChecked()) ? 0 : -6514025, 1, 0, true));
        }

        // Flag indicator
        if (holder.flagIcon != null) {
            // The on state of the flag, star, lock and alert icons is tinted with the accent
            // colour.
            DrawableUtils.setViewBackground(holder.flagIcon,
                    DrawableUtils.loadScaledDrawable(context,
                            (group.isFlagged()) ? DrawableIds.flagOn : DrawableIds.flagOff,
                            (group.isFlagged()) ? DrawableUtils.getColorSafe(context,
                                    ColorRes.accentColor) : -6514025, 1, 0, true));
        }

        // Star indicator
        if (holder.starIcon != null) {
            DrawableUtils.setViewBackground(holder.starIcon,
                    DrawableUtils.loadScaledDrawable(context,
                            (group.isStarred()) ? DrawableIds.starOn : DrawableIds.starOff,
                            (group.isStarred()) ? DrawableUtils.getColorSafe(context,
                                    ColorRes.accentColor) : -6514025, 1, 0, true));
        }

        // Lock indicator
        if (holder.lockIcon != null) {
            DrawableUtils.setViewBackground(holder.lockIcon,
                    DrawableUtils.loadScaledDrawable(context,
                            (group.isLocked()) ? DrawableIds.lockOn : DrawableIds.lockOff,
                            (group.isLocked()) ? DrawableUtils.getColorSafe(context,
                                    ColorRes.accentColor) : -6514025, 1, 0, true));
        }

        // Alert indicator
        if (holder.alertIcon != null) {
            DrawableUtils.setViewBackground(holder.alertIcon,
                    DrawableUtils.loadScaledDrawable(context,
                            (group.hasAlert()) ? DrawableIds.alertOn : DrawableIds.alertOff,
                            (group.hasAlert()) ? DrawableUtils.getColorSafe(context,
                                    ColorRes.accentColor) : -6514025, 1, 0, true));
        }

        // Attach a listener to the edit button
        if (holder.editButton != null) {
            // A new listener is attached on every bind, so a recycled row reports the position it
            // now shows instead of the one it was first built for.
            holder.editButton.setTag(position);
            holder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (rowListener != null) {
                        // The boolean tells the callback which button was pressed: false for edit
                        // here, true for delete below.
                        rowListener.onStateChanged(false, position);
                    }
                }
            });

            holder.editButton.setVisibility(View.VISIBLE);
            holder.editButton.setBackgroundColor(DrawableUtils.getThemeColor(context));
            holder.editButton.setTextColor(DrawableUtils.getColorSafe(context,
                    ColorRes.on_primary));
        }

        // Attach a listener to the submit button, which sends the stored registration (true)
        if (holder.deleteButton != null) {
            holder.deleteButton.setTag(position);
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (rowListener != null) {
                        rowListener.onStateChanged(true, position);
                    }
                }
            });

            // Reuse the text colour defined for an edit button
            holder.deleteButton.setTextColor(DrawableUtils.getColorSafe(context,
                    ColorRes.on_primary));
            // INVISIBLE rather than GONE keeps the button's space, so the row's other views do not
            // shift when showAction is false.
            holder.deleteButton.setVisibility((showAction) ? View.VISIBLE : View.INVISIBLE);
        }

        convert.setBackgroundColor(DrawableUtils.getColorSafe(context, ColorRes.highlightColor));
        return convert;
    }

    private View getDetailRowAltTwo(int position, View convertView, ViewGroup parent) {
        return getDetailView(position, convertView, parent, 10);
    }

    private View getActionRowEleven(int position, View convertView, ViewGroup parent) {
        return getActionView(position, convertView, parent, 11);
    }

    /**
     * Builds a title-only row from the action row layout with a BaseRowHolder; the divider is
     * looked up on each bind because the holder does not cache it.
     */
    private View getCaptionRow(int position, View convertView, ViewGroup parent) {
        BaseRowHolder holder;
        View convert;
        if (convertView == null) {
            holder = new BaseRowHolder();

            convert = inflater.inflate(LayoutIds.actionRow, parent, false);
            holder.textView = convert.findViewById(ViewIds.titleText);

            convert.setTag(holder);
        } else {
            holder = (BaseRowHolder) convertView.getTag();
            convert = convertView;
        }

        // Bottom divider, hide it
        if (convert.findViewById(ViewIds.dividerView) != null) {
            convert.findViewById(ViewIds.dividerView).setVisibility(View.INVISIBLE);
        }

        // Row description label
        if (holder.textView != null) {
            // A null title becomes an empty string, so a recycled row never keeps the previous
            // row's text.
            holder.textView.setText((rows.get(position).getTitle() != null) ?
                    rows.get(position).getTitle() : "");
            holder.textView.setVisibility(View.VISIBLE);
        }

        return convert;
    }

    private View getEditRowTwo(int position, View convertView, ViewGroup parent) {
        return getEditView(position, convertView, parent, 2);
    }

    private View getEditRowThree(int position, View convertView, ViewGroup parent) {
        return getEditView(position, convertView, parent, 3);
    }

    private View getActionRowAlt(int position, View convertView, ViewGroup parent) {
        return getActionView(position, convertView, parent, 5);
    }

    private View getSummaryRow(int position, View convertView, ViewGroup parent) {
        // Type 4 rows use their own layout and a watcher built with a fixed type of 4.
        return getEditableRow(position, convertView, parent);
    }

    private View getDetailRowAlt(int position, View convertView, ViewGroup parent) {
        return getDetailView(position, convertView, parent, 9);
    }

    /**
     * Returns default detail row.
     */
    private View getDetailRow(int position, View convertView, ViewGroup parent) {
        return getDetailView(position, convertView, parent, 8);
    }

    /**
     * Binds a detail row whose input is a TextView; subType only reaches the FieldWatcher, and the
     * label and hint come from the entry's field type.
     */
    private View getDetailView(int position, View convertView, ViewGroup parent, int subType) {
        DetailRowHolder holder;
        View convert;
        if (convertView == null) {
            holder = new DetailRowHolder();

            convert = inflater.inflate(LayoutIds.detailRow, parent, false);
            holder.textView = convert.findViewById(ViewIds.titleText);
            holder.labelView = convert.findViewById(ViewIds.labelText);

            convert.setTag(holder);
        } else {
            holder = (DetailRowHolder) convertView.getTag();
            convert = convertView;
        }

        EntryItem item = (EntryItem) rows.get(position);
        int key = item.getFieldType();
        if (holder.textView != null) {
            holder.textView.setText(EntryItem.getFieldLabel(context, key));
            holder.textView.setVisibility(View.VISIBLE);
        }

        if (holder.labelView != null) {
            holder.labelView.setContentDescription(EntryItem.getFieldHint(context, key));
            holder.labelView.setEnabled(editable);
            holder.labelView.setHint(EntryItem.getFieldHint(context, key));
            // The old watcher must come off before setText, otherwise filling this row would fire
            // the previous row's watcher and write this text under the previous row's key.
            if (holder.watcher != null) {
                holder.labelView.removeTextChangedListener(holder.watcher);
            }
            // Prefer the item's value, otherwise fall back to the stored answer
            if (item.getValue() == null || "".equals(item.getValue().trim())) {
                holder.labelView.setText(answers.get(key, ""));
            } else {
                holder.labelView.setText(item.getValue());
            }

            // Each bind creates a watcher that captures this row's key; the superclass handling
            // runs before the answer is stored.
            holder.watcher = new FieldWatcher(subType) {
                @Override
                public void afterTextChanged(Editable editable) {
                    super.afterTextChanged(editable);

                    if (answers != null) {
                        // Store the entered text under this row's key
                        answers.put(key, editable.toString());
                    }
                }
            };
            // Added only after setText, so filling the row does not itself write back into
            // answers.
            holder.labelView.addTextChangedListener(holder.watcher);

            holder.labelView.setVisibility(View.VISIBLE);
        }

        return convert;
    }

    private View getEditRow(int position, View convertView, ViewGroup parent) {
        return getEditView(position, convertView, parent, 6);
    }

    private View getEditRowAlt(int position, View convertView, ViewGroup parent) {
        return getEditView(position, convertView, parent, 7);
    }

    /**
     * Shared by types 2, 3, 6 and 7, which use one layout; subType only reaches the FieldWatcher.
     */
    private View getEditView(int position, View convertView, ViewGroup parent, int subType) {
        EditRowHolder holder;
        View convert;
        if (convertView == null) {
            holder = new EditRowHolder();

            convert = inflater.inflate(LayoutIds.editRow, parent, false);
            holder.textView = convert.findViewById(ViewIds.titleText);
            holder.editText = convert.findViewById(ViewIds.editText);

            convert.setTag(holder);
        } else {
            holder = (EditRowHolder) convertView.getTag();
            convert = convertView;
        }

        // Populate the row
        EntryItem item = (EntryItem) rows.get(position);
        int key = item.getFieldType();
        if (holder.textView != null) {
            holder.textView.setText(EntryItem.getFieldLabel(context, key));
            holder.textView.setVisibility(View.VISIBLE);
        }

        if (holder.editText != null) {
            holder.editText.setContentDescription(EntryItem.getFieldHint(context, key));
            holder.editText.setEnabled(editable);
            holder.editText.setHint(EntryItem.getFieldHint(context, key));
            // The visible-password variation with the no-suggestions flag keeps the keyboard from
            // offering suggestions for these fields.
            holder.editText.setInputType(InputType.TYPE_CLASS_TEXT |
                    InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD |
                    InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            // Removing the old watcher before setText keeps the previous row's watcher from
            // storing this row's text under the previous key.
            if (holder.watcher != null) {
                holder.editText.removeTextChangedListener(holder.watcher);
            }
            // Prefer the item's value, otherwise fall back to the stored answer
            if (item.getValue() == null || "".equals(item.getValue().trim())) {
                holder.editText.setText(answers.get(key, ""));
            } else {
                holder.editText.setText(item.getValue());
            }

            // Save the last entered text
            holder.watcher = new FieldWatcher(subType) {
                @Override
                public void afterTextChanged(Editable editable) {
                    super.afterTextChanged(editable);

                    if (answers != null) {
                        // Store the entered text under this row's key
                        answers.put(key, editable.toString());
                    }
                }
            };
            // Attached after the initial text is set, so only user edits reach answers.
            holder.editText.addTextChangedListener(holder.watcher);

            holder.editText.setVisibility(View.VISIBLE);
        }

        return convert;
    }

    private View getActionRow(int position, View convertView, ViewGroup parent) {
        return getActionView(position, convertView, parent, 1);
    }

    /**
     * Shared by action types 1, 5, 11 and 12; the subtype chooses the background, the button's
     * label and click action, and whether the divider shows.
     */
    private View getActionView(int position, View convertView, ViewGroup parent, int subType) {
        ActionRowHolder holder;
        View convert;
        if (convertView == null) {
            holder = new ActionRowHolder();

            convert = inflater.inflate(LayoutIds.actionRow, parent, false);
            holder.textView = convert.findViewById(ViewIds.titleText);
            holder.actionButton = convert.findViewById(ViewIds.actionButton);

            convert.setTag(holder);
        } else {
            holder = (ActionRowHolder) convertView.getTag();
            convert = convertView;
        }

        if (holder.textView != null) {
            holder.textView.setText((rows.get(position).getTitle() != null) ? rows.get(position).getTitle() : "");
            holder.textView.setVisibility(View.VISIBLE);
            holder.textView.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        }

        // Type 11 gets the highlight background; every other subtype gets the textColor resource
        // as its background.
        convert.setBackgroundColor(DrawableUtils.getColorSafe(context,
                (subType == 11) ? ColorRes.highlightColor : ColorRes.textColor));
        // Subtypes 11 and 12 show a clickable button; other subtypes hide it
        if (holder.actionButton != null) {
            // The button's tag carries the subtype, and each click handler acts only when the tag
            // still matches the subtype it was built for.
            holder.actionButton.setTag(subType);
            // Type 11 shows a themed divider and a view-details button that asks the callback to
            // show a fixed screen tag.
            if (subType == 11) {
                if (convert.findViewById(ViewIds.dividerView) != null) {
                    convert.findViewById(ViewIds.dividerView).setBackgroundColor(
                            DrawableUtils.getThemeColor(context));
                    convert.findViewById(ViewIds.dividerView).setVisibility(View.VISIBLE);
                }

                holder.actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (rowListener != null && view != null && view.getTag() != null &&
                                view.getTag() instanceof Integer &&
                                ((Integer) view.getTag()) == 11) {
                            // Hands the callback the tag of the screen to show.
                            rowListener.showMessage("FieldIntakeEventDetailFG");
                        }
                    }
                });

                holder.actionButton.setText(ResourceHelper.getSafeString(context,
                        StringIds.viewDetailsLabel));
                holder.actionButton.setVisibility(View.VISIBLE);
            } else if (subType == 12) {
                if (holder.textView != null) {
                    holder.textView.setText("");
                }

                if (convert.findViewById(ViewIds.dividerView) != null) {
                    convert.findViewById(ViewIds.dividerView).setBackgroundColor(
                            DrawableUtils.getThemeColor(context));
                    convert.findViewById(ViewIds.dividerView).setVisibility(View.VISIBLE);

                }

                holder.actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (rowListener != null && view != null && view.getTag() != null &&
                                view.getTag() instanceof Integer &&
                                ((Integer) view.getTag()) == 12) {
                            rowListener.onDismiss();
                        }
                    }
                });

                holder.actionButton.setText(ResourceHelper.getSafeString(context,
                        StringIds.submitLabel));
                holder.actionButton.setVisibility(View.VISIBLE);
            } else {
                // Types 1 and 5 get no click listener; their button and divider are hidden with
                // INVISIBLE, so the row keeps its height.
                holder.actionButton.setText(ResourceHelper.getSafeString(context,
                        StringIds.notAvailable));
                holder.actionButton.setVisibility(View.INVISIBLE);
                if (convert.findViewById(ViewIds.dividerView) != null) {
                    convert.findViewById(ViewIds.dividerView).setVisibility(View.INVISIBLE);
                }
            }
        }

        return convert;
    }

    /**
     * Returns a custom view for enabling editing on text.
     */
    private View getEditableRow(int position, View convertView, ViewGroup parent) {
        // Same binding as getEditView but with its own layout, and the watcher always gets a type
        // of 4.
        EditRowHolder holder;
        View convert;
        if (convertView == null) {
            holder = new EditRowHolder();

            convert = inflater.inflate(LayoutIds.editableRow, parent, false);
            holder.textView = convert.findViewById(ViewIds.titleText);
            holder.editText = convert.findViewById(ViewIds.editText);

            convert.setTag(holder);
        } else {
            holder = (EditRowHolder) convertView.getTag();
            convert = convertView;
        }

        // Populate the row
        EntryItem item = (EntryItem) rows.get(position);
        int key = item.getFieldType();
        if (holder.textView != null) {
            holder.textView.setText(EntryItem.getFieldLabel(context, key));
            holder.textView.setVisibility(View.VISIBLE);
        }

        if (holder.editText != null) {
            holder.editText.setContentDescription(EntryItem.getFieldHint(context, key));
            holder.editText.setEnabled(editable);
            holder.editText.setHint(EntryItem.getFieldHint(context, key));
            holder.editText.setInputType(InputType.TYPE_CLASS_TEXT |
                    InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            // Detaching first keeps the previous row's watcher from firing on setText and storing
            // text under the wrong key.
            if (holder.watcher != null) {
                holder.editText.removeTextChangedListener(holder.watcher);
            }
            // Prefer the item's value, otherwise fall back to the stored answer
            if (item.getValue() == null || "".equals(item.getValue().trim())) {
                holder.editText.setText(answers.get(key, ""));
            } else {
                holder.editText.setText(item.getValue());
            }

            // Save the last entered text
            holder.watcher = new FieldWatcher(4) {
                @Override
                public void afterTextChanged(Editable editable) {
                    super.afterTextChanged(editable);

                    if (answers != null) {
                        // Store the entered text under this row's key
                        answers.put(key, editable.toString());
                    }
                }
            };
            // Added after setText, so only edits made by the user are stored.
            holder.editText.addTextChangedListener(holder.watcher);

            holder.editText.setVisibility(View.VISIBLE);
        }

        return convert;
    }

    /**
     * Returns a placeholder row with a hidden label.
     */
    private View getPlaceholderView(int position, View convertView, ViewGroup parent) {
        // The label's text is set and then made invisible, so the row holds its space but shows
        // nothing.
        BaseRowHolder holder;
        View convert;
        if (convertView == null) {
            holder = new BaseRowHolder();

            convert = inflater.inflate(LayoutIds.placeholderRow, parent, false);
            holder.textView = convert.findViewById(ViewIds.placeholderText);

            convert.setTag(holder);
        } else {
            holder = (BaseRowHolder) convertView.getTag();
            convert = convertView;
        }

        if (holder.textView != null) {
            holder.textView.setTag(position);
            holder.textView.setText(ResourceHelper.getSafeString(context, StringIds.notAvailable));
            holder.textView.setVisibility(View.INVISIBLE);
        }

        return convert;
    }

    public SparseArray<String> getAnswers() {
        // Returns the same array the rows write into, not a copy, so it holds every edit made so
        // far.
        return this.answers;
    }

    /**
     * Holds only the title view; the caption and placeholder rows use it directly and the holders
     * below extend it.
     */
    private static class BaseRowHolder {
        TextView textView;
    }

    private static class ActionRowHolder extends BaseRowHolder {
        /**
         * Its tag holds the action subtype checked by the click handlers.
         */
        TextView actionButton;
    }

    private static class DetailRowHolder extends BaseRowHolder {
        TextView labelView;
        /**
         * The watcher attached on the last bind, kept so it can be removed before the row is bound
         * again.
         */
        TextWatcher watcher;
    }

    /**
     * Caches the group row's title, its two buttons and its five status icons; any of them may be
     * null if the layout lacks the id, and each use checks for that.
     */
    private static class ImageRowHolder {
        TextView titleView;
        TextView editButton;
        TextView deleteButton;
        ImageView checkIcon;
        ImageView flagIcon;
        ImageView starIcon;
        ImageView lockIcon;
        ImageView alertIcon;
    }

    private static class EditRowHolder extends BaseRowHolder {
        EditText editText;
        /**
         * The watcher attached on the last bind, kept so the next bind can detach it before
         * changing the text.
         */
        TextWatcher watcher;
    }
}
