// Stand-in for the Google Mobile Ads SDK's AdListener: the ad events, each doing nothing unless
// overridden.
package ads;

public abstract class AdEventListener {
    public void onAdLoaded() {
    }

    /** errorCode 3 is no fill. */
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}
