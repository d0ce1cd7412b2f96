// Stand-in for GeckoLib's AnimatableInstanceCache (stubs/): holds the animatable's manager, made on first use.
package software.bernie.geckolib.animatable.instance;

import software.bernie.geckolib.animatable.GeoBlockEntity;
import software.bernie.geckolib.animation.AnimatableManager;

public class AnimatableInstanceCache {
    private final GeoBlockEntity animatable;
    private AnimatableManager manager;

    public AnimatableInstanceCache(GeoBlockEntity animatable) { this.animatable = animatable; }

    /** The manager; its controllers are registered the first time it is asked for. */
    public AnimatableManager getManager() {
        if (manager == null) manager = new AnimatableManager(animatable);
        return manager;
    }
}
