/*
 * Turns the platform SeekBar on its side so that it is drawn and dragged vertically, with the
 * maximum at the top. Measuring and size changes pass width and height swapped to the base class,
 * and drawing rotates the canvas a quarter turn. Touches map the finger's Y position directly to
 * progress.
 */
package com.tool.girlbody.bodyshape.girlbodyshape.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class CustomSeekBar extends SeekBar {
    public Drawable thumb;

    public CustomSeekBar(Context context) {
        super(context);
    }
    public CustomSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures as if the bar were horizontal by swapping the specs, then swaps the result back
        // so the view comes out tall.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
    }
    @Override
    public void onDraw(Canvas canvas) {
        // Rotating by -90 and then shifting by the height lays the base class's horizontal track
        // along the view's height, running from bottom to top.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Y is inverted so that the top gives max; for example, with max 100 and height
                // 400, a touch at y 100 gives 100 - 25 = 75.
                int i = getMax() - (int) (getMax() * event.getY() / getHeight());
                setProgress(i);
                // Re-running the swapped size change lets the base class place its thumb again for
                // the new progress.
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                break;
        }
        return true;
    }
    @Override
    public void setThumb(Drawable thumb) {
        super.setThumb(thumb);
        // Kept so that getSeekBarThumb can return the drawable last set.
        this.thumb = thumb;
    }
    public Drawable getSeekBarThumb() {
        return thumb;
    }
    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }
}
