/*
 * Drives a list of registration rows: all keeps every item in form order, shown holds those whose
 * question group is visible, and extra keeps answers of codes without a row. The constructor reads
 * the visibility flags from prefilled answers; the update methods store an answer through set,
 * change flags and call changed to refilter and redraw. getView binds labels, marks blank required
 * rows when markup is on, writes typed text straight into the items and wires the finish row to
 * the Refreshable. getCache collects every answer by code.
 */
package app.suite.client.ui.lists.form;

import android.content.Context;
import android.graphics.Typeface;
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
import java.util.List;

import app.LayoutIds;
import app.ViewIds;
import app.form.question.FormEntryItem;
import app.form.question.QuestionText;
import app.profile.sync.DataManager;
import app.profile.sync.Refreshable;
import app.profile.sync.RegistrationView;
import app.suite.client.core.registration.items.ItemFactory;
import app.ui.validation.FieldWatcher;

/**
 * The registration form. It shows the questions that apply (military details only for service
 * members and veterans, extra tours only with several tours, the mailing address only when it
 * differs, language help only with a second language). Each question's row item holds its answer
 * (typed, or set when picked); answers of codes without a row are kept beside them. Its finish row
 * sends the form (the Refreshable). Shown for review (after a prefill), it marks the required
 * questions still unanswered.
 */
public class FormEntryAdapter extends BaseAdapter {

    /**
     * Includes the veteran question 73 and the tours question 83, so both appear only when the
     * member answer 67 is yes.
     */
    private static final int[] MILITARY_MEMBER = {68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85};
    private static final int[] VETERAN = {90, 91, 92, 93, 94, 95, 96, 97, 98, 99, 100, 101, 102, 103};
    private static final int[] EXTRA_TOURS = {86, 87, 88, 89};
    /**
     * Includes 51, whose answer alone sets the mailing flag when the adapter is built.
     */
    private static final int[] MAILING = {50, 51, 52, 53, 54, 55, 56, 57, 58};
    private static final int[] LANGUAGE_HELP = {119, 120, 121, 122};

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Every row item, shown or not; answers stay here, so hiding a group does not lose its
     * answers.
     */
    private final ArrayList<FormEntryItem> all;
    private final ArrayList<FormEntryItem> shown = new ArrayList<>();
    private final SparseArray<String> labels;
    private final SparseArray<String> extra = new SparseArray<>();
    private final RegistrationView registrationView;
    private final Refreshable refreshable;
    /**
     * When true, a required row with a blank answer gets the marked label in getView.
     */
    private boolean markupEnabled;
    private boolean militaryMember;
    private boolean veteran;
    private boolean multipleTours;
    private boolean separateMailing;
    private boolean secondLanguage;

    private static class Holder {
        TextView label;
        TextView value;
        EditText input;
        FieldWatcher watcher;
    }

    public FormEntryAdapter(Context context, List<FormEntryItem> items, SparseArray<String> labels,
                            RegistrationView registrationView, Refreshable refreshable, boolean review) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The list is copied, so filtering never touches the caller's list, but the items are
        // shared and edits reach them.
        this.all = items != null ? new ArrayList<FormEntryItem>(items) : new ArrayList<FormEntryItem>();
        this.labels = labels != null ? labels : new SparseArray<String>();
        this.registrationView = registrationView;
        this.refreshable = refreshable;
        this.markupEnabled = review;
        // extra is still empty here, so a code without a row reads as blank. Example: 67 holding "
        // Yes" sets militaryMember, and 83 holding "no" keeps 86-89 hidden.
        militaryMember = isYes(value(67));
        veteran = isYes(value(73));
        multipleTours = isYes(value(83));
        secondLanguage = isYes(value(118));
        separateMailing = !value(51).isEmpty();
        filter();
    }

    private static boolean isYes(String value) {
        return value != null && "yes".equalsIgnoreCase(value.trim());
    }

    private static boolean in(int[] codes, int code) {
        for (int c : codes) {
            if (c == code) {
                return true;
            }
        }
        return false;
    }

    /**
     * The groups do not overlap, so their order does not matter; codes outside every group, such
     * as the finish row 124, always show.
     */
    private boolean isShown(int code) {
        if (in(MILITARY_MEMBER, code)) {
            return militaryMember;
        }
        if (in(VETERAN, code)) {
            return veteran;
        }
        if (in(EXTRA_TOURS, code)) {
            // Needs both flags, so a no to 67 hides extra tours even while multipleTours is still
            // true.
            return militaryMember && multipleTours;
        }
        if (in(MAILING, code)) {
            return separateMailing;
        }
        if (in(LANGUAGE_HELP, code)) {
            return secondLanguage;
        }
        return true;
    }

    private void filter() {
        shown.clear();
        for (FormEntryItem item : all) {
            if (isShown(item.getDataKey())) {
                shown.add(item);
            }
        }
    }

    /**
     * Rebuilds shown before notifying, since the list rereads getCount and getView on notify.
     */
    private void changed() {
        filter();
        notifyDataSetChanged();
    }

    private String value(int code) {
        for (FormEntryItem item : all) {
            if (item.getDataKey() == code) {
                return item.getValue();
            }
        }
        return extra.get(code, "");
    }

    /**
     * Writes every row with the code, and extra only when none has it; null is stored as "".
     */
    private void set(int code, String value) {
        boolean held = false;
        for (FormEntryItem item : all) {
            if (item.getDataKey() == code) {
                item.setValue(value != null ? value : "");
                held = true;
            }
        }
        if (!held) {
            extra.put(code, value != null ? value : "");
        }
    }

    /** Every answer by question code (a copy). */
    public SparseArray<String> getCache() {
        // Hidden rows are included, so answers of questions hidden later are still returned.
        SparseArray<String> cache = extra.clone();
        for (FormEntryItem item : all) {
            cache.put(item.getDataKey(), item.getValue());
        }
        return cache;
    }

    /** Marks the required questions that are still unanswered. */
    public void setMarkupEnabled(boolean enabled) {
        // Only labels change, so shown needs no rebuild.
        markupEnabled = enabled;
        notifyDataSetChanged();
    }

    /** Shows the mailing address questions when the mailing address differs. */
    public void adjustVisibility(boolean separate) {
        separateMailing = separate;
        changed();
    }

    /** Stores a military answer and shows the questions that follow from 67, 73 and 83. */
    public void updateMilitary(String selection, int code, boolean member, boolean showVeteran, boolean severalTours) {
        set(code, selection);
        militaryMember = member;
        veteran = showVeteran;
        multipleTours = severalTours;
        changed();
    }

    /** Stores the second-language answer (118) and shows the language help questions with it. */
    public void updateLanguageSelection(boolean hasSecondLanguage, String selection) {
        set(118, selection);
        secondLanguage = hasSecondLanguage;
        changed();
    }

    /** Stores the answer of 85 and the English proficiency answer (102). */
    public void updateSecondaryLanguage(String selection, String englishProficiency) {
        set(85, selection);
        set(102, englishProficiency);
        changed();
    }

    /**
     * After the citizenship answer (106): shows it on its row and fills zip, city and county of
     * the residential address where they are still blank (what the user typed stays).
     */
    public void updateAddressFields(String zip, String city, String county) {
        set(106, DataManager.getInstance().getProfile().getValue(106));
        fill(47, zip);
        fill(45, city);
        fill(46, county);
        changed();
    }

    private void fill(int code, String value) {
        // Whitespace-only counts as blank here.
        if (value(code).trim().isEmpty()) {
            set(code, value);
        }
    }

    /** Stores the birth date (60) and the age counted from it (62). */
    public void updateAge(String age, String birthDate) {
        set(62, age);
        set(60, birthDate);
        changed();
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public Object getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        return shown.get(position).getDataKey();
    }

    @Override
    public int getViewTypeCount() {
        // Type 1 is the input layout for ROW_TEXT, type 0 the text layout for the rest; rows are
        // recycled only within one type, so the holder's views match the layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return shown.get(position).getRowType() == ItemFactory.ROW_TEXT ? 1 : 0;
    }

    @Override
    public boolean isEnabled(int position) {
        // Only pick rows take list clicks; text rows edit in their field and the finish row
        // listens on its label.
        return shown.get(position).getRowType() == ItemFactory.ROW_PICK;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final FormEntryItem item = shown.get(position);
        final boolean input = getItemViewType(position) == 1;
        View row = convertView;
        Holder holder;
        if (row == null) {
            holder = new Holder();
            row = inflater.inflate(input ? LayoutIds.form_input_row : LayoutIds.form_text_row, parent, false);
            holder.label = (TextView) row.findViewById(ViewIds.form_label);
            holder.value = (TextView) row.findViewById(ViewIds.form_value);
            holder.input = (EditText) row.findViewById(ViewIds.form_input);
            row.setTag(holder);
        } else {
            holder = (Holder) row.getTag();
        }
        int code = item.getDataKey();
        // Example: markup on, required code 12 with answer "  " is missing and gets the marked
        // label; otherwise the prebuilt label is used, or "".
        boolean missing = markupEnabled && ItemFactory.isRequired(code) && item.getValue().trim().isEmpty();
        String label = missing ? QuestionText.labelWithMarker(context, code, true, true) : labels.get(code, "");
        if (holder.label != null) {
            // Labels are parsed as HTML, so their markup is rendered.
            holder.label.setText(Html.fromHtml(label));
            holder.label.setTypeface(null, item.getRowType() == ItemFactory.ROW_TITLE ? Typeface.BOLD : Typeface.NORMAL);
        }
        if (input && holder.input != null) {
            // Removed first because setText would fire the old watcher and copy this item's value
            // into the item the recycled row showed before.
            if (holder.watcher != null) {
                holder.input.removeTextChangedListener(holder.watcher);
            }
            holder.input.setText(item.getValue());
            // Added after setText, so loading the value does not write it back; each edit then
            // goes straight into the item, where value and getCache see it.
            holder.watcher = new FieldWatcher(code) {
                @Override
                public void afterTextChanged(Editable s) {
                    item.setValue(s.toString());
                }
            };
            holder.input.addTextChangedListener(holder.watcher);
        } else if (item.getRowType() == ItemFactory.ROW_FINISH && holder.label != null) {
            holder.value.setVisibility(View.GONE);
            holder.label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (refreshable != null) {
                        refreshable.refresh();
                    }
                }
            });
        } else if (holder.value != null) {
            if (holder.label != null) {
                // A recycled row may have been the finish row, so its listener is cleared or a
                // title could send the form.
                holder.label.setOnClickListener(null);
                holder.label.setClickable(false);
            }
            // Title and note rows hide the value view.
            boolean answerRow = item.getRowType() == ItemFactory.ROW_PICK || item.getRowType() == ItemFactory.ROW_TEXT;
            holder.value.setText(answerRow ? item.getValue() : "");
            holder.value.setVisibility(answerRow ? View.VISIBLE : View.GONE);
        }
        return row;
    }
}
