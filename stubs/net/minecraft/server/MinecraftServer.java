// Stand-in for Minecraft's integrated server: players, ticks, game rules and the command dispatcher.
package net.minecraft.server;

import net.minecraft.class_1928;
import net.minecraft.class_2170;
import net.minecraft.class_3218;
import net.minecraft.class_3324;
import net.minecraft.class_5455;

public class MinecraftServer {
    private final class_3324 playerManager = new class_3324(this);
    private final class_2170 commandManager = new class_2170();
    private final class_1928 gameRules = new class_1928();
    private final class_3218 overworld = new class_3218(this);
    private int ticks;

    public class_3324 method_3760() {
        return playerManager;
    }

    public class_2170 method_3734() {
        return commandManager;
    }

    public class_1928 method_3767() {
        return gameRules;
    }

    public class_3218 method_30002() {
        return overworld;
    }

    public int method_3780() {
        return ticks;
    }

    public void tick() {
        ticks++;
        overworld.tick();
    }

    public boolean method_3816() {
        return false;
    }

    public void execute(Runnable task) {
        task.run();
    }

    private final class_5455.class_6890 registryManager = new class_5455.class_6890() {
    };

    public class_5455.class_6890 method_30611() {
        return registryManager;
    }
}
