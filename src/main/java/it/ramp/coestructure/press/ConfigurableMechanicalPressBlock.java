/*
 * Defines a press block that copies iron block properties and returns the mod's own block entity
 * type instead of the parent's, so placed presses get the configurable block entity.
 */
package it.ramp.coestructure.press;

import com.simibubi.create.content.kinetics.press.MechanicalPressBlock;
import com.simibubi.create.content.kinetics.press.MechanicalPressBlockEntity;

import it.ramp.coestructure.RecreateCoreMod;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class ConfigurableMechanicalPressBlock extends MechanicalPressBlock {

	public ConfigurableMechanicalPressBlock() {
		// Copies iron block strength and sound, and noOcclusion stops this block from hiding the
		// faces of neighbouring blocks.
		super(BlockBehaviour.Properties.ofFullCopy(Blocks.IRON_BLOCK).noOcclusion());
	}

	@Override
	public BlockEntityType<? extends MechanicalPressBlockEntity> getBlockEntityType() {
		return RecreateCoreMod.MECHANICAL_PRESS_BE_TYPE.get();
	}
}
