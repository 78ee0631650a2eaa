// Stand-in for Minecraft's ItemGroup (a creative tab): its name, icon and the stacks it lists, which the
// listeners of Fabric's item group events add for the group's key.
package net.minecraft;

import java.util.List;
import java.util.function.Supplier;

import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;

public class class_1761 {
    private final class_2561 displayName;
    private final Supplier<class_1799> iconSupplier;

    private class_1761(class_2561 displayName, Supplier<class_1799> iconSupplier) {
        this.displayName = displayName;
        this.iconSupplier = iconSupplier;
    }

    public class_2561 method_7737() {
        return displayName;
    }

    public class_1799 method_7747() {
        return iconSupplier.get();
    }

    /**
     * Gathers the stacks anew on each call, only from the Fabric listeners registered for this
     * group's key, unlike the game, which returns the stacks collected at its last entry update,
     * the group's own entries included.
     */
    public List<class_1799> method_47313() {
        FabricItemGroupEntries entries = new FabricItemGroupEntries();
        class_7923.field_44687.method_29113(this)
                .ifPresent(key -> ItemGroupEvents.modifyEntriesEvent(key).invoker().modifyEntries(entries));
        return entries.getDisplayStacks();
    }

    public static class class_7913 {
        private class_2561 displayName = class_2561.method_43473();
        private Supplier<class_1799> iconSupplier = () -> class_1799.field_8037;

        public class_7913 method_47321(class_2561 displayName) {
            this.displayName = displayName;
            return this;
        }

        public class_7913 method_47320(Supplier<class_1799> iconSupplier) {
            this.iconSupplier = iconSupplier;
            return this;
        }

        public class_1761 method_47324() {
            return new class_1761(displayName, iconSupplier);
        }
    }
}
