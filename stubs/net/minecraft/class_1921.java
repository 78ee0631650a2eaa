// Stand-in for Minecraft's RenderLayer: a named way of drawing, with its texture; the stand-in draws nothing.
package net.minecraft;

public class class_1921 {
    private static final class_1921 CUTOUT = new class_1921("cutout", null);
    private static final class_1921 ARMOR_ENTITY_GLINT = new class_1921("armor_entity_glint", null);
    private final String name;
    private final class_2960 texture;

    private class_1921(String name, class_2960 texture) {
        this.name = name;
        this.texture = texture;
    }

    public static class_1921 method_23581() {
        return CUTOUT;
    }

    /**
     * A new layer is made on each call here, while Minecraft keeps one cached layer for each
     * texture.
     */
    public static class_1921 method_25448(class_2960 texture) {
        return new class_1921("armor_cutout_no_cull", texture);
    }

    public static class_1921 method_27949() {
        return ARMOR_ENTITY_GLINT;
    }

    @Override
    public String toString() {
        return texture == null ? name : name + "(" + texture + ")";
    }
}
