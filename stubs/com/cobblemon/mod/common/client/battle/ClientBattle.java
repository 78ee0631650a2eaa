// Stand-in for Cobblemon's ClientBattle: the battle the client is in; side 2 is the opposing one.
package com.cobblemon.mod.common.client.battle;

public class ClientBattle {
    private final ClientBattleSide side2 = new ClientBattleSide();

    public ClientBattleSide getSide2() {
        return side2;
    }
}
