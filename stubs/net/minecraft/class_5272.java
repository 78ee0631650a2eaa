// Stand-in for Minecraft's ModelPredicateProviderRegistry: the model predicates of each item, by id.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_5272 {
    private static final Map<class_1792, Map<class_2960, class_6395>> ITEM_SPECIFIC = new HashMap<>();

    public static void method_27879(class_1792 item, class_2960 id, class_6395 provider) {
        ITEM_SPECIFIC.computeIfAbsent(item, key -> new HashMap<>()).put(id, provider);
    }
}
