/*
 * Bulge editor: the user places two circle markers, and the image is enlarged around each one with
 * a GPU bulge filter whose radius and scale come from two seek bars. After a 500 ms delay, the
 * shared bitmap is fitted to the top layout and loaded into both the GPU view and a plain image
 * view, and a bulge is set at the image centre. The two circle markers are then added at this
 * point. Tapping the pick overlay, or releasing either seek bar, applies the bulge at the first
 * circle. ApplyFilterTask then captures that result, loads the capture as the image and applies
 * the bulge at the second circle. OK captures the GPU view into SharedImageHolder.sharedBitmap and
 * returns RESULT_OK to Edit.
 */
package com.tool.girlbody.bodyshape.girlbodyshape;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import app.creation.BulgeFilter;
import app.creation.SharedImageHolder;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

import app.photoedit.StickerView;

import jp.co.cyberagent.android.gpuimage.GPUImage;

public class Edit_Breast extends Activity {
    public GPUImageView gpuImage;
    public ImageView okButton;
    public ImageView backButton;
    public ProgressDialog progressDialog;
    public StickerView firstCircle;
    public StickerView secondCircle;
    public BulgeFilter filter;
    public ImageView originalView;
    public ImageView showOriginalButton;
    public RelativeLayout topLayout, pickPosLayout;
    public TextView titleView;
    public RelativeLayout relayLayout;
    public SeekBar scaleSeekBar;
    public SeekBar radiusSeekBar;
    public FrameLayout filterFrame;
    public int viewHeight;
    public int viewWidth;
    public float centerX;
    public float centerY;
    public Handler handler = new Handler();
    /**
     * Bulge radius as passed to BulgeFilter; the seek bar maps progress 0..150 to 0..0.15, so
     * progress 75 gives 0.075.
     */
    public float radius = .15f;
    /**
     * Bulge scale; the seek bar maps progress 0..30 to 0..0.3, so progress 12 gives 0.12.
     */
    public float scale = .0f;
    /**
     * Static and shared by the task and applyFilter: the fitted, unfiltered image that every
     * two-pass filter run starts from.
     */
    public static Bitmap sourceBitmap;
    public static Bitmap filteredBitmap;

    class SetupImageRunnable implements Runnable {
        SetupImageRunnable() {
        }

        public void run() {
            // Runs after the delay so topLayout has real dimensions for fitBitmap.
            sourceBitmap = SharedImageHolder.sharedBitmap;
            viewHeight = topLayout.getHeight();
            viewWidth = topLayout.getWidth();
            sourceBitmap = fitBitmap(sourceBitmap);
            RelativeLayout.LayoutParams relayParams = new RelativeLayout.LayoutParams(sourceBitmap.getWidth(), sourceBitmap.getHeight());
            relayParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            relayLayout.setLayoutParams(relayParams);
            // The image container and the pick overlay get the same params object, so the overlay
            // covers exactly the bitmap's area.
            pickPosLayout.setLayoutParams(relayParams);
            gpuImage.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
            gpuImage.setImage(sourceBitmap);
            originalView.setImageBitmap(sourceBitmap);
            // The integer division happens before the cast, so an odd width such as 1079 gives
            // 539, not 539.5.
            centerX = (float) (sourceBitmap.getWidth() / 2);
            centerY = (float) (sourceBitmap.getHeight() / 2);
            applyFilter(Edit_Breast.this, Edit_Breast.this.centerX, Edit_Breast.this.centerY);
            setupCircles();
        }
    }

    public class ApplyFilterTask extends AsyncTask<String, Integer, String> {

        @SuppressLint("WrongConstant")
        @Override
        public void onPreExecute() {
            progressDialog.show();
            // Resets the GPU view to the unfiltered source, so repeated picks start from the
            // source and do not stack bulges from earlier runs.
            gpuImage.setImage(sourceBitmap);
            // The plain image view stands in for the GPU view while it is hidden during
            // processing.
            originalView.setVisibility(View.VISIBLE);
            gpuImage.setVisibility(View.GONE);
            super.onPreExecute();
        }

        @SuppressLint("WrongThread")
        @Override
        public String doInBackground(String... paths) {
            try {
                // bake the first bulge into the image, then apply the second one on top
                filteredBitmap = gpuImage.capture();
                gpuImage.setImage(filteredBitmap);
                applyFilter(Edit_Breast.this, secondCircle.getposx(), secondCircle.getposy());
            } catch (Exception e) {
                e.toString();
            }
            return null;
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onPostExecute(String result) {
            progressDialog.dismiss();
            originalView.setVisibility(View.GONE);
            gpuImage.setVisibility(View.VISIBLE);
            super.onPostExecute(result);
        }
    }

    /**
     * Builds a new BulgeFilter from the current radius and scale, with its centre given as a
     * fraction of the GPU view's size. For example, targetX 270 on a 1080-wide view gives 0.25.
     * The aspect ratio comes from the source bitmap's width divided by its height. Setting this
     * filter replaces any earlier one, and requestRender asks the view to draw it.
     */
    public static void applyFilter(Edit_Breast edit_Breast, float targetX, float targetY) {
        edit_Breast.filter = new BulgeFilter(edit_Breast.radius, edit_Breast.scale, new PointF(targetX / ((float) edit_Breast.gpuImage.getWidth()), targetY / ((float) edit_Breast.gpuImage.getHeight())));
        edit_Breast.filter.setAspectRatio(((float) sourceBitmap.getWidth()) / ((float) sourceBitmap.getHeight()));
        edit_Breast.gpuImage.setFilter(edit_Breast.filter);
        edit_Breast.gpuImage.requestRender();
    }

    /**
     * Same fit-inside scaling as in Edit, but it measures against the viewWidth and viewHeight
     * fields, so those must be set from topLayout before it is called.
     */
    public Bitmap fitBitmap(Bitmap bitmap) {
        int viewWidth = this.viewWidth;
        int viewHeight = this.viewHeight;
        int imageWidth = bitmap.getWidth();
        int imageHeight = bitmap.getHeight();
        int scaleWidth;
        int scaleHeight;
        if (imageWidth >= imageHeight) {
            scaleHeight = (imageHeight * viewWidth) / imageWidth;
            if (scaleHeight > viewHeight) {
                scaleWidth = (viewWidth * viewHeight) / scaleHeight;
                scaleHeight = viewHeight;
            } else {
                scaleWidth = viewWidth;
            }
        } else {
            scaleWidth = (imageWidth * viewHeight) / imageHeight;
            if (scaleWidth > viewWidth) {
                scaleHeight = (viewHeight * viewWidth) / scaleWidth;
                scaleWidth = viewWidth;
            } else {
                scaleHeight = viewHeight;
            }
        }
        return Bitmap.createScaledBitmap(bitmap, scaleWidth, scaleHeight, true);
    }

    /**
     * Both markers are added to filterFrame over the image with full-size params. Screens 1080
     * pixels wide or wider get larger offsets; the early return skips the smaller-screen
     * placement.
     */
    public void setupCircles() {
        this.firstCircle = new StickerView(this);
        this.firstCircle.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.circle));
        RelativeLayout.LayoutParams relayParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.filterFrame.addView(this.firstCircle, relayParams);
        this.secondCircle = new StickerView(this);
        this.secondCircle.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.circle));
        this.filterFrame.addView(this.secondCircle, relayParams);
        if (getResources().getDisplayMetrics().widthPixels >= 1080) {
            this.firstCircle.scaleAndTranslate(0.4f, 135.0f, 195.0f);
            this.secondCircle.scaleAndTranslate(0.4f, 375.0f, 195.0f);
            return;
        }
        this.firstCircle.scaleAndTranslate(0.4f, 90.0f, 130.0f);
        this.secondCircle.scaleAndTranslate(0.4f, 250.0f, 130.0f);
    }

    /**
     * Button sizes are scaled from a 1080x1920 design: 60 px for back and OK, and 75 px for the
     * show-original button.
     */
    public void layoutViews() {
        this.titleView = findViewById(R.id.title);
        Typeface tf = Typeface.createFromAsset(getAssets(), "segoeui.ttf");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            titleView.setLetterSpacing(0.1f);
        }
        RelativeLayout.LayoutParams relayParams = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 60 / 1080, getResources().getDisplayMetrics().heightPixels * 60 / 1920);
        relayParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        backButton.setLayoutParams(relayParams);
        okButton.setLayoutParams(relayParams);
        relayParams = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 75 / 1080, getResources().getDisplayMetrics().heightPixels * 75 / 1920);
        relayParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.showOriginalButton.setLayoutParams(relayParams);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_breast);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.gpuImage = findViewById(R.id.gpu);
        this.filterFrame = findViewById(R.id.frame);
        this.scaleSeekBar = findViewById(R.id.scale);
        this.radiusSeekBar = findViewById(R.id.radius);
        this.topLayout = findViewById(R.id.toplay);
        this.relayLayout = findViewById(R.id.relay);
        this.pickPosLayout = findViewById(R.id.pickpos);
        this.okButton = findViewById(R.id.ok);
        this.originalView = findViewById(R.id.orgimg);
        this.showOriginalButton = findViewById(R.id.showorg);
        this.backButton = findViewById(R.id.back);
        // Ranges chosen so the divisions in the listeners below give radius 0..0.15 and scale
        // 0..0.3.
        this.radiusSeekBar.setMax(150);
        this.radiusSeekBar.setProgress(0);
        this.scaleSeekBar.setMax(30);
        this.scaleSeekBar.setProgress(0);
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage("Loading");
        this.okButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                try {
                    // Captures what the GPU view shows, including both bulges if a pick has run;
                    // Edit reads only the result code, not this Intent.
                    SharedImageHolder.sharedBitmap = gpuImage.capture();
                    setResult(RESULT_OK, new Intent(getApplicationContext(), Edit.class));
                    finish();
                } catch (Exception e) {
                    e.toString();
                }
            }
        });
        this.showOriginalButton.setOnTouchListener(new OnTouchListener() {
            @SuppressLint("WrongConstant")
            public boolean onTouch(View arg0, MotionEvent arg1) {
                originalView.setVisibility(View.VISIBLE);
                // The original shows only while the button is held.
                if (arg1.getAction() == MotionEvent.ACTION_UP || arg1.getAction() == MotionEvent.ACTION_CANCEL) {
                    originalView.setVisibility(View.GONE);
                }
                // Returning true consumes the touch stream, so this listener also receives the
                // ACTION_UP or ACTION_CANCEL that hides the original again.
                return true;
            }
        });
        // The overlay is hidden while a run is in progress, and the filtered image stays on
        // screen.
        this.pickPosLayout.setOnClickListener(new OnClickListener() {
            @SuppressLint("WrongConstant")
            public void onClick(View arg0) {
                pickPosLayout.setVisibility(View.GONE);
                progressDialog.show();
                // Sets the first bulge on the source image; the task started below captures this
                // render before it adds the second bulge.
                applyFilter(Edit_Breast.this, firstCircle.getposx(), firstCircle.getposy());
                // The 100 ms delay gives the first-circle render time to be drawn before
                // ApplyFilterTask captures it.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        new ApplyFilterTask().execute(new String[0]);
                    }
                }, 100);
            }
        });
        this.gpuImage.setOnClickListener(new OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                // Tapping the filtered image brings the overlay back, so the circles can be moved
                // and the filter run again.
                pickPosLayout.setVisibility(View.VISIBLE);
            }
        });
        this.radiusSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar arg0, int value, boolean arg2) {
                radius = ((float) value) / 1000.0f;
            }

            public void onStartTrackingTouch(SeekBar arg0) {
            }

            public void onStopTrackingTouch(SeekBar arg0) {
                // The filter is rerun only when the bar is released, not on every progress change,
                // because each run does two renders and a capture.
                pickPosLayout.performClick();
            }
        });
        this.scaleSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar arg0, int value, boolean arg2) {
                scale = ((float) value) / 100.0f;
            }

            public void onStartTrackingTouch(SeekBar arg0) {
            }

            public void onStopTrackingTouch(SeekBar arg0) {
                pickPosLayout.performClick();
            }
        });
        this.backButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Setup waits 500 ms for layout; layoutViews runs right away, because it uses only screen
        // metrics.
        this.handler.postDelayed(new SetupImageRunnable(), 500);
        layoutViews();

    }
}
