// Stand-in for NeoForge's BlockEvent (stubs/).
package net.neoforged.neoforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelAccessor;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class BlockEvent extends Event {
    private final LevelAccessor level;
    private final BlockPos pos;

    protected BlockEvent(LevelAccessor level, BlockPos pos) {
        this.level = level;
        this.pos = pos;
    }

    public LevelAccessor getLevel() { return level; }
    public BlockPos getPos() { return pos; }

    public static class EntityPlaceEvent extends BlockEvent implements ICancellableEvent {
        /**
         * Holds only level and position; NeoForge's also gives the placing entity.
         */
        public EntityPlaceEvent(LevelAccessor level, BlockPos pos) { super(level, pos); }
    }
}
