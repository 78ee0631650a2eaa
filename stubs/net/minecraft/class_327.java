// Stand-in for Minecraft's TextRenderer: every glyph is 6 pixels wide and a line 9 high.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class class_327 {
    public final int field_2000 = 9;

    public class_327(Function<class_2960, class_377> fonts, boolean validateAdvance) {
    }

    public int method_1727(String text) {
        return text.length() * 6;
    }

    public int method_27525(class_5348 text) {
        return method_1727(text.getString());
    }

    public int method_30880(class_5481 text) {
        return method_1727(text.getString());
    }

    /** Wraps at spaces and at line breaks so that no line is wider than the given width. */
    public List<class_5481> method_1728(class_5348 text, int width) {
        List<class_5481> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ")) {
                if (line.length() > 0 && method_1727(line + " " + word) > width) {
                    lines.add(class_5481.of(line.toString()));
                    line.setLength(0);
                }
                line.append(line.length() > 0 ? " " : "").append(word);
            }
            lines.add(class_5481.of(line.toString()));
        }
        return lines;
    }

    public String method_27523(String text, int width) {
        return text.substring(0, Math.min(text.length(), width / 6));
    }
}
