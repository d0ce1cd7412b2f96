/*
 * Reaches the handler methods of two mixin classes by reflection, calling them as their injections
 * would, without applying the mixins. The ore test drives the restriction config through
 * cancelledPlace(), which builds a placement context and a cancellable return callback. The
 * drill-head test places a big drill head and passes hit vectors to the packet listener's handler.
 * The last test reads the mixin config from the classpath and uses ASM to pull each listed class's
 * @Mixin target.
 */
package it.ramp.coestructure.oregen.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import it.ramp.coestructure.Hosted;
import it.ramp.coestructure.RecreateCoreConfig;
import it.ramp.coestructure.RecreateCoreMod;
import it.ramp.coestructure.drill.DrillHeadBlock;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.OreConfiguration;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Each handler reached as its injection would reach it; mixins themselves are not applied here. */
class MixinHandlersTest {

    private static boolean cancelledPlace(int x, int z) throws Exception {
        // The handler isn't public, so it's looked up as a declared method and made accessible.
        Method handler = MixinOreFeature.class.getDeclaredMethod("onPlace", FeaturePlaceContext.class, CallbackInfoReturnable.class);
        handler.setAccessible(true);
        CallbackInfoReturnable<Boolean> cir = new CallbackInfoReturnable<>("place", true);
        // The level is null and y is fixed at 30, so the handler has only the x/z position and the
        // config to decide with.
        handler.invoke(new MixinOreFeature(), new FeaturePlaceContext<>(null, new BlockPos(x, 30, z), new OreConfiguration(8)), cir);
        // A cancelled placement must also report false as its return value, so no ore counts as
        // placed.
        if (cir.isCancelled()) assertFalse(cir.getReturnValue());
        return cir.isCancelled();
    }

    @Test
    void oreRestrictionCancelsOnlyBeyondTheRadius() throws Exception {
        // The host is made before any config value is set; its result isn't needed.
        Hosted.host();
        RecreateCoreConfig.RESTRICT_ORE_GEN.set(true);
        RecreateCoreConfig.CENTER_X.set(100);
        try {
            // With the centre at x=100, x=1101 lies 1001 blocks away and is cancelled. x=1100 lies
            // exactly 1000 away and is kept.
            assertTrue(cancelledPlace(1101, 0));
            assertFalse(cancelledPlace(1100, 0));
            RecreateCoreConfig.RESTRICT_ORE_GEN.set(false);
            // With the restriction off, even a point far off the centre is left alone.
            assertFalse(cancelledPlace(50000, 50000));
        } finally {
            RecreateCoreConfig.RESTRICT_ORE_GEN.set(false);
            RecreateCoreConfig.CENTER_X.set(0);
        }
    }

    @Test
    void aFarHitOnABigDrillHeadIsClamped() throws Exception {
        BlockPos head = Hosted.area(9).above(3);
        Hosted.overworld().setBlock(head, RecreateCoreMod.DRILL_HEAD_BLOCK.get().defaultBlockState().setValue(DrillHeadBlock.BIG, true), 3);
        // The empty anonymous subclass gives an instance to call the handler on. Its player field
        // is filled by hand, since no connection is involved.
        MixinServerGamePacketListenerImpl listener = new MixinServerGamePacketListenerImpl() {};
        listener.player = Hosted.host().player;
        Method handler = MixinServerGamePacketListenerImpl.class.getDeclaredMethod("expandDrillHeadInteraction", Vec3.class, Vec3.class, BlockPos.class);
        handler.setAccessible(true);
        // The hit lands 1.9 blocks east of the head's corner, centred in y and z.
        Vec3 location = new Vec3(head.getX() + 1.9, head.getY() + 0.5, head.getZ() + 0.5);
        // The 1.4 offset comes back clamped to 0.9, while the smaller 0.3 offset passes unchanged.
        assertEquals(new Vec3(0.9, 0, 0), handler.invoke(listener, new Vec3(1.4, 0, 0), location, head));
        assertEquals(new Vec3(0.3, 0, 0), handler.invoke(listener, new Vec3(0.3, 0, 0), location, head));
        // Removing the head keeps it out of later tests that share the world.
        Hosted.overworld().removeBlock(head, false);
    }

    @Test
    void theConfigNamesBothMixinsWithTheirTargets() throws Exception {
        JsonObject config;
        try (InputStream in = getClass().getResourceAsStream("/coestructure.mixins.json")) {
            config = JsonParser.parseReader(new InputStreamReader(in)).getAsJsonObject();
        }
        List<String> targets = new ArrayList<>();
        for (JsonElement name : config.getAsJsonArray("mixins")) {
            // The class resource path joins the package and the entry and turns dots into slashes.
            // For example, package a.b and entry C give /a/b/C.class.
            String path = "/" + (config.get("package").getAsString() + "." + name.getAsString()).replace('.', '/') + ".class";
            ClassNode node = new ClassNode();
            try (InputStream in = getClass().getResourceAsStream(path)) {
                // Only annotations are read, so method bodies are skipped.
                new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
            }
            // @Mixin is kept in the class file but not at runtime, so ASM lists it among the
            // invisible annotations.
            for (AnnotationNode a : node.invisibleAnnotations) {
                // An annotation's values alternate name and value, so index 1 is the first
                // element's value, the target array. Its first entry is an ASM Type whose toString
                // is the class descriptor.
                if (a.desc.equals(Type.getDescriptor(Mixin.class))) targets.add(((List<?>) a.values.get(1)).get(0).toString());
            }
        }
        // The expected order follows the order of the config's mixins array.
        assertEquals(List.of("Lnet/minecraft/world/level/levelgen/feature/OreFeature;",
                "Lnet/minecraft/server/network/ServerGamePacketListenerImpl;"), targets);
    }
}
