// Stand-in for Create's Contraption (stubs/): blocks lifted out of the world and put back.
package com.simibubi.create.content.contraptions;

import com.simibubi.create.content.contraptions.glue.SuperGlueEntity;
import java.util.*;
import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate.StructureBlockInfo;
import net.minecraft.world.phys.AABB;

public abstract class Contraption {
    protected final Map<BlockPos, StructureBlockInfo> blocks = new LinkedHashMap<>();
    protected BlockPos anchor;

    public Map<BlockPos, StructureBlockInfo> getBlocks() { return blocks; }
    public BlockPos getAnchor() { return anchor; }

    /** Start and the non-air blocks reached from it through neighbours inside one glued box; never forbidden. */
    protected boolean searchMovedStructure(Level level, BlockPos start, BlockPos forbidden) throws AssemblyException {
        blocks.clear();
        anchor = start;
        if (level.getBlockState(start).isAir()) return false;
        List<AABB> glue = new ArrayList<>();
        for (Entity e : level.getEntities()) if (e instanceof SuperGlueEntity && !e.isRemoved()) glue.add(e.getBoundingBox());
        Set<BlockPos> seen = new HashSet<>(List.of(start, forbidden));
        Deque<BlockPos> todo = new ArrayDeque<>(List.of(start));
        while (!todo.isEmpty()) {
            BlockPos pos = todo.poll();
            // The limit is fixed at 2048 here, while in Create it comes from the server config.
            if (blocks.size() >= 2048) throw new AssemblyException("More than 2048 blocks");
            BlockEntity be = level.getBlockEntity(pos);
            BlockPos rel = pos.subtract(start);
            blocks.put(rel, new StructureBlockInfo(rel, level.getBlockState(pos), be == null ? null : be.saveWithFullMetadata(level.registryAccess())));
            for (Direction d : Direction.values()) {
                BlockPos next = pos.relative(d);
                // Only glue links blocks here. Create's search also follows chassis, slime and
                // honey links and blocks attached to a face, and it throws for blocks that may not
                // move.
                if (!seen.contains(next) && !level.getBlockState(next).isAir()
                    && glue.stream().anyMatch(box -> box.contains(pos.getCenter()) && box.contains(next.getCenter())) && seen.add(next)) todo.add(next);
            }
        }
        return true;
    }

    /** Removes the gathered blocks (no drops, no neighbour updates), their block entities first. */
    public void removeBlocksFromWorld(Level level, BlockPos offset) {
        for (BlockPos rel : blocks.keySet()) {
            BlockPos pos = anchor.offset(rel).offset(offset);
            level.removeBlockEntity(pos);
            level.setBlock(pos, Blocks.AIR.defaultBlockState(), 2 | 16);
        }
    }

    /** The anchor and each block with its state and block entity data, as the entity saves them. */
    public CompoundTag writeNBT(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        tag.putLong("Anchor", anchor.asLong());
        ListTag list = new ListTag();
        for (StructureBlockInfo info : blocks.values()) {
            CompoundTag block = new CompoundTag();
            block.putLong("Pos", info.pos().asLong());
            block.put("State", NbtUtils.writeBlockState(info.state()));
            if (info.nbt() != null) block.put("Data", info.nbt());
            list.add(block);
        }
        tag.put("Blocks", list);
        return tag;
    }

    public void readNBT(Level level, CompoundTag tag) {
        anchor = BlockPos.of(tag.getLong("Anchor"));
        blocks.clear();
        for (Tag t : tag.getList("Blocks", Tag.TAG_COMPOUND)) {
            CompoundTag block = (CompoundTag) t;
            BlockPos pos = BlockPos.of(block.getLong("Pos"));
            blocks.put(pos, new StructureBlockInfo(pos, NbtUtils.readBlockState(block.getCompound("State")), block.contains("Data") ? block.getCompound("Data") : null));
        }
    }

    /**
     * Each block goes back unrotated to the spot it was lifted from. Create's version takes a
     * structure transform and turns the blocks to the contraption's final angle.
     */
    public void addBlocksToWorld(Level level) {
        for (StructureBlockInfo info : blocks.values()) {
            BlockPos pos = anchor.offset(info.pos());
            level.setBlock(pos, info.state(), Block.UPDATE_ALL | Block.UPDATE_MOVE_BY_PISTON);
            BlockEntity be = level.getBlockEntity(pos);
            if (be != null && info.nbt() != null) be.loadWithComponents(info.nbt(), level.registryAccess());
        }
    }
}
