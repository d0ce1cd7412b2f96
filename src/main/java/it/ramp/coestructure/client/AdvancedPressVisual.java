package it.ramp.coestructure.client;

import com.mojang.math.Axis;
import com.simibubi.create.content.kinetics.base.ShaftVisual;
import com.simibubi.create.content.kinetics.press.MechanicalPressBlock;
import com.simibubi.create.content.kinetics.press.PressingBehaviour;

import dev.engine_room.flywheel.api.instance.Instance;
import dev.engine_room.flywheel.api.visual.DynamicVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.lib.instance.InstanceTypes;
import dev.engine_room.flywheel.lib.instance.OrientedInstance;
import dev.engine_room.flywheel.lib.model.Models;
import dev.engine_room.flywheel.lib.visual.SimpleDynamicVisual;

import it.ramp.coestructure.press.ConfigurableMechanicalPressBlockEntity;

import java.util.function.Consumer;

import net.createmod.catnip.math.AngleHelper;

import org.joml.Quaternionf;

/**
 * Flywheel visual for the Advanced Mechanical Press.
 * <p>
 * Renders the shaft and the piston head.
 * The horizontal rotation of the head is set once at creation time.
 * Vertical offset is updated per frame based on the pressing animation.
 */
public class AdvancedPressVisual extends ShaftVisual<ConfigurableMechanicalPressBlockEntity> implements SimpleDynamicVisual {

    /**
     * This visual owns the instance, creating it here and deleting it in _delete.
     */
    private final OrientedInstance pressHead;

    public AdvancedPressVisual(VisualizationContext context, ConfigurableMechanicalPressBlockEntity blockEntity,
                               float partialTick) {
        super(context, blockEntity, partialTick);

        var instancerProvider = instancerProvider();

        // Piston head — oriented to match block facing
        pressHead = instancerProvider.instancer(
                InstanceTypes.ORIENTED,
                Models.partial(AdvancedPartialModels.MECHANICAL_PRESS_HEAD))
            .createInstance();

        // Build the static horizontal rotation quaternion once
        Quaternionf rotation = Axis.YP.rotationDegrees(
            AngleHelper.horizontalAngle(blockState.getValue(MechanicalPressBlock.HORIZONTAL_FACING)));

        // Facing is read from blockState only here, so a later facing change is not applied to the
        // head by this visual.
        pressHead.rotation(rotation);

        // Places the head before the first beginFrame, so it does not appear at a default
        // position.
        transformModels(partialTick);
    }

    @Override
    public void beginFrame(DynamicVisual.Context ctx) {
        // The offset depends on partial tick, so the head is repositioned on every frame.
        transformModels(ctx.partialTick());
    }

    private void transformModels(float partialTick) {
        PressingBehaviour behaviour = blockEntity.getPressingBehaviour();

        // The position is reset from getVisualPosition before each translation, so the offsets
        // never pile up across frames.
        float headOffset = AdvancedPressAnimation.getHeadOffset(behaviour, partialTick);

        // Piston head — shared vertical offset
        pressHead.position(getVisualPosition())
            .translatePosition(0, -headOffset, 0)
            .setChanged();
    }

    @Override
    public void updateLight(float partialTick) {
        super.updateLight(partialTick);
        // The head is relit along with the shaft, or it would keep stale lighting.
        relight(pressHead);
    }

    @Override
    protected void _delete() {
        super._delete();
        // Frees the head's instance, which super does not own.
        pressHead.delete();
    }

    @Override
    public void collectCrumblingInstances(Consumer<Instance> consumer) {
        super.collectCrumblingInstances(consumer);
        // Adds the head, so block-breaking cracks show on it as well as on the shaft.
        consumer.accept(pressHead);
    }
}
