/*
 * Shows a working bitmap centred in the view and lets the user reshape it, either by stretching
 * bands of the image or through a bulge circle. setBitmap scales the source to fit 75% of the view
 * and stores it as "original", with a blank same-size bitmap as "temp", in the shared ImageCache.
 * It also records imgRect, the image's on-screen bounds, and a matrix from view to bitmap
 * coordinates. setStretchType then builds new StretchTool and BulgeTool objects around imgRect.
 * Touches drag bands or go to the bulge tool, and setStretchFactor rebuilds the shown bitmap from
 * "original". Mode codes are 301 for vertical, 302 for horizontal and 303 for bulge.
 */
package com.tool.girlbody.bodyshape.girlbodyshape.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.tool.girlbody.bodyshape.girlbodyshape.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import t4.BulgeTool;
import cache.ImageCache;
import t4.ScaleMode;
import t4.StretchTool;

public class CustomTallView extends View {
    /**
     * The bitmap that onDraw paints; it is replaced by setBitmap, refreshBitmap, the stretch
     * methods and the bulge task.
     */
    public Bitmap bitmap;
    /**
     * Translates by minus imgRect's corner, so a view point at imgRect's top-left maps to bitmap
     * pixel 0,0.
     */
    public Matrix matrix;
    /**
     * Shared singleton store, read here under the keys "original" and "temp".
     */
    public ImageCache cache;
    /**
     * Last factor accepted by setStretchFactor, always within 0.75 to 1.25.
     */
    public float stretchFactor;
    public Paint paint;
    /**
     * Bounds of the scaled bitmap in view coordinates, set by setBitmap.
     */
    public RectF imgRect;
    /**
     * Band rectangles last taken from stretchHandle, in view coordinates.
     */
    public RectF rects[];
    public StretchTool stretchHandle;
    public BulgeTool bulgeHandle;
    /**
     * Side length in pixels of the square, centred in the view, that is handed to BulgeTool.
     */
    public int handleSize = 200;
    public int stretchType;
    /**
     * viewWidth and viewHeight are refreshed in both onMeasure and onSizeChanged; they drive
     * centring in onDraw and the target size in setBitmap.
     */
    public int viewWidth;
    public int viewHeight;
    public boolean showRect;

    public CustomTallView(Context context) {
        super(context);
        init(context);
    }

    public CustomTallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomTallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {
        // Shown until setBitmap or refreshBitmap replaces it.
        bitmap = BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.ic_launcher);
        paint = new Paint();
        // Stroke paint used only for the imgRect outline.
        paint.setColor(getResources().getColor(R.color.top_bar));
        paint.setStrokeWidth(5f);
        paint.setStyle(Paint.Style.STROKE);
        cache = ImageCache.getInstance();


    }

    public void setShowRect(boolean showRect) {
        this.showRect = showRect;
        invalidate();
    }

    public void refreshBitmap() {
        // Returns the display to the unstretched cached image and discards any stretched result.
        bitmap = cache.store.get("original");
        invalidate();
    }

    public Bitmap getResultBitmap() {
        // Returns the cached unstretched image; getFinalBit returns what is actually displayed.
        return cache.store.get("original");
    }

    @Override
    public void onDraw(Canvas canvas) {

        if (bitmap != null) {
            // Each bitmap is centred by its own size, so a stretched result grows around the view
            // centre rather than from imgRect's top edge.
            canvas.drawBitmap(bitmap, viewWidth / 2 - (bitmap.getWidth()) / 2, viewHeight / 2 - (bitmap.getHeight()) / 2, null);
        }
        if (imgRect != null && showRect) {
            canvas.drawRect(imgRect, paint);
        }
        // 303: bulge mode
        if (stretchType == 303) {
            if (bulgeHandle != null) {
                if (bulgeHandle.sourceBitmap != null) {
                    if (bulgeHandle.transform != null) {
                        bulgeHandle.transform.mapPoints(bulgeHandle.mappedPoints, bulgeHandle.points);
                        bulgeHandle.transform.mapRect(bulgeHandle.mappedRect, bulgeHandle.rect);

                        if (bulgeHandle.active) {
                            // Builds the circle's bounding box from mapped coordinates 0,1 as
                            // top-left and 4,5 as bottom-right, and draws a circle inscribed in
                            // it.
                            bulgeHandle.circleRect = new RectF(
                                    bulgeHandle.mappedPoints[0],
                                    bulgeHandle.mappedPoints[1],
                                    bulgeHandle.mappedPoints[4],
                                    bulgeHandle.mappedPoints[5]);

                            canvas.drawCircle(bulgeHandle.circleRect.centerX(), bulgeHandle.circleRect.centerY(),
                                    bulgeHandle.circleRect.width() / 2, bulgeHandle.circlePaint);

                            // Despite its name, circleBottom receives the circle's vertical centre
                            // (bottom minus half the height), the same y at which the handle is
                            // drawn.
                            bulgeHandle.circleBottom = bulgeHandle.circleRect.bottom - bulgeHandle.circleRect.height() / 2;

                            // The handle image is centred horizontally on the box's right edge,
                            // with its top at the circle's centre line.
                            canvas.drawBitmap(bulgeHandle.handleBitmap,
                                    bulgeHandle.mappedPoints[4] - bulgeHandle.handleWidth / 2.0F,
                                    bulgeHandle.circleRect.bottom - bulgeHandle.circleRect.height() / 2,
                                    bulgeHandle.handlePaint);
                        }
                    }
                }
            }

        }

        // 301: vertical stretch mode
        if (stretchHandle != null && showRect && stretchHandle.type == 301) {
            Log.e("stretch", "vertical");
            if (stretchHandle.rects != null) {
                for (RectF r : stretchHandle.rects) {
                    canvas.drawLine(r.left, r.centerY(), r.right, r.centerY(), stretchHandle.linePaint);
                    canvas.drawBitmap(stretchHandle.handleImage, r.left, r.centerY() - stretchHandle.handleImage.getHeight() / 2, null);
                    canvas.drawBitmap(stretchHandle.handleImage, r.right - stretchHandle.handleImage.getWidth(), r.centerY() - stretchHandle.handleImage.getHeight() / 2, null);
                    Log.e("h", r.width() + "    " + r.height());
                }
            }
        }

        super.onDraw(canvas);
    }

    public RectF getImgRect() {
        return this.imgRect;
    }

    public int getViewHeight() {
        return this.viewHeight;
    }

    public int getViewWidth() {
        return this.viewWidth;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // Bulge mode hands over every event but does not return, so control still reaches the
        // stretch check and the final redraw.
        if (stretchType == 303) {
            if (bulgeHandle != null) {
                bulgeHandle.handleTouch(event);
            }
        }
        if (stretchHandle != null && stretchHandle.type == 301) {
            int pointerCount = 0;
            try {
                // Pointer count is read through reflection; if any reflective step throws, the
                // count stays 0 and the event is treated as a single finger.
                Method method = MotionEvent.class.getMethod("getPointerCount");
                pointerCount = (int) method.invoke(event);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            // Gestures with more than one finger only trigger a redraw and never move bands.
            if (pointerCount > 1) {
                invalidate();
                return true;
            }
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    Log.d("touch", "down");
                    stretchHandle.touchX = event.getX();
                    stretchHandle.touchY = event.getY();
                    stretchHandle.selectedRect = null;
                    // Picks the first band containing the touch; if none contains it, selectedRect
                    // stays null and later moves do nothing.
                    for (RectF r : stretchHandle.rects) {
                        if (r.contains(stretchHandle.touchX, stretchHandle.touchY)) {
                            stretchHandle.selectedRect = r;
                            Log.d("touch", "touch rect");
                            break;
                        }
                    }
                    break;
                }

                case MotionEvent.ACTION_MOVE: {

                    if (stretchHandle.selectedRect != null) {
                        Log.d("touch", "move1");

                        if (stretchHandle.type == 301) {
                            Log.d("touch", "move6");
                            // Shifts the band by the Y change since the previous event; for
                            // example, a last y of 300 and a new y of 320 move it down 20.
                            stretchHandle.selectedRect.offset(0, event.getY() - stretchHandle.touchY);
                            // The shift is undone if the band leaves bounds or overlaps another
                            // band. The selected band itself is skipped because selectedRect
                            // refers to the same object in rects, so their tops are equal.
                            if (stretchHandle.bounds.contains(stretchHandle.selectedRect)) {
                                Log.d("touch", "move8");
                                for (int i = 0; i < stretchHandle.rects.length; i++) {
                                    RectF r = stretchHandle.rects[i];
                                    if ((r.top != stretchHandle.selectedRect.top)) {
                                        if (RectF.intersects(stretchHandle.selectedRect, r)) {
                                            stretchHandle.selectedRect.offset(0, -(event.getY() - stretchHandle.touchY));
                                            Log.d("touch", "move9");
                                            break;
                                        }
                                    }
                                }
                            } else {
                                Log.d("touch", "move7");
                                stretchHandle.selectedRect.offset(0, -(event.getY() - stretchHandle.touchY));
                            }
                        }
                    }
                    break;
                }
            }

            // Stored after every event, so each move uses the change since the last event rather
            // than the distance from touch-down.
            stretchHandle.touchX = event.getX();
            stretchHandle.touchY = event.getY();
        }

        invalidate();
        return true;
    }

    //Called back when the view is first created or its size changes.
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {

        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Recording the measured size here means viewWidth and viewHeight are already set after
        // the first measure pass.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        this.setMeasuredDimension(viewWidth, viewHeight);
    }

    public void setBitmap(Bitmap bit) {
        // Target area is 75% of the view; a 1000x1600 view gives 750x1200. An unmeasured view
        // gives 0, and Bitmap.createBitmap then throws.
        int reqWidth = (int) (viewWidth * 0.75f);
        int reqHeight = (int) (viewHeight * 0.75f);
        ScaleMode scaleMode = ScaleMode.FIT;

        int srcWidth = bit.getWidth();
        int srcHeight = bit.getHeight();
        Rect srcRect;
        if (scaleMode != ScaleMode.CROP) {
            // The whole source is used as the input rectangle.
            srcRect = new Rect(0, 0, srcWidth, srcHeight);
        } else {
            float dstAspect = (float) reqWidth / reqHeight;
            if ((float) srcWidth / (float) srcHeight > dstAspect) {
                int cropWidth = (int) (srcHeight * dstAspect);
                int cropLeft = (srcWidth - cropWidth) / 2;
                srcRect = new Rect(cropLeft, 0, cropWidth + cropLeft, srcHeight);
            } else {
                int cropHeight = (int) (srcWidth / dstAspect);
                int cropTop = (srcHeight - cropHeight) / 2;
                srcRect = new Rect(0, cropTop, srcWidth, cropHeight + cropTop);
            }
        }

        Rect dstRect;
        if (scaleMode != ScaleMode.FIT) {
            dstRect = new Rect(0, 0, reqWidth, reqHeight);
        } else {
            float srcAspect = (float) srcWidth / srcHeight;
            // Fits within the target while keeping the aspect ratio. A 2000x1000 source (aspect 2
            // > 0.625) becomes 750x375, and a 1000x2000 source (aspect 0.5) becomes 600x1200.
            if (srcAspect > (float) reqWidth / (float) reqHeight) {
                dstRect = new Rect(0, 0, reqWidth, (int) (reqWidth / srcAspect));
            } else {
                dstRect = new Rect(0, 0, (int) (reqHeight * srcAspect), reqHeight);
            }
        }

        this.bitmap = Bitmap.createBitmap(dstRect.width(), dstRect.height(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        // The filtered draw scales the whole source into a new bitmap of exactly the fitted size.
        canvas.drawBitmap(bit, srcRect, dstRect, new Paint(Paint.FILTER_BITMAP_FLAG));

        // A blank bitmap of the same size, stored as "temp"; ResultLoadTask later displays it.
        Bitmap bitmap1 = Bitmap.createBitmap(this.bitmap.getWidth(), this.bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        // Centres with the view's current size; for example, a 1000-wide view with a 750-wide
        // bitmap gives left 125, so imgRect spans 125 to 875.
        int left = getWidth() / 2 - bitmap.getWidth() / 2;
        int top = getHeight() / 2 - bitmap.getHeight() / 2;
        this.imgRect = new RectF(left, top, left + bitmap.getWidth(), top + bitmap.getHeight());
        cache.put("original", bitmap);
        cache.put("temp", bitmap1);
        matrix = new Matrix();
        // With left 125, view x 125 maps to bitmap x 0.
        matrix.setTranslate(-imgRect.left, -imgRect.top);
    }

    public Bitmap getFinalBit() {
        return bitmap;
    }

    public void setStretchType(int t) {
        stretchType = t;
        // Each call builds new handle objects, so earlier band positions are dropped. The bulge
        // square in a 1000x1600 view with handleSize 200 is Rect(400, 700, 600, 900).
        stretchHandle = new StretchTool(getContext(), imgRect, stretchType);
        bulgeHandle = new BulgeTool(getContext(), new Rect(getWidth() / 2 - handleSize / 2, getHeight() / 2 - handleSize / 2, getWidth() / 2 + handleSize / 2, getHeight() / 2 + handleSize / 2), imgRect);
        invalidate();
    }

    public int getStretchType() {
        return stretchType;
    }
    public void setStretchFactor(float factor) {
        // Factors outside 0.75 to 1.25 are ignored, though the view still redraws. This method
        // relies on matrix from setBitmap and stretchHandle from setStretchType.
        if (factor >= .75f && factor <= 1.25f) {
            stretchFactor = factor;
            // Always starts from "original", so factors do not compound: 1.1 followed by 1.2 shows
            // 1.2 times the original.
            Bitmap b = cache.store.get("original");
            // 301: vertical stretch, 302: horizontal stretch
            if (stretchType == 301) {
                // Bands are moved from view coordinates into bitmap pixels before they are cut
                // out.
                rects = stretchHandle.getRects();
                RectF rects1[] = new RectF[rects.length];
                for (int i = 0; i < rects.length; i++) {
                    RectF rect = new RectF();
                    matrix.mapRect(rect, rects[i]);
                    rects1[i] = rect;
                }
                bitmap = stretchVertical(b, rects1, stretchFactor);
            } else if (stretchType == 302) {

                rects = stretchHandle.getRects();
                RectF rects1[] = new RectF[rects.length];
                for (int i = 0; i < rects.length; i++) {
                    RectF rect = new RectF();
                    matrix.mapRect(rect, rects[i]);
                    rects1[i] = rect;
                }
                bitmap = stretchHorizontal(b, rects1, stretchFactor);
            }
        }
        invalidate();
    }

    public void setBuldgeFactor(float factor) {
        // Starts ResultLoadTask; when it finishes, the view shows the cached "temp" bitmap.
        Bitmap b = cache.store.get("original");
        ResultLoadTask loadTask = new ResultLoadTask();
        loadTask.execute(new Bitmap[]{b});

    }

    /**
     * Cuts the source at each band, scales only the inner bands by f horizontally, and lays the
     * pieces side by side. The first and last bands keep their width. Bands must lie inside b, or
     * Bitmap.createBitmap throws.
     */
    public Bitmap stretchHorizontal(Bitmap b, RectF rects[], float f) {
        int height = b.getHeight();

        Matrix matrix1 = new Matrix();
        RectF[] rects2 = new RectF[rects.length];
        for (int i = 0; i < rects.length; i++) {
            if (i != 0 && i < rects.length - 1) {
                matrix1.setScale(f, 1);
            } else {
                matrix1.setScale(1, 1);
            }
            RectF rect = new RectF();
            matrix1.mapRect(rect, rects[i]);
            rects2[i] = rect;
        }
        float result = 0;
        for (RectF r : rects2) {
            // The output width is the sum of the scaled widths; bands 100, 200 and 100 wide with f
            // 1.25 give 100 + 250 + 100 = 450.
            result += r.width();

        }

        Bitmap temp = null;
        Bitmap target = Bitmap.createBitmap((int) result, height, Bitmap.Config.ARGB_8888);
        Canvas canvas1 = new Canvas(target);
        canvas1.drawColor(0, PorterDuff.Mode.CLEAR);
        int offset = 0;
        for (int i = 0; i < rects2.length; i++) {
            if (i != 0 && i < rects2.length - 1) {
                matrix1.setScale(f, 1);
            } else {
                matrix1.setScale(1, 1);
            }
            RectF r = rects[i];
            temp = Bitmap.createBitmap(b, (int) r.left, (int) r.top, (int) r.width(), (int) r.height(), matrix1, true);
            // Each piece is drawn at y 0 and the next one starts where this one ends.
            canvas1.drawBitmap(temp, offset, 0, null);
            offset += temp.getWidth();
        }
        if (temp != null && !temp.isRecycled()) {
            temp.recycle();
        }
        System.gc();
        return target;
    }

    /**
     * Same approach as stretchHorizontal but along Y: the inner bands are scaled vertically by f
     * and the pieces are stacked top to bottom at the source's full width.
     */
    public Bitmap stretchVertical(Bitmap b, RectF rects[], float f) {
        int width = b.getWidth();
        Matrix matrix1 = new Matrix();
        RectF[] rects2 = new RectF[rects.length];
        matrix1.setScale(1, f);
        for (int i = 0; i < rects.length; i++) {
            if (i != 0 && i < rects.length - 1) {
                matrix1.setScale(1, f);
            } else {
                matrix1.setScale(1, 1);
            }
            RectF rect = new RectF();
            matrix1.mapRect(rect, rects[i]);
            rects2[i] = rect;
        }
        int result = 0;
        for (RectF r : rects2) {
            // Because result is an int, each += truncates the running sum. Bands 300, 400 and 300
            // tall with f 0.75 give 300 + 300 + 300 = 900.
            result += r.height();
        }

        Bitmap temp = null;
        Bitmap target = Bitmap.createBitmap(width, result, Bitmap.Config.ARGB_8888);
        Canvas canvas1 = new Canvas(target);
        canvas1.drawColor(0, PorterDuff.Mode.CLEAR);
        int offset = 0;
        for (int i = 0; i < rects2.length; i++) {
            if (i != 0 && i < rects2.length - 1) {
                matrix1.setScale(1, f);
            } else {
                matrix1.setScale(1, 1);
            }
            RectF r = rects[i];
            temp = Bitmap.createBitmap(b, (int) r.left, (int) r.top, (int) r.width(), (int) r.height(), matrix1, true);
            canvas1.drawBitmap(temp, 0, offset, null);
            offset += temp.getHeight();
        }
        if (temp != null && !temp.isRecycled()) {
            temp.recycle();
        }
        System.gc();
        return target;
    }

    /**
     * Runs on a background thread and hands its result to onPostExecute on the UI thread.
     */
    public class ResultLoadTask extends AsyncTask {


        @Override
        public Object doInBackground(Object[] params) {
            // Maps the bulge circle's centre into bitmap coordinates, then returns the cached
            // "temp" bitmap as the result.
            Matrix matrix = new Matrix();
            matrix.setTranslate(-imgRect.left, -imgRect.top);
            RectF r = bulgeHandle.circleRect;
            float[] toMap = {r.centerX(), r.centerY()};
            matrix.mapPoints(toMap);
            return cache.store.get("temp");
        }

        @Override
        public void onPostExecute(Object o) {
            // Runs on the UI thread, so the shown bitmap is swapped and redrawn there.
            bitmap = (Bitmap) o;
            invalidate();
            super.onPostExecute(bitmap);
        }
    }
}
