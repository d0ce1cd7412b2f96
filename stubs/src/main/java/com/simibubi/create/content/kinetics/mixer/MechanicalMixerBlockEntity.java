// Stand-in for Create's MechanicalMixerBlockEntity (stubs/): mixes in the basin below.
package com.simibubi.create.content.kinetics.mixer;

import com.simibubi.create.AllRecipeTypes;
import com.simibubi.create.content.processing.basin.BasinOperatingBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.crafting.*;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class MechanicalMixerBlockEntity extends BasinOperatingBlockEntity {
    private static final Object CACHE_KEY = new Object();

    public MechanicalMixerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }

    /**
     * Fixed at 4 in this stub, while Create takes the mixer's stress impact from its config.
     */
    @Override public float calculateStressApplied() { return lastStressApplied = 4; }
    /**
     * Only create:mixing recipes pass here, while Create's mixer also accepts shapeless crafting
     * recipes when its config allows them.
     */
    @Override protected boolean matchStaticFilters(RecipeHolder<? extends Recipe<?>> recipe) { return recipe.value().getType() == AllRecipeTypes.MIXING.type; }
    @Override protected Object getRecipeCacheKey() { return CACHE_KEY; }
    @Override protected boolean startCycle() { return findBasinRecipe() != null; }
    @Override protected void onCycleTick() { if (runningTicks >= CYCLE) applyBasinRecipe(); }

    /** 0 (up) to 1 (in the basin); the head moves in the first and last sixth of the cycle. */
    public float getRenderedHeadOffset(float partialTicks) {
        float t = cycleTime(partialTicks);
        return running ? Math.max(0, Math.min(1, Math.min(t, CYCLE - t) / (CYCLE / 6f))) : 0;
    }

    public float getRenderedHeadRotationSpeed(float partialTicks) { return running ? getSpeed() * 2 : getSpeed() / 2; }
}
