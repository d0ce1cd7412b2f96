// Stand-in for Minecraft's Level (stubs/): what the server level and the client's view share.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.capabilities.BlockCapability;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = key("overworld");
    public static final ResourceKey<Level> NETHER = key("the_nether");
    public static final ResourceKey<Level> END = key("the_end");
    public final boolean isClientSide;
    public final RandomSource random;
    protected final ResourceKey<Level> dimension;
    private final DamageSources damageSources = new DamageSources();

    protected Level(ResourceKey<Level> dimension, boolean clientSide, RandomSource random) {
        this.dimension = dimension;
        this.isClientSide = clientSide;
        this.random = random;
    }

    private static ResourceKey<Level> key(String name) {
        return ResourceKey.create(ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("dimension")),
            ResourceLocation.withDefaultNamespace(name));
    }

    public ResourceKey<Level> dimension() { return dimension; }
    @Override public boolean isClientSide() { return isClientSide; }
    public abstract long getGameTime();
    public abstract RecipeManager getRecipeManager();
    public abstract List<? extends Entity> getEntities();
    public abstract List<? extends Player> players();
    public abstract boolean isLoaded(BlockPos pos);
    public abstract void removeBlockEntity(BlockPos pos);
    public MinecraftServer getServer() { return null; }
    public RegistryAccess registryAccess() { return RegistryAccess.EMPTY; }
    public DamageSources damageSources() { return damageSources; }

    /**
     * Keyed on the dimension alone here: any level but the overworld gets 0 to 256, while the game
     * reads each dimension type's minimum and height.
     */
    @Override public int getMinBuildHeight() { return dimension == OVERWORLD ? -64 : 0; }
    @Override public int getMaxBuildHeight() { return dimension == OVERWORLD ? 320 : 256; }
    public int getSeaLevel() { return dimension == OVERWORLD ? 63 : dimension == NETHER ? 32 : 0; }
    public boolean isOutsideBuildHeight(BlockPos pos) { return pos.getY() < getMinBuildHeight() || pos.getY() >= getMaxBuildHeight(); }

    /** The flat generator: grass over dirt and stone with its surface at y 64; a netherrack floor with lava seas; an empty End. */
    public BlockState generate(int x, int y, int z) {
        if (dimension == OVERWORLD) {
            if (y >= 64 || y < -64) return Blocks.AIR.defaultBlockState();
            return (y == -64 ? Blocks.BEDROCK : y == 63 ? Blocks.GRASS_BLOCK : y >= 60 ? Blocks.DIRT : Blocks.STONE).defaultBlockState();
        }
        if (dimension == NETHER) {
            if (y == 0 || y == 127) return Blocks.BEDROCK.defaultBlockState();
            if (y > 0 && y < 31) return Blocks.NETHERRACK.defaultBlockState();
            // Lava seas fill every other 32-block stripe; the floor in between is bare.
            if (y == 31) return (Math.floorMod(x >> 5, 2) == 0 ? Blocks.LAVA : Blocks.NETHERRACK).defaultBlockState();
        }
        return Blocks.AIR.defaultBlockState();
    }

    public Holder<Biome> getBiome(BlockPos pos) {
        // Outside the central 64-chunk radius the End is all highlands here, while the game picks
        // among highlands, midlands, small islands and barrens by noise.
        ResourceKey<Biome> key = dimension == NETHER ? Biomes.NETHER_WASTES : dimension != END ? Biomes.PLAINS
            : (long) (pos.getX() >> 4) * (pos.getX() >> 4) + (long) (pos.getZ() >> 4) * (pos.getZ() >> 4) <= 4096 ? Biomes.THE_END : Biomes.END_HIGHLANDS;
        return new Holder.Reference<>(key, null);
    }

    /** As the game: a chunk that is not loaded answers the minimum build height and stays unloaded. */
    @Override public int getHeight(Heightmap.Types type, int x, int z) {
        if (!isLoaded(new BlockPos(x, 0, z))) return getMinBuildHeight();
        for (int y = getMaxBuildHeight() - 1; y >= getMinBuildHeight(); y--)
            if (type.isOpaque().test(getBlockState(new BlockPos(x, y, z)))) return y + 1;
        return getMinBuildHeight();
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, Block.UPDATE_ALL); }
    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        // Always leaves air in this stub; the game's removeBlock and destroyBlock keep any fluid,
        // leaving water where a waterlogged block stood.
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL | (isMoving ? Block.UPDATE_MOVE_BY_PISTON : 0));
    }
    public boolean destroyBlock(BlockPos pos, boolean dropBlock) { return destroyBlock(pos, dropBlock, null); }
    public boolean destroyBlock(BlockPos pos, boolean dropBlock, Entity breaker) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        if (dropBlock) Block.dropResources(state, this, pos);
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    public void updateNeighborsAt(BlockPos pos, Block source) {
        // Notifies in Direction.values() order (down, up, north, south, west, east), while the
        // game updates west, east, down, up, north, south.
        for (Direction d : Direction.values()) {
            BlockPos n = pos.relative(d);
            getBlockState(n).handleNeighborChanged(this, n, source, pos, false);
        }
    }
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {}

    public boolean addFreshEntity(Entity entity) { return false; }
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        List<T> found = new ArrayList<>();
        for (Entity e : getEntities())
            if (type.isInstance(e) && !e.isRemoved() && e.getBoundingBox().intersects(box)) found.add(type.cast(e));
        return found;
    }

    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }
    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {}

    /** NeoForge's capability lookup: the providers registered for the block entity's type answer. */
    public <T, C> T getCapability(BlockCapability<T, C> capability, BlockPos pos, C context) {
        BlockEntity be = getBlockEntity(pos);
        // Null whenever no block entity stands here; NeoForge's lookup also asks providers
        // registered for the block itself.
        return be == null ? null : capability.getCapability(be, context);
    }

}
