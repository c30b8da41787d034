package app.log;

import app.R;

/**
 * String resources of the service modes (ServiceModeManager): the base URL of the JSON API for
 * each mode, each ending in '/', and the preference file that holds the UCON flag.
 */
public final class ServiceModeConstants {

    public static final int PROD_URL_RES = R.string.service_mode_url_prod;
    public static final int LOCAL_URL_RES = R.string.service_mode_url_local;
    public static final int UAT_URL_RES = R.string.service_mode_url_uat;
    public static final int STAGING_URL_RES = R.string.service_mode_url_staging;
    public static final int UCON_URL_RES = R.string.service_mode_url_ucon;
    /** "{0}" is replaced by the mode name. */
    public static final int CUSTOM_URL_RES = R.string.service_mode_url_custom;
    /** The session preference file; ResourceHelper.SessionPrefs.isUcon reads "ucon" there. */
    public static final int PREFS_NAME_RES = R.string.p_session;

    private ServiceModeConstants() {
    }
}
