// Stand-in for GeckoLib's GeckoLibUtil (stubs/).
package software.bernie.geckolib.util;

import software.bernie.geckolib.animatable.GeoBlockEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;

public final class GeckoLibUtil {
    /**
     * This stub always gives a plain cache; GeckoLib chooses an instanced or a singleton cache by
     * the kind of animatable.
     */
    public static AnimatableInstanceCache createInstanceCache(GeoBlockEntity animatable) { return new AnimatableInstanceCache(animatable); }
}
