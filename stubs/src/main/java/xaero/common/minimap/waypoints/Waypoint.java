// Stand-in for Xaero's Waypoint (stubs/).
package xaero.common.minimap.waypoints;

import xaero.hud.minimap.waypoint.WaypointColor;

public class Waypoint {
    private final int x, y, z;
    private final String name, initials;
    private final WaypointColor color;

    public Waypoint(int x, int y, int z, String name, String initials, WaypointColor color) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.name = name;
        this.initials = initials;
        this.color = color;
    }

    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }
    public String getName() { return name; }
    public String getInitials() { return initials; }
    public WaypointColor getWaypointColor() { return color; }
}
