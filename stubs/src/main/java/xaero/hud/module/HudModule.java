// Stand-in for Xaero's HudModule (stubs/): a HUD module and the session type it makes.
package xaero.hud.module;

import java.util.function.Supplier;

public final class HudModule<S> {
    private final Supplier<S> sessionFactory;

    public HudModule(Supplier<S> sessionFactory) { this.sessionFactory = sessionFactory; }

    public S createSession() { return sessionFactory.get(); }
}
