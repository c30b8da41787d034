/*
 * Static helpers that load drawable resources, size and tint them, and set them as view
 * backgrounds; build GradientDrawables from packed int arrays; parse and edit packed colors; and
 * build slide-in TranslateAnimations. The icon methods (status, shift, indicator, size level)
 * first pick a resource id. They then call loadScaledDrawable, which loads through
 * loadDrawableSafe, sets bounds and tints through tintDrawable and tintDrawableWithMode, before
 * setViewBackground applies the result. Every public slide method goes through createSlideAniation
 * and then createTranslateAnimation. Dimension scaling reads the scale held by the AppSettings
 * singleton. Most failures are printed and turned into null or 0 rather than thrown.
 */
package app.core.ext;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import app.job.model.JobListing;
import app.ColorRes;
import app.DrawableIds;
import app.core.util.AppSettings;
import app.core.util.DeviceHelper;

import java.util.Locale;

/**
 * Provides drawable helpers to reduce boilerplate drawable manipulation such as resizing, tinting, and creating animations
 */
public class DrawableUtils {

    /**
     * Direction codes are 0 left, 1 top, 2 right and 3 bottom, and any other code falls back to
     * left. The view starts one full screen off that edge and ends where it is laid out: with
     * width 1080 and code 2, X runs from 1080 to 0.
     */
    private static TranslateAnimation createTranslateAnimation(int direction, DisplayMetrics displayMetrics) {

        TranslateAnimation translateAnimation = null;
        switch (direction) {
            case 0: // from the left
                translateAnimation = new TranslateAnimation(-displayMetrics.widthPixels, 0.0F, 0.0F, 0.0F);
                break;
            case 2: // from the right
                translateAnimation = new TranslateAnimation(displayMetrics.widthPixels, 0.0F, 0.0F, 0.0F);
                break;
            case 1: // from the top
                translateAnimation = new TranslateAnimation(0.0F, 0.0F, -displayMetrics.heightPixels, 0.0F);
                break;
            case 3: // from the bottom
                translateAnimation = new TranslateAnimation(0.0F, 0.0F, displayMetrics.heightPixels, 0.0F);
                break;
            default:
                translateAnimation = new TranslateAnimation(-displayMetrics.widthPixels, 0.0F, 0.0F, 0.0F);
                break;
        }

        return translateAnimation;
    }

    /**
     * All four entries hold the same value. For example, 8 at a scale of 2.5 gives 20, and a
     * non-positive scale counts as 1.
     */
    public static int[] getPaddingArray(int paddingDp) {
        int[] padding = new int[4];
        int screenAdjustedPad = scaleDimension(paddingDp, AppSettings.getInstance().getScale());
        padding[0] = screenAdjustedPad;
        padding[1] = screenAdjustedPad;
        padding[2] = screenAdjustedPad;
        padding[3] = screenAdjustedPad;
        return padding;
    }

    /**
     * Duration is fixed at 750 ms with a linear interpolator. A missing background color resource
     * makes the background 0 through getColorSafe.
     */
    public static TranslateAnimation createHorizontalSlide(Context context, int fromX, int toX) {
        TranslateAnimation translateAnimation = new TranslateAnimation(fromX, toX, 0.0F, 0.0F);
        translateAnimation.setDuration(750L);
        translateAnimation.setStartTime(250L);
        translateAnimation.setBackgroundColor(getColorSafe(context, ColorRes.horizontal_slide_background));
        translateAnimation.setInterpolator(AnimationUtils.loadInterpolator(context, android.R.anim.linear_interpolator));
        return translateAnimation;
    }

    public static void setViewBackground(View view, Drawable background) {
        // A null view is ignored; a null background is passed on and removes the view's current
        // one.
        if (view == null ) {
            return;
        }
        view.setBackground(background);
    }

    /**
     * When useDefaultIcon is set, the listing is not read.
     */
    public static void applyStatusIcon(Context context, ImageView imageView, JobListing jobListing, int tintColor, int sizeDivisor, int blendMode, boolean dynamicColor, boolean useDefaultIcon) {
        int duration = 0;
        if ( useDefaultIcon ) {
            duration = dynamicColor ? DrawableIds.duration_1_3_alt : DrawableIds.duration_1_3;
        } else if(jobListing == null || jobListing.getDuration() == null || "".equals(jobListing.getDuration().trim())) {
            return;
        } else {

            // "-150" has to be tested before "150", since any text containing "-150" also contains
            // "150". So "100-150" gets the range icon, "150+" gets the 150 icon and "1-3" gets the
            // 1-3 icon. Text matching none of them returns without touching the view.
            if (jobListing.getDuration().indexOf("-150") != -1) {
                duration = dynamicColor ? DrawableIds.duration_range_150_alt : DrawableIds.duration_range_150;
            } else if (jobListing.getDuration().indexOf("150") != -1) {
                duration = dynamicColor ? DrawableIds.duration_150_alt : DrawableIds.duration_150;
            } else if (jobListing.getDuration().indexOf("1-3") != -1) {
                duration = dynamicColor ? DrawableIds.duration_1_3_alt : DrawableIds.duration_1_3;
            } else {
                return;
            }
        }

        // mutate is true, so the tint stays on this drawable rather than on other users of the
        // same resource.
        setViewBackground(imageView, loadScaledDrawable(context, duration, tintColor, sizeDivisor, blendMode, true));
    }

    public static int parseColor(String a_szColor, boolean a_bStripAlphaChan) {

        int nColor = 0;
        // Null, blank or under six characters gives 0. Input that has neither a leading '#' nor
        // "0x" also falls through and gives 0.
        if (a_szColor == null || "".equals(a_szColor.trim())  || a_szColor.length() < 6) {
            return nColor;
        }

        try {
            if (a_szColor.charAt(0) == '#') {
                // The '#' check runs on the untrimmed string, so leading spaces skip this branch.
                nColor = Color.parseColor(a_szColor.trim());
            } else if ((a_szColor.toLowerCase(Locale.US).indexOf("0x") != -1) && (a_szColor.trim().length() >= 8)) {
                // Long parsing lets eight hex digits above 7fffffff pass, and intValue keeps the
                // low 32 bits: "0x80336699" gives 0x80336699. If parsing throws, the catch leaves
                // nColor at 0.
                nColor = Long.valueOf(a_szColor.substring(2), 16).intValue();
                if (nColor != 0) {
                    // six hex digits carry no alpha, so make the color opaque
                    if (!a_bStripAlphaChan && a_szColor.substring(2).length() == 6) {
                        nColor |= 0xff000000;
                    }
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return nColor;
    }

    /**
     * Shared builder behind the public gradient helpers. A negative mode gives a rectangle. A
     * negative gradientType keeps the drawable's default type, 0 gives LINEAR_GRADIENT, and any
     * positive value is used as given. Any exception gives null.
     */
    private static GradientDrawable buildGradientDrawable(int mode, int gradientType, int[] colorArray, int[] aSizes, float[] cornerRadiiArray, boolean dither, boolean mutate) {

        GradientDrawable gradientDrawable = null;
        try {

            gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(mode >= 0 ? mode : GradientDrawable.RECTANGLE);
            if (gradientType >= 0) {
                gradientDrawable.setGradientType(gradientType > 0 ? gradientType : GradientDrawable.LINEAR_GRADIENT);
            }

            Integer nStrokeWidth = 0;
            Integer nStrokeColor = 0;
            Integer nStrokeWidthDp = 0;

            // aSizes holds stroke width, stroke color, width and height
            if ( aSizes != null && aSizes.length >= 4 ) {

                nStrokeWidth = aSizes[0];
                nStrokeColor = aSizes[1];

                // The stroke is set only when the width is positive and the color is nonzero. The
                // width is scaled by the AppSettings scale: 1 at scale 3 becomes 3.
                if ( nStrokeWidth > 0 && nStrokeColor != 0 ) {

                    nStrokeWidthDp = scaleDimension(nStrokeWidth, AppSettings.getInstance().getScale() );
                    gradientDrawable.setStroke(nStrokeWidthDp, nStrokeColor);
                }

                nStrokeWidth = aSizes[2];
                nStrokeColor = aSizes[3];

                // Width and height are set only when both are positive, and are used as raw pixels
                // without scaling.
                if ( nStrokeWidth > 0 && nStrokeColor > 0 ) {
                    gradientDrawable.setSize(nStrokeWidth, nStrokeColor );
                }
            }

            if (colorArray != null && colorArray.length > 0) {
                gradientDrawable.setColors(colorArray);
            }
            // Radii apply only when mode equals RECTANGLE itself, so mode -1 draws a rectangle but
            // skips them. At least eight values are needed, an x and y radius for each corner.
            if (mode == GradientDrawable.RECTANGLE && cornerRadiiArray != null && cornerRadiiArray.length >= 8) {
                gradientDrawable.setCornerRadii(scaleByDensity(cornerRadiiArray));
            }

            gradientDrawable.setDither(dither);

            if (mutate) {
                gradientDrawable.mutate();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            gradientDrawable = null;
        }

        return gradientDrawable;
    }

    // Picks the level drawable for the rounded value in steps of five
    private static int getSizeDrawableId(float level) {
        try {
            int nRoundVal = Math.round(level);
            // Examples: 47.6 rounds to 48 and gives level_50; 1.4 rounds to 1 and gives level_0;
            // 100.4 gives level_100.
            switch (nRoundVal) {
                case 0:
                case 1:
                    return DrawableIds.level_0;

                case 2:
                case 3:
                case 4:
                case 5:
                    return DrawableIds.level_5;

                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                    return DrawableIds.level_10;

                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                    return DrawableIds.level_15;

                case 16:
                case 17:
                case 18:
                case 19:
                case 20:
                    return DrawableIds.level_20;

                case 21:
                case 22:
                case 23:
                case 24:
                case 25:
                    return DrawableIds.level_25;

                case 26:
                case 27:
                case 28:
                case 29:
                case 30:
                    return DrawableIds.level_30;

                case 31:
                case 32:
                case 33:
                case 34:
                case 35:
                    return DrawableIds.level_35;

                case 36:
                case 37:
                case 38:
                case 39:
                case 40:
                    return DrawableIds.level_40;

                case 41:
                case 42:
                case 43:
                case 44:
                case 45:
                    return DrawableIds.level_45;

                case 46:
                case 47:
                case 48:
                case 49:
                case 50:
                    return DrawableIds.level_50;

                case 51:
                case 52:
                case 53:
                case 54:
                case 55:
                    return DrawableIds.level_55;

                case 56:
                case 57:
                case 58:
                case 59:
                case 60:
                    return DrawableIds.level_60;

                case 61:
                case 62:
                case 63:
                case 64:
                case 65:
                    return DrawableIds.level_65;

                case 66:
                case 67:
                case 68:
                case 69:
                case 70:
                    return DrawableIds.level_70;

                case 71:
                case 72:
                case 73:
                case 74:
                case 75:
                    return DrawableIds.level_75;

                case 76:
                case 77:
                case 78:
                case 79:
                case 80:
                    return DrawableIds.level_80;

                case 81:
                case 82:
                case 83:
                case 84:
                case 85:
                    return DrawableIds.level_85;

                case 86:
                case 87:
                case 88:
                case 89:
                case 90:
                    return DrawableIds.level_90;

                case 91:
                case 92:
                case 93:
                case 94:
                case 95:
                    return DrawableIds.level_95;

                case 96:
                case 97:
                case 98:
                case 99:
                case 100:
                    return DrawableIds.level_100;

                // Negative levels and those that round above 100 share the level_0 icon with 0 and
                // 1.
                default:
                    return DrawableIds.level_0;
            }
        } catch (Resources.NotFoundException ex) {
            ex.printStackTrace();
            return 0;

        }
    }

    /**
     * Uses the system display density rather than a Context's. The caller's array is multiplied in
     * place, so the same array passed twice is scaled twice: radius 4 at density 3 becomes 12,
     * then 36.
     */
    private static float[] scaleByDensity(float[] a_afSizes) {

        float fDensity = Resources.getSystem().getDisplayMetrics().density;
        for ( int i = 0; i < a_afSizes.length; i++ ) {
            a_afSizes[i] = a_afSizes[i] * fDensity;
        }
        return a_afSizes;
    }

    public static void setBackgroundResource(Context context, View view, int resId) {
        if (view == null) {
            return;
        }
        // Unlike loadDrawableSafe, a missing resource here throws Resources.NotFoundException to
        // the caller.
        view.setBackground(context.getResources().getDrawable(resId, null));
    }

    /**
     * Shifts are tested in the order day, night, split, evening, rotating, flexible, and for each
     * one the description comes before the numeric code. An earlier match wins, so the description
     * "Day/Night" gives day, and a description containing "day" beats code "3". The codes are "1"
     * day, "3" night, "5" split, "2" evening, "4" rotating and "8" flexible. No match gives the
     * day icon.
     */
    public static void applyShiftIcon(Context context, ImageView imageView, JobListing jobListing, int tintColor, int sizeDivisor, int blendMode, boolean useGrayscaleVariant) {

        // A null listing or view returns before any lookup. The description is lowercased with
        // Locale.US, and the shift code is trimmed before it is compared.
        if (jobListing == null || imageView == null) {
            return;
        }

        int drawableRes;

        if (jobListing.getShiftDescription() != null && jobListing.getShiftDescription().toLowerCase(Locale.US).contains("day") ) {
            drawableRes = useGrayscaleVariant ? DrawableIds.shift_day_alt : DrawableIds.shift_day;

        } else if ( jobListing.getJobShift()!=null && "1".equals(jobListing.getJobShift().trim()) ) {
            drawableRes = useGrayscaleVariant ? DrawableIds.shift_day_alt : DrawableIds.shift_day;

        } else if (jobListing.getShiftDescription() != null && (jobListing.getShiftDescription().toLowerCase(Locale.US).contains("night") || jobListing.getShiftDescription().toLowerCase(Locale.US).contains("graveyard") ) ) {
            drawableRes = useGrayscaleVariant ? DrawableIds.shift_night_alt : DrawableIds.shift_night;

        } else if ( jobListing.getJobShift()!=null && "3".equals(jobListing.getJobShift().trim()) ) {
            drawableRes = useGrayscaleVariant ? DrawableIds.shift_night_alt : DrawableIds.shift_night;

        } else if (jobListing.getShiftDescription() != null && jobListing.getShiftDescription().toLowerCase(Locale.US).contains("split")) {
            drawableRes = useGrayscaleVariant ? DrawableIds.shift_split_alt : DrawableIds.shift_split;

        } else if ( jobListing.getJobShift()!=null && "5".equals(jobListing.getJobShift().trim()) ) {
            drawableRes = useGrayscaleVariant ? DrawableIds.shift_split_alt : DrawableIds.shift_split;

        } else if (jobListing.getShiftDescription() != null &&  (jobListing.getShiftDescription().toLowerCase(Locale.US).contains("evening") || jobListing.getShiftDescription().toLowerCase(Locale.US).contains("swing") ) ) {
            drawableRes = useGrayscaleVariant ? DrawableIds.shift_evening_alt : DrawableIds.shift_evening;

        } else if ( jobListing.getJobShift()!= null && "2".equals(jobListing.getJobShift().trim()) ) {
            drawableRes = useGrayscaleVariant ? DrawableIds.shift_evening_alt : DrawableIds.shift_evening;

        } else if ( jobListing.getShiftDescription() != null &&  jobListing.getShiftDescription().toLowerCase(Locale.US).contains("rotating") ) {
            drawableRes = useGrayscaleVariant ? DrawableIds.shift_rotating_alt : DrawableIds.shift_rotating;

        } else if ( jobListing.getJobShift()!=null && "4".equals(jobListing.getJobShift().trim()) ) {
            drawableRes = useGrayscaleVariant ? DrawableIds.shift_rotating_alt : DrawableIds.shift_rotating;

        } else if ( jobListing.getShiftDescription()!=null && jobListing.getShiftDescription().toLowerCase(Locale.US).contains("flexible" ) ) {
            drawableRes = useGrayscaleVariant ? DrawableIds.shift_flexible_alt : DrawableIds.shift_flexible;

        } else if ( jobListing.getJobShift()!=null && "8".equals(jobListing.getJobShift().trim()) ) {
            drawableRes = useGrayscaleVariant ? DrawableIds.shift_flexible_alt : DrawableIds.shift_flexible;

        } else {
            drawableRes = useGrayscaleVariant ? DrawableIds.shift_day_alt : DrawableIds.shift_day;
        }

        // Goes through the same load, size and tint path as the other icon methods, with mutation
        // on.
        setViewBackground(imageView, loadScaledDrawable(context, drawableRes, tintColor, sizeDivisor, blendMode, true));
    }

    public static int scaleDimension(int size, float scale) {

        // The negated test also catches NaN, which is not greater than 0, and turns it into 1. The
        // product is truncated: 3 at 1.5 gives 4.
        if ( !(scale > 0) ) {
            scale = 1;
        }
        return (int) (size * scale);
    }

    /**
     * Converts any load failure, such as a missing resource id, into null so callers can test for
     * it.
     */
    private static Drawable loadDrawableSafe(Context context, int resId) {
        Drawable drawable;
        try {
            drawable = context.getResources().getDrawable(resId, null);
        } catch (Exception ex) {
            ex.printStackTrace();
            drawable = null;
        }

        return drawable;
    }

    /**
     * colorRes is a color resource id, and 0 means no tint. The divisor 1 keeps the intrinsic size, and
     * mode 1 is SRC_IN.
     */
    public static Drawable loadTintedDrawable(Context context, int resId, int colorRes, boolean mutate) {
        // A missing color resource also ends up as no tint, because getColorSafe returns 0.
        return loadScaledDrawable(
                context,
                resId,
                (colorRes == 0 ? 0 : getColorSafe(context, colorRes)),
                1,
                1,
                mutate
        );
    }

    public static TranslateAnimation createSlideFromLeft(Context ctx, DisplayMetrics displayMetrics, int[] nValues) {
        return createSlideAniation(ctx, displayMetrics, nValues, 0 );
    }

    /**
     * Three copies of one color give a flat fill. The border is black, one unit wide before
     * scaling. Shape and type -1 pick a rectangle and the default gradient type, and the result is
     * mutated.
     */
    public static Drawable createSolidGradientDrawable(int width, int height, int color) {
        return createGradientDrawableWithStroke(-1, -1, new int[] {color, color, color}, new int[] {1, Color.BLACK, width, height }, true);
    }

    public static TranslateAnimation createSlideFromBottom(Context ctx, DisplayMetrics displayMetrics, int[] nValues) {

        return createSlideAniation(ctx, displayMetrics, nValues, 3);
    }

    public static TranslateAnimation createSlideFromRight(Context ctx, DisplayMetrics displayMetrics, int[] nValues) {

        return createSlideAniation(ctx, displayMetrics, nValues, 2);

    }

    // nValues holds the optional duration, start time and background color
    private static TranslateAnimation createSlideAniation( Context ctx, DisplayMetrics displayMetrics, int[] nValues, int nDirection ) {

        TranslateAnimation translateAnimation = createTranslateAnimation(nDirection, displayMetrics == null ? DeviceHelper.getDisplayMetrics(ctx) : displayMetrics);
        translateAnimation.setDuration( nValues != null && nValues.length >= 1 ? (long) nValues[0] : 500 );
        translateAnimation.setStartTime( nValues != null && nValues.length >= 2 ? (long) nValues[1] : 125 );
        translateAnimation.setBackgroundColor( nValues != null && nValues.length >= 3 ? nValues[2] : getColorSafe(ctx, ColorRes.slide_background) );
        translateAnimation.setInterpolator(AnimationUtils.loadInterpolator(ctx, android.R.anim.linear_interpolator));
        return translateAnimation;
    }

    /**
     * Uses direction 3, the same as createSlideFromBottom, so the view rises from below the
     * screen.
     */
    public static TranslateAnimation createSlideUpAnimation(Context context, DisplayMetrics displayMetrics, int[] nValues) {
        return createSlideAniation(context, displayMetrics, nValues, 3 );
    }

    public static void tintDrawable(Drawable drawable, int color, int blendMode) {
        // Passes no forced mutate, so a caller that needs the tint kept apart must mutate first,
        // as loadScaledDrawable does.
        tintDrawableWithMode(drawable, color, blendMode, false);
    }

    /**
     * A blendMode of -1 skips tinting. Codes 0, 5 and unknown values use SRC_ATOP. Forcing mutates
     * first so the filter does not reach drawables that share state.
     */
    public static void tintDrawableWithMode(Drawable drawable, int color, int blendMode, boolean forceMutate) {

        if (drawable == null || blendMode == -1 ) {

            return;
        }

        if (forceMutate) {
            drawable.mutate();
        }

        // SRC_ATOP is the starting value, so codes with no case below keep it. For example, 7
        // gives MULTIPLY and 1 gives SRC_IN.
        PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_ATOP;

        switch (blendMode) {
            case 1:
                tintMode = PorterDuff.Mode.SRC_IN;
                break;

            case 2:
                tintMode = PorterDuff.Mode.SRC_OVER;
                break;

            case 3:
                tintMode = PorterDuff.Mode.DST_ATOP;
                break;

            case 4:
                tintMode = PorterDuff.Mode.DST_OVER;
                break;

            case 6:
                tintMode = PorterDuff.Mode.XOR;
                break;

            case 7:
                tintMode = PorterDuff.Mode.MULTIPLY;
                break;

            case 8:
                tintMode = PorterDuff.Mode.ADD;
                break;

            case 9:
                tintMode = PorterDuff.Mode.DARKEN;
                break;

            case 10:
                tintMode = PorterDuff.Mode.OVERLAY;
                break;

            case 11:
                tintMode = PorterDuff.Mode.SCREEN;
                break;

            case 12:
                tintMode = PorterDuff.Mode.LIGHTEN;
                break;


        }
        // Replaces any color filter set on the drawable earlier.
        drawable.setColorFilter(color, tintMode);
        return;
    }

    public static int getColorSafe(Context context, int colorRes) {
        int nColor;
        try {
            // A missing resource, or a null context, is caught and yields 0. loadScaledDrawable
            // treats 0 as no tint.
            nColor = context.getResources().getColor(colorRes, null);
        } catch (Exception ex) {
            ex.printStackTrace();
            nColor = 0;
        }
        return nColor;
    }

    public static int getThemeColor(Context context) {
        // A nonzero theme color saved in AppSettings wins; 0 falls back to the default theme color
        // resource.
        return AppSettings.getInstance().getThemeColor() != 0 ? AppSettings.getInstance().getThemeColor() : getColorSafe(context, ColorRes.default_theme_color);
    }

    /** Text colour of screen headers. */
    public static int getHeaderStyle(Context context) {
        return getColorSafe(context, ColorRes.headerText);
    }

    public static Drawable loadDrawableForSize(Context context, float level, int tintColor, int blendMode) {
        // Maps the level to one of the level icons, keeps its intrinsic size and mutates it before
        // tinting.
        return loadScaledDrawable(context, getSizeDrawableId(level), tintColor, 1, blendMode, true);
    }

    public static GradientDrawable createGradientDrawable(int mode, int gradientType, int[] colorArray, boolean dither) {
        // No stroke, size or corner radii are applied, and the drawable is mutated.
        return buildGradientDrawable(mode, gradientType, colorArray, null, null, dither, true);
    }

    public static void setPaddingDp(View view, int padding, float density) {
        if (view == null) {
            return;
        }
        // 10 at density 2.75 gives 27; a non-positive density counts as 1.
        int scaledPadding = scaleDimension(padding, density);
        view.setPadding(scaledPadding, scaledPadding, scaledPadding, scaledPadding);
    }

    public static Drawable loadDrawableForDensity(Context context, int resId, int density) {
        Drawable drawable;
        // Densities of 120 (DENSITY_LOW) and above go straight to getDrawableForDensity, which can
        // throw for a missing id. Lower values take the null-on-failure path.
        if ( density >= 120 ) {
            drawable = context.getResources().getDrawableForDensity(resId, density, null);
        } else {
            drawable = loadDrawableSafe(context, resId);
        }

        return drawable;
    }

    public static int scaleSize(float scale, int size) {
        // Only enlarges, unlike scaleDimension: scale 1.5 turns 40 into 60, while 0.75 leaves 40
        // as is. The argument order is scale first, then size.
        return scale > 1.0F ? (int) (scale * size) : size;
    }

    // Replaces one 8-bit component: 0 = alpha, 1 = red, 2 = green, 3 = blue
    public static int withColorComponent(int colorValue, int componentNumber, int componentValue) {

        switch (componentNumber) {
            case 0:
                // componentValue is not masked, so it must be 0 to 255. For example, alpha 0x80 on 0xff336699
                // gives 0x80336699. An unknown component returns the color unchanged.
                colorValue = (colorValue & ~0xff000000) | (componentValue << 24);
                break;

            case 1:
                // Red 0x12 on 0xff336699 gives 0xff126699.
                colorValue = (colorValue & ~0x00ff0000) | (componentValue << 16);
                break;

            case 2:
                colorValue = (colorValue & ~0x0000ff00) | (componentValue << 8);
                break;

            case 3:
                colorValue = (colorValue & ~0x000000ff) | (componentValue);
                break;

            default:
                break;
        }

        return colorValue;
    }

    /**
     * shape and gradientType take -1 for the defaults (a rectangle, the default gradient type).
     * strokeAndSize holds the stroke width and color, then the width and height.
     */
    public static GradientDrawable createGradientDrawableWithStroke(int shape, int gradientType, int[] colors, int[] strokeAndSize, boolean dither) {
        // Never applies corner radii, and the result is mutated.
        return buildGradientDrawable(shape, gradientType, colors, strokeAndSize, null, dither, true);
    }

    public static GradientDrawable createRoundedGradientDrawable(int mode, int gradientType, int[] colorArray, int[] aSizes, float[] cornerRadiiArray, boolean dither) {
        // Not mutated, unlike the other gradient helpers. The radii array is scaled in place by
        // the system density.
        return buildGradientDrawable(mode, gradientType, colorArray, aSizes, cornerRadiiArray, dither, false);
    }

    public static void applyIndicatorIcon( Context context, ImageView imageView, int flag, int tintColor, int sizeDivisor, int blendMode, boolean useAltVariant) {

        int drawableRes;

        // Flags 1 and 8 have no alternate variant. Any flag outside 1 to 8 returns and leaves the
        // view untouched.
        switch (flag) {
            case 1: {
                drawableRes = DrawableIds.flag_available;
                break;
            }

            case 2: {
                drawableRes = useAltVariant ? DrawableIds.flag_mobility_alt : DrawableIds.flag_mobility;
                break;
            }

            case 3: {
                drawableRes = useAltVariant ? DrawableIds.flag_obra_alt : DrawableIds.flag_obra;
                break;
            }

            case 4: {
                drawableRes = useAltVariant ? DrawableIds.flag_government_alt : DrawableIds.flag_government;
                break;
            }

            case 5: {
                drawableRes = useAltVariant ? DrawableIds.flag_relocate_alt : DrawableIds.flag_relocate;
                break;
            }

            case 6: {
                drawableRes = useAltVariant ? DrawableIds.flag_pers_alt : DrawableIds.flag_pers;
                break;
            }

            case 7: {
                drawableRes = useAltVariant ? DrawableIds.flag_new_alt : DrawableIds.flag_new;
                break;
            }
            case 8: {
                drawableRes = DrawableIds.flag_deadline;
                break;
            }
            default:
                return;
        }

        setViewBackground(imageView, loadScaledDrawable(context, drawableRes, tintColor, sizeDivisor, blendMode, true));
    }

    @SuppressLint("InlinedApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void setLayerTypeSafe(View view, int layerType) {
        if (view == null) {

            return;
        }
        // LAYER_TYPE_NONE is 0, so this method cannot turn a layer off; 0 and negatives both give
        // LAYER_TYPE_SOFTWARE.
        if (layerType <= 0) {
            layerType = View.LAYER_TYPE_SOFTWARE;
        }
        view.setLayerType(layerType, null);
    }

    // sizeDivisor divides the intrinsic size, blendMode selects the tint blend mode
    public static Drawable loadScaledDrawable(Context context, int resId, int tintColor, int sizeDivisor, int blendMode, boolean mutate) {
        Drawable drawable;
        try {
            drawable = loadDrawableSafe(context, resId);
            if (drawable == null) {
                return null;
            }
            // Integer division: a 96x96 drawable with divisor 2 gets 48x48 bounds, and a divisor
            // of 0 or 1 keeps 96x96.
            drawable.setBounds(0, 0, sizeDivisor > 1 ? drawable.getIntrinsicWidth() / sizeDivisor : drawable.getIntrinsicWidth(), sizeDivisor > 1 ? drawable.getIntrinsicHeight() / sizeDivisor : drawable.getIntrinsicHeight());
            // A tint of 0 means no tint. When mutate is set, the drawable is mutated before the filter
            // is applied.
            if (tintColor != 0) {
                // mutate() hands back the drawable it was called on, which is the one the filter
                // then lands on.
                tintDrawable(mutate ? drawable.mutate() : drawable, tintColor, blendMode);
            } else if (mutate) {
                drawable.mutate();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // A null result passed to setViewBackground clears the view's background, so a failed
            // load removes the icon rather than keeping the old one.
            drawable = null;
        }

        return drawable;
    }
}
