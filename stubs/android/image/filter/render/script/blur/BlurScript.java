// STAND-IN for the RenderScript class generated from the GPU load test's blur kernel (its .rs
// source and generated ScriptC are not in the project; RenderScript kernels cannot run under
// Robolectric). Plain Java with the members GpuLoadGenerator uses: each output pixel is
// sourceWeight * input pixel + targetWeight * the 3x3 box blur around it, per RGBA channel.
package image.filter.render.script.blur;

import android.renderscript.Allocation;
import android.renderscript.RenderScript;

public class BlurScript {

    private float sourceWeight;
    private float targetWeight;

    public BlurScript(RenderScript rs) {
    }

    public void setSourceWeight(float weight) {
        sourceWeight = weight;
    }

    public void setTargetWeight(float weight) {
        targetWeight = weight;
    }

    /** Blends the input with its blur into out (RGBA_8888 allocations of the same size). */
    public void forEachPixel(Allocation in, Allocation out) {
        if (out == null) return;
        int width = in.getType().getX();
        int height = in.getType().getY();
        byte[] src = new byte[width * height * 4];
        byte[] dst = new byte[src.length];
        in.copyTo(src);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                for (int c = 0; c < 4; c++) {
                    int sum = 0;
                    int count = 0;
                    for (int dy = -1; dy <= 1; dy++) {
                        for (int dx = -1; dx <= 1; dx++) {
                            int nx = x + dx;
                            int ny = y + dy;
                            if (nx >= 0 && nx < width && ny >= 0 && ny < height) {
                                sum += src[(ny * width + nx) * 4 + c] & 0xff;
                                count++;
                            }
                        }
                    }
                    int i = (y * width + x) * 4 + c;
                    float value = sourceWeight * (src[i] & 0xff) + targetWeight * sum / count;
                    dst[i] = (byte) Math.min(255, Math.round(value));
                }
            }
        }
        out.copyFrom(dst);
    }
}
