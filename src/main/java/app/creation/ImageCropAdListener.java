/*
 * Ad callbacks for Image_Crop. The activity's interstitialAd reference is cleared when the ad
 * closes or fails to load, so later code finds null rather than a used or failed ad; other events
 * only log or do nothing.
 */
package app.creation;

import android.util.Log;

import ads.AdEventListener;
import com.tool.girlbody.bodyshape.girlbodyshape.Image_Crop;

public class ImageCropAdListener extends AdEventListener {
    public final Image_Crop cropActivity;

    public ImageCropAdListener(Image_Crop image_Crop) {
        this.cropActivity = image_Crop;
    }

    @Override
    public void onAdClosed() {
        this.cropActivity.interstitialAd = null;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        this.cropActivity.interstitialAd = null;
        Log.i("dsityadmobintr", "onAdFailedToLoad: " + errorCode);
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdLeftApplication() {
        Log.i("dsityadmobintr", "onAdLeftApplication: ");
    }
}
