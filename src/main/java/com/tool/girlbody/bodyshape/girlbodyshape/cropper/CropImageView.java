/*
 * Loads a picture from a Uri on a background task, draws it fitted in the view under a resizable
 * crop window, and cuts that window out of the source bitmap. Both rects are in view coordinates.
 * fitImage sets imgRect and resets cropRect to it, onTouchEvent moves the grabbed edges of
 * cropRect within imgRect, and getCroppedImage divides by the fit scale to get back to bitmap
 * pixels. Every load and size change calls fitImage, so either one discards the current window.
 */
package com.tool.girlbody.bodyshape.girlbodyshape.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows a picture fitted in the view with a crop window over it. The window's edges and corners
 * are dragged to resize it; getCroppedImage returns the source pixels under the window.
 */
public class CropImageView extends View {
    public Bitmap bitmap;
    public RectF imgRect = new RectF(); // the picture as shown, in view coordinates
    public RectF cropRect = new RectF(); // the crop window, in view coordinates
    public Paint paint = new Paint();
    public boolean fixedAspectRatio;
    public float ratio; // width / height of the window when the drag began
    public float margin; // how near an edge a touch grabs it
    public int grab; // edges held: 1 left, 2 top, 4 right, 8 bottom

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 24 density-independent pixels, e.g. 48 px at density 2; the same value is the smallest
        // window side and sets the outline width.
        margin = 24 * getResources().getDisplayMetrics().density;
    }

    public void setFixedAspectRatio(boolean fixed) {
        fixedAspectRatio = fixed;
    }

    public void setImageUriAsync(Uri uri) {
        new LoadTask().execute(uri);
    }

    public class LoadTask extends AsyncTask<Uri, Void, Bitmap> {
        @Override
        public Bitmap doInBackground(Uri... uris) {
            try {
                // Runs off the UI thread; an IOException yields null, and a stream the decoder
                // cannot read also gives a null bitmap, which onDraw then skips.
                InputStream in = getContext().getContentResolver().openInputStream(uris[0]);
                Bitmap b = BitmapFactory.decodeStream(in);
                in.close();
                return b;
            } catch (IOException e) {
                return null;
            }
        }

        @Override
        public void onPostExecute(Bitmap b) {
            // Runs on the UI thread.
            bitmap = b;
            // With a null bitmap fitImage returns at once, so a failed load leaves the view blank.
            fitImage();
        }
    }

    // Fits the picture centred in the view and opens the window over all of it. Waits for both
    // the bitmap and the view's size, whichever comes last.
    public void fitImage() {
        if (bitmap == null || getWidth() == 0) return;
        // The smaller ratio makes both sides fit; e.g. a 2000x1000 bitmap in a 1000x800 view gives
        // scale 0.5, a 1000x500 picture and imgRect (0,150,1000,650).
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float w = bitmap.getWidth() * scale, h = bitmap.getHeight() * scale;
        imgRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        cropRect.set(imgRect);
        invalidate();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (bitmap == null) return;
        canvas.drawBitmap(bitmap, null, imgRect, null);
        // Dim the picture around the window, then outline the window.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        // The top and bottom bands span imgRect's full width while the side bands cover only the
        // window's height, so no area is darkened twice.
        canvas.drawRect(imgRect.left, imgRect.top, imgRect.right, cropRect.top, paint);
        canvas.drawRect(imgRect.left, cropRect.bottom, imgRect.right, imgRect.bottom, paint);
        canvas.drawRect(imgRect.left, cropRect.top, cropRect.left, cropRect.bottom, paint);
        canvas.drawRect(cropRect.right, cropRect.top, imgRect.right, cropRect.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(margin / 8);
        canvas.drawRect(cropRect, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        RectF r = cropRect;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Grab the nearer side edge and the nearer top/bottom edge within the margin; both
                // at once is a corner.
                grab = 0;
                float dl = Math.abs(x - r.left), dr = Math.abs(x - r.right);
                float dt = Math.abs(y - r.top), db = Math.abs(y - r.bottom);
                // A side edge counts only when the finger is within margin of it and no more than
                // margin beyond the window vertically; e.g. left 100, right 500, margin 48 and x
                // 120 give dl 20 and dr 380, so bit 1 is set.
                if (Math.min(dl, dr) < margin && y > r.top - margin && y < r.bottom + margin) grab |= dl <= dr ? 1 : 4;
                if (Math.min(dt, db) < margin && x > r.left - margin && x < r.right + margin) grab |= dt <= db ? 2 : 8;
                // Taken at the press, so a locked drag keeps the shape the window had when the
                // gesture began.
                ratio = r.width() / r.height();
                // Returning false for a press away from the edges declines the gesture, so the
                // view gets none of its later moves.
                return grab != 0;
            case MotionEvent.ACTION_MOVE:
                if (grab == 0) return false;
                // Kept so that an aspect-locked move which would leave the picture can be undone
                // entirely.
                RectF old = new RectF(r);
                // A held edge goes to the finger, kept inside the picture and at least a margin
                // from the opposite edge.
                if ((grab & 1) != 0) r.left = Math.max(imgRect.left, Math.min(x, r.right - margin));
                // Each clamp applies the margin gap first and the picture bound last, so when the
                // two conflict the window stays inside the picture.
                if ((grab & 4) != 0) r.right = Math.min(imgRect.right, Math.max(x, r.left + margin));
                if ((grab & 2) != 0) r.top = Math.max(imgRect.top, Math.min(y, r.bottom - margin));
                if ((grab & 8) != 0) r.bottom = Math.min(imgRect.bottom, Math.max(y, r.top + margin));
                if (fixedAspectRatio) {
                    // The other dimension follows the width (or the height when only top/bottom
                    // is held); a move that would leave the picture is refused.
                    if ((grab & 5) != 0) {
                        // Bits 1 and 4 are the side edges, so a corner drag also takes this branch
                        // and the width leads.
                        float h = r.width() / ratio;
                        if ((grab & 2) != 0) r.top = r.bottom - h; else r.bottom = r.top + h;
                    } else {
                        float w = r.height() * ratio;
                        if ((grab & 1) != 0) r.left = r.right - w; else r.right = r.left + w;
                    }
                    // The restore also reverts the edges that followed the finger, so the window
                    // does not move at all on this event.
                    if (!imgRect.contains(r)) r.set(old);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                grab = 0;
                return true;
        }
        return false;
    }

    // Maps the window back onto the source picture (one scale for both axes, as it was fitted).
    public Bitmap getCroppedImage() {
        // E.g. a 2000-pixel-wide bitmap shown 1000 pixels wide gives scale 2, so a window 100
        // pixels into the picture starts at source x 200.
        float scale = bitmap.getWidth() / imgRect.width();
        int x = Math.round((cropRect.left - imgRect.left) * scale);
        int y = Math.round((cropRect.top - imgRect.top) * scale);
        // Rounding can overshoot by a pixel, so width and height are capped at what remains of the
        // bitmap past x and y.
        int w = Math.min(Math.round(cropRect.width() * scale), bitmap.getWidth() - x);
        int h = Math.min(Math.round(cropRect.height() * scale), bitmap.getHeight() - y);
        return Bitmap.createBitmap(bitmap, x, y, w, h);
    }
}
