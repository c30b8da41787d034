/*
 * Shows a full-screen camera2 preview and takes one still capture each time the save button is
 * pressed, then reports the chosen Uri back to the caller as the activity result. The camera is
 * set up in stages. initializeCamera checks features, permission and connected cameras, then
 * stepThroughCameraIds opens one on a worker thread. configureCamera, called from the device's
 * onOpened callback, checks the lens direction, creates the ImageReader and starts a repeating
 * preview session. Taking a picture is a state machine kept in cameraPreviewState.
 * lockCameraForTask sends an autofocus trigger, and the single shared capture callback moves the
 * state through focus lock and exposure pre-capture until captureStillImage sends the still frame
 * to the ImageReader, whose listener passes the Image to CameraHandler. The callbacks, the capture
 * results and the image listener run on the handler thread that onResume starts, and
 * endCameraSession stops it last, after the session, reader and device are closed.
 */
package com.dranetro.common.ui.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.media.Image;
import android.media.ImageReader;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Size;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.StringIds;
import app.ViewIds;
import app.base.TrackedActivity;
import app.attachment.AttachmentHelper;
import app.attachment.AttachmentRegistry;
import app.camera.handler.CameraAvailabilityListener;
import app.camera.handler.CameraHandler;
import app.camera.handler.CameraHelper;
import app.camera.handler.CaptureRequestFactory;
import mobile.app.common.engine.camera.CaptureStateNames;
import app.camera.handler.LoggingCaptureCallback;
import app.camera.handler.LoggingDeviceStateCallback;
import app.camera.handler.LoggingSessionStateCallback;
import app.camera.handler.OverlayButtonFactory;
import app.camera.handler.RotationHelper;
import app.camera.specs.CameraCapabilities;
import app.camera.specs.CameraDetection;
import app.camera.specs.CameraFeatures;
import app.camera.specs.CameraInfo;
import app.camera.specs.CameraRequirements;
import app.camera.specs.CustomSurfaceView;
import app.camera.specs.InitStatus;
import app.camera.specs.OutputSpecs;
import app.core.util.AppSettings;
import app.core.util.DebugLog;
import app.core.util.IntentLauncher;
import app.core.util.ResourceHelper;
import app.ui.dialog.MessageBuilder;
import app.core.ext.DrawableUtils;
import app.ui.layout.ViewFactory;
import app.ui.dialog2.ProgressDialog;
import app.ui.widgets.RectOverlayView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

/**
 * Requires Lollipop because every camera call here uses the camera2 package. The activity is
 * itself the click listener for the layout and both overlay buttons, so all taps reach onClick.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class CameraActivity extends TrackedActivity
implements View.OnClickListener
{
    /* camera preview states */
    private final static int STATE_UNDEFINED=-1;
    /**
     * Values held by cameraPreviewState and switched on in processCaptureResult. A typical save
     * press goes WAITING_LOCK (1), then CAMERA_WAITING_PRE_CAPTURE (3) and CAMERA_CAPTURE (4) when
     * exposure is not converged, then CAPTURE_TAKEN (5) once the still request is sent, and back
     * to PREVIEW (0) through unlockFocus. CAMERA_CLOSED (6) is set when the device is closed, and
     * UNDEFINED (-1) on pause and destroy.
     */
    private final static int STATE_CAMERA_PREVIEW=0;
    private final static int STATE_CAMERA_WAITING_LOCK=1;
    private final static int STATE_CAMERA_WAITING=2;
    private final static int STATE_CAMERA_WAITING_PRE_CAPTURE=3;
    private final static int STATE_CAMERA_CAPTURE=4;
    private final static int STATE_CAPTURE_TAKEN=5;
    private final static int STATE_CAMERA_CLOSED=6;

    /* dispose targets */
    private final static int DISPOSE_PROGRESS_DIALOG=0;
    /**
     * Arguments for dispose. DISPOSE_PROGRESS_DIALOG (0) has no case of its own in the switch and
     * is handled by the default branch.
     */
    private final static int DISPOSE_ACTIVE_DIALOG=1;
    private final static int DISPOSE_IMAGE_READER=2;
    private final static int DISPOSE_CAPTURE_SESSION=3;

    /* error dialog types */
    private final static int ERROR_CAMERA_NOT_DETECTED=117;
    /**
     * Passed as the type argument to MessageBuilder: the three error codes by showErrorDialog, and
     * DIALOG_RESOURCE_PREVIEW by showResourcePopup.
     */
    private final static int ERROR_SUPPORTED_CAMERA_NOT_DETECTED=118;
    private final static int ERROR_CAMERA_DIRECTION_UNKNOWN=119;
    private final static int DIALOG_RESOURCE_PREVIEW=2099;

    /* camera direction values that are not lens facing values */
    private final static int DIRECTION_UNKNOWN=-1;
    /**
     * configureCamera compares CameraInfo.getDirection() against these sentinels. Both lead to the
     * ERROR_CAMERA_DIRECTION_UNKNOWN dialog and stop configuration before the device is stored.
     */
    private final static int DIRECTION_ERROR=-2;

    /* handler messages */
    private final static int MESSAGE_SAVE_IMAGE=100100;
    /**
     * MESSAGE_SAVE_IMAGE is wrapped with the acquired Image by CameraHandler.MessageHolder.
     * MESSAGE_PREVIEW_IMAGE is sent as a plain Message whose obj is the result Uri.
     */
    private final static int MESSAGE_PREVIEW_IMAGE=125641;

    /**
     * onActivityResult acts only on a result carrying this request code together with RESULT_OK.
     */
    private final static int EDIT_IMAGE_REQUEST_CODE=4444;

    /**
     * Replaces any open dialog with a non-cancelable error message, so OK is the only way out.
     * Pressing it clears uriResource first, so setSessionResult reports RESULT_CANCELED before the
     * activity finishes.
     */
    private void showErrorDialog(int iType)
    {
        dispose(DISPOSE_ACTIVE_DIALOG); /* dispose */

        // The false argument is passed through to MessageBuilder unchanged, alongside the error
        // type.
        AlertDialog.Builder mBuilder=new MessageBuilder(this,iType,false); /* showErrorDialog */
        mBuilder.setPositiveButton(ResourceHelper.getSafeString(this,StringIds.ok),new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                uriResource=null;
                setSessionResult();
                closeActivity();
            }
        });
        mBuilder.setCancelable(false);

        activeDialog=mBuilder.show();
    }

    /* EVENT SYNC - Capture Queue control to restrict session asynchronous access */
    private Semaphore mCaptureSessionQueue=new Semaphore(1);
    /**
     * A one-permit semaphore, acquired from onResume and released from releaseOnPause and
     * onDestroy. Acquiring only while availablePermits() is 1 keeps the UI thread from blocking.
     * For example, after a first syncQueue(true) leaves 0 permits, a second call sees 0 and skips
     * acquire() rather than waiting.
     */
    private void syncQueue(boolean mEnabled)
    {
        DebugLog.getInstance().logIfVerbose("CA","syncQueue --- START");
        if(mCaptureSessionQueue==null)
        {
            return;
        }

        if(mEnabled)
        {
            if(mCaptureSessionQueue.availablePermits()==1) /* enable - only if available permits value is 1 */
            {
                try
                {
                    // Reached only when a permit was free a moment earlier, so this call normally
                    // returns at once.
                    mCaptureSessionQueue.acquire();
                }

                catch(Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        }

        else
        {
            mCaptureSessionQueue.release(); /* disable - always perform */
        }
    }

    /* EVENT UNLOCK CAMERA FOCUS */
    private int cameraPreviewState=STATE_UNDEFINED, lastDetectedOrientation=0;
    /**
     * Returns the camera to plain preview after a still capture, or after a failed capture. It
     * builds an autofocus request with the trigger flag false, forces continuous-picture focus and
     * installs it as the repeating request, replacing whatever repeated before.
     */
    private void unlockFocus()
    {
        Surface mWorkArea=getTargetSurface();
        DebugLog.getInstance().logIfVerbose("CA","unlockFocus --- START, has device:"+(cameraDevice!=null)+", has surface:"+(mWorkArea!=null));
        // The state is reset before the null checks, so even when nothing can be sent the capture
        // callback stops driving a capture.
        cameraPreviewState=STATE_CAMERA_PREVIEW;
        if(cameraDevice==null||mWorkArea==null||captureSession==null)
        {
            return;
        }

        DebugLog.getInstance().logIfVerbose("CA","unlockFocus --- START, capture session, re-processable:"+captureSession.isReprocessable());
        // The request factory is created lazily here, in lockCameraForTask and in
        // processRepeatingCaptureSession, so whichever runs first creates it.
        if(requestFactory==null)
        {
            requestFactory=new CaptureRequestFactory();
        }

        try
        {
            CaptureRequest.Builder mCaptureSettings=requestFactory.createAutoFocusTriggerRequest(cameraDevice,mWorkArea,false);  /* unlockFocus */
            mCaptureSettings.set(CaptureRequest.CONTROL_AF_MODE,CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            getCaptureCallback().setLabel("UNLOCK_FOCUS");
            // Results are delivered to the shared capture callback on cameraHandler's thread. With
            // the state now PREVIEW, those results are only logged.
            captureSession.setRepeatingRequest(mCaptureSettings.build(),getCaptureCallback(),cameraHandler);
        }

        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /* UTILITY - Delegate Callback State */
    private void setCallbackState(boolean mEnabled)
    {
        // The view is looked up by id, so before setContentView, or if the id holds another view
        // type, this does nothing. endCameraSession passes false, and onPostResume passes true
        // when no surface exists yet.
        CustomSurfaceView mCameraWorkArea=getCameraView();

        if(mCameraWorkArea!=null)
        {
            mCameraWorkArea.setCallbackState(mEnabled);
        }
    }

    /* EVENT UPDATE PROGRESS INDICATOR */
    private void updateProgress(boolean bProgressAvailable)
    {
        DebugLog.getInstance().logIfVerbose("CA","updateProgress --- START");
        // Does nothing for either argument while canTrackNow() returns true, so neither showing
        // nor hiding happens in that case.
        if(canTrackNow())
        {
            return;
        }

        if(bProgressAvailable)
        {
            // The dialog is created once and reused. A dialog that exists but is hidden is shown
            // again, and one already showing is left alone.
            if(mProgressDialog==null)
            {
                mProgressDialog=new ProgressDialog(this); /* start up the progress dialog */
            }

            else if(mProgressDialog.isShowing()==true)
            {
                return;
            }

            mProgressDialog.show(); /* show the progress dialog */

        }

        else
        {
            dispose(DISPOSE_PROGRESS_DIALOG);
        }
    }

    /*** Camera request handler ***/
    private void askToRetry()
    {
        // Shown when connectToCamera could not issue the open request. Unlike showErrorDialog,
        // this dialog's cancelable setting is not changed.
        DebugLog.getInstance().logIfVerbose("CA","askToRetry --- START");
        dispose(DISPOSE_ACTIVE_DIALOG); /* close prior dialog */
        android.app.AlertDialog.Builder mBuilder=new android.app.AlertDialog.Builder(this);
        mBuilder.setTitle(ResourceHelper.getSafeString(this,StringIds.retryTitle));
        mBuilder.setMessage(ResourceHelper.getSafeString(this,StringIds.retryMessage));
        mBuilder.setPositiveButton(ResourceHelper.getSafeString(this,StringIds.retry),new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Retry reruns the whole initialization, including the feature, permission and
                // camera-list checks, not just the open call.
                initializeCamera(); /* retry the camera initialization */
            }
        });
        mBuilder.setNegativeButton(ResourceHelper.getSafeString(this,StringIds.cancel),new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Cancel clears the Uri so the caller receives RESULT_CANCELED.
                uriResource=null;
                setSessionResult();
                closeActivity();
            }
        });

        activeDialog=mBuilder.show();
    }

    /* EVENT CAPTURE STILL IMAGE */
    private void captureStillImage()
    {
        // Sends the actual still request. It is reached from processCaptureResult once focus and
        // exposure allow it, and on the handler thread because that is where the capture callback
        // runs.
        DebugLog.getInstance().logIfVerbose("CA","captureStillImage --- START");
        if(canTrackNow())
        {
            return;
        }

        // Set before the request is built so that the result of this still capture, seen as
        // CAPTURE_TAKEN, triggers unlockFocus. On any exception the catch returns the state to
        // PREVIEW.
        cameraPreviewState=STATE_CAPTURE_TAKEN; /* set the camera state to take picture */
        try
        {
            /* Capture still picture calls require the image reader to handle the output */
            CaptureRequest.Builder mCaptureBuilder=cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            mCaptureBuilder.set(CaptureRequest.CONTROL_AF_MODE,CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            if(bFlashSupported) /* require flash when detected supported */
            {
                mCaptureBuilder.set(CaptureRequest.CONTROL_AE_MODE,CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
            }

            // lastDetectedOrientation holds the latest value from the OrientationEventListener
            // started in onResume. A negative result from RotationHelper means no orientation is
            // set, so only values of zero or more reach JPEG_ORIENTATION.
            int requestOrientation=RotationHelper.getCameraDisplayOrientation(this,cameraDevice,lastDetectedOrientation);
            if(requestOrientation>=0)
            {
                mCaptureBuilder.set(CaptureRequest.JPEG_ORIENTATION,requestOrientation);
            }

            DebugLog.getInstance().logIfVerbose("CA","captureStillImage --- bFlashSupported:"+bFlashSupported);
            OutputSpecs.logResource(imageReader,"captureStillImage");
            // Only the reader's surface is targeted, so the still frame goes to onImageAvailable
            // and not to the preview. The reader's surface must already be among the session
            // outputs chosen in processRepeatingCaptureSession.
            if(imageReader!=null) /* add a prepared target surface to the builder for the image reader */
                mCaptureBuilder.addTarget(imageReader.getSurface());

            DebugLog.getInstance().logIfVerbose("CA","captureStillImage --- cameraCaptureSession:"+(captureSession!=null));
            if(captureSession!=null)
            {
                DebugLog.getInstance().logIfVerbose("CA","captureStillImage --- RE-PROCESSABLE:"+(captureSession.isReprocessable()));
                // The repeating preview and any pending triggers are cleared first so the still
                // request is not queued behind them. The preview stays stopped until unlockFocus
                // sets a new repeating request.
                captureSession.stopRepeating();
                DebugLog.getInstance().logIfVerbose("CA","captureStillImage --- stopRepeating");
                captureSession.abortCaptures();
                DebugLog.getInstance().logIfVerbose("CA","captureStillImage --- abortCaptures, now capture");
                LoggingCaptureCallback mOutputTarget=getCaptureCallback();
                if(mOutputTarget!=null)
                {
                    mOutputTarget.setLabel("TEMPLATE_STILL_CAPTURE");
                }

                // The shared callback's label is switched to this request just before sending.
                // Because one callback serves every request, the label always names the most
                // recent request rather than the one a given result belongs to.
                captureSession.capture(mCaptureBuilder.build(),mOutputTarget,cameraHandler);
            }
        }

        catch(Exception ex)
        {
            ex.printStackTrace();
            // Resetting to PREVIEW keeps later preview results from looping back into a capture
            // attempt.
            cameraPreviewState=STATE_CAMERA_PREVIEW;
        }
    }

    /*** PERMISSIONS ***/
    private CameraManager.AvailabilityCallback mAvailabilityCallback=null;
    /**
     * Created with defaults in onPostResume if still null. initializeCamera substitutes fresh
     * defaults while it is null, and configureCamera treats null as invalid criteria.
     */
    private CameraRequirements mCameraCriteria=null;
    /**
     * FEATURE_CAMERA_ANY is true for a camera facing either way or an external one.
     * configureCamera checks it only after the preview has started, and a missing feature shows
     * ERROR_CAMERA_NOT_DETECTED.
     */
    private boolean hasCameraFeature(Context mContext)
    {
        PackageManager mPackageManager=mContext.getPackageManager(); /* has camera */
        return mPackageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    /* EVENT RELEASE HARDWARE */
    private void cleanupCameraResources(boolean bCallDown)
    {
        // bCallDown is true only from endCameraSession, which also unregisters the availability
        // callback. The device callbacks and the availability listener pass false so they do not
        // remove themselves while running. Only the device is closed here; the session and the
        // reader are left to dispose.
        DebugLog.getInstance().logIfVerbose("CA","cleanupCameraResources --- START");
        if(bCallDown)
        {
            manageAvailability(this,true); /* dispose availability listener to system */
        }

        // Exceptions from close() are caught so teardown can continue to the state reset below.
        try    /* managed shutdown of the camera connection */
        {
            if(cameraDevice!=null)
            {
                cameraDevice.close();
                cameraDevice=null;
            }
        }

        catch(Exception ex)
        {
            ex.printStackTrace();
        }

        // Marked CLOSED even if close() threw, so no later result handling treats the camera as
        // usable.
        cameraPreviewState=STATE_CAMERA_CLOSED;
    }

    /**
     * Runs from both onPause and onStop, so a normal stop runs it twice. Each step checks for null
     * first, so the second pass finds nothing to close. onResume creates a new orientation
     * listener and thread afterwards.
     */
    private void releaseOnPause()
    {
        endCameraSession();
        cameraPreviewState=STATE_UNDEFINED;

        bActive=false;
        dispose(DISPOSE_CAPTURE_SESSION);
        // Releases the permit that onResume's syncQueue(true) acquired.
        syncQueue(false);
        if(orientationListener!=null)
        {
            orientationListener.disable();
            orientationListener=null;
        }
    }

    /* **** UTILITY EVENT CLOSE **** */
    private void closeActivity()
    {
        // Clears the forced portrait lock before finishing so the next screen is not left locked
        // to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        finish();
    }

    /**
     * Closes one resource chosen by iType and nulls its field. Each case checks for null, so
     * repeated calls are harmless.
     */
    private void dispose(int iType)
    {
        DebugLog.getInstance().logIfVerbose("CA","dispose --- START");
        switch(iType)
        {
            case DISPOSE_ACTIVE_DIALOG:
            {
                if(activeDialog!=null)
                {
                    if(activeDialog.isShowing())
                    {
                        activeDialog.dismiss();
                    }

                    activeDialog=null;
                }
            }
            break;

            case DISPOSE_CAPTURE_SESSION:
            {
                try
                {
                    if(captureSession!=null)
                    {
                        // Pending requests are stopped and aborted before close. An exception from
                        // any of these steps skips the rest and leaves captureSession set.
                        captureSession.stopRepeating();
                        captureSession.abortCaptures();
                        captureSession.close();
                        captureSession=null;
                    }
                }

                catch(Exception ex)
                {
                    ex.printStackTrace();
                }
            }
            break;

            case DISPOSE_IMAGE_READER:    /* close the image reader */
            {
                try
                {
                    if(imageReader!=null)
                    {
                        // The listener is detached before close so no image callback arrives for a
                        // reader being closed.
                        imageReader.setOnImageAvailableListener(null,null);
                        imageReader.close();
                        imageReader=null;
                    }
                }

                catch(Exception ex)
                {
                    ex.printStackTrace();
                }
            }
            break;

            default: /* any other value disposes the progress dialog */
            {
                // Dismisses only a dialog that is showing, but drops the reference in either case,
                // so updateProgress(true) creates a fresh dialog next time.
                if(mProgressDialog!=null)
                {
                    if(mProgressDialog.isShowing())
                    {
                        mProgressDialog.dismiss();
                    }

                    mProgressDialog=null;
                }
            }
        }
    }

    /*
     * ---------------------------------------------------------------------------------------------------------------------------------
     * ---------------------------------------------------------------------------------------------------------------------------------
     *          >>> CAMERA ACTIVITY LIFECYCLE <<<
     * ---------------------------------------------------------------------------------------------------------------------------------
     * ---------------------------------------------------------------------------------------------------------------------------------
     * */

    private void endCameraSession()
    {
        // Tears down in dependency order: dialogs, surface callbacks, reader, session, device, and
        // last the handler thread that their callbacks post to. Stopping the thread earlier could
        // leave queued callbacks with no looper to run on.
        DebugLog.getInstance().logIfVerbose("CA","endCameraSession --- START");
        bActive=false;
        dispose(DISPOSE_ACTIVE_DIALOG);
        dispose(DISPOSE_PROGRESS_DIALOG);
        // Clearing bSurfaceCreated below makes the next onSurfaceCreated run initializeCamera
        // again.
        setCallbackState(false); /* prevent further callbacks but retain surface and callback initializations */

        bSurfaceCreated=false;
        dispose(DISPOSE_IMAGE_READER);
        dispose(DISPOSE_CAPTURE_SESSION);
        cleanupCameraResources(true);

        // processThreads(false) calls join(), so the calling thread waits until the handler
        // thread's looper has drained and quit.
        processThreads(false); /* stop the handler thread */
    }

    /*
     * ---------------------------------------------------------------------------------------------------------------------------------
     * ---------------------------------------------------------------------------------------------------------------------------------
     */

    /*** Capture request handler ***/
    private CameraCaptureSession captureSession=null;
    /**
     * findViewById is called up to three times. The result is null whenever the preview id is
     * missing or is held by another view type.
     */
    private CustomSurfaceView getCameraView()
    {
        CustomSurfaceView mSurfaceView=null;
        if(findViewById(ViewIds.cameraPreview)!=null&&findViewById(ViewIds.cameraPreview) instanceof CustomSurfaceView)
        {
            mSurfaceView=(CustomSurfaceView)findViewById(ViewIds.cameraPreview);
        }

        return mSurfaceView;
    }

    /** Session or Device State callback objects **/
    private LoggingCaptureCallback captureCallback=null;
    /**
     * Creates one capture callback on first use and returns that same instance afterwards. Every
     * preview, lock, pre-capture and still request shares it, which is why all of them feed the
     * same cameraPreviewState switch.
     */
    private LoggingCaptureCallback getCaptureCallback()
    {
        DebugLog.getInstance().logIfVerbose("CA","getCaptureCallback --- START");
        if(captureCallback==null)
        {
            DebugLog.getInstance().logIfVerbose("CA","getCaptureCallback --- instantiate");
            captureCallback=new LoggingCaptureCallback() {
                // Runs once per completed frame, on the handler thread, and advances
                // cameraPreviewState according to the autofocus and auto-exposure states the frame
                // reports.
                private void processCaptureResult(TotalCaptureResult result)
                {
                    String strCaptureOutput="TotalCaptureResult[sequenceId="+result.getSequenceId()+",frameNumber="+result.getFrameNumber()+"]";
                    DebugLog.getInstance().logIfLocation("CA","processCaptureResult --- START, cameraPreviewState:"+cameraPreviewState+", result:"+strCaptureOutput);

                    switch(cameraPreviewState)
                    {
                        case STATE_CAMERA_PREVIEW:
                        {
                            DebugLog.getInstance().logIfLocation("CA","ISS - processCaptureResult --- CAMERA_PREVIEW, state value:"+cameraPreviewState);
                        }
                        break;

                        case STATE_CAMERA_WAITING:
                        {
                            DebugLog.getInstance().logIfLocation("CA","ISS - processCaptureResult --- CAMERA_WAITING, state value:"+cameraPreviewState);
                            // WAITING only moves to WAITING_LOCK. The lock check itself waits for
                            // the next frame's result.
                            cameraPreviewState=STATE_CAMERA_WAITING_LOCK; /* handled on the next capture result */
                        }
                        break;

                        case STATE_CAMERA_WAITING_LOCK:
                        {
                            DebugLog.getInstance().logIfLocation("CA","ISS - processCaptureResult --- CAMERA_WAITING_LOCK, state value:"+cameraPreviewState);
                            // A null AF state means the frame reports no focus state, for example
                            // on fixed-focus hardware, so the code captures at once rather than
                            // waiting for a lock that never comes.
                            Integer mAutoFocusState=(result.get(CaptureResult.CONTROL_AF_STATE));
                            DebugLog.getInstance().logIfLocation("CA","ISS - processCaptureResult --- CAMERA_WAITING_LOCK, afState:"+CaptureStateNames.describeAfState(mAutoFocusState));
                            if(mAutoFocusState==null) /* capture */
                            {
                                DebugLog.getInstance().logIfLocation("CA","processCaptureResult --- CW no AUTO FOCUS STATE");
                                captureStillImage();
                            }

                            else if(CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED==mAutoFocusState||CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED==mAutoFocusState)
                            {
                                // Focus has locked, whether or not it is sharp. If exposure has
                                // not converged, pre-capture metering runs first. For example,
                                // FOCUSED_LOCKED with AE SEARCHING leads to
                                // processPreCaptureRequest, while a converged or missing AE state
                                // captures at once.
                                Integer mAutoExposureState=(result.get(CaptureResult.CONTROL_AE_STATE));
                                DebugLog.getInstance().logIfLocation("CA","ISS - processCaptureResult --- aeState:"+CaptureStateNames.describeAeState(mAutoExposureState));
                                if(mAutoExposureState!=null&&(mAutoExposureState!=CaptureResult.CONTROL_AE_STATE_CONVERGED))
                                {
                                    DebugLog.getInstance().logIfLocation("CA","ISS - processCaptureResult --- CW pre-capture");
                                    processPreCaptureRequest();
                                }

                                else /* exposure converged or unknown */
                                {
                                    captureStillImage();
                                }
                            }

                            else if(CaptureResult.CONTROL_AF_STATE_INACTIVE==mAutoFocusState)
                            {
                                // An inactive AF state goes straight to pre-capture metering
                                // without checking exposure. Any other AF state, such as scanning,
                                // leaves WAITING_LOCK in place so the next frame checks again.
                                DebugLog.getInstance().logIfLocation("CA","ISS - processCaptureResult --- CONTROL_AF_STATE_INACTIVE");
                                processPreCaptureRequest();
                            }
                        }
                        break;

                        case STATE_CAMERA_WAITING_PRE_CAPTURE:
                        {
                            DebugLog.getInstance().logIfLocation("CA","ISS - processCaptureResult --- CAMERA_WAITING_PRE_CAPTURE, state value:"+cameraPreviewState);
                            // Waits until exposure reports that pre-capture has started
                            // (PRECAPTURE or FLASH_REQUIRED) or reports no state. Other values
                            // keep this state until a later frame.
                            Integer mAutoExposureState=(result.get(CaptureResult.CONTROL_AE_STATE));
                            if(mAutoExposureState==null||(mAutoExposureState==CaptureResult.CONTROL_AE_STATE_PRECAPTURE||mAutoExposureState==CaptureResult.CONTROL_AE_STATE_FLASH_REQUIRED))
                            {
                                DebugLog.getInstance().logIfLocation("CA","ISS - processCaptureResult --- CWPC set to CAMERA_CAPTURE");
                                cameraPreviewState=STATE_CAMERA_CAPTURE; /* ready set capture */
                            }
                        }
                        break;

                        case STATE_CAMERA_CAPTURE:
                        {
                            DebugLog.getInstance().logIfLocation("CA","ISS - processCaptureResult --- CWPC CAMERA_CAPTURE, state value:"+cameraPreviewState);
                            // Captures once exposure leaves PRECAPTURE. A frame still in
                            // PRECAPTURE keeps waiting, and the next frame reporting CONVERGED
                            // sends the still request.
                            Integer mAutoExposureState=(result.get(CaptureResult.CONTROL_AE_STATE));
                            if(mAutoExposureState==null||(mAutoExposureState!=CaptureResult.CONTROL_AE_STATE_PRECAPTURE))
                            {
                                DebugLog.getInstance().logIfLocation("CA","ISS - processCaptureResult --- CWPC AE precapture");
                                captureStillImage();
                            }
                        }
                        break;

                        case STATE_CAPTURE_TAKEN:
                        {
                            DebugLog.getInstance().logIfLocation("CA","ISS - processCaptureResult --- CAMERA_CAPTURE_TAKEN");
                            // This is the still request's own result, so the preview is restored.
                            // The existing fall-through then logs the state, which is PREVIEW by
                            // then.
                            unlockFocus();
                        }
                        /* falls through to the state log */

                        default:
                        {
                            DebugLog.getInstance().logIfLocation("CA","ISS - processCaptureResult --- undefined or otherwise unknown state, state value:"+cameraPreviewState+", parse state:"+CameraDetection.describeState(cameraPreviewState));
                        }
                    }
                }

                @Override
                public void onCaptureCompleted(CameraCaptureSession session,final CaptureRequest request,final TotalCaptureResult result)
                {
                    // Results that arrive after pause or device close are ignored, even for the
                    // logging superclass, so a late frame cannot start a capture on released
                    // hardware.
                    if(cameraDevice!=null&&bActive)
                    {
                        super.onCaptureCompleted(session,request,result);
                        processCaptureResult(result);
                    }
                }

                @Override
                public void onCaptureFailed(CameraCaptureSession session,CaptureRequest request,CaptureFailure failure)
                {
                    // Unlike completion, failure is handled without the bActive check. It restores
                    // focus, hides the progress dialog and reissues the repeating preview request.
                    super.onCaptureFailed(session,request,failure);
                    unlockFocus();
                    updateProgress(false);
                    processRepeatingCaptureSession(false);
                }
            };
        }

        return captureCallback;
    }

    /**
     * Returns the preview surface, or null when the view, holder or surface is missing; every
     * request builder here returns early on null. Each call also sets keep-screen-on on the
     * holder.
     */
    private Surface getTargetSurface()
    {
        Surface mOutputSurface=null;
        SurfaceView mWorkArea=getCameraView();
        if(mWorkArea!=null&&mWorkArea.getHolder()!=null&&mWorkArea.getHolder().getSurface()!=null)
        {
            DebugLog.getInstance().logIfVerbose("CA","getTargetSurface --- has holder AND has a surface");
            // Re-applied on every lookup, so the screen stays on while any camera request is being
            // built.
            mWorkArea.getHolder().setKeepScreenOn(true);
            mOutputSurface=mWorkArea.getHolder().getSurface();
        }

        return mOutputSurface;
    }

    /* **** IMAGE CALL BACK - image reader image listener **** */
    private final ImageReader.OnImageAvailableListener imageListener=createImageListener();
    /**
     * Built once when the activity is constructed, and passed by setupReader to createImageReader
     * together with cameraHandler.
     */
    private ImageReader.OnImageAvailableListener createImageListener()
    {
        return new ImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(ImageReader reader)
            {
                DebugLog.getInstance().logIfVerbose("CA","onImageAvailable --- START, imageHeight:"+imageHeight+",imageWidth:"+imageWidth+", reader:"+(reader!=null)+", surface:"+(reader!=null&&reader.getSurface()!=null)+", reader height:"+(reader!=null?reader.getHeight():0)+", width:"+(reader!=null?reader.getWidth():0));
                OutputSpecs.logResource(reader,"onImageAvailable");

                // Nothing is done while cameraHandler is null, that is, before onResume or after
                // teardown.
                if(reader!=null&&reader.getSurface()!=null&&cameraHandler!=null)
                {
                    if(bSaveImage) /* picture preview decision */
                    {
                        DebugLog.getInstance().logIfVerbose("CA","onImageAvailable --- bSaveImage");
                        // Clearing the flag before acquiring means each save press handles at most
                        // one image, even if the reader reports more.
                        bSaveImage=false; /* reset immediately so the next capture is not blocked */
                        Image mImage=reader.acquireLatestImage();

                        if(handlerThread!=null&&handlerThread.isAlive())
                        {
                            DebugLog.getInstance().logIfVerbose("CA","onImageAvailable --- thread active and alive");
                            // Saving runs on the handler thread. An image acquired while that
                            // thread is not alive is logged here but not sent.
                            cameraHandler.sendMessage(new CameraHandler.MessageHolder(MESSAGE_SAVE_IMAGE,mImage).build());
                        }

                        else
                        {
                            DebugLog.getInstance().logIfVerbose("CA","onImageAvailable --- thread inactive");
                        }
                    }

                    else if(bFindBarCodes)
                    {
                        DebugLog.getInstance().logIfVerbose("CA","onImageAvailable --- barcodes");
                    }

                    else if(bText)
                    {
                        DebugLog.getInstance().logIfVerbose("CA","onImageAvailable --- TEXT");
                    }

                    else
                    {
                        DebugLog.getInstance().logIfVerbose("CA","onImageAvailable --- no set image reader state - do nothing");
                    }
                }
            }
        };
    }

    /*
     * ------------------------------------------------------------------------------------------------------------------------------
     * ------------------------------------------------------------------------------------------------------------------------------
     */

    /* LOCAL VARIABLES */
    private Uri uriResource=null;
    /**
     * Created in onResume by processThreads(true) and stopped in endCameraSession. The camera
     * open, session, capture, availability and image callbacks all run on cameraHandler's looper.
     */
    private HandlerThread handlerThread=null;
    private CameraHandler cameraHandler=null;
    private CameraDevice cameraDevice=null;
    /**
     * True from onResume until pause, stop or teardown. The capture callback, the camera-open
     * worker and sendPreviewMessage check it so nothing runs against a paused activity.
     */
    private boolean bActive=false;

    /**
     * Set by the surface-created callback, and cleared on surface destruction, on a surfaceChanged
     * with no surface, and in endCameraSession. onPostResume reads it to choose between resuming
     * the camera and waiting for the surface.
     */
    private boolean bSurfaceCreated=false;

    private CaptureRequestFactory requestFactory=null;
    private ImageReader imageReader=null;
    /**
     * Set by the save button and consumed by the image listener, which resets it before acquiring
     * the image.
     */
    private boolean bSaveImage=false;
    private boolean bFlashSupported=false;
    /**
     * Filled from the Size that setupReader receives; this class only logs them.
     */
    private int imageHeight=0,imageWidth=0;

    /**
     * True from onCreate until the end of the first onPostResume; this class only logs it.
     */
    private boolean bFirstStart=true;
    /**
     * Passed unchanged to CameraInfo.createImageReader.
     */
    private boolean bCameraOnly=true;
    /* LOCAL VARIABLES */

    /*
     *
     * INSTANCE VARIABLES
     * **/
    private android.app.AlertDialog activeDialog=null; /** the active reference when a popup is in focus **/
    private ProgressDialog mProgressDialog=null;
    /**
     * Checked by the image listener after bSaveImage; both branches only log. The save button
     * clears bText.
     */
    private boolean bFindBarCodes=false;
    private boolean bText=false;
    /**
     * Follows the session state callbacks: true on configure and false on close. It only appears
     * in logSessionState.
     */
    private boolean bCameraReady=false;
    /*
     * INSTANCE VARIABLES
     * */

    private OrientationEventListener orientationListener=null;

    /**
     * Request code matched in onRequestPermissionsResult so that only this camera permission
     * request is handled there.
     */
    private final static int REQUEST_CAMERA_ACCESS=411411;
    /**
     * Entry point for opening a camera, called from surface creation, resumeCamera, askToRetry's
     * Retry button and a granted permission result. If the hardware or criteria check fails, or no
     * cameras are detected, the failure is only logged and no dialog is shown.
     */
    private void initializeCamera()
    {
        DebugLog.getInstance().logIfVerbose("CA","initializeCamera --- Build VERSION is supported");
        CameraFeatures mFeatureSet=CameraHelper.getFeatureSet(this);
        // mCameraCriteria can still be null when the surface is created before the first
        // onPostResume, so a default CameraRequirements is used for the check.
        if(mFeatureSet.getHasCamera()&&mFeatureSet.meetsRequirements(mCameraCriteria==null?new CameraRequirements():mCameraCriteria))
        {
            DebugLog.getInstance().logIfVerbose("CA","initializeCamera --- camera hardware is present");
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED) { /* check for permissions */
                DebugLog.getInstance().logIfVerbose("CA","initializeCamera --- CAMERA permission is needed");
                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.CAMERA},REQUEST_CAMERA_ACCESS);
            } else { /* has permissions */
                // When permission is missing, the request above returns control through
                // onRequestPermissionsResult, which calls this method again once permission is
                // granted.
                if(!CameraHelper.hasCameraAvailable(this))
                {
                    DebugLog.getInstance().logIfVerbose("CA","initializeCamera --- there are no connected or external cameras available for this application.");
                    showErrorDialog(ERROR_SUPPORTED_CAMERA_NOT_DETECTED);

                } else {
                    DebugLog.getInstance().logIfVerbose("CA","initializeCamera --- has permission");
                    CameraDetection mCheckCameras=CameraHelper.queryConnectedCameras(this);
                    DebugLog.getInstance().logIfVerbose("CA","initializeCamera --- has query:"+mCheckCameras.toString());
                    // Treated as no camera whenever detection failed, the id list is null or
                    // empty, or an exception was recorded.
                    if(!mCheckCameras.getDetected()||mCheckCameras.getCameraIds()==null||mCheckCameras.getCameraIds().length<=0||mCheckCameras.getException()!=null)
                    {
                        DebugLog.getInstance().logIfVerbose("CA","initializeCamera --- no camera is detected");
                    } else {
                        DebugLog.getInstance().logIfVerbose("CA","initializeCamera --- has camera id collection to step through and obtain active device reference");
                        stepThroughCameraIds(mCheckCameras.getCameraIds());
                    }
                }
            }
        } else {
            DebugLog.getInstance().logIfVerbose("CA","initializeCamera --- camera hardware is missing or the feature set does not match criteria; criteria:"+(mCameraCriteria!=null?mCameraCriteria.toString():"")+", featureSet:"+mFeatureSet.toString());
        }
    }

    private void stepThroughCameraIds(String[] cameraIds)
    {
        // CameraHelper picks a single id. A null or blank result stops here with only a log entry.
        final String cameraId=CameraHelper.findCameraMeetingCriteria(this,cameraIds);
        if(cameraId==null||"".equals(cameraId.trim()))
        {
            DebugLog.getInstance().logIfVerbose("CA","stepThroughCameraIds --- no camera found that meets your criteria ---:"+(mCameraCriteria!=null?mCameraCriteria.toString():""));
        } else {
            DebugLog.getInstance().logIfVerbose("CA","stepThroughCameraIds --- found camera device that meets the hardware criteria that is available");
            // The availability listener is registered before the open, on the current
            // cameraHandler, so it is in place when the device arrives.
            manageAvailability(this,false); /* register the availability listener */
            // Opening runs on a plain worker thread. Its status then moves to the handler thread
            // and from there to the UI thread, with bActive checked at each step, so a paused
            // activity never shows the retry dialog.
            new Thread(new Runnable() {
                @Override
                public void run()
                {
                    if(isContextMissing()) return;
                    final InitStatus status=connectToCamera(getApplicationContext(),cameraId);
                    if(cameraHandler!=null&&bActive)
                    {
                        cameraHandler.post(new Runnable() {
                            @Override
                            public void run()
                            {
                                // The activity may pause between these posts, so bActive is
                                // checked again on the handler thread and once more on the UI
                                // thread.
                                if(!bActive) return;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run()
                                    {
                                        if(!bActive) return;
                                        if(status.getInitialized())
                                        {
                                            DebugLog.getInstance().logIfVerbose("CA","stepThroughCameraIds --- initialized");
                                        } else {
                                            DebugLog.getInstance().logIfVerbose("CA","stepThroughCameraIds --- runnable returned with not initialized state");
                                            askToRetry();
                                        }
                                    }
                                });
                            }
                        });
                    }
                }
            }).start();
        }
    }

    /** **** EVENT LOCK FOCUS FOR THE TASK TAKING A PICTURE **** **/
    private void lockCameraForTask()
    {
        // First step of a save. It sends a one-shot autofocus trigger request with JPEG
        // orientation and shows the progress dialog. If the device, session or surface is missing,
        // nothing is sent and bSaveImage stays set.
        Surface mWorkArea=getTargetSurface();
        DebugLog.getInstance().logIfVerbose("CA","lockCameraForTask --- START, what is the state of the surface:"+(mWorkArea!=null));
        if(cameraDevice!=null&&captureSession!=null&&mWorkArea!=null)
        {
            DebugLog.getInstance().logIfVerbose("CA","lockCameraForTask --- RE-PROCESSABLE:"+(captureSession.isReprocessable()));
            DebugLog.getInstance().logIfVerbose("CA","lockCameraForTask --- has resources");
            if(requestFactory==null)
            {
                DebugLog.getInstance().logIfVerbose("CA","lockCameraForTask --- Camera.Request instantiation");
                requestFactory=new CaptureRequestFactory();
            }

            try
            {
                // The true flag makes the factory build the triggering form of the request, while
                // unlockFocus passes false.
                CaptureRequest.Builder mCaptureSettings=requestFactory.createAutoFocusTriggerRequest(cameraDevice,mWorkArea,true); /* lockCameraForTask */

                int requestOrientation=RotationHelper.getCameraDisplayOrientation(this,cameraDevice,lastDetectedOrientation);
                DebugLog.getInstance().logIfVerbose("CA","lockCameraForTask --- lastDetectedOrientation:"+lastDetectedOrientation+", requestOrientation:"+requestOrientation+", requested orientation designation:"+RotationHelper.describeDegrees(requestOrientation));

                if(requestOrientation>=0)
                {
                    mCaptureSettings.set(CaptureRequest.JPEG_ORIENTATION,requestOrientation);
                }

                // Set before the request is sent so the first result, handled on the handler
                // thread, is read as WAITING_LOCK.
                cameraPreviewState=STATE_CAMERA_WAITING_LOCK;
                DebugLog.getInstance().logIfVerbose("CA","lockCameraForTask --- CAMERA_WAITING_LOCK");
                getCaptureCallback().setLabel("LOCK_CAMERA_FOR_TASK");
                captureSession.capture(mCaptureSettings.build(),getCaptureCallback(),cameraHandler);
                // The dialog stays up until capture failure, showResourcePopup or setUriHistory
                // hides it, or until teardown disposes it.
                updateProgress(true);
            }

            catch(Exception ex)
            {
                ex.printStackTrace();
                cameraPreviewState=STATE_CAMERA_PREVIEW;
                updateProgress(false);
            }
        }
    }

    private void logSessionState()
    {
        // Builds a one-line snapshot of the surface and the session fields for the verbose log;
        // nothing is changed. It is called on each save press and each onPostResume.
        CustomSurfaceView mWorkArea=getCameraView();
        int iCallbackCount=0;
        if(mWorkArea!=null)
        {
            iCallbackCount=mWorkArea.getCallbackCount();
        }
        String strSurface="[view:"+(mWorkArea!=null)+", holder:"+(mWorkArea!=null&&mWorkArea.getHolder()!=null)+",data surface:"+(mWorkArea!=null&&mWorkArea.getHolder()!=null&&mWorkArea.getHolder().getSurface()!=null)+", callback count:"+iCallbackCount+"]";

        /* camera session state */
        String strCameraSession="CA[capture session:"+(captureSession!=null)+", rejectAction:"+canTrackNow()+", tracker life cycle state:"+getTrackerName()+", delegate:"+(requestFactory!=null)+", criteria:"+(mCameraCriteria!=null)+", bCameraReady:"+bCameraReady+", cameraPreviewState:"+cameraPreviewState+", bSurfaceCreated:"+bSurfaceCreated+", bActive:"+bActive+", targetFormat:"+ImageFormat.JPEG+", bText:"+bText+", bFindBarCodes:"+bFindBarCodes+", lastDetectedOrientation:"+lastDetectedOrientation+", bCameraOnly:"+bCameraOnly+", bFirstStart:"+bFirstStart+", imageWidth:"+imageWidth+", imageHeight:"+imageHeight+", bFlashSupported:"+bFlashSupported+", bSaveImage:"+bSaveImage+", imageReader:"+(imageReader!=null)+", mCameraDevice:"+(cameraDevice!=null)+", uriHistory:"+(uriResource!=null?uriResource.toString():"")+", cbAvailability:"+(mAvailabilityCallback!=null)+", mCaptureCallback:"+(captureCallback!=null)+", surface:"+strSurface+"]";

        DebugLog.getInstance().logIfVerbose("CA","logCameraSessionState --- state:"+strCameraSession);
    }

    /**
     * With bRemove true, the stored availability callback is cancelled. Otherwise a new listener
     * is built, any earlier one is unregistered, and the new one is registered on cameraHandler.
     */
    private void manageAvailability(Context mContext,boolean bRemove)
    {
        DebugLog.getInstance().logIfVerbose("CA","manageAvailability --- START, bRemove:"+bRemove);
        if(bRemove)
        {
            // The reference is kept unless the activity is finishing. A later prepare call
            // therefore unregisters the old callback again before registering a new one.
            CameraHelper.cancelAvailabilityCallback(this,mAvailabilityCallback); /* callback always released if request is made to remove */
            if(this.isFinishing()) /* drop the reference once the activity is closing */
            {
                mAvailabilityCallback=null;
            }
        }

        else /* prepare */
        {
            // A missing CameraManager skips registration, and the earlier callback, if any, stays
            // in place.
            CameraManager manager=(CameraManager)mContext.getSystemService(Context.CAMERA_SERVICE);
            if(manager==null)
            {
                return;
            }

            /* release the camera when the opened device becomes unavailable */
            CameraAvailabilityListener mCameraAvailable=new CameraAvailabilityListener()
            {
                @Override
                public void onCameraUnavailable(String cameraId)
                {
                    // Only the id of the open device matters. When it becomes unavailable the
                    // device is closed without unregistering this listener, which is still
                    // running.
                    if("".equals(cameraId)) return;
                    if(cameraDevice!=null&&cameraId.equals(cameraDevice.getId()))
                    {
                        cleanupCameraResources(false);
                    }
                }
            };

            // Unregistering first keeps at most one listener from this activity registered at a
            // time.
            if(mAvailabilityCallback!=null)
            {
                manager.unregisterAvailabilityCallback(mAvailabilityCallback);
            }

            mAvailabilityCallback=mCameraAvailable;
            // The listener runs on cameraHandler's thread, the same thread as the device callbacks
            // it works alongside.
            manager.registerAvailabilityCallback(mCameraAvailable,cameraHandler); /* register availability callback */
        }
    }

    private void configureCamera(CameraDevice mOpenedCamera)
    {
        DebugLog.getInstance().logIfVerbose("CA","configureCamera --- START");
        // An empty id is passed when no device is given, so the profile is still built and the
        // criteria check below fails.
        CameraInfo mCameraProfile=new CameraInfo(CameraHelper.getCameraCharacteristics(this,(mOpenedCamera!=null?mOpenedCamera.getId():"")),(mOpenedCamera!=null?mOpenedCamera.getId():""));
        DebugLog.getInstance().logIfVerbose("CA","configureCamera --- camera details:"+mCameraProfile.toString()+", camera direction:"+(mCameraProfile.getDirection()==CameraCharacteristics.LENS_FACING_FRONT?"front":(mCameraProfile.getDirection()==CameraCharacteristics.LENS_FACING_BACK?"back":(mCameraProfile.getDirection()==CameraCharacteristics.LENS_FACING_EXTERNAL?"external":String.valueOf(mCameraProfile.getDirection()))) ));
        CameraCapabilities mFeatureSet=mCameraProfile.readCapabilities();

        DebugLog.getInstance().logIfVerbose("CA","configureCamera --- featureSet:"+(mFeatureSet!=null?mFeatureSet.toString():""));
        // Configuration needs the device, its characteristics and the criteria. If any is missing,
        // the unsupported-camera dialog is shown and no preview starts.
        if(mOpenedCamera!=null&&mCameraProfile.getCharacteristics()!=null&&mCameraCriteria!=null)
        {
            if(mCameraProfile.getDirection()==DIRECTION_UNKNOWN)
            {
                DebugLog.getInstance().logIfVerbose("CA","configureCamera --- direction is unknown");
                showErrorDialog(ERROR_CAMERA_DIRECTION_UNKNOWN);
                return;
            }

            if(mCameraProfile.getDirection()==DIRECTION_ERROR)
            {
                DebugLog.getInstance().logIfVerbose("CA","configureCamera --- direction is unknown due to an exception.");
                showErrorDialog(ERROR_CAMERA_DIRECTION_UNKNOWN);
                return;
            }

            // A back-facing lens is rejected only when the criteria ask for front-facing cameras
            // only. Front and external lenses pass this check.
            if(mCameraProfile.getDirection()==CameraCharacteristics.LENS_FACING_BACK&&mCameraCriteria.getFrontFacingOnly())
            {
                DebugLog.getInstance().logIfVerbose("CA","configureCamera --- back camera, should we support this?");
                showErrorDialog(ERROR_SUPPORTED_CAMERA_NOT_DETECTED);
                return;
            }

            DebugLog.getInstance().logIfVerbose("CA","configureCamera --- START, camera has a direction, state:"+cameraPreviewState);
            // The device is stored only after every rejection check, so cameraDevice stays null
            // when configuration is refused.
            cameraDevice=mOpenedCamera; /* set the opened camera device */
            bFlashSupported=mCameraProfile.hasFlash();

            // The reader must exist before the session is created below, because a session only
            // accepts requests that target surfaces listed when it was created.
            setupReader(mCameraProfile); /* optional image reader creation on open */
            processRepeatingCaptureSession(true);
            // This check runs after the preview has already been started, so a failure shows the
            // dialog over a running preview.
            if(!hasCameraFeature(this))
            {
                showErrorDialog(ERROR_CAMERA_NOT_DETECTED);
            }

            // The buttons are made clickable only once a camera is configured, so taps cannot
            // reach onClick's save path earlier.
            if(findViewById(ViewIds.helpButton)!=null)
            {
                findViewById(ViewIds.helpButton).setClickable(true);
            }

            if(findViewById(ViewIds.saveButton)!=null)
            {
                findViewById(ViewIds.saveButton).setClickable(true);
            }

            if(findViewById(ViewIds.backButton)!=null)
            {
                findViewById(ViewIds.backButton).setClickable(true);
            }
        }

        else
        {
            DebugLog.getInstance().logIfVerbose("CA","configureCamera --- criteria is invalid");
            showErrorDialog(ERROR_SUPPORTED_CAMERA_NOT_DETECTED);
        }
    }

    private void processPreCaptureRequest()
    {
        DebugLog.getInstance().logIfVerbose("CA","processPreCaptureRequest --- START");
        // Called when focus is locked but exposure is not yet ready. It sends one preview-template
        // request that starts AE pre-capture metering on the preview surface.
        if(cameraDevice!=null&&captureSession!=null) /* process up to the pre-capture session state */
        {
            DebugLog.getInstance().logIfVerbose("CA","processPreCaptureRequest --- RE-PROCESSABLE:"+(captureSession.isReprocessable()));
            try
            {
                Surface mWorkArea=getTargetSurface();
                if(mWorkArea==null)
                {
                    return;
                }

                DebugLog.getInstance().logIfVerbose("CA","processPreCaptureRequest --- has target surface");
                CaptureRequest.Builder mCaptureBuilder=cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                // The trigger is sent once and not repeated; processCaptureResult then watches
                // AE_STATE in later frames to see the metering progress.
                mCaptureBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER,CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_START); /* start the pre-capture metering */
                mCaptureBuilder.addTarget(mWorkArea);

                // Set before the capture so its results are read by the pre-capture branch. On an
                // exception the state falls back to PREVIEW.
                cameraPreviewState=STATE_CAMERA_WAITING_PRE_CAPTURE; /* processPreCaptureRequest */

                getCaptureCallback().setLabel("TEMPLATE_PREVIEW");
                captureSession.capture(mCaptureBuilder.build(),getCaptureCallback(),cameraHandler);
            }

            catch(Exception ex)
            {
                ex.printStackTrace();
                cameraPreviewState=STATE_CAMERA_PREVIEW;
            }
        }
    }

    /*** **** PREVIEW HANDLER - starts the repeating preview request, creating the capture session when none exists **** ***/
    private void processRepeatingCaptureSession(boolean bInit)
    {
        // Starts or restarts the repeating continuous-focus preview. With an existing session it
        // only swaps the repeating request; otherwise it creates a session whose outputs are the
        // preview surface plus the reader surface. bInit is only logged.
        DebugLog.getInstance().logIfVerbose("CA","process Repeating CaptureSession --- START, bInit:"+bInit);
        if(cameraDevice==null)
        {
            return;
        }

        // The same canTrackNow() check as in updateProgress and captureStillImage; while it holds,
        // no preview request is sent.
        if(canTrackNow())
        {
            return;
        }

        Surface mWorkArea=getTargetSurface();
        if(mWorkArea==null)
        {
            return;
        }

        DebugLog.getInstance().logIfVerbose("CA","process Repeating CaptureSession --- has target surface");
        // Reusing the session keeps its output surfaces. The reader must already have been among
        // them when the session was created, or still captures cannot target it.
        if(captureSession!=null)
        {
            DebugLog.getInstance().logIfVerbose("CA","process Repeating CaptureSession --- has capture session");
            try
            {
                getCaptureCallback().setLabel("TEMPLATE_PREVIEW_RESTART");
                if(requestFactory==null)
                {
                    requestFactory=new CaptureRequestFactory();
                }

                CaptureRequest.Builder mCaptureBuilder=requestFactory.createContinuousFocusRequest(cameraDevice,mWorkArea);

                cameraPreviewState=STATE_CAMERA_PREVIEW; /* a captured state may have taken place */
                captureSession.setRepeatingRequest(mCaptureBuilder.build(),getCaptureCallback(),cameraHandler);
            }

            catch(Exception ex)
            {
                ex.printStackTrace();
            }
        }

        else
        {
            DebugLog.getInstance().logIfVerbose("CA","process Repeating CaptureSession --- no capture session available; attempt to build one");
            try
            {
                if(requestFactory==null)
                {
                    requestFactory=new CaptureRequestFactory();
                }

                final CaptureRequest.Builder mCaptureBuilder=requestFactory.createContinuousFocusRequest(cameraDevice,mWorkArea);

                // Every surface a later request targets must be listed here, which is why the
                // reader surface is added next to the preview surface.
                List<Surface> mSurfaces=new ArrayList<Surface>();
                mSurfaces.add(mWorkArea);
                if(imageReader!=null&&imageReader.getSurface()!=null)
                {
                    mSurfaces.add(imageReader.getSurface()); /* the image reader receives still captures */
                }

                // Session creation finishes asynchronously. onConfigured runs on cameraHandler's
                // thread, which is where captureSession is first assigned.
                cameraDevice.createCaptureSession(mSurfaces,new LoggingSessionStateCallback() {
                    @Override
                    public void onClosed(CameraCaptureSession session)
                    {
                        bCameraReady=false;
                    }

                    @Override
                    public void onConfigured(CameraCaptureSession session)
                    {
                        bCameraReady=true;
                        // If the device was released while the session was being configured, the
                        // session is not stored and no preview starts.
                        if(cameraDevice==null) return;
                        captureSession=session;
                        try
                        {
                            getCaptureCallback().setLabel("TEMPLATE_PREVIEW");
                            cameraPreviewState=STATE_CAMERA_PREVIEW;
                            session.setRepeatingRequest(mCaptureBuilder.build(),getCaptureCallback(),cameraHandler);
                        }

                        catch(Exception ex)
                        {
                            ex.printStackTrace();
                        }
                    }


                },cameraHandler);

                DebugLog.getInstance().logIfVerbose("CA","process Repeating CaptureSession --- build capture request");
            }

            catch(Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }

    /* EVENT EXTEND HANDLER */
    private void processThreads(boolean bMode)
    {
        // true starts a thread only when none is alive, but always creates a new CameraHandler on
        // its looper. false uses quitSafely so already-due messages still run, then joins the
        // thread and drops both references.
        DebugLog.getInstance().logIfVerbose("CA","processThreads --- START, bMode:"+bMode);
        if(bMode)
        {
            if(handlerThread==null||!handlerThread.isAlive())
            {
                handlerThread=new HandlerThread("CameraActivityHD");
                handlerThread.start();
            }

            // A new handler is made on every resume, so code holding an older cameraHandler
            // reference posts to a handler bound to a looper that may already have quit.
            cameraHandler=new CameraHandler(this,handlerThread.getLooper());
        } else {
            try
            {
                if(handlerThread!=null)
                {
                    // quitSafely lets pending messages due by now finish first, and join() then
                    // blocks the caller until the thread has ended.
                    handlerThread.quitSafely();
                    handlerThread.join();
                    handlerThread=null;
                }

                cameraHandler=null;
            }

            catch(Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }

    private void sendPreviewMessage()
    {
        DebugLog.getInstance().logIfVerbose("CA","sendPreviewMessage --- START");
        // All four conditions must hold. When the activity is paused, the Uri stays in uriResource
        // and onPostResume calls this again.
        if(uriResource!=null&&bActive&&cameraHandler!=null&&handlerThread!=null)
        {
            DebugLog.getInstance().logIfVerbose("CA","sendPreviewMessage --- active, set URI and proceed:"+AttachmentHelper.UriUtils.describeUri(uriResource));
            // The result is recorded before anything else, so the caller receives the Uri even if
            // the activity finishes before the preview appears.
            setSessionResult();
            if(this.isFinishing()) /* no popup once the activity is finishing */
            {
                return;
            }

            // The progress dialog stays up until showResourcePopup or setUriHistory hides it.
            updateProgress(true);
            Message message=new Message(); message.what=MESSAGE_PREVIEW_IMAGE;
            DebugLog.getInstance().logIfVerbose("CA","sendPreviewMessage --- what is being sent:"+uriResource.toString());
            message.obj=uriResource;
            cameraHandler.sendMessage(message);
        }
    }

    private void setSessionResult()
    {
        // Maps the current uriResource to the result: RESULT_OK with the Uri as data when it is
        // set, RESULT_CANCELED when it is null. Every exit path calls it, so the last value of
        // uriResource decides what the caller gets.
        DebugLog.getInstance().logIfVerbose("CA","setSessionResult --- START, state:"+(uriResource!=null));
        if(uriResource!=null)
        {
            Intent intent=new Intent();
            intent.setData(uriResource);
            setResult(RESULT_OK,intent);
        }

        else
        {
            setResult(RESULT_CANCELED);
        }
    }

    private void setupReader(CameraInfo mCameraProfile)
    {
        // Creates a reader only when none exists; dispose(DISPOSE_IMAGE_READER) clears the field
        // so the next configuration makes a new one.
        if(imageReader==null)
        {
            DebugLog.getInstance().logIfVerbose("CA","setupReader --- ImageReader is null --- initialize");
            CustomSurfaceView mCameraWorkArea=getCameraView();
            DebugLog.getInstance().logIfVerbose("CA","setupReader --- bCameraOnly:"+bCameraOnly);
            // View dimensions are 0 when the preview view is missing. The returned array is read
            // by position: index 0 is the reader and index 1 its Size.
            Object[] mImageProperties=mCameraProfile.createImageReader((mCameraWorkArea!=null?mCameraWorkArea.getWidth():0),(mCameraWorkArea!=null?mCameraWorkArea.getHeight():0),bCameraOnly,this.imageListener,cameraHandler); /* returns the reader and its size */
            if(mImageProperties!=null&&mImageProperties.length>0)
            {
                if(mImageProperties[0]!=null&&mImageProperties[0] instanceof ImageReader)
                {
                    imageReader=(ImageReader)mImageProperties[0];
                }

                // Each slot is type-checked on its own. For example, an array holding only a
                // reader sets imageReader and leaves both sizes at their old values.
                if(mImageProperties.length>=2&&mImageProperties[1]!=null&&mImageProperties[1] instanceof Size)
                {
                    Size mSize=(Size)mImageProperties[1];
                    imageHeight=mSize.getHeight();
                    imageWidth=mSize.getWidth();
                }
            }
        }
    }

    private void resumeCamera()
    {
        // The device is still open only if no teardown ran since it was configured; then only the
        // preview request is reissued. Otherwise the full initialization runs again.
        if(cameraDevice!=null)
        {
            DebugLog.getInstance().logIfVerbose("CA","onPostResume --- process capture request");
            processRepeatingCaptureSession(false);
        }

        else
        {
            DebugLog.getInstance().logIfVerbose("CA","onPostResume --- initialize");
            initializeCamera();
        }
    }

    /**
     * Public entry that sets overlay text on the preview view and asks it to redraw.
     */
    public void drawText(String strText)
    {
        DebugLog.getInstance().logIfVerbose("CA","drawText --- START, strText"+(strText!=null?strText:""));
        CustomSurfaceView mCameraWorkArea=getCameraView();
        if(mCameraWorkArea!=null)
        {
            mCameraWorkArea.setText(strText);
            // invalidate() must run on the UI thread; the cross-thread form is postInvalidate().
            mCameraWorkArea.invalidate();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode,resultCode,data);
        // Only a successful result for the edit request code is handled; any other result is
        // passed to the superclass only.
        if(requestCode==EDIT_IMAGE_REQUEST_CODE&&resultCode==RESULT_OK)
        {
            DebugLog.getInstance().logIfVerbose("CA","onActivityResult --- EDIT_IMAGE_REQUEST_CODE AND RESULT_OK");
            if(data.getData()!=null)
            {
                DebugLog.getInstance().logIfVerbose("CA","onActivityResult --- has URI");
                uriResource=data.getData();
                sendPreviewMessage();
            }
        }
    }

    @Override
    public void onClick(View view)
    {
        if(view==null)
        {
            return;
        }

        // Close returns whatever uriResource holds now (RESULT_OK with it, or RESULT_CANCELED) and
        // finishes.
        if(view.getId()==ViewIds.closeButton)
        {
            DebugLog.getInstance().logIfVerbose("CA","onClick --- close session --- START");
            setSessionResult();
            closeActivity();
        }

        else if(view.getId()==ViewIds.saveButton)
        {
            DebugLog.getInstance().logIfVerbose("CA","onClick --- saveImage --- START");
            // Taps during finishing are ignored so no capture starts on an activity that is
            // closing.
            if(isFinishing())
            {
                return;
            }

            if(bActive)
            {
                // setTrackerState is called with 7 only while the activity is active.
                setTrackerState(7);
            }

            logSessionState();
            // The earlier Uri is cleared so the result reads as cancelled until this capture
            // produces a new one.
            uriResource=null;
            bSaveImage=true;
            bText=false;
            lockCameraForTask();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window's content out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
        DebugLog.getInstance().logIfVerbose("CA","onCreate --- START");
        bSurfaceCreated=false;
        bFirstStart=true;
        OverlayButtonFactory mButtonFactory=new OverlayButtonFactory();
        // Surface lifecycle hooks. Destroy drops the session, because its output surface is gone.
        // Create runs initializeCamera once per created state. A change that reports no surface
        // clears the flag so the next create initializes again.
        SurfaceView mCameraView=new CustomSurfaceView(this,new CustomSurfaceView.StateListener() {
            @Override
            public void onSurfaceDestroyed()
            {
                DebugLog.getInstance().logIfVerbose("CA","surfaceDestroyed --- START");
                bSurfaceCreated=false;
                dispose(DISPOSE_CAPTURE_SESSION);
            }

            @Override
            public void onSurfaceCreated()
            {
                DebugLog.getInstance().logIfVerbose("CA","surfaceCreated --- START");
                // The flag guards against running initialization twice for the same surface.
                if(!bSurfaceCreated)
                {
                    bSurfaceCreated=true;
                    initializeCamera();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder,int format,int width,int height)
            {
                DebugLog.getInstance().logIfVerbose("CA","surfaceChanged --- START, holder:"+(holder!=null)+", format:"+format+", width:"+width+", height:"+height);
                // Only a missing holder or surface resets the flag; size and format changes are
                // only logged.
                if(holder==null||holder.getSurface()==null)
                {
                    bSurfaceCreated=false;
                }
            }
        });
        mCameraView.setId(ViewIds.cameraPreview);
        mCameraView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));
        int iPadding=DrawableUtils.scaleDimension(2,AppSettings.getInstance().getScreenDensity());
        RelativeLayout.LayoutParams mParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        RectOverlayView mOverlay=new RectOverlayView(this);
        mOverlay.setLayoutParams(mParams);
        // Portrait is locked here and reapplied in onPostResume. closeActivity, onStop and
        // onDestroy release the lock.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The root layout takes this activity as its click listener; the preview view, overlay and
        // two buttons are stacked in the order added.
        RelativeLayout mLayout=ViewFactory.createClickableLayout(this,-197380,this);
        mLayout.setPadding(iPadding,iPadding,iPadding,iPadding);
        mLayout.addView(mCameraView);
        mLayout.addView(mOverlay);
        mLayout.addView(mButtonFactory.createRightButton(this,1,this));
        mLayout.addView(mButtonFactory.createLeftButton(this,1,this));
        setContentView(mLayout);
    }

    @Override
    protected void onDestroy()
    {
        // endCameraSession is safe to repeat after pause or stop has already run it, because every
        // step checks for null.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        endCameraSession();
        cameraPreviewState=STATE_UNDEFINED;
        syncQueue(false);
        super.onDestroy();
    }

    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
        DebugLog.getInstance().logIfVerbose("CA","onLowMemory --- START");
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        DebugLog.getInstance().logIfVerbose("CA","onNewIntent --- START");
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause()
    {
        // All camera resources are given up on pause. onResume and onPostResume rebuild them.
        DebugLog.getInstance().logIfVerbose("CA","onPause --- START");
        releaseOnPause();
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume()
    {
        // Runs after onResume, so the handler thread already exists when the camera is opened from
        // here.
        DebugLog.getInstance().logIfVerbose("CA","onPostResume --- START");
        if(mCameraCriteria==null)
        {
            mCameraCriteria=new CameraRequirements();
        }

        // Checked again so the portrait lock released in onStop is restored on return.
        if(getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        logSessionState();
        // With a surface in place the camera resumes now. Otherwise surface callbacks are enabled,
        // and onSurfaceCreated starts initialization later.
        if(bSurfaceCreated)
        {
            DebugLog.getInstance().logIfVerbose("CA","onPostResume --- bSurfaceCreated");
            resumeCamera();
        }

        else
        {
            setCallbackState(true);
        }

        // A Uri kept while paused, for example one set when sendPreviewMessage's conditions
        // failed, is sent again now that the thread and bActive are restored.
        if(uriResource!=null)
        {
            sendPreviewMessage();
        }

        // Cleared here, so only the first onPostResume after onCreate sees bFirstStart set.
        bFirstStart=false;
        super.onPostResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        DebugLog.getInstance().logIfVerbose("CA","onRequestPermissionsResult");
        // Empty arrays, as delivered when the request is interrupted, fail this check and nothing
        // happens.
        if(requestCode==REQUEST_CAMERA_ACCESS&&permissions.length>0&&grantResults.length>0)
        {
            boolean bGranted=false;
            // Finds the first CAMERA entry that has a matching result slot and stops there. For
            // example, permissions [CAMERA] with results [DENIED] leaves bGranted false and shows
            // the error dialog.
            for(int i=0;i<permissions.length;i++)
            {
                if(permissions[i]==null||"".equals(permissions[i].trim())||!Manifest.permission.CAMERA.equals(permissions[i])||grantResults.length<=i)
                {
                    continue;
                }

                if(grantResults[i]==PackageManager.PERMISSION_GRANTED)
                {
                    bGranted=true;
                }

                break; /* only the first camera permission entry is checked */
            }

            if(bGranted)
            {
                DebugLog.getInstance().logIfVerbose("CA","onRequestPermissionsResult --- permission granted");
                initializeCamera();
                return;
            }

            DebugLog.getInstance().logIfVerbose("CA","onRequestPermissionsResult --- permission denied");
            showErrorDialog(ERROR_SUPPORTED_CAMERA_NOT_DETECTED);
        }
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
    }

    @Override
    protected void onResume()
    {
        DebugLog.getInstance().logIfVerbose("CA","onResume --- START");
        // The thread starts first because the camera open, availability and capture callbacks all
        // post to cameraHandler.
        processThreads(true);
        bActive=true;
        syncQueue(true);
        // Records the device orientation in degrees for the JPEG_ORIENTATION calculation in
        // lockCameraForTask and captureStillImage.
        orientationListener=new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation)
            {
                lastDetectedOrientation=orientation;
            }
        };
        orientationListener.enable();
        super.onResume();
    }

    @Override
    protected void onStart()
    {
        DebugLog.getInstance().logIfVerbose("CA","onStart --- START");
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        DebugLog.getInstance().logIfVerbose("CA","onStop --- START");
        // Releases the portrait lock, then repeats the pause cleanup.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        releaseOnPause();
        super.onStop();
    }

    /**
     * Permission was checked in initializeCamera before this path runs. Opening is asynchronous,
     * so a status of true only means the open request was accepted. The device arrives later in
     * onOpened, on cameraHandler's thread, which calls configureCamera.
     */
    @SuppressLint("MissingPermission")
    public InitStatus connectToCamera(Context mContext, String cameraId)
    {
        DebugLog.getInstance().logIfVerbose("CA","connectToCamera --- START");
        if(cameraId!=null&&!"".equals(cameraId.trim()))
        {
            try
            {
                CameraManager manager=(CameraManager)mContext.getSystemService(Context.CAMERA_SERVICE);
                if(manager==null)
                {
                    return new InitStatus();
                }

                // Disconnection and errors close the device without unregistering the availability
                // listener; configuration happens only in onOpened.
                manager.openCamera(cameraId,new LoggingDeviceStateCallback() {
                    @Override
                    public void onDisconnected(CameraDevice device)
                    {
                        super.onDisconnected(device);
                        // Passing false keeps the availability callback registered while the
                        // device callbacks are running.
                        cleanupCameraResources(false);
                    }

                    @Override
                    public void onError(CameraDevice device, int error)
                    {
                        super.onError(device,error);
                        cleanupCameraResources(false);
                    }

                    @Override
                    public void onOpened(CameraDevice device)
                    {
                        super.onOpened(device);
                        configureCamera(device);
                    }
                },cameraHandler);
                // Success here means only that openCamera did not throw; any failure to open is
                // reported later through onError.
                return new InitStatus(true,null);
            }

            catch(Exception ex)
            {
                ex.printStackTrace();
                // The status carries the exception's class name. stepThroughCameraIds offers a
                // retry when the status is not initialized.
                return new InitStatus(false,ex.getClass().getName());
            }
        }

        return new InitStatus();
    }

    /**
     * Stores the Uri in AttachmentRegistry before launching, since the preview screen reads it from
     * there.
     */
    public void previewAttachment(Uri uri)
    {
        // Ignored while finishing or for a null Uri, so the registry is never given an empty
        // pending value.
        DebugLog.getInstance().logIfVerbose("CA","previewAttachment --- START, resource:"+(uri!=null?uri.toString():""));
        if(!isFinishing()&&uri!=null)
        {
            AttachmentRegistry.getInstance().setPendingUri(uri);
            IntentLauncher.startAttachmentPreview(this);
        }
    }

    public void setUriHistory(Uri uri)
    {
        // Public entry that hides progress, stores the Uri and immediately tries to send the
        // preview message. If the activity is paused, onPostResume sends it later.
        DebugLog.getInstance().logIfVerbose("CA","setUriHistory --- START, uriHistory:"+(uriResource!=null?uriResource.toString():""));
        updateProgress(false);
        uriResource=uri;
        sendPreviewMessage();
    }

    public void showResourcePopup(Bitmap mBitmap)
    {
        // Public entry showing the captured bitmap with three choices. It always hides progress
        // and closes any open dialog first.
        DebugLog.getInstance().logIfVerbose("CA","showResourcePopup --- START, state:"+(mBitmap!=null));
        updateProgress(false);
        dispose(DISPOSE_ACTIVE_DIALOG);
        // A null bitmap clears the Uri, so the result reads as cancelled, and no dialog is shown.
        if(mBitmap==null)
        {
            uriResource=null;
            return;
        }

        AlertDialog.Builder mBuilder=new MessageBuilder(this,DIALOG_RESOURCE_PREVIEW,false);
        // The negative button is labelled OK: it records the current Uri as the result and closes
        // the activity.
        mBuilder.setNegativeButton(ResourceHelper.getSafeString(this,StringIds.ok),new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                DebugLog.getInstance().logIfVerbose("CA","showResourcePopup --- OK");
                setSessionResult();
                closeActivity();
            }
        });
        mBuilder.setNeutralButton(ResourceHelper.getSafeString(this,StringIds.preview),new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                DebugLog.getInstance().logIfVerbose("CA","showResourcePopup --- preview attachment");
                previewAttachment(uriResource);
            }
        });
        // The positive button is labelled Cancel: it clears the Uri and records RESULT_CANCELED,
        // but leaves the activity open for another capture.
        mBuilder.setPositiveButton(ResourceHelper.getSafeString(this,StringIds.cancel),new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                uriResource=null;
                setSessionResult();
                dialog.dismiss();
            }
        });

        // The image view is a square whose side is 300 scaled by the screen density through
        // DrawableUtils, and it is set as the dialog's content view.
        int iSize=DrawableUtils.scaleDimension(300,AppSettings.getInstance().getScreenDensity());
        ImageView mImageView=new ImageView(mBuilder.getContext());
        mImageView.setLayoutParams(new FrameLayout.LayoutParams(iSize,iSize));
        mImageView.setImageBitmap(mBitmap);
        mBuilder.setView(mImageView);
        activeDialog=mBuilder.show();
    }
}
