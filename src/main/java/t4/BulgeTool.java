/*
 * Holds the state of one circle handle bounded by a square: the square as a RectF and as eight
 * corner coordinates, a Matrix that gathers its movement, the paints and the tall_handle image.
 * handleTouch is the only method that changes state, and it adds each move's finger displacement
 * to transform.
 */
package t4;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.tool.girlbody.bodyshape.girlbodyshape.R;

/**
 * A circle handle (type 303) drawn in the square rect; dragging moves it through transform.
 */
public class BulgeTool {
    public RectF rect;
    public RectF mappedRect = new RectF();
    public RectF circleRect;
    public float circleBottom;
    // The square's corners as x,y pairs, clockwise from top-left (0-1) to bottom-left (6-7).
    public float points[];
    public float mappedPoints[] = new float[8];
    public Matrix transform = new Matrix();
    public boolean active = true;
    public Bitmap sourceBitmap;
    public Bitmap handleBitmap;
    public float handleWidth;
    public Paint circlePaint;
    public Paint handlePaint;
    public float lastX;
    public float lastY;

    public BulgeTool(Context context, Rect square, RectF imgRect) {
        rect = new RectF(square);
        points = new float[]{rect.left, rect.top, rect.right, rect.top, rect.right, rect.bottom, rect.left, rect.bottom};
        sourceBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.tall_handle);
        // handleBitmap starts as the same object as sourceBitmap, not a copy.
        handleBitmap = sourceBitmap;
        handleWidth = handleBitmap.getWidth();
        circlePaint = new Paint();
        circlePaint.setColor(Color.WHITE);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(4f);
        handlePaint = new Paint();
    }

    /**
     * The circle follows the finger by the distance moved since the previous event.
     */
    public void handleTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            transform.postTranslate(event.getX() - lastX, event.getY() - lastY);
        }
        // The position is saved on every action, the press included, so the first move is measured
        // from the press; e.g. a press at (100,100) and then a move to (120,110) translate by
        // (20,10).
        lastX = event.getX();
        lastY = event.getY();
    }
}
