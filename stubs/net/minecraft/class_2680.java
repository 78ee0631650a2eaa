// Stand-in for Minecraft's BlockState: a block in a state.
package net.minecraft;

/**
 * Holds a block and its property values; equality compares block and values, where Minecraft
 * compares block states by identity.
 */
public class class_2680 {
    private final class_2248 block;

    public class_2680(class_2248 block) {
        this.block = block;
    }

    public class_2248 method_26204() {
        return block;
    }

    private java.util.Map<class_2769<?>, Comparable<?>> values = java.util.Map.of();

    public class_2680(class_2248 block, java.util.Map<class_2769<?>, Comparable<?>> values) {
        this(block);
        this.values = values;
    }

    public <T extends Comparable<T>> T method_11654(class_2769<T> property) {
        Comparable<?> value = values.get(property);
        if (value == null) {
            throw new IllegalArgumentException("Cannot get property " + property.method_11899() + " as it does not exist in " + block);
        }
        return property.method_11898().get(property.method_11898().indexOf(value));
    }

    /** The block's state that differs from this one in the one property. */
    public <T extends Comparable<T>, V extends T> class_2680 method_11657(class_2769<T> property, V value) {
        if (!values.containsKey(property)) {
            throw new IllegalArgumentException("Cannot set property " + property.method_11899() + " as it does not exist in " + block);
        }
        java.util.Map<class_2769<?>, Comparable<?>> wanted = new java.util.LinkedHashMap<>(values);
        wanted.put(property, value);
        // Scans every state of the block for the wanted values instead of using a precomputed
        // table; the state found is the result.
        for (class_2680 state : block.method_9595().method_11662()) {
            if (state.values.equals(wanted)) {
                return state;
            }
        }
        throw new IllegalArgumentException("Cannot set property " + property.method_11899() + " to " + value + " on " + block);
    }

    public boolean method_27852(class_2248 block) {
        return this.block == block;
    }

    public boolean method_45474() {
        return block.settings.replaceable;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2680 other && block == other.block && values.equals(other.values);
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(block) * 31 + values.hashCode();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public String toString() {
        java.util.StringJoiner properties = new java.util.StringJoiner(",", "[", "]").setEmptyValue("");
        values.forEach((property, value) -> properties.add(property.method_11899() + "=" + ((class_2769) property).method_11901((Comparable) value)));
        return block + properties.toString();
    }

    /** A player using the block with an empty hand. */
    public class_1269 method_55780(class_1937 world, class_1657 player, class_3965 hit) {
        return block.method_55766(this, world, hit.method_17777(), player, hit);
    }
}
