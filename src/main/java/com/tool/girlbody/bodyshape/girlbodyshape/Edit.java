/*
 * Hub screen that shows the shared edit bitmap scaled to fit the top layout, and opens one of
 * several editor activities, each with request code 1111. Edits pass only through the static
 * SharedImageHolder.sharedBitmap: when an editor returns RESULT_OK, that bitmap is refitted and
 * shown again. The OK button renders the image view to a bitmap and writes it as a JPEG to an
 * app-named folder in external storage. It then has the media scanner index the file and opens
 * ShareActivity with the path. When ShareActivity returns RESULT_OK, this screen finishes with
 * RESULT_OK as well.
 */
package com.tool.girlbody.bodyshape.girlbodyshape;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import base.BaseActivity;

import app.creation.SharedImageHolder;

import util.GeometryUtil;

import java.io.File;
import java.io.FileOutputStream;

public class Edit extends BaseActivity {
	/**
	 * Static so Edit_Manual can read it without an Intent extra; the manual button sets 0 and the
	 * legs button sets 1 just before launching that activity.
	 */
	public static int manualMode = 0;

	public ImageView okButton;
	public ImageView backButton;
	public ImageView tallerButton;
	public ImageView slimButton;
	public ImageView sixPackButton;
	public ImageView breastButton;
	public ImageView hipsButton;
	public ImageView legsButton;
	public ImageView manualButton;
	public ImageView originalImage;
	public RelativeLayout topLayout;
	public Handler handler = new Handler();
	public TextView titleView;

	/**
	 * Used for every editor launch, but onActivityResult matches the literal 1111, so changing
	 * only this field would stop the image refreshing after an edit.
	 */
	public int requestCode = 1111;
	/**
	 * Set from the target file before anything is written, then passed to ShareActivity as the
	 * "path" extra.
	 */
	public String savedPath;

	public File saveDir;


	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Typeface tf = Typeface.createFromAsset(this.getAssets(), "segoeui.ttf");
		// Prefers an app-named subfolder and falls back to the storage root when the folder
		// neither exists nor can be created.
		saveDir = Environment.getExternalStorageDirectory();
		if (saveDir != null) {
			saveDir = new File(saveDir, this.getResources().getString(R.string.app_name));
			if (!saveDir.exists() && !saveDir.mkdirs()) {
				saveDir = Environment.getExternalStorageDirectory();
			}
		} else {
			saveDir = Environment.getExternalStorageDirectory();
		}

		originalImage = findViewById(R.id.origanal_image);
		okButton = findViewById(R.id.ok);
		backButton = findViewById(R.id.back);

		breastButton = findViewById(R.id.btn_breast);
		hipsButton = findViewById(R.id.btn_hips);
		manualButton = findViewById(R.id.btn_manual);
		tallerButton = findViewById(R.id.btn_taller);
		legsButton = findViewById(R.id.btn_legs);
		slimButton = findViewById(R.id.slim);
		sixPackButton = findViewById(R.id.pack);

		topLayout = findViewById(R.id.toplay);

		titleView = findViewById(R.id.title);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			titleView.setLetterSpacing(0.1f);
		}

		// Delayed 500 ms so topLayout has been measured; before layout its width and height read
		// 0, which would give fitBitmap zero target sizes.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The shared bitmap itself is replaced by the fitted copy, so every editor opened
				// later starts from the view-sized image.
				SharedImageHolder.sharedBitmap = fitBitmap(SharedImageHolder.sharedBitmap, topLayout);
				RelativeLayout.LayoutParams relayParams = new RelativeLayout.LayoutParams(SharedImageHolder.sharedBitmap.getWidth(), SharedImageHolder.sharedBitmap.getHeight());
				relayParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				originalImage.setLayoutParams(relayParams);
				originalImage.setImageBitmap(SharedImageHolder.sharedBitmap);

			}
		}, 500);

		hipsButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(getApplicationContext(), Edit_Hip.class), requestCode);

			}
		});
		breastButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(getApplicationContext(), Edit_Breast.class), requestCode);

			}
		});
		manualButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				manualMode = 0;
				startActivityForResult(new Intent(getApplicationContext(), Edit_Manual.class), requestCode);

			}
		});
		legsButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				manualMode = 1;
				startActivityForResult(new Intent(getApplicationContext(), Edit_Manual.class), requestCode);

			}
		});

		tallerButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(getApplicationContext(), Edit_Tall.class), requestCode);

			}
		});
		slimButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(getApplicationContext(), SlimTrimActivity.class), requestCode);

			}
		});
		sixPackButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(getApplicationContext(), Edit_SixPack.class), requestCode);

			}
		});

		okButton.setOnClickListener(new OnClickListener() {
			@SuppressLint("WrongConstant")
			@Override
			public void onClick(View v) {

				boolean issaved = true;
				FileOutputStream fos;
				File file = null;
				if (saveDir == null || !saveDir.exists()) {
					file = null;
				} else {
					// The millisecond timestamp gives each save its own file name, for example
					// img_<millis>.jpg.
					file = new File(saveDir, GeometryUtil.buildText("img_").append(System.currentTimeMillis()).append(".jpg").toString());
				}
				try {
					// Captures what the image view draws, at the view's size rather than the
					// source bitmap's size.
					Bitmap pic = captureView();
					savedPath = file.getPath();
					fos = new FileOutputStream(file);
					pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					fos.flush();
					fos.close();
					// Makes the new JPEG visible to gallery apps without waiting for a media
					// rescan.
					MediaScannerConnection.scanFile(Edit.this, new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception in the capture, open, compress or close steps lands here, so
					// the error toast is shown and ShareActivity is not opened.
					issaved = false;
				}
				Context context = getApplicationContext();
				if (issaved == true) {
					Toast.makeText(context, GeometryUtil.buildText("Image Saved in ").append(Edit.this.getResources().getString(R.string.app_name)).toString(), Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(Edit.this, ShareActivity.class);
					intent.putExtra("path", savedPath);
					// Edit stays behind ShareActivity and closes when it returns RESULT_OK (482).
					startActivityForResult(intent, 482);
				} else {
					Toast.makeText(context, "Error in Image Saved ", Toast.LENGTH_SHORT).show();
				}


			}
		});

		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();

			}
		});

		layoutButtons();
	}

	/**
	 * Scales the bitmap to the largest size that fits the view while keeping its aspect ratio,
	 * using integer math that truncates. Example: a 2000x1000 image in a 1080x1600 view takes the
	 * landscape branch, giving height 1000*1080/2000 = 540, so the result is 1080x540. A 1000x3000
	 * image in a 1080x1200 view gives width 1000*1200/3000 = 400, so the result is 400x1200.
	 */
	public Bitmap fitBitmap(Bitmap bitmap, View view) {
		int viewWidth = view.getWidth();
		int viewHeight = view.getHeight();
		int imageWidth = bitmap.getWidth();
		int imageHeight = bitmap.getHeight();
		int scaleHeight;
		int scaleWidth;

		if (imageWidth >= imageHeight) {
			scaleHeight = imageHeight * viewWidth / imageWidth;
			// Example: a square 1000x1000 image in a 1080x800 view first gets height 1080, which
			// is above 800, so the width becomes 1080*800/1080 = 800 and the result is 800x800.
			if (scaleHeight > viewHeight) { // need to fit to Height
				scaleWidth = viewWidth * viewHeight / scaleHeight;
				scaleHeight = viewHeight;
			} else {
				scaleWidth = viewWidth;
			}
		} else {
			scaleWidth = imageWidth * viewHeight / imageHeight;
			if (scaleWidth > viewWidth) { // need to fit to Width
				scaleHeight = viewHeight * viewWidth / scaleWidth;
				scaleWidth = viewWidth;
			} else {
				scaleHeight = viewHeight;
			}
		}
		return Bitmap.createScaledBitmap(bitmap, scaleWidth, scaleHeight, true);
	}

	/**
	 * Only RESULT_OK leads to any action. With 1111 the image is refreshed; with 482 the OK is
	 * passed up to whoever started this screen.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
		switch (requestCode) {
			case 1111:
				if (resultCode == RESULT_OK) {
					// The editor may have left a bitmap of a different size, so it is fitted to
					// topLayout again before the image view is resized to match it.
					SharedImageHolder.sharedBitmap = fitBitmap(SharedImageHolder.sharedBitmap, topLayout);
					RelativeLayout.LayoutParams relayParams = new RelativeLayout.LayoutParams(SharedImageHolder.sharedBitmap.getWidth(), SharedImageHolder.sharedBitmap.getHeight());
					relayParams.addRule(RelativeLayout.CENTER_IN_PARENT);
					originalImage.setLayoutParams(relayParams);
					originalImage.setImageBitmap(SharedImageHolder.sharedBitmap);

				}
				break;
		}
		// 482 is the request code used for ShareActivity.
		if (resultCode == RESULT_OK && requestCode == 482) {
			setResult(RESULT_OK);
			finish();
		}
	}

	/**
	 * Reads the view's drawing cache into a new bitmap and then destroys the cache, so each save
	 * reflects what the view currently shows.
	 */
	public Bitmap captureView() {
		originalImage.postInvalidate();
		originalImage.setDrawingCacheEnabled(true);
		originalImage.buildDrawingCache();
		Bitmap bitmap = Bitmap.createBitmap(originalImage.getDrawingCache());
		originalImage.destroyDrawingCache();
		return bitmap;
	}

	/**
	 * Sizes are taken from a 1080x1920 design and scaled to the screen. On a 720x1280 screen, back
	 * and OK become 720*60/1080 = 40 by 1280*60/1920 = 40. The tool buttons become 70x99 (106 and
	 * 149 scaled, then truncated), with side margins of 30.
	 */
	public void layoutButtons() {
		int newW = getResources().getDisplayMetrics().widthPixels;
		int newH = getResources().getDisplayMetrics().heightPixels;
		RelativeLayout.LayoutParams relayParams = new RelativeLayout.LayoutParams(newW * 60 / 1080, newH * 60 / 1920);
		relayParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		backButton.setLayoutParams(relayParams);
		okButton.setLayoutParams(relayParams);

		// One params object is shared by all seven tool buttons, so they all get the same size and
		// margins.
		relayParams = new RelativeLayout.LayoutParams(newW * 106 / 1080, newH * 149 / 1920);
		relayParams.setMargins(newW * 45 / 1080, 0, newW * 45 / 1080, 0);
		relayParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		breastButton.setLayoutParams(relayParams);
		hipsButton.setLayoutParams(relayParams);
		manualButton.setLayoutParams(relayParams);
		tallerButton.setLayoutParams(relayParams);
		legsButton.setLayoutParams(relayParams);
		slimButton.setLayoutParams(relayParams);
		sixPackButton.setLayoutParams(relayParams);
	}

}
