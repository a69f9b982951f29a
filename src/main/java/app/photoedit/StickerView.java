/*
 * Shows one bitmap as a movable sticker: one finger drags it, and either a pinch or a drag near
 * the bottom-right corner resizes it, all through a single Matrix that maps bitmap pixels to view
 * coordinates. setBitmap (also reached through setImageResource) resets that matrix, derives the
 * scale limit and handle sizes, and centres the sticker in a square as wide as the screen. onDraw
 * draws through the matrix and rebuilds four corner handle rectangles plus the centre point, and
 * onTouchEvent hit-tests against those rectangles, so touch logic reads what the previous draw
 * left behind. Mode flags chosen on the first-finger and second-finger down events decide what
 * later move events do, and up or cancel clears them.
 */
package app.photoedit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.ImageView;

import geometry.GeometryUtil;
import com.tool.girlbody.bodyshape.girlbodyshape.R;

public class StickerView extends ImageView {
    /**
     * Original bitmap width, set in setBitmap; the pinch limit divides the current spread between
     * the two bottom handles by it to estimate the present scale.
     */
    public float baseWidth = 0;
    /**
     * Bounds on the scale ratio checked during resizing; setBitmap overwrites maxScale from the
     * bitmap and screen size.
     */
    public float maxScale = 1.2f;
    public float minScale = 0.1f;
    /**
     * Handle rectangles in view coordinates, rebuilt on every onDraw around a corner; until the
     * first draw they are all zero, so hit tests near the view origin can match.
     */
    public Rect rotateRect;
    public Rect flipRect;
    public Rect rightBottom;
    public Rect closeRect;
    /**
     * While true, onDraw keeps posX and posY updated.
     */
    public boolean inEdit = true;
    /**
     * Gesture modes: isScale is a one-finger drag, isRotateAndScale a resize from the bottom-right
     * handle zone, isZoomScale a two-finger pinch.
     */
    public boolean isScale = false;
    public boolean isRotateAndScale = false;
    public boolean isZoomScale = false;
    public float alpha = 1;
    public Matrix matrix;
    public Bitmap bitmap;
    /**
     * Pivot for scaling, set at gesture start to the midpoint between the first pointer and the
     * image's top-left corner.
     */
    public PointF mid;
    /**
     * Pointer-to-mid distance at the last accepted resize step, so each move scales by the change
     * since that step rather than since the gesture began.
     */
    public float lastLength;
    public float lastX;
    public float lastY;
    /**
     * Half of the bitmap's diagonal, used to turn a pointer-to-mid distance into a scale ratio.
     */
    public double defaultLength;
    /**
     * Finger spread when the pinch started; moves compare against it and do not update it.
     */
    public float oldDistance;
    public Paint paint;
    public Bitmap iconClose;
    public Bitmap iconRotate;
    public Bitmap iconFilp;
    public Bitmap iconEdit;
    /**
     * Handle sizes are 70% of the matching icon sizes and set how big each hit rectangle is.
     */
    public int closeWidth;
    public int closeHeight;
    public int rotateWidth;
    public int rotateHeight;
    public int flipWidth;
    public int flipHeight;
    public int editWidth;
    public int editHeight;
    public DisplayMetrics displayMetrics;
    public int screenWidth;
    public float posX;
    public float posY;


    private void init() {
        matrix = new Matrix();
        mid = new PointF();
        rotateRect = new Rect();
        flipRect = new Rect();
        rightBottom = new Rect();
        closeRect = new Rect();
        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.red_e73a3d));
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);

        displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
    }

    public StickerView(Context context) {
        super(context);
        init();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Runs for every event, including touches that later miss, so any touch raises this view
        // above its siblings.
        bringToFront();

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: // 手指按下屏幕
                // Touches on the top-right, bottom-left or top-left handle rectangles fall into
                // empty branches and are consumed without starting any mode.
                if (isInButton(event, rotateRect)) {

                } else if(isInImage(event)){
                    isRotateAndScale = true;
                    // The angle returned here is discarded; no rotation is ever applied to the
                    // matrix.
                    rotationToStartPoint(event);
                    /* 手势中心点的坐标 */
                    midPointToStartPoint(event);
                    lastLength = distanceBetweenFingers(event);
                }else if (isInButton(event, closeRect)) {
                } else if (isInButton(event, flipRect)) {
                } else {
                    // The four corners are the bitmap's corners pushed through the matrix's affine
                    // entries.
                    float[] f = new float[9];
                    matrix.getValues(f);
                    float x1 = f[0] * bitmap.getWidth() + f[1] * bitmap.getHeight() + f[2];
                    float y1 = f[3] * bitmap.getWidth() + f[4] * bitmap.getHeight() + f[5];

                    float[] coords = new float[4 * 2]; // 写成2维数组的原因是方便后面判断触摸点在不在正方形内，所以每两个元素是一个点
                    // left top
                    coords[0] = f[0] * 0 + f[1] * 0 + f[2];
                    coords[1] = f[3] * 0 + f[4] * 0 + f[5];
                    // right top
                    coords[2] = f[0] * bitmap.getWidth() + f[1] * 0 + f[2];
                    coords[3] = f[3] * bitmap.getWidth() + f[4] * 0 + f[5];
                    //right bottom
                    coords[4] =  x1;
                    coords[5] =  y1;
                    // left bottom
                    coords[6] = f[0] * 0 + f[1] * bitmap.getHeight() + f[2];
                    coords[7] = f[3] * 0 + f[4] * bitmap.getHeight() + f[5];

                    float x = event.getX(0);
                    float y = event.getY(0);
                    // m1 to m4 are the side lengths, p1 to p4 the distances from the touch to each
                    // corner.
                    double m1 = Math.hypot(coords[0] - coords[2], coords[1] - coords[3]);
                    double m2 = Math.hypot(coords[2] - coords[4], coords[3] - coords[5]);
                    double m3 = Math.hypot(coords[4] - coords[6], coords[5] - coords[7]);
                    double m4 = Math.hypot(coords[6] - coords[0], coords[7] - coords[1]);

                    double p1 = Math.hypot(x - coords[0], y - coords[1]);
                    double p2 = Math.hypot(x - coords[2], y - coords[3]);
                    double p3 = Math.hypot(x - coords[4], y - coords[5]);
                    double p4 = Math.hypot(x - coords[6], y - coords[7]);

                    // Each result fills the semi-perimeter slot of Heron's formula below, for the
                    // triangle made by the touch point and one side.
                    double a1 = GeometryUtil.solveSide(m1, p1, p2, 2);
                    double a2 = GeometryUtil.solveSide(m2, p2, p3, 2);
                    double a3 = GeometryUtil.solveSide(m3, p3, p4, 2);
                    double a4 = GeometryUtil.solveSide(m4, p4, p1, 2);

                    double s1 = Math.sqrt(a1 * (a1 - m1) * (a1 - p1) * (a1 - p2));
                    double s2 = Math.sqrt(a2 * (a2 - m2) * (a2 - p2) * (a2 - p3));
                    double s3 = Math.sqrt(a3 * (a3 - m3) * (a3 - p3) * (a3 - p4));
                    double s4 = Math.sqrt(a4 * (a4 - m4) * (a4 - p4) * (a4 - p1));

                    // The four triangle areas add up to the rectangle's area only when the touch
                    // is inside; outside, the sum is larger. Since the matrix only ever gets
                    // uniform postScale and postTranslate calls, the corners form a rectangle and
                    // m1*m2 is its area. Example: a 200x100 rectangle touched at its centre gives
                    // 5000+5000+5000+5000 = 20000 = 200*100.
                    double ss1 = s1 + s2 + s3 + s4;
                    double ss2 = m1 * m2;

                    // A rounding-negative product makes sqrt return NaN, which fails this test and
                    // counts as a miss.
                    boolean k = Math.abs(ss2 - ss1) < 0.5;
                    if (k) {
                        isScale = true;
                        lastX = event.getX(0);
                        lastY = event.getY(0);
                    } else {
                        // Returning false on a down event tells Android this view does not want
                        // the gesture, so its later events are not delivered here.
                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN://多点触摸
                // Cleared first so a spread of 20 px or less, or a pointer count other than two,
                // leaves no pinch active.
                isZoomScale = false;
                if (getFingerDistance(event) > 20) {
                    oldDistance = getFingerDistance(event);
                    isZoomScale = true;
                    // The pivot is taken from the first pointer and the top-left corner, not from
                    // between the two fingers.
                    midPointToStartPoint(event);
                }

                // Single-finger modes end here and only a new down event restarts them.
                isRotateAndScale = false;
                isScale = false;
                break;


            case MotionEvent.ACTION_MOVE: // 手指移动
                if (isZoomScale) {
                    float newDistance = getFingerDistance(event);
                    float scaleSize = 1;
                    if (!(newDistance == 0 || newDistance < 20)) {
                        // Damps the pinch: a spread going from 200 to 300 px gives 1 + 0.5 * 0.09
                        // = 1.045. Because oldDistance is fixed, each move applies a factor from
                        // the total spread since the pinch began.
                        scaleSize = 1 + (newDistance / oldDistance - 1) * 0.09f;
                    }
                    float site = Math.abs(closeRect.left - rightBottom.left) * scaleSize / baseWidth;
                    // Refuses to shrink below minScale or grow beyond maxScale; scaling back
                    // toward the allowed range is still accepted.
                    if ((site <= minScale && scaleSize < 1) || (site >= maxScale && scaleSize > 1)) {
                        scaleSize = 1;
                    } else {
                        lastLength = distanceBetweenFingers(event);
                    }
                    matrix.postScale(scaleSize, scaleSize, mid.x, mid.y);
                } else {
                    float scaleSize = 1;
                    if (isRotateAndScale) {
                        rotationToStartPoint(event);
                        /* 移动后的 触摸点到中心点的距离 半径 */
                        float moveR = distanceBetweenFingers(event);
                        // Scales by the change in pointer-to-mid distance: from 100 to 110 px
                        // gives 1.1.
                        scaleSize = moveR / lastLength;
                        moveR = distanceBetweenFingers(event);
                        // Ratio of the pointer-to-mid distance to half the bitmap's diagonal,
                        // compared against the scale limits.
                        double k = (moveR / defaultLength);
                        if ((k <= minScale && scaleSize < 1) || (k >= maxScale && scaleSize > 1)) {
                            scaleSize = 1;
                            // If the limit is hit while the finger has left the handle zone,
                            // resize mode ends and further moves do nothing.
                            if (!isInImage(event)) {
                                isRotateAndScale = false;
                            }
                        } else {
                            lastLength = distanceBetweenFingers(event);
                        }
                        matrix.postScale(scaleSize, scaleSize, mid.x, mid.y);


                    } else if (isScale) {
                        float x = event.getX(0);
                        float y = event.getY(0);
                        // Moves the sticker by the pointer's travel since the previous event, in
                        // view pixels.
                        matrix.postTranslate(x - lastX, y - lastY);
                        lastX = x;
                        lastY = y;
                    } else {
                        // No mode is active, so the event is consumed without a redraw.
                        return true;
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                isScale = false;
                isZoomScale = false;
                isRotateAndScale = false;
                break;
            case MotionEvent.ACTION_UP:
                isScale = false;
                isZoomScale = false;
                isRotateAndScale = false;
                break;
        }
        return true;
    }

    public void setBitmap(Bitmap bitmap) {
        // Drops any earlier placement so the new bitmap starts untransformed.
        matrix.reset();

        this.bitmap = bitmap;
        // A 300x400 bitmap gives hypot 500, so defaultLength 250.
        defaultLength = Math.hypot(this.bitmap.getWidth(), this.bitmap.getHeight()) / (double) 2;

        // The longer side sets maxScale: at or beyond screenWidth it is 1.0, otherwise screenWidth
        // divided by that side, whichever inner branch runs. A 540 px side on a 1080 px screen
        // gives 2.0.
        if (this.bitmap.getWidth() >= this.bitmap.getHeight()) {
            if (this.bitmap.getWidth() > screenWidth / 8) {
                if (this.bitmap.getWidth() >= screenWidth) {
                    maxScale = 1.0f ;
                } else {
                    maxScale = screenWidth * 1.0f / this.bitmap.getWidth();
                }

            } else {
                maxScale = screenWidth * 1.0f / this.bitmap.getWidth();

            }
        } else {
            if (this.bitmap.getHeight() > screenWidth / 8) {
                if (this.bitmap.getHeight() >= screenWidth) {
                    maxScale = 1.0f ;
                } else {
                    maxScale = screenWidth * 1.0f / this.bitmap.getHeight();
                }

            } else {
                maxScale = screenWidth * 1.0f / this.bitmap.getHeight();

            }
        }


        iconClose = BitmapFactory.decodeResource(getResources(), R.drawable.icon_resize);
        iconRotate = BitmapFactory.decodeResource(getResources(), R.drawable.icon_resize);
        iconFilp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_resize);
        iconEdit = BitmapFactory.decodeResource(getResources(), R.drawable.icon_resize);
        // Only iconEdit is resized, to 100 px on a 1080 px wide display, 50 px on 540; all four
        // icons come from the same drawable.
        int w = getResources().getDisplayMetrics().widthPixels * 100 / 1080;
        iconEdit = Bitmap.createScaledBitmap(iconEdit, w, w, true);
        rotateWidth = (int) (iconRotate.getWidth() * 0.7f);
        rotateHeight = (int) (iconRotate.getHeight() * 0.7f);
        editWidth = (int) (iconEdit.getWidth() * 0.7f);
        editHeight = (int) (iconEdit.getHeight() * 0.7f);
        flipWidth = (int) (iconFilp.getWidth() * 0.7f);
        flipHeight = (int) (iconFilp.getHeight() * 0.7f);
        closeWidth = (int) (iconClose.getWidth() * 0.7f);
        closeHeight = (int) (iconClose.getHeight() * 0.7f);

        int initW = this.bitmap.getWidth();
        int initH = this.bitmap.getHeight();
        baseWidth = initW;
        // Starts midway between the limits: 0.1 and 2.0 give 1.05.
        float scale = (minScale + maxScale) / 2;
        // Scaling about the bitmap's own centre keeps that centre fixed, and the translation then
        // moves it to (screenWidth/2, screenWidth/2); integer division truncates odd sizes.
        matrix.postScale(scale, scale, initW / 2, initH / 2);

        int bitmapX = (screenWidth / 2 - initW / 2);
        int bitmapY = (screenWidth / 2 - initH / 2);
        matrix.postTranslate(bitmapX, bitmapY);

        invalidate();
    }

    /**
     * 中心点 与 触摸点的 距离 半径
     */
    public final float distanceBetweenFingers(MotionEvent event) {
        // Only pointer 0 is used, however many fingers are down.
        float disX = event.getX(0) - mid.x;
        float disY = event.getY(0) - mid.y;
        return (float) Math.hypot(disX, disY);
    }

    /**
     * 以中心点缩放后再平移
     */
    public void scaleAndTranslate(float scale, float dx, float dy) {
        // Translating after scaling keeps dx and dy in unscaled view pixels.
        matrix.postScale(scale, scale, mid.x, mid.y);
        matrix.postTranslate(dx, dy);
    }

    /**
     * Edges count as inside, and only the first pointer is tested.
     */
    public final boolean isInButton(MotionEvent event, Rect rect) {
        int left = rect.left;
        int right = rect.right;
        int top = rect.top;
        int bottom = rect.bottom;
        if (event.getX(0) < left) {
            return false;
        }
        if (event.getX(0) > right) {
            return false;
        }
        if (event.getY(0) < top) {
            return false;
        }
        if (event.getY(0) > bottom) {
            return false;
        }
        return true;
    }

    public final boolean isInImage(MotionEvent event) {
        // Tests the bottom-right handle rectangle widened by 20 px on every side, not the bitmap
        // itself; a 70 px handle becomes a 110 px target.
        int top = rightBottom.top - 20;
        int right = rightBottom.right + 20;
        int bottom = rightBottom.bottom + 20;
        if (event.getX(0) < rightBottom.left - 20) {
            return false;
        }
        if (event.getX(0) > right) {
            return false;
        }
        if (event.getY(0) < top) {
            return false;
        }
        if (event.getY(0) > bottom) {
            return false;
        }
        return true;
    }

    /**
     * 触摸点与图片左上角之间的中点
     */
    public final void midPointToStartPoint(MotionEvent event) {
        float[] f = new float[9];
        matrix.getValues(f);
        // Applying the matrix to bitmap point (0,0) leaves just the translation entries, which
        // give the top-left corner.
        float x = f[0] * 0 + f[1] * 0 + f[2];
        float y = f[3] * 0 + f[4] * 0 + f[5];
        mid.set((event.getX(0) + x) / 2, (event.getY(0) + y) / 2);
    }

    /**
     * 触摸点相对图片左上角的角度
     */
    public final float rotationToStartPoint(MotionEvent event) {
        float[] f = new float[9];
        matrix.getValues(f);
        float x = f[0] * 0 + f[1] * 0 + f[2];
        float y = f[3] * 0 + f[4] * 0 + f[5];
        double disY = event.getY(0) - y;
        double disX = event.getX(0) - x;
        // Result is in degrees in (-180, 180]; with screen y pointing down, positive angles run
        // clockwise.
        return (float) Math.toDegrees(Math.atan2(disY, disX));
    }

    /**
     * 两个手指之间的距离
     */
    public final float getFingerDistance(MotionEvent ev) {
        float change_x = 0;
        float change_y = 0;
        // Any pointer count other than two yields 0, which every caller treats as too small to
        // pinch.
        if (ev.getPointerCount() == 2) {
            change_x = ev.getX(0) - ev.getX(1);
            change_y = ev.getY(0) - ev.getY(1);
        }
        return (float) Math.sqrt(change_x * change_x + change_y * change_y);
    }

    public float getTrans() {
        // Returns the value last stored by setTrans, not read back from the view.
        return alpha;
    }

    public float getposx() {
        // Centre from the last draw made while inEdit was true.
        return posX;
    }

    public float getposy() {
        return posY;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (bitmap != null) {
            float[] f = new float[9];
            // Corners use only the affine entries; perspective entries are ignored.
            matrix.getValues(f);
            float topLeftX = f[0] * 0 + f[1] * 0 + f[2];
            float topLeftY = f[3] * 0 + f[4] * 0 + f[5];
            float topRightX = f[0] * bitmap.getWidth() + f[1] * 0 + f[2];
            float topRightY = f[3] * bitmap.getWidth() + f[4] * 0 + f[5];

            float bottomLeftX = f[0] * 0 + f[1] * bitmap.getHeight() + f[2];
            float bottomLeftY = f[3] * 0 + f[4] * bitmap.getHeight() + f[5];
            float bottomRightX = f[0] * bitmap.getWidth() + f[1] * bitmap.getHeight() + f[2];
            float bottomRightY = f[3] * bitmap.getWidth() + f[4] * bitmap.getHeight() + f[5];

            canvas.save();
            // The bitmap is drawn through this view's own matrix rather than through ImageView's
            // drawable handling.
            canvas.drawBitmap(bitmap, matrix, null);

            // Each hit rectangle is centred on a corner: rotate on top-right, rightBottom on
            // bottom-right, flip on top-left, close on bottom-left. Touch tests read them, so they
            // reflect the matrix as last drawn.
            rotateRect.left = (int) (topRightX - rotateWidth / 2);
            rotateRect.right = (int) (topRightX + rotateWidth / 2);
            rotateRect.top = (int) (topRightY - rotateHeight / 2);
            rotateRect.bottom = (int) (topRightY + rotateHeight / 2);

            rightBottom.left = (int) (bottomRightX - editWidth / 2);
            rightBottom.right = (int) (bottomRightX + editWidth / 2);
            rightBottom.top = (int) (bottomRightY - editHeight / 2);
            rightBottom.bottom = (int) (bottomRightY + editHeight / 2);

            flipRect.left = (int) (topLeftX - flipWidth / 2);
            flipRect.right = (int) (topLeftX + flipWidth / 2);
            flipRect.top = (int) (topLeftY - flipHeight / 2);
            flipRect.bottom = (int) (topLeftY + flipHeight / 2);
            closeRect.left = (int) (bottomLeftX - closeWidth / 2);
            closeRect.right = (int) (bottomLeftX + closeWidth / 2);
            closeRect.top = (int) (bottomLeftY - closeHeight / 2);
            closeRect.bottom = (int) (bottomLeftY + closeHeight / 2);

            if (inEdit) {

                // Midpoint of the top-left to bottom-right diagonal, which is the sticker's
                // centre.
                posX = (topLeftX + bottomRightX) / 2;
                posY = (topLeftY + bottomRightY) / 2;
            }
            canvas.restore();

        }
    }


    @Override
    public void setImageResource(int srcId) {
        // Decodes the resource and places it through setBitmap, so ImageView's own drawable is not
        // set.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), srcId);
        setBitmap(bitmap);
    }

    public void setInEdit(boolean inEdit) {
        // Redraws so the centre point reflects the new setting.
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
    }

    public void setTrans(float alpha) {
        this.alpha = alpha;
        // View.setAlpha fades the whole view, while the field keeps the value for getTrans.
        setAlpha(alpha);
    }


    public interface OperationListener {

    }

}
