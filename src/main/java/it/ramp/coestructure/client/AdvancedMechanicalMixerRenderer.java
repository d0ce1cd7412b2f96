/*
 * Draws an advanced mechanical mixer through block entity rendering when Flywheel visualization is
 * unavailable. A cogwheel turns by the standard kinetic transform, a pole is lowered by the block
 * entity's head offset, and a head both spins and is lowered by that same offset. Offset and spin
 * speed are read each frame with partial ticks, so the moving parts stay smooth between game
 * ticks.
 */
package it.ramp.coestructure.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.simibubi.create.content.kinetics.base.KineticBlockEntityRenderer;

import dev.engine_room.flywheel.api.visualization.VisualizationManager;

import it.ramp.coestructure.mixer.ConfigurableMechanicalMixerBlockEntity;

import net.createmod.catnip.animation.AnimationTickHolder;
import net.createmod.catnip.render.CachedBuffers;
import net.createmod.catnip.render.SuperByteBuffer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Renderer for {@link ConfigurableMechanicalMixerBlockEntity}.
 * <p>
 * Draws the cogwheel, and the mixer pole and head based on the BE's
 * rendered head offset and rotation speed.
 */
public class AdvancedMechanicalMixerRenderer extends KineticBlockEntityRenderer<ConfigurableMechanicalMixerBlockEntity> {

    public AdvancedMechanicalMixerRenderer(BlockEntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public boolean shouldRenderOffScreen(ConfigurableMechanicalMixerBlockEntity blockEntity) {
        // Kept on when the block is off screen, since the pole and head are translated down out of
        // the block's own space.
        return true;
    }

    @Override
    protected void renderSafe(ConfigurableMechanicalMixerBlockEntity blockEntity, float partialTicks,
                              PoseStack poseStack, MultiBufferSource bufferSource, int light, int overlay) {
        // When the level supports Flywheel visualization, drawing is left to the visual, so the
        // parts are not drawn twice.
        if (VisualizationManager.supportsVisualization(blockEntity.getLevel()))
            return;

        BlockState state = blockEntity.getBlockState();
        VertexConsumer solidBuffer = bufferSource.getBuffer(RenderType.cutoutMipped());

        // 1. Cogwheel (kinetic rotation)
        SuperByteBuffer cogwheel = CachedBuffers.partial(AdvancedPartialModels.MECHANICAL_MIXER_COGWHEEL, state);
        standardKineticRotationTransform(cogwheel, blockEntity, light)
            .renderInto(poseStack, solidBuffer);

        // 2. Animated pole + head
        float headOffset = blockEntity.getRenderedHeadOffset(partialTicks);
        float headSpeed = blockEntity.getRenderedHeadRotationSpeed(partialTicks);
        float renderTime = AnimationTickHolder.getRenderTime(blockEntity.getLevel());
        // Spin angle in radians from render time and speed, wrapped to one turn before conversion:
        // with render time 10 and speed 50, 10*50*6/10 = 300 degrees, giving 300/180*π ≈ 5.24 rad.
        float headAngle = (renderTime * headSpeed * 6 / 10f) % 360f / 180f * (float) Math.PI;

        // Pole: bears the animated offset
        CachedBuffers.partial(AdvancedPartialModels.MECHANICAL_MIXER_POLE, state)
            .translate(0, -headOffset, 0)
            .light(light)
            .renderInto(poseStack, solidBuffer);

        // Head: rotates and bears the same offset
        CachedBuffers.partial(AdvancedPartialModels.MECHANICAL_MIXER_HEAD, state)
            .rotateCentered(headAngle, Direction.UP)
            .translate(0, -headOffset, 0)
            .light(light)
            .renderInto(poseStack, bufferSource.getBuffer(RenderType.cutoutMipped()));
    }
}
