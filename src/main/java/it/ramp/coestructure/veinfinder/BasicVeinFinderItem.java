package it.ramp.coestructure.veinfinder;

import it.ramp.coestructure.veinfinder.network.BasicVeinSearchPacket;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Basic Vein Finder: a right-click asks the server for the nearest vein, answered in chat.
 */
public class BasicVeinFinderItem extends Item {

    public BasicVeinFinderItem() {
        super(new Item.Properties().stacksTo(1));
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // Only the client sends the search; the server answers it.
        if (level.isClientSide) {
            BasicVeinSearchPacket.sendToServer(player.getBlockX(), player.getBlockZ());
        }
        return InteractionResultHolder.sidedSuccess(player.getItemInHand(hand), level.isClientSide);
    }
}
