// Stand-in for Create's AllSoundEvents (stubs/).
package com.simibubi.create;

import java.util.*;
import net.minecraft.core.Vec3i;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.*;
import net.minecraft.world.level.Level;

public final class AllSoundEvents {
    public static final List<SoundEntry> ALL = new ArrayList<>();
    /**
     * Only three of Create's many sound entries exist here.
     */
    public static final SoundEntry MECHANICAL_PRESS_ACTIVATION = new SoundEntry("mechanical_press_activation"),
        MECHANICAL_PRESS_ACTIVATION_ON_BELT = new SoundEntry("mechanical_press_activation_on_belt"),
        CONTRAPTION_ASSEMBLE = new SoundEntry("contraption_assemble");

    private AllSoundEvents() {}

    public static final class SoundEntry {
        private final SoundEvent event;

        SoundEntry(String name) {
            event = SoundEvent.createVariableRangeEvent(Create.asResource(name));
            ALL.add(this);
        }

        public ResourceLocation getId() { return event.getLocation(); }
        public SoundEvent getMainEvent() { return event; }

        public void playOnServer(Level level, Vec3i pos) {
            level.playSound(null, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, event, SoundSource.BLOCKS, 1f, 1f);
        }
    }
}
