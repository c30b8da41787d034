/*
 * Builds Android text views, edit fields, image buttons, row layouts and
 * RelativeLayout.LayoutParams in code, with no XML. The row builders createLabeledRow,
 * createTextRow and createTitledRow each get an outer layout from ViewFactory.createPaddedLayout,
 * placed by buildRuleParams, and add one child placed by buildPaddingParams. Colors come from
 * DrawableUtils.getColorSafe with ColorRes keys. Margins pass a raw number and the AppSettings
 * density through DrawableUtils.scaleDimension. All members are static and keep no state.
 * highlightView and toggleVisibility act on views already in a hierarchy, found by id.
 */
package app.ui.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import app.ColorRes;
import app.DrawableIds;
import app.ViewIds;
import app.core.ext.DrawableUtils;
import app.core.util.AppSettings;
import app.ui.widgets.FilteredEditText;

/**
 * Static helpers only; each call builds fresh views or params, and nothing is cached between
 * calls.
 */
public class LayoutFactory2 {
    public static TextView createBigText(Context activity, int id, int color, int width) {
        TextView text = new TextView(activity);
        // A zero id or color leaves the default.
        text.setGravity(Gravity.CENTER_HORIZONTAL);
        if (id != 0) {
            text.setId(id);
        }
        // Width is given in ems, so the text box size follows the font size set below rather than
        // a pixel value.
        text.setEms(width);
        if (color != 0) {
            text.setTextColor(color);
        }
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36.0f);
        text.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        return text;
    }
    /**
     * Same as createTitledRow with limitLength false, so the row's text has no 30-character cap.
     */
    public static RelativeLayout createClickableRow(Context activity, int id, int textId, int topAnchor, OnClickListener listener) {
        return createTitledRow(activity, id, textId, topAnchor, false, listener);
    }
    public static RelativeLayout createContainer(Context activity, LayoutParams params) {
        RelativeLayout container = new RelativeLayout(activity);
        // Every container gets the same ViewIds.scroll_view id, so two containers under one parent
        // cannot be told apart by findViewById.
        container.setId(ViewIds.scroll_view);
        container.setLayoutParams(params);
        return container;
    }

    public static FilteredEditText createEditText(Context activity, boolean fixedWidth, int id, String hint, LayoutParams params, int inputType) {
        FilteredEditText text = new FilteredEditText(activity);
        text.setBackgroundColor(DrawableUtils.getColorSafe(activity, ColorRes.fieldBackground));
        // Passing fixedWidth fixes the width at 15 ems.
        if (fixedWidth) {
            text.setEms(15);
        }
        text.setHint(hint);
        if (id != 0) {
            text.setId(id);
        }
        text.setLayoutParams(params);
        // One line only; longer input scrolls horizontally instead of growing the row.
        text.setLines(1);
        text.setText("");
        text.setTextColor(DrawableUtils.getColorSafe(activity, ColorRes.primaryDark));
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
        // An inputType of 0 keeps the field's default input type.
        if (inputType != 0) {
            text.setInputType(inputType);
        }
        return text;
    }

    public static TextView createLabel(Context activity, int id, int[] anchorIds, String label) {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // anchorIds is optional. Slot 0 is a BELOW anchor when nonzero. Slot 1 centers the label
        // horizontally only when it equals 1; any other value is ignored. Any further slots are
        // not read.
        if (anchorIds != null) {
            if (anchorIds.length >= 1 && anchorIds[0] != 0) {
                params.addRule(RelativeLayout.BELOW, anchorIds[0]);
            }
            if (anchorIds.length >= 2 && anchorIds[1] == 1) {
                params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            }
        }
        params.leftMargin = DrawableUtils.scaleDimension(30, AppSettings.getInstance().getDensity());
        params.topMargin = DrawableUtils.scaleDimension(10, AppSettings.getInstance().getDensity());
        params.bottomMargin = DrawableUtils.scaleDimension(5, AppSettings.getInstance().getDensity());
        TextView textview = new TextView(activity);
        textview.setGravity(Gravity.START);
        textview.setEms(15);
        // The id is set even when it is 0, unlike the other builders here.
        textview.setId(id);
        textview.setLayoutParams(params);
        textview.setText(label);
        textview.setTextColor(DrawableUtils.getColorSafe(activity, ColorRes.label));
        textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
        return textview;
    }

    public static RelativeLayout createLabeledRow(Context activity, boolean fixedWidth, int id, int above, String label, int inputType) {
        // The rule array {above, 0, 0, 0, 1} means the row goes below the view with id above (when
        // nonzero) and spans the parent from left to right. With x false, buildRuleParams also
        // adds side margins.
        RelativeLayout layout = ViewFactory.createPaddedLayout(activity, id, DrawableUtils.getColorSafe(activity, ColorRes.primary), buildRuleParams(false, new int[] {above, 0, 0, 0, 1}));
        // The label becomes the hint, not the text. The child's id is 0, so it keeps no id.
        layout.addView(createEditText(activity, fixedWidth, 0, label, buildPaddingParams(true, true, DrawableUtils.getPaddingArray(1)), inputType));
        return layout;
    }

    /**
     * The same id goes to both the outer layout and the inner text view. The text gets null as its
     * tag and {0} as padding, which is too short for createStyledText to apply, so the default
     * padding stays.
     */
    public static RelativeLayout createTextRow(Context activity, boolean x, int id, int above, boolean limitLength) {
        RelativeLayout layout = ViewFactory.createPaddedLayout(activity, id, DrawableUtils.getColorSafe(activity, ColorRes.primary), buildRuleParams(x, new int[] {above, 0, 0, 0, 1}));
        layout.addView(createStyledText(activity, id, null, buildPaddingParams(true, true, DrawableUtils.getPaddingArray(1)), new int[] {0}, limitLength));
        return layout;
    }

    public static RelativeLayout createTitledRow(Context activity, int id, int textId, int above, boolean limitLength, OnClickListener listener) {
        RelativeLayout layout = ViewFactory.createPaddedLayout(activity, id, DrawableUtils.getColorSafe(activity, ColorRes.primary), buildRuleParams(false, new int[] {above, 0, 0, 0, 1}));
        // The left, top and bottom padding come from one scaled value of 5. Right padding is 0 so
        // the ellipsized text reaches the edge.
        int pad = DrawableUtils.scaleDimension(5, AppSettings.getInstance().getDensity());
        // Tagged with Boolean true, so click handlers can tell these text views from the untagged
        // ones built by createTextRow.
        TextView text = createStyledText(activity, textId, true, buildPaddingParams(true, true, DrawableUtils.getPaddingArray(1)), new int[] {pad, pad, 0, pad}, limitLength);
        text.setEllipsize(TruncateAt.END);
        text.setLines(1);
        // The listener is set on the inner text view, not on the row, so only taps on the text
        // fire it.
        text.setOnClickListener(listener);
        layout.addView(text);
        return layout;
    }

    public static RelativeLayout createBannerRow(Context activity, int below, int id, String text) {
        // The inner text fills the row's width and is centered vertically within it.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        TextView textview = new TextView(activity);
        // Every banner's text view gets the same ViewIds.scroll_reset id.
        textview.setId(ViewIds.scroll_reset);
        textview.setBackgroundColor(-4144960);
        textview.setGravity(Gravity.CENTER_HORIZONTAL);
        textview.setLayoutParams(params);
        // A null banner text shows as empty instead of being passed to setText.
        textview.setText(text == null ? "" : text);
        textview.setTextColor(DrawableUtils.getColorSafe(activity, ColorRes.primaryDark));
        textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
        LayoutParams params2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        if (below != 0) {
            params2.addRule(RelativeLayout.BELOW, below);
        }
        RelativeLayout layout = new RelativeLayout(activity);
        if (id != 0) {
            layout.setId(id);
        }
        layout.setBackgroundColor(DrawableUtils.getColorSafe(activity, ColorRes.primary));
        // One scaled unit of padding above and below lets the primary background show as thin
        // lines around the banner.
        layout.setPadding(0, DrawableUtils.scaleDimension(1, AppSettings.getInstance().getDensity()), 0, DrawableUtils.scaleDimension(1, AppSettings.getInstance().getDensity()));
        layout.setLayoutParams(params2);
        layout.addView(textview);
        return layout;
    }

    /**
     * Shared builder for the read-only field look. padding is read as left, top, right, bottom and
     * is used only when it has at least four entries.
     */
    private static TextView createStyledText(Context activity, int id, Object tag, LayoutParams params, int[] padding, boolean limitLength) {
        TextView textview = new TextView(activity);
        textview.setBackgroundColor(DrawableUtils.getColorSafe(activity, ColorRes.fieldBackground));
        if (limitLength) {
            // A LengthFilter caps the text at 30 characters; longer text is cut.
            textview.setFilters(new InputFilter[] {new LengthFilter(30)});
        }
        if (id != 0) {
            textview.setId(id);
        }
        textview.setLayoutParams(params);
        if (padding != null && padding.length >= 4) {
            textview.setPadding(padding[0], padding[1], padding[2], padding[3]);
        }
        // The tag is stored as given, including null.
        textview.setTag(tag);
        textview.setText("");
        textview.setTextColor(DrawableUtils.getColorSafe(activity, ColorRes.primaryDark));
        textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
        return textview;
    }

    public static ImageView createImageButton(Context activity, int id, int anchorId, int tag, int size, OnClickListener listener) {
        // A size of 0 or less makes both sides wrap the drawable. A positive size makes a square
        // of that many pixels.
        LayoutParams params = new LayoutParams(size > 0 ? size : LayoutParams.WRAP_CONTENT, size > 0 ? size : LayoutParams.WRAP_CONTENT);
        if (anchorId != 0) {
            // The button's right edge lines up with the anchor, and the button is then centered
            // vertically.
            params.addRule(RelativeLayout.ALIGN_RIGHT, anchorId);
        }
        params.rightMargin = DrawableUtils.scaleDimension(5, AppSettings.getInstance().getDensity());
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        ImageView button = new ImageView(activity);
        button.setId(id);
        button.setLayoutParams(params);
        button.setOnClickListener(listener);
        button.setScaleType(ScaleType.CENTER);
        // The int tag is boxed so listeners can read it back with getTag as an Integer.
        button.setTag(Integer.valueOf(tag));
        // The button starts GONE, so callers must show it themselves.
        button.setVisibility(View.GONE);
        // The background drawable is loaded with a density argument of 0.
        DrawableUtils.setViewBackground(button, DrawableUtils.loadDrawableForDensity(activity, DrawableIds.buttonBackground, 0));
        return button;
    }

    // ruleTargets: {below, toRightOf, centerHorizontal, alignLeft, alignParentLeftAndRight}
    public static LayoutParams buildRuleParams(boolean x, int[] ruleTargets) {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (ruleTargets != null) {
            if (ruleTargets.length >= 1 && ruleTargets[0] != 0) {
                params.addRule(RelativeLayout.BELOW, ruleTargets[0]);
            }
            if (ruleTargets.length >= 2 && ruleTargets[1] != 0) {
                params.addRule(RelativeLayout.RIGHT_OF, ruleTargets[1]);
            }
            if (ruleTargets.length >= 3 && ruleTargets[2] == 1) {
                params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            }
            if (ruleTargets.length >= 4 && ruleTargets[3] != 0) {
                params.addRule(RelativeLayout.ALIGN_LEFT, ruleTargets[3]);
            }
            if (ruleTargets.length >= 5 && ruleTargets[4] != 0) {
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            }
            // With x false, right alignment is added only when ruleTargets is non-null. The side
            // margins below are applied whether or not the array is null.
            if (!x) {
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            }
        }
        // The bottom margin is set in every case. Only the left and right margins depend on x.
        params.bottomMargin = DrawableUtils.scaleDimension(5, AppSettings.getInstance().getDensity());
        if (!x) {
            params.leftMargin = DrawableUtils.scaleDimension(30, AppSettings.getInstance().getDensity());
            params.rightMargin = DrawableUtils.scaleDimension(10, AppSettings.getInstance().getDensity());
        }
        return params;
    }

    public static LayoutParams buildMarginParams(int[] bounds, int h, int w) {
        // Width w of 0 or less becomes MATCH_PARENT. Height h is kept when it is above
        // WRAP_CONTENT (-2), so -1 gives MATCH_PARENT, 0 gives zero height, and -2 or lower gives
        // WRAP_CONTENT.
        LayoutParams params = new LayoutParams(w <= 0 ? LayoutParams.MATCH_PARENT : w, h > LayoutParams.WRAP_CONTENT ? h : LayoutParams.WRAP_CONTENT);
        params.bottomMargin = DrawableUtils.scaleDimension(10, AppSettings.getInstance().getDensity());
        if (bounds != null) {
            // Slot 0 is a BELOW anchor id. Slots 1 to 3 are flags that take effect only when equal
            // to 1: parent bottom, parent left and center horizontal.
            if (bounds.length > 0) {
                if (bounds[0] != 0) {
                    params.addRule(RelativeLayout.BELOW, bounds[0]);
                }
                if (bounds.length >= 2 && bounds[1] == 1) {
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                }
                if (bounds.length >= 3 && bounds[2] == 1) {
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                }
                if (bounds.length >= 4 && bounds[3] == 1) {
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                }
            }
        }
        return params;
    }

    public static LayoutParams buildPaddingParams(boolean isStart, boolean isEnd, int[] padding) {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A padding array with fewer than four entries is ignored as a whole. Entries of zero or
        // below leave that margin at 0. For example, {4, 0, 4, -1} sets only the left and right
        // margins.
        if (padding != null && padding.length >= 4) {
            if (padding[0] > 0) {
                params.leftMargin = padding[0];
            }
            if (padding[1] > 0) {
                params.topMargin = padding[1];
            }
            if (padding[2] > 0) {
                params.rightMargin = padding[2];
            }
            if (padding[3] > 0) {
                params.bottomMargin = padding[3];
            }
        }
        // Passing both isStart and isEnd anchors the view to both parent edges, as every row
        // builder here does.
        if (isStart) {
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        }
        if (isEnd) {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        }
        return params;
    }

    public static void highlightView(View container, int viewId) {
        // A null container or an id not found under it is ignored without error.
        if (container == null || container.findViewById(viewId) == null) {
            return;
        }
        // The red replaces any background the view had, and nothing here restores it.
        container.findViewById(viewId).setBackgroundColor(Color.RED);
    }

    // Hides the view when forced or currently shown; otherwise shows it.
    public static void toggleVisibility(View container, boolean toggle, int viewId) {
        // An id of 0 is rejected before any lookup.
        if (viewId == 0 || container == null || container.findViewById(viewId) == null) {
            return;
        }
        // INVISIBLE counts as shown, so an INVISIBLE view is set to GONE rather than VISIBLE.
        if (toggle || container.findViewById(viewId).getVisibility() != View.GONE) {
            container.findViewById(viewId).setVisibility(View.GONE);
        } else {
            container.findViewById(viewId).setVisibility(View.VISIBLE);
        }
    }
}
