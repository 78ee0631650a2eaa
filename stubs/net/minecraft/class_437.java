// Stand-in for Minecraft's Screen: its widgets take the clicks, keys and typing that the host console sends.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 implements class_364, class_4068 {
    protected final class_2561 field_22785;
    public int field_22789;
    public int field_22790;
    protected class_310 field_22787;
    protected class_327 field_22793;
    private final List<class_364> children = new ArrayList<>();
    private final List<class_4068> drawables = new ArrayList<>();
    private class_364 focused;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    public class_2561 method_25440() {
        return field_22785;
    }

    public final void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        children.clear();
        drawables.clear();
        focused = null;
        method_25426();
    }

    protected void method_25426() {
    }

    public List<? extends class_364> method_25396() {
        return children;
    }

    protected <T extends class_364 & class_4068 & class_6379> T method_37063(T child) {
        drawables.add(child);
        children.add(child);
        return child;
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }

    public void method_25432() {
    }

    public boolean method_25422() {
        return true;
    }

    /**
     * Draws nothing; the game's Screen fills in a background here.
     */
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_4068 drawable : drawables) {
            drawable.method_25394(context, mouseX, mouseY, delta);
        }
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256 && method_25422()) {
            method_25419();
            return true;
        }
        // No Tab or arrow-key focus moves happen here, unlike the game's Screen.
        return focused != null && focused.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_364 child : new ArrayList<>(children)) {
            if (child.method_25402(mouseX, mouseY, button)) {
                // Only the field changes, so neither child's own focus flag is told; the game
                // focuses through setFocused, which tells both.
                focused = child;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        return focused != null && focused.method_25400(chr, modifiers);
    }

    public boolean method_25421() {
        return true;
    }

    public void method_41843() {
        method_25423(field_22787, field_22789, field_22790);
    }

    /** A tick of the open screen. */
    public void method_25393() {
    }

    public void method_25395(class_364 element) {
        if (focused != null) {
            focused.method_25365(false);
        }
        if (element != null) {
            element.method_25365(true);
        }
        focused = element;
    }

    protected void method_37066(class_364 child) {
        children.remove(child);
        drawables.remove(child);
        if (focused == child) {
            focused = null;
        }
    }

    protected void method_48265(class_364 element) {
        method_25395(element);
    }

    protected void method_37067() {
        children.clear();
        drawables.clear();
        focused = null;
    }

    public boolean method_25406(double mouseX, double mouseY, int button) {
        // Releases and drags reach no child; the game's screen passes them on.
        return false;
    }

    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        return false;
    }

    protected <T extends class_364> T method_25429(T child) {
        children.add(child);
        return child;
    }
}
