/*
 * A mutable pair of float coordinates with public fields.
 */
package touchview;

// A touch position; the listeners build it from raw or parent coordinates.
public class Point {
    public float x, y;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
