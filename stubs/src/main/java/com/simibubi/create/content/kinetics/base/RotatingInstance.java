// Stand-in for Create's RotatingInstance (stubs/): kept readable.
package com.simibubi.create.content.kinetics.base;

import dev.engine_room.flywheel.lib.instance.AbstractInstance;
import net.minecraft.core.*;

public class RotatingInstance extends AbstractInstance {
    public float posX, posY, posZ, rotationalSpeed;
    public Direction.Axis rotationAxis = Direction.Axis.Y;

    public RotatingInstance setPosition(Vec3i pos) {
        posX = posY = posZ = 0;
        return nudge(pos.getX(), pos.getY(), pos.getZ());
    }

    public RotatingInstance nudge(float x, float y, float z) {
        posX += x;
        posY += y;
        posZ += z;
        return this;
    }

    public RotatingInstance setRotationAxis(Direction.Axis axis) {
        rotationAxis = axis;
        return this;
    }

    public RotatingInstance setRotationalSpeed(float speed) {
        rotationalSpeed = speed;
        return this;
    }
}
