// Stand-in for Facebook Audience Network's InterstitialAd; answers no fill.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    public final Context context;
    public final String placementId;
    public InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** Reports no fill (AdError 1001) to the listener on the main looper; no ad comes. */
    public void loadAd() {
        // Audience Network's loadAd requests an ad; this one never does, so every load ends in
        // this same error.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(InterstitialAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    /** Whether an ad is loaded: never. */
    public boolean isAdLoaded() {
        return false;
    }

    /** Shows the ad: there is none to show. */
    public void show() {
    }

    /** Releases the ad: drops the listener, so no callback reaches it any more. */
    public void destroy() {
        listener = null;
    }
}
