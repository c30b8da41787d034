/*
 * Scales a bitmap to a density-adjusted size, clips it to a circle and draws a translucent outline
 * around it, and builds a one-line text summary of a bitmap's properties. The circle crop sizes
 * its target with DrawableUtils.scaleSize, so the output only grows when density is above 1. The
 * result is a new ARGB_8888 bitmap, or the untouched input when the output cannot be allocated.
 */
package app.core.ext;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

/**
 * Bitmap helpers for circular cropping and describing bitmaps
 */
public class BitmapUtils {

    // Circular crop also adds a stroke around the image
    public static Bitmap circleCrop(Bitmap bitmap, float density, int color, int height, int width, boolean lightStroke) {
        // scaleSize only enlarges: density 2 with width 48 gives 96 pixels, while density 1 or
        // less keeps 48. Filtering is off, so pixels are sampled without smoothing.
        Bitmap dstBmp = Bitmap.createScaledBitmap(bitmap, DrawableUtils.scaleSize(density, width), DrawableUtils.scaleSize(density, height), false);
        Bitmap output = null;
        try {
            output = Bitmap.createBitmap(DrawableUtils.scaleSize(density, width), DrawableUtils.scaleSize(density, height), Bitmap.Config.ARGB_8888);
        } catch(Exception ex) {
            ex.printStackTrace();
            output = null;
        }

        // If allocation failed, the caller gets the original bitmap back, neither scaled nor
        // cropped.
        if(output == null || dstBmp == null) {
            return bitmap;
        }

        Canvas canvas = new Canvas(output);
        canvas.drawARGB(0, 0, 0, 0);

        final Rect rect = new Rect(0, 0, dstBmp.getWidth(), dstBmp.getHeight());

        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // The radius comes from the width alone, so a 96x64 target gives a circle of radius 48
        // centred at (48, 32), which the canvas cuts off at top and bottom.
        canvas.drawCircle(dstBmp.getWidth() / 2.0F, dstBmp.getHeight() / 2.0F, dstBmp.getWidth() / 2.0F, paint);
        // The circle must be painted first: SRC_IN keeps bitmap pixels only where the canvas
        // already has alpha, so the corners outside the circle stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(dstBmp, null, rect, paint);
        // The paint still carries SRC_IN, so the outline only shows over pixels already drawn,
        // which is the inner half of the stroke inside the circle.
        paint.setStyle(Paint.Style.STROKE);
        // White (-1) selects a translucent default stroke color
        if (color == Color.WHITE) {
            // Alpha 0xaa keeps the default outline partly see-through, white on light backgrounds
            // and black otherwise.
            color = lightStroke ? 0xaaffffff : 0xaa000000;
        }
        paint.setColor(color);
        // The width is in raw pixels and is not scaled by density.
        paint.setStrokeWidth(10.0F);
        canvas.drawCircle(dstBmp.getWidth() / 2.0F, dstBmp.getHeight() / 2.0F, dstBmp.getWidth() / 2.0F, paint);
        return output;
    }

    public static String describeBitmap(Bitmap aBitmap) {

        StringBuilder builder = new StringBuilder();
        String BLANK = "";
        // A null bitmap gives an empty string; otherwise the form is
        // "Bitmap[hasAlpha:true,density:...,width:...]".
        if (aBitmap == null) {
            return BLANK;
        }
        builder.append("Bitmap[").append("hasAlpha").append(":").append(aBitmap.hasAlpha()).append(",").append("density").append(":").append(aBitmap.getDensity()).append(",").append("generationId").append(":")
                .append(aBitmap.getGenerationId()).append(",").append("height").append(":").append(aBitmap.getHeight()).append(",").append("isMutable").append(":").append(aBitmap.isMutable()).append(",").append("isPreMultiplied").append(":")
                .append(aBitmap.isPremultiplied()).append(",").append("width").append(":").append(aBitmap.getWidth()).append("");
        builder.append("]");

        return builder.toString();
    }
}
