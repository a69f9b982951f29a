/*
 * Hosts a manual warp editor. After a 500 ms delay the bitmap from SharedImageHolder is scaled to
 * fit saveLayout, shown as the hidden original and placed in a MeshWarpView inside saveLayout. The
 * first time each mode is used (Edit.manualMode 0 or 1), a tutorial video plays, and a flag in the
 * BS_CHANGE preferences stops it playing again once it has finished; the how button replays it at
 * any time. The OK button renders saveLayout to a bitmap, stores it in SharedImageHolder and
 * finishes with RESULT_OK.
 */
package com.tool.girlbody.bodyshape.girlbodyshape;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.VideoView;

import app.creation.SharedImageHolder;

import touchview.MeshWarpView;

public class Edit_Manual extends Activity{
	
	
	public TextView titleView;
	public ImageView okButton,originalImage,showOrgButton,backButton,howButton;
	public Handler handler = new Handler();
	public RelativeLayout saveLayout,tutorialLayout;
	/**
	 * The scaled photo; it sets saveLayout's size and feeds both the original view and the warp
	 * view.
	 */
	public Bitmap cachedBitmap;
	/**
	 * Read once in onCreate from preferences; true means that mode's tutorial has not yet played
	 * to the end.
	 */
	public boolean firstManual,firstLeg;
	public SharedPreferences.Editor prefsEditor;
	public SharedPreferences prefs;
	public VideoView videoView;
	public String videoUri;
	
	
	/**
	 * Fits src inside the view's current size, keeping its aspect ratio with integer division;
	 * e.g. a 1000×2000 photo in a 1080×1500 view becomes 750×1500. The view must already be laid
	 * out.
	 */
	public Bitmap scaleToFit(Bitmap src,View view) {

        int mWidth = view.getWidth();
        int mHeight = view.getHeight();
        int w = src.getWidth();
        int h = src.getHeight();
        if (w >= h) {
            int tmpH = (h * mWidth) / w;
            if (tmpH > mHeight) {
                mWidth = (mWidth * mHeight) / tmpH;
            } else {
                mHeight = tmpH;
            }
        } else {
            int tempW = (w * mHeight) / h;
            if (tempW > mWidth) {
                mHeight = (mHeight * mWidth) / tempW;
            } else {
                mWidth = tempW;
            }

        }
        

        return Bitmap.createScaledBitmap(src, mWidth, mHeight, true);

    }
	
	public void setupLayouts() {

		titleView=findViewById(R.id.title);
		Typeface tf=Typeface.createFromAsset(getAssets(),"segoeui.ttf");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			titleView.setLetterSpacing(0.1f);
		}

		// Button sizes scale from a 1080×1920 reference screen; the back, OK, show and how buttons
		// share these params.
		LayoutParams relay=new LayoutParams(getResources().getDisplayMetrics().widthPixels*60/1080,getResources().getDisplayMetrics().heightPixels*60/1920);
		relay.addRule(RelativeLayout.CENTER_IN_PARENT);
		backButton.setLayoutParams(relay);
		okButton.setLayoutParams(relay);

		LayoutParams button_layparam=new LayoutParams(getResources().getDisplayMetrics().widthPixels*75/1080,getResources().getDisplayMetrics().heightPixels*75/1920);
		button_layparam.addRule(RelativeLayout.CENTER_IN_PARENT);
		showOrgButton.setLayoutParams(button_layparam);
        howButton.setLayoutParams(button_layparam);
	}
	
	@SuppressLint("WrongConstant")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_manual);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		saveLayout=findViewById(R.id.savelay);
		tutorialLayout=findViewById(R.id.tutorial_lay);
		originalImage=findViewById(R.id.origanal_image);
		showOrgButton=findViewById(R.id.showorg);
        howButton=findViewById(R.id.how);

		okButton=findViewById(R.id.ok);
		backButton=findViewById(R.id.back);
		videoView=findViewById(R.id.videoView);

		// The video frame scales from a 500×668 box on a 720×1280 reference screen.
		LayoutParams vi=new LayoutParams(getResources().getDisplayMetrics().widthPixels*500/720,getResources().getDisplayMetrics().heightPixels*668/1280);
		vi.addRule(RelativeLayout.CENTER_IN_PARENT);
		videoView.setLayoutParams(vi);

		// Both flags default to true, so a fresh install shows the tutorial for the current mode.
		prefs = getSharedPreferences("BS_CHANGE", MODE_PRIVATE);
		prefsEditor=prefs.edit();
		firstManual = prefs.getBoolean("first_manual", true);
		firstLeg = prefs.getBoolean("first_leg", true);

		// In mode 0 the flag is cleared only when playback completes, so leaving before the end
		// shows the tutorial again next time.
		if(Edit.manualMode==0 && firstManual)
		{
			tutorialLayout.setVisibility(View.VISIBLE);
			videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.c));
			videoView.start();
			videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					tutorialLayout.setVisibility(View.GONE);
					// commit writes synchronously, so the flag is stored before the listener
					// returns.
					prefsEditor.putBoolean("first_manual",false);
					prefsEditor.commit();
				}
			});

		}

		// The same rule for mode 1, with clip b and the first_leg flag.
		if(Edit.manualMode==1 && firstLeg)
		{
			tutorialLayout.setVisibility(View.VISIBLE);
			videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.b));
			videoView.start();
			videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					tutorialLayout.setVisibility(View.GONE);
					prefsEditor.putBoolean("first_leg",false);
					prefsEditor.commit();
				}
			});

		}
        howButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tutorialLayout.setVisibility(View.VISIBLE);
                // Any mode other than 0 replays clip b; replays leave the preference flags
                // unchanged.
                if(Edit.manualMode==0)
                videoUri = "android.resource://" + getPackageName() + "/" + R.raw.c;
                else
                 videoUri = "android.resource://" + getPackageName() + "/" + R.raw.b;

                videoView.setVideoURI(Uri.parse(videoUri));
                videoView.start();
                videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        tutorialLayout.setVisibility(View.GONE);

                    }
                });
            }

        });

		// Delayed so saveLayout has its laid-out size before it is used as the fitting box.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				
				cachedBitmap = scaleToFit(SharedImageHolder.sharedBitmap, saveLayout);
				originalImage.setImageBitmap(cachedBitmap);
				
				LayoutParams fullsc=new LayoutParams(cachedBitmap.getWidth(),cachedBitmap.getHeight());
				fullsc.addRule(RelativeLayout.CENTER_IN_PARENT);
				// saveLayout shrinks to the bitmap's size, so the later drawing-cache capture
				// covers just the image area.
				saveLayout.setLayoutParams(fullsc);
				
				// The warp view is added as the last child, so it draws above any views already in
				// saveLayout.
				saveLayout.addView(new MeshWarpView(Edit_Manual.this, cachedBitmap));
			}
		},500);




		showOrgButton.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent m) {
				originalImage.setVisibility(View.VISIBLE);
				if(m.getAction()==MotionEvent.ACTION_UP || m.getAction()==MotionEvent.ACTION_CANCEL)
				{
					originalImage.setVisibility(View.GONE);
				}
				
				return true;
			}
		});
		
		okButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Turning the cache off and on again drops any earlier cache, so buildDrawingCache
				// renders the current warp.
				saveLayout.setDrawingCacheEnabled(false);
				saveLayout.setDrawingCacheEnabled(true);
				saveLayout.buildDrawingCache();
				Bitmap bm = saveLayout.getDrawingCache();
				// The result is at the scaled on-screen size, not the original resolution. It is a
				// copy, as the cache itself is recycled when this screen's views detach.
				SharedImageHolder.sharedBitmap = bm.copy(bm.getConfig(), true);
				setResult(RESULT_OK,new Intent(getApplicationContext(), Edit.class));
				finish();
			}
		});
		
		
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				  onBackPressed();
				
			}
		});
		
		setupLayouts();
	}


}
