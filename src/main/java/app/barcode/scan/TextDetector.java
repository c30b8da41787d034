/*
 * Turns one camera image into recognized text blocks: the constructor only stores the context,
 * image and rotation, and each detect call builds a fresh recognizer, feeds it the first plane's
 * buffer and releases it before returning.
 */
package app.barcode.scan;

import android.content.Context;
import android.graphics.ImageFormat;
import android.media.Image;
import android.util.SparseArray;

import app.core.util.DebugLog;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.text.TextBlock;
import com.google.android.gms.vision.text.TextRecognizer;

/**
 * Reads the text blocks of one camera Image (its Y plane) with the GMS text recognizer. detect
 * never returns null: an empty array means nothing found, an unusable image or a failure.
 */
public class TextDetector {

    private final Context context;
    private final Image image;
    private final int rotation;

    public TextDetector(Context context, Image image, int rotation) {
        this.context = context;
        this.image = image;
        this.rotation = rotation;
    }

    public SparseArray<TextBlock> detect() {
        // A missing context, a zero width or height, or an absent first plane returns an empty
        // result before any recognizer exists, so nothing needs releasing.
        if (context == null || image == null || image.getWidth() == 0 || image.getHeight() == 0
                || image.getPlanes() == null || image.getPlanes().length == 0 || image.getPlanes()[0] == null) {
            return new SparseArray<>();
        }
        TextRecognizer recognizer = new TextRecognizer.Builder(context).build();
        try {
            if (!recognizer.isOperational()) {
                DebugLog.getInstance().logDebug("TDT", "detect --- recognizer not operational");
                return new SparseArray<>();
            }
            // The first plane's buffer is read as NV21 at the image's full width and height, with
            // the stored rotation applied.
            Frame frame = new Frame.Builder()
                    .setImageData(image.getPlanes()[0].getBuffer(), image.getWidth(), image.getHeight(), ImageFormat.NV21)
                    .setRotation(rotation)
                    .build();
            SparseArray<TextBlock> blocks = recognizer.detect(frame);
            DebugLog.getInstance().logDebug("TDT", "detect --- blocks:" + (blocks != null ? blocks.size() : 0));
            return blocks != null ? blocks : new SparseArray<>();
        } catch (Exception e) {
            e.printStackTrace();
            return new SparseArray<>();
        } finally {
            // Runs on every path once the recognizer is built, the early not-operational return
            // included.
            recognizer.release();
        }
    }
}
