package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.google.android.gms.common.GoogleApiAvailabilityLight;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

/**
 * The host the app starts in (used by StartApp and the start test): Robolectric set up as a
 * plain phone on Wi-Fi, then the manifest's launcher built from its launcher intent and resumed
 * the way the system would, its main looper worked for a while.
 */
public final class StartHost {

    private StartHost() {
    }

    /** Sets up the device, starts the launcher and lets it work for about millis ms. */
    public static Activity startLauncher(long millis) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The app counts a network only by its type name ("WIFI"), which Robolectric's default leaves unset.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(cm).setActiveNetworkInfo(wifi);
        // Google Play services and the Play Store installed, as on a phone: both packages signed
        // with the certificate the Play services library itself checks for, at its version.
        Object[] certificates = ReflectionHelpers.getStaticField(Class.forName("com.google.android.gms.common.zzm"), "zza");
        Signature google = new Signature((byte[]) ReflectionHelpers.callInstanceMethod(certificates[0], "zzf"));
        for (String name : new String[]{"com.google.android.gms", "com.android.vending"}) {
            PackageInfo installed = new PackageInfo();
            installed.packageName = name;
            installed.versionCode = GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE;
            installed.signatures = new Signature[]{google};
            installed.applicationInfo = new ApplicationInfo();
            installed.applicationInfo.packageName = name;
            installed.applicationInfo.enabled = true;
            shadowOf(context.getPackageManager()).installPackage(installed);
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        idle(millis);
        return activity;
    }

    /** Idles like idle() until done holds or about millis ms have passed; returns done's last answer. */
    public static boolean idleUntil(BooleanSupplier done, long millis) throws InterruptedException {
        for (long t = 0; t < millis && !done.getAsBoolean(); t += 100) {
            idle(100);
        }
        return done.getAsBoolean();
    }

    /** Runs the main looper's due work every 100 ms for about millis ms (worker threads post back to it). */
    public static void idle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }
}
