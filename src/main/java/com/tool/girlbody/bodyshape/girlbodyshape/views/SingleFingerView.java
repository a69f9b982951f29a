/*
 * A LinearLayout that inflates a frame holding a main image and a small push handle, filling
 * sizes, drawables and margins from XML attributes. On its first measure it places both views
 * once. Touching the handle goes to a RotateScaleListener bound to the image, and touching the
 * image goes to a DualDragListener bound to the handle. When SharedImageHolder.slimActive is set,
 * layout also writes the image's size and margins into SlimTrimActivity's crop fields.
 */
package com.tool.girlbody.bodyshape.girlbodyshape.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tool.girlbody.bodyshape.girlbodyshape.R;
import com.tool.girlbody.bodyshape.girlbodyshape.SlimTrimActivity;

import app.creation.SharedImageHolder;

import touchview.DualDragListener;
import touchview.RotateScaleListener;

@TargetApi(11)
public class SingleFingerView extends LinearLayout {

	public Drawable backgroundDrawable;
	public Drawable pushBackground;

	/**
	 * Image size in pixels; layoutViews always uses it for the handle position, but applies it to
	 * the image only when slimActive is set.
	 */
	public float width, height;
	public float pushWidth, pushHeight;
	public boolean centered = true;
	public int marginLeft = 0;
	public int marginTop = 0;
	/**
	 * Pixels per dp, used to scale the fallback dimensions below.
	 */
	public float density;
    public ImageView pushView;
    public ImageView mainView;
	/**
	 * Set on the first measure that has layout params, so layoutViews runs only once.
	 */
	public boolean laidOut = false;

	public SingleFingerView(Context context) {
		this(context, null);
	}

	public SingleFingerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SingleFingerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		// Converting 1 dp gives pixels per dp, for example 3.0 on a 480 dpi screen.
		density = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
		
		if (attrs != null) {
			final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SingleFingerView);
			
			if (a != null) {
				// Sizes not set stay 0.
				int N = a.getIndexCount();
				// Only attributes actually present in the XML are visited, so the fallback values
				// passed to the getters are not what an unset attribute receives.
				for (int i = 0; i < N; i ++) {
					int idx = a.getIndex(i);
					
					if (idx == R.styleable.SingleFingerView_sfv_centered) {
						centered = a.getBoolean(idx, true);
					} else if (idx == R.styleable.SingleFingerView_sfv_image) {
						backgroundDrawable = a.getDrawable(idx);
					} else if (idx == R.styleable.SingleFingerView_sfv_imageHeight) {
						height = a.getDimension(idx, 200 * density);
					} else if (idx == R.styleable.SingleFingerView_sfv_imageWidth) {
						width = a.getDimension(idx, 200 * density);
					} else if (idx == R.styleable.SingleFingerView_sfv_pushImage) {
						pushBackground = a.getDrawable(idx);
					} else if (idx == R.styleable.SingleFingerView_sfv_pushImageWidth) {
						pushWidth = a.getDimension(idx, 50 * density);
					} else if (idx == R.styleable.SingleFingerView_sfv_pushImageHeight) {
						pushHeight = a.getDimension(idx, 50 * density);
					} else if (idx == R.styleable.SingleFingerView_sfv_leftMargin) {
						// Margins are truncated to whole pixels.
						marginLeft = (int) a.getDimension(idx, 0 * density);
					} else if (idx == R.styleable.SingleFingerView_sfv_topMargin) {
						marginTop = (int) a.getDimension(idx, 0 * density);
					}
				}
			}
		}

		// The inflated layout must hold push_view and view with FrameLayout params, because
		// layoutViews casts their params to that type.
		View c = View.inflate(context, R.layout.test_image_view, null);
		addView(c, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		pushView = c.findViewById(R.id.push_view);
		mainView = c.findViewById(R.id.view);
		// The listeners are cross-wired: each one is given the other view.
		pushView.setOnTouchListener(new RotateScaleListener(mainView));
        mainView.setOnTouchListener(new DualDragListener(pushView));
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// A view without params yet skips this and tries again on its next measure.
		if (getLayoutParams() == null || laidOut) {
			return;
		}

		laidOut = true;

		int width = 0, height = 0;

		if (getLayoutParams().width == ViewGroup.LayoutParams.MATCH_PARENT) {
			width = MeasureSpec.getSize(widthMeasureSpec);
		} else {
			width = getLayoutParams().width;
		}

		if (getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT) {
			height = MeasureSpec.getSize(heightMeasureSpec);
		} else {
			height = getLayoutParams().height;
		}

		layoutViews();
	}

	public final void layoutViews() {
		if (backgroundDrawable != null) mainView.setBackgroundDrawable(backgroundDrawable);
		if (pushBackground != null) pushView.setBackgroundDrawable(pushBackground);

		FrameLayout.LayoutParams imageParams = (FrameLayout.LayoutParams) mainView.getLayoutParams();

		// In slim mode the image takes the XML size, and that size becomes SlimTrimActivity's crop
		// size; otherwise the inflated layout's size is kept.
		if (SharedImageHolder.slimActive) {
            SlimTrimActivity.cropWidth=imageParams.width = (int) width;
            SlimTrimActivity.cropHeight=imageParams.height = (int) height;
        }
		int marginLeft = 0;
		int marginTop = 0;

		if (!centered) {
			// Margins that are negative or unset fall back to 0.
			marginLeft = this.marginLeft > 0 ? this.marginLeft : 0;
			marginTop = this.marginTop > 0 ? this.marginTop : 0;
		} else {
            if(SharedImageHolder.slimActive) {
                // Margins are the shared bitmap's centre minus a quarter of its size, e.g. 1000
                // wide gives 500 - 250 = 250. The top margin is also cropTop, where the face is
                // cut.
                marginLeft = SlimTrimActivity.cropLeft = SharedImageHolder.sharedBitmap.getWidth() / 2 - SharedImageHolder.sharedBitmap.getWidth() / 4;
                marginTop = SlimTrimActivity.cropTop = SharedImageHolder.sharedBitmap.getHeight() / 2 - SharedImageHolder.sharedBitmap.getHeight() / 4;

            }
        }
        // The left margin is applied only in slim mode, and cropRight is its edge; for example,
        // left 250 and width 400 give 650.
        if (SharedImageHolder.slimActive) {
            SlimTrimActivity.cropLeft = marginLeft;
            imageParams.leftMargin = marginLeft;
            SlimTrimActivity.cropRight = SlimTrimActivity.cropLeft + imageParams.width;
        }

		// The top margin is applied in every mode; when centred without slim mode it is 0.
		imageParams.topMargin = marginTop;
		mainView.setLayoutParams(imageParams);

		FrameLayout.LayoutParams pushParams = (FrameLayout.LayoutParams) pushView.getLayoutParams();
		pushParams.width = (int) pushWidth;
		pushParams.height = (int) pushHeight;

		// place the handle centred on the image's bottom-right corner
		pushParams.leftMargin = (int) (imageParams.leftMargin + width - pushWidth / 2);
		pushParams.topMargin = (int) (imageParams.topMargin + height - pushHeight / 2);
		pushView.setLayoutParams(pushParams);
	}

	public LayoutParams getLayParams() {
		// Returns the main image's layout params, the same object that layoutViews edits.
		return (LayoutParams) (mainView.getLayoutParams());
	}
}
