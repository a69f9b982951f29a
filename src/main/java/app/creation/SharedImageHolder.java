/*
 * Process-wide static slots for a bitmap, a URI, the screen size and a flag, readable and writable
 * from any class.
 */
package app.creation;

import android.graphics.Bitmap;
import android.net.Uri;

public class SharedImageHolder {
    public static Bitmap sharedBitmap;
    public static int screenHeight;
    public static Boolean slimActive = false;
    public static int screenWidth;
    public static Uri sharedUri;
}
