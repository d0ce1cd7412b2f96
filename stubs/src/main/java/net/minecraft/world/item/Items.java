// Stand-in for Minecraft's Items (stubs/): the vanilla items named by the mod and its data.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;

public final class Items {
    /**
     * Air is a plain Item with no block link in this stub, while the game registers it as an
     * AirItem tied to the air block.
     */
    public static final Item AIR = register("air", new Item(new Item.Properties()));
    public static final Item IRON_INGOT = register("iron_ingot", new Item(new Item.Properties()));
    public static final Item RAW_IRON = register("raw_iron", new Item(new Item.Properties()));
    public static final Item RAW_GOLD = register("raw_gold", new Item(new Item.Properties()));
    public static final Item RAW_COPPER = register("raw_copper", new Item(new Item.Properties()));
    public static final Item COAL = register("coal", new Item(new Item.Properties()));
    public static final Item DIAMOND = register("diamond", new Item(new Item.Properties()));
    public static final Item BARRIER = register("barrier", new Item(new Item.Properties()));
    public static final Item CRAFTING_TABLE;
    public static final Item CAULDRON;

    static {
        java.util.Objects.requireNonNull(Blocks.AIR, "blocks load first");
        // Every vanilla block but air and the liquids gets its block item, under the block's id.
        for (Block block : BuiltInRegistries.BLOCK)
            if (block != Blocks.AIR && !(block instanceof LiquidBlock))
                register(BuiltInRegistries.BLOCK.getKey(block).getPath(), new BlockItem(block, new Item.Properties()));
        CRAFTING_TABLE = Blocks.CRAFTING_TABLE.asItem();
        CAULDRON = Blocks.CAULDRON.asItem();
    }

    private static Item register(String id, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, id, item);
    }
}
