// Stand-in for Cobblemon's DamageCategories: the three damage categories, by name.
package com.cobblemon.mod.common.api.moves.categories;

import java.util.List;
import java.util.Locale;

public final class DamageCategories {
    public static final DamageCategories INSTANCE = new DamageCategories();
    private final DamageCategory physical = new DamageCategory("physical");
    private final DamageCategory special = new DamageCategory("special");
    private final DamageCategory status = new DamageCategory("status");

    public DamageCategory getSTATUS() {
        return status;
    }

    public DamageCategory get(String name) {
        for (DamageCategory category : List.of(physical, special, status)) {
            if (category.getName().equals(name.toLowerCase(Locale.ROOT))) {
                return category;
            }
        }
        return null;
    }
}
