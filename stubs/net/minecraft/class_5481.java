// Stand-in for Minecraft's OrderedText: one laid-out line; the stand-in keeps its plain string.
package net.minecraft;

public interface class_5481 {
    String getString();

    static class_5481 of(String string) {
        return () -> string;
    }
}
