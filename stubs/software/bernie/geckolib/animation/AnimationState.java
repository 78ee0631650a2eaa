// Stand-in for GeckoLib's AnimationState: the animation a controller is set to.
package software.bernie.geckolib.animation;

import software.bernie.geckolib.animatable.GeoAnimatable;

public class AnimationState<T extends GeoAnimatable> {
    private RawAnimation animation;

    public void setAnimation(RawAnimation animation) {
        this.animation = animation;
    }

    public PlayState setAndContinue(RawAnimation animation) {
        setAnimation(animation);
        return PlayState.CONTINUE;
    }
}
