// Stand-in for Fabric API's FabricItemGroupEntries: the stacks an item group lists, in the order added.
package net.fabricmc.fabric.api.itemgroup.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_1935;

public class FabricItemGroupEntries {
    private final List<class_1799> displayStacks = new ArrayList<>();

    public void method_45420(class_1799 stack) {
        displayStacks.add(stack);
    }

    public void method_45421(class_1935 item) {
        method_45420(new class_1799(item));
    }

    public List<class_1799> getDisplayStacks() {
        return displayStacks;
    }
}
