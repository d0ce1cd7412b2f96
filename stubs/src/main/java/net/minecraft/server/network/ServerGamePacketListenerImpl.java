// Stand-in for Minecraft's ServerGamePacketListenerImpl (stubs/): the server side of a player's clicks.
package net.minecraft.server.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ServerboundUseItemOnPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class ServerGamePacketListenerImpl {
    public ServerPlayer player;
    private final MinecraftServer server;

    public ServerGamePacketListenerImpl(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.player = player;
    }

    /** Refuses a click whose hit point lies more than one block from the clicked block's centre. */
    public InteractionResult handleUseItemOn(ServerboundUseItemOnPacket packet) {
        ServerLevel level = player.serverLevel();
        BlockHitResult hit = packet.getHitResult();
        Vec3 location = hit.getLocation();
        BlockPos blockPos = hit.getBlockPos();
        Vec3 offset = location.subtract(Vec3.atCenterOf(blockPos));
        if (!(Math.abs(offset.x()) < 1.0000001 && Math.abs(offset.y()) < 1.0000001 && Math.abs(offset.z()) < 1.0000001))
            return InteractionResult.FAIL;
        if (!player.canInteractWithBlock(blockPos, 1.0)) return InteractionResult.FAIL;
        // The game's handler returns nothing and answers the client with block updates; this one
        // returns the result to the caller instead.
        return ServerPlayerGameMode.useItemOn(player, level, player.getItemInHand(packet.getHand()), packet.getHand(), hit);
    }
}
