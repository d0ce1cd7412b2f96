/*
 * Draws a client-side antenna panel with four parts: a header showing the title and an RPM badge,
 * an optional cooldown banner, a scrollable vein list on the left, and, on the right, the selected
 * vein's charge, zone status and activate button. All state arrives once through the constructor.
 * After that, tick counts the cooldown down and advances the charge locally, with no further
 * input. render and mouseClicked both compute the panel position from panelH and the same body
 * offset, so the layout shift when the banner appears or disappears must stay identical in both.
 * Clicking the enabled button sends an activate packet with the antenna position and the selected
 * vein id, then closes the screen.
 */
package it.ramp.coestructure.meteor.client;

import it.ramp.coestructure.meteor.VeinInfo;
import it.ramp.coestructure.meteor.antenna.AntennaType;
import it.ramp.coestructure.meteor.network.AntennaActivatePacket;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

/** Antenna UI — unified panel, two-column layout with vein list and charge status. */
public class AntennaScreen extends Screen {

    // ── Dimensions ────────────────────────────────────────────────────────────
    private static final int LEFT_W    = 110;
    private static final int RIGHT_W   = 190;
    /**
     * 110 + 1 + 190 = 301 px; the extra pixel is the column that holds the vertical divider
     * between the two panels.
     */
    private static final int PANEL_W   = LEFT_W + 1 + RIGHT_W;
    private static final int HEADER_H  = 30;
    private static final int COOLDOWN_H = 14;  // shown only when recharging
    private static final int ENTRY_H   = 22;
    private static final int MAX_VIS   = 6;
    /**
     * Both panels are BODY_H + PAD = 140 px tall, and the list shows at most MAX_VIS rows at once.
     */
    private static final int BODY_H    = MAX_VIS * ENTRY_H;  // 132 px
    private static final int PAD       = 8;
    private static final int BTN_W     = 130;
    private static final int BTN_H     = 18;

    // ── Palette ───────────────────────────────────────────────────────────────
    private static final int C_BG           = 0xFF1A0E08;
    private static final int C_BG_HEADER    = 0xFF3D1F0F;
    private static final int C_BG_LEFT      = 0xFF130A05;
    private static final int C_BG_RIGHT     = 0xFF1E1208;
    private static final int C_SEL          = 0xFF3D2010;
    private static final int C_HOVER        = 0xFF2A1408;
    private static final int C_BORDER       = 0xFF6B3A1A;
    private static final int C_BORDER_IN    = 0xFF4A2510;
    private static final int C_DIVIDER      = 0xFF5A2810;
    private static final int C_BTN_BOR      = 0xFF7B4A20;
    private static final int C_BTN_BG       = 0xFF3A1E0C;
    private static final int C_BTN_HOV_BOR  = 0xFF9B6A30;
    private static final int C_BTN_HOV_BG   = 0xFF5E3010;
    private static final int C_BTN_DIS_BOR  = 0xFF3A2A1A;
    private static final int C_BTN_DIS_BG   = 0xFF221510;
    private static final int C_TITLE        = 0xFFFFD580;
    private static final int C_TEXT         = 0xFFE8D4B0;
    private static final int C_MUTED        = 0xFF998866;
    private static final int C_DISABLED     = 0xFF554433;
    private static final int C_GREEN        = 0xFF50C030;
    private static final int C_RED          = 0xFFE04030;
    private static final int C_AMBER        = 0xFFFFCC40;

    // ── State ─────────────────────────────────────────────────────────────────
    private final AntennaType         antennaType;
    private final BlockPos            antennaPos;
    private final List<VeinInfo>      veins;
    /**
     * A value of 0 or less means unlocked. Long.MAX_VALUE marks a depleted antenna: tick never
     * decrements it, and the banner shows the depleted text instead of a countdown.
     */
    private       long                remainingTicks;
    private final float               currentRpm;
    private       float               chargeProgress;    // 0.0–1.0, continuously increasing
    private final float               chargeRatePerTick; // fraction per tick → linear charge
    /**
     * scrollOffset is kept within 0 to max(0, veins.size() - MAX_VIS) by mouseScrolled.
     * selectedIndex starts at 0, so the first vein is preselected.
     */
    private int     scrollOffset  = 0;
    private int     selectedIndex = 0;
    /**
     * Cleared at the start of every render and set only by drawRightPanel; render draws it last so
     * it sits above both panels.
     */
    private String  pendingTooltip = null;
    private int     tooltipX, tooltipY;

    public AntennaScreen(AntennaType antennaType, BlockPos antennaPos,
                         List<VeinInfo> veins, long remainingTicks, float currentRpm,
                         float chargeProgress, float chargeRatePerTick) {
        // The screen title is empty; the visible heading is drawn from getTitle in render.
        super(Component.empty());
        this.antennaType        = antennaType;
        this.antennaPos         = antennaPos;
        this.veins              = veins;
        this.remainingTicks     = remainingTicks;
        this.currentRpm         = currentRpm;
        this.chargeProgress     = chargeProgress;
        this.chargeRatePerTick  = chargeRatePerTick;
    }

    /**
     * Returning false keeps the game from pausing while this screen is open.
     */
    @Override public boolean isPauseScreen() { return false; }

    @Override
    public void tick() {
        // The Long.MAX_VALUE sentinel is skipped so the depleted state persists. Once the count
        // reaches 0, panelH drops the banner and the body moves up 15 px.
        if (remainingTicks > 0 && remainingTicks != Long.MAX_VALUE) remainingTicks--;
        // Clamped at 1: for example, 0.98 plus a rate of 0.05 gives 1.0, not 1.03. A rate of 0 or
        // less freezes the charge.
        if (chargeProgress < 1f && chargeRatePerTick > 0)
            chargeProgress = Math.min(1f, chargeProgress + chargeRatePerTick);
    }

    // Compute panel height once — used in both render and click to stay in sync.
    private int panelH() {
        // Example: with a cooldown the height is 31 + 15 + 140 = 186; without one it is 31 + 140 =
        // 171.
        int h = HEADER_H + 1;
        if (remainingTicks > 0) h += COOLDOWN_H + 1;
        h += BODY_H + PAD;
        return h;
    }

    /**
     * Left empty, so no default background is drawn behind the panel; render paints its own shell.
     */
    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float pt) {}

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float pt) {
        // Reset each frame so a tooltip disappears as soon as the mouse leaves the button.
        pendingTooltip = null;
        int ph = panelH();
        // Integer division centres the panel; on odd leftover space it sits one pixel left or up.
        int px = (width  - PANEL_W) / 2;
        int py = (height - ph)      / 2;
        // Starts below the header and its 1 px divider, and moves down past the banner when one is
        // drawn.
        int cy = py + HEADER_H + 1;  // cursor for next zone

        // ── Outer shell: double border + panel background ──────────────
        g.fill(px - 2, py - 2, px + PANEL_W + 2, py + ph + 2, C_BORDER);
        g.fill(px - 1, py - 1, px + PANEL_W + 1, py + ph + 1, C_BORDER_IN);
        g.fill(px, py, px + PANEL_W, py + ph, C_BG);

        // ── Header ─────────────────────────────────────────────────────
        g.fill(px, py, px + PANEL_W, py + HEADER_H, C_BG_HEADER);
        // A darker 4 px strip along the bottom edge of the header.
        g.fill(px, py + HEADER_H - 4, px + PANEL_W, py + HEADER_H, 0xFF2A1508);
        g.drawString(font, getTitle(antennaType), px + PAD, py + 11, C_TITLE, false);

        // RPM badge
        boolean hasPower = currentRpm > 0;
        // The cast truncates toward zero, so 63.9 RPM shows as "63 RPM".
        String rpmTxt = (int) currentRpm + " RPM";
        int rpmCol    = hasPower ? C_GREEN : C_MUTED;
        int rpmW      = font.width(rpmTxt) + 10;
        // Right-aligned: the badge ends PAD px before the panel's right edge, and its width
        // follows the text width plus 10.
        int rpmX      = px + PANEL_W - rpmW - PAD;
        int rpmY      = py + 10;
        g.fill(rpmX - 3, rpmY - 2, rpmX + rpmW, rpmY + 11, C_BORDER_IN);
        g.fill(rpmX - 2, rpmY - 1, rpmX + rpmW - 1, rpmY + 10, C_BG);
        g.drawString(font, rpmTxt, rpmX + 3, rpmY + 1, rpmCol, false);
        g.fill(px, py + HEADER_H, px + PANEL_W, py + HEADER_H + 1, C_DIVIDER);

        // ── Cooldown banner ────────────────────────────────────────────
        if (remainingTicks > 0) {
            g.fill(px, cy, px + PANEL_W, cy + COOLDOWN_H, 0xFF280E05);
            // Depleted text for the sentinel; otherwise a countdown formatted by formatTicks.
            String msg = remainingTicks == Long.MAX_VALUE
                    ? Component.translatable("coestructure.screen.antenna.depleted").getString()
                    : Component.translatable("coestructure.screen.antenna.recharging", formatTicks(remainingTicks)).getString();
            g.drawCenteredString(font, msg, px + PANEL_W / 2, cy + 3, C_AMBER);
            g.fill(px, cy + COOLDOWN_H, px + PANEL_W, cy + COOLDOWN_H + 1, C_DIVIDER);
            cy += COOLDOWN_H + 1;
        }

        int bodyTop = cy;
        drawLeftPanel (g, mouseX, mouseY, px, bodyTop);

        // Vertical divider
        g.fill(px + LEFT_W, bodyTop, px + LEFT_W + 1, bodyTop + BODY_H + PAD, C_DIVIDER);

        drawRightPanel(g, mouseX, mouseY, px + LEFT_W + 1, bodyTop);

        // Drawn after both panels so the tooltip is not covered by later fills.
        if (pendingTooltip != null)
            g.renderTooltip(font, Component.literal(pendingTooltip), tooltipX, tooltipY);

        super.render(g, mouseX, mouseY, pt);
    }

    // ── Left panel — entry list ────────────────────────────────────────────────

    private void drawLeftPanel(GuiGraphics g, int mouseX, int mouseY, int lx, int ly) {
        // The background covers BODY_H + PAD even when the list is empty.
        g.fill(lx, ly, lx + LEFT_W, ly + BODY_H + PAD, C_BG_LEFT);

        if (veins.isEmpty()) {
            g.drawCenteredString(font, Component.translatable("coestructure.screen.antenna.empty"), lx + LEFT_W / 2, ly + BODY_H / 2 - 4, C_MUTED);
            return;
        }

        // The visible window covers indices scrollOffset to scrollOffset + 5, capped by the list
        // size; with 10 veins and an offset of 4 it draws indices 4 to 9.
        for (int i = scrollOffset; i < Math.min(veins.size(), scrollOffset + MAX_VIS); i++) {
            VeinInfo  vein = veins.get(i);
            int       ey  = ly + (i - scrollOffset) * ENTRY_H;
            boolean   sel = (i == selectedIndex);
            // The selected row never counts as hovered, so the selection colour wins over hover.
            boolean   hov = !sel && mouseX >= lx && mouseX < lx + LEFT_W
                               && mouseY >= ey && mouseY < ey + ENTRY_H;

            g.fill(lx, ey, lx + LEFT_W, ey + ENTRY_H, sel ? C_SEL : hov ? C_HOVER : C_BG_LEFT);

            // Status dot (left-most)
            int dotCol = remainingTicks > 0   ? C_MUTED
                       : vein.hasAvailableZone() ? C_GREEN : C_RED;
            // (22 - 5) / 2 = 8 px from the row top.
            int dotY = ey + (ENTRY_H - 5) / 2;  // vertically centred
            g.fill(lx + 6, dotY, lx + 11, dotY + 5, dotCol);

            // Vein name — starts right after dot
            String name = clipped(shortName(vein.displayName()), LEFT_W - 15 - 5);
            int nameCol = sel ? C_TITLE : hov ? C_TEXT : C_MUTED;
            g.drawString(font, name, lx + 15, ey + (ENTRY_H - 8) / 2, nameCol, false);

            g.fill(lx, ey + ENTRY_H - 1, lx + LEFT_W, ey + ENTRY_H, C_BORDER_IN);
        }

        // Scroll bar
        if (veins.size() > MAX_VIS) {
            int barX = lx + LEFT_W - 4;
            // The thumb height is max(12, 6 * 132 / size): 12 veins give 66 px, and 80 veins hit
            // the 12 px floor.
            int barH = Math.max(12, (MAX_VIS * BODY_H) / veins.size());
            // Example: 12 veins at offset 3 gives 3 / 6 = 0.5, so barY = ly + (132 - 66) * 0.5 =
            // ly + 33.
            float ratio = (float) scrollOffset / (veins.size() - MAX_VIS);
            int barY = ly + (int)((BODY_H - barH) * ratio);
            g.fill(barX, ly,   barX + 3, ly + BODY_H,  C_BORDER_IN);
            g.fill(barX, barY, barX + 3, barY + barH,  C_MUTED);
        }
    }

    // ── Right panel — charge bar + activate button ────────────────────────────

    private void drawRightPanel(GuiGraphics g, int mouseX, int mouseY, int rx, int ry) {
        int panH = BODY_H + PAD;   // same height as left panel
        g.fill(rx, ry, rx + RIGHT_W, ry + panH, C_BG_RIGHT);

        // The selectedIndex check avoids reading past the end of the list.
        if (veins.isEmpty() || selectedIndex >= veins.size()) {
            g.drawCenteredString(font, Component.translatable("coestructure.screen.antenna.select_prompt"),
                    rx + RIGHT_W / 2, ry + panH / 2 - 4, C_MUTED);
            return;
        }

        VeinInfo vein         = veins.get(selectedIndex);
        boolean  hasZone      = vein.hasAvailableZone();
        boolean  charged      = chargeProgress >= 1f;
        boolean  locked       = remainingTicks > 0;
        // These same three conditions are checked again in mouseClicked before the packet is sent;
        // the two places must agree or the drawn button and its behaviour will differ.
        boolean  canAct       = !locked && charged && hasZone;

        int y = ry + PAD;  // start from inner padding

        // ── Full vein name ─────────────────────────────────────────────
        String fullName = clipped(vein.displayName(), RIGHT_W - PAD * 2);
        g.drawString(font, fullName, rx + PAD, y, C_TITLE, false);
        y += 12;
        g.fill(rx + PAD, y, rx + RIGHT_W - PAD, y + 1, C_BORDER_IN);
        y += 7;

        // ── Charge bar (numeric %) ─────────────────────────────────────
        int pct         = (int)(chargeProgress * 100);
        int dotChargeY  = y + 2;
        // Green when charged, amber while charging with power, red when there is no RPM.
        int chargeCol   = charged ? C_GREEN : currentRpm > 0 ? C_AMBER : C_RED;
        g.fill(rx + PAD, dotChargeY, rx + PAD + 4, dotChargeY + 4, chargeCol);
        String chargeLabel = charged ? Component.translatable("coestructure.screen.antenna.charge_ready").getString() : Component.translatable("coestructure.screen.antenna.charge_label", pct).getString();
        g.drawString(font, chargeLabel, rx + PAD + 7, y, chargeCol, false);
        y += 11;
        
        y += 1;
        // 190 - 16 - 7 = 167 px, left-aligned with the label text at PAD + 7.
        int barW = RIGHT_W - PAD * 2 - 7;
        g.fill(rx + PAD + 7, y, rx + PAD + 7 + barW, y + 3, C_BORDER_IN);
        // Example: half charge fills 83 px; a width of 0 skips the fill entirely.
        int fillW = (int)(barW * chargeProgress);
        if (fillW > 0) g.fill(rx + PAD + 7, y, rx + PAD + 7 + fillW, y + 3, chargeCol);
        y += 6;

        // ETA when not charged
        if (!charged && chargeRatePerTick > 0) {
            // Truncated float division: progress 0.25 at 0.001 per tick gives about 750 ticks,
            // shown as "37s".
            long ticksLeft = (long)((1f - chargeProgress) / chargeRatePerTick);
            String eta = Component.translatable("coestructure.screen.antenna.charge_eta", formatTicks(ticksLeft)).getString();
            g.drawString(font, eta, rx + PAD + 7, y, C_MUTED, false);
        }
        // The cursor advances whether or not the ETA is drawn, so the rows below keep fixed
        // positions.
        y += 10;

        // ── Zone availability ──────────────────────────────────────────
        y += 3;
        int dotZoneY = y + 2;
        g.fill(rx + PAD, dotZoneY, rx + PAD + 4, dotZoneY + 4, hasZone ? C_GREEN : C_RED);
        String zoneLabel = hasZone ? Component.translatable("coestructure.screen.antenna.zones_available").getString() : Component.translatable("coestructure.screen.antenna.zones_none").getString();
        g.drawString(font, zoneLabel, rx + PAD + 7, y, hasZone ? C_GREEN : C_RED, false);
        y += 12;

        // ── Status line ────────────────────────────────────────────────
        g.fill(rx + PAD, y, rx + RIGHT_W - PAD, y + 1, C_BORDER_IN);
        y += 6;
        String statusTxt;
        int statusCol;
        // Priority order: a cooldown overrides everything, then missing zones, then missing
        // charge. The button label at the same step follows the same order.
        if (locked) {
            statusTxt = Component.translatable("coestructure.screen.antenna.status_recharging").getString(); statusCol = C_AMBER;
        } else if (!hasZone && !charged) {
            statusTxt = Component.translatable("coestructure.screen.antenna.status_not_charged_no_zone").getString(); statusCol = C_RED;
        } else if (!hasZone) {
            statusTxt = Component.translatable("coestructure.screen.antenna.status_no_zone").getString();       statusCol = C_RED;
        } else if (!charged) {
            statusTxt = Component.translatable("coestructure.screen.antenna.status_not_charged").getString();    statusCol = C_AMBER;
        } else {
            statusTxt = Component.translatable("coestructure.screen.antenna.status_ready").getString();    statusCol = C_GREEN;
        }
        g.drawCenteredString(font, statusTxt, rx + RIGHT_W / 2, y, statusCol);

        // ── Activate button ────────────────────────────────────────────
        int btnX = rx + (RIGHT_W - BTN_W) / 2;
        // Anchored to the bottom of the panel at ry + 140 - 18 - 8 = ry + 114, independent of the
        // text cursor y.
        int btnY = ry + panH - BTN_H - PAD;
        // Hover only applies when the button is enabled, so a disabled button never highlights.
        boolean btnHov = canAct
                && mouseX >= btnX && mouseX < btnX + BTN_W
                && mouseY >= btnY && mouseY < btnY + BTN_H;
        String btnLabel = locked ? Component.translatable("coestructure.screen.antenna.btn_locked").getString() : !hasZone ? Component.translatable("coestructure.screen.antenna.btn_no_zone").getString() : !charged ? Component.translatable("coestructure.screen.antenna.btn_not_charged").getString() : Component.translatable("coestructure.screen.antenna.btn_attract").getString();
        drawButton(g, btnX, btnY, canAct, btnHov, btnLabel);

        // Tooltips for disabled button
        if (!locked && mouseX >= btnX && mouseX < btnX + BTN_W
                    && mouseY >= btnY && mouseY < btnY + BTN_H) {
            if (!hasZone) {
                pendingTooltip = Component.translatable("coestructure.screen.antenna.tooltip_no_zone").getString();
                tooltipX = mouseX; tooltipY = mouseY;
            } else if (!charged) {
                pendingTooltip = Component.translatable("coestructure.screen.antenna.tooltip_not_charged").getString();
                tooltipX = mouseX; tooltipY = mouseY;
            }
        }
    }

    private void drawButton(GuiGraphics g, int x, int y, boolean canAct, boolean hover, String label) {
        // The disabled state takes precedence over hover in all three colours.
        int bor = !canAct ? C_BTN_DIS_BOR : hover ? C_BTN_HOV_BOR : C_BTN_BOR;
        int bg  = !canAct ? C_BTN_DIS_BG  : hover ? C_BTN_HOV_BG  : C_BTN_BG;
        int txt = !canAct ? C_DISABLED    : hover ? 0xFFFFFFFF     : C_TEXT;
        g.fill(x, y, x + BTN_W, y + BTN_H, bor);
        g.fill(x + 1, y + 1, x + BTN_W - 1, y + BTN_H - 1, bg);
        g.drawCenteredString(font, label, x + BTN_W / 2, y + 5, txt);
    }

    // ── Interaction ───────────────────────────────────────────────────────────

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        // Recomputed the same way render does, so click positions match the drawn frame.
        int ph   = panelH();
        int px   = (width  - PANEL_W) / 2;
        int py   = (height - ph)       / 2;
        // Must reproduce render's bodyTop exactly, or clicks land on a different row than the one
        // drawn.
        int bodyTop = py + HEADER_H + 1 + (remainingTicks > 0 ? COOLDOWN_H + 1 : 0);
        int lx   = px;
        int rx   = px + LEFT_W + 1;

        // Left panel click — select entry
        if (mx >= lx && mx < lx + LEFT_W && my >= bodyTop && my < bodyTop + BODY_H) {
            for (int i = scrollOffset; i < Math.min(veins.size(), scrollOffset + MAX_VIS); i++) {
                int ey = bodyTop + (i - scrollOffset) * ENTRY_H;
                // Consumes the click. Clicks below the last row of a short list fall through to
                // the button check.
                if (my >= ey && my < ey + ENTRY_H) { selectedIndex = i; return true; }
            }
        }

        // Right panel — activate button (fully charged + has zone)
        if (!veins.isEmpty() && selectedIndex < veins.size()) {
            VeinInfo vein = veins.get(selectedIndex);
            if (remainingTicks <= 0 && chargeProgress >= 1f && vein.hasAvailableZone()) {
                int panH = BODY_H + PAD;
                int btnX = rx + (RIGHT_W - BTN_W) / 2;
                // This is the same btnY formula as drawRightPanel, with bodyTop in place of ry.
                int btnY = bodyTop + panH - BTN_H - PAD;
                if (mx >= btnX && mx < btnX + BTN_W && my >= btnY && my < btnY + BTN_H) {
                    // Only the antenna position and vein id are sent, and no local state changes
                    // before the screen closes.
                    PacketDistributor.sendToServer(new AntennaActivatePacket(antennaPos, vein.id()));
                    onClose();
                    return true;
                }
            }
        }
        // Clicks that hit neither a row nor the enabled button get the default handling.
        return super.mouseClicked(mx, my, button);
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double sx, double sy) {
        // Example: 10 veins give a maximum offset of 4; 6 or fewer give 0, so scrolling does
        // nothing. Negative sy moves down the list.
        int max = Math.max(0, veins.size() - MAX_VIS);
        if (sy < 0) scrollOffset = Math.min(scrollOffset + 1, max);
        if (sy > 0) scrollOffset = Math.max(scrollOffset - 1, 0);
        // Scroll input is always consumed, even when the pointer is outside the panel.
        return true;
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    private String clipped(String text, int maxWidth) {
        // A fitting string is returned unchanged. Otherwise it is cut to maxWidth minus the
        // ellipsis width and the ellipsis is appended, so the result stays within maxWidth.
        if (font.width(text) <= maxWidth) return text;
        String ellipsis = "…";
        int eW = font.width(ellipsis);
        return font.plainSubstrByWidth(text, maxWidth - eW) + ellipsis;
    }

    /**
     * Keeps the text after the last '/' or ':', so "a:b/c" becomes "c". With no separator, or a
     * separator as the final character, the whole string is returned.
     */
    private static String shortName(String displayName) {
        int slash = displayName.lastIndexOf('/');
        int colon = displayName.lastIndexOf(':');
        int idx = Math.max(slash, colon);
        return idx >= 0 && idx < displayName.length() - 1 ? displayName.substring(idx + 1) : displayName;
    }

    private static String getTitle(AntennaType type) {
        // The switch expression has no default, so it must cover every AntennaType constant to
        // compile. These titles are fixed English strings, not translation keys.
        return switch (type) {
            case SIGNAL_BEACON    -> "Signal Beacon";
            case COSMIC_RESONATOR -> "Cosmic Resonator";
            case ASTRAL_CONDUCTOR -> "Astral Conductor";
        };
    }

    private static String formatTicks(long ticks) {
        // Uses 20 ticks per second and truncates each unit, showing the two largest: 90000 ticks
        // is 4500 s, 75 m, 1 h, giving "1h 15m".
        long s = ticks / 20, m = s / 60, h = m / 60, d = h / 24;
        if (d > 0) return d + "d " + h % 24 + "h";
        if (h > 0) return h + "h " + m % 60 + "m";
        if (m > 0) return m + "m " + s % 60 + "s";
        return s + "s";
    }
}
