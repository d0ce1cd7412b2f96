/*
 * Turns an OpenAntennaScreenPacket received on the client into a new AntennaScreen, passing the
 * packet's fields to the constructor in order, and makes it the current screen.
 */
package it.ramp.coestructure.meteor.client;

import it.ramp.coestructure.meteor.network.OpenAntennaScreenPacket;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Client-only handler for {@link OpenAntennaScreenPacket}; opens the {@link AntennaScreen}.
 */
@OnlyIn(Dist.CLIENT)
public final class OpenAntennaScreenClientHandler {

    /**
     * A private constructor, so the class is used only through its static method.
     */
    private OpenAntennaScreenClientHandler() {}

    /**
     * setScreen replaces whatever screen is currently open.
     */
    public static void handle(OpenAntennaScreenPacket packet) {
        Minecraft.getInstance().setScreen(new AntennaScreen(
                packet.antennaType(),
                packet.antennaPos(),
                packet.veins(),
                packet.remainingTicks(),
                packet.currentRpm(),
                packet.chargeProgress(),
                packet.chargeRatePerTick()));
    }
}
