/*
 * Tests the configurable mechanical mixer in a hosted server world. The mixer() helper hangs a
 * mixer two blocks above a basin spot and drives it at 256 RPM from above. Each test then ticks
 * the world and reads either the basin's inventories or the kinetic network's stress. Each test
 * works in its own Hosted.area number, so setups don't overlap. Config values a test changes are
 * set back in finally blocks, so a failed assertion doesn't leave them changed for later tests.
 */
package it.ramp.coestructure.mixer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.simibubi.create.Create;
import com.simibubi.create.content.kinetics.KineticNetwork;
import com.simibubi.create.content.processing.basin.BasinBlockEntity;
import com.simibubi.create.infrastructure.config.AllConfigs;

import it.ramp.coestructure.Hosted;
import it.ramp.coestructure.RecreateCoreConfig;
import it.ramp.coestructure.RecreateCoreMod;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class AdvancedMixerTest {

    /** The player places the mixer two blocks above the ground spot (hung under a stone) and turns it from above. */
    private static ConfigurableMechanicalMixerBlockEntity mixer(BlockPos ground) {
        ServerLevel level = Hosted.overworld();
        BlockPos pos = ground.above(2);
        // The stone gives the mixer item a face to be placed against: clicking the DOWN face of
        // pos.above() puts the mixer at pos.
        level.setBlock(pos.above(), Blocks.STONE.defaultBlockState(), 3);
        Hosted.host().place(new ItemStack(RecreateCoreMod.MECHANICAL_MIXER_ITEM.get()), pos.above(), Direction.DOWN);
        // The test fails here if the mixer can't be turned. The 256 is the speed that the stress
        // test later multiplies the per-RPM impact by.
        assertTrue(Hosted.host().turn(pos, Direction.UP, 256, 100000));
        return (ConfigurableMechanicalMixerBlockEntity) level.getBlockEntity(pos);
    }

    @Test
    void theTurningMixerMakesItsOwnMixingRecipeAndIgnoresTheStockOne() {
        BlockPos ground = Hosted.area(43);
        Hosted.host().place(new ItemStack(Create.BASIN.asItem()), ground.below(), Direction.UP);
        BasinBlockEntity basin = (BasinBlockEntity) Hosted.overworld().getBlockEntity(ground);
        // Raw copper and coal go in separate input slots, so the recipe must draw from both.
        basin.getInputInventory().insertItem(0, new ItemStack(Items.RAW_COPPER), false);
        basin.getInputInventory().insertItem(1, new ItemStack(Items.COAL), false);
        mixer(ground);
        Hosted.host().tick(10);
        // Ten ticks give the mixer time to finish a pass. Getting a netherite block, with both
        // inputs used up, shows the mod's own mixing recipe ran.
        assertEquals(Blocks.NETHERITE_BLOCK.asItem(), basin.getOutputInventory().getStackInSlot(0).getItem());
        assertTrue(basin.getInputInventory().getStackInSlot(0).isEmpty() && basin.getInputInventory().getStackInSlot(1).isEmpty());
    }

    @Test
    void shapelessCraftingRecipesAreMixedOnlyWhileCreateAllowsThem() {
        BlockPos ground = Hosted.area(64);
        Hosted.host().place(new ItemStack(Create.BASIN.asItem()), ground.below(), Direction.UP);
        BasinBlockEntity basin = (BasinBlockEntity) Hosted.overworld().getBlockEntity(ground);
        basin.getInputInventory().insertItem(0, new ItemStack(Items.RAW_IRON), false);
        basin.getInputInventory().insertItem(1, new ItemStack(Items.DIAMOND), false);
        // With Create's allowShapelessInMixer switched off, raw iron plus diamond must stay
        // unmixed. The finally block switches it back on even if the assertion fails.
        AllConfigs.server().recipes.allowShapelessInMixer.set(false);
        try {
            mixer(ground);
            Hosted.host().tick(10);
            assertTrue(basin.getOutputInventory().getStackInSlot(0).isEmpty());
        } finally {
            AllConfigs.server().recipes.allowShapelessInMixer.set(true);
        }
        // The same mixer, not rebuilt, picks up the shapeless recipe once the option is back on
        // and yields ancient debris.
        Hosted.host().tick(10);
        assertEquals(Blocks.ANCIENT_DEBRIS.asItem(), basin.getOutputInventory().getStackInSlot(0).getItem());
        assertTrue(basin.getInputInventory().getStackInSlot(0).isEmpty() && basin.getInputInventory().getStackInSlot(1).isEmpty());
    }

    @Test
    void stressPerRpmFollowsTheConfigAndAChangeReachesTheNetworkOnTheNextTick() {
        BlockPos ground = Hosted.area(44); // the server reads its config file as it starts
        try {
            RecreateCoreConfig.MECHANICAL_MIXER_STRESS_IMPACT.set(3.0);
            // The impact is stress per RPM: 3.0 times 256 RPM gives 768 on the network.
            KineticNetwork network = mixer(ground).getOrCreateNetwork();
            assertEquals(3 * 256, network.getStress());
            RecreateCoreConfig.MECHANICAL_MIXER_STRESS_IMPACT.set(1.5);
            // One tick is enough for the new value to reach the network: 1.5 times 256 gives 384.
            Hosted.host().tick(1);
            assertEquals(1.5 * 256, network.getStress());
        } finally {
            RecreateCoreConfig.MECHANICAL_MIXER_STRESS_IMPACT.set(4.0);
        }
    }
}
