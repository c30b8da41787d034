/*
 * Turns one camera Image into barcode results. detect checks the image, picks a path by pixel
 * format, and builds a byte buffer. It passes that buffer and the image size to a BarcodeDetector
 * built from the stored context and format mask, logs the result through BarcodeLogger, and
 * returns it. For YV12, NV16 and NV21 only plane 0 is scanned. For the YUV_*_888, YUY2 and JPEG
 * formats every plane is copied in order into one array, and JPEG bytes are first decoded to a
 * luminance plane by decodeJpegLuminance. Invalid images, unhandled formats and caught exceptions
 * give an empty SparseArray.
 */
package app.barcode.scan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.media.Image;
import android.util.SparseArray;

import app.camera.specs.OutputSpecs;
import app.core.util.DebugLog;
import com.google.android.gms.vision.barcode.Barcode;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

public class ImageScanner {

    /**
     * Bit mask of barcode formats, handed unchanged to each BarcodeDetector that detect creates.
     */
    private int iBarcodeFormats;
    private Context context;
    private Image image;

    public ImageScanner(Context context, Image image, int iBarcodeFormats) {
        this.context = context;
        this.image = image;
        this.iBarcodeFormats = iBarcodeFormats;
    }

    public SparseArray<Barcode> detect() {

        // empty and invalid image safeguards
        if (image == null
                || image.getHeight() == 0
                || image.getWidth() == 0
                || image.getPlanes() == null
                || image.getPlanes().length == 0) {
            return new SparseArray<>();

            // feedback that image is YV12, NV16, or NV21
        } else if ((image.getFormat() == ImageFormat.YV12
                || image.getFormat() == ImageFormat.NV16
                || image.getFormat() == ImageFormat.NV21) && image.getPlanes()[0] != null) {
            DebugLog.getInstance().logDebug("IPR", "run --- YV12, NV16, or NV21");
            DebugLog.getInstance().logDebug("IPR", "run --- has plane 0 Y data, now try and get buffer");
            try {
                // log plane 0 (Y bytes) and scan its buffer
                OutputSpecs.logResource(image.getPlanes()[0], "run processImagePlane");
                BarcodeDetector barcodeDetector = new BarcodeDetector(
                        context,
                        iBarcodeFormats);
                // Only plane 0 goes to the detector; the other planes of these formats are not
                // read.
                SparseArray<Barcode> barcodeSparseArray = barcodeDetector.detectBuffer(
                        image.getPlanes()[0].getBuffer(),
                        -1,
                        image.getWidth(),
                        image.getHeight(),
                        ImageFormat.YV12,
                        -1);
                BarcodeLogger.logBarcodes(barcodeSparseArray, "scanBuffer");
                return barcodeSparseArray;
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return new SparseArray<>();

        } else if (image.getFormat() == ImageFormat.YUV_420_888
                || image.getFormat() == ImageFormat.YUV_422_888
                || image.getFormat() == ImageFormat.YUV_444_888
                || image.getFormat() == ImageFormat.YUY2
                || image.getFormat() == ImageFormat.JPEG) {
            DebugLog.getInstance().logDebug("IPR", "run --- image format:" + image.getFormat() + ", image height:" + image.getHeight() + ", image width:" + image.getWidth() + ", plane count:" + image.getPlanes().length);
            try (ByteArrayOutputStream bytes = new ByteArrayOutputStream()) {
                // get processed planes (Y, etc. bytes) and wrap bytes into a buffer
                for (int i = 0; i < image.getPlanes().length; i++) {
                    if (image.getPlanes()[i] != null && image.getPlanes()[i].getBuffer() != null) {
                        ByteBuffer buffer = image.getPlanes()[i].getBuffer();
                        // rewind resets the position to 0 and capacity is used as the length, so
                        // each plane is copied whole even if its buffer was read before.
                        buffer.rewind();
                        int len = buffer.capacity();
                        byte[] imageData = new byte[len];
                        buffer.get(imageData, 0, len);
                        bytes.write(imageData);
                    }
                }
                // wrap the collected bytes and scan them
                DebugLog.getInstance().logDebug("IPR", "run --- wrap bytes into buffer");
                // Only JPEG is decoded; every other format reaches the detector as the
                // concatenated raw plane bytes.
                ByteBuffer buffer = image.getFormat() == ImageFormat.JPEG
                        ? decodeJpegLuminance(bytes.toByteArray(), image.getWidth(), image.getHeight())
                        : ByteBuffer.wrap(bytes.toByteArray());
                if (buffer == null) {
                    return new SparseArray<>();
                }
                DebugLog.getInstance().logDebug("IPR", "run --- wrapped, time to parse this buffer");
                BarcodeDetector barcodeDetector = new BarcodeDetector(context, iBarcodeFormats);
                SparseArray<Barcode> barcodeSparseArray = barcodeDetector.detectBuffer(
                        buffer,
                        -1,
                        image.getWidth(),
                        image.getHeight(),
                        ImageFormat.YV12,
                        -1);
                BarcodeLogger.logBarcodes(barcodeSparseArray, "scanBuffer");
                return barcodeSparseArray;
            } catch (Exception e) {
                e.printStackTrace();
                return new SparseArray<>();
            }
        } else {
            DebugLog.getInstance().logDebug("IPR", "run --- unknown or unsupported for now");
            return new SparseArray<>();
        }
    }

    // JPEG bytes are compressed, so decode them and give the luminance as a Y plane.
    private static ByteBuffer decodeJpegLuminance(byte[] jpeg, int width, int height) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        if (bitmap == null) {
            return null;
        }
        // Scaling to the image size keeps the pixel count at width*height, so the arrays below
        // match the size later passed to the detector.
        if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
        }
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // The bitmap is recycled once its pixels are copied, since only the int array is used
        // after this point.
        bitmap.recycle();
        byte[] luminance = new byte[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            // The weights 299, 587 and 114 per thousand are the common luma formula. White
            // 0xFFFFFFFF gives 255 and pure red 0xFFFF0000 gives 76. The value is stored as a
            // signed byte, so 255 reads back as -1.
            luminance[i] = (byte) ((((p >> 16) & 0xff) * 299 + ((p >> 8) & 0xff) * 587 + (p & 0xff) * 114) / 1000);
        }
        return ByteBuffer.wrap(luminance);
    }
}
