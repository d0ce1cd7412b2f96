// Stand-in for Create's KineticBlockEntityRenderer and SafeBlockEntityRenderer (stubs/).
package com.simibubi.create.content.kinetics.base;

import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.Create;
import dev.engine_room.flywheel.api.visualization.VisualizationManager;
import net.createmod.catnip.animation.AnimationTickHolder;
import net.createmod.catnip.render.*;
import net.minecraft.client.renderer.*;
import net.minecraft.client.renderer.blockentity.*;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class KineticBlockEntityRenderer<T extends KineticBlockEntity> implements BlockEntityRenderer<T> {
    public KineticBlockEntityRenderer(BlockEntityRendererProvider.Context context) {}

    /** Create's safe renderer: only block entities still in a level with their block. */
    @Override public final void render(T be, float partialTicks, PoseStack ms, MultiBufferSource buffer, int light, int overlay) {
        if (be.hasLevel() && !be.getBlockState().isAir()) renderSafe(be, partialTicks, ms, buffer, light, overlay);
    }

    protected void renderSafe(T be, float partialTicks, PoseStack ms, MultiBufferSource buffer, int light, int overlay) {
        if (VisualizationManager.supportsVisualization(be.getLevel())) return;
        standardKineticRotationTransform(CachedBuffers.block(getRenderedBlockState(be)), be, light).renderInto(ms, buffer.getBuffer(RenderType.solid()));
    }

    protected BlockState getRenderedBlockState(T be) { return be.getBlockState(); }

    /** Turned about its axis by speed x 0.3 degrees per tick of render time. */
    public static SuperByteBuffer standardKineticRotationTransform(SuperByteBuffer buffer, KineticBlockEntity be, int light) {
        // Create also adds an angle offset based on position so that neighbouring cogwheels mesh;
        // no offset is added here.
        float degrees = AnimationTickHolder.getRenderTime(be.getLevel()) * be.getSpeed() * 3 / 10 % 360;
        return buffer.rotateCentered((float) Math.toRadians(degrees), getRotationAxisOf(be)).light(light);
    }

    public static BlockState shaft(Direction.Axis axis) { return Create.SHAFT.defaultBlockState().setValue(BlockStateProperties.AXIS, axis); }

    public static Direction.Axis getRotationAxisOf(KineticBlockEntity be) {
        BlockState state = be.getBlockState();
        return state.getBlock() instanceof KineticBlock block ? block.getRotationAxis(state) : Direction.Axis.Y;
    }
}
