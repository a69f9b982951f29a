// Stand-in for GPUImage's GPUImageView. There is no OpenGL here: it shows the image it is given
// and keeps its filter, but renders no shader.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class GPUImageView extends FrameLayout {
    public Bitmap image;
    public GPUImage.ScaleType scaleType = GPUImage.ScaleType.CENTER_INSIDE;
    public GPUImageFilter filter;

    public GPUImageView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    // Callers may be on a worker thread, so redraws are posted.
    public void setImage(Bitmap bitmap) {
        this.image = bitmap;
        postInvalidate();
    }

    public void setScaleType(GPUImage.ScaleType scaleType) {
        this.scaleType = scaleType;
        postInvalidate();
    }

    /** Keeps the filter and initialises it (onInit, then onInitialized). */
    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
        // Initialises the filter at once on the calling thread, whereas GPUImageView hands it to
        // its GL renderer, which initialises it on the GL thread.
        filter.ifNeedInit();
    }

    /** Requests a render: redraws; no GL thread runs the filter's queued draw tasks. */
    public void requestRender() {
        postInvalidate();
    }

    /** What the view shows, at its size. */
    public Bitmap capture() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (image == null) {
            return;
        }
        // CENTER_INSIDE: the whole image, scaled to fit and centred.
        float scale = Math.min((float) getWidth() / image.getWidth(), (float) getHeight() / image.getHeight());
        float width = image.getWidth() * scale;
        float height = image.getHeight() * scale;
        float left = (getWidth() - width) / 2;
        float top = (getHeight() - height) / 2;
        canvas.drawBitmap(image, null, new RectF(left, top, left + width, top + height), null);
    }
}
