// Stand-in for GeckoLib's AnimationController: asks its handler each frame which animation plays.
package software.bernie.geckolib.animation;

import software.bernie.geckolib.animatable.GeoAnimatable;

public class AnimationController<T extends GeoAnimatable> {
    private final T animatable;
    private final AnimationStateHandler<T> handler;

    public AnimationController(T animatable, AnimationStateHandler<T> handler) {
        this.animatable = animatable;
        this.handler = handler;
    }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }
}
