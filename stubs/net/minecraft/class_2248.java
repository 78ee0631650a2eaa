// Stand-in for Minecraft's Block.
package net.minecraft;

public class class_2248 extends class_4970 {
    public class_2248() {
        this(class_4970.class_2251.method_9637());
    }

    public class_2248(class_4970.class_2251 settings) {
        super(settings);
    }
}
