// Stand-in for Create's CTSpriteShifter (stubs/): makes and keeps the connected-texture entries.
package com.simibubi.create.foundation.block.connected;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceLocation;

/**
 * Repeated arguments add new entries here, while Create returns its cached entry.
 */
public final class CTSpriteShifter {
    public static final List<CTSpriteShiftEntry> ENTRIES = new ArrayList<>();

    public static CTSpriteShiftEntry getCT(AllCTTypes type, ResourceLocation blockTexture, ResourceLocation connectedTexture) {
        CTSpriteShiftEntry entry = new CTSpriteShiftEntry(type, blockTexture, connectedTexture);
        ENTRIES.add(entry);
        return entry;
    }
}
