// Stand-in for Minecraft's ClampedModelPredicateProvider: a number an item model reads off a stack.
package net.minecraft;

@FunctionalInterface
public interface class_6395 {
    float unclampedCall(class_1799 stack, class_638 world, class_1309 entity, int seed);
}
