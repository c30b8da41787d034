/*
 * Supplies a dialog base that reads a theme colour from the context when built, hides the soft
 * keyboard whenever the dialog stops, and builds a header row for subclasses. The header holds a
 * back button that calls dismiss() and a centered title taken from a string resource. A subclass
 * that overrides dismiss() therefore also changes what the back button does.
 */
package app.ui.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import app.StyleIds;
import app.StringIds;
import app.ViewIds;
import app.core.util.DeviceHelper;
import app.core.util.ResourceHelper;
import app.core.ext.DrawableUtils;
import app.ui.layout.ViewFactory;

public class BaseDialog extends Dialog {

    /**
     * Set once in the constructor from the dialog's context; nothing in this class reads it, so it
     * is left for subclasses.
     */
    protected int themeColor;

    public BaseDialog(Context context) {
        this(context, StyleIds.defaultTheme);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.themeColor = DrawableUtils.getThemeColor(getContext());
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void onStop() {
        // The window can be null, so the keyboard is hidden from the decor view only when one
        // exists, and always before super.onStop() runs.
        if (getWindow() != null) {
            DeviceHelper.hideKeyboardFromView(getWindow().getDecorView(),
                    getContext());
        }
        super.onStop();
    }

    /**
     * Positional params: [0] title colour, [1] title string id, [2] header height, [3] header
     * background colour, [4] unused. Missing or null entries count as 0, and id 0 gives an empty
     * title.
     */
    protected RelativeLayout createHeader(int... params) {

        int titleColor = (params != null && params.length > 0 ? params[0] : 0);
        int stringResId = (params != null && params.length > 1 ? params[1] : 0);
        int headerHeight = (params != null && params.length > 2 ? params[2] : 0);
        int backgroundColor = (params != null && params.length > 3 ? params[3] : 0);
        int marginRightId = (params != null && params.length > 4 ? params[4] : 0);

        String title = (stringResId != 0 ? ResourceHelper.getSafeString(
                getContext(), stringResId) : "");

        // Every colon is stripped from a non-blank title, so "Name:" shows as "Name"; a title made
        // only of spaces becomes empty.
        if (!"".equals(title.trim()) && title.contains(":")) {
            title = title.replace(":", "");
        } else if (!"".equals(title.trim())) {
            // do nothing
        } else {
            title = "";
        }

        RelativeLayout rlOneHeaderRow = ViewFactory.createRowLayout(getContext(), ViewIds.headerRow, backgroundColor, headerHeight, View.NO_ID);

        View rlOneHbackImageButton = ViewFactory.createAccessibleButton(getContext(), ResourceHelper.getSafeString(getContext(), StringIds.backButtonDescription), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The back button is added before the title, so the title view is drawn above it where the
        // two overlap.
        rlOneHeaderRow.addView(rlOneHbackImageButton);


        View rlOneHeaderText = ViewFactory.createCenteredTextView(getContext(), ViewIds.headerTitle, titleColor, title, 0);

        rlOneHeaderRow.addView(rlOneHeaderText);
        return rlOneHeaderRow;
    }
}
