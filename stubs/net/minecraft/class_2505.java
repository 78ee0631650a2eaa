// Stand-in for Minecraft's NbtSizeTracker: how many bytes a tag read may take; the stand-in reads with no limit.
package net.minecraft;

public class class_2505 {
    public static class_2505 method_53898() {
        return new class_2505();
    }
}
