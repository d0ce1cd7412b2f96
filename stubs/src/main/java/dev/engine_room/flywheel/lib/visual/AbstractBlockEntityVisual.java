// Stand-in for Flywheel's AbstractBlockEntityVisual (stubs/): the base of a block entity's visual.
package dev.engine_room.flywheel.lib.visual;

import dev.engine_room.flywheel.api.instance.Instance;
import dev.engine_room.flywheel.api.instance.InstancerProvider;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.lib.instance.AbstractInstance;
import java.util.function.Consumer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public abstract class AbstractBlockEntityVisual<T extends BlockEntity> {
    protected final VisualizationContext visualizationContext;
    protected final Level level;
    protected final T blockEntity;
    protected final BlockState blockState;
    protected final BlockPos pos;
    /** The position relative to the render origin, which is the world origin here. */
    protected final BlockPos visualPos;

    public AbstractBlockEntityVisual(VisualizationContext ctx, T blockEntity, float partialTick) {
        visualizationContext = ctx;
        level = blockEntity.getLevel();
        this.blockEntity = blockEntity;
        blockState = blockEntity.getBlockState();
        pos = visualPos = blockEntity.getBlockPos();
    }

    public InstancerProvider instancerProvider() { return visualizationContext.instancerProvider(); }
    public BlockPos getVisualPosition() { return visualPos; }
    public abstract void updateLight(float partialTick);

    /** The stand-in world has no light engine, so instances get full brightness, as block entity renderers do. */
    protected void relight(Instance... instances) {
        for (Instance i : instances) if (i instanceof AbstractInstance a) a.light(LightTexture.FULL_BRIGHT);
    }

    public abstract void collectCrumblingInstances(Consumer<Instance> consumer);

    public final void delete() { _delete(); }

    protected abstract void _delete();
}
