/*
 * Makes a single-stack item whose right-click sends the player's block X and Z to the server in a
 * VeinSearchPacket. The packet is sent only from the client, so each use searches once.
 */
package it.ramp.coestructure.veinfinder;

import it.ramp.coestructure.veinfinder.network.VeinSearchPacket;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Advanced Vein Finder: a right-click asks the server for the nearest veins, shown on the radial
 * screen.
 */
public class VeinFinderItem extends Item {

    public VeinFinderItem() {
        super(new Item.Properties().stacksTo(1));
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // The server-side call of use only returns the result; the server acts when the packet
        // arrives.
        if (level.isClientSide) {
            VeinSearchPacket.sendToServer(player.getBlockX(), player.getBlockZ());
        }
        // SUCCESS on the client swings the arm, CONSUME on the server; the held stack is returned
        // unchanged.
        return InteractionResultHolder.sidedSuccess(player.getItemInHand(hand), level.isClientSide);
    }
}
