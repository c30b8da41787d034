/*
 * Runs camera work on whatever looper it is built with, choosing the task by Message.what:
 * decoding a Base64 attachment behind a Uri into a bitmap, saving a camera Image to a file,
 * scanning an Image for barcodes, or running text detection. A case whose result must reach the
 * screen builds a Runnable. After the switch, that Runnable is posted back to this same handler,
 * and when it runs it forwards the UI call to the activity's UI thread. MessageHolder packs a code
 * and a payload into a Message for sending here.
 */
package app.camera.handler;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Image;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.SparseArray;

import app.StringIds;
import app.attachment.AttachmentHelper.AttachmentReader;
import app.barcode.scan.ImageScanner;
import app.barcode.scan.TextDetector;
import app.core.util.DebugLog;
import app.core.util.DeviceHelper;
import app.core.util.ResourceHelper;
import app.mailbox.MailAttachment;
import app.message.Attachment;
import com.google.android.gms.vision.barcode.Barcode;
import com.dranetro.common.ui.activities.CameraActivity;

public class CameraHandler extends Handler {

    /**
     * Target of every UI callback. The bitmap and save cases check it for null before use, and
     * decodeBitmap falls back to an empty MailAttachment when it or its application context is
     * null.
     */
    private final CameraActivity activity;

    /**
     * The looper decides which thread runs handleMessage and every Runnable this handler posts.
     */
    public CameraHandler(CameraActivity activity, Looper looper) {
        super(looper);
        this.activity          = activity;
    }


    /**
     * Returns the decoded bitmap, or null when the attachment has no content, the bytes are not an
     * image, or any exception is thrown. message.obj must be a Uri, which handleMessage checks
     * before calling.
     */
    private Bitmap decodeBitmap(Message message) {
        Bitmap      bmp             = null;
        DisplayMetrics dispMetrics  = DeviceHelper.getDisplayMetrics(activity);
        BitmapFactory.Options opts  = new BitmapFactory.Options();
        // Setting the source and target density to the same value stops BitmapFactory from
        // rescaling for screen density.
        opts.inDensity              = dispMetrics.densityDpi;
        opts.inTargetDensity        = dispMetrics.densityDpi;
        // Decodes every fourth pixel in each direction, so a 4000x3000 image comes back as
        // 1000x750.
        opts.inSampleSize           = 4;

        try {
            Attachment objAtt = null;
            if (activity != null && activity.getApplicationContext() != null) {
                objAtt = AttachmentReader
                        .queryAttachment(activity.getApplicationContext(), (Uri) message.obj);
            } else {
                objAtt          = new MailAttachment();
            }
            // The attachment content is held as Base64 text, so it is decoded to raw bytes before
            // it goes to BitmapFactory.
            if (objAtt != null && objAtt.getContent() != null && !"".equals(objAtt.getContent())) {
                byte[] arrData  = Base64.decode(objAtt.getContent().getBytes(), Base64.DEFAULT);
                bmp             = BitmapFactory.decodeByteArray(arrData, 0, arrData.length, opts);
            }
            DebugLog.getInstance().logIfVerbose("CPH", "handleMessage --- bmp:" + (bmp != null ? bmp.toString() : ""));
        } catch (Exception objEx) {
            // Any failure is only logged and leaves bmp null, and that null still goes on to
            // showResourcePopup.
            objEx.printStackTrace();
            DebugLog.getInstance().logIfVerbose("CPH", "handleMessage --- bmp exception");
        }
        return bmp;
    }

    /**
     * Does the heavy work inline on this handler's thread, then posts at most one Runnable for the
     * UI result. A null message or an unknown code does nothing.
     */
    @Override
    public void handleMessage(Message message) {
        if (message == null) {
            return;
        }
        // Stays null for codes that have no UI result, or whose payload has the wrong type, so
        // nothing is posted.
        Runnable run = null;
        switch (message.what) {
            case 125641:
                DebugLog.getInstance()
                        .logIfVerbose("CPH",
                                "handleMessage --- PROCESS_BMP");
                // Any other payload type skips decoding and posts nothing.
                if (message.obj instanceof Uri) {
                    DebugLog.getInstance()
                            .logIfVerbose("CPH",
                                    "handleMessage --- URI");
                    Bitmap bmp = decodeBitmap(message);

                    if (activity != null) {
                        DebugLog.getInstance()
                                .logIfVerbose("CPH",
                                        "handleMessage --- PROCEED to showResourcePopup");
                        // The bitmap, even when null, is captured here and shown when the posted
                        // runnable runs.
                        run = new Runnable() {
                            @Override
                            public void run() {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        activity.showResourcePopup(bmp);
                                    }
                                });
                            }
                        };
                    }
                }
                break;

            case 100100:

                // The file name is the current epoch milliseconds plus .jpg, so a time of 1234 ms
                // gives 1234.jpg.
                String strFileName          = System.currentTimeMillis() + ".jpg";
                DebugLog.getInstance()
                        .logIfVerbose("CPH",
                                "handleMessage --- IMAGE_TO_DISK, strFileName:" + strFileName);
                // writeCompressedImage is given the target string resource, and the Uri it returns
                // is later passed to setUriHistory on the UI thread.
                if (message.obj instanceof Image && activity != null) {
                    final Uri uri   = new ImageSaver(activity, (Image) message.obj,
                            strFileName).writeCompressedImage(ResourceHelper
                            .getSafeString(activity, StringIds.IMAGE_TARGET));

                    run             = new Runnable() {
                        @Override
                        public void run() {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    activity.setUriHistory(uri);
                                }
                            });
                        }
                    };
                }
                break;
            case 511511:
                DebugLog.getInstance()
                        .logIfVerbose("CPH",
                                "handleMessage --- DETECT_BARCODE");
                if (message.obj instanceof Image) {
                    // Scans synchronously on this thread, and only entry 0 of the returned array
                    // is used below.
                    ImageScanner imgScanner = new ImageScanner(activity, (Image) message.obj, 0);
                    final     SparseArray barcodes = imgScanner.detect();

                    run             = new Runnable() {
                        @Override
                        public void run() {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Shows the display value of the first barcode. Shows an
                                    // empty string when nothing was found or that entry is null.
                                    activity.drawText(barcodes != null && barcodes.size() > 0 && barcodes.valueAt(0) != null
                                            ? ((Barcode) barcodes.valueAt(0)).displayValue : "");
                                }
                            });
                        }
                    };
                }
                break;
            case 333701:
                DebugLog.getInstance()
                        .logIfVerbose("CPH",
                                "handleMessage --- DETECT_TEXT");
                if (message.obj instanceof Image) {
                    TextDetector txtDetector    =
                            new TextDetector(activity, (Image) message.obj, 0);
                    // No runnable is built for this case, so nothing is posted back to the
                    // activity.
                    txtDetector.detect();
                }
                break;
            default:
                break;
        }

        // Posting instead of running defers the UI step until handleMessage has returned and the
        // queue reaches it. The runnable then hands off again to the activity's UI thread.
        if (run != null) {
            post(run);
        }
    }



    /**
     *  <p>Creates instances of complete messages for the camera
     *  message handler.</p>
     * */
    @SuppressWarnings("WeakerAccess")
    public static final class MessageHolder {

        /**
         * The payload and the code copied into each Message that build creates.
         */
        private Object obj;
        private int what;

        public MessageHolder(int what, Object obj) {
            this.obj                    = obj;
            this.what                   = what;
        }

        @SuppressWarnings("WeakerAccess")
        public Message build() {
            // Each call returns a fresh Message that carries the same what and obj, ready to send
            // to a CameraHandler.
            Message message             = new Message();
            message.what                = what;
            message.obj                 = obj;
            return                      message;
        }
    }
}
