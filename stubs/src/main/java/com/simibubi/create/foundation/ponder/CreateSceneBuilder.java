// Stand-in for Create's CreateSceneBuilder (stubs/): records into the wrapped builder's scene, plus bearings and glue.
package com.simibubi.create.foundation.ponder;

import net.createmod.ponder.api.scene.SceneBuilder;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class CreateSceneBuilder extends SceneBuilder {
    private final WorldInstructions world = new WorldInstructions();
    private final EffectInstructions effects = new EffectInstructions();

    public CreateSceneBuilder(SceneBuilder builder) { super(builder.getScene()); }

    @Override public WorldInstructions world() { return world; }
    @Override public EffectInstructions effects() { return effects; }

    public class WorldInstructions extends SceneBuilder.WorldInstructions {
        public void rotateBearing(BlockPos pos, float angle, int duration) { step("rotateBearing " + at(pos) + " " + angle + " " + duration); }
    }

    public class EffectInstructions extends SceneBuilder.EffectInstructions {
        /**
         * fullBlock is ignored here, while Create uses it when spawning the glue particles.
         */
        public void superGlue(BlockPos pos, Direction side, boolean fullBlock) { step("superGlue " + at(pos) + " " + side.getName()); }
    }
}
