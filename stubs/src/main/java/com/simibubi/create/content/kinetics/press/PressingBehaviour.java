// Stand-in for Create's PressingBehaviour (stubs/): the press's mode and head position.
package com.simibubi.create.content.kinetics.press;

import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import static com.simibubi.create.content.processing.basin.BasinOperatingBlockEntity.CYCLE;

public class PressingBehaviour extends BlockEntityBehaviour {
    public enum Mode {
        WORLD(1f), BASIN(22 / 16f);

        public final float headOffset;

        Mode(float headOffset) { this.headOffset = headOffset; }
    }

    public Mode mode = Mode.WORLD;

    public PressingBehaviour(MechanicalPressBlockEntity press) { super(press); }

    public float getRenderedHeadOffset(float partialTicks) {
        MechanicalPressBlockEntity press = (MechanicalPressBlockEntity) blockEntity;
        float t = press.cycleTime(partialTicks);
        // The offset here never goes above 1 in either mode, while Create scales it by the mode's
        // headOffset.
        return press.running ? Math.max(0, Math.min(1, Math.min(t, CYCLE - t) / (CYCLE / 2f))) : 0;
    }
}
