// Stand-in for Cobblemon's OriginalTrainerType: whether a Pokemon's original trainer is a player, an NPC or none.
package com.cobblemon.mod.common.pokemon;

public enum OriginalTrainerType {
    NONE, PLAYER, NPC
}
