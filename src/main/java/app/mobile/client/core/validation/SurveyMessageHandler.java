package app.mobile.client.core.validation;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

import com.dranetro.common.ui.activities.MobileAppActivity;

import app.mobile.data.model.LanguageEntry;
import app.ui.validation.SurveyManager;

/**
 * Takes the language pickers' results into the survey record: what 100 adds a language (or, with
 * arg2 1, replaces the one being edited), what 200 removes the one being edited. arg1 0 is the
 * spoken list (18), 1 the written list (19).
 */
public class SurveyMessageHandler extends Handler {

    private final MobileAppActivity activity;

    public SurveyMessageHandler(MobileAppActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity == null || activity.isFinishing() || !(msg.obj instanceof LanguageEntry)) {
            return;
        }
        SurveyManager manager = SurveyManager.getInstance();
        int listType = msg.arg1 == 1 ? 19 : 18;
        LanguageEntry entry = (LanguageEntry) msg.obj;
        ArrayList<LanguageEntry> list = manager.getCertRecords().getLanguages(listType);
        LanguageEntry editing = manager.getEditingItem();
        if (msg.what == 100) {
            int index = msg.arg2 == 1 && editing != null ? list.indexOf(editing) : -1;
            if (index >= 0) {
                entry.setId(editing.getId());
                list.set(index, entry);
            } else {
                if (entry.getId() == null || entry.getId().trim().isEmpty()) {
                    entry.setId(String.valueOf((int) System.currentTimeMillis()));
                }
                list.add(entry);
            }
            manager.setSelectedEntry(null);
        } else if (msg.what == 200) {
            manager.removeEntry(listType, entry);
        }
    }
}
