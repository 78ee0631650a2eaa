// Stand-in for Minecraft's InventoryScreen: the player's inventory, whose background is drawn first.
package net.minecraft;

public class class_490 extends class_437 {
    public class_490(class_1657 player) {
        super(class_2561.method_43470("Crafting"));
    }

    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_2389(context, delta, mouseX, mouseY);
        super.method_25394(context, mouseX, mouseY, delta);
    }
}
