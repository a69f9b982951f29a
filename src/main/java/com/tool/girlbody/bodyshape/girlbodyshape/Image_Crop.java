/*
 * Shows the image at SharedImageHolder.sharedUri in a CropImageView with a free aspect ratio. Done
 * puts the cropped bitmap into SharedImageHolder.sharedBitmap and opens Edit with request code
 * 482. When Edit returns RESULT_OK, this activity passes RESULT_OK back and finishes. The ad
 * object is rebuilt on every resume.
 */
package com.tool.girlbody.bodyshape.girlbodyshape;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tool.girlbody.bodyshape.girlbodyshape.cropper.CropImageView;

import app.creation.ImageCropAdListener;
import app.creation.SharedImageHolder;

import j2.d_2;
import j2.i_2;

public class Image_Crop extends Activity {
	public CropImageView cropView;
	public ImageView backButton, doneButton;
	public TextView titleText;
	public Typeface typeface;
	public i_2 interstitialAd; // full screen interstitial ad
	public void onResume() {
		super.onResume();
		// A new object is built on every resume, including the return from Edit, so the done
		// button uses the one from the latest resume.
		interstitialAd = new i_2(Image_Crop.this);
		interstitialAd.a(getResources().getString(R.string.admob_interstitial)); // ad unit id
    	d_2 adRequest = new d_2.a_2().a();
    	interstitialAd.a.a(adRequest.a); // request the ad
    	interstitialAd.a(new ImageCropAdListener(Image_Crop .this));
	}
	/**
	 * Sizes the buttons from a 1080x1920 reference, with a 40 px reference margin: back goes on
	 * the left edge and done on the right.
	 */
	public void layoutButtons() {
		int w = getResources().getDisplayMetrics().widthPixels;
		int h = getResources().getDisplayMetrics().heightPixels;

		int x = (w*60)/1080;
		int y = (h*60)/1920;
		int s = (w*40)/1080;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(x, y);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.setMargins(s, 0, 0, 0);
		backButton.setLayoutParams(params);
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(x, y);
		params1.addRule(RelativeLayout.CENTER_VERTICAL);
		params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params1.setMargins(0, 0, s, 0);
		doneButton.setLayoutParams(params1);
		
	}
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled Edit leaves this screen open, so the user can crop again.
		if (resultCode == RESULT_OK && requestCode == 482) {
			setResult(RESULT_OK);
			finish();
		}
	}
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_crop);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        cropView = findViewById(R.id.img);
        backButton = findViewById(R.id.back);
        doneButton = findViewById(R.id.done);
        titleText = findViewById(R.id.title);
		titleText.setTextSize(18.0f);
        typeface=Typeface.createFromAsset(getAssets(),"segoeui.ttf");
		titleText.setTypeface(typeface);
		
		
		cropView.setImageUriAsync(SharedImageHolder.sharedUri);
		cropView.setFixedAspectRatio(false);


        doneButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View view) {
				// The crop is stored before Edit starts, so the shared bitmap holds it when Edit
				// opens.
				SharedImageHolder.sharedBitmap=cropView.getCroppedImage();
				// This screen stays behind Edit and closes when Edit returns RESULT_OK (482).
				startActivityForResult( new Intent(getApplicationContext(),Edit.class),482);
                if (interstitialAd!= null)
                	if (interstitialAd.a()) // show the ad once it is loaded
                		interstitialAd.a.c();
			}
		});
        backButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View view) {
				onBackPressed();
			}
		});
        layoutButtons();
	}
}
