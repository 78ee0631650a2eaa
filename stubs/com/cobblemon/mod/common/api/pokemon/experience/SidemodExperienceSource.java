// Stand-in for Cobblemon's SidemodExperienceSource: experience given by another mod, named by its id.
package com.cobblemon.mod.common.api.pokemon.experience;

public record SidemodExperienceSource(String sidemodId) implements ExperienceSource {
}
