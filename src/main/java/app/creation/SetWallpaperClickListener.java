/*
 * Sets the device wallpaper to the image stored at the tapped row's path and reports the outcome
 * with a toast. Unlike the other row listeners it acts directly, reading the path list and context
 * from the adapter instead of calling CreationActionListener.
 */
package app.creation;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import java.io.IOException;

public class SetWallpaperClickListener implements View.OnClickListener {
    public final CreationAdapter adapter;
    public final int position;

    public SetWallpaperClickListener(CreationAdapter creationAdapter, int i) {
        this.adapter = creationAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        String path = String.valueOf(Uri.parse(this.adapter.paths.get(this.position)));
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this.adapter.context);
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // ARGB_8888 keeps full colour at 4 bytes per pixel, and with no sample size set the
            // image is decoded at its stored dimensions.
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            // A missing or undecodable file fails like a failed setBitmap.
            if (bitmap == null) {
                throw new IOException("Cannot decode " + path);
            }
            wallpaperManager.setBitmap(bitmap);
            // The toast appears only if setBitmap did not throw.
            Toast.makeText(this.adapter.context, "Wallpaper Set", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            // Both a failed decode and a setBitmap IOException end here, so the user always sees
            // one of the two toasts for these cases.
            e.printStackTrace();
            Toast.makeText(this.adapter.context, "Wallpaper not Set", Toast.LENGTH_LONG).show();
        }
    }
}
