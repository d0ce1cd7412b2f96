/*
 * Registers the "/coestructure spawnvein" command, which needs permission level 2 and places a
 * vein in one chunk of the source's level. The vein id is suggested from the loaded definitions
 * and looked up again when the command runs. The target chunk comes from the given block X/Z, or
 * from the source position when they are absent. A chunk already marked with a vein is refused.
 * Otherwise the chunk is marked, an optional extraction override is stored, structure placement is
 * handed to the server, and a summary is sent back.
 */
package it.ramp.coestructure.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;

import it.ramp.coestructure.drill.DrillSavedData;
import it.ramp.coestructure.nbt.VeinMarkerSavedData;
import it.ramp.coestructure.nbt.VeinStructurePlacer;
import it.ramp.coestructure.vein.VeinDefinition;
import it.ramp.coestructure.vein.VeinDefinitionLoader;

import javax.annotation.Nullable;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.Heightmap;

public class CoeCommands {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // suggests tutti i vein_id disponibili
        var veinArg = Commands.argument("vein_id", ResourceLocationArgument.id())
                .suggests((ctx, builder) -> {
                    // Suggestions offer every id the loader holds, but the argument accepts any
                    // id, so doSpawnVein checks it again.
                    for (VeinDefinition v : VeinDefinitionLoader.getAll()) {
                        builder.suggest(v.id().toString());
                    }
                    return builder.buildFuture();
                });

        // The forms sharing veinArg are: no coordinates, X and Z alone, or X and Z followed by
        // infinite (passed as -1) or by finite and a count of at least 1.
        veinArg
            // spawn al centro del chunk della sorgente, estrazioni default
            .executes(ctx -> doSpawnVein(ctx, null, null, null))

            // con coordinate custom (X e Z), estrazioni default
            .then(Commands.argument("x", IntegerArgumentType.integer())
                .then(Commands.argument("z", IntegerArgumentType.integer())
                    .executes(ctx -> doSpawnVein(ctx,
                        IntegerArgumentType.getInteger(ctx, "x"),
                        IntegerArgumentType.getInteger(ctx, "z"),
                        null))
                    // coordinate + override infinite
                    .then(Commands.literal("infinite")
                        .executes(ctx -> doSpawnVein(ctx,
                            IntegerArgumentType.getInteger(ctx, "x"),
                            IntegerArgumentType.getInteger(ctx, "z"),
                            -1)))
                    // finite with explicit count of extractions
                    .then(Commands.literal("finite")
                        .then(Commands.argument("max_extractions", IntegerArgumentType.integer(1))
                            .executes(ctx -> doSpawnVein(ctx,
                                IntegerArgumentType.getInteger(ctx, "x"),
                                IntegerArgumentType.getInteger(ctx, "z"),
                                IntegerArgumentType.getInteger(ctx, "max_extractions")))))));

        dispatcher.register(
            Commands.literal("coestructure")
                .then(Commands.literal("spawnvein")
                    .requires(src -> src.hasPermission(2))
                    .then(veinArg))
        );
    }

    private static int doSpawnVein(CommandContext<CommandSourceStack> ctx,
                                    @Nullable Integer x, @Nullable Integer z,
                                    @Nullable Integer extractionsOverride) {
        CommandSourceStack src = ctx.getSource();
        ResourceLocation veinId = ResourceLocationArgument.getId(ctx, "vein_id");

        VeinDefinition veinDef = VeinDefinitionLoader.get(veinId);
        if (veinDef == null) {
            src.sendFailure(Component.literal("Unknown vein: " + veinId));
            return 0;
        }

        if (!(src.getLevel() instanceof ServerLevel level)) {
            src.sendFailure(Component.literal("Must be run on the server"));
            return 0;
        }

        // default: source position
        int worldX, worldZ;
        // Both coordinates are used together or not at all; the grammar never supplies only one.
        if (x != null && z != null) {
            worldX = x;
            worldZ = z;
        } else {
            BlockPos selfPos = BlockPos.containing(src.getPosition());
            worldX = selfPos.getX();
            worldZ = selfPos.getZ();
        }

        // Block coordinates are reduced to their chunk, and Y plays no part: X=37, Z=-5 falls in
        // chunk (2, -1).
        ChunkPos chunkPos = new ChunkPos(new BlockPos(worldX, 0, worldZ));
        VeinMarkerSavedData vmd = VeinMarkerSavedData.get(level);

        // The vein marker data is the only thing checked, so a chunk counts as taken once marked,
        // whether or not its structure exists yet.
        if (vmd.hasVein(chunkPos)) {
            src.sendFailure(Component.literal("Chunk at (" + chunkPos.x + ", " + chunkPos.z + ") already has a vein"));
            return 0;
        }

        // The structure is anchored at the chunk's middle block at world-surface height; chunk (2,
        // -1) gives X=40, Z=-8.
        int cx = chunkPos.getMiddleBlockX();
        int cz = chunkPos.getMiddleBlockZ();
        int surfaceY = level.getHeight(Heightmap.Types.WORLD_SURFACE, cx, cz);

        vmd.markVein(chunkPos, veinId);

        // override number of extractions if specified
        if (extractionsOverride != null) {
            // The override is stored per chunk only when the command gave one: -1 for infinite,
            // otherwise the finite count.
            DrillSavedData.get(level).setExtractionsOverride(chunkPos, extractionsOverride);
        }

        BlockPos markerPos = new BlockPos(cx, surfaceY, cz);
        // The marker position is fixed now from the surface height read above, before the
        // placement task is handed to the server.
        level.getServer().execute(() -> VeinStructurePlacer.place(level, markerPos, veinId));

        // feedback with summary of the configuration
        String extractionInfo;
        // With no override the definition's own setting is reported; -1 reads as infinite; any
        // other value is shown as a count.
        if (extractionsOverride == null) {
            extractionInfo = veinDef.infinite() ? "infinite (default)" : veinDef.maxExtractions() + " extractions (default)";
        } else if (extractionsOverride == -1) {
            extractionInfo = "infinite (override)";
        } else {
            extractionInfo = extractionsOverride + " extractions (override)";
        }

        src.sendSuccess(() -> Component.literal(
            "Spawned '" + veinDef.displayName() + "' in chunk (" + chunkPos.x + ", " + chunkPos.z + ")" +
            " at Y=" + surfaceY + " — " + extractionInfo
        ), true);

        // Brigadier treats 1 as success; every failure path above returns 0.
        return 1;
    }
}
