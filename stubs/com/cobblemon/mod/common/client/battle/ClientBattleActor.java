// Stand-in for Cobblemon's ClientBattleActor: a trainer or wild Pokemon in a battle, with its
// active slots.
package com.cobblemon.mod.common.client.battle;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ClientBattleActor {
    private final UUID uuid;
    private final List<ActiveClientBattlePokemon> activePokemon = new ArrayList<>();

    public ClientBattleActor(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID getUuid() {
        return uuid;
    }

    public List<ActiveClientBattlePokemon> getActivePokemon() {
        return activePokemon;
    }
}
