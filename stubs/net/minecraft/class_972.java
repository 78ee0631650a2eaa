// Stand-in for Minecraft's CapeFeatureRenderer, the player's cape layer.
package net.minecraft;

public abstract class class_972 extends class_3887<class_742, class_591<class_742>> {
    protected class_972(class_3883<class_742, class_591<class_742>> context) {
        super(context);
    }
}
