// Stand-in for Catnip's AnimationTickHolder (stubs/).
package net.createmod.catnip.animation;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

public class AnimationTickHolder {
    /** The level's game time in ticks. */
    public static float getRenderTime(LevelAccessor level) { return level instanceof Level l ? l.getGameTime() : 0; }
}
