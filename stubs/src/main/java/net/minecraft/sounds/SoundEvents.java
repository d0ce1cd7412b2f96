// Stand-in for Minecraft's SoundEvents (stubs/).
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent BLAZE_SHOOT = register("entity.blaze.shoot");
    public static final SoundEvent FIRECHARGE_USE = register("item.firecharge.use");
    public static final Holder.Reference<SoundEvent> GENERIC_EXPLODE = new Holder.Reference<>(
        ResourceKey.create(Registries.SOUND_EVENT, ResourceLocation.withDefaultNamespace("entity.generic.explode")),
        register("entity.generic.explode"));

    private static SoundEvent register(String id) {
        ResourceLocation rl = ResourceLocation.withDefaultNamespace(id);
        return Registry.register(BuiltInRegistries.SOUND_EVENT, rl, SoundEvent.createVariableRangeEvent(rl));
    }
}
