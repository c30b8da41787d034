/*
 * Records each lifecycle callback of an activity as a numbered state in its ActivityState tracker,
 * and keeps paused and stopped flags alongside. The database is opened in onStart and onResume and
 * closed in onPause and onStop. The states set here are 1 create, 2 post-create, 3 start, 4
 * restart, 5 resume, 6 post-resume, 8 pause (10 when finishing), 9 stop and 11 save.
 */
package app.base;

import android.app.Activity;
import android.os.Bundle;

import app.config.DatabaseFacade;
import app.core.util.ActivityState;

public class TrackedActivity extends Activity {

    /**
     * This is an instance field, so every tracked activity keeps its own tracker, and each
     * lifecycle call updates only the state of that instance.
     */
    private ActivityState tracker = new ActivityState(1);

    /**
     * Starts true, so the activity counts as paused until its first onResume; onStop sets it
     * again.
     */
    protected boolean paused = true;
    protected boolean stopped = false;

    public String getTrackerName() {
        return (this.tracker != null) ? this.tracker.getStateName() : "NO_TRACKER";
    }

    public boolean isContextMissing() {
        return getApplicationContext() == null;
    }

    /**
     * A missing tracker counts as trackable, just like a finishing activity or a tracker in a
     * terminal state.
     */
    public boolean canTrackNow() {
        return isFinishing() || (this.tracker == null || this.tracker.isTerminalState());
    }

    /**
     * A null tracker is recreated with the given state instead of being updated.
     */
    public void setTrackerState(int nState) {
        if (this.tracker == null) {
            this.tracker = new ActivityState(nState);
            return;
        }
        this.tracker.setProcessState(nState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTrackerState(1);
    }

    @Override
    protected void onPause() {
        paused = true;
        setTrackerState((isFinishing()) ? 10 : 8);
        // The database is opened in onStart and onResume after super, and closed in both onPause and onStop.
        DatabaseFacade.close();
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        setTrackerState(2);
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        stopped = false;
        setTrackerState(6);
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        stopped = false;
        setTrackerState(4);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        stopped = false;
        paused = false;
        setTrackerState(5);
        super.onResume();
        DatabaseFacade.init(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        setTrackerState(11);
        // The saved key always holds 11, the same value just given to the tracker.
        outState.putInt("LCE_TRACKER_STATE", 11);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        stopped = false;
        setTrackerState(3);
        super.onStart();
        DatabaseFacade.init(this);
    }

    @Override
    protected void onStop() {
        DatabaseFacade.close();
        paused = true;
        stopped = true;
        setTrackerState(9);
        super.onStop();
    }
}
