/*
 * Robolectric tests for Edit_Manual in both of its modes, each selected by setting the static
 * Edit.manualMode before the start. The first test starts each mode twice. The first start plays
 * that mode's tutorial video and writes its flag to BS_CHANGE when playback completes. The second
 * start skips the tutorial, and the how button replays it. The second test drags one mesh vertex
 * in mode 1. It then checks that OK returns a capture the size of the cached bitmap, and that the
 * capture outlives the activity.
 */
package com.tool.girlbody.bodyshape.girlbodyshape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.VideoView;

import app.creation.SharedImageHolder;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import touchview.MeshWarpView;

@RunWith(RobolectricTestRunner.class)
public class EditManualTest {

    static Edit_Manual start(int mode) {
        Edit.manualMode = mode;
        return EditTest.startTool(Edit_Manual.class);
    }

    @Test
    public void firstStartInEachModePlaysItsTutorialOnceAndHowReplays() {
        // Mode 0 uses flag first_manual and video c, and mode 1 uses first_leg and video b.
        String[] flags = {"first_manual", "first_leg"};
        int[] videos = {R.raw.c, R.raw.b};
        for (int mode = 0; mode < 2; mode++) {
            Edit_Manual manual = start(mode);
            ShadowVideoView video = shadowOf((VideoView) manual.findViewById(R.id.videoView));
            assertEquals(View.VISIBLE, manual.tutorialLayout.getVisibility());
            // The video Uri is expected to end with a slash followed by the raw resource id.
            assertTrue(video.getVideoURIString().endsWith("/" + videos[mode]));
            assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

            // Calling the completion listener directly simulates the end of playback.
            video.getOnCompletionListener().onCompletion(null);
            assertEquals(View.GONE, manual.tutorialLayout.getVisibility());
            SharedPreferences prefs = manual.getSharedPreferences("BS_CHANGE", Activity.MODE_PRIVATE);
            // With default true, only a written false passes; preferences persist across the loop,
            // so mode 0 must leave first_leg unset.
            assertFalse(prefs.getBoolean(flags[mode], true));
            assertEquals(mode == 0, prefs.getBoolean(flags[1], true));

            Edit_Manual again = start(mode);
            assertEquals(View.GONE, again.tutorialLayout.getVisibility());
            again.findViewById(R.id.how).performClick();
            ShadowVideoView replay = shadowOf((VideoView) again.findViewById(R.id.videoView));
            assertEquals(View.VISIBLE, again.tutorialLayout.getVisibility());
            assertTrue(replay.getVideoURIString().endsWith("/" + videos[mode]));
            replay.getOnCompletionListener().onCompletion(null);
            assertEquals(View.GONE, again.tutorialLayout.getVisibility());
            // Replaying leaves the other mode's flag untouched.
            assertEquals(mode == 0, prefs.getBoolean(flags[1], true));
        }
    }

    @Test
    public void dragWarpsTheMeshNearTheFingerAndOkReturnsTheCapture() {
        Edit_Manual manual = start(1);
        MeshWarpView warp = (MeshWarpView) manual.saveLayout.getChildAt(0);
        assertEquals(manual.cachedBitmap.getWidth(), manual.saveLayout.getWidth());
        float[] before = warp.verts.clone();
        // The vertex at column 10, row 10 lies at (w/5, h/5); touch 5 px right of it.
        int near = 2 * (10 * 51 + 10);
        // Vertices are interleaved x,y with 51 per row, so column 10, row 10 starts at index 2 *
        // 520 = 1040.
        float x = before[near] + 5, y = before[near + 1];
        long now = SystemClock.uptimeMillis();
        warp.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        warp.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x + 1, y, 0));

        // The grabbed vertex ends at the finger's new x, six pixels right of where it began, while
        // the first and last coordinates stay within 0.1.
        assertEquals(x + 1, warp.verts[near], 0.01f);
        assertEquals(before[0], warp.verts[0], 0.1f);
        assertEquals(before[before.length - 1], warp.verts[before.length - 1], 0.1f);

        manual.findViewById(R.id.ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(manual).getResultCode());
        assertEquals(manual.cachedBitmap.getWidth(), SharedImageHolder.sharedBitmap.getWidth());
        assertEquals(manual.cachedBitmap.getHeight(), SharedImageHolder.sharedBitmap.getHeight());
        assertTrue(manual.isFinishing());
        // The result outlives the screen and its views.
        EditTest.tool.pause().stop().destroy();
        // The capture must still not be recycled after the activity is destroyed.
        assertFalse(SharedImageHolder.sharedBitmap.isRecycled());
    }
}
