// Stand-in for Polymer's resource pack utilities: model numbers handed out per vanilla item, counting up from
// 1, and whether clients must take the pack.
package eu.pb4.polymer.resourcepack.api;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1792;
import net.minecraft.class_2960;

public final class PolymerResourcePackUtils {
    private static final Map<class_1792, Integer> LAST_VALUE = new HashMap<>();
    private static boolean required;

    public static PolymerModelData requestModel(class_1792 vanillaItem, class_2960 modelPath) {
        return new PolymerModelData(vanillaItem, LAST_VALUE.merge(vanillaItem, 1, Integer::sum), modelPath);
    }

    public static void markAsRequired() {
        required = true;
    }

    public static boolean isRequired() {
        return required;
    }
}
