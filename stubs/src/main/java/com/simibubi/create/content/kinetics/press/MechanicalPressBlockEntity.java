// Stand-in for Create's MechanicalPressBlockEntity (stubs/): presses items below, or compacts in a basin.
package com.simibubi.create.content.kinetics.press;

import com.simibubi.create.*;
import com.simibubi.create.content.processing.basin.BasinOperatingBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import java.util.*;
import net.minecraft.core.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.*;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import static com.simibubi.create.content.kinetics.press.PressingBehaviour.Mode.*;

public class MechanicalPressBlockEntity extends BasinOperatingBlockEntity {
    private static final Object CACHE_KEY = new Object();
    public final PressingBehaviour pressingBehaviour = new PressingBehaviour(this);

    public MechanicalPressBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }

    public PressingBehaviour getPressingBehaviour() { return pressingBehaviour; }
    @Override public void addBehaviours(List<BlockEntityBehaviour> behaviours) { behaviours.add(pressingBehaviour); }
    /**
     * Fixed at 8 in this stub, while Create takes the press's stress impact from its config.
     */
    @Override public float calculateStressApplied() { return lastStressApplied = 8; }

    public Optional<RecipeHolder<PressingRecipe>> getRecipe(ItemStack stack) {
        return level.getRecipeManager().getRecipeFor(AllRecipeTypes.PRESSING.<SingleRecipeInput, PressingRecipe>getType(), new SingleRecipeInput(stack), level);
    }

    /**
     * Only create:compacting recipes pass here, while Create's press also accepts the square
     * crafting recipes that canCompress approves.
     */
    @Override protected boolean matchStaticFilters(RecipeHolder<? extends Recipe<?>> recipe) { return recipe.value().getType() == AllRecipeTypes.COMPACTING.type; }
    @Override protected Object getRecipeCacheKey() { return CACHE_KEY; }

    /**
     * There is no config switch here, unlike Create, where a server option can turn off pressing
     * square crafting recipes.
     */
    public static boolean canCompress(Recipe<?> recipe) {
        List<Ingredient> in = recipe.getIngredients();
        return recipe instanceof CraftingRecipe && (in.size() == 4 || in.size() == 9)
            && in.stream().allMatch(i -> Arrays.toString(i.getItems()).equals(Arrays.toString(in.get(0).getItems())));
    }

    private List<ItemEntity> itemsBelow() { return level.getEntitiesOfClass(ItemEntity.class, new AABB(worldPosition.below(2))); }

    @Override protected boolean startCycle() {
        pressingBehaviour.mode = getBasin() != null ? BASIN : WORLD;
        return getBasin() != null ? findBasinRecipe() != null : itemsBelow().stream().anyMatch(e -> getRecipe(e.getItem()).isPresent());
    }

    /** At the bottom of the stroke: compacts in the basin, or presses one item lying below. */
    @Override protected void onCycleTick() {
        if (prevRunningTicks >= CYCLE / 2 || runningTicks < CYCLE / 2) return;
        boolean pressed = pressingBehaviour.mode == BASIN && applyBasinRecipe();
        if (pressingBehaviour.mode == WORLD) for (ItemEntity e : itemsBelow()) {
            Optional<RecipeHolder<PressingRecipe>> recipe = getRecipe(e.getItem());
            if (recipe.isEmpty()) continue;
            level.addFreshEntity(new ItemEntity(level, e.getX(), e.getY(), e.getZ(), recipe.get().value().assemble(new SingleRecipeInput(e.getItem()), level.registryAccess())));
            e.getItem().shrink(1);
            if (e.getItem().isEmpty()) e.discard();
            pressed = true;
            break;
        }
        if (pressed) AllSoundEvents.MECHANICAL_PRESS_ACTIVATION.playOnServer(level, worldPosition);
    }

    @Override protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        tag.putString("Mode", pressingBehaviour.mode.name());
    }

    @Override protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        if (tag.contains("Mode")) pressingBehaviour.mode = PressingBehaviour.Mode.valueOf(tag.getString("Mode"));
    }
}
