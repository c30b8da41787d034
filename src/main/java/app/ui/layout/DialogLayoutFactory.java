package app.ui.layout;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import java.util.Calendar;
import app.core.ext.DrawableUtils;
import app.core.ext.TextViewBuilder;
import app.core.util.AppSettings;
import app.core.util.ResourceHelper;
import app.core.util.DateFormatter;
import app.ColorRes;
import app.DrawableIds;
import app.StringIds;
import app.ViewIds;

/**
 * Keeps only the context and the constructor flags and holds no reference to the views it builds.
 * Each create call therefore makes a new view, and calling the same method twice gives two views
 * with the same id.
 */
public class DialogLayoutFactory {
    /**
     * Used for every view constructor and for every string, color and drawable lookup, so it must
     * stay valid while views are being built.
     */
    private Context context;
    private boolean footerVisible;
    private boolean flagTwo;
    /**
     * Applied to every option button through setEnabled. Its default is false, so buttons come out
     * disabled unless the third constructor argument is true.
     */
    private boolean enabled;




    /**
     * The varargs map by position: index 0 is footerVisible, index 1 is flagTwo and index 2 is
     * enabled. A missing, short or null array, or a null element, yields false. For example, new
     * DialogLayoutFactory(ctx, true) sets footerVisible to true and leaves the other two false.
     */
    public DialogLayoutFactory(Context context, Boolean... params){
       this.context = context;
       // Each check tests the length before indexing, so fewer arguments never throw. The null
       // test on each element keeps a null Boolean from throwing during unboxing.
       this.footerVisible = params != null && params.length > 0 && params[0]!= null && params[0];
       this.flagTwo =  params != null && params.length > 1 && params[1] != null && params[1];
       this.enabled = params != null && params.length >= 3 && params[2] != null && params[2];

    }

    /**
     * Creates a background GradientDrawable for a dialog or button.
     * Applies gradient and alpha based on context and parameters.
     */
    private GradientDrawable createBackground(boolean isGradientReverse) {
        // The alpha runs from 0 (transparent) to 255 (opaque), so 200 leaves the background
        // slightly see-through.
        int alpha = 200;
        int borderWidth = 1;
        // The same radius fills all eight radius entries below, so every corner is rounded
        // equally.
        int cornerRadius = 8;

        int topColor = isGradientReverse ? DrawableUtils.getColorSafe(context, ColorRes.headerBackground) : DrawableUtils.getThemeColor(context);
        int bottomColor = isGradientReverse ? DrawableUtils.getThemeColor(context) : DrawableUtils.getColorSafe(context, ColorRes.primary);

        // Both gradient stops are the same color, so the fill is flat. The reverse flag fills the
        // shape with the light header background under its theme-colored text and puts the theme
        // color into the band array; otherwise the theme color fills it and primary bands it.
        int[] gradientColors = {topColor, topColor};
        int[] boundColorBands = {borderWidth, bottomColor, 0, 0};
        float[] cornerRadii = {cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                cornerRadius, cornerRadius, cornerRadius, cornerRadius};

        GradientDrawable gradientDrawable = DrawableUtils.createRoundedGradientDrawable(
                0, 0, gradientColors, boundColorBands, cornerRadii, true
        );

        // The drawable is checked for null because the helper result is used without other
        // validation. Alpha is applied only on KitKat and later; on older versions this method
        // sets no alpha.
        if (gradientDrawable != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            gradientDrawable.setAlpha(alpha);
        }

        return gradientDrawable;
    }

    /**
     * Creates a styled TextView as an option button.
     * Applies layout parameters, text styles, and includes listener.
     */
    private TextView createOptionButton(LayoutParams layoutParams, OnClickListener onClickListener,
                                        boolean isReverseStyle,int ... params) {
        // The varargs are read by position, and each one is applied only if the array is long
        // enough. Index 0 is the content-description string id, index 1 the view id, index 2 the
        // vertical padding in pixels, index 3 the text string id and index 4 a View visibility
        // constant. When an argument is left out, the TextView default stays in place: no id, no
        // padding, no text and VISIBLE.
        TextView view = new TextView(context);

        if(params !=null && params.length>=1) {
            view.setContentDescription(ResourceHelper.getSafeString(context, params[0]));;

        }
        // Every option button shares the factory-wide enabled flag; no button can be enabled on
        // its own here.
        view.setEnabled(enabled);
        view.setGravity(Gravity.CENTER_HORIZONTAL);

        if(params !=null && params.length>=2) {
            view.setId(params[1]);

        }
        view.setLayoutParams(layoutParams);

        if(params !=null && params.length>=3) {
            // The padding is applied only to the top and bottom. The width comes from the caller's
            // layout params, and the text is centered horizontally.
            int padding = params[2];
            view.setPadding(0, padding, 0, padding);

        }

        if(params !=null && params.length>=4) {
            view.setText(ResourceHelper.getSafeString(context, params[3]));

        }
        // Reverse style pairs theme-colored text with the background that createBackground(true)
        // gives. The normal style uses the buttonText color on the theme-filled background.
        view.setTextColor(isReverseStyle ? DrawableUtils.getThemeColor(context) : DrawableUtils.getColorSafe(context, ColorRes.buttonText));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        view.setOnClickListener(onClickListener);

        // A call with only four arguments, such as createSecondButton, leaves the button VISIBLE.
        if(params !=null && params.length>=5) {
            view.setVisibility(params[4]);
        }

        // The text color and the background both come from the same isReverseStyle flag, so the
        // two always match.
        GradientDrawable background = createBackground(isReverseStyle);
        DrawableUtils.setViewBackground(view, background);

        return view;
    }

    /**
     * Creates a logo layout with title image and setups its layout parameters.
     */
    public RelativeLayout createLogoLayout() {
        // 1. Title Image
        LayoutParams titleParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        // Centered horizontally and pushed down by 5 units scaled by the app-wide scale factor.
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        titleParams.topMargin = DrawableUtils.scaleDimension(5, AppSettings.getInstance().getScale());

        ImageView titleImage = new ImageView(context);
        titleImage.setContentDescription(ResourceHelper.getSafeString(context, StringIds.logoDescription));
        titleImage.setId(ViewIds.logoImage);
        titleImage.setLayoutParams(titleParams);
        // The logo is set as the background rather than as image content. Under WRAP_CONTENT, the
        // view takes the drawable's own size.
        DrawableUtils.setViewBackground(titleImage, DrawableUtils.loadTintedDrawable(context, DrawableIds.logo, 0, false));
        // 2. Title Layout (RelativeLayout)
        RelativeLayout titleLayout = new RelativeLayout(context);
        // Its id is the anchor that createInputRow's row places itself below.
        titleLayout.setId(ViewIds.logoLayout);
        titleLayout.setBackgroundColor(DrawableUtils.getColorSafe(context, ColorRes.primary));

        LayoutParams titleLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        );
        titleLayout.setLayoutParams(titleLayoutParams);
        titleLayout.addView(titleImage);
        return titleLayout;
    }

    /**
     * Builds the footer text aligned to the bottom of its parent and centered horizontally. The
     * text is built from a string resource in which a year placeholder is replaced.
     */
    public TextView createCopyrightView() {
        // Read from DateFormatter's calendar, so the year follows whatever calendar that helper
        // returns.
        int year = DateFormatter.getCalendar().get(Calendar.YEAR);
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT

        );
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // The "[current_year]" token is replaced before the HTML is parsed. The year is clamped to
        // at least 2016: a clock reading 2014 prints 2016, and 2025 prints 2025. Calling toString
        // on the Html.fromHtml result drops all styling and keeps plain text only. The tag holds
        // the footerVisible Boolean.
        return new TextViewBuilder(context)
                .setId(ViewIds.copyrightText)
                .setLayoutParams(layoutParams)
                .setText(
                        Html.fromHtml(ResourceHelper.getSafeString(context, StringIds.copyrightText).replace(
                                "[current_year]", String.valueOf((year < 2016 ? 2016 : year)))).toString()
                )
                .setTextColor(DrawableUtils.getColorSafe(context, ColorRes.primary))
                .setTextSize(12)
                .setTag(footerVisible)
                .build();
    }

    /**
     * Creates a centered RelativeLayout with click handling and dynamic layout parameters.
     */
    public RelativeLayout createCenteredLayout(DisplayMetrics metrics) {
        // The override only calls super, so clicks behave exactly as in a plain RelativeLayout.
        RelativeLayout view = new RelativeLayout(context) {
            @Override
            public boolean performClick() {
                return super.performClick();
            }
        };

        view.setId(ViewIds.centeredLayout);

        LayoutParams layoutParams;
        // This fallback is in raw pixels and is not passed through scaleDimension, unlike the
        // margins elsewhere.
        final int width = 300;


        // Determine layout params based on screen dimensions
        if (metrics != null && metrics.heightPixels > 0 && metrics.widthPixels > 0) {
            // The width is two thirds of the shorter screen side. A 1080x1920 portrait screen
            // gives 1080*2/3 = 720, and 1920x1080 landscape also gives 720. Multiplying before
            // dividing keeps the integer result close: 1000 gives 666.
            if (metrics.widthPixels < metrics.heightPixels) {
                layoutParams = new LayoutParams(metrics.widthPixels * 2 / 3, LayoutParams.WRAP_CONTENT);
            } else {
                layoutParams = new LayoutParams(metrics.heightPixels * 2 / 3, LayoutParams.WRAP_CONTENT);
            }
        } else {
            // Used when metrics are null or report a zero or negative side.
            layoutParams = new LayoutParams(width, LayoutParams.WRAP_CONTENT);
        }

        // Center the layout both horizontally and vertically
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        // CENTER_IN_PARENT, added above, places it in the middle of its parent both ways.
        view.setLayoutParams(layoutParams);

        return view;
    }
    /**
     * Creates a bottom section RelativeLayout with padding
     */
    public RelativeLayout createBottomSectionLayout(DisplayMetrics metrics) {
        RelativeLayout layout = new RelativeLayout(context) {
            @Override
            public boolean performClick() {
                return super.performClick();
            }
        };

        layout.setId(ViewIds.bottomSectionLayout);
        // The padding is 2 units left and right and 5 units top and bottom, each scaled by the
        // app-wide scale factor.
        layout.setPadding(
                DrawableUtils.scaleDimension(2, AppSettings.getInstance().getScale()),
                DrawableUtils.scaleDimension(5, AppSettings.getInstance().getScale()),
                DrawableUtils.scaleDimension(2, AppSettings.getInstance().getScale()),
                DrawableUtils.scaleDimension(5, AppSettings.getInstance().getScale())
        );
        // Every touch event delivered here, not only the release, calls performClick. Whether the
        // touch is consumed depends on what performClick returns, which is true only when a click
        // listener is set.
        layout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return v.performClick();
            }
        });
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        );
        // Aligning both edges to containerLayout overrides MATCH_PARENT. The section is as wide as
        // the container and sits directly under it, so the container must be a sibling in the same
        // parent.
        params.addRule(RelativeLayout.ALIGN_RIGHT, ViewIds.containerLayout);
        params.addRule(RelativeLayout.ALIGN_LEFT, ViewIds.containerLayout);
        params.addRule(RelativeLayout.BELOW, ViewIds.containerLayout);

        layout.setLayoutParams(params);

        return layout;
    }
    /**
     * Creates a container RelativeLayout with styled padding, clicking, and dynamic sizing.
     */
    public RelativeLayout createContainerLayout(DisplayMetrics metrics) {
        // Same click and touch handling as createBottomSectionLayout, so a click listener set
        // later runs on each touch event that reaches it.
        RelativeLayout layout = new RelativeLayout(context) {
            @Override
            public boolean performClick() {
                return super.performClick();
            }
        };

        // This id is the anchor for createBottomSectionLayout's left, right and below rules.
        layout.setId(ViewIds.containerLayout);
        layout.setPadding(
                DrawableUtils.scaleDimension(2, AppSettings.getInstance().getScale()),
                DrawableUtils.scaleDimension(5, AppSettings.getInstance().getScale()),
                DrawableUtils.scaleDimension(2, AppSettings.getInstance().getScale()),
                DrawableUtils.scaleDimension(5, AppSettings.getInstance().getScale())
        );
        layout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return v.performClick();
            }
        });
        LayoutParams layoutParams;

        // Sized like createCenteredLayout: two thirds of the shorter screen side, or 300 raw
        // pixels when metrics are missing or invalid.
        if (metrics != null && metrics.heightPixels > 0 && metrics.widthPixels > 0) {
            if (metrics.widthPixels < metrics.heightPixels) {
                layoutParams = new LayoutParams(metrics.widthPixels * 2 / 3, LayoutParams.WRAP_CONTENT);
            } else {
                layoutParams = new LayoutParams(metrics.heightPixels * 2 / 3, LayoutParams.WRAP_CONTENT);
            }
        } else {
            layoutParams = new LayoutParams(300, LayoutParams.WRAP_CONTENT);
        }

        // No centering rule is added, unlike createCenteredLayout, so the caller decides where
        // this layout sits.
        layout.setLayoutParams(layoutParams);

        int primaryColor = DrawableUtils.getColorSafe(context, ColorRes.primary);
        int secondaryColor = DrawableUtils.getThemeColor(context);

        // A primary fill and the theme color in the band array, like createBackground(true) with
        // primary for its fill, but without the 200 alpha.
        GradientDrawable background = DrawableUtils.createRoundedGradientDrawable(
                0,
                0,
                new int[]{primaryColor, primaryColor},
                new int[]{1, secondaryColor, 0, 0},
                new float[]{8, 8, 8, 8, 8, 8, 8, 8},
                true
        );

        DrawableUtils.setViewBackground(layout, background);

        return layout;
    }

    /**
     * Creates first styled button TextView, initially hidden.
     */
    public TextView createFirstButton(OnClickListener listener) {
        // Shared by the top and bottom padding inside createOptionButton.
        int padding = DrawableUtils.scaleDimension(10, AppSettings.getInstance().getScale());

        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        );
        // Placed under btnLoginSubmit, which is the id that createThirdButton gives its button,
        // and as wide as that button.
        layoutParams.addRule(RelativeLayout.BELOW, ViewIds.btnLoginSubmit);
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, ViewIds.btnLoginSubmit);
        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, ViewIds.btnLoginSubmit);
        layoutParams.topMargin = DrawableUtils.scaleDimension(14, AppSettings.getInstance().getScale());


        // Passes five arguments, so the button starts GONE. While it is GONE, RelativeLayout
        // follows its own BELOW anchor for views that sit below it. The button from
        // createSecondButton then lays out under btnLoginSubmit until this button is shown.
        return createOptionButton(
                layoutParams,
                listener,
                false,
                StringIds.firstButtonDescription,
                ViewIds.tvRegistration,
                padding,
                StringIds.firstButtonText,
                View.GONE);
    }

    /**
     * Creates second styled button TextView.
     */
    public TextView createSecondButton(OnClickListener listener) {
        int commonPadding = DrawableUtils.scaleDimension(10, AppSettings.getInstance().getScale());

        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        );
        layoutParams.addRule(RelativeLayout.BELOW, ViewIds.tvRegistration);
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, ViewIds.tvRegistration);
        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, ViewIds.tvRegistration);
        layoutParams.topMargin = DrawableUtils.scaleDimension(14, AppSettings.getInstance().getScale());

        // Only four arguments are passed, so the button stays VISIBLE. The same string id supplies
        // both its content description and its text.
        return createOptionButton(
                layoutParams,
                listener,
                false,
                StringIds.secondButtonText,
                ViewIds.btnSkip,
                commonPadding,
                StringIds.secondButtonText);    }

    /**
     * Creates the button with id btnLoginSubmit, which createFirstButton's button hangs below. It
     * uses the normal color style.
     */
    public TextView createThirdButton(OnClickListener listener) {
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        );
        layoutParams.topMargin = DrawableUtils.scaleDimension(14, AppSettings.getInstance().getScale());
        // Sits under the password row, which makes it the first button in the stack below the
        // input rows.
        layoutParams.addRule(RelativeLayout.BELOW, ViewIds.passwordRow);
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, ViewIds.passwordRow);
        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, ViewIds.passwordRow);

        int commonPadding = DrawableUtils.scaleDimension(10, AppSettings.getInstance().getScale());

        return createOptionButton(
                layoutParams,
                listener,
                false,
                StringIds.thirdButtonText,
                ViewIds.btnLoginSubmit,
                commonPadding,
                StringIds.thirdButtonText
        );
    }

    /**
     * Creates the row containing the input field and (icon) button.
     */
    public RelativeLayout createInputRow(View.OnClickListener buttonClickListener,
                                         View.OnFocusChangeListener focusChangeListener,
                                         TextWatcher textWatcher) {
        LayoutParams layoutParams = new LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, ViewIds.inputRow);
        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, ViewIds.inputRow);
        // The field takes id etUser. The clear icon aligns its right edge to this id.
        EditText inputField = new EditText(context);
        inputField.setId(ViewIds.etUser);
        inputField.setLayoutParams(layoutParams);
        inputField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // The flags ask the keyboard for no suggestions.
        inputField.setInputType(
                InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS |
                        InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        );
        inputField.setHint(ResourceHelper.getSafeString(context, StringIds.inputHint));
        DrawableUtils.setBackgroundResource(context, inputField, DrawableIds.inputBackground);
        inputField.addTextChangedListener(textWatcher);
        inputField.setOnFocusChangeListener(focusChangeListener);
        // Returning false from onCreateActionMode stops the mode from starting, so the other
        // callbacks are not reached for selection. Together with the two calls below, this blocks
        // the copy and paste toolbar on the field.
        inputField.setCustomSelectionActionModeCallback(
                new android.view.ActionMode.Callback() {
                    @Override
                    public boolean onCreateActionMode(android.view.ActionMode mode, Menu menu) {
                     // Disable the selection action mode
                        return false;
                    }

                    @Override
                    public boolean onPrepareActionMode(android.view.ActionMode mode, Menu menu) {
                        // Disable the selection action mode
                        return false;
                    }

                    @Override
                    public boolean onActionItemClicked(android.view.ActionMode mode, MenuItem item) {
                        // Disable the selection action mode
                        return false;
                    }

                    @Override
                    public void onDestroyActionMode(android.view.ActionMode mode) {
                    }
                }
        );
        inputField.setLongClickable(false);// Disable long-click on the input field
        inputField.setTextIsSelectable(false); // Disable text selection handles


        LayoutParams closeIconParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        // The icon sits over the right end of the field, centered vertically, with a 10-unit
        // scaled gap from the field's edge.
        closeIconParams.addRule(RelativeLayout.ALIGN_RIGHT, ViewIds.etUser);
        closeIconParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        closeIconParams.rightMargin = DrawableUtils.scaleDimension(10, AppSettings.getInstance().getScale());

        ImageView closeIcon = new ImageView(context);
        closeIcon.setContentDescription(ResourceHelper.getSafeString(context, StringIds.closeIconDescription));
        closeIcon.setId(ViewIds.clearUsernameIcon);
        DrawableUtils.setBackgroundResource(context, closeIcon, DrawableIds.actionIcon);
        closeIcon.setLayoutParams(closeIconParams);
        // The caller's listener receives clicks on the icon only. Text changes and focus go to the
        // watcher and focus listener attached to the field above.
        closeIcon.setOnClickListener(buttonClickListener);

        RelativeLayout layout = new RelativeLayout(context);
        layout.setId(ViewIds.inputRow);
        layout.setBackgroundColor(DrawableUtils.getColorSafe(context, ColorRes.primary));

        LayoutParams layoutParams1 = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        );
        // Stacks under the logo header from createLogoLayout, and createProgressBarLayout hangs
        // its strip under this row.
        layoutParams1.addRule(RelativeLayout.BELOW, ViewIds.logoLayout);
        layout.setLayoutParams(layoutParams1);

        // Children added later draw on top in a RelativeLayout. The icon is added after the field
        // so it stays visible over it.
        layout.addView(inputField);
        layout.addView(closeIcon);

        return layout;
    }

    /**
     * Creates the last button in the stack, id tvMoreOptions, below btnSkip. It is the only option
     * button built with the reverse style.
     */
    public TextView createHighlightButton(OnClickListener listener) {
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        );
        layoutParams.topMargin = DrawableUtils.scaleDimension(14, AppSettings.getInstance().getScale());
        layoutParams.addRule(RelativeLayout.BELOW, ViewIds.btnSkip);
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, ViewIds.btnSkip);
        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, ViewIds.btnSkip);

        int commonPadding = DrawableUtils.scaleDimension(10, AppSettings.getInstance().getScale());

        // The true flag gives theme-colored text on the background built by
        // createBackground(true).
        return createOptionButton(
                layoutParams,
                listener,
                true,
                StringIds.highlightButtonText,
                ViewIds.tvMoreOptions,
                commonPadding,
                StringIds.highlightButtonText
        );
    }

    /**
     * Creates the progress bar layout including the progress bar and its container.
     */
    public RelativeLayout createProgressBarLayout() {
        // The drawable may be null. If so, the color filter is skipped and the bar receives a null
        // progress drawable.
        Drawable progressDrawable = DrawableUtils.loadDrawableForDensity(context, DrawableIds.progress, 0);
        if (progressDrawable != null) {
            // DARKEN keeps the darker of each pixel and the tint color, so light parts of the
            // drawable take the tint.
            progressDrawable.setColorFilter(
                    DrawableUtils.getColorSafe(context, ColorRes.progressTint), PorterDuff.Mode.DARKEN);
        }

        // The bar height is 2 raw pixels, not scaled by the app-wide factor.
        int height = 2;

        RelativeLayout.LayoutParams ProgressBarParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                height
        );
        // addRule with a single argument sets the rule to TRUE.
        ProgressBarParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        ProgressBarParams.addRule(RelativeLayout.ALIGN_RIGHT, ViewIds.progressLayout);
        ProgressBarParams.addRule(RelativeLayout.ALIGN_LEFT, ViewIds.progressLayout);

        // The horizontal style attribute gives a flat bar instead of the default spinner.
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setContentDescription(ResourceHelper.getSafeString(context, StringIds.progressDescription));
        progressBar.setId(ViewIds.progressBar);
        progressBar.setIndeterminate(false);
        progressBar.setLayoutParams(ProgressBarParams);
        // Progress runs from 0 to 100, and setIndeterminate(false) means callers must update it
        // explicitly.
        progressBar.setMax(100);
        progressBar.setProgress(0);
        progressBar.setProgressDrawable(progressDrawable);
        // It starts GONE and takes no space; the frame below it then sits at the top of the
        // container.
        progressBar.setVisibility(View.GONE);

        LayoutParams frameLayoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        frameLayoutParams.addRule(RelativeLayout.BELOW, ViewIds.progressBar);
        frameLayoutParams.leftMargin = DrawableUtils.scaleDimension(2, AppSettings.getInstance().getScale());
        frameLayoutParams.rightMargin = DrawableUtils.scaleDimension(2, AppSettings.getInstance().getScale());

        LinearLayout frameLayout = new LinearLayout(context);
        frameLayout.setBackgroundColor(1140850688);
        frameLayout.setLayoutParams(frameLayoutParams);
        frameLayout.setId(ViewIds.progressFrame);
        frameLayout.setOrientation(LinearLayout.HORIZONTAL);
        // A 1-unit scaled top padding shows the frame's background color as a thin band above any
        // content.
        frameLayout.setPadding(0, DrawableUtils.scaleDimension(1, AppSettings.getInstance().getScale()),
                0, 0);

        LayoutParams titleLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        );
        // This container is the anchor that createPasswordRow places its row below.
        titleLayoutParams.addRule(RelativeLayout.BELOW, ViewIds.inputRow);

        RelativeLayout titleLayout = new RelativeLayout(context);
        titleLayout.setId(ViewIds.progressLayout);
        titleLayout.setLayoutParams(titleLayoutParams);
        titleLayout.addView(progressBar);
        titleLayout.addView(frameLayout);

        return titleLayout;
    }

    /**
     * Creates a back icon ImageView with layout parameters and click behavior.
     */
    public ImageView createBackIcon(OnClickListener listener) {
        // The icon is a square of 30 units scaled by the app-wide factor.
        int size = DrawableUtils.scaleDimension(30, AppSettings.getInstance().getScale());

        LayoutParams layoutParams = new LayoutParams(size, size);
        // Anchored to the bottom-left of its parent with 15-unit scaled margins.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        layoutParams.leftMargin  = DrawableUtils.scaleDimension(15, AppSettings.getInstance().getScale());
        layoutParams.bottomMargin  = DrawableUtils.scaleDimension(15, AppSettings.getInstance().getScale());

        ImageView view = new ImageView(context);
        view.setId(ViewIds.scanCardButton);
        view.setLayoutParams(layoutParams);
        view.setOnClickListener(listener);
        view.setPadding(
                DrawableUtils.scaleDimension(3, AppSettings.getInstance().getScale()),
                0,
                0,
                DrawableUtils.scaleDimension(3, AppSettings.getInstance().getScale())
        );
        view.setScaleType(ScaleType.FIT_XY);
        // INVISIBLE keeps the icon's space in the layout, unlike GONE, so showing it later does
        // not move neighboring views.
        view.setVisibility(View.INVISIBLE);

        Drawable icon = DrawableUtils.loadDrawableForDensity(context, DrawableIds.backIcon, 0);
        // The icon is set as the background, so it is stretched to fill the square view.
        DrawableUtils.setViewBackground(view, icon);

        return view;

    }


    /**
     * Creates the row containing the password input field and its associated action buttons
     * (hide icon and copy icon, the latter initially hidden).
     */
    public RelativeLayout createPasswordRow(View.OnClickListener showIconClickListener,
                                            View.OnFocusChangeListener focusChangeListener,
                                            TextWatcher watcher) {
        LayoutParams inputParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        );
        inputParams.addRule(RelativeLayout.ALIGN_RIGHT, ViewIds.passwordRow);
        inputParams.addRule(RelativeLayout.ALIGN_LEFT, ViewIds.passwordRow);

        // The field takes id etPass. The show/hide icon aligns its right edge to this id.
        EditText inPutField = new EditText(context);
        inPutField.setId(ViewIds.etPass);
        inPutField.setLayoutParams(inputParams);
        inPutField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // The password variation, together with the transformation method below, shows masked
        // characters instead of the typed text.
        inPutField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        inPutField.setTransformationMethod(PasswordTransformationMethod.getInstance());
        inPutField.setHint(ResourceHelper.getSafeString(context, StringIds.passwordHint));
        inPutField.setContentDescription(("" +
                (char) 160));
        DrawableUtils.setBackgroundResource(context, inPutField, DrawableIds.inputBackground);
        inPutField.addTextChangedListener(watcher);
        inPutField.setOnFocusChangeListener(focusChangeListener);
        inPutField.setCustomSelectionActionModeCallback(
                new android.view.ActionMode.Callback() {
                    @Override
                    public boolean onCreateActionMode(android.view.ActionMode mode, Menu menu) {
                     // Disable the selection action mode
                        return false;
                    }

                    @Override
                    public boolean onPrepareActionMode(android.view.ActionMode mode, Menu menu) {
                        // Disable the selection action mode
                        return false;
                    }

                    @Override
                    public boolean onActionItemClicked(android.view.ActionMode mode, MenuItem item) {
                        // Disable the selection action mode
                        return false;
                    }

                    @Override
                    public void onDestroyActionMode(android.view.ActionMode mode) {
                    }
                }
        );
        inPutField.setLongClickable(false);// Disable long-click on the input field
        inPutField.setTextIsSelectable(false); // Disable text selection handles

        //enabling  hide icon
        LayoutParams hideIconParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        // Placed over the right end of the password field, centered vertically, with a 10-unit
        // scaled gap.
        hideIconParams.addRule(RelativeLayout.ALIGN_RIGHT, ViewIds.etPass);
        hideIconParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        hideIconParams.rightMargin = DrawableUtils.scaleDimension(10, AppSettings.getInstance().getScale());
        ImageView hideIcon = new ImageView(context);
        hideIcon.setContentDescription(ResourceHelper.getSafeString(context, StringIds.hideIconDescription));
        hideIcon.setId(ViewIds.showHidePasswordIcon);
        hideIcon.setContentDescription(ResourceHelper.getSafeString(context, StringIds.hideIconDescription));
        hideIcon.setLayoutParams(hideIconParams);
        DrawableUtils.setViewBackground(hideIcon, DrawableUtils.loadDrawableForDensity(context, DrawableIds.hideIcon, 0));
        // Both icons in this row share this listener. The listener must tell them apart by view
        // id: showHidePasswordIcon or clearPasswordIcon.
        hideIcon.setOnClickListener(showIconClickListener);


        //enabling copy text icon
        LayoutParams copyIconParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        // Sits just to the left of the show/hide icon with a 5-unit scaled gap, so the hide icon
        // must be in the same row.
        copyIconParams.addRule(RelativeLayout.LEFT_OF, ViewIds.showHidePasswordIcon);
        copyIconParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        copyIconParams.rightMargin = DrawableUtils.scaleDimension(5, AppSettings.getInstance().getScale());
        ImageView copyIcon = new ImageView(context);
        copyIcon.setContentDescription(ResourceHelper.getSafeString(context, StringIds.copyIconDescription));
        copyIcon.setId(ViewIds.clearPasswordIcon);
        copyIcon.setContentDescription(ResourceHelper.getSafeString(context, StringIds.copyIconDescription));
        copyIcon.setLayoutParams(copyIconParams);
        DrawableUtils.setBackgroundResource(context, copyIcon, DrawableIds.actionIcon);
        copyIcon.setOnClickListener(showIconClickListener);
        // Starts GONE, so it takes no space until a caller shows it.
        copyIcon.setVisibility(View.GONE);

        // Row container
        RelativeLayout layout = new RelativeLayout(context);
        layout.setId(ViewIds.passwordRow);
        layout.setBackgroundColor(DrawableUtils.getColorSafe(context, ColorRes.primary));

        RelativeLayout.LayoutParams secureStorageLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        // Sits under the progress container, and createThirdButton's button sits under this row.
        secureStorageLayoutParams.addRule(RelativeLayout.BELOW, ViewIds.progressLayout);
        layout.setLayoutParams(secureStorageLayoutParams);

        // Both icons are added after the field, so they draw on top of it.
        layout.addView(inPutField);
        layout.addView(copyIcon);
        layout.addView(hideIcon);

        return layout;
    }

    /**
     * Creates the background ImageView for the layout with fixed background, click disabled,
     * and appropriate scale and touch behavior.
     */
    public ImageView createBackgroundImage() {
        ImageView imageView = new ImageView(context);
        imageView.setId(ViewIds.backgroundImage);
        // Not clickable, and no click listener is set here. Touches therefore reach performClick,
        // which returns false, and the image does not consume them unless a click listener is
        // added later.
        imageView.setClickable(false);
        // MATCH_PARENT for both sides, so the image covers the whole parent.
        imageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        imageView.setLongClickable(false);
        imageView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return v.performClick();
            }
        });
        // The picture is set as the background, and the MATCH_PARENT size stretches it across the
        // whole parent.
        imageView.setScaleType(ScaleType.CENTER_CROP);

        DrawableUtils.setBackgroundResource(context, imageView, DrawableIds.background);
        return imageView;
    }


}
