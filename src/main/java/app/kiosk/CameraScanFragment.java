package app.kiosk;

import android.Manifest;
import android.content.pm.PackageManager;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import app.ViewIds;
import app.barcode.scan.BarcodeDetectorFactory;
import app.camera.handler.CameraHelper;
import app.camera.handler.CameraPreviewController;
import app.camera.specs.CameraFeatures;
import app.camera.specs.CustomSurfaceView;
import app.core.util.DebugLog;

/**
 * Scans barcodes with the camera preview.
 */
public class CameraScanFragment extends ScanFragment
{
	/** Class name of this fragment */
	protected String tag = CameraScanFragment.class.getName();

	/**
	 * Try to create the Camera Source and attach to surface view
	 *
	 * @param camera camera id passed on to the camera source
	 */
	private void initializeCamera(int camera)
	{
		final String LOG_TAG = "KMFG";
		DebugLog.getInstance().logDebug(LOG_TAG,"initialize --- START");
		if(getActivity() == null) {return;}

		// check permission before use
		if(ContextCompat.checkSelfPermission(getActivity(),
			Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
		{
			DebugLog.getInstance().logDebug(LOG_TAG,"initialize --- check self permission is not a go");
			alertUser();
		}
		else
		{
			// look up the camera features
			CameraFeatures features = CameraHelper.getFeatureSet(getActivity());
			DebugLog.getInstance().logDebug(LOG_TAG,
				"initialize --- check self permission is permission_granted, here is the featureSet:" +
				((features != null) ? features.toString() : ""));

			// if a camera is present, create the camera source and bind the preview
			// to the surface
			if(features != null && features.getHasCamera())
			{
				//check for the custom surface view
				if(getActivity().findViewById(ViewIds.cameraPreview) == null ||
					!(getActivity().findViewById(ViewIds.cameraPreview) instanceof CustomSurfaceView))
				{
					// Returns without a message when the preview view is missing or of another
					// type.
					return;
				}
				CustomSurfaceView mPreview =
					getActivity().findViewById(ViewIds.cameraPreview);

				// nothing to bind to without a holder
				if(mPreview.getHolder() == null) { return;}

				BarcodeDetector detector = BarcodeDetectorFactory.createDetector(getActivity(),new Detector.Processor<Barcode>()
				{
					@Override
					public void receiveDetections(Detector.Detections<Barcode> detections)
					{
						SparseArray<Barcode> detectedItems = detections.getDetectedItems();
						DebugLog.getInstance().logDebug(LOG_TAG,
							"receiveDetections --- scan enable:" + canShowDialog + ", detectedItems:" + (detectedItems != null && detectedItems.size() > 0) +
							", active:" + resumed + ", interface:" + (terminalListener != null));
						// Detections are forwarded only while the screen is resumed, dialogs are
						// allowed, a listener exists and the batch is not empty. Other batches are
						// only logged.
						if(canShowDialog && detectedItems != null && detectedItems.size() != 0 && resumed &&
							 terminalListener != null)
						{
							terminalListener.processDetections(detectedItems);
						}
					}
					@Override
					public void release()
					{
						DebugLog.getInstance().logDebug(LOG_TAG,"release --- detector cleanup");
					}
				});
				DebugLog.getInstance().logDebug(LOG_TAG,"initialize --- Detector state:" + detector.isOperational());

				// The preview's current size is passed on. Before layout has run, a view reports 0
				// for both values.
				CameraSource config = CameraPreviewController.createCamera(
					getActivity(), detector, camera, mPreview.getWidth(), mPreview.getHeight());
				// This method can run from onResume, surfaceCreated and the permission result, and each
				// call builds a new controller.
				surfaceController = new CameraPreviewController(config);

				// check to see if there is a camera source
				if(surfaceController.getCamera() != null)
				{
					DebugLog.getInstance().logDebug(LOG_TAG,"initialize --- <HAS CAMERA SOURCE>");
					surfaceController.setPreviewDisplay(mPreview.getHolder());
					// Terminal mode is turned on only when a camera source was created.
					updateTerminalMode(true);
				}
				else
				{
					DebugLog.getInstance().logDebug(LOG_TAG,"initialize --- <NO CAMERA SOURCE>");
				}
			}
			else
			{
				DebugLog.getInstance().logDebug(LOG_TAG,"initialize --- <NO CAMERA PRESENT>");
				Toast.makeText(getActivity(), "There is no camera available to complete this action.", Toast.LENGTH_SHORT).show();
			}
		}
	}
	@Override
	public void onResume()
	{
		final String LOG_TAG = "KMFG";
		super.onResume();
		lockOrientation(true);
		// These flags are set before the camera starts, so the first detections are not dropped by
		// the check in the callback.
		resumed = true;
		canShowDialog = true;

		// Before the surface exists, the camera start is left to surfaceCreated. Camera 1 is used
		// here and there, and camera 0 after a permission grant.
		if(!surfaceReady)
		{
			DebugLog.getInstance().logDebug(LOG_TAG,"onActivityCreated --- add callback");
			// wait for the surface to be created before starting the camera
			if(getActivity() != null && getActivity().findViewById(ViewIds.cameraPreview) != null &&
				getActivity().findViewById(ViewIds.cameraPreview) instanceof CustomSurfaceView)
			{
				CustomSurfaceView mPreview = getActivity().findViewById(ViewIds.cameraPreview);
				// nothing to register on without a holder
				if(mPreview.getHolder() != null)
				{
					mPreview.getHolder().addCallback(this);
				}
			}
		}
		else
		{
			DebugLog.getInstance().logDebug(LOG_TAG,"onActivityCreated --- bSurfaceCreated");
			// the surface already exists, so the camera can start now
			initializeCamera(1);
		}
	}
	@Override
	protected void updateUiWithPermissionResult(boolean permissionGranted)
	{
		final String LOG_TAG = "KMFG";
		if(permissionGranted)
		{
			DebugLog.getInstance().logDebug(LOG_TAG, "updateUiWithPermissionResult --- granted");
			initializeCamera(0);
		}
		else
		{
			DebugLog.getInstance().logDebug(LOG_TAG, "updateUiWithPermissionResult --- denied");
			alertUser();
		}
	}
	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder)
	{
		// The flag is set first, so later onResume calls start the camera directly instead of
		// registering again.
		surfaceReady = true;
		initializeCamera(1);
	}
}
