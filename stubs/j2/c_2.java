// Stand-in for the Google Mobile Ads SDK's obfuscated AdLoader (native ads); answers no fill.
package j2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import i3.t12;

public class c_2 {
    public final Context context;
    public final t12 builder;

    public c_2(Context context, t12 builder) {
        this.context = context;
        this.builder = builder;
    }

    /** Reports no fill (code 3) to the builder's ad listener on the main looper; no ad comes. */
    public void a(d_2 request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (builder.adListener != null) {
                    builder.adListener.a.onAdFailedToLoad(3);
                }
            }
        });
    }
}
