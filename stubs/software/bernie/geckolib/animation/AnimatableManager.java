// Stand-in for GeckoLib's AnimatableManager: its registrar collects an animatable's controllers.
package software.bernie.geckolib.animation;

import java.util.ArrayList;
import java.util.List;

public class AnimatableManager {
    public static final class ControllerRegistrar {
        private final List<AnimationController<?>> controllers = new ArrayList<>();

        public ControllerRegistrar add(AnimationController<?>... controllers) {
            this.controllers.addAll(List.of(controllers));
            return this;
        }
    }
}
