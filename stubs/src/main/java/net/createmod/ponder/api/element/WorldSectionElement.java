// Stand-in for Ponder's WorldSectionElement (stubs/): a section of the scene world that moves on its own.
package net.createmod.ponder.api.element;

import net.createmod.ponder.api.scene.Selection;
import net.minecraft.world.phys.Vec3;

public class WorldSectionElement {
    public final Selection selection;
    public Vec3 centerOfRotation;
    public Vec3 rotation = Vec3.ZERO;

    public WorldSectionElement(Selection selection) {
        this.selection = selection;
        centerOfRotation = Vec3.ZERO;
    }
}
