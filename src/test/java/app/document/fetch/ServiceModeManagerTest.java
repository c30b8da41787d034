/*
 * Walks ServiceModeManager through its mode changes, which are kept in the Robolectric
 * application's shared preferences. Everything happens in one test, so each step sees the state
 * the previous step left. The mode starts as production. Signing in with the qikkey name, in any
 * case and with surrounding spaces, switches the mode according to the password, while any other
 * user leaves it unchanged.
 */
package app.document.fetch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServiceModeManagerTest {

    /**
     * Reads the "ucon" boolean from the session preferences file, which is false when it is
     * absent.
     */
    private static boolean uconFlag(Context ctx) {
        return ctx.getSharedPreferences(ctx.getString(app.R.string.p_session), 0).getBoolean("ucon", false);
    }

    @Test
    public void qikkeySignInSwitchesTheServiceMode() {
        Context ctx = RuntimeEnvironment.getApplication();
        assertTrue(ServiceModeManager.isProdMode(ctx));

        // The return value is the new mode's name; password "82722" selects STAGING.
        assertEquals("STAGING", ServiceModeManager.changeServiceMode(ctx, " QikKey ", "82722"));
        assertEquals("STAGING", ServiceModeManager.getCurrentMode(ctx));
        assertFalse(ServiceModeManager.isProdMode(ctx));

        // an ordinary user never changes the mode
        assertNull(ServiceModeManager.changeServiceMode(ctx, "joe", "prod"));
        assertEquals("STAGING", ServiceModeManager.getCurrentMode(ctx));

        // unknown keys are kept as a custom mode
        assertEquals("devbox", ServiceModeManager.changeServiceMode(ctx, "qikkey", "devbox"));

        // The name "qikkey ucon" selects UCON whatever the password is and sets the ucon flag;
        // switching to prod afterwards clears the flag and restores the production URL.
        assertEquals("UCON", ServiceModeManager.changeServiceMode(ctx, "qikkey ucon", "testing"));
        assertTrue(uconFlag(ctx));
        assertEquals("PROD", ServiceModeManager.changeServiceMode(ctx, "qikkey", "prod"));
        assertFalse(uconFlag(ctx));
        assertEquals(ctx.getString(app.R.string.service_mode_url_prod), ServiceModeManager.getServiceUrl(ctx));
    }
}
