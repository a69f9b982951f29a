/*
 * Lets the user lay sticker bitmaps over the image held in SharedImageHolder.sharedBitmap, fade
 * the selected sticker, and hand back the combined picture. onCreate fills a horizontal list with
 * the names under the "packs" asset folder through PackAdapter. After a 500 ms delay it fits the
 * shared bitmap into topLayout and sizes saveLayout to match. addSticker puts each new StickerView
 * in frameLayout and makes it currentSticker, which the alpha seek bar and taps on saveLayout act
 * on. The ok button renders saveLayout into SharedImageHolder.sharedBitmap and finishes with
 * RESULT_OK.
 */
package com.tool.girlbody.bodyshape.girlbodyshape;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.creation.SharedImageHolder;

import app.photoedit.StickerView;

import adapters.PackAdapter;

import java.util.ArrayList;

/**
 * topLayout and saveLayout are static, so they hold the views of whichever instance ran onCreate
 * last.
 */
public class Edit_SixPack extends Activity {
	public StickerView currentSticker;
	public RecyclerView.LayoutManager layoutManager;

	public PackAdapter packAdapter;
	public String[] packNames;
	public RecyclerView packsList;
	public ProgressDialog progressDialog;
	public static RelativeLayout topLayout;
	public TextView alphaLabel;
	public LinearLayout alphaLayout;
	public SeekBar alphaSeekBar;
	public ImageView orgImage, okButton, backButton, stickersButton;
	public FrameLayout frameLayout;
	public static RelativeLayout saveLayout;
	public Handler handler = new Handler();
	public Bitmap scaledBitmap;
	/**
	 * Keeps every sticker added so far; nothing here removes entries.
	 */
	public ArrayList<View> stickerViews=new ArrayList<View>();
	/**
	 * Public so other code, such as the pack list, can add a sticker. The previous current sticker
	 * is taken out of edit mode before the new one becomes current, so at most one sticker added
	 * here is in edit mode.
	 */
	public void addSticker (Bitmap sticker)
	{
		StickerView stickerView= new StickerView(Edit_SixPack.this);
		stickerView.setBitmap(sticker);
		stickerView.setOperationListener(new StickerView.OperationListener() {
		});
		// Stickers fill frameLayout, so later stickers are stacked above earlier ones.
		frameLayout.addView(stickerView,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		stickerViews.add(stickerView);
		if(currentSticker!=null)
			currentSticker.setInEdit(false);
		currentSticker= stickerView;
		currentSticker.setInEdit(true);
	}
	/**
	 * Fits the bitmap inside the view's current size while keeping its aspect ratio, scaling the
	 * long side first. For a 1080x1500 view, a 2000x1000 bitmap gives scaledH = 540, so the result
	 * is 1080x540. A 1000x3000 bitmap gives scaledW = 500, so the result is 500x1500. If the view
	 * has not been laid out yet, its size is 0 and createScaledBitmap throws.
	 */
	public Bitmap scaleToView(Bitmap bitmap, View view) {
		int bW = view.getWidth();
		int bH = view.getHeight();
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		if (w >= h) {

			int scaledH = (h * bW) / w;
			// The height after fitting the width is too tall, so the height limit decides instead.
			// For example, in a 1080x400 view, 2000x1000 gives scaledH 540, so bW = 1080*400/540 =
			// 800 and the result is 800x400.
			if (scaledH > bH) {
				bW = (bW * bH) / scaledH;
			} else {
				bH = scaledH;
			}
		} else {
			int scaledW = (w * bH) / h;
			if (scaledW > bW) {
				bH = (bH * bW) / scaledW;
			} else {
				bW = scaledW;
			}
		}
		return Bitmap.createScaledBitmap(bitmap, bW, bH, true);
	}

	/**
	 * Sizes the buttons against a 1080x1920 reference screen. For example, the 60 px back and ok
	 * buttons become 40x40 on a 720x1280 display. Both buttons share one params object.
	 */
	public void layoutControls() {
		
		int w = getResources().getDisplayMetrics().widthPixels;
		int h = getResources().getDisplayMetrics().heightPixels;

		int x = (w*60)/1080;
		int y = (h*60)/1920;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(x, y);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		backButton.setLayoutParams(params);
		okButton.setLayoutParams(params);
		
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams((w*150)/1080, (h*150)/1920);
		params2.addRule(RelativeLayout.CENTER_IN_PARENT);
		stickersButton.setLayoutParams(params2);

	}
	@SuppressLint("WrongConstant")
    @Override
	public void onBackPressed() {
		// The first back press only closes an open pack list; a second press leaves the screen.
		if(packsList.getVisibility()==View.VISIBLE)
		{
			packsList.setVisibility(View.GONE);
			
			return;
		}
		super.onBackPressed();
	}
	@SuppressLint("WrongConstant")
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_sixpack);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		frameLayout = findViewById(R.id.frame);

        topLayout=findViewById(R.id.toplay);
        saveLayout=findViewById(R.id.save_lay);
        okButton = findViewById(R.id.ok);
        orgImage = findViewById(R.id.orgimg);
        backButton = findViewById(R.id.back);
        alphaLabel = findViewById(R.id.alpha);
        stickersButton = findViewById(R.id.stickers);
        alphaLayout = findViewById(R.id.alpha_lay);
        alphaSeekBar = findViewById(R.id.alpha_seek);

		packsList = findViewById(R.id.packs_list);
		
		// Max 100 matches the /100 and *100 mapping to a 0.0–1.0 transparency used below.
		alphaSeekBar.setMax(100);
		

		// Failure to list the assets leaves the pack list without an adapter, but the screen still
		// opens.
		try {
			this.packNames = getAssets().list("packs");
			this.packAdapter = new PackAdapter(this, this.packNames);
			this.packsList.setAdapter(this.packAdapter);
			this.layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
			this.packsList.setLayoutManager(this.layoutManager);
		} catch (Exception e) {
			e.printStackTrace();
		}
        progressDialog=new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				try {
					saveLayout.postInvalidate();
					// Turning the cache off and on discards any earlier snapshot, so
					// buildDrawingCache renders the stickers as they are now.
					saveLayout.setDrawingCacheEnabled(false);
			        saveLayout.setDrawingCacheEnabled(true);
			        saveLayout.buildDrawingCache();
					SharedImageHolder.sharedBitmap= Bitmap.createBitmap(saveLayout.getDrawingCache());
					setResult(RESULT_OK,new Intent(getApplicationContext(),Edit.class));
					finish();
				} catch (Exception e) {
					e.toString();
					return;
				}
			}
		});
        backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				onBackPressed();
			}
		});
        progressDialog.show();
		
        // The delay gives the first layout pass time to size topLayout; scaleToView reads that
        // size. The dialog covers the screen until then.
        handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				
				scaledBitmap= SharedImageHolder.sharedBitmap;
		        scaledBitmap = scaleToView(scaledBitmap, topLayout);
		        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(scaledBitmap.getWidth(),scaledBitmap.getHeight());
		        params.addRule(RelativeLayout.CENTER_IN_PARENT);
		        saveLayout.setLayoutParams(params);
		        orgImage.setImageBitmap(scaledBitmap);
				progressDialog.dismiss();
			}
		}, 500);

		alphaLabel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if(Edit_SixPack.this.currentSticker != null) {
					// Syncs the bar to the sticker's transparency, for example 0.35 becomes 35;
					// the change listener then writes the same value back.
					Edit_SixPack.this.alphaSeekBar.setProgress((int) (Edit_SixPack.this.currentSticker.getTrans() * 100.0f));
				}
				Edit_SixPack.this.packsList.setVisibility(View.GONE);
				// Opening the alpha controls always closes the pack list first, so only one panel
				// shows.
				if (Edit_SixPack.this.alphaLayout.getVisibility() == View.GONE) {
					Edit_SixPack.this.alphaLayout.setVisibility(View.VISIBLE);
				} else {
					Edit_SixPack.this.alphaLayout.setVisibility(View.GONE);
				}
			}
		});
		stickersButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (Edit_SixPack.this.packsList.getVisibility() == View.GONE) {
					Edit_SixPack.this.packsList.setVisibility(View.VISIBLE);
				} else {
					Edit_SixPack.this.packsList.setVisibility(View.GONE);
				}
			}
		});

		alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

				// With no sticker yet, moving the bar has no effect.
				if(currentSticker!=null)
					currentSticker.setTrans(((float) progress) / 100.0f);
			}

			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});
		saveLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Tapping the picture deselects the sticker visually, but currentSticker keeps
				// pointing at it, so the alpha bar still changes it.
				packsList.setVisibility(View.GONE);
				if(currentSticker!=null)
					currentSticker.setInEdit(false);
			}
		});
        layoutControls();
		
	}
}
