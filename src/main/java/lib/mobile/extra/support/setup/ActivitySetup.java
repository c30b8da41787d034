package lib.mobile.extra.support.setup;

import android.app.Activity;
import android.view.Window;

/**
 * Window set-up that has to happen before an activity creates its content.
 */
public class ActivitySetup {

    /**
     * Call before super.onCreate: the screen draws its own title bar, so the window gets none.
     */
    public static void beforeCreate(Activity activity) {
        if (activity != null) {
            activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
    }
}
