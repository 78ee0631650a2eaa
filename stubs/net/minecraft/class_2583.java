// Stand-in for Minecraft's Style: the colour and bold flag of a text.
package net.minecraft;

public final class class_2583 {
    public static final class_2583 field_24360 = new class_2583(null, false);
    private final class_124 color;
    private final boolean bold;

    private class_2583(class_124 color, boolean bold) {
        this.color = color;
        this.bold = bold;
    }

    public class_2583 method_10982(Boolean bold) {
        return new class_2583(color, Boolean.TRUE.equals(bold));
    }

    public class_2583 method_10977(class_124 formatting) {
        return new class_2583(formatting, bold);
    }

    public class_124 getColor() {
        return color;
    }

    public boolean method_10984() {
        return bold;
    }

    /** The stand-in's styles keep colour and bold only: an underline draws nothing here. */
    public class_2583 method_30938(Boolean underline) {
        return this;
    }

    /** Nor does it keep RGB colours: only the named ones. */
    public class_2583 method_36139(int rgb) {
        return this;
    }

    public class_2583 method_27703(class_5251 color) {
        return this;
    }
}
