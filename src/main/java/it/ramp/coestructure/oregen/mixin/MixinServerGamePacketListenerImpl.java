/*
 * Lets right-clicks land on the oversized drill head. When the server handles a use-item-on
 * packet, the stored hit offset is intercepted. The offset is clamped only when it is out of range
 * on some axis, the clicked block is a drill head with BIG set, and the hit location falls inside
 * that block's shape box. Clamping brings it back under the ±1.0000001 bound tested here.
 */
package it.ramp.coestructure.oregen.mixin;

import com.llamalad7.mixinextras.sugar.Local;

import it.ramp.coestructure.drill.DrillHeadBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(ServerGamePacketListenerImpl.class)
public abstract class MixinServerGamePacketListenerImpl {
    /**
     * Shadowed player of this listener, used to reach the level the packet is handled in.
     */
    @Shadow @Final public ServerPlayer player;

    // Clamp out-of-range hit offsets when the hit lands on a big drill head
    @ModifyVariable(method = "handleUseItemOn", at = @At("STORE"), ordinal = 1)
    private Vec3 expandDrillHeadInteraction(Vec3 hitOffset, @Local(ordinal = 0) Vec3 blockLocation, @Local BlockPos blockPos) {
        // Offsets under 1.0000001 on every axis pass through unchanged; only an out-of-range
        // offset triggers the block lookup.
        if (!(Math.abs(hitOffset.x()) < 1.0000001 && Math.abs(hitOffset.y()) < 1.0000001 && Math.abs(hitOffset.z()) < 1.0000001)) {
            Level level = this.player.level();
            BlockState blockState = level.getBlockState(blockPos);
            // Only a drill head whose BIG property is true qualifies; the small head keeps normal
            // behaviour.
            if (blockState.getBlock() instanceof DrillHeadBlock && blockState.getValue(DrillHeadBlock.BIG)) {
                VoxelShape shape = blockState.getShape(level, blockPos);
                // Shape bounds are block-local, so they are moved to the block's world position
                // and inflated by 0.1 to accept hits right on the surface.
                AABB bb = shape.bounds().move(blockPos.getX(), blockPos.getY(), blockPos.getZ()).inflate(0.1);

                if (bb.contains(blockLocation)) {
                    // Each axis is clamped to [-0.9, 0.9]: an offset of (1.4, 0.2, -2.0) becomes
                    // (0.9, 0.2, -0.9).
                    double x = Math.max(-0.9, Math.min(0.9, hitOffset.x()));
                    double y = Math.max(-0.9, Math.min(0.9, hitOffset.y()));
                    double z = Math.max(-0.9, Math.min(0.9, hitOffset.z()));
                    return new Vec3(x, y, z);
                }
            }
        }
        return hitOffset;
    }
}
