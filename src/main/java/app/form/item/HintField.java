/*
 * Read-only form items that show either a fixed hint string or a header, where the header uses the
 * item's title when it has non-blank text and a default header string otherwise.
 */
package app.form.item;

import android.content.Context;

import app.StringIds;
import app.core.util.ResourceHelper;

public class HintField extends FormItem {
    // Field IDs
    public static final int HINT = 1;
    public static final int HINT_HEADER = 2;

    /**
     * Creates an item with empty title, data and key, so a HINT_HEADER built this way always shows
     * the default header.
     */
    public HintField(int viewId) {
        this(viewId, "", "", "");
    }

    public HintField(int viewId, String title, String data, String key) {
        setViewId(viewId);
        setTitle(title);
        setData(data);
        setKey(key);
        setEditable(false);
    }

    public String getHintText(Context context) {
        String textList = "";
        switch (getViewId()) {
            case HINT:
                textList = ResourceHelper.getSafeString(context, StringIds.hint_text);
                break;
            case HINT_HEADER:
                // Falls back to the default header when no title is set
                String title = getTitle();
                textList = title == null || "".equals(title.trim()) ?
                        ResourceHelper.getSafeString(context, StringIds.hint_header_default) : title;
                break;
        }
        return textList;
    }
}
