// Stand-in for Cobblemon's Ability: a Pokemon's ability, from its template, whether it was forced on it and
// with which priority.
package com.cobblemon.mod.common.api.abilities;

import com.cobblemon.mod.common.api.Priority;

public class Ability {
    private final AbilityTemplate template;
    private final boolean forced;
    private final Priority priority;

    public Ability(AbilityTemplate template, boolean forced, Priority priority) {
        this.template = template;
        this.forced = forced;
        this.priority = priority;
    }

    public String getName() {
        return template.getName();
    }

    /** The ability's name as the language has it: its translation key. */
    public String getDisplayName() {
        return "cobblemon.ability." + template.getName();
    }
}
