// Stand-in for Cobblemon's MoveTarget: whom a move aims at, named as in Showdown's data.
package com.cobblemon.mod.common.battles;

public enum MoveTarget {
    any, all, allAdjacent, allAdjacentFoes, allies, allySide, allyTeam, adjacentAlly, adjacentAllyOrSelf, adjacentFoe,
    foeSide, normal, randomNormal, scripted, self
}
