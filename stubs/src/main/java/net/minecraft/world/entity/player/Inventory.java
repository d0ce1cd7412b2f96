// Stand-in for Minecraft's player Inventory (stubs/): 36 slots, slot 0 in hand.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final List<ItemStack> items = new ArrayList<>(Collections.nCopies(36, ItemStack.EMPTY));
    public int selected;

    public ItemStack getSelected() { return items.get(selected); }
    public ItemStack getItem(int slot) { return items.get(slot); }
    public void setItem(int slot, ItemStack stack) { items.set(slot, stack); }
    /**
     * Gives 36 here; the game adds armour and offhand slots, for 41.
     */
    public int getContainerSize() { return items.size(); }
    public int countItem(Item item) {
        return items.stream().filter(s -> s.is(item)).mapToInt(ItemStack::getCount).sum();
    }

    /** Merges into matching stacks, then empty slots; true when all of it went in. */
    public boolean add(ItemStack stack) {
        // The game fills the held stack first, while this walks the slots in order.
        for (ItemStack s : items)
            if (!stack.isEmpty() && !s.isEmpty() && ItemStack.isSameItem(s, stack)) {
                int moved = Math.min(stack.getCount(), s.getMaxStackSize() - s.getCount());
                s.grow(moved);
                stack.shrink(moved);
            }
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++)
            if (items.get(i).isEmpty()) items.set(i, stack.split(stack.getMaxStackSize()));
        return stack.isEmpty();
    }
}
