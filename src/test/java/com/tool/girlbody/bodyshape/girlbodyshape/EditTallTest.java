/*
 * Drives the height-stretch tool screen under Robolectric with synthetic clicks and touches. Each
 * test starts the screen with the shared 400x300 picture, then taps the stretch button: the first
 * tap only clears a stored flag, and a later tap enters edit mode. The first test checks which
 * controls show in each mode and that dragging a band never pushes it into the other band or out
 * of the picture. The second test checks how the vertical bar's progress sets the output bitmap's
 * height, and how show-original, back and save act on that same view state.
 */
package com.tool.girlbody.bodyshape.girlbodyshape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.creation.SharedImageHolder;

import com.tool.girlbody.bodyshape.girlbodyshape.views.CustomTallView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditTallTest {

    /**
     * Builds each event at the view's horizontal centre with the down time equal to the event
     * time, so only y varies and every drag here is purely vertical. The event goes straight to
     * the given view rather than through its parents.
     */
    static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, view.getWidth() / 2f, y, 0));
    }

    /** The second stretch tap enters edit mode (the first only clears the flag). */
    static void enterEditMode(Edit_Tall tall) {
        tall.stretchButton.performClick();
        // Advances the main looper clock by 100 ms so that work the click posts with a delay up to
        // that long has run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void firstStretchTapOnlyClearsFlagNextEntersEditModeAndBandsDragWithinLimits() {
        Edit_Tall tall = EditTest.startTool(Edit_Tall.class);
        tall.stretchButton.performClick();
        // The flag is kept in preferences named after the app-name string. Reading it with a
        // default of true shows that the first tap actually wrote false.
        assertFalse(tall.getSharedPreferences(tall.getString(R.string.app_name), 0).getBoolean("stretch", true));
        assertEquals(View.GONE, tall.saveButton.getVisibility());
        assertEquals(View.VISIBLE, tall.bottomBar.getVisibility());
        assertFalse(tall.stretchView.showRect);

        enterEditMode(tall);
        assertEquals(View.GONE, tall.bottomBar.getVisibility());
        assertEquals(View.GONE, tall.commandButton.getVisibility());
        assertEquals(View.VISIBLE, tall.rangeLayout.getVisibility());
        assertEquals(View.VISIBLE, tall.saveButton.getVisibility());
        assertEquals(View.VISIBLE, tall.showOrgButton.getVisibility());
        assertTrue(tall.stretchView.showRect);
        CustomTallView view = tall.stretchView;
        RectF img = view.imgRect;
        RectF upper = view.stretchHandle.rects[0], lower = view.stretchHandle.rects[1];
        // This is the precondition for the drags below: both bands lie inside the picture and the
        // upper band ends above the lower one, so the gap is positive.
        assertTrue(img.contains(upper) && img.contains(lower) && upper.bottom < lower.top);

        // Drag the upper band half the gap down, then onto the lower band, then above the picture.
        float top = upper.top, gap = lower.top - upper.bottom, y = upper.centerY();
        // y is accumulated, so each move is relative to the finger and not to the band. For
        // example, with upper.top at 100 and a gap of 80, the first move sets top to 140. The next
        // move of 80 would overlap the lower band, so top stays at 140.
        touch(view, MotionEvent.ACTION_DOWN, y);
        touch(view, MotionEvent.ACTION_MOVE, y += gap / 2);
        assertEquals(top + gap / 2, upper.top, 0.01f);
        touch(view, MotionEvent.ACTION_MOVE, y += gap);
        assertEquals(top + gap / 2, upper.top, 0.01f);
        // The finger moves up by the distance from the band's top to the picture's top plus one
        // pixel. That would leave the band one pixel above the picture, so the move is refused.
        touch(view, MotionEvent.ACTION_MOVE, y -= upper.top - img.top + 1);
        assertEquals(top + gap / 2, upper.top, 0.01f);
        assertTrue(img.contains(lower));
    }

    @Test
    public void verticalBarStretchesMiddleSliceShowOrgBackAndSave() {
        Edit_Tall tall = EditTest.startTool(Edit_Tall.class);
        tall.stretchButton.performClick();
        enterEditMode(tall);
        CustomTallView view = tall.stretchView;
        // These are the picture height and the band height before any stretch. Every later height
        // check is measured against these starting values.
        float height = view.imgRect.height();
        float middle = view.stretchHandle.getRects()[1].height();

        // The bar's top gives its max (1.25), its bottom 0 (0.75).
        touch(tall.rangeSeekBar, MotionEvent.ACTION_DOWN, 0);
        // A touch at y = 0 is the bar's top and gives its maximum progress of 50. The output grows
        // by a quarter of the band: with a band of 100 px, the height is height + 25. The
        // tolerance of 1 covers rounding to whole pixels.
        assertEquals(50, tall.rangeSeekBar.getProgress());
        assertEquals(height + middle / 4, view.getFinalBit().getHeight(), 1);
        // Stretching only changes the height; the width stays at the picture rect's width,
        // truncated to an int.
        assertEquals((int) view.imgRect.width(), view.getFinalBit().getWidth());
        // A touch at the bar's full height is its bottom and gives progress 0. That shrinks the
        // band to three quarters of its size, so the output is 25 px shorter for a 100 px band.
        touch(tall.rangeSeekBar, MotionEvent.ACTION_MOVE, tall.rangeSeekBar.getHeight());
        assertEquals(0, tall.rangeSeekBar.getProgress());
        assertEquals(height - middle / 4, view.getFinalBit().getHeight(), 1);

        // While show-original is held down, the untouched view replaces the edited one. Its bitmap
        // keeps the picture's original height.
        touch(tall.showOrgButton, MotionEvent.ACTION_DOWN, 0);
        assertEquals(View.VISIBLE, tall.originalView.getVisibility());
        assertEquals(View.INVISIBLE, view.getVisibility());
        assertEquals(height, tall.originalView.getFinalBit().getHeight(), 0);
        touch(tall.showOrgButton, MotionEvent.ACTION_UP, 0);
        assertEquals(View.INVISIBLE, tall.originalView.getVisibility());
        assertEquals(View.VISIBLE, view.getVisibility());

        // In edit mode, back undoes the stretch and returns to the first state instead of closing
        // the screen.
        tall.backButton.performClick();
        assertFalse(tall.isFinishing());
        assertEquals(height, view.getFinalBit().getHeight(), 0);
        assertEquals(View.GONE, tall.rangeLayout.getVisibility());
        assertEquals(View.VISIBLE, tall.bottomBar.getVisibility());
        assertEquals(View.GONE, tall.saveButton.getVisibility());
        assertEquals(View.GONE, tall.showOrgButton.getVisibility());
        assertFalse(view.showRect);

        // One tap is enough here because the stored flag was already cleared earlier in this test.
        enterEditMode(tall);
        touch(tall.rangeSeekBar, MotionEvent.ACTION_DOWN, 0);
        Bitmap stretched = view.getFinalBit();
        tall.saveButton.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(tall).getResultCode());
        // The check uses identity: save hands over the very bitmap the view produced, with the
        // stretch from the bar's top still applied.
        assertTrue(SharedImageHolder.sharedBitmap == stretched);
        assertEquals(height + middle / 4, stretched.getHeight(), 1);
        assertTrue(tall.isFinishing());
    }
}
