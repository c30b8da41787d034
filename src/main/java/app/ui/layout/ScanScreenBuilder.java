/*
 * Builds the scan screen as a view tree in code and returns its root, a RelativeLayout. createView
 * makes a header bar with an accessible button and a Logs button, and a footer bar holding a
 * switch-camera button, an add-manually button and a centred scanning label. A camera surface and
 * a guide frame are then placed between the two bars. The header and footer ids are what anchor
 * the surface and frame vertically, so both bars need those ids before the root lays out. One
 * click listener is handed to every tappable child, so the caller tells clicks apart by view id.
 */
package app.ui.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ColorRes;
import app.DrawableIds;
import app.StringIds;
import app.ViewIds;
import app.camera.specs.CustomSurfaceView;
import app.core.ext.DrawableUtils;
import app.core.util.AppSettings;
import app.core.util.DebugLog;
import app.core.util.DeviceHelper;
import app.core.util.ResourceHelper;

public class ScanScreenBuilder {

    /**
     * The given listener is attached to the accessible button, Logs, Switch Cameras and Add
     * Manually. Only the scanning label gets none. The returned root must be inserted into a
     * parent by the caller.
     */
    public View createView(Context context, View.OnClickListener listener) {
        DebugLog.getInstance().logInfo("CA", "onCreateView --- START");
        // The theme colour is used as the text colour of the Logs, switch and add buttons. The
        // scanning label uses the scanAccent colour instead.
        int textColor = DrawableUtils.getThemeColor(context);
        String scanText = "Scanning";

        // Kept in a local because the surface and guide frame use it in their BELOW rules, which
        // tie them to the header.
        int headerId = ViewIds.scanHeader;

        // header with the accessible button
        RelativeLayout header = ViewFactory.createRowLayout(context, headerId, DrawableUtils.getColorSafe(context, ColorRes.barBackground), AppSettings.getInstance().getBarHeight(), View.NO_ID);

        // The button label comes from ResourceHelper.getSafeString, and it shares the screen-wide
        // listener.
        header.addView(ViewFactory.createAccessibleButton(
                context,
                ResourceHelper.getSafeString(context, StringIds.buttonLabel),
                listener
        ));

        // top right logs button
        RelativeLayout.LayoutParams logsParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        logsParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        logsParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

        // The Logs text is a literal, and its tag is Integer 0. Both background arguments are
        // transparent, so the header colour shows behind it.
        TextView logs = ScanWidgets.createTextView(context, textColor, Color.TRANSPARENT, ViewIds.logsButton, "Logs", listener, Integer.valueOf(0), logsParams);
        header.addView(logs);
        // This padding is applied to the header as a whole, so it insets every child, including
        // the button added first.
        DrawableUtils.setPaddingDp(header, 5, AppSettings.getInstance().getScale());

        // bottom left switch camera button
        RelativeLayout.LayoutParams switchButtonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        switchButtonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        switchButtonParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        switchButtonParams.leftMargin = DrawableUtils.scaleDimension(5, AppSettings.getInstance().getScale());

        // The visible text comes from string resources, but the tag is always the literal "Switch
        // Cameras", whatever the resource text is.
        TextView switchButton = ScanWidgets.createTextView(context, textColor, Color.TRANSPARENT, ViewIds.switchCameraButton, ResourceHelper.getSafeString(context, StringIds.switchCameras), listener, "Switch Cameras", switchButtonParams);

        // bottom right add button
        RelativeLayout.LayoutParams addButtonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        addButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        addButtonParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        addButtonParams.rightMargin = DrawableUtils.scaleDimension(5, AppSettings.getInstance().getScale());

        // Mirrors the switch button on the right edge of the footer. Its tag is the literal "Add
        // Manually".
        TextView addButton = ScanWidgets.createTextView(context, textColor, Color.TRANSPARENT, ViewIds.addManuallyButton, ResourceHelper.getSafeString(context, StringIds.addManually), listener, "Add Manually", addButtonParams);

        // scanning textbox in middle of layout
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        textParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        // The source text is empty, so the label starts with no text and no content description.
        // "Scanning" is stored only as its tag, and any visible text must be set later through the
        // scanningText id.
        TextView textBox = ScanWidgets.createTextView(context, DrawableUtils.getColorSafe(context, ColorRes.scanAccent), Color.TRANSPARENT, ViewIds.scanningText, "", null, scanText, textParams);
        // These lines override the size and typeface that buildStyledText sets, giving 24sp bold
        // for this label only.
        textBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        textBox.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        int footerId = ViewIds.scanFooter;

        // footer bar
        RelativeLayout.LayoutParams footerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, AppSettings.getInstance().getBarHeight() > 0 ? AppSettings.getInstance().getBarHeight() : RelativeLayout.LayoutParams.WRAP_CONTENT);
        footerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        RelativeLayout footer = new RelativeLayout(context);
        footer.setBackgroundColor(DrawableUtils.getColorSafe(context, ColorRes.barBackground));
        // Without this id the ABOVE rules on the surface and guide frame would have nothing to
        // resolve against.
        footer.setId(footerId);
        footer.setLayoutParams(footerParams);
        // All three footer children are vertically centred. Left, right and horizontal-centre
        // rules then spread them across the bar.
        footer.addView(switchButton); // bottom left switch camera button
        footer.addView(addButton); // bottom right add button
        footer.addView(textBox); // scanning textbox in middle of layout
        DrawableUtils.setPaddingDp(footer, 5, AppSettings.getInstance().getScale());

        // camera surface between header and footer
        RelativeLayout.LayoutParams surfaceParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        surfaceParams.addRule(RelativeLayout.BELOW, headerId);
        surfaceParams.addRule(RelativeLayout.ABOVE, footerId);

        // One scaled unit of top margin leaves a thin strip under the header where the root's
        // scanAccent background can show.
        surfaceParams.topMargin = DrawableUtils.scaleDimension(1, AppSettings.getInstance().getScale());

        // custom surface view
        CustomSurfaceView surface = new CustomSurfaceView(context);
        surface.setId(ViewIds.cameraSurface);
        surface.setLayoutParams(surfaceParams);

        // Five scaled units, used as the margin on all four sides of the guide frame.
        int guideMargin = DrawableUtils.scaleDimension(5, AppSettings.getInstance().getScale());
        DisplayMetrics metrics = DeviceHelper.getDisplayMetrics(context);
        int guideDimension = 0;
        // If the metrics report a zero or negative side, guideDimension stays 0 and the frame gets
        // zero width.
        if (metrics.heightPixels > 0 && metrics.widthPixels > 0) {
            // frame width follows the shorter screen side
            if (metrics.heightPixels > metrics.widthPixels) {
                // The shorter side minus 4 pixels is used. For example, 1080×1920 portrait gives
                // 1076, and 1920×1080 landscape also gives 1076, through the else branch.
                guideDimension = metrics.widthPixels-4;
            } else {
                guideDimension = metrics.heightPixels-4;
            }
        }
        // The height is MATCH_PARENT, but the BELOW and ABOVE rules clip it to the space between
        // the header and footer, minus the margins.
        RelativeLayout.LayoutParams frameLayoutParams = new RelativeLayout.LayoutParams(guideDimension, RelativeLayout.LayoutParams.MATCH_PARENT);

        frameLayoutParams.addRule(RelativeLayout.BELOW, headerId);
        frameLayoutParams.addRule(RelativeLayout.ABOVE, footerId);
        frameLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        frameLayoutParams.leftMargin = guideMargin;
        frameLayoutParams.rightMargin = guideMargin;
        frameLayoutParams.topMargin = guideMargin;
        frameLayoutParams.bottomMargin = guideMargin;

        // guide frame
        ImageView frame = new ImageView(context);
        frame.setId(ViewIds.guideFrame);
        frame.setLayoutParams(frameLayoutParams);
        // The drawable is set as the background rather than the image, so the CENTER scale type
        // has no image to act on here.
        frame.setScaleType(ImageView.ScaleType.CENTER);
        DrawableUtils.setViewBackground(frame, DrawableUtils.loadScaledDrawable(context, DrawableIds.scanFrame, 0, 1, 0, true));

        RelativeLayout rootContainer = new RelativeLayout(context);
        rootContainer.setBackgroundColor(DrawableUtils.getColorSafe(context, ColorRes.scanAccent));
        rootContainer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // Children are drawn in the order they are added, so the guide frame, added last, sits on
        // top of the camera surface.
        rootContainer.addView(header); // header
        rootContainer.addView(footer); // footer
        rootContainer.addView(surface); // camera surface
        rootContainer.addView(frame); // guide frame
        return rootContainer;
    }
}
