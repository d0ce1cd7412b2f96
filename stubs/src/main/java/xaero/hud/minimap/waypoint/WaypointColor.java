// Stand-in for Xaero's WaypointColor (stubs/): the sixteen chat colours.
package xaero.hud.minimap.waypoint;

import java.util.concurrent.ThreadLocalRandom;

public enum WaypointColor {
    BLACK, DARK_BLUE, DARK_GREEN, DARK_AQUA, DARK_RED, DARK_PURPLE, GOLD, GRAY,
    DARK_GRAY, BLUE, GREEN, AQUA, RED, LIGHT_PURPLE, YELLOW, WHITE;

    public static WaypointColor getRandom() { return values()[ThreadLocalRandom.current().nextInt(values().length)]; }
}
