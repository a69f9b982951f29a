/*
 * Keeps two horizontal bands over a picture area, plus the paint and handle image used to draw
 * them. The constructor copies the picture rect into bounds and places the bands. An owner then
 * moves rects and calls getRects, which turns the band centres into three full-width slices of
 * bounds. The type code and the touch fields are stored here for the owner to use.
 */
package t4;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.tool.girlbody.bodyshape.girlbodyshape.R;

/**
 * Two draggable bands across the picture (type 301). The owning view moves them inside bounds;
 * getRects cuts the picture at their centres.
 */
public class StretchTool {
    public int type;
    public RectF bounds;
    public RectF rects[];
    public Paint linePaint;
    public Bitmap handleImage;
    public float touchX;
    public float touchY;
    public RectF selectedRect;
    public int bandHeight = 40;

    /**
     * The bands span imgRect's width and are centred at a third and two thirds of its height,
     * e.g. imgRect top 0 and height 300 gives centres 100 and 200.
     */
    public StretchTool(Context context, RectF imgRect, int type) {
        this.type = type;
        bounds = new RectF(imgRect);
        // The height is truncated to an int before the integer divisions, e.g. 301.7 becomes 301,
        // giving offsets 100 and 200.
        int height = (int) imgRect.height();
        float first = imgRect.top + height / 3;
        float second = imgRect.top + (height * 2) / 3;
        rects = new RectF[]{
                new RectF(imgRect.left, first - bandHeight / 2, imgRect.right, first + bandHeight / 2),
                new RectF(imgRect.left, second - bandHeight / 2, imgRect.right, second + bandHeight / 2)};
        linePaint = new Paint();
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(4f);
        handleImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.tall_handle);
    }

    /**
     * The three slices of the picture, top to bottom: above the upper band's centre, between the
     * centres, and below the lower band's centre.
     */
    public RectF[] getRects() {
        // Sorting the two centres keeps the slices in order even after the bands have been dragged
        // past each other.
        float upper = Math.min(rects[0].centerY(), rects[1].centerY());
        float lower = Math.max(rects[0].centerY(), rects[1].centerY());
        return new RectF[]{
                new RectF(bounds.left, bounds.top, bounds.right, upper),
                new RectF(bounds.left, upper, bounds.right, lower),
                new RectF(bounds.left, lower, bounds.right, bounds.bottom)};
    }
}
