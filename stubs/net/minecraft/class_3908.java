// Stand-in for Minecraft's NamedScreenHandlerFactory: makes the server-side menu a player opens, and its title.
package net.minecraft;

public interface class_3908 {
    class_1703 method_17357(int syncId, class_1661 playerInventory, class_1657 player);

    class_2561 method_5476();
}
