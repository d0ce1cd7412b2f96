// Stand-in for NeoForge's ModList (stubs/): a mod counts as loaded when its main class is on the classpath.
package net.neoforged.fml;

import java.util.Map;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private static final Map<String, String> MARKERS = Map.of(
        "coestructure", "it.ramp.coestructure.RecreateCoreMod",
        "create", "com.simibubi.create.AllSoundEvents",
        "jei", "mezz.jei.api.IModPlugin",
        "geckolib", "software.bernie.geckolib.animatable.GeoBlockEntity",
        "xaerominimap", "xaero.hud.HudSession");

    public static ModList get() { return INSTANCE; }

    public boolean isLoaded(String modId) {
        String marker = MARKERS.get(modId);
        if (marker == null) return false;
        try {
            Class.forName(marker, false, ModList.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
