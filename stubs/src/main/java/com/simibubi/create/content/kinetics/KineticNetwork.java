// Stand-in for Create's KineticNetwork (stubs/): one per turning source, with a stress capacity.
package com.simibubi.create.content.kinetics;

import com.simibubi.create.content.kinetics.base.*;
import java.util.*;
import net.minecraft.core.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class KineticNetwork {
    /** Each member with its stress per RPM. */
    private final Map<KineticBlockEntity, Float> members = new LinkedHashMap<>();
    /**
     * The host sets this single number here, while Create's network sums the stress capacity of
     * every generator in it.
     */
    private float capacity;
    private boolean overStressed;

    public KineticNetwork(float capacity) { this.capacity = capacity; }

    /** The host's shaft or motor turning the block from that face (rpm 0 stops it); false when it takes no rotation there. */
    public static boolean turn(Level level, BlockPos pos, Direction from, float rpm, float stressCapacity) {
        BlockState state = level.getBlockState(pos);
        if (!(state.getBlock() instanceof KineticBlock block) || !block.hasShaftTowards(level, pos, state, from)
            || !(level.getBlockEntity(pos) instanceof KineticBlockEntity be)) return false;
        be.setSpeed(rpm);
        KineticNetwork network = be.hasNetwork() ? be.getOrCreateNetwork() : new KineticNetwork(stressCapacity);
        network.capacity = stressCapacity;
        if (rpm == 0) network.remove(be);
        else network.add(be);
        be.sendData();
        return true;
    }

    public void add(KineticBlockEntity be) {
        members.putIfAbsent(be, be.calculateStressApplied());
        be.setNetwork(this);
        refresh();
    }

    public void remove(KineticBlockEntity be) {
        members.remove(be);
        be.setNetwork(null);
        refresh();
    }

    public void updateStressFor(KineticBlockEntity be, float stressPerRpm) {
        members.put(be, stressPerRpm);
        refresh();
    }

    public float getStress() {
        float total = 0;
        for (Map.Entry<KineticBlockEntity, Float> e : members.entrySet()) total += e.getValue() * Math.abs(e.getKey().getTheoreticalSpeed());
        return total;
    }

    public boolean isOverStressed() { return overStressed; }

    private void refresh() {
        if (overStressed == (overStressed = getStress() > capacity)) return;
        members.keySet().forEach(KineticBlockEntity::sendData);
    }
}
