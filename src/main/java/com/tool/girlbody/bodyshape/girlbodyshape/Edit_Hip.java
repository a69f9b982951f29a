/*
 * Lets the user bulge two points of a photo, one under each draggable handle, using a GPU bulge
 * filter whose radius and strength come from two seek bars. A startup runnable, delayed 500 ms,
 * takes the bitmap from SharedImageHolder, scales it to the top layout, sizes the overlay layouts
 * to match and previews one bulge at the image centre. Tapping the preview shows the pick overlay.
 * Tapping that overlay, or releasing either seek bar, applies the filter at the left handle;
 * ProcessTask then makes that render the new input and applies the filter again at the right
 * handle. The OK button captures the GPU view into SharedImageHolder and finishes with RESULT_OK.
 */
package com.tool.girlbody.bodyshape.girlbodyshape;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.TextView;

import app.creation.BulgeFilter;
import app.creation.SharedImageHolder;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

import touchview.DragListener;

import jp.co.cyberagent.android.gpuimage.GPUImage;

public class Edit_Hip extends Activity {

	public GPUImageView gpuImageView;
	public SeekBar scaleSeekBar,radiusSeekBar;
	public RelativeLayout topLayout,relayLayout;
	public ImageView okButton,backButton,originalImage,showOrgButton,leftPosHandle,rightPosHandle;
	public TextView titleView;
	public ProgressDialog progressDialog;
	public Handler handler = new Handler();
	/**
	 * centerX and centerY hold the centre of the scaled bitmap in pixels. applyFilter reads
	 * radiusValue and scaleValue each time it builds a filter, and they keep these start values
	 * until a seek bar is moved.
	 */
	public float centerX,centerY,radiusValue=0.1f,scaleValue=0.0f;
	public BulgeFilter filter;
	/**
	 * Static so the static applyFilter can read sourceBitmap for the aspect ratio; sourceBitmap is
	 * the scaled photo and filteredBitmap the capture holding the first bulge.
	 */
	public static Bitmap sourceBitmap,filteredBitmap;
	public int viewHeight,viewWidth;
	public RelativeLayout pickPosLayout;

	/**
	 * Fits src inside viewWidth × viewHeight, keeping its aspect ratio, using integer division.
	 * Example: in a 1080×1500 view a 2000×1000 photo gives tmpH = 1000·1080/2000 = 540, which
	 * fits, so 1080×540; a 1000×2000 photo gives tempW = 750, so 750×1500.
	 */
	public Bitmap scaleToFit(Bitmap src) {

		int mWidth = viewWidth;
		int mHeight = viewHeight;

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

		// Sizes scale from a 1080×1920 reference screen, so 60 px there becomes 40×40 on a
		// 720×1280 screen.
		LayoutParams relay=new LayoutParams(getResources().getDisplayMetrics().widthPixels*60/1080,getResources().getDisplayMetrics().heightPixels*60/1920);
		relay.addRule(RelativeLayout.CENTER_IN_PARENT);
		backButton.setLayoutParams(relay);
		okButton.setLayoutParams(relay);

		LayoutParams button_layparam=new LayoutParams(getResources().getDisplayMetrics().widthPixels*75/1080,getResources().getDisplayMetrics().heightPixels*75/1920);
		button_layparam.addRule(RelativeLayout.CENTER_IN_PARENT);
		showOrgButton.setLayoutParams(button_layparam);

		LayoutParams handleparam=new LayoutParams(getResources().getDisplayMetrics().widthPixels*79/1080,getResources().getDisplayMetrics().heightPixels*285/1920);
		leftPosHandle.setLayoutParams(handleparam);
		rightPosHandle.setLayoutParams(handleparam);
		rightPosHandle.setRotation(180f);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_hip);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		gpuImageView = findViewById(R.id.gpu);
		scaleSeekBar=findViewById(R.id.scale);
		radiusSeekBar=findViewById(R.id.radius);
		topLayout=findViewById(R.id.toplay);
		relayLayout=findViewById(R.id.relay);
		pickPosLayout=findViewById(R.id.pickpos);
		okButton=findViewById(R.id.ok);
		backButton=findViewById(R.id.back);
		originalImage=findViewById(R.id.orgimg);
		showOrgButton=findViewById(R.id.showorg);
		leftPosHandle=findViewById(R.id.leftpos);
		rightPosHandle=findViewById(R.id.rightpos);
		// Radius progress runs 0–30, and scale progress 0–60 with 30 as neutral. The listeners are
		// attached after these calls, so the fields stay 0.1 and 0.0 until the user moves a bar.
		radiusSeekBar.setMax(30);
		radiusSeekBar.setProgress(10);
		scaleSeekBar.setMax(60);
		scaleSeekBar.setProgress(30);
		progressDialog=new ProgressDialog(this);
		progressDialog.setMessage("Loading");




		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				try  {

					// The result is handed back through the shared holder at the GPU view's scaled
					// size.
					SharedImageHolder.sharedBitmap = gpuImageView.capture();
					setResult(RESULT_OK,new Intent(getApplicationContext(), Edit.class));
					finish();
				}
				catch(Exception e)
				{
					String ex=e.toString();
				}
			}
		});

		showOrgButton.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("WrongConstant")
			@Override
			public boolean onTouch(View v, MotionEvent m) {
				// The original shows for as long as the button is pressed.
				originalImage.setVisibility(View.VISIBLE);
				if(m.getAction()==MotionEvent.ACTION_UP || m.getAction()==MotionEvent.ACTION_CANCEL)
				{
					originalImage.setVisibility(View.GONE);
				}
				return true;
			}
		});





		leftPosHandle.setOnTouchListener(new DragListener(leftPosHandle));
		rightPosHandle.setOnTouchListener(new DragListener(rightPosHandle));

		pickPosLayout.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("WrongConstant")
			@Override
			public void onClick(View v) {
				pickPosLayout.setVisibility(View.GONE);
				progressDialog.show();
				// The left handle's view position is shifted by fixed pixels, 60 right and 100
				// down, before applyFilter normalises it.
				applyFilter(Edit_Hip.this,leftPosHandle.getX()+60,leftPosHandle.getY()+100);
				// The short delay gives the left-handle filter time to be set before ProcessTask
				// captures it and adds the second bulge.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {

						ProcessTask processTask=new ProcessTask();
						processTask.execute();
					}
				},100);
			}
		});

		gpuImageView.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("WrongConstant")
			@Override
			public void onClick(View v) {
				pickPosLayout.setVisibility(View.VISIBLE);
			}
		});

		radiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Maps progress 0–30 to a radius of 0.10–0.40; progress 10 gives 0.20.
				radiusValue=(float)(10+progress)/100;
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Releasing the bar re-runs the full two-handle pass with the new value, as if the
				// overlay were tapped.
				pickPosLayout.performClick();
			}
		});

		scaleSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Maps progress 0–60 to -0.30–0.30, so progress 30 gives 0 and 45 gives 0.15.
			scaleValue=(float)(progress-30)/100;
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				pickPosLayout.performClick();
			}
		});

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// Delayed so topLayout has been laid out; before the first layout pass its width and
		// height are 0.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				sourceBitmap=SharedImageHolder.sharedBitmap;
				viewHeight=topLayout.getHeight();
				viewWidth=topLayout.getWidth();

				sourceBitmap = scaleToFit(sourceBitmap);
				// The overlay layouts take the scaled bitmap's exact size, so handle positions
				// line up with image pixels.
				LayoutParams fullsc=new LayoutParams(sourceBitmap.getWidth(),sourceBitmap.getHeight());
				fullsc.addRule(RelativeLayout.CENTER_IN_PARENT);
				relayLayout.setLayoutParams(fullsc);
				pickPosLayout.setLayoutParams(fullsc);

				gpuImageView.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
				gpuImageView.setImage(sourceBitmap);
				originalImage.setImageBitmap(sourceBitmap);

				// Integer division happens before the float store, so a 751 px wide image gives
				// 375.
				centerX=sourceBitmap.getWidth()/2;
				centerY=sourceBitmap.getHeight()/2;
				// Places the handles around the centre with fixed pixel offsets, using larger
				// offsets on screens at least 1080 px wide.
				if(getResources().getDisplayMetrics().widthPixels>=1080)
				{
					leftPosHandle.setX(centerX-90);
					rightPosHandle.setX(centerX);
					leftPosHandle.setY(centerY-75);
					rightPosHandle.setY(centerY-75);
				}
				else
				{
					leftPosHandle.setX(centerX-60);
					rightPosHandle.setX(centerX);
					leftPosHandle.setY(centerY-50);
					rightPosHandle.setY(centerY-50);
				}

				applyFilter(Edit_Hip.this,centerX,centerY);


			}
		},500);






		setupLayouts();
	}

	// Applies the bulge filter centred on the given view position, normalised to the image view size.
	public static void applyFilter(Edit_Hip h,float posx,float posy) {

		// Example: posx 540 on a 1080 px wide GPU view gives 0.5. sourceBitmap must already be set
		// by the startup runnable.
		h.filter = new BulgeFilter(
				h.radiusValue,
				h.scaleValue,
				new PointF(posx/h.gpuImageView.getWidth(),posy/h.gpuImageView.getHeight()));
		// The aspect ratio comes from the scaled bitmap, e.g. 1080×540 gives 2.0.
		h.filter.setAspectRatio((float)sourceBitmap.getWidth()/sourceBitmap.getHeight());

		h.gpuImageView.setFilter(h.filter);
		h.gpuImageView.requestRender();
	}

	/**
	 * Second half of the two-bulge pass started from the pick overlay; it runs onPreExecute, then
	 * doInBackground, then onPostExecute.
	 */
	public class ProcessTask extends AsyncTask<String, Void, String> {


		@SuppressLint("WrongThread")
		@Override
		public String doInBackground(String... arg0) {
			try
			{
				// Captures the render that has the left-handle filter and makes it the new input
				// image. It then sets a fresh filter at the right handle, so both bulges end up in
				// the output.
				filteredBitmap= gpuImageView.capture();
				gpuImageView.setImage(filteredBitmap);
				applyFilter(Edit_Hip.this,rightPosHandle.getX(),rightPosHandle.getY()+100);
			}
			catch(Exception e)
			{
				String e1=e.toString();
			}
			return null;
		}

		@SuppressLint("WrongConstant")
		@Override
		public void onPostExecute(String result) {
			// Hides the original again and shows the GPU view with both bulges.
			progressDialog.dismiss();
			originalImage.setVisibility(View.GONE);
			gpuImageView.setVisibility(View.VISIBLE);
			super.onPostExecute(result);
		}

		@SuppressLint("WrongConstant")
		@Override
		public void onPreExecute() {
			// Resets the input to the unfiltered scaled bitmap. The original is shown while the
			// GPU view is hidden.
			progressDialog.show();
			gpuImageView.setImage(sourceBitmap);
			originalImage.setVisibility(View.VISIBLE);
			gpuImageView.setVisibility(View.GONE);
			super.onPreExecute();
		}
	}
}
