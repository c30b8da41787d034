/*
 * Reads data back from the row views of a ListView. getItemValue returns the value of an
 * AnswerValue stored as a view's tag, and getItemText returns the text of a TextView. Both return
 * an empty string when the position is out of range or the view or data is absent.
 */
package app.ui.layout;

import android.widget.ListView;
import android.widget.TextView;

import app.core.util.DebugLog;
import app.log.model.AnswerValue;

/**
 * AdapterView 아이템 값 읽기 유틸리티
 * ListView 내부 View에서 태그/텍스트 추출
 */
public class ListItemReader {

    /**
     * Position is checked against getCount and then used as an index into the list's current child
     * views. A negative index, a missing child or view, a tag that is not an AnswerValue, or a
     * null value each fall through to "", so this method never returns null.
     */
    public static String getItemValue(ListView listView, int position, int viewId) {
        if (position >= listView.getCount()) {
            return "";
        }

        if (position >= 0 && listView.getChildAt(position) != null &&
                listView.getChildAt(position).findViewById(viewId) != null) {

            Object tag = listView.getChildAt(position).findViewById(viewId).getTag();
            if (tag != null && tag instanceof AnswerValue) {
                AnswerValue value = (AnswerValue) tag;
                DebugLog.getInstance().logDebug("CLEAR AS DAY",
                        "onClick - poll adapter - data:" + value.toString());
                if (value.getValue() != null) {
                    return value.getValue();
                }
            }
        }

        return "";
    }

    /**
     * Text is read only when the found view is a TextView. Any other view type, a negative
     * position or a missing child returns "".
     */
    public static String getItemText(ListView listView, int position, int viewId) {
        String result = "";
        if (position >= listView.getCount()) {
            return "";
        }

        if (position >= 0 && listView.getChildAt(position) != null &&
                listView.getChildAt(position).findViewById(viewId) != null &&
                (listView.getChildAt(position).findViewById(viewId) instanceof TextView)) {

            result = ((TextView) listView.getChildAt(position).findViewById(viewId))
                    .getText().toString();
            DebugLog.getInstance().logDebug("CLEAR AS DAY",
                    "onClick - poll adapter - data:" + (result != null ? result : ""));
            return result;
        }

        return "";
    }
}
