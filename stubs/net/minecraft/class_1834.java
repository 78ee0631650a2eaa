// Stand-in for Minecraft's ToolMaterials: the vanilla tool materials the suite names, with their attack damage.
package net.minecraft;

public enum class_1834 {
    field_22033(4.0F);

    private final float attackDamage;

    class_1834(float attackDamage) {
        this.attackDamage = attackDamage;
    }

    public float method_8028() {
        return attackDamage;
    }
}
