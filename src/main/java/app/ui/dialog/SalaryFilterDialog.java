/*
 * Builds a two-row salary filter: a title label and, to its right, a seek bar with a text showing
 * the chosen amount. The bar starts from the salary range stored in the shared session search
 * selection. Every move writes the new value straight back to that selection and refreshes the
 * text. Apply only signals the hosting context through LoginHost, while Cancel just closes, so
 * moves made before Cancel stay in the session. The context passed in must implement LoginHost or
 * construction fails with a ClassCastException.
 */
package app.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.ColorRes;
import app.ViewIds;
import app.StringIds;
import app.core.ext.DrawableUtils;
import app.core.util.AppSession;
import app.core.util.AppSettings;
import app.core.util.DebugLog;
import app.core.util.ResourceHelper;
import app.jobsearch.filter.SearchSelection;
import app.ui.listeners.LoginHost;
import app.core.util.NumberUtils;

/**
 * Dialog class that provides salary filter selection
 */
public class SalaryFilterDialog extends BaseDialog
{
    private final LoginHost listener;

    /**
     * Class constructor *
     */
    public SalaryFilterDialog(Context ctx)
    {
        super(ctx);

        // The cast runs before any view is built, so a context of the wrong type fails here rather
        // than on Apply.
        this.listener = (LoginHost) ctx;

        buildContent();
    }

    // ---- Salary Timeline filter rows ----

    private RelativeLayout.LayoutParams buildLabelParams(int belowId, int alignId)
    {
        // A belowId of 0 adds no vertical rule. An alignId of -1 pins the view to the parent's
        // right edge and centres it vertically, 0 adds no horizontal rule, and any other id
        // stretches the view between that sibling's left and right edges. For example, (0, -1)
        // gives the salary value text its right-hand, centred place.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if(belowId != 0)           lp.addRule(RelativeLayout.BELOW, belowId);
        if(alignId == -1)
        {
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        }
        else if(alignId != 0)
        {
            lp.addRule(RelativeLayout.ALIGN_RIGHT, alignId);
            lp.addRule(RelativeLayout.ALIGN_LEFT, alignId);
        }
        lp.bottomMargin = DrawableUtils.scaleDimension(3, AppSettings.getInstance().getScreenDensity());
        return lp;
    }

    /**
     * Applies the shared label look: end-aligned, vertically centred, 16sp text. Padding is used
     * only when the array has at least four entries, in left, top, right, bottom order. A maxLines
     * of -1 skips setEms, and any other value sets the width in ems, not a line count. Null text
     * becomes empty, and an id of 0 leaves the view without an id.
     */
    private TextView createStyledText(int id, int bgColor, String text, int[] paddingRGBO, int maxLines, int textColor, RelativeLayout.LayoutParams params)
    {
        TextView textView = new TextView(getContext());
        textView.setBackgroundColor(bgColor);
        textView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        if(id != 0)                 textView.setId(id);
        textView.setLayoutParams(params);
        if(paddingRGBO != null && paddingRGBO.length >= 4) textView.setPadding(paddingRGBO[0], paddingRGBO[1], paddingRGBO[2], paddingRGBO[3]);
        if(maxLines != -1)          textView.setEms(maxLines);
        if(text == null)            text = "";
        textView.setText(text);
        textView.setTextColor(textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return textView;
    }

    private TextView createValueLabel(int id, String text, int[] paddingRGBO, int maxLines, RelativeLayout.LayoutParams params)
    {
        // Uses the same fixed background literal as the salary row, so the title and the row share
        // one colour.
        return createStyledText(id, 0xFFE7F2F8, text, paddingRGBO, maxLines, DrawableUtils.getColorSafe(getContext(), ColorRes.textPrimary), params);
    }

    private RelativeLayout buildSalaryRow()
    {
        // Row content
        int paddingMultiplier = DrawableUtils.scaleDimension(5, AppSettings.getInstance().getScreenDensity());
        // Placed at the row's right edge with right padding only; its id must be set because the
        // seek bar is laid out relative to it.
        TextView slrTimelineSelectedSalaryText = createStyledText
        (
            ViewIds.salaryValueText,
            0,
            "",
            new int[]{0, 0, paddingMultiplier, 0},
            -1,
            DrawableUtils.getThemeColor(getContext()),
            buildLabelParams(0, -1)
        );
        slrTimelineSelectedSalaryText.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        // The no-op listener makes the text clickable, so taps on it are taken here and not passed
        // to the row underneath.
        slrTimelineSelectedSalaryText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Consume the click
            }
        });
        // SeekBar
        RelativeLayout.LayoutParams slrTimelineSbParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Spans from the parent's left edge up to the value text, so the bar narrows as the text
        // widens.
        slrTimelineSbParams.addRule(RelativeLayout.LEFT_OF, ViewIds.salaryValueText);
        slrTimelineSbParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        slrTimelineSbParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        SeekBar slrTimelineSeekBar = new SeekBar(getContext());
        slrTimelineSeekBar.setId(ViewIds.salarySeekBar);
        slrTimelineSeekBar.setLayoutParams(slrTimelineSbParams);
        // Twenty steps of 5 cover stored values from 0 to 100.
        slrTimelineSeekBar.setMax(20);
        // Attached before the initial setProgress below, so restoring a nonzero value also runs
        // onSalaryChanged; that call acts only if the value text can already be found.
        slrTimelineSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                onSalaryChanged(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
            }
        });
        slrTimelineSeekBar.setTag(1);

        ensureSession();
        String referenceSalary   = AppSession.getInstance().getSearchSelection().getSalaryRange();
        String slrSelectedText   = "";
        // A stored "20" gives progress 20 / 5 = 4 and the text "20K". Integer division makes "23"
        // land on step 4 as well, and values above 100 exceed the bar's maximum, which the bar
        // clamps to. Null or non-numeric values give progress 0 and the "any" text.
        if (referenceSalary != null && NumberUtils.isNumeric(referenceSalary.trim()))
        {
            int nTag = Integer.valueOf(referenceSalary.trim());
            slrTimelineSeekBar.setProgress(nTag / 5);
            slrSelectedText = referenceSalary + "K";
        }
        else
        {
            slrTimelineSeekBar.setProgress(0);
            slrSelectedText = ResourceHelper.getSafeString(getContext(), StringIds.salaryAny);
        }
        slrTimelineSelectedSalaryText.setText(slrSelectedText);
        // Row
        RelativeLayout.LayoutParams slrTimelineRowParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Copies the title label's top and bottom, so the title's padding sets this row's height;
        // the row depends on a sibling with that title id.
        slrTimelineRowParams.addRule(RelativeLayout.RIGHT_OF, ViewIds.salaryTitleLabel);
        slrTimelineRowParams.addRule(RelativeLayout.ALIGN_TOP, ViewIds.salaryTitleLabel);
        slrTimelineRowParams.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.salaryTitleLabel);
        RelativeLayout slrTimelineRow = new RelativeLayout(getContext());
        slrTimelineRow.setBackgroundColor(0xFFE7F2F8);
        slrTimelineRow.setLayoutParams(slrTimelineRowParams);
        slrTimelineRow.addView(slrTimelineSelectedSalaryText);
        slrTimelineRow.addView(slrTimelineSeekBar);

        return slrTimelineRow;
    }

    private void buildContent()
    {
        int paddingMultiplier = DrawableUtils.scaleDimension(40, AppSettings.getInstance().getScreenDensity());
        // Layout
        RelativeLayout dialogContentLayout = new RelativeLayout(getContext());
        // Row 1
        TextView salaryTitleRow = createValueLabel
        (
            ViewIds.salaryTitleLabel,
            ResourceHelper.getSafeString(getContext(), StringIds.salaryTitle),
            new int[]{0, paddingMultiplier, 0, paddingMultiplier},
            -1,
            buildLabelParams(ViewIds.filterHeader, ViewIds.filterHeader)
        );
        dialogContentLayout.addView(salaryTitleRow);
        // Row 2
        RelativeLayout salaryTimelineRow = buildSalaryRow();
        dialogContentLayout.addView(salaryTimelineRow);
        // Buttons
        setButton(BUTTON_POSITIVE, ResourceHelper.getSafeString(getContext(), StringIds.applyLabel), new OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                // Writes nothing itself, since the seek bar has already stored the selection; it
                // only notifies the host with code 200 and an empty string.
                if (listener != null)
                {
                    listener.onTextEntered(200, "");
                }
                dismiss();
            }
        });
        setButton(BUTTON_NEGATIVE, ResourceHelper.getSafeString(getContext(), StringIds.cancelLabel), new OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                // Closes without undoing any value the seek bar already wrote to the session.
                dismiss();
            }
        });
        this.setView(dialogContentLayout);
    }

    private void ensureSession()
    {
        // Lazily creates a default selection, so callers can read or write the session selection
        // right after this without a null check.
        if (AppSession.getInstance().getSearchSelection() == null)
        {
            AppSession.getInstance().setSearchSelection(SearchSelection.createDefault(getContext()));
        }
    }

    /**
     * Runs for every progress change, whether from the user or from code. The session gets
     * progress * 5 (progress 4 stores "20"), while the shown text comes from
     * ResourceHelper.ColumnSets.toPercent, and a result that is not above zero shows the "any"
     * string.
     */
    private void onSalaryChanged(int nSeekbarValue)
    {
        DebugLog.getInstance().logDebug("SOFG", "setFilterSelection --- START");
        // Skips all work, including the session write, while the value text cannot be found.
        if(findViewById(ViewIds.salaryValueText) != null)
        {
            int     nSalary     = ResourceHelper.ColumnSets.toPercent(nSeekbarValue);
            String  referenceSalary = "";
            DebugLog.getInstance().logDebug("SOFG", "setFilterSelection --- salarySelection:" + nSalary);
            // Update session references
            ensureSession();
            AppSession.getInstance().getSearchSelection().setSalaryRange(String.valueOf(nSeekbarValue * 5));
            // Set current salary selection
            if(nSalary > 0)     referenceSalary = nSalary + "K";
            else                referenceSalary = ResourceHelper.getSafeString(getContext(), StringIds.salaryAny);
            ((TextView) findViewById(ViewIds.salaryValueText)).setText(referenceSalary);
        }
    }
}
