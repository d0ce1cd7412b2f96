/*
 * Draws an advanced mechanical press without Flywheel. The parent kinetic renderer draws a
 * rotating shaft, and a piston head model turned to the block's horizontal facing is lowered by
 * the shortened travel from AdvancedPressAnimation. The client setup class registers this renderer
 * for the press block entity, as the path used when visualization is not available.
 */
package it.ramp.coestructure.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.content.kinetics.base.KineticBlockEntityRenderer;
import com.simibubi.create.content.kinetics.press.PressingBehaviour;

import dev.engine_room.flywheel.api.visualization.VisualizationManager;

import it.ramp.coestructure.press.ConfigurableMechanicalPressBlockEntity;

import net.createmod.catnip.render.CachedBuffers;
import net.createmod.catnip.render.SuperByteBuffer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/**
 * Renderer for {@link ConfigurableMechanicalPressBlockEntity}.
 * <p>
 * Draws the shaft and the piston head, lowered by the pressing head offset.
 */
public class AdvancedMechanicalPressRenderer extends KineticBlockEntityRenderer<ConfigurableMechanicalPressBlockEntity> {

    public AdvancedMechanicalPressRenderer(BlockEntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public boolean shouldRenderOffScreen(ConfigurableMechanicalPressBlockEntity blockEntity) {
        // Drawn even off screen, since the lowered head reaches below the block.
        return true;
    }

    @Override
    protected void renderSafe(ConfigurableMechanicalPressBlockEntity blockEntity, float partialTicks,
                              PoseStack poseStack, MultiBufferSource bufferSource, int light, int overlay) {
        // Draws the state from getRenderedBlockState, a shaft, ahead of the visualization check
        // below.
        super.renderSafe(blockEntity, partialTicks, poseStack, bufferSource, light, overlay);

        if (VisualizationManager.supportsVisualization(blockEntity.getLevel()))
            return;

        BlockState state = blockEntity.getBlockState();
        PressingBehaviour behaviour = blockEntity.getPressingBehaviour();

        // Animated piston head offset
        float headOffset = AdvancedPressAnimation.getHeadOffset(behaviour, partialTicks);

        // Piston head, facing the block and lowered by the offset
        SuperByteBuffer head = CachedBuffers.partialFacing(AdvancedPartialModels.MECHANICAL_PRESS_HEAD, state,
            state.getValue(BlockStateProperties.HORIZONTAL_FACING));
        // The offset is in blocks and points downward. For a mode offset of 0.8 at half progress,
        // travel is 0.8 − 3/16 = 0.6125, so the head drops 0.30625.
        head.translate(0, -headOffset, 0)
            .light(light)
            .renderInto(poseStack, bufferSource.getBuffer(RenderType.cutoutMipped()));
    }

    @Override
    protected BlockState getRenderedBlockState(ConfigurableMechanicalPressBlockEntity blockEntity) {
        // A shaft on the block's rotation axis replaces the full block model as the rotating part.
        return shaft(getRotationAxisOf(blockEntity));
    }
}
