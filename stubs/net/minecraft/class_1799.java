// Stand-in for Minecraft's ItemStack: an item, a count and its components (the item's own, then those set on
// the stack); the empty stack holds air. Saved as a compound in memory, and sent as the item's id, the count
// and each component through its packet codec; its codec writes the id and count as JSON.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799((class_1935) null, 0);
    private final class_1792 item;
    private int count;
    private final Map<class_9331<?>, Object> components = new LinkedHashMap<>();

    public static final class_9139<class_9129, class_1799> field_49268 = new class_9139<>() {
        @Override
        public class_1799 decode(class_9129 buf) {
            int count = buf.method_10816();
            if (count <= 0) {
                return field_8037;
            }
            class_1799 stack = new class_1799(class_7923.field_41178.method_10223(class_2960.method_60654(buf.method_19772())), count);
            for (int i = buf.method_10816(); i > 0; i--) {
                class_9331<Object> type = component(class_2960.method_60654(buf.method_19772()));
                stack.components.put(type, type.method_57876().decode(buf));
            }
            return stack;
        }

        @Override
        public void encode(class_9129 buf, class_1799 stack) {
            buf.method_10804(stack.method_7947());
            if (stack.method_7960()) {
                return;
            }
            buf.method_10814(stack.item.toString());
            List<Map.Entry<class_9331<?>, Object>> sent = stack.components.entrySet().stream()
                    .filter(entry -> entry.getKey().method_57876() != null).toList();
            buf.method_10804(sent.size());
            for (Map.Entry<class_9331<?>, Object> entry : sent) {
                @SuppressWarnings("unchecked")
                class_9331<Object> type = (class_9331<Object>) entry.getKey();
                buf.method_10814(type.toString());
                type.method_57876().encode(buf, entry.getValue());
            }
        }
    };

    public class_1799(class_1935 item) {
        this(item, 1);
    }

    public class_1799(class_1935 item, int count) {
        this.item = item == null ? null : item.method_8389();
        this.count = count;
        if (this.item != null) {
            components.putAll(this.item.components);
        }
    }

    @SuppressWarnings("unchecked")
    private static class_9331<Object> component(class_2960 id) {
        return (class_9331<Object>) Objects.requireNonNull(class_7923.field_49658.method_10223(id), "component " + id);
    }

    public boolean method_7960() {
        return this == field_8037 || item == null || item == class_1802.field_8162 || count <= 0;
    }

    public class_1792 method_7909() {
        return method_7960() ? class_1802.field_8162 : item;
    }

    public boolean method_31574(class_1792 item) {
        return method_7909() == item;
    }

    public boolean method_31573(class_6862<class_1792> tag) {
        return tag.contains(class_7923.field_41178.method_10221(method_7909()));
    }

    public int method_7947() {
        return method_7960() ? 0 : count;
    }

    public void method_7939(int count) {
        if (this != field_8037) {
            this.count = count;
        }
    }

    public void method_7934(int amount) {
        method_7939(count - amount);
    }

    /** Takes from the stack, unless the entity is a player in creative mode. */
    public void method_57008(int amount, class_1309 entity) {
        if (!(entity instanceof class_1657 player && player.method_7337())) {
            method_7934(amount);
        }
    }

    public int method_7914() {
        return method_57825(class_9334.field_50071, 64);
    }

    public int method_7919() {
        return method_57825(class_9334.field_49629, 0);
    }

    /** Sets the damage, kept between 0 and the maximum. */
    public void method_7974(int damage) {
        method_57379(class_9334.field_49629, Math.max(0, Math.min(damage, method_57825(class_9334.field_50072, 0))));
    }

    public class_1799 method_7972() {
        if (method_7960()) {
            return field_8037;
        }
        class_1799 copy = new class_1799(item, count);
        copy.components.clear();
        copy.components.putAll(components);
        return copy;
    }

    /** The custom name if one is set, else the item's name. */
    public class_2561 method_7964() {
        class_2561 custom = method_57824(class_9334.field_49631);
        return custom != null ? custom : method_7909().method_7864(this);
    }

    /** Glint shows for enchanted stacks; the stand-in's stacks carry no enchantments. */
    public boolean method_7958() {
        return false;
    }

    public static boolean method_7984(class_1799 left, class_1799 right) {
        return left.method_31574(right.method_7909());
    }

    /** The name, what the item adds, then the lore. */
    public List<class_2561> method_7950(class_1792.class_9635 context, class_1657 player, class_1836 type) {
        List<class_2561> lines = new ArrayList<>();
        lines.add(method_7964());
        method_7909().method_7851(this, context, lines, type);
        class_9290 lore = method_57824(class_9334.field_49632);
        if (lore != null) {
            lines.addAll(lore.comp_2400());
        }
        return lines;
    }

    @SuppressWarnings("unchecked")
    public <T> T method_57379(class_9331<? super T> type, T value) {
        return (T) components.put(type, value);
    }

    public boolean method_57826(class_9331<?> type) {
        return components.containsKey(type);
    }

    @SuppressWarnings("unchecked")
    public <T> T method_57824(class_9331<? extends T> type) {
        return (T) components.get(type);
    }

    public <T> T method_57825(class_9331<? extends T> type, T fallback) {
        T value = method_57824(type);
        return value != null ? value : fallback;
    }

    /** The stack as a compound: its item's id, its count and its components by id. */
    public class_2520 method_57358(class_7225.class_7874 registries) {
        class_2487 nbt = new class_2487();
        nbt.method_10582("id", method_7909().toString());
        nbt.method_10569("count", method_7947());
        class_2487 saved = new class_2487();
        components.forEach((type, value) -> saved.put(type.toString(), value));
        nbt.method_10566("components", saved);
        return nbt;
    }

    public static Optional<class_1799> method_57360(class_7225.class_7874 registries, class_2520 element) {
        if (!(element instanceof class_2487 nbt) || !nbt.method_10545("id")) {
            return Optional.empty();
        }
        class_1799 stack = new class_1799(class_7923.field_41178.method_10223(class_2960.method_60654(nbt.method_10558("id"))), nbt.method_10550("count"));
        class_2487 saved = nbt.method_10562("components");
        stack.components.clear();
        for (String id : saved.method_10541()) {
            stack.components.put(component(class_2960.method_60654(id)), saved.get(id));
        }
        return Optional.of(stack);
    }

    /** Same item and same components (texts compared by what they read), as stacks that merge must be. */
    public static boolean method_31577(class_1799 a, class_1799 b) {
        if (a.method_7909() != b.method_7909() || !a.components.keySet().equals(b.components.keySet())) {
            return false;
        }
        for (Map.Entry<class_9331<?>, Object> entry : a.components.entrySet()) {
            Object other = b.components.get(entry.getKey());
            boolean same = entry.getValue() instanceof class_2561 text && other instanceof class_2561 otherText
                    ? text.getString().equals(otherText.getString()) : Objects.equals(entry.getValue(), other);
            if (!same) {
                return false;
            }
        }
        return true;
    }

    /** Count and item, then the components set beyond the item's own. */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(method_7947() + " " + method_7909());
        if (method_7960()) {
            return sb.toString();
        }
        components.forEach((type, value) -> {
            if (!Objects.equals(item.components.get(type), value)) {
                sb.append(' ').append(type).append('=').append(value instanceof class_9290 lore
                        ? lore.comp_2400().stream().map(class_2561::getString).toList() : value);
            }
        });
        return sb.toString();
    }

    /** The packet codec that takes empty stacks too: the one above, which sends an empty stack as its count 0. */
    public static final class_9139<class_9129, class_1799> field_48349 = field_49268;

    /** As NBT: {id, count, components}. An empty stack gives an empty compound. */
    public class_2520 method_57375(class_7225.class_7874 registries) {
        return method_7960() ? new class_2487() : method_57358(registries);
    }

    /** The stack written by method_57375, or an empty one when there is no id. */
    public static class_1799 method_57359(class_7225.class_7874 registries, class_2487 nbt) {
        return nbt.method_10558("id").isEmpty() ? field_8037 : method_57360(registries, nbt).orElse(field_8037);
    }

    /** The components set on the stack that differ from its item's own. */
    public class_9326 method_57380() {
        Map<class_9331<?>, Object> changes = new LinkedHashMap<>();
        components.forEach((type, value) -> {
            if (!method_7960() && !Objects.equals(item.components.get(type), value)) {
                changes.put(type, value);
            }
        });
        return new class_9326(changes);
    }

    public void method_59692(class_9326 changes) {
        components.putAll(changes.changes());
    }

    /** The stack as JSON: its item's id and its count (the stand-in's JSON leaves the components out). */
    public static final Codec<class_1799> field_24671 = new Codec<>() {
        @Override
        @SuppressWarnings("unchecked")
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, class_1799 stack) {
            JsonObject json = new JsonObject();
            json.addProperty("id", stack.method_7909().toString());
            json.addProperty("count", stack.method_7947());
            return DataResult.success((T) json);
        }

        @Override
        public <T> DataResult<Pair<class_1799, T>> decode(DynamicOps<T> ops, T input) {
            JsonObject json = ((JsonElement) input).getAsJsonObject();
            return DataResult.success(Pair.of(new class_1799(class_7923.field_41178.method_10223(
                    class_2960.method_60654(json.get("id").getAsString())), json.get("count").getAsInt()), input));
        }
    };

    /** The name in brackets, as chat shows a stack. */
    public class_2561 method_7954() {
        return class_2561.method_43470("[").method_10852(method_7964()).method_27693("]");
    }
}
