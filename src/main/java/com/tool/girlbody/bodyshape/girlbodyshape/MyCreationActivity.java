/*
 * Lists image files from a folder named after the app on external storage and shows them in a
 * one-column list through CreationAdapter. It answers the adapter's delete, share and item-click
 * callbacks by indexing into the static imagePaths list, which onCreate clears and refills.
 * Separately, it builds a native ad loader whose callback fills an inflated ad layout and puts it
 * in a container. The create button opens the system image picker with request code 258, and a
 * picked image's URI goes through SharedImageHolder to Image_Crop.
 */
package com.tool.girlbody.bodyshape.girlbodyshape;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.RemoteException;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import ads.AdEventListener;

import app.creation.CreationAdapter;
import app.creation.SharedImageHolder;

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

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import l2.c_2;
import l2.j_2;

import y0.y_2;

public class MyCreationActivity extends AppCompatActivity implements CreationAdapter.CreationActionListener {
    /**
     * Static, so it outlives any one activity instance. Positions given to onDelete, onShare and
     * onItemClick are indexes into this list.
     */
    public static ArrayList<String> imagePaths = new ArrayList<>();
    public CreationAdapter adapter;
    public ImageView backButton;

    public RecyclerView recyclerView;
    public RelativeLayout noImageLayout;

    /**
     * Copies the loaded ad's fields into the inflated ad layout, registering each asset view
     * before filling it, and binds the ad to the view at the end.
     */
    public final void populateAdView(j_2 nativeAd, UnifiedNativeAdView adView) {
        k_2 vmc = nativeAd.h();

        // An empty callback is registered on vmc, so nothing happens when it fires.
        k_2.a_2 mClickListener = new k_2.a_2() {
            @Override
            public void a() {

            }
        };
        vmc.a(mClickListener);

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ImageView mainImageView = adView.findViewById(R.id.ad_image);

        // When vmc.a() is true the media view is used and the static image is hidden; otherwise
        // the reverse applies.
        if (vmc.a()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);

        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            d3_2 n = (d3_2)nativeAd;
            // Shows the drawable of the first entry in n.b; an empty list would make get(0) throw
            // IndexOutOfBoundsException.
            mainImageView.setImageDrawable(((g1_2) n.b.get(0)).b);
        }
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.d());

        d3_2 n = (d3_2) nativeAd;
        ((TextView) adView.getBodyView()).setText(nativeAd.b());
        ((Button) adView.getCallToActionView()).setText(nativeAd.c());
        // A missing icon is removed from the layout with GONE, while the optional fields below use
        // INVISIBLE, which keeps their space so the layout does not shift.
        if (n.c == null) {
            adView.getIconView().setVisibility(View.GONE);
        }
        else {
            ((ImageView) adView.getIconView()).setImageDrawable((n.c).b);
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.e() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.e());
        }
        if (nativeAd.g() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.g());
        }
        if (nativeAd.f() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.f().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.a() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.a());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        // Runs only after every asset view above is registered and filled.
        adView.setNativeAd(nativeAd);


    }

    @Override
    public void onDelete(int position) {
        // Nothing is deleted until the user confirms with YES; NO only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want delete this?");
        DialogInterface.OnClickListener positiveButtonClickListener = new DialogInterface.OnClickListener() {
            @Override
            @SuppressLint("WrongConstant")
            public void onClick(DialogInterface dialog, int which) {
                // The result of delete() is ignored, so the entry leaves the list even if the file
                // could not be removed.
                File file = new File(imagePaths.get(position));
                if (file.exists()) {
                    file.delete();
                }
                // Later entries shift down by one, so positions taken before this call no longer
                // match the same files.
                imagePaths.remove(position);
                adapter.notifyDataSetChanged();
                // Removing the last image swaps the list for the empty-state layout; otherwise the
                // list stays visible.
                if (MyCreationActivity.imagePaths.size() == 0) {
                    Toast.makeText(MyCreationActivity.this, "No Image Found..", Toast.LENGTH_SHORT).show();
                    MyCreationActivity.this.noImageLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    return;
                }
                MyCreationActivity.this.noImageLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        };
        builder.setPositiveButton("YES", positiveButtonClickListener);
        DialogInterface.OnClickListener negativeButtonClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        };
        builder.setNegativeButton("NO", negativeButtonClickListener);
        builder.create().show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StringBuilder stringBuilder;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);

        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        // Starts the ad request early; the card is shown or hidden later by the ad listener.
        loadNativeAd(findViewById(R.id.native_ad_container));
        this.noImageLayout = findViewById(R.id.rl_no);
        this.backButton = findViewById(R.id.iv_back);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCreationActivity.this.finish();
            }
        });
        // Needed because the static list keeps entries from a previous instance; without it,
        // reopening the screen would list every image twice.
        imagePaths.clear();
        // The try and catch branches build the same string: the storage root, "/", the app name
        // and "/".
        try {
            stringBuilder = new StringBuilder();
            stringBuilder.append(String.valueOf(Environment.getExternalStorageDirectory()));
            stringBuilder.append("/");
            stringBuilder.append(getResources().getString(R.string.app_name));
            stringBuilder.append("/");
            String subScrapsPath = stringBuilder.toString();
            stringBuilder = new StringBuilder();
            // Passing the path through File drops the trailing separator, so "<root>/Name/"
            // becomes "<root>/Name"; the empty append changes nothing.
            stringBuilder.append(String.valueOf(new File(subScrapsPath)));
            stringBuilder.append("");
        } catch (Exception e) {
            stringBuilder = new StringBuilder();
            stringBuilder.append(String.valueOf(Environment.getExternalStorageDirectory()));
            stringBuilder.append("/");
            stringBuilder.append(getResources().getString(R.string.app_name));
            stringBuilder.append("/");
            String subScrapsPath = stringBuilder.toString();
            stringBuilder = new StringBuilder();
            stringBuilder.append(String.valueOf(new File(subScrapsPath)));
            stringBuilder.append("");
        }
        String folderPath = stringBuilder.toString();
        Log.e("AA", "string = " + folderPath);
        // listFiles() returns null when the folder is missing or cannot be read, which leaves the
        // list empty.
        File[] listFile = new File(folderPath).listFiles();
        int k;
        String path;
        if (listFile != null) {
            for (k = listFile.length - 1; k >= 0; k--) {
                path = listFile[k].toString();
                File sizeLoad = new File(path);
                Log.d(new StringBuilder().append(sizeLoad.length()).toString(), new StringBuilder().append(sizeLoad.length()).toString());
                // Files of 1 KB or less are treated as broken images
                if (sizeLoad.length() <= 1024) {

                    // Nothing is removed here; the small file is only left out of the list.
                    Log.e("Invalid Image", "Delete Image");
                } else if (sizeLoad.toString().contains(".jpg") || sizeLoad.toString().contains(".png") || sizeLoad.toString().contains(".jpeg")) {
                    imagePaths.add(path);
                }
                System.out.println(path);
            }
            // The reverse loop order does not matter because this sort and reverse give descending
            // string order of full paths. For example, "img_2.jpg" comes before "img_10.jpg"
            // because '2' sorts after '1'.
            Collections.sort(imagePaths);
            Collections.reverse(imagePaths);
        } else {
            System.out.println("Empty Folder");
        }
        this.recyclerView = findViewById(R.id.rv_mycreation);
        this.recyclerView.setHasFixedSize(true);
        // A span count of 1 lays the items out in a single column.
        this.recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        this.adapter = new CreationAdapter(this, this, imagePaths);

        this.recyclerView.setAdapter(this.adapter);
        Log.d("TAG", "alex onCreate: " + imagePaths.size());
        // Exactly one of the empty-state layout and the list is visible.
        if (imagePaths.size() == 0) {
            noImageLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            noImageLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Registers three things on googleNativeAd in turn: the unified-ad listener wrapped in m3_2,
     * the options wrapped in w0_2 and the event listener wrapped in r02. A RemoteException at any
     * step is only logged, and the next step still runs.
     */
    public void loadNativeAd(final LinearLayout container) {
        j2.c_2 adLoader;
        String unitId = getString(R.string.admob_native);
        y_2.a(this, "context cannot be null");
        t12 googleNativeAd = m12.j.b.a(this, unitId, new g9());
        j_2.b_2 unifiedNativeAdListener = new j_2.b_2() {
            @Override
            public void a(j_2 nativeAd) {
                // Inflated with no parent, then added to the container after removeAllViews, so a
                // later ad replaces the earlier one instead of stacking below it.
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_unit_admob_small, null);
                MyCreationActivity.this.populateAdView(nativeAd, adView);
                container.removeAllViews();
                container.addView(adView);
            }
        };
        try {
            googleNativeAd.a(new m3_2(unifiedNativeAdListener));
        } catch (RemoteException e) {
            y_2.d("Failed to add google native ad listener", e);
        }
        j2.l_2 videoOptions = new j2.l_2.a_2().a();
        c_2.a_2 mNativeAdOptions = new c_2.a_2();
        mNativeAdOptions.e = videoOptions;
        c_2 adOptions = mNativeAdOptions.a();
        try {
            googleNativeAd.a(new w0_2(adOptions));
        } catch (RemoteException e2) {
            y_2.d("Failed to specify native ad options", e2);
        }
        AdEventListener mAdListener = new AdEventListener () {

            @Override
            public void onAdLoaded() {
                // The card is looked up on each callback; a success shows it, and a failure hides
                // it and logs the error code.
                CardView native_ad = MyCreationActivity.this.findViewById(R.id.cv_native_ad);
                native_ad.setVisibility(View.VISIBLE);
            }


            @Override
            public void onAdFailedToLoad(int i) {
                CardView native_ad = MyCreationActivity.this.findViewById(R.id.cv_native_ad);
                native_ad.setVisibility(View.GONE);
                Log.i("dsityadmobnative", "onAdFailedToLoad: " + i);
            }
        };
         try {
            googleNativeAd.a(new r02(mAdListener));
        } catch (RemoteException e3) {
            y_2.d("Failed to set AdListener.", e3);
        }

        try {
            // If building the loader fails, adLoader stays null and no request is sent.
            adLoader = new j2.c_2(this, googleNativeAd.j0());
        } catch (RemoteException e4) {
            y_2.c("Failed to build AdLoader.", e4);
            adLoader = null;
        }
        if (adLoader != null) {
            // Sends a request built with default settings.
            adLoader.a(new d_2.a_2().a());
        }

    }

    /**
     * Reacts only to btn_create. The request code 258 must match the check in onActivityResult.
     */
    public void OnCLick(View v) {
        if (v.getId() == R.id.btn_create) {
            startActivityForResult(
                    new Intent
                            (Intent.ACTION_PICK,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 258);

        }
    }

    @Override
    public void onShare(int position) {
        // Shares the file at the given position as an image stream. The text holds the app name
        // and a store link built from this package name.
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("image/*");
        sharingIntent.putExtra(
                Intent.EXTRA_TEXT,
                getResources().getString(R.string.app_name) +
                        "\nCreate By : https://play.google.com/store/apps/details?id="
                        + getPackageName());
        sharingIntent.putExtra(Intent.EXTRA_STREAM,
                Uri.fromFile(new File(imagePaths.get(position))));
        startActivity(Intent.createChooser(sharingIntent, "Share Image using"));
    }

    @Override
    public void onItemClick(int position) {
        // Shows the tapped image in a dialog with a transparent background.
        Dialog dialog2 = new Dialog(this);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;
        dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The title bar is dropped, which has to be requested before setContentView.
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.cancel();
        // Full screen, so the status bar is hidden while zoomed.
        dialog2.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog2.setContentView(R.layout.creationzoom);
        // The dialog takes the full display. For example, a 1080x2340 display gives a 1080x2340
        // window.
        dialog2.getWindow().setLayout(width, height);

        // The stored path has no scheme and is parsed as a URI as it stands.
        ImageView zoomImage = dialog2.findViewById(R.id.iv_creationzoom);
        zoomImage
                .setImageURI(Uri.parse(imagePaths.get(position)));

        dialog2.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a null intent leaves the user on this screen.
        if (resultCode == RESULT_OK && requestCode == 258 && data != null) {

            // Image_Crop gets the picked URI through this static holder rather than an intent
            // extra.
            SharedImageHolder.sharedUri = data.getData();
            startActivity(new Intent(MyCreationActivity.this, Image_Crop.class));
            // Closes this screen, so going back from Image_Crop does not return here.
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the activity directly instead of using the default back handling.
        finish();
    }
}
