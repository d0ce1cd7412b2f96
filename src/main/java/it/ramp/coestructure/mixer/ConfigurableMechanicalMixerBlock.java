/*
 * Mixer block with iron-block properties and no occlusion, whose block entity type is the mod's
 * registered MECHANICAL_MIXER_BE_TYPE, so a placed block creates the configurable block entity
 * rather than the stock one.
 */
package it.ramp.coestructure.mixer;

import com.simibubi.create.content.kinetics.mixer.MechanicalMixerBlock;
import com.simibubi.create.content.kinetics.mixer.MechanicalMixerBlockEntity;

import it.ramp.coestructure.RecreateCoreMod;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Blocco meccanico usato dalla nostra macchina dedicata.
 */
public class ConfigurableMechanicalMixerBlock extends MechanicalMixerBlock {

    public ConfigurableMechanicalMixerBlock() {
        // noOcclusion stops the block from culling neighbouring faces or blocking light the way a
        // full cube would.
        super(BlockBehaviour.Properties.ofFullCopy(Blocks.IRON_BLOCK).noOcclusion());
    }

    @Override
    public BlockEntityType<? extends MechanicalMixerBlockEntity> getBlockEntityType() {
        return RecreateCoreMod.MECHANICAL_MIXER_BE_TYPE.get();
    }
}
