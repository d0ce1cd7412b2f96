// Stand-in for Minecraft's ServerboundUseItemOnPacket (stubs/).
package net.minecraft.network.protocol.game;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Unlike the game's packet, this one carries no sequence number.
 */
public record ServerboundUseItemOnPacket(InteractionHand hand, BlockHitResult hitResult) {
    public InteractionHand getHand() { return hand; }
    public BlockHitResult getHitResult() { return hitResult; }
}
