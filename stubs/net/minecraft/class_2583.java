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
        return copy(color, Boolean.TRUE.equals(bold));
    }

    public class_2583 method_10977(class_124 formatting) {
        return copy(formatting, bold);
    }

    public class_124 getColor() {
        return color;
    }

    public boolean method_10984() {
        return bold;
    }

    /** The stand-in's styles keep colour and bold only: italics draw nothing here. */
    public class_2583 method_10978(Boolean italic) {
        return this;
    }

    private boolean underlined;
    private class_2558 clickEvent;
    private class_2568 hoverEvent;

    /** A style with this one's underline and events. */
    private class_2583 copy(class_124 color, boolean bold) {
        class_2583 style = new class_2583(color, bold);
        style.underlined = underlined;
        style.clickEvent = clickEvent;
        style.hoverEvent = hoverEvent;
        style.textColor = textColor;
        return style;
    }

    public class_2583 method_30938(Boolean underlined) {
        class_2583 style = copy(color, bold);
        style.underlined = Boolean.TRUE.equals(underlined);
        return style;
    }

    public class_2583 method_10958(class_2558 clickEvent) {
        class_2583 style = copy(color, bold);
        style.clickEvent = clickEvent;
        return style;
    }

    public class_2583 method_10949(class_2568 hoverEvent) {
        class_2583 style = copy(color, bold);
        style.hoverEvent = hoverEvent;
        return style;
    }

    public class_2558 method_10970() {
        return clickEvent;
    }

    private class_5251 textColor;

    public class_2583 method_27703(class_5251 color) {
        class_2583 style = copy(this.color, bold);
        style.textColor = color;
        return style;
    }
}
