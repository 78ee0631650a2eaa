// Stand-in for Cobblemon's Move: a move a Pokemon knows, from its template.
package com.cobblemon.mod.common.api.moves;

public class Move {
    private final MoveTemplate template;

    public Move(MoveTemplate template) {
        this.template = template;
    }
}
