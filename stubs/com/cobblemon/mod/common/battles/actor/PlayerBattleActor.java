// Stand-in for Cobblemon's PlayerBattleActor: a player in a battle, from where they stood when it began.
package com.cobblemon.mod.common.battles.actor;

import java.util.List;

import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.battles.model.actor.EntityBackedBattleActor;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import com.cobblemon.mod.common.api.pokemon.experience.BattleExperienceSource;

public class PlayerBattleActor extends BattleActor implements EntityBackedBattleActor<class_3222> {
    private final class_3222 entity;

    public PlayerBattleActor(class_3222 entity, List<BattlePokemon> pokemonList) {
        super(entity.method_5667(), pokemonList);
        this.entity = entity;
    }

    public class_3222 getEntity() {
        return entity;
    }

    private class_243 initialPos;

    @Override
    public class_243 getInitialPos() {
        return initialPos;
    }

    /** Set up once the battle has begun: where the player stands then is kept. */
    public void initialize() {
        initialPos = entity.method_19538();
    }

    public boolean isInitialized() {
        return initialPos != null;
    }

    @Override
    public void sendMessage(class_2561 message) {
        entity.method_7353(message, false);
    }

    @Override
    public void awardExperience(BattlePokemon battlePokemon, int experience) {
        if (experience > 0) {
            battlePokemon.getEffectedPokemon().addExperienceWithPlayer(entity, new BattleExperienceSource(getBattle()), experience);
        }
    }
}
