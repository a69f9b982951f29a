/*
 * Drags a view by rewriting its FrameLayout margins and shifts a second view by the same amount,
 * while publishing the dragged view's position to static crop fields on SlimTrimActivity.
 * ACTION_DOWN caches both views' layout params, their starting margins and the raw touch point.
 * Each ACTION_MOVE adds the displacement since that point to the starting margins.
 */
package touchview;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.tool.girlbody.bodyshape.girlbodyshape.SlimTrimActivity;

// Moves the touched view and the other view by the same offset.
public class DualDragListener implements View.OnTouchListener {
    public Point downPoint;
    public FrameLayout.LayoutParams params, otherParams;
    public int startLeft, startTop;
    public View otherView;
    public int otherStartLeft, otherStartTop;

    public DualDragListener(View otherView) {
        this.otherView = otherView;
    }

    public final Point touchPoint(MotionEvent event) {
        return new Point((int) event.getRawX(), (int) event.getRawY());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Params are cached on the first touch, so both views must use FrameLayout params,
                // and the same objects are edited and reapplied on every move.
                if (params == null) {
                    params = (FrameLayout.LayoutParams) v.getLayoutParams();
                }
                if (otherParams == null) {
                    otherParams = (FrameLayout.LayoutParams) otherView.getLayoutParams();
                }
                downPoint = touchPoint(event);
                startLeft = SlimTrimActivity.leftThumbInitX = SlimTrimActivity.cropLeft = params.leftMargin;
                startTop = SlimTrimActivity.cropTop = params.topMargin;
                otherStartLeft = otherParams.leftMargin;
                otherStartTop = otherParams.topMargin;
                break;
            case MotionEvent.ACTION_MOVE:
                Point point = touchPoint(event);
                // Displacement is measured from the down point, so margins are set absolutely
                // rather than incremented. Example: down at (100,200), now at (130,190) moves both
                // views 30 right and 10 up.
                float moveX = point.x - downPoint.x;
                float moveY = point.y - downPoint.y;
                params.leftMargin = SlimTrimActivity.cropLeft = (int) (startLeft + moveX);
                SlimTrimActivity.cropRight = SlimTrimActivity.cropLeft + params.width - 20;
                params.topMargin = SlimTrimActivity.cropTop = (int) (startTop + moveY);
                v.setLayoutParams(params);
                otherParams.leftMargin = (int) (otherStartLeft + moveX);
                otherParams.topMargin = (int) (otherStartTop + moveY);
                otherView.setLayoutParams(otherParams);
                break;
        }
        return false;
    }
}
