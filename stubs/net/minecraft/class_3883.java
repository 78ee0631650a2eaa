// Stand-in for Minecraft's FeatureRendererContext: the renderer whose model feature layers draw on.
package net.minecraft;

public interface class_3883<T extends class_1297, M extends class_583<T>> {
    M method_4038();
}
