/*
 * Wraps string-resource lookups and one private SharedPreferences file so the rest of the app
 * never handles a missing resource or a failed read directly. Every lookup goes through
 * getSafeString, which turns any failure into an empty string, and callers treat that "" as "not
 * available". SessionPrefs keeps all session state in the file named by the p_session resource.
 * Login details are written by saveUserDetails and read back through getUserInfo. saveSessionStamp
 * records the time that isSessionExpired and hasActiveSession later check, and the chosen service
 * centre is stored as one pipe-separated string. The other nested classes build fixed option
 * lists, labels, state-name lookups and domain checks from resources, and keep no state of their
 * own.
 */
package app.core.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import app.R;
import app.menu.account.Account;
import app.menu.credentials.RmeCredentials;
import app.geo.model.KeyValue;
import app.job.model.Office;
import app.core.util.DateFormatter;
import app.net.response.LoginResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * This class is for retrieving string resources
 */
public class ResourceHelper {
    /**
     * Any exception from the lookup, such as an unknown id or a null context, is printed and
     * turned into an empty string. Callers in this class therefore test for "" rather than
     * catching, as getBooleanByResId, isHomeDomain and isTargetDomain do.
     */
    public static String getSafeString(Context context, int resId) {
        try {
            return context.getString(resId);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        return "";
    }

    /**
     * The array counterpart of getSafeString: on any failure it returns a new empty array, so
     * callers can loop over the result without a null check.
     */
    public static String[] getSafeStringArray(Context context, int resId) {
        try {
            return context.getResources().getStringArray(resId);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        return new String[0];
    }

    // SHARED PREFERENCES
    public static class SessionPrefs {
        /**
         * A null loginResponse, or any null field in it, is stored as "". Saving a null response
         * therefore leaves the sid blank, and isUserLoggedIn then reports false. Only
         * Resources.NotFoundException is caught here; anything else thrown while writing
         * propagates to the caller.
         */
        public static void saveUserDetails(Context context, LoginResponse loginResponse, long stampForResponse, int userType) {
            // Every SessionPrefs method opens the same private file, named
            // by the p_session string resource.
            SharedPreferences prefs = context.getSharedPreferences(getSafeString(context, R.string.p_session), Context.MODE_PRIVATE);
            try {
                SharedPreferences.Editor editor = prefs.edit();
                // The scan card id goes under two keys: the resource-named key read by
                // getUserInfo, and "rme_key_scid" read by getRmeCredentials. A login therefore
                // also refreshes the remembered scan card id, and clearUserDetails blanks only the
                // first of the two.
                editor.putString(getSafeString(context, R.string.p_session_sid), (loginResponse != null && loginResponse.getSid() != null) ? loginResponse.getSid() : "")
                        .putString("guid", (loginResponse != null && loginResponse.getGuid() != null) ? loginResponse.getGuid() : "")
                        .putString(getSafeString(context, R.string.p_scan_card_id), (loginResponse != null && loginResponse.getScanCardId() != null) ? loginResponse.getScanCardId() : "")
                        .putString("rme_key_scid", (loginResponse != null && loginResponse.getScanCardId() != null) ? loginResponse.getScanCardId() : "");
                System.out.println("rp_lgn: AppResourceManager::setUserDetails --- SharedPref");
                // stampForResponse is stored unchanged and comes back as the Account login time in
                // getUserInfo; clearUserDetails resets it to 0.
                editor.putLong(getSafeString(context, R.string.p_lgn_tm), stampForResponse);
                editor.putInt(getSafeString(context, R.string.p_user_type_int), userType);
                // The numeric user type is stored under a resource-named key and the text type
                // under "userType". The fallback "c" in getUserInfo applies only while the key has
                // never been written, because this line stores "" when the response has no type.
                editor.putString("userType", (loginResponse != null && loginResponse.getUserType() != null) ? loginResponse.getUserType() : "");
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so a getUserInfo call right after this sees the new values.
                editor.apply();
            }
            catch (Resources.NotFoundException ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Stores the given int under the literal key "view_state" in the session file; any failure
         * is printed and otherwise ignored.
         */
        public static void setViewState(Context context, int viewState) {
            try {
                SharedPreferences prefs = context.getSharedPreferences(getSafeString(context, R.string.p_session), Context.MODE_PRIVATE);
                prefs.edit()
                        .putInt("view_state", viewState)
                        .apply();
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Records the same instant twice: raw milliseconds, which isSessionExpired compares
         * against, and a 24-hour "yyyy-MM-dd HH:mm:ss" text, which getSessionStamp returns. The
         * quoted space in the pattern is a literal space between the date and the time.
         */
        public static void saveSessionStamp(Context context) {
            Date stamp = new Date(System.currentTimeMillis());
            // Locale.US keeps the digits and separators fixed whatever the device language. The
            // text uses the device's default time zone, while the raw value is zone-free.
            String dateForStamp = new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss", Locale.US).format(stamp);
            try {
                SharedPreferences prefs = context.getSharedPreferences(getSafeString(context, R.string.p_session), Context.MODE_PRIVATE);
                prefs.edit()
                        .putLong("session_stamp_raw", stamp.getTime())
                        .putString("session_stamp", dateForStamp)
                        .apply();
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Returns the text stored by saveSessionStamp, or "" if no stamp has been saved;
         * clearUserDetails does not reset it.
         */
        public static String getSessionStamp(Context context) {
            SharedPreferences prefs = context.getSharedPreferences(getSafeString(context, R.string.p_session), Context.MODE_PRIVATE);
            return prefs.getString("session_stamp", "");
        }

        /**
         * Blanks the login keys written by saveUserDetails, so isUserLoggedIn turns false. It
         * leaves in place the session stamps, the selected centre, "rme_key_scid" and the other
         * remembered-credential keys.
         */
        public static void clearUserDetails(Context context) {
            try {
                SharedPreferences prefs = context.getSharedPreferences(getSafeString(context, R.string.p_session), Context.MODE_PRIVATE);
                prefs.edit()
                        .putString(getSafeString(context, R.string.p_session_sid), "")
                        .putString("guid", "")
                        .putString(getSafeString(context, R.string.p_scan_card_id), "")
                        .putLong(getSafeString(context, R.string.p_lgn_tm), 0)
                        .putInt(getSafeString(context, R.string.p_user_type_int), 0)
                        .putString("userType", "")
                        .apply();
            }
            catch (Resources.NotFoundException ex) {
                ex.printStackTrace();
            }
        }

        /**
         * A session counts as expired only when a stamp exists and strictly more than 8 hours have
         * passed. With a stamp of 1,000,000 and a current time of 29,800,000, the difference is
         * exactly 28,800,000, which is not greater, so the session is not expired; one millisecond
         * later it is. A missing stamp (0), or a clock set back behind the stamp, gives false.
         */
        public static boolean isSessionExpired(Context context) {
            SharedPreferences prefs = context.getSharedPreferences(getSafeString(context, R.string.p_session), Context.MODE_PRIVATE);
            long nRawStamp = prefs.getLong("session_stamp_raw", 0);
            try {
                long nNow = System.currentTimeMillis();
                // 8 hours: 1000 * 60 * 60 * 8 = 28,800,000
                return nRawStamp > 0 && (nNow - nRawStamp > (28800000)); // 28,800,000; 8HR
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }

            return false;
        }

        /**
         * True when a remembered user name and password are stored.
         */
        public static boolean hasStoredCredentials(Context context) {
            return getRmeCredentials(context).hasCredentials();
        }

        /**
         * A signed-in user whose session stamp is not older than the 8-hour limit.
         */
        public static boolean hasActiveSession(Context context) {
            // Because isSessionExpired is false when no stamp was ever saved, a logged-in user
            // with no stamp counts as active.
            return isUserLoggedIn(context) && !isSessionExpired(context);
        }

        /**
         * Logged in means the stored sid is not blank after trimming. Both a saveUserDetails call
         * without a sid and clearUserDetails store "", which fails this test.
         */
        public static boolean isUserLoggedIn(Context context) {
            Account account = getUserInfo(context);
            return account != null && (account.getSid() != null && !"".equals(account.getSid().trim()));
        }

        /**
         * Builds a new Account on every call straight from the preferences, with defaults of ""
         * for strings, 0 for numbers and "c" for the text user type. Nothing is cached, so each
         * helper that calls this re-reads the file. On Resources.NotFoundException it returns an
         * empty Account rather than null.
         */
        public static Account getUserInfo(Context context) {
            try {
                SharedPreferences prefs = context.getSharedPreferences(getSafeString(context, R.string.p_session), Context.MODE_PRIVATE);
                Account account = new Account();
                account.setSid(prefs.getString(getSafeString(context, R.string.p_session_sid), ""));
                account.setLoginTime(prefs.getLong(getSafeString(context, R.string.p_lgn_tm), 0));
                account.setUserTypeId(prefs.getInt(getSafeString(context, R.string.p_user_type_int), 0));
                account.setUserType(prefs.getString("userType", "c"));
                account.setScanCardId(prefs.getString(getSafeString(context, R.string.p_scan_card_id), ""));
                account.setGuid(prefs.getString("guid", ""));
                return account;
            }
            catch (Resources.NotFoundException ex) {
                ex.printStackTrace();
            }

            return new Account();
        }

        /**
         * Each of these three checks reads the account afresh and passes its fixed number to
         * Account.isUserType.
         */
        public static boolean isUserType0(Context context) {
            Account info = getUserInfo(context);
            return info != null && info.isUserType(0);
        }

        public static boolean isUserType1(Context context) {
            Account info = getUserInfo(context);
            return info != null && info.isUserType(1);
        }

        public static boolean isUserType2(Context context) {
            Account info = getUserInfo(context);
            return info != null && info.isUserType(2);
        }

        /**
         * Writes val under the key whose name is the text of the resource stringResId, in the
         * session file; a failure during the write is printed and ignored.
         */
        public static void setStringByResId(final Context context, int stringResId, String val) {
            SharedPreferences prefs = context.getSharedPreferences(getSafeString(context, R.string.p_session), Context.MODE_PRIVATE);
            try {
                prefs.edit().putString(getSafeString(context, stringResId), val).apply();
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Reads back the string written by saveSelectedCenter and returns null unless it contains
         * a '|' and splits into at least eight fields. String.split drops trailing empty strings,
         * so fields 8 to 13 may be missing, which is why each of them has its own length check.
         * For example, "7|L|N|C|A|City|ST|12345|||||||" splits into exactly eight fields, so the
         * phone and all later ids come back as "".
         */
        public static Office getSelectedCenter(Context context) {
            DebugLog.getInstance().logDebug("GPM", "getSelectedCenter --- START");
            String serialized = getPrefString(context, "key_sel_svc");
            String[] fields;
            // at least eight pipe-separated fields are required
            if (serialized != null && serialized.contains("|")) {
                DebugLog.getInstance().logDebug("GPM", "getSelectedCenter --- matches 1st condition");
                // split takes a regular expression, in which an unescaped "|" matches the empty
                // string and would cut the text between every character.
                String delim = "\\|";
                fields = serialized.split(delim);
                DebugLog.getInstance().logDebug("GPM", "getSelectedCenter --- length:" + fields.length);
                if (fields.length >= 8) {
                    DebugLog.getInstance().logDebug("GPM", "getSelectedCenter --- matches 2nd condition");
                    Office office = new Office();
                    office.setId(fields[0] != null ? fields[0] : "");
                    office.setLocation(fields[1] != null ? fields[1] : "");
                    office.setName(fields[2] != null ? fields[2] : "");
                    office.setCode(fields[3] != null ? fields[3] : "");
                    office.setAddress(fields[4] != null ? fields[4] : "");
                    office.setCity(fields[5] != null ? fields[5] : "");
                    office.setState(fields[6] != null ? fields[6] : "");
                    office.setZip(fields[7] != null ? fields[7] : "");
                    office.setPhone(fields.length >= 9 && fields[8] != null ? fields[8] : "");
                    office.setCountyId(fields.length >= 10 && fields[9] != null ? fields[9] : "");
                    office.setRegionId(fields.length >= 11 && fields[10] != null ? fields[10] : "");
                    office.setAreaId(fields.length >= 12 && fields[11] != null ? fields[11] : "");
                    office.setDistrictId(fields.length >= 13 && fields[12] != null ? fields[12] : "");
                    office.setOneStopId(fields.length >= 14 && fields[13] != null ? fields[13] : "");
                    DebugLog.getInstance().logDebug("GPM", "getSelectedCenter --- header:" + office.toString());
                    return office;
                }
            }

            return null;
        }

        /**
         * Nothing is written unless the centre has a non-blank id, so a null or id-less centre
         * leaves the previous selection in place. Fields go out in a fixed order, nulls are
         * written as "", and the string ends with a '|'. A value that itself contains '|' would
         * shift every later field when getSelectedCenter reads it back.
         */
        public static void saveSelectedCenter(Context context, Office center) {
            if (center != null && center.getId() != null && !"".equals(center.getId().trim())) {
                SharedPreferences prefs = context.getSharedPreferences(getSafeString(context, R.string.p_session), Context.MODE_PRIVATE);
                StringBuilder sb = new StringBuilder();
                // pipe-separated, in the order read back by getSelectedCenter; the city is the plain
                // city (getCity2), as Office.getCity() joins city, state and zip
                sb.append(center.getId() != null ? center.getId() : " ")
                    .append("|").append(center.getLocation() != null ? center.getLocation() : "")
                    .append("|").append(center.getName() != null ? center.getName() : "")
                    .append("|").append(center.getCode() != null ? center.getCode() : "")
                    .append("|").append(center.getAddress() != null ? center.getAddress() : "")
                    .append("|").append(center.getCity2() != null ? center.getCity2() : "")
                    .append("|").append(center.getState() != null ? center.getState() : "")
                    .append("|").append(center.getZip() != null ? center.getZip() : "")
                    .append("|").append(center.getPhone() != null ? center.getPhone() : "")
                    .append("|").append(center.getCountyId() != null ? center.getCountyId() : "")
                    .append("|").append(center.getRegionId() != null ? center.getRegionId() : "")
                    .append("|").append(center.getAreaId() != null ? center.getAreaId() : "")
                    .append("|").append(center.getDistrictId() != null ? center.getDistrictId() : "")
                    .append("|").append(center.getOneStopId() != null ? center.getOneStopId() : "")
                    .append("|");
                String serialized = sb.toString();
                // The one-stop id is also stored on its own under "OneStopId". Passing null to
                // putString removes that key rather than storing a value.
                prefs.edit()
                        .putString("key_sel_svc", serialized)
                        .putString("OneStopId", center.getOneStopId())
                        .apply();
            }
        }

        /**
         * A plain long setter on the session file; a failure is printed and ignored.
         */
        public static void setLongPref(Context context, String key, long value) {
            try {
                SharedPreferences sessionPrefs = context.getSharedPreferences(getSafeString(context, R.string.p_session), Context.MODE_PRIVATE);
                sessionPrefs.edit().putLong(key, value).apply();
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * A plain boolean setter on the session file; a failure is printed and ignored.
         */
        public static void setBooleanPref(Context context, String key, boolean value) {
            try {
                SharedPreferences sessionPrefs = context.getSharedPreferences(getSafeString(context, R.string.p_session), Context.MODE_PRIVATE);
                sessionPrefs.edit().putBoolean(key, value).apply();
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * The preference key is the text of the resource boolResId. If that text is blank or the
         * resource is missing, the result is false even when defaultVal is true. For example, the
         * UconFlag read in getRmeCredentials uses a default of true but would then yield false.
         */
        public static boolean getBooleanByResId(Context context, int boolResId, boolean defaultVal) {
            String key = getSafeString(context, boolResId);
            if (!"".equals(key.trim())) {
                return getBooleanPref(context, key, defaultVal);
            }

            return false;
        }

        /**
         * Silently does nothing when the resource gives a blank key, mirroring getBooleanByResId.
         */
        public static void setBooleanByResId(Context context, int boolResId, boolean val) {
            String key = getSafeString(context, boolResId);
            if (!"".equals(key.trim())) {
                setBooleanPref(context, key, val);
            }
        }

        /**
         * On an exception this returns false, not defaultVal, so a caller passing true as the
         * default can still receive false.
         */
        public static boolean getBooleanPref(Context context, String key, boolean defaultVal) {
            try {
                SharedPreferences sessionPrefs = context.getSharedPreferences(getSafeString(context, R.string.p_session), Context.MODE_PRIVATE);
                return sessionPrefs.getBoolean(key, defaultVal);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }

            return false;
        }

        /**
         * Returns the stored date text only when the flag is set and the text is non-blank; any
         * other combination, or a failure, gives "".
         */
        public static String getStoredDate(Context context) {
            try {
                SharedPreferences sessionPrefs = context.getSharedPreferences(getSafeString(context, R.string.p_session), Context.MODE_PRIVATE);
                boolean bHasDateFlag = sessionPrefs.getBoolean(getSafeString(context, R.string.p_has_date_flag), false);
                String strDate = sessionPrefs.getString(getSafeString(context, R.string.p_date_value), "");
                if (bHasDateFlag && (strDate != null && !"".equals(strDate.trim()))) {
                    return strDate;
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }

            return "";
        }

        /**
         * Keeps the flag and the date value in step. true stores the flag together with the
         * current time formatted by DateFormatter style 1; false clears both, after which
         * getStoredDate returns "".
         */
        public static void setFlagWithDate(Context context, boolean bFlag) {
            try {
                SharedPreferences sessionPrefs = context.getSharedPreferences(getSafeString(context, R.string.p_session), Context.MODE_PRIVATE);
                if (bFlag) {
                    String dtCurrent = new DateFormatter().format(1, new java.util.Date(System.currentTimeMillis()));
                    sessionPrefs.edit().putBoolean(getSafeString(context, R.string.p_has_date_flag), true).putString(getSafeString(context, R.string.p_date_value), dtCurrent).apply();
                }
                else {
                    sessionPrefs.edit().putBoolean(getSafeString(context, R.string.p_has_date_flag), false).putString(getSafeString(context, R.string.p_date_value), "").apply();
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * A null or blank name returns "" without opening the file, and a missing key also gives
         * "". Callers therefore cannot tell an absent preference from a stored empty string.
         */
        public static String getPrefString(Context context, String prefName) {
            if (prefName != null && !"".equals(prefName.trim())) {
                try {
                    SharedPreferences sessionPrefs = context.getSharedPreferences(getSafeString(context, R.string.p_session), Context.MODE_PRIVATE);
                    return sessionPrefs.getString(prefName, "");
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            return "";
        }

        /**
         * A null or blank key is ignored. A null value is passed on to putString, which removes
         * the key.
         */
        public static void setStringPref(Context context, String key, String value) {
            if (key != null && !"".equals(key.trim())) {
                SharedPreferences sessionPrefs = context.getSharedPreferences(getSafeString(context, R.string.p_session), Context.MODE_PRIVATE);
                try {
                    sessionPrefs.edit().putString(key, value).apply();
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        /**
         * Assembles the remembered credentials from the session file: the two key strings, the
         * scan card id saved at login, and four flags looked up by resource-named keys. The
         * defaults are true for UconFlag and false for the rest, but getBooleanByResId yields
         * false for any of them whose key resource is blank.
         */
        public static RmeCredentials getRmeCredentials(Context context) {
            RmeCredentials creds = new RmeCredentials();
            creds.setKey0(getPrefString(context, "rme_key0"));
            creds.setKey1(getPrefString(context, "rme_key1"));
            creds.setScanCardId(getPrefString(context, "rme_key_scid"));
            creds.setRegStatus(getBooleanByResId(context, R.string.p_reg_status, false));
            creds.setUconFlag(getBooleanByResId(context, R.string.p_ucon_flag, true));
            creds.setResumeEntry(getBooleanByResId(context, R.string.p_resume_entry, false));
            creds.setBiometricStored(getBooleanByResId(context, R.string.prefBiometricLogon, false));
            return creds;
        }

        /**
         * A quick-registration stub is valid when the stored text is non-blank and its stamp is
         * less than 30 days old. With a stamp 29 days back, the age is 2,505,600,000 ms, which is
         * below the 2,592,000,000 ms limit, so the stub is valid. A stamp of 0 is never valid.
         */
        public static boolean hasValidQuickRegStub(Context context) {
            boolean bHasValidCred = false;
            try {
                SharedPreferences pref = context.getSharedPreferences(getSafeString(context, R.string.p_session), Context.MODE_PRIVATE);
                long lStoredTime = pref.getLong("q_reg_time_stamp", 0);
                String strStub = pref.getString("q_reg_stub", "");
                // The 30-day product is computed in double and then cast, because 2,592,000,000
                // exceeds the int maximum of 2,147,483,647; the same product in int arithmetic
                // would wrap around.
                boolean bValidDate = lStoredTime > 0 && (System.currentTimeMillis() - lStoredTime < (long)(1000.00 * 60.00 * 60.00 * 24.00 * 30.00)); // 30 days
                boolean bHasData = (strStub != null && !"".equals(strStub.trim()));
                bHasValidCred = bHasData && bValidDate;
                DebugLog.getInstance().logDebug("ARM", "hasValidQuickRegStub --- has valid data:" + bHasData + ", bValidDate:" + bValidDate);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }

            return bHasValidCred;
        }

        /**
         * Reads the literal key "ucon", which is a different key from the resource-named one that
         * getRmeCredentials reads for UconFlag. A failure gives false.
         */
        public static boolean isUcon(Context context) {
            try {
                SharedPreferences prefs = context.getSharedPreferences(getSafeString(context, R.string.p_session), Context.MODE_PRIVATE);
                return prefs.getBoolean("ucon", false);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }

            return false;
        }

        /**
         * Chooses a centre in three steps: the stored selection; otherwise the first primary
         * centre in the session profile; otherwise the first non-null centre, which is then marked
         * primary. Marking it changes that object inside the profile's list, so later calls return
         * it from the primary loop. The result is null when there is no stored centre and the
         * profile is absent, empty or holds only nulls.
         */
        public static Office getActiveCenter(Context context) {
            Office center = getSelectedCenter(context);
            if (center != null) {
                return center; // return selected center

            }
            if (AppSession.getInstance().getProfile() != null && AppSession.getInstance().getProfile().getCenters() != null && AppSession.getInstance().getProfile().getCenters().size() > 0) {
                // look for Primary center
                for (Office centerItem : AppSession.getInstance().getProfile().getCenters()) {
                    if (centerItem != null && centerItem.isPrimary()) {
                        return centerItem;
                    }
                }
                // otherwise pick first available
                for (Office centerItem : AppSession.getInstance().getProfile().getCenters()) {
                    if (centerItem != null) {
                        centerItem.setPrimary(true);
                        return centerItem;
                    }
                }
            }
            return null;
        }

        /**
         * Parses the text of a string resource. Boolean.valueOf gives true only for "true" in any
         * letter case, so "", "1" and "yes" all give false.
         */
        public static boolean getBooleanResValue(Context context, int boolResId) {
            try {
                String value = getSafeString(context, boolResId);
                return Boolean.valueOf(value);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            return false;
        } // END getBooleanResValue
    }

    // OPTION LISTS
    public static class OptionLists {
        /**
         * Returns a new list of 26 drawable ids, ic_category_0 through ic_category_25. This is the
         * same length as the lists from getCategoryNames and getSocCodes.
         */
        public static ArrayList<Integer> getIconIds() {
            ArrayList<Integer> list = new ArrayList<>();
            list.add(R.drawable.ic_category_0);
            list.add(R.drawable.ic_category_1);
            list.add(R.drawable.ic_category_2);
            list.add(R.drawable.ic_category_3);
            list.add(R.drawable.ic_category_4);
            list.add(R.drawable.ic_category_5);
            list.add(R.drawable.ic_category_6);
            list.add(R.drawable.ic_category_7);
            list.add(R.drawable.ic_category_8);
            list.add(R.drawable.ic_category_9);
            list.add(R.drawable.ic_category_10);
            list.add(R.drawable.ic_category_11);
            list.add(R.drawable.ic_category_12);
            list.add(R.drawable.ic_category_13);
            list.add(R.drawable.ic_category_14);
            list.add(R.drawable.ic_category_15);
            list.add(R.drawable.ic_category_16);
            list.add(R.drawable.ic_category_17);
            list.add(R.drawable.ic_category_18);
            list.add(R.drawable.ic_category_19);
            list.add(R.drawable.ic_category_20);
            list.add(R.drawable.ic_category_21);
            list.add(R.drawable.ic_category_22);
            list.add(R.drawable.ic_category_23);
            list.add(R.drawable.ic_category_24);
            list.add(R.drawable.ic_category_25);
            return list;
        }

        /**
         * The list begins with the "all" label, then "O*NET-SOC 11", "O*NET-SOC 13" and so on up
         * to "O*NET-SOC 55" (23 entries), then "O*NET-SOC 0", then the military label: 26 entries
         * in all.
         */
        public static ArrayList<String> getSocCodes(Context context) {
            ArrayList<String> list = new ArrayList<>();
            list.add(getSafeString(context, R.string.job_title_all));
            // The last value produced is 55, because the next step, 57, fails the test i < 56.
            for (int i = 11; i < 56; i += 2) {
                list.add("O*NET-SOC " + i);
            }
            list.add("O*NET-SOC " + 0);
            list.add(getSafeString(context, R.string.military_occupation));
            return list;
        }

        /**
         * Returns 26 names, cat_name_0 through cat_name_25, in index order. A missing resource
         * becomes "", so it still holds its position.
         */
        public static ArrayList<String> getCategoryNames(Context context) {
            ArrayList<String> list = new ArrayList<>();
            list.add(getSafeString(context, R.string.cat_name_0));
            list.add(getSafeString(context, R.string.cat_name_1));
            list.add(getSafeString(context, R.string.cat_name_2));
            list.add(getSafeString(context, R.string.cat_name_3));
            list.add(getSafeString(context, R.string.cat_name_4));
            list.add(getSafeString(context, R.string.cat_name_5));
            list.add(getSafeString(context, R.string.cat_name_6));
            list.add(getSafeString(context, R.string.cat_name_7));
            list.add(getSafeString(context, R.string.cat_name_8));
            list.add(getSafeString(context, R.string.cat_name_9));
            list.add(getSafeString(context, R.string.cat_name_10));
            list.add(getSafeString(context, R.string.cat_name_11));
            list.add(getSafeString(context, R.string.cat_name_12));
            list.add(getSafeString(context, R.string.cat_name_13));
            list.add(getSafeString(context, R.string.cat_name_14));
            list.add(getSafeString(context, R.string.cat_name_15));
            list.add(getSafeString(context, R.string.cat_name_16));
            list.add(getSafeString(context, R.string.cat_name_17));
            list.add(getSafeString(context, R.string.cat_name_18));
            list.add(getSafeString(context, R.string.cat_name_19));
            list.add(getSafeString(context, R.string.cat_name_20));
            list.add(getSafeString(context, R.string.cat_name_21));
            list.add(getSafeString(context, R.string.cat_name_22));
            list.add(getSafeString(context, R.string.cat_name_23));
            list.add(getSafeString(context, R.string.cat_name_24));
            list.add(getSafeString(context, R.string.cat_name_25));
            return list;
        } // END getCategoryNames

    } // END OptionLists class

    public static class ColumnSets {
        /**
         * Only types 3, 4, 5, 6 and 10 have id lists. Every other value, including the listed 0 to
         * 2 and 7 to 9, falls through to a new empty array, so callers can always loop over the
         * result. A new array is built on every call, so callers may change it freely.
         */
        public static int[] getFieldIdsForType(int sType) {
            switch (sType) {
                case 3:
                    return new int[] {R.id.tvw_ret_last_name, R.id.tvw_ret_middle_name, R.id.tvw_ret_first_name, R.id.tvw_ret_zip, R.id.etv_ret_city, R.id.tvw_ret_state, R.id.etv_ret_location};
                case 4:
                    return new int[] {R.id.tvw_ed_ref_id, R.id.tvw_ed_dates, R.id.tvw_ed_first_name, R.id.tvw_ed_zip, R.id.etv_ed_city, R.id.tvw_ret_state, R.id.etv_ed_location, R.id.tvw_ed_county, R.id.etv_ret_location, R.id.tvw_ret_location, R.id.tvw_ed_term_code, R.id.tvw_ed_major, R.id.tvw_ed_state};
                case 5:
                    return new int[] {R.id.tvw_pa_last_name, R.id.tvw_pa_ref_id, R.id.tvw_pa_onet, R.id.tvw_pa_dates, R.id.tvw_ret_state, R.id.etv_ed_location, R.id.etv_ret_location, R.id.tvw_desc_ref, R.id.tvw_pa_middle_name};
                case 6:
                    return new int[] {R.id.tvw_other_info, R.id.tvw_ed_zip, R.id.etv_ed_city, R.id.tvw_ret_state, R.id.etv_ed_location, R.id.tvw_ed_county, R.id.etv_ret_location, R.id.tvw_pa_location, R.id.tvw_req_islegal, R.id.tvw_req_worked_in_state, R.id.tvw_req_need_transport, R.id.tvw_req_gender, R.id.tvw_other_info_citylabel, R.id.tvw_mil_mos, R.id.tvw_req_address, R.id.tvw_mil_state, R.id.tvw_mil_start, R.id.tvw_mil_end, R.id.tvw_mil_status, R.id.tvw_mil_bra};
                case 10:
                    return new int[] {R.id.tvw_ed_ref_id, R.id.tvw_ed_first_name, R.id.tvw_ed_zip, R.id.etv_ed_city, R.id.tvw_ret_state, R.id.etv_ed_location, R.id.tvw_ed_county, R.id.tvw_ed_term_code, R.id.tvw_we_ref_id, R.id.tvw_ret_location, R.id.tvw_other_info, R.id.tvw_pa_location, R.id.tvw_pa_state, R.id.tvw_pa_city};
                case 0:
                case 1:
                case 2:
                case 7:
                case 8:
                case 9:
                default:
                    break;
            }
            return new int[0];
        } // END getFieldIdsForType

        /**
         * Stages 1 to 20 map to five times the stage, so 7 gives 35 and 20 gives 100. Zero,
         * negative numbers and anything above 20 give 0.
         */
        public static int toPercent(int nStage) {
            int nRet = 0;
            switch (nStage) {
                case 1:
                {
                    nRet = 5;
                    break;
                }
                case 2:
                {
                    nRet = 10;
                    break;
                }
                case 3:
                {
                    nRet = 15;
                    break;
                }
                case 4:
                {
                    nRet = 20;
                    break;
                }
                case 5:
                {
                    nRet = 25;
                    break;
                }
                case 6:
                {
                    nRet = 30;
                    break;
                }
                case 7:
                {
                    nRet = 35;
                    break;
                }
                case 8:
                {
                    nRet = 40;
                    break;
                }
                case 9:
                {
                    nRet = 45;
                    break;
                }
                case 10:
                {
                    nRet = 50;
                    break;
                }
                case 11:
                {
                    nRet = 55;
                    break;
                }
                case 12:
                {
                    nRet = 60;
                    break;
                }
                case 13:
                {
                    nRet = 65;
                    break;
                }
                case 14:
                {
                    nRet = 70;
                    break;
                }
                case 15:
                {
                    nRet = 75;
                    break;
                }
                case 16:
                {
                    nRet = 80;
                    break;
                }
                case 17:
                {
                    nRet = 85;
                    break;
                }
                case 18:
                {
                    nRet = 90;
                    break;
                }
                case 19:
                {
                    nRet = 95;
                    break;
                }
                case 20:
                {
                    nRet = 100;
                    break;
                }
            }
            return nRet;
        } // END toPercent

        /**
         * Every colon is removed, not only a trailing one: "Name:" becomes "Name" and "a:b:"
         * becomes "ab". A missing resource gives "".
         */
        public static String getStringWithoutColon (Context context, int nResId) {
            String strOut = getSafeString(context, nResId);
            if (strOut.contains(":")) {
                strOut = strOut.replace(":", "");
            }
            return strOut;
        } // END getStringWithoutColon
    } // END ColumnSets

    // TEXT RESOURCES
    public static class TextResources {
        /**
         * Joins the four snippets with a blank line between each pair. A missing snippet leaves an
         * empty paragraph but keeps the separators.
         */
        public static String getAboutText(Context context) {
            return getSafeString(context, R.string.about_snippet_0) + "\n\n" +
                getSafeString(context, R.string.about_snippet_1) + "\n\n" +
                getSafeString(context, R.string.about_snippet_2) + "\n\n" +
                getSafeString(context, R.string.about_snippet_3);
        }

        /**
         * Five labels in a fixed order. A missing resource gives "" in its slot, so the positions
         * never shift.
         */
        public static String[] getSupportLabels(Context context) {
            return new String[] {
                    getSafeString(context, R.string.support_any),
                    getSafeString(context, R.string.support_email),
                    getSafeString(context, R.string.support_tel),
                    getSafeString(context, R.string.support_tty),
                    getSafeString(context, R.string.support_web)
            };
        }

        /**
         * Sixteen titles: the ten general ones first, then the six mobile ones. Callers get them
         * in this index order.
         */
        public static String[] getFaqTitles(Context context) {
            String[] faqTitles = new String[] {
                    getSafeString(context, R.string.faq_title_0),
                    getSafeString(context, R.string.faq_title_1),
                    getSafeString(context, R.string.faq_title_2),
                    getSafeString(context, R.string.faq_title_3),
                    getSafeString(context, R.string.faq_title_4),
                    getSafeString(context, R.string.faq_title_5),
                    getSafeString(context, R.string.faq_title_6),
                    getSafeString(context, R.string.faq_title_7),
                    getSafeString(context, R.string.faq_title_8),
                    getSafeString(context, R.string.faq_title_9),
                    getSafeString(context, R.string.faq_mobile_0),
                    getSafeString(context, R.string.faq_mobile_1),
                    getSafeString(context, R.string.faq_mobile_2),
                    getSafeString(context, R.string.faq_mobile_3),
                    getSafeString(context, R.string.faq_mobile_4),
                    getSafeString(context, R.string.faq_mobile_5)
            };
            return faqTitles;
        }
    } // END TextResources

    // STATE CODES
    public static class StateCodes {
        /**
         * Matches the trimmed target against either the abbreviation or the name, ignoring case,
         * and returns the abbreviation as it is written in the table, so " tx " gives "TX". The
         * first entry in table order that matches wins. A null or blank target, or no match, gives
         * null.
         */
        public static String getStateAbbreviation(Context context, String strTarget) {
            if (strTarget != null && !"".equals(strTarget.trim())) {
                KeyValue[] uspsStates = getStateEntries(context);
                if (uspsStates.length > 0) {
                    for (KeyValue arg:uspsStates) {
                        if (arg != null) {
                            if ((arg.getKey() != null && strTarget.trim().equalsIgnoreCase(arg.getKey().trim())) || (arg.getValue() != null && strTarget.trim().equalsIgnoreCase(arg.getValue().trim()))) {
                                return arg.getKey().trim();
                            }
                        }
                    }
                }
            }

            return null;
        }

        /**
         * Only inputs of one or two characters are looked up: "ny" gives the text of state_NY and
         * "ZZ" gives "". Longer input is returned unchanged, so "Ohio" stays "Ohio", and a blank
         * string is returned unchanged as well. A null input gives "".
         */
        public static String getStateName(Context context, String strTarget) {
            if (strTarget != null && !"".equals(strTarget.trim()) && strTarget.trim().length() <= 2) {
                KeyValue[] abbrs = getStateEntries(context);
                if (abbrs.length > 0) {
                    for (KeyValue pair:abbrs) {
                        if (pair != null && pair.getKey() != null && pair.getKey().toLowerCase().trim().equals(strTarget.toLowerCase().trim())) {
                            return pair.getValue();
                        }
                    }
                }
                return "";
            }
            else if (strTarget == null) {
                return "";
            }
            return strTarget;
        } // END getStateName

        /**
         * Builds 56 pairs of abbreviation and resource name on every call. A missing name resource
         * becomes "", which can never match, because both lookups reject a blank target first.
         */
        private static KeyValue[] getStateEntries(Context context) {
            return new KeyValue[] {
                    new KeyValue("AL", getSafeString(context, R.string.state_AL)),
                    new KeyValue("AK", getSafeString(context, R.string.state_AK)),
                    new KeyValue("AS", getSafeString(context, R.string.state_AS)),
                    new KeyValue("AZ", getSafeString(context, R.string.state_AZ)),
                    new KeyValue("AR", getSafeString(context, R.string.state_AR)),
                    new KeyValue("CA", getSafeString(context, R.string.state_CA)),
                    new KeyValue("CO", getSafeString(context, R.string.state_CO)),
                    new KeyValue("CT", getSafeString(context, R.string.state_CT)),
                    new KeyValue("DE", getSafeString(context, R.string.state_DE)),
                    new KeyValue("DC", getSafeString(context, R.string.state_DC)),
                    new KeyValue("FL", getSafeString(context, R.string.state_FL)),
                    new KeyValue("GA", getSafeString(context, R.string.state_GA)),
                    new KeyValue("GU", getSafeString(context, R.string.state_GU)),
                    new KeyValue("HI", getSafeString(context, R.string.state_HI)),
                    new KeyValue("ID", getSafeString(context, R.string.state_ID)),
                    new KeyValue("IL", getSafeString(context, R.string.state_IL)),
                    new KeyValue("IN", getSafeString(context, R.string.state_IN)),
                    new KeyValue("IA", getSafeString(context, R.string.state_IA)),
                    new KeyValue("KS", getSafeString(context, R.string.state_KS)),
                    new KeyValue("KY", getSafeString(context, R.string.state_KY)),
                    new KeyValue("LA", getSafeString(context, R.string.state_LA)),
                    new KeyValue("ME", getSafeString(context, R.string.state_ME)),
                    new KeyValue("MD", getSafeString(context, R.string.state_MD)),
                    new KeyValue("MA", getSafeString(context, R.string.state_MA)),
                    new KeyValue("MI", getSafeString(context, R.string.state_MI)),
                    new KeyValue("MN", getSafeString(context, R.string.state_MN)),
                    new KeyValue("MS", getSafeString(context, R.string.state_MS)),
                    new KeyValue("MO", getSafeString(context, R.string.state_MO)),
                    new KeyValue("MT", getSafeString(context, R.string.state_MT)),
                    new KeyValue("NE", getSafeString(context, R.string.state_NE)),
                    new KeyValue("NV", getSafeString(context, R.string.state_NV)),
                    new KeyValue("NH", getSafeString(context, R.string.state_NH)),
                    new KeyValue("NJ", getSafeString(context, R.string.state_NJ)),
                    new KeyValue("NM", getSafeString(context, R.string.state_NM)),
                    new KeyValue("NY", getSafeString(context, R.string.state_NY)),
                    new KeyValue("NC", getSafeString(context, R.string.state_NC)),
                    new KeyValue("ND", getSafeString(context, R.string.state_ND)),
                    new KeyValue("MP", getSafeString(context, R.string.state_MP)),
                    new KeyValue("OH", getSafeString(context, R.string.state_OH)),
                    new KeyValue("OK", getSafeString(context, R.string.state_OK)),
                    new KeyValue("OR", getSafeString(context, R.string.state_OR)),
                    new KeyValue("PA", getSafeString(context, R.string.state_PA)),
                    new KeyValue("PR", getSafeString(context, R.string.state_PR)),
                    new KeyValue("RI", getSafeString(context, R.string.state_RI)),
                    new KeyValue("SC", getSafeString(context, R.string.state_SC)),
                    new KeyValue("SD", getSafeString(context, R.string.state_SD)),
                    new KeyValue("TN", getSafeString(context, R.string.state_TN)),
                    new KeyValue("TX", getSafeString(context, R.string.state_TX)),
                    new KeyValue("UT", getSafeString(context, R.string.state_UT)),
                    new KeyValue("VT", getSafeString(context, R.string.state_VT)),
                    new KeyValue("VA", getSafeString(context, R.string.state_VA)),
                    new KeyValue("VI", getSafeString(context, R.string.state_VI)),
                    new KeyValue("WA", getSafeString(context, R.string.state_WA)),
                    new KeyValue("WV", getSafeString(context, R.string.state_WV)),
                    new KeyValue("WI", getSafeString(context, R.string.state_WI)),
                    new KeyValue("WY", getSafeString(context, R.string.state_WY))
            };
        } // END getStateEntries
    } // END StateCodes

    public static class MailboxHelper {
        // 0 inbox, 1 deleted, 2 draft, 3 sent, 4 junk: the box title, lower-cased it is the box's
        // segment of the message paths
        public static String getBoxLabel(Context context, int nBoxIndex) {
            // Any index outside 1 to 4, including 0 and negative numbers, falls to the inbox
            // label.
            int nLblId;
            switch (nBoxIndex) {
                case 4:
                    nLblId = R.string.mailbox_junk;
                    break;
                case 3:
                    nLblId = R.string.mailbox_sent;
                    break;
                case 2:
                    nLblId = R.string.mailbox_draft;
                    break;
                case 1:
                    nLblId = R.string.mailbox_deleted;
                    break;
                default:
                    nLblId = R.string.mailbox_inbox;
                    break;
            }
            return getSafeString(context, nLblId);
        }

        // the loading message of a box; the detail (5) and unknown indexes get the plain one
        public static String getBoxHint(Context context, int nBoxIndex) {
            // Indexes below 0 or above 4, such as 5, skip the box-specific text and get the plain
            // loading message.
            if (nBoxIndex < 0 || nBoxIndex > 4) {
                return getSafeString(context, R.string.loadingMessage);
            }
            // String.replace substitutes every "{0}" in the template, so index 3 puts the sent-box
            // label into each placeholder.
            return getSafeString(context, R.string.mailbox_loading).replace("{0}", getBoxLabel(context, nBoxIndex));
        }
    } // END MailboxHelper

    /**
     * Features switched by the app's own resources.
     */
    public static class Features {
        /**
         * The application survey (SOSA) menu entry, resource flag sosaEnabled.
         */
        public static boolean isSosaEnabled(Context context) {
            // Enabled only when the sosaEnabled resource text reads "true" in some letter case; a
            // missing resource gives false.
            return SessionPrefs.getBooleanResValue(context, R.string.sosaEnabled);
        }
    }

    public static class JobHelper {
        /**
         * Indexes 0 to 4 each have their own label; any other value gets the "other" label.
         */
        public static String getRegionLabel(Context context, int nRegionIndex) {
            int nLblId;
            switch (nRegionIndex) {
                case 4:
                    nLblId = R.string.region_sw;
                    break;
                case 3:
                    nLblId = R.string.region_se;
                    break;
                case 2:
                    nLblId = R.string.region_nw;
                    break;
                case 1:
                    nLblId = R.string.region_ne;
                    break;
                case 0:
                    nLblId = R.string.region_state;
                    break;
                default:
                    nLblId = R.string.region_other;
                    break;
            } // end switch
            return getSafeString(context, nLblId);
        } // END getRegionLabel

        /**
         * Unlike getRegionLabel, an unknown index returns "" straight away, without a resource
         * lookup.
         */
        public static String getRegionHint(Context context, int nRegionIndex) {
            String strHint = "";
            int nHintId = 0;
            switch (nRegionIndex) {
                case 4: // sw
                    nHintId = R.string.s_state_sw;
                    break;
                case 3: // se
                    nHintId = R.string.s_state_se;
                    break;
                case 2: // nw
                    nHintId = R.string.s_state_nw;
                    break;
                case 1: // ne
                    nHintId = R.string.s_state_ne;
                    break;
                case 0: // state
                    nHintId = R.string.hint_select_state;
                    break;
                default:
                    return "";
            }

            strHint = getSafeString(context, nHintId);
            return strHint;
        } // END getRegionHint

        /**
         * Compares the p_session text, the same text that names the session preferences file,
         * after lower-casing in Locale.US and trimming, against a fixed name. A missing resource
         * gives "" and therefore false.
         */
        public static boolean isBrandedEdition(Context context) {
            String appName = getSafeString(context, R.string.p_session).toLowerCase(Locale.US).trim();
            return "jobsla".equals(appName);
        }

        /**
         * The code is trimmed before the switch, so " 2 " selects job_part. Null, blank or
         * unlisted codes such as "4" keep the default job_full label.
         */
        public static String parseJobTime(Context context, String jobTime) {
            DebugLog.getInstance().logDebug("SOFG", "parseJobTime --- START");
            int strId = R.string.job_full;
            if (jobTime != null && !"".equals(jobTime.trim())) {
                jobTime = jobTime.trim();
                switch (jobTime) {
                    case "9":
                        strId = R.string.job_contract;
                        break;
                    case "0":
                        strId = R.string.job_full;
                        break;
                    case "1":
                        strId = R.string.job_full_hiring;
                        break;
                    case "2":
                        strId = R.string.job_part;
                        break;
                    case "3":
                        strId = R.string.job_part_flex;
                        break;
                    case "6":
                        strId = R.string.job_hire_now;
                        break;
                } // end switch
            }
            return getSafeString(context, strId);
        } // END parseJobTime

        /**
         * True only when the form text contains the domain_home text, with case counted. A blank
         * form or a blank resource gives false.
         */
        public static boolean isHomeDomain(Context context, String strForm) {
            DebugLog.getInstance().logDebug("WSM", "isHomeDomain --- START");
            boolean bResult = false;
            if (strForm != null && !"".equals(strForm.trim())) {
                String strHome = getSafeString(context, R.string.domain_home);
                DebugLog.getInstance().logDebug("WSM", "isHomeDomain --- strHome:" + strHome);
                if (!"".equals(strHome.trim())) {
                    bResult = strForm.contains(strHome);
                }
            }
            return bResult;
        } // END isHomeDomain

        /**
         * True when the p_state resource text contains "texas" after lower-casing in the default
         * locale; a missing resource gives "" and therefore false.
         */
        public static boolean isTexas(Context context) {
            String strState = getSafeString(context, R.string.p_state);

            return !"".equals(strState) && strState.toLowerCase().contains("texas");
        }

        /**
         * Whether the service centres are bundled with the app (resource flag useLocalCenters).
         */
        public static boolean hasLocalCenterResource(Context context) {
            // Read through getBooleanResValue, so only a resource text of "true" in some letter
            // case returns true.
            return SessionPrefs.getBooleanResValue(context, R.string.useLocalCenters);
        }

        /**
         * Form type 0 checks domain_work_1 and any other value checks domain_work_0. Only the form
         * text is lower-cased, in Locale.US, so the domain resource is matched exactly as written.
         * A blank form or a blank resource gives false.
         */
        public static boolean isTargetDomain(Context context, int onlineFormType, String strForm) {
            DebugLog.getInstance().logDebug("WSM", "isTargetDomain --- START");
            boolean bResult = false;
            if (strForm != null && !"".equals(strForm.trim())) {
                int nRidId = onlineFormType == 0 ? R.string.domain_work_1 : R.string.domain_work_0;
                String strDomain = getSafeString(context, nRidId);
                DebugLog.getInstance().logDebug("WSM", "isTargetDomain --- strDomain:" + strDomain);
                if (!"".equals(strDomain.trim())) {
                    bResult = strForm.toLowerCase(Locale.US).contains(strDomain);
                }
            }

            return bResult;
        } // END isTargetDomain
    } // END JobHelper
}
