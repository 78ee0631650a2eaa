// Stand-in for Minecraft's AdvancementProgress: which of an advancement's criteria a player has.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class class_167 {
    private final List<String> criteria;
    private final Set<String> obtained = new LinkedHashSet<>();

    public class_167(List<String> criteria) {
        this.criteria = criteria;
    }

    /** Done when every criterion is obtained. */
    public boolean method_740() {
        return obtained.containsAll(criteria);
    }

    public Iterable<String> method_731() {
        List<String> unobtained = new ArrayList<>(criteria);
        unobtained.removeAll(obtained);
        return unobtained;
    }

    /** False when the advancement has no such criterion or it was already obtained. */
    public boolean obtain(String criterion) {
        return criteria.contains(criterion) && obtained.add(criterion);
    }
}
