// Stand-in for Cobblemon's Ability: a Pokemon's ability, from its template, and whether it was forced on it.
package com.cobblemon.mod.common.api.abilities;

public class Ability {
    private final AbilityTemplate template;
    private final boolean forced;

    public Ability(AbilityTemplate template, boolean forced) {
        this.template = template;
        this.forced = forced;
    }

    public String getName() {
        return template.getName();
    }

    /** The ability's name as the language has it: its translation key. */
    public String getDisplayName() {
        return "cobblemon.ability." + getName();
    }
}
