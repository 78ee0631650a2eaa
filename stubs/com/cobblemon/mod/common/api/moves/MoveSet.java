// Stand-in for Cobblemon's MoveSet: a Pokemon's four move places.
package com.cobblemon.mod.common.api.moves;

public class MoveSet {
    private final Move[] moves = new Move[4];

    public void setMove(int pos, Move move) {
        moves[pos] = move;
    }
}
