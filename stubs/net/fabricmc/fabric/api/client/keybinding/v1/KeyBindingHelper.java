// Stand-in for Fabric API's KeyBindingHelper: the mods' key bindings, added to each client's options as they are made.
package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_304;

public final class KeyBindingHelper {
    private static final List<class_304> BINDINGS = new ArrayList<>();

    public static class_304 registerKeyBinding(class_304 binding) {
        BINDINGS.add(binding);
        return binding;
    }

    /** The vanilla bindings followed by the registered ones. */
    public static class_304[] process(class_304[] vanilla) {
        List<class_304> all = new ArrayList<>(List.of(vanilla));
        all.addAll(BINDINGS);
        return all.toArray(new class_304[0]);
    }
}
