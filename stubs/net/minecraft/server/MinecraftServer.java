// Stand-in for Minecraft's integrated server: players, ticks, game rules and the command dispatcher.
package net.minecraft.server;

import net.minecraft.class_3312;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import net.minecraft.class_1928;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.class_5321;
import net.minecraft.class_5455;
import net.minecraft.class_2989;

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
        runTasks();
        ticks++;
        for (class_3222 player : playerManager.method_14571()) {
            player.method_5773();
        }
        overworld.tick();
    }

    public boolean method_3816() {
        return false;
    }

    /** Runs a task at once on the server's thread; from another thread it waits for the next tick. */
    public void execute(Runnable task) {
        if (Thread.currentThread() == thread) {
            task.run();
        } else {
            tasks.add(task);
        }
    }

    private final Thread thread = Thread.currentThread();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final Map<class_5321<class_1937>, class_3218> worlds = new HashMap<>(Map.of(
            class_1937.field_25179, overworld,
            class_1937.field_25180, new class_3218(this, class_1937.field_25180),
            class_1937.field_25181, new class_3218(this, class_1937.field_25181)));

    /** The world of a dimension, or null: the stand-in server has the three vanilla ones. */
    public class_3218 method_3847(class_5321<class_1937> key) {
        return worlds.get(key);
    }

    public class_2168 method_3739() {
        return new class_2168(this, null, 4);
    }

    /** Lets the work handed to the common pool finish (a tick's 50 ms would), then runs the tasks it queued. The
     * server's thread only waits: unlike awaitQuiescence it runs none of the pool's work (the game's never does), so
     * that work hands its tasks to the server in the order the pool finishes it. */
    private void runTasks() {
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(5);
        while (!ForkJoinPool.commonPool().isQuiescent() && System.nanoTime() < deadline) {
            Thread.yield();
        }
        for (Runnable task = tasks.poll(); task != null; task = tasks.poll()) {
            task.run();
        }
    }

    private final class_5455.class_6890 registries = new class_5455.class_6890() {
    };

    public class_5455.class_6890 method_30611() {
        return registries;
    }

    private final class_3312 userCache = new class_3312();

    public class_3312 method_3793() {
        return userCache;
    }

    public Iterable<class_3218> method_3738() {
        return worlds.values();
    }

    private final class_2989 advancementLoader = new class_2989();

    public class_2989 method_3851() {
        return advancementLoader;
    }

    public void method_20493(Runnable task) {
        execute(task);
    }
}
