// Stand-in for NeoForge's ModContainer (stubs/): the mod's id and the configs it registers.
package net.neoforged.fml;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
    private final String modId;
    private final Map<ModConfig.Type, ModConfig> configs = new EnumMap<>(ModConfig.Type.class);

    public ModContainer(String modId) { this.modId = modId; }

    public void registerConfig(ModConfig.Type type, ModConfigSpec spec) {
        configs.put(type, new ModConfig(type, spec, modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml"));
    }
    public ModConfig getConfig(ModConfig.Type type) { return configs.get(type); }
}
