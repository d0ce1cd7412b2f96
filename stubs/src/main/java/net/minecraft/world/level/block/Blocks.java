// Stand-in for Minecraft's Blocks (stubs/): the vanilla blocks this world and the mod use.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.Fluids;

public final class Blocks {
    /**
     * These are all plain Blocks. Short grass here has a full-cube shape and collision and
     * survives anywhere, unlike the game's, which has no collision and needs soil below. The
     * crafting table and cauldron do nothing when used.
     */
    public static final Block AIR = register("air", new Block(Properties.of().air()));
    public static final Block STONE = register("stone", new Block(Properties.of()));
    public static final Block DIRT = register("dirt", new Block(Properties.of()));
    public static final Block GRASS_BLOCK = register("grass_block", new Block(Properties.of()));
    public static final Block SHORT_GRASS = register("short_grass", new Block(Properties.of().replaceable().noOcclusion()));
    public static final Block BEDROCK = register("bedrock", new Block(Properties.of()));
    public static final Block COBBLESTONE = register("cobblestone", new Block(Properties.of()));
    public static final Block GLOWSTONE = register("glowstone", new Block(Properties.of().lightLevel(s -> 15)));
    public static final Block NETHERRACK = register("netherrack", new Block(Properties.of()));
    public static final Block BLACKSTONE = register("blackstone", new Block(Properties.of()));
    public static final Block WATER = register("water", new LiquidBlock(Fluids.WATER, Properties.of()));
    public static final Block LAVA = register("lava", new LiquidBlock(Fluids.LAVA, Properties.of().lightLevel(s -> 15)));
    public static final Block IRON_BLOCK = register("iron_block", new Block(Properties.of()));
    public static final Block GOLD_BLOCK = register("gold_block", new Block(Properties.of()));
    public static final Block DIAMOND_BLOCK = register("diamond_block", new Block(Properties.of()));
    public static final Block NETHERITE_BLOCK = register("netherite_block", new Block(Properties.of()));
    public static final Block ANCIENT_DEBRIS = register("ancient_debris", new Block(Properties.of()));
    public static final Block CRAFTING_TABLE = register("crafting_table", new Block(Properties.of()));
    public static final Block CAULDRON = register("cauldron", new Block(Properties.of().noOcclusion()));

    private static Block register(String id, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, id, block);
    }
}
