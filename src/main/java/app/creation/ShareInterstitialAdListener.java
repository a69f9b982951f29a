/*
 * Facebook interstitial callbacks for ShareActivity that coordinate its loading dialog and
 * interstitialAd field. An error or a dismissal clears the field, and a successful load closes the
 * dialog and shows the ad.
 */
package app.creation;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.tool.girlbody.bodyshape.girlbodyshape.ShareActivity;

public class ShareInterstitialAdListener implements InterstitialAdListener {
    public final ShareActivity activity;

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    public ShareInterstitialAdListener(ShareActivity shareActivity) {
        this.activity = shareActivity;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.i("hr", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());
        this.activity.interstitialAd = null;
        this.activity.loadingDialog.dismiss();
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // The ad is shown only if the activity still holds it. Once DismissDialogTask or onError
        // has set the field to null, a late load is ignored.
        if (this.activity.interstitialAd != null && this.activity.interstitialAd.isAdLoaded()) {
            this.activity.loadingDialog.dismiss();
            this.activity.interstitialAd.show();
        }
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        this.activity.interstitialAd = null;
    }
}
