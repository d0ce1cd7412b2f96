// Stand-in for Minecraft's StructurePlaceSettings (stubs/).
package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;

/**
 * Stores settings only; this stub's StructureTemplate ignores them, unlike Minecraft's.
 */
public class StructurePlaceSettings {
    private Mirror mirror = Mirror.NONE;
    private Rotation rotation = Rotation.NONE;
    private boolean ignoreEntities, finalizeEntities;

    public StructurePlaceSettings setMirror(Mirror m) { mirror = m; return this; }
    public StructurePlaceSettings setRotation(Rotation r) { rotation = r; return this; }
    public StructurePlaceSettings setIgnoreEntities(boolean b) { ignoreEntities = b; return this; }
    public StructurePlaceSettings setFinalizeEntities(boolean b) { finalizeEntities = b; return this; }
}
