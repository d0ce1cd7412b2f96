// Stand-in for Minecraft's LiquidBlock (stubs/): a still source of its fluid.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;

public class LiquidBlock extends Block {
    private final Fluid fluid;

    public LiquidBlock(Fluid fluid, Properties properties) {
        super(properties.replaceable().noLootTable());
        this.fluid = fluid;
    }

    /**
     * Ignores the state, while the game reads source or flowing from its level.
     */
    @Override protected FluidState getFluidState(BlockState state) { return fluid.defaultFluidState(); }
}
