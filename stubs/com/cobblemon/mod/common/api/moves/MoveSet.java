// Stand-in for Cobblemon's MoveSet: a Pokemon's four move places; going through it passes over empty ones.
package com.cobblemon.mod.common.api.moves;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class MoveSet implements Iterable<Move> {
    private final Move[] moves = new Move[4];

    public void setMove(int pos, Move move) {
        moves[pos] = move;
    }

    /** Into the first empty place; a fifth move is not learnt. */
    public void add(Move move) {
        for (int i = 0; i < moves.length; i++) {
            if (moves[i] == null) {
                moves[i] = move;
                return;
            }
        }
    }

    public void clear() {
        Arrays.fill(moves, null);
    }

    /** Runs the changes; the stand-in tells no one of changes anyway. */
    public void doWithoutEmitting(Runnable action) {
        action.run();
    }

    @Override
    public Iterator<Move> iterator() {
        List<Move> known = new ArrayList<>(Arrays.asList(moves));
        known.removeIf(Objects::isNull);
        return known.iterator();
    }
}
