package app.profile.sync;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.UUID;

import app.StringIds;
import app.core.util.ResourceHelper;
import app.form.lang.RegistrationRecord;
import app.form.question.TitledValues;
import app.suite.client.core.registration.items.ItemFactory;

/**
 * The registration session of field intake and native registration: its ids, its start and
 * reset, and the check of a filled-in registration.
 */
public final class RegistrationUtils {

    private RegistrationUtils() {
    }

    /**
     * Starts a new registration: the form copies its record from the saved profile, here a blank
     * one. True when it belongs to a session (an event's key or a session id).
     */
    public static boolean verifyRegistration(Activity activity) {
        DataManager.getInstance().setSavedProfile(new RegistrationRecord());
        if (DataManager.getInstance().getProfile() == null) {
            DataManager.getInstance().createProfile();
        }
        String sid = DataManager.getInstance().getSessionId();
        return sid != null && !sid.trim().isEmpty();
    }

    /** The registration form may open once an event or a session is chosen. */
    public static boolean canProceed(Activity activity) {
        String sid = DataManager.getInstance().getSessionId();
        return DataManager.getInstance().getSelectedRecord() != null || (sid != null && !sid.trim().isEmpty());
    }

    /** Prepares native registration for a new session; the caller then opens the screen. */
    public static void prepareRegistration(Activity activity) {
        resetRegistration(activity);
        DataManager.getInstance().setSessionId(generateSid());
    }

    /** Drops the registration being filled in and its session. */
    public static void resetRegistration(Context context) {
        DataManager.getInstance().setProfile(null);
        DataManager.getInstance().setSavedProfile(null);
        DataManager.getInstance().setSelectedRecord(null);
        DataManager.getInstance().setSessionId("");
    }

    /** A new session id for work done on the device. */
    public static String generateSid() {
        return UUID.randomUUID().toString();
    }

    /** An id of this device, the same at every call. */
    public static String getDeviceId() {
        String source = Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.FINGERPRINT;
        return UUID.nameUUIDFromBytes(source.getBytes(StandardCharsets.UTF_8)).toString();
    }

    /** Checks the answers of a registration. */
    public static final class Validator {

        private Validator() {
        }

        /** The codes of the required questions left unanswered, under a title when there are any. */
        public static TitledValues validate(Context context, RegistrationRecord record) {
            ArrayList<Integer> missing = new ArrayList<>();
            for (int code = 0; code <= 123; code++) {
                if (ItemFactory.isRequired(code) && (record == null || record.getValue(code).trim().isEmpty())) {
                    missing.add(code);
                }
            }
            int[] codes = new int[missing.size()];
            for (int i = 0; i < codes.length; i++) {
                codes[i] = missing.get(i);
            }
            return new TitledValues(codes.length > 0 ? ResourceHelper.getSafeString(context, StringIds.strapply_rtf_missing_answers) : "", codes);
        }
    }
}
