// Stand-in for Minecraft's EntityType: how entities of a type are made, their spawn group and size.
package net.minecraft;

/**
 * Keeps only the factory, spawn group and size, not the game's tracking, feature-flag and save
 * settings.
 */
public class class_1299<T extends class_1297> {
    public static final class_1299<class_1542> field_6052 = class_2378.method_10230(class_7923.field_41177,
            class_2960.method_60656("item"), new class_1299<>(class_1542::new, class_1311.field_17715, class_4048.method_18385(0.25F, 0.25F)));
    private final class_4049<T> factory;
    private final class_1311 spawnGroup;
    private final class_4048 dimensions;

    public class_1299(class_4049<T> factory, class_1311 spawnGroup, class_4048 dimensions) {
        this.factory = factory;
        this.spawnGroup = spawnGroup;
        this.dimensions = dimensions;
    }

    @Override
    public String toString() {
        return String.valueOf(class_7923.field_41177.method_10221(this));
    }

    @FunctionalInterface
    public interface class_4049<T extends class_1297> {
        T create(class_1299<T> type, class_1937 world);
    }
}
