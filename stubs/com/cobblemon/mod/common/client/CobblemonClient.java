// Stand-in for Cobblemon's client: the battle it is in, if any.
package com.cobblemon.mod.common.client;

import com.cobblemon.mod.common.client.battle.ClientBattle;

public final class CobblemonClient {
    public static final CobblemonClient INSTANCE = new CobblemonClient();
    private ClientBattle battle;

    public ClientBattle getBattle() {
        return battle;
    }

    public void setBattle(ClientBattle battle) {
        this.battle = battle;
    }
}
