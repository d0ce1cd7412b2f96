// Stand-in for Flywheel's OrientedInstance (stubs/): a position and a rotation, kept readable.
package dev.engine_room.flywheel.lib.instance;

import net.minecraft.core.Vec3i;
import org.joml.Quaternionf;
import org.joml.Vector3fc;

public class OrientedInstance extends AbstractInstance {
    public float posX, posY, posZ;
    public final Quaternionf rotation = new Quaternionf();

    public OrientedInstance position(float x, float y, float z) {
        posX = x;
        posY = y;
        posZ = z;
        return this;
    }

    public OrientedInstance position(Vector3fc pos) { return position(pos.x(), pos.y(), pos.z()); }
    public OrientedInstance position(Vec3i pos) { return position(pos.getX(), pos.getY(), pos.getZ()); }
    public OrientedInstance translatePosition(float x, float y, float z) { return position(posX + x, posY + y, posZ + z); }

    public OrientedInstance rotation(Quaternionf q) {
        rotation.set(q);
        return this;
    }
}
