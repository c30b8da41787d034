package com.dranetro.common.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ColorDrawable;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureResult;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Size;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import app.ViewIds;
import app.attachment.AttachmentRegistry;
import app.message.Attachment;
import app.ui.dialog.ListPickerDialog;
import app.ui.dialog.RenameDialog;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNativeImageReader;
import org.robolectric.shadows.ShadowPublicFormatUtils;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.StreamConfigurationMapBuilder;
import org.robolectric.shadows.TotalCaptureResultBuilder;
import org.robolectric.util.ReflectionHelpers;

import start.StartHost;
import stubs.StubServer;

/**
 * Photographing a document for a message, from the start: the composer's camera button opens
 * CameraActivity, which opens the (shadow) back camera once its preview surface exists. Robolectric's
 * capture session never calls back and no camera HAL fills the ImageReader, so the test stands in
 * for the device only: it hands the activity's capture callback a focus-locked result and queues a
 * JPEG into the reader's Surface. The app's own still capture, ImageSaver, review, crop in
 * ImageEditingActivity and attach then run. The nested shadows mend four host gaps of Robolectric
 * 4.18.1 on that path, each named on its class.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {CameraActivityTest.PreviewSurface.class, CameraActivityTest.JpegAsBlob.class, CameraActivityTest.OneFrameReader.class, CameraActivityTest.NoAbort.class})
public class CameraActivityTest {

    /** Robolectric's SurfaceView holder has no Surface (FakeSurfaceHolder.getSurface() is null); an
     *  ImageReader's Surface stands in for the display's preview surface. */
    @Implements(value = SurfaceView.class, isInAndroidSdk = false)
    public static class PreviewSurface extends ShadowSurfaceView {
        private final ImageReader display = ImageReader.newInstance(640, 480, PixelFormat.RGBA_8888, 2);
        private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
            @Override
            public Surface getSurface() {
                return display.getSurface();
            }
        };

        @Implementation
        protected SurfaceHolder getHolder() {
            return holder;
        }

        @Override
        public FakeSurfaceHolder getFakeSurfaceHolder() {
            return holder;
        }
    }

    /** Robolectric keeps JPEG as 0x100 where the platform maps it to HAL BLOB (0x21), so its native
     *  ImageReader refuses every buffer queued to a JPEG reader. */
    @Implements(className = "android.media.PublicFormatUtils", isInAndroidSdk = false)
    public static class JpegAsBlob extends ShadowPublicFormatUtils {
        @Implementation
        protected static int getHalFormat(int format) {
            return format == ImageFormat.JPEG ? 0x21 : format;
        }
    }

    /** Robolectric's native ImageReader reports a new image on every acquire, even with its queue
     *  empty, so acquireLatestImage (drain to the newest) never returns; one frame is queued here. */
    @Implements(value = ImageReader.class, isInAndroidSdk = false, callNativeMethodsByDefault = true)
    public static class OneFrameReader extends ShadowNativeImageReader {
        @Implementation
        protected Image acquireLatestImage() {
            return ((ImageReader) ReflectionHelpers.getField(this, "realImageReader")).acquireNextImage();
        }
    }

    /** Robolectric's session shadow leaves abortCaptures to the real code, which throws
     *  (mAbortDrainer is null), so the app's still capture never gets sent; nothing is queued here. */
    @Implements(className = "android.hardware.camera2.impl.CameraCaptureSessionImpl", isInAndroidSdk = false)
    public static class NoAbort extends ShadowCameraCaptureSessionImpl {
        @Implementation
        protected void abortCaptures() {
        }
    }

    private StartActivity start;

    @After
    public void finishStart() {
        if (start != null) {
            start.finish();
        }
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        assertTrue(StartHost.idleUntil(done, 10000));
    }

    private static <T> T latestDialog(Class<T> type) throws InterruptedException {
        await(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    private static void addBackCamera(Context ctx) {
        shadowOf(ctx.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        shadowOf(ctx.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(ctx.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS, true);
        CameraCharacteristics chars = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadowChars = Shadow.extract(chars);
        shadowChars.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        // 0x21 is the HAL blob format behind JPEG; square, as a JPEG carried in an RGBA buffer needs
        shadowChars.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
                StreamConfigurationMapBuilder.newBuilder().addOutputSize(0x21, new Size(960, 960)).build());
        shadowOf((CameraManager) ctx.getSystemService(Context.CAMERA_SERVICE)).addCamera("0", chars);
    }

    /** What a camera HAL does for a still: the JPEG's bytes carried as the pixels of an RGBA buffer. */
    private static void queueJpeg(Surface target, int width, int height) {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        Canvas frame = target.lockHardwareCanvas();
        Bitmap carrier = Bitmap.createBitmap(frame.getWidth(), jpeg.size() / 4 / frame.getWidth() + 1, Bitmap.Config.ARGB_8888);
        carrier.copyPixelsFromBuffer(ByteBuffer.allocate(carrier.getByteCount()).put(jpeg.toByteArray()).rewind());
        Paint copy = new Paint();
        copy.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        frame.drawBitmap(carrier, 0, 0, copy);
        target.unlockCanvasAndPost(frame);
    }

    @Test
    public void aPhotographedPageIsCroppedAndAttached() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        addBackCamera(ctx);
        AttachmentRegistry.getInstance().setRecords(null);
        StubServer server = StubServer.start(StubServer.DEFAULT_PORT);
        try {
            Intent next = FromStart.menuRow(start = FromStart.signIn("jobseeker"), 16);
            MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class, next).setup().get();
            center.findViewById(ViewIds.composeButton).performClick();
            await(() -> center.getSupportFragmentManager().findFragmentByTag("MessageComposerFG") != null);
            StartHost.idle(200);
            View composer = center.getSupportFragmentManager().findFragmentByTag("MessageComposerFG").getView();
            composer.findViewById(ViewIds.rlAttachmentBlock).performClick();
            latestDialog(ListPickerDialog.class).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            StartHost.idle(200);
            Intent toCamera = shadowOf(center).getNextStartedActivity();
            assertEquals(CameraActivity.class.getName(), toCamera.getComponent().getClassName());

            // the camera screen opens the back camera once its preview surface is created
            ActivityController<CameraActivity> cameraController = Robolectric.buildActivity(CameraActivity.class, toCamera).setup();
            CameraActivity camera = cameraController.get();
            SurfaceView preview = camera.findViewById(ViewIds.cameraPreview);
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : holder.getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
                callback.surfaceCreated(holder);
            }
            await(() -> ReflectionHelpers.getField(camera, "cameraDevice") != null);
            // Cancel and Take Photo show their words in white on tiles of their own, over any picture (here a dark one)
            assertTrue(FromStart.wordContrast(camera.findViewById(ViewIds.closeButton), Color.BLACK) >= 4.5);
            assertTrue(FromStart.wordContrast(camera.findViewById(ViewIds.saveButton), Color.BLACK) >= 4.5);
            Dialog error = ShadowDialog.getLatestDialog();
            assertTrue(error == null || error instanceof ListPickerDialog);
            // a barcode's value shows in red at the top of the preview, once the preview has drawn its first frame
            camera.drawText("4006381333931");
            ReflectionHelpers.callInstanceMethod(preview, "performDrawFinished");
            View screen = (View) preview.getParent();
            Bitmap shown = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(shown));
            int red = 0;
            for (int x = preview.getLeft(); x < preview.getLeft() + 120; x++) {
                for (int y = preview.getTop(); y < preview.getTop() + 12; y++) {
                    int c = shown.getPixel(x, y);
                    red += Color.alpha(c) > 128 && Color.red(c) > 160 && Color.green(c) < 96 && Color.blue(c) < 96 ? 1 : 0;
                }
            }
            assertTrue(red > 20);

            // the capture button starts focus locking; the device reports focus locked and exposure
            // converged to the activity's capture callback, on its camera thread
            camera.findViewById(ViewIds.saveButton).performClick();
            StartHost.idle(300);
            CameraCaptureSession session = ReflectionHelpers.getField(camera, "captureSession");
            CameraCaptureSession.CaptureCallback callback = ReflectionHelpers.getField(camera, "captureCallback");
            ((Handler) ReflectionHelpers.getField(camera, "cameraHandler")).post(() -> callback.onCaptureCompleted(session, null,
                    TotalCaptureResultBuilder.newBuilder()
                            .set(CaptureResult.CONTROL_AF_STATE, CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED)
                            .set(CaptureResult.CONTROL_AE_STATE, CaptureResult.CONTROL_AE_STATE_CONVERGED).build()));
            // the still request went to the image reader; the device writes its JPEG there
            await(() -> Integer.valueOf(5).equals(ReflectionHelpers.getField(camera, "cameraPreviewState")));
            queueJpeg(((ImageReader) ReflectionHelpers.getField(camera, "imageReader")).getSurface(), 480, 360);

            // review: "preview" opens the crop screen on the photo
            AlertDialog review = latestDialog(AlertDialog.class);
            review.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
            StartHost.idle(200);
            Intent toEditor = shadowOf(camera).getNextStartedActivity();
            assertEquals(ImageEditingActivity.class.getName(), toEditor.getComponent().getClassName());
            ImageEditingActivity editor = Robolectric.buildActivity(ImageEditingActivity.class, toEditor).setup().get();
            await(() -> ((ImageView) editor.findViewById(ViewIds.previewImage)).getDrawable() != null);
            // the header's Change and OK read on its bar; OK waits for a crop in a colour of its own
            int bar = ((ColorDrawable) editor.findViewById(ViewIds.headerRow).getBackground()).getColor();
            TextView ok = editor.findViewById(ViewIds.confirmText);
            int waiting = ok.getCurrentTextColor();
            assertTrue(ColorUtils.calculateContrast(((TextView) editor.findViewById(ViewIds.backButton)).getCurrentTextColor(), bar) >= 4.5);
            assertTrue(ColorUtils.calculateContrast(waiting, bar) >= 4.5);
            View gesture = editor.findViewById(ViewIds.gestureView);
            touch(gesture, MotionEvent.ACTION_DOWN, 10, 20);
            touch(gesture, MotionEvent.ACTION_MOVE, 60, 40);
            touch(gesture, MotionEvent.ACTION_UP, 110, 70);
            gesture.draw(new Canvas(Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888)));
            assertTrue(ok.getCurrentTextColor() != waiting && ColorUtils.calculateContrast(ok.getCurrentTextColor(), bar) >= 4.5);
            editor.findViewById(ViewIds.confirmText).performClick();
            latestDialog(AlertDialog.class).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            await(editor::isFinishing);
            shadowOf(camera).receiveResult(toEditor, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());

            // the cropped page is reviewed again and "ok" returns it to the message center
            await(() -> ShadowDialog.getLatestDialog() != review && ShadowDialog.getLatestDialog() instanceof AlertDialog);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            await(camera::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
            shadowOf(center).receiveResult(toCamera, Activity.RESULT_OK, shadowOf(camera).getResultIntent());

            RenameDialog rename = latestDialog(RenameDialog.class);
            ((EditText) rename.findViewById(ViewIds.rename_field)).setText("Pay stub");
            rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            await(() -> "Pay stub".equals(((TextView) composer.findViewById(ViewIds.tvAttachments)).getText().toString()));
            Attachment attached = AttachmentRegistry.getInstance().getRecords().get(0);
            byte[] content = attached.decodeContent();
            Bitmap page = BitmapFactory.decodeByteArray(content, 0, content.length);
            assertNotNull(page);
            // the crop drawn on the 320 x 240 preview, scaled by 1.5 to the 480 x 360 photo
            assertEquals(150, page.getWidth());
            assertEquals(75, page.getHeight());

            // a second camera screen: a finger tap on Cancel closes it, back to the composer and its attachment
            composer.findViewById(ViewIds.rlAttachmentBlock).performClick();
            latestDialog(ListPickerDialog.class).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            StartHost.idle(200);
            CameraActivity again = Robolectric.buildActivity(CameraActivity.class, shadowOf(center).getNextStartedActivity()).setup().get();
            FromStart.fingerTap(again.findViewById(ViewIds.closeButton));
            await(again::isFinishing);
            shadowOf(center).receiveResult(toCamera, shadowOf(again).getResultCode(), null);
            StartHost.idle(200);
            assertTrue(composer.isShown());
            assertEquals("Pay stub", ((TextView) composer.findViewById(ViewIds.tvAttachments)).getText().toString());
        } finally {
            server.stop();
        }
    }
}
