/*
 * Read-only form items that display a status. The view ID selects approved, ongoing or rejected
 * text, and the rejected case shows the item's title as a remark when it has non-blank text.
 */
package app.form.item;

import android.content.Context;

import app.StringIds;
import app.core.util.ResourceHelper;

public class StatusField extends FormItem {
    public StatusField(int viewId) {
        this(viewId, "", "", "");
    }

    public StatusField(int viewId, String key, String title, String data) {
        setViewId(viewId);
        setKey(key);
        setTitle(title);
        setData(data);
        setEditable(false);
    }

    /**
     * View IDs 1 to 3 are matched as bare numbers; any other ID returns an empty string.
     */
    public String getStatusText(Context context) {
        String textList = "";
        switch (getViewId()) {
            case 1:
                textList = ResourceHelper.getSafeString(context, StringIds.status_approved);
                break;
            case 2:
                textList = ResourceHelper.getSafeString(context, StringIds.status_ongoing);
                break;
            case 3:
                // Falls back to the default text when no remark is set
                String strRemark = getTitle();
                textList = strRemark==null || "".equals(strRemark.trim()) ?
                        ResourceHelper.getSafeString(context, StringIds.status_rejected) : strRemark;
                break;
        }
        return textList;
    }

    /**
     * Always returns an empty string; the context is not read.
     */
    public String getExtraText(Context context) {
        return "";
    }
}
