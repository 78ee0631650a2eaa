// Stand-in for Minecraft's NativeImageBackedTexture: a texture made from an image.
package net.minecraft;

public class class_1043 {
    private final class_1011 image;

    public class_1043(class_1011 image) {
        this.image = image;
    }
}
