// Stand-in for Minecraft's Item: a kind of item, known by its id in the item registry, with the components
// its stacks start with. With no language files, its English name is made from the id's path ("oak_log"
// reads "Oak Log").
package net.minecraft;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class class_1792 {
    final Map<class_9331<?>, Object> components;

    public class_1792() {
        this(new class_1793());
    }

    public class_1792(class_1793 settings) {
        this.components = settings.components;
    }

    String name() {
        return Arrays.stream(class_7923.field_41178.method_10221(this).method_12832().split("_"))
                .filter(word -> !word.isEmpty())
                .map(word -> Character.toUpperCase(word.charAt(0)) + word.substring(1))
                .collect(Collectors.joining(" "));
    }

    public String method_7876() {
        class_2960 id = class_7923.field_41178.method_10221(this);
        return "item." + id.method_12836() + "." + id.method_12832();
    }

    public class_1799 method_7854() {
        return new class_1799(this);
    }

    /** Using the item in the air: passes, unless the item does something. */
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        return class_1271.method_22430(user.method_5998(hand));
    }

    public void method_7851(class_1799 stack, class_9635 context, List<class_2561> tooltip, class_1836 type) {
    }

    @Override
    public String toString() {
        return class_7923.field_41178.method_10221(this).toString();
    }

    public static class class_1793 {
        final Map<class_9331<?>, Object> components = new LinkedHashMap<>();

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
    }

    public interface class_9635 {
    }
}
