// Stand-in for Cobblemon's BattleRegistry: the battles going on, by id.
package com.cobblemon.mod.common.battles;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import net.minecraft.class_3222;

public final class BattleRegistry {
    public static final BattleRegistry INSTANCE = new BattleRegistry();
    private static final Map<UUID, PokemonBattle> battles = new ConcurrentHashMap<>();

    public static void startBattle(PokemonBattle battle) {
        battles.put(battle.getBattleId(), battle);
    }

    public static void closeBattle(PokemonBattle battle) {
        battles.remove(battle.getBattleId());
    }

    public static PokemonBattle getBattle(UUID id) {
        // A null id gives null here; Cobblemon's Kotlin getBattle takes a non-null UUID, so null
        // throws.
        return id == null ? null : battles.get(id);
    }

    public static PokemonBattle getBattleByParticipatingPlayer(class_3222 player) {
        for (PokemonBattle battle : battles.values()) {
            if (battle.getPlayers().contains(player)) {
                return battle;
            }
        }
        return null;
    }
}
