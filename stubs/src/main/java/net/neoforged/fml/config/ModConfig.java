// Stand-in for NeoForge's ModConfig (stubs/): a registered spec and its file.
package net.neoforged.fml.config;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import net.neoforged.neoforge.common.ModConfigSpec;

public record ModConfig(Type type, ModConfigSpec spec, String fileName) {
    public enum Type { COMMON, CLIENT, SERVER, STARTUP }

    /** The loader's part: reads dir/fileName into the spec, writing it first with every default, comment and section when missing. */
    public void load(Path dir) throws IOException {
        Files.createDirectories(dir);
        try (CommentedFileConfig file = CommentedFileConfig.builder(dir.resolve(fileName), TomlFormat.instance()).preserveInsertionOrder().sync().build()) {
            file.load();
            if (spec.correct(file)) file.save();
        }
    }
}
