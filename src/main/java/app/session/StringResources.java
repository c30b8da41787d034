/*
 * Defines the callback contracts that session screens and list widgets implement, and turns
 * integer kind codes into localized strings. Each lookup maps a kind to a resource id and reads it
 * through ResourceHelper.getSafeString. An unknown kind returns "" without touching resources. Two
 * small listener classes report a fixed field index to an IndexCallback: one after non-empty text
 * is entered, the other when the field loses focus.
 */
package app.session;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;

import app.StringIds;
import app.core.util.ResourceHelper;
import app.ui.listeners.NavigationListener;
import app.menu.ResultListener;
import app.response.data.ResumeData;
import app.menu.MenuStateListener;

public final class StringResources {

    /**
     * Anything implementing this must also provide the menu state, navigation and result callbacks
     * of the three interfaces it extends.
     */
    public interface ResultView extends MenuStateListener, NavigationListener, ResultListener {
        void showMessage(String msg, int type);
        void onUpdateSessionForm(int code, String key, String data);
        void showDetails(ResumeData details);
        void showTitle(String headLabel);
        void onUpdateSessionData(int code, String source, Object data);
        void onResumeEditActionSelected(int nodeCode, String key, int groupId);
        void onUpdateResumeSession(int action, String key, int entryType);
        void showNotice(int phase, String message, int maxLen);
        void persistSessionData();
    }
    /**
     * Receives the index each watcher or focus listener was built with, so one callback can tell
     * many fields apart.
     */
    public interface IndexCallback { void onIndexChanged(int index); }
    public interface AdapterListener {

        void onItemLongClick(View view, int position, int kind);
        void onSizeChanged(int width, int height);
        boolean onItemClick(AdapterView<?> parent, View view, int position, long id);
        void onItemChecked(String value, boolean checked);

    }
    public interface ToggleListener { void onStateChanged(boolean checked, int type); }
    public interface SelectionListener {

        void onCountChanged(int count);
        void onItemChecked(String item, boolean isChecked);

    }

    /**
     * Only kinds 0 through 6 have titles.
     */
    public static String getTitle(Context context, int kind) {
        int textId;
        switch (kind) {
            case 0: textId = StringIds.title_kind_0; break;
            case 1: textId = StringIds.title_kind_1; break;
            case 2: textId = StringIds.title_kind_2; break;
            case 3: textId = StringIds.title_kind_3; break;
            case 4: textId = StringIds.title_kind_4; break;
            case 5: textId = StringIds.title_kind_5; break;
            case 6: textId = StringIds.title_kind_6; break;
            default: return "";
        }
        return ResourceHelper.getSafeString(context, textId);
    }

    /**
     * Only kinds 10 to 13, 16 and 17 have labels. With prepend, the prefix string and one space go
     * in front, for example prefix + " " + label; an unknown kind returns "" even when prepend is
     * set.
     */
    public static String getLabel(Context context, int kind, boolean prepend) {
        int textId;
        switch (kind) {
            case 10: textId = StringIds.label_kind_10; break;
            case 11: textId = StringIds.label_kind_11; break;
            case 12: textId = StringIds.label_kind_12; break;
            case 13: textId = StringIds.label_kind_13; break;
            case 16: textId = StringIds.label_kind_16; break;
            case 17: textId = StringIds.label_kind_17; break;
            default: return "";
        }
        String prefix = (prepend) ? ResourceHelper.getSafeString(context, StringIds.label_prefix) + " " : "";
        return prefix + ResourceHelper.getSafeString(context, textId);
    }

    public static String getHint(Context context, int kind) {
        int textId;
        switch (kind) {
            case 1: textId = StringIds.hint_kind_1; break;
            case 2: textId = StringIds.hint_kind_2; break;
            case 3: textId = StringIds.hint_kind_3; break;
            case 4: textId = StringIds.hint_kind_4; break;
            case 5: textId = StringIds.hint_kind_5; break;
            case 6: textId = StringIds.hint_kind_6; break;
            case 7: textId = StringIds.hint_kind_7; break;
            case 8: textId = StringIds.hint_kind_8; break;
            case 9: textId = StringIds.hint_kind_9; break;
            case 10: textId = StringIds.hint_kind_10; break;
            default: return "";
        }
        return ResourceHelper.getSafeString(context, textId);
    }

    /**
     * Kinds 1, 2, 7, 8 and 9 share one default placeholder. Kinds 3 to 6 and 10 have their own,
     * and any other kind gets "".
     */
    public static String getPlaceholder(Context context, int kind) {
        int textId;
        switch (kind) {
            case 1:
            case 7:
            case 8:
            case 2:
            case 9:
                textId = StringIds.placeholder_default; break;
            case 3: textId = StringIds.placeholder_kind_3; break;
            case 4: textId = StringIds.placeholder_kind_4; break;
            case 5: textId = StringIds.placeholder_kind_5; break;
            case 6: textId = StringIds.placeholder_kind_6; break;
            case 10: textId = StringIds.placeholder_kind_10; break;
            default: return "";
        }
        return ResourceHelper.getSafeString(context, textId);
    }

    /**
     * Only afterTextChanged acts; the other two TextWatcher callbacks are left empty.
     */
    public static class TextChangeWatcher implements TextWatcher {

        private IndexCallback listener;
        private int index;

        public TextChangeWatcher(int index, IndexCallback listener) {
            this.index = index;
            this.listener = listener;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Clearing the field reports nothing; only text that ends non-empty notifies the
            // callback.
            if (!"".equals(s.toString())) {
                if (this.listener != null) {
                    this.listener.onIndexChanged(this.index);
                }
            }
        }
    }

    /**
     * Reports its index when the view loses focus, so the callback can react once editing of that
     * field ends.
     */
    public static class FocusListener implements View.OnFocusChangeListener {

        private int index;
        private IndexCallback listener;

        public FocusListener(int index, IndexCallback listener) {
            this.index = index;
            this.listener = listener;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Gaining focus is ignored; a null listener is skipped silently.
            if (!hasFocus) {
                if (this.listener != null) {
                    this.listener.onIndexChanged(this.index);
                }
            }
        }
    }
}
