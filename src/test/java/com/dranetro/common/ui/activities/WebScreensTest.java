package com.dranetro.common.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import app.core.util.IntentLauncher;
import app.core.util.ResourceHelper;
import app.net.response.LoginResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/**
 * Each web screen, opened with the intent its launcher builds, loads the page its code builds
 * (production mode, the site base https://localhost:8443/) with the script bridge joined.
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

    private void signIn(String sid) {
        LoginResponse response = new LoginResponse();
        response.setSid(sid);
        ResourceHelper.SessionPrefs.saveUserDetails(host, response, System.currentTimeMillis(), 1);
    }

    @Test
    public void registrationOpensTheSiteAndItsFileChooser() throws Exception {
        IntentLauncher.openRegistration(host, 60);
        WebView webView = open(RegistrationActivity.class, launched());
        assertEquals(BASE + "Default.aspx", shadowOf(webView).getLastLoadedUrl());

        // A page's file input opens the system chooser for the result the page waits on.
        ValueCallback<android.net.Uri[]> callback = value -> { };
        assertTrue(shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, callback, null));
        Intent chooser = shadowOf((Activity) webView.getContext()).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    }

    @Test
    public void userSupportOpensTheSiteHome() throws Exception {
        IntentLauncher.openUserSupport(host, 60);
        WebView webView = open(VosUserSupportActivity.class, launched());
        assertEquals(BASE + "Default.aspx", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void weeklyCertificationPassesTheSessionThrough() throws Exception {
        signIn("sid-123");
        IntentLauncher.openWebModule(host, "FILE_CLAIM", 1007, 60, false, false);
        WebView webView = open(VosCertUiActivity.class, launched());
        assertEquals(BASE + "MobilePassthrough.aspx?pu=1&strSID=sid-123&action=weeklycert",
                shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void jobContactsPassesTheSessionThrough() throws Exception {
        signIn("sid-456");
        IntentLauncher.openWebModule(host, "VOS_WC_JOB_CONTACTS", 6111, 60, true, false);
        WebView webView = open(VosJobContactsActivity.class, launched());
        assertEquals(BASE + "MobilePassthrough.aspx?pu=1&strSID=sid-456&action=application",
                shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void reemploymentPassesTheSessionThrough() throws Exception {
        signIn("sid-789");
        IntentLauncher.openWebModule(host, "REEMPLOYMENT_ACTIVITIES", 6112, 60, false, true);
        WebView webView = open(VosReemploymentActivity.class, launched());
        assertEquals(BASE + "MobilePassthrough.aspx?pu=1&strSID=sid-789&action=reemployment",
                shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void withoutASessionTheClaimScreenOpensTheSiteHome() throws Exception {
        IntentLauncher.openWebModule(host, "FILE_CLAIM", 1007, 60, false, false);
        WebView webView = open(VosCertUiActivity.class, launched());
        assertEquals(BASE + "Default.aspx", shadowOf(webView).getLastLoadedUrl());
    }
}
