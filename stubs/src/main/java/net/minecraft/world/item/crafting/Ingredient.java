// Stand-in for Minecraft's Ingredient (stubs/): one or more items (tags are not loaded here).
package net.minecraft.world.item.crafting;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient EMPTY = new Ingredient(List.of());
    private final List<Item> items;

    private Ingredient(List<Item> items) { this.items = items; }

    /** {"item": id}, or an array of those; unknown items are left out. */
    public static Ingredient fromJson(JsonElement json) {
        List<Item> list = new ArrayList<>();
        JsonArray array = json.isJsonArray() ? json.getAsJsonArray() : new JsonArray();
        if (!json.isJsonArray()) array.add(json);
        for (JsonElement e : array) {
            JsonObject o = e.getAsJsonObject();
            // Entries with no item id, such as tags, are skipped in this stub, so an ingredient of
            // tags alone comes out empty; the game resolves tags.
            if (!o.has("item")) continue;
            Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(o.get("item").getAsString()));
            if (item != Items.AIR) list.add(item);
        }
        return new Ingredient(list);
    }

    @Override public boolean test(ItemStack stack) { return !stack.isEmpty() && items.contains(stack.getItem()); }
    public ItemStack[] getItems() { return items.stream().map(ItemStack::new).toArray(ItemStack[]::new); }
    public boolean isEmpty() { return items.isEmpty(); }
}
