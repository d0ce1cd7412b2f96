// Stand-in for Minecraft's ClientLevel (stubs/): the client's view of a server level. Blocks are read from the
// server; block entities are the client's own copies, filled from the update data the game would send.
package net.minecraft.client.multiplayer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel extends Level {
    private final ServerLevel server;
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();

    public ClientLevel(ServerLevel server) {
        super(server.dimension(), true, RandomSource.create());
        this.server = server;
        server.clientView = this;
    }

    @Override public BlockState getBlockState(BlockPos pos) { return server.getBlockState(pos); }
    /** The client never changes blocks itself: what the server holds is what it shows. */
    @Override public boolean setBlock(BlockPos pos, BlockState state, int flags) { return false; }
    @Override public long getGameTime() { return server.getGameTime(); }
    @Override public RecipeManager getRecipeManager() { return server.getRecipeManager(); }
    @Override public List<? extends Entity> getEntities() { return server.getEntities(); }
    @Override public List<? extends Player> players() { return List.of(Minecraft.getInstance().player); }
    @Override public boolean isLoaded(BlockPos pos) { return server.isLoaded(pos); }
    @Override public void removeBlockEntity(BlockPos pos) { blockEntities.remove(pos); }

    @Override public BlockEntity getBlockEntity(BlockPos pos) {
        BlockEntity serverBe = server.getBlockEntity(pos);
        BlockEntity be = blockEntities.get(pos);
        if (serverBe == null) {
            blockEntities.remove(pos);
            return null;
        }
        if (be == null || be.getType() != serverBe.getType()) {
            be = serverBe.getType().create(pos, serverBe.getBlockState());
            be.setLevel(this);
            blockEntities.put(pos, be);
            be.handleUpdateTag(serverBe.getUpdateTag(registryAccess()), registryAccess());
        }
        be.setBlockState(serverBe.getBlockState());
        return be;
    }

    /** The client's copies of the block entities in every loaded chunk. */
    public List<BlockEntity> getBlockEntities() {
        List<BlockEntity> out = new java.util.ArrayList<>();
        for (var chunk : List.copyOf(server.getLoadedChunks()))
            for (BlockPos pos : List.copyOf(chunk.getBlockEntities().keySet())) out.add(getBlockEntity(pos));
        return out;
    }

    /** The server's block update reaches the client's copy as the game's data packet would. */
    public void blockUpdated(BlockPos pos) {
        boolean known = blockEntities.containsKey(pos);
        BlockEntity be = getBlockEntity(pos);
        if (be == null || !known) return;
        ClientboundBlockEntityDataPacket packet = server.getBlockEntity(pos).getUpdatePacket();
        if (packet != null) be.onDataPacket(packet, registryAccess());
    }

    public void soundPlayed(SoundEvent sound, SoundSource source) { Minecraft.getInstance().getSoundManager().play(sound.getLocation(), source); }
}
