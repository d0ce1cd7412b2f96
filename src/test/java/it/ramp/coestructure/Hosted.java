package it.ramp.coestructure;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.fml.loading.GameHost;

/** The one host every test of this JVM shares, booted on a fresh game directory. */
public final class Hosted {

    private Hosted() {}

    public static synchronized GameHost host() {
        try {
            if (GameHost.get() == null) {
                Path dir = Path.of("target", "test-run");
                if (Files.exists(dir)) {
                    try (Stream<Path> files = Files.walk(dir)) {
                        files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
                    }
                }
            }
            return GameHost.boot(Path.of("target", "test-run"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static ServerLevel overworld() {
        return host().server.overworld();
    }

    /** Moves the player to the middle of a test's own area, far from the others'. */
    public static BlockPos area(int index) {
        BlockPos origin = new BlockPos(20000 * index, 64, 20000);
        host().moveTo(overworld(), origin.getX() + 0.5, 64, origin.getZ() + 0.5);
        return origin;
    }

    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("coestructure", path);
    }
}
