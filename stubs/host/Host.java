// Stand-in for Fabric Loader and Minecraft as the host of the suite: loads the entrypoints named in
// fabric.mod.json, runs an integrated stand-in server with one stand-in client for each player, routes
// payloads through their codecs and prints all that reaches a player as "[to NAME] text".
package host;

import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.arguments.StringArgumentType;

import io.netty.buffer.Unpooled;
import me.shedaniel.rei.api.client.plugins.REIClientPlugin;
import me.shedaniel.rei.api.client.registry.screen.ExclusionZones;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.impactdev.impactor.api.economy.EconomyService;
import net.minecraft.class_1799;
import net.minecraft.class_1928;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_364;
import net.minecraft.class_3222;
import net.minecraft.class_3675;
import net.minecraft.class_437;
import net.minecraft.class_634;
import net.minecraft.class_7157;
import net.minecraft.class_7923;
import net.minecraft.class_746;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.server.MinecraftServer;

public final class Host {
    public static final List<String> lines = new ArrayList<>();
    private static final Map<String, class_310> clients = new LinkedHashMap<>();
    private static MinecraftServer server;
    private static String current;
    private static boolean tracePayloads;
    private static int mouseX = -1;
    private static int mouseY = -1;

    public static MinecraftServer server() {
        return server;
    }

    /** Calls every main initializer, then every client one, starts the server and joins the players. */
    public static void start(String... players) throws Exception {
        JsonObject mod;
        try (Reader reader = new InputStreamReader(Host.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            mod = JsonParser.parseReader(reader).getAsJsonObject();
        }
        JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
        for (Object entrypoint : create(entrypoints, "main")) {
            ((ModInitializer) entrypoint).onInitialize();
        }
        for (Object entrypoint : create(entrypoints, "client")) {
            ((ClientModInitializer) entrypoint).onInitializeClient();
        }
        for (Object plugin : create(entrypoints, "rei_client")) {
            ((REIClientPlugin) plugin).registerExclusionZones(ExclusionZones.INSTANCE);
        }
        server = new MinecraftServer();
        registerGameRuleCommand();
        CommandRegistrationCallback.EVENT.invoker().register(server.method_3734().method_9235(), new class_7157(),
                class_2170.class_5364.field_25421);
        ServerLifecycleEvents.SERVER_STARTING.invoker().onServerStarting(server);
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
        for (String player : players) {
            join(player);
        }
        if (players.length > 0) {
            current = players[0];
        }
    }

    private static List<Object> create(JsonObject entrypoints, String kind) throws Exception {
        List<Object> created = new ArrayList<>();
        if (entrypoints == null || !entrypoints.has(kind)) {
            return created;
        }
        for (JsonElement element : entrypoints.getAsJsonArray(kind)) {
            String name = element.isJsonObject() ? element.getAsJsonObject().get("value").getAsString() : element.getAsString();
            Class<?> type = Class.forName(name);
            Object instance;
            try {
                instance = type.getField("INSTANCE").get(null);
            } catch (NoSuchFieldException e) {
                instance = type.getDeclaredConstructor().newInstance();
            }
            created.add(instance);
        }
        return created;
    }

    /** The vanilla /gamerule command, over every registered rule. */
    private static void registerGameRuleCommand() {
        var gamerule = class_2170.method_9247("gamerule").requires(source -> source.method_9259(2));
        class_1928.keys().forEach((name, key) -> gamerule.then(class_2170.method_9247(name)
                .executes(ctx -> {
                    String value = ctx.getSource().method_9211().method_3767().method_20746(key).method_20779();
                    ctx.getSource().method_9226(() -> class_2561.method_43470("Gamerule " + name + " is currently set to: " + value), false);
                    return 1;
                })
                .then(class_2170.method_9244("value", StringArgumentType.word()).executes(ctx -> {
                    class_1928.class_4315<?> rule = ctx.getSource().method_9211().method_3767().method_20746(key);
                    rule.parse(StringArgumentType.getString(ctx, "value"));
                    ctx.getSource().method_9226(() -> class_2561.method_43470("Gamerule " + name + " is now set to: " + rule.method_20779()), true);
                    return 1;
                }))));
        server.method_3734().method_9235().register(gamerule);
    }

    public static void join(String name) {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        class_3222 player = new class_3222(server, name, uuid);
        server.method_3760().method_14571().add(player);
        class_310 client = new class_310();
        client.field_1724 = new class_746(name, uuid, new class_634(name));
        clients.put(name, client);
        if (current == null) {
            current = name;
        }
        class_310.setCurrent(clients.get(current));
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.field_13987, payload -> toClient(player, payload), server);
    }

    private static class_3222 player(String name) {
        return server.method_3760().method_14566(name);
    }

    public static void tell(class_3222 player, class_2561 message) {
        print("[to " + (player == null ? "Server" : player.method_5477().getString()) + "] " + message.getString());
    }

    public static void print(String line) {
        lines.add(line);
        System.out.println(line);
    }

    public static void runCommand(String playerName, String command) {
        class_3222 player = player(playerName);
        server.method_3734().method_44252(new class_2168(server, player, player.permissionLevel), command);
    }

    /** Server to client: the payload is written with its registered codec and read back on the client. */
    public static void toClient(class_3222 player, class_8710 payload) {
        class_8710 read = route(PayloadTypeRegistry.playS2C(), payload);
        if (tracePayloads) {
            print("[payload to " + player.method_5477().getString() + "] " + read);
        }
        ClientPlayNetworking.receive(clients.get(player.method_5477().getString()), read);
    }

    /** Client to server, the same way. */
    public static void toServer(class_310 client, class_8710 payload) {
        class_8710 read = route(PayloadTypeRegistry.playC2S(), payload);
        if (tracePayloads) {
            print("[payload from " + client.field_1724.method_5477().getString() + "] " + read);
        }
        ServerPlayNetworking.receive(player(client.field_1724.method_5477().getString()), read);
    }

    private static class_8710 route(PayloadTypeRegistry<class_9129> registry, class_8710 payload) {
        var codec = registry.codec(payload.method_56479().comp_2242());
        class_9129 buf = new class_9129(Unpooled.buffer());
        codec.encode(buf, payload);
        return codec.decode(buf);
    }

    public static void tick(int count) {
        for (int i = 0; i < count; i++) {
            ServerTickEvents.START_SERVER_TICK.invoker().onStartTick(server);
            server.tick();
            ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
        }
    }

    private static class_310 client() {
        return clients.get(current);
    }

    /** Runs one console line. */
    public static void line(String line) {
        String[] words = line.trim().split("\\s+");
        class_437 screen = client().field_1755;
        switch (words[0]) {
            case "as" -> {
                if (player(words[1]) == null) {
                    join(words[1]);
                }
                current = player(words[1]).method_5477().getString();
                class_310.setCurrent(client());
            }
            case "op" -> player(words[1]).permissionLevel = Integer.parseInt(words[2]);
            case "tick" -> tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
            case "deposit" -> EconomyService.instance().account(player(current).method_5667()).join()
                    .deposit(new BigDecimal(words[1]));
            case "payloads" -> tracePayloads = !tracePayloads;
            case "give" -> player(current).method_31548().method_7394(new class_1799(
                    class_7923.field_41178.method_10223(class_2960.method_60654(words[1])), words.length > 2 ? Integer.parseInt(words[2]) : 1));
            case "screen" -> printScreen(screen);
            case "hud" -> {
                class_332 context = new class_332(class_310.WIDTH, class_310.HEIGHT);
                client().field_1705.method_1753(context, ignoreFreeze -> 1f);
                context.drawn.forEach(Host::print);
            }
            case "click" -> {
                mouseX = Integer.parseInt(words[1]);
                mouseY = Integer.parseInt(words[2]);
                if (screen != null) {
                    screen.method_25402(mouseX, mouseY, words.length > 3 && words[3].equals("right") ? 1 : 0);
                }
            }
            case "key" -> key(words[1]);
            case "esc" -> key("key.keyboard.escape");
            case "type" -> {
                for (char c : line.trim().substring(4).trim().toCharArray()) {
                    if (screen != null) {
                        screen.method_25400(c, 0);
                    }
                }
            }
            default -> {
                if (line.startsWith("/")) {
                    runCommand(current, line.trim().substring(1));
                } else if (!line.isBlank()) {
                    print("unknown: " + line);
                }
            }
        }
    }

    /** A key binding's key, or a key named like key.keyboard.space: pressed and released on the open screen,
     * else counted as a press of the binding. */
    private static void key(String id) {
        class_310 client = client();
        for (class_304 binding : client.field_1690.field_1839) {
            if (binding.method_1431().equals(id)) {
                if (client.field_1755 == null) {
                    binding.press();
                    return;
                }
                id = "code." + binding.getCode();
            }
        }
        int code = id.startsWith("code.") ? Integer.parseInt(id.substring(5)) : class_3675.codeOf(id);
        class_437 screen = client.field_1755;
        if (screen != null) {
            client.execute(() -> {
                screen.method_25404(code, 0, 0);
                screen.method_16803(code, 0, 0);
            });
        }
    }

    private static void printScreen(class_437 screen) {
        if (screen == null) {
            print("no screen");
            return;
        }
        class_332 context = new class_332(class_310.WIDTH, class_310.HEIGHT);
        client().execute(() -> screen.method_25394(context, mouseX, mouseY, 1f));
        print("screen " + screen.getClass().getSimpleName() + ": " + screen.method_25440().getString());
        context.drawn.forEach(Host::print);
        for (class_364 child : screen.method_25396()) {
            if (child instanceof class_339 widget) {
                print("widget " + widget.method_46426() + "," + widget.method_46427() + " " + widget.method_25368() + "x"
                        + widget.method_25364() + ": " + widget.method_25369().getString());
            }
        }
        ExclusionZones.INSTANCE.getExclusionZones(screen).forEach(zone -> print("exclusion zone " + zone));
    }

    /** A player's client, or null. */
    public static class_310 clientOf(String name) {
        return clients.get(name);
    }
}
