// Stand-in for Minecraft's SoundManager: the stand-in client plays no sound.
package net.minecraft;

public class class_1144 {
    public void method_4873(class_1109 sound) {
    }
}
