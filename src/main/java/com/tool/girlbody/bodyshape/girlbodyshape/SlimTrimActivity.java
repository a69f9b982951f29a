/*
 * Lets the user cut a vertical band out of the shared photo and narrow it, then hands the result
 * back through SharedImageHolder. Two draggable thumbs set the static cut edges leftThumbMinX and
 * rightThumbMaxX. btnSlim snapshots the photo view, splits it into left, centre and right strips
 * at those edges, and switches to slim mode. The seek bar then squeezes the centre strip
 * horizontally. Apply captures the composed layout, stores it in SharedImageHolder.sharedBitmap
 * and finishes with RESULT_OK. The seek bar only works after btnSlim, because centerPart is
 * created there, and inSlimMode decides whether back resets the editor or leaves.
 */
package com.tool.girlbody.bodyshape.girlbodyshape;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.creation.SharedImageHolder;

/**
 * Serves as its own click and seek-bar listener; the thumbs use the separate touch listeners
 * below.
 */
@SuppressLint("ClickableViewAccessibility")
public class SlimTrimActivity extends Activity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener{
	/**
	 * sourceBitmap starts as the unscaled shared bitmap and btnSlim replaces it with a snapshot of
	 * photoView; centerPart is the strip between the two cut edges and is null until btnSlim runs.
	 */
	public Bitmap sourceBitmap,centerPart;
	public RelativeLayout.LayoutParams cropperParams;
	public RelativeLayout cropperLayout,seekbarLayout,captureLayout,applyLayout;
	public int screenHeight,screenWidth;
	public DisplayMetrics metrics;
	public ImageView photoView, backButton, closeButton, applyButton, slimButton,moreSlimButton,imageView,faceView;

	public SeekBar seekBar;
	/**
	 * Pixels removed from the centre strip's width, from progress/4; apply and moreSlim also crop
	 * sliderOffset/2 pixels off the left of the capture.
	 */
	public int sliderOffset;
	public ImageView centerView;
	public LinearLayout editorLayout;
	/**
	 * Set by btnSlim and cleared by onBackPressed, so back takes two presses to leave once
	 * slimming has started.
	 */
	public boolean inSlimMode;
	public Bitmap maskedBitmap;
	public ImageView showcaseView,leftThumbLine,rightThumbLine;
	public TextView titleView;
	/**
	 * maxRightX is the exclusive upper bound both thumb listeners apply to a new left margin.
	 */
	public int rightMarginValue, maxRightX;
	/**
	 * Static, so every instance shares these values and they stay set across launches in the same
	 * process; the two thumb edges are in photoView pixels, and the crop fields give the faceView
	 * rectangle that btnSlim and onProgressChanged read.
	 */
	public static int 
	leftThumbMinX = 150, 
	rightThumbMaxX = 180, 
	leftThumbInitX, 
	cropLeft = 50, cropRight = 250, 
	cropTop, cropWidth, cropHeight;

	public FrameLayout sliderFrame;
	public RelativeLayout leftThumb, rightThumb;
	/**
	 * Distance from the finger to the view's margins, saved on ACTION_DOWN so ACTION_MOVE can keep
	 * that distance; all three listeners share these fields.
	 */
	public int touchOffsetX, touchOffsetY;
	public Rect centerRect;

	/**
	 * Drags the right thumb horizontally only and stores its left margin as the right cut edge.
	 */
	public View.OnTouchListener rightThumbTouchListener=new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent e) {
			// Raw coordinates are screen based, so subtracting the offset saved on DOWN gives a
			// position in the same frame as the view's leftMargin.
			final int X = (int) e.getRawX(), Y = (int) e.getRawY();
			switch (e.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:

				rightThumbLine.setBackgroundResource(R.drawable.line);

				FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) v
						.getLayoutParams();
				touchOffsetX = X - lParams.leftMargin;
				touchOffsetY = Y - lParams.topMargin;
				break;
			case MotionEvent.ACTION_UP:

				rightThumbLine.setBackgroundResource(R.drawable.line);
				break;
			case MotionEvent.ACTION_POINTER_DOWN:break;
			case MotionEvent.ACTION_POINTER_UP:break;

			case MotionEvent.ACTION_MOVE:

				// Example: DOWN at raw x 600 with leftMargin 540 saves offset 60; a MOVE to raw x
				// 650 gives nextx 590.
				int nextx = X - touchOffsetX;

				// Keeps the thumb inside the photo width minus one thumb width and a further 6 px.
				int screenEndKoordinate = photoView.getWidth()-(rightThumb.getWidth()+(2*(3)));
				if(nextx > screenEndKoordinate) nextx = screenEndKoordinate;



				// A position outside this open range is dropped rather than clamped, so the thumb
				// stays where it last was.
				if (nextx > (cropRight - 20) && nextx < maxRightX) {
					FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) v
							.getLayoutParams();

					// btnSlim reads this value as the right cut edge.
					rightThumbMaxX = nextx;

					layoutParams.leftMargin = nextx;


					v.setLayoutParams(layoutParams);
				}
				break;

			}
			return true;
		}
	};

	/**
	 * Moves its view freely in both axes and keeps the crop rectangle in step, but only while x
	 * stays strictly between the two cut edges.
	 */
	private View.OnTouchListener hiddenListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			final int X = (int) event.getRawX();
			final int Y = (int) event.getRawY();
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) v
						.getLayoutParams();
				touchOffsetX = X - lParams.leftMargin;
				touchOffsetY = Y - lParams.topMargin;


				break;
			case MotionEvent.ACTION_POINTER_DOWN:break;
			case MotionEvent.ACTION_POINTER_UP:break;
			case MotionEvent.ACTION_UP:break;
			case MotionEvent.ACTION_MOVE:

				int nextx = X - touchOffsetX;



				if (nextx > leftThumbMinX && nextx < rightThumbMaxX) {
					FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) v
							.getLayoutParams();
					layoutParams.leftMargin = cropLeft = nextx;
					// cropWidth is unchanged, so the rectangle keeps its size while it moves.
					cropRight = cropLeft + cropWidth;
					// The vertical position follows the finger with no bound.
					layoutParams.topMargin = cropTop = Y - touchOffsetY;
					v.setLayoutParams(layoutParams);
				}

				break;

			}
			return true;
		}
	};


	/**
	 * Same drag scheme as the right thumb, but the stored value is the left cut edge.
	 */
	public View.OnTouchListener leftThumbTouchListener=new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			final int X = (int) event.getRawX();
			final int Y = (int) event.getRawY();
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				leftThumbLine.setBackgroundResource(R.drawable.line);


				FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) v
						.getLayoutParams();
				touchOffsetX = X - lParams.leftMargin;
				touchOffsetY = Y - lParams.topMargin;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:break;
			case MotionEvent.ACTION_POINTER_UP:break;
			case MotionEvent.ACTION_UP:


				leftThumbLine.setBackgroundResource(R.drawable.line);
				break;
			case MotionEvent.ACTION_MOVE:

				int nextx = X - touchOffsetX;

				int screenEndKoordinate = photoView.getWidth()-(rightThumb.getWidth()+(2*(3)));
				if(nextx > screenEndKoordinate) nextx = screenEndKoordinate;



				// The left thumb sets leftThumbMinX, and btnSlim uses that value as the left cut
				// edge.
				if (nextx > (cropLeft - 20) && nextx < maxRightX) {
					FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) v
							.getLayoutParams();
					leftThumbMinX =  nextx;

					layoutParams.leftMargin = nextx;
					v.setLayoutParams(layoutParams);
				}

				break;

			}

			return true;
		}
	};

	// Masks the bitmap into a soft-edged oval
	public final Bitmap getCircleBitmap(Bitmap map) {
		Bitmap write = Bitmap.createBitmap(map.getWidth(), map.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas draw = new Canvas(write);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, map.getWidth(), map.getHeight());
		RectF rectF = new RectF(rect);
		paint.setAntiAlias(true);
		// Starts fully transparent, so everything outside the oval keeps alpha 0.
		draw.drawARGB(0, 0, 0, 0);
		paint.setColor(Color.RED);
		// A blur radius of 5 gives the oval's rim partial alpha, which later softens the photo's
		// edge.
		paint.setMaskFilter(new BlurMaskFilter(5, BlurMaskFilter.Blur.NORMAL));
		draw.drawOval(rectF, paint);
		paint.setMaskFilter(null);
		// SRC_IN keeps the photo only where the oval was drawn, weighted by its alpha, so the red
		// colour itself never shows.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		draw.drawBitmap(map, rect, rect, paint);

		return write;

	}

	// Scales the bitmap down to fit the screen
	public Bitmap scaleBitmapToScreen(Bitmap bmp) {
		Matrix matrix = new Matrix();
		RectF rectBitmap;
		RectF rectScreen;
		// If either side is larger than the screen, the target is the screen width by the screen
		// height minus mar_pic; otherwise the target equals the bitmap and the matrix stays an
		// identity.
		if(bmp.getHeight() > SharedImageHolder.screenHeight || bmp.getWidth() > SharedImageHolder.screenWidth){//if bitmap is larger then screen
			rectBitmap = new RectF(0, 0,bmp.getWidth(),bmp.getHeight());
			rectScreen = new RectF(0, 0, SharedImageHolder.screenWidth, SharedImageHolder.screenHeight-getResources().getDimension(R.dimen.mar_pic));
		}else{//if bitmap is smaller then screen
			rectBitmap = new RectF(0, 0,bmp.getWidth(),bmp.getHeight());
			rectScreen = new RectF(0, 0, bmp.getWidth(),bmp.getHeight());
		}
		// CENTER keeps the aspect ratio by using the smaller scale. Example: 2160x1920 into
		// 1080x1720 gives scales 0.5 and about 0.896, so 0.5 is used and the result is 1080x960.
		matrix.setRectToRect(rectBitmap, rectScreen, Matrix.ScaleToFit.CENTER);

		// The output size comes from the mapped rectangle, and filtering smooths the downscale.
		Bitmap scaledBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true); 
		return scaledBitmap;
		
	}

	/**
	 * Called from onCreate and again by the moreSlim button. It publishes the screen size, wires
	 * up the views, scales the shared bitmap, sizes the cropper and queues one-time thumb
	 * placement.
	 */
	@SuppressLint("WrongConstant")
	public void initViews() {
		metrics=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenHeight=metrics.heightPixels;
		screenWidth=metrics.widthPixels;
		// scaleBitmapToScreen reads these statics, so they must be set before the scaling call
		// below.
		SharedImageHolder.screenWidth=screenWidth;
		SharedImageHolder.screenHeight=screenHeight;
		// Stays true while this screen is in use; apply, moreSlim and leaving with back set it to
		// false.
		SharedImageHolder.slimActive=true;
		// Read before the scaling below, so sourceBitmap holds the unscaled image until btnSlim
		// replaces it.
		sourceBitmap=SharedImageHolder.sharedBitmap;
		captureLayout=findViewById(R.id.rl_capture);
		seekbarLayout=findViewById(R.id.rlSeekbar);
		titleView=findViewById(R.id.screen_title);
		moreSlimButton=findViewById(R.id.more_slim);
		slimButton = findViewById(R.id.btnSlim);
		backButton = findViewById(R.id.btnBack);
		closeButton = findViewById(R.id.btnClose);
		applyButton = findViewById(R.id.btnApply);

		backButton.setOnClickListener(this);
		applyButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		slimButton.setOnClickListener(this);

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;

		maxRightX = sourceBitmap.getWidth() - options.outWidth / 2;

		leftThumb = findViewById(R.id.thumbLeft);
		rightThumb = findViewById(R.id.thumbRight);
		leftThumbLine = findViewById(R.id.thumbLeft11);
		rightThumbLine = findViewById(R.id.thumbLeft21);	

		leftThumb.setOnTouchListener(leftThumbTouchListener);
		rightThumb.setOnTouchListener(rightThumbTouchListener);	

		FrameLayout.LayoutParams params;
		params = (FrameLayout.LayoutParams) leftThumb.getLayoutParams();
		// The layout's margin only gives a first value; the pre-draw listener overwrites it after
		// measuring.
		leftThumbInitX = params.leftMargin;
		leftThumbMinX = leftThumbInitX;

		sliderFrame = findViewById(R.id.flSlider);

		params=(FrameLayout.LayoutParams) rightThumb.getLayoutParams();
		// The crop rectangle starts at the right thumb's margin, and cropRight stays cropLeft plus
		// cropWidth.
		cropLeft =  params.leftMargin;
		cropRight = cropLeft + cropWidth;

		imageView=findViewById(R.id.image);
		photoView=findViewById(R.id.imageView1);

		faceView=findViewById(R.id.imageViewFace);

		// Every size used after this comes from the scaled bitmap.
		SharedImageHolder.sharedBitmap = scaleBitmapToScreen( SharedImageHolder.sharedBitmap);

		cropperLayout = findViewById(R.id.rl_cropper);
		// Integer percentages of the leftover space. Example: a 900x1600 bitmap on a 1080x1920
		// screen gives heightDiff 320 and heightDiffPerc 16.
		int widthDiff = screenWidth - SharedImageHolder.sharedBitmap.getWidth();
		int widthDiffPerc = widthDiff * 100/ screenWidth;

		int heightDiff = screenHeight - SharedImageHolder.sharedBitmap.getHeight();
		int heightDiffPerc = heightDiff * 100/ screenHeight;

		Log.e("width", ""+SharedImageHolder.sharedBitmap.getWidth());
		Log.e("width", ""+SharedImageHolder.sharedBitmap.getHeight());

		// For a tall image the cropper grows by heightDiffPerc in width and heightDiff in height,
		// so 900x1600 becomes 916x1920. imageView is pushed down by that full height.
		if(SharedImageHolder.sharedBitmap.getHeight()>SharedImageHolder.sharedBitmap.getWidth()){
			cropperParams = (RelativeLayout.LayoutParams) cropperLayout.getLayoutParams();
			cropperParams.width = SharedImageHolder.sharedBitmap.getWidth()+(heightDiffPerc);
			cropperParams.height = SharedImageHolder.sharedBitmap.getHeight()+(heightDiff);


			FrameLayout.LayoutParams imageParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
			imageParams.setMargins(0, SharedImageHolder.sharedBitmap.getHeight()+(heightDiff), 0, 0);
			imageView.setLayoutParams(imageParams);

			cropperParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			cropperLayout.setLayoutParams(cropperParams);

			photoView.setImageBitmap(SharedImageHolder.sharedBitmap);

			// The 500 ms delay gives photoView time for layout, so getWidth and getHeight return
			// real sizes; sliderFrame is then resized to match and centred. Only the tall branch
			// does this.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					RelativeLayout.LayoutParams frameParams = new RelativeLayout.LayoutParams(photoView.getWidth(),photoView.getHeight());

					frameParams.addRule(RelativeLayout.CENTER_IN_PARENT);
					sliderFrame.setLayoutParams(frameParams);





				}
			}, 500);
		}else{
			// For a wide image the roles swap. Example: 1080x960 on a 1080x1920 screen gives
			// widthDiff 0 and widthDiffPerc 0, so the cropper stays 1080x960.
			cropperParams = (RelativeLayout.LayoutParams) cropperLayout.getLayoutParams();
			cropperParams.width = SharedImageHolder.sharedBitmap.getWidth()+(widthDiff);
			cropperParams.height = SharedImageHolder.sharedBitmap.getHeight()+(widthDiffPerc);


			FrameLayout.LayoutParams imageParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
			imageParams.setMargins(0, SharedImageHolder.sharedBitmap.getHeight()+(widthDiffPerc), 0, 0);
			imageView.setLayoutParams(imageParams);

			cropperParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			cropperLayout.setLayoutParams(cropperParams);

			photoView.setImageBitmap(SharedImageHolder.sharedBitmap);
		}

		applyLayout=findViewById(R.id.rlApply);
		editorLayout = findViewById(R.id.llEditor);
		seekBar = findViewById(R.id.seekBar1);


		// Only btnSlim makes seekbarLayout visible, after it has created centerPart.
		seekBar.setOnSeekBarChangeListener(this);

		// Runs once, after measuring, and places the thumbs at 1/3 and 1/2 of the photo width
		// (1080 gives 360 and 540). The cut edges leftThumbMinX and rightThumbMaxX follow them.
		photoView.getViewTreeObserver()
		.addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						// Removing itself first makes the placement run once per listener; each
						// initViews call adds a new one.
						photoView.getViewTreeObserver().removeOnPreDrawListener(this);
						int finalWidth = photoView.getMeasuredWidth();

						FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)  leftThumb.getLayoutParams();
						params.leftMargin=leftThumbMinX=finalWidth/3;
						leftThumb.setLayoutParams(params);

						FrameLayout.LayoutParams rightParam = (FrameLayout.LayoutParams)  rightThumb.getLayoutParams();
                        rightParam.leftMargin=rightThumbMaxX=finalWidth/2;
                        rightThumb.setLayoutParams(rightParam);
						
						// Returning true lets this frame draw.
						return true;

					}
				});


		showcaseView=findViewById(R.id.showcase);
		// Shown again on every initViews call; a tap hides it.
		showcaseView.setVisibility(View.VISIBLE);

		showcaseView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showcaseView.setVisibility(View.GONE);
			}
		});

		// Captures the edited layout, trims sliderOffset/2 from its left, rebuilds the screen from
		// that bitmap, then goes back one level.
		moreSlimButton.setOnClickListener(new View.OnClickListener(){
			@SuppressLint("WrongConstant")
			@Override
			public void onClick(View v){
				// Turning the cache off before turning it on drops any older capture, so
				// getDrawingCache draws fresh.
				captureLayout.setDrawingCacheEnabled(false);
				captureLayout.setDrawingCacheEnabled(true);
				Bitmap croppedImage=captureLayout.getDrawingCache();
				// Example: a 1080 px wide capture with sliderOffset 25 starts at x 12 and keeps
				// 1068 px.
				SharedImageHolder.sharedBitmap=Bitmap.createBitmap(croppedImage,sliderOffset/2,0,croppedImage.getWidth()-(sliderOffset/2),croppedImage.getHeight());
				initViews();
				showcaseView.setVisibility(View.GONE);
				// Still in slim mode here, so this resets the editor views instead of leaving.
				onBackPressed();
				SharedImageHolder.slimActive=false;
			}
		});
	}

	/**
	 * Sizes the buttons against a 1080x1920 reference: 60x60 there, and 40x40 with a 26 px side
	 * margin on a 720x1280 screen, after integer division.
	 */
	public void layoutButtons(){
		int width=getResources().getDisplayMetrics().widthPixels;
		// Back and close share one params object.
		RelativeLayout.LayoutParams paramsBack=new RelativeLayout.LayoutParams(width*60/1080, getResources().getDisplayMetrics().heightPixels*60/1920); 
		paramsBack.addRule(RelativeLayout.CENTER_VERTICAL);
		int sideMargin=width*40/1080;
		paramsBack.setMargins(sideMargin, 0, 0, 0);
		// back and close buttons share the same position
		backButton.setLayoutParams(paramsBack);
		closeButton.setLayoutParams(paramsBack);

		RelativeLayout.LayoutParams paramsApply=new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels*60/1080, getResources().getDisplayMetrics().heightPixels*60/1920); 
		paramsApply.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		paramsApply.addRule(RelativeLayout.CENTER_VERTICAL);
		paramsApply.setMargins(0, 0, sideMargin, 0);
		applyButton.setLayoutParams(paramsApply);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window flags go on before setContentView.
		this.getWindow().addFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_slim_trim);

		// layoutButtons uses the button fields that initViews looks up, so this order matters.
		initViews();
		layoutButtons();


	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
		titleView.setText(progress+"%");
		// Example: progress 100 gives a 25 px squeeze. centerPart is set only by btnSlim; a
		// narrower centre is squeezed to one column at most, so createBitmap gets a width.
		sliderOffset=Math.min(progress/4, centerPart.getWidth()-1);
		// Drawing the whole centerRect into this narrower rectangle squeezes the strip
		// horizontally; its height stays the same.
		RectF requiredArea=new RectF(0, 0, centerPart.getWidth()-sliderOffset, centerPart.getHeight());
		Bitmap squeezedCenter=Bitmap.createBitmap((int)requiredArea.right, (int)requiredArea.bottom, Bitmap.Config.ARGB_8888);
		Canvas canvas=new Canvas(squeezedCenter);
		canvas.drawBitmap(centerPart, centerRect, requiredArea, null);
		centerView.setImageBitmap(squeezedCenter);

		// Half the removed width. Example: centre 200 wide with sliderOffset 25 gives 175, so
		// faceView moves 12 px to the left.
		int offset=(centerPart.getWidth()-squeezedCenter.getWidth())/2;
		// Rebuilt from the static crop fields on every change, so moves do not add up.
		FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(cropWidth, cropHeight);
		params.topMargin=cropTop;
		params.leftMargin=cropLeft-offset;
		faceView.setLayoutParams(params);

		params.leftMargin=cropLeft-offset;
		params.rightMargin=rightMarginValue;


	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Puts the title back once the finger leaves the bar.
		titleView.setText("Spring");
	}

	@SuppressLint("WrongConstant")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The capture is trimmed by half the squeeze, scaled to the screen again like the initial
		// image, and reported with RESULT_OK.
		case R.id.btnApply:
			captureLayout.setDrawingCacheEnabled(true);
			Bitmap croppedImage=captureLayout.getDrawingCache();
			SharedImageHolder.sharedBitmap=Bitmap.createBitmap(croppedImage,sliderOffset/2,0,croppedImage.getWidth()-(sliderOffset/2),croppedImage.getHeight());
			captureLayout.setDrawingCacheEnabled(false);
			SharedImageHolder.sharedBitmap=scaleBitmapToScreen(SharedImageHolder.sharedBitmap);
			SharedImageHolder.slimActive=false;
			this.setResult(RESULT_OK);
			finish();
			break;
		case R.id.btnBack:
			onBackPressed();
			break;
		case R.id.btnClose:
			onBackPressed();
			break;
		// Splits the displayed photo at the two cut edges and switches to slim mode.
		case R.id.btnSlim:
			// The snapshot is taken from the view as displayed, so the cut edges, which are view
			// margins, line up with its pixels; createBitmap copies it before the cache is turned
			// off.
			photoView.setDrawingCacheEnabled(true);
			Bitmap bitmap = Bitmap.createBitmap(photoView.getDrawingCache());			
			photoView.setDrawingCacheEnabled(false);		
			SharedImageHolder.sharedBitmap=bitmap;

			
			sourceBitmap = SharedImageHolder.sharedBitmap;

			try {
				applyButton.setVisibility(View.VISIBLE);
				applyButton.setAlpha(1);
				applyLayout.setVisibility(View.GONE);
				sliderFrame.setVisibility(View.GONE); 
				
				backButton.setVisibility(View.GONE);
				closeButton.setVisibility(View.VISIBLE);
				
				cropperLayout.setVisibility(View.GONE);
				editorLayout.setVisibility(View.VISIBLE);
				inSlimMode = true;
				seekbarLayout.setVisibility(View.VISIBLE);


				// Each edge is raised to at least 1, so the left strip's width is always positive.
				int leftX = leftThumbMinX;
				int rightX = rightThumbMaxX;
				leftX = (leftX < 1) ? 1 : leftX;
				rightX = (rightX < 1) ? 1 : rightX;
				// Strips are [0,leftX), [leftX,rightX) and [rightX,width). Example: 1080 wide with
				// edges 360 and 540 gives widths 360, 180 and 540. createBitmap throws if the
				// edges are out of order or past the width.
				Bitmap left = Bitmap.createBitmap(sourceBitmap, 0, 0, leftX, sourceBitmap.getHeight());
				centerPart = Bitmap.createBitmap(sourceBitmap, leftX, 0, rightX - leftX, sourceBitmap.getHeight());
				centerRect=new Rect(0, 0, centerPart.getWidth(), centerPart.getHeight());
				Bitmap rightPart = Bitmap.createBitmap(sourceBitmap, rightX, 0, sourceBitmap.getWidth() - rightX, sourceBitmap.getHeight());

				ImageView topView = findViewById(R.id.ivTop);
				centerView = findViewById(R.id.ivCenter);
				ImageView bottomView = findViewById(R.id.ivBottom);

				topView.setImageBitmap(left);
				centerView.setImageBitmap(centerPart);
				bottomView.setImageBitmap(rightPart);


				// Each crop value is raised to at least 1, so createBitmap gets a positive size; a
				// rectangle that runs outside the bitmap still throws.
				cropLeft = (cropLeft < 1) ? 1 : cropLeft;
				cropRight = (cropRight < 1) ? 1 : cropRight;
				cropTop = (cropTop < 1) ? 1 : cropTop;
				cropWidth = (cropWidth < 1) ? 1 : cropWidth;
				cropHeight = (cropHeight < 1) ? 1 : cropHeight;
				maskedBitmap = Bitmap.createBitmap(SharedImageHolder.sharedBitmap, cropLeft, cropTop, cropWidth, cropHeight);
				
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(cropWidth, cropHeight);
				
				params.topMargin=cropTop;
				params.leftMargin=cropLeft;
				faceView.setVisibility(View.VISIBLE);
				faceView.setLayoutParams(params);
				// faceView shows an oval-masked copy of the crop area at the same place, so it
				// covers the original.
				faceView.setImageBitmap(getCircleBitmap(maskedBitmap));
				
			}catch(Exception e){
				Toast.makeText(SlimTrimActivity.this, "error. Please Correct the bounds and try again", Toast.LENGTH_LONG).show();
				onBackPressed();
			}
			break;


		default:
			break;
		}

	}
	@SuppressLint("WrongConstant")
	@Override
	public void onBackPressed() {
		// Back works in two levels: in slim mode it only resets the editor views, otherwise it
		// leaves and clears slimActive.
		if(!inSlimMode){
		    	super.onBackPressed();
		    	SharedImageHolder.slimActive=false;

		}else{
			// If progress was not already 0, this triggers onProgressChanged, which sets
			// sliderOffset back to 0 and redraws the centre unsqueezed.
			seekBar.setProgress(0);
			applyButton.setVisibility(View.GONE);
			applyButton.setAlpha(.5f);
			titleView.setText("Spring");
			inSlimMode=false;
			applyLayout.setVisibility(View.VISIBLE);
			
			backButton.setVisibility(View.VISIBLE);
			closeButton.setVisibility(View.GONE);
			
			cropperLayout.setVisibility(View.VISIBLE);
			sliderFrame.setVisibility(View.VISIBLE); 
			photoView.setVisibility(View.VISIBLE);
			seekbarLayout.setVisibility(View.GONE);
			editorLayout.setVisibility(View.GONE);
			faceView.setVisibility(View.GONE);
		

		}

	}

}
