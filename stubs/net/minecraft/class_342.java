// Stand-in for Minecraft's TextFieldWidget: a line of text that is typed into while it has the focus.
package net.minecraft;

import java.util.function.Predicate;

public class class_342 extends class_339 {
    private String text = "";
    private int maxLength = 32;
    private boolean editable = true;
    private Predicate<String> predicate = text -> true;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    public void method_1852(String text) {
        if (predicate.test(text)) {
            this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
        }
    }

    public String method_1882() {
        return text;
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (text.length() > maxLength) {
            text = text.substring(0, maxLength);
        }
    }

    public void method_1890(Predicate<String> predicate) {
        this.predicate = predicate;
    }

    public void method_1888(boolean editable) {
        this.editable = editable;
    }

    public void method_1862(boolean visible) {
        this.field_22764 = visible;
    }

    private boolean active() {
        return field_22764 && method_25370() && editable;
    }

    /** Backspace takes the last character away. */
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (!active() || keyCode != 259) {
            return false;
        }
        if (!text.isEmpty() && predicate.test(text.substring(0, text.length() - 1))) {
            text = text.substring(0, text.length() - 1);
        }
        return true;
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        if (!active() || chr < ' ' || chr == 127) {
            return false;
        }
        String typed = text + chr;
        if (typed.length() <= maxLength && predicate.test(typed)) {
            text = typed;
        }
        return true;
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25303(null, text, method_46426() + 4, method_46427() + (method_25364() - 8) / 2, 0xE0E0E0);
    }

    public void method_1858(boolean drawsBackground) {
    }
}
