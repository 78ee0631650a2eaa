// Stand-in for Minecraft's PositionedSoundInstance: a sound to play with its pitch.
package net.minecraft;

public class class_1109 {
    private final class_3414 sound;
    private final float pitch;

    private class_1109(class_3414 sound, float pitch) {
        this.sound = sound;
        this.pitch = pitch;
    }

    public static class_1109 method_4758(class_3414 sound, float pitch) {
        return new class_1109(sound, pitch);
    }

    /** The stand-in plays no sound, so the volume is not kept. */
    public static class_1109 method_4757(class_3414 sound, float pitch, float volume) {
        return new class_1109(sound, pitch);
    }

    public static class_1109 method_47978(class_6880<class_3414> sound, float pitch) {
        return new class_1109(sound.comp_349(), pitch);
    }
}
