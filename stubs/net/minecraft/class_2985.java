// Stand-in for Minecraft's PlayerAdvancementTracker: a player's progress on each advancement; completing one
// with a display announces it to every player, as the game does.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2985 {
    private final class_3222 owner;
    private final Map<class_2960, class_167> progress = new HashMap<>();

    public class_2985(class_3222 owner) {
        this.owner = owner;
    }

    public class_167 method_12882(class_8779 advancement) {
        return progress.computeIfAbsent(advancement.id(), id -> new class_167(advancement.criteria()));
    }

    /** Grants one criterion; true when it was newly obtained. */
    public boolean method_12878(class_8779 advancement, String criterion) {
        class_167 progress = method_12882(advancement);
        boolean wasDone = progress.method_740();
        if (!progress.obtain(criterion)) {
            return false;
        }
        if (!wasDone && progress.method_740() && advancement.title() != null) {
            owner.field_13995.method_3760().method_43514(class_2561.method_43470(owner.method_5477().getString()
                    + " has made the advancement [" + advancement.title() + "]"), false);
        }
        return true;
    }
}
