/*
 * Lets a view be dragged by touch while keeping it inside its parent. ACTION_DOWN starts a drag,
 * measures the view and parent once, and stores the offset from the touch point to the view. Each
 * ACTION_MOVE places the view at the touch point plus that offset, clamped to the bounds.
 * ACTION_UP or ACTION_CANCEL ends the drag.
 */
package touchview;

import android.view.MotionEvent;
import android.view.View;

public class DragListener implements View.OnTouchListener {

    public View view;
    public View parentView;
    public boolean dragging;

    public DragListener(View view) {
        this.view = view;
        // The parent is captured once, here, and later supplies the drag bounds.
        this.parentView = (View) this.view.getParent();
        dragging = boundsReady = false;
    }

    public float minX, minY;
    public float maxX, maxY;
    public int viewHeight, viewWidth;
    public float offsetX, offsetY;
    public boolean boundsReady = false;

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (dragging) {
            float curPos[] = new float[4];

            // The left edge is clamped first, then the right edge. Example: bounds 0–500, width
            // 100, touch plus offset 450 gives a right edge of 550, clamped to 500, so left
            // becomes 400.
            curPos[0] = event.getRawX() + offsetX;
            if( curPos[0] < minX ) curPos[0] = minX;

            curPos[2] = curPos[0] + viewWidth;
            if( curPos[2] > maxX ) {
                curPos[2] = maxX;
                curPos[0] = curPos[2] - viewWidth;
            }

            curPos[1] = event.getRawY() + offsetY;
            if( curPos[1] < minY ) curPos[1] = minY;

            curPos[3] = curPos[1] + viewHeight;
            if( curPos[3] > maxY ) {
                curPos[3] = maxY;
                curPos[1] = curPos[3] - viewHeight;
            }

            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    offsetX = offsetY = 0;
                    dragging = false;
                    break;

                case MotionEvent.ACTION_MOVE:
                    view.animate()
                            .x(curPos[0])
                            .y(curPos[1])
                            .setDuration(0)
                            .start();

                default:
                    break;

            }
        } else {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                dragging = true;
            } else {
                return false;
            }

            // Sizes and bounds are measured on the first drag only. Bounds run from 0 to the
            // parent's width and height.
            if (!boundsReady) {
                viewWidth = view.getWidth();
                offsetX = 0;
                viewHeight = view.getHeight();
                offsetY = 0;

                minX = offsetX;
                maxX = minX + parentView.getWidth();
                minY = offsetY;
                maxY = minY + parentView.getHeight();

                boundsReady = true;
            }

            // The view position minus the raw touch position keeps the grabbed point under the
            // finger instead of snapping the view's corner to it.
            offsetX = (view.getX() - event.getRawX());
            offsetY = (view.getY() - event.getRawY());
        }


        return true;
    }

}
