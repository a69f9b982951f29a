/*
 * Stretches the shared image vertically with two CustomTallView views: stretchView is edited and
 * originalView shows the unedited image for comparison. The global-layout callback gives both
 * views the bitmap. The first call uses SharedImageHolder.sharedBitmap, and later calls reload the
 * "original" entry from ImageCache. The stretch button enters an edit mode that shows the range
 * bar, save and show-original buttons. The seek bar maps progress 0–50 to a stretch factor of
 * 0.75–1.25. Save stores getFinalBit in SharedImageHolder, sets the static saved flag and finishes
 * with RESULT_OK. Back in edit mode returns to the bottom bar instead of leaving.
 */
package com.tool.girlbody.bodyshape.girlbodyshape;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.creation.SharedImageHolder;

import com.tool.girlbody.bodyshape.girlbodyshape.views.CustomSeekBar;
import com.tool.girlbody.bodyshape.girlbodyshape.views.CustomTallView;

import cache.ImageCache;

import prefs.PrefsUtil;

public class Edit_Tall extends Activity implements ViewTreeObserver.OnGlobalLayoutListener,SeekBar.OnSeekBarChangeListener{
	public TextView headerText;
	public static boolean saved=false;
	public ImageView commandButton;
	public CustomSeekBar rangeSeekBar;
	public LinearLayout rangeLayout,bottomBar;
	public ImageView backButton;
	public ImageView showOrgButton,saveButton;
	public Bitmap currentBitmap;
	/**
	 * Tells onGlobalLayout whether to use the bitmap taken from SharedImageHolder or reload from
	 * the cache.
	 */
	public boolean firstLayout = true;
	public CustomTallView originalView;
	public CustomTallView stretchView;
	public ImageView stretchButton;
	@SuppressLint({ "NewApi", "WrongConstant" })
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.edit_tall);
		
		commandButton = findViewById(R.id.imageView_command);
		rangeLayout = findViewById(R.id.layout_vericle_scalerange);
		rangeSeekBar = findViewById(R.id.scale_verticle_range_bar);
		bottomBar = findViewById(R.id.bottombar);
		stretchView = findViewById(R.id.custom_view);
		originalView = findViewById(R.id.custom_view2);
		saveButton = findViewById(R.id.imageView_Save);
		backButton = findViewById(R.id.imageView_back);
		showOrgButton = findViewById(R.id.showorg);
		stretchButton = findViewById(R.id.imageView_Stretch);
		// Both views register this activity, so the callback can run on any layout pass, not only
		// the first.
		stretchView.getViewTreeObserver().addOnGlobalLayoutListener(this);
		originalView.getViewTreeObserver().addOnGlobalLayoutListener(this);
		currentBitmap = SharedImageHolder.sharedBitmap;
		// Starting at 25 of 50 gives 25 + 75 = 100, a factor of 1.0.
		rangeSeekBar.setMax(50);
		rangeSeekBar.setProgress(25);
		rangeSeekBar.setOnSeekBarChangeListener(this);
		originalView.setShowRect(false);
		
		stretchButton.setOnClickListener(new View.OnClickListener() {
			
			@SuppressLint("WrongConstant")
			@Override
			public void onClick(View v) {
				// Reads the "stretch" flag, which defaults to true. The first press only sets
				// stretch type 301 and clears the flag; later presses open the edit mode.
				if(getApplicationContext().getSharedPreferences(getApplicationContext().getString(R.string.app_name), MODE_PRIVATE).getBoolean("stretch", true))
				{
					stretchView.setStretchType(301);
					PrefsUtil.saveBoolean(getApplicationContext(), "stretch", false);
				}else {
					commandButton.setVisibility(View.GONE);
					bottomBar.setVisibility(View.GONE);
					rangeLayout.setVisibility(View.VISIBLE);
					saveButton.setVisibility(View.VISIBLE);
					showOrgButton.setVisibility(View.VISIBLE);
					stretchView.setShowRect(true);
					// Resetting to 25 before choosing the type keeps each new edit starting from
					// factor 1.0.
					resetSeekBar(rangeSeekBar);
					stretchView.setStretchType(301);
					stretchView.refreshBitmap();
				}
			}
		});
		
		commandButton.setOnClickListener(new View.OnClickListener() {
			
			@SuppressLint("WrongConstant")
			@Override
			public void onClick(View v) {
				commandButton.setVisibility(View.GONE);
				stretchView.setShowRect(false);
				// The "verticle_seeekar" flag is cleared the first time this button is pressed;
				// later presses only hide the button and the rectangle.
				if(getApplicationContext().getSharedPreferences(getApplicationContext().getString(R.string.app_name), MODE_PRIVATE).getBoolean("verticle_seeekar", true))
				{
					PrefsUtil.saveBoolean(getApplicationContext(), "verticle_seeekar", false);
				}
			}
		});
		
		saveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Edit_Tall.saved = true;
				SharedImageHolder.sharedBitmap = stretchView.getFinalBit();
				setResult(RESULT_OK, new Intent(getApplicationContext(),Edit.class));
				finish();
				// finish only schedules closing, so this call still runs on the live view.
				stretchView.destroyDrawingCache();
			}
		});
		// Every touch event shows the original. Only ACTION_UP or ACTION_CANCEL switches back to
		// the stretched view.
		showOrgButton.setOnTouchListener(new View.OnTouchListener() {
			
			@SuppressLint("WrongConstant")
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				originalView.setVisibility(View.VISIBLE);
				stretchView.setVisibility(View.INVISIBLE);
				if(event.getAction()==MotionEvent.ACTION_UP || event.getAction()==MotionEvent.ACTION_CANCEL)
				{
					originalView.setVisibility(View.INVISIBLE);
					stretchView.setVisibility(View.VISIBLE);
				}
				// Returning true consumes ACTION_DOWN, so later events including ACTION_UP reach
				// this listener and switch the views back.
				return true;
			}
		});
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
				
			}
		});
		layoutViews();
	}

	public void onDestroy() {
		// Trims the shared image cache before the bitmap this screen holds is recycled.
		ImageCache.getInstance().store.trimToSize(-1);
		if(currentBitmap!=null && !currentBitmap.isRecycled())
		{
			currentBitmap.recycle();
			currentBitmap=null;
			System.gc();
		}
		super.onDestroy();
	}
	public void onGlobalLayout() {
		if (firstLayout) {
			firstLayout = false;
		} else {
			// Every call after the first replaces currentBitmap with the cached "original", so
			// both views are reset to it on each later layout pass.
			currentBitmap = ImageCache.getInstance().store.get("original");
		}
		stretchView.setBitmap(currentBitmap);
		originalView.setBitmap(currentBitmap);
	}
	public void layoutViews()
	{
		headerText = findViewById(R.id.textHeader);
		Typeface.createFromAsset(getAssets(), "segoeui.ttf");
		// setLetterSpacing exists only from API 21.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			headerText.setLetterSpacing(0.1f);
		}
		
		// Sizes are scaled from a 1080x1920 reference; the stretch button is 530x130 on that
		// screen.
		int w = getResources().getDisplayMetrics().widthPixels;
		int h = getResources().getDisplayMetrics().heightPixels;

		int x = (w*60)/1080;
		int y = (h*60)/1920;
		RelativeLayout.LayoutParams backParam = new RelativeLayout.LayoutParams(x, y);
		backParam.addRule(RelativeLayout.CENTER_IN_PARENT);
		backButton.setLayoutParams(backParam);
		saveButton.setLayoutParams(backParam);
		
		RelativeLayout.LayoutParams hepParam = new RelativeLayout.LayoutParams((w*75)/1080, (h*75)/1920);
		hepParam.addRule(RelativeLayout.CENTER_IN_PARENT);
		showOrgButton.setLayoutParams(hepParam);
		
		LinearLayout.LayoutParams ftParam = new LinearLayout.LayoutParams((w*530)/1080, (h*130)/1920);
		stretchButton.setLayoutParams(ftParam);
	}
	/**
	 * Detaches the listener while resetting so setProgress(25) does not push a factor to
	 * stretchView, then reattaches it. Only the vertical range bar is reset; any other bar just
	 * gets its listener back.
	 */
	public final void resetSeekBar(SeekBar seekBar) {
		seekBar.setOnSeekBarChangeListener(null);

		if (seekBar.getId() == R.id.scale_verticle_range_bar) {
			rangeSeekBar.setMax(50);
			seekBar.setProgress(25);
		}
		seekBar.setOnSeekBarChangeListener(this);
	}
	@SuppressLint("WrongConstant")
	public void onBackPressed() {
		// A visible save button marks edit mode; giving stretchView back currentBitmap discards
		// the unsaved stretch.
		if (saveButton.getVisibility() == View.VISIBLE) {
			stretchView.setShowRect(false);
			stretchView.setBitmap(currentBitmap);
			rangeLayout.setVisibility(View.GONE);
			bottomBar.setVisibility(View.VISIBLE);
			commandButton.setVisibility(View.GONE);
			showOrgButton.setVisibility(View.GONE);
			saveButton.setVisibility(View.GONE);
		} else
			super.onBackPressed();
	}
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Shifts 0–50 to 75–125, so the factor runs from 0.75 to 1.25. For example, progress 10
		// gives 85, a factor of 0.85.
		progress += 75;
		if (seekBar.getId() == R.id.scale_verticle_range_bar) {
			float value = ((float) progress) / 100f;
			// Only factors above 0 and below 2 reach stretchView.
			if (!(progress <= 0 || value >= 2f)) {
				stretchView.setStretchFactor(value);
			}
			Log.e("P", ""+value);
		}
	}
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}
}
