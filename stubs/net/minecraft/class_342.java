// Stand-in for Minecraft's TextFieldWidget: a line of text that is typed into while it has the focus.
package net.minecraft;

public class class_342 extends class_339 {
    private String text = "";
    private int maxLength = 32;
    private class_2561 placeholder;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    public void method_1852(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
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

    /** The grey text shown while the field is empty. */
    public void method_47404(class_2561 placeholder) {
        this.placeholder = placeholder;
    }

    private boolean active() {
        return field_22764 && method_25370();
    }

    /** Backspace takes the last character away. */
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (!active() || keyCode != 259) {
            return false;
        }
        if (!text.isEmpty()) {
            text = text.substring(0, text.length() - 1);
        }
        return true;
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        if (!active() || chr < ' ' || chr == 127) {
            return false;
        }
        if (text.length() < maxLength) {
            text = text + chr;
        }
        return true;
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25303(null, text.isEmpty() && placeholder != null ? placeholder.getString() : text, method_46426() + 4,
                method_46427() + (method_25364() - 8) / 2, 0xE0E0E0);
    }
}
