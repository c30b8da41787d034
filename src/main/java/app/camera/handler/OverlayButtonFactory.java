/*
 * Builds the two ImageView buttons of the camera overlay: a cancel button on the left and a
 * capture button on the right. RelativeLayout rules place each one, and the rules depend on
 * whether the mode is portrait. Both buttons get a density-scaled margin, a content description, a
 * fixed view id, the given click listener and a scaled drawable as background. They are returned
 * unattached for the caller to add.
 */
package app.camera.handler;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.R;
import app.ViewIds;
import app.core.ext.DrawableUtils;
import app.core.util.AppSettings;
import app.core.util.ResourceHelper;

/**
 * Creates the buttons for the overlay
 */
public class OverlayButtonFactory {

    /**
     * The value named buttonIconSize is 15 scaled by the display density. It is used only as a
     * margin, not as the view's size, which stays wrap_content.
     */
    public ImageView createLeftButton(Context context, int mode, View.OnClickListener listener) {

        // #region vars spacing
        int buttonIconSize = DrawableUtils.scaleDimension(15, AppSettings.getInstance().getDisplayDensity());


        // #region buttons
        // Button Layout
        RelativeLayout.LayoutParams btnImageParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
        // Portrait places the button in the bottom-left corner with equal left and bottom margins.
        // Any other mode value centres it vertically at the start edge with a left margin only.
        if(mode == Configuration.ORIENTATION_PORTRAIT) {
            btnImageParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            btnImageParams.leftMargin = buttonIconSize;
            btnImageParams.bottomMargin = buttonIconSize;
        }
        else {
            btnImageParams.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
            btnImageParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            btnImageParams.leftMargin = buttonIconSize;
        }

        ImageView button = new ImageView(context);
        // setOnClickListener below makes a non-clickable view clickable again, so the button still
        // delivers clicks to the listener.
        button.setClickable( false );
        button.setContentDescription(ResourceHelper.getSafeString(context, R.string.BTN_CANCEL));
        // A listener shared by both buttons can tell them apart by their ids, closeButton here and
        // saveButton on the right button.
        button.setId(ViewIds.closeButton);
        button.setLayoutParams( btnImageParams );
        button.setOnClickListener( listener );
        button.setScaleType(ImageView.ScaleType.CENTER);
        // Untinted (0): the button lies over the live camera picture, which would show through a
        // word cut out of a tinted tile, so its art draws its word in white on its own tile.
        DrawableUtils.setViewBackground(button,
                DrawableUtils.loadScaledDrawable(context,
                        R.drawable.ic_camera_cancel,
                        0,
                        1,
                        0,
                        true)
        );
        // The layout params take effect only once the caller adds the view to a RelativeLayout.
        return button;
    }

    public ImageView createRightButton(Context context, int mode, View.OnClickListener listener) {

        // #region vars spacing
        int buttonIconSize = DrawableUtils.scaleDimension(15, AppSettings.getInstance().getDisplayDensity());
        // #endregion vars spacing


        // #region buttons
        // Button Layout
        RelativeLayout.LayoutParams btnImageParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
        // Portrait puts the capture button at the bottom centre. Any other mode puts it at the
        // parent's right edge, centred vertically.
        if(mode == Configuration.ORIENTATION_PORTRAIT) {
            btnImageParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            btnImageParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            btnImageParams.bottomMargin = buttonIconSize;
        }
        else {
            btnImageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            btnImageParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        }

        // The right margin is set in both modes.
        btnImageParams.rightMargin = buttonIconSize;

        ImageView btnCommand = new ImageView(context);
        btnCommand.setClickable( false );
        btnCommand.setContentDescription(ResourceHelper.getSafeString(context, R.string.TITLE_CAMERA));
        btnCommand.setId(R.id.saveButton);
        btnCommand.setLayoutParams( btnImageParams );
        btnCommand.setOnClickListener( listener );
        btnCommand.setScaleType(ImageView.ScaleType.CENTER);
        // Untinted, as the cancel button.
        DrawableUtils.setViewBackground(btnCommand,
                DrawableUtils.loadScaledDrawable(context,
                        R.drawable.ic_camera_capture, 0,
                        1,
                        0,
                        true)
        );
        return btnCommand;
    }

} // end OverlayButtonFactory
