// Stand-in for Fabric Loader and Minecraft as the host of the suite: loads the entrypoints named in
// fabric.mod.json, runs an integrated stand-in server with one stand-in client for each player, routes
// payloads through their codecs and prints all that reaches a player as "[to NAME] text".
package host;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import com.conan.mods.warps.fabric.api.UltimateWarpsAPI;
import com.conan.mods.warps.fabric.api.WarpData;
import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.battles.BattleVictoryEvent;
import com.cobblemon.mod.common.api.events.pokeball.PokemonCatchRateEvent;
import com.cobblemon.mod.common.api.events.pokemon.PokemonCapturedEvent;
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor;
import com.cobblemon.mod.common.battles.actor.PokemonBattleActor;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.api.events.battles.BattleFaintedEvent;
import com.cobblemon.mod.common.api.events.battles.BattleFledEvent;
import com.cobblemon.mod.common.battles.BattleRegistry;
import eu.pb4.placeholders.api.PlaceholderContext;
import eu.pb4.placeholders.api.Placeholders;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import com.mojang.brigadier.arguments.StringArgumentType;

import io.netty.buffer.Unpooled;
import me.shedaniel.rei.api.client.plugins.REIClientPlugin;
import me.shedaniel.rei.api.client.registry.screen.ExclusionZones;
import me.lucko.luckperms.LuckPermsServer;
import mod.fuji.core.structure.GlobalPos;
import mod.fuji.module.initializer.home.api.HomeApi;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import dev.emi.trinkets.api.TrinketsApi;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.impactdev.impactor.api.economy.EconomyService;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1542;
import net.minecraft.class_1661;
import net.minecraft.class_1747;
import net.minecraft.class_1750;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1928;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2556;
import net.minecraft.class_2558;
import net.minecraft.class_2350;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_2680;
import net.minecraft.class_2170;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_364;
import net.minecraft.class_3222;
import net.minecraft.class_3264;
import net.minecraft.class_3675;
import net.minecraft.class_3965;
import net.minecraft.class_437;
import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.class_7157;
import net.minecraft.class_7923;
import net.minecraft.class_746;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.server.MinecraftServer;

import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.moves.categories.DamageCategories;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.types.ElementalTypes;
import com.cobblemon.mod.common.battles.MoveTarget;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.battle.ActiveClientBattlePokemon;
import com.cobblemon.mod.common.client.battle.ClientBattle;
import com.cobblemon.mod.common.client.battle.ClientBattleActor;
import com.cobblemon.mod.common.client.battle.ClientBattlePokemon;
import com.cobblemon.mod.common.client.gui.battle.subscreen.BattleMoveSelection;
import com.cobblemon.mod.common.pokemon.Species;
import com.pridara.cobblemon_move_inspector.mixin.client.BattleMoveSelectionGUIMixin;
import com.cobblemon.mod.common.client.gui.interact.wheel.InteractWheelGUI;
import com.cobblemon.mod.common.client.gui.interact.wheel.InteractWheelGuiFactoryKt;
import com.cobblemon.mod.common.client.gui.interact.wheel.InteractWheelOption;
import com.cobblemon.mod.common.client.gui.interact.wheel.Orientation;
import com.cobblemon.mod.common.net.messages.client.PlayerInteractOptionsPacket;
import com.google.common.collect.Multimap;
import harsh.cobbletournaments.mixin.client.InteractWheelGUIOptionsAccessor;
import harsh.cobbletournaments.mixin.client.InteractWheelGuiFactoryMixin;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.loader.api.FabricLoader;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import com.cobblemon.mod.common.CobblemonBlocks;
import com.cobblemon.mod.common.api.pokemon.egg.EggGroup;
import com.cobblemon.mod.common.block.PastureBlock;
import com.cobblemon.mod.common.util.PlayerExtensionsKt;
import com.elnonix.cobblemon.daycareplus.mixin.PastureBlockMixin;
import eu.pb4.sgui.api.GuiHelpers;
import eu.pb4.sgui.api.elements.GuiElement;
import eu.pb4.sgui.api.gui.SimpleGui;
import net.minecraft.class_4970;
import xaero.pac.common.mixin.MixinMultiPlayerGameMode;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_243;
import net.minecraft.class_286;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_9801;

/**
 * Plays both sides of a game in one process. Payloads are encoded and decoded in place rather than
 * sent over a connection, and console verbs take the place of player input. The mixins that some
 * verbs rely on are not woven into their targets; the host calls their injection methods itself,
 * around the code they would hook. Only the current player's client is ticked.
 */
public final class Host {
    public static final List<String> lines = new ArrayList<>();
    private static final Map<String, class_310> clients = new LinkedHashMap<>();
    private static MinecraftServer server;
    private static String current;
    private static boolean tracePayloads;
    private static final List<Map.Entry<String, class_2561>> chat = new ArrayList<>();
    private static int mouseX = -1;
    private static int mouseY = -1;

    public static MinecraftServer server() {
        return server;
    }

    /** Starts Cobblemon's blocks, calls every main initializer, then every client one and REI client plugin, enables
     * LuckPerms (unless the system property host.noLuckPerms is true), starts the server and joins the players. */
    public static void start(String... players) throws Exception {
        FabricLoader.getInstance().load("placeholder-api");
        CobblemonBlocks.register();
        for (ModInitializer entrypoint : FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class)) {
            entrypoint.onInitialize();
        }
        // The game's client is there before the client initializers run; the players' own clients take its place as they join.
        class_310.setCurrent(new class_310());
        for (ClientModInitializer entrypoint : FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)) {
            entrypoint.onInitializeClient();
        }
        // Only exclusion zones are registered here, whereas REI itself also hands each client
        // plugin its category, display and screen registries.
        for (REIClientPlugin plugin : FabricLoader.getInstance().getEntrypoints("rei_client", REIClientPlugin.class)) {
            plugin.registerExclusionZones(ExclusionZones.INSTANCE);
        }
        if (!Boolean.getBoolean("host.noLuckPerms")) {
            LuckPermsServer.enable();
        }
        startServer(players);
    }

    private static void startServer(String... players) {
        server = new MinecraftServer();
        registerGameRuleCommand();
        LuckPermsServer.registerCommand(server.method_3734().method_9235());
        CommandRegistrationCallback.EVENT.invoker().register(server.method_3734().method_9235(), new class_7157(),
                class_2170.class_5364.field_25421);
        ServerLifecycleEvents.SERVER_STARTING.invoker().onServerStarting(server);
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
        for (String player : players) {
            join(player);
        }
        if (players.length > 0 && current == null) {
            current = players[0];
        }
    }

    /** Stops the server, saving the world, and starts a new one that the same players join. */
    public static void restart() {
        String[] players = server.method_3760().method_14571().stream().map(p -> p.method_5477().getString()).toArray(String[]::new);
        stop();
        startServer(players);
        class_310.setCurrent(client());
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
                    // Any single word is accepted and handed to the rule to parse, whereas the
                    // game's command takes a typed boolean or integer argument for each rule and
                    // rejects a bad value there.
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
        client.field_1687 = new class_638(server.method_30002());
        client.field_1724 = new class_746(name, uuid, new class_634(name), client.field_1687);
        server.method_3793().method_14508(player.method_7334());
        clients.put(name, client);
        ResourceManagerHelper.get(class_3264.field_14188).reload(client.method_1478());
        ClientLifecycleEvents.CLIENT_STARTED.invoker().onClientStarted(client);
        if (current == null) {
            current = name;
        }
        class_310.setCurrent(clients.get(current));
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.field_13987, payload -> toClient(player, payload), server);
        client.execute(() -> ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(client.field_1724.field_3944,
                payload -> toServer(client, payload), client));
    }

    private static class_3222 player(String name) {
        return server.method_3760().method_14566(name);
    }

    public static void tell(class_3222 player, class_2561 message) {
        if (player != null) {
            chat.add(Map.entry(player.method_5477().getString(), message));
        }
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

    /** A command that a player's client sends, as a chat command packet; printed when payloads are traced. */
    public static void commandFromClient(String playerName, String command) {
        if (tracePayloads) {
            print("[command from " + playerName + "] /" + command);
        }
        runCommand(playerName, command);
    }

    /** Server to client: the payload is written with its registered codec and read back on the client. A player who
     * has left gets nothing, as their connection is closed. */
    public static void toClient(class_3222 player, class_8710 payload) {
        if (!server.method_3760().method_14571().contains(player)) {
            return;
        }
        class_8710 read = route(PayloadTypeRegistry.playS2C(), payload);
        if (tracePayloads) {
            print("[payload to " + player.method_5477().getString() + "] " + read);
        }
        class_310 client = clients.get(player.method_5477().getString());
        if (client == waiting) {
            arrived.add(() -> ClientPlayNetworking.receive(client, read));
        } else {
            ClientPlayNetworking.receive(client, read);
        }
    }

    /** The client whose click is being handled, or the current player's client while the server ticks; what the server
     * sends it meanwhile is handled after the click or the server tick, as the game's client handles packets between
     * frames. (So the current player's own packets of a tick come last to the client-side state all clients share.) */
    private static class_310 waiting;
    private static final List<Runnable> arrived = new ArrayList<>();

    /** Hands the waiting client what arrived for it. */
    private static void deliverArrived() {
        waiting = null;
        arrived.forEach(Runnable::run);
        arrived.clear();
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
            // Each pass ticks the server and then only the current player's client, which runs its
            // screen tick and END_CLIENT_TICK. The other players' clients do not tick, as separate
            // game clients would.
            waiting = client();
            try {
                ServerTickEvents.START_SERVER_TICK.invoker().onStartTick(server);
                server.tick();
                ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
            } finally {
                deliverArrived();
            }
            client().execute(() -> {
                if (client().field_1755 != null) {
                    client().field_1755.method_25393();
                }
            });
            client().execute(() -> ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client()));
            // Every binding is released at the end of each tick, so a binding pressed by the key
            // verb counts as down for a single tick; in the game it stays down until the key goes
            // up.
            for (class_304 binding : client().field_1690.field_1839) {
                binding.release();
            }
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
            case "move" -> player(current).method_5808(Double.parseDouble(words[1]), Double.parseDouble(words[2]),
                    Double.parseDouble(words[3]), words.length > 5 ? Float.parseFloat(words[4]) : player(current).method_36454(),
                    words.length > 5 ? Float.parseFloat(words[5]) : player(current).method_36455());
            case "setblock" -> player(current).method_51469().method_8501(pos(words),
                    new class_2680(words.length > 4 ? class_7923.field_41175.method_10223(class_2960.method_60654(words[4])) : new class_2248()));
            case "perm" -> LuckPermsServer.setPermission(player(words[1]).method_5667(), words[2]);
            case "setwarp" -> {
                class_3222 owner = player(current);
                UltimateWarpsAPI.getInstance().setWarp(new WarpData(words[1], null, owner.method_5845(),
                        owner.method_5477().getString(), owner.method_51469().method_27983().method_29177().toString(),
                        owner.method_23317(), owner.method_23318(), owner.method_23321(), owner.method_36454(), owner.method_36455(),
                        words.length > 4 ? Integer.parseInt(words[2]) : 0, words.length > 4 ? Integer.parseInt(words[3]) : 0,
                        words.length > 4 ? Double.parseDouble(words[4]) : 0, true));
            }
            case "sethome" -> {
                class_3222 owner = player(current);
                HomeApi.setHome(current, words[1], new GlobalPos(owner.method_51469().method_27983().method_29177().toString(),
                        owner.method_23317(), owner.method_23318(), owner.method_23321(), owner.method_36454(), owner.method_36455()));
            }
            case "catch" -> catchPokemon(words[1], words.length > 2 && words[2].equals("shiny"), level(words, 2));
            case "win" -> winBattle(Integer.parseInt(words[1]), words[2], level(words, 3));
            case "givepokemon" -> givePokemon(words[1]);
            case "faint", "lose", "flee" -> endBattle(words[0]);
            case "leave" -> leave(words.length > 1 ? words[1] : current);
            case "placeholder" -> print(Placeholders.parseText(class_2561.method_43470(line.trim().substring(12).trim()),
                    PlaceholderContext.of(player(current))).getString());
            case "catchrate" -> catchRate(Float.parseFloat(words[1]));
            case "chatclick" -> chatClick(line.trim().substring(9).trim());
            case "die" -> die();
            case "respawn" -> respawn();
            case "interact" -> interact(words[1]);
            case "screen" -> {
                if (GuiHelpers.getCurrentGui(player(current)) != null) {
                    printGui(GuiHelpers.getCurrentGui(player(current)));
                } else {
                    printScreen(screen);
                }
            }
            case "chat" -> chat(current, line.trim().substring(4).trim());
            case "hud" -> {
                class_332 context = new class_332(class_310.WIDTH, class_310.HEIGHT);
                client().field_1705.method_1753(context, ignoreFreeze -> 1f);
                context.drawn.forEach(Host::print);
            }
            case "click" -> {
                mouseX = Integer.parseInt(words[1]);
                mouseY = Integer.parseInt(words[2]);
                client().field_1729.moveTo(mouseX, mouseY);
                if (GuiHelpers.getCurrentGui(player(current)) != null) {
                    clickGui(GuiHelpers.getCurrentGui(player(current)), mouseX, mouseY);
                } else if (screen != null) {
                    // The mouse gets there first: a frame is drawn with it there, as the game draws one between.
                    client().execute(() -> screen.method_25394(new class_332(class_310.WIDTH, class_310.HEIGHT), mouseX, mouseY, 1f));
                    waiting = client();
                    try {
                        screen.method_25402(mouseX, mouseY, words.length > 3 && words[3].equals("right") ? 1 : 0);
                    } finally {
                        deliverArrived();
                    }
                }
            }
            case "give" -> give(words[1], words.length > 2 ? Integer.parseInt(words[2]) : 1);
            case "select" -> player(current).method_31548().field_7545 = Integer.parseInt(words[1]);
            case "use" -> use(words.length > 1 && words[1].equals("offhand") ? class_1268.field_5810 : class_1268.field_5808);
            case "place" -> {
                // The client's player holds what the server's does, as the inventory sync has it.
                client().field_1724.method_6122(class_1268.field_5808, player(current).method_5998(class_1268.field_5808));
                if (!buildGuardStops("method_2896", (guard, cir) -> guard.onUseItemOn(client().field_1724, class_1268.field_5808,
                        new class_3965(pos(words), class_2350.field_11036), cir))) {
                    place(pos(words), words.length > 4 ? class_2350.method_10168(words[4]) : null);
                }
            }
            case "break" -> {
                if (!buildGuardStops("method_2910", (guard, cir) -> guard.onStartDestroyBlock(pos(words), class_2350.field_11036, cir))) {
                    breakBlock(pos(words));
                }
            }
            case "world" -> world();
            case "useblock" -> useBlock(pos(words));
            case "inventory" -> inventory();
            case "tab" -> tab(class_2960.method_60654(words[1]));
            case "registry" -> registry(words[1], words.length > 2 ? words[2] : null);
            case "key" -> key(words[1]);
            case "esc" -> {
                if (GuiHelpers.getCurrentGui(player(current)) != null) {
                    GuiHelpers.getCurrentGui(player(current)).close();
                } else {
                    key("key.keyboard.escape");
                }
            }
            case "battle" -> battle(words);
            case "tooltip" -> tooltip(words);
            case "datagen" -> datagen();
            case "species" -> species(words[1], words[2]);
            case "pokemon" -> {
                PokemonProperties properties = PokemonProperties.Companion.parse(line.trim().substring(7));
                if (properties.getSpecies() == null) {
                    print("unknown species: " + line.trim().substring(7).trim());
                    return;
                }
                Pokemon pokemon = properties.create();
                PlayerExtensionsKt.party(player(current)).add(pokemon);
            }
            case "party" -> printParty(player(current));
            case "restart" -> restart();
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

    private static class_2338 pos(String[] words) {
        return new class_2338(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
    }

    /** Puts the stack into the current player's inventory, as /give does. */
    private static void give(String id, int count) {
        class_2960 itemId = class_2960.method_60654(id);
        if (!class_7923.field_41178.method_10250(itemId)) {
            print("unknown item: " + id);
            return;
        }
        player(current).method_31548().method_7394(new class_1799(class_7923.field_41178.method_10223(itemId), count));
    }

    /** The server side of using the held item: the item's use, then the hand takes the stack it gives back. */
    private static void use(class_1268 hand) {
        class_3222 player = player(current);
        class_1799 held = player.method_5998(hand);
        // Fabric's UseItemCallback does not fire here, though the game's server fires it before
        // the item's own use.
        class_1799 result = held.method_7909().method_7836(player.method_37908(), player, hand).method_5466();
        if (result != held) {
            player.method_6122(hand, result);
        }
    }

    /** Uses the held block item on the cell (facing the given way first), then prints the cells that changed. */
    private static void place(class_2338 pos, class_2350 facing) {
        class_3222 player = player(current);
        if (facing != null) {
            player.method_36456(facing.method_10144());
        }
        class_1799 held = player.method_5998(class_1268.field_5808);
        if (!(held.method_7909() instanceof class_1747 item)) {
            print("no block in hand");
            return;
        }
        // The block item is used directly, skipping the use-block callbacks and the clicked
        // block's own use, which the game's server tries first.
        printChanges(player.method_37908(), () -> item.method_7712(new class_1750(player, class_1268.field_5808, held, new class_3965(pos, class_2350.field_11036))));
    }

    /** A survival player breaking the block, as the server does it; then prints what changed and dropped. */
    private static void breakBlock(class_2338 pos) {
        class_3222 player = player(current);
        class_1937 world = player.method_37908();
        class_2680 state = world.method_8320(pos);
        // Fabric's block-break events do not fire and the block's afterBreak is never called, so
        // the drops the game's server would hand out through it are not made; only what onBreak
        // and onBroken do is printed.
        printChanges(world, () -> {
            class_2680 broken = state.method_26204().method_9576(world, pos, state, player);
            if (world.method_8650(pos, false)) {
                state.method_26204().method_9585(world, pos, broken);
            }
        });
    }

    /** Right-clicks the block: the use-block listeners on the client, then (unless they stop it) on the server, then
     * (if those pass) the block's own use; at the head of a pasture's use, the daycare's mixin (which the host does not
     * apply) runs first, and may cancel it. */
    private static void useBlock(class_2338 pos) {
        class_3965 hit = new class_3965(pos, class_2350.field_11036);
        class_310 client = client();
        class_1269[] result = new class_1269[1];
        client.execute(() -> result[0] = UseBlockCallback.EVENT.invoker().interact(client.field_1724, client.field_1687, class_1268.field_5808, hit));
        if (result[0] != class_1269.field_5812 && result[0] != class_1269.field_5811) {
            return;
        }
        class_3222 player = player(current);
        if (UseBlockCallback.EVENT.invoker().interact(player, player.method_37908(), class_1268.field_5808, hit) != class_1269.field_5811) {
            return;
        }
        class_2680 state = player.method_37908().method_8320(pos);
        if (state.method_26204() instanceof PastureBlock) {
            CallbackInfoReturnable<class_1269> cir = new CallbackInfoReturnable<>("method_55766", true);
            new PastureBlockMixin(class_4970.class_2251.method_9637()) {
            }.daycareplus$openDaycare(state, player.method_37908(), pos, player, hit, cir);
            if (cir.isCancelled()) {
                return;
            }
        }
        // Only the block's use without an item runs here. The game's server first offers the block
        // the held item and, when neither acts, uses the item on the block.
        state.method_55780(player.method_37908(), player, hit);
    }

    private static void printChanges(class_1937 world, Runnable action) {
        Map<class_2338, class_2680> before = new HashMap<>(world.blocks);
        int entities = world.entities.size();
        action.run();
        java.util.Set<class_2338> cells = new java.util.TreeSet<>(java.util.Comparator.comparingInt(class_2338::method_10264)
                .thenComparingInt(class_2338::method_10263).thenComparingInt(class_2338::method_10260));
        cells.addAll(before.keySet());
        cells.addAll(world.blocks.keySet());
        for (class_2338 cell : cells) {
            if (!String.valueOf(before.get(cell)).equals(String.valueOf(world.blocks.get(cell)))) {
                print("block " + cell.method_10263() + "," + cell.method_10264() + "," + cell.method_10260() + ": " + world.method_8320(cell));
            }
        }
        for (class_1297 entity : world.entities.subList(entities, world.entities.size())) {
            if (entity instanceof class_1542 drop) {
                print("dropped " + drop.method_6983() + " at " + drop.method_23317() + "," + drop.method_23318() + "," + drop.method_23321());
            }
        }
    }

    /** The current player's hands, other inventory slots, armor and trinket slots that hold something. */
    private static void inventory() {
        class_3222 player = player(current);
        class_1661 inventory = player.method_31548();
        print("hand: " + player.method_6118(class_1304.field_6173));
        print("offhand: " + player.method_6079());
        for (int slot = 0; slot < inventory.field_7547.size(); slot++) {
            if (slot != inventory.field_7545 && !inventory.field_7547.get(slot).method_7960()) {
                print("slot " + slot + ": " + inventory.field_7547.get(slot));
            }
        }
        for (class_1304 slot : new class_1304[] {class_1304.field_6169, class_1304.field_6174, class_1304.field_6172, class_1304.field_6166}) {
            if (!player.method_6118(slot).method_7960()) {
                print("armor " + slot.method_5927() + ": " + player.method_6118(slot));
            }
        }
        TrinketsApi.getTrinketComponent(player).ifPresent(component -> component.getInventory().forEach((group, slots) ->
                slots.forEach((name, slot) -> {
                    for (int i = 0; i < slot.method_5439(); i++) {
                        if (!slot.method_5438(i).method_7960()) {
                            print("trinket " + group + "/" + name + ": " + slot.method_5438(i));
                        }
                    }
                })));
    }

    /** The stacks a creative tab lists. */
    private static void tab(class_2960 id) {
        class_1761 group = class_7923.field_44687.method_10223(id);
        if (group == null) {
            print("unknown tab: " + id);
            return;
        }
        List<class_1799> stacks = group.method_47313();
        print("tab " + group.method_7737().getString() + " (icon " + group.method_7747() + "): " + stacks.size() + " stacks");
        stacks.forEach(stack -> print(stack.toString()));
    }

    /** The ids in a registry (item, block or entity_type), of one namespace if given. */
    private static void registry(String name, String namespace) {
        class_2378<?> registry = switch (name) {
            case "item" -> class_7923.field_41178;
            case "block" -> class_7923.field_41175;
            case "entity_type" -> class_7923.field_41177;
            default -> null;
        };
        if (registry == null) {
            print("unknown registry: " + name);
            return;
        }
        registry.method_10235().stream().filter(id -> namespace == null || id.method_12836().equals(namespace))
                .forEach(id -> print(id.toString()));
    }

    /** A key binding's key, or a key named like key.keyboard.space: pressed and released on the open screen,
     * else counted as a press of the binding. */
    private static void key(String id) {
        class_310 client = client();
        boolean pressed = false;
        for (class_304 binding : client.field_1690.field_1839) {
            if (binding.method_1431().equals(id) || class_3675.codeOf(id) != -1 && binding.getCode() == class_3675.codeOf(id)) {
                if (client.field_1755 == null) {
                    // Every binding on that key is pressed (xaero.pac's border toggle and the gym menu share J).
                    binding.press();
                    pressed = true;
                    continue;
                }
                id = "code." + binding.getCode();
            }
        }
        if (pressed) {
            return;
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

    /** A new Pokemon of that species, or null (printed) when the species is unknown. */
    private static Pokemon pokemon(String species) {
        if (PokemonSpecies.INSTANCE.getByName(species) == null) {
            print("unknown species: " + species);
            return null;
        }
        Pokemon pokemon = new Pokemon();
        pokemon.setSpecies(PokemonSpecies.INSTANCE.getByName(species));
        return pokemon;
    }

    /** The current player catches a Pokemon (of that level): their Pokedex records it, it joins their party if
     * there is room, then POKEMON_CAPTURED fires. */
    private static void catchPokemon(String species, boolean shiny, int level) {
        Pokemon pokemon = pokemon(species);
        if (pokemon == null) {
            return;
        }
        pokemon.setShiny(shiny);
        pokemon.setLevel(level);
        Cobblemon.INSTANCE.getPlayerDataManager().getPokedexData(player(current)).obtain(pokemon);
        Cobblemon.INSTANCE.getStorage().getParty(player(current)).add(pokemon);
        player(current).method_7281(class_2960.method_60655("cobblemon", "captured"));
        CobblemonEvents.POKEMON_CAPTURED.emit(new PokemonCapturedEvent(pokemon, player(current)));
    }

    /** The current player wins a battle against that many wild Pokemon of a species (of that level): each faints
     * (BATTLE_FAINTED), then BATTLE_VICTORY fires. */
    private static void winBattle(int count, String species, int level) {
        PlayerBattleActor winner = new PlayerBattleActor(player(current), new ArrayList<>());
        List<BattleActor> losers = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Pokemon pokemon = pokemon(species);
            if (pokemon == null) {
                return;
            }
            pokemon.setLevel(level);
            losers.add(new PokemonBattleActor(UUID.randomUUID(), new BattlePokemon(pokemon)));
        }
        List<BattleActor> actors = new ArrayList<>(losers);
        actors.add(0, winner);
        PokemonBattle battle = new PokemonBattle(actors);
        for (BattleActor loser : losers) {
            loser.getPokemonList().get(0).getEffectedPokemon().setCurrentHealth(0);
            CobblemonEvents.BATTLE_FAINTED.emit(new BattleFaintedEvent(battle, loser.getPokemonList().get(0)));
        }
        player(current).method_7281(class_2960.method_60655("cobblemon", "battles_total"));
        CobblemonEvents.BATTLE_VICTORY.emit(new BattleVictoryEvent(battle, List.of(winner), losers));
    }

    /** battle SPECIES TYPE [TYPE2]: the client's battle, against one wild Pokemon of that species and types. */
    private static void battle(String[] words) {
        var types = ElementalTypes.INSTANCE;
        PokemonSpecies.INSTANCE.register(new Species(words[1], types.get(words[2]), words.length > 3 ? types.get(words[3]) : null));
        PokemonProperties properties = new PokemonProperties();
        properties.setSpecies(words[1]);
        ClientBattleActor wild = new ClientBattleActor(UUID.randomUUID());
        wild.getActivePokemon().add(new ActiveClientBattlePokemon(new ClientBattlePokemon(properties)));
        ClientBattle battle = new ClientBattle();
        battle.getSide2().getActors().add(wild);
        CobblemonClient.INSTANCE.setBattle(battle);
    }

    /** tooltip NAME TYPE CATEGORY POWER ACCURACY TARGET [EFFECT_CHANCE...]: hovers that move's tile and prints what
     * it draws, then what the move inspector's mixin (not applied by this host) draws at the TAIL of its render. */
    private static void tooltip(String[] words) {
        double[] chances = new double[words.length - 7];
        for (int i = 0; i < chances.length; i++) {
            chances[i] = Double.parseDouble(words[7 + i]);
        }
        MoveTemplate move = new MoveTemplate(words[1], ElementalTypes.INSTANCE.get(words[2]), DamageCategories.INSTANCE.get(words[3]),
                Double.parseDouble(words[4]), MoveTarget.valueOf(words[6]), Double.parseDouble(words[5]), chances);
        BattleMoveSelection.MoveTile tile = new BattleMoveSelection.MoveTile(move, 12, class_310.HEIGHT - 60);
        BattleMoveSelectionGUIMixin mixin = new BattleMoveSelectionGUIMixin() {
            @Override
            public boolean isHovered(double x, double y) {
                return tile.isHovered(x, y);
            }
        };
        mixin.x = tile.x;
        mixin.y = tile.y;
        mixin.moveTemplate = tile.moveTemplate;
        mouseX = (int) tile.x;
        mouseY = (int) tile.y;
        class_332 context = new class_332(class_310.WIDTH, class_310.HEIGHT);
        client().execute(() -> {
            tile.render(context, mouseX, mouseY, 1f);
            try {
                mixin.tooltipRenderMixin(context, mouseX, mouseY, 1f, new CallbackInfo("render", false));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        context.drawn.forEach(Host::print);
    }

    /** species NAME GROUP[,GROUP...]: a species (of type normal, if new) that breeds in those egg groups. */
    private static void species(String name, String groups) {
        Species species = PokemonSpecies.INSTANCE.getByName(name);
        if (species == null) {
            species = new Species(name, ElementalTypes.INSTANCE.get("normal"), null);
            PokemonSpecies.INSTANCE.register(species);
        }
        for (String group : groups.split(",")) {
            species.getEggGroups().add(EggGroup.valueOf(group.toUpperCase(java.util.Locale.ROOT)));
        }
    }

    private static void printParty(class_3222 player) {
        for (int slot = 0; slot < 6; slot++) {
            if (PlayerExtensionsKt.party(player).get(slot) != null) {
                print("party " + slot + ": " + PlayerExtensionsKt.party(player).get(slot));
            }
        }
        int box = 0;
        for (Pokemon pokemon : PlayerExtensionsKt.pc(player)) {
            print("pc " + box++ + ": " + pokemon);
        }
    }

    /** Slot i of a server-side GUI sits in a chest-like screen: rows of nine, 18 pixels apart. */
    private static int[] slotPlace(SimpleGui gui, int slot) {
        int rows = (gui.getVirtualSize() + 8) / 9;
        int left = (class_310.WIDTH - 176) / 2;
        int top = (class_310.HEIGHT - (114 + rows * 18)) / 2;
        return new int[] {left + 8 + slot % 9 * 18, top + 18 + slot / 9 * 18};
    }

    private static void printGui(SimpleGui gui) {
        print("screen SimpleGui: " + gui.getTitle().getString());
        for (int slot = 0; slot < gui.getVirtualSize(); slot++) {
            GuiElement element = gui.getSlot(slot);
            if (element != null) {
                int[] at = slotPlace(gui, slot);
                print("slot " + at[0] + "," + at[1] + ": " + (element.showsTooltip()
                        ? String.join(" | ", element.getItemStack().method_7950(null, null, null).stream().map(class_2561::getString).toList())
                        : element.getItemStack().method_7909().toString()));
            }
        }
    }

    private static void clickGui(SimpleGui gui, int x, int y) {
        for (int slot = 0; slot < gui.getVirtualSize(); slot++) {
            int[] at = slotPlace(gui, slot);
            if (x >= at[0] && x < at[0] + 16 && y >= at[1] && y < at[1] + 16) {
                gui.click(slot);
                return;
            }
        }
    }

    /** Clicks the newest chat piece reading LABEL that the current player got: runs its command as them. */
    private static void chatClick(String label) {
        for (int i = chat.size() - 1; i >= 0; i--) {
            class_2558 click = chat.get(i).getKey().equals(current) ? clickOf(chat.get(i).getValue(), label) : null;
            if (click != null) {
                runCommand(current, click.method_10844());
                return;
            }
        }
        print("no chat link: " + label);
    }

    private static class_2558 clickOf(class_2561 text, String label) {
        if (text.method_10851().equals(label) && text.method_10866().method_10970() != null) {
            return text.method_10866().method_10970();
        }
        for (class_2561 sibling : text.method_10855()) {
            class_2558 click = clickOf(sibling, label);
            if (click != null) {
                return click;
            }
        }
        return null;
    }

    /** The current player gets a Pokemon of that species in their party (their PC when it is full). */
    private static void givePokemon(String species) {
        Pokemon pokemon = pokemon(species);
        if (pokemon != null) {
            Cobblemon.INSTANCE.getStorage().getParty(player(current)).add(pokemon);
        }
    }

    /**
     * Ends the current player's battle: "faint" knocks out the other side's Pokemon and the player wins
     * (BATTLE_FAINTED for each, then BATTLE_VICTORY), "lose" knocks out the player's and the other side wins,
     * "flee" has the player run (BATTLE_FLED).
     */
    private static void endBattle(String how) {
        class_3222 player = player(current);
        PokemonBattle battle = BattleRegistry.getBattleByParticipatingPlayer(player);
        if (battle == null) {
            print("no battle");
            return;
        }
        BattleRegistry.closeBattle(battle);
        BattleActor side = null;
        BattleActor other = null;
        for (BattleActor actor : battle.getActors()) {
            if (actor instanceof PlayerBattleActor playerActor && playerActor.getEntity() == player) {
                side = actor;
            } else {
                other = actor;
            }
        }
        for (BattleActor actor : battle.getActors()) {
            for (BattlePokemon battlePokemon : actor.getPokemonList()) {
                if (battlePokemon.getEffectedPokemon().getEntity() != null) {
                    battlePokemon.getEffectedPokemon().getEntity().setBattleId(null);
                }
            }
        }
        if (how.equals("flee")) {
            CobblemonEvents.BATTLE_FLED.emit(new BattleFledEvent(battle, (PlayerBattleActor) side));
            return;
        }
        BattleActor loser = how.equals("faint") ? other : side;
        BattleActor winner = loser == side ? other : side;
        for (BattlePokemon fainted : loser.getPokemonList()) {
            fainted.getEffectedPokemon().setCurrentHealth(0);
            if (!fainted.getEffectedPokemon().isPlayerOwned() && fainted.getEffectedPokemon().getEntity() != null) {
                // A wild Pokemon that faints dies out of its world.
                fainted.getEffectedPokemon().getEntity().method_5650(class_1297.class_5529.field_26998);
            }
            CobblemonEvents.BATTLE_FAINTED.emit(new BattleFaintedEvent(battle, fainted));
        }
        CobblemonEvents.BATTLE_VICTORY.emit(new BattleVictoryEvent(battle, List.of(winner), List.of(loser)));
    }

    /** The player leaves: the server and their client see them disconnect; "as" brings them back. If it was the
     * current player, the first one left becomes the current one. */
    private static void leave(String name) {
        class_3222 player = player(name);
        // As in the game, the server's DISCONNECT fires while the player is still in the player list.
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.field_13987, server);
        server.method_3760().method_14571().remove(player);
        class_310 client = clients.remove(name);
        client.execute(() -> ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(client.field_1724.field_3944, client));
        if (name.equals(current) && !server.method_3760().method_14571().isEmpty()) {
            current = server.method_3760().method_14571().get(0).method_5477().getString();
            class_310.setCurrent(client());
        }
    }

    /** The server stops, saving the world, as the game does when its console closes. */
    public static void stop() {
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(server);
        // Only the overworld is saved, whereas the game's server saves every world when it stops.
        server.method_30002().save();
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(server);
    }

    /** A player's chat line, "<NAME> text", reaching every player whose client lets it through. */
    private static void chat(String sender, String text) {
        class_2561 message = class_2561.method_43470("<" + sender + "> " + text);
        class_2556.class_7602 params = new class_2556.class_7602(player(sender).method_5477());
        // The signed message is null here, where the game passes the real one to CHAT_MESSAGE.
        net.fabricmc.fabric.api.message.v1.ServerMessageEvents.CHAT_MESSAGE.invoker().onChatMessage(null, player(sender), params);
        for (class_3222 player : server.method_3760().method_14571()) {
            class_310 client = clients.get(player.method_5477().getString());
            boolean[] shown = {true};
            // The client's check also gets no signed message, unlike in the game's client.
            client.execute(() -> shown[0] = ClientReceiveMessageEvents.ALLOW_CHAT.invoker().allowReceiveChatMessage(message, null,
                    player(sender).method_7334(), params, Instant.now()));
            if (shown[0]) {
                tell(player, chatHud(player, message));
            }
        }
    }

    /** The current client's build guard (xaero.pac's mixin on its interaction manager, which this host does not
     * apply) run at the HEAD of the manager's method, as the client does before it asks the server: true (printed)
     * when it cancels the call. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static boolean buildGuardStops(String method, java.util.function.BiConsumer<MixinMultiPlayerGameMode, CallbackInfoReturnable> head) {
        MixinMultiPlayerGameMode guard = new MixinMultiPlayerGameMode();
        CallbackInfoReturnable cir = new CallbackInfoReturnable<>(method, true);
        client().execute(() -> {
            try {
                java.lang.reflect.Field manager = MixinMultiPlayerGameMode.class.getDeclaredField("field_3712");
                manager.setAccessible(true);
                manager.set(guard, client());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            head.accept(guard, cir);
        });
        if (cir.isCancelled()) {
            print("the build guard stops it");
        }
        return cir.isCancelled();
    }

    /** Draws a frame of the world for the current client, seen from its player's place: prints each quad that the
     * world render callbacks drew, its corners (from the camera) and colour. */
    private static void world() {
        class_286.drawn.clear();
        class_3222 player = player(current);
        class_4184 camera = new class_4184(new class_243(player.method_23317(), player.method_23318(), player.method_23321()));
        class_4587 matrices = new class_4587();
        client().execute(() -> WorldRenderEvents.AFTER_TRANSLUCENT.invoker().afterTranslucent(new WorldRenderContext() {
            @Override
            public class_4587 matrixStack() {
                return matrices;
            }

            @Override
            public class_4184 camera() {
                return camera;
            }
        }));
        for (class_9801 buffer : class_286.drawn) {
            List<float[]> vertices = buffer.vertices();
            for (int i = 0; i + 3 < vertices.size(); i += 4) {
                StringBuilder quad = new StringBuilder("quad");
                for (float[] v : vertices.subList(i, i + 4)) {
                    quad.append(' ').append(v[0]).append(',').append(v[1]).append(',').append(v[2]);
                }
                float[] v = vertices.get(i);
                print(quad.append(" colour ").append(v[3]).append(',').append(v[4]).append(',').append(v[5]).append(',').append(v[6]).toString());
            }
        }
    }

    /** Runs the fabric-datagen entrypoints, as Fabric's data generation does, into generated/. */
    private static void datagen() {
        FabricDataGenerator generator = new FabricDataGenerator(Path.of("generated"));
        for (DataGeneratorEntrypoint entrypoint : FabricLoader.getInstance().getEntrypoints("fabric-datagen", DataGeneratorEntrypoint.class)) {
            entrypoint.onInitializeDataGenerator(generator);
        }
        int[] files = {0};
        generator.run((path, data, hash) -> {
            Files.createDirectories(path.getParent());
            Files.write(path, data);
            files[0]++;
        });
        print("datagen: " + files[0] + " files in generated");
    }

    private static final java.util.Set<String> dead = new java.util.HashSet<>();

    /** The current player dies; the game tells everyone. */
    private static void die() {
        // Only a mark and a broadcast: the player entity neither dies nor drops anything, and no
        // death events fire, unlike in the game.
        dead.add(current);
        server.method_3760().method_43514(class_2561.method_43470(current + " died"), false);
    }

    /** The current player, dead, respawns at the overworld's spawn (0, 64, 0): AFTER_RESPAWN fires (the stand-in keeps
     * the same player object). */
    private static void respawn() {
        if (!dead.remove(current)) {
            print("not dead");
            return;
        }
        player(current).method_14251(server.method_30002(), 0, 64, 0, 0, 0);
        ServerPlayerEvents.AFTER_RESPAWN.invoker().afterRespawn(player(current), player(current), false);
    }

    /** Cobblemon's wheel with cobbletournaments' accessor mixin applied, as the game would load it. */
    private static final class MixedWheel extends InteractWheelGUI implements InteractWheelGUIOptionsAccessor {
        MixedWheel(InteractWheelGUI made) {
            super(made.getOptions(), made.method_25440());
        }

        @Override
        public Multimap<Orientation, InteractWheelOption> cobbletournaments$getOptions() {
            return getOptions();
        }
    }

    /**
     * interact NAME: the current player interacts with another and Cobblemon's client builds the player wheel.
     * The verb runs the HEAD and RETURN injections of cobbletournaments' wheel mixin around the factory (the host
     * applies no mixins), then opens what comes back; "no wheel" when nothing does.
     */
    private static void interact(String name) {
        class_3222 target = player(name);
        if (target == null) {
            print("no player " + name);
            return;
        }
        PlayerInteractOptionsPacket packet = new PlayerInteractOptionsPacket(target.method_5667());
        try {
            java.lang.reflect.Method head = InteractWheelGuiFactoryMixin.class.getDeclaredMethod(
                    "cobbletournaments$blockTournamentInteract", PlayerInteractOptionsPacket.class, CallbackInfoReturnable.class);
            java.lang.reflect.Method tail = InteractWheelGuiFactoryMixin.class.getDeclaredMethod(
                    "cobbletournaments$addChampionBattle", PlayerInteractOptionsPacket.class, CallbackInfoReturnable.class);
            head.setAccessible(true);
            tail.setAccessible(true);
            CallbackInfoReturnable<InteractWheelGUI> atHead = new CallbackInfoReturnable<>("createPlayerInteractGui", true);
            client().execute(() -> invoke(head, packet, atHead));
            InteractWheelGUI wheel = atHead.isCancelled() ? atHead.getReturnValue()
                    : new MixedWheel(InteractWheelGuiFactoryKt.createPlayerInteractGui(packet));
            CallbackInfoReturnable<InteractWheelGUI> atReturn = new CallbackInfoReturnable<>("createPlayerInteractGui", false, wheel);
            client().execute(() -> invoke(tail, packet, atReturn));
            if (atReturn.getReturnValue() == null) {
                print("no wheel");
            } else {
                client().method_1507(atReturn.getReturnValue());
            }
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void invoke(java.lang.reflect.Method injection, Object... args) {
        try {
            injection.invoke(null, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A level given as the last word, from the word at that index on; 1 when none is. */
    private static int level(String[] words, int from) {
        return words.length > from && words[words.length - 1].matches("\\d+") ? Integer.parseInt(words[words.length - 1]) : 1;
    }

    /** The current player throws a ball whose catch rate is RATE: POKEMON_CATCH_RATE fires, and the rate it ends
     * with prints. */
    private static void catchRate(float rate) {
        PokemonCatchRateEvent event = new PokemonCatchRateEvent(player(current), rate);
        CobblemonEvents.POKEMON_CATCH_RATE.emit(event);
        print("catch rate " + event.getCatchRate());
    }

    /** Each online player's own client player, as the clients' worlds list them. */
    public static List<net.minecraft.class_742> clientPlayers() {
        List<net.minecraft.class_742> players = new ArrayList<>();
        clients.values().forEach(client -> players.add(client.field_1724));
        return players;
    }

    /** The message as the player's client's chat hud adds it: trainer_card's ChatHudMixin (not applied by this host)
     * runs at the HEAD of its addMessage and may replace it. */
    public static class_2561 chatHud(class_3222 player, class_2561 message) {
        class_310 client = clients.get(player.method_5477().getString());
        class_2561[] added = {message};
        if (client == null) {
            return message;
        }
        client.execute(() -> {
            try {
                java.lang.reflect.Method hook = harsh.trainer_card.mixin.ChatHudMixin.class.getDeclaredMethod("addBadgesToChat", class_2561.class);
                hook.setAccessible(true);
                added[0] = (class_2561) hook.invoke(new harsh.trainer_card.mixin.ChatHudMixin(), message);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        return added[0];
    }
}
