// Stand-in for Flywheel's SimpleBlockEntityVisualizer (stubs/): keeps the visual factory of each block entity type.
package dev.engine_room.flywheel.lib.visualization;

import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.lib.visual.AbstractBlockEntityVisual;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class SimpleBlockEntityVisualizer<T extends BlockEntity> {
    private static final Map<BlockEntityType<?>, SimpleBlockEntityVisualizer<?>> VISUALIZERS = new HashMap<>();
    private final BlockEntityType<T> type;
    private Factory<T> factory;
    /**
     * Defaults to drawing the vanilla renderer as well, while Flywheel's builder defaults to
     * skipping it.
     */
    private Predicate<T> skipVanillaRender = be -> false;

    private SimpleBlockEntityVisualizer(BlockEntityType<T> type) { this.type = type; }

    public static <T extends BlockEntity> SimpleBlockEntityVisualizer<T> builder(BlockEntityType<T> type) { return new SimpleBlockEntityVisualizer<>(type); }

    public SimpleBlockEntityVisualizer<T> factory(Factory<T> factory) {
        this.factory = factory;
        return this;
    }

    public SimpleBlockEntityVisualizer<T> skipVanillaRender(Predicate<T> skip) {
        skipVanillaRender = skip;
        return this;
    }

    public SimpleBlockEntityVisualizer<T> apply() {
        VISUALIZERS.put(type, this);
        return this;
    }

    /** A visual for the block entity from its type's registered factory, or null when none is registered. */
    @SuppressWarnings("unchecked")
    public static <T extends BlockEntity> AbstractBlockEntityVisual<? super T> createVisual(VisualizationContext ctx, T blockEntity, float partialTick) {
        SimpleBlockEntityVisualizer<T> v = (SimpleBlockEntityVisualizer<T>) VISUALIZERS.get(blockEntity.getType());
        return v == null ? null : v.factory.create(ctx, blockEntity, partialTick);
    }

    @SuppressWarnings("unchecked")
    public static <T extends BlockEntity> boolean skipsVanillaRender(T blockEntity) {
        SimpleBlockEntityVisualizer<T> v = (SimpleBlockEntityVisualizer<T>) VISUALIZERS.get(blockEntity.getType());
        return v != null && v.skipVanillaRender.test(blockEntity);
    }

    @FunctionalInterface
    public interface Factory<T extends BlockEntity> {
        AbstractBlockEntityVisual<? super T> create(VisualizationContext ctx, T blockEntity, float partialTick);
    }
}
