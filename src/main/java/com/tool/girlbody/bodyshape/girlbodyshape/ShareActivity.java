/*
 * Shows an image whose file path arrives in the "path" intent extra, and lets the user send it to
 * other apps as a JPEG along with a short text naming the app. onCreate loads a native ad into a
 * container and shows a non-cancelable progress dialog. It posts a DismissDialogTask to run after
 * 5000 ms and starts loading an interstitial whose listener is built from this activity. The
 * decoded picture is kept in shareBitmap. Each share branch of onClick compresses it again, writes
 * it to the same temporary file on external storage, and sends an ACTION_SEND intent with a file
 * URI. The home button and back both finish with RESULT_OK, and onDestroy releases the
 * interstitial.
 */
package com.tool.girlbody.bodyshape.girlbodyshape;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.RemoteException;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ads.AdEventListener;

import app.creation.DismissDialogTask;
import app.creation.ShareInterstitialAdListener;

import i3.d3_2;
import i3.g1_2;
import i3.g9;
import i3.m12;
import i3.m3_2;
import i3.r02;
import i3.t12;
import i3.w0_2;

import j2.d_2;
import j2.k_2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import l2.c_2;
import l2.j_2;

import y0.y_2;

/**
 * One click handler serves all five buttons and tells them apart by view id in onClick.
 */
public class ShareActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Shows the raw path string taken from the intent, unchanged.
     */
    public TextView pathView;
    public InterstitialAd interstitialAd;

    public FloatingActionButton whatsappButton;
    public FloatingActionButton moreButton;
    public FloatingActionButton facebookButton;
    public FloatingActionButton instaButton;

    /**
     * Decoded once in onCreate and reused by every share. It stays null when the path is missing
     * or the file cannot be decoded, and the more-button branch checks for that.
     */
    public Bitmap shareBitmap;
    public ImageView finalImageView;
    public ImageView homeButton;

    /**
     * Made non-cancelable in onCreate, so back cannot close it while ads load.
     */
    public ProgressDialog loadingDialog;

    /**
     * Called from the native ad callback in loadNativeAd. It registers each asset view of the
     * inflated layout with the ad view, fills the views from the ad, and only then hands the ad
     * over.
     */
    public final void populateNativeAdView(j_2 nativeAd, final UnifiedNativeAdView unifiedNativeAdView) {

        k_2 videoController = nativeAd.h();
        // Registers an empty callback, so video events from this ad are received but ignored.
        videoController.a(new k_2.a_2() {
            @Override
            public void a() {

            }
        });
        MediaView mediaView = unifiedNativeAdView.findViewById(R.id.ad_media);
        ImageView mainImageView = unifiedNativeAdView.findViewById(R.id.ad_image);
        // When videoController.a() is true, the media view shows the ad and the static image is
        // removed. Otherwise the first entry of the ad's list b is drawn instead. That path
        // requires the ad to be a d3_2 with a non-empty list, or the cast or get(0) throws.
        if (videoController.a()) {
            unifiedNativeAdView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            unifiedNativeAdView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            mainImageView.setImageDrawable(((g1_2) ((d3_2) nativeAd).b.get(0)).b);

        }
        // Registering the views first lets the getHeadlineView, getBodyView and similar calls
        // below return these same views for filling.
        unifiedNativeAdView.setHeadlineView(unifiedNativeAdView.findViewById(R.id.ad_headline));
        unifiedNativeAdView.setBodyView(unifiedNativeAdView.findViewById(R.id.ad_body));
        unifiedNativeAdView.setCallToActionView(unifiedNativeAdView.findViewById(R.id.ad_call_to_action));
        unifiedNativeAdView.setIconView(unifiedNativeAdView.findViewById(R.id.ad_app_icon));
        unifiedNativeAdView.setPriceView(unifiedNativeAdView.findViewById(R.id.ad_price));
        unifiedNativeAdView.setStarRatingView(unifiedNativeAdView.findViewById(R.id.ad_stars));
        unifiedNativeAdView.setStoreView(unifiedNativeAdView.findViewById(R.id.ad_store));
        unifiedNativeAdView.setAdvertiserView(unifiedNativeAdView.findViewById(R.id.ad_advertiser));
        ((TextView) unifiedNativeAdView.getHeadlineView()).setText(nativeAd.d());
        ((TextView) unifiedNativeAdView.getBodyView()).setText(nativeAd.b());
        ((Button) unifiedNativeAdView.getCallToActionView()).setText(nativeAd.c());
        // The icon is set to GONE and takes no space. Price and store are set to INVISIBLE below
        // and keep their space in the layout.
        if (((d3_2) nativeAd).c == null) {
            unifiedNativeAdView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) unifiedNativeAdView.getIconView())
                    .setImageDrawable(((d3_2) nativeAd).c.b);
            unifiedNativeAdView.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.e() == null) {
            unifiedNativeAdView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            unifiedNativeAdView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) unifiedNativeAdView.getPriceView())
                    .setText(nativeAd.e());
        }
        if (nativeAd.g() == null) {
            unifiedNativeAdView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            unifiedNativeAdView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) unifiedNativeAdView.getStoreView())
                    .setText(nativeAd.g());
        }
        // f() returns a boxed number, which is converted to a float for the rating bar.
        if (nativeAd.f() == null) {
            unifiedNativeAdView.getStarRatingView().setVisibility(View.GONE);
        } else {
            ((RatingBar) unifiedNativeAdView.getStarRatingView())
                    .setRating(nativeAd.f().floatValue());
            unifiedNativeAdView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        // The advertiser text is filled when present, but the next line hides that view in every
        // case.
        if (nativeAd.a() != null) {
            ((TextView) unifiedNativeAdView.getAdvertiserView())
                    .setText(nativeAd.a());
        }
        unifiedNativeAdView.getAdvertiserView().setVisibility(View.GONE);
        // Called last, after every asset view is registered and filled.
        unifiedNativeAdView.setNativeAd(nativeAd);
    }

    /**
     * Builds and starts a native ad request for R.string.admob_native. The loaded ad replaces the
     * contents of container.
     */
    public void loadNativeAd(final LinearLayout container) {
        // Builds the loader in steps: native ad callback, ad options, then event listener. It then
        // requests one ad with a default request.
        String adUnitId = getString(R.string.admob_native);
        y_2.a(this, "context cannot be null");
        t12 loaderBuilder = m12.j.b.a(this, adUnitId, new g9());
        // Each loaded ad inflates a fresh layout and replaces all children of container, so the
        // container holds at most one ad view.
        j_2.b_2 nativeAdListener = new j_2.b_2() {
            @Override
            public void a(j_2 nativeAd) {
                UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_unit_admob_med, null);
                populateNativeAdView(nativeAd, unifiedNativeAdView);
                container.removeAllViews();
                container.addView(unifiedNativeAdView);
            }
        };
        // Each builder step has its own try. A RemoteException is logged and the later steps still
        // run.
        try {
            loaderBuilder.a(new m3_2(nativeAdListener));
        } catch (RemoteException e) {
            y_2.d("Failed to add google native ad listener", e);
        }

        // Default video options, put into field e of the options builder before it is built.
        j2.l_2 videoOptions = new j2.l_2.a_2().a();
        c_2.a_2 optionsBuilder = new c_2.a_2();
        optionsBuilder.e = videoOptions;
        c_2 adOptions = optionsBuilder.a();
        try {
            loaderBuilder.a(new w0_2(adOptions));
        } catch (RemoteException e) {
            y_2.d("Failed to specify native ad options", e);
        }

        // Shows or hides the card R.id.cv_native_ad, not the container passed in. On failure the
        // error code is logged under the tag "dsityadmobnative".
        AdEventListener adListener = new AdEventListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                findViewById(R.id.cv_native_ad).setVisibility(View.GONE);
                Log.i("dsityadmobnative", "onAdFailedToLoad: " + i);
            }

            @Override
            public void onAdLoaded() {
                findViewById(R.id.cv_native_ad).setVisibility(View.VISIBLE);
            }
        };
        try {
            loaderBuilder.a(new r02(adListener));
        } catch (RemoteException e) {
            y_2.d("Failed to set AdListener.", e);
        }

        // If j0() throws, adLoader stays null and no request is sent, so the card keeps its layout
        // visibility.
        j2.c_2 adLoader;
        try {
            adLoader = new j2.c_2(this, loaderBuilder.j0());
        } catch (RemoteException e) {
            y_2.c("Failed to build AdLoader.", e);
            adLoader = null;
        }
        if (adLoader != null) {
            adLoader.a(new d_2.a_2().a());
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The content view must be set before loadNativeAd, which looks up its container and card
        // by id.
        setContentView(R.layout.activity_share);
        // Reset the VM policy so file:// URIs can be shared with other apps
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        loadNativeAd(findViewById(R.id.native_ad_container));
        loadingDialog = new ProgressDialog(ShareActivity.this, R.style.FbAdDialogStyle);
        loadingDialog.setMessage("Loading Ads..");
        loadingDialog.show();

        // A Handler built without a looper uses this thread's looper, here the main thread.
        // DismissDialogTask runs 5000 ms after this call.
        new Handler().postDelayed(new DismissDialogTask(this), 5000);
        // Takes effect even though it comes after show(), so the dialog blocks back presses from
        // the start.
        loadingDialog.setCancelable(false);

        // The placement id comes from R.string.fb_inter. The listener gets this activity so it can
        // act on it when ad events arrive.
        interstitialAd = new InterstitialAd(ShareActivity.this, getString(R.string.fb_inter));
        ShareInterstitialAdListener listener = new ShareInterstitialAdListener(this);
        interstitialAd.setAdListener(listener);
        interstitialAd.loadAd();
        // May be null when the extra is absent. The toast then reads "null", because "" + null
        // concatenates to that text.
        String path = getIntent().getStringExtra("path");
        Toast.makeText(this, "" + path, Toast.LENGTH_SHORT).show();

        pathView = findViewById(R.id.path);
        instaButton = findViewById(R.id.iv_insta);

        moreButton = findViewById(R.id.iv_more);
        whatsappButton = findViewById(R.id.iv_whatsapp);
        facebookButton = findViewById(R.id.iv_facebook);

        finalImageView = findViewById(R.id.iv_final);

        homeButton = findViewById(R.id.iv_home);

        homeButton.setOnClickListener(this);
        instaButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        whatsappButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);

        pathView.setText(path);


        // new File(null) throws NullPointerException, which is caught here and leaves shareBitmap
        // null. decodeFile returns null for an unreadable file without throwing.
        try {
            File file = new File(path);

            shareBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());

            finalImageView.setImageBitmap(shareBitmap);

        } catch (Exception e) {
            Log.e("AA", "Error : " + e);
            e.printStackTrace();
        }

    }

    /**
     * Also reached from the home button, so both exits report the same result.
     */
    @Override
    public void onBackPressed() {
        // The caller gets RESULT_OK both from back and from the home button.
        setResult(RESULT_OK);
        finish();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {

        // Built once before the switch and used only by the three single-app branches. The more
        // branch builds its own intent.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");

        // The app name followed by a second line with the store listing address, built from
        // getPackageName(). Every branch sends it as EXTRA_TEXT.
        StringBuilder message = new StringBuilder();
        message.append(getResources().getString(R.string.app_name));
        message.append("\n Create By : https://play.google.com/store/apps/details?id=" + getPackageName());

        switch (v.getId()) {
            // Setting a package limits the intent to one app. If that app is absent, startActivity
            // throws and the catch below shows the not-installed toast.
            case R.id.iv_insta:
                try {
                    intent.setPackage("com.instagram.android");

                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();

                    // Quality 100 keeps the most detail. The whole JPEG is held in memory before
                    // it is written.
                    shareBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                    // Every branch uses the same file name, so each share overwrites the last one.
                    // createNewFile returns false for an existing file, and FileOutputStream then
                    // truncates it.
                    File f = new File(Environment.getExternalStorageDirectory() + File.separator + "temporary_file.jpg");
                    try {
                        f.createNewFile();
                        FileOutputStream fo = new FileOutputStream(f);
                        fo.write(bytes.toByteArray());
                        fo.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(ShareActivity.this, "Error in Image Saved ", Toast.LENGTH_LONG).show();
                        // On a write failure, onClick returns before any activity is started.
                        return;
                    }

                    intent.putExtra(Intent.EXTRA_TEXT, message.toString());
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));

                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(ShareActivity.this, "Instagram doesn't installed", Toast.LENGTH_LONG).show();
                    Log.e("AA", "insta" + e.toString());
                }
                break;
            // Same steps as the branch above. Only the target package and the toast text differ.
            case R.id.iv_whatsapp:
                try {
                    intent.setPackage("com.whatsapp");

                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();

                    shareBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                    File f = new File(Environment.getExternalStorageDirectory() + File.separator + "temporary_file.jpg");
                    try {
                        f.createNewFile();
                        FileOutputStream fo = new FileOutputStream(f);
                        fo.write(bytes.toByteArray());
                        fo.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(ShareActivity.this, "Error in Image Saved ", Toast.LENGTH_LONG).show();
                        return;
                    }


                    intent.putExtra(Intent.EXTRA_TEXT, message.toString());
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));

                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(ShareActivity.this, "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();
                    Log.e("AA", "wats" + e.toString());
                }
                break;
            // Same steps again, with a third target package and its own toast text.
            case R.id.iv_facebook:
                try {
                    intent.setPackage("com.facebook.katana");

                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();

                    shareBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                    File f = new File(Environment.getExternalStorageDirectory() + File.separator + "temporary_file.jpg");
                    try {
                        f.createNewFile();
                        FileOutputStream fo = new FileOutputStream(f);
                        fo.write(bytes.toByteArray());
                        fo.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(ShareActivity.this, "Error in Image Saved ", Toast.LENGTH_LONG).show();
                        return;
                    }

                    intent.putExtra(Intent.EXTRA_TEXT, message.toString());
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));

                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(ShareActivity.this, "Facebook doesn't installed", Toast.LENGTH_LONG).show();
                    Log.e("AA", "fb" + e.toString());
                }
                break;
            // This case is not tied to one package. The system chooser lets the user pick any app
            // that accepts image/jpeg, and unlike the other cases nothing here catches an
            // exception, so a missing picture is told before any use of it.
            case R.id.iv_more:
                if (shareBitmap == null) {
                    Toast.makeText(ShareActivity.this, "Image not found", Toast.LENGTH_LONG).show();
                    break;
                }
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");

                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                shareBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                File f = new File(Environment.getExternalStorageDirectory() + File.separator + "temporary_file.jpg");
                try {
                    f.createNewFile();
                    FileOutputStream fo = new FileOutputStream(f);
                    fo.write(bytes.toByteArray());
                    fo.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(ShareActivity.this, "Error in Image Saved ", Toast.LENGTH_LONG).show();
                    return;
                }

                share.putExtra(Intent.EXTRA_TEXT, message.toString());
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));

                // The chooser makes the user pick a target each time instead of reusing a default
                // app.
                startActivity(Intent.createChooser(share, "Share Image"));
                break;
            case R.id.iv_home:
                // Goes through onBackPressed, so the result and finish match a back press.
                onBackPressed();
                break;
        }

    }

    @Override
    public void onDestroy() {
        // The parent teardown runs first, then the interstitial is released.
        super.onDestroy();

        if (interstitialAd != null) {
            interstitialAd.destroy();
            // Nulling the field after destroy keeps any later use from reaching a destroyed ad.
            interstitialAd = null;
        }
    }
}
