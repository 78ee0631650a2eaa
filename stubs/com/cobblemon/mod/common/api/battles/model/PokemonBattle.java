// Stand-in for Cobblemon's PokemonBattle: its actors on two sides, and the players among them.
package com.cobblemon.mod.common.api.battles.model;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor;
import com.cobblemon.mod.common.battles.BattleSide;
import net.minecraft.class_3222;

public class PokemonBattle {
    private final List<BattleActor> actors;

    public PokemonBattle(List<BattleActor> actors) {
        this.actors = actors;
        actors.forEach(actor -> actor.setBattle(this));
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

    private BattleSide side1;
    private BattleSide side2;

    /** The first actor on one side and the rest on the other, as a battle against a trainer or wild Pokemon is set up. */
    private void sides() {
        if (side1 == null) {
            side1 = new BattleSide(actors.isEmpty() ? new BattleActor[0] : new BattleActor[] {actors.get(0)});
            side2 = new BattleSide(actors.stream().skip(1).toArray(BattleActor[]::new));
            side1.setBattle(this);
            side2.setBattle(this);
        }
    }

    public BattleSide getSide1() {
        sides();
        return side1;
    }

    public BattleSide getSide2() {
        sides();
        return side2;
    }

    private final UUID battleId = UUID.randomUUID();

    public UUID getBattleId() {
        return battleId;
    }

    public List<BattleActor> getActors() {
        return actors;
    }

    /** Ends the battle with no winner: it leaves the registry. */
    public void stop() {
        BattleRegistry.closeBattle(this);
    }
}
