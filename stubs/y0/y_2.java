// Stand-in for the Google Mobile Ads SDK's obfuscated checks and logging.
package y0;

import android.util.Log;

public class y_2 {
    /** Throws NullPointerException with the message when reference is null. */
    public static <T> T a(T reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }

    public static void c(String message, Throwable throwable) {
        Log.e("Ads", message, throwable);
    }

    public static void d(String message, Throwable throwable) {
        Log.w("Ads", message, throwable);
    }
}
