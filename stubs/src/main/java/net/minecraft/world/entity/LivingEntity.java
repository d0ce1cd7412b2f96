// Stand-in for Minecraft's LivingEntity (stubs/): health only.
package net.minecraft.world.entity;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private float health = 20f;

    protected LivingEntity(EntityType<?> type, Level level) { super(type, level); }

    public void setHealth(float health) { this.health = Math.max(0, health); }
    /**
     * Only lowers health here, with no armour, cooldown or death.
     */
    @Override public boolean hurt(DamageSource source, float amount) {
        if (health <= 0) return false;
        setHealth(health - amount);
        return true;
    }
}
