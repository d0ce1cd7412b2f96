// Stand-in for Create's BearingVisual (stubs/).
package com.simibubi.create.content.contraptions.bearing;

import com.simibubi.create.content.kinetics.base.ShaftVisual;
import dev.engine_room.flywheel.api.instance.Instance;
import dev.engine_room.flywheel.api.visual.DynamicVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.lib.instance.*;
import dev.engine_room.flywheel.lib.model.Models;
import dev.engine_room.flywheel.lib.visual.SimpleDynamicVisual;
import java.util.function.Consumer;
import net.minecraft.core.Direction;
import org.joml.Quaternionf;

public class BearingVisual<B extends MechanicalBearingBlockEntity> extends ShaftVisual<B> implements SimpleDynamicVisual {
    private final OrientedInstance topInstance;

    public BearingVisual(VisualizationContext context, B blockEntity, float partialTick) {
        super(context, blockEntity, partialTick);
        topInstance = instancerProvider().instancer(InstanceTypes.ORIENTED, Models.partial(BearingRenderer.TOP)).createInstance();
        topInstance.position(getVisualPosition());
        beginFrame(new DynamicVisual.Context(partialTick));
    }

    @Override public void beginFrame(DynamicVisual.Context ctx) {
        Direction facing = blockState.getValue(BearingBlock.FACING);
        float radians = (float) Math.toRadians(blockEntity.getInterpolatedAngle(ctx.partialTick()));
        // The top spins about the facing's own vector without being turned to the facing, while
        // Create's visual combines the spin with the block's orientation.
        topInstance.rotation(new Quaternionf().rotateAxis(radians, facing.getStepX(), facing.getStepY(), facing.getStepZ()));
        topInstance.setChanged();
    }

    @Override public void updateLight(float partialTick) {
        super.updateLight(partialTick);
        relight(topInstance);
    }

    @Override protected void _delete() {
        super._delete();
        topInstance.delete();
    }

    @Override public void collectCrumblingInstances(Consumer<Instance> consumer) {
        super.collectCrumblingInstances(consumer);
        consumer.accept(topInstance);
    }
}
