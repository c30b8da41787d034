/*
 * Presents a day, month and year picker built in code, where plus and minus buttons step three
 * numeric text fields and a Done, Clear or Cancel button ends the picker. The host context, cast
 * in onAttach, supplies both the navigation listener and the registration callback.
 * onActivityCreated reads the callback's data type and return module and fills the fields from the
 * "date_data" argument, so it relies on onCreateView having built the views first. Each step goes
 * from onClick through changeField to stepField, and changeField then pulls the day back within
 * the current month, using the leap-year check for February. Done reads the fields back, formats
 * them through DateFormatter and hands the text to the callback before navigating to the return
 * module.
 */
package app.registration.entry;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.method.KeyListener;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ColorRes;
import app.ViewIds;
import app.StringIds;
import app.core.ext.DrawableUtils;
import app.core.util.AppSettings;
import app.core.util.ResourceHelper;
import app.core.util.DebugLog;
import app.files.view.BaseFragment;
import app.core.util.NumberUtils;
import app.core.util.DateFormatter;
import app.profile.sync.RegistrationView;
import app.ui.layout.LayoutFactory2;
import app.ui.layout.ViewFactory;
import app.ui.listeners.NavigationListener;

import java.util.Calendar;

/**
 * Acts as the click listener for every button it creates, and as a KeyListener whose only effect
 * is hiding the keyboard on enter-style keys.
 */
public class DatePickerFragment extends BaseFragment implements KeyListener,
        View.OnClickListener
{
    private boolean visible = true;

    /**
     * Data type read from the registration callback in onActivityCreated, or -1 without a
     * callback; Done and Clear store their result under this key.
     */
    private int startIndex = 0;
    /**
     * Module index from the callback's getReturnModule, or -1 without a callback; Done, Clear and
     * Cancel all navigate to it.
     */
    private int resultIndex = 0;

    /**
     * Both listener fields hold the attached host context, cast in onAttach; every use checks for
     * null, so calls made before attach are skipped.
     */
    private NavigationListener navigator = null;
    private RegistrationView dateCallback = null;
    /**
     * Created in onCreateView, and created again lazily by the helpers that need it, so it exists
     * whenever a field is stepped or read back.
     */
    private DateFormatter calendarHelper = null;

    /**
     * Builds one plus or minus button with the given id and digit width, wired to this fragment's
     * onClick. It writes a one-unit margin, scaled by screen density, into the passed layout
     * params, so each caller passes its own params object.
     */
    private TextView createDateButton(int layoutId, int nDigits, String strText, RelativeLayout.LayoutParams obLayout, GradientDrawable obBackground)
    {
        int nMargin = DrawableUtils.scaleDimension(1, AppSettings.getInstance().getScreenDensity());

        obLayout.topMargin = nMargin;
        obLayout.bottomMargin = nMargin;
        obLayout.leftMargin = nMargin;
        obLayout.rightMargin = nMargin;

        TextView txvButton = LayoutFactory2.createBigText(getActivity(),
                layoutId, DrawableUtils.getThemeColor(getActivity()), nDigits);
        txvButton.setLayoutParams(obLayout);
        txvButton.setOnClickListener(this);
        txvButton.setText(strText);

        DrawableUtils.setViewBackground(txvButton, obBackground);

        return txvButton;
    }

    /**
     * Returns the number shown in the field with the given id. When the view or field is missing,
     * or its text is not numeric, it falls back to the calendar that DateFormatter.getCalendar
     * returns for an empty input: its year when nFieldType is 1, otherwise its month. changeField
     * uses this method for the year in leap-year checks and for the month when stepping the day.
     */
    private int readDateField(int nFieldId, int nFieldType)
    {
        if((getView() != null) && (getView().findViewById(nFieldId) != null))
        {
            TextView txvField = (TextView) getView().findViewById(nFieldId);
            // Only text that passes NumberUtils.isNumeric after trimming is parsed; anything else
            // drops through to the calendar fallback.
            if((txvField.getText() != null) && (!"".equals(txvField.getText().toString())) && (NumberUtils.isNumeric(txvField.getText().toString().trim())))
            {
                return Integer.valueOf(txvField.getText().toString().trim());
            }
        }

        if(calendarHelper == null)
        {
            // Created here when a field is read before onCreateView has set it.
            calendarHelper = new DateFormatter();
        }

        if(nFieldType == 1) //year
        {
            return calendarHelper.getCalendar("").get(Calendar.YEAR);
        }
        else //month
        {
            // Calendar.MONTH is 0-based, hence the +1 to match the 1 to 12 values the month field
            // shows.
            return (calendarHelper.getCalendar("").get(Calendar.MONTH) + 1);
        }
    }

    /**
     * Reads the trimmed numeric text of a view and returns 0 when there is no view, the id is not
     * found, the view is not a TextView, or the text is blank or not numeric. Unlike readDateField
     * it has no calendar fallback, so 0 means no value: the February check in changeField does not
     * fire, and submitSelectedDate maps month 0 to January.
     */
    private int readLabelValue(int nFieldId)
    {
        DebugLog.getInstance().logDebug("NRDP_FG", "getLabelVal --- BG dt:" + nFieldId);

        if((getView() != null) && (getView().findViewById(nFieldId) != null))
        {
            DebugLog.getInstance().logDebug("NRDP_FG", "getLabelVal --- fd");
            if(getView().findViewById(nFieldId) instanceof TextView)
            {
                DebugLog.getInstance().logDebug("NRDP_FG", "getLabelVal --- inst");
                TextView txvField = (TextView) getView().findViewById(nFieldId);
                if ((txvField.getText() != null) && (!"".equals(txvField.getText().toString().trim())) &&
                        (NumberUtils.isNumeric(txvField.getText().toString().trim())) )
                {
                    return Integer.valueOf(txvField.getText().toString().trim());
                }
            }
            DebugLog.getInstance().logDebug("NRDP_FG", "getLabelVal --- END");
        }

        return 0;
    }

    /**
     * Steps the value field with the given id up or down, then keeps the day consistent with the
     * month and year. Any other id, including the 0 that onClick passes for unknown buttons,
     * changes nothing.
     */
    private void changeField(int nPlusMinusBtnId, boolean toGreater)
    {
        // Nothing happens without a view or when the id is not found in it.
        if((nPlusMinusBtnId != 0) && (getView() != null) && (getView().findViewById(nPlusMinusBtnId) != null))
        {
            if(calendarHelper == null)
            {
                calendarHelper = new DateFormatter();
            }

            if(nPlusMinusBtnId == ViewIds.yearValue)
            {
                // The year steps down no further than 1970, and stepField ignores the upper limit
                // passed here. For example, 29 February 2024 stepped up to 2025 has its day set to
                // 28 by the check below. Month and day are read with readLabelValue, so an
                // unreadable field skips that check.
                stepField(nPlusMinusBtnId, toGreater, 1970, (calendarHelper.getCalendar("").get(Calendar.YEAR) + 10));

                // keep February 29 within a year that is not a leap year
                if((readLabelValue(ViewIds.monthValue) == 2) && (readLabelValue(ViewIds.dayValue) > 28) &&
                        !calendarHelper.isLeapYear(readDateField(ViewIds.yearValue, 1)))
                {
                    ((TextView) getView().findViewById(ViewIds.dayValue)).setText(String.valueOf(28));
                }
            }
            else if(nPlusMinusBtnId == ViewIds.monthValue)
            {
                // stepField returns the month after the step, clamped to 1 to 12 without wrapping:
                // 12 plus stays 12, and 1 minus stays 1.
                int nMonth = stepField(nPlusMinusBtnId, toGreater, 1, 12);
                TextView txvDays = (TextView) getView().findViewById(ViewIds.dayValue);

                // This default resets the day to 1 when its text is blank, not numeric or below 1.
                // A null strText further down leaves the day as it is.
                String strText = String.valueOf(1);
                if ((txvDays.getText() != null) && (!"".equals(txvDays.getText().toString().trim())) &&
                        (NumberUtils.isNumeric(txvDays.getText().toString().trim()))  )
                {
                    int nDayOfMonth = Integer.valueOf(txvDays.getText().toString().trim());
                    if(nDayOfMonth >= 1)
                    {
                        // Days up to 28 fit every month, so only 29 to 31 need the length check.
                        if(nDayOfMonth > 28)
                        {
                            if(nMonth == 2) //february (1-based)
                            {
                                // In a leap year, any day above 28 becomes 29 when February is
                                // reached; for example, 31 January stepped forward gives 29
                                // February.
                                if (calendarHelper.isLeapYear(readDateField(ViewIds.yearValue, 1)))
                                {
                                    strText = String.valueOf(29);
                                }
                                else
                                {
                                    // getMonthLengths is indexed by the 1-based month. A day
                                    // within that length is kept and a longer one is cut to the
                                    // length; for example, day 31 with a length of 30 for the new
                                    // month becomes 30.
                                    int nDays = calendarHelper.getMonthLengths()[nMonth];
                                    strText = (nDayOfMonth <= nDays) ? null : String.valueOf(nDays);
                                }
                            }
                            else
                            {
                                int nDays = calendarHelper.getMonthLengths()[nMonth];
                                strText = (nDayOfMonth <= nDays) ? null : String.valueOf(nDays);
                            }
                        }
                        else
                        {
                            strText = null;
                        }
                    }
                }

                if(strText != null)
                {
                    txvDays.setText(strText);
                }
            }
            else if (nPlusMinusBtnId == ViewIds.dayValue)
            {
                // The month comes from readDateField, so an unreadable month field falls back to
                // the calendar month rather than to 0.
                int nMonth = readDateField(ViewIds.monthValue, 0);
                int[] nMonthLengths = calendarHelper.getMonthLengths();

                // The day is stepped only when the month is a valid index into the lengths table;
                // otherwise it stays unchanged. Stepping up stops at the month's length, so day 30
                // stays 30 in a 30-day month, and stepping down stops at 1.
                if((nMonthLengths.length > 0) && (nMonth > 0) && (nMonth < nMonthLengths.length))
                {
                    if (nMonth == 2) //february (1-based)
                    {
                        // February's limit follows the year shown, or the calendar year when that
                        // field is unreadable: 29 in a leap year, 28 otherwise.
                        if (calendarHelper.isLeapYear(readDateField(ViewIds.yearValue, 1)))
                        {
                            stepField(nPlusMinusBtnId, toGreater, 1, 29);
                        }
                        else
                        {
                            stepField(nPlusMinusBtnId, toGreater, 1, 28);
                        }
                    }
                    else
                    {
                        stepField(nPlusMinusBtnId, toGreater, 1, nMonthLengths[nMonth]);
                    }
                }
            }
        }
    }

    /**
     * Parses the trimmed text of the field, moves it one step and writes it back, keeping day and
     * month within nLessLimit to nGreatLimit; the year is bounded only below. A missing, empty or
     * non-numeric field is left alone and 0 is returned. Otherwise it returns the parsed number,
     * moved by one for day and month increments and for any decrement above the limit. A year
     * increment and a decrement at the limit return the number as parsed.
     */
    private int stepField(int nPlusMinusBtnId, boolean toGreater,
                                 int nLessLimit, int nGreatLimit)
    {
        int nField = 0;
        if((nPlusMinusBtnId != 0) && (getView() != null) && (getView().findViewById(nPlusMinusBtnId) != null))
        {
            TextView txvField = (TextView) getView().findViewById(nPlusMinusBtnId);
            if ((txvField != null) && (txvField.getText() != null) && (!"".equals(txvField.getText().toString().trim())) )
            {
                String strText = null;
                String strVal = txvField.getText().toString();

                if(NumberUtils.isNumeric(strVal.trim()))
                {
                    nField = Integer.valueOf(strVal.trim());
                    if(toGreater)
                    {
                        if(nPlusMinusBtnId == ViewIds.yearValue)
                        {
                            //the year has no upper limit
                            strText = String.valueOf(nField + 1);
                        }
                        else
                        {
                            // At the upper limit the value is rewritten unchanged, so month 12
                            // plus stays 12.
                            if (nField < nGreatLimit)
                            {
                                nField++;
                            }
                            strText = String.valueOf(nField);
                        }
                    }
                    else
                    {
                        // A value at or below the lower limit is set to the limit itself: year
                        // 1970 minus stays 1970, and a year of 1965 becomes 1970.
                        if (nField <= nLessLimit)
                        {
                            strText = String.valueOf(nLessLimit);
                        }
                        else
                        {
                            nField--;
                            strText = String.valueOf(nField);
                        }
                    }

                    txvField.setText(strText);
                }
            }
        }

        return nField;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        
        visible = false;
        DebugLog.getInstance().logDebug("NRDP_FG", "onPause --- START");
    }

    @Override
    public void onResume()
    {
        super.onResume();

        visible = true;
        DebugLog.getInstance().logDebug("NRDP_FG", "onResume --- START");
    }

    /**
     * The hardware back key dismisses the picker through the navigator's onDismissFragment without
     * storing a date, whereas Cancel navigates to resultIndex.
     */
    @Override
	public void onHardwareBackPressed()
    {
        super.onHardwareBackPressed();
        hideKeyboard();

        if(navigator != null)
        {
            navigator.onDismissFragment("NavRegDatePickerFG");
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        
        visible = true;
        DebugLog.getInstance().logDebug("NRDP_FG", "onStart --- START");
    }

    @Override
    public void onStop()
    {
        super.onStop();
        
        visible = false;
        DebugLog.getInstance().logDebug("NRDP_FG", "onStop --- START");
    }

    /**
     * Reads the three fields back, builds a Date from them on a DateFormatter calendar and
     * converts it to text with formatDate. The text goes to the callback before navigation to the
     * return module.
     */
    protected void submitSelectedDate()
    {
        DebugLog.getInstance().logDebug("NRDP_FG", "onNavigateFromFragment --- BG");

        String strDate = null;

        if(calendarHelper == null)
        {
            calendarHelper = new DateFormatter();
        }

        // A month of 0 from an unreadable field is mapped to January; year and day are set as
        // read, including 0.
        int nMonth = readLabelValue(ViewIds.monthValue);
        Calendar obCalendar = calendarHelper.getCalendar("");
        obCalendar.set(Calendar.YEAR, readLabelValue(ViewIds.yearValue));
        obCalendar.set(Calendar.MONTH, (nMonth > 0) ? (nMonth - 1) : Calendar.JANUARY);   //! (0-based)
        obCalendar.set(Calendar.DAY_OF_MONTH, readLabelValue(ViewIds.dayValue));

        // The result may be null, which the log line below guards against.
        strDate = calendarHelper.formatDate(4, obCalendar.getTime());

        DebugLog.getInstance().logDebug("NRDP_FG", "onNavigateFromFragment --- strDate:" + ((strDate != null) ? strDate : ""));

        if(dateCallback != null)
        {
            // The value is stored under the host's data type captured in onActivityCreated, not
            // under the return module.
            dateCallback.updateDate(startIndex, strDate);
        }

        if(navigator != null)
        {
            hideKeyboard();
            navigator.navigateToModule("NavRegDatePickerFG", resultIndex);
        }
    }

    /**
     * No meta-key state is tracked, so there is nothing to clear.
     */
    @Override
    public void clearMetaKeyState(View view, Editable content, int states)
    {
    }

    /**
     * Runs after onAttach and onCreateView, so the listener fields are set and the views exist.
     * The two indices are captured even when the view is null, but the fields are filled only when
     * it is not.
     */
    @Override
    public void onActivityCreated(Bundle state)
    {
    	super.onActivityCreated(state);
        
    	DebugLog.getInstance().logDebug("NRDP_FG", "OAC --- START");
    	
    	hideKeyboard();

        startIndex = (dateCallback != null) ? dateCallback.getDataType() : -1;
        resultIndex = (dateCallback != null) ? dateCallback.getReturnModule() : -1;

        // A missing "date_data" argument becomes an empty string, and the fields are then filled
        // from whatever calendar getCalendar returns for it.
        String strDate = ((getArguments() != null) && (getArguments().getString("date_data") != null)) ? getArguments().getString("date_data") : "";

        if(getView() == null)
        {
            return;
        }

        // calendarHelper is normally set by onCreateView; otherwise a temporary formatter is used
        // and is not stored.
        DateFormatter obFormatter = (calendarHelper == null) ? new DateFormatter() : calendarHelper;
        Calendar obCalendar = obFormatter.getCalendar(strDate);

        if(getView().findViewById(ViewIds.yearValue) != null)
        {
            ((TextView) getView().findViewById(ViewIds.yearValue)).setText(String.valueOf(obCalendar.get(Calendar.YEAR)));
        }
        if(getView().findViewById(ViewIds.monthValue) != null)
        {
            ((TextView) getView().findViewById(ViewIds.monthValue)).setText(String.valueOf(obCalendar.get(Calendar.MONTH) + 1));
        }
        if(getView().findViewById(ViewIds.dayValue) != null)
        {
            ((TextView) getView().findViewById(ViewIds.dayValue)).setText(String.valueOf(obCalendar.get(Calendar.DAY_OF_MONTH)));
        }
    }

    /**
     * Reports that there is no editable text behind this listener.
     */
    @Override
    public int getInputType()
    {
        return InputType.TYPE_NULL;
    }

    /**
     * The host must implement both NavigationListener and RegistrationView; otherwise these casts
     * throw ClassCastException when the fragment is attached.
     */
    @Override
    public void onAttach(Context oActivity)
    {
    	super.onAttach(oActivity);
    	
    	navigator = (NavigationListener) oActivity;
        dateCallback = (RegistrationView) oActivity;
    }

    @Override
    public void onCreate(Bundle state)
    {
    	DebugLog.getInstance().logDebug("NRDP_FG", "onCreate --- START");
    	super.onCreate(state);
    }

    /**
     * Builds a control block of nine views in three rows: plus buttons, value fields and minus
     * buttons. The day is in the middle column, the month to its left and the year to its right.
     * Cancel, Clear and Done sit above the block at its left, centre and right. Year views are
     * four digits wide, day and month two. The value fields are left empty here; onActivityCreated
     * fills them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state)
    {
        // A fresh formatter for each view creation, which the helpers then reuse.
        calendarHelper = new DateFormatter();

        RelativeLayout.LayoutParams obLayout;

        int[] nColors = new int[]
        {
            DrawableUtils.getColorSafe(getActivity(), ColorRes.primaryBackground),
            0xEFEFEF,
            0xEDEDED,
            0xDBDBDB,
            0xE0E0E0,
            0xFFD4D2D2,
        };

        // This one gradient instance is the background of all six plus and minus buttons; a second
        // instance below serves the three value fields.
        GradientDrawable obBackground = DrawableUtils.createGradientDrawable
                (0, 0, nColors, true);

        obLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The day column is anchored by centring dayPlus. Every other view in the block is placed
        // by id relative to dayPlus, dayValue or dayMinus, so those ids must stay distinct within
        // the block.
        obLayout.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        TextView obDayPlus = createDateButton(ViewIds.dayPlus, 2,
                "+", obLayout, obBackground);

        obLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        obLayout.addRule(RelativeLayout.LEFT_OF, ViewIds.dayPlus);
        obLayout.addRule(RelativeLayout.ALIGN_TOP, ViewIds.dayPlus);
        obLayout.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.dayPlus);
        TextView obMonthPlus = createDateButton(ViewIds.monthPlus, 2,
                "+", obLayout, obBackground);

        obLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        obLayout.addRule(RelativeLayout.RIGHT_OF, ViewIds.dayPlus);
        obLayout.addRule(RelativeLayout.ALIGN_TOP, ViewIds.dayPlus);
        obLayout.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.dayPlus);
        TextView obYearPlus = createDateButton(ViewIds.yearPlus, 4,
                "+", obLayout, obBackground);

        nColors = new int[]
        {
            0xEDEDED,
            0xEFEFEF,
            DrawableUtils.getColorSafe(getActivity(), ColorRes.primaryBackground),
        };

        GradientDrawable obNumberBackground = DrawableUtils.createGradientDrawable
                (0, 0, nColors, true);

        obLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        obLayout.addRule(RelativeLayout.BELOW, ViewIds.dayPlus);
        obLayout.addRule(RelativeLayout.ALIGN_LEFT, ViewIds.dayPlus);
        obLayout.addRule(RelativeLayout.ALIGN_RIGHT, ViewIds.dayPlus);
        // The value fields get no click listener; their text changes only through the stepping
        // code and onActivityCreated.
        TextView obDayNumber = LayoutFactory2.createBigText(getActivity(),
                ViewIds.dayValue, DrawableUtils.getColorSafe(getActivity(), ColorRes.dateText),
                2);
        obDayNumber.setLayoutParams(obLayout);
        DrawableUtils.setViewBackground(obDayNumber, obNumberBackground);

        obLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        obLayout.addRule(RelativeLayout.LEFT_OF, ViewIds.dayValue);
        obLayout.addRule(RelativeLayout.ALIGN_TOP, ViewIds.dayValue);
        obLayout.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.dayValue);
        TextView obMonthNumber = LayoutFactory2.createBigText(getActivity(),
                ViewIds.monthValue, DrawableUtils.getColorSafe(getActivity(), ColorRes.dateText),
                2);
        obMonthNumber.setLayoutParams(obLayout);
        DrawableUtils.setViewBackground(obMonthNumber, obNumberBackground);

        obLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        obLayout.addRule(RelativeLayout.RIGHT_OF, ViewIds.dayValue);
        obLayout.addRule(RelativeLayout.ALIGN_TOP, ViewIds.dayValue);
        obLayout.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.dayValue);
        TextView obYearNumber = LayoutFactory2.createBigText(getActivity(),
                ViewIds.yearValue, DrawableUtils.getColorSafe(getActivity(), ColorRes.dateText),
                4);
        obYearNumber.setLayoutParams(obLayout);
        DrawableUtils.setViewBackground(obYearNumber, obNumberBackground);

        obLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        obLayout.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        obLayout.addRule(RelativeLayout.BELOW, ViewIds.dayValue);
        TextView obDayMinus = createDateButton(ViewIds.dayMinus, 2,
                "-", obLayout, obBackground);

        obLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        obLayout.addRule(RelativeLayout.LEFT_OF, ViewIds.dayMinus);
        obLayout.addRule(RelativeLayout.ALIGN_TOP, ViewIds.dayMinus);
        obLayout.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.dayMinus);
        TextView obMonthMinus = createDateButton(ViewIds.monthMinus, 2,
                "-", obLayout, obBackground);

        obLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        obLayout.addRule(RelativeLayout.RIGHT_OF, ViewIds.dayMinus);
        obLayout.addRule(RelativeLayout.ALIGN_TOP, ViewIds.dayMinus);
        obLayout.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.dayMinus);
        TextView obYearMinus = createDateButton(ViewIds.yearMinus, 4,
                "-", obLayout, obBackground);

        // Done, Clear and Cancel live in the outer container and are placed by the dateControls
        // id, which is set on obControlList below.
        obLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        obLayout.addRule(RelativeLayout.ABOVE, ViewIds.dateControls);
        obLayout.addRule(RelativeLayout.ALIGN_RIGHT, ViewIds.dateControls);

        TextView txvDone = new TextView(getActivity());
        txvDone.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.primaryBackground));
        txvDone.setId(ViewIds.doneButton);
        txvDone.setLayoutParams(obLayout);
        txvDone.setOnClickListener(this); 

        DrawableUtils.setPaddingDp(txvDone, 5, AppSettings.getInstance().getScreenDensity());
        txvDone.setText(ResourceHelper.getSafeString(getActivity(), StringIds.done));
        txvDone.setTextColor(DrawableUtils.getThemeColor(getActivity()));
        txvDone.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
        txvDone.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        obLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        obLayout.addRule(RelativeLayout.ABOVE, ViewIds.dateControls);
        obLayout.addRule(RelativeLayout.ALIGN_LEFT, ViewIds.dateControls);

        TextView txvCancel = new TextView(getActivity());
        txvCancel.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.primaryBackground));
        txvCancel.setId(ViewIds.cancelButton);
        txvCancel.setLayoutParams(obLayout);
        txvCancel.setOnClickListener(this);

        DrawableUtils.setPaddingDp(txvCancel, 5, AppSettings.getInstance().getScreenDensity());
        txvCancel.setText(ResourceHelper.getSafeString(getActivity(), StringIds.cancel));
        txvCancel.setTextColor(DrawableUtils.getThemeColor(getActivity()));
        txvCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
        txvCancel.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        obLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        obLayout.addRule(RelativeLayout.ABOVE, ViewIds.dateControls);
        obLayout.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        TextView txvClear = new TextView(getActivity());
        txvClear.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.primaryBackground));
        txvClear.setId(ViewIds.clearButton);
        txvClear.setLayoutParams(obLayout);
        txvClear.setOnClickListener(this);
        
        DrawableUtils.setPaddingDp(txvClear, 5, AppSettings.getInstance().getScreenDensity());
        txvClear.setText(ResourceHelper.getSafeString(getActivity(), StringIds.clear));
        txvClear.setTextColor(DrawableUtils.getThemeColor(getActivity()));
        txvClear.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
        txvClear.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        // The control block is pinned to the container's bottom edge with a 5-unit margin scaled
        // by screen density.
        int outDimen = DrawableUtils.scaleDimension(5, AppSettings.getInstance().getScreenDensity());
        obLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        obLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        obLayout.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        obLayout.bottomMargin = outDimen;

        RelativeLayout obControlList = new RelativeLayout(getActivity());
        obControlList.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.controlsBackground));
        obControlList.setId(ViewIds.dateControls);
        obControlList.setLayoutParams(obLayout);
        obControlList.addView(obDayPlus);
        obControlList.addView(obMonthPlus);
        obControlList.addView(obYearPlus);
        obControlList.addView(obDayNumber);
        obControlList.addView(obMonthNumber);
        obControlList.addView(obYearNumber);
        obControlList.addView(obDayMinus);
        obControlList.addView(obMonthMinus);
        obControlList.addView(obYearMinus);

        RelativeLayout obContainer = ViewFactory.createColoredLayout(getActivity(), DrawableUtils.getColorSafe(getActivity(), ColorRes.dateScreenBackground),
                                        this, "NavRegDatePickerFG");

        obContainer.addView(obControlList);
        obContainer.addView(txvDone);
        obContainer.addView(txvClear);
        obContainer.addView(txvCancel);

        return obContainer;
    }

    /**
     * Maps each plus or minus button to its value field and direction and passes them to
     * changeField, while Done, Clear and Cancel return early. Any other id leaves nFieldId at 0,
     * which changeField ignores.
     */
    @Override
    public void onClick(View view)
    {
        if(view == null)
        {
            return;
        }

        int nFieldId = 0;
        boolean toGreater = true;

        if((view.getId() == ViewIds.dayPlus) ||
            (view.getId() == ViewIds.monthPlus) ||
              (view.getId() == ViewIds.yearPlus))
        {
            if(view.getId() == ViewIds.dayPlus)
            {
                nFieldId = ViewIds.dayValue;
            }
            else if(view.getId() == ViewIds.monthPlus)
            {
                nFieldId = ViewIds.monthValue;
            }
            else if(view.getId() == ViewIds.yearPlus)
            {
                nFieldId = ViewIds.yearValue;
            }
        }
        else if((view.getId() == ViewIds.dayMinus) ||
            (view.getId() == ViewIds.monthMinus) ||
               (view.getId() == ViewIds.yearMinus))
        {
        	toGreater = false;

            if(view.getId() == ViewIds.dayMinus)
            {
            	nFieldId = ViewIds.dayValue;
            }
            else if(view.getId() == ViewIds.monthMinus)
            {
                nFieldId = ViewIds.monthValue;
            }
            else if(view.getId() == ViewIds.yearMinus)
            {
                nFieldId = ViewIds.yearValue;
            }
        }
        else if(view.getId() == ViewIds.doneButton)
        {
            // The trace entry is added before submitSelectedDate runs.
            addFragmentTrace("|doneWithDate");

            submitSelectedDate();

            return;
        }
        else if(view.getId() == ViewIds.clearButton)
        {
            // Clear stores an empty string under the data type and then leaves the same way as
            // Cancel, which stores nothing.
            if(dateCallback != null)
            {
                dateCallback.updateDate(startIndex, "");
            }

            if(navigator != null)
            {
                hideKeyboard();
                navigator.navigateToModule("NavRegDatePickerFG", resultIndex);
            }

            return;
        }
        else if(view.getId() == ViewIds.cancelButton)
        {
            if(navigator != null)
            {
                hideKeyboard();
                navigator.navigateToModule("NavRegDatePickerFG", resultIndex);
            }

            return;
        }
        changeField(nFieldId, toGreater);
    }

    @Override
    public void onConfigurationChanged(Configuration obConfig)
    {
    	super.onConfigurationChanged(obConfig);

        DebugLog.getInstance().logDebug("NRDP_FG", "onConfigurationChanged --- START, newConfig:"
                + ((obConfig == null) ? "" : obConfig));
    }

    /**
     * Enter, navigate-next and numpad enter are consumed after hiding the keyboard; any other key
     * returns false and is left to other handlers.
     */
    @Override
    public boolean onKeyDown(View view, Editable content, int keyCode, KeyEvent event)
    {
        if ((keyCode == KeyEvent.KEYCODE_ENTER) ||
                (keyCode == KeyEvent.KEYCODE_NAVIGATE_NEXT) || (keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER))
        {
        	hideKeyboard();
        }
        else
        {
            return false;
        }
    	
    	return true;
    }

    @Override
    public boolean onKeyOther(View view, Editable text, KeyEvent event) { return false; }

    @Override
    public boolean onKeyUp(View view, Editable content, int keyCode, KeyEvent event) { return false; }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        
        visible = false;
        DebugLog.getInstance().logDebug("NRDP_FG", "onDestroy --- START");
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        
        visible = false;
        DebugLog.getInstance().logDebug("NRDP_FG", "onDestroyView --- START");
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        
        visible = false;
        DebugLog.getInstance().logDebug("NRDP_FG", "onDetach --- START");
    }
}
