// Stand-in for Minecraft's PlayerManager: the players online on the stand-in server.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public class class_3324 {
    private final MinecraftServer server;
    private final List<class_3222> players = new ArrayList<>();

    public class_3324(MinecraftServer server) {
        this.server = server;
    }

    public List<class_3222> method_14571() {
        return players;
    }

    public class_3222 method_14566(String name) {
        for (class_3222 player : players) {
            if (player.method_5477().getString().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    public class_3222 method_14602(UUID uuid) {
        for (class_3222 player : players) {
            if (player.method_5667().equals(uuid)) {
                return player;
            }
        }
        return null;
    }

    /** Sends a message to every player online. */
    public void method_43514(class_2561 message, boolean overlay) {
        // Only the players get the message here; the game's PlayerManager also writes a broadcast
        // to the server log.
        for (class_3222 player : players) {
            player.method_7353(message, overlay);
        }
    }
}
