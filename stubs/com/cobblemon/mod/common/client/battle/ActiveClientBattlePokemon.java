// Stand-in for Cobblemon's ActiveClientBattlePokemon: an actor's active slot on the client.
package com.cobblemon.mod.common.client.battle;

public class ActiveClientBattlePokemon {
    private final ClientBattlePokemon battlePokemon;

    public ActiveClientBattlePokemon(ClientBattlePokemon battlePokemon) {
        this.battlePokemon = battlePokemon;
    }

    public ClientBattlePokemon getBattlePokemon() {
        return battlePokemon;
    }
}
