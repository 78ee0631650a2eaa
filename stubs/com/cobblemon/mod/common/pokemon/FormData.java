// Stand-in for Cobblemon's FormData: a species' form by name.
package com.cobblemon.mod.common.pokemon;

public class FormData {
    private final String name;

    public FormData(String name) {
        this.name = name;
    }

    /** The form's Showdown id: its name in lower case with only letters and digits. */
    public String formOnlyShowdownId() {
        return name.toLowerCase().replaceAll("[^a-z0-9]", "");
    }

    private int baseExperienceYield;

    /** The experience a defeated or caught Pokemon of this form is worth before level scaling. */
    public int getBaseExperienceYield() {
        return baseExperienceYield;
    }

    public void setBaseExperienceYield(int baseExperienceYield) {
        this.baseExperienceYield = baseExperienceYield;
    }
}
