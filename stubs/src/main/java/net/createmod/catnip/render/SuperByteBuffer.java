// Stand-in for Catnip's SuperByteBuffer (stubs/): a named model plus a transform and light, recorded when rendered.
package net.createmod.catnip.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class SuperByteBuffer {
    private final String model;
    private final Matrix4f transform = new Matrix4f();
    private int light;

    public SuperByteBuffer(String model) { this.model = model; }

    public SuperByteBuffer translate(double x, double y, double z) {
        transform.translate((float) x, (float) y, (float) z);
        return this;
    }

    /** Turns about the block's centre by a rotation. */
    public SuperByteBuffer rotateCentered(Quaternionf q) {
        transform.translate(.5f, .5f, .5f).rotate(q).translate(-.5f, -.5f, -.5f);
        return this;
    }

    /** Turns by radians about the direction, through the block's centre. */
    public SuperByteBuffer rotateCentered(float radians, Direction axis) {
        return rotateCentered(new Quaternionf().rotateAxis(radians, axis.getStepX(), axis.getStepY(), axis.getStepZ()));
    }

    public SuperByteBuffer rotateCentered(float radians, Direction.Axis axis) {
        return rotateCentered(radians, axis == Direction.Axis.X ? Direction.EAST : axis == Direction.Axis.Y ? Direction.UP : Direction.SOUTH);
    }

    public SuperByteBuffer light(int light) {
        this.light = light;
        return this;
    }

    public void renderInto(PoseStack poseStack, VertexConsumer consumer) {
        consumer.draw(model, new Matrix4f(poseStack.last().pose()).mul(transform), light, OverlayTexture.NO_OVERLAY);
    }
}
