// Stand-in for Minecraft's ServerLevel (stubs/): chunked, flat-generated, ticking, saving.
package net.minecraft.server.level;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.PlayLevelSoundEvent;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

public class ServerLevel extends Level implements ServerLevelAccessor {
    public record SoundRecord(SoundEvent sound, double x, double y, double z, SoundSource source, float volume, float pitch) {}
    public record ParticleRecord(ParticleOptions type, double x, double y, double z, int count) {}

    private final MinecraftServer server;
    private final Path dir;
    private final DimensionDataStorage dataStorage;
    private final ServerChunkCache chunkSource = new ServerChunkCache(this);
    /**
     * Chunks are never unloaded here; the game unloads chunks that no ticket keeps loaded.
     */
    private final Map<Long, LevelChunk> chunks = new HashMap<>();
    private final Map<Long, CompoundTag> savedChunks = new HashMap<>();
    private final Set<Long> forcedChunks = new LinkedHashSet<>();
    private final List<Entity> entities = new ArrayList<>();
    private final Map<BlockPos, BlockEntityTicker<BlockEntity>> tickers = new LinkedHashMap<>();
    private final List<SoundRecord> sounds = new ArrayList<>();
    private final List<ParticleRecord> particles = new ArrayList<>();
    /** The client's view of this level, told about block updates as the game's packets would. */
    public ClientLevel clientView;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, Path dir) {
        super(dimension, false, RandomSource.create(server.getWorldSeed() ^ dimension.location().hashCode()));
        this.server = server;
        this.dir = dir;
        this.dataStorage = new DimensionDataStorage(dir.resolve("data"), registryAccess());
        Path file = dir.resolve("chunks.dat");
        if (Files.exists(file)) {
            try {
                CompoundTag root = NbtIo.readCompressed(file, NbtAccounter.unlimitedHeap());
                for (Tag t : root.getList("chunks", Tag.TAG_COMPOUND)) {
                    CompoundTag c = (CompoundTag) t;
                    savedChunks.put(c.getLong("key"), c);
                }
                for (Tag t : root.getList("entities", Tag.TAG_COMPOUND)) EntityType.create((CompoundTag) t, this).ifPresent(this::addFreshEntity);
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read " + file, e);
            }
        }
    }

    @Override public MinecraftServer getServer() { return server; }
    @Override public ServerLevel getLevel() { return this; }
    public long getSeed() { return server.getWorldSeed(); }
    @Override public long getGameTime() { return server.getGameTime(); }
    public DimensionDataStorage getDataStorage() { return dataStorage; }
    public ServerChunkCache getChunkSource() { return chunkSource; }
    @Override public RecipeManager getRecipeManager() { return server.getRecipeManager(); }
    @Override public List<Entity> getEntities() { return entities; }
    public List<SoundRecord> getRecordedSounds() { return sounds; }
    public List<ParticleRecord> getRecordedParticles() { return particles; }
    public Set<Long> getForcedChunks() { return forcedChunks; }

    @Override public List<ServerPlayer> players() {
        return server.getPlayerList().getPlayers().stream().filter(p -> p.level() == this).toList();
    }
    public List<ServerPlayer> getPlayers(Predicate<? super ServerPlayer> filter) {
        return players().stream().filter(filter).map(p -> (ServerPlayer) p).toList();
    }

    // ── Chunks ──────────────────────────────────────────────────────────

    public java.util.Collection<LevelChunk> getLoadedChunks() { return chunks.values(); }
    public boolean hasChunk(int x, int z) { return chunks.containsKey(ChunkPos.asLong(x, z)); }
    /**
     * No height check; the game's isLoaded is false for positions outside the build height.
     */
    @Override public boolean isLoaded(BlockPos pos) { return hasChunk(pos.getX() >> 4, pos.getZ() >> 4); }
    public LevelChunk getChunkAt(BlockPos pos) { return getChunk(pos.getX() >> 4, pos.getZ() >> 4); }

    /** Loads (or first generates) the chunk and fires ChunkEvent.Load for it. */
    public LevelChunk getChunk(int x, int z) {
        long key = ChunkPos.asLong(x, z);
        LevelChunk chunk = chunks.get(key);
        if (chunk != null) return chunk;
        chunk = new LevelChunk(this, new ChunkPos(x, z));
        chunks.put(key, chunk);
        CompoundTag saved = savedChunks.remove(key);
        if (saved != null)
            for (Tag t : chunk.load(saved)) {
                CompoundTag beTag = (CompoundTag) t;
                BlockPos pos = new BlockPos(beTag.getInt("x"), beTag.getInt("y"), beTag.getInt("z"));
                BlockEntity be = BlockEntity.loadStatic(pos, chunk.getBlockState(pos), beTag, registryAccess());
                if (be != null) addBlockEntity(chunk, be);
            }
        NeoForge.EVENT_BUS.post(new ChunkEvent.Load(chunk));
        return chunk;
    }

    public void loadChunksAround(BlockPos center, int radius) {
        int cx = center.getX() >> 4, cz = center.getZ() >> 4;
        for (int dx = -radius; dx <= radius; dx++)
            for (int dz = -radius; dz <= radius; dz++) getChunk(cx + dx, cz + dz);
    }

    /**
     * Forced chunks live only in memory and save does not write them; the game stores them in
     * saved data and holds each chunk with a ticket.
     */
    public boolean setChunkForced(int x, int z, boolean forced) {
        boolean changed = forced ? forcedChunks.add(ChunkPos.asLong(x, z)) : forcedChunks.remove(ChunkPos.asLong(x, z));
        if (forced) getChunk(x, z);
        return changed;
    }

    // ── Blocks ──────────────────────────────────────────────────────────

    @Override public BlockState getBlockState(BlockPos pos) {
        // The game returns void air here, not plain air.
        if (isOutsideBuildHeight(pos)) return net.minecraft.world.level.block.Blocks.AIR.defaultBlockState();
        return getChunkAt(pos).getBlockState(pos);
    }

    @Override public BlockEntity getBlockEntity(BlockPos pos) {
        if (isOutsideBuildHeight(pos)) return null;
        return getChunkAt(pos).getBlockEntities().get(pos);
    }

    @Override public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (isOutsideBuildHeight(pos)) return false;
        LevelChunk chunk = getChunkAt(pos);
        BlockState old = chunk.getBlockState(pos);
        if (old == state) return false;
        chunk.setBlockState(pos, state);
        // Only flags 1, 2 and 64 are read; the game also honours others, such as 16, which skips
        // neighbour shape updates, and updates light and heightmaps.
        boolean moved = (flags & 64) != 0;
        old.onRemove(this, pos, state, moved);
        if (state.hasBlockEntity()) {
            BlockEntity be = chunk.getBlockEntities().get(pos);
            if (be == null || !be.getType().isValid(state)) {
                be = ((EntityBlock) state.getBlock()).newBlockEntity(pos, state);
                if (be != null) addBlockEntity(chunk, be);
            } else {
                be.setBlockState(state);
                bindTicker(be);
            }
        }
        state.onPlace(this, pos, old, moved);
        if ((flags & 2) != 0) sendBlockUpdated(pos, old, state, flags);
        if ((flags & 1) != 0) updateNeighborsAt(pos, old.getBlock());
        return true;
    }

    private void addBlockEntity(LevelChunk chunk, BlockEntity be) {
        BlockEntity previous = chunk.getBlockEntities().put(be.getBlockPos(), be);
        if (previous != null && previous != be) previous.setRemoved();
        be.setLevel(this);
        be.clearRemoved();
        bindTicker(be);
    }

    @SuppressWarnings("unchecked")
    private void bindTicker(BlockEntity be) {
        BlockState state = be.getBlockState();
        BlockEntityTicker<BlockEntity> ticker = state.getBlock() instanceof EntityBlock eb
            ? (BlockEntityTicker<BlockEntity>) eb.getTicker(this, state, (net.minecraft.world.level.block.entity.BlockEntityType<BlockEntity>) be.getType()) : null;
        if (ticker == null) tickers.remove(be.getBlockPos());
        else tickers.put(be.getBlockPos(), ticker);
    }

    @Override public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = getChunkAt(pos).getBlockEntities().remove(pos);
        tickers.remove(pos);
        if (be != null) be.setRemoved();
    }

    @Override public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        // Only the one client view hears of it; the game notifies every player tracking the chunk.
        if (clientView != null) clientView.blockUpdated(pos);
    }

    // ── Entities, effects ───────────────────────────────────────────────

    @Override public boolean addFreshEntity(Entity entity) {
        // No duplicate UUID check or EntityJoinLevelEvent here; the game refuses an entity whose
        // UUID is already present and posts that event, which can cancel the join.
        if (entity.isRemoved()) return false;
        entity.setLevel(this);
        entities.add(entity);
        return true;
    }

    @Override public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        PlayLevelSoundEvent.AtPosition event = NeoForge.EVENT_BUS.post(
            new PlayLevelSoundEvent.AtPosition(this, new net.minecraft.world.phys.Vec3(x, y, z), Holder.direct(sound), source, volume, pitch));
        if (event.isCanceled() || event.getSound() == null) return;
        sounds.add(new SoundRecord(event.getSound().value(), x, y, z, event.getSource(), event.getNewVolume(), event.getNewPitch()));
        // The except player is ignored; the game sends the sound only to nearby players other than
        // that one.
        if (clientView != null) clientView.soundPlayed(event.getSound().value(), event.getSource());
    }

    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles.add(new ParticleRecord(type, x, y, z, count));
        // Counts every player in the level; the game counts only players near enough to receive
        // the particles.
        return players().size();
    }
    public <T extends ParticleOptions> boolean sendParticles(ServerPlayer player, T type, boolean longDistance, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles.add(new ParticleRecord(type, x, y, z, count));
        // Always true; the game returns whether the player is within range, 32 blocks or 512 with
        // longDistance.
        return true;
    }

    // ── Tick and save ───────────────────────────────────────────────────

    public void tick() {
        for (Entity e : new ArrayList<>(entities)) {
            if (e.isRemoved()) continue;
            e.tickCount++;
            e.tick();
        }
        entities.removeIf(Entity::isRemoved);
        for (Map.Entry<BlockPos, BlockEntityTicker<BlockEntity>> t : new ArrayList<>(tickers.entrySet())) {
            BlockEntity be = getBlockEntity(t.getKey());
            if (be != null && !be.isRemoved() && tickers.get(t.getKey()) == t.getValue())
                t.getValue().tick(this, t.getKey(), be.getBlockState(), be);
        }
        // Only Post is fired; the game also fires LevelTickEvent.Pre before the level ticks.
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(this));
    }

    public void save() throws IOException {
        dataStorage.save();
        ListTag list = new ListTag();
        savedChunks.values().forEach(list::add);
        chunks.forEach((key, chunk) -> {
            CompoundTag c = chunk.save();
            c.putLong("key", key);
            if (!c.getList("blocks", Tag.TAG_COMPOUND).isEmpty() || !chunk.getBlockEntities().isEmpty()) list.add(c);
        });
        CompoundTag root = new CompoundTag();
        root.put("chunks", list);
        // The game keeps entities with their level, each saved through its own code (or not at all).
        ListTag saved = new ListTag();
        for (Entity e : entities) {
            CompoundTag tag = new CompoundTag();
            if (e.save(tag)) saved.add(tag);
        }
        root.put("entities", saved);
        Files.createDirectories(dir);
        NbtIo.writeCompressed(root, dir.resolve("chunks.dat"));
    }
}
