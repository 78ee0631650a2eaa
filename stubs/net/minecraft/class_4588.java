// Stand-in for Minecraft's VertexConsumer: where vertices would go; the stand-in draws nothing.
package net.minecraft;

public interface class_4588 {
}
