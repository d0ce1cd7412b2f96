/*
 * Loads a vein marker structure template and places it in a server level, centred horizontally on
 * the given position. A template is looked up first as a per-vein file in the config structures
 * folder, then as a shared vein_marker.nbt in the same folder, and finally as a resource bundled
 * in the jar. Placement is skipped when structures are disabled in config, when no template loads,
 * or when the template has zero size. Outside the End the structure is lowered by the configured
 * underground offset.
 */
package it.ramp.coestructure.nbt;

import it.ramp.coestructure.RecreateCoreConfig;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.neoforged.fml.loading.FMLPaths;

/**
 * Piazza la struttura vein_marker nel mondo in modo sincrono.
 *
 * Offset sotto terra: il punto di inserimento viene abbassato di UNDERGROUND_OFFSET
 * blocchi rispetto alla superficie, così la struttura viene piazzata sottoterra.
 * Aumenta UNDERGROUND_OFFSET per piazzarla più in profondità.
 */
public class VeinStructurePlacer {

    /**
     * Config folder checked before the jar, so files placed in config/coestructure/structures take
     * priority over the bundled template.
     */
    private static final Path STRUCTURES_DIR = FMLPaths.CONFIGDIR.get()
            .resolve("coestructure").resolve("structures");

    public static void place(ServerLevel level, BlockPos pos, ResourceLocation veinId) {
        // The callers record the vein themselves, so with structures off only the marker is left out.
        if (!RecreateCoreConfig.STRUCTURE_ENABLED.get()) return;

        // A template is read from disk or the jar on every call; none is kept between placements.
        StructureTemplate template = loadTemplate(veinId);
        if (template == null) {
            System.err.println("[VeinMarker] Structure not found for vein: " + veinId);
            return;
        }

        // A template that loaded but holds no size has nothing to place.
        if (template.getSize().equals(Vec3i.ZERO)) {
            System.err.println("[VeinMarker] Empty structure for vein: " + veinId);
            return;
        }

        int worldX = pos.getX();
        int worldZ = pos.getZ();
        // The incoming Y is treated as the surface height the offset is subtracted from.
        int surfaceY = pos.getY();

        // Overworld/Nether/altre dimensioni: legge il valore dal config UNDERGROUND_OFFSET.
        // End: nessun offset.
        int undergroundOffset = level.dimension().equals(Level.END)
                ? 0
                : RecreateCoreConfig.UNDERGROUND_OFFSET.get();

        // Integer halves of the size move the corner so the template is centred: size 7×5×9 at
        // (100, 64, -40) with offset 3 gives corner (97, 61, -44); with an even width of 8 the
        // blocks span 96–103, one more on the negative side of x=100.
        BlockPos placementPos = new BlockPos(
                worldX - template.getSize().getX() / 2,
                surfaceY - undergroundOffset,
                worldZ - template.getSize().getZ() / 2
        );

        // Entities saved in the template are placed too, and finalizing them runs their spawn
        // setup.
        StructurePlaceSettings settings = new StructurePlaceSettings()
                .setMirror(Mirror.NONE)
                .setRotation(Rotation.NONE)
                .setIgnoreEntities(false)
                .setFinalizeEntities(true);

        // Updates neighbours and sends the changes to clients. The pivot does not matter
        // here because there is no rotation or mirror.
        template.placeInWorld(level, placementPos, placementPos, settings, level.random, Block.UPDATE_ALL);

        System.out.println("[VeinMarker] Structure placed at: " + placementPos
                + " (surfaceY=" + surfaceY
                + ", offset=" + undergroundOffset
                + ", vein=" + veinId + ")");
    }

    private static StructureTemplate loadTemplate(ResourceLocation veinId) {
        // For a vein id coestructure:ores/iron this gives vein_marker_coestructure_ores_iron.nbt.
        String specificName = "vein_marker_"
                + veinId.getNamespace()
                + "_" + veinId.getPath().replace("/", "_").replace(":", "_")
                + ".nbt";

        Path specificPath = STRUCTURES_DIR.resolve(specificName);
        Path defaultPath  = STRUCTURES_DIR.resolve("vein_marker.nbt");

        // If a file exists but fails to load, null is returned right away and the later sources
        // are not tried.
        if (Files.exists(specificPath)) return loadFromDisk(specificPath);
        if (Files.exists(defaultPath))  return loadFromDisk(defaultPath);
        return loadFromJar();
    }

    private static StructureTemplate loadFromDisk(Path path) {
        try (InputStream in = Files.newInputStream(path)) {
            // The file must be a gzip-compressed NBT compound; unlimitedHeap puts no size limit on
            // what is read.
            CompoundTag nbt = NbtIo.readCompressed(in, NbtAccounter.unlimitedHeap());
            StructureTemplate template = new StructureTemplate();
            template.load(BuiltInRegistries.BLOCK.asLookup(), nbt);
            System.out.println("[VeinMarker] Structure loaded from: " + path.getFileName());
            return template;
        } catch (Exception e) {
            System.err.println("[VeinMarker] Error loading from disk: " + e.getMessage());
            return null;
        }
    }

    private static StructureTemplate loadFromJar() {
        final String path = "/data/coestructure/structures/vein_marker.nbt";
        try (InputStream in = VeinStructurePlacer.class.getResourceAsStream(path)) {
            // A missing resource yields null, which place reports as a structure that was not
            // found.
            if (in == null) return null;
            CompoundTag nbt = NbtIo.readCompressed(in, NbtAccounter.unlimitedHeap());
            StructureTemplate template = new StructureTemplate();
            template.load(BuiltInRegistries.BLOCK.asLookup(), nbt);
            System.out.println("[VeinMarker] Structure loaded from JAR (fallback)");
            return template;
        } catch (Exception e) {
            System.err.println("[VeinMarker] Error loading from JAR: " + e.getMessage());
            return null;
        }
    }
}
