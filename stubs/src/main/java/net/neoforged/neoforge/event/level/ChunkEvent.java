// Stand-in for NeoForge's ChunkEvent (stubs/).
package net.neoforged.neoforge.event.level;

import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.bus.api.Event;

public abstract class ChunkEvent extends Event {
    private final ChunkAccess chunk;

    protected ChunkEvent(ChunkAccess chunk) { this.chunk = chunk; }

    public ChunkAccess getChunk() { return chunk; }
    public LevelAccessor getLevel() { return ((LevelChunk) chunk).getLevel(); }

    public static class Load extends ChunkEvent {
        public Load(ChunkAccess chunk) { super(chunk); }
    }
}
