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
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Size;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import app.StringIds;
import app.ViewIds;
import app.attachment.AttachmentRegistry;
import app.config.FileStore;
import app.message.Attachment;
import app.ui.dialog.ListPickerDialog;
import app.ui.dialog.RenameDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.StreamConfigurationMapBuilder;
import org.robolectric.util.ReflectionHelpers;

import start.StartHost;
import stubs.StubServer;

/**
 * Photographing a document for a message, from the start: the composer's camera button opens
 * CameraActivity, which opens the (shadow) back camera once its preview surface exists. The
 * still capture itself needs frames from a camera HAL into the ImageReader's Surface, which
 * Robolectric's camera2 shadows never deliver, so the test hands the activity the Uri its
 * ImageSaver would. The photo is then cropped in ImageEditingActivity, accepted, and attached.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraActivityTest {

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
        // 0x21 is the HAL blob format behind JPEG
        shadowChars.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
                StreamConfigurationMapBuilder.newBuilder().addOutputSize(0x21, new Size(1280, 960)).build());
        shadowOf((CameraManager) ctx.getSystemService(Context.CAMERA_SERVICE)).addCamera("0", chars);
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
            Dialog error = ShadowDialog.getLatestDialog();
            assertTrue(error == null || error instanceof ListPickerDialog);

            // the capture button starts focus locking; no frame ever reaches the image reader here
            camera.findViewById(ViewIds.saveButton).performClick();
            StartHost.idle(300);
            File photo = new File(new FileStore(ctx).getFilesDirectory(true), "1700000000000.jpg");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(480, 360, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            Uri uri = FileProvider.getUriForFile(ctx, ctx.getString(StringIds.IMAGE_TARGET), photo);
            camera.setUriHistory(uri);

            // review: "preview" opens the crop screen on the photo
            AlertDialog review = latestDialog(AlertDialog.class);
            review.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
            StartHost.idle(200);
            Intent toEditor = shadowOf(camera).getNextStartedActivity();
            assertEquals(ImageEditingActivity.class.getName(), toEditor.getComponent().getClassName());
            ImageEditingActivity editor = Robolectric.buildActivity(ImageEditingActivity.class, toEditor).setup().get();
            await(() -> ((ImageView) editor.findViewById(ViewIds.previewImage)).getDrawable() != null);
            View gesture = editor.findViewById(ViewIds.gestureView);
            touch(gesture, MotionEvent.ACTION_DOWN, 10, 20);
            touch(gesture, MotionEvent.ACTION_MOVE, 60, 40);
            touch(gesture, MotionEvent.ACTION_UP, 110, 70);
            gesture.draw(new Canvas(Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888)));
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
        } finally {
            server.stop();
        }
    }
}
