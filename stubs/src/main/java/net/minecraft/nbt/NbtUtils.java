// Stand-in for Minecraft's NbtUtils (stubs/): block states as {Name, Properties}.
package net.minecraft.nbt;

import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public final class NbtUtils {
    public static CompoundTag writeBlockState(BlockState state) {
        CompoundTag tag = new CompoundTag();
        tag.putString("Name", BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString());
        if (!state.getValues().isEmpty()) {
            CompoundTag props = new CompoundTag();
            state.getValues().forEach((p, v) -> props.putString(p.getName(), name(p, v)));
            tag.put("Properties", props);
        }
        return tag;
    }

    public static BlockState readBlockState(CompoundTag tag) {
        return readBlockState(BuiltInRegistries.BLOCK.asLookup(), tag);
    }

    /** Unknown blocks read as air; unknown properties or values keep the default. */
    public static BlockState readBlockState(HolderGetter<Block> blocks, CompoundTag tag) {
        // A malformed Name reads as air here, where the game's parse throws.
        ResourceLocation id = ResourceLocation.tryParse(tag.getString("Name"));
        if (id == null) return Blocks.AIR.defaultBlockState();
        Block block = blocks.get(ResourceKey.create(Registries.BLOCK, id)).map(h -> h.value()).orElse(Blocks.AIR);
        BlockState state = block.defaultBlockState();
        CompoundTag props = tag.getCompound("Properties");
        for (String key : props.getAllKeys()) {
            Property<?> p = block.getStateDefinition().getProperty(key);
            if (p != null) state = with(state, p, props.getString(key));
        }
        return state;
    }

    private static <T extends Comparable<T>> BlockState with(BlockState state, Property<T> p, String value) {
        // A value the property rejects is dropped silently, while the game logs a warning before
        // keeping the state.
        return p.getValue(value).map(v -> state.setValue(p, v)).orElse(state);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> String name(Property<T> p, Comparable<?> v) { return p.getName((T) v); }
}
