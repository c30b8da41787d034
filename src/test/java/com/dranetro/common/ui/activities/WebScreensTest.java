package com.dranetro.common.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.R;
import app.ViewIds;
import app.core.util.IntentLauncher;
import app.core.util.ResourceHelper;
import app.files.view.LoginFragment;
import app.ui.dialog2.CustomContentDialog;
import app.ui.dialog2.RegistrationHelpDialog;
import app.ui.dialog2.RegistrationHelpDialog2;
import app.web.session.JsBridgeAdapter;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import start.StartHost;

/**
 * Each web screen, opened from the start (login screen links, app menu rows) with the intent its
 * launcher builds, loads the page its code builds (production mode, the site base
 * https://localhost:8443/) with the script bridge joined, and the stub server serves that page. The
 * WebView here loads nothing itself: a page finishing is its client's onPageFinished.
 */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

    private static final String BASE = "https://localhost:8443/vosnet/";

    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    /** The intent the launcher call started from the host screen. */
    private Intent launched() {
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the screen and waits until its script and style steps have loaded the page. */
    private static <T extends Activity> WebView open(Class<T> type, Intent intent) throws Exception {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        WebView webView = findWebView(controller.get().findViewById(android.R.id.content));
        assertNotNull(webView);
        ShadowWebView shadow = shadowOf(webView);
        for (int i = 0; i < 200 && shadow.getLastLoadedUrl() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertNotNull("the script bridge", shadow.getJavascriptInterface("GSI_JS_BRIDGE"));
        return webView;
    }

    /** The title of the page the stub serves for a URL. */
    private static String titleServed(String url) throws Exception {
        HttpsURLConnection connection = (HttpsURLConnection) new URL(url).openConnection();
        assertEquals(url, 200, connection.getResponseCode());
        String page = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return page.replaceAll("(?s).*<title>(.*)</title>.*", "$1");
    }

    /** The page the WebView shows finishes loading; gives the URL the WebView was asked to load next. */
    private static String finishPage(WebView webView) {
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView).getLastLoadedUrl();
    }

    private static WebView webViewOf(Dialog dialog) {
        return findWebView(dialog.getWindow().getDecorView());
    }

    @Rule
    public final FromStart.Server server = new FromStart.Server();

    private StartActivity start;

    /** Starts the app up to its enabled login screen; gives that screen's view. */
    private View startToLogin() throws Exception {
        start = FromStart.start();
        View[] login = new View[1];
        assertTrue(StartHost.idleUntil(() -> {
            Fragment f = start.getSupportFragmentManager().findFragmentByTag(LoginFragment.class.getName());
            login[0] = f != null ? f.getView() : null;
            return login[0] != null && login[0].findViewById(ViewIds.btnLoginSubmit).isEnabled();
        }, 20000));
        return login[0];
    }

    /** The intent the start screen started last. */
    private Intent startedFromStart() {
        Intent intent = shadowOf(start).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    private static View findByText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the row with the given text in the login screen's "more options" dialog. */
    private void tapMoreOption(int text) throws Exception {
        startToLogin().findViewById(ViewIds.tvMoreOptions).performClick();
        StartHost.idle(200);
        View row = findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), start.getString(text));
        assertNotNull(row);
        row.performClick();
    }

    @Test
    public void registrationFromTheLoginScreensMoreOptionsOpensTheSiteAndItsFileChooser() throws Exception {
        tapMoreOption(R.string.login_services_register);
        WebView webView = open(RegistrationActivity.class, startedFromStart());
        assertEquals(BASE + "Default.aspx", shadowOf(webView).getLastLoadedUrl());
        // the site home, once loaded, gives way to the registration page
        String registration = finishPage(webView);
        assertEquals(BASE + "Registration/Default.aspx?t=ind&action=&plang=E", registration);
        assertEquals("Registration", titleServed(registration));
        // the header: Back, the screen's title, Help
        View header = ((Activity) webView.getContext()).findViewById(ViewIds.titleBackText);
        assertEquals("Back", ((TextView) header).getText().toString());
        assertNotNull(findByText((View) header.getParent(), "Registration"));

        // a field's info link opens its help page in the help dialog
        String info = BASE + "Info.aspx?topic=ssn";
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, info));
        assertTrue(StartHost.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof RegistrationHelpDialog2, 5000));
        assertEquals(info, shadowOf(webViewOf(ShadowDialog.getLatestDialog())).getLastLoadedUrl());
        assertEquals("Help", titleServed(info));

        // A page's file input opens the system chooser for the result the page waits on.
        ValueCallback<android.net.Uri[]> callback = value -> { };
        assertTrue(shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, callback, null));
        Intent chooser = shadowOf((Activity) webView.getContext()).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    }

    @Test
    public void userSupportFromTheLoginScreensMoreOptionsOpensTheSupportPageAndItsHelpDialog() throws Exception {
        tapMoreOption(R.string.login_services_support);
        WebView webView = open(VosUserSupportActivity.class, startedFromStart());
        assertEquals(BASE + "Default.aspx", shadowOf(webView).getLastLoadedUrl());
        // the header's back button says what it does
        assertEquals("Back", ((TextView) webView.getRootView().findViewById(ViewIds.titleBackText)).getText().toString());
        assertEquals("Home", titleServed(BASE + "Default.aspx"));

        // the site's own certificate (the stub's, shipped as the app's asset) is accepted
        HttpsURLConnection site = (HttpsURLConnection) new URL(BASE + "Default.aspx").openConnection();
        site.getResponseCode();
        boolean[] proceeded = new boolean[1];
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                proceeded[0] = true;
            }

            @Override
            public void cancel() {
            }
        };
        SslCertificate certificate = new SslCertificate((X509Certificate) site.getServerCertificates()[0]);
        shadowOf(webView).getWebViewClient().onReceivedSslError(webView, handler,
                new SslError(SslError.SSL_UNTRUSTED, certificate, BASE + "Default.aspx"));
        assertTrue(proceeded[0]);

        String support = finishPage(webView);
        assertEquals(BASE + "Support/MobileSupport.aspx?pu=1", support);
        assertEquals("Mobile support", titleServed(support));

        // the home page's contact link opens in the help dialog, styled with the help sheet
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, BASE + "ContactUs.aspx"));
        assertTrue(StartHost.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof RegistrationHelpDialog2, 5000));
        Dialog help = ShadowDialog.getLatestDialog();
        WebView page = webViewOf(help);
        assertEquals(BASE + "ContactUs.aspx", shadowOf(page).getLastLoadedUrl());
        assertEquals("Contact us", titleServed(BASE + "ContactUs.aspx"));
        assertTrue(finishPage(page).startsWith("javascript:"));
        JsBridgeAdapter bridge = (JsBridgeAdapter) shadowOf(page).getJavascriptInterface("GSI_JS_BRIDGE");
        assertTrue(bridge.getStyle().contains("#contentinfo"));
        // the page script hands the page's title to the header
        bridge.setTitle("Contact us");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Contact us", ((TextView) help.findViewById(ViewIds.help_title)).getText().toString());
    }

    @Test
    public void privacyStatementFromTheLoginScreensMoreOptionsShowsThePrivacyPageStyled() throws Exception {
        tapMoreOption(R.string.login_services_privacy);
        assertTrue(StartHost.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof RegistrationHelpDialog, 5000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(findByText(dialog.getWindow().getDecorView(), "Privacy statement"));
        WebView webView = webViewOf(dialog);
        // the site's default page first, then the privacy page
        assertEquals(BASE + "default.aspx", shadowOf(webView).getLastLoadedUrl());
        String privacy = finishPage(webView);
        assertEquals(BASE + "security/privacy.html?pu=1&", privacy);
        assertEquals("Privacy statement", titleServed(privacy));
        // once it is loaded, the page script injects the style: the header rule before the sheet
        assertTrue(finishPage(webView).startsWith("javascript:"));
        String style = ((JsBridgeAdapter) shadowOf(webView).getJavascriptInterface("GSI_JS_BRIDGE")).getStyle();
        assertTrue(style, style.startsWith("#gui_header, #gui_nav_header, #contentinfo{display:none}"));
        assertTrue(style, style.contains("input, select, textarea"));
    }

    @Test
    public void menuRowsOpenTheirModulesWithTheSession() throws Exception {
        startToLogin();
        start.onAuthenticate(1, "jobseeker", "Passw0rd!");
        assertTrue(StartHost.idleUntil(() -> ResourceHelper.SessionPrefs.getUserInfo(start).getUserType() == 2, 20000));
        String sid = ResourceHelper.SessionPrefs.getUserInfo(start).getSid();
        Object[][] rows = {
                {11, VosJobContactsActivity.class, "application"},
                {12, VosCertUiActivity.class, "weeklycert"},
                {26, VosReemploymentActivity.class, "reemployment"}};
        for (Object[] row : rows) {
            while (shadowOf(start).getNextStartedActivity() != null) {
            }
            Intent next = FromStart.menuRow(start, (int) row[0]);
            assertNotNull(next);
            @SuppressWarnings("unchecked")
            WebView webView = open((Class<? extends Activity>) row[1], next);
            assertEquals(BASE + "MobilePassthrough.aspx?pu=1&strSID=" + sid + "&action=" + row[2],
                    shadowOf(webView).getLastLoadedUrl());
            assertEquals("Your account", titleServed(shadowOf(webView).getLastLoadedUrl()));
        }
    }

    @Test
    public void withoutASessionTheClaimScreenOpensTheClaimPage() throws Exception {
        IntentLauncher.openWebModule(host, "FILE_CLAIM", 1007, 60, false, false);
        WebView webView = open(VosCertUiActivity.class, launched());
        assertEquals(BASE + "Default.aspx", shadowOf(webView).getLastLoadedUrl());
        String claim = finishPage(webView);
        assertEquals(BASE + "ui/Claims/FileClaim.aspx?pu=1", claim);
        assertEquals("File a claim", titleServed(claim));
        // the site's dashboard start page gives way to the weekly certifications list
        shadowOf(webView).getWebViewClient().onPageFinished(webView, BASE + "Default.aspx?menu_start_page_dashboard");
        String list = shadowOf(webView).getLastLoadedUrl();
        assertEquals(BASE + "ui/WeeklyCertifications/WeeklyCertificationsList.aspx?pu=1", list);
        assertEquals("Weekly certifications", titleServed(list));
    }

    /** A custom content page shows its progress while it loads. */
    @Test
    public void customContentShowsItsProgressWhileThePageLoads() throws Exception {
        startToLogin();
        // the custom content list, as the start's menu type 14 opens it; its first entry opens in the content dialog
        start.generateSessionDialog(5);
        StartHost.idle(200);
        ListView entries = findListView(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        entries.getAdapter().getView(0, null, entries).performClick();
        assertTrue(StartHost.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof CustomContentDialog, 5000));
        Dialog content = ShadowDialog.getLatestDialog();
        WebView page = webViewOf(content);
        ProgressBar bar = content.findViewById(ViewIds.progressBar);
        // the page starts, is 40% in, then done
        shadowOf(page).getWebViewClient().onPageStarted(page, shadowOf(page).getLastLoadedUrl(), null);
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 40);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(40, bar.getProgress());
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, bar.getVisibility());
    }

    private static ListView findListView(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findListView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A page message (bridge code 0) with a single apostrophe is taken as it is, by registration and by user support. */
    @Test
    public void aPageMessageWithOneApostropheKeepsTheScreenOpen() throws Exception {
        tapMoreOption(R.string.login_services_register);
        WebView registration = open(RegistrationActivity.class, startedFromStart());
        ((JsBridgeAdapter) shadowOf(registration).getJavascriptInterface("GSI_JS_BRIDGE")).receiveMessage(0, "Don't leave yet");
        assertTrue(!((Activity) registration.getContext()).isFinishing());
        tapMoreOption(R.string.login_services_support);
        WebView support = open(VosUserSupportActivity.class, startedFromStart());
        ((JsBridgeAdapter) shadowOf(support).getJavascriptInterface("GSI_JS_BRIDGE")).receiveMessage(0, "Don't leave yet");
        assertTrue(!((Activity) support.getContext()).isFinishing());
    }
}
