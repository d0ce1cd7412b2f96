// Stand-in for Xaero's WaypointSet (stubs/): keeps the waypoints added.
package xaero.hud.minimap.waypoint.set;

import java.util.ArrayList;
import java.util.List;
import xaero.common.minimap.waypoints.Waypoint;

public class WaypointSet {
    private final List<Waypoint> waypoints = new ArrayList<>();

    public void add(Waypoint waypoint) { waypoints.add(waypoint); }
    public List<Waypoint> getWaypoints() { return waypoints; }
}
