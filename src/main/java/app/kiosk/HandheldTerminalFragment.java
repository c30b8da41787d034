/*
 * Runs a landscape barcode scanning screen with a top bar (close and Logs), a camera preview under
 * a scan frame overlay, and a bottom bar (switch camera, manual entry and a scanning label). The
 * camera starts through initializeCamera only once the fragment is resumed and the preview surface
 * exists, whichever comes last. If surfaceReady is already set, onResume starts it directly;
 * otherwise onResume registers this fragment as the surface callback so that surfaceCreated starts
 * it. The detector forwards barcodes to terminalListener only while canShowDialog and resumed are
 * both true. onStop and the camera switch both release resources before any restart.
 */
package app.kiosk;

import android.Manifest;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import app.ColorRes;
import app.DrawableIds;
import app.StringIds;
import app.ViewIds;
import app.camera.handler.CameraHelper;
import app.camera.handler.CameraPreviewController;
import app.camera.specs.CameraFeatures;
import app.camera.specs.CustomSurfaceView;
import app.barcode.scan.BarcodeDetectorFactory;
import app.core.util.AppSettings;
import app.core.util.DebugLog;
import app.core.util.DeviceHelper;
import app.core.util.ResourceHelper;
import app.core.ext.DrawableUtils;
import app.ui.layout.ScanWidgets;
import app.ui.layout.ViewFactory;

/**
 * Serves as its own surface callback and click listener, so surface creation and the close,
 * manual-entry and switch-camera taps all come back into this class.
 */
public class HandheldTerminalFragment extends ScanFragment implements SurfaceHolder.Callback,View.OnClickListener {

    // ----------------------------------------------
    // Initialize Camera
    // ----------------------------------------------
    private void initializeCamera(int facing) {
        // Builds the barcode detector and camera source for the given facing and attaches them to
        // the preview. Each call replaces surfaceController without releasing the old one, so
        // callers that switch cameras must release first.
        DebugLog.getInstance().logDebug("HTFG", "initialize --- START");

        // Every later step needs the activity for the permission check and view lookups, so
        // without one nothing is built.
        if (getActivity() == null) return;

        // 1. Check permission
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

            // Without camera permission no detector or camera is created and the user is only
            // alerted; updateUiWithPermissionResult calls this method again when it gets a granted
            // result.
            DebugLog.getInstance().logDebug("HTFG", "initialize --- check self permission is not a go");
            alertUser();

        } else {

            // Check camera features
            CameraFeatures features = CameraHelper.getFeatureSet(getActivity());

            DebugLog.getInstance().logDebug("HTFG", "initialize --- check self permission is permission_granted, here is the featureSet:" + (features != null ? features.toString() : ""));

            // A null feature set is handled like a device without a camera: only a short toast is
            // shown.
            if (features != null && features.getHasCamera()) {

                // If the preview view is missing, has another type or has no holder, the method
                // ends silently, with no toast and no log.
                if (getActivity().findViewById(ViewIds.cameraPreview) != null && getActivity().findViewById(ViewIds.cameraPreview) instanceof CustomSurfaceView) {

                    CustomSurfaceView surfaceView = getActivity().findViewById(ViewIds.cameraPreview);

                    if (surfaceView.getHolder() != null) {

                        // Create barcode detector
                        BarcodeDetector detector = BarcodeDetectorFactory.createDetector(getActivity(), new Detector.Processor<Barcode>() {

                            @Override
                            public void receiveDetections(Detector.Detections<Barcode> frameData) {
                                // Get detections
                                SparseArray<Barcode> detectedItems = frameData.getDetectedItems();

                                // Forward detections to listener
                                DebugLog.getInstance().logDebug("HTFG", "receiveDetections --- scan enable:" + canShowDialog + ", detectedItems:" + (detectedItems != null && detectedItems.size() > 0) + ", active:" + resumed + ", interface:" + (terminalListener != null));

                                // A frame's results are passed on only when scanning is enabled
                                // through canShowDialog, at least one barcode was found, the
                                // fragment is resumed and a listener is set; any other frame is
                                // dropped.
                                if (canShowDialog && detectedItems != null && detectedItems.size() != 0) {
                                    if (resumed && terminalListener != null) {
                                        // The whole SparseArray is handed over, so the listener
                                        // decides among several barcodes found in one frame.
                                        terminalListener.processDetections(detectedItems);
                                    }
                                }

                            }

                            // Only logs; the processor holds nothing of its own to free.
                            @Override
                            public void release() {
                                DebugLog.getInstance().logDebug("HTFG", "release --- detector cleanup");
                            }
                        });

                        // isOperational is logged but not checked, so a detector that is not ready
                        // still gets a camera attached. The camera source is then sized from the
                        // preview's current pixel width and height.
                        DebugLog.getInstance().logDebug("HTFG", "initialize --- Detector state:" + detector.isOperational());

                        // Create camera and surface controller
                        CameraSource source = CameraPreviewController.createCamera(getActivity(), detector, facing, surfaceView.getWidth(), surfaceView.getHeight());

                        // Update surfaceController
                        surfaceController = new CameraPreviewController(source);

                        // When createCamera yields no camera, the new controller is still stored,
                        // but no preview display is set and terminal mode is not switched on.
                        if (surfaceController.getCamera() != null) {

                            DebugLog.getInstance().logDebug("HTFG", "initialize --- <HAS CAMERA SOURCE>");

                            // Start surface view if ready
                            surfaceController.setPreviewDisplay(surfaceView.getHolder());
                            // Terminal mode is turned on only after the preview display is
                            // attached; the switch-camera handler turns it off again before
                            // releasing.
                            updateTerminalMode(true);

                        } else {

                            DebugLog.getInstance().logDebug("HTFG", "initialize --- <NO CAMERA SOURCE>");

                        }

                    }

                }

            } else {

                DebugLog.getInstance().logDebug("HTFG", "initialize --- <NO CAMERA PRESENT>");
                // This toast is the only signal the user gets on this path; its text is written
                // inline rather than taken from string resources.
                Toast.makeText(getActivity(), "There is no camera available to complete this action.", Toast.LENGTH_SHORT).show();

            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Landscape is requested on every resume. setRequestedOrientation runs only when the
        // current request differs, so a resume that is already in landscape makes no new request.
        if (getActivity() != null && getActivity().getResources() != null) {

            DebugLog.getInstance().logDebug("HTFG", "onResume --- configuration exists - set to landscape");

            // LANDSCAPE ONLY
            int orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

            // Ensure orientation
            if (getActivity().getRequestedOrientation() != orientation) {
                getActivity().setRequestedOrientation(orientation);
            }

        }

        // Set lifecycle
        resumed = true;
        // Both flags are set before the camera can start, so the first detections pass the gate in
        // receiveDetections.
        canShowDialog = true;

        // Register surface view if created
        if (surfaceReady) {

            DebugLog.getInstance().logDebug("HTFG", "onResume --- bSurfaceCreated");
            // 0 equals CameraSource.CAMERA_FACING_BACK, so a resume always restarts on the rear
            // camera, even after a switch to the front one.
            initializeCamera(0);

        } else {

            DebugLog.getInstance().logDebug("HTFG", "onResume --- add callback");

            // Add surface holder
            if (getActivity() != null && getActivity().findViewById(ViewIds.cameraPreview) != null && getActivity().findViewById(ViewIds.cameraPreview) instanceof CustomSurfaceView) {

                CustomSurfaceView surfaceView = getActivity().findViewById(ViewIds.cameraPreview);

                if (surfaceView.getHolder() != null) {
                    // Adding the callback defers startup to surfaceCreated. If the preview is
                    // missing or has another type, no callback is added and this resume does not
                    // start the camera.
                    surfaceView.getHolder().addCallback(this);
                }

            }

        }

    }

    /**
     * The hardware back key and the close-type buttons in onClick both end here. The host is asked
     * to move to module 1 with this screen's tag; without a host, nothing happens.
     */
    @Override
    public void onHardwareBackPressed() {
        if (host != null) {
            host.navigateToModule("HandheldTerminalFG", 1);
        }
    }

    @Override
    public void onStop() {
        DebugLog.getInstance().logDebug("HTFG", "onStop --- START");

        // Release resources
        releaseResources();

        // Resources are released before super.onStop; onResume builds the camera again, either
        // directly or through surfaceCreated.
        super.onStop();
    }

    @Override
    protected void updateUiWithPermissionResult(boolean hasPermission) {
        // The superclass handles the result first. A grant then starts the rear camera (facing 0),
        // and a refusal alerts the user again.
        super.updateUiWithPermissionResult(hasPermission);

        if (hasPermission) {

            // Init scanner
            initializeCamera(0);

        } else {

            // Alert user to update settings
            alertUser();

        }

    }

    /**
     * Tints the scan frame's background green while lit and transparent otherwise. It does nothing
     * without an activity, without a frame view (built in onCreateView) or without a background
     * drawable.
     */
    public void setFlashIndicator(boolean isLit) {
        if (getActivity() == null || getActivity().findViewById(ViewIds.scanFrame) == null) return;

        ImageView imageView = getActivity().findViewById(ViewIds.scanFrame);

        if (imageView.getBackground() != null) {
            DrawableUtils.tintDrawable(imageView.getBackground(), isLit ? Color.GREEN : Color.TRANSPARENT, 0);
        }
    }

    /**
     * Builds the whole view tree in code. Its RelativeLayout rules refer to the topBar and
     * bottomBar ids, so every positioned view is a direct child of the single root that is
     * returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        DebugLog.getInstance().logDebug("CA", "onCreateView --- START");

        // surfaceReady is cleared because this call creates a new surface view whose
        // surfaceCreated has not fired yet.
        surfaceReady = false;
        canShowDialog = true;

        // Views
        int colorPrimary = DrawableUtils.getThemeColor(getActivity());

        // Design - Top Row (Button)
        RelativeLayout topRow = ViewFactory.createRowLayout(getActivity(), ViewIds.topBar, DrawableUtils.getColorSafe(getActivity(), ColorRes.panelColor), AppSettings.getInstance().getBarHeight(), View.NO_ID);
        // Uses this fragment as listener; onClick sends it through onHardwareBackPressed when its
        // id is one of the close-type ids.
        View done = ViewFactory.createAccessibleButton(getActivity(), ResourceHelper.getSafeString(getActivity(), StringIds.closeLabel), HandheldTerminalFragment.this);
        topRow.addView(done);

        // Logs Button
        RelativeLayout.LayoutParams led = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        led.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        led.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

        // The Logs button has its own listener, which asks the host for module 8 with this
        // screen's tag, so its taps never reach onClick.
        TextView logButton = ScanWidgets.createTextView(getActivity(), colorPrimary, 0, ViewIds.logsButton, "Logs", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (host != null) {
                    host.navigateToModule("HandheldTerminalFG", 8);
                }
            }
        }, (Integer) 0, led);
        topRow.addView(logButton);

        // PAD
        DrawableUtils.setPaddingDp(topRow, 5, AppSettings.getInstance().getDensity());

        // BOTTOM SHEET
        // Switch cameras
        RelativeLayout.LayoutParams switchCameraParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        switchCameraParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        switchCameraParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        switchCameraParams.leftMargin = DrawableUtils.scaleDimension(5, AppSettings.getInstance().getDensity());

        // Taps reach onClick through ViewIds.switchCameraButton, which toggles between the front
        // and back cameras.
        TextView switchButton = ScanWidgets.createTextView(getActivity(), colorPrimary, 0, ViewIds.switchCameraButton, ResourceHelper.getSafeString(getActivity(), StringIds.switchCamera), HandheldTerminalFragment.this, "Switch Cameras", switchCameraParams);

        // Add Manual Entry
        RelativeLayout.LayoutParams manualEntryParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        manualEntryParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        manualEntryParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        manualEntryParams.rightMargin = DrawableUtils.scaleDimension(5, AppSettings.getInstance().getDensity());

        TextView manualLabel = ScanWidgets.createTextView(getActivity(), colorPrimary, 0, ViewIds.addManuallyButton, ResourceHelper.getSafeString(getActivity(), StringIds.addManually), HandheldTerminalFragment.this, "Add Manually", manualEntryParams);

        // Scanning
        RelativeLayout.LayoutParams scanningParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        scanningParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        scanningParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        // Starts with empty text and no click listener, centered between the switch and
        // manual-entry buttons.
        TextView scanningLabel = ScanWidgets.createTextView(getActivity(), DrawableUtils.getColorSafe(getActivity(), ColorRes.backgroundColor), 0, ViewIds.scanningLabel, "", null, "Scanning", scanningParams);
        scanningLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        scanningLabel.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        // Build container for sheet
        RelativeLayout.LayoutParams bottomRowParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (AppSettings.getInstance().getBarHeight() > 0 ? AppSettings.getInstance().getBarHeight() : ViewGroup.LayoutParams.WRAP_CONTENT));
        // The height comes from AppSettings; when that value is zero or less, the bar wraps its
        // content instead.
        bottomRowParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

        RelativeLayout bottomRow = new RelativeLayout(getActivity());
        bottomRow.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.panelColor));
        bottomRow.setId(ViewIds.bottomBar);
        bottomRow.setLayoutParams(bottomRowParams);
        bottomRow.addView(switchButton);
        bottomRow.addView(manualLabel);
        bottomRow.addView(scanningLabel);

        // Pad sheet
        DrawableUtils.setPaddingDp(bottomRow, 5, AppSettings.getInstance().getDensity());

        // PREVIEW
        RelativeLayout.LayoutParams scannerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The preview fills the space between the two bars, 1 dp below the top bar.
        scannerParams.addRule(RelativeLayout.BELOW, ViewIds.topBar);
        scannerParams.addRule(RelativeLayout.ABOVE, ViewIds.bottomBar);
        scannerParams.topMargin = DrawableUtils.scaleDimension(1, AppSettings.getInstance().getDensity());

        CustomSurfaceView surfaceView = new CustomSurfaceView(getActivity());
        surfaceView.setId(ViewIds.cameraPreview);
        surfaceView.setLayoutParams(scannerParams);

        // CUSTOM SCAN SETTINGS
        int margin = DrawableUtils.scaleDimension(5, AppSettings.getInstance().getDensity());
        DisplayMetrics metrics = DeviceHelper.getDisplayMetrics(getActivity());

        int w = 0;

        // HANDHELD
        if (metrics.heightPixels > 0 && metrics.widthPixels > 0) {
            // The frame width is the shorter screen side minus 4 px: on a 1920×1080 screen, 1080 −
            // 4 = 1076, and the same result comes in portrait. If either dimension is zero or
            // less, w stays 0 and the frame gets zero width.
            w = (metrics.heightPixels > metrics.widthPixels ? (metrics.widthPixels - 4) : (metrics.heightPixels - 4));
        }

        RelativeLayout.LayoutParams detectionParams = new RelativeLayout.LayoutParams(w, ViewGroup.LayoutParams.MATCH_PARENT);
        detectionParams.addRule(RelativeLayout.BELOW, ViewIds.topBar);
        detectionParams.addRule(RelativeLayout.ABOVE, ViewIds.bottomBar);
        detectionParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        // PADDING
        detectionParams.leftMargin = margin;
        detectionParams.rightMargin = margin;
        detectionParams.topMargin = margin;
        detectionParams.bottomMargin = margin;

        // The frame drawable is set as the view's background, which is the drawable that
        // setFlashIndicator tints.
        ImageView scanFrame = new ImageView(getActivity());
        scanFrame.setId(ViewIds.scanFrame);
        scanFrame.setLayoutParams(detectionParams);
        scanFrame.setScaleType(ImageView.ScaleType.CENTER);
        DrawableUtils.setViewBackground(scanFrame, DrawableUtils.loadScaledDrawable(getActivity(), DrawableIds.scanFrame, 0, 1, 0, true));

        // ADD TO RELATIVE LAYOUT ====================================
        RelativeLayout relativeLayout = new RelativeLayout(getActivity());
        relativeLayout.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.backgroundColor));
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        relativeLayout.addView(topRow);
        relativeLayout.addView(bottomRow);
        relativeLayout.addView(surfaceView);
        // Added last so that it draws over the camera preview.
        relativeLayout.addView(scanFrame);
        return relativeLayout;
    }

    @Override
    public void onClick(View v) {

        // validate
        if (v == null) return;

        // Several close-type ids lead to the back path. Ids not listed here, including the Logs
        // button's, are ignored.
        if (v.getId() == ViewIds.closeButton || v.getId() == ViewIds.doneButton || v.getId() == ViewIds.backButton || v.getId() == ViewIds.relLabeledButton) {

            onHardwareBackPressed();

        } else if (v.getId() == ViewIds.addManuallyButton) {

            DebugLog.getInstance().logDebug("HTFG", "onClick --- show manual entry popup");
            // Opens the input dialog with empty starting text.
            showInputDialog("");

        } else if (v.getId() == ViewIds.switchCameraButton) {
            // Reads the current facing, turns terminal mode off, releases, then starts the other
            // camera: facing 0 (CAMERA_FACING_BACK) becomes CAMERA_FACING_FRONT, and any other
            // value becomes CAMERA_FACING_BACK. With no controller or no camera, the tap does
            // nothing.
            DebugLog.getInstance().logDebug("HTFG", "onClick --- reinitialize and switch cameras");

            // Validate
            if (surfaceController == null || surfaceController.getCamera() == null) return;

            // Get current camera
            int faceType = surfaceController.getCamera().getCameraFacing();

            // Reset UI
            updateTerminalMode(false);

            // 1. Release Camera Source
            releaseResources();

            // 2. Start again
            if (faceType == 0) {

                // FRONT
                initializeCamera(CameraSource.CAMERA_FACING_FRONT);

            } else {

                // BACK
                initializeCamera(CameraSource.CAMERA_FACING_BACK);

            }

        }

    }

    // Interface Functions
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Marks the surface ready so that later resumes start the camera directly, then starts the
        // rear camera now.
        surfaceReady = true;
        initializeCamera(0);
    }

}
