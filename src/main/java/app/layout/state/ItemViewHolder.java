/*
 * Public fields hold the views of one list row so they can be found once and then reused. Nothing
 * here fills or clears them.
 */
package app.layout.state;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of a list item
 */

public class ItemViewHolder {

    public TextView  titleText;
    public TextView  subtitleText;
    public TextView  detailText;
    public TextView  footerText;
    public TextView  statusText;
    public ImageView iconImage;
    public CheckBox  selectionBox;
    public TextView  label;

}
