/*
 * Registers the admin `/tournament` command tree and the standalone `/signup`, `/leave` and
 * `/killpokemon` commands. It keeps the running tournament's state in static fields that every
 * handler reads and writes: the signup map, the loaded rules, the active flag, the ruleset name,
 * the tournament type, the randoms generation and the scheduler. The three start paths (ruleset
 * command, randoms command and `startScheduled`) each set those fields, mark the tournament
 * active, clear signups, create the scheduler if it is absent, and hand it an empty participant
 * set. Players then join through signup, which records them both in the local map and in the
 * scheduler. Stop and `onTournamentFinished` reset the state and broadcast the now-empty
 * participant list to every client.
 */
package harsh.cobbletournaments.command;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import harsh.cobbletournaments.Cobbletournaments;
import harsh.cobbletournaments.arena.ArenaManager;
import harsh.cobbletournaments.battle.ShowdownPoolLoader;
import harsh.cobbletournaments.config.ConfigManager;
import harsh.cobbletournaments.data.TournamentConfig;
import harsh.cobbletournaments.data.TournamentRules;
import harsh.cobbletournaments.data.TournamentScheduleEntry;
import harsh.cobbletournaments.network.TournamentParticipantsPayload;
import harsh.cobbletournaments.tournament.TournamentScheduler;
import harsh.cobbletournaments.tournament.TournamentState;
import harsh.cobbletournaments.tournament.TournamentType;
import harsh.cobbletournaments.util.CobblemonUtils;
import harsh.cobbletournaments.util.ColorUtil;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * All state is static, so one tournament at a time exists per server process, and every command
 * handler shares the same fields.
 */
public class TournamentCommand {
    /**
     * Keyed by player UUID, with the player's display name at signup as the value. It is the count
     * behind the queue messages, the participant set given to `forceStart`, and the source for
     * `getParticipants`. Each start path, `stopTournament` and `onTournamentFinished` clear it.
     */
    private static final Map<UUID, String> playerSignups = new HashMap<>();
    /**
     * Null when a randoms tournament runs or before any ruleset has been loaded; `validateTeam`
     * and `getCurrentRules` both handle the null.
     */
    private static TournamentRules currentRules = null;
    /**
     * Set true by every start path and false only by `stopTournament` and `onTournamentFinished`.
     * Both start commands and `startScheduled` refuse or skip while it is true.
     */
    private static boolean isTournamentActive = false;
    /**
     * Base file name of the loaded ruleset, or the literal "randoms". `reloadRules` rebuilds the
     * path of the active ruleset file from it.
     */
    private static String currentRulesetName = null;
    /**
     * Created lazily by the first start or force start that finds it null, reused while non-null,
     * and set back to null by stop and finish.
     */
    private static TournamentScheduler scheduler = null;
    /**
     * `onTournamentFinished` restores this and `currentRandomsGen` to their defaults.
     * `stopTournament` leaves them, and `currentRules`, as they were until the next start
     * overwrites them.
     */
    private static TournamentType currentTournamentType = TournamentType.STANDARD;
    private static String currentRandomsGen = "gen9";

    /**
     * May return null between tournaments.
     */
    public static TournamentScheduler getScheduler() {
        return scheduler;
    }

    /**
     * Clears the state and then broadcasts. Because the scheduler is null and the map is empty at
     * that point, `getActiveParticipants` yields an empty set, so every client receives an empty
     * list.
     */
    public static void onTournamentFinished(MinecraftServer server) {
        isTournamentActive = false;
        currentRulesetName = null;
        currentTournamentType = TournamentType.STANDARD;
        currentRandomsGen = "gen9";
        playerSignups.clear();
        scheduler = null;
        broadcastParticipants(server);
    }

    /**
     * Prefers the scheduler's participant set whenever a scheduler exists. Without one it returns
     * a fresh copy of the signup keys, so callers can change it without touching `playerSignups`.
     */
    public static Set<UUID> getActiveParticipants() {
        if (scheduler != null) {
            return scheduler.getParticipants();
        }
        return new HashSet<>(playerSignups.keySet());
    }

    public static void broadcastParticipants(MinecraftServer server) {
        // UUIDs are sent as strings in the payload; the payload is built once and sent to every
        // player on the server's player list.
        List<String> uuids = getActiveParticipants().stream().map(UUID::toString).collect(Collectors.toList());
        TournamentParticipantsPayload payload = new TournamentParticipantsPayload(uuids);
        for (class_3222 player : server.method_3760().method_14571()) {
            ServerPlayNetworking.send(player, payload);
        }
    }

    public static void sendParticipantsToPlayer(class_3222 player) {
        // Sends the same participant list as `broadcastParticipants`, but to one player only.
        List<String> uuids = getActiveParticipants().stream().map(UUID::toString).collect(Collectors.toList());
        ServerPlayNetworking.send(player, new TournamentParticipantsPayload(uuids));
    }

    /**
     * Removes the player from the local map only. It neither tells the scheduler nor broadcasts
     * the updated list.
     */
    public static void removePlayerFromSignups(UUID playerId) {
        playerSignups.remove(playerId);
    }

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        // The tree is `/tournament start randoms <gen>`, `/tournament start <ruleset>`, `force
        // start`, `stop`, `reload`, `signup` and `leave`, all behind the level-2 `requires` check.
        // The randoms literal is registered before the ruleset argument, so the word "randoms"
        // reaches the randoms branch.
        dispatcher.register(class_2170.method_9247("tournament")
            .requires(source -> source.method_9259(2))
                .then(class_2170.method_9247("start")
                    .then(class_2170.method_9247("randoms")
                        .then(class_2170.method_9244("gen", StringArgumentType.word())
                            .suggests((ctx, builder) -> {
                                // suggest gen1-gen9 plus "all"
                                List.of("gen1", "gen2", "gen3", "gen4", "gen5", "gen6", "gen7", "gen8", "gen9", "all")
                                    .forEach(builder::suggest);
                                // Suggestions are only hints: any single word is accepted as `gen`
                                // and passed unchecked to `startRandomsTournament`.
                                return builder.buildFuture();
                        }).executes(ctx -> startRandomsTournament(ctx, StringArgumentType.getString(ctx, "gen")))))
                    .then(class_2170.method_9244("ruleset", StringArgumentType.word())
                    .suggests((context, builder) -> {
                        // The suggestion list is built from the `.json` files in the config
                        // directory, resolved against the server's working directory, with the
                        // extension removed.
                        try {
                            // Look for our config directory
                            Path rulesDir = Paths.get("config/CobbleTournaments");
                            // When the directory is missing, no suggestions are offered and the
                            // empty builder is returned.
                            if (Files.exists(rulesDir)) {
                                // The try-with-resources block closes the directory stream that
                                // `Files.list` opens.
                                try (Stream<Path> files = Files.list(rulesDir)) {
                                files
                                    .filter(Files::isRegularFile)
                                    .filter(p -> p.toString().endsWith(".json"))
                                    .map(p -> p.getFileName().toString().replace(".json", ""))
                                    // Exclude tournament.json and positions.json from the suggestions
                                    .filter(name -> !name.equals("tournament") && !name.equals("positions"))
                                    .forEach(builder::suggest);
                                }
                            }
                        } catch (IOException e) {
                            // An `IOException` is only printed, and any names already suggested
                            // before the failure are still returned.
                            e.printStackTrace();
                        }
                        return builder.buildFuture();
                    })
                    .executes(TournamentCommand::startTournament)))
                .then(class_2170.method_9247("force")
                .then(class_2170.method_9247("start")
                .executes(TournamentCommand::forceStart)))
                .then(class_2170.method_9247("stop")
                .executes(TournamentCommand::stopTournament))
                .then(class_2170.method_9247("reload")
                .executes(TournamentCommand::reloadRules))
                .then(class_2170.method_9247("signup")
                .executes(TournamentCommand::signup))
                .then(class_2170.method_9247("leave")
                .executes(TournamentCommand::leave))
        );

        // Register separate /signup command for admins
        dispatcher.register(class_2170.method_9247("signup")
            .requires(source -> source.method_9259(2))
            .executes(TournamentCommand::signup)
            .then(class_2170.method_9244("player", StringArgumentType.word())
            .executes(context -> {
                // The admin form `/signup <player>` signs up another online player by name, while
                // the bare `/signup` runs `signup` for the command's own player.
                String playerName = StringArgumentType.getString(context, "player");
                return signupPlayer(context, playerName);
            })));
        
        // Register separate /leave command for players
        dispatcher.register(class_2170.method_9247("leave")
            .executes(TournamentCommand::leave));

        // `/killpokemon <player>` sets to zero the health of either the target's Pokémon in the
        // current battle or the target's whole party.
        dispatcher.register(class_2170.method_9247("killpokemon")
                .requires(source -> source.method_9259(2))
                .then(class_2170.method_9244("player", StringArgumentType.word())
                    .executes(TournamentCommand::killPokemon)));
    }

    private static int killPokemon(CommandContext<class_2168> context) throws CommandSyntaxException {
        String targetName = StringArgumentType.getString(context, "player");
        MinecraftServer server = context.getSource().method_9211();
        
        // Looks the player up by name among online players; a null result is reported to the
        // sender.
        class_3222 target = server.method_3760().method_14566(targetName);
        if (target == null) {
            context.getSource().method_9226(() -> ColorUtil.error("Player '" + targetName + "' not found or not online."), false);
            return 0;
        }

        // Check if in battle
        PokemonBattle battle = BattleRegistry.INSTANCE.getBattleByParticipatingPlayer(target);
        // When the target is in a battle, every actor is scanned and only the player actor whose
        // UUID matches the target is changed. The opponents' Pokémon stay untouched.
        if (battle != null) {
            for (BattleActor actor : battle.getActors()) {
                if (actor instanceof PlayerBattleActor pba && pba.getUuid().equals(target.method_5667())) {
                    for (BattlePokemon bp : pba.getPokemonList()) {
                        // Health is set on the Pokémon behind each battle entry, not on the battle
                        // entry itself.
                        bp.getEffectedPokemon().setCurrentHealth(0);
                    }
                }
            }
            context.getSource().method_9226(() -> ColorUtil.success("Fainted all battle Pokémon of " + target.method_5477().getString()), true);
        } else {
            // Outside battle, every Pokémon in the party store is set to zero health.
            PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(target);
            for (Pokemon p : party) {
                p.setCurrentHealth(0);
            }
            context.getSource().method_9226(() -> ColorUtil.success("Fainted all party Pokémon of " + target.method_5477().getString()), true);
        }

        return com.mojang.brigadier.Command.SINGLE_SUCCESS;
    }

    /**
     * Starts a standard tournament from `config/CobbleTournaments/<ruleset>.json`. Signups open
     * empty, and players are added later one at a time through signup.
     */
    private static int startTournament(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_2168 source = context.getSource();
        String ruleset = StringArgumentType.getString(context, "ruleset");

        if (isTournamentActive) {
            source.method_9226(() -> ColorUtil.error("A tournament is already active!"), false);
            return 0;
        }

        try {
            // The ruleset argument is a single word, and it is joined directly into the file path.
            Path rulesPath = Paths.get("config/CobbleTournaments/" + ruleset + ".json");
            if (!Files.exists(rulesPath)) {
                source.method_9226(() -> ColorUtil.error("Ruleset '" + ruleset + "' not found!"), false);
                return 0;
            }

            // The state fields are assigned only after the load succeeds, so a failing load leaves
            // the previous values in place and reaches the catch block.
            currentRules = TournamentRules.load(rulesPath);
            currentRulesetName = ruleset;
            currentTournamentType = TournamentType.STANDARD;
            isTournamentActive = true;
            playerSignups.clear();
            MinecraftServer server = source.method_9211();
            // An existing scheduler is reused rather than replaced.
            if (scheduler == null) {
                scheduler = new TournamentScheduler(server);
            }
            // An empty set is passed in; participants reach the scheduler through `addParticipant`
            // as players sign up.
            scheduler.startTournament(currentRules.getName(), new HashSet<>(), currentRules, TournamentType.STANDARD);
            return 1;
        } catch (Exception e) {
            source.method_9226(() -> ColorUtil.error("Failed to start tournament: " + e.getMessage()), false);
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Auto-starts a tournament based on a schedule entry.
     * No feedback to a command source — logs to console instead.
     */
    public static void startScheduled(MinecraftServer server,
            TournamentScheduleEntry entry) {
        // Returns silently when a tournament is already running, so a scheduled slot is skipped
        // rather than queued.
        if (isTournamentActive) return;
        try {
            // Only the exact string "STANDARD" loads a ruleset. Any other type value, including
            // null, falls to the randoms branch and uses the entry's `gen`.
            if ("STANDARD".equals(entry.getType())) {
                Path rulesPath = Paths.get("config/CobbleTournaments/" + entry.getRuleset() + ".json");
                if (!Files.exists(rulesPath)) {
                    Cobbletournaments.LOGGER.warn("[Schedule] Ruleset '{}' not found, skipping.", entry.getRuleset());
                    return;
                }
                currentRules = TournamentRules.load(rulesPath);
                currentRulesetName = entry.getRuleset();
                currentTournamentType = TournamentType.STANDARD;
            } else {
                currentRules = null;
                currentRulesetName = "randoms";
                currentTournamentType = TournamentType.RANDOMS;
                currentRandomsGen = entry.getGen();
            }
            isTournamentActive = true;
            playerSignups.clear();
            if (scheduler == null) {
                scheduler = new TournamentScheduler(server);
            }
            // The type is checked again to pick the scheduler call: the five-argument form carries
            // the randoms generation.
            if ("STANDARD".equals(entry.getType())) {
                scheduler.startTournament(currentRules.getName(), new HashSet<>(), currentRules, TournamentType.STANDARD);
            } else {
                scheduler.startTournament("Randoms", new HashSet<>(), null, TournamentType.RANDOMS, entry.getGen());
            }
            Cobbletournaments.LOGGER.info("[Schedule] Auto-started {} tournament.", entry.getType());
        } catch (Exception e) {
            // Only the exception message is logged. Fields assigned before the failure keep their
            // values.
            Cobbletournaments.LOGGER.warn("[Schedule] Failed to auto-start tournament: {}", e.getMessage());
        }
    }

    /**
     * The generation string is stored and forwarded as given, with no check against the suggested
     * values.
     */
    private static int startRandomsTournament(CommandContext<class_2168> context, String gen) {
        class_2168 source = context.getSource();
        if (isTournamentActive) {
            source.method_9226(() -> ColorUtil.error("A tournament is already active!"), false);
            return 0;
        }
        currentRules = null;
        currentRulesetName = "randoms";
        currentTournamentType = TournamentType.RANDOMS;
        currentRandomsGen = gen;
        isTournamentActive = true;
        playerSignups.clear();
        MinecraftServer server = source.method_9211();
        if (scheduler == null) {
            scheduler = new TournamentScheduler(server);
        }
        scheduler.startTournament("Randoms", new HashSet<>(), null, TournamentType.RANDOMS, gen);
        return 1;
    }
    
    /**
     * Parses every JSON file to count and report the loadable ones, clears the randoms pool cache,
     * reloads arenas, and re-reads the active ruleset only for a running standard tournament.
     */
    private static int reloadRules(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        try {
            Path configDir = Paths.get("config/CobbleTournaments");
            if (!Files.exists(configDir) || !Files.isDirectory(configDir)) {
                source.method_9226(() -> ColorUtil.error("Configuration directory not found!"), false);
                return 0;
            }

            // A one-element array lets the lambda below increment the count, since a plain local
            // variable captured by a lambda must be effectively final.
            int[] reloadCount = {0};
            try (Stream<Path> stream = Files.list(configDir)) {
                // Unlike the suggestion provider, this filter excludes neither `tournament.json`
                // nor `positions.json`, so those files are also passed to `TournamentRules.load`
                // and counted or reported the same way.
                stream.filter(path -> path.toString().endsWith(".json"))
                    .forEach(jsonFile -> {
                        try {
                            // The loaded rules are discarded; this pass only checks that each file
                            // parses. A failure sends one error line per file and the loop
                            // continues.
                            TournamentRules.load(jsonFile);
                            reloadCount[0]++;
                        } catch (Exception e) {
                            String fileName = jsonFile.getFileName().toString();
                            source.method_9226(() -> ColorUtil.error("Failed to load '" + fileName + "': " + e.getMessage()), false);
                        }
                    });
            }

            // The count is copied into a local variable so the feedback lambdas below can capture
            // it.
            int count = reloadCount[0];

            // If in randoms mode or no active tournament, just reload all files
            ShowdownPoolLoader.INSTANCE.invalidateCache();
            // The cache clear and the arena reload run before the branch below, so they happen on
            // every path that gets this far.
            ArenaManager.INSTANCE.reload();
            // For example, with no tournament running, or with a randoms tournament, the method
            // reports success here without touching `currentRules`.
            if (!isTournamentActive || currentRulesetName == null || currentTournamentType == TournamentType.RANDOMS) {
                source.method_9226(() -> ColorUtil.success("Reloaded " + count + " rulesets + randoms pool cache cleared!"), true);
                return 1;
            }

            // Only reload the active ruleset if it's a standard tournament
            Path activeRuleset = Paths.get("config/CobbleTournaments/" + currentRulesetName + ".json");
            if (Files.exists(activeRuleset)) {
                // Replaces the active rules in place. Players who already signed up are not
                // validated again against the new rules.
                currentRules = TournamentRules.load(activeRuleset);
                source.method_9226(() -> ColorUtil.success("Reloaded " + count + " rulesets + randoms pool cache cleared!"), true);
                return 1;
            } else {
                source.method_9226(() -> ColorUtil.error("Active tournament ruleset '" + currentRulesetName + ".json' not found!"), false);
                return 0;
            }
        } catch (Exception e) {
            source.method_9226(() -> ColorUtil.error("Failed to reload rulesets: " + e.getMessage()), false);
            e.printStackTrace();
            return 0;
        }
    }
    
    /**
     * Ends the tournament at once: it clears the local state, stops and drops the scheduler, and
     * announces the end to every player.
     */
    private static int stopTournament(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        
        if (!isTournamentActive) {
            source.method_9226(() -> ColorUtil.error("No tournament is currently active!"), false);
            return 0;
        }
        
        isTournamentActive = false;
        currentRulesetName = null;
        // The count is read before the map is cleared, so the announcement shows how many had
        // signed up.
        int participantCount = playerSignups.size();
        playerSignups.clear();
        if (scheduler != null) {
            // `stop` is called before the reference is dropped, so the scheduler can wind down
            // before it becomes unreachable.
            scheduler.stop();
        }
        scheduler = null;

        MinecraftServer server = source.method_9211();
        // The broadcast runs after both the scheduler and the map are cleared, so clients receive
        // an empty participant list.
        broadcastParticipants(server);
        server.method_3760().method_43514(
            ColorUtil.error("The tournament has ended with " + participantCount + " participants!"),
            false
        );
        
        return 1;
    }
    
    /**
     * Skips the countdown and hands the scheduler a snapshot of the current signups.
     */
    private static int forceStart(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();

        if (!isTournamentActive) {
            source.method_9226(() -> ColorUtil.error("You cannot force start yet, no tournament is active."), false);
            return 0;
        }

        // An empty map gets its own message before the minimum-size check below.
        if (playerSignups.isEmpty()) {
            source.method_9226(() -> ColorUtil.error("No players have signed up yet."), false);
            return 0;
        }

        if(playerSignups.size() < 2) {
            source.method_9226(() -> ColorUtil.error("At least 2 players are required to start a tournament."), false);
            return 0;
        }

        MinecraftServer server = source.method_9211();
        if (scheduler == null) {
            scheduler = new TournamentScheduler(server);
        }
        // Randoms tournaments use the fixed name "Randoms". Otherwise the name comes from
        // `currentRules`, which a standard start has already loaded.
        String name = (currentTournamentType == TournamentType.RANDOMS) ? "Randoms" : currentRules.getName();
        // A copy of the signup keys is passed, so later changes to the map do not alter the set
        // the scheduler received. `currentRandomsGen` is passed for both tournament types.
        scheduler.forceStartTournament(name, new HashSet<>(playerSignups.keySet()), currentRules, currentTournamentType, currentRandomsGen);

        source.method_9226(() -> ColorUtil.success("Tournament force started."), true);
        return 1;
    }

    /**
     * Self-signup. The checks run in a fixed order: the sender is a player, a tournament is
     * active, signups are in the countdown state, the player is not a duplicate, and the team is
     * valid (for standard tournaments only).
     */
    private static int signup(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_2168 source = context.getSource();
        class_3222 player = source.method_44023();
        
        // A source that is not a player yields null here and is refused.
        if (player == null) {
            source.method_9226(() -> ColorUtil.error("This command can only be used by players!"), false);
            return 0;
        }
        
        // When no tournament is active, the player is shown the countdown to the next scheduled
        // slot if one exists, and a plain error otherwise; both return 0.
        if (!isTournamentActive) {
            String nextInfo = getNextTournamentCountdown();
            if (nextInfo != null) {
                source.method_9226(() -> ColorUtil.announce(nextInfo), false);
            } else {
                source.method_9226(() -> ColorUtil.error("There is no active tournament."), false);
            }
            return 0;
        }

        // Once a scheduler exists, signups are accepted only while its state is `COUNTDOWN`. Any
        // later state closes them.
        if (scheduler != null) {
            TournamentState state = scheduler.getCurrentState();
            if (state != TournamentState.COUNTDOWN) {
                source.method_9226(() -> ColorUtil.error("Tournament signups are closed."), false);
                return 0;
            }
        }
        
        if (playerSignups.containsKey(player.method_5667())) {
            source.method_9226(() -> ColorUtil.error("You are already signed up for this tournament!"), false);
            return 0;
        }

        // Only run the party validation for non-randoms tournaments.
        if (currentTournamentType != TournamentType.RANDOMS) {
            // `hasParty` requires a party size of 1 to 6 before the rule checks run.
            if (!hasParty(player)) {
                source.method_9226(() -> ColorUtil.error("You don't have any Pokémon in your party!"), false);
                return 0;
            }

            // Each string in the result is one rule violation, and every one is shown to the
            // player; an empty list means the team passes.
            List<String> validationErrors = validateTeam(player);
            if (!validationErrors.isEmpty()) {
                player.method_7353(ColorUtil.error("Your team does not meet the tournament requirements:"), false);
                for (String error : validationErrors) {
                    player.method_7353(ColorUtil.error(error), false);
                }
                return 0;
            }
        }

        // The lobby teleport happens before the player is recorded, and only when a scheduler
        // exists.
        if (scheduler != null) {
            scheduler.teleportToLobby(player);
        }
        // The player is recorded in the local map first and then in the scheduler, so the
        // broadcast that follows already includes them.
        playerSignups.put(player.method_5667(), player.method_5477().getString());
        if (scheduler != null) {
            scheduler.addParticipant(player.method_5667());
        }
        broadcastParticipants(source.method_9211());
        if (currentTournamentType != TournamentType.RANDOMS) {
            player.method_7353(ColorUtil.info("If you need to do changes to your team, use /leave and sign up again or you will be disqualified."), false);
        }
        if (scheduler != null) {
            // The count sent to the scheduler is taken from the local map, after this player was
            // added.
            scheduler.updateDiscordSignupCount(playerSignups.size());
        }

        MinecraftServer server = source.method_9211();
        int count = playerSignups.size();
        class_2561 signupMessage = ColorUtil.info(player.method_5477().getString() + " has signed up for the tournament!");
        // For example, with count 1 this reads "There is now 1 player in queue!", and with count 3
        // it reads "There are now 3 players in queue!".
        class_2561 countMessage = ColorUtil.info((count == 1 ? "There is" : "There are") + " now " + count + " player" + (count == 1 ? "" : "s") + " in queue!");
        
        // Only signed-up players who are online receive the two messages, and the new player is
        // one of them.
        for (UUID participantId : playerSignups.keySet()) {
            class_3222 participant = server.method_3760().method_14602(participantId);
            if (participant != null) {
                participant.method_7353(signupMessage, false);
                participant.method_7353(countMessage, false);
            }
        }

        return 1;
    }
    
    /**
     * Admin variant of `signup`: the same checks in the same order. Apart from the not-found
     * error, every message goes to the target player rather than to the admin who ran the command.
     */
    private static int signupPlayer(CommandContext<class_2168> context, String playerName) {
        // Find the player by name
        MinecraftServer server = context.getSource().method_9211();
        // Looks the player up by name among online players; a null result means the name is not
        // online.
        class_3222 player = server.method_3760().method_14566(playerName);
        
        if (player == null) {
            context.getSource().method_9226(() -> ColorUtil.error("Player '" + playerName + "' not found or not online."), false);
            return 0;
        }
        
        // The countdown or the error is sent to the target player, and the command returns 0.
        if (!isTournamentActive) {
            String nextInfo = getNextTournamentCountdown();
            if (nextInfo != null) {
                player.method_7353(ColorUtil.announce(nextInfo), false);
            } else {
                player.method_7353(ColorUtil.error("There is no active tournament."), false);
            }
            return 0;
        }

        // The same rule applies as in `signup`: once a scheduler exists, only its `COUNTDOWN`
        // state accepts new players.
        if (scheduler != null) {
            TournamentState state = scheduler.getCurrentState();
            if (state != TournamentState.COUNTDOWN) {
                player.method_7353(ColorUtil.error("Tournament signups are closed."), false);
                return 0;
            }
        }
        
        if (playerSignups.containsKey(player.method_5667())) {
            player.method_7353(ColorUtil.error("You are already signed up for this tournament!"), false);
            return 0;
        }

        // Same party/team validation that /tournament signup self performs,
        // skipped for randoms which has no team requirement.
        if (currentTournamentType != TournamentType.RANDOMS) {
            if (!hasParty(player)) {
                player.method_7353(ColorUtil.error("You don't have any Pokémon in your party!"), false);
                return 0;
            }

            // The team is checked against `currentRules` exactly as in self-signup.
            List<String> validationErrors = validateTeam(player);
            if (!validationErrors.isEmpty()) {
                player.method_7353(ColorUtil.error("Your team does not meet the tournament requirements:"), false);
                for (String error : validationErrors) {
                    player.method_7353(ColorUtil.error(error), false);
                }
                return 0;
            }
        }
        
        if (scheduler != null) {
            scheduler.teleportToLobby(player);
        }
        // The order matches `signup`: lobby teleport, local map, scheduler, then broadcast.
        playerSignups.put(player.method_5667(), player.method_5477().getString());
        if (scheduler != null) {
            scheduler.addParticipant(player.method_5667());
        }
        broadcastParticipants(server);
        if (currentTournamentType != TournamentType.RANDOMS) {
            player.method_7353(ColorUtil.info("If you need to do changes to your team, use /leave and sign up again or you will be disqualified."), false);
        }
        if (scheduler != null) {
            scheduler.updateDiscordSignupCount(playerSignups.size());
        }

        int count = playerSignups.size();
        class_2561 signupMessage = ColorUtil.info(player.method_5477().getString() + " has signed up for the tournament!");
        class_2561 countMessage = ColorUtil.info((count == 1 ? "There is" : "There are") + " now " + count + " player" + (count == 1 ? "" : "s") + " in queue!");
        
        // Only signed-up players who are online are notified, including the player just added.
        for (UUID participantId : playerSignups.keySet()) {
            class_3222 participant = server.method_3760().method_14602(participantId);
            if (participant != null) {
                participant.method_7353(signupMessage, false);
                participant.method_7353(countMessage, false);
            }
        }

        return 1;
    }

    /**
     * Removes the calling player from the tournament, notifies the scheduler, updates the counts
     * and messages, and finally runs the "spawn" command as that player.
     */
    private static int leave(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_2168 source = context.getSource();
        class_3222 player = source.method_44023();
        
        if (player == null) {
            source.method_9226(() -> ColorUtil.error("This command can only be used by players!"), false);
            return 0;
        }
        
        // Leaving is refused when no tournament is active, even if stale entries exist.
        if (!isTournamentActive) {
            source.method_9226(() -> ColorUtil.error("There is no active tournament."), false);
            return 0;
        }
        
        // Only players present in the local signup map can leave this way.
        if (!playerSignups.containsKey(player.method_5667())) {
            source.method_9226(() -> ColorUtil.error("You are not signed up for the tournament!"), false);
            return 0;
        }
        
        playerSignups.remove(player.method_5667());
        // `handlePlayerLeave` is called even after signups have closed, so the scheduler decides
        // what leaving means at that stage.
        if (scheduler != null) {
            scheduler.handlePlayerLeave(player.method_5667());
        }
        broadcastParticipants(source.method_9211());
        player.method_7353(ColorUtil.info("You left the tournament."), false);
        if (scheduler != null) {
            scheduler.updateDiscordSignupCount(playerSignups.size());
        }

        MinecraftServer server = source.method_9211();
        int remaining = playerSignups.size();
        class_2561 leaveMessage = ColorUtil.info(player.method_5477().getString() + " has left the tournament!");
        // For example, with 2 players left this reads "There are now 2 players in queue!"; with 0
        // it reads "There are now 0 players in queue!".
        class_2561 countMessage = ColorUtil.info((remaining == 1 ? "There is" : "There are") + " now " + remaining + " player" + (remaining == 1 ? "" : "s") + " in queue!");

        // The leaving player was removed before this loop, so they get only their own message
        // above, not the queue messages.
        for (UUID participantId : playerSignups.keySet()) {
            class_3222 participant = server.method_3760().method_14602(participantId);
            if (participant != null) {
                participant.method_7353(leaveMessage, false);
                participant.method_7353(countMessage, false);
            }
        }

        // Runs the command string "spawn" through the server's command manager with the player's
        // command source, so whatever that command does applies to the leaving player.
        source.method_9211().method_3734().method_44252(
            player.method_5671(),
            "spawn"
        );
        
        return 1;
    }

    /**
     * When no tournament is active, find the earliest upcoming scheduled slot and
     * return a human-readable message like:
     *   "No tournament is active right now. The next one is Gen1 +, starting in 4 hours and 12 minutes!"
     * Returns null if no schedule entries exist.
     */
    private static String getNextTournamentCountdown() {
        TournamentConfig config;
        try {
            // Any failure while fetching the config is treated the same as having no schedule.
            config = ConfigManager.getConfig();
        } catch (Exception e) {
            return null;
        }
        if (config.getSchedule().isEmpty()) return null;

        ZoneId zone;
        try {
            // An invalid or missing timezone id falls back to `GMT+1`.
            zone = ZoneId.of(config.getScheduleTimezone());
        } catch (Exception e) {
            zone = ZoneId.of("GMT+1");
        }
        LocalDateTime now = LocalDateTime.now(zone);

        long bestMinutes = Long.MAX_VALUE;
        TournamentScheduleEntry bestEntry = null;

        for (TournamentScheduleEntry entry : config.getSchedule()) {
            try {
                // The day must match an uppercase `DayOfWeek` name such as "MONDAY", and the time
                // must be "H:mm" or "HH:mm". Any entry that fails to parse is skipped silently by
                // the catch below.
                DayOfWeek targetDay = DayOfWeek.valueOf(entry.getDay());
                String[] parts = entry.getTime().split(":");
                int hour = Integer.parseInt(parts[0]);
                int minute = Integer.parseInt(parts[1]);

                // Find the next occurrence of targetDay at hour:minute
                LocalDateTime next = now.with(
                    TemporalAdjusters.nextOrSame(targetDay))
                    .withHour(hour).withMinute(minute).withSecond(0).withNano(0);

                // `nextOrSame` keeps today when the day matches, so a time that has passed today
                // (or equals now) is pushed a week ahead. For example, at Monday 20:00 an entry of
                // MONDAY 18:00 becomes the next Monday at 18:00, 9,960 minutes away.
                if (!next.isAfter(now)) {
                    next = next.plusWeeks(1);
                }

                // `toMinutes` truncates, so 59 seconds away counts as 0 minutes.
                long mins = Duration.between(now, next).toMinutes();
                // The strict comparison means the earliest entry in list order wins a tie.
                if (mins < bestMinutes) {
                    bestMinutes = mins;
                    bestEntry = entry;
                }
            } catch (Exception ignored) {}
        }

        // Null here means every entry failed to parse.
        if (bestEntry == null) return null;

        // Tournament name
        String name;
        // Only the exact type "RANDOMS" gets the fixed name. Every other type is looked up as a
        // ruleset file.
        if ("RANDOMS".equals(bestEntry.getType())) {
            name = "Randoms";
        } else {
            try {
                Path rulesPath = Paths.get("config/CobbleTournaments/" + bestEntry.getRuleset() + ".json");
                // The display name comes from the rules file when it exists and loads. Otherwise
                // the ruleset id is used with its first letter capitalised.
                name = Files.exists(rulesPath)
                    ? TournamentRules.load(rulesPath).getName()
                    : cap(bestEntry.getRuleset());
            } catch (Exception e) {
                name = cap(bestEntry.getRuleset());
            }
        }

        // Human-readable time
        long hours = bestMinutes / 60;
        long mins = bestMinutes % 60;
        String timeStr;
        // For example, 252 minutes gives 4 hours and 12 minutes, shown as "4 hours and 12
        // minutes". 120 gives "2 hours", 45 gives "45 minutes", and 0 gives "0 minutes".
        if (hours > 0 && mins > 0) {
            timeStr = hours + " hour" + (hours != 1 ? "s" : "") + " and " + mins + " minute" + (mins != 1 ? "s" : "");
        } else if (hours > 0) {
            timeStr = hours + " hour" + (hours != 1 ? "s" : "");
        } else {
            timeStr = mins + " minute" + (mins != 1 ? "s" : "");
        }

        return "No tournament is active right now. The next one is " + name + ", starting in " + timeStr + "!";
    }

    /**
     * Upper-cases only the first character and returns an empty string unchanged; for example,
     * "gen1" becomes "Gen1".
     */
    private static String cap(String s) {
        return s.isEmpty() ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    private static boolean hasParty(class_3222 player) {
        // The bounds passed are a minimum of 1 and a maximum of 6 Pokémon.
        return CobblemonUtils.INSTANCE.hasValidParty(player, 1, 6);
    }

    private static List<String> validateTeam(class_3222 player) {
        // With no rules loaded, a single message is returned, so the caller treats the team as
        // invalid.
        if (currentRules == null) {
            // Defensive: avoid an NPE when no rules are loaded.
            return List.of("No tournament rules are currently active!");
        }
        // Validation uses the rule list of the currently loaded ruleset.
        return CobblemonUtils.INSTANCE.validateTeam(player, currentRules.getRules());
    }
    
    public static boolean isTournamentActive() {
        return isTournamentActive;
    }
    
    /**
     * Wraps the possibly null rules, so callers get an empty Optional for randoms tournaments or
     * when no tournament is running.
     */
    public static Optional<TournamentRules> getCurrentRules() {
        return Optional.ofNullable(currentRules);
    }
    
    /**
     * Returns a copy of the display names, not the UUIDs; its order follows the hash map and is
     * not the signup order.
     */
    public static List<String> getParticipants() {
        return new ArrayList<>(playerSignups.values());
    }
}
