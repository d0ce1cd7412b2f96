/*
 * Adds one waypoint to the active waypoint set of the current minimap world. It returns silently
 * without adding anything when there is no HUD session, no minimap session or no current world.
 */
package it.ramp.coestructure.veinfinder.client;

import net.minecraft.core.BlockPos;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import xaero.common.minimap.waypoints.Waypoint;
import xaero.hud.HudSession;
import xaero.hud.minimap.BuiltInHudModules;
import xaero.hud.minimap.module.MinimapSession;
import xaero.hud.minimap.waypoint.WaypointColor;
import xaero.hud.minimap.world.MinimapWorld;

@OnlyIn(Dist.CLIENT)
public class WaypointHelper {

    public static void addWaypoint(BlockPos pos, String name, String colorName) {
        HudSession hudSession = HudSession.getCurrentSession();
        if (hudSession == null) return;

        MinimapSession session = hudSession.getSession(BuiltInHudModules.MINIMAP);
        if (session == null) return;

        MinimapWorld world = session.getWorldManager().getCurrentWorld();
        if (world == null) return;

        // The initials are the first character of the name, or V when the name is empty.
        String initials = name.isEmpty() ? "V" : name.substring(0, 1);

        WaypointColor color = resolveColor(colorName);

        Waypoint waypoint = new Waypoint(
                pos.getX(), pos.getY(), pos.getZ(),
                name, initials, color);

        world.getCurrentWaypointSet().add(waypoint);
        System.out.println("[CoeStructure] Waypoint added: " + name + " @ " + pos.getX() + ", " + pos.getZ());
    }

    /**
     * Matches the colour name to a WaypointColor constant exactly, so case must match; a null,
     * empty or unknown name gets a random colour.
     */
    private static WaypointColor resolveColor(String colorName) {
        if (colorName == null || colorName.isEmpty()) return WaypointColor.getRandom();
        try {
            return WaypointColor.valueOf(colorName);
        } catch (IllegalArgumentException e) {
            return WaypointColor.getRandom();
        }
    }
}
