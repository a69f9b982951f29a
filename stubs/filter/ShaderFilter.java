// Stand-in for GPUImage's GPUImageFilter (BulgeFilter's base). There is no OpenGL here: no program
// is compiled and nothing is drawn; the uniform values its draw tasks set are kept in uniforms.
package filter;

import java.util.HashMap;
import java.util.LinkedList;

public class ShaderFilter {
    public final String vertexShader;
    public final String fragmentShader;
    /** Stays 0: no program is compiled. */
    public int programId;
    /** Uniform values by location: one float, or the x and y of a vec2. */
    public final HashMap<Integer, float[]> uniforms = new HashMap<>();
    /** Tasks queued by runOnDraw, run by the view's next render. */
    public final LinkedList<Runnable> drawTasks = new LinkedList<>();

    public ShaderFilter(String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    public void onInit() {
    }

    public void onInitialized() {
    }

    public void setFloat(final int location, final float value) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                uniforms.put(location, new float[]{value});
            }
        });
    }

    public void runOnDraw(Runnable task) {
        synchronized (drawTasks) {
            drawTasks.add(task);
        }
    }

    /** Runs the queued tasks in order and empties the queue. */
    public void runPendingOnDrawTasks() {
        synchronized (drawTasks) {
            while (!drawTasks.isEmpty()) {
                drawTasks.removeFirst().run();
            }
        }
    }
}
