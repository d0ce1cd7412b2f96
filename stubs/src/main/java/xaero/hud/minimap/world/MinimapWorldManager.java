// Stand-in for Xaero's MinimapWorldManager (stubs/): a current world exists from the start.
package xaero.hud.minimap.world;

public class MinimapWorldManager {
    private final MinimapWorld currentWorld = new MinimapWorld();

    public MinimapWorld getCurrentWorld() { return currentWorld; }
}
