/*
 * Tests the slim tool. The photo is split into three columns at two cut positions set by the
 * thumbs, and the seek bar squeezes the centre column. A movable, resizable circle picks a face
 * region that is laid over the result at the circle's place. start reuses EditTest.startTool and
 * clicks the showcase overlay away. The helpers send drags and read the widths of the displayed
 * bitmaps. The numbers the tests assert fit a squeeze of progress / 4 columns, half of which apply
 * or "more" drops at the left edge.
 */
package com.tool.girlbody.bodyshape.girlbodyshape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.creation.SharedImageHolder;

import com.tool.girlbody.bodyshape.girlbodyshape.views.SingleFingerView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SlimTrimTest {

    /** A 400x300 picture is scaled to the 320 px wide screen: the photo is 320x240. */
    static SlimTrimActivity start() {
        SlimTrimActivity slim = EditTest.startTool(SlimTrimActivity.class);
        // The showcase overlay is clicked away so the touches that follow reach the controls
        // underneath.
        slim.showcaseView.performClick();
        return slim;
    }

    static void drag(View v, float x, float y, float dx, float dy) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        // Idling lets the layout changes the drag posts take effect before the caller reads
        // margins or widths.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int width(SlimTrimActivity slim, int id) {
        return ((BitmapDrawable) ((ImageView) slim.findViewById(id)).getDrawable()).getBitmap().getWidth();
    }

    /** Slim splits the photo at the cuts and lays the face, cut under the circle, at its place. */
    static void assertSlimmed(SlimTrimActivity slim, int x1, int x2) {
        slim.slimButton.performClick();
        assertTrue(slim.inSlimMode);
        // The three column widths always add up to the photo width: x1 + (x2 - x1) + (W - x2) = W.
        assertEquals(x1, width(slim, R.id.ivTop));
        assertEquals(x2 - x1, width(slim, R.id.ivCenter));
        assertEquals(slim.photoView.getWidth() - x2, width(slim, R.id.ivBottom));
        FrameLayout.LayoutParams circle = (FrameLayout.LayoutParams) ((SingleFingerView) slim.findViewById(R.id.tiv)).mainView.getLayoutParams();
        FrameLayout.LayoutParams face = (FrameLayout.LayoutParams) slim.faceView.getLayoutParams();
        assertEquals(circle.leftMargin, face.leftMargin);
        assertEquals(circle.topMargin, face.topMargin);
        // The masked face bitmap has the circle's size and sits at its margins, so it covers
        // exactly the region the circle picked.
        assertEquals(circle.width, slim.maskedBitmap.getWidth());
        assertEquals(circle.height, slim.maskedBitmap.getHeight());
        assertEquals(View.VISIBLE, slim.faceView.getVisibility());
    }

    @Test
    public void thumbsSetTheCutsAndTheBarSqueezesTheCentreThenApplyReturnsIt() {
        SlimTrimActivity slim = start();
        // The cuts start at W/3 and W/2 and follow each thumb's horizontal drag. For a 320 px
        // photo, that is 106 - 20 = 86 and 160 + 30 = 190, leaving a 104 px centre.
        int x1 = slim.photoView.getWidth() / 3 - 20, x2 = slim.photoView.getWidth() / 2 + 30;
        drag(slim.leftThumb, 100, 100, -20, 0);
        drag(slim.rightThumb, 100, 100, 30, 0);
        assertSlimmed(slim, x1, x2);

        int faceLeft = ((FrameLayout.LayoutParams) slim.faceView.getLayoutParams()).leftMargin;
        slim.seekBar.setProgress(100);
        // Progress 100 squeezes the centre by 25 columns (104 to 79 here), and the face shifts
        // left by 12, half the squeeze rounded down.
        assertEquals(x2 - x1 - 25, width(slim, R.id.ivCenter));
        assertEquals(faceLeft - 12, ((FrameLayout.LayoutParams) slim.faceView.getLayoutParams()).leftMargin);

        shadowOf(Looper.getMainLooper()).idle(); // lay out the squeezed picture
        slim.applyButton.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(slim).getResultCode());
        // The slimmed capture, less the 12 columns (half the squeeze) apply drops at the left.
        assertEquals(slim.photoView.getWidth() - 25 - 12, SharedImageHolder.sharedBitmap.getWidth());
        assertEquals(slim.photoView.getHeight(), SharedImageHolder.sharedBitmap.getHeight());
        assertTrue(slim.isFinishing());

        // A centre narrower than the full squeeze is squeezed to its last column.
        slim = start();
        // Moving the left cut 40 right gives 146 and 160 for a 320 px photo. The 14 px centre is
        // narrower than the 25-column squeeze, so it stops at one column.
        drag(slim.leftThumb, 100, 100, 40, 0);
        assertSlimmed(slim, slim.photoView.getWidth() / 3 + 40, slim.photoView.getWidth() / 2);
        slim.seekBar.setProgress(100);
        assertEquals(1, width(slim, R.id.ivCenter));
    }

    @Test
    public void moreShowsInSlimModeKeepsTheSqueezeAndStaysForTheNextSlim() {
        SlimTrimActivity slim = start();
        int width = slim.photoView.getWidth();
        // The "more" button stays hidden until slim mode starts.
        assertFalse(slim.moreSlimButton.isShown());
        slim.slimButton.performClick();
        assertTrue(slim.moreSlimButton.isShown());
        slim.seekBar.setProgress(60);
        shadowOf(Looper.getMainLooper()).idle();

        // A squeeze of 15 columns, and the 7 (half of it) that more drops at the left.
        slim.moreSlimButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(slim.isFinishing());
        assertFalse(slim.inSlimMode);
        assertEquals(width - 15 - 7, width(slim, R.id.imageView1));

        slim.slimButton.performClick();
        slim.seekBar.setProgress(40);
        shadowOf(Looper.getMainLooper()).idle();
        slim.applyButton.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(slim).getResultCode());
        // The second round works on the narrowed photo: progress 40 takes 10 more columns and
        // drops 5, so 298 becomes 283 for a 320 px photo.
        assertEquals(width - 15 - 7 - 10 - 5, SharedImageHolder.sharedBitmap.getWidth());
    }

    @Test
    public void movedAndResizedCircleMovesTheFaceCropThenCloseReturnsAndBackLeaves() {
        SlimTrimActivity slim = start();
        SingleFingerView tiv = slim.findViewById(R.id.tiv);
        FrameLayout.LayoutParams circle = (FrameLayout.LayoutParams) tiv.mainView.getLayoutParams();
        int left = circle.leftMargin, top = circle.topMargin, size = circle.width;
        // Dragging the circle's own view moves it by (20, 10) without resizing it.
        drag(tiv.mainView, 10, 10, 20, 10);
        // Drag the handle 20 px further out along the diagonal from the circle's centre: x1.5.
        drag(tiv.pushView, 12, 12, 20, 20);
        // Resizing keeps the circle's centre fixed, so each margin moves back by a quarter of the
        // old size. For size 100, the width becomes 150 and the left margin becomes left + 20 -
        // 25.
        assertEquals(size * 3 / 2, circle.width);
        assertEquals(left + 20 - size / 4, circle.leftMargin);
        assertEquals(top + 10 - size / 4, circle.topMargin);

        // The thumbs were not dragged: the cuts are their first places, 1/3 and 1/2 of the photo.
        assertSlimmed(slim, slim.photoView.getWidth() / 3, slim.photoView.getWidth() / 2);

        // Close leaves slim mode and restores the starting controls. Only back then closes the
        // screen.
        slim.closeButton.performClick();
        assertFalse(slim.inSlimMode);
        assertEquals(View.VISIBLE, slim.sliderFrame.getVisibility());
        assertEquals(View.VISIBLE, slim.backButton.getVisibility());
        assertEquals(View.GONE, slim.editorLayout.getVisibility());
        assertEquals(View.GONE, slim.faceView.getVisibility());
        assertFalse(slim.isFinishing());

        slim.backButton.performClick();
        assertTrue(slim.isFinishing());
    }
}
