// Stand-in for Create's BearingRenderer (stubs/).
package com.simibubi.create.content.contraptions.bearing;

import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.Create;
import com.simibubi.create.content.kinetics.base.KineticBlockEntityRenderer;
import dev.engine_room.flywheel.api.visualization.VisualizationManager;
import dev.engine_room.flywheel.lib.model.baked.PartialModel;
import net.createmod.catnip.render.CachedBuffers;
import net.minecraft.client.renderer.*;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

public class BearingRenderer<T extends MechanicalBearingBlockEntity> extends KineticBlockEntityRenderer<T> {
    public static final PartialModel TOP = PartialModel.of(Create.asResource("block/bearing/top"));

    public BearingRenderer(BlockEntityRendererProvider.Context context) { super(context); }

    @Override protected void renderSafe(T be, float partialTicks, PoseStack ms, MultiBufferSource buffer, int light, int overlay) {
        if (VisualizationManager.supportsVisualization(be.getLevel())) return;
        super.renderSafe(be, partialTicks, ms, buffer, light, overlay);
        Direction facing = be.getBlockState().getValue(BearingBlock.FACING);
        // The top only spins about the facing axis here, while Create's renderer also turns the
        // top model to point along the bearing's facing.
        CachedBuffers.partial(TOP, be.getBlockState()).rotateCentered((float) Math.toRadians(be.getInterpolatedAngle(partialTicks)), facing.getAxis())
            .light(light).renderInto(ms, buffer.getBuffer(RenderType.solid()));
    }

    @Override protected BlockState getRenderedBlockState(T be) { return shaft(getRotationAxisOf(be)); }
}
