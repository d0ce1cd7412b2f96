// Stand-in for Catnip's AngleHelper (stubs/).
package net.createmod.catnip.math;

import net.minecraft.core.Direction;

public class AngleHelper {
    /** Degrees about the vertical axis: SOUTH 0, WEST 90, NORTH 180, EAST 270; 0 for UP and DOWN. */
    public static float horizontalAngle(Direction facing) { return facing.toYRot(); }
}
