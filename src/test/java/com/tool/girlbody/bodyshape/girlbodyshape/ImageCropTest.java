/*
 * Tests the crop screen. start writes a PNG whose pixel colours encode their own position, shares
 * its Uri, builds the screen and waits for the background load. drag sends down, move and up at
 * view coordinates to pull the window's edges and corners. The main test converts picture pixels
 * to view coordinates using the fitted scale and drags two edges. It then checks that Done hands
 * Edit exactly the window's pixels. Another test checks that the window is clamped to a minimum
 * size and to the picture's bounds.
 */
package com.tool.girlbody.bodyshape.girlbodyshape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;

import app.creation.SharedImageHolder;
import com.tool.girlbody.bodyshape.girlbodyshape.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ImageCropTest {

    static int color(int x, int y) {
        // y fills the low 12 bits and x sits above it with full alpha, so positions never collide
        // while y stays below 4096. For example, color(100, 0) is 0xFF064000 and color(399, 199)
        // is 0xFF18F0C7.
        return 0xFF000000 | (x << 12) | y;
    }

    /** Writes a 400 x 300 PNG whose pixels tell their place, shares its Uri and starts the screen. */
    static Image_Crop start() throws Exception {
        Bitmap picture = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 300; y++) {
                picture.setPixel(x, y, color(x, y));
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so every pixel decodes back to its exact position colour.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The Uri is shared before the build because the screen reads it at creation.
        SharedImageHolder.sharedUri = Uri.fromFile(file);
        Image_Crop crop = Robolectric.buildActivity(Image_Crop.class).setup().get();
        // The picture loads on AsyncTasks, so the window and image rect exist only after these
        // have run.
        EditTest.runAsyncTasks();
        return crop;
    }

    static void drag(CropImageView view, float x0, float y0, float x1, float y1) {
        // All three events share one timestamp, and the single move jumps straight to the end
        // point.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    @Test
    public void dragTwoSidesThenDoneHandsTheWindowsPixelsToEdit() throws Exception {
        Image_Crop crop = start();
        // With no ad served in the test environment, the screen is expected to hold no
        // interstitial.
        assertNull(crop.interstitialAd);
        CropImageView view = crop.cropView;
        // The picture is fitted centred in the view, one scale for both axes.
        float s = Math.min(view.getWidth() / 400f, view.getHeight() / 300f);
        float left = (view.getWidth() - 400 * s) / 2, top = (view.getHeight() - 300 * s) / 2;

        // The first drag grabs the left edge's midpoint (picture x 0, y 150) and moves it 100
        // picture pixels right. The second grabs the bottom edge at x 250 and lifts it from y 300
        // to 200. The window becomes x 100..400 by y 0..200, which is 300x200.
        drag(view, left, top + 150 * s, left + 100 * s, top + 150 * s);
        drag(view, left + 250 * s, top + 300 * s, left + 250 * s, top + 200 * s);
        crop.doneButton.performClick();

        ShadowActivity.IntentForResult edit = shadowOf(crop).getNextStartedActivityForResult();
        assertEquals(Edit.class.getName(), edit.intent.getComponent().getClassName());
        // The crop screen starts Edit with its own request code.
        assertEquals(482, edit.requestCode);
        Bitmap cropped = SharedImageHolder.sharedBitmap;
        assertEquals(300, cropped.getWidth());
        assertEquals(200, cropped.getHeight());
        // The corner pixels prove the mapping: the top-left is picture (100, 0) and the
        // bottom-right is (399, 199). So the window was neither shifted nor rescaled.
        assertEquals(color(100, 0), cropped.getPixel(0, 0));
        assertEquals(color(399, 199), cropped.getPixel(299, 199));
        // The crop screen waits behind Edit and closes with its OK.
        assertFalse(crop.isFinishing());
        shadowOf(crop).receiveResult(edit.intent, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertTrue(crop.isFinishing());
    }

    @Test
    public void backLeaves() throws Exception {
        Image_Crop crop = start();
        crop.backButton.performClick();
        assertTrue(crop.isFinishing());
    }

    @Test
    public void windowStaysInsideThePictureAndKeepsItsMinimumSize() throws Exception {
        CropImageView view = start().cropView;
        // A copy, so the later checks compare against the picture rect as it was before any drag.
        RectF picture = new RectF(view.imgRect);
        // The sum of the view's sides is longer than any distance inside the view, so drags to far
        // or -far end outside it.
        float far = view.getWidth() + view.getHeight();

        // Each corner pushed past the opposite one stops a margin from it, then pulled out past
        // the view stops at the picture's edges.
        drag(view, picture.left, picture.top, far, far);
        // A corner pushed past the opposite one stops when the window reaches view.margin on each
        // side.
        assertEquals(view.margin, view.cropRect.width(), 0.01f);
        assertEquals(view.margin, view.cropRect.height(), 0.01f);
        drag(view, view.cropRect.left, view.cropRect.top, -far, -far);
        // RectF equality compares all four coordinates exactly, so pulling out past the view must
        // land on the picture's edges precisely.
        assertEquals(picture, view.cropRect);

        drag(view, picture.right, picture.bottom, -far, -far);
        assertEquals(view.margin, view.cropRect.width(), 0.01f);
        assertEquals(view.margin, view.cropRect.height(), 0.01f);
        drag(view, view.cropRect.right, view.cropRect.bottom, far, far);
        assertEquals(picture, view.cropRect);
    }
}
