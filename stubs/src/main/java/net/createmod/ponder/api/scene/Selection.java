// Stand-in for Ponder's Selection (stubs/): an immutable set of scene positions.
package net.createmod.ponder.api.scene;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;
import net.minecraft.core.BlockPos;

public final class Selection {
    private final Set<BlockPos> positions;

    public Selection(Collection<BlockPos> positions) { this.positions = new LinkedHashSet<>(positions); }

    public Selection add(Selection other) {
        Selection out = new Selection(positions);
        out.positions.addAll(other.positions);
        return out;
    }

    public Selection substract(Selection other) {
        Selection out = new Selection(positions);
        out.positions.removeAll(other.positions);
        return out;
    }

    public Set<BlockPos> positions() { return positions; }
}
