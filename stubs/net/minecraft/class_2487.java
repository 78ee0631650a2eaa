// Stand-in for Minecraft's NbtCompound: saved values by key.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2487 implements class_2520 {
    private final Map<String, class_2520> entries = new HashMap<>();

    public boolean method_10545(String key) {
        return entries.containsKey(key);
    }

    public class_2520 method_10566(String key, class_2520 element) {
        return entries.put(key, element);
    }

    /** The list under the key if its entries are of the type asked for, else an empty list. */
    public class_2499 method_10554(String key, int type) {
        if (entries.get(key) instanceof class_2499 list && (list.isEmpty() || list.method_10601() == type)) {
            return list;
        }
        return new class_2499();
    }

    @Override
    public byte method_10711() {
        return 10;
    }
}
