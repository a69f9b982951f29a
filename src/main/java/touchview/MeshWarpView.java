package touchview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

public class MeshWarpView extends View {

    /**
     * The grid has 51 by 51 vertices, which is the (50+1)*(50+1) that drawBitmapMesh needs for a
     * 50 by 50 mesh. originalVerts keeps the undeformed grid.
     */
    public final float[] originalVerts = new float[2 * 51 * 51];

    public final float[] verts = new float[2 * 51 * 51];

    public final Matrix matrix = new Matrix();

    public final Matrix inverseMatrix = new Matrix();

    public final Bitmap bitmap;

    public float[] meshPoints;

    public int prevX = -9999, prevY; // previous

    public MeshWarpView(Context context, Bitmap bitmap) {
        super(context);
        setFocusable(true);

        this.bitmap = bitmap;

        // Construct the original verts.


        float width = bitmap.getWidth();
        float height = bitmap.getHeight();

        {
            int index = 0;
            for (int y = 0; y <= 50; y++) {
                float fy = height * y / 50;
                for (int x = 0; x <= 50; x++) {
                    float fx = width * x / 50;

                    verts[index * 2 + 0] = originalVerts[index * 2 + 0] = fx;
                    verts[index * 2 + 1] = originalVerts[index * 2 + 1] = fy;

                    index += 1;
                    this.meshPoints = verts;
                }
            }
        }

        // Start with an identity matrix.
        matrix.setTranslate(0, 0);

        // Make the inverse for touch handling.
        matrix.invert(inverseMatrix);
    }

    /**
     * Convert the touch event to be in the space of the non-deformed bitmap.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float[] pt = {event.getX(), event.getY()};
        // With the identity matrix this mapping changes nothing. It keeps touches in bitmap space
        // if the matrix ever changes.
        inverseMatrix.mapPoints(pt);
        int x = (int) pt[0];
        int y = (int) pt[1];
        // Warps build up on each other, so a repeated event at the same integer pixel is skipped.
        // The -9999 start makes the first touch always warp.
        if (prevX != x || prevY != y) {
            prevX = x;
            prevY = y;
            warp(pt[0], pt[1]);
            invalidate();
        }

        return true;
    }

    /**
     * Perform a warping operation around pt.
     */
    private void warp(float cx, float cy) {

        // This is the same array as verts, so the drawn mesh is changed in place.
        float[] src = this.meshPoints;
        float magnitude = 250.f;
        float F, dx, dy, dd;
        float mx, my;
        int ii, indx;

        // for every point in the mesh
        for (int i = 0; i < 1 * 51; i++) {
            ii = i * 2 * 51;
            for (int n = 0; n < 2 * 51; n += 2) {
                indx = ii + n;

                // get the distance between this point and the touch point
                mx = src[indx + 0];
                my = src[indx + 1];

                dx = cx - mx;
                dy = cy - my;
                dd = (dx * dx) + (dy * dy);

                // scale it to a ratio 0-1 (1 is touch point, 0 is max distance)
                F = magnitude / (dd + 0.000001f);
                // F works out to 250 / d³. Points within about 6.3 px snap onto the touch, and a
                // point 10 px away moves a quarter of the way toward it.
                F /= (float) Math.sqrt(dd) + 0.000001f;

                // if scaled distance is greater than 1 (i.e. inside sphere of influence)
                // move the mesh point to the touch point
                if (F >= 1) {
                    src[indx + 0] = cx;
                    src[indx + 1] = cy;
                }
                // otherwise adjust the point a bit closer
                else {
                    src[indx + 0] += dx * F;
                    src[indx + 1] += dy * F;
                }
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Draw the non-deformed background first.
        canvas.drawBitmap(bitmap, 0, 0, null);

        // Concatenate the transformation matrix.
        canvas.concat(matrix);

        // Draw the deformed bitmap.
        canvas.drawBitmapMesh(/* bitmap= */ bitmap, /* meshWidth= */ 50,
                /* meshHeight= */ 50, /* verts= */ verts, /* vertOffset= */ 0,
                /* colors= */ null, /* colorOffset= */ 0, /* paint= */ null);

    }
}
