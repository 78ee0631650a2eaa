// Stand-in for Minecraft's DrawContext: draws nothing, and records the text and textures drawn and
// where, for the host console to print.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    private final int width;
    private final int height;
    private final class_4587 matrices = new class_4587();
    public final List<String> drawn = new ArrayList<>();

    public class_332(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public class_4587 method_51448() {
        return matrices;
    }

    public int method_51421() {
        return width;
    }

    public int method_51443() {
        return height;
    }

    private int text(String text, int x, int y) {
        int[] at = matrices.place(x, y);
        drawn.add("text " + at[0] + "," + at[1] + ": " + text);
        return x + text.length() * 6;
    }

    public int method_51439(class_327 renderer, class_2561 text, int x, int y, int color, boolean shadow) {
        return text(text.getString(), x, y);
    }

    public int method_51433(class_327 renderer, String text, int x, int y, int color, boolean shadow) {
        return text(text, x, y);
    }

    public int method_25303(class_327 renderer, String text, int x, int y, int color) {
        return text(text, x, y);
    }

    public int method_51430(class_327 renderer, class_5481 text, int x, int y, int color, boolean shadow) {
        return text(text.getString(), x, y);
    }

    public void method_51438(class_327 renderer, class_2561 text, int x, int y) {
        drawn.add("tooltip " + x + "," + y + ": " + text.getString());
    }

    public void method_25290(class_2960 texture, int x, int y, float u, float v, int w, int h, int texW, int texH) {
        int[] at = matrices.place(x, y);
        drawn.add("texture " + at[0] + "," + at[1] + ": " + texture);
    }

    /**
     * Scissor calls do nothing here; the game clips later drawing to the box until it is disabled.
     */
    public void method_44379(int x1, int y1, int x2, int y2) {
    }

    public void method_44380() {
    }

    public void method_25293(class_2960 texture, int x, int y, int width, int height, float u, float v, int regionWidth,
            int regionHeight, int textureWidth, int textureHeight) {
        // The region size is ignored here; the game scales that region of the texture into the
        // box.
        method_25290(texture, x, y, u, v, width, height, textureWidth, textureHeight);
    }

    public void method_51446(class_327 renderer, class_1799 stack, int x, int y) {
        drawn.add("tooltip " + x + "," + y + ": " + String.join(" | ",
                stack.method_7950(null, null, null).stream().map(class_2561::getString).toList()));
    }

    /** A filled box, recorded with its corners and colour (ARGB). */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        int[] from = matrices.place(x1, y1);
        int[] to = matrices.place(x2, y2);
        drawn.add("fill " + from[0] + "," + from[1] + "-" + to[0] + "," + to[1] + ": " + String.format("%08x", color));
    }

    public int method_27535(class_327 renderer, class_2561 text, int x, int y, int color) {
        return text(text.getString(), x, y);
    }

    public void method_25302(class_2960 texture, int x, int y, int u, int v, int width, int height) {
        int[] at = matrices.place(x, y);
        drawn.add("texture " + at[0] + "," + at[1] + ": " + texture);
    }

    /**
     * Records no border, unlike the game, which fills the box's four edges.
     */
    public void method_49601(int x, int y, int width, int height, int color) {
    }

    /**
     * Centers by the text's length times 3, not by the renderer's width: "hello" centred at 100
     * starts at 85.
     */
    public int method_27534(class_327 renderer, class_2561 text, int centerX, int y, int color) {
        return text(text.getString(), centerX - text.getString().length() * 3, y);
    }

    public void method_51427(class_1799 stack, int x, int y) {
        if (!stack.method_7960()) {
            int[] at = matrices.place(x, y);
            drawn.add("item " + at[0] + "," + at[1] + ": " + stack.method_7964().getString()
                    + (stack.method_7947() > 1 ? " x" + stack.method_7947() : ""));
        }
    }

    public void method_51434(class_327 renderer, java.util.List<class_2561> lines, int x, int y) {
        drawn.add("tooltip " + x + "," + y + ": " + String.join(" | ", lines.stream().map(class_2561::getString).toList()));
    }

    /** A tooltip of text lines, recorded as method_51434 records one. */
    public void method_51437(class_327 renderer, java.util.List<class_2561> lines, java.util.Optional<?> data, int x, int y) {
        method_51434(renderer, lines, x, y);
    }

    /** The count drawn over an item in a slot: the stand-in's item record above shows it already. */
    public void method_51431(class_327 renderer, class_1799 stack, int x, int y) {
    }

    public void method_51447(class_327 renderer, java.util.List<class_5481> lines, int x, int y) {
        drawn.add("tooltip " + x + "," + y + ": " + String.join(" | ", lines.stream().map(class_5481::getString).toList()));
    }

    public void method_25300(class_327 renderer, String text, int centerX, int y, int color) {
        text(text, centerX - text.length() * 3, y);
    }

    /** An item drawn with no entity to render it for, recorded as method_51427 records it. */
    public void method_51445(class_1799 stack, int x, int y) {
        method_51427(stack, x, y);
    }

    /** Draws what was queued; the stand-in queues nothing. */
    public void method_51452() {
    }
}
