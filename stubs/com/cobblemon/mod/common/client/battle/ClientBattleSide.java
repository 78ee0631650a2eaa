// Stand-in for Cobblemon's ClientBattleSide: the actors on one side of a battle.
package com.cobblemon.mod.common.client.battle;

import java.util.ArrayList;
import java.util.List;

public class ClientBattleSide {
    private final List<ClientBattleActor> actors = new ArrayList<>();

    public List<ClientBattleActor> getActors() {
        return actors;
    }
}
