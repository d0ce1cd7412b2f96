/*
 * Registers the drill's Ponder content on the client. All five drill multiblock component ids
 * (bearing, casing, head, fluid input, output) are linked to a single storyboard,
 * "drill/assembly", built by DrillScenes.assembly. Opening Ponder on any of these blocks therefore
 * shows the same assembly scene.
 */
package it.ramp.coestructure.ponder.client;

import it.ramp.coestructure.RecreateCoreMod;
import it.ramp.coestructure.ponder.client.scene.DrillScenes;

import net.createmod.ponder.api.registration.PonderPlugin;
import net.createmod.ponder.api.registration.PonderSceneRegistrationHelper;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class CoestructurePonderPlugin implements PonderPlugin {

    @Override
    public String getModId() {
        return "coestructure";
    }

    @Override
    public void registerScenes(PonderSceneRegistrationHelper<ResourceLocation> helper) {
        // forComponents takes all five ids at once, so every one of them shares the storyboard
        // added after it.
        helper.forComponents(
                        RecreateCoreMod.DRILL_BEARING_BLOCK.getId(),
                        RecreateCoreMod.DRILL_CASING_BLOCK.getId(),
                        RecreateCoreMod.DRILL_HEAD_BLOCK.getId(),
                        RecreateCoreMod.DRILL_FLUID_INPUT_BLOCK.getId(),
                        RecreateCoreMod.DRILL_OUTPUT_BLOCK.getId())
                .addStoryBoard("drill/assembly", DrillScenes::assembly);
    }
}
