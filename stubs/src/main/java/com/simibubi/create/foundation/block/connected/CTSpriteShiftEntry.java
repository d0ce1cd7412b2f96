// Stand-in for Create's CTSpriteShiftEntry (stubs/).
package com.simibubi.create.foundation.block.connected;

import net.minecraft.resources.ResourceLocation;

public record CTSpriteShiftEntry(AllCTTypes type, ResourceLocation original, ResourceLocation target) {}
