/*
 * Provides a camera-scan screen with landscape locking, a camera-permission prompt, a dialog for
 * typing a terminal ID by hand, and teardown of those resources. onCreate forces landscape.
 * onPause undoes that lock, dismisses the input dialog and calls releaseResources, which also
 * releases the camera controller. The alertUser dialog's positive button calls
 * requestCameraPermission with code 6868. onRequestPermissionsResult handles only that code and
 * passes the CAMERA outcome to updateUiWithPermissionResult. Any ID the user types reaches the
 * host through handleTerminalId, and the SurfaceHolder callbacks only toggle surfaceReady.
 */
package app.kiosk;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.widget.TextView;

import app.camera.handler.CameraPreviewController;
import app.core.util.DebugLog;
import app.core.util.PermissionUtils;
import app.core.util.ResourceHelper;
import app.files.view.BaseFragment;
import app.handler.TerminalMessages;
import app.ui.dialog.MessageBuilder;
import app.ui.dialog.TextInputDialog;
import app.ui.listeners.NavigationListener;

import app.StringIds;
import app.ViewIds;

public class ScanFragment extends BaseFragment implements SurfaceHolder.Callback {

    /**
     * Released and set to null in releaseResources, which checks for null first, so teardown is
     * skipped when no controller was assigned.
     */
    protected CameraPreviewController surfaceController = null;

    private TextInputDialog inputDialog = null;
    protected AlertDialog alertDialog = null;

    protected NavigationListener host = null;
    protected TerminalMessages.TerminalCallback terminalListener = null;
    /**
     * Starts true and is cleared by onPause and releaseResources. alertUser, showInputDialog and
     * requestCameraPermission do nothing while it is false.
     */
    protected boolean resumed = true;
    /**
     * Both input dialog buttons set this back to true after they run.
     */
    protected boolean canShowDialog = true;

    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed and by releaseResources.
     */
    protected boolean surfaceReady = false;



    @Override
    public void onPause () {
        DebugLog.getInstance().logDebug("SMFG", "onPause --- START");
        // Lifts the landscape lock that onCreate applied.
        lockOrientation(false);
        resumed = false;

        // Dismisses and drops the manual-entry dialog so it is not left showing after the pause.
        if (inputDialog != null) {
            if (inputDialog.isShowing() ) {
                inputDialog.dismiss();
            }
            inputDialog = null;
        }
        releaseResources();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult (int requestCode,
                                            String[] permissions,
                                            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        //check if this is CAMERA request for permission
        if (requestCode == 6868) {
            DebugLog.getInstance().logDebug("SMFG", "onRequestPermissionsResult --- START 56789");
            boolean hasPermission = false;
            // If the array lengths differ, nothing is inspected and the result is reported as not
            // granted. A null permission name returns early with no UI update. For example,
            // permissions {CAMERA} with grantResults {PERMISSION_GRANTED} gives true.
            if (permissions.length == grantResults.length) {
                for (int i = 0; i < permissions.length; i++) {
                    if (permissions[i] == null ) {
                        return;
                    }
                    if (Manifest.permission.CAMERA.equals(permissions[i])) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            hasPermission = true;
                        }
                    }
                }
            }
            updateUiWithPermissionResult(hasPermission);
        }
    }


    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Forces landscape from creation onward, and onPause releases it.
        lockOrientation(true);
    }


    @Override
    public void onAttach (Context context) {
        super.onAttach(context);

        // Both casts use the same context, so the host must implement NavigationListener and
        // TerminalCallback or attaching throws ClassCastException.
        host = (NavigationListener) context;
        terminalListener = (TerminalMessages.TerminalCallback) context;

    }


    @Override
    public void surfaceCreated (SurfaceHolder holder) {
        surfaceReady = true;
    }

    @Override
    public void surfaceChanged (SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed (SurfaceHolder holder) {
        surfaceReady = false;
    }




    //helper methods

    protected void lockOrientation(boolean rotating) {
        if (getActivity() == null ) {
            return;
        }
        if (rotating) {
            // Skips setRequestedOrientation when landscape is already requested.
            if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                return;
            } else {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else {
            // Passing false lets the system choose the orientation again.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    protected void alertUser() {
        DebugLog.getInstance().logDebug("SMFG", "alertUser --- START");
        // An old alert is dismissed even while paused, so at most one is showing, but a new one is
        // only built while resumed.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        if (!resumed) {
            return;
        }

        AlertDialog.Builder builder = new MessageBuilder(getActivity(), 45);
        builder.setPositiveButton(ResourceHelper.getSafeString(getActivity(), StringIds.allowPermission),
                new DialogInterface.OnClickListener() {
                    public void onClick (DialogInterface dialog, int id) {
                        requestCameraPermission();
                    }
                }
        );
        // Cancel closes the dialog and then runs onHardwareBackPressed, the same handling as a
        // hardware back press.
        builder.setNegativeButton(ResourceHelper.getSafeString(getActivity(), StringIds.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick (DialogInterface dialog, int id) {
                        dialog.dismiss();
                        onHardwareBackPressed();
                    }
                }
        );
        // The shown dialog is kept so the next alertUser call and releaseResources can dismiss it.
        alertDialog = builder.show();
    }

    /**
     * Dismisses the alert dialog, clears resumed, then releases the camera. Each reference is set
     * to null after it is handled, so a repeated call only resets the flags.
     */
    protected void releaseResources() {
        if (alertDialog != null) {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            alertDialog = null;
        }
        resumed = false;
        if (surfaceController != null) {
            surfaceController.release();
            surfaceController = null;
        }
        surfaceReady = false;
    }


    /**
     * Sends the ID to the host's onMessage, and does nothing when detached or when no listener is
     * set.
     */
    protected void handleTerminalId(String tid) {
        DebugLog.getInstance().logDebug("SMFG", "onClick - id:" + tid);
        if (getActivity() == null) {
            return; //getActivity() may be null
        }
        if (terminalListener != null) {
            terminalListener.onMessage(tid);
        }
    }


    protected void showInputDialog(String title) {
        if (getActivity() != null && resumed) {
            if (inputDialog != null && inputDialog.isShowing()) {   //stop showing two instances of the pop up dialog
                return;
            }
            inputDialog = new TextInputDialog(getActivity(), title);
            inputDialog.setButton(AlertDialog.BUTTON_POSITIVE, ResourceHelper.getSafeString(getActivity(), StringIds.ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick (DialogInterface dialog, int which) {
                            // The instanceof check guards the cast. Blank or whitespace-only input
                            // such as "  " is ignored, and accepted input is forwarded untrimmed,
                            // so " A1 " arrives with its spaces.
                            if (dialog instanceof TextInputDialog) {
                                String input = ((TextInputDialog) dialog).getText();
                                if (input != null && !"".equals(input.trim())) {
                                    handleTerminalId(input);

                                    if (getActivity() != null) {
                                        hideKeyboard();
                                    }
                                }
                            }
                            // Runs whether or not the input was accepted.
                            canShowDialog = true;
                            dialog.dismiss();
                        }
                    });
            inputDialog.setButton(AlertDialog.BUTTON_NEGATIVE, ResourceHelper.getSafeString(getActivity(), StringIds.cancel),
                    new DialogInterface.OnClickListener() {
                        public void onClick (DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (getActivity() != null) {
                                hideKeyboard();
                            }
                            canShowDialog = true;
                        }
                    });
            inputDialog.show();
        }
    }


    protected void requestCameraPermission() {
        // Asks only while resumed and attached, and the answer comes back through
        // onRequestPermissionsResult under this same code.
        if (!resumed || getActivity() == null) {
            return;
        }
        PermissionUtils.requestPermissionForRequestCode(getActivity(),
                                                        6868);
    }

    protected void updateTerminalMode(boolean bOn) {
        DebugLog.getInstance().logDebug("SMFG", "updateTerminalMode ---- START, bOn:" + bOn);
        // Looks the label up in the activity's view tree, not the fragment's. When bOn is true it
        // shows the terminalMode string followed by a period, otherwise it clears the text.
        if (getActivity() != null &&
                getActivity().findViewById(ViewIds.terminalModeText) != null &&
                getActivity().findViewById(ViewIds.terminalModeText) instanceof TextView) {
            ((TextView) getActivity().findViewById(ViewIds.terminalModeText)).setText(bOn ? ResourceHelper.getSafeString(getActivity(), StringIds.terminalMode) + "." : "");
        }

    }


    /**
     * Only logs here, and being protected it can be overridden to react to the permission outcome.
     */
    protected void updateUiWithPermissionResult(boolean hasGranted) {
        DebugLog.getInstance().logDebug("SMFG", "updateUiWithPermissionResult --- granted:" + hasGranted);

    }


}
