// Stand-in for GeckoLib's AnimatableManager (stubs/): the controllers of one animatable.
package software.bernie.geckolib.animation;

import java.util.ArrayList;
import java.util.List;
import software.bernie.geckolib.animatable.GeoBlockEntity;

public class AnimatableManager {
    private final List<AnimationController<?>> controllers = new ArrayList<>();

    public AnimatableManager(GeoBlockEntity animatable) { animatable.registerControllers(new ControllerRegistrar(controllers)); }

    public List<AnimationController<?>> getControllers() { return controllers; }

    public record ControllerRegistrar(List<AnimationController<?>> controllers) {
        public ControllerRegistrar add(AnimationController<?>... added) {
            controllers.addAll(List.of(added));
            return this;
        }
    }
}
