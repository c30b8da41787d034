/*
 * Builds a dialog for picking a date range and reports the pick to the Context that opened it. The
 * constructor does all the work: it strips the window chrome, builds a header, fills a ListView
 * through a ChoiceAdapter with labelled codes, and stacks header, divider and list in one
 * RelativeLayout that becomes the content view. Picking a row forwards the choice to the host
 * listener with event code 47 and then closes the dialog. The Context must implement
 * HelpDialogListener, or the cast in the constructor throws ClassCastException.
 */
package app.ui.dialog2;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.ColorRes;
import app.StyleIds;
import app.StringIds;
import app.ViewIds;
import app.core.ext.DrawableUtils;
import app.core.util.AppSettings;
import app.core.util.ResourceHelper;
import app.jobsearch.filter.CodeLabel;
import app.ui.adapter.ChoiceAdapter;
import app.ui.layout.ViewFactory;

public class OptionPickerDialog extends BaseDialog {
    /**
     * Set once from the constructor's Context; the row callback checks it for null before
     * forwarding a pick.
     */
    private HelpDialogListener host;

    public interface OptionSelectListener {
        public void onSelect(int choice, String message);
    }
    /**
     * StyleIds.dialogTheme goes to the base dialog as its layoutId. The caller's layoutId
     * becomes the header's cancelId.
     */
    public OptionPickerDialog(Context context, int layoutId) {
       this(context, StyleIds.dialogTheme, layoutId);
    }

    private OptionPickerDialog(Context context, int layoutId, int cancelId) {
        super(context, layoutId);

        // requestFeature has to run before setContentView, which is the last step of this
        // constructor.
        if(getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        host = (HelpDialogListener) context;

        final RelativeLayout headerView = createHeader(new int[]{
                DrawableUtils.getThemeColor(getContext()),
                StringIds.dateRangeTitle,
                cancelId,
                DrawableUtils.getColorSafe(getContext(), ColorRes.background)});

        // Turns 2 dp into pixels. For example, a density of 2.75 gives 5.5, which rounds to 6 px
        // on every side of the list.
        int margin = Math.round(2 * getContext().getResources().getDisplayMetrics().density);
        final RelativeLayout.LayoutParams rlplv = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        rlplv.bottomMargin = margin;
        rlplv.topMargin = margin;
        rlplv.leftMargin = margin;
        rlplv.rightMargin = margin;
        // Puts the list under the view with id headerDivider, which is the divider added below. If
        // that id changes, the list is laid out from the top and overlaps the header.
        rlplv.addRule(RelativeLayout.BELOW, ViewIds.headerDivider);
        final ListView lvChoices = new ListView(getContext());
        lvChoices.setBackgroundColor(DrawableUtils.getColorSafe(getContext(), ColorRes.background));
        lvChoices.setLayoutParams(rlplv);
        lvChoices.setLayoutTransition(new LayoutTransition());
        // Users for whom isUserType0 is true get a fifth option with code 4. Everyone else gets
        // four options with codes 0, 3, 2 and 1, in that display order.
        CodeLabel[] codeLabels =ResourceHelper.SessionPrefs.isUserType0(getContext()) ? new CodeLabel[]{
                new CodeLabel(ResourceHelper.getSafeString(getContext(), StringIds.dateRangeAnyDate), 0),
                new CodeLabel(ResourceHelper.getSafeString(getContext(), StringIds.dateRangeYesterday), 3),
                new CodeLabel(ResourceHelper.getSafeString(getContext(), StringIds.dateRangePastWeek), 2),
                new CodeLabel(ResourceHelper.getSafeString(getContext(), StringIds.dateRangeToday), 1),
                new CodeLabel(ResourceHelper.getSafeString(getContext(), StringIds.dateRangeTwoDaysAgo), 4)
        }: new CodeLabel[]{
                new CodeLabel(ResourceHelper.getSafeString(getContext(), StringIds.dateRangeAnyDate), 0),
                new CodeLabel(ResourceHelper.getSafeString(getContext(), StringIds.dateRangeYesterday), 3),
                new CodeLabel(ResourceHelper.getSafeString(getContext(), StringIds.dateRangePastWeek), 2),
                new CodeLabel(ResourceHelper.getSafeString(getContext(), StringIds.dateRangeToday), 1)
        };
        ChoiceAdapter adapter = new ChoiceAdapter(getContext(), codeLabels, new OptionSelectListener() {
            @Override
            public void onSelect(int choice, String message) {
                // The dialog closes after every pick, even when there is no host to receive it.
                if(host != null){
                    host.onDialogEventResult(47, choice);
                }
                dismiss();
            }
        });

        lvChoices.setAdapter(adapter);

        final RelativeLayout containerHolder = new RelativeLayout(getContext());
        containerHolder.setBackgroundColor(-1644826);
        containerHolder.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

        // The order of addView matters: the header and its divider must be in the layout so that
        // the list's BELOW rule can resolve.
        containerHolder.addView(headerView);

        containerHolder.addView(
                ViewFactory.createDividerLine(getContext(), ViewIds.headerDivider, ViewIds.headerRow));

        containerHolder.addView(lvChoices);
        containerHolder.setAnimation(
                DrawableUtils.createSlideFromRight(getContext(), null, new int[]{750, 250, DrawableUtils.getColorSafe(getContext(), ColorRes.overlay)}));
        setContentView(containerHolder);
    }
}
