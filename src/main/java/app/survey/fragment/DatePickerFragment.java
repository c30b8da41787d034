/*
 * Shows a day, month and year picker built entirely in code, whose plus and minus buttons step
 * each field while keeping the day valid for the chosen month and year. The view tree is the
 * shared state: every method finds the three fields by id through getView() and reads or writes
 * their text, while dateHelper is created in onCreateView or lazily wherever it is still null.
 * onActivityCreated seeds the fields from the fragment arguments. Done builds a Calendar from the
 * fields and sends the formatted string to the listener, clear sends an empty string, and done,
 * clear and cancel then ask the host to navigate to moduleUpdate.
 */
package app.survey.fragment;

import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Calendar;

import app.ColorRes;
import app.StringIds;
import app.ViewIds;
import app.core.util.AppSettings;
import app.core.util.DebugLog;
import app.core.util.ResourceHelper;
import app.core.util.DateFormatter;
import app.core.util.NumberUtils;
import app.core.ext.DrawableUtils;
import app.ui.layout.LayoutFactory2;
import app.ui.layout.ViewFactory;

public class DatePickerFragment extends BaseSurveyFragment implements View.OnClickListener {
    /**
     * Read from the "InputType" argument, defaulting to 0, and handed back unchanged as the first
     * argument of every listener.updateDate call.
     */
    private int inputType = 0;
    /**
     * Read from the "module_2_update" argument, defaulting to 0, and passed to
     * host.navigateToModule by done, clear and cancel.
     */
    private int moduleUpdate = 0;
    /**
     * Set in onCreateView; submitDate, getDisplayedValue and changeField also create it if it is
     * still null, so none of them depends on which lifecycle step ran first.
     */
    private DateFormatter dateHelper = null;

    /**
     * Unlike cancel, the back key asks the host to dismiss this fragment by class name instead of
     * navigating to moduleUpdate, and the listener is not called.
     */
    @Override
    public void onHardwareBackPressed() {
        super.onHardwareBackPressed();
        hideKeyboard();
        if (host != null) {
            host.onDismissFragment(DatePickerFragment.class.getName());
        }
    }

    /**
     * readFieldValue returns 0 for a blank or non-numeric field, so an empty month maps to January
     * here. The field month is 1-based and Calendar.MONTH is 0-based: a month field of "3" sets
     * MONTH to 2, which is March.
     */
    protected void submitDate() {
        DebugLog.getInstance().info("RFDFG", "onff --- BG");
        if (dateHelper == null) {
            dateHelper = new DateFormatter();
        }
        int month = readFieldValue(ViewIds.monthField);
        // Only year, month and day are overwritten below, so every other calendar field keeps the
        // value parseCalendar gives for an empty string.
        Calendar cal = dateHelper.parseCalendar("");
        cal.set(Calendar.YEAR, readFieldValue(ViewIds.yearField));
        cal.set(Calendar.MONTH, month > 0 ? month - 1 : 0);
        cal.set(Calendar.DAY_OF_MONTH, readFieldValue(ViewIds.dayField));
        String data = dateHelper.format(4, cal.getTime());

        // The listener gets the date before the host navigates away, so it sees the value while
        // this fragment is still attached.
        if (listener != null) {
            listener.updateDate(inputType, data);
        }

        if (host != null) {
            hideKeyboard();
            host.navigateToModule(DatePickerFragment.class.getName(), moduleUpdate);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        hideKeyboard();

        // Each argument falls back to its default when there is no arguments bundle, so the
        // fragment can be shown without one.
        inputType = getArguments() != null ? getArguments().getInt("InputType", 0) : 0;
        moduleUpdate = getArguments() != null ? getArguments().getInt("module_2_update", 0) : 0;
        // A missing or null "date_data" becomes an empty string, so parseCalendar is always given
        // a non-null input.
        String date = getArguments() != null && getArguments().getString("date_data") != null ? getArguments().getString("date_data") : "";

        // The input type and module id are read before this check, so they are kept even when getView()
        // is null.
        if (getView() == null) {
            return;
        }

        // A local formatter is used when dateHelper is still null, and it is not stored in the
        // field.
        DateFormatter dFormatter = dateHelper != null ? dateHelper : new DateFormatter();
        Calendar cal = dFormatter.parseCalendar(date);

        if (getView().findViewById(ViewIds.yearField) != null) {
            ((TextView) getView().findViewById(ViewIds.yearField)).setText(String.valueOf(cal.get(Calendar.YEAR)));
        }
        // Calendar.MONTH is 0-based, so one is added before display: a parsed MONTH of 0 shows
        // "1".
        if (getView().findViewById(ViewIds.monthField) != null) {
            ((TextView) getView().findViewById(ViewIds.monthField)).setText(String.valueOf(cal.get(Calendar.MONTH) + 1));
        }
        if (getView().findViewById(ViewIds.dayField) != null) {
            ((TextView) getView().findViewById(ViewIds.dayField)).setText(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));
        }
    }

    /**
     * Builds a panel with three rows: up buttons, fields and down buttons. The day column sits at
     * the horizontal centre, with month to its left and year to its right, so the row reads month,
     * day, year. Every other view in a row is positioned relative to the day view of that row, so
     * the day views must keep their ids.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dateHelper = new DateFormatter();

        // One gradient is shared by all six step buttons; its first color is the theme accent
        // looked up safely from resources.
        GradientDrawable gdUp = DrawableUtils.createGradientDrawable(0, 0, new int[]{DrawableUtils.getColorSafe(getActivity(), ColorRes.accent), 0xEFEFEF, 0xEDEDED, 0xDBDBDB, 0xE0E0E0, 0xFFD4D2D2}, true);

        RelativeLayout.LayoutParams parD = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        parD.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        // The digit count is passed to createBigText: 2 for the day and month views, 4 for the
        // year views.
        TextView btnDayUp = createButton(ViewIds.dayUp, 2, "+", parD, gdUp);

        parD = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        parD.addRule(RelativeLayout.LEFT_OF, ViewIds.dayUp);
        parD.addRule(RelativeLayout.ALIGN_TOP, ViewIds.dayUp);
        parD.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.dayUp);

        TextView btnMonthUp = createButton(ViewIds.monthUp, 2, "+", parD, gdUp);

        parD = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        parD.addRule(RelativeLayout.RIGHT_OF, ViewIds.dayUp);
        parD.addRule(RelativeLayout.ALIGN_TOP, ViewIds.dayUp);
        parD.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.dayUp);

        TextView btnYearUp = createButton(ViewIds.yearUp, 4, "+", parD, gdUp);

        // The background shared by the three value fields, ending in the accent color.
        GradientDrawable gdTF = DrawableUtils.createGradientDrawable(0, 0, new int[]{
                0xEDEDED, 0xEFEFEF, DrawableUtils.getColorSafe(getActivity(), ColorRes.accent)}, true);

        // The day field takes its left and right edges from dayUp, so it has the same width as the
        // buttons above it.
        parD = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        parD.addRule(RelativeLayout.BELOW, ViewIds.dayUp);
        parD.addRule(RelativeLayout.ALIGN_LEFT, ViewIds.dayUp);
        parD.addRule(RelativeLayout.ALIGN_RIGHT, ViewIds.dayUp);

        TextView tfDay = LayoutFactory2.createBigText(getActivity(), ViewIds.dayField, DrawableUtils.getColorSafe(getActivity(), ColorRes.fieldText), 2);
        tfDay.setLayoutParams(parD);
        DrawableUtils.setViewBackground(tfDay, gdTF);

        parD = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        parD.addRule(RelativeLayout.LEFT_OF, ViewIds.dayField);
        parD.addRule(RelativeLayout.ALIGN_TOP, ViewIds.dayField);
        parD.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.dayField);

        TextView tfMonth = LayoutFactory2.createBigText(getActivity(), ViewIds.monthField, DrawableUtils.getColorSafe(getActivity(), ColorRes.fieldText), 2);
        tfMonth.setLayoutParams(parD);
        DrawableUtils.setViewBackground(tfMonth, gdTF);

        parD = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        parD.addRule(RelativeLayout.RIGHT_OF, ViewIds.dayField);
        parD.addRule(RelativeLayout.ALIGN_TOP, ViewIds.dayField);
        parD.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.dayField);

        TextView tfYr = LayoutFactory2.createBigText(getActivity(), ViewIds.yearField, DrawableUtils.getColorSafe(getActivity(), ColorRes.fieldText), 4);
        tfYr.setLayoutParams(parD);
        DrawableUtils.setViewBackground(tfYr, gdTF);

        // dayDown is centred below the day field, and the month and year down buttons are placed
        // beside it as the top row is placed beside dayUp.
        parD = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        parD.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        parD.addRule(RelativeLayout.BELOW, ViewIds.dayField);

        TextView btnDayDown = createButton(ViewIds.dayDown, 2, "-", parD, gdUp);

        parD = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        parD.addRule(RelativeLayout.LEFT_OF, ViewIds.dayDown);
        parD.addRule(RelativeLayout.ALIGN_TOP, ViewIds.dayDown);
        parD.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.dayDown);

        TextView btnMonthDown = createButton(ViewIds.monthDown, 2, "-", parD, gdUp);

        parD = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        parD.addRule(RelativeLayout.RIGHT_OF, ViewIds.dayDown);
        parD.addRule(RelativeLayout.ALIGN_TOP, ViewIds.dayDown);
        parD.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.dayDown);

        TextView btnYearDown = createButton(ViewIds.yearDown, 4, "-", parD, gdUp);

        // Done, clear and cancel are anchored to pickerPanel. RelativeLayout resolves such rules
        // only among siblings, so these buttons must stay children of the same root layout as
        // pickerPanel.
        parD = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        parD.addRule(RelativeLayout.ABOVE, ViewIds.pickerPanel);
        parD.addRule(RelativeLayout.ALIGN_RIGHT, ViewIds.pickerPanel);

        TextView btnDone = new TextView(getActivity());
        btnDone.setLayoutParams(parD);
        btnDone.setOnClickListener(this);
        btnDone.setId(ViewIds.doneButton);
        btnDone.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
        btnDone.setText(ResourceHelper.getSafeString(getActivity(), StringIds.done));
        btnDone.setTextColor(DrawableUtils.getThemeColor(getActivity()));
        btnDone.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.dateButton));
        btnDone.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        DrawableUtils.setPaddingDp(btnDone, 5, AppSettings.getInstance().getDensity());

        parD = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        parD.addRule(RelativeLayout.ABOVE, ViewIds.pickerPanel);
        parD.addRule(RelativeLayout.ALIGN_LEFT, ViewIds.pickerPanel);

        TextView btnCancel = new TextView(getActivity());
        btnCancel.setLayoutParams(parD);
        btnCancel.setOnClickListener(this);
        btnCancel.setId(ViewIds.cancelButton);
        btnCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
        btnCancel.setText(ResourceHelper.getSafeString(getActivity(), StringIds.cancel));
        btnCancel.setTextColor(DrawableUtils.getThemeColor(getActivity()));
        btnCancel.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.dateButton));
        btnCancel.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        DrawableUtils.setPaddingDp(btnCancel, 5, AppSettings.getInstance().getDensity());

        parD = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        parD.addRule(RelativeLayout.ABOVE, ViewIds.pickerPanel);
        parD.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        TextView btnClear = new TextView(getActivity());
        btnClear.setLayoutParams(parD);
        btnClear.setOnClickListener(this);
        btnClear.setId(ViewIds.clearButton);
        btnClear.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
        btnClear.setText(ResourceHelper.getSafeString(getActivity(), StringIds.clear));
        btnClear.setTextColor(DrawableUtils.getThemeColor(getActivity()));
        btnClear.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.dateButton));
        btnClear.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        DrawableUtils.setPaddingDp(btnClear, 5, AppSettings.getInstance().getDensity());

        // The panel sits at the bottom centre with a 5-unit margin scaled by screen density, and
        // done, clear and cancel are placed just above it.
        parD = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        parD.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        parD.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        parD.bottomMargin = DrawableUtils.scaleDimension(5, AppSettings.getInstance().getDensity());

        RelativeLayout pickerPanel = new RelativeLayout(getActivity());
        pickerPanel.setLayoutParams(parD);
        pickerPanel.setId(ViewIds.pickerPanel);

        pickerPanel.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.panelBackground));

        pickerPanel.addView(btnDayUp);
        pickerPanel.addView(btnMonthUp);
        pickerPanel.addView(btnYearUp);
        pickerPanel.addView(tfDay);
        pickerPanel.addView(tfMonth);
        pickerPanel.addView(tfYr);
        pickerPanel.addView(btnDayDown);
        pickerPanel.addView(btnMonthDown);
        pickerPanel.addView(btnYearDown);

        // Done, clear and cancel are added to this root layout, not to the panel, which is what
        // lets their ABOVE rules find pickerPanel.
        RelativeLayout layout = ViewFactory.createColoredLayout(getActivity(), DrawableUtils.getColorSafe(getActivity(), ColorRes.screenBackground), this, "SosaDatePickerFG");

        layout.addView(pickerPanel);
        layout.addView(btnDone);
        layout.addView(btnClear);
        layout.addView(btnCancel);

        return layout;
    }

    /**
     * Sets a 1-unit density-scaled margin on every side of the given params, so each call needs
     * its own params object; every caller above creates a new one. The button takes the theme
     * color, the label and this fragment as click listener.
     */
    private TextView createButton(int id, int digits, String lbl, RelativeLayout.LayoutParams par, GradientDrawable gd) {
        int margin = DrawableUtils.scaleDimension(1, AppSettings.getInstance().getDensity());

        par.topMargin = margin;
        par.bottomMargin = margin;
        par.leftMargin = margin;
        par.rightMargin = margin;

        TextView tf = LayoutFactory2.createBigText(getActivity(), id, DrawableUtils.getThemeColor(getActivity()), digits);
        tf.setLayoutParams(par);
        tf.setOnClickListener(this);
        tf.setText(lbl);

        DrawableUtils.setViewBackground(tf, gd);
        return tf;
    }

    /**
     * Returns the numeric text of a field, or a fallback when the field is missing, blank or
     * non-numeric: the current year for fieldType 1, otherwise the current month, 1-based. Callers
     * pass 1 for the year field and 0 for the month field. Unlike readFieldValue, it never returns
     * 0 for a blank field.
     */
    private int getDisplayedValue(int viewId, int fieldType) {
        if (getView() != null) {
            if (getView().findViewById(viewId) != null) {
                TextView tv = (TextView) getView().findViewById(viewId);
                if (tv.getText() != null && !"".equals(tv.getText().toString()) && NumberUtils.isNumeric(tv.getText().toString().trim())) {
                    return Integer.valueOf(tv.getText().toString().trim());
                }
            }
        }

        if (dateHelper == null) {
            dateHelper = new DateFormatter();
        }

        // fall back to the current year (fieldType 1) or month
        return fieldType == 1 ? dateHelper.parseCalendar("").get(Calendar.YEAR) : dateHelper.parseCalendar("").get(Calendar.MONTH) + 1;
    }

    /**
     * Returns 0 when the view is missing, is not a TextView, or holds blank or non-numeric text.
     * Callers treat 0 as no value: submitDate maps it to January, and the February checks in
     * changeField do not match it.
     */
    private int readFieldValue(int viewId) {
        DebugLog.getInstance().info("RFDFG", "glv --- BG dt:" + viewId);
        if (getView() != null && getView().findViewById(viewId) != null) {
            DebugLog.getInstance().info("RFDFG", "glv --- fd");
            if (getView().findViewById(viewId) instanceof TextView) {
                DebugLog.getInstance().info("RFDFG", "glv --- inst");
                TextView tv = (TextView) getView().findViewById(viewId);
                if (tv.getText() != null && !"".equals(tv.getText().toString().trim()) && NumberUtils.isNumeric(tv.getText().toString().trim())) {
                    return Integer.valueOf(tv.getText().toString().trim());
                }
            }
            DebugLog.getInstance().info("RFDFG", "glv --- END");
        }

        return 0;
    }

    /**
     * viewId is 0 when onClick saw a view that is not a step button, and nothing happens then.
     * Each branch steps its field first and then corrects the day against the result, so the
     * correction reads the new month or year.
     */
    private void changeField(int viewId, boolean fwd) {
        if (viewId != 0) {
            if (getView() != null) {
                if (getView().findViewById(viewId) != null) {
                    if (dateHelper == null) {
                        dateHelper = new DateFormatter();
                    }

                    String formatted;

                    if (viewId == ViewIds.yearField) {
                        // Stepping down stops at 1970; the upper bound passed here has no effect
                        // when stepping forward. After the step, a day of 29 or more in February
                        // becomes 28 if the new year is not a leap year, e.g. 29 February 2024
                        // stepped up to 2025 becomes 28 February.
                        stepFieldValue(viewId, fwd, 1970, dateHelper.parseCalendar("").get(Calendar.YEAR) + 10);

                        // keep February 29 within a year that is not a leap year
                        if (readFieldValue(ViewIds.monthField) == 2 && readFieldValue(ViewIds.dayField) > 28
                                && !dateHelper.isLeapYear(getDisplayedValue(ViewIds.yearField, 1))) {
                            ((TextView) getView().findViewById(ViewIds.dayField)).setText(String.valueOf(28));
                        }
                    } else if (viewId == ViewIds.monthField) {
                        // stepFieldValue wraps neither way: month 12 stays 12 when stepped
                        // forward, and month 1 stays 1 when stepped back.
                        int displayedValue = stepFieldValue(viewId, fwd, 1, 12);

                        // keep the day within the length of the newly selected month
                        TextView tmpDayView = (TextView) getView().findViewById(ViewIds.dayField);
                        // The day is corrected for the new month. A day below 1 becomes 1, a day
                        // of 28 or less is left alone, February in a leap year caps the day at 29,
                        // and other months cap it at getMonthDays() read at the 1-based month. For
                        // example, day 31 with a table entry of 30 becomes 30. A blank or
                        // non-numeric day becomes 1.
                        if (tmpDayView.getText() != null && !"".equals(tmpDayView.getText().toString().trim()) && NumberUtils.isNumeric(tmpDayView.getText().toString().trim())) {
                            int dDays = Integer.valueOf(tmpDayView.getText().toString().trim());

                            if (dDays < 1) {
                                formatted = String.valueOf(1);
                            } else if (dDays <= 28) {
                                return;
                            } else if (displayedValue == 2 && dateHelper.isLeapYear(getDisplayedValue(ViewIds.yearField, 1))) {
                                formatted = String.valueOf(29);
                            } else {
                                int maxDays = dateHelper.getMonthDays()[displayedValue];

                                if (dDays <= maxDays) {
                                    return;
                                }
                                formatted = String.valueOf(maxDays);
                            }
                        } else {
                            formatted = String.valueOf(1);
                        }

                        tmpDayView.setText(formatted);
                    } else if (viewId == ViewIds.dayField) {
                        // getDisplayedValue falls back to the current month when the month field
                        // is blank. A month outside the table's index range leaves the day
                        // unchanged.
                        int month = getDisplayedValue(ViewIds.monthField, 0);

                        int[] daysInMonths = dateHelper.getMonthDays();
                        if (daysInMonths.length > 0 && month > 0 && month < daysInMonths.length) {
                            // February takes 28 or 29 from the displayed year, or from the current
                            // year when the year field is blank; every other month takes its table
                            // entry.
                            if (month == 2) {
                                if (dateHelper.isLeapYear(getDisplayedValue(ViewIds.yearField, 1))) {
                                    stepFieldValue(viewId, fwd, 1, 29);
                                } else {
                                    stepFieldValue(viewId, fwd, 1, 28);
                                }
                            } else {
                                stepFieldValue(viewId, fwd, 1, daysInMonths[month]);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the value after the step, or 0 with the text untouched when the view is missing or
     * its text is blank or non-numeric. Forward steps stop at max, so day 28 with max 28 stays 28.
     * Backward steps stop at min, and a value at or below min is written as min. In that case the
     * returned number is the old value, not min, so a month of 0 stepped back shows 1 and returns
     * 0.
     */
    private int stepFieldValue(int viewId, boolean fwd, int min, int max) {
        if (viewId == 0) {
            return 0;
        } else {
            if (getView() != null) {
                if (getView().findViewById(viewId) != null) {
                    TextView tv = (TextView) getView().findViewById(viewId);
                    int current = 0;
                    if (tv != null && tv.getText() != null && !"".equals(tv.getText().toString().trim())) {
                        String currVal = tv.getText().toString();
                        if (NumberUtils.isNumeric(currVal.trim())) {
                            current = Integer.valueOf(currVal.trim());

                            String newVal;
                            if (fwd) {
                                // the year is not capped when stepping forward
                                if (viewId == ViewIds.yearField) {
                                    newVal = String.valueOf(current + 1);
                                } else {
                                    // A value already above max is left as it is, not lowered to
                                    // max.
                                    if (current < max) {
                                        current += 1;
                                    }

                                    newVal = String.valueOf(current);
                                }
                            } else if (current <= min) {
                                newVal = String.valueOf(min);
                            } else {
                                current -= 1;
                                newVal = String.valueOf(current);
                            }

                            tv.setText(newVal);
                        }
                    }

                    return current;
                }
            }
            return 0;
        }
    }

    /**
     * The six step buttons map to a field id and a direction, while done, clear and cancel are
     * handled before changeField. Any other id leaves viewId at 0, which changeField ignores.
     */
    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        int viewId = 0;

        boolean increase = true;

        if (v.getId() == ViewIds.dayUp) {
            viewId = ViewIds.dayField;
        } else if (v.getId() == ViewIds.monthUp) {
            viewId = ViewIds.monthField;
        } else if (v.getId() == ViewIds.yearUp) {
            viewId = ViewIds.yearField;
        } else if (v.getId() == ViewIds.dayDown) {
            viewId = ViewIds.dayField;
            increase = false;
        } else if (v.getId() == ViewIds.monthDown) {
            viewId = ViewIds.monthField;
            increase = false;
        } else if (v.getId() == ViewIds.yearDown) {
            viewId = ViewIds.yearField;
            increase = false;
        }

        if (v.getId() == ViewIds.doneButton) {
            // Records the action with the base fragment's trace before submitting.
            addFragmentTrace("|doneWithDate");
            submitDate();
            return;
        }
        if (v.getId() == ViewIds.clearButton) {
            // The listener is told about the cleared date before the host check, so it is notified
            // even when there is no host to navigate with.
            if (listener != null) {
                listener.updateDate(inputType, "");
            }
            if (host == null) {
                return;
            }
            hideKeyboard();
            host.navigateToModule(DatePickerFragment.class.getName(), moduleUpdate);
            return;
        }
        if (v.getId() == ViewIds.cancelButton) {
            // Cancel does not call the listener, so the caller's date stays as it was.
            if (host != null) {
                hideKeyboard();
                host.navigateToModule(DatePickerFragment.class.getName(), moduleUpdate);
            }
            return;
        }

        changeField(viewId, increase);
    }

}
