// Stand-in for Minecraft's LevelChunk (stubs/): keeps only the blocks that differ from the generator.
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunk extends ChunkAccess {
    private final ServerLevel level;
    private final ChunkPos pos;
    private final Map<Long, BlockState> changes = new HashMap<>();
    final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();

    public LevelChunk(ServerLevel level, ChunkPos pos) {
        this.level = level;
        this.pos = pos;
    }

    @Override public ChunkPos getPos() { return pos; }
    public ServerLevel getLevel() { return level; }

    /**
     * This builds new sections holding no data on every call, where the game returns its stored
     * array.
     */
    @Override public LevelChunkSection[] getSections() {
        int count = (level.getMaxBuildHeight() - level.getMinBuildHeight()) >> 4;
        LevelChunkSection[] sections = new LevelChunkSection[count];
        for (int i = 0; i < count; i++) sections[i] = new LevelChunkSection(this, level.getMinBuildHeight() + i * 16);
        return sections;
    }

    public BlockState getBlockState(BlockPos p) {
        BlockState changed = changes.get(p.asLong());
        return changed != null ? changed : level.generate(p.getX(), p.getY(), p.getZ());
    }

    /**
     * This only records the state. Unlike the game's, it returns nothing and runs no onPlace or
     * onRemove, block entity or heightmap updates.
     */
    public void setBlockState(BlockPos p, BlockState state) {
        if (state == level.generate(p.getX(), p.getY(), p.getZ())) changes.remove(p.asLong());
        else changes.put(p.asLong(), state);
    }

    public Map<BlockPos, BlockEntity> getBlockEntities() { return blockEntities; }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        ListTag blocks = new ListTag();
        changes.forEach((key, state) -> {
            CompoundTag b = NbtUtils.writeBlockState(state);
            b.putLong("pos", key);
            blocks.add(b);
        });
        tag.put("blocks", blocks);
        ListTag bes = new ListTag();
        blockEntities.values().forEach(be -> bes.add(be.saveWithFullMetadata(level.registryAccess())));
        tag.put("block_entities", bes);
        return tag;
    }

    /** Puts back saved blocks; block entities are returned to the level by the caller. */
    public ListTag load(CompoundTag tag) {
        for (Tag t : tag.getList("blocks", Tag.TAG_COMPOUND)) {
            CompoundTag b = (CompoundTag) t;
            changes.put(b.getLong("pos"), NbtUtils.readBlockState(b));
        }
        return tag.getList("block_entities", Tag.TAG_COMPOUND);
    }
}
