/*
 * Tests the configurable mechanical press in the hosted world. press() hangs a press two blocks
 * above a spot and drives it through its shaft. soundsAt() picks the world's recorded sounds that
 * fall in one block cell. The tests check pressing a loose item and a basin, compacting in a
 * basin, the swapping of Create's press sounds, and stress that follows the config. Config changes
 * are set back in finally blocks.
 */
package it.ramp.coestructure.press;

import static it.ramp.coestructure.Hosted.id;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.simibubi.create.AllSoundEvents;
import com.simibubi.create.Create;
import com.simibubi.create.content.kinetics.KineticNetwork;
import com.simibubi.create.content.kinetics.press.MechanicalPressBlock;
import com.simibubi.create.content.processing.basin.BasinBlockEntity;

import it.ramp.coestructure.Hosted;
import it.ramp.coestructure.RecreateCoreConfig;
import it.ramp.coestructure.RecreateCoreMod;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

class AdvancedPressTest {

    /** The player places the press two blocks above the ground spot (hung under a stone) and turns it through its shaft. */
    private static ConfigurableMechanicalPressBlockEntity press(BlockPos ground) {
        ServerLevel level = Hosted.overworld();
        BlockPos pos = ground.above(2);
        level.setBlock(pos.above(), Blocks.STONE.defaultBlockState(), 3);
        Hosted.host().place(new ItemStack(RecreateCoreMod.MECHANICAL_PRESS_ITEM.get()), pos.above(), Direction.DOWN);
        // The shaft side comes from the placed press's HORIZONTAL_FACING, so the press is turned
        // on whichever side it was placed facing. At 256 RPM it matches the stress test's
        // multiplier.
        assertTrue(Hosted.host().turn(pos, level.getBlockState(pos).getValue(MechanicalPressBlock.HORIZONTAL_FACING), 256, 100000));
        return (ConfigurableMechanicalPressBlockEntity) level.getBlockEntity(pos);
    }

    /** Sounds recorded in that block's cell, oldest first. */
    private static List<ResourceLocation> soundsAt(BlockPos pos) {
        // BlockPos.containing floors the sound's coordinates, so a sound played inside a cell maps
        // to that cell. The stream keeps recording order.
        return Hosted.overworld().getRecordedSounds().stream().filter(s -> BlockPos.containing(s.x(), s.y(), s.z()).equals(pos))
                .map(s -> s.sound().getLocation()).toList();
    }

    @Test
    void theTurningPressMakesOnlyItsOwnRecipesOverAnItemAndOverABasin() {
        ServerLevel level = Hosted.overworld();
        BlockPos ground = Hosted.area(40), spot = ground.offset(4, 0, 0);
        // The iron ingot is dropped at the centre of the ground cell, two blocks under the first
        // press.
        level.addFreshEntity(new ItemEntity(level, ground.getX() + 0.5, ground.getY(), ground.getZ() + 0.5, new ItemStack(Items.IRON_INGOT)));
        Hosted.host().place(new ItemStack(Create.BASIN.asItem()), spot.below(), Direction.UP);
        BasinBlockEntity basin = (BasinBlockEntity) level.getBlockEntity(spot);
        basin.getInputInventory().insertItem(0, new ItemStack(Items.RAW_GOLD), false);
        BlockPos pos = press(ground).getBlockPos();
        // A second press hangs over the basin four blocks east. Only the first press's position is
        // kept, for the sound check.
        press(spot);
        Hosted.host().tick(10);
        // After ten ticks the ground cell holds exactly one item entity, a diamond, so the ingot
        // was pressed into it.
        assertEquals(List.of(Items.DIAMOND), level.getEntitiesOfClass(ItemEntity.class, new AABB(ground)).stream()
                .map(e -> e.getItem().getItem()).toList());
        // The single press pass left exactly one sound in that cell: the mod's advanced_press
        // sound.
        assertEquals(List.of(id("advanced_press")), soundsAt(pos));
        assertEquals(Blocks.GOLD_BLOCK.asItem(), basin.getOutputInventory().getStackInSlot(0).getItem());
        assertTrue(basin.getInputInventory().getStackInSlot(0).isEmpty());
    }

    @Test
    void theTurningPressCompactsACompressibleCraftingRecipeInABasin() {
        BlockPos spot = Hosted.area(63);
        Hosted.host().place(new ItemStack(Create.BASIN.asItem()), spot.below(), Direction.UP);
        BasinBlockEntity basin = (BasinBlockEntity) Hosted.overworld().getBlockEntity(spot);
        // Ten diamonds go in; compacting into a diamond block uses nine and leaves one behind.
        basin.getInputInventory().insertItem(0, new ItemStack(Items.DIAMOND, 10), false);
        press(spot);
        Hosted.host().tick(10);
        assertEquals(Blocks.DIAMOND_BLOCK.asItem(), basin.getOutputInventory().getStackInSlot(0).getItem());
        assertEquals(1, basin.getInputInventory().getStackInSlot(0).getCount());
    }

    @Test
    void onlyCreatesPressSoundsInTheAdvancedPressCellAreSwapped() {
        ServerLevel level = Hosted.overworld();
        BlockPos pos = press(Hosted.area(41)).getBlockPos();
        // Create's belt activation sound played in the press's own cell should come back recorded
        // as advanced_press.
        AllSoundEvents.MECHANICAL_PRESS_ACTIVATION_ON_BELT.playOnServer(level, pos);
        // A sound that isn't Create's press sound, in the same cell, must be recorded unchanged.
        level.playSound(null, pos, SoundEvents.BLAZE_SHOOT, SoundSource.BLOCKS, 1f, 1f);
        // Create's press sound one block off the press's cell must also stay unchanged.
        AllSoundEvents.MECHANICAL_PRESS_ACTIVATION.playOnServer(level, pos.offset(1, 0, 0));
        assertEquals(List.of(id("advanced_press"), BuiltInRegistries.SOUND_EVENT.getKey(SoundEvents.BLAZE_SHOOT)), soundsAt(pos));
        assertEquals(List.of(AllSoundEvents.MECHANICAL_PRESS_ACTIVATION.getId()), soundsAt(pos.offset(1, 0, 0)));
    }

    @Test
    void stressPerRpmFollowsTheConfigAndAChangeReachesTheNetworkOnTheNextTick() {
        BlockPos ground = Hosted.area(42); // the server reads its config file as it starts
        try {
            RecreateCoreConfig.MECHANICAL_PRESS_STRESS_IMPACT.set(3.0);
            KineticNetwork network = press(ground).getOrCreateNetwork();
            // 3.0 per RPM times 256 RPM gives 768 on the network.
            assertEquals(3 * 256, network.getStress());
            RecreateCoreConfig.MECHANICAL_PRESS_STRESS_IMPACT.set(2.5);
            Hosted.host().tick(1);
            // After one tick the new value is in effect: 2.5 times 256 gives 640.
            assertEquals(2.5 * 256, network.getStress());
        } finally {
            RecreateCoreConfig.MECHANICAL_PRESS_STRESS_IMPACT.set(8.0);
        }
    }
}
