/*
 * Runs a landscape barcode-scanning camera preview on the surface view found by
 * ViewIds.scanSurface and hands each non-empty set of detected barcodes to terminalListener.
 * onResume starts the camera at once when the surface already exists. Otherwise it registers this
 * fragment as the holder callback, and surfaceCreated starts the camera later. startCamera checks
 * the permission and the camera features, builds a detector and a camera source sized to the
 * surface, and stores them in a new surfaceController. onStop and the switch-camera button release
 * resources, and the button then restarts with the other facing.
 */
package app.camera.scan;

import android.Manifest;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.ViewIds;
import app.barcode.scan.BarcodeDetector;
import app.camera.handler.CameraHelper;
import app.camera.handler.CameraPreviewController;
import app.camera.specs.CameraFeatures;
import app.camera.specs.CustomSurfaceView;
import app.core.util.DebugLog;
import app.kiosk.HandheldTerminalFragment;
import app.kiosk.ScanFragment;
import app.ui.layout.ScanScreenBuilder;

import com.google.android.gms.vision.CameraSource;

public class CameraScanFragment extends ScanFragment implements View.OnClickListener {

	/**
	 * Tag for every DebugLog call here except the one in onCreateView, which uses its own tag.
	 */
	private static final String DBG_TAG = "HTFG";

	@Override
	public void onResume() {
		super.onResume();

		if(getActivity() != null && getActivity().getResources() != null) {

			DebugLog.getInstance().logDebug(DBG_TAG, "onResume --- configuration exists - set to landscape");

			// Landscape is requested only when the activity currently asks for some other
			// orientation.
			if(getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		}

		// Both flags gate the detection processor below and are set before the camera starts, so
		// early frames are forwarded.
		resumed = true;
		canShowDialog = true;

		if(surfaceReady) {
			DebugLog.getInstance().logDebug(DBG_TAG, "onResume --- bSurfaceCreated");
			startCamera(CameraSource.CAMERA_FACING_BACK);

		} else {
			DebugLog.getInstance().logDebug(DBG_TAG, "onResume --- add callback");

			// When the surface does not exist yet, the start is deferred: surfaceCreated runs once
			// the holder reports the surface.
			if(getActivity() != null && getActivity().findViewById(ViewIds.scanSurface) != null &&
					getActivity().findViewById(ViewIds.scanSurface) instanceof CustomSurfaceView) {

				CustomSurfaceView surface = (CustomSurfaceView) getActivity().findViewById(ViewIds.scanSurface);
				if(surface.getHolder() != null) surface.getHolder().addCallback(this);
			}
		}
	}

	@Override
	public void onHardwareBackPressed() {
		// Back, close and back-button clicks all land here; with no host nothing happens.
		if(host != null) host.navigateToModule(HandheldTerminalFragment.class.getName(), 1);
	}

	@Override
	public void onStop() {
		DebugLog.getInstance().logDebug(DBG_TAG, "onStop --- START");
		// Resources are released on every stop, so the camera is rebuilt on return, either
		// directly in onResume or through surfaceCreated.
		releaseResources();
		super.onStop();
	}

	@Override
	protected void updateUiWithPermissionResult(boolean granted) {
		super.updateUiWithPermissionResult(granted);
		// A refusal alerts the user instead of starting the camera.
		if(granted) startCamera(CameraSource.CAMERA_FACING_BACK);
		else alertUser();
	}

	private void startCamera(int facing) {
		DebugLog.getInstance().logDebug(DBG_TAG, "initialize --- START");

		// If camera permission has not yet been granted, update UI accordingly.
		if(getActivity() == null) return;

		// The permission is checked here because onResume, surfaceCreated and onClick call this
		// method without checking first.
		if(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
			CameraFeatures featureSet = CameraHelper.getFeatureSet(getActivity());
			DebugLog.getInstance().logDebug(DBG_TAG, "initialize --- check self permission is permission_granted, here is the featureSet:" + ( featureSet != null ? featureSet.toString() : ""));

			// A null feature set is handled like a device without a camera: a toast is shown and
			// nothing starts.
			if(featureSet == null || !featureSet.getHasCamera()) {
				DebugLog.getInstance().logDebug(DBG_TAG, "initialize --- <NO CAMERA PRESENT>");
				Toast.makeText(getActivity(), "There is no camera available to complete this action.", Toast.LENGTH_SHORT).show();

			} else {
				// A missing or wrongly typed surface returns silently, with no toast.
				if(getActivity().findViewById(ViewIds.scanSurface) == null ||
						!(getActivity().findViewById(ViewIds.scanSurface) instanceof CustomSurfaceView)) return;

				CustomSurfaceView surface = (CustomSurfaceView) getActivity().findViewById(ViewIds.scanSurface);
				if(surface.getHolder() == null) return;

				// create a detector that forwards its detections to the terminal listener
				com.google.android.gms.vision.barcode.BarcodeDetector detector = BarcodeDetector.createDetector(getActivity(), new com.google.android.gms.vision.Detector.Processor<com.google.android.gms.vision.barcode.Barcode>() {
					// called when the detector is released
					@Override
					public void release() {
						DebugLog.getInstance().logDebug(DBG_TAG, "release --- detector cleanup");
					}

					// called with the items detected in a frame
					@Override
					public void receiveDetections(com.google.android.gms.vision.Detector.Detections<com.google.android.gms.vision.barcode.Barcode> data) {
						SparseArray<com.google.android.gms.vision.barcode.Barcode> detectedItems = data.getDetectedItems();
						DebugLog.getInstance().logDebug(DBG_TAG, "receiveDetections --- scan enable:" + canShowDialog + ", detectedItems:" + (detectedItems != null && detectedItems.size() > 0) + ", active:" + resumed + ", interface:" + (terminalListener != null));

						// A frame is forwarded only when all four conditions hold, so frames that
						// arrive while resumed or canShowDialog is false are dropped, as are empty
						// frames.
						if(canShowDialog && detectedItems != null && detectedItems.size() != 0 &&
								resumed && terminalListener != null) {
							terminalListener.processDetections(detectedItems);
						}
					}
				});

				DebugLog.getInstance().logDebug(DBG_TAG, "initialize --- Detector state:" + detector.isOperational());

				// create a camera source using the detector and device camera
				com.google.android.gms.vision.CameraSource cameraSource = CameraPreviewController.createCamera(getActivity(), detector,
						facing, surface.getWidth(), surface.getHeight());
				surfaceController = new CameraPreviewController(cameraSource);

				// show the camera preview on the surface if a camera source was created
				if(surfaceController.getCamera() != null) {
					DebugLog.getInstance().logDebug(DBG_TAG, "initialize --- <HAS CAMERA SOURCE>");
					surfaceController.setPreviewDisplay(surface.getHolder());
					updateTerminalMode(true);

				} else {
					DebugLog.getInstance().logDebug(DBG_TAG, "initialize --- <NO CAMERA SOURCE>");
				}
			}

		} else {
			DebugLog.getInstance().logDebug(DBG_TAG, "initialize --- check self permission is not a go");
			alertUser();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		DebugLog.getInstance().logDebug("CA", "onCreateView --- START");
		// A new view means a new surface that is not created yet, so onResume must wait for
		// surfaceCreated.
		surfaceReady = false;
		canShowDialog = true;

		return new ScanScreenBuilder().createView(getActivity(), this);
	}

	@Override
	public void onClick(View view) {
		if (view == null) return;

		if (view.getId() == ViewIds.closeButton || view.getId() == ViewIds.backButton) {
			onHardwareBackPressed();

		} else if (view.getId() == ViewIds.switchCameraButton) {
			DebugLog.getInstance().logDebug(DBG_TAG, "onClick --- reinitialize and switch cameras");

			// With no running camera, for example after a failed start, the button does nothing.
			if (surfaceController != null && surfaceController.getCamera() != null) {
				// The current facing is read before releasing resources, because the toggle
				// below depends on it.
				int facing = surfaceController.getCamera().getCameraFacing();
				updateTerminalMode(false);
				releaseResources();

				// toggle between the back and the front camera
				if (facing == CameraSource.CAMERA_FACING_BACK) startCamera(CameraSource.CAMERA_FACING_FRONT);
				else startCamera(CameraSource.CAMERA_FACING_BACK);
			}
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// From now on, onResume starts the camera directly instead of waiting for this callback.
		surfaceReady = true;
		// The back camera is always started here, even if the other camera was chosen before the surface
		// was recreated.
		startCamera(CameraSource.CAMERA_FACING_BACK);
	}
}
