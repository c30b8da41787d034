/*
 * Shows a full-window list of content entries built from two parallel string-array resources,
 * titles and URLs, under a themed header and divider. Each row is wired through ItemClickListener.
 * A tap forwards the chosen entry's details to the host context, which must implement
 * HelpDialogListener, and then closes the dialog. The root layout slides in from the right once it
 * is built.
 */
package app.ui.dialog2;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import app.ArrayRes;
import app.ColorRes;
import app.StyleIds;
import app.ViewIds;
import app.ui.adapter.FieldEntryAdapter;
import app.menu.item.FeaturedContent;
import app.core.util.DebugLog;
import app.core.util.DeviceHelper;
import app.core.util.ResourceHelper;
import app.core.ext.DrawableUtils;
import app.ui.layout.ViewFactory;

public class ContentSelectionDialog extends BaseDialog {

    private HelpDialogListener listener;

    public ContentSelectionDialog(Context context, int headerHeight) {
        super(context, StyleIds.dialogTheme);
        // The cast throws ClassCastException when the context does not implement
        // HelpDialogListener, so this dialog can only be opened from such a host.
        listener = (HelpDialogListener) context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            // A zero color is fully transparent, so no default window frame shows behind the root
            // layout.
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        ArrayList<FeaturedContent> itemList = buildItemList(getContext());
        RelativeLayout toolbar = createHeader(new int[]{DrawableUtils.getThemeColor(getContext()), 0, headerHeight, DrawableUtils.getColorSafe(getContext(), ColorRes.contentBackground)});
        ListView listView = new ListView(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // Anchoring below the divider keeps the list under the header, and the divider is placed
        // under the toolbar by ViewFactory.
        params.addRule(RelativeLayout.BELOW, ViewIds.divider);
        listView.setLayoutParams(params);
        listView.setLayoutTransition(new LayoutTransition());
        listView.setAdapter(new FieldEntryAdapter(getContext(), new ItemClickListener() {
            @Override
            public void onItemClick(int position, String contentDetails) {
                DebugLog.getInstance().logDebug("CustomContentSelection", "onClick --- cd:" + (contentDetails != null ? contentDetails : ""));
                if (listener != null) {
                    // Two notifications go out in this order: code 2 with the tapped entry's
                    // details, then code 9999 with a fixed token. A null listener skips both, but
                    // the dialog still dismisses.
                    listener.onDialogNavSupportSelected(2, contentDetails);
                    listener.onDialogNavSupportSelected(9999, "|selectCustomContent");
                }
                dismiss();
            }
        }, itemList == null ? new ArrayList<>() : itemList));

        RelativeLayout root = new RelativeLayout(getContext());
        root.setBackgroundColor(DrawableUtils.getColorSafe(getContext(), ColorRes.contentBackground));
        root.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        root.addView(toolbar);
        root.addView(ViewFactory.createDividerLine(getContext(), ViewIds.divider, ViewIds.toolbar));
        root.addView(listView);

        DisplayMetrics metrics = DeviceHelper.getDisplayMetrics(getContext());
        root.startAnimation(DrawableUtils.createSlideFromRight(getContext(), metrics, new int[]{500, 0, 0}));

        setContentView(root);
    }

    /**
     * Pairs title and URL entries by index. Blank titles are skipped, and titles with no URL at
     * the same index are dropped. For example, titles {"A", " ", "C"} with URLs {"u1", "u2"} give
     * one entry, A with u1. If either array is empty, the result is an empty list and never null.
     */
    private ArrayList<FeaturedContent> buildItemList(Context context) {
        String[] itemArray = ResourceHelper.getSafeStringArray(context, ArrayRes.contentTitles);
        String[] subArray = ResourceHelper.getSafeStringArray(context, ArrayRes.contentUrls);
        ArrayList<FeaturedContent> result = new ArrayList<>();
        if (itemArray.length > 0 && subArray.length > 0) {
            for (int i = 0; i < itemArray.length; i++) {
                if (itemArray[i] != null && !"".equals(itemArray[i].trim())) {
                    if (i < subArray.length) {
                        result.add(new FeaturedContent(itemArray[i], subArray[i], false));
                    }
                }
            }
        }
        return result;
    }

    /**
     * Implemented inline in the constructor and handed to FieldEntryAdapter, which reports the
     * tapped position and that entry's content details.
     */
    public interface ItemClickListener {
        void onItemClick(int index, String contentDetails);
    }
}
