/*
 * Renders an image through a GPUImage shader pair that magnifies the area inside a circle around a
 * center point, with radius setting the circle's size and scale its strength. The constructor
 * stores the parameters, onInit looks up the uniform locations in the compiled program, and
 * onInitialized then uploads the stored values. After that, a new value reaches the shader only
 * through a set call such as setAspectRatio.
 */
package app.creation;

import android.graphics.PointF;
import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class BulgeFilter extends GPUImageFilter {
    /**
     * Kept so onInitialized can send it again; setAspectRatio turns it into the two per-axis
     * uniforms.
     */
    public float aspectRatio;
    public int aspectRatioXLocation;
    public int aspectRatioYLocation;
    public PointF center;
    public int centerLocation;
    public float radius;
    public int radiusLocation;
    public float scale;
    public int scaleLocation;

    @Override
    public void onInit() {
        super.onInit();
        // Looked up after super.onInit() against getProgram(); a name the shader does not use yields
        // -1.
        this.scaleLocation = GLES20.glGetUniformLocation(getProgram(), "scale");
        this.radiusLocation = GLES20.glGetUniformLocation(getProgram(), "radius");
        this.centerLocation = GLES20.glGetUniformLocation(getProgram(), "center");
        this.aspectRatioXLocation = GLES20.glGetUniformLocation(getProgram(), "aspectRatioX");
        this.aspectRatioYLocation = GLES20.glGetUniformLocation(getProgram(), "aspectRatioY");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setFloat(this.radiusLocation, this.radius);
        setFloat(this.scaleLocation, this.scale);
        setPoint(this.centerLocation, this.center);
        setAspectRatio(this.aspectRatio);
    }

    public BulgeFilter(float radius, float scale, PointF center) {
        // Inside the circle the fragment shader samples from a point pulled toward the center by
        // percent = (1 - (radius - dist) / radius * scale)^2. At dist = radius / 2 with scale 0.5,
        // percent = (1 - 0.25)^2 = 0.5625, so the pixel reads from just over half its distance to
        // the center. At dist = radius, percent is 1, so the edge meets the untouched image.
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", "varying highp vec2 textureCoordinate;\n\nuniform sampler2D inputImageTexture;\n\nuniform highp float aspectRatioX;\nuniform highp float aspectRatioY;\nuniform highp vec2 center;\nuniform highp float radius;\nuniform highp float scale;\n\nvoid main()\n{\nhighp vec2 textureCoordinateToUse = vec2(textureCoordinate.x *  aspectRatioX, textureCoordinate.y *  aspectRatioY);\nhighp vec2 centerToUse = vec2(center.x * aspectRatioX, center.y *  aspectRatioY  );\nhighp float dist = distance(centerToUse, textureCoordinateToUse);\n\nif (dist < radius)\n{\ntextureCoordinateToUse -= centerToUse;\nhighp float percent = 1.0 - ((radius - dist) / radius) * scale;\npercent = percent * percent;\n\ntextureCoordinateToUse = textureCoordinateToUse * percent;\ntextureCoordinateToUse += centerToUse;\n}\n\ntextureCoordinateToUse = vec2(textureCoordinateToUse.x / aspectRatioX  , textureCoordinateToUse.y / aspectRatioY);\n\ngl_FragColor = texture2D(inputImageTexture, textureCoordinateToUse );    \n}\n");
        this.radius = radius;
        this.scale = scale;
        this.center = center;
    }

    // Scales the longer axis so the bulge stays circular on non-square images.
    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        // For aspectRatio 0.5 the uniforms become X 0.5 and Y 1, and for 2.0 they become X 1 and Y
        // 0.5. Exactly 1.0 takes the second branch and gives X 1, Y 1.
        if (aspectRatio < 1.0f) {
            setFloat(this.aspectRatioXLocation, aspectRatio);
            setFloat(this.aspectRatioYLocation, 1.0f);
            return;
        }
        setFloat(this.aspectRatioXLocation, 1.0f);
        setFloat(this.aspectRatioYLocation, 1.0f / aspectRatio);
    }
}
