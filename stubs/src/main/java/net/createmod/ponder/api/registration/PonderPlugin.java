// Stand-in for Ponder's PonderPlugin (stubs/).
package net.createmod.ponder.api.registration;

import net.minecraft.resources.ResourceLocation;

public interface PonderPlugin {
    String getModId();
    default void registerScenes(PonderSceneRegistrationHelper<ResourceLocation> helper) {}
}
