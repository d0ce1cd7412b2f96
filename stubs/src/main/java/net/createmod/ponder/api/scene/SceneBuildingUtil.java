// Stand-in for Ponder's SceneBuildingUtil (stubs/): positions, selections and vectors on the scene grid.
package net.createmod.ponder.api.scene;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;

public class SceneBuildingUtil {
    private final Grid grid = new Grid();
    private final Select select = new Select();
    private final Vectors vector = new Vectors();

    public Grid grid() { return grid; }
    public Select select() { return select; }
    public Vectors vector() { return vector; }

    public static class Grid {
        public BlockPos at(int x, int y, int z) { return new BlockPos(x, y, z); }
    }

    public static class Select {
        public Selection position(BlockPos pos) { return new Selection(List.of(pos)); }
        public Selection position(int x, int y, int z) { return position(new BlockPos(x, y, z)); }
        public Selection fromTo(int x1, int y1, int z1, int x2, int y2, int z2) {
            List<BlockPos> box = new ArrayList<>();
            for (int x = Math.min(x1, x2); x <= Math.max(x1, x2); x++)
                for (int y = Math.min(y1, y2); y <= Math.max(y1, y2); y++)
                    for (int z = Math.min(z1, z2); z <= Math.max(z1, z2); z++) box.add(new BlockPos(x, y, z));
            return new Selection(box);
        }
    }

    public static class Vectors {
        public Vec3 centerOf(BlockPos pos) { return Vec3.atCenterOf(pos); }
        public Vec3 topOf(BlockPos pos) { return centerOf(pos).add(0, 0.5, 0); }
        public Vec3 blockSurface(BlockPos pos, Direction face) {
            return centerOf(pos).add(face.getStepX() * 0.5, face.getStepY() * 0.5, face.getStepZ() * 0.5);
        }
    }
}
