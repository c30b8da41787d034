package app.camera.handler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.SurfaceHolder;

import c.b.a.a.j.a_2;
import c.b.a.a.j.e.b_2;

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

    private final a_2 camera;

    public CameraPreviewController(a_2 camera) {
        this.camera = camera;
    }


    public static a_2 createCamera(Context context, b_2 detector, int mode, int prevW, int prevH) {

        final a_2.a_3 builder = new a_2.a_3(context, detector);
        // A negative mode is clamped to 0 before it reaches the builder; the other arguments pass
        // through unchanged.
        builder.b(true)
                .c( mode < 0 ? 0 : mode )
                .d(25.0f)
                .e(prevW, prevH);


        return builder.a();
    } // end createCamera


    public a_2 getCamera() {
        return camera;
    }

    public void release() {
        try {

            if(camera != null) {
                // d() runs before b(). A null camera is skipped, and any exception is printed and
                // swallowed.
                camera.d();
                camera.b();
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
            camera.c(holder);
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

} // end class
