/*
 * Turns a handle view into a resize-and-rotate control for a target view in a FrameLayout.
 * ACTION_DOWN records the target's size, margins and rotation, plus the handle's size, the touch
 * point in parent coordinates and the target's center. Each ACTION_MOVE scales the target by the
 * finger's distance from that center relative to the start, and rotates it by the angle swept
 * around the center. It then moves the handle onto the target's rotated bottom-right corner.
 */
package touchview;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.tool.girlbody.bodyshape.girlbodyshape.SlimTrimActivity;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class RotateScaleListener implements View.OnTouchListener {


    public View target;
    public Point startPoint, center;
    public FrameLayout.LayoutParams originalParams, viewParams;
    public int baseWidth, baseHeight, baseLeft, baseTop, baseRotation;
    public int startWidth, startHeight;

    public RotateScaleListener(View target) {
        this.target = target;

    }

    public float startX = -1, startY = -1;
    public double rotation;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                viewParams = (FrameLayout.LayoutParams) v.getLayoutParams();
                originalParams = (FrameLayout.LayoutParams) target.getLayoutParams();
                startPoint = pointAt(viewParams, event);
                baseWidth = originalParams.width;
                baseHeight = originalParams.height;
                baseLeft = originalParams.leftMargin;
                baseTop = originalParams.topMargin;
                baseRotation = (int) target.getRotation();

                startWidth = viewParams.width;
                startHeight = viewParams.height;
                startX = event.getRawX();
                startY = event.getRawY();


                // The center comes from the target's layout position at touch down and stays fixed
                // for the gesture.
                int w = target.getWidth() / 2;
                int h = target.getHeight() / 2;
                float leftvalue = (float) (target.getLeft()) + w;
                float topvalue = (float) (target.getTop()) + h;

                center = new Point(leftvalue, topvalue);
                break;

            case MotionEvent.ACTION_MOVE:
                float eventX = event.getRawX();
                float eventY = event.getRawY();


                // Moves under 5 pixels on both axes since the last handled event are skipped. The
                // reference point only advances when an event is handled.
                if (startX != -1 && Math.abs(eventX - startX) < 5f &&
                        Math.abs(eventY - startY) < 5f) {
                    return false;
                }

                startX = eventX;
                startY = eventY;

                // Scale the target by the ratio of the current to the initial distance from its center.
                {
                    Point p1 = startPoint;
                    Point p2 = center;
                    Point p3 = pointAt(viewParams, event);

                    float d1 = distance(p2, p1);
                    float d2 = distance(p2, p3);

                    // The ratio applies to the size at touch down, so it does not compound.
                    // Example: start 100 px from center, now 150 px, base width 200 gives width
                    // 300 and a left margin 50 smaller, keeping the center still.
                    float fScale = d2 / d1;

                    int width = (int) (fScale * baseWidth);
                    int height = (int) (fScale * baseHeight);

                    originalParams.leftMargin = SlimTrimActivity.cropLeft = baseLeft - (width - baseWidth) / 2;
                    originalParams.topMargin = SlimTrimActivity.cropTop = baseTop - (height - baseHeight) / 2;
                    SlimTrimActivity.cropWidth = width;
                    originalParams.width = width;
                    SlimTrimActivity.cropRight = SlimTrimActivity.cropLeft + width - 20;
                    SlimTrimActivity.cropHeight = height;
                    originalParams.height = height;

                    target.setLayoutParams(originalParams);
                }


                {
                    Point p1 = startPoint;
                    Point p2 = center;
                    Point p3 = pointAt(viewParams, event);


                    float a = distance(p2, p1);
                    float b = distance(p2, p3);


                    // The dot product over the two lengths is the cosine of the angle between the
                    // start and current vectors, and acos gives only 0 to 180 degrees.
                    float cosVal = (((p1.x-p2.x) * (p3.x-p2.x)) + ((p1.y-p2.y) * (p3.y-p2.y))) / (a * b);


                    double arcCos = Math.acos(cosVal);
                    double dd = arcCos * 180 / 3.14159265359;

                    float x1 = p1.x, y1 = p1.y;
                    float x2 = p2.x, y2 = p2.y;
                    float x3 = p3.x, y3 = p3.y;


                    // acos yields NaN when the cosine leaves −1..1 or a length is zero. The angle
                    // then snaps to 0 or 180, whichever side the previous rotation was on.
                    if (Double.isNaN(dd)) {
                        if (rotation < 90 || rotation > 270) {
                            dd = 0;
                        } else {
                            dd = 180;
                        }
                    } else {
                        // The cross product's sign extends the angle to 0–360. Example: center
                        // (0,0), start (10,0), now (0,−10): cosine 0 gives 90, cross −100 turns it
                        // into 270.
                        float cross = ((x1-x2) * (y3-y2)) - ((x3-x2) * (y1-y2));

                        if (cross < 0) {

                            dd = 360 - dd;
                        }
                    }

                    rotation = dd;
                }

                float rotationvalue = (float) (baseRotation + rotation) % 360f;
                target.setRotation(rotationvalue);

                // Move the handle to the rotated bottom-right corner of the target.
                {
                    float right = target.getWidth() + target.getLeft();
                    float bottom = target.getHeight() + target.getTop();

                    float radius = (int) (Math.sqrt(((center.y - bottom) * (center.y - bottom))
                            + ((center.x - right) * (center.x - right))) * 100.0) / 100f;

                    double cr = rotationvalue * 3.14159265359 / 180.0;

                    // acos of the corner's horizontal offset over the radius gives its unrotated
                    // angle. The rotation is added to it, and the handle is centred on the result
                    // using its size at touch down.
                    double x = Math.cos(Math.acos((right - center.x) / radius) + cr) * radius + center.x;
                    double y = Math.sin(Math.acos((right - center.x) / radius) + cr) * radius + center.y;

                    viewParams.leftMargin = (int) ((float) (int) x - startWidth / 2);
                    viewParams.topMargin = (int) ((float) (int) y - startHeight / 2);
                    v.setLayoutParams(viewParams);
                }
                break;
        }

        return false;
    }


    /**
     * The distance is truncated to two decimals, not rounded: 1.41421 becomes 1.41.
     */
    public final float distance(Point p1, Point p2) {
        return (int) (Math.sqrt(((p1.x - p2.x) * (p1.x - p2.x)) + ((p1.y - p2.y) * (p1.y - p2.y))) * 100.0) / 100f;
    }

    /**
     * Adds the handle's margins to the handle-local event coordinates, giving parent coordinates.
     */
    public final Point pointAt(FrameLayout.LayoutParams params, MotionEvent event) {
        return new Point(params.leftMargin + (int) event.getX(),
                params.topMargin + (int) event.getY());
    }
}
