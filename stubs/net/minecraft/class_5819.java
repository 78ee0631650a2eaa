// Stand-in for Minecraft's Random: random numbers.
package net.minecraft;

public interface class_5819 {
    double method_43058();

    static class_5819 method_43047() {
        java.util.Random random = new java.util.Random();
        return random::nextDouble;
    }
}
