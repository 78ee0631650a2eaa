// Stand-in for Minecraft's Style: the colour (a formatting or an RGB value), bold, underline, events and font of a text.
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
        style.font = font;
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
        style.textColor = textColor;
        return style;
    }

    public class_2558 method_10970() {
        return clickEvent;
    }

    private class_2960 font;
    private class_5251 textColor;

    /** A style in that font (the stand-in renderer draws every font alike). */
    public class_2583 method_27704(class_2960 font) {
        class_2583 style = copy(color, bold);
        style.font = font;
        return style;
    }

    public class_2583 method_27703(class_5251 color) {
        class_2583 style = copy(this.color, bold);
        style.textColor = color;
        return style;
    }

    public class_2583 method_36139(int rgb) {
        return method_27703(class_5251.method_27717(rgb));
    }

    /** Strikethrough and obfuscation draw nothing here either. */
    public class_2583 method_36140(Boolean strikethrough) {
        return this;
    }

    public class_2583 method_36141(Boolean obfuscated) {
        return this;
    }
}
