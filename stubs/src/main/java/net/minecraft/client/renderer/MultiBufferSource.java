// Stand-in for Minecraft's MultiBufferSource (stubs/): keeps a record of every draw asked of it.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.List;
import org.joml.Matrix4f;

/**
 * Records each draw, with a copy of its pose, instead of drawing it; endBatch clears nothing.
 */
public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    record Draw(RenderType type, String model, Matrix4f pose, int light, int overlay) {}

    class BufferSource implements MultiBufferSource {
        private final List<Draw> draws = new ArrayList<>();
        private int flushed;

        @Override public VertexConsumer getBuffer(RenderType type) {
            return (model, pose, light, overlay) -> draws.add(new Draw(type, model, new Matrix4f(pose), light, overlay));
        }
        public void endBatch() { flushed = draws.size(); }
        public List<Draw> getDraws() { return draws; }
        public void clear() {
            draws.clear();
            flushed = 0;
        }
    }
}
