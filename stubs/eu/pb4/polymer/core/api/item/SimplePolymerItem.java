// Stand-in for Polymer's SimplePolymerItem: a server-side item that clients are shown as a vanilla item.
package eu.pb4.polymer.core.api.item;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

public class SimplePolymerItem extends class_1792 {
    private final class_1792 polymerItem;

    public SimplePolymerItem(class_1792.class_1793 settings, class_1792 polymerItem) {
        super(settings);
        this.polymerItem = polymerItem;
    }

    public class_1792 getPolymerItem(class_1799 itemStack, class_3222 player) {
        return polymerItem;
    }

    /** -1: no custom model. */
    public int getPolymerCustomModelData(class_1799 itemStack, class_3222 player) {
        return -1;
    }
}
