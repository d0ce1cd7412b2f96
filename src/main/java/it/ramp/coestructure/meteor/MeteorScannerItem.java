/*
 * Makes a single-stack item whose right-click sends the player's block X and Z to the server in a
 * MeteorScanPacket. Only the client sends the packet, and both sides report the use as a success.
 */
package it.ramp.coestructure.meteor;

import it.ramp.coestructure.meteor.network.MeteorScanPacket;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Meteor Scanner: a right-click asks the server whether meteors can land around the player.
 */
public class MeteorScannerItem extends Item {

    public MeteorScannerItem() {
        super(new Item.Properties().stacksTo(1));
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // Sending only from the client means one packet per use; the server-side call of use does
        // nothing but return.
        if (level.isClientSide) {
            MeteorScanPacket.sendToServer(player.getBlockX(), player.getBlockZ());
        }
        // sidedSuccess gives SUCCESS on the client, which swings the arm, and CONSUME on the
        // server; the stack itself is not changed.
        return InteractionResultHolder.sidedSuccess(player.getItemInHand(hand), level.isClientSide);
    }
}
