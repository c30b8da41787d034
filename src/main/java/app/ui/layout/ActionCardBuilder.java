/*
 * Builds an Android card layout in code. The result is a white, centered RelativeLayout that holds
 * either one image card, or a row made of an image card, a title text and a button card. Each card
 * is a padded RelativeLayout with a square image, a theme-tinted image stacked on the same bounds,
 * and an HTML message below them. The pieces find each other only through the fixed ids in
 * ViewIds: the title places itself right of the view with id imageCard, and the button card places
 * itself right of the view with id cardTitle.
 */
package app.ui.layout;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import app.ColorRes;
import app.DrawableIds;
import app.StringIds;
import app.ViewIds;
import app.core.ext.DrawableUtils;
import app.core.ext.TextViewBuilder;
import app.core.util.AppSettings;
import app.core.util.ResourceHelper;

/**
 * Holds no state, and each call builds new views, so a returned layout can be added to only one
 * parent.
 */
public class ActionCardBuilder {

    /**
     * The title's rules align its top and bottom to the view with id imageCard and put it right of
     * that view. It therefore spans the image card's height, and centered gravity puts its text in
     * the middle of that span. These rules only take effect when the image card is a sibling in
     * the same RelativeLayout, which createCardLayout arranges.
     */
    private TextView createTitleView(Context context) {
        // Five units scaled by the density from AppSettings, used on all four sides below.
        int padding = DrawableUtils.scaleDimension(5, AppSettings.getInstance().getDensity());

        RelativeLayout.LayoutParams layoutP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutP.addRule(RelativeLayout.ALIGN_TOP, ViewIds.imageCard);
        layoutP.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.imageCard);
        layoutP.addRule(RelativeLayout.RIGHT_OF, ViewIds.imageCard);
        TextViewBuilder textBuild = new TextViewBuilder(context);

        return textBuild.setBackgroundColor(DrawableUtils.getColorSafe(context, ColorRes.screen_background)).setGravity(Gravity.CENTER).setId(ViewIds.cardTitle).setLayoutParams(layoutP)
                .setPadding(new int[]{padding, padding, padding, padding}).setText(ResourceHelper.getSafeString(context, StringIds.cardTitle))
                .setTextColor(DrawableUtils.getColorSafe(context, ColorRes.text)).setTextSize(16.0F).build();
    }

    /**
     * Builds the button card with the same image, overlay and message stack as
     * createImageTextLayout. Its container is placed right of the view with id cardTitle and
     * aligned to that view's top and bottom, so it takes the title's height, which in turn matches
     * the image card.
     */
    private RelativeLayout createImageButtonLayout(Context context, OnClickListener l) {
        // The same scaled value is used for width and height, so the image is square.
        int cardWidth = DrawableUtils.scaleDimension(100, AppSettings.getInstance().getDensity());
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(cardWidth, cardWidth);

        layoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        ImageView imageView = new ImageView(context);
        int imageViewId = ViewIds.buttonCardImage;
        imageView.setId(imageViewId);
        imageView.setLayoutParams(layoutParam);
        // The picture is set as the view background, not as an image source, so it stretches to
        // fill the square bounds.
        DrawableUtils.setViewBackground(imageView, DrawableUtils.loadScaledDrawable(context, DrawableIds.buttonCardImage, 0, 1, 0, false));

        // Tinted image drawn over the same bounds as the main image
        RelativeLayout.LayoutParams paramsBorderImage = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        // Aligning all four edges to the main image makes the overlay cover exactly that square,
        // whatever size the overlay drawable has.
        paramsBorderImage.addRule(RelativeLayout.ALIGN_TOP, imageViewId);
        paramsBorderImage.addRule(RelativeLayout.ALIGN_BOTTOM, imageViewId);
        paramsBorderImage.addRule(RelativeLayout.ALIGN_LEFT, imageViewId);
        paramsBorderImage.addRule(RelativeLayout.ALIGN_RIGHT, imageViewId);

        ImageView borderImageView = new ImageView(context);
        borderImageView.setLayoutParams(paramsBorderImage);
        DrawableUtils.setViewBackground(borderImageView,
                DrawableUtils.loadScaledDrawable(context, DrawableIds.buttonCardOverlay, DrawableUtils.getThemeColor(context), 1, 0, false));

        RelativeLayout.LayoutParams layoutParameter = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        // The message sits under the image by its id and has no centering rule, unlike the one in
        // createImageTextLayout.
        layoutParameter.addRule(RelativeLayout.BELOW, imageViewId);

        TextViewBuilder textViewBuild = new TextViewBuilder(context);
        // Nine ems and nine lines fix the message box size whatever the text length, the same as
        // in the image card.
        TextView demoMessageTv = textViewBuild.setEms(9).setGravity(Gravity.CENTER_HORIZONTAL).setLayoutParams(layoutParameter).setLines(9)
                .setTextColor(DrawableUtils.getColorSafe(context, ColorRes.secondary)).build();

        // The string resource is parsed as HTML, so markup in it shows as styled text.
        demoMessageTv.setText(Html.fromHtml(ResourceHelper.getSafeString(context, StringIds.buttonCardMessage)));

        RelativeLayout.LayoutParams demoDescParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        demoDescParam.addRule(RelativeLayout.ALIGN_TOP, ViewIds.cardTitle);
        demoDescParam.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.cardTitle);
        demoDescParam.addRule(RelativeLayout.RIGHT_OF, ViewIds.cardTitle);

        RelativeLayout relativesLayout = new RelativeLayout(context);
        relativesLayout.setBackgroundColor(DrawableUtils.getColorSafe(context, ColorRes.surface));
        relativesLayout.setId(ViewIds.buttonCard);
        relativesLayout.setLayoutParams(demoDescParam);
        // The listener is on the whole container, so a tap on the image, overlay or message
        // reaches it. createCardLayout passes the same listener to both cards, so the listener
        // tells them apart by view id (buttonCard or imageCard).
        relativesLayout.setOnClickListener(l);

        DrawableUtils.setPaddingDp(relativesLayout, 5, AppSettings.getInstance().getDensity());
        // Add order sets draw order: the overlay is added after the image, so it draws on top.
        relativesLayout.addView(imageView);
        relativesLayout.addView(borderImageView);
        relativesLayout.addView(demoMessageTv);

        return relativesLayout;
    }

    /**
     * Builds the image card, which is the anchor that the title and button card position against.
     * It uses its own drawables and strings, gives the message its own id, and uses plain
     * wrap-content container params.
     */
    private RelativeLayout createImageTextLayout(Context context, OnClickListener l, boolean isHomeCard) {
        int cardWidth = DrawableUtils.scaleDimension(100, AppSettings.getInstance().getDensity());
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(cardWidth, cardWidth);

        layoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        ImageView imageView = new ImageView(context);

        int imageViewId = ViewIds.imageCardImage;

        imageView.setId(imageViewId);
        imageView.setLayoutParams(layoutParam);
        DrawableUtils.setViewBackground(imageView, DrawableUtils.loadScaledDrawable(context, DrawableIds.imageCardImage, 0, 1, 0, false));

        // Tinted image drawn over the same bounds as the main image
        RelativeLayout.LayoutParams paramsBorderImage = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        paramsBorderImage.addRule(RelativeLayout.ALIGN_TOP, imageViewId);
        paramsBorderImage.addRule(RelativeLayout.ALIGN_BOTTOM, imageViewId);
        paramsBorderImage.addRule(RelativeLayout.ALIGN_LEFT, imageViewId);
        paramsBorderImage.addRule(RelativeLayout.ALIGN_RIGHT, imageViewId);

        ImageView borderImageView = new ImageView(context);
        borderImageView.setLayoutParams(paramsBorderImage);
        DrawableUtils.setViewBackground(borderImageView,
                DrawableUtils.loadScaledDrawable(context, DrawableIds.imageCardOverlay, DrawableUtils.getThemeColor(context), 1, 0, false));

        RelativeLayout.LayoutParams layoutParameter = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        layoutParameter.addRule(RelativeLayout.BELOW, imageViewId);
        // Unlike the button card's message, this one is also centered across the card.
        layoutParameter.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        TextViewBuilder textViewBuild = new TextViewBuilder(context);

        TextView demoMessageTv = textViewBuild.setEms(9).setGravity(Gravity.CENTER_HORIZONTAL).setId(ViewIds.imageCardMessage).setLayoutParams(layoutParameter).setLines(9)
                .setTextColor(DrawableUtils.getColorSafe(context, ColorRes.secondary)).build();

        demoMessageTv.setText(Html.fromHtml(ResourceHelper.getSafeString(context, StringIds.imageCardMessage)));

        RelativeLayout relativesLayout = new RelativeLayout(context);
        relativesLayout.setBackgroundColor(DrawableUtils.getColorSafe(context, ColorRes.surface));
        // createTitleView's rules refer to this id, so changing it would leave the title unplaced.
        relativesLayout.setId(ViewIds.imageCard);
        relativesLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        relativesLayout.setOnClickListener(l);

        DrawableUtils.setPaddingDp(relativesLayout, 5, AppSettings.getInstance().getDensity());

        relativesLayout.addView(imageView);
        relativesLayout.addView(borderImageView);
        relativesLayout.addView(demoMessageTv);

        return relativesLayout;
    }

    /**
     * Centers the outer frame in its parent. With withButton true, three siblings sit left to
     * right by their id rules: image card, title, button card. With false, only the image card is
     * added.
     */
    public RelativeLayout createCardLayout(Context context, OnClickListener l, boolean withButton) {
        RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        parentParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        parentParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        RelativeLayout relativeLayout = new RelativeLayout(context);

        // The background is a fixed opaque white, not a ColorRes value like the inner views use.
        relativeLayout.setBackgroundColor(0xFFFFFFFF);
        relativeLayout.setLayoutParams(parentParams);

        RelativeLayout layoutToUse;
        if (withButton) {
            relativeLayout.addView(createImageTextLayout(context, l, false));
            relativeLayout.addView(createTitleView(context));
            layoutToUse = createImageButtonLayout(context, l);
        } else {
            layoutToUse = createImageTextLayout(context, l, true);
        }
        // In the true branch this is the button card, added last; in the false branch it is the
        // only child.
        relativeLayout.addView(layoutToUse);
        return relativeLayout;
    }

}
