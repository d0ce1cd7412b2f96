// Stand-in for GeckoLib's PlayState (stubs/).
package software.bernie.geckolib.animation;

public enum PlayState { CONTINUE, STOP }
