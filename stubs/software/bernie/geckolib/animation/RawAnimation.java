// Stand-in for GeckoLib's RawAnimation: the animations to play, by name, in order.
package software.bernie.geckolib.animation;

import java.util.ArrayList;
import java.util.List;

public final class RawAnimation {
    private final List<String> loops = new ArrayList<>();

    public static RawAnimation begin() {
        return new RawAnimation();
    }

    public RawAnimation thenLoop(String animation) {
        loops.add(animation);
        return this;
    }
}
