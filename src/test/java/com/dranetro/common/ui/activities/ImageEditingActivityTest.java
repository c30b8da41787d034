package com.dranetro.common.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import app.ViewIds;
import app.attachment.AttachmentRegistry;
import app.config.FileStore;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Cropping a photographed page: the rectangle drawn on the 320 x 240 preview is scaled by the
 * real (fractional) ratio to the bitmap, and the accepted crop is saved and returned as the result.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageEditingActivityTest {

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    @Test
    public void cropScalesTheDrawnRectangleByTheBitmapRatio() throws Exception {
        // 480 x 360 on the 320 x 240 preview (density 1): a ratio of 1.5 each way
        File dir = new FileStore(RuntimeEnvironment.getApplication()).getFilesDirectory(true);
        File photo = new File(dir, "page.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(480, 360, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AttachmentRegistry.getInstance().setPendingUri(Uri.fromFile(photo));

        ActivityController<ImageEditingActivity> controller = Robolectric.buildActivity(ImageEditingActivity.class).setup();
        ImageEditingActivity activity = controller.get();
        ImageView preview = activity.findViewById(ViewIds.previewImage);
        await(() -> preview.getDrawable() != null);

        View gesture = activity.findViewById(ViewIds.gestureView);
        touch(gesture, MotionEvent.ACTION_DOWN, 10, 20);
        touch(gesture, MotionEvent.ACTION_MOVE, 60, 40);
        touch(gesture, MotionEvent.ACTION_UP, 110, 70);
        gesture.draw(new Canvas(Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888)));
        activity.findViewById(ViewIds.confirmText).performClick();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ImageView cropped = dialog.findViewById(ViewIds.dialogPreviewImage);
        Bitmap crop = ((BitmapDrawable) cropped.getDrawable()).getBitmap();
        assertEquals(150, crop.getWidth());
        assertEquals(75, crop.getHeight());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertNotNull(shadowOf(activity).getResultIntent().getData());
        assertTrue(new File(shadowOf(activity).getResultIntent().getData().getPath()).length() > 0);
    }
}
