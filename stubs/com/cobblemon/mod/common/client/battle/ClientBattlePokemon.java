// Stand-in for Cobblemon's ClientBattlePokemon: a battler as the client knows it, by its properties.
package com.cobblemon.mod.common.client.battle;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;

public class ClientBattlePokemon {
    private final PokemonProperties properties;

    public ClientBattlePokemon(PokemonProperties properties) {
        this.properties = properties;
    }

    public PokemonProperties getProperties() {
        return properties;
    }
}
