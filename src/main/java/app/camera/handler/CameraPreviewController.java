package app.camera.handler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.SurfaceHolder;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.barcode.BarcodeDetector;

/**
 * Manages our camera source object's primary jobs of
 *  <ul>
 *      <li>building a camera source object with sufficient default properties to function to its minimal abilities</li>
 *      <li>starting play :: {@link #setPreviewDisplay(SurfaceHolder)}</li>
 *      <li>stopping play :: {@link #release()}</li>
 *  </ul>
 */
@SuppressLint("MissingPermission")
public class CameraPreviewController {

    private final CameraSource camera;

    public CameraPreviewController(CameraSource camera) {
        this.camera = camera;
    }


    public static CameraSource createCamera(Context context, BarcodeDetector detector, int facing, int prevW, int prevH) {

        final CameraSource.Builder builder = new CameraSource.Builder(context, detector);
        // A negative facing becomes CAMERA_FACING_BACK before it reaches the builder; the other arguments pass
        // through unchanged.
        builder.setAutoFocusEnabled(true)
                .setFacing( facing < 0 ? CameraSource.CAMERA_FACING_BACK : facing )
                .setRequestedFps(25.0f)
                .setRequestedPreviewSize(prevW, prevH);


        return builder.build();
    } // end createCamera


    public CameraSource getCamera() {
        return camera;
    }

    public void release() {
        try {

            if(camera != null) {
                // stop() runs before release(). A null camera is skipped, and any exception is
                // printed and swallowed.
                camera.stop();
                camera.release();
            }
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setPreviewDisplay(SurfaceHolder holder) {
        try {
            // There is no null check here: a null camera raises an exception that the catch prints
            // and swallows.
            camera.start(holder);
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

} // end class
