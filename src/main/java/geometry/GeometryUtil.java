/*
 * Provides one stateless static numeric helper.
 */
package geometry;

public class GeometryUtil {

    /**
     * The sum of the three sides over divisor; with divisor 2 this is the half-perimeter that
     * Heron's formula takes. For example, sides 3, 4 and 5 give 6.
     */
    public static double solveSide(double a, double b, double c, int divisor) {
        // The division is done in double, so divisor 0 yields infinity or NaN instead of throwing.
        return (a + b + c) / divisor;
    }
}
