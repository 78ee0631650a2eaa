// Stand-in for Minecraft's ModelPartData: a part's builder, transform and named children, baked into a ModelPart.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_5610 {
    private final class_5606 builder;
    private final class_5603 transform;
    private final Map<String, class_5610> children = new LinkedHashMap<>();

    class_5610(class_5606 builder, class_5603 transform) {
        this.builder = builder;
        this.transform = transform;
    }

    /**
     * Replacing a same-named child drops its children here; Minecraft moves them onto the new
     * child.
     */
    public class_5610 method_32117(String name, class_5606 builder, class_5603 transform) {
        class_5610 child = new class_5610(builder, transform);
        children.put(name, child);
        return child;
    }

    class_630 bake() {
        Map<String, class_630> parts = new LinkedHashMap<>();
        children.forEach((name, child) -> parts.put(name, child.bake()));
        class_630 part = new class_630(parts);
        part.field_3657 = transform.pivotX;
        part.field_3656 = transform.pivotY;
        part.field_3655 = transform.pivotZ;
        part.field_3654 = transform.pitch;
        part.field_3675 = transform.yaw;
        part.field_3674 = transform.roll;
        return part;
    }
}
