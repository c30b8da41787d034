package app.barcode.scan;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;

import java.nio.ByteBuffer;

/**
 * Finds barcodes of the given formats in single image buffers, with the play-services-vision
 * detector.
 */
public class BarcodeDetector {

    private final Context context;
    private final int formats;

    public BarcodeDetector(Context context, int formats) {
        this.context = context;
        this.formats = formats;
    }

    /**
     * The camera scan screens' detector, as BarcodeDetectorFactory builds it.
     */
    public static com.google.android.gms.vision.barcode.BarcodeDetector createDetector(Activity activity, Detector.Processor<Barcode> processor) {
        return BarcodeDetectorFactory.createDetector(activity, processor);
    }

    /**
     * Scans one buffer of the given size and image format (YV12, NV16 or NV21). A negative frame id
     * or rotation is left out. Never null: a detector that is not operational finds nothing.
     */
    public SparseArray<Barcode> detectBuffer(ByteBuffer buffer, int frameId, int width, int height, int imageFormat, int rotation) {
        com.google.android.gms.vision.barcode.BarcodeDetector detector =
                new com.google.android.gms.vision.barcode.BarcodeDetector.Builder(context)
                        .setBarcodeFormats(formats)
                        .build();
        try {
            if (!detector.isOperational()) {
                return new SparseArray<>();
            }
            Frame.Builder builder = new Frame.Builder().setImageData(buffer, width, height, imageFormat);
            if (frameId >= 0) {
                builder.setId(frameId);
            }
            if (rotation >= 0) {
                builder.setRotation(rotation);
            }
            SparseArray<Barcode> barcodes = detector.detect(builder.build());
            return barcodes != null ? barcodes : new SparseArray<Barcode>();
        } finally {
            detector.release();
        }
    }
}
