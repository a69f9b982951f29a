/*
 * Saves one boolean per call into the private preferences file named by the app_name string,
 * writing asynchronously through apply.
 */
package prefs;

import android.content.Context;

import com.tool.girlbody.bodyshape.girlbodyshape.R;

/**
 * Writes flags into the preferences file named after the app, the one the screens read.
 */
public class PrefsUtil {
    public static void saveBoolean(Context context, String key, boolean value) {
        context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
