// Stand-in for Minecraft's MinecraftClient: one for each player of the stand-in host, the current one
// being the player typed with "as".
package net.minecraft;

import java.util.concurrent.Executor;

import host.Host;

public class class_310 implements Executor {
    public static final int WIDTH = 427;
    public static final int HEIGHT = 240;
    private static class_310 current;
    public class_746 field_1724;
    public class_437 field_1755;
    public final class_327 field_1772 = new class_327(id -> null, false);
    public final class_315 field_1690 = new class_315();
    public final class_329 field_1705 = new class_329();
    private final class_378 field_1708 = new class_378();

    public static class_310 method_1551() {
        return current;
    }

    public static void setCurrent(class_310 client) {
        current = client;
    }

    public void method_1507(class_437 screen) {
        if (field_1755 != null) {
            field_1755.method_25432();
        }
        field_1755 = screen;
        if (screen != null) {
            screen.method_25423(this, WIDTH, HEIGHT);
        }
    }

    /** Runs a task as this client, at once. */
    @Override
    public void execute(Runnable task) {
        class_310 previous = current;
        current = this;
        try {
            task.run();
        } finally {
            current = previous;
        }
    }

    private final class_1041 window = new class_1041();

    public class_1041 method_22683() {
        return window;
    }

    public final class_312 field_1729 = new class_312();
    private final class_1144 soundManager = new class_1144();

    public class_1144 method_1483() {
        return soundManager;
    }

    /** The host runs an integrated server for its clients. */
    public boolean method_1542() {
        return Host.server() != null;
    }

    public boolean method_1496() {
        return Host.server() != null;
    }

    /** This client's view of the world. */
    public class_638 field_1687;

    public class_320 method_1548() {
        return new class_320(field_1724.method_5477().getString());
    }

    private final class_898 entityRenderDispatcher = new class_898();

    public class_898 method_1561() {
        return entityRenderDispatcher;
    }

    private final class_918 itemRenderer = new class_918();
    private final class_1060 textureManager = new class_1060();

    public class_918 method_1480() {
        return itemRenderer;
    }

    public class_1060 method_1531() {
        return textureManager;
    }

    /** Resources are the files under assets/ on the classpath. */
    public class_3300 method_1478() {
        return id -> java.util.Optional.ofNullable(class_310.class.getResource("/assets/" + id.method_12836() + "/" + id.method_12832()))
                .map(class_3298::new);
    }

    /** The game's folder: the working folder. */
    public final java.io.File field_1697 = new java.io.File(".");

    /** The connection of the client's player, or null with no player. */
    public class_634 method_1562() {
        return field_1724 == null ? null : field_1724.field_3944;
    }
}
