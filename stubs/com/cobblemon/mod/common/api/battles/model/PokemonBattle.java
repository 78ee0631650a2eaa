// Stand-in for Cobblemon's PokemonBattle: its actors, and the players among them.
package com.cobblemon.mod.common.api.battles.model;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor;
import net.minecraft.class_3222;

public class PokemonBattle {
    private final List<BattleActor> actors;

    public PokemonBattle(List<BattleActor> actors) {
        this.actors = actors;
    }

    public List<class_3222> getPlayers() {
        List<class_3222> players = new ArrayList<>();
        for (BattleActor actor : actors) {
            if (actor instanceof PlayerBattleActor player && player.getEntity() != null) {
                players.add(player.getEntity());
            }
        }
        return players;
    }

    private final UUID battleId = UUID.randomUUID();

    public UUID getBattleId() {
        return battleId;
    }

    public List<BattleActor> getActors() {
        return actors;
    }
}
