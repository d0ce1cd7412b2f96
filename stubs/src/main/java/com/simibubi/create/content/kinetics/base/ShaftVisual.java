// Stand-in for Create's ShaftVisual (stubs/): a shaft instance turning with the block entity.
package com.simibubi.create.content.kinetics.base;

import com.simibubi.create.foundation.render.AllInstanceTypes;
import dev.engine_room.flywheel.api.instance.Instance;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.lib.model.Models;
import dev.engine_room.flywheel.lib.visual.AbstractBlockEntityVisual;
import java.util.function.Consumer;
import static com.simibubi.create.content.kinetics.base.KineticBlockEntityRenderer.*;

public class ShaftVisual<T extends KineticBlockEntity> extends AbstractBlockEntityVisual<T> {
    protected final RotatingInstance rotatingModel;

    public ShaftVisual(VisualizationContext context, T blockEntity, float partialTick) {
        super(context, blockEntity, partialTick);
        rotatingModel = instancerProvider().instancer(AllInstanceTypes.ROTATING, Models.block(shaft(getRotationAxisOf(blockEntity)))).createInstance()
            .setPosition(getVisualPosition()).setRotationAxis(getRotationAxisOf(blockEntity)).setRotationalSpeed(blockEntity.getSpeed());
        rotatingModel.setChanged();
    }

    @Override public void updateLight(float partialTick) { relight(rotatingModel); }
    @Override protected void _delete() { rotatingModel.delete(); }
    @Override public void collectCrumblingInstances(Consumer<Instance> consumer) { consumer.accept(rotatingModel); }
}
