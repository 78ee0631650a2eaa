// Stand-in for Minecraft's Style: the colour and bold flag of a text, and what clicking or hovering over it does.
package net.minecraft;

public final class class_2583 {
    public static final class_2583 field_24360 = new class_2583(null, false, null, null);
    private final class_124 color;
    private final boolean bold;
    private final class_2558 clickEvent;
    private final class_2568 hoverEvent;

    private class_2583(class_124 color, boolean bold, class_2558 clickEvent, class_2568 hoverEvent) {
        this.color = color;
        this.bold = bold;
        this.clickEvent = clickEvent;
        this.hoverEvent = hoverEvent;
    }

    public class_2583 method_10982(Boolean bold) {
        return new class_2583(color, Boolean.TRUE.equals(bold), clickEvent, hoverEvent);
    }

    public class_2583 method_10977(class_124 formatting) {
        return new class_2583(formatting, bold, clickEvent, hoverEvent);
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

    public class_2583 method_10958(class_2558 clickEvent) {
        return new class_2583(color, bold, clickEvent, hoverEvent);
    }

    public class_2583 method_10949(class_2568 hoverEvent) {
        return new class_2583(color, bold, clickEvent, hoverEvent);
    }

    public class_2558 method_10970() {
        return clickEvent;
    }
}
