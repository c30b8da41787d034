package app.barcode.scan;

import android.app.Activity;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

/**
 * Builds the play-services-vision barcode detector of the camera scan screens: every barcode and QR
 * format, with its detections handed to the given processor.
 */
public class BarcodeDetectorFactory {

    public static BarcodeDetector createDetector(Activity activity, Detector.Processor<Barcode> processor) {
        BarcodeDetector detector = new BarcodeDetector.Builder(activity)
                .setBarcodeFormats(Barcode.ALL_FORMATS)
                .build();
        detector.setProcessor(processor);
        return detector;
    }
}
