// Stand-in for GPUImage's GPUImage.ScaleType, under the name the code uses.
package v4;

public class ScaleTypes {
    public enum ScaleType {
        /** The whole image, scaled to fit the view and centred. */
        CENTER_INSIDE
    }
}
