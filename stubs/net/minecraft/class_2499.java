// Stand-in for Minecraft's NbtList: NBT elements in order.
package net.minecraft;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class class_2499 extends AbstractList<class_2520> implements class_2520 {
    private final List<class_2520> elements = new ArrayList<>();

    @Override
    public class_2520 get(int index) {
        return elements.get(index);
    }

    @Override
    public int size() {
        return elements.size();
    }

    @Override
    public void add(int index, class_2520 element) {
        elements.add(index, element);
    }

    @Override
    public class_2520 set(int index, class_2520 element) {
        return elements.set(index, element);
    }

    @Override
    public class_2520 remove(int index) {
        return elements.remove(index);
    }

    /** The compound at that place, or a new empty one. */
    public class_2487 method_10602(int index) {
        return index < size() && get(index) instanceof class_2487 compound ? compound : new class_2487();
    }

    /** The type of the elements: 10 for compounds, 9 for lists, 0 when empty. */
    public byte method_10601() {
        return isEmpty() ? 0 : get(0) instanceof class_2487 ? (byte) 10 : (byte) 9;
    }
}
