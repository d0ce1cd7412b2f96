/*
 * Shows vein search results as a ring of item icons around the screen centre, each labelled with
 * its name and distance, and turns a left click on a hovered entry into a minimap waypoint. render
 * recomputes every entry's position and the hovered index on each frame. mouseClicked reads that
 * index, so a click acts on whatever was hovered in the last drawn frame. The screen does not
 * pause the game and draws its own dimmed backdrop instead of the default background.
 */
package it.ramp.coestructure.veinfinder.client;

import it.ramp.coestructure.RecreateCoreConfig;
import it.ramp.coestructure.veinfinder.network.VeinResultPacket;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.fml.ModList;

@OnlyIn(Dist.CLIENT)
public class RadialVeinScreen extends Screen {

    /**
     * Results in the order received; entry i sits at i/size of a full turn around the centre.
     */
    private final List<VeinResultPacket.VeinInfo> veins;
    /**
     * Index into veins under the cursor as of the last render, or -1 when none; only render sets
     * it and mouseClicked reads it.
     */
    private int hoveredIndex = -1;

    /**
     * Distance in pixels from the screen centre to each icon's centre.
     */
    private static final int RADIUS = 120;
    private static final int ICON_SIZE = 32;
    private static final int SEGMENT_SIZE = 48;

    public RadialVeinScreen(List<VeinResultPacket.VeinInfo> veins) {
        super(Component.literal("Vein Finder"));
        this.veins = veins;
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Semi-transparent black overlay across the whole screen, standing in for the background
        // that renderBackground no longer draws.
        graphics.fill(0, 0, width, height, 0x88000000);

        int centerX = width / 2;
        int centerY = height / 2;

        if (veins.isEmpty()) {
            graphics.drawCenteredString(font,
                    Component.translatable("coestructure.screen.radial.no_veins_found"),
                    centerX, centerY, 0xFFFFFF);
            // The list is final and render is the only setter, so with no results hoveredIndex
            // stays -1 and every click falls through to the default handling.
            return;
        }

        hoveredIndex = -1;
        for (int i = 0; i < veins.size(); i++) {
            VeinResultPacket.VeinInfo vein = veins.get(i);

            // Subtracting a quarter turn puts entry 0 at the top; with 4 entries they land at top,
            // right, bottom and left, since screen y grows downward.
            double angle = (2.0 * Math.PI * i / veins.size()) - Math.PI / 2;
            int iconX = (int) (centerX + Math.cos(angle) * RADIUS) - ICON_SIZE / 2;
            int iconY = (int) (centerY + Math.sin(angle) * RADIUS) - ICON_SIZE / 2;

            double dx = mouseX - (iconX + ICON_SIZE / 2.0);
            double dy = mouseY - (iconY + ICON_SIZE / 2.0);
            // The hover area is a circle of radius 24 (half the 32-pixel icon plus 8) around the
            // icon centre; where circles overlap the later index wins, because the loop keeps
            // overwriting hoveredIndex.
            boolean hovered = Math.sqrt(dx * dx + dy * dy) < ICON_SIZE / 2.0 + 8;

            if (hovered) hoveredIndex = i;

            graphics.fill(iconX - 4, iconY - 4, iconX + ICON_SIZE + 4, iconY + ICON_SIZE + 20, 0x00000000);

            ItemStack icon = getIconStack(vein.iconItem());
            // The +8 centres the 16-pixel item horizontally inside the 32-pixel icon box.
            graphics.renderItem(icon, iconX + 8, iconY);

            graphics.drawCenteredString(font, Component.literal(vein.name()),
                    iconX + ICON_SIZE / 2, iconY + ICON_SIZE + 2, hovered ? 0xFFFFAA : 0xFFFFFF);
            graphics.drawCenteredString(font, Component.literal(vein.distance() + "m"),
                    iconX + ICON_SIZE / 2, iconY + ICON_SIZE + 12, 0xAAAAAA);
        }

        graphics.drawCenteredString(font, Component.literal(RecreateCoreConfig.VEIN_FINDER_WAYPOINT_TOOLTIP.get()),
                centerX, centerY - 10, 0xAAAAAA);

        graphics.drawCenteredString(font, Component.literal(RecreateCoreConfig.VEIN_FINDER_ESC_TOOLTIP.get()),
                centerX, centerY + 2, 0x888888);

        // The hovered entry's block coordinates appear below the two hint lines.
        if (hoveredIndex >= 0) {
            VeinResultPacket.VeinInfo vein = veins.get(hoveredIndex);
            graphics.drawCenteredString(font,
                    Component.literal(vein.x() + ", " + vein.z()),
                    centerX, centerY + 20, 0x88FF88);
        }

        // Called last so anything the base screen draws ends up on top of the ring.
        super.render(graphics, mouseX, mouseY, partialTick);
    }

    /**
     * A no-op, since render supplies its own dim overlay.
     */
    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {}

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only a left click (button 0) on a hovered entry is handled here.
        if (hoveredIndex >= 0 && button == 0) {
            VeinResultPacket.VeinInfo vein = veins.get(hoveredIndex);
            try {
                // The loaded check comes before any call into WaypointHelper, whose code uses the
                // minimap mod's types; without the mod no waypoint or message is produced, yet the
                // screen still closes below.
                if (ModList.get().isLoaded("xaerominimap")) {
                    // The waypoint height is fixed at 64.
                    WaypointHelper.addWaypoint(
                            new BlockPos(vein.x(), 64, vein.z()),
                            vein.name(),
                            vein.waypointColor()
                    );

                    if (RecreateCoreConfig.CHAT_MESSAGES_ENABLED.get()) {
                        LocalPlayer player = Minecraft.getInstance().player;
                        if (player != null) {
                            // The configured message is used as a String.format pattern with the
                            // vein name as its only argument; false sends it to chat rather than
                            // the action bar.
                            player.displayClientMessage(
                                    Component.literal(String.format(RecreateCoreConfig.MSG_WAYPOINT_ADDED.get(), vein.name())),
                                    false
                            );
                        }
                    }
                }
            } catch (Throwable t) {
                // Any Throwable from the waypoint path, including linkage errors, ends here and is
                // reported as one configured message.
                if (RecreateCoreConfig.CHAT_MESSAGES_ENABLED.get()) {
                    LocalPlayer player = Minecraft.getInstance().player;
                    if (player != null) {
                        player.displayClientMessage(
                                Component.literal(RecreateCoreConfig.MSG_WAYPOINT_ERROR.get()),
                                false
                        );
                    }
                }
            }

            // The screen closes after every handled click, whether the waypoint was added, skipped
            // or failed.
            this.onClose();
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    /**
     * Parses a registry id into a one-item stack; a malformed id makes parse throw, which yields
     * an empty stack.
     */
    private ItemStack getIconStack(String itemId) {
        try {
            Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(itemId));
            return new ItemStack(item);
        } catch (Exception e) {
            return ItemStack.EMPTY;
        }
    }
}
