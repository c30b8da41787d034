/*
 * Base Android activity that the screens extend, handling progress, error, session and maintenance
 * dialogs, tagged fragments, trace logging and a lifecycle-state record. Each lifecycle callback
 * opens or closes the shared DatabaseFacade and passes a status code to updateLifecycleState.
 * isFinishingOrStopped then reads that state, and most UI-changing methods check it first so they
 * do nothing once the activity is finishing or in a terminal state. Trace requests run on a new
 * background thread. Progress updates that may come from other threads are posted to the UI thread
 * before they touch the dialog.
 */
package app.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import app.StringIds;
import app.AnimIds;
import app.ui.listeners.ConfirmListener;
import app.ui.listeners.NavigationListener;
import app.config.DatabaseFacade;
import app.menu.MenuStateListener;
import app.menu.ResultCallback;
import app.session.SessionManager;
import app.core.task.TaskRequest;
import app.core.task.TaskRunner;
import app.core.util.ActivityState;
import app.core.util.AppSettings;
import app.core.util.DebugLog;
import app.core.util.DeviceHelper;
import app.core.util.ResourceHelper;
import app.core.util.TraceHost;
import app.net.response.BaseResponse;
import app.ui.dialog.MessageBuilder;
import app.ui.dialog2.LoadingDialog;
import app.ui.dialog2.MaintenanceDialog;
import app.ui.layout.ViewFactory;

/**
 * Base FragmentActivity with session handling, fragment management, progress dialogs,
 * trace logging, task state tracking and lifecycle state tracking.
 */
public class BaseFragmentActivity extends FragmentActivity implements ResultCallback, MenuStateListener, NavigationListener, TraceHost, ConfirmListener {
    /**
     * Built once by onStateChanged and then reused: later calls only change its message and show
     * it again, and hiding it only dismisses it.
     */
    protected LoadingDialog progressDialog = null;
    protected AlertDialog errorDialog = null;
    protected AlertDialog warningDialog = null;
    protected AlertDialog sessionDialog = null;
    protected boolean isActive = true;
    protected boolean isReady = true;
    /**
     * Stays null until the first updateLifecycleState call; while it is null, isFinishingOrStopped
     * depends only on isFinishing().
     */
    protected ActivityState lifecycleState = null;
    /**
     * Six slots written by setTaskState, which ignores every call if the array has been swapped
     * for a shorter one.
     */
    public boolean[] taskStates = {false, false, false, false, false, false};
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity.
     */
    public Handler mainHandler = new Handler();
    /**
     * Kept only so onDestroy can dismiss it; finishSession leaves it alone.
     */
    private Dialog maintenanceDialog = null;

    /**
     * The discard flag only changes the log label: both paths build the same TaskRequest from
     * extraData and includeStatus. For example, saveFragmentTrace("x") becomes genTrace(true,
     * true, "x") and logs "saveFragmentTrace".
     */
    private void genTrace(final boolean includeStatus, final boolean discard, final String extraData) {
        DebugLog.getInstance().logDebug("BFA", "genTrace - " + (discard ? "saveFragmentTrace" : "addLogTrace") + " --- START");
        final TaskRequest request = new TaskRequest(extraData, includeStatus);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on the new thread, so the check happens just before the TaskRunner is
                // built.
                if (isContextDetached())
                    return;
                TaskRunner traceTask = new TaskRunner(getApplicationContext(), request);
                traceTask.execute();
            }
        });
        thread.start();
    }

    @Override
    public boolean onDismissFragment(String tag) {
        // A null, blank or unknown tag returns false with no transaction; a found fragment is
        // removed and true is returned.
        if (tag == null || "".equals(tag.trim()) || getSupportFragmentManager().findFragmentByTag(tag) == null) {
            return false;
        } else {
            Fragment fg = getSupportFragmentManager().findFragmentByTag(tag);
            if (fg != null) {
                getSupportFragmentManager().beginTransaction().remove(fg).commit();
            }
            return true;
        }
    }

    @Override
    public void stopSession() {
        DebugLog.getInstance().logIfResumeModule("BaseFA", "stopSession --- START");
        if (isFinishingOrStopped())
            return;
        // Any earlier session dialog is closed first so only one is showing.
        dismissDialog(sessionDialog);
        AlertDialog.Builder bld = new MessageBuilder(this, 401);
        bld.setCancelable(false);
        bld.setPositiveButton(ResourceHelper.getSafeString(this, StringIds.positiveButton), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The session is reset before the result is set and the activity finishes, so the
                // caller receives 10010 with an empty Intent.
                dialog.dismiss();
                SessionManager.getInstance().reset();
                BaseFragmentActivity.this.setResult(10010, new Intent());
                BaseFragmentActivity.this.finish();
            }
        });
        sessionDialog = bld.show();
    }

    @Override
    public void addLogTrace(boolean includeStatus, String description) {
        genTrace(includeStatus, false, description);
    }

    @Override
    public void onNavigate(String title, String message, boolean... params) {
        // The trace is logged before the finishing check, so it is recorded even when no dialog is
        // shown.
        addLogTrace(true, "|endSession");
        if (isFinishingOrStopped())
            return;
        boolean isBackEnabled = false;
        boolean isSilent = false;
        // Optional flags: the first enables back, the second makes the dialog silent; missing
        // flags are false. onNavigate(t, m, true) gives back=true, silent=false.
        if (params != null && params.length > 0 && params[0]) {
            isBackEnabled = true;
        }
        if (params != null && params.length > 1 && params[1]) {
            isSilent = true;
        }
        Dialog dlg;
        // A null message is passed on as "", and the dialog is kept so onDestroy can close it.
        dlg = new MaintenanceDialog(this, title, message == null ? "" : message, isBackEnabled, isSilent);
        maintenanceDialog = dlg;
        dlg.show();
    }

    @Override
    public void onStateChanged(boolean showProgress, boolean animate, String statusMessage) {
        DebugLog.getInstance().logIfResumeModule("BaseFA", "onNotifySessionState --- RUN");
        if (isFinishingOrStopped())
            return;
        // Three cases: with no dialog, one is built, using the message only if it is non-blank; if
        // it is showing, only a non-null message is applied and the method returns without calling
        // show; if it exists but is hidden, a non-null message is applied and it is shown again.
        // For example, "" sent while it is showing still calls setMessage("").
        if (showProgress) {
            if (progressDialog == null) {
                if (statusMessage != null && (!"".equals(statusMessage.trim()))) {
                    progressDialog = new LoadingDialog(this, animate, true, statusMessage);
                } else {
                    progressDialog = new LoadingDialog(this, animate, true);
                }
            } else if (progressDialog.isShowing()) {
                if (statusMessage != null) {
                    progressDialog.setMessage(statusMessage);
                }
                return;
            } else if (statusMessage != null) {
                progressDialog.setMessage(statusMessage);
            }
            progressDialog.show();
        } else {
            // The dialog is only dismissed, not cleared, so the next show reuses it.
            dismissDialog(progressDialog);
        }
    }

    @Override
    public void clearProgressUI() {
        DebugLog.getInstance().logDebug("BaseFA", "clearProgressUI --- START");
        // With showProgress false the progress dialog is only dismissed; the empty message is not
        // used on that path.
        onStateChanged(false, false, "");
    }

    @Override
    public void navigateToModule(String parameter, int phase) {
    }

    @Override
    public void onConfirm(int id) {
    }

    public void addFragment(int id, Fragment f, String tag, boolean... params) {
        boolean animate = false;
        boolean modal = false;
        // Same flag layout as onNavigate: the first flag turns on animation, the second picks the
        // modal pair, and the second has no effect without the first.
        if (params != null && params.length > 0 && params[0]) {
            animate = true;
        }
        if (params != null && params.length > 1 && params[1]) {
            modal = true;
        }
        DebugLog.getInstance().logDebug("BaseFA", "addFragment --- START");
        // Invalid input or a finishing activity returns quietly after the start log.
        if (f == null || tag == null || "".equals(tag.trim()) || isFinishingOrStopped())
            return;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (animate) {
            int in = AnimIds.enterDefault;
            int out = AnimIds.exitDefault;
            if (modal) {
                in = AnimIds.enterModal;
                out = AnimIds.exitModal;
            }
            // The same pair is used for enter/exit and popEnter/popExit, so back-stack pops
            // animate the same way.
            ft.setCustomAnimations(in, out, in, out);
        }
        DebugLog.getInstance().logDebug("BaseFA", "addFragment --- adding:" + tag);
        ft.add(id, f, tag).commit();
    }

    // 1 shows the progress dialog, 0 clears it
    @Override
    public void onSupportUpdateProgressUI(final int state) {
        DebugLog.getInstance().logIfWm("SA", "onSupportUpdateProgressUI --- START");
        Runnable r = null;
        // Any value other than 1 or 0 does nothing. Both actions go through runOnUiThread, which
        // runs them at once on the UI thread and posts them from any other thread.
        if (state == 1) {
            r = new Runnable() {
                @Override
                public void run() {
                    // The empty message means a new dialog is built without one, and an existing
                    // hidden dialog gets "" set.
                    onStateChanged(true, false, "");
                }
            };
        } else if (state == 0) {
            r = new Runnable() {
                @Override
                public void run() {
                    clearProgressUI();
                }
            };
        }
        if (r != null) {
            runOnUiThread(r);
        }
    }

    protected void showErrorDialog(int code) {
        if (isFinishingOrStopped())
            return;
        // Replaces any earlier error dialog rather than stacking a second one.
        dismissDialog(errorDialog);
        MessageBuilder builder = new MessageBuilder(this, code);
        errorDialog = builder.show();
    }

    @Override
    public void addModule(int resultCode, Bundle result) {
    }

    /**
     * Called with 10 from onPause when finishing and with 9 from onStop. It records the outcome,
     * closes four dialogs and clears isActive.
     */
    protected void finishSession(int outcome) {
        DatabaseFacade.close();
        updateLifecycleState(outcome);
        dismissDialog(warningDialog);
        dismissDialog(sessionDialog);
        dismissDialog(progressDialog);
        dismissDialog(errorDialog);
        isActive = false;
    }

    public void dismissDialog(Dialog dialog) {
        dismissOrCancelDialog(false, dialog);
    }

    /**
     * Does nothing for null or hidden dialogs; cancel() also fires the dialog's cancel listener
     * before dismissing.
     */
    public void dismissOrCancelDialog(boolean doCancel, Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            if (doCancel) {
                dialog.cancel();
            } else {
                dialog.dismiss();
            }
        }
    }

    protected ImageView createCenteredImage(int resourceId) {
        // Both centring rules make the banner sit in the middle of a RelativeLayout parent.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        return ViewFactory.createBannerImage(this, resourceId, params);
    }

    @Override
    public void onResult(boolean includeStatus, String description) {
        addLogTrace(includeStatus, description);
    }

    @Override
    public void saveFragmentTrace(String traceTag) {
        genTrace(true, true, traceTag);
    }

    public boolean hasModule(String tag) {
        DebugLog.getInstance().logDebug("BaseFA", "hasModule --- START, strTag:" + (tag != null ? tag : ""));
        // The tag must be non-blank and match an attached fragment.
        return tag != null && !"".equals(tag.trim()) && getSupportFragmentManager() != null && getSupportFragmentManager().findFragmentByTag(tag) != null;
    }

    public boolean isContextDetached() {
        return getApplicationContext() == null;
    }

    protected void removeFragments(String[] entries) {
        // The whole batch is skipped when finishing; it does not stop partway through.
        if (isFinishingOrStopped())
            return;
        DebugLog.getInstance().logDebug("BaseFA", "onDismiss --- START");
        if (entries != null && (entries.length > 0)) {
            for (int i = 0; i < entries.length; i++) {
                String id = entries[i];
                // Blank entries are skipped; each remaining tag goes through onDismissFragment.
                if (id == null || "".equals(id.trim()))
                    continue;
                onDismissFragment(id);
            }
        }
    }

    protected void applyDisplayDensity() {
        DisplayMetrics met = DeviceHelper.getDisplayMetrics(this);
        DebugLog.getInstance().logDebug("BaseFA", "queryDisplayConfiguration --- START metrics:" + met.toString());
        AppSettings settings = AppSettings.getInstance();
        float scale = met.density;
        // Densities at or below 1, and NaN, become 1.0: 0.75 is stored as 1.0 and 2.0 is kept.
        if (!(scale > 1.0f))
            scale = 1.0f;
        settings.setDisplayDensity(scale);
    }

    public boolean isFinishingOrStopped() {
        // Which codes count as terminal is decided by ActivityState.isTerminalState.
        return (isFinishing() || (lifecycleState != null && lifecycleState.isTerminalState()));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Hides the framework action bar whenever the options menu is created.
        if (getActionBar() != null) {
            getActionBar().hide();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        DebugLog.getInstance().logDebug("BaseFA", "onLowMemory");
        addLogTrace(true, "|onLowMemory");
        // System.gc() only asks for a collection; it may not run one.
        System.gc();
    }

    @Override
    protected void onPause() {
        DebugLog.getInstance().logDebug("BaseFA", "onPause");
        DatabaseFacade.close();
        // The database is closed on every pause. A finishing activity is wrapped up with 10;
        // otherwise only code 8 is recorded.
        if (isFinishing()) {
            finishSession(10);
        } else {
            updateLifecycleState(8);
        }
        super.onPause();
    }

    @Override
    protected void onPostResume() {
        DebugLog.getInstance().logDebug("BaseFA", "onResume --- START");
        // Runs after onResume, so code 6 replaces the 5 that onResume recorded.
        updateLifecycleState(6);
        super.onPostResume();
    }

    @Override
    protected void onResume() {
        DebugLog.getInstance().logDebug("BaseFA", "onResume --- START");
        // The database is reopened here and in onStart to match the closes in onPause and onStop.
        DatabaseFacade.init(this);
        updateLifecycleState(5);
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        DebugLog.getInstance().logDebug("BaseFA", "onSaveInstanceState");
        // Code 11 is both recorded and put in the saved Bundle under "LCE_TRACKER_STATE"; the
        // shown code never reads it back.
        updateLifecycleState(11);
        outState.putInt("LCE_TRACKER_STATE", 11);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        DebugLog.getInstance().logDebug("BaseFA", "onStart");
        DatabaseFacade.init(this);
        updateLifecycleState(3);
        super.onStart();
    }

    @Override
    protected void onStop() {
        DebugLog.getInstance().logDebug("BaseFA", "onStop");
        DatabaseFacade.close();
        // Every stop calls finishSession, so isActive is false after the first stop, and nothing
        // here sets it back to true.
        finishSession(9);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The maintenance dialog is closed only here, and the reference is cleared.
        dismissDialog(maintenanceDialog);
        maintenanceDialog = null;
        super.onDestroy();
    }

    protected void hideFragment(String tag) {
        if (tag == null || "".equals(tag.trim()))
            return;
        // Unlike onDismissFragment, this hides the fragment but keeps it attached, so
        // findFragmentByTag still finds it.
        if (isFinishingOrStopped() || getSupportFragmentManager().findFragmentByTag(tag) == null)
            return;
        Fragment fg = getSupportFragmentManager().findFragmentByTag(tag);
        if (fg != null) {
            getSupportFragmentManager().beginTransaction().hide(fg).commit();
        }
    }

    public void updateLifecycleState(int status) {
        // The first call builds the tracker; later calls update the same object.
        if (lifecycleState == null) {
            lifecycleState = new ActivityState(status);
        } else {
            lifecycleState.setProcessState(status);
        }
    }

    protected void setTaskState(int idx, boolean done) {
        DebugLog.getInstance().logDebug("SA", "updateTaskState --- START");
        // Out-of-range indices are ignored: setTaskState(6, true) on the default array changes
        // nothing.
        if (taskStates == null || taskStates.length < 6 || idx < 0 || idx >= taskStates.length)
            return;
        taskStates[idx] = done;
    }

    protected void setViewVisibility(int widgetId, int vis) {
        // A missing view is ignored instead of throwing.
        if (findViewById(widgetId) == null)
            return;
        findViewById(widgetId).setVisibility(vis);
    }

    protected void onResponseReceived(BaseResponse res) {
        if (res == null || res.getBaseHttpResponse() == null)
            return;
        // Only an HTTP 200 saves the session stamp; other codes and null responses leave it
        // unchanged.
        if (res.getBaseHttpResponse().getResponseCode() == 200) {
            ResourceHelper.SessionPrefs.saveSessionStamp(this);
        }
    }
}
