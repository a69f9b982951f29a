/*
 * Tests the hub screen that shows the shared picture and launches each body tool for a result.
 * Every screen reads its picture from the static SharedImageHolder at creation, so the helpers set
 * it before building an activity. They then idle the main looper so setup the screen posts has
 * run. startTool is reused by the tool tests. runAsyncTasks lets tests wait for AsyncTask work by
 * queueing a marker behind it. The later tests follow a picture from a tool's result through
 * saving and into the share screen.
 */
package com.tool.girlbody.bodyshape.girlbodyshape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;

import app.creation.SharedImageHolder;

import java.io.File;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditTest {

    /**
     * Holds the controller of the screen most recently started, so it stays reachable after
     * startTool returns. Each call overwrites it.
     */
    static ActivityController<? extends Activity> tool;

    /** Starts a tool screen as Edit leaves it: a 400x300 picture shared, the posted setup run. */
    static <T extends Activity> T startTool(Class<T> screen) {
        // The bitmap has to be shared before setup runs, because setup drives the screen through
        // its creation.
        SharedImageHolder.sharedBitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        ActivityController<T> controller = Robolectric.buildActivity(screen).setup();
        tool = controller;
        T activity = controller.get();
        // 600 ms of looper time lets setup that the screen posts with a delay up to that long run
        // before the test touches it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return activity;
    }

    /** Waits for the AsyncTasks queued so far (a task queued behind them on the serial executor
     * ends after them), then runs their posted results. */
    static void runAsyncTasks() throws Exception {
        // The task does nothing and only marks a place in the serial queue. get blocks until every
        // task queued before it has finished, and throws after 10 s if they never do.
        FutureTask<Void> after = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(after);
        after.get(10, TimeUnit.SECONDS);
        // Task results are posted back to the main looper, so idling it runs their completion
        // steps.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Edit start(int w, int h) {
        SharedImageHolder.sharedBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Edit edit = Robolectric.buildActivity(Edit.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return edit;
    }

    /** The picture fills the hub's area on one side and keeps its ratio within a pixel. */
    static void assertFitted(Edit edit, int w, int h) {
        Bitmap shown = ((BitmapDrawable) edit.originalImage.getDrawable()).getBitmap();
        View area = edit.topLayout;
        // Fitted means the picture matches the area on at least one axis and exceeds it on
        // neither, with its aspect ratio within 0.02. For example, a 150x300 picture in a 320x400
        // area would show at 200x400.
        assertTrue(shown.getWidth() == area.getWidth() || shown.getHeight() == area.getHeight());
        assertTrue(shown.getWidth() <= area.getWidth() && shown.getHeight() <= area.getHeight());
        assertEquals((float) w / h, (float) shown.getWidth() / shown.getHeight(), 0.02f);
        // The shown bitmap and the holder are one object, so what the hub shows is exactly what
        // later tools and the save receive.
        assertTrue(shown == SharedImageHolder.sharedBitmap);
    }

    @Test
    public void showsPictureFittedAndOpensEachToolWithItsRequest() {
        Edit edit = start(400, 300);
        assertFitted(edit, 400, 300);

        ShadowActivity shadow = shadowOf(edit);
        // The two arrays pair by index. Manual and legs both open Edit_Manual and are told apart
        // only by the static Edit.manualMode set before the launch.
        int[] buttons = {R.id.btn_breast, R.id.btn_hips, R.id.btn_manual, R.id.btn_legs, R.id.btn_taller, R.id.slim, R.id.pack};
        Class<?>[] screens = {Edit_Breast.class, Edit_Hip.class, Edit_Manual.class, Edit_Manual.class, Edit_Tall.class, SlimTrimActivity.class, Edit_SixPack.class};
        for (int i = 0; i < buttons.length; i++) {
            edit.findViewById(buttons[i]).performClick();
            ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
            assertEquals(screens[i].getName(), started.intent.getComponent().getClassName());
            // Every tool is started with the same request code.
            assertEquals(1111, started.requestCode);
            if (buttons[i] == R.id.btn_manual) {
                assertEquals(0, Edit.manualMode);
            } else if (buttons[i] == R.id.btn_legs) {
                assertEquals(1, Edit.manualMode);
            }
        }
    }

    @Test
    public void takesAToolsResultThenOkSavesJpegAndOpensShare() {
        Edit edit = start(400, 300);
        edit.findViewById(R.id.btn_taller).performClick();
        Intent tool = shadowOf(edit).getNextStartedActivityForResult().intent;
        // The test replaces the shared bitmap the way a tool would before returning OK.
        // receiveResult then delivers the result, and idling lets the hub refit the new picture.
        SharedImageHolder.sharedBitmap = Bitmap.createBitmap(150, 300, Bitmap.Config.ARGB_8888);
        shadowOf(edit).receiveResult(tool, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFitted(edit, 150, 300);
        Bitmap shown = SharedImageHolder.sharedBitmap;

        edit.findViewById(R.id.ok).performClick();

        Intent share = shadowOf(edit).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // The saved file's path reaches the share screen in the "path" extra. The file must sit in
        // the hub's save folder and be named img_ followed by digits and .jpg.
        File saved = new File(share.getStringExtra("path"));
        assertEquals(edit.saveDir, saved.getParentFile());
        assertTrue(saved.getName().matches("img_\\d+\\.jpg"));
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Setting inJustDecodeBounds reads only the header, so the saved size can be compared
        // without decoding pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved.getPath(), options);
        assertEquals(shown.getWidth(), options.outWidth);
        assertEquals(shown.getHeight(), options.outHeight);
        assertEquals("Image Saved in " + edit.getString(R.string.app_name), ShadowToast.getTextOfLatestToast());
        // The hub waits behind the share screen. Only when that screen returns OK does the hub
        // pass OK up and finish.
        assertFalse(edit.isFinishing());
        shadowOf(edit).receiveResult(share, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertTrue(edit.isFinishing());
    }

    @Test
    public void backLeaves() {
        Edit edit = start(300, 400);
        edit.findViewById(R.id.back).performClick();
        assertTrue(edit.isFinishing());
    }
}
