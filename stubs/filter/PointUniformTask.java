// Stand-in for GPUImage's draw task that sets a vec2 uniform (from GPUImageFilter.setPoint).
package filter;

import android.graphics.PointF;

public class PointUniformTask implements Runnable {
    public final ShaderFilter filter;
    public final PointF point;
    public final int location;

    public PointUniformTask(ShaderFilter filter, PointF point, int location) {
        this.filter = filter;
        this.point = point;
        this.location = location;
    }

    @Override
    public void run() {
        filter.uniforms.put(location, new float[]{point.x, point.y});
    }
}
