// Stand-in for Minecraft's Stats: the custom stat type and the play-time stat id.
package net.minecraft;

public final class class_3468 {
    public static final class_3448<class_2960> field_15419 = new class_3448<>();
    public static final class_2960 field_15417 = class_2960.method_60656("play_time");

    private class_3468() {
    }
}
