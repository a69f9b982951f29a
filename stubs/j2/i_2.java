// Stand-in for the Google Mobile Ads SDK's obfuscated InterstitialAd; answers no fill.
package j2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import ads.AdEventListener;

public class i_2 {
    public final Context context;
    public String unitId;
    public AdEventListener listener;
    /** Loads (a) and shows (c) the ad. */
    public final a_2 a = new a_2();

    public i_2(Context context) {
        this.context = context;
    }

    public void a(String unitId) {
        this.unitId = unitId;
    }

    public void a(AdEventListener listener) {
        this.listener = listener;
    }

    /** Whether an ad is loaded: never, every load answers no fill. */
    public boolean a() {
        return false;
    }

    public class a_2 {
        /** Reports no fill (code 3) to the listener set by the time the main looper runs it. */
        public void a(Bundle request) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdFailedToLoad(3);
                    }
                }
            });
        }

        /** Shows the ad: there is none to show. */
        public void c() {
        }
    }
}
