// Stand-in for Minecraft's (integrated) MinecraftServer (stubs/): three levels, a task queue, ticks, saving.
package net.minecraft.server;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import net.minecraft.commands.Commands;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

public class MinecraftServer {
    private final Path worldDir;
    private final long seed;
    private long gameTime;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private final PlayerList playerList = new PlayerList();
    private final Commands commands = new Commands();
    private final RecipeManager recipeManager = new RecipeManager();

    /** Reads the seed and game time from level.dat, or starts a new world with the given seed. */
    public MinecraftServer(Path worldDir, long newWorldSeed) throws IOException {
        this.worldDir = worldDir;
        Path levelDat = worldDir.resolve("level.dat");
        if (Files.exists(levelDat)) {
            CompoundTag data = NbtIo.readCompressed(levelDat, NbtAccounter.unlimitedHeap()).getCompound("Data");
            seed = data.getLong("Seed");
            gameTime = data.getLong("Time");
        } else {
            seed = newWorldSeed;
        }
    }

    public void createLevels() {
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD, worldDir));
        levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER, worldDir.resolve("DIM-1")));
        levels.put(Level.END, new ServerLevel(this, Level.END, worldDir.resolve("DIM1")));
    }

    public long getWorldSeed() { return seed; }
    public long getGameTime() { return gameTime; }
    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }
    public Collection<ServerLevel> getAllLevels() { return levels.values(); }
    public PlayerList getPlayerList() { return playerList; }
    public Commands getCommands() { return commands; }
    public RecipeManager getRecipeManager() { return recipeManager; }

    /** Queued work runs at the start of the next tick, in order. */
    public void execute(Runnable task) { tasks.add(task); }

    public void runAllTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) task.run();
    }

    public void tickServer() {
        runAllTasks();
        gameTime++;
        for (ServerLevel level : levels.values()) level.tick();
    }

    public void saveAll() throws IOException {
        for (ServerLevel level : levels.values()) level.save();
        CompoundTag data = new CompoundTag();
        data.putLong("Seed", seed);
        data.putLong("Time", gameTime);
        CompoundTag root = new CompoundTag();
        root.put("Data", data);
        Files.createDirectories(worldDir);
        // Written in place; the game writes a temporary file and keeps the previous one as
        // level.dat_old.
        NbtIo.writeCompressed(root, worldDir.resolve("level.dat"));
    }
}
