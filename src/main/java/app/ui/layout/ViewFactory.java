/*
 * Builds Android views in code: RelativeLayouts, text views, icon buttons, check boxes and
 * dividers. Each gets RelativeLayout.LayoutParams whose rules place it relative to its parent or
 * to a sibling id. Pixel sizes come from DrawableUtils.scaleDimension, applied to a base number
 * and the screen density held by AppSettings, and several builders treat a color or id of 0 as
 * unset. Smaller builders feed larger ones: createIconView underlies the toolbar and header icons,
 * createTextView underlies the labels, and createMainScreen and createStartScreen assemble whole
 * screens from them. Siblings find each other through the ids in ViewIds, so a view that anchors
 * another must carry that id and sit in the same RelativeLayout.
 */
package app.ui.layout;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ColorRes;
import app.DrawableIds;
import app.StringIds;
import app.ViewIds;
import app.core.ext.DrawableUtils;
import app.core.ext.ImageViewBuilder;
import app.core.ext.TextViewBuilder;
import app.core.util.AppSession;
import app.core.util.AppSettings;
import app.core.util.DebugLog;
import app.core.util.ResourceHelper;

/**
 * View 생성 및 설정 유틸리티 클래스
 */
public class ViewFactory {

    /**
     * Fills the parent in both directions. An anchorId of -1 (View.NO_ID, as the callers here pass
     * it) adds no BELOW rule, so the layout starts at the parent's top edge. The tag is stored as
     * given, and the screen builders here pass the container's name as a string.
     */
    public static RelativeLayout createLayout(Context context, int backgroundColor,
                                              int layoutId, int anchorId, Object tag) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        if (anchorId != -1) {
            params.addRule(RelativeLayout.BELOW, anchorId);
        }

        RelativeLayout layout = new RelativeLayout(context);
        // A color of 0 means no background is set, so a fully transparent color cannot be
        // requested through this parameter.
        if (backgroundColor != 0) {
            layout.setBackgroundColor(backgroundColor);
        }
        layout.setId(layoutId);
        layout.setLayoutParams(params);
        layout.setTag(tag);

        return layout;
    }

    /**
     * Right-aligned, vertically centered text action in the theme color at 18sp. Its padding is 12
     * scaled units vertically and 5 horizontally. The id is always txtHeaderAction, so a parent
     * can hold only one that is found by id, and the tag starts as Integer 0.
     */
    public static TextView createArrowTextButton(Context context) {
        int verticalPadding = DrawableUtils.scaleDimension(12,
                AppSettings.getInstance().getScreenDensity());
        int horizontalPadding = DrawableUtils.scaleDimension(5,
                AppSettings.getInstance().getScreenDensity());

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        TextView textView = new TextView(context);
        textView.setId(ViewIds.txtHeaderAction);
        textView.setLayoutParams(params);
        textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        textView.setTag(Integer.valueOf(0));
        textView.setText(ResourceHelper.getSafeString(context,
                StringIds.headerActionText));
        textView.setTextColor(DrawableUtils.getThemeColor(context));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        return textView;
    }

    /**
     * Header action icon, 36 by 36 scaled units, at the right edge with a 5-unit right margin. A
     * null listener leaves the icon without a click handler.
     */
    public static ImageView createImageButton(Context context,
                                              View.OnClickListener clickListener) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                DrawableUtils.scaleDimension(36,
                        AppSettings.getInstance().getScreenDensity()),
                DrawableUtils.scaleDimension(36,
                        AppSettings.getInstance().getScreenDensity()));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        params.rightMargin = DrawableUtils.scaleDimension(5,
                AppSettings.getInstance().getScreenDensity());

        ImageView imageView = createIconView(context, ViewIds.imgHeaderAction,
                DrawableIds.icHeaderAction, DrawableUtils.getThemeColor(context),
                ResourceHelper.getSafeString(context,
                        StringIds.headerActionDescription),
                params, null);

        int padding = DrawableUtils.scaleDimension(12,
                AppSettings.getInstance().getScreenDensity());
        imageView.setPadding(padding, padding, padding, padding);

        if (clickListener != null) {
            imageView.setOnClickListener(clickListener);
        }

        // Must run after createIconView, because it replaces the tinted background that call set
        // with a state list built from the same icon, passing ColorRes.iconColor as the normal
        // tint.
        DrawableUtils.setViewBackground(imageView, createPressedDrawable(context,
                DrawableIds.icHeaderAction, ColorRes.iconColor));
        return imageView;
    }

    /**
     * Shared builder behind the text helpers. It sets 5 units of horizontal padding, centered text
     * ellipsized at the end, and 18sp type. A null text becomes "" for both the text and the
     * content description. A viewId of 0 leaves the id unset, so the view cannot be found or used
     * as an anchor. A backgroundColor of 0 is applied as transparent.
     */
    private static TextView createTextView(Context context, int textColor,
                                           int viewId, int backgroundColor,
                                           String text,
                                           RelativeLayout.LayoutParams params,
                                           View.OnClickListener onClickListener,
                                           Object tag) {
        TextView textView = new TextView(context);
        int paddingH = DrawableUtils.scaleDimension(5,
                AppSettings.getInstance().getScreenDensity());
        textView.setPadding(paddingH, 0, paddingH, 0);
        textView.setBackgroundColor(backgroundColor);
        textView.setContentDescription(text != null ? text : "");
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER);

        if (viewId != 0) {
            textView.setId(viewId);
        }

        textView.setLayoutParams(params);
        if (onClickListener != null) {
            textView.setOnClickListener(onClickListener);
        }
        textView.setTag(tag);
        textView.setText(text != null ? text : "");
        textView.setTextColor(textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        return textView;
    }

    /**
     * Centers the text both horizontally and vertically in its RelativeLayout parent, with no
     * click listener or tag.
     */
    public static TextView createCenteredTextView(Context context, int viewId,
                                                  int textColor, String text,
                                                  int backgroundColor) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        return createTextView(context, textColor, viewId,
                backgroundColor, text, params, null, null);
    }

    /**
     * Header titles are centered text views; callers reach the same view under this name.
     */
    public static TextView createTitleView(Context context, int viewId, int textColor, String text,
                                           int backgroundColor) {
        return createCenteredTextView(context, viewId, textColor, text, backgroundColor);
    }

    /**
     * Row placed below belowViewId. See createRowLayoutWithPosition for how 0, -1 and heights are
     * handled.
     */
    public static RelativeLayout createRowLayout(Context context,
                                                 int layoutId,
                                                 int bgColor,
                                                 int layoutHeightPx,
                                                 int belowViewId) {
        return createRowLayoutWithPosition(context, layoutId, bgColor,
                layoutHeightPx, belowViewId, false);
    }

    /**
     * Full-width row whose height is layoutHeightPx, or WRAP_CONTENT when that is 0 or less; for
     * example, 0 gives WRAP_CONTENT and 120 gives 120 px. A positionViewId of 0 or -1 adds no
     * rule; otherwise alignAbove chooses ABOVE instead of BELOW. A bgColor of 0 falls back to the
     * theme color, and the horizontal padding is 10 scaled units.
     */
    public static RelativeLayout createRowLayoutWithPosition(Context context,
                                                             int layoutId,
                                                             int bgColor,
                                                             int layoutHeightPx,
                                                             int positionViewId,
                                                             boolean alignAbove) {
        int height = layoutHeightPx <= 0
                ? ViewGroup.LayoutParams.WRAP_CONTENT
                : layoutHeightPx;

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                height);

        if (positionViewId != -1 && positionViewId != 0) {
            int rule = alignAbove
                    ? RelativeLayout.ABOVE
                    : RelativeLayout.BELOW;
            params.addRule(rule, positionViewId);
        }

        RelativeLayout layout = new RelativeLayout(context);
        int color = (bgColor == 0)
                ? DrawableUtils.getThemeColor(context)
                : bgColor;
        layout.setBackgroundColor(color);
        layout.setId(layoutId);

        int padding = DrawableUtils.scaleDimension(10,
                AppSettings.getInstance().getScreenDensity());
        layout.setPadding(padding, 0, padding, 0);
        layout.setLayoutParams(params);

        return layout;
    }

    /**
     * Returns a height in pixels and caches the first positive measured height in AppSettings.
     * Once a value is cached it is returned for any viewId, and the activity is not consulted. A
     * view that is missing or not yet laid out (height 0) returns -1 and caches nothing, so a
     * later call after layout can still fill the cache.
     */
    public static int getViewHeight(Activity activity, int viewId) {
        if (AppSettings.getInstance().getConfigHeight() > 0) {
            DebugLog.getInstance().logDebug("SFU",
                    "getViewHeight --- config height:" +
                            AppSettings.getInstance().getConfigHeight());
            return AppSettings.getInstance().getConfigHeight();
        }

        if (activity != null && activity.findViewById(viewId) != null
                && activity.findViewById(viewId).getHeight() > 0) {
            DebugLog.getInstance().logDebug("SFU",
                    "getViewHeight --- view height:" +
                            activity.findViewById(viewId).getHeight());
            // Stored before returning so that every later call takes the first branch.
            AppSettings.getInstance().setConfigHeight(
                    activity.findViewById(viewId).getHeight());
            return activity.findViewById(viewId).getHeight();
        }

        return -1;
    }

    /**
     * One scaled unit of padding on every side lets the background color show as a thin frame
     * around any child that fills the rest. An id of 0 leaves the id unset.
     */
    public static RelativeLayout createPaddedLayout(Context context, int id, int backgroundColor, RelativeLayout.LayoutParams params) {
        int whiteSpaceWidth = DrawableUtils.scaleDimension(1,
                AppSettings.getInstance().getScreenDensity());
        RelativeLayout layout = new RelativeLayout(context);
        layout.setBackgroundColor(backgroundColor);
        if (id != 0) {
            layout.setId(id);
        }
        layout.setPadding(whiteSpaceWidth, whiteSpaceWidth,
                whiteSpaceWidth, whiteSpaceWidth);
        layout.setLayoutParams(params);
        return layout;
    }

    /**
     * Unchecked check box with 14sp text; the caller's params and tag are attached as given.
     */
    public static CheckBox createCheckBox(Context context, int checkBoxId, RelativeLayout.LayoutParams params, Object tag) {
        CheckBox checkBox = new CheckBox(context);
        checkBox.setChecked(false);
        checkBox.setId(checkBoxId);
        checkBox.setLayoutParams(params);
        checkBox.setTag(tag);
        checkBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return checkBox;
    }

    /**
     * Same as createCheckBox, except that text is used only as the content description and is
     * never set as the visible label.
     */
    public static CheckBox createLabeledCheckBox(Context context, int id, RelativeLayout.LayoutParams params, String text, Object tag) {
        CheckBox checkBox = new CheckBox(context);
        checkBox.setChecked(false);
        checkBox.setId(id);
        checkBox.setLayoutParams(params);
        checkBox.setTag(tag);
        checkBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        checkBox.setContentDescription(text);
        return checkBox;
    }

    /**
     * The rules array is read by position: index 0 is the id to sit BELOW and index 1 is the id to
     * sit LEFT_OF. A 0 entry, a shorter array or null skips that rule; for example, {0, someId}
     * adds only LEFT_OF someId.
     */
    public static CheckBox createCheckBoxWithRules(Context context, int checkBoxId, int[] rules, Object tag) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        if (rules != null) {
            if (rules.length >= 1 && rules[0] != 0) {
                params.addRule(RelativeLayout.BELOW, rules[0]);
            }
            if (rules.length >= 2 && rules[1] != 0) {
                params.addRule(RelativeLayout.LEFT_OF, rules[1]);
            }
        }
        return createCheckBox(context, checkBoxId, params, tag);
    }

    /**
     * Adds three children to layout around a bold "|" separator with the id txtSeparator, centered
     * in the layout. The banner image goes to its left and the label text to its right, both
     * vertically centered. Both side views are placed relative to txtSeparator, so the separator
     * must stay in this layout. Calling this twice on one layout adds a second set of views with
     * the same ids.
     */
    public static void addDividerWithLabel(Context context, RelativeLayout layout, String label) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.LEFT_OF, ViewIds.txtSeparator);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dividerParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        dividerParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        TextView webpageResource = new TextViewBuilder(context).setId(ViewIds.txtSeparator)
                .setLayoutParams(dividerParams).setText("|")
                .setTextSize(16.0f).setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD)).build();

        RelativeLayout.LayoutParams webpageParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        webpageParams.addRule(RelativeLayout.RIGHT_OF, ViewIds.txtSeparator);
        webpageParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        TextView webpageName = new TextViewBuilder(context).setId(ViewIds.txtLabel)
                .setLayoutParams(webpageParams).setText(label).setTextSize(14.0f).build();

        layout.addView(webpageResource);
        // A visibility of 0 is View.VISIBLE.
        layout.addView(createBannerImage(context, 0, params));
        layout.addView(webpageName);
    }

    /**
     * Full-width line, one scaled unit high, in the divider color, placed ABOVE anchorId.
     * createDividerLine, by contrast, places its line below its anchor.
     */
    public static RelativeLayout createDivider(Context context, int id, int anchorId) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DrawableUtils.scaleDimension(1,
                        AppSettings.getInstance().getScreenDensity()));
        params.addRule(RelativeLayout.ABOVE, anchorId);
        RelativeLayout divider = new RelativeLayout(context);
        divider.setId(id);
        divider.setBackgroundColor(DrawableUtils.getColorSafe(context,
                ColorRes.dividerColor));
        divider.setLayoutParams(params);
        return divider;
    }

    /**
     * The visibility value goes straight to setVisibility, so 0 shows the banner and View.GONE
     * removes it from layout. The id is always imgBanner. The long-click handler is attached only
     * if general debug is on when the view is built. It logs the session key data and the settings
     * dump, and returns true so the long press is consumed.
     */
    public static ImageView createBannerImage(Context context, int visibility,
                                               RelativeLayout.LayoutParams params) {
        ImageView imageView = createIconView(context, ViewIds.imgBanner,
                DrawableIds.icBanner, 0,
                ResourceHelper.getSafeString(context,
                        StringIds.bannerDescription),
                params, null);
        imageView.setVisibility(visibility);

        if (DebugLog.getInstance().getGeneralDebug()) {
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    DebugLog.getInstance().logDebug("BaseFA",
                            "onClick --- imgBanner src --- key data:" +
                                    AppSession.getInstance().getKeyData(-1));
                    DebugLog.getInstance().logDebug("BaseFA",
                            "onClick --- imgBanner src --- config data:" +
                                    AppSettings.getInstance().toString());
                    return true;
                }
            });
        }
        return imageView;
    }

    /**
     * A StateListDrawable uses the first state set the view matches. The pressed-and-focused entry
     * must therefore be added before the empty set, which matches any state. Only a view that is
     * both pressed and focused shows the icon in the highlight color; in every other state it
     * shows the icon tinted with tintColor.
     */
    private static StateListDrawable createPressedDrawable(Context context,
                                                           int iconResId,
                                                           int tintColor) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{
                        android.R.attr.state_pressed,
                        android.R.attr.state_focused},
                DrawableUtils.loadScaledDrawable(context, iconResId,
                        DrawableUtils.getColorSafe(context, ColorRes.highlightColor),
                        1, 0, true));
        drawable.addState(new int[0], DrawableUtils.loadTintedDrawable(
                context, iconResId, tintColor, true));
        return drawable;
    }

    /**
     * Vertically centered icon that uses the labeled-button string as its content description.
     * Inside createAccessibleButton it gets a null listener, because the outer layout handles
     * clicks there.
     */
    public static ImageView createIconButton(Context context,
                                             int tintColor,
                                             int viewId,
                                             View.OnClickListener clickListener,
                                             Object tag) {
        ImageView imageView = createIconView(context, viewId,
                DrawableIds.icLabeledButton, tintColor,
                ResourceHelper.getSafeString(context,
                        StringIds.labeledButtonText),
                createCenteredParams(), tag);
        if (clickListener != null) {
            imageView.setOnClickListener(clickListener);
        }
        return imageView;
    }

    /**
     * Vertically centered label with empty text, placed to the right of anchorId; see createLabel.
     */
    public static TextView createLabelButton(Context context,
                                             int textColor, int viewId,
                                             int anchorId,
                                             View.OnClickListener clickListener,
                                             Object tag) {
        return createLabel(context, textColor, viewId, anchorId, "",
                true, clickListener, tag);
    }

    /**
     * Places the text RIGHT_OF anchorId (no rule when that is -1) with no margins, then builds it
     * through createTextView with a background of 0.
     */
    public static TextView createLabel(Context context,
                                       int textColor,
                                       int viewId,
                                       int anchorId,
                                       String text,
                                       boolean centerVertically,
                                       View.OnClickListener clickListener,
                                       Object tag) {
        RelativeLayout.LayoutParams params = createMarginLayoutParams(anchorId,
                false, centerVertically, null);
        return createTextViewWithParams(context, textColor, viewId, text,
                clickListener, tag, params);
    }

    /**
     * Returns a container 400 scaled units wide and as tall as its content. It holds one image,
     * centered both ways, whose placeholder icon is set as the background with a tint of 0.
     */
    public static View createPlaceholderView(Context context) {
        RelativeLayout.LayoutParams markerParams =
                new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        markerParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        markerParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        ImageView markerView = new ImageViewBuilder(context)
                .setScaleType(ImageView.ScaleType.CENTER)
                .setLayoutParams(markerParams).getImageView();
        DrawableUtils.setViewBackground(markerView,
                DrawableUtils.loadScaledDrawable(context,
                        DrawableIds.icPlaceholder, 0, 1, 0, false));

        RelativeLayout.LayoutParams containerParams =
                new RelativeLayout.LayoutParams(
                        DrawableUtils.scaleDimension(400,
                                AppSettings.getInstance().getScreenDensity()),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        RelativeLayout container = new RelativeLayout(context);
        container.setLayoutParams(containerParams);
        container.addView(markerView);
        return container;
    }

    /**
     * Groups the icon and the label into one clickable layout. The label is placed RIGHT_OF the
     * icon through the id imgLabeledButtonIcon, so both must stay in this same layout. The padding
     * is 12 scaled units top and bottom, 5 on the right and none on the left. The content
     * description is the label followed by " button".
     */
    public static RelativeLayout createAccessibleButton(Context context,
                                                        final String label,
                                                        View.OnClickListener clickListener) {
        final RelativeLayout button = new RelativeLayout(context);
        button.setId(ViewIds.relLabeledButton);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        button.setLayoutParams(params);

        int vPadding = DrawableUtils.scaleDimension(12,
                AppSettings.getInstance().getScreenDensity());
        int hPadding = DrawableUtils.scaleDimension(5,
                AppSettings.getInstance().getScreenDensity());
        button.setPadding(0, vPadding, hPadding, vPadding);

        int themeColor = DrawableUtils.getThemeColor(context);
        button.addView(createIconButton(context, themeColor,
                ViewIds.imgLabeledButtonIcon, null, null));
        button.addView(createLabel(context,
                DrawableUtils.getThemeColor(context), ViewIds.txtLabeledButton,
                ViewIds.imgLabeledButtonIcon, label, true, null, null));

        if (clickListener != null) {
            button.setOnClickListener(clickListener);
        }

        button.setImportantForAccessibility(
                View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        button.setContentDescription(label + " button");

        // Runs 500 ms after creation rather than during construction, so the caller can add the
        // button to the screen before it takes focus and sends TYPE_VIEW_ACCESSIBILITY_FOCUSED.
        // The focusable flags are turned on only here.
        button.postDelayed(new Runnable() {
            @Override
            public void run() {
                button.setFocusable(true);
                button.setFocusableInTouchMode(true);
                button.requestFocus();
                button.sendAccessibilityEvent(
                        AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
            }
        }, 500L);

        return button;
    }

    /**
     * Passes a background of 0, which setBackgroundColor applies as transparent.
     */
    public static TextView createTextViewWithParams(Context context,
                                                     int textColor,
                                                     int viewId,
                                                     String text,
                                                     View.OnClickListener clickListener,
                                                     Object tag,
                                                     RelativeLayout.LayoutParams params) {
        return createTextView(context, textColor, viewId, 0,
                text, params, clickListener, tag);
    }

    /**
     * alignParentRight takes precedence over rightOfViewId: when it is true, RIGHT_OF is never
     * added; otherwise -1 means no horizontal rule. The margins array is read as left, top, right,
     * bottom in pixels and is applied only when it has at least four entries. For example, {10, 0,
     * 10, 0} sets the left and right margins to 10 px; null or a shorter array leaves all margins
     * at 0.
     */
    public static RelativeLayout.LayoutParams createMarginLayoutParams(int rightOfViewId,
                                                                       boolean alignParentRight,
                                                                       boolean centerVertically,
                                                                       int[] margins) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        if (alignParentRight) {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        } else if (rightOfViewId != -1) {
            params.addRule(RelativeLayout.RIGHT_OF, rightOfViewId);
        }

        if (centerVertically) {
            params.addRule(RelativeLayout.CENTER_VERTICAL);
        }

        if (margins != null && margins.length >= 4) {
            params.leftMargin = margins[0];
            params.topMargin = margins[1];
            params.rightMargin = margins[2];
            params.bottomMargin = margins[3];
        }

        return params;
    }

    /**
     * Stacks a title bar, a divider and a content container in one full-screen layout. The title
     * bar holds the centered banner, three toolbar icons chained RIGHT_OF one another, and the
     * header image button at the right edge. The second and third icons are created with
     * visibility 8 (View.GONE), and clickListener goes only to the first icon and the header
     * button. The container sits BELOW dividerTitleBar, which sits below relTitleBar, so these ids
     * link the three. llVeil is added last, fills the whole screen in the icon color, and is drawn
     * over the other children.
     */
    public static RelativeLayout createMainScreen(Context context, final View.OnClickListener clickListener) {
        RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        bannerParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        RelativeLayout titleBar = new RelativeLayout(context);
        titleBar.setBackgroundColor(DrawableUtils.getColorSafe(context, ColorRes.highlightColor));
        titleBar.setId(ViewIds.relTitleBar);
        titleBar.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        DrawableUtils.setPaddingDp(titleBar, 10,
                AppSettings.getInstance().getScreenDensity());

        titleBar.addView(createBannerImage(context, 0, bannerParams));
        // View.NO_ID is -1, so createToolbarButton adds no RIGHT_OF rule and the first icon starts
        // at the left edge.
        titleBar.addView(createToolbarButton(context, ViewIds.imgToolbarFirst, View.NO_ID,
                DrawableIds.icToolbarFirst, ColorRes.iconColor, 0, clickListener));
        titleBar.addView(createToolbarButton(context, ViewIds.imgToolbarSecond, ViewIds.imgToolbarFirst,
                DrawableIds.icToolbarSecond, 0, 8, null));
        titleBar.addView(createToolbarButton(context, ViewIds.imgToolbarThird, ViewIds.imgToolbarSecond,
                DrawableIds.icToolbarThird, 0, 8, null));
        titleBar.addView(createImageButton(context, clickListener));

        RelativeLayout webView = createLayout(context, 0, ViewIds.relMainAppContainer,
                ViewIds.dividerTitleBar, "relMainAppContainer");
        webView.addView(createLayout(context, 0, ViewIds.relFragmentHolder, View.NO_ID,
                "relFragmentHolder"));

        RelativeLayout mainLayout = createLayout(context, 0, ViewIds.relMainScreen, View.NO_ID,
                "relMainScreen");
        mainLayout.addView(titleBar);
        mainLayout.addView(createDividerLine(context, ViewIds.dividerTitleBar, ViewIds.relTitleBar));
        mainLayout.addView(webView);
        mainLayout.addView(createLayout(context,
                DrawableUtils.getColorSafe(context, ColorRes.iconColor),
                ViewIds.llVeil, View.NO_ID, "llVeil"));

        return mainLayout;
    }

    /**
     * The launcher's screen: a header (menu button, title, message badge, start-up progress,
     * search button and an empty perspective bar) over the result area (resultContainer), with
     * the module area (moduleContainer) added last so splash, login and the other modules cover
     * both.
     */
    public static RelativeLayout createStartScreen(Context context, final View.OnClickListener clickListener) {
        float density = AppSettings.getInstance().getScreenDensity();
        RelativeLayout header = new RelativeLayout(context);
        header.setId(ViewIds.header);
        header.setBackgroundColor(DrawableUtils.getThemeColor(context));
        // The header is 56 scaled units high. The menu button is anchored to View.NO_ID, so it
        // starts at the left edge.
        header.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DrawableUtils.scaleDimension(56, density)));
        ImageView menu = createToolbarButton(context, ViewIds.imgMenu, View.NO_ID,
                DrawableIds.icToolbarFirst, ColorRes.iconColor, 0, clickListener);
        // Needed because createToolbarButton chooses a description only for the three toolbar ids
        // and falls back to the first toolbar's text for imgMenu.
        menu.setContentDescription(ResourceHelper.getSafeString(context, StringIds.startMenuDescription));
        header.addView(menu);
        // 0xFFFFFFFF is opaque white text. A background of 0 leaves the title transparent over the
        // theme-colored header.
        header.addView(createCenteredTextView(context, ViewIds.headerTitle, 0xFFFFFFFF,
                ResourceHelper.getSafeString(context, StringIds.app_name), 0));
        // the message badge: a solid dot beside the menu button
        RelativeLayout.LayoutParams badgeParams = new RelativeLayout.LayoutParams(
                DrawableUtils.scaleDimension(12, density), DrawableUtils.scaleDimension(12, density));
        badgeParams.addRule(RelativeLayout.RIGHT_OF, ViewIds.imgMenu);
        badgeParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        TextView badge = new TextView(context);
        badge.setId(ViewIds.messageBadge);
        badge.setBackgroundResource(DrawableIds.badgeIcon);
        badge.setLayoutParams(badgeParams);
        // GONE means the badge takes no space until it is shown.
        badge.setVisibility(View.GONE);
        header.addView(badge);
        RelativeLayout.LayoutParams searchParams = new RelativeLayout.LayoutParams(
                DrawableUtils.scaleDimension(36, density), DrawableUtils.scaleDimension(36, density));
        searchParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        searchParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        ImageView search = createIconView(context, ViewIds.btnOpenSearch, DrawableIds.icHeaderAction,
                DrawableUtils.getColorSafe(context, ColorRes.iconColor),
                ResourceHelper.getSafeString(context, StringIds.startSearchDescription), searchParams, null);
        search.setOnClickListener(clickListener);
        header.addView(search);
        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(
                DrawableUtils.scaleDimension(24, density), DrawableUtils.scaleDimension(24, density));
        // Placed LEFT_OF btnOpenSearch, so the spinner sits just before the search icon.
        // INVISIBLE, unlike GONE, keeps its 24-unit slot reserved while hidden.
        progressParams.addRule(RelativeLayout.LEFT_OF, ViewIds.btnOpenSearch);
        progressParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        android.widget.ProgressBar progress = new android.widget.ProgressBar(context);
        progress.setId(ViewIds.startupProgress);
        progress.setLayoutParams(progressParams);
        progress.setVisibility(View.INVISIBLE);
        header.addView(progress);
        // Added with the header's default layout params and no content, and hidden with GONE.
        View perspective = new View(context);
        perspective.setId(ViewIds.perspectiveBar);
        perspective.setVisibility(View.GONE);
        header.addView(perspective);

        RelativeLayout mainLayout = createLayout(context,
                DrawableUtils.getColorSafe(context, ColorRes.background), ViewIds.mainLayout, View.NO_ID, "mainLayout");
        mainLayout.addView(header);
        // resultContainer sits BELOW header. moduleContainer has no anchor, so it starts at the
        // top edge of mainLayout instead of under the header.
        mainLayout.addView(createLayout(context, 0, ViewIds.resultContainer, ViewIds.header, "resultContainer"));
        mainLayout.addView(createLayout(context, 0, ViewIds.moduleContainer, View.NO_ID, "moduleContainer"));
        return mainLayout;
    }

    /**
     * Same placement as createLabelButton, but the visible text is the labeled-button string.
     */
    public static TextView createResourceButton(Context context,
                                                int textColor,
                                                int viewId,
                                                int anchorId,
                                                View.OnClickListener clickListener,
                                                Object tag) {
        return createLabel(context, textColor, viewId, anchorId,
                ResourceHelper.getSafeString(context,
                        StringIds.labeledButtonText),
                true, clickListener, tag);
    }

    /**
     * Full-width line one scaled unit high in the divider color, placed below belowViewId. A
     * widthPx of -1 makes createSectionLayout use MATCH_PARENT.
     */
    public static RelativeLayout createDividerLine(Context context,
                                                    int id,
                                                    int belowViewId) {
        return createSectionLayout(context, id, belowViewId,
                DrawableUtils.getColorSafe(context, ColorRes.dividerColor),
                DrawableUtils.scaleDimension(1,
                        AppSettings.getInstance().getScreenDensity()),
                -1, null, false);
    }

    /**
     * A heightPx below 0 becomes one scaled unit, while 0 stays a zero height. A widthPx of 0 or
     * less means MATCH_PARENT, and any positive width also centers the section horizontally; for
     * example, 200 gives a 200 px block centered in its parent. An id or belowId of 0 adds
     * nothing, and a bgColor of 0 falls back to the divider color. paddingOneDp adds one scaled
     * unit at the top and bottom.
     */
    public static RelativeLayout createSectionLayout(Context context, int id,
                                                     int belowId, int bgColor,
                                                     int heightPx, int widthPx,
                                                     int[] margins, boolean paddingOneDp) {
        RelativeLayout layout = new RelativeLayout(context);
        if (id != 0) {
            layout.setId(id);
        }
        int color = (bgColor == 0)
                ? DrawableUtils.getColorSafe(context, ColorRes.dividerColor)
                : bgColor;
        layout.setBackgroundColor(color);

        if (paddingOneDp) {
            int p = DrawableUtils.scaleDimension(1,
                    AppSettings.getInstance().getScreenDensity());
            layout.setPadding(0, p, 0, p);
        }

        int h = heightPx < 0
                ? DrawableUtils.scaleDimension(1,
                        AppSettings.getInstance().getScreenDensity())
                : heightPx;
        int w = widthPx > 0 ? widthPx : ViewGroup.LayoutParams.MATCH_PARENT;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);

        if (widthPx > 0) {
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        }
        if (belowId != 0) {
            params.addRule(RelativeLayout.BELOW, belowId);
        }
        if (margins != null && margins.length >= 4) {
            params.leftMargin = margins[0];
            params.topMargin = margins[1];
            params.rightMargin = margins[2];
            params.bottomMargin = margins[3];
        }

        layout.setLayoutParams(params);
        return layout;
    }

    /**
     * Builds a new params object on each call, so each view here gets its own.
     */
    private static RelativeLayout.LayoutParams createCenteredParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        return params;
    }

    /**
     * The icon is set as the view's background, not as an image source. It is therefore drawn
     * across the full view bounds regardless of padding. ScaleType CENTER affects only an image
     * source, which this method never sets.
     */
    public static ImageView createIconView(Context context, int viewId,
                                           int iconResId, int tintColor,
                                           String contentDesc,
                                           RelativeLayout.LayoutParams params,
                                           Object tag) {
        ImageView imageView = new ImageView(context);
        imageView.setContentDescription(contentDesc);
        imageView.setId(viewId);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        imageView.setTag(tag);
        DrawableUtils.setViewBackground(imageView, DrawableUtils.loadScaledDrawable(
                context, iconResId, tintColor, 1, 0, true));
        return imageView;
    }

    /**
     * Vertically centered wrap-content params with 20 scaled units of margin on the left and
     * right, as a new object on each call.
     */
    public static RelativeLayout.LayoutParams createMarginParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        params.leftMargin = DrawableUtils.scaleDimension(20,
                AppSettings.getInstance().getScreenDensity());
        params.rightMargin = DrawableUtils.scaleDimension(20,
                AppSettings.getInstance().getScreenDensity());
        return params;
    }

    /**
     * Same as createColoredLayout with a null tag.
     */
    public static RelativeLayout createClickableLayout(Context context,
                                                       int color,
                                                       View.OnClickListener clickListener) {
        return createColoredLayout(context, color, clickListener, null);
    }

    /**
     * Full-size layout in the given color, where 0 gives a transparent background. Its content
     * description is the banner description string, and a null listener leaves it without a click
     * handler.
     */
    public static RelativeLayout createColoredLayout(Context context,
                                                     int color,
                                                     View.OnClickListener clickListener,
                                                     Object tag) {
        RelativeLayout layout = new RelativeLayout(context);
        layout.setBackgroundColor(color);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        layout.setContentDescription(ResourceHelper.getSafeString(context,
                StringIds.bannerDescription));
        layout.setTag(tag);
        if (clickListener != null) {
            layout.setOnClickListener(clickListener);
        }
        return layout;
    }

    /**
     * Icon of 36 by 36 scaled units, vertically centered with a 5-unit left margin, placed
     * RIGHT_OF anchorViewId unless that is -1. The visibility value goes straight to
     * setVisibility. The background from createIconView is replaced at the end by the
     * pressed-state drawable, which uses the same icon and tint.
     */
    public static ImageView createToolbarButton(Context context, int viewId,
                                                int anchorViewId,
                                                int iconResId,
                                                int tintColor,
                                                int visibility,
                                                View.OnClickListener clickListener) {
        int margin = DrawableUtils.scaleDimension(5,
                AppSettings.getInstance().getScreenDensity());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                DrawableUtils.scaleDimension(36, AppSettings.getInstance().getScreenDensity()),
                DrawableUtils.scaleDimension(36,
                        AppSettings.getInstance().getScreenDensity()));
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        params.leftMargin = margin;

        if (anchorViewId != -1) {
            params.addRule(RelativeLayout.RIGHT_OF, anchorViewId);
        }

        // The first toolbar's description is the default, so any viewId other than the three
        // toolbar ids gets it.
        int contentDescResId = StringIds.toolbarFirstDescription;
        String contentDesc = ResourceHelper.getSafeString(
                context, contentDescResId);

        if (viewId == ViewIds.imgToolbarFirst) {
            contentDescResId = StringIds.toolbarFirstDescription;
            contentDesc = ResourceHelper.getSafeString(
                    context, contentDescResId);
        } else if (viewId == ViewIds.imgToolbarSecond) {
            contentDescResId = StringIds.toolbarSecondDescription;
            contentDesc = ResourceHelper.getSafeString(
                    context, contentDescResId);
        } else if (viewId == ViewIds.imgToolbarThird) {
            contentDescResId = StringIds.toolbarThirdDescription;
            contentDesc = ResourceHelper.getSafeString(
                    context, contentDescResId);
        }

        ImageView imageView = createIconView(context, viewId, iconResId,
                tintColor, contentDesc, params, null);

        int padding = DrawableUtils.scaleDimension(12,
                AppSettings.getInstance().getScreenDensity());
        imageView.setPadding(padding, padding, padding, padding);

        if (clickListener != null) {
            imageView.setOnClickListener(clickListener);
        }

        imageView.setVisibility(visibility);
        DrawableUtils.setViewBackground(imageView, createPressedDrawable(context,
                iconResId, tintColor));
        return imageView;
    }

    /**
     * Right-aligned, vertically centered text at 18sp in the theme color, on a transparent
     * background, with the end ellipsized. It uses the same padding as createAccessibleButton,
     * with none on the left. The id is always txtTrailing and the tag starts as Integer 0; a null
     * text is shown as "".
     */
    public static TextView createTrailingText(Context context, String text,
                                              View.OnClickListener clickListener) {
        TextView textView = new TextView(context);
        textView.setId(ViewIds.txtTrailing);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        textView.setLayoutParams(params);

        int vPadding = DrawableUtils.scaleDimension(12,
                AppSettings.getInstance().getScreenDensity());
        int hPadding = DrawableUtils.scaleDimension(5,
                AppSettings.getInstance().getScreenDensity());
        textView.setPadding(0, vPadding, hPadding, vPadding);
        textView.setBackgroundColor(Color.TRANSPARENT);
        textView.setEllipsize(TextUtils.TruncateAt.END);

        if (clickListener != null) {
            textView.setOnClickListener(clickListener);
        }

        textView.setTag(Integer.valueOf(0));
        textView.setText(text != null ? text : "");
        textView.setTextColor(DrawableUtils.getThemeColor(context));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setContentDescription(text + " button");
        return textView;
    }
}
