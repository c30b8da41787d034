package com.dranetro.common.ui.activities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ListView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.platform.app.InstrumentationRegistry;

import app.ViewIds;
import app.core.util.AppSession;
import app.core.util.AppSettings;
import app.core.util.ResourceHelper;
import app.http.request.SearchRequest;
import app.menu.account.Account;
import app.menu.item.MenuItem2;
import app.ui.dialog2.LoadingDialog;
import app.ui.dialog2.LogonOptionsDialog;
import app.vos.api.VosApi;

import java.time.Duration;
import java.util.Map;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import start.StartHost;
import stubs.StubServer;

/**
 * The way a user reaches a screen from the start: the launcher, sign-in as LoginFragment makes it,
 * a remember-me offer declined, then the app menu's row. The stub server must be running on 8443
 * ({@link Server} runs it for each test). Tests finish the start they made with {@link #finish()}
 * after each test, so that its worker threads' late results are dropped instead of reaching the next.
 */
public final class FromStart {

    private static StartActivity started;

    private FromStart() {
    }

    /** As a test class's @Rule: a fresh stub server on 8443 for each test; after it, the start finished and the server stopped. */
    public static final class Server extends ExternalResource {

        private StubServer stub;

        public StubServer stub() {
            return stub;
        }

        @Override
        protected void before() throws Throwable {
            // the local store of this test's files, not the one a test before opened
            app.config.DatabaseManager.getInstance().close();
            stub = StubServer.start(8443);
        }

        @Override
        protected void after() {
            try {
                finish();
            } finally {
                stub.stop();
            }
        }
    }

    /** What a fresh app process starts with: the app's singletons empty, no FileProvider roots. */
    public static void reset() {
        ReflectionHelpers.setStaticField(AppSession.class, "instance", null);
        ReflectionHelpers.setStaticField(AppSettings.class, "instance", null);
        // the FileProvider keeps the roots of the first files folder it saw: each test has its own
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /** A fresh app process started from its launcher, without waiting for anything. */
    public static StartActivity launch() throws Exception {
        reset();
        started = (StartActivity) StartHost.startLauncher(0);
        return started;
    }

    /** A fresh app process started from its launcher, once the server's configuration (POST configuration) is in. */
    public static StartActivity start() throws Exception {
        StartActivity activity = launch();
        assertTrue(StartHost.idleUntil(() -> AppSettings.getInstance().getPrivacyPolicyUrl() != null, 20000));
        return activity;
    }

    /** Finishes the start the last launch made, if it still runs. */
    public static void finish() {
        // the process ends with the test: no loading dialog's flip timer runs on into the next test's clock
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof LoadingDialog) d.dismiss();
        }
        if (started != null && !started.isFinishing()) {
            started.finish();
        }
        started = null;
    }

    /** A fresh app process signed in as user (password Passw0rd!), the camera permission granted. */
    public static StartActivity signIn(String user) throws Exception {
        StartActivity activity = start();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        String before = ResourceHelper.SessionPrefs.getUserInfo(activity).getSid();
        activity.onAuthenticate(1, user, "Passw0rd!");
        // signed in anew: a new session id
        assertTrue(StartHost.idleUntil(() -> {
            Account account = ResourceHelper.SessionPrefs.getUserInfo(activity);
            return account.hasRole(0) && !before.equals(account.getSid());
        }, 20000));
        // a registered sign-in may be offered remember-me options: the user declines
        StartHost.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof LogonOptionsDialog
                && ShadowDialog.getLatestDialog().isShowing(), 2000);
        Dialog offer = ShadowDialog.getLatestDialog();
        if (offer instanceof LogonOptionsDialog && offer.isShowing()) {
            offer.findViewById(ViewIds.logonOptionDecline).performClick();
            StartHost.idle(200);
        }
        return activity;
    }

    /** Taps the app menu's row of the given type; gives the screen started, if any. */
    public static Intent menuRow(StartActivity activity, int type) throws Exception {
        // the start may still be busy with its own start-up work: tap again while no menu shows
        for (int i = 0; i < 5 && activity.getSupportFragmentManager().findFragmentByTag("AppMenuFG") == null; i++) {
            activity.findViewById(ViewIds.imgMenu).performClick();
            StartHost.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("AppMenuFG") != null, 2000);
        }
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("AppMenuFG") != null);
        Fragment menu = activity.getSupportFragmentManager().findFragmentByTag("AppMenuFG");
        ListView list = menu.getView().findViewById(ViewIds.menuList);
        for (int position = 0; position < list.getAdapter().getCount(); position++) {
            Object item = list.getAdapter().getItem(position);
            if (item instanceof MenuItem2 && ((MenuItem2) item).getType() == type) {
                assertTrue("a finger can tap only an enabled row", list.getAdapter().isEnabled(position));
                list.performItemClick(null, position, position);
                StartHost.idle(300);
                return shadowOf(activity).getNextStartedActivity();
            }
        }
        throw new AssertionError("no menu row of type " + type);
    }

    /**
     * Signs in as the user, taps the row of the menu type and sends the start to the background as
     * the next screen comes up; gives that screen's intent.
     */
    public static Intent openFromMenu(String user, int type) throws Exception {
        StartActivity activity = signIn(user);
        Intent next = menuRow(activity, type);
        if (next == null && type == 24) {
            // Without stored quick-registration data, the first tap only fetches it
            // (GET Registration/Quick); the next tap opens field intake.
            assertTrue(StartHost.idleUntil(() -> ResourceHelper.SessionPrefs.hasValidQuickRegStub(activity), 10000));
            next = menuRow(activity, type);
        }
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(activity);
        finish();
        return next;
    }

    /** The fragment of that tag while it shows its view, or null. */
    public static Fragment shown(FragmentActivity activity, String tag) {
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return f != null && f.isAdded() && f.getView() != null ? f : null;
    }

    /** The result rows of the start's SearchResultListFG, or null while it has none. */
    public static ListView resultRows(FragmentActivity activity) {
        Fragment list = shown(activity, "SearchResultListFG");
        ListView rows = list == null ? null : (ListView) list.getView().findViewById(ViewIds.resultsList);
        return rows != null && rows.getAdapter() != null && rows.getAdapter().getCount() > 0 ? rows : null;
    }

    /** A search by keywords in a Texas city (area 2), as the options screen or a history row hands it over. */
    public static SearchRequest search(StartActivity activity, String keywords, String city) {
        SearchRequest request = VosApi.createLaunchSearchRequest(activity);
        // without the start-up search's occupations (those of the jobs viewed)
        request.setOnetCodeList("");
        request.setKeywords(keywords);
        request.setState("TX");
        request.setCity(city);
        request.setSearchArea(2);
        return request;
    }

    /** Whether a's bottom lies at or above b's top in their window (a shows above b, not under it). */
    public static boolean above(View a, View b) {
        int[] at = new int[2];
        int[] bt = new int[2];
        a.getLocationInWindow(at);
        b.getLocationInWindow(bt);
        return a.isShown() && at[1] + a.getHeight() <= bt[1];
    }

    /**
     * A still finger's tap at the view's centre as the window gets it: DOWN then UP on its decor
     * view, with the finger's time on the glass and the pressed-state time passing on the clock.
     */
    public static void fingerTap(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), action, at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    /** The WCAG contrast of a text's colour with the first opaque fill behind it (its own or a parent's; white if none). */
    public static double contrast(TextView text) {
        int fill = Color.WHITE;
        for (View v = text; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            Drawable d = v.getBackground();
            GradientDrawable g = d instanceof GradientDrawable ? (GradientDrawable) d : null;
            Integer c = d instanceof ColorDrawable ? Integer.valueOf(((ColorDrawable) d).getColor())
                    : g != null && g.getColors() != null ? Integer.valueOf(g.getColors()[0])
                    : g != null && g.getColor() != null ? Integer.valueOf(g.getColor().getDefaultColor()) : null;
            if (c != null && Color.alpha(c) == 255) {
                fill = c;
                break;
            }
        }
        return contrast(text.getCurrentTextColor(), fill);
    }

    /** The WCAG contrast of a colour, drawn by its alpha over an opaque fill, with that fill. */
    public static double contrast(int color, int fill) {
        int alpha = Color.alpha(color);
        color = Color.rgb((Color.red(color) * alpha + Color.red(fill) * (255 - alpha)) / 255,
                (Color.green(color) * alpha + Color.green(fill) * (255 - alpha)) / 255,
                (Color.blue(color) * alpha + Color.blue(fill) * (255 - alpha)) / 255);
        double a = luminance(color);
        double b = luminance(fill);
        return (Math.max(a, b) + 0.05) / (Math.min(a, b) + 0.05);
    }

    /** How the word on an image button reads: the button drawn on its ground (under GraphicsMode NATIVE), the contrast of
     *  the lightest and darkest colours across the middle of its centre half, where a plain shape has one colour. */
    public static double wordContrast(View button, int ground) {
        Bitmap art = Bitmap.createBitmap(button.getWidth(), button.getHeight(), Bitmap.Config.ARGB_8888);
        art.eraseColor(ground);
        button.draw(new Canvas(art));
        int y = art.getHeight() / 2;
        int light = art.getPixel(art.getWidth() / 2, y);
        int dark = light;
        for (int x = art.getWidth() / 4; x < art.getWidth() * 3 / 4; x++) {
            int c = art.getPixel(x, y);
            light = luminance(c) > luminance(light) ? c : light;
            dark = luminance(c) < luminance(dark) ? c : dark;
        }
        return contrast(light, dark);
    }

    private static double luminance(int color) {
        double l = 0;
        double[] weight = {0.2126, 0.7152, 0.0722};
        int[] channel = {Color.red(color), Color.green(color), Color.blue(color)};
        for (int i = 0; i < 3; i++) {
            double v = channel[i] / 255.0;
            l += weight[i] * (v <= 0.03928 ? v / 12.92 : Math.pow((v + 0.055) / 1.055, 2.4));
        }
        return l;
    }
}
