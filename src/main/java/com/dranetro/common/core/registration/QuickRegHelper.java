package com.dranetro.common.core.registration;

import android.content.Context;

import app.core.util.ResourceHelper;
import app.form.lang.RegistrationRecord;

import com.mobile.common.data.model.Label;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The quick-registration data kept in the session prefs ("q_reg_stub", stored from GET
 * Registration/Quick).
 */
public final class QuickRegHelper {

    private QuickRegHelper() {
    }

    /**
     * Loads the stored stub's option lists ("Questions": [{Codes, Options: [{Id, Desc}]}]) into the
     * registration form's list questions; true when a stored stub is there and reads as JSON.
     */
    public static boolean load(Context context) {
        String stub = ResourceHelper.SessionPrefs.getPrefString(context, "q_reg_stub");
        if (stub == null || "".equals(stub.trim())) {
            return false;
        }
        try {
            Object data = new JSONTokener(stub.trim()).nextValue();
            JSONArray questions = data instanceof JSONObject ? ((JSONObject) data).optJSONArray("Questions") : null;
            for (int i = 0; questions != null && i < questions.length(); i++) {
                JSONObject question = questions.getJSONObject(i);
                ArrayList<Label> options = new ArrayList<>();
                JSONArray items = question.optJSONArray("Options");
                for (int j = 0; items != null && j < items.length(); j++) {
                    JSONObject o = items.getJSONObject(j);
                    options.add(new Label(false, o.optString("Id", ""), o.optString("Desc", ""), o.optString("Desc", "")));
                }
                JSONArray codes = question.optJSONArray("Codes");
                for (int j = 0; codes != null && j < codes.length(); j++) {
                    RegistrationRecord.setChoices(codes.getInt(j), options);
                }
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }
}
