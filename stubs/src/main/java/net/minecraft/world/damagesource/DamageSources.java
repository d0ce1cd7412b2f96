// Stand-in for Minecraft's DamageSources (stubs/).
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSources {
    /**
     * Always of type explosion; the game uses player_explosion when both entities are non-null.
     */
    public DamageSource explosion(Entity direct, Entity causing) { return new DamageSource("explosion", direct, causing); }
}
