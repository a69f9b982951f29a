/*
 * One static helper that returns a new StringBuilder starting with the given text.
 */
package util;

public class GeometryUtil {
    /**
     * A builder begun with the given text, for callers that append the rest.
     */
    public static StringBuilder buildText(String text) {
        return new StringBuilder(text);
    }
}
