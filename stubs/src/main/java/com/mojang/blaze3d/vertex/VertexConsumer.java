// Stand-in for Mojang's VertexConsumer (stubs/): nothing is drawn; each model asked for is recorded.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

public interface VertexConsumer {
    /** Records that a model (or part) was drawn with this transform, light and overlay. */
    void draw(String model, Matrix4f pose, int light, int overlay);
}
