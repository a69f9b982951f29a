/*
 * Tests the share screen, which receives a saved picture's path in the "path" extra, shows it and
 * hands it to other apps. start writes a 40x30 picture with the gallery helper and builds the
 * screen with that extra. Every send is checked by reading its stream Uri back to a file and
 * decoding it. The tests also cover behaviour when a target app is missing, and when no path is
 * given.
 */
package com.tool.girlbody.bodyshape.girlbodyshape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    /**
     * Keeps the last controller reachable after start returns. Each call overwrites it.
     */
    static ActivityController<ShareActivity> controller;

    static ShareActivity start() throws IOException {
        File picture = MyCreationActivityTest.writePicture("img_5.jpg", 40, 30);
        Intent intent = new Intent().putExtra("path", picture.getPath());
        controller = Robolectric.buildActivity(ShareActivity.class, intent).setup();
        return controller.get();
    }

    /** The stream names an existing file that decodes to the 40x30 picture on show. */
    static void assertStreamIsTheShownPicture(Intent send) {
        // The stream Uri's path names a file on disk. Decoding it proves the file sent is the
        // shown 40x30 picture, not just that some file exists.
        File file = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(file.exists());
        Bitmap sent = BitmapFactory.decodeFile(file.getPath());
        assertEquals(40, sent.getWidth());
        assertEquals(30, sent.getHeight());
    }

    @Test
    public void showsPictureAndPathAndDismissesLoadingOnNoFill() throws IOException {
        ShareActivity share = start();
        // Idling runs the no-fill handling posted to the looper, which closes the loading dialog.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(share.getIntent().getStringExtra("path"), ((TextView) share.findViewById(R.id.path)).getText().toString());
        assertEquals(40, ((BitmapDrawable) ((ImageView) share.findViewById(R.id.iv_final)).getDrawable()).getBitmap().getWidth());
        assertFalse(share.loadingDialog.isShowing());
        assertNull(share.interstitialAd);
    }

    @Test
    public void sharesToEachAppByPackageOrToastsWhenMissing() throws IOException {
        ShareActivity share = start();
        int[] buttons = {R.id.iv_insta, R.id.iv_whatsapp, R.id.iv_facebook};
        String[] packages = {"com.instagram.android", "com.whatsapp", "com.facebook.katana"};
        String[] missing = {"Instagram doesn't installed", "WhatsApp doesn't installed", "Facebook doesn't installed"};
        // The file is deleted before each tap so the stream check sees a file that tap wrote, not
        // one left by the previous app.
        File temporary = new File(Environment.getExternalStorageDirectory(), "temporary_file.jpg");
        for (int i = 0; i < buttons.length; i++) {
            temporary.delete();
            share.findViewById(buttons[i]).performClick();
            Intent send = shadowOf(share).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, send.getAction());
            // Each button targets its app by package name, in the same order as the buttons array.
            assertEquals(packages[i], send.getPackage());
            assertStreamIsTheShownPicture(send);
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(share.getString(R.string.app_name)));
        }

        // With checkActivities on, an intent that no installed activity resolves throws on start.
        // The screen then shows one toast per missing app instead of starting anything.
        shadowOf(share.getApplication()).checkActivities(true);
        for (int i = 0; i < buttons.length; i++) {
            share.findViewById(buttons[i]).performClick();
            assertEquals(missing[i], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void moreStartsChooserAndHomeAndBackReturnOk() throws IOException {
        ShareActivity share = start();
        share.findViewById(R.id.iv_more).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("image/jpeg", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        assertStreamIsTheShownPicture(chooser.getParcelableExtra(Intent.EXTRA_INTENT));

        // Home, like back, returns OK, so the hub behind it also closes.
        share.findViewById(R.id.iv_home).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
        assertTrue(share.isFinishing());

        ShareActivity again = start();
        again.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        assertTrue(again.isFinishing());

        // No picture to share: more tells so and starts nothing.
        ShareActivity missing = Robolectric.buildActivity(ShareActivity.class, new Intent()).setup().get();
        missing.findViewById(R.id.iv_more).performClick();
        assertNull(shadowOf(missing).getNextStartedActivity());
        assertEquals("Image not found", ShadowToast.getTextOfLatestToast());
    }
}
