// Stand-in for Minecraft's SwordItem.
package net.minecraft;

public class class_1829 extends class_1792 {
    private final class_1834 material;

    /**
     * Adds no tool component, unlike the game's sword.
     */
    public class_1829(class_1834 material, class_1792.class_1793 settings) {
        super(settings);
        this.material = material;
    }

    public static class_9285 method_57394(class_1834 material, int baseAttackDamage, float attackSpeed) {
        return new class_9285(baseAttackDamage + material.method_8028(), attackSpeed);
    }
}
