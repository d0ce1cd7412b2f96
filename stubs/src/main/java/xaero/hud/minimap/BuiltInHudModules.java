// Stand-in for Xaero's BuiltInHudModules (stubs/).
package xaero.hud.minimap;

import xaero.hud.minimap.module.MinimapSession;
import xaero.hud.module.HudModule;

public class BuiltInHudModules {
    public static final HudModule<MinimapSession> MINIMAP = new HudModule<>(MinimapSession::new);
}
