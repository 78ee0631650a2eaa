// Stand-in for Minecraft's NbtList: a list of saved values of one type.
package net.minecraft;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class class_2499 extends AbstractList<class_2520> implements class_2520 {
    private final List<class_2520> values = new ArrayList<>();

    @Override
    public class_2520 get(int index) {
        return values.get(index);
    }

    @Override
    public void add(int index, class_2520 element) {
        values.add(index, element);
    }

    @Override
    public class_2520 remove(int index) {
        return values.remove(index);
    }

    @Override
    public int size() {
        return values.size();
    }

    public byte method_10601() {
        return values.isEmpty() ? 0 : values.get(0).method_10711();
    }

    public float method_10604(int index) {
        return index < values.size() && values.get(index) instanceof class_2494 f ? f.method_10700() : 0.0F;
    }

    @Override
    public byte method_10711() {
        return 9;
    }
}
