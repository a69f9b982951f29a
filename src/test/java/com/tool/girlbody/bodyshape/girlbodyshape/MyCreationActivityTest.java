/*
 * Tests the gallery of saved pictures. writePicture puts files into the folder named after the app
 * under external storage, which the screen scans when it starts. start builds the screen and idles
 * the looper. row measures and lays out the list at 1080x1920, because its view holders exist only
 * after layout. The tests cover which files are listed and in what order, the empty state, the
 * zoom dialog, sharing, deleting with confirmation, setting a wallpaper and starting a new
 * creation.
 */
package com.tool.girlbody.bodyshape.girlbodyshape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.creation.SharedImageHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyCreationActivityTest {

    /** Writes a picture of w x h noisy pixels as PNG into the app's save folder. */
    static File writePicture(String name, int w, int h) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), RuntimeEnvironment.getApplication().getString(R.string.app_name));
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // Each pixel advances the seed by a multiply-add that wraps on overflow, and >>> 8 keeps
        // the top 24 bits as RGB. The noise stops PNG from compressing well, so 64x64 files exceed
        // 1 KiB while 2x2 files stay below it. The seed restarts for every file, so pictures of
        // equal size are identical.
        int seed = 1;
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                seed = seed * 1103515245 + 12345;
                bitmap.setPixel(x, y, 0xFF000000 | (seed >>> 8));
            }
        }
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The bytes are always PNG, even under a .jpg name, so the list can only be judged by
            // file name and size.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static MyCreationActivity start() {
        MyCreationActivity activity = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static RecyclerView.ViewHolder row(MyCreationActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rv_mycreation);
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so the
        // list is measured and laid out with exact specs before each lookup.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void listsPicturesOverOneKibNewestNameFirstWithSizes() throws IOException {
        File a = writePicture("img_1.jpg", 64, 64);
        writePicture("img_2.png", 64, 64);
        File tiny = writePicture("img_3.jpg", 2, 2);
        writePicture("notes.txt", 64, 64);
        // This guards the premise: the tiny file is within 1 KiB and a normal one is over it.
        // notes.txt is large too, so it can only be left out because of its name.
        assertTrue(a.length() > 1024 && tiny.length() <= 1024);

        MyCreationActivity activity = start();

        assertEquals(View.GONE, activity.findViewById(R.id.rl_no).getVisibility());
        // Only img_1.jpg and img_2.png qualify, and the list puts the higher name first.
        assertEquals(2, MyCreationActivity.imagePaths.size());
        View first = row(activity, 0).itemView;
        assertEquals("Name  :  img_2.png", ((TextView) first.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("Name  :  img_1.jpg", ((TextView) row(activity, 1).itemView.findViewById(R.id.txtTitle)).getText().toString());
        String size = ((TextView) first.findViewById(R.id.img_size)).getText().toString();
        // The size text is a label, a value and a KiB unit. Only its frame is checked, because PNG
        // output size may vary.
        assertTrue(size, size.startsWith("Size  :  ") && size.endsWith(" KiB"));

        // A picture deleted elsewhere before its row binds again keeps its row, without a size.
        a.delete();
        activity.adapter.notifyDataSetChanged();
        View gone = row(activity, 1).itemView;
        assertEquals("Name  :  img_1.jpg", ((TextView) gone.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("", ((TextView) gone.findViewById(R.id.img_size)).getText().toString());
    }

    @Test
    public void showsEmptyStateAndHidesNoFillAdCard() {
        MyCreationActivity activity = start();

        // With no qualifying files, the empty-state panel shows in place of the list, and the ad
        // card stays hidden when no ad fills it.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_no).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rv_mycreation).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.cv_native_ad).getVisibility());
    }

    @Test
    public void tapOpensZoomDialogWithThePicture() throws IOException {
        writePicture("img_1.jpg", 64, 64);
        MyCreationActivity activity = start();

        row(activity, 0).itemView.findViewById(R.id.iv_creationimage).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(((ImageView) dialog.findViewById(R.id.iv_creationzoom)).getDrawable());
    }

    @Test
    public void shareStartsChooserWithTheFile() throws IOException {
        File file = writePicture("img_1.jpg", 64, 64);
        MyCreationActivity activity = start();

        row(activity, 0).itemView.findViewById(R.id.imgShare).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The chooser wraps an ACTION_SEND whose stream is a file Uri for the same path.
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deleteAsksFirstNoKeepsYesRemovesUntilEmpty() throws IOException {
        File first = writePicture("img_1.jpg", 64, 64);
        File second = writePicture("img_2.jpg", 64, 64);
        MyCreationActivity activity = start();

        // Row 0 holds img_2.jpg, the higher name. Tapping No must keep both the file and the row.
        row(activity, 0).itemView.findViewById(R.id.imgDelete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs any work the dialog button posted before the state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(second.exists());
        assertEquals(2, activity.adapter.getItemCount());

        row(activity, 0).itemView.findViewById(R.id.imgDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(second.exists());
        // Yes deletes the file and removes its row, and the empty state stays hidden while one row
        // remains.
        assertEquals(1, activity.adapter.getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_no).getVisibility());

        row(activity, 0).itemView.findViewById(R.id.imgDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(first.exists());
        // Removing the last row swaps the list for the empty-state panel.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_no).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rv_mycreation).getVisibility());
    }

    @Test
    public void setAsWallpaperHandsThePictureOver() throws IOException {
        writePicture("img_1.jpg", 64, 48);
        MyCreationActivity activity = start();

        row(activity, 0).itemView.findViewById(R.id.imgSetAS).performClick();

        // The shadow records the bitmap set for the system wallpaper. Its 64x48 size shows the
        // picture was passed on unscaled.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(64, wallpaper.getWidth());
        assertEquals(48, wallpaper.getHeight());
        assertEquals("Wallpaper Set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void createPicksAPhotoAndOpensTheCropScreen() {
        MyCreationActivity activity = start();

        activity.findViewById(R.id.btn_create).performClick();

        // peek inspects the launch without consuming it. The get that follows consumes the same
        // entry to read its request code.
        Intent pick = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        assertEquals(258, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        // The content Uri need not resolve: the gallery only stores it in the holder and opens the
        // crop screen, which loads it later.
        Uri photo = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));

        assertEquals(photo, SharedImageHolder.sharedUri);
        assertEquals(Image_Crop.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
