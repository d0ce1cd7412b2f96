// Stand-in for Create's AllConfigs (stubs/): the one server value the mod reads.
package com.simibubi.create.infrastructure.config;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class AllConfigs {
    private static final CServer SERVER = new CServer();

    private AllConfigs() {}

    public static CServer server() { return SERVER; }

    public static final class CServer {
        public final CRecipes recipes = new CRecipes();
    }

    public static final class CRecipes {
        public final ModConfigSpec.BooleanValue allowShapelessInMixer = new ModConfigSpec.Builder().define("allowShapelessInMixer", true);
    }
}
