/*
 * Robolectric tests for the bulge screens Edit_Breast and Edit_Hip, each started through
 * EditTest.startTool. They check where the circles or handles sit and how touches move them. Then
 * they tap the picture and its overlay, let delayed work run, and read the BulgeFilter on the GPU
 * view. The filter's radius and scale come from the seek bars, and its centre is the marker
 * position divided by the view size. Each flow ends by holding showorg to reveal the original and
 * pressing OK. OK must set RESULT_OK, leave a capture the GPU view's size in SharedImageHolder and
 * finish the screen.
 */
package com.tool.girlbody.bodyshape.girlbodyshape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.creation.BulgeFilter;
import app.creation.SharedImageHolder;
import app.photoedit.StickerView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

@RunWith(RobolectricTestRunner.class)
public class EditBulgeTest {

    static boolean touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down and event times are equal and the meta state is 0; the returned flag tells whether
        // the view accepted the event.
        return view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** A draw pass, which is where a circle records its centre. */
    static void draw(View view) {
        // Only the side effects of the draw pass matter, so a 1x1 canvas is enough.
        view.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
    }

    /** Taps the picture, then the overlay, and lets the delayed second pass run to its end. */
    static void apply(View picture, View overlay) throws Exception {
        picture.performClick();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        overlay.performClick();
        assertEquals(View.GONE, overlay.getVisibility());
        // Idling for 100 ms runs main-looper tasks posted with delays up to that long, and the
        // async tasks run after them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        EditTest.runAsyncTasks();
    }

    /** A bulge at (x, y) of the view, with this radius and scale and the picture's ratio. */
    static void assertBulge(GPUImageView gpu, float radius, float scale, float x, float y) {
        BulgeFilter filter = (BulgeFilter) gpu.filter;
        assertEquals(radius, filter.radius, 1e-6f);
        assertEquals(scale, filter.scale, 1e-6f);
        // The centre is normalised, e.g. x 300 in a 600-pixel-wide view expects 0.5.
        assertEquals(x / gpu.getWidth(), filter.center.x, 1e-6f);
        assertEquals(y / gpu.getHeight(), filter.center.y, 1e-6f);
        assertEquals(4f / 3, filter.aspectRatio, 0.02f);
    }

    /** Showorg shows the original only while held; OK hands back the capture. */
    static void assertShowAndOk(Activity screen, GPUImageView gpu, View original) {
        assertEquals(View.VISIBLE, gpu.getVisibility());
        assertEquals(View.GONE, original.getVisibility());
        View showorg = screen.findViewById(R.id.showorg);
        touch(showorg, MotionEvent.ACTION_DOWN, 5, 5);
        assertEquals(View.VISIBLE, original.getVisibility());
        touch(showorg, MotionEvent.ACTION_UP, 5, 5);
        assertEquals(View.GONE, original.getVisibility());

        screen.findViewById(R.id.ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(gpu.getWidth(), SharedImageHolder.sharedBitmap.getWidth());
        assertEquals(gpu.getHeight(), SharedImageHolder.sharedBitmap.getHeight());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void breastBulgesAtTheSecondCircleWithTheBarsAndOkReturnsTheCapture() throws Exception {
        Edit_Breast breast = EditTest.startTool(Edit_Breast.class);
        assertEquals(2, breast.filterFrame.getChildCount());
        assertSame(breast.firstCircle, breast.filterFrame.getChildAt(0));
        assertSame(breast.secondCircle, breast.filterFrame.getChildAt(1));
        // On this screen, progress 75 and 15 are expected to become radius 0.075 and scale 0.15.
        breast.radiusSeekBar.setProgress(75);
        breast.scaleSeekBar.setProgress(15);
        draw(breast.firstCircle);
        draw(breast.secondCircle);
        // The circles sit side by side at one height, and the bulge is expected at the second one.
        assertTrue(breast.firstCircle.getposx() < breast.secondCircle.getposx());
        assertEquals(breast.firstCircle.getposy(), breast.secondCircle.getposy(), 0.01f);

        apply(breast.gpuImage, breast.pickPosLayout);

        assertBulge(breast.gpuImage, 0.075f, 0.15f, breast.secondCircle.getposx(), breast.secondCircle.getposy());
        assertShowAndOk(breast, breast.gpuImage, breast.originalView);
    }

    @Test
    public void hipBulgeFollowsTheDraggedHandleAndOkReturnsTheCapture() throws Exception {
        Edit_Hip hip = EditTest.startTool(Edit_Hip.class);
        float x = hip.rightPosHandle.getX(), y = hip.rightPosHandle.getY();
        // Event coordinates are relative to the handle, so a move of (20,10) is expected to shift
        // the handle by exactly that.
        touch(hip.rightPosHandle, MotionEvent.ACTION_DOWN, 100, 100);
        touch(hip.rightPosHandle, MotionEvent.ACTION_MOVE, 120, 110);
        touch(hip.rightPosHandle, MotionEvent.ACTION_UP, 120, 110);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(x + 20, hip.rightPosHandle.getX(), 0.01f);
        assertEquals(y + 10, hip.rightPosHandle.getY(), 0.01f);
        // On this screen, progress 20 and 45 are expected to give radius 0.30 and scale 0.15.
        hip.radiusSeekBar.setProgress(20);
        hip.scaleSeekBar.setProgress(45);

        apply(hip.gpuImageView, hip.pickPosLayout);

        // The expected centre lies 100 pixels below the dragged handle's top-left y.
        assertBulge(hip.gpuImageView, 0.30f, 0.15f, x + 20, y + 10 + 100);
        assertShowAndOk(hip, hip.gpuImageView, hip.originalImage);
    }

    @Test
    public void handleDraggedPastItsParentsEdgeStopsAtTheEdge() {
        Edit_Hip hip = EditTest.startTool(Edit_Hip.class);
        View handle = hip.leftPosHandle, parent = hip.relayLayout;
        touch(handle, MotionEvent.ACTION_DOWN, 100, 100);
        // A 1900-pixel move overshoots, so the handle stops at the parent's far edge minus its own
        // size.
        touch(handle, MotionEvent.ACTION_MOVE, 2000, 2000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(parent.getWidth() - handle.getWidth(), handle.getX(), 0.01f);
        assertEquals(parent.getHeight() - handle.getHeight(), handle.getY(), 0.01f);
        touch(handle, MotionEvent.ACTION_MOVE, -2000, -2000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, handle.getX(), 0.01f);
        assertEquals(0, handle.getY(), 0.01f);
    }

    @Test
    public void circleTouchedInsideIsDraggedAndTouchOutsideIsDeclined() {
        Edit_Breast breast = EditTest.startTool(Edit_Breast.class);
        StickerView circle = breast.firstCircle;
        draw(circle);
        float x = circle.getposx(), y = circle.getposy();

        // A press at the circle's centre is accepted.
        assertTrue(touch(circle, MotionEvent.ACTION_DOWN, x, y));
        touch(circle, MotionEvent.ACTION_MOVE, x + 30, y + 20);
        touch(circle, MotionEvent.ACTION_UP, x + 30, y + 20);
        draw(circle);
        assertEquals(x + 30, circle.getposx(), 0.01f);
        assertEquals(y + 20, circle.getposy(), 0.01f);

        // This press is 80 pixels above the moved centre at y + 20, so it is declined and the
        // following move leaves the circle where it was.
        assertFalse(touch(circle, MotionEvent.ACTION_DOWN, x + 30, y - 60));
        touch(circle, MotionEvent.ACTION_MOVE, x + 60, y);
        draw(circle);
        assertEquals(x + 30, circle.getposx(), 0.01f);
    }
}
