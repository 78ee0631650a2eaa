// Stand-in for Minecraft's AttributeModifiersComponent: the attack damage and speed an item adds.
package net.minecraft;

public final class class_9285 {
    private final double attackDamage;
    private final double attackSpeed;

    public class_9285(double attackDamage, double attackSpeed) {
        this.attackDamage = attackDamage;
        this.attackSpeed = attackSpeed;
    }
}
