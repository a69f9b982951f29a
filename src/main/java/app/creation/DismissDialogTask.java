/*
 * Closes the ShareActivity loading dialog if it is still showing and then drops the activity's
 * interstitial ad; if the dialog is already gone, the ad is kept.
 */
package app.creation;

import com.tool.girlbody.bodyshape.girlbodyshape.ShareActivity;

public class DismissDialogTask implements Runnable {
    public final ShareActivity activity;

    public DismissDialogTask(ShareActivity shareActivity) {
        this.activity = shareActivity;
    }

    @Override
    public void run() {
        if (this.activity.loadingDialog.isShowing()) {
            this.activity.loadingDialog.dismiss();
            this.activity.interstitialAd = null;
        }
    }
}
