/*
 * Static helpers for diagnostics and configuration. They switch on debugging and StrictMode from a
 * flag array, build a text summary of active debug flags, react to a service-mode key command with
 * a Toast, and copy a server settings response into the AppSettings singleton, including colour
 * parsing. Two nested classes support security screens: BiometricCallback relays fingerprint
 * results to a listener, and CertificateVerifier loads a bundled certificate into a trust store,
 * then compares or checks the certificates presented in SSL errors. The outer helpers keep no
 * state of their own and work through the DebugLog and AppSettings singletons.
 */
package app.core.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.StrictMode;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Locale;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import app.document.fetch.ServiceModeManager;
import app.net.response.AppSettingsResponse;
import app.vos.api.VosApi;
import app.core.ext.DrawableUtils;
import app.ColorRes;
import app.StringIds;
import app.core.util.NumberUtils;

public final class AppDiagnostics {

    /**
     * Each index is one switch: config[0] sets the debug flag of app.log.DebugLog, config[1]
     * installs a thread policy that logs slow calls and disk and network access, and config[2]
     * installs a VM policy that logs leaked SQLite, closeable, activity and registration objects
     * plus file URI exposure. A null array or one with fewer than three entries changes nothing,
     * and extra entries are ignored. A false flag sets no policy here, so any policy installed
     * earlier stays in place.
     */
    public static void applyStrictMode(boolean[] config)
    {
        // Do nothing if the config array is missing or too short
        if (null == config || config.length < 3)
            return;
        //Set the Debug Properties

        app.log.DebugLog.getInstance().setDebugEnabled(config[0]);

        if (config[1])
        {


            /**
             *  Call the static methods of the StrictMode class
             */
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                    .detectCustomSlowCalls()
                    .detectDiskReads()
                    .detectDiskWrites()
                    .detectNetwork()
                    .penaltyLog()
                    .build());
        }



        if (config[2])
        {


            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                    .detectLeakedSqlLiteObjects()

                    .detectLeakedClosableObjects()
                    .detectActivityLeaks()
                    .penaltyLog()
                    .detectLeakedRegistrationObjects()
                    .detectFileUriExposure()
                    .build());

        }



    }

    /**
     * Returns a newline-separated list of the enabled debug areas, or an empty string when none
     * applies. A site-code warning comes first when the API name contains "ucon" in any case or
     * fails NumberUtils.isValid. Example: with a valid site and only general and web service
     * debugging on, the result is "Debugging in general\nDebugging Web Services\n".
     */
    public static String getDebugInfo(Context context)
    {
        boolean bSiteCodeError = false;

        DebugLog.getInstance().logDebug("CoreUiFA", "verifyClient --- START");

        String strCurrentSite = VosApi.getVosApiName(context);

        // check site code
        if (strCurrentSite.toLowerCase(Locale.US).contains("ucon") || !NumberUtils.isValid(strCurrentSite))
            bSiteCodeError = true;


        //Build the debug messages
        String strDebugInfo = (bSiteCodeError ? "Check site code\n" : "") + ((DebugLog.getInstance().getGeneralDebug()) ? "Debugging in general\n" : "") +
                ((DebugLog.getInstance().getDetailsDebug()) ? "Debugging Job Details is on\n" : "") +
                ((DebugLog.getInstance().getResumeModuleDebug()) ? "Debugging Resume Builder \n" : "") +
                ((DebugLog.getInstance().getWsDebug()) ? "Debugging Web Services\n" : "") +
                ((DebugLog.getInstance().getChromeDebug()) ? "Debugging WebView\n" : "") +
                ((DebugLog.getInstance().getMoapDebug()) ? "Debugging Mobile Apply\n" : "") +
                ((DebugLog.getInstance().getWmDebug()) ? "Debugging Web Modules\n" : "") +
                (
                        app.log.DebugLog.getInstance().isDebugEnabled()? "Debugging GSI Lib\n" : ""
                );

        return strDebugInfo;

    }

    /**
     * Only two commands act, matched after lower-casing and trimming: "qikkey" with a non-blank
     * site code, and "qikkey ucon" whatever the site code. Anything else, including a null or
     * blank key, does nothing. ServiceModeManager receives qikKey exactly as given, untrimmed and
     * in its own case.
     */
    public static void handleQikkeyCommand(Context context, String qikKey, String siteCode)
    {
        if (null == qikKey || "".equals(qikKey.toLowerCase(Locale.US).trim()))
            return;

        if ("qikkey".equals(qikKey.toLowerCase(Locale.US).trim()) && null != siteCode && !"".equals(siteCode.trim()))
        {
            String strRet = ServiceModeManager.changeServiceMode(context, qikKey, siteCode);
            String strCurrentSite = VosApi.getVosApiName(context);

            // if there's a return message
            if (null != strRet)
            {
                // A returned message takes precedence; otherwise the Toast shows only the current
                // site name on a second line.
                Toast.makeText(context, strRet, Toast.LENGTH_SHORT).show();
            }
            else
                Toast.makeText(context, "\n" + strCurrentSite, Toast.LENGTH_SHORT).show();
        }
        else if ("qikkey ucon".equals(qikKey.toLowerCase(Locale.US).trim()))
        {
            String strRet = ServiceModeManager.changeServiceMode(context, qikKey, siteCode);
            String strCurrentSite = VosApi.getVosApiName(context);

            // Unlike the plain command, this branch always shows the site name, appended after the
            // returned message, or after an empty string when the call returns null.
            strRet = ((strRet != null) ? strRet : "") + "\n" + strCurrentSite;

            Toast.makeText(context, strRet, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     *
     * Applies the app settings response to the AppSettings
     *
     * @param appSettingsResponse app settings response
     */
    public static void applyProfile(final Context context, final AppSettingsResponse appSettingsResponse)
    {

        // A null response leaves AppSettings untouched. Otherwise every value below is written
        // into the same singleton, which the menus and screens read afterwards.
        if (null == appSettingsResponse)
            return;

        // The setters chain, so one statement copies the bulk of the simple fields, each passed
        // through exactly as the response holds it, null included.
        AppSettings.getInstance().setPrivacyPolicy(appSettingsResponse.getPrivacyPolicy()).setResumeBuilderMaxFileSize(appSettingsResponse.getResumeBuilderMaxFileSize())
                .setResumeBuilderMinFileSize(appSettingsResponse.getResumeBuilderMinFileSize()).setEnableAppLinks(appSettingsResponse.getEnableAppLinks())
                .setRegistrationPage(appSettingsResponse.getRegistrationPage()).setResumeManagerLink(appSettingsResponse.getResumeManagerLink())
                .setSubContentLink(appSettingsResponse.getSubContentLink()).setHelpDeskPhoneNumber(appSettingsResponse.getHelpDeskPhoneNumber())
                .setHelpDeskOperationHours(appSettingsResponse.getHelpDeskOperationHours()).setAllowStoreCredentials(appSettingsResponse.getAllowStoreCredentials())
                .setValidateSSLCertificate(appSettingsResponse.getValidateSSLCertificate()).setSfManagerBridgeState(appSettingsResponse.getSfManagerBridgeState())
                .setGsiLibActivation(appSettingsResponse.getGsiLibActivation()).setGsiLibOverride(appSettingsResponse.getGsiLibOverride())
                .setGsiLinkValue(appSettingsResponse.getGsiLinkValue()).setJumpLink(appSettingsResponse.getJumpLink())
                .setMprAndroidStatus(appSettingsResponse.getMprAndroidStatus()).setResumeBuilderMatchLink(appSettingsResponse.getResumeBuilderMatchLink())
                .setZellaEnabled(appSettingsResponse.getZellaEnabled()).setMprAndroidFailureDuration(appSettingsResponse.getMprAndroidFailureDuration())
                .setMprUpdateDelay(appSettingsResponse.getMprUpdateDelay()).setPrivacyUrl(appSettingsResponse.getPrivacyUrl())
                .setAllowSforceResume(appSettingsResponse.getAllowSforceResume())
                .setAllowNewWebModuleLaunch(appSettingsResponse.getAllowNewWebModuleLaunch())
                .setResumeBuilderMatchLink(appSettingsResponse.getResumeBuilderMatchLink());



        // The two profile links are copied only when non-blank, so an empty value in the response
        // keeps whatever link AppSettings already held.
        if (null != appSettingsResponse.getLinkedInProfileLink() && !"".equals(appSettingsResponse.getLinkedInProfileLink().trim()))
        {
            AppSettings.getInstance().setLinkedInProfileLink(appSettingsResponse.getLinkedInProfileLink());
        }

        if (null != appSettingsResponse.getSecondaryProfileLink() && !"".equals(appSettingsResponse.getSecondaryProfileLink().trim()))
        {
            AppSettings.getInstance().setSecondaryProfileLink(appSettingsResponse.getSecondaryProfileLink());
        }

        // The feature switches and texts of the configuration body, which the menus and screens
        // read from AppSettings.
        AppSettings.getInstance().setMessageCenterEnabled(appSettingsResponse.isShowMessageCenter());
        AppSettings.getInstance().setAttachmentsEnabled(appSettingsResponse.isShowMsgCenterAttachments());
        AppSettings.getInstance().setShowResume(appSettingsResponse.isShowResume());
        AppSettings.getInstance().setResumeUploadEnabled(appSettingsResponse.isShowResumeUpload());
        AppSettings.getInstance().setRegistrationEnabled(appSettingsResponse.isRegistration());
        AppSettings.getInstance().setRememberMe(appSettingsResponse.isRememberMe());
        AppSettings.getInstance().setBiometricEnabled(appSettingsResponse.isTouchId());
        AppSettings.getInstance().setScanCardEnabled(appSettingsResponse.isUseScanCardId());
        AppSettings.getInstance().setShowJobContacts(appSettingsResponse.isJobContacts());
        AppSettings.getInstance().setShowWeeklyCert(appSettingsResponse.isWeeklyCert());
        AppSettings.getInstance().setShowReemploymentActivities(appSettingsResponse.isReemploymentActivities());
        AppSettings.getInstance().setShowRedBanner(appSettingsResponse.isShowRedBanner());
        // Banner and launch texts come in English and Spanish pairs, and each is copied as-is,
        // null included.
        AppSettings.getInstance().setRedBannerMessage(appSettingsResponse.getRedBannerBody());
        AppSettings.getInstance().setSpanishRedBannerMessage(appSettingsResponse.getRedBannerBodyEs());
        AppSettings.getInstance().setEnglishMessage(appSettingsResponse.getLaunchMessageE());
        AppSettings.getInstance().setSpanishMessage(appSettingsResponse.getLaunchMessageS());
        AppSettings.getInstance().setCustomTitle(appSettingsResponse.getCustomSplashTitle());
        AppSettings.getInstance().setCustomMessage(appSettingsResponse.getServiceCenterName());
        AppSettings.getInstance().setTwitterHandle(appSettingsResponse.getTwitterHandle());
        AppSettings.getInstance().setContactUrl(appSettingsResponse.getContactUs());
        // StartActivity.applyServices offers mobile apply by this stored flag.
        ResourceHelper.SessionPrefs.setBooleanByResId(context, StringIds.mobileApplyEnabled, appSettingsResponse.isShowMobileApply());
        AppSettings.getInstance().setUseQuickRegOnLaunch(appSettingsResponse.isFieldIntakeQuickReg());


        // When the stored useLocalColors preference is set, colours come from bundled resources
        // and the response colours are ignored. The secondary colour int is not set in this branch
        // at all.
        if (ResourceHelper.SessionPrefs.getBooleanResValue(context, StringIds.useLocalColors))
        {
            AppSettings.getInstance().setPrimaryColor( ResourceHelper.getSafeString(context, StringIds.primaryColor));
            AppSettings.getInstance().setPrimaryColor2( ResourceHelper.getSafeString(context, StringIds.primaryColor2));
            AppSettings.getInstance().setPrimaryColorInt(DrawableUtils.getColorSafe(context, ColorRes.primary));
        }
        else
        {
            // The primary colour string is the response value with every '#' removed, or the
            // primaryColor resource when that value is null or blank; for example "#1A2B3C"
            // becomes "1A2B3C".
            AppSettings.getInstance().setPrimaryColor((null != appSettingsResponse.getPrimaryColor() && !"".equals(appSettingsResponse.getPrimaryColor().trim())) ? ((appSettingsResponse.getPrimaryColor().contains("#") ? appSettingsResponse.getPrimaryColor().replace("#","") : appSettingsResponse.getPrimaryColor())) : ResourceHelper.getSafeString(context, StringIds.primaryColor));

            // Zero means no colour was parsed and selects the resource fallbacks below. A value
            // that parses to 0, fully transparent black, is treated the same way.
            int primaryColor1 = 0;
            int primaryColor2 = 0;

            if (null != appSettingsResponse.getUiColor1() && !"".equals(appSettingsResponse.getUiColor1().trim()))
            {

                // Values shorter than six characters skip the string update but are still parsed
                // into primaryColor1 below.
                if (appSettingsResponse.getUiColor1().length() >= 6)
                {
                    DebugLog.getInstance().logDebug("SAC", "ope --- UI Color 1:" + appSettingsResponse.getUiColor1());

                    String strRGB = null;

                    // Each branch strips its prefix and, if eight or more characters remain, keeps
                    // characters 2 to 7, dropping a leading alpha pair. For example "0xFF1A2B3C"
                    // gives "FF1A2B3C" and then "1A2B3C", while "#1A2B3C" keeps all six
                    // characters.
                    if (appSettingsResponse.getUiColor1().contains("0x"))
                    {
                        strRGB = appSettingsResponse.getUiColor1().replace("0x","");

                        DebugLog.getInstance().logDebug("SAC", "ope --- strRGB:" + strRGB);

                        AppSettings.getInstance().setPrimaryColor2(strRGB.length() >= 8 ? strRGB.substring(2, 8) : strRGB);
                    }
                    else if (appSettingsResponse.getUiColor1().contains("#"))
                    {
                        strRGB = appSettingsResponse.getUiColor1().replace("#","");

                        DebugLog.getInstance().logDebug("SAC", "ope --- strRGB:" + strRGB);

                        AppSettings.getInstance().setPrimaryColor2(strRGB.length() >= 8 ? strRGB.substring(2, 8) : strRGB);
                    }
                    else
                    {
                        strRGB = appSettingsResponse.getUiColor1();

                        DebugLog.getInstance().logDebug("SAC", "ope --- strRGB:" + strRGB);

                        AppSettings.getInstance().setPrimaryColor2(strRGB.length() >= 8 ? strRGB.substring(2, 8) : strRGB);
                    }
                }


                // Parsing uses the trimmed raw value, prefix and alpha included, independently of
                // the string stored above.
                primaryColor1 = DrawableUtils.parseColor(appSettingsResponse.getUiColor1().trim(), false);

            }

            if (null != appSettingsResponse.getUiColor2() && !"".equals(appSettingsResponse.getUiColor2().trim()))
            {
                primaryColor2 = DrawableUtils.parseColor(appSettingsResponse.getUiColor2().trim(), false);
            }

            // Falls back to the primary colour resource when nothing was parsed or the parse gave
            // 0.
            AppSettings.getInstance().setPrimaryColorInt( (primaryColor1 == 0) ? DrawableUtils.getColorSafe(context, ColorRes.primary) : primaryColor1 );

            // The secondary colour follows the same rule: the parsed uiColor2 if non-zero,
            // otherwise the secondary colour resource.
            if (0 != primaryColor2)
                AppSettings.getInstance().setSecondaryColorInt(primaryColor2);
            else
                AppSettings.getInstance().setSecondaryColorInt(DrawableUtils.getColorSafe(context, ColorRes.secondary));


        }
    }

    /**
     * Logs each fingerprint authentication outcome and relays it to the listener given at
     * construction. With a null listener, results are only logged.
     */
    @SuppressLint("NewApi")
    public static class BiometricCallback extends FingerprintManagerCompat.AuthenticationCallback
    {

        private BiometricCallback.AuthListener authListener;

        public BiometricCallback(BiometricCallback.AuthListener listener) {
            super();
            authListener = listener;
        }


        @Override
        public void onAuthenticationError(int errorCode, CharSequence errString) {
            super.onAuthenticationError(errorCode, errString);
            DebugLog.getInstance().logDebug("WIT", "onError --- errorCode:" + errorCode + ", errString" + ((null != errString) ? errString : ""));

            if (null != authListener)
                authListener.onError(errorCode, errString);

        }

        @Override
        public void onAuthenticationFailed() {
            DebugLog.getInstance().logDebug("WIT", "onFailed --- START");
            super.onAuthenticationFailed();

            if (null != authListener)
                authListener.onFailed();
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
            super.onAuthenticationSucceeded(result);
            DebugLog.getInstance().logDebug("WIT", "onSucceeded --- START");

            if (null != authListener)
                authListener.onSucceeded(result);
        }


        /**
         * Receives the three outcomes with the same arguments the callback gets; onFailed carries
         * no data.
         */
        public interface AuthListener {
            void onError(int errorCode, CharSequence errString);
            void onSucceeded(FingerprintManagerCompat.AuthenticationResult result);
            void onFailed();
        }
    }


    /**
     * Builds its trust material once, in the constructor. If loading fails, the exception is only
     * printed, leaving clientCert or trustManagerFactory null, and the check methods then return
     * false.
     */
    public static class CertificateVerifier {

        private  String certName;
        private TrustManagerFactory trustManagerFactory = null;

        private Certificate clientCert = null;

        /**
         * bProduction picks both asset and alias: true loads client_cert.cer under client_ca,
         * false loads debug_cert.cer under client_debug_ca.
         */
        public CertificateVerifier(Context context, String strCertName, boolean bProduction)
        {
            certName = strCertName;
            initTrustStore(context, bProduction);
        }


        /**
         * Rebuilds an X.509 certificate from the encoded bytes that SslCertificate.saveState
         * stores in the Bundle under the x509-certificate key. Returns null when those bytes are
         * absent or empty.
         */
        private Certificate generateHostCert(SslCertificate sslCert) throws CertificateException {

            DebugLog.getInstance().logDebug("TMA", "generateHostCert ---- START");

            // convert ssl error cert to x509

            Bundle bundle = SslCertificate.saveState(sslCert);
            byte[] bytes = bundle.getByteArray("x509-certificate");
            if (null == bytes || bytes.length == 0)
                return null;

            DebugLog.getInstance().logDebug("TMA", "generateHostCert ---- has bytes");

            CertificateFactory cf = CertificateFactory.getInstance("X.509");

            DebugLog.getInstance().logDebug("TMA", "generateHostCert ---- generate certificate");

            return cf.generateCertificate(new ByteArrayInputStream(bytes));

        }

      

        private void initTrustStore(Context context, boolean bUseClientCert)
        {

            DebugLog.getInstance().logDebug("TMA", "init ---- START");

            InputStream cert = null;

            try {

                CertificateFactory cf = CertificateFactory.getInstance("X.509");

                // load client certificate
                cert = context.getAssets().open( ((bUseClientCert) ? "client_cert.cer" : "debug_cert.cer"));

                DebugLog.getInstance().logDebug("TMA", "init ---- open asset");

                clientCert = cf.generateCertificate(cert);
                DebugLog.getInstance().logDebug("TMA", "init ---- generate certificate");

                // Create trust manager that trusts the client certificate

                final KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // Loading with a null stream and password creates an empty key store, which must
                // be done before any entry can be added.
                keyStore.load(null, null);

                DebugLog.getInstance().logDebug("TMA", "init ---- load");


                keyStore.setCertificateEntry( ((bUseClientCert) ? "client_ca" : "client_debug_ca") , clientCert);


                DebugLog.getInstance().logDebug("TMA", "init ---- set entry");

                trustManagerFactory =
                        TrustManagerFactory.getInstance(
                                TrustManagerFactory.getDefaultAlgorithm());

                // The factory trusts exactly the single certificate entry added above.
                trustManagerFactory.init(keyStore);


                DebugLog.getInstance().logDebug("TMA", "init ---- init factory");

            } catch (Exception e) {
                e.printStackTrace();
            }
            finally
            {

                // The asset stream is closed on every path, including after a failed parse.
                if (null != cert)
                {

                    try {
                        cert.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }
        }


        /**
         * True for a missing name or an empty common name. A null common name does not count as
         * empty.
         */
        private boolean isEmptyName(SslCertificate.DName dName)
        {
            return  (null == dName || "".equals(dName.getCName()));
        }

        /**
         * Used for debug logging; a null name yields an empty string.
         */
        private String formatDName(SslCertificate.DName dName)
        {
            if (null != dName)
                return ("CName=" + dName.getCName() + ", DName=" + dName.getDName() + ", OName=" + dName.getOName() + ", UName=" + dName.getUName());
            else
                return "";
        }

        /**
         * Accepts the server only when its certificate equals the bundled one exactly, with no
         * chain building. Any exception while decoding is logged and gives false.
         */
        public  boolean compareCertificates(SslError error) {

            DebugLog.getInstance().logDebug("TMA", "compareCertificates ---- START");

            try {

                Certificate siteCert = generateHostCert(error.getCertificate());

                DebugLog.getInstance().logDebug("TMA", "compareCertificates ---- siteCert:" + (null  != siteCert) + ", cert:" + (null != clientCert));

                if (null == siteCert || null == clientCert)
                    return false;

                DebugLog.getInstance().logDebug("TMA", "compareCertificates ----" + "siteCert and cert are not null");

                // Certificate.equals compares the encoded forms, so this is a byte-for-byte match.
                return siteCert.equals(clientCert);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                DebugLog.getInstance().logError("TMA", ex.toString());
            }

            return false;
        }

        /**
         * Reads the X509Certificate held in SslCertificate's private mX509Certificate field by
         * reflection, then asks an X509TrustManager from the factory whether a one-element chain
         * with auth type RSA is trusted. A rejection surfaces as a thrown CertificateException,
         * not as false. False means there is no certificate or no usable trust manager.
         */
        public boolean evaluateSslCertificate(SslCertificate cert) throws IllegalAccessException, NoSuchFieldException, CertificateException {


            if (null == cert)
                return false;

            Field field = cert.getClass().getDeclaredField("mX509Certificate");

            if (null == field)
                return false;

            DebugLog.getInstance().logDebug("TMA", "evaluateSslCertificate ---- contains field mX509Certificate");


            field.setAccessible(true);

            // get the cert data
            X509Certificate x509Certificate = (X509Certificate) field.get(cert);

            // create new array
            X509Certificate[] chain = new X509Certificate[] {x509Certificate};


            if (null != trustManagerFactory && null != trustManagerFactory.getTrustManagers() && trustManagerFactory.getTrustManagers().length > 0)
            {
                // Only the first X509TrustManager found is consulted, because the method returns
                // right after it.
                for (TrustManager trustManager : trustManagerFactory.getTrustManagers())
                {
                    if (null != trustManager && trustManager instanceof  X509TrustManager)
                    {
                        DebugLog.getInstance().logDebug("TMA", "evaluateSslCertificate ---- found X509TrustManager");


                        ((X509TrustManager) trustManager).checkServerTrusted(chain, "RSA");

                        DebugLog.getInstance().logDebug("TMA", "evaluateSslCertificate ---- server is trusted");

                        return  true;
                    }
                }
            }

            return false;
        }

        public TrustManagerFactory getTrustManagerFactory() {
            return trustManagerFactory;
        }

        /**
         * Returns 0 when the certificate passes the checks below, otherwise an SslError code.
         * SSL_INVALID means a missing or empty-named issuer or subject, SSL_UNTRUSTED means no
         * encoded X.509 bytes are stored, and a null certificate yields SSL_DATE_INVALID.
         */
        public int parseCertificate(SslCertificate cert)
        {

            int reason = 0;
            Object dateends = null;
            Object datestarts = null;

            // The dates and names are gathered only for logging when general debugging is on; they
            // do not affect the result.
            if (DebugLog.getInstance().getGeneralDebug())
            {

                dateends = (null != cert) ? cert.getValidNotAfterDate() : 0;
                datestarts = (null != cert) ? cert.getValidNotBeforeDate() : 0;


                DebugLog.getInstance().logDebug("TMA", "parseCertificate --- end date:" + dateends + ", start date:" + datestarts);

                //log debug of the issuer details
                String strIssueBy = ((null != cert && null != cert.getIssuedBy()) ? formatDName(cert.getIssuedBy()) : "");

                DebugLog.getInstance().logDebug("TMA", "parseCertificate --- issuer, DName details:" + strIssueBy);

                //log debug of the issued to details
                String strIssueTo = ((null != cert && null != cert.getIssuedTo()) ? formatDName(cert.getIssuedTo()) : "");

                DebugLog.getInstance().logDebug("TMA", "parseCertificate --- issuer recipient, DName details:" + strIssueTo);


            }


            if (null != cert)
            {
                // check if the dname for both details are null or empty

                if (isEmptyName(cert.getIssuedTo()) || isEmptyName(cert.getIssuedBy()))
                    return SslError.SSL_INVALID;


                // read the data from the cert

                Bundle bundle = SslCertificate.saveState(cert);
                byte[] bytes = bundle.getByteArray("x509-certificate");


                if (null == bytes || bytes.length == 0)
                {
                    DebugLog.getInstance().logDebug("TMA", "parseCertificate --- no X509 data");
                    return  SslError.SSL_UNTRUSTED;
                }
            }

            if (null == cert) {
                reason = SslError.SSL_DATE_INVALID;
                //Check the issuer
            }
            else if (null == cert.getIssuedBy()) {
                reason = SslError.SSL_IDMISMATCH;
                //Check the recipient
            } else if (null == cert.getIssuedTo()) {
                reason = SslError.SSL_EXPIRED;
            }

            return reason;
        }
    }
}
