// Stand-in for Cobblemon's Move: a move a Pokemon knows, from its template, with the PP it has left.
package com.cobblemon.mod.common.api.moves;

public class Move {
    private final MoveTemplate template;
    private int currentPp;

    public Move(MoveTemplate template) {
        this.template = template;
        this.currentPp = template.getPp();
    }

    public MoveTemplate getTemplate() {
        return template;
    }

    public String getName() {
        return template.getName();
    }

    public int getMaxPp() {
        return template.getPp();
    }

    public int getCurrentPp() {
        return currentPp;
    }

    public void setCurrentPp(int currentPp) {
        this.currentPp = currentPp;
    }
}
