// Stand-in for Minecraft's Fluids (stubs/).
package net.minecraft.world.level.material;

import java.util.Set;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.FluidTags;

/**
 * Has no flowing water or lava, unlike Minecraft's.
 */
public final class Fluids {
    public static final Fluid EMPTY = Registry.register(BuiltInRegistries.FLUID, "empty", new Fluid(Set.of()));
    public static final Fluid WATER = Registry.register(BuiltInRegistries.FLUID, "water", new Fluid(Set.of(FluidTags.WATER)));
    public static final Fluid LAVA = Registry.register(BuiltInRegistries.FLUID, "lava", new Fluid(Set.of(FluidTags.LAVA)));
}
