// Stand-in for NeoForge's FMLPaths (stubs/): folders under the game directory the host sets.
package net.neoforged.fml.loading;

import java.nio.file.Path;
import java.nio.file.Paths;

public enum FMLPaths {
    GAMEDIR(""), CONFIGDIR("config");

    private static Path gameDir = Paths.get("run");
    private final String relative;

    FMLPaths(String relative) { this.relative = relative; }

    public static void setGameDir(Path dir) { gameDir = dir; }
    public Path get() { return relative.isEmpty() ? gameDir : gameDir.resolve(relative); }
}
