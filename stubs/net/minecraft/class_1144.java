// Stand-in for Minecraft's SoundManager: the stand-in client plays no sound.
package net.minecraft;

public class class_1144 {
    /** The sounds this client knows: those in the sound event registry. */
    public class_1146 method_4869(class_2960 id) {
        return class_7923.field_41172.method_10250(id) ? new class_1146() : null;
    }

    public void method_4873(class_1109 sound) {
    }
}
