/*
 * Lets the user pick a number with six whole-digit spinners and two decimal spinners placed around
 * a fixed dot, then hands the number to the host through the inherited callback. onCreateView
 * builds the spinner panel pinned to the bottom, with a done label above it. createDigitSpinner
 * makes each spinner and chains it to the right of the one before it by id. Tapping done and
 * pressing the hardware back key both call submitNumberInput, which reads the spinners through
 * buildNumberText and getSpinnerDigit, reports the value and asks the host to dismiss this
 * fragment.
 */
package app.resume.form;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.ColorRes;
import app.ViewIds;
import app.StringIds;
import app.core.util.AppSettings;
import app.core.util.DebugLog;
import app.core.util.ResourceHelper;
import app.core.ext.DrawableUtils;
import app.core.util.NumberUtils;
import app.ui.adapter2.NumberSpinnerAdapter;
import app.ui.layout.ViewFactory;

public class ResumeNumInputFragment extends FormSectionFragment implements View.OnClickListener
{

    /**
     * Reads the nine slots left to right into text such as "001234.56", then trims leading zeros
     * from the whole part, so that example returns "1234.56"; a spinner that cannot be read
     * contributes "0".
     */
    private String buildNumberText()
    {

        // spinner ids in display order; 0 marks the decimal point
        int[] dropdownIds = new int[]{ViewIds.digitSpinner1, ViewIds.digitSpinner2, ViewIds.digitSpinner3, ViewIds.digitSpinner4, ViewIds.digitSpinner5, ViewIds.digitSpinner6, 0, ViewIds.decimalSpinner1, ViewIds.decimalSpinner2};

        StringBuilder sb       = new StringBuilder();
        int           maxLimit = 9;
        // maxLimit matches the nine entries of dropdownIds; a larger value would run past the end
        // of the array.
        for (int i = 0; i < maxLimit; ++i)
        {
            sb.append(dropdownIds[i] != 0 ? getSpinnerDigit(dropdownIds[i]) : ".");
        }


        String str = sb.toString();
        if (str.contains("."))
        {


            // fraction keeps the dot, so for "000007.05" fraction is ".05" and value is "000007".
            String fraction = str.substring(str.indexOf("."), str.length());
            String value    = str.substring(0, str.indexOf("."));

            // drop leading zeros of the whole part
            if (NumberUtils.isNumeric(value))
            {
                // The whole part has at most six digits, so it fits in an int; "000007" parses to
                // 7 and the text becomes "7.05", while an all-zero whole part such as "000000"
                // becomes "0" and the text becomes "0.05".
                int amt = Integer.valueOf(value);

                str = amt + fraction;
            }
        }

        return str;

    }

    /**
     * Builds one spinner offering the digits 0 to 9 under the given id. anchorIds[0] is the view
     * to sit right of and anchorIds[1] the view to align tops with. A 0 in either slot skips that
     * rule, so {0, 0} leaves the first spinner at the start of its panel.
     */
    private Spinner createDigitSpinner(final int id, int[] anchorIds)
    {


        // MODE_DIALOG shows the digit choices in a dialog instead of a dropdown.
        Spinner spin = new Spinner(getActivity(), Spinner.MODE_DIALOG);

        spin.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.panelBackground));
        spin.setId(id);

        // Without an activity the spinner gets no adapter, so getSelectedItem returns null and
        // getSpinnerDigit falls back to "0".
        if (getActivity() != null)
            spin.setAdapter(new NumberSpinnerAdapter(getActivity(), new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9}));

        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        if (anchorIds != null && anchorIds.length > 0)
        {
            if (anchorIds[0] != 0)
                rl.addRule(RelativeLayout.RIGHT_OF, anchorIds[0]);

            if (anchorIds.length >= 2 && anchorIds[1] != 0)
                rl.addRule(RelativeLayout.ALIGN_TOP, anchorIds[1]);
        }

        // Each side gets a margin of ten units, scaled by the density stored in AppSettings.
        rl.leftMargin = DrawableUtils.scaleDimension(10, AppSettings.getInstance().getDensity());
        rl.rightMargin = DrawableUtils.scaleDimension(10, AppSettings.getInstance().getDensity());

        spin.setLayoutParams(rl);
        return spin;

    }

    /**
     * Commits the chosen number and closes the screen. When no callback is set, nothing is
     * reported and the fragment is not dismissed.
     */
    protected void submitNumberInput()
    {

        String num = buildNumberText();

        if (callback != null)
        {

            //validate number data

            DebugLog.getInstance().logIfResumeModule("RNIFG", "onff --- input:" + num);

            // A numeric string is normalised through Double, so "1234.50" is sent as "1234.5" and
            // "7.00" as "7.0". Any other text is sent unchanged. The same string goes into both
            // value arguments.
            if (NumberUtils.isNumeric(num))
            {

                Double amt = Double.valueOf(num.trim());

                DebugLog.getInstance().logIfResumeModule("RNIFG", "onff --- amt:" + amt);

                callback.onUpdateSessionData(29, String.valueOf(amt), String.valueOf(amt));
            } else
            {
                callback.onUpdateSessionData(29, num, num);

            }
            // Dismissal is requested with this fragment's tag after either branch.
            callback.onDismissFragment("ResumeNumInputFG");
        }


    }

    /**
     * Returns the selected digit of the spinner with this id as text. A missing view, a view that
     * is not a spinner, an empty or non-Integer selection and any value outside 1 to 9 all give
     * "0", so the result is always a single character from "0" to "9".
     */
    private String getSpinnerDigit(int id)
    {
        if (getView() == null || getView().findViewById(id) == null || !(getView().findViewById(id) instanceof Spinner))
            return String.valueOf(0);

        Spinner spin = (Spinner) getView().findViewById(id);

        if (spin.getSelectedItem() == null || !(spin.getSelectedItem() instanceof Integer))
            return String.valueOf(0);

        Integer val = (Integer) spin.getSelectedItem();

        return ((val > 0 && val < 10) ? String.valueOf(val) : String.valueOf(0));

    }

    @Override
    public void onClick(View v)
    {

        if (v == null)
            return;

        // Only the done label is handled; any other view passed here is ignored.
        if (v.getId() == ViewIds.doneButton)
        {

            addFragmentTrace("|doneSelectingNumber");
            submitNumberInput();

        }

    }

    @Override
    public void onHardwareBackPressed()
    {
        // Back also commits the current selection, so leaving by the hardware key reports the
        // number just as done does.
        super.onHardwareBackPressed();

        submitNumberInput();
    }

    /**
     * Builds the layout in code. The views refer to each other by id, and RelativeLayout rules
     * such as RIGHT_OF and ABOVE resolve only between siblings. The spinners and the dot therefore
     * share rlSpinners, while the done label and the spinner panel share root.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        // done button sits above the spinner panel
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rl.addRule(RelativeLayout.ABOVE, ViewIds.spinnerPanel);


        TextView done = new TextView(getActivity());
        done.setGravity(Gravity.END | Gravity.RIGHT);
        done.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.panelBackground));
        done.setId(ViewIds.doneButton);
        done.setLayoutParams(rl);
        done.setOnClickListener(this);
        int padding = DrawableUtils.scaleDimension(5, AppSettings.getInstance().getDensity());
        done.setPadding(0, padding, DrawableUtils.scaleDimension(10, AppSettings.getInstance().getDensity()), padding);
        done.setText(ResourceHelper.getSafeString(getActivity(), StringIds.done));
        done.setTextColor(DrawableUtils.getThemeColor(getActivity()));
        done.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        done.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));


        // The dot sits right of the sixth whole digit and spans its height. Its id then serves as
        // the anchor for the first decimal spinner.
        rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rl.addRule(RelativeLayout.RIGHT_OF, ViewIds.digitSpinner6);
        rl.addRule(RelativeLayout.ALIGN_TOP, ViewIds.digitSpinner6);
        rl.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.digitSpinner6);


        TextView dot = new TextView(getActivity());
        dot.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.panelBackground));
        dot.setId(ViewIds.decimalPoint);
        dot.setGravity(Gravity.CENTER_VERTICAL);
        dot.setLayoutParams(rl);
        dot.setText(".");
        dot.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        dot.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        RelativeLayout rlSpinners = new RelativeLayout(getActivity());

        RelativeLayout.LayoutParams spinnersParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The spinner row is centred inside the full-width bottom panel.
        spinnersParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        rlSpinners.setLayoutParams(spinnersParams);

        // Each spinner is placed right of, and top-aligned with, the one before it, which gives
        // the left-to-right order that buildNumberText reads.
        rlSpinners.addView(createDigitSpinner(ViewIds.digitSpinner1, new int[]{0, 0}));
        rlSpinners.addView(createDigitSpinner(ViewIds.digitSpinner2, new int[]{ViewIds.digitSpinner1, ViewIds.digitSpinner1}));
        rlSpinners.addView(createDigitSpinner(ViewIds.digitSpinner3, new int[]{ViewIds.digitSpinner2, ViewIds.digitSpinner2}));
        rlSpinners.addView(createDigitSpinner(ViewIds.digitSpinner4, new int[]{ViewIds.digitSpinner3, ViewIds.digitSpinner3}));
        rlSpinners.addView(createDigitSpinner(ViewIds.digitSpinner5, new int[]{ViewIds.digitSpinner4, ViewIds.digitSpinner4}));

        rlSpinners.addView(createDigitSpinner(ViewIds.digitSpinner6, new int[]{ViewIds.digitSpinner5, ViewIds.digitSpinner5}));
        rlSpinners.addView(dot);


        rlSpinners.addView(createDigitSpinner(ViewIds.decimalSpinner1, new int[]{ViewIds.decimalPoint, ViewIds.decimalPoint}));
        rlSpinners.addView(createDigitSpinner(ViewIds.decimalSpinner2, new int[]{ViewIds.decimalSpinner1, ViewIds.decimalSpinner1}));


        RelativeLayout rl3 = new RelativeLayout(getActivity());
        rl3.setId(ViewIds.spinnerPanel);
        rl3.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.panelBackground));

        rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

        rl3.setLayoutParams(rl);
        rl3.addView(rlSpinners);


        // The panel is added before the done label, and the label's ABOVE rule then stacks it on
        // top of the bottom-aligned panel.
        RelativeLayout root = ViewFactory.createColoredLayout(getActivity(), DrawableUtils.getColorSafe(getActivity(), ColorRes.screenBackground), this, "ResumeNumInputFG");
        root.addView(rl3);
        root.addView(done);

        return root;
    }


}
