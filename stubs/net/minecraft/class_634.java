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
}
