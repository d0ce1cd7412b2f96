// Stand-in for Xaero's Minimap HudSession (stubs/): one current session from the start, one session per module.
package xaero.hud;

import java.util.HashMap;
import java.util.Map;
import xaero.hud.module.HudModule;

public class HudSession {
    private static final HudSession CURRENT = new HudSession();
    private final Map<HudModule<?>, Object> sessions = new HashMap<>();

    public static HudSession getCurrentSession() { return CURRENT; }

    @SuppressWarnings("unchecked")
    public <S> S getSession(HudModule<S> module) { return (S) sessions.computeIfAbsent(module, m -> m.createSession()); }
}
