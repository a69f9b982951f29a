/*
 * Robolectric tests for Edit_SixPack, started through EditTest.startTool. They open the sticker
 * list and tap rows to add stickers to frameLayout. They then drag, pinch and fade the current
 * sticker through its matrix and the alpha seek bar. A sticker's position is read by mapping its
 * bitmap centre through that matrix. Other tests check that OK returns a capture the size of the
 * fitted picture, and that back closes an open list before it leaves the screen. The main looper
 * is idled after taps so that delayed work runs before the next check.
 */
package com.tool.girlbody.bodyshape.girlbodyshape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.creation.SharedImageHolder;
import app.photoedit.StickerView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditSixPackTest {

    /** Opens the list and taps its row i; returns the sticker that tap added. */
    static StickerView addFromRow(Edit_SixPack pack, int i) {
        pack.stickersButton.performClick();
        // Idling for 100 ms lets delayed main-looper work run before the row is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        pack.packsList.getChildAt(i).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The newest sticker is read from currentSticker, which each add is expected to set.
        return pack.currentSticker;
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** The sticker's on-screen centre, from its matrix. */
    static float[] centre(StickerView sticker) {
        // The bitmap's own centre, mapped through the sticker's matrix, gives its position on
        // screen.
        float[] c = {sticker.bitmap.getWidth() / 2f, sticker.bitmap.getHeight() / 2f};
        sticker.matrix.mapPoints(c);
        return c;
    }

    @Test
    public void listHasARowPerPackImageTapAddsStickerThatDragsAndTakesAlpha() throws Exception {
        Edit_SixPack pack = EditTest.startTool(Edit_SixPack.class);
        pack.stickersButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, pack.packsList.getVisibility());
        int images = pack.getAssets().list("packs").length;
        assertTrue(images > 0);
        assertEquals(images, pack.packsList.getAdapter().getItemCount());
        // Every row is expected to be laid out at once, one for each file under assets/packs.
        assertEquals(images, pack.packsList.getChildCount());

        pack.packsList.getChildAt(0).performClick();
        StickerView first = pack.currentSticker;
        assertEquals(View.GONE, pack.packsList.getVisibility());
        StickerView second = addFromRow(pack, 1);
        assertEquals(2, pack.frameLayout.getChildCount());
        // Adding a sticker puts it in edit mode and takes the previous one out of it.
        assertTrue(second.inEdit);
        assertFalse(first.inEdit);

        float[] c = centre(second);
        touch(second, MotionEvent.ACTION_DOWN, c[0], c[1]);
        touch(second, MotionEvent.ACTION_MOVE, c[0] + 30, c[1] + 20);
        touch(second, MotionEvent.ACTION_UP, c[0] + 30, c[1] + 20);
        float[] moved = centre(second);
        // A drag is expected to move the centre by exactly the finger's travel.
        assertEquals(c[0] + 30, moved[0], 0.01f);
        assertEquals(c[1] + 20, moved[1], 0.01f);

        pack.alphaLabel.performClick();
        assertEquals(View.VISIBLE, pack.alphaLayout.getVisibility());
        assertEquals(100, pack.alphaSeekBar.getProgress());
        // The bar starts at 100, and 40 sets alpha 0.4 on the current sticker only.
        pack.alphaSeekBar.setProgress(40);
        assertEquals(0.4f, second.getAlpha(), 0.001f);
        assertEquals(1f, first.getAlpha(), 0.001f);

        // With the alpha panel still open, the list opened over it takes a tap on its row.
        pack.stickersButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View row = pack.packsList.getChildAt(1);
        int[] at = new int[2];
        // The tap goes through the decor view at the row's window position, so ordinary hit
        // testing must route it to the list above the alpha panel.
        row.getLocationInWindow(at);
        View window = pack.getWindow().getDecorView();
        touch(window, MotionEvent.ACTION_DOWN, at[0] + row.getWidth() / 2f, at[1] + row.getHeight() / 2f);
        touch(window, MotionEvent.ACTION_UP, at[0] + row.getWidth() / 2f, at[1] + row.getHeight() / 2f);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, pack.frameLayout.getChildCount());
        // Adding the new sticker leaves the previous sticker's alpha as it was.
        assertEquals(0.4f, second.getAlpha(), 0.001f);
        assertEquals(View.GONE, pack.packsList.getVisibility());
    }

    @Test
    public void pinchOutScalesStickerAndTouchOutsideIsDeclined() {
        Edit_SixPack pack = EditTest.startTool(Edit_SixPack.class);
        StickerView sticker = addFromRow(pack, 0);
        // Robolectric runs no draw pass; the handle rects are (0,0,0,0) until draw() runs.
        sticker.draw(new Canvas(Bitmap.createBitmap(sticker.getWidth(), sticker.getHeight(), Bitmap.Config.ARGB_8888)));
        // With a uniform scale, mapping radius 1 returns the matrix's current scale factor.
        float scale = sticker.matrix.mapRadius(1);
        float[] c = centre(sticker);

        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        // The second pointer takes id 1; the first keeps the default id 0.
        ids[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[0].x = c[0] - 20; at[1].x = c[0] + 20; at[0].y = at[1].y = c[1];
        long now = SystemClock.uptimeMillis();
        touch(sticker, MotionEvent.ACTION_DOWN, at[0].x, at[0].y);
        // Pointer index 1 is shifted into the action's index bits, marking the second finger going
        // down 40 pixels from the first.
        sticker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        at[0].x = c[0] - 50; at[1].x = c[0] + 50;
        // Both fingers move out to 50 pixels either side of the centre, a spread of 100.
        sticker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        // Spread from 40 to 100 px: 1 + (2.5 - 1) * 0.09.
        assertEquals(scale * 1.135f, sticker.matrix.mapRadius(1), 0.001f);

        touch(sticker, MotionEvent.ACTION_UP, at[0].x, at[0].y);
        sticker.draw(new Canvas(Bitmap.createBitmap(sticker.getWidth(), sticker.getHeight(), Bitmap.Config.ARGB_8888)));
        long later = SystemClock.uptimeMillis();
        // A fresh press at (2,2) is expected to hit neither the sticker nor a handle, so
        // onTouchEvent returns false.
        assertFalse(sticker.onTouchEvent(MotionEvent.obtain(later, later, MotionEvent.ACTION_DOWN, 2, 2, 0)));
    }

    @Test
    public void okReturnsCaptureOfTheFittedPicture() {
        Edit_SixPack pack = EditTest.startTool(Edit_SixPack.class);
        addFromRow(pack, 0);
        // saveLayout is a static field, so it is read through the class.
        assertEquals(pack.scaledBitmap.getWidth(), Edit_SixPack.saveLayout.getWidth());
        assertEquals(pack.scaledBitmap.getHeight(), Edit_SixPack.saveLayout.getHeight());

        pack.okButton.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(pack).getResultCode());
        assertEquals(pack.scaledBitmap.getWidth(), SharedImageHolder.sharedBitmap.getWidth());
        assertEquals(pack.scaledBitmap.getHeight(), SharedImageHolder.sharedBitmap.getHeight());
        assertTrue(pack.isFinishing());
    }

    @Test
    public void backClosesOpenListFirstThenLeaves() {
        Edit_SixPack pack = EditTest.startTool(Edit_SixPack.class);
        pack.stickersButton.performClick();
        // Back with the list open only hides the list; the next back finishes the screen.
        pack.backButton.performClick();
        assertEquals(View.GONE, pack.packsList.getVisibility());
        assertFalse(pack.isFinishing());
        pack.backButton.performClick();
        assertTrue(pack.isFinishing());
    }
}
