// Stand-in for Minecraft's Block (stubs/).
package net.minecraft.world.level.block;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.Reader;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

public class Block extends BlockBehaviour implements ItemLike {
    public static final int UPDATE_NEIGHBORS = 1, UPDATE_CLIENTS = 2, UPDATE_ALL = 3, UPDATE_MOVE_BY_PISTON = 64;
    protected final StateDefinition<Block, BlockState> stateDefinition;
    private BlockState defaultState;

    public Block(Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        createBlockStateDefinition(builder);
        stateDefinition = builder.create(BlockState::new);
        defaultState = stateDefinition.any();
    }

    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {}
    protected final void registerDefaultState(BlockState state) { defaultState = state; }
    public final BlockState defaultBlockState() { return defaultState; }
    public StateDefinition<Block, BlockState> getStateDefinition() { return stateDefinition; }
    public BlockState getStateForPlacement(BlockPlaceContext context) { return defaultBlockState(); }
    public Item asItem() { return Item.BY_BLOCK.getOrDefault(this, Items.AIR); }
    public boolean hasLootTable() { return properties.hasLootTable(); }

    /**
     * Drops what the block's loot table, data/<ns>/loot_table/blocks/<id>.json, gives: each pool rolls one of its
     * entries (its survives_explosion condition holds, nothing here explodes). A block without a table drops nothing;
     * the game's and Create's own tables can't be had here, so their blocks drop themselves.
     */
    public static void dropResources(BlockState state, Level level, BlockPos pos) {
        Block block = state.getBlock();
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(block);
        if (level.isClientSide || !block.hasLootTable()) return;
        if (ResourceManager.UNREAD.contains(id.getNamespace())) {
            popResource(level, pos, new ItemStack(block));
            return;
        }
        Optional<Resource> table = ResourceManager.SERVER.getResource(id.withPath("loot_table/blocks/" + id.getPath() + ".json"));
        if (table.isEmpty()) return;
        try (Reader r = table.get().openAsReader()) {
            for (JsonElement pool : JsonParser.parseReader(r).getAsJsonObject().getAsJsonArray("pools")) {
                JsonArray entries = pool.getAsJsonObject().getAsJsonArray("entries");
                // Here "rolls" must be a plain integer and "bonus_rolls" is not read; the game
                // also accepts number providers, such as uniform ranges.
                for (int roll = 0; roll < pool.getAsJsonObject().get("rolls").getAsInt(); roll++) {
                    // Entries are drawn evenly here, ignoring weight, quality, conditions and
                    // functions, which the game all honours. Entry types other than
                    // minecraft:item, such as tags or nested tables, drop nothing.
                    JsonObject entry = entries.get(level.random.nextInt(entries.size())).getAsJsonObject();
                    if (entry.get("type").getAsString().equals("minecraft:item"))
                        popResource(level, pos, new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(entry.get("name").getAsString()))));
                }
            }
        } catch (IOException e) {
            System.err.println("Couldn't read loot table of " + id + ": " + e.getMessage());
        }
    }

    /** Drops the stack as an item entity in the middle of the block, as the game does. */
    public static void popResource(Level level, BlockPos pos, ItemStack stack) {
        // There is no doTileDrops check and no random offset here. The game skips drops when that
        // game rule is off, and scatters each item up to a quarter block from the centre.
        if (level.isClientSide || stack.isEmpty()) return;
        level.addFreshEntity(new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack));
    }

    @Override public String toString() { return "Block{" + BuiltInRegistries.BLOCK.getKey(this) + "}"; }
}
