// Stand-in for GeckoLib's AnimationController (stubs/): runs its handler each frame and keeps the animation and speed it chose.
package software.bernie.geckolib.animation;

public class AnimationController<T> {
    private final AnimationStateHandler<T> handler;
    private RawAnimation currentAnimation;
    private double animationSpeed = 1;
    private PlayState playState;

    public AnimationController(T animatable, String name, int transitionTicks, AnimationStateHandler<T> handler) {
        this.handler = handler;
    }

    /** Asks the handler what to play now; STOP leaves no animation playing. */
    public PlayState process() {
        playState = handler.handle(new AnimationState<>(this));
        if (playState == PlayState.STOP) currentAnimation = null;
        return playState;
    }

    public void setAnimation(RawAnimation animation) { currentAnimation = animation; }
    public void setAnimationSpeed(double speed) { animationSpeed = speed; }

    @FunctionalInterface
    public interface AnimationStateHandler<A> {
        PlayState handle(AnimationState<A> state);
    }
}
