// Stand-in for Minecraft's Random.
package net.minecraft;

import java.util.concurrent.ThreadLocalRandom;

public interface class_5819 {
    double method_43058();

    static class_5819 method_43047() {
        return () -> ThreadLocalRandom.current().nextDouble();
    }
}
