// Stand-in for Minecraft's ClientWorld: a client's view of the stand-in server's world, holding the same blocks.
package net.minecraft;

public class class_638 extends class_1937 {
    public class_638(class_1937 serverWorld) {
        super(serverWorld.server);
        this.blocks = serverWorld.blocks;
        this.field_9236 = true;
    }
}
