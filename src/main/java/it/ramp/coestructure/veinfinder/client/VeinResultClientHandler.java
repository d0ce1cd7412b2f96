/*
 * Opens the radial result screen for a received result list, switching screens through the
 * client's task queue so it happens on the client thread.
 */
package it.ramp.coestructure.veinfinder.client;

import it.ramp.coestructure.veinfinder.network.VeinResultPacket;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public final class VeinResultClientHandler {

    private VeinResultClientHandler() {}

    public static void handle(VeinResultPacket packet) {
        Minecraft.getInstance().execute(() ->
                Minecraft.getInstance().setScreen(new RadialVeinScreen(packet.veins())));
    }
}
