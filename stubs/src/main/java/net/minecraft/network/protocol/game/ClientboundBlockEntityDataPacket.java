// Stand-in for Minecraft's ClientboundBlockEntityDataPacket (stubs/): a block entity's update tag.
package net.minecraft.network.protocol.game;

import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;

public class ClientboundBlockEntityDataPacket {
    private final CompoundTag tag;

    private ClientboundBlockEntityDataPacket(CompoundTag tag) { this.tag = tag; }

    /**
     * Passes RegistryAccess.EMPTY; the game passes the registries of the block entity's level.
     */
    public static ClientboundBlockEntityDataPacket create(BlockEntity be) {
        return new ClientboundBlockEntityDataPacket(be.getUpdateTag(RegistryAccess.EMPTY));
    }
    public CompoundTag getTag() { return tag; }
}
