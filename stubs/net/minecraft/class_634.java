// Stand-in for Minecraft's ClientPlayNetworkHandler: sends the client's commands to the stand-in server.
package net.minecraft;

import host.Host;

public class class_634 {
    private final String playerName;

    public class_634(String playerName) {
        this.playerName = playerName;
    }

    public void method_45730(String command) {
        Host.commandFromClient(playerName, command);
    }

    /** A slot click, sent to the server's copy of the open menu (as the game's click packet). */
    public void clickSlot(int syncId, int slotId, int button, class_1713 actionType) {
        class_3222 player = Host.server().method_3760().method_14566(playerName);
        if (player.field_7512.field_7763 == syncId) {
            player.field_7512.method_7593(slotId, button, actionType, player);
            player.field_7512.method_7623();
        }
    }

    /** The client closed its menu's screen (as the game's close packet). */
    public void closeScreen() {
        Host.server().method_3760().method_14566(playerName).method_14247();
    }
}
