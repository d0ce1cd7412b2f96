// Stand-in for Create's BearingContraption (stubs/): the glued structure in front of a bearing.
package com.simibubi.create.content.contraptions.bearing;

import com.simibubi.create.content.contraptions.*;
import net.minecraft.core.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

public class BearingContraption extends Contraption {
    private final Direction facing;

    public BearingContraption(boolean isWindmill, Direction facing) { this.facing = facing; }

    /** False when the block in front of the bearing is air; block positions are relative to that block. */
    public boolean assemble(Level level, BlockPos bearingPos) throws AssemblyException {
        return searchMovedStructure(level, bearingPos.relative(facing), bearingPos);
    }

    @Override public CompoundTag writeNBT(HolderLookup.Provider registries) {
        CompoundTag tag = super.writeNBT(registries);
        tag.putString("Facing", facing.name());
        return tag;
    }
}
