// Stand-in for NeoForge's ItemHandlerHelper (stubs/).
package net.neoforged.neoforge.items;

import net.minecraft.world.item.ItemStack;

public final class ItemHandlerHelper {
    /** Tops up slots holding the same item first, then fills empty slots; returns what did not fit. */
    public static ItemStack insertItemStacked(IItemHandler inventory, ItemStack stack, boolean simulate) {
        if (inventory == null || stack.isEmpty()) return stack;
        for (int i = 0; i < inventory.getSlots() && !stack.isEmpty(); i++)
            if (!inventory.getStackInSlot(i).isEmpty() && ItemStack.isSameItem(inventory.getStackInSlot(i), stack))
                stack = inventory.insertItem(i, stack, simulate);
        for (int i = 0; i < inventory.getSlots() && !stack.isEmpty(); i++)
            if (inventory.getStackInSlot(i).isEmpty()) stack = inventory.insertItem(i, stack, simulate);
        return stack;
    }
}
