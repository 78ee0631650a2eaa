// Stand-in for Minecraft's BipedEntityModel: the parts of a two-legged body.
package net.minecraft;

public class class_572<T extends class_1309> extends class_583<T> {
    public class_630 field_3398;
    public class_630 field_3394;
    public class_630 field_3391;
    public class_630 field_3401;
    public class_630 field_27433;
    public class_630 field_3392;
    public class_630 field_3397;

    /** Poses are not worked out and nothing is drawn here: the stand-in runs no rendering. */
    @Override
    public void method_2819(T entity, float limbAngle, float limbDistance, float animationProgress, float headYaw, float headPitch) {
    }

    @Override
    public void method_2828(class_4587 matrices, class_4588 vertices, int light, int overlay, int color) {
    }
}
