// Stand-in for Cobblemon's PokemonEntity: a Pokemon sent out into a world, and the battle it is in.
package com.cobblemon.mod.common.entity.pokemon;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.drop.DropTable;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor;
import com.cobblemon.mod.common.battles.actor.PokemonBattleActor;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import com.cobblemon.mod.common.pokemon.Pokemon;
import net.minecraft.class_1309;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/**
 * Cobblemon's entity also runs AI, animations and death drops; this stub only holds values, never
 * reading the drop table or AI flag it stores.
 */
public class PokemonEntity extends class_1309 {
    private final class_3218 world;
    private final Pokemon pokemon;
    private UUID battleId;
    private DropTable drops;
    private boolean aiDisabled;

    public PokemonEntity(class_3218 world, Pokemon pokemon) {
        super(pokemon.getSpecies().getName(), UUID.randomUUID());
        this.world = world;
        this.pokemon = pokemon;
    }

    @Override
    public class_3218 method_37908() {
        return world;
    }

    public Pokemon getPokemon() {
        return pokemon;
    }

    public UUID getBattleId() {
        return battleId;
    }

    public void setBattleId(UUID battleId) {
        this.battleId = battleId;
    }

    public void setDrops(DropTable drops) {
        this.drops = drops;
    }

    public void method_5977(boolean aiDisabled) {
        this.aiDisabled = aiDisabled;
    }

    /**
     * Starts a wild battle between the player's first Pokemon that has not fainted and this one; false when
     * either side is in a battle already or the player has no Pokemon to send.
     */
    public boolean forceBattle(class_3222 player) {
        if (battleId != null || BattleRegistry.getBattleByParticipatingPlayer(player) != null) {
            return false;
        }
        PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
        for (int i = 0; i < party.size(); i++) {
            Pokemon leader = party.get(i);
            if (leader != null && !leader.isFainted()) {
                List<BattleActor> actors = new ArrayList<>();
                actors.add(new PlayerBattleActor(player, new ArrayList<>(List.of(new BattlePokemon(leader)))));
                actors.add(new PokemonBattleActor(pokemon.getUuid(), new BattlePokemon(pokemon)));
                PokemonBattle battle = new PokemonBattle(actors);
                BattleRegistry.startBattle(battle);
                battleId = battle.getBattleId();
                return true;
            }
        }
        return false;
    }
}
