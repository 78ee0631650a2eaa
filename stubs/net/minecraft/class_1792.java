// Stand-in for Minecraft's Item: its settings (the components its stacks start with), its use (passes by
// default) and its name (a translation key; where no language file has it, as for the game's own items, an
// English name made from the id's path: "oak_log" reads "Oak Log").
package net.minecraft;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class class_1792 implements class_1935 {
    /** The item of each block, filled as block items are made. */
    public static final Map<class_2248, class_1792> field_8003 = new HashMap<>();
    final Map<class_9331<?>, Object> components;

    public class_1792(class_1793 settings) {
        this.components = settings.components;
    }

    @Override
    public class_1792 method_8389() {
        return this;
    }

    public int method_7882() {
        return (Integer) components.get(class_9334.field_50071);
    }

    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        return class_1271.method_22430(user.method_5998(hand));
    }

    public void method_7851(class_1799 stack, class_9635 context, List<class_2561> tooltip, class_1836 type) {
    }

    public String method_7876() {
        class_2960 id = class_7923.field_41178.method_10221(this);
        return "item." + id.method_12836() + "." + id.method_12832().replace('/', '.');
    }

    public String method_7866(class_1799 stack) {
        return method_7876();
    }

    public class_2561 method_7864(class_1799 stack) {
        String key = method_7866(stack);
        return class_2477.method_10517().method_4678(key) ? class_2561.method_43471(key) : class_2561.method_43470(name());
    }

    private String name() {
        return Arrays.stream(class_7923.field_41178.method_10221(this).method_12832().split("_"))
                .filter(word -> !word.isEmpty())
                .map(word -> Character.toUpperCase(word.charAt(0)) + word.substring(1))
                .collect(Collectors.joining(" "));
    }

    public class_1799 method_7854() {
        return new class_1799(this);
    }

    @Override
    public String toString() {
        return String.valueOf(class_7923.field_41178.method_10221(this));
    }

    public static class class_1793 {
        final Map<class_9331<?>, Object> components = new LinkedHashMap<>();
        private class_1814 rarity = class_1814.field_8906;
        private class_9285 attributeModifiers;

        public class_1793() {
            components.put(class_9334.field_50071, 64);
        }

        public <T> class_1793 method_57349(class_9331<T> type, T value) {
            components.put(type, value);
            return this;
        }

        public class_1793 method_7889(int maxCount) {
            return method_57349(class_9334.field_50071, maxCount);
        }

        /** Durability: one to a stack, starting undamaged. */
        public class_1793 method_7895(int maxDamage) {
            method_57349(class_9334.field_50072, maxDamage);
            method_57349(class_9334.field_49629, 0);
            return method_7889(1);
        }

        public class_1793 method_7894(class_1814 rarity) {
            this.rarity = rarity;
            return this;
        }

        public class_1793 method_57348(class_9285 attributeModifiers) {
            this.attributeModifiers = attributeModifiers;
            return this;
        }
    }

    /** Stand-in for Item.TooltipContext. */
    public interface class_9635 {
    }
}
