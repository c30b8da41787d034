/*
 * Builds a legend pop-up entirely in code: a title, two or three rows that each pair a colored dot
 * with a label, a divider and an okay control. These are stacked in a RelativeLayout through BELOW
 * rules that refer to sibling ids. The reviewed row is built only when isSR is true, and the row
 * after it picks its anchor to match. The content is sized from the shorter screen side, framed by
 * a themed border, centered on a full-screen backdrop and animated in. Tapping okay reports to the
 * hosting context, which must implement HelpDialogListener, then dismisses the dialog.
 */
package app.ui.dialog2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import app.ColorRes;
import app.DrawableIds;
import app.StringIds;
import app.ViewIds;
import app.core.util.AppSettings;
import app.core.util.DeviceHelper;
import app.core.util.ResourceHelper;
import app.core.ext.DrawableUtils;

/**
 * All layout work happens in the constructor; the dialog keeps no view references afterwards, only
 * the listener.
 */
public class LegendDialog extends BaseDialog {
    /**
     * Taken from the constructing context and notified before the dialog dismisses itself from the
     * okay control.
     */
    private HelpDialogListener listener;

    public LegendDialog(Context context, boolean isSR) {
        super(context);
        // The cast throws ClassCastException when the context does not implement
        // HelpDialogListener, so such a context cannot build this dialog.
        listener = (HelpDialogListener) context;

        // Setup device settings.
        DisplayMetrics dm = DeviceHelper.getDisplayMetrics(getContext());
        // Window features must be requested before setContentView at the end of the constructor,
        // because Android rejects requestFeature once content exists. The transparent background
        // leaves only the custom frame and backdrop visible.
        if (getWindow() != null) {
            // Without title container.
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            // Transparent window background.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // Legend title view.
        TextView title_legend = new TextView(getContext());
        // Ids matter here because siblings refer to each other by id in RelativeLayout rules;
        // legend_info, for example, is placed BELOW this title.
        title_legend.setId(ViewIds.legendTitle);
        title_legend.setGravity(Gravity.CENTER_HORIZONTAL);
        title_legend.setText(ResourceHelper.getSafeString(getContext(), StringIds.legendTitle));
        title_legend.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // The title uses the accent color, the same one the divider uses below.
        title_legend.setTextColor(DrawableUtils.getColorSafe(getContext(), ColorRes.accent));
        RelativeLayout.LayoutParams title_legend_params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        title_legend_params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // The margin of 5 is scaled with the density stored in AppSettings rather than passed as
        // raw pixels.
        title_legend_params.bottomMargin = DrawableUtils.scaleDimension(5, AppSettings.getInstance().getDensity());
        title_legend.setLayoutParams(title_legend_params);

        // Legend text view.
        TextView label_legend = new TextView(getContext());
        label_legend.setId(ViewIds.legendLabel);
        // The label is centered horizontally in its row, and the dot is then positioned relative
        // to it.
        label_legend.setGravity(Gravity.CENTER_VERTICAL);
        label_legend.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        label_legend.setText(ResourceHelper.getSafeString(getContext(), StringIds.legendLabel));
        // Labels use the theme color, which is also the border color set further down.
        label_legend.setTextColor(DrawableUtils.getThemeColor(getContext()));
        RelativeLayout.LayoutParams label_legend_params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        label_legend_params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        label_legend.setLayoutParams(label_legend_params);

        // Legend color view.
        ImageView color_legend = new ImageView(getContext());
        color_legend.setId(ViewIds.legendColor);
        color_legend.setScaleType(AppSettings.getInstance().useFitXyScale() ? ImageView.ScaleType.FIT_XY : ImageView.ScaleType.CENTER);
        // Every row loads the same dot drawable with a different ARGB value, and that value is the
        // only visual difference between the dots. The dot is set as the view background, so it
        // fills the view's box.
        DrawableUtils.setViewBackground(color_legend, DrawableUtils.loadScaledDrawable(getContext(), DrawableIds.legendDot, 0xFF446CB3, 1, 0, true));

        // The 18 by 18 size is given in raw pixels, unlike the density-scaled margins, so the
        // dot's physical size changes with screen density.
        RelativeLayout.LayoutParams color_legend_params = new RelativeLayout.LayoutParams(18, 18);
        // LEFT_OF the label plus CENTER_VERTICAL puts the dot just left of the centered label,
        // level with its middle. The rule resolves only because both views share the legend_info
        // parent.
        color_legend_params.addRule(RelativeLayout.LEFT_OF, ViewIds.legendLabel);
        color_legend_params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        color_legend.setLayoutParams(color_legend_params);

        RelativeLayout legend_info = new RelativeLayout(getContext());
        legend_info.setId(ViewIds.legendInfo);
        RelativeLayout.LayoutParams legend_info_params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Stacks this row under the title; without BELOW, RelativeLayout would place both at the
        // top-left and they would overlap.
        legend_info_params.addRule(RelativeLayout.BELOW, ViewIds.legendTitle);
        legend_info.setLayoutParams(legend_info_params);
        legend_info.addView(label_legend);
        legend_info.addView(color_legend);

        // These stay null when isSR is false, and the later null checks use them to tell whether
        // the reviewed row was built.
        TextView label_legend_reviewed = null;
        ImageView color_legend_reviewed = null;
        RelativeLayout legend_reviewed_info = null;
        if (isSR) {
            // Legend text.
            label_legend_reviewed = new TextView(getContext());
            label_legend_reviewed.setId(ViewIds.legendReviewedLabel);
            label_legend_reviewed.setGravity(Gravity.CENTER_VERTICAL);
            label_legend_reviewed.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            label_legend_reviewed.setText(ResourceHelper.getSafeString(getContext(), StringIds.legendReviewedLabel));
            label_legend_reviewed.setTextColor(DrawableUtils.getThemeColor(getContext()));
            RelativeLayout.LayoutParams label_legend_reviewed_params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            label_legend_reviewed_params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            label_legend_reviewed.setLayoutParams(label_legend_reviewed_params);

            // Legend color.
            color_legend_reviewed = new ImageView(getContext());
            color_legend_reviewed.setId(ViewIds.legendReviewedColor);
            color_legend_reviewed.setScaleType(AppSettings.getInstance().useFitXyScale() ? ImageView.ScaleType.FIT_XY : ImageView.ScaleType.CENTER);
            DrawableUtils.setViewBackground(color_legend_reviewed, DrawableUtils.loadScaledDrawable(getContext(), DrawableIds.legendDot, 0xFFF89406, 1, 0, true));

            RelativeLayout.LayoutParams color_legend_reviewed_params = new RelativeLayout.LayoutParams(18, 18);
            color_legend_reviewed_params.addRule(RelativeLayout.LEFT_OF, ViewIds.legendReviewedLabel);
            color_legend_reviewed_params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            color_legend_reviewed.setLayoutParams(color_legend_reviewed_params);

            // Reviewed info.
            legend_reviewed_info = new RelativeLayout(getContext());
            legend_reviewed_info.setId(ViewIds.legendReviewedInfo);
            RelativeLayout.LayoutParams legend_reviewed_info_params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Anchored BELOW legendInfo so the reviewed row is the second row.
            legend_reviewed_info_params.addRule(RelativeLayout.BELOW, ViewIds.legendInfo);
            legend_reviewed_info.setLayoutParams(legend_reviewed_info_params);
            legend_reviewed_info.addView(label_legend_reviewed);
            legend_reviewed_info.addView(color_legend_reviewed);
        }

        // Student info text view.
        TextView label_legend_student_data = new TextView(getContext());
        label_legend_student_data.setId(ViewIds.legendStudentDataLabel);
        label_legend_student_data.setGravity(Gravity.CENTER_VERTICAL);
        label_legend_student_data.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        label_legend_student_data.setText(ResourceHelper.getSafeString(getContext(), StringIds.legendStudentDataLabel));
        label_legend_student_data.setTextColor(DrawableUtils.getThemeColor(getContext()));
        RelativeLayout.LayoutParams label_legend_student_data_params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Unlike the other labels, this one also gets CENTER_VERTICAL within its wrap-content row.
        label_legend_student_data_params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        label_legend_student_data_params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        label_legend_student_data.setLayoutParams(label_legend_student_data_params);

        // Student info color view.
        ImageView color_legend_student_data = new ImageView(getContext());
        color_legend_student_data.setId(ViewIds.legendStudentDataColor);
        color_legend_student_data.setScaleType(AppSettings.getInstance().useFitXyScale() ? ImageView.ScaleType.FIT_XY : ImageView.ScaleType.CENTER);
        DrawableUtils.setViewBackground(color_legend_student_data, DrawableUtils.loadScaledDrawable(getContext(), DrawableIds.legendDot, 0xFFDADFE1, 1, 0, true));

        RelativeLayout.LayoutParams color_legend_student_data_params = new RelativeLayout.LayoutParams(18, 18);
        color_legend_student_data_params.addRule(RelativeLayout.LEFT_OF, ViewIds.legendStudentDataLabel);
        color_legend_student_data_params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        color_legend_student_data.setLayoutParams(color_legend_student_data_params);

        RelativeLayout legend_student_data_info = new RelativeLayout(getContext());
        legend_student_data_info.setId(ViewIds.legendStudentDataInfo);
        RelativeLayout.LayoutParams legend_student_data_info_params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The anchor depends on whether the reviewed row exists. With isSR true this row goes
        // below legendReviewedInfo; otherwise it goes directly below legendInfo, so no gap is
        // left. The condition matches the one used when the reviewed row is added to the
        // container.
        legend_student_data_info_params.addRule(RelativeLayout.BELOW, label_legend_reviewed != null && color_legend_reviewed != null ? ViewIds.legendReviewedInfo : ViewIds.legendInfo);
        legend_student_data_info.setLayoutParams(legend_student_data_info_params);
        legend_student_data_info.addView(label_legend_student_data);
        legend_student_data_info.addView(color_legend_student_data);

        // Divider view.
        RelativeLayout divider = new RelativeLayout(getContext());
        divider.setId(ViewIds.legendDivider);
        divider.setBackgroundColor(DrawableUtils.getColorSafe(getContext(), ColorRes.accent));
        // The height of 3 is in pixels, not density-scaled, and the BELOW rule keeps the divider
        // after the student data row.
        RelativeLayout.LayoutParams divider_line_params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 3);
        divider_line_params.addRule(RelativeLayout.BELOW, ViewIds.legendStudentDataInfo);
        divider.setLayoutParams(divider_line_params);

        // Okay text view.
        TextView okay = new TextView(getContext());
        // Vertical padding of 10 scaled units enlarges the tap area of the okay text.
        okay.setPadding(0, DrawableUtils.scaleDimension(10, AppSettings.getInstance().getDensity()), 0, DrawableUtils.scaleDimension(10, AppSettings.getInstance().getDensity()));
        okay.setText(ResourceHelper.getSafeString(getContext(), StringIds.okay));
        okay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        okay.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearParams.addRule(RelativeLayout.BELOW, ViewIds.legendDivider);
        okay.setLayoutParams(linearParams);
        okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener receives code 9999 and the tag before dismiss() runs, so the dialog
                // is still showing when the host handles it.
                if (listener != null)
                    listener.onDialogNavSupportSelected(9999, "okayCloseIndicatorLegend");
                LegendDialog.this.dismiss();
            }
        });

        // Main content container.
        RelativeLayout container = new RelativeLayout(getContext());
        container.setBackgroundColor(DrawableUtils.getColorSafe(getContext(), ColorRes.background));

        RelativeLayout.LayoutParams params;

        // Worked values: a 1080 x 1920 portrait screen gives 1080 * 2 / 3 = 720 px, and the same
        // device in landscape, 1920 x 1080, uses the height, again 720. Multiplying before
        // dividing keeps integer math from truncating 2 / 3 to 0. Equal sides take the portrait
        // branch with the same result.
        if (dm != null && dm.heightPixels > 0 && dm.widthPixels > 0) {
            if (dm.widthPixels > dm.heightPixels) {
                // Landscape.
                params = new RelativeLayout.LayoutParams(dm.heightPixels * 2 / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                // Portrait.
                params = new RelativeLayout.LayoutParams(dm.widthPixels * 2 / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        } else {
            // Display metrics unavailable.
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        container.setLayoutParams(params);

        // Add order does not set position, since the BELOW rules do that. Each anchored id must
        // still be a child of this container for its rule to resolve.
        container.addView(title_legend);
        container.addView(legend_info);

        if (label_legend_reviewed != null && color_legend_reviewed != null)
            container.addView(legend_reviewed_info);

        container.addView(legend_student_data_info);
        container.addView(divider);
        container.addView(okay);

        // Inner content container.
        RelativeLayout border = new RelativeLayout(getContext());
        // The theme color shows through the 2 units of padding as a thin frame, and the
        // container's own background covers the rest.
        border.setBackgroundColor(DrawableUtils.getThemeColor(getContext()));
        DrawableUtils.setPaddingDp(border, 2, AppSettings.getInstance().getDensity());

        RelativeLayout.LayoutParams border_container_params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Centers the framed content inside the full-screen dim layer.
        border_container_params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        border.setLayoutParams(border_container_params);

        // Add main container to border container
        border.addView(container);

        // Outer content container.
        RelativeLayout dim = new RelativeLayout(getContext());
        // The dim layer fills the whole window, so its color covers everything behind the dialog.
        dim.setBackgroundColor(0x11000000);
        dim.addView(border);
        dim.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Animation
        dim.setAnimation(DrawableUtils.createSlideFromRight(getContext(), dm, new int[]{400, 500, 0x11000000}));

        // Add contents to dialog.
        setContentView(dim);
    }
}
