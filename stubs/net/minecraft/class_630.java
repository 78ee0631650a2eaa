// Stand-in for Minecraft's ModelPart: a part's pivot, rotation, visibility and named children; rendering
// draws nothing.
package net.minecraft;

import java.util.Map;
import java.util.NoSuchElementException;

import org.joml.Quaternionf;

public final class class_630 {
    public float field_3657;
    public float field_3656;
    public float field_3655;
    public float field_3654;
    public float field_3675;
    public float field_3674;
    public boolean field_38456;
    private final Map<String, class_630> children;

    public class_630(Map<String, class_630> children) {
        this.children = children;
    }

    public class_630 method_32086(String name) {
        class_630 child = children.get(name);
        if (child == null) {
            throw new NoSuchElementException("Can't find part " + name);
        }
        return child;
    }

    /**
     * No scaling step here, as this stub part has no scale fields; Minecraft also scales when a
     * part's scale differs from 1.
     */
    public void method_22703(class_4587 matrices) {
        matrices.method_46416(field_3657 / 16.0F, field_3656 / 16.0F, field_3655 / 16.0F);
        if (field_3654 != 0 || field_3675 != 0 || field_3674 != 0) {
            matrices.method_22907(new Quaternionf().rotationZYX(field_3674, field_3675, field_3654));
        }
    }

    public void method_22699(class_4587 matrices, class_4588 vertices, int light, int overlay, int color) {
    }
}
