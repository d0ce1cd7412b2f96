// Stand-in for Xaero's MinimapSession (stubs/).
package xaero.hud.minimap.module;

import xaero.hud.minimap.world.MinimapWorldManager;

public class MinimapSession {
    private final MinimapWorldManager worldManager = new MinimapWorldManager();

    public MinimapWorldManager getWorldManager() { return worldManager; }
}
