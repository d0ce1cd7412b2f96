/*
 * Cancels ore feature placement outside a configured circle when the restriction option is on. It
 * hooks the start of the ore feature's place method, reads the feature origin and the centre and
 * radius from the config, and forces a false return for origins farther than the radius from the
 * centre.
 */
package it.ramp.coestructure.oregen.mixin;

import it.ramp.coestructure.RecreateCoreConfig;

import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.OreFeature;
import net.minecraft.world.level.levelgen.feature.configurations.OreConfiguration;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(OreFeature.class)
public class MixinOreFeature {

    @Inject(method = "place", at = @At("HEAD"), cancellable = true)
    private void onPlace(FeaturePlaceContext<OreConfiguration> context, CallbackInfoReturnable<Boolean> cir) {
        // When the option is off, the method returns without touching the callback, so normal
        // placement runs unchanged.
        if (!RecreateCoreConfig.RESTRICT_ORE_GEN.get()) return;

        int x = context.origin().getX();
        int z = context.origin().getZ();
        int cx = RecreateCoreConfig.CENTER_X.get();
        int cz = RecreateCoreConfig.CENTER_Z.get();
        int radius = RecreateCoreConfig.ORE_RADIUS.get();

        // Squared distances avoid a square root, and the radius is widened to long before
        // squaring: a radius of 50000 squares to 2.5e9, which is past the int range.
        long dx = x - cx;
        long dz = z - cz;
        if (dx * dx + dz * dz > (long) radius * radius) {
            // Setting the return value cancels the method, so no ore is placed; a point exactly on
            // the circle still places.
            cir.setReturnValue(false);
        }
    }
}
