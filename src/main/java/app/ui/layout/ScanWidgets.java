/*
 * Creates the small widgets used by the scan screen: a tinted icon button, an image view with a
 * scaled background drawable, and styled text views. createIconButton builds on createImageView,
 * and createTextView passes its arguments to buildStyledText in that method's order.
 */
package app.ui.layout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.DrawableIds;
import app.StringIds;
import app.core.ext.DrawableUtils;
import app.core.ext.ImageViewBuilder;
import app.core.ext.TextViewBuilder;
import app.core.util.AppSettings;
import app.core.util.ResourceHelper;

public class ScanWidgets {
    /**
     * The image is vertically centred with a small left margin, and it uses the iconButton
     * drawable tinted by color.
     */
    public static ImageView createIconButton(Context context, int color, int id, View.OnClickListener listener, Object tag, String description) {

        int paddingSmall = DrawableUtils.scaleDimension(5, AppSettings.getInstance().getScale());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        layoutParams.leftMargin = paddingSmall;

        String hint = ResourceHelper.getSafeString(context, StringIds.buttonLabel);
        ImageView layout = createImageView(context, id, DrawableIds.iconButton, color, hint, layoutParams, tag);
        // The description is the button label, a space, then the caller's text. A null description
        // leaves "label " with a trailing space.
        layout.setContentDescription(hint+ " " + (description == null ? "" : description));
        // A null listener leaves any click handling set by the builder untouched.
        if (listener != null) {
            layout.setOnClickListener(listener);
        }
        DrawableUtils.setPaddingDp(layout, 5, AppSettings.getInstance().getScale());
        return layout;
    }

    /**
     * Reorders the arguments for buildStyledText. The id moves to second place, and textBgColor
     * becomes its textAlpha parameter.
     */
    public static TextView createTextView(Context context, int textColor, int textBgColor, int id, String sourceText, View.OnClickListener listener, Object tag, RelativeLayout.LayoutParams layoutParams) {
        return buildStyledText(context, id, textColor, textBgColor, sourceText, listener, tag, layoutParams);
    }

    public static ImageView createImageView(Context context, int id, int sourceId, int backgroundTint, String description, RelativeLayout.LayoutParams layoutParams, Object tag) {
        ImageView layout = new ImageViewBuilder(context)
                .setContentDescription(description)
                .setId(id)
                .setLayoutParams(layoutParams)
                .setScaleType(ImageView.ScaleType.CENTER)
                .setTag(tag)
                .getImageView();
        Drawable d = DrawableUtils.loadScaledDrawable(context, sourceId, backgroundTint, 1, 0, true);
        DrawableUtils.setViewBackground(layout, d);
        return layout;
    }

    /**
     * textAlpha is used as the background colour. The text is also the content description, it is
     * centred, ellipsized at the end and set to size 20.
     */
    private static TextView buildStyledText(Context context, int id, int textColor, int textAlpha, String source, View.OnClickListener listener, Object tag, RelativeLayout.LayoutParams layoutParams) {
        return new TextViewBuilder(context)
                .setBackgroundColor(textAlpha)
                .setContentDescription(source)
                .setEllipsize(TextUtils.TruncateAt.END)
                .setGravity(Gravity.CENTER)
                .setId(id)
                .setLayoutParams(layoutParams)
                .setOnClickListener(listener)
                .setTag(tag)
                .setText(source)
                .setTextColor(textColor)
                .setTextSize(20.0F)
                .build();
    }
}
