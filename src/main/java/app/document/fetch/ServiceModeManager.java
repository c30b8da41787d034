/*
 * Chooses which backend base URL the app talks to by keeping a service mode name in private
 * SharedPreferences. changeServiceMode is the only public method that writes: it accepts a mode
 * key only for two recognised user names, normalises it, and stores it. It also clears or sets a
 * ucon flag in a separate preferences file. getServiceUrl reads the stored mode, defaulting to
 * PROD, and maps known modes to string resources; any other name is substituted into a custom URL
 * template.
 */
package app.document.fetch;

import android.content.Context;
import android.content.SharedPreferences;

import app.log.DebugLog;
import app.log.ServiceModeConstants;

import java.util.Locale;

public class ServiceModeManager {

    /** The prefFile Service Mode */
    private static final String SERVICE_MODE_PREF = "APP_MODE_FILE";

    /** The prefKey Service Mode */
    private static final String SERVICE_MODE_KEY = "SERVICE_MODE_KEY";

    /**
     * Returns the stored mode name, or null when nothing changed. User qikkey, in any case and
     * trimmed, may set any mode. User qikkey ucon may only switch to UCON, and only with the exact
     * key testing. Null or blank inputs return null.
     */
    public static String changeServiceMode(Context context, String user,String modeKey) {
        DebugLog.getInstance().debug("SEM","changeServiceMode --- START --- modeKey:" + (modeKey != null ? modeKey : "") + ", username:" + (user != null ? user : ""));
        if(user == null || "".equals(user.trim()) || modeKey == null || "".equals(modeKey.trim())){
            return null;
        }



        if("qikkey".equalsIgnoreCase(user.trim())){
            return setModeUsingQikKey(context, modeKey);

        } else {
            if("testing".equals(modeKey.trim()) && "qikkey ucon".equalsIgnoreCase(user.trim())){
                return setQikUconMode(context);
            }
        }

        return null;
    }

    public static String getCurrentMode(Context context) {
        DebugLog.getInstance().debug("SEM","getCurrentMode --- START");
        String prodStr = "PROD";
        try{
            SharedPreferences oSharedPreferences = context.getSharedPreferences(SERVICE_MODE_PREF, Context.MODE_PRIVATE);
            // The stored value is returned as saved, so a mode stored as local comes back in lower
            // case. PROD is the default when nothing has been stored.
            String mode = oSharedPreferences.getString(SERVICE_MODE_KEY, prodStr);

            DebugLog.getInstance().debug("SEM","getCurrentMode --- mode:" + mode);
            return mode;
        } catch (Exception e){
            e.printStackTrace();
        }

        return prodStr;
    }

    public static String getCustomServerUrl(Context context, String mode){
        DebugLog.getInstance().debug("SEM","getCustomServerUrl --- START");
        String customUrl;
        try {
            // Every {0} in the template is replaced by the mode name, for example qa. A null mode
            // makes replace throw, which also falls back to the production URL.
            customUrl = context.getString(ServiceModeConstants.CUSTOM_URL_RES).replace("{0}", mode);
        } catch (Exception e){
            e.printStackTrace();
            customUrl = context.getString(ServiceModeConstants.PROD_URL_RES);
        }

        return customUrl;
    }

    public static String getServiceUrl(Context context) {
        DebugLog.getInstance().debug("SEM","getServiceUrl --- START");
        String currentMode = getCurrentMode(context);
        int resId = ServiceModeConstants.PROD_URL_RES;

        // Matching ignores case, so uat and UAT share a resource. Any unrecognised name, such as
        // qa, goes to the custom URL template instead of a fixed resource.
        if(currentMode == null || "".equals(currentMode.trim())){
            resId = ServiceModeConstants.PROD_URL_RES;

        } else if("local".equalsIgnoreCase(currentMode)){
            resId = ServiceModeConstants.LOCAL_URL_RES;
        } else if("UAT".equalsIgnoreCase(currentMode)){
            resId = ServiceModeConstants.UAT_URL_RES;
        } else if("STAGING".equalsIgnoreCase(currentMode)){
            resId = ServiceModeConstants.STAGING_URL_RES;
        } else if("PROD".equalsIgnoreCase(currentMode)){
            resId = ServiceModeConstants.PROD_URL_RES;
        } else {
            if("UCON".equalsIgnoreCase(currentMode)){
                resId = ServiceModeConstants.UCON_URL_RES;
            } else {
                return getCustomServerUrl(context, currentMode);
            }
        }

        return context.getString(resId);
    }

    public static boolean isProdMode(Context context) {

        String mode = getCurrentMode(context);

        // True only for prod in any case, ignoring surrounding spaces. A value that was never
        // stored already reads as PROD in getCurrentMode.
        return mode != null && !"".equals(mode.trim()) && "prod".equals(mode.toLowerCase(Locale.US).trim());
    }

    /**
     * The ucon flag lives in the preferences file named by PREFS_NAME_RES, separate from the mode
     * file, and apply writes it asynchronously.
     */
    private static void putUconPreference(Context context, boolean value){
        DebugLog.getInstance().debug("SEM","putUconPreference --- START");

        final SharedPreferences oSharedPreferences = context.getSharedPreferences(context.getString(ServiceModeConstants.PREFS_NAME_RES), Context.MODE_PRIVATE);

        final SharedPreferences.Editor oEditor = oSharedPreferences.edit();

        oEditor.putBoolean("ucon", value);

        oEditor.apply();
    }

    /**
     * A known key, given either as its mode name or as its numeric code, maps to a fixed spelling
     * such as PROD or local. Any other key is stored verbatim. Every mode except UCON clears the
     * ucon flag before the mode is saved.
     */
    private static String setModeUsingQikKey(Context context, String modeKey){
        DebugLog.getInstance().debug("SEM","setModeUsingQikKey --- START");
        // an unknown key is kept as a custom mode
        String mode = modeKey;
        if("48752".equalsIgnoreCase(modeKey) || "prod".equalsIgnoreCase(modeKey)){
            mode = "PROD";
        } else if("82722".equalsIgnoreCase(modeKey) || "staging".equalsIgnoreCase(modeKey)){
            mode = "STAGING";
        } else if("99992".equalsIgnoreCase(modeKey) || "uat".equalsIgnoreCase(modeKey)){
            mode = "UAT";
        } else if("1201".equalsIgnoreCase(modeKey) || "local".equalsIgnoreCase(modeKey)){
            mode = "local";
        } else if("qa".equalsIgnoreCase(modeKey) || "qa".equalsIgnoreCase(modeKey)){
            mode = "qa";
        }else if("UCON".equalsIgnoreCase(modeKey)){
            mode = "UCON";
        }

        if(mode != null && !"UCON".equals(mode.trim())){
            // changing mode other than ucon
            putUconPreference(context, false);
        }

        if(mode != null){
            try{
                final SharedPreferences oSharedPreferences = context.getSharedPreferences(SERVICE_MODE_PREF, Context.MODE_PRIVATE);

                final SharedPreferences.Editor oEditor = oSharedPreferences.edit();

                oEditor.putString(SERVICE_MODE_KEY, mode);

                oEditor.apply();
            } catch (Exception e){
                e.printStackTrace();
                // Returning null tells the caller the mode was not saved, even though the ucon
                // flag may already have been cleared.
                mode = null;
            }
        }

        return mode;
    }

    private static String setQikUconMode(Context context){
        DebugLog.getInstance().debug("SEM","setQikUconMode --- START");

        putUconPreference(context, true);

        // The flag is set to true before delegating. setModeUsingQikKey leaves it untouched
        // because the mode is UCON, then stores UCON as the mode.
        return setModeUsingQikKey(context, "UCON");
    }

}
