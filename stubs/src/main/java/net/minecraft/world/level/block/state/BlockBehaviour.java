// Stand-in for Minecraft's BlockBehaviour (stubs/): the overridable block callbacks and Properties.
package net.minecraft.world.level.block.state;

import java.util.Map;
import java.util.function.ToIntFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) { this.properties = properties; }

    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return properties.air ? Shapes.empty() : Shapes.block();
    }
    /**
     * Every non-air block collides with its full shape here, since these Properties have no
     * no-collision option as the game's do.
     */
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return getShape(state, level, pos, ctx);
    }
    protected RenderShape getRenderShape(BlockState state) { return properties.air ? RenderShape.INVISIBLE : RenderShape.MODEL; }
    protected FluidState getFluidState(BlockState state) { return Fluids.EMPTY.defaultFluidState(); }
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) { return true; }
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos, boolean movedByPiston) {}
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {}
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        if (state.hasBlockEntity() && !state.is(newState.getBlock())) level.removeBlockEntity(pos);
    }
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    public static class Properties {
        boolean air, replaceable, noLoot, occludes = true;
        ToIntFunction<BlockState> light = s -> 0;

        public static Properties of() { return new Properties(); }
        public static Properties ofFullCopy(BlockBehaviour block) {
            Properties p = new Properties();
            p.air = block.properties.air;
            p.replaceable = block.properties.replaceable;
            p.noLoot = block.properties.noLoot;
            p.occludes = block.properties.occludes;
            p.light = block.properties.light;
            return p;
        }
        public Properties noOcclusion() { occludes = false; return this; }
        public Properties noLootTable() { noLoot = true; return this; }
        public Properties lightLevel(ToIntFunction<BlockState> f) { light = f; return this; }
        public Properties replaceable() { replaceable = true; return this; }
        /**
         * This also makes the block replaceable and lootless. In the game, air() sets only the air
         * flag, and the other two come from separate calls.
         */
        public Properties air() { air = true; replaceable = true; noLoot = true; return this; }
        public boolean hasLootTable() { return !noLoot; }
    }

    public abstract static class BlockStateBase extends StateHolder<Block, BlockState> {
        protected BlockStateBase(Block owner, Map<Property<?>, Comparable<?>> values) { super(owner, values); }

        protected abstract BlockState asState();
        public Block getBlock() { return owner; }
        public boolean is(Block block) { return owner == block; }
        public boolean isAir() { return owner.properties.air; }
        public boolean canBeReplaced() { return owner.properties.replaceable; }
        public boolean hasBlockEntity() { return owner instanceof EntityBlock; }
        public FluidState getFluidState() { return owner.getFluidState(asState()); }
        public boolean canSurvive(LevelReader level, BlockPos pos) { return owner.canSurvive(asState(), level, pos); }
        public VoxelShape getShape(BlockGetter level, BlockPos pos) { return owner.getShape(asState(), level, pos, CollisionContext.empty()); }
        public void onPlace(Level level, BlockPos pos, BlockState old, boolean moved) { owner.onPlace(asState(), level, pos, old, moved); }
        public void onRemove(Level level, BlockPos pos, BlockState next, boolean moved) { owner.onRemove(asState(), level, pos, next, moved); }
        public void handleNeighborChanged(Level level, BlockPos pos, Block from, BlockPos fromPos, boolean moved) {
            owner.neighborChanged(asState(), level, pos, from, fromPos, moved);
        }
        public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) {
            return owner.useWithoutItem(asState(), level, hit.getBlockPos(), player, hit);
        }
    }
}
