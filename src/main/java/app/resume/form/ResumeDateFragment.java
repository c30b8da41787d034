/*
 * Shows a day, month and year picker built entirely in code and returns the chosen date to the
 * host activity. onAttach stores the host as a ResultView callback, and onActivityCreated fills
 * the three fields from the "date_data" argument. Each plus or minus button goes through onClick
 * to stepField, which changes one field through stepValue within its bounds, keeps the day valid
 * for the month and sets the dm flag. The done button and the hardware back press both call
 * submitDate, which reads the fields into a Calendar, formats it, sends a DateEntry tagged with
 * the selection code and asks the callback to dismiss the fragment.
 */
package app.resume.form;

import android.content.Context;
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
import app.session.NodeDialog;
import app.session.StringResources.ResultView;
import app.core.util.AppSettings;
import app.core.util.DebugLog;
import app.core.util.ResourceHelper;
import app.files.view.BaseFragment;
import app.ui.layout.LayoutFactory2;
import app.ui.layout.ViewFactory;
import app.core.ext.DrawableUtils;
import app.core.util.DateFormatter;
import app.core.util.NumberUtils;

public class ResumeDateFragment extends BaseFragment implements View.OnClickListener  {
    /**
     * Set in onAttach. While it is null, submitDate still builds the date string but sends nothing
     * and does not dismiss.
     */
    private ResultView callback = null;
    /**
     * Starts false and is set true by stepField on any plus or minus press. Nothing in this class
     * resets it, so once the user touches a button the "Still Employed" label can no longer be
     * produced.
     */
    private boolean dm = false;
    /**
     * Read from the "data_selection_code" argument, with 0 when there are no arguments. It is
     * returned both as the first callback argument and inside the DateEntry.
     */
    private int selectionCode = 0;

    /**
     * Assigned in onCreateView, and methods that may run without it create one on demand when it
     * is null.
     */
    private DateFormatter dateFormatter = null;

    private static final String LOG_TAG = "RFDFG";

    @Override
    public void onHardwareBackPressed() {
        super.onHardwareBackPressed();
        // super runs first, then the date is delivered, so leaving by back still reports the
        // current fields as if done was pressed.
        submitDate();
    }

    /** builds the date from the fields and hands it to the callback */
    protected void submitDate() {
        String sdt;
        DebugLog.getInstance().logDebug(LOG_TAG, "onff --- BG");

        if ( dateFormatter == null )
        { dateFormatter = new DateFormatter(); }

        int cm = readIntFromView(ViewIds.monthField);

        // Acts as the base calendar. Year, month and day are overwritten below, and the other
        // fields keep whatever the parsed calendar held.
        Calendar yearCal = dateFormatter.parseCalendar("");

        // A blank year field gives year 0 here, because readIntFromView falls back to 0.
        yearCal.set(Calendar.YEAR, readIntFromView(ViewIds.yearField));
        // The field shows a 1-based month but Calendar.MONTH is 0-based, so a field value of 3
        // becomes 2 (March). A value of 0 or less becomes January.
        yearCal.set(Calendar.MONTH, (cm <= 0 ? Calendar.JANUARY : cm - 1) );
        // The day is set last. With Calendar's default lenient mode an out-of-range day rolls
        // over, so day 0 in March resolves to the last day of February.
        yearCal.set(
                Calendar.DATE,
                readIntFromView(ViewIds.dayField));

        // The same formatted string is used for both of the first two DateEntry values.
        sdt = dateFormatter.formatDate(3, yearCal.getTime());

        if ( callback != null ) {
            // selection code 28 with an untouched date means the job is still ongoing
            boolean isPresent = ( !dm && selectionCode == 28 );

            DebugLog.getInstance().logDebug(LOG_TAG, "onff --- cb sdt:" + ( sdt != null ? sdt : "" ) );
            // The label is "Still Employed" only for code 28 with no button pressed. Otherwise it
            // is the code as text, so code 28 after a step gives "28".
            callback.onUpdateSessionData(
                    selectionCode,
                    "",
                    new NodeDialog.DateEntry(
                            sdt,
                            sdt,
                            isPresent ?
                                    "Still Employed" :
                                    String.valueOf(selectionCode),
                            selectionCode ));

            // Runs only when a callback exists, just before the dismiss request.
            hideKeyboard();

            // The tag matches the one given to createColoredLayout in onCreateView.
            callback.onDismissFragment( "ResumeFormDateFG" );
        }
    }

    /** read in the selection code, and set the value of the widget
     * @param bnd current savedInstanceState
     */
    @Override
    public void onActivityCreated(Bundle bnd)
    {
        super.onActivityCreated(bnd);

        // Missing arguments leave the selection code at 0.
        selectionCode = ( getArguments() != null ?
                getArguments().getInt("data_selection_code", 0) : 0 );

        // Stays empty when there is no "date_data" argument, and that empty string is what gets
        // parsed below.
        String selectionStr = "";
        if ( getArguments() != null && getArguments().getString("date_data") != null ) {
            selectionStr = getArguments().getString("date_data");
        }

        // The selection code is already stored at this point even when there is no view to fill.
        if ( getView() == null )
        { return; }

        // Uses the formatter from onCreateView if there is one. Otherwise it builds a local one
        // without storing it in the field.
        DateFormatter df = dateFormatter;
        if ( df == null )
        { df = new DateFormatter(); }

        Calendar selectionCal
                = df.parseCalendar(selectionStr);

        // Each field is filled only if it exists. The month is shown 1-based, so Calendar.MONTH 0
        // is written as "1".
        if ( getView().findViewById(ViewIds.yearField) != null )
        { ((TextView) getView().findViewById(ViewIds.yearField)).setText(String.valueOf(selectionCal.get(Calendar.YEAR))); }

        if ( getView().findViewById(ViewIds.monthField) != null )
        { ((TextView) getView().findViewById(ViewIds.monthField)).setText(String.valueOf((selectionCal.get(Calendar.MONTH) + 1))); }

        if ( getView().findViewById(ViewIds.dayField) != null )
        { ((TextView) getView().findViewById(ViewIds.dayField)).setText(String.valueOf((selectionCal.get(Calendar.DATE)))); }
    }

    /** stores the attached activity as the result callback
     * @param ctx context that is being linked in
     */
    @Override
    public void onAttach( Context ctx )
    {
        super.onAttach(ctx);

        // If the host activity does not implement ResultView, this cast throws ClassCastException
        // during attach.
        callback = (ResultView)ctx;
    }

    /** creates the layout for the date picker
     * @param inflater inflater used to read tags
     * @param parent parent group to attach this to
     * @param savedInstanceState current bundle used to save instance
     * @return the updated layout to display
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup parent,
            Bundle savedInstanceState ) {
        RelativeLayout layout;

        // A new formatter replaces any earlier one each time the view is rebuilt.
        dateFormatter = new DateFormatter();
        int[] gradientColors = new int[]
                { DrawableUtils.getColorSafe(getActivity(), ColorRes.accent), 0x00efefef, 0x00ededed, 0x00dbdbdb, 0x00e0e0e0, 0xffd4d2d2 };

        // This single drawable instance is set as the background of all six plus and minus
        // buttons.
        GradientDrawable colorBG
                = DrawableUtils.createGradientDrawable(
                0, 0, gradientColors, true );

        // Plus day button
        RelativeLayout.LayoutParams btnLayout
                = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The plus-day button is the centred anchor. Month sits left and year right, each aligned
        // to its top and bottom so the row shares one height.
        btnLayout.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        // The plus-day button is the anchor that the plus-month and plus-year buttons and the day
        // field position against.
        int plusDayId = ViewIds.plusDay;
        TextView plusDayBtn
                = createButton(plusDayId, 2, "+", btnLayout, colorBG);

        // Plus month button
        btnLayout
                = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        btnLayout.addRule(RelativeLayout.LEFT_OF, plusDayId);
        btnLayout.addRule(RelativeLayout.ALIGN_TOP, plusDayId);
        btnLayout.addRule(RelativeLayout.ALIGN_BOTTOM, plusDayId);

        TextView plusMonthBtn
                = createButton(ViewIds.plusMonth, 2, "+", btnLayout, colorBG);

        // Plus year button
        btnLayout
                = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        btnLayout.addRule(RelativeLayout.RIGHT_OF, plusDayId);
        btnLayout.addRule(RelativeLayout.ALIGN_TOP, plusDayId);
        btnLayout.addRule(RelativeLayout.ALIGN_BOTTOM, plusDayId);

        TextView plusYearBtn
                = createButton(ViewIds.plusYear, 4, "+", btnLayout, colorBG);

        // Date
        gradientColors = new int[]
                { 0x00ededed, 0x00efefef, DrawableUtils.getColorSafe(getActivity(), ColorRes.accent) };

        // This single drawable instance is shared by the day, month and year fields.
        GradientDrawable dateBG = DrawableUtils.createGradientDrawable( 0, 0,
                gradientColors, true );

        // Day
        RelativeLayout.LayoutParams dateLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The day field sits under the plus-day button and is stretched to its left and right
        // edges, so the day column matches the button's width.
        dateLayout.addRule(RelativeLayout.BELOW, plusDayId);
        dateLayout.addRule(RelativeLayout.ALIGN_LEFT, plusDayId);
        dateLayout.addRule(RelativeLayout.ALIGN_RIGHT, plusDayId);

        int dayId = ViewIds.dayField;
        TextView dayField
                = LayoutFactory2.createBigText(getActivity(),
                dayId, DrawableUtils.getColorSafe(getActivity(),  ColorRes.dateText), 2);
        dayField.setLayoutParams(dateLayout);
            DrawableUtils.setViewBackground(dayField, dateBG);

        // month
        dateLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The month field sits left of the day field and matches its top and bottom, the same way
        // the buttons line up against plus-day.
        dateLayout.addRule(RelativeLayout.LEFT_OF, dayId);
        dateLayout.addRule(RelativeLayout.ALIGN_TOP, dayId);
        dateLayout.addRule(RelativeLayout.ALIGN_BOTTOM, dayId);

        TextView monthField
                = LayoutFactory2.createBigText(getActivity(),
                ViewIds.monthField, DrawableUtils.getColorSafe(getActivity(),  ColorRes.dateText), 2);
        monthField.setLayoutParams(dateLayout);
            DrawableUtils.setViewBackground(monthField, dateBG);

        // year
        dateLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The year field sits right of the day field and matches its top and bottom.
        dateLayout.addRule(RelativeLayout.RIGHT_OF, dayId);
        dateLayout.addRule(RelativeLayout.ALIGN_TOP, dayId);
        dateLayout.addRule(RelativeLayout.ALIGN_BOTTOM, dayId);

        TextView yearField
                = LayoutFactory2.createBigText(getActivity(),
                ViewIds.yearField, DrawableUtils.getColorSafe(getActivity(),  ColorRes.dateText), 4);
        yearField.setLayoutParams(dateLayout);
            DrawableUtils.setViewBackground(yearField, dateBG);

        // Minus day button
        btnLayout
                = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The minus-day button sits centred below the day field and anchors the minus row, just as
        // plus-day anchors the top row.
        btnLayout.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        btnLayout.addRule(RelativeLayout.BELOW, dayId);

        int minusDayId = ViewIds.minusDay;
        TextView minusDayBtn
                = createButton(minusDayId, 2, "-", btnLayout, colorBG);

        // Minus month button
        btnLayout
                = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        btnLayout.addRule(RelativeLayout.LEFT_OF, minusDayId);
        btnLayout.addRule(RelativeLayout.ALIGN_TOP, minusDayId);
        btnLayout.addRule(RelativeLayout.ALIGN_BOTTOM, minusDayId);

        TextView minusMonthBtn
                = createButton(ViewIds.minusMonth, 2, "-", btnLayout, colorBG);

        // Minus year button
        btnLayout
                = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        btnLayout.addRule(RelativeLayout.RIGHT_OF, minusDayId);
        btnLayout.addRule(RelativeLayout.ALIGN_TOP, minusDayId);
        btnLayout.addRule(RelativeLayout.ALIGN_BOTTOM, minusDayId);

        TextView minusYearBtn
                = createButton(ViewIds.minusYear, 4, "-", btnLayout, colorBG);

        // Done button
        RelativeLayout.LayoutParams rwcLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // These rules refer to the content panel's id. They resolve only because the done button
        // and the panel are both added to the same RelativeLayout at the end of this method.
        rwcLayout.addRule(RelativeLayout.ABOVE, ViewIds.contentLayout);
        rwcLayout.addRule(RelativeLayout.ALIGN_RIGHT, ViewIds.contentLayout);

        TextView doneBtn = new TextView(getActivity());
        doneBtn.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.dateButton));
        doneBtn.setId(ViewIds.doneButton);
        doneBtn.setLayoutParams(rwcLayout);
        doneBtn.setOnClickListener(this);

        DrawableUtils.setPaddingDp(doneBtn, 5, AppSettings.get().getDensity());
        doneBtn.setText(ResourceHelper.getSafeString(getActivity(), StringIds.doneText));
        doneBtn.setTextColor(DrawableUtils.getThemeColor(getActivity()));
        doneBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        doneBtn.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        // Actual layout
        RelativeLayout.LayoutParams contentLayout
                = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The panel is pinned to the bottom centre with a margin of 5 scaled by the screen
        // density.
        contentLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        contentLayout.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        contentLayout.bottomMargin = DrawableUtils.scaleDimension(5, AppSettings.get().getDensity());

        RelativeLayout contentWall = new RelativeLayout(getActivity());
        contentWall.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.panelBackground));
        contentWall.setId(ViewIds.contentLayout);
        contentWall.setLayoutParams(contentLayout);
        // RelativeLayout resolves positions from the id rules, not from the order of addView, so
        // this order only affects drawing order.
        contentWall.addView(plusDayBtn);
        contentWall.addView(plusMonthBtn);
        contentWall.addView(plusYearBtn);
        contentWall.addView(dayField);
        contentWall.addView(monthField);
        contentWall.addView(yearField);
        contentWall.addView(minusDayBtn);
        contentWall.addView(minusMonthBtn);
        contentWall.addView(minusYearBtn);

        // The tag passed here is the one submitDate uses when asking to dismiss.
        layout
            = ViewFactory.createColoredLayout( getActivity(), DrawableUtils.getColorSafe(getActivity(), ColorRes.screenBackground), this, "ResumeFormDateFG" );
        layout.addView(contentWall);
        layout.addView(doneBtn);

        return layout;
    }

    /** handles a button click for the date
     * @param v view that is being clicked by the user
     */
    @Override
    public void onClick(View v) {
        // A null view is ignored. Any id not listed below also falls through with no action.
        if ( v == null )
        { return; }

        if ( v.getId() == ViewIds.plusDay ) {
            stepField(ViewIds.dayField, true);
        }
        else if ( v.getId() == ViewIds.plusMonth ) {
            stepField(ViewIds.monthField, true);
        }
        else if ( v.getId() == ViewIds.plusYear ) {
            stepField(ViewIds.yearField, true);
        }
        else if ( v.getId() == ViewIds.minusDay ) {
            stepField(ViewIds.dayField, false);
        }
        else if ( v.getId() == ViewIds.minusMonth ) {
            stepField(ViewIds.monthField, false);
        }
        else if ( v.getId() == ViewIds.minusYear ) {
            stepField(ViewIds.yearField, false);
        }
        else if ( v.getId() == ViewIds.doneButton ) {
            // A trace entry is recorded before submitting, and only for the done button.
            addFragmentTrace("|doneWithDate");
            submitDate();
        }
    }

    private TextView createButton(
            int id, int weight, String text, RelativeLayout.LayoutParams layout, GradientDrawable colorBG ) {
        // Mutates the LayoutParams it is given by applying a margin of 1, scaled by density, on
        // all four sides.
        int margin = DrawableUtils.scaleDimension(1, AppSettings.get().getDensity());
        layout.topMargin = margin;
        layout.bottomMargin = margin;
        layout.leftMargin = margin;
        layout.rightMargin = margin;

        // Buttons use the theme color for their text and pass the given weight to the same factory
        // that builds the date fields.
        TextView btn
                = LayoutFactory2.createBigText(getActivity(),
                id,  DrawableUtils.getThemeColor(getActivity()), weight);
        btn.setLayoutParams(layout);
        btn.setOnClickListener(this);
        btn.setText(text);

        DrawableUtils.setViewBackground(btn, colorBG);

        return btn;
    }

    private void stepField(int id, boolean fldDir ) {
        int monYr;
        int maxDate;

        // Returns with no change when the id is 0, there is no view, or the field is missing.
        if ( id == 0 || getView() == null || getView().findViewById(id) == null )
        { return; }

        // Set before any field changes, so a press that alters nothing, such as one on a
        // non-numeric field, still marks the date as touched.
        dm = true;

        if ( dateFormatter == null )
        { dateFormatter = new DateFormatter(); }

        if ( id == ViewIds.yearField ) {
            // The year is bounded from 1970 up to the base calendar's year plus 10. After the
            // step, a February date past the 28th is cut back when the new year is not a leap
            // year, so 29/2/2024 stepped up gives 28/2/2025.
            monYr = stepValue(id, fldDir, 1970, dateFormatter.parseCalendar("").get(Calendar.YEAR) + 10 );

            // keep February 29 within a year that is not a leap year
            if ( readIntFromView(ViewIds.monthField) == 2 && readIntFromView(ViewIds.dayField) > 28
                    && !dateFormatter.isLeapYear(readDatePart(ViewIds.yearField, Calendar.YEAR)) )
            { ((TextView) getView().findViewById(ViewIds.dayField)).setText(String.valueOf(28)); }
        }
        else if ( id == ViewIds.monthField ) {
            // The month is bounded to 1 through 12 and does not wrap, so plus on 12 stays at 12.
            // The returned new month then drives the day correction below.
            monYr = stepValue(id, fldDir, 1, 12 );

            TextView fld = (TextView) getView().findViewById(ViewIds.dayField);

            String value = "";
            // A blank or non-numeric day is reset to 1.
            if ( fld.getText() == null || "".equals(fld.getText().toString().trim()) || !NumberUtils.isNumeric(fld.getText().toString().trim()) ) {
                value = String.valueOf(1);
            }
            else if (Integer.valueOf(fld.getText() .toString().trim()) < 1) {
                // A day below 1 is raised to 1.
                value = String.valueOf(1);
            }
            else if (Integer.valueOf(fld.getText().toString().trim()) > 28) {
                // check days of month (2 = February) before limiting
                if ( monYr == 2 && dateFormatter.isLeapYear(readDatePart(ViewIds.yearField, Calendar.YEAR)) ) {
                    // In a leap-year February, any day above 28 becomes 29, so 31 becomes 29.
                    value = String.valueOf(29);
                }
                else {
                    // The table is indexed directly by the 1-based month returned from stepValue.
                    // The day is lowered only when it is above that month's length.
                    int mxd = dateFormatter.getDaysInMonths()[monYr];
                    if (Integer.valueOf(fld.getText() .toString().trim()) > mxd)
                    { value = String.valueOf(mxd); }
                }
            }

            // An empty value means the day is already valid, so the field is left as it is.
            if ( !"".equals(value) ) {
                fld.setText(value);
            }
        }
        else if ( id == ViewIds.dayField ) {
            // The month comes from its field, or from the base calendar's month when the field is
            // unreadable.
            monYr = readDatePart(ViewIds.monthField, 0);

            int[] days = dateFormatter.getDaysInMonths();
            if ( days.length > 0 ) {
                // A month outside 1 through length-1 of the table means the day is not stepped at
                // all.
                if (! ( monYr <= 0 || monYr >= days.length ) ) {
                    // 2 = February
                    if ( monYr == 2 ) {
                        if ( dateFormatter.isLeapYear(readDatePart(ViewIds.yearField, Calendar.YEAR)) ) {
                            maxDate = 29;
                        }
                        else {
                            // February gets 28 or 29 from the leap-year check instead of from the
                            // table.
                            maxDate = 28;
                        }
                    }
                    else {
                        maxDate = days[monYr];
                    }

                    // A day already above maxDate stays there when stepped up, because plus only
                    // increments below the maximum. Minus lowers it by one.
                    stepValue(id, fldDir, 1, maxDate);
                }
            }
        }
    }

    /**
     * Rewrites the field one step in the given direction, clamped to the bounds, and returns the
     * parsed number. It returns 0 when the field is missing, blank or non-numeric, and in that
     * case the field is left unchanged.
     */
    private int stepValue(int id, boolean fldDir, int minValue, int maxValue ) {
        int monYr = 0;
        String value = "";

        if ( id == 0 || getView() == null || getView().findViewById(id) == null )
        { return monYr; }

        TextView fld = (TextView) getView().findViewById(id);
        if ( fld != null ) {
            if ( fld.getText() == null || "".equals(fld.getText().toString().trim()) ) {
                // do not make change
            }
            else if ( !NumberUtils.isNumeric(fld.getText().toString()) ) {
                // do not make change
            }
            else {
                // Parsed from the trimmed text and used both as the working value and as the
                // return value.
                monYr = Integer.valueOf(fld.getText().toString().trim());

                if ( fldDir ) {
                    if ( id == ViewIds.yearField ) {
                        value = String.valueOf(monYr < maxValue ? monYr + 1 : monYr);
                    }
                    else {
                        // Plus stops at the maximum, so month 12 stays 12.
                        if (monYr < maxValue)
                        { monYr++; }

                        value = String.valueOf(monYr);
                    }
                }
                else {
                    // Minus at or below the minimum writes the minimum, so a year field showing
                    // 1965 becomes 1970 on minus.
                    if (monYr <= minValue) {
                        value = String.valueOf(minValue);
                    }
                    else {
                        value = String.valueOf(--monYr);
                    }
                }

                // The field is rewritten even when the value did not change.
                fld.setText(value);
            }
        }

        return monYr;
    }

    /**
     * Returns the field's number when the text is numeric. Otherwise it falls back to the base
     * calendar's year when readType is Calendar.YEAR, and to its 1-based month for any other
     * readType, such as the 0 passed for the month.
     */
    private int readDatePart(int id, int readType ) {
        if ( getView() != null && getView().findViewById(id) != null ) {
            TextView fld
                    = (TextView) getView().findViewById(id);

            if ( fld.getText() != null && !"".equals(fld.getText().toString()) ) {
                if ( NumberUtils.isNumeric(fld.getText().toString().trim()) )
                { return Integer.valueOf(fld.getText().toString().trim()); }
            }
        }

        if ( dateFormatter == null )
        { dateFormatter = new DateFormatter(); }

        if ( readType == Calendar.YEAR )
        { return dateFormatter.parseCalendar("").get(Calendar.YEAR); }

        // For month default
        return dateFormatter.parseCalendar("").get(Calendar.MONTH) + 1;
    }

    /**
     * Unlike readDatePart this has no calendar fallback and also checks that the view is a
     * TextView. Each check stage writes a debug log line.
     */
    private int readIntFromView( int id ) {
        DebugLog.getInstance().logDebug(LOG_TAG, "glv --- BG dt:" + id );
        if ( getView() != null && getView().findViewById(id) != null ) {
            DebugLog.getInstance().logDebug(LOG_TAG, "glv --- fd" );
            if ( getView().findViewById(id) instanceof TextView ) {
                DebugLog.getInstance().logDebug(LOG_TAG, "glv --- inst" );

                TextView fld
                        = (TextView) getView().findViewById(id);

                if ( fld.getText() != null && !"".equals(fld.getText().toString().trim()) ) {
                    if ( NumberUtils.isNumeric(fld.getText().toString().trim()) ) {
                        return Integer.valueOf(fld.getText().toString().trim());
                    }
                }
            }
            DebugLog.getInstance().logDebug(LOG_TAG, "glv --- END" );
        }

        // Returned for a missing view, a non-TextView, or blank or non-numeric text. submitDate
        // maps a 0 month to January but passes a 0 year or day straight into the Calendar.
        return 0;
    }
}
