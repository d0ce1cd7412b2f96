// Stand-in for Create's BasinOperatingBlockEntity (stubs/): works in cycles while turning.
package com.simibubi.create.content.processing.basin;

import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import net.minecraft.core.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.crafting.*;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BasinOperatingBlockEntity extends KineticBlockEntity {
    public static final int CYCLE = 240;
    public boolean running;
    public int runningTicks, prevRunningTicks;

    public BasinOperatingBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }

    protected abstract boolean matchStaticFilters(RecipeHolder<? extends Recipe<?>> recipe);
    /** Create caches the filtered recipes under this key; here the recipe manager is filtered each time. */
    protected abstract Object getRecipeCacheKey();
    protected abstract boolean startCycle();
    protected abstract void onCycleTick();

    /** A cycle advances faster with speed: 1 to 60 of CYCLE per tick. */
    @Override public void tick() {
        super.tick();
        if (level.isClientSide || getSpeed() == 0) return;
        if (!running) {
            if (!startCycle()) return;
            running = true;
            runningTicks = prevRunningTicks = 0;
        } else {
            prevRunningTicks = runningTicks;
            runningTicks += Math.max(1, Math.min(60, (int) Math.abs(getSpeed()) / 8));
            onCycleTick();
            running = runningTicks < CYCLE;
        }
        sendData();
    }

    public float cycleTime(float partialTicks) { return prevRunningTicks + (runningTicks - prevRunningTicks) * partialTicks; }

    public BasinBlockEntity getBasin() {
        return level.getBlockEntity(worldPosition.below(2)) instanceof BasinBlockEntity basin ? basin : null;
    }

    /**
     * Returns the first match in recipe manager order, while Create sorts the matches so that
     * recipes with more ingredients come first.
     */
    protected RecipeHolder<?> findBasinRecipe() {
        BasinBlockEntity basin = getBasin();
        if (basin != null) for (RecipeHolder<?> recipe : level.getRecipeManager().getRecipes())
            if (matchStaticFilters(recipe) && BasinRecipe.match(basin, recipe.value())) return recipe;
        return null;
    }

    protected boolean applyBasinRecipe() {
        RecipeHolder<?> recipe = findBasinRecipe();
        return recipe != null && BasinRecipe.apply(getBasin(), recipe.value());
    }

    @Override protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        tag.putBoolean("Running", running);
        tag.putInt("RunningTicks", runningTicks);
        tag.putInt("PrevRunningTicks", prevRunningTicks);
    }

    @Override protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        running = tag.getBoolean("Running");
        runningTicks = tag.getInt("RunningTicks");
        prevRunningTicks = tag.getInt("PrevRunningTicks");
    }
}
