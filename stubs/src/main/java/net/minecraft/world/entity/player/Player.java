// Stand-in for Minecraft's Player (stubs/).
package net.minecraft.world.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Player extends LivingEntity {
    public static final EntityType<Player> TYPE = Registry.register(BuiltInRegistries.ENTITY_TYPE, "player",
        EntityType.Builder.<Player>of((t, l) -> null, MobCategory.MISC).sized(0.6f, 1.8f).build("player"));
    private final Inventory inventory = new Inventory();
    private ItemStack offhand = ItemStack.EMPTY;

    protected Player(Level level) { super(TYPE, level); }

    public Inventory getInventory() { return inventory; }
    public ItemStack getMainHandItem() { return inventory.getSelected(); }
    public ItemStack getItemInHand(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? getMainHandItem() : offhand; }
    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) inventory.setItem(inventory.selected, stack);
        else offhand = stack;
    }
    /**
     * Always false here, while the game asks the player's game mode.
     */
    public boolean isCreative() { return false; }
    /**
     * Always false here, while the game reads the crouch flag.
     */
    public boolean isShiftKeyDown() { return false; }
    /**
     * Fixed here, while the game reads an attribute with this default.
     */
    public double blockInteractionRange() { return 4.5; }
    /**
     * Always 1.62 above the feet here; the game lowers it when crouching.
     */
    public Vec3 getEyePosition() { return position().add(0, 1.62, 0); }

    /** True when the block's box lies within reach of the eyes, plus the given margin. */
    public boolean canInteractWithBlock(BlockPos pos, double margin) {
        AABB box = new AABB(pos);
        Vec3 eye = getEyePosition();
        double dx = Math.max(0, Math.max(box.minX - eye.x, eye.x - box.maxX));
        double dy = Math.max(0, Math.max(box.minY - eye.y, eye.y - box.maxY));
        double dz = Math.max(0, Math.max(box.minZ - eye.z, eye.z - box.maxZ));
        double reach = blockInteractionRange() + margin;
        return dx * dx + dy * dy + dz * dz < reach * reach;
    }

    public abstract void displayClientMessage(Component message, boolean actionBar);
    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {}
    @Override protected void readAdditionalSaveData(CompoundTag tag) {}
    @Override protected void addAdditionalSaveData(CompoundTag tag) {}
}
