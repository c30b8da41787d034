package com.dranetro.common.core.registration;

import android.content.Context;

import app.core.util.ResourceHelper;

import org.json.JSONTokener;

/**
 * The quick-registration data kept in the session prefs ("q_reg_stub", stored from GET
 * Registration/Quick).
 */
public final class QuickRegHelper {

    private QuickRegHelper() {
    }

    /**
     * True when a stored stub is there and reads as JSON.
     */
    public static boolean load(Context context) {
        String stub = ResourceHelper.SessionPrefs.getPrefString(context, "q_reg_stub");
        if (stub == null || "".equals(stub.trim())) {
            return false;
        }
        try {
            new JSONTokener(stub.trim()).nextValue();
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }
}
