package it.ramp.coestructure.client;

import com.simibubi.create.content.kinetics.base.RotatingInstance;
import com.simibubi.create.foundation.render.AllInstanceTypes;

import dev.engine_room.flywheel.api.instance.Instance;
import dev.engine_room.flywheel.api.visual.DynamicVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.lib.instance.InstanceTypes;
import dev.engine_room.flywheel.lib.instance.OrientedInstance;
import dev.engine_room.flywheel.lib.model.Models;
import dev.engine_room.flywheel.lib.visual.AbstractBlockEntityVisual;
import dev.engine_room.flywheel.lib.visual.SimpleDynamicVisual;

import it.ramp.coestructure.mixer.ConfigurableMechanicalMixerBlockEntity;

import java.util.function.Consumer;

import net.minecraft.core.Direction;

/**
 * Flywheel visual for the Advanced Mixer.
 * <p>
 * Renders the cogwheel turning with the shaft, and the pole and head, which are lowered each frame
 * by the head offset; the head also turns at the head rotation speed.
 */
public class AdvancedMixerVisual extends AbstractBlockEntityVisual<ConfigurableMechanicalMixerBlockEntity>
    implements SimpleDynamicVisual {

    private final RotatingInstance cogwheel;
    private final OrientedInstance pole;
    private final RotatingInstance mixerHead;

    public AdvancedMixerVisual(VisualizationContext context, ConfigurableMechanicalMixerBlockEntity blockEntity,
                               float partialTick) {
        super(context, blockEntity, partialTick);

        var instancerProvider = instancerProvider();
        cogwheel = instancerProvider.instancer(AllInstanceTypes.ROTATING,
                Models.partial(AdvancedPartialModels.MECHANICAL_MIXER_COGWHEEL))
            .createInstance();
        cogwheel.setPosition(getVisualPosition()).setRotationAxis(Direction.Axis.Y);
        pole = instancerProvider.instancer(InstanceTypes.ORIENTED,
                Models.partial(AdvancedPartialModels.MECHANICAL_MIXER_POLE))
            .createInstance();
        mixerHead = instancerProvider.instancer(AllInstanceTypes.ROTATING,
                Models.partial(AdvancedPartialModels.MECHANICAL_MIXER_HEAD))
            .createInstance();
        mixerHead.setRotationAxis(Direction.Axis.Y);

        // Places the parts before the first beginFrame.
        transformModels(partialTick);
    }

    @Override
    public void beginFrame(DynamicVisual.Context ctx) {
        transformModels(ctx.partialTick());
    }

    private void transformModels(float partialTick) {
        // Same offset and turn as AdvancedMechanicalMixerRenderer, whose head turns at speed x 0.6
        // degrees a tick, twice a rotating instance's speed x 0.3; the cogwheel takes no offset.
        float headOffset = blockEntity.getRenderedHeadOffset(partialTick);

        cogwheel.setRotationalSpeed(blockEntity.getSpeed()).setChanged();
        // Positions restart from getVisualPosition, so offsets never pile up across frames.
        pole.position(getVisualPosition())
            .translatePosition(0, -headOffset, 0)
            .setChanged();
        mixerHead.setPosition(getVisualPosition())
            .nudge(0, -headOffset, 0)
            .setRotationalSpeed(blockEntity.getRenderedHeadRotationSpeed(partialTick) * 2)
            .setChanged();
    }

    @Override
    public void updateLight(float partialTick) {
        relight(cogwheel, pole, mixerHead);
    }

    @Override
    protected void _delete() {
        cogwheel.delete();
        pole.delete();
        mixerHead.delete();
    }

    @Override
    public void collectCrumblingInstances(Consumer<Instance> consumer) {
        consumer.accept(cogwheel);
        consumer.accept(pole);
        consumer.accept(mixerHead);
    }
}
