/*
 * Runs one tournament at a time as a state machine driven by tick(). A start call moves it from
 * SIGNUP to COUNTDOWN, then LOBBY, then MATCHING and BATTLING for each round with BETWEEN_ROUNDS
 * pauses between them, until FINISHED. Each state records stateStartTime, and its handler compares
 * the elapsed seconds with the timing constants to decide when to move on. Each round pairs the
 * remaining players at random, teleports each pair to an arena slot and starts a battle through
 * BattleManager, and results come back through reportBattleResult. Disconnects, deaths and world
 * changes turn open matches into forfeits, and stop() resets all shared state. Randoms tournaments
 * give out generated teams each round instead of checking each player's own party against a
 * snapshot.
 */
package harsh.cobbletournaments.tournament;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.pokemon.Pokemon;

import harsh.cobbletournaments.arena.ArenaManager;
import harsh.cobbletournaments.arena.ArenaSlot;
import harsh.cobbletournaments.battle.BattleManager;
import harsh.cobbletournaments.battle.RandomTeamGenerator;
import harsh.cobbletournaments.battle.RandomsTeamGui;
import harsh.cobbletournaments.command.TournamentCommand;
import harsh.cobbletournaments.data.TournamentConfig;
import harsh.cobbletournaments.data.TournamentRules;
import harsh.cobbletournaments.data.TournamentStatsManager;
import harsh.cobbletournaments.network.OpenTeamScreenPayload;
import harsh.cobbletournaments.network.TeamHudPayload;
import harsh.cobbletournaments.network.TournamentHudPayload;
import harsh.cobbletournaments.util.CobblemonUtils;
import harsh.cobbletournaments.util.ColorUtil;
import harsh.cobbletournaments.util.DiscordWebhook;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1799;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

import org.slf4j.LoggerFactory;

/**
 * One instance holds all state for the current tournament. No instance state is static, so a later
 * tournament reuses the same collections once stop() has cleared them.
 */
public class TournamentScheduler {
    private final MinecraftServer server;
    /**
     * Starts as SIGNUP, in which tick() does nothing beyond ticking BattleManager; the start
     * methods move it to COUNTDOWN.
     */
    private TournamentState currentState;
    /**
     * Wall-clock milliseconds at which the current state began. Every handler derives elapsed
     * whole seconds from it, and forceStartTournament backdates it to skip most of the countdown.
     */
    private long stateStartTime;
    private String tournamentName;
    /**
     * Everyone signed up. Each start call adds to it rather than replacing it, and only stop() and
     * the leave, disconnect and world-check paths shrink it.
     */
    private final Set<UUID> participants;
    private TournamentType tournamentType;

    // Timing constants (in seconds)
    private static final int[] SIGNUP_COUNTDOWN = { 600, 300, 120, 60, 30 };
    /**
     * Seconds the lobby lasts before the first pairing; the lobby chat notice and the first lobby
     * HUD packet also quote it.
     */
    private static final int LOBBY_WAIT_TIME = 30;
    /**
     * Seconds between pairing a round and starting its battles.
     */
    private static final int MATCH_COUNTDOWN = 60;
    private static final long BETWEEN_ROUNDS_DURATION = 30; // 30 seconds between rounds
    /**
     * Countdown milestones already announced, so each message goes out once even though
     * handleCountdown runs on every tick.
     */
    private final Set<Integer> announcedCountdowns;

    /**
     * Last whole second sent in a lobby or matching HUD packet. Each phase start sets it to the
     * full duration, because that value was just broadcast.
     */
    private int lastHudSecond = -1;

    // Match tracking
    private final List<Match> currentRoundMatches;
    /**
     * 1-based round number once matching starts. It is 0 before that and after stop(), and every
     * HUD packet carries it.
     */
    private int currentRound;
    /**
     * True once a round begins with exactly two remaining players; it switches the announcements
     * to the finals wording.
     */
    private boolean isFinalRound;
    /**
     * Players still in play. It stays empty until the first matching phase, so several methods
     * fall back to participants while it is empty.
     */
    private final Set<UUID> remainingPlayers;

    /**
     * Team snapshot per player, taken at start or when a player is added. validatePlayerTeam
     * rejects a team that no longer equals it. Randoms tournaments do not fill it at start.
     */
    private final Map<UUID, List<String>> playerTeamSnapshots;
    /**
     * Generated team per player for Randoms, replaced each round; notifyMatchup and
     * startBattlingPhase read it instead of the live party.
     */
    private final Map<UUID, List<Pokemon>> playerRandomTeams = new HashMap<>();
    // Players sent the champion or eliminated banner: stop() leaves it to the renderers' own reset.
    private final Set<UUID> bannered = new HashSet<>();
    /**
     * Loaded once in the constructor. It supplies the lobby and arena locations, the Randoms level
     * and the Discord settings.
     */
    private TournamentConfig config;
    /**
     * Id of the Discord countdown message, kept so later edits target it; 0 means no message. It
     * is volatile because the callback passed to DiscordWebhook writes it.
     */
    private volatile long discordCountdownMessageId = 0L;
    /**
     * Counts ticks between participant world checks.
     */
    private int worldCheckTick = 0;

    /**
     * Null means no rule checks: every team validates, and tera, dynamax, level cap and doubles
     * take their defaults.
     */
    private TournamentRules tournamentRules;
    /**
     * Generation key passed to RandomTeamGenerator; the start overloads without a gen argument
     * pass gen9.
     */
    private String randomsGen = "gen9";

    /**
     * Registers this instance with BattleManager, which stop() undoes by passing null, then loads
     * the config.
     */
    public TournamentScheduler(MinecraftServer server) {
        this.server = server;
        this.currentState = TournamentState.SIGNUP;
        this.stateStartTime = 0;
        this.tournamentName = "";
        this.participants = new HashSet<>();
        this.tournamentType = TournamentType.STANDARD;
        this.announcedCountdowns = new HashSet<>();
        this.currentRoundMatches = new ArrayList<>();
        this.currentRound = 0;
        this.isFinalRound = false;
        this.remainingPlayers = new HashSet<>();
        this.playerTeamSnapshots = new HashMap<>();

        BattleManager.INSTANCE.setTournamentScheduler(this);

        // Load config on init
        loadConfig();
    }

    /**
     * A missing or unreadable file, or any exception from TournamentConfig.load, leaves a default
     * config in place and prints the stack trace rather than failing construction.
     */
    private void loadConfig() {
        try {
            Path configPath = Paths.get("config/CobbleTournaments/tournament.json");
            this.config = TournamentConfig.load(configPath);
        } catch (Exception e) {
            // Fallback to default config if loading fails
            this.config = new TournamentConfig();
            e.printStackTrace();
        }
    }

    /**
     * Starts a standard tournament with the gen9 default.
     */
    public void startTournament(String name, Set<UUID> signedUpPlayers, TournamentRules rules) {
        startTournament(name, signedUpPlayers, rules, TournamentType.STANDARD, "gen9");
    }

    /**
     * Stores the generation first, because the four-argument overload does not touch randomsGen.
     */
    public void startTournament(String name, Set<UUID> signedUpPlayers, TournamentRules rules, TournamentType type, String gen) {
        this.randomsGen = gen;
        startTournament(name, signedUpPlayers, rules, type);
    }

    /**
     * Begins the full countdown: the state becomes COUNTDOWN with stateStartTime set to now, so
     * handleCountdown measures 600 seconds from this call. Team snapshots are taken only for
     * non-Randoms types, and only for players online at this moment.
     */
    public void startTournament(String name, Set<UUID> signedUpPlayers, TournamentRules rules, TournamentType type) {
        this.tournamentName = name;
        this.participants.addAll(signedUpPlayers);
        this.tournamentRules = rules;
        this.tournamentType = type;
        this.currentState = TournamentState.COUNTDOWN;
        this.stateStartTime = System.currentTimeMillis();
        this.announcedCountdowns.clear();

        if (type != TournamentType.RANDOMS) {
            captureTeamSnapshots(signedUpPlayers);
        }
        // Registered as the active scheduler; stop() sets it back to null.
        TournamentEventHandler.setActiveScheduler(this);
    }

    public void forceStartTournament(String name, Set<UUID> signedUpPlayers, TournamentRules rules) {
        forceStartTournament(name, signedUpPlayers, rules, TournamentType.STANDARD, "gen9");
    }

    public void forceStartTournament(String name, Set<UUID> signedUpPlayers, TournamentRules rules, TournamentType type, String gen) {
        this.randomsGen = gen;
        forceStartTournament(name, signedUpPlayers, rules, type);
    }

    /**
     * Same as startTournament but jumps to the last 30 seconds of signup.
     */
    public void forceStartTournament(String name, Set<UUID> signedUpPlayers, TournamentRules rules, TournamentType type) {
        this.tournamentName = name;
        this.participants.addAll(signedUpPlayers);
        this.tournamentRules = rules;
        this.tournamentType = type;
        this.currentState = TournamentState.COUNTDOWN;
        // Backdates the start by 570 seconds. handleCountdown then computes 600 - 570 = 30 seconds
        // left, so the 30-second milestone fires on the next tick and the lobby opens 30 seconds
        // later.
        this.stateStartTime = System.currentTimeMillis() - (570 * 1000);
        this.announcedCountdowns.clear();

        // Mark the announcements above 30 seconds as already made
        for (int countdown : SIGNUP_COUNTDOWN) {
            // This marks 600, 300, 120 and 60, so none of their messages go out, the 600-second
            // Discord post included; only 30 is left to fire.
            if (countdown > LOBBY_WAIT_TIME) {
                announcedCountdowns.add(countdown);
            }
        }

        if (type != TournamentType.RANDOMS) {
            captureTeamSnapshots(signedUpPlayers);
        }
        TournamentEventHandler.setActiveScheduler(this);
    }

    /**
     * Called once per server tick. BattleManager is ticked first and in every state, SIGNUP and
     * FINISHED included.
     */
    public void tick() {
        BattleManager.INSTANCE.tick();

        // Nothing to do during SIGNUP.
        if (currentState == TournamentState.SIGNUP) return;

        // Periodically verify that all registered participants are in the expected worlds.
        if (currentState != TournamentState.FINISHED) {
            // The world check runs in every active state except FINISHED, once every 20 ticks.
            worldCheckTick++;
            if (worldCheckTick >= 20) { // check ~once per second
                worldCheckTick = 0;
                checkParticipantWorlds();
            }
        }

        // Whole seconds since the current state began; integer division truncates, so 59.9 s
        // counts as 59.
        long elapsedSeconds = (System.currentTimeMillis() - stateStartTime) / 1000;

        // BATTLING ignores the clock and waits for every match to end; the other timed states
        // compare elapsed seconds with their constant.
        switch (currentState) {
            case COUNTDOWN:
                handleCountdown(elapsedSeconds);
                break;
            case LOBBY:
                handleLobby(elapsedSeconds);
                break;
            case MATCHING:
                handleMatching(elapsedSeconds);
                break;
            case BATTLING:
                handleBattling();
                break;
            case BETWEEN_ROUNDS:
                handleBetweenRounds(elapsedSeconds);
                break;
            case SIGNUP:
            case FINISHED:
                break;
        }
    }

    private void handleCountdown(long elapsedSeconds) {
        // Seconds left of the 600-second signup. It goes negative if a tick runs late, and the <=
        // comparisons below still handle that.
        long secondsUntilStart = (SIGNUP_COUNTDOWN[0]) - elapsedSeconds;

        // Check for countdown milestones
        for (int countdownTime : SIGNUP_COUNTDOWN) {
            // Milestones are checked largest first, so if several are crossed in one tick, each is
            // announced once in descending order. Example: after 310 seconds, 290 are left, which
            // fires 300 if it has not fired yet.
            if (secondsUntilStart <= countdownTime && !announcedCountdowns.contains(countdownTime)) {
                announcedCountdowns.add(countdownTime);

                // Above 60 the time is given in whole minutes: 600 gives 10 and 300 gives 5.
                if (countdownTime > 60) {
                    int minutes = countdownTime / 60;
                    broadcastToAll(ColorUtil.announce("The " + tournamentName + " Tournament starts in " + minutes + " minutes! Head to the Tournament Champion to join!"));
                    // Only the first milestone posts to Discord, with the current signup count
                    // from TournamentCommand; the id handed back is kept for later edits.
                    if (countdownTime == 600) {
                        int currentCount = TournamentCommand.getParticipants().size();
                        DiscordWebhook.sendCountdownMessage(
                                config.getDiscordWebhookUrl(),
                                config.getDiscordThumbnailUrl(),
                                tournamentName,
                                currentCount,
                                id -> {
                                    discordCountdownMessageId = id;
                                }
                        );
                    }
                } else if (countdownTime == 60) {
                    broadcastToAll(ColorUtil.announce("The " + tournamentName + " Tournament signups close in 1 minute! Head to the Tournament Champion to join!"));
                } else {
                    broadcastToAll(ColorUtil.announce("The " + tournamentName + " Tournament signups close in " + countdownTime + " seconds! Head to the Tournament Champion to join!"));
                }
            }
        }

        // Transition to lobby phase
        if (secondsUntilStart <= 0) {
            startLobbyPhase();
        }
    }

    /**
     * HUD packet with an empty opponent name, used for every state except battling.
     */
    private TournamentHudPayload hudPacket(String state, int secondsRemaining) {
        return hudPacket(state, secondsRemaining, "");
    }

    /**
     * The player-count field uses remainingPlayers once rounds have begun and participants before
     * that; the total is always participants.size().
     */
    private TournamentHudPayload hudPacket(String state, int secondsRemaining, String opponentName) {
        return new TournamentHudPayload(
                state,
                tournamentName,
                currentRound,
                remainingPlayers.isEmpty() ? participants.size() : remainingPlayers.size(),
                participants.size(),
                secondsRemaining,
                opponentName
        );
    }

    /**
     * Accepts null so that offline lookups can be passed straight in. Champion and eliminated
     * states are recorded in bannered before sending.
     */
    private void sendHud(class_3222 player, String state, int secondsRemaining) {
        if (player == null) return;
        if (state.equals("champion") || state.equals("eliminated")) bannered.add(player.method_5667());
        ServerPlayNetworking.send(player, hudPacket(state, secondsRemaining));
    }

    /**
     * One packet is built and shared; offline players in the target set are skipped.
     */
    private void broadcastParticipantHud(String state, int secondsRemaining) {
        TournamentHudPayload pkt = hudPacket(state, secondsRemaining);
        Set<UUID> targets = remainingPlayers.isEmpty() ? participants : remainingPlayers;
        for (UUID id : targets) {
            class_3222 p = server.method_3760().method_14602(id);
            if (p != null) ServerPlayNetworking.send(p, pkt);
        }
    }

    /**
     * Sends state none to online participants without a banner. It must run before participants
     * and bannered are cleared.
     */
    private void clearHudForAll() {
        TournamentHudPayload pkt = hudPacket("none", 0);
        for (UUID id : participants) {
            class_3222 p = server.method_3760().method_14602(id);
            if (p != null && !bannered.contains(id)) ServerPlayNetworking.send(p, pkt);
        }
    }

    /**
     * Entered when the countdown reaches zero. With fewer than two participants the tournament is
     * cancelled instead and the state never becomes LOBBY.
     */
    private void startLobbyPhase() {
        if (participants.size() < 2) {
            broadcastToAll(ColorUtil.error("The Tournament was cancelled. Not enough players signed up!"));
            stop();
            return;
        }

        currentState = TournamentState.LOBBY;
        stateStartTime = System.currentTimeMillis();
        announcedCountdowns.clear();

        broadcastToAll(ColorUtil.announce("The " + tournamentName + " Tournament has started!"));
        // Turns the countdown post into a started post and then drops its id, so
        // updateDiscordSignupCount passes 0 from here on.
        DiscordWebhook.editToBegunMessage(
                config.getDiscordWebhookUrl(),
                config.getDiscordThumbnailUrl(),
                discordCountdownMessageId,
                tournamentName,
                participants.size()
        );
        discordCountdownMessageId = 0L;
        // lastHudSecond takes the value just sent, so handleLobby does not resend 30 on its first
        // tick.
        broadcastParticipantHud("lobby", LOBBY_WAIT_TIME);
        lastHudSecond = LOBBY_WAIT_TIME;
        teleportPlayersToLobby();

        // — Randoms type: give every player a fresh random team —
        if (tournamentType == TournamentType.RANDOMS) {
            // Drops leftover teams so the map holds only this tournament's players.
            playerRandomTeams.clear();
            int randomsLevel = config.getRandomsLevel();

            // Teams are generated for every participant, offline ones too, but only online players
            // get storeTeam and the chat notice.
            for (UUID uuid : participants) {
                List<Pokemon> team = RandomTeamGenerator.INSTANCE.generateTeam(randomsLevel, randomsGen);
                playerRandomTeams.put(uuid, team);

                class_3222 player =
                        server.method_3760().method_14602(uuid);

                if (player != null) {
                    RandomsTeamGui.INSTANCE.storeTeam(uuid, team);
                    player.method_7353(ColorUtil.info("You have been assigned a random team!"), false);
                }
            }

            // Both branches send the same lobby notice to participants.
            broadcast(ColorUtil.info("You will be matched with your opponent in " + LOBBY_WAIT_TIME + " seconds!"));
        } else {
            broadcast(ColorUtil.info("You will be matched with your opponent in " + LOBBY_WAIT_TIME + " seconds!"));
        }
        // — End Randoms section —
    }

    /**
     * Uses the configured lobby location with its pitch; an unknown world id falls back through
     * getWorldFromIdentifier.
     */
    private void teleportPlayersToLobby() {
        TournamentConfig.Location lobbyLoc = config.getLobbyLocation();
        class_3218 world = getWorldFromIdentifier(lobbyLoc.getWorld());

        // Use remaining players if this is a round 2+ transition, otherwise use all participants
        Set<UUID> playersToTeleport = remainingPlayers.isEmpty() ? participants : remainingPlayers;

        for (UUID playerUuid : playersToTeleport) {
            class_3222 player = server.method_3760().method_14602(playerUuid);

            if (player != null) {
                player.method_14251(
                        world,
                        lobbyLoc.getX(),
                        lobbyLoc.getY(),
                        lobbyLoc.getZ(),
                        lobbyLoc.getYaw(),
                        lobbyLoc.getPitch()
                );
            }
        }
    }

    /**
     * Runs every tick in LOBBY. The HUD is resent only when the clamped whole-second count
     * changes, so about once per second, and matching starts when the 30 seconds are up.
     */
    private void handleLobby(long elapsedSeconds) {
        long remainingSeconds = LOBBY_WAIT_TIME - elapsedSeconds;
        int secs = (int) Math.max(0, remainingSeconds);
        if (secs != lastHudSecond) {
            lastHudSecond = secs;
            broadcastParticipantHud("lobby", secs);
        }

        if (remainingSeconds <= 0) {
            startMatchingPhase();
        }
    }

    /**
     * Checks the count again because participants can leave during the lobby. It then seeds
     * remainingPlayers from all participants, sets round 1 and pairs them at once, so players know
     * their opponent a full MATCH_COUNTDOWN before battles begin.
     */
    private void startMatchingPhase() {
        if (participants.size() < 2) {
            broadcastToAll(ColorUtil.error("The tournament was cancelled. Not enough players!"));
            stop();
            return;
        }

        currentState = TournamentState.MATCHING;
        stateStartTime = System.currentTimeMillis();
        announcedCountdowns.clear();

        remainingPlayers.clear();
        remainingPlayers.addAll(participants);
        currentRound = 1;

        generateMatches();

        broadcast(ColorUtil.info("The first round will begin in 1 minute!"));
        broadcastParticipantHud("matching", MATCH_COUNTDOWN);
        lastHudSecond = MATCH_COUNTDOWN;
    }

    /**
     * Shuffles remainingPlayers and pairs them in order, indices 0-1, 2-3 and so on. An odd count
     * leaves the last shuffled player with a bye. Example: five players give two matches and one
     * bye, and four give two matches.
     */
    private void generateMatches() {
        currentRoundMatches.clear();
        List<UUID> playerList = new ArrayList<>(remainingPlayers);
        Collections.shuffle(playerList);

        for (int i = 0; i < playerList.size(); i += 2) {
            if (i + 1 < playerList.size()) {
                Match match = new Match(playerList.get(i), playerList.get(i + 1), currentRound);
                currentRoundMatches.add(match);
                // The opponent notice and team screens go out at once, during the matching
                // countdown.
                notifyMatchup(playerList.get(i), playerList.get(i + 1));
            } else {
                Match byeMatch = new Match(playerList.get(i), currentRound, true);
                currentRoundMatches.add(byeMatch);

                class_3222 byePlayer = server.method_3760().method_14602(playerList.get(i));
                if (byePlayer != null) {
                    byePlayer.method_7353(ColorUtil.info("You got a free skip and have been placed in queue for next round!"), false);
                }
            }
        }
    }

    /**
     * Does nothing unless both players are online. Each screen lists the viewer's own team first
     * and the opponent's second. maxLevel is -1 without rules, which pokemonData treats as no cap.
     */
    private void notifyMatchup(UUID player1Id, UUID player2Id) {
        class_3222 player1 = server.method_3760().method_14602(player1Id);
        class_3222 player2 = server.method_3760().method_14602(player2Id);

        if (player1 != null && player2 != null) {
            String player1Name = player1.method_5477().getString();
            String player2Name = player2.method_5477().getString();

            player1.method_7353(ColorUtil.info("Your opponent is: " + player2Name), false);
            player2.method_7353(ColorUtil.info("Your opponent is: " + player1Name), false);

            int maxLevel = tournamentRules != null ? tournamentRules.getRules().getMaxLevel() : -1;

            List<OpenTeamScreenPayload.PokemonData> pd1;
            List<OpenTeamScreenPayload.PokemonData> pd2;

            // Randoms shows the generated teams; other types read the players' live parties at
            // pairing time.
            if (tournamentType == TournamentType.RANDOMS) {
                pd1 = toPokemonDataList(playerRandomTeams.get(player1Id), maxLevel);
                pd2 = toPokemonDataList(playerRandomTeams.get(player2Id), maxLevel);
            } else {
                pd1 = toPokemonDataList(CobblemonUtils.INSTANCE.getPlayerParty(player1), maxLevel);
                pd2 = toPokemonDataList(CobblemonUtils.INSTANCE.getPlayerParty(player2), maxLevel);
            }

            ServerPlayNetworking.send(player1,
                    new OpenTeamScreenPayload(pd1, pd2, player2.method_5477().getString()));
            ServerPlayNetworking.send(player2,
                    new OpenTeamScreenPayload(pd2, pd1, player1.method_5477().getString()));
        }
    }

    /**
     * Same per-second HUD logic as handleLobby, using MATCH_COUNTDOWN; battles begin at zero.
     */
    private void handleMatching(long elapsedSeconds) {
        long remainingSeconds = MATCH_COUNTDOWN - elapsedSeconds;
        int secs = (int) Math.max(0, remainingSeconds);
        if (secs != lastHudSecond) {
            lastHudSecond = secs;
            broadcastParticipantHud("matching", secs);
        }
        if (remainingSeconds <= 0) {
            startBattlingPhase();
        }
    }

    /**
     * Starts every PENDING non-bye match of the round. Arena slots are assigned in match order
     * through matchIndex.
     */
    private void startBattlingPhase() {
        currentState = TournamentState.BATTLING;
        stateStartTime = System.currentTimeMillis();

        // In the final round the first non-bye match is announced to the whole server; in other
        // rounds the start notice goes only to tournament players.
        if (isFinalRound) {
            for (Match match : currentRoundMatches) {
                if (!match.isBye()) {
                    class_3222 p1 = server.method_3760().method_14602(match.getPlayer1());
                    class_3222 p2 = server.method_3760().method_14602(match.getPlayer2());
                    String n1 = p1 != null ? p1.method_5477().getString() : "???";
                    String n2 = p2 != null ? p2.method_5477().getString() : "???";
                    broadcastToAll(ColorUtil.announce(n1 + " and " + n2 + " have made it to The Finals!"));
                    break;
                }
            }
        } else {
            broadcast(ColorUtil.announce("Round " + currentRound + " begins now!"));
        }

        // Warn admins if there are more active matches than arena locations available.
        int activeMatchCount = (int) currentRoundMatches.stream()
                .filter(m -> !m.isBye() && m.getStatus() == MatchStatus.PENDING)
                .count();
        // activeMatchCount counts the same matches the loop below starts. With zero arenas
        // configured no warning is given.
        int arenaCount = ArenaManager.INSTANCE.arenaCount();
        if (arenaCount > 0 && activeMatchCount > arenaCount) {
            String warning = "[CobbleTournaments] WARNING: " + activeMatchCount + " active matches but only "
                    + arenaCount + " arena(s) configured \u2014 " + (activeMatchCount - arenaCount)
                    + " match(es) will share an arena location! Add more arenas to positions.json.";
            // The warning goes to online players for whom method_5687(2) holds, and to the log.
            server.method_3760().method_14571().stream()
                    .filter(p -> p.method_5687(2))
                    .forEach(p -> p.method_7353(class_2561.method_43470(warning), false));
            LoggerFactory.getLogger("CobbleTournaments").warn(warning);
        }

        // Fallback location, used whenever ArenaManager returns no slot for a match index.
        TournamentConfig.Location arenaLoc = config.getArenaLocation();
        int matchIndex = 0;

        for (Match match : currentRoundMatches) {
            if (!match.isBye() && match.getStatus() == MatchStatus.PENDING) {
                class_3222 player1 = server.method_3760().method_14602(match.getPlayer1());
                class_3222 player2 = server.method_3760().method_14602(match.getPlayer2());

                // Pick arena slot for this match
                class_3218 world;
                class_243 arenaPos;
                double p1x, p1y, p1z; float p1yaw;
                double p2x, p2y, p2z; float p2yaw;

                // matchIndex advances before any check, so a match that later forfeits still uses
                // up its index.
                ArenaSlot slot = ArenaManager.INSTANCE.getArenaSlot(matchIndex++);
                if (slot != null) {
                    world = getWorldFromIdentifier(slot.getWorld());
                    arenaPos = slot.getCenterPos();
                    p1x = slot.getPlayer1X(); p1y = slot.getPlayer1Y(); p1z = slot.getPlayer1Z(); p1yaw = slot.getPlayer1Yaw();
                    p2x = slot.getPlayer2X(); p2y = slot.getPlayer2Y(); p2z = slot.getPlayer2Z(); p2yaw = slot.getPlayer2Yaw();
                } else {
                    // Without a slot both players use the config arena point, the second 10 units
                    // further along X with its yaw turned by 180 degrees.
                    world = getWorldFromIdentifier(arenaLoc.getWorld());
                    arenaPos = new class_243(arenaLoc.getX(), arenaLoc.getY(), arenaLoc.getZ());
                    p1x = arenaLoc.getX(); p1y = arenaLoc.getY(); p1z = arenaLoc.getZ(); p1yaw = arenaLoc.getYaw();
                    p2x = arenaLoc.getX() + 10.0; p2y = arenaLoc.getY(); p2z = arenaLoc.getZ(); p2yaw = arenaLoc.getYaw() + 180.0f;
                }

                // The battle starts only when both are online; otherwise the else branch below
                // forfeits the match.
                if (player1 != null && player2 != null) {

                    // — Randoms type: skip normal team validation, use stored teams —
                    if (tournamentType == TournamentType.RANDOMS) {
                        // Randoms skips validatePlayerTeam and the snapshot check; the stored
                        // teams go straight into the battle.
                        List<Pokemon> team1 = playerRandomTeams.get(match.getPlayer1());
                        List<Pokemon> team2 = playerRandomTeams.get(match.getPlayer2());

                        player1.method_14251(world, p1x, p1y, p1z, p1yaw, 0.0f);
                        player2.method_14251(world, p2x, p2y, p2z, p2yaw, 0.0f);

                        boolean battleStarted = BattleManager.INSTANCE.startRandomsBattle(
                                player1, player2, team1, team2, world, arenaPos, true, true
                        );

                        // A battle that fails to start is recorded as a forfeit won by player1, so
                        // the round can still complete.
                        if (battleStarted) {
                            match.setStatus(MatchStatus.IN_PROGRESS);
                            ServerPlayNetworking.send(player1, hudPacket("battling", 0, player2.method_5477().getString()));
                            ServerPlayNetworking.send(player2, hudPacket("battling", 0, player1.method_5477().getString()));
                            // The team HUD lists species names; a missing team gives an empty
                            // list.
                            List<String> t1Species = team1 == null ? List.of()
                                    : team1.stream().map(p -> p.getSpecies().getName()).collect(Collectors.toList());
                            List<String> t2Species = team2 == null ? List.of()
                                    : team2.stream().map(p -> p.getSpecies().getName()).collect(Collectors.toList());
                            ServerPlayNetworking.send(player1, new TeamHudPayload(t1Species));
                            ServerPlayNetworking.send(player2, new TeamHudPayload(t2Species));
                        } else {
                            match.setStatus(MatchStatus.FORFEITED);
                            match.setWinner(match.getPlayer1());
                        }

                    } else {
                        // — Standard flow below —
                        boolean player1Valid = validatePlayerTeam(player1);
                        // Both players are validated before anyone moves, so an invalid team
                        // forfeits without a teleport.
                        boolean player2Valid = validatePlayerTeam(player2);

                        // If both are invalid the match is forfeited with no winner, and neither
                        // player advances from it.
                        if (!player1Valid && !player2Valid) {
                            match.setStatus(MatchStatus.FORFEITED);
                            broadcast(ColorUtil.error("Match forfeited, both players have invalid teams!"));
                            continue;
                        } else if (!player1Valid) {
                            match.setWinner(match.getPlayer2());
                            match.setStatus(MatchStatus.FORFEITED);
                            broadcast(ColorUtil.info(player2.method_5477().getString() + " wins by forfeit against " +
                                    player1.method_5477().getString() + "!"));
                            player1.method_7353(ColorUtil.error("Your team no longer meets tournament requirements!"), false);
                            continue;
                        } else if (!player2Valid) {
                            match.setWinner(match.getPlayer1());
                            match.setStatus(MatchStatus.FORFEITED);
                            broadcast(ColorUtil.info(player1.method_5477().getString() + " wins by forfeit against " +
                                    player2.method_5477().getString() + "!"));
                            player2.method_7353(ColorUtil.error("Your team no longer meets tournament requirements!"), false);
                            continue;
                        }

                        player1.method_14251(world, p1x, p1y, p1z, p1yaw, 0.0f);
                        player2.method_14251(world, p2x, p2y, p2z, p2yaw, 0.0f);

                        // Each rule is off, or -1 for the level cap, when no rules are set.
                        boolean banTera = tournamentRules != null && tournamentRules.getRules().getBanTerastallization();
                        boolean banDynamax = tournamentRules != null && tournamentRules.getRules().getBanDynamax();
                        int maxLevel = tournamentRules != null ? tournamentRules.getRules().getMaxLevel() : -1;
                        boolean doubles = tournamentRules != null && tournamentRules.getRules().isDoubles();
                        boolean battleStarted = BattleManager.INSTANCE.startBattle(player1, player2,
                                world, arenaPos, banTera, banDynamax, maxLevel, doubles);

                        if (battleStarted) {
                            match.setStatus(MatchStatus.IN_PROGRESS);
                            ServerPlayNetworking.send(player1, hudPacket("battling", 0, player2.method_5477().getString()));
                            ServerPlayNetworking.send(player2, hudPacket("battling", 0, player1.method_5477().getString()));
                            // The standard team HUD shows the snapshot from signup, which
                            // validation has just compared with the current team whenever rules
                            // and a snapshot exist.
                            ServerPlayNetworking.send(player1, new TeamHudPayload(playerTeamSnapshots.getOrDefault(match.getPlayer1(), List.of())));
                            ServerPlayNetworking.send(player2, new TeamHudPayload(playerTeamSnapshots.getOrDefault(match.getPlayer2(), List.of())));
                        } else {
                            match.setStatus(MatchStatus.FORFEITED);
                            match.setWinner(match.getPlayer1());
                        }
                    }
                    // — End Randoms/Standard branch —

                } else {
                    // A missing player forfeits: the online one, if any, wins, and if both are
                    // offline the match ends with no winner.
                    match.setStatus(MatchStatus.FORFEITED);
                    if (player1 != null) {
                        match.setWinner(match.getPlayer1());
                    } else if (player2 != null) {
                        match.setWinner(match.getPlayer2());
                    }
                }
            } else if (match.isBye()) {
                class_3222 byePlayer = server.method_3760().method_14602(match.getPlayer1());
                sendHud(byePlayer, "waiting", 0);
            }
        }
    }

    /**
     * Runs on each tick in BATTLING and acts once every match is COMPLETED or FORFEITED. With one
     * winner or none, advanceToNextRound finishes or cancels right away; otherwise the break
     * begins.
     */
    private void handleBattling() {
        if (areAllBattlesComplete()) {
            // Check if we reached the final round (only 1 winner)
            long winnersCount = currentRoundMatches.stream()
                    .filter(m -> m.getWinner() != null)
                    .count();

            if (winnersCount <= 1) {
                // Tournament is complete
                advanceToNextRound();
            } else {
                // Start 30-second break before next round
                startBetweenRoundsPhase();
            }
        }
    }

    /**
     * Begins the 30-second pause; handleBetweenRounds moves on once it is up.
     */
    private void startBetweenRoundsPhase() {
        currentState = TournamentState.BETWEEN_ROUNDS;
        stateStartTime = System.currentTimeMillis();

        broadcast(ColorUtil.announce("Round " + currentRound + " is over! The next round will begin shortly."));
    }

    private void handleBetweenRounds(long elapsedSeconds) {
        if (elapsedSeconds >= BETWEEN_ROUNDS_DURATION) {
            advanceToNextRound();
        }
    }

    /**
     * PENDING or IN_PROGRESS keeps the round open. An empty match list counts as complete.
     */
    private boolean areAllBattlesComplete() {
        for (Match match : currentRoundMatches) {
            if (match.getStatus() != MatchStatus.COMPLETED &&
                    match.getStatus() != MatchStatus.FORFEITED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds the next remainingPlayers from this round's recorded winners; anyone who won no match
     * of the round is out. One left finishes the tournament, and none left cancels it.
     */
    private void advanceToNextRound() {
        remainingPlayers.clear();
        for (Match match : currentRoundMatches) {
            if (match.getWinner() != null) {
                remainingPlayers.add(match.getWinner());
            }
        }

        if (remainingPlayers.size() == 1) {
            finishTournament();
            return;
        }

        if (remainingPlayers.isEmpty()) {
            broadcast(ColorUtil.error("No winners found! Tournament cancelled."));
            stop();
            return;
        }

        // Heal all remaining players before starting the next round
        for (UUID playerUuid : remainingPlayers) {
            class_3222 player = server.method_3760().method_14602(playerUuid);
            if (player != null) {
                // Online advancers are healed before the next round; offline ones are skipped.
                healPlayer(player);
            }
        }

        currentRound++;
        // Two players left means the next round is the final. Example: eight players give rounds
        // of 8, 4 and 2, and round 3 is the final.
        isFinalRound = (remainingPlayers.size() == 2);

        // — Randoms type: issue a new random team for each advancing player —
        if (tournamentType == TournamentType.RANDOMS) {
            int randomsLevel = config.getRandomsLevel();

            // A fresh team replaces both the map entry and the stored GUI team for each advancer,
            // whether online or not.
            for (UUID uuid : remainingPlayers) {
                List<Pokemon> newTeam = RandomTeamGenerator.INSTANCE.generateTeam(randomsLevel, randomsGen);
                playerRandomTeams.put(uuid, newTeam);
                RandomsTeamGui.INSTANCE.storeTeam(uuid, newTeam);

                class_3222 player =
                        server.method_3760().method_14602(uuid);

                if (player != null) {
                    player.method_7353(ColorUtil.info("You have been assigned a new team for the next round!"), false);
                }
            }
        }
        // — End Randoms section —

        currentState = TournamentState.MATCHING;
        stateStartTime = System.currentTimeMillis();
        announcedCountdowns.clear();

        // Pairs the new round right away, as startMatchingPhase does, so opponents are known for
        // the whole MATCH_COUNTDOWN.
        generateMatches();

        // The final round is announced by name in startBattlingPhase instead.
        if (!isFinalRound) {
            broadcast(ColorUtil.announce(getRoundName(currentRound) + " will begin in 1 minute!"));
        }
        broadcastParticipantHud("matching", MATCH_COUNTDOWN);
        lastHudSecond = MATCH_COUNTDOWN;
    }

    /**
     * Word names for rounds 1 to 8, then Round N; 9 gives Round 9.
     */
    private String getRoundName(int round) {
        return switch (round) {
            case 1 -> "The first round";
            case 2 -> "The second round";
            case 3 -> "The third round";
            case 4 -> "The fourth round";
            case 5 -> "The fifth round";
            case 6 -> "The sixth round";
            case 7 -> "The seventh round";
            case 8 -> "The eighth round";
            default -> "Round " + round;
        };
    }

    /**
     * Called with exactly one remaining player. An offline winner gets no announcement, heal,
     * Discord post, recorded win or banner, but stop() still ends the tournament.
     */
    private void finishTournament() {
        currentState = TournamentState.FINISHED;

        UUID winnerUuid = remainingPlayers.iterator().next();
        class_3222 winner = server.method_3760().method_14602(winnerUuid);

        if (winner != null) {
            healPlayer(winner);
            broadcastToAll(ColorUtil.announce(winner.method_5477().getString() + " has won the " + tournamentName + " Tournament!"));
            DiscordWebhook.send(
                    config.getDiscordWebhookUrl(),
                    config.getDiscordThumbnailUrl(),
                    "\u200e\n\uD83E\uDD47 **" + winner.method_5477().getString() + "** has won the **" + tournamentName + "** Tournament!"
            );
            // Randoms wins are recorded under the label Randoms, and other types under the
            // tournament name.
            TournamentStatsManager.recordWin(winnerUuid, winner.method_5477().getString(),
                    tournamentType == TournamentType.RANDOMS ? "Randoms" : tournamentName);
            sendHud(winner, "champion", 0);
        }

        stop();
    }

    /**
     * Ends the tournament from any state and resets everything for the next one.
     */
    public void stop() {
        currentState = TournamentState.FINISHED;
        TournamentEventHandler.setActiveScheduler(null);
        BattleManager.INSTANCE.cleanupAllBattles();
        BattleManager.INSTANCE.setTournamentScheduler(null);
        // The HUD is cleared while participants and bannered still hold their entries, so bannered
        // players keep their banner.
        clearHudForAll();

        bannered.clear();
        participants.clear();
        remainingPlayers.clear();
        currentRoundMatches.clear();
        playerTeamSnapshots.clear();
        playerRandomTeams.clear();
        announcedCountdowns.clear();
        RandomsTeamGui.INSTANCE.clearAll();
        currentRound = 0;
        tournamentName = "";
        tournamentRules = null;
        // Called last, once every collection here has been cleared.
        TournamentCommand.onTournamentFinished(server);
    }

    /**
     * Restores every non-null party member in place, so the next round starts at full health and
     * PP.
     */
    private void healPlayer(class_3222 player) {
        PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
        for (Pokemon pokemon : party) {
            if (pokemon != null) {
                pokemon.heal();
                // Reset all move PP to max
                for (Move move : pokemon.getMoveSet()) {
                    move.setCurrentPp(move.getMaxPp());
                }
            }
        }
    }

    /**
     * Receives a finished battle's outcome; it settles at most one match and then stops searching.
     */
    public void reportBattleResult(UUID winner, UUID loser) {
        for (Match match : currentRoundMatches) {
            // The match holding both players is settled even if either is offline, unless it is
            // settled already (a forfeit). Only the messages, HUD and teleports need both online.
            if (match.hasPlayer(winner) && match.hasPlayer(loser) && match.getStatus() == MatchStatus.IN_PROGRESS) {
                match.setWinner(winner);
                match.setStatus(MatchStatus.COMPLETED);

                class_3222 winnerPlayer = server.method_3760().method_14602(winner);
                class_3222 loserPlayer = server.method_3760().method_14602(loser);

                if (winnerPlayer != null && loserPlayer != null) {
                    broadcast(ColorUtil.info(winnerPlayer.method_5477().getString() + " defeated " +
                            loserPlayer.method_5477().getString() + "!"));

                    sendHud(winnerPlayer, "waiting", 0);
                    sendHud(loserPlayer, "eliminated", 0);

                    TournamentConfig.Location lobbyLoc = config.getLobbyLocation();
                    class_3218 lobbyWorld = getWorldFromIdentifier(lobbyLoc.getWorld());

                    // Only the winner goes back to the lobby, with pitch 0 rather than the
                    // configured pitch.
                    winnerPlayer.method_14251(
                            lobbyWorld,
                            lobbyLoc.getX(),
                            lobbyLoc.getY(),
                            lobbyLoc.getZ(),
                            lobbyLoc.getYaw(),
                            0.0f
                    );

                    server.method_3734().method_44252(loserPlayer.method_5671(), "spawn");
                }

                // The count is sent even when one of the two is offline.
                broadcastPlayerCount();
                break;
            }
        }
    }


    /**
     * Before MATCHING a disconnect removes the player outright. Later, any Randoms team is
     * dropped, and in MATCHING or BATTLING the player's battle is ended and an in-progress match
     * forfeited.
     */
    public void handlePlayerDisconnect(UUID playerUuid) {
        if (currentState == TournamentState.SIGNUP || currentState == TournamentState.COUNTDOWN || currentState == TournamentState.LOBBY) {
            if (participants.contains(playerUuid)) {
                participants.remove(playerUuid);
                remainingPlayers.remove(playerUuid);
                playerTeamSnapshots.remove(playerUuid);
                TournamentCommand.removePlayerFromSignups(playerUuid);
                TournamentCommand.broadcastParticipants(server);

                class_3222 player = server.method_3760().method_14602(playerUuid);
                String playerName = player != null ? player.method_5477().getString() : "A player";
                broadcast(ColorUtil.info(playerName + " has been removed from the tournament"));
            }
        } else {
            playerRandomTeams.remove(playerUuid);
            RandomsTeamGui.INSTANCE.clearTeam(playerUuid);
            // In MATCHING no match is IN_PROGRESS yet, so handleForfeit finds nothing; a player
            // still offline then forfeits when startBattlingPhase cannot find them.
            if (currentState == TournamentState.MATCHING || currentState == TournamentState.BATTLING) {
                BattleManager.INSTANCE.endBattleForPlayer(playerUuid);
                handleForfeit(playerUuid);
            }
        }
    }

    /**
     * Only a death during BATTLING counts; deaths in other states are ignored.
     */
    public void handlePlayerDeath(UUID playerUuid) {
        if (currentState == TournamentState.BATTLING) {
            BattleManager.INSTANCE.endBattleForPlayer(playerUuid);
            handleForfeit(playerUuid);
        }
    }

    /**
     * Settles the first IN_PROGRESS match of the player in the opponent's favour and removes the
     * player from remainingPlayers. A match with no opponent is marked forfeited without a winner.
     */
    private void handleForfeit(UUID playerUuid) {
        for (Match match : currentRoundMatches) {
            if (match.hasPlayer(playerUuid) && match.getStatus() == MatchStatus.IN_PROGRESS) {
                UUID opponent = match.getOpponent(playerUuid);
                if (opponent != null) {
                    match.setWinner(opponent);
                    match.setStatus(MatchStatus.FORFEITED);

                    class_3222 winnerPlayer = server.method_3760().method_14602(opponent);
                    class_3222 loserPlayer = server.method_3760().method_14602(playerUuid);

                    if (winnerPlayer != null && loserPlayer != null) {
                        broadcast(ColorUtil.info(winnerPlayer.method_5477().getString() + " wins by forfeit against " +
                                loserPlayer.method_5477().getString() + "!"));
                        sendHud(winnerPlayer, "waiting", 0);
                        sendHud(loserPlayer, "eliminated", 0);
                    }
                } else {
                    match.setStatus(MatchStatus.FORFEITED);
                }
                remainingPlayers.remove(playerUuid);
                broadcastPlayerCount();
                break;
            }
        }
    }

    /**
     * Read-only view, not a copy: later changes to the teams show through it.
     */
    public Map<UUID, List<Pokemon>> getPlayerRandomTeams() {
        return Collections.unmodifiableMap(playerRandomTeams);
    }

    public TournamentType getTournamentType() {
        return tournamentType;
    }

    public TournamentState getCurrentState() {
        return currentState;
    }

    /**
     * Returns a copy, so callers cannot change the participant set.
     */
    public Set<UUID> getParticipants() {
        return new HashSet<>(participants);
    }

    /**
     * Uses the stored message id, which is 0 before the first Discord post and again once the
     * lobby opens.
     */
    public void updateDiscordSignupCount(int count) {
        DiscordWebhook.editCountdownMessage(
                config.getDiscordWebhookUrl(),
                config.getDiscordThumbnailUrl(),
                discordCountdownMessageId,
                tournamentName,
                count
        );
    }

    /**
     * Unlike the teleport in reportBattleResult, this keeps the configured pitch. The player must
     * be non-null.
     */
    public void teleportToLobby(class_3222 player) {
        TournamentConfig.Location lobbyLoc = config.getLobbyLocation();
        class_3218 world = getWorldFromIdentifier(lobbyLoc.getWorld());
        player.method_14251(world, lobbyLoc.getX(), lobbyLoc.getY(), lobbyLoc.getZ(), lobbyLoc.getYaw(), lobbyLoc.getPitch());
    }

    /**
     * Only online players are checked, and their world id string must equal the lobby or config
     * arena world exactly. Removals are collected first and carried out afterwards because
     * handlePlayerLeave changes participants.
     */
    private void checkParticipantWorlds() {
        // Participants outside the lobby and arena worlds are removed from the tournament.
        String lobbyWorldId = config.getLobbyLocation().getWorld();
        String arenaWorldId = config.getArenaLocation().getWorld();
        List<UUID> toRemove = new ArrayList<>();

        for (UUID uuid : new ArrayList<>(participants)) {
            class_3222 player = server.method_3760().method_14602(uuid);
            if (player != null) {
                String worldId = player.method_37908().method_27983().method_29177().toString();
                if (!worldId.equals(lobbyWorldId) && !worldId.equals(arenaWorldId)) {
                    toRemove.add(uuid);
                }
            }
        }

        for (UUID uuid : toRemove) {
            class_3222 player = server.method_3760().method_14602(uuid);
            String name = player != null ? player.method_5477().getString() : "A player";
            if (player != null) player.method_7353(ColorUtil.info("You left the tournament."), false);
            handlePlayerLeave(uuid);
            broadcast(ColorUtil.info(name + " has left the tournament!"));
            // Counted after each removal, so removing two players announces two decreasing counts.
            int remaining = participants.size();
            broadcast(ColorUtil.info((remaining == 1 ? "There is" : "There are") + " now " + remaining + " player" + (remaining == 1 ? "" : "s") + " in queue!"));
        }
    }

    /**
     * Adds a late signup. The team snapshot is taken only if the player is online, and it
     * overwrites any existing snapshot for them.
     */
    public void addParticipant(UUID uuid) {
        this.participants.add(uuid);
        class_3222 player = server.method_3760().method_14602(uuid);
        if (player != null) {
            List<String> snapshot = CobblemonUtils.INSTANCE.getTeamSnapshot(player);
            playerTeamSnapshots.put(uuid, snapshot);
        }
    }

    /**
     * Unlike handlePlayerDisconnect, this removes the player in every state. In MATCHING or
     * BATTLING it gives the opponent the first match of theirs that is not COMPLETED, pending
     * matches included.
     */
    public void handlePlayerLeave(UUID playerUuid) {
        // Always remove from participants (covers SIGNUP phase too)
        participants.remove(playerUuid);
        remainingPlayers.remove(playerUuid);
        playerTeamSnapshots.remove(playerUuid);
        TournamentCommand.removePlayerFromSignups(playerUuid);
        TournamentCommand.broadcastParticipants(server);

        if (currentState == TournamentState.MATCHING || currentState == TournamentState.BATTLING) {
            for (Match match : currentRoundMatches) {
                if (match.hasPlayer(playerUuid) && match.getStatus() != MatchStatus.COMPLETED) {
                    UUID opponent = match.getOpponent(playerUuid);
                    // A bye has no opponent, so it is marked forfeited without a winner.
                    if (opponent != null) {
                        match.setWinner(opponent);
                        match.setStatus(MatchStatus.FORFEITED);
                        class_3222 opponentPlayer = server.method_3760().method_14602(opponent);
                        if (opponentPlayer != null) {
                            class_3222 leavingPlayer = server.method_3760().method_14602(playerUuid);
                            String leavingPlayerName = leavingPlayer != null ? leavingPlayer.method_5477().getString() : "A player";
                            broadcast(ColorUtil.info(opponentPlayer.method_5477().getString() + " wins by forfeit against " + leavingPlayerName + "!"));
                        }
                    } else {
                        match.setStatus(MatchStatus.FORFEITED);
                    }
                    break;
                }
            }
        }
    }

    /**
     * A new list holding the same Match objects, so status changes made by callers reach this
     * scheduler.
     */
    public List<Match> getCurrentRoundMatches() {
        return new ArrayList<>(currentRoundMatches);
    }

    public int getCurrentRound() {
        return currentRound;
    }

    public int getRemainingPlayersCount() {
        return remainingPlayers.size();
    }

    /**
     * Replaces all snapshots. Offline players get none, so validatePlayerTeam later skips the
     * snapshot comparison for them.
     */
    private void captureTeamSnapshots(Set<UUID> players) {
        playerTeamSnapshots.clear();

        for (UUID uuid : players) {
            class_3222 player = server.method_3760().method_14602(uuid);
            if (player != null) {
                List<String> snapshot = CobblemonUtils.INSTANCE.getTeamSnapshot(player);
                playerTeamSnapshots.put(uuid, snapshot);
            }
        }
    }

    /**
     * A team is valid when there are no rules, or when CobblemonUtils reports no errors and, if a
     * snapshot exists, the current snapshot still equals it.
     */
    private boolean validatePlayerTeam(class_3222 player) {
        if (tournamentRules == null) return true;

        List<String> errors = CobblemonUtils.INSTANCE.validateTeam(player, tournamentRules.getRules());
        if (!errors.isEmpty()) return false;

        List<String> originalSnapshot = playerTeamSnapshots.get(player.method_5667());
        if (originalSnapshot != null) {
            List<String> currentSnapshot = CobblemonUtils.INSTANCE.getTeamSnapshot(player);
            if (!originalSnapshot.equals(currentSnapshot)) return false;
        }

        return true;
    }

    /**
     * Returns the loaded world whose identifier string matches exactly, or the world from
     * method_30002 when none does.
     */
    private class_3218 getWorldFromIdentifier(String worldIdentifier) {
        for (class_3218 world : server.method_3738()) {
            String currentWorldId = world.method_27983().method_29177().toString();
            if (currentWorldId.equals(worldIdentifier)) {
                return world;
            }
        }
        return server.method_30002(); // Fallback if world not found
    }

    /**
     * Reaches only tournament players who are online; the set is copied before iterating.
     */
    private void broadcast(class_2561 message) {
        // Use remaining players, or all participants if remainingPlayers is empty
        Set<UUID> sourceSet = remainingPlayers.isEmpty() ? participants : remainingPlayers;
        List<UUID> recipients = new ArrayList<>(sourceSet);

        for (UUID uuid : recipients) {
            class_3222 player = server.method_3760().method_14602(uuid);
            if (player != null) {
                player.method_7353(message, false);
            }
        }
    }

    /**
     * Last message sent to the whole server, for getLastBroadcast; only broadcastToAll updates it.
     */
    private class_2561 lastBroadcast = null;

    public class_2561 getLastBroadcast() {
        return lastBroadcast;
    }

    /**
     * Sends to every online player, participants or not.
     */
    private void broadcastToAll(class_2561 message) {
        lastBroadcast = message;
        server.method_3760().method_43514(message, false);
    }

    private void broadcastPlayerCount() {
        // Remaining players who lost a finished match this round are out: a forfeit by death or
        // disconnect has already removed its loser, a win has not. Nothing is sent when the
        // count would be 1 or less.
        int stillAlive = (int) remainingPlayers.stream()
                .filter(id -> currentRoundMatches.stream().noneMatch(m -> m.hasPlayer(id) && !id.equals(m.getWinner())
                        && (m.getStatus() == MatchStatus.COMPLETED || m.getStatus() == MatchStatus.FORFEITED)))
                .count();
        // Example: four remain and A has beaten B, so B is still in remainingPlayers but filtered
        // out, and "3 players remain" is sent. With two left and the final result in, the count is
        // 1 and nothing is sent.
        if (stillAlive <= 1) return;
        String msg = stillAlive + " players remain in the tournament!";
        broadcast(ColorUtil.info(msg));
    }

    // ── Team builder helpers ──────────────────────────────────────────────────

    private static OpenTeamScreenPayload.PokemonData pokemonData(Pokemon p, int maxLevel) {
        // Flattens one Pokemon into display values for the team screen.
        String uuid = p.getUuid().toString();
        String species = p.getSpecies().getName();
        // The shown level is capped only when the max is between 1 and 99 and the Pokemon exceeds
        // it: a max of 50 turns 73 into 50, while a max of -1 or 100 leaves 73.
        int level = (maxLevel > 0 && maxLevel < 100 && p.getLevel() > maxLevel) ? maxLevel : p.getLevel();
        String nature = capFirst(p.getEffectiveNature().getName().method_12832().replace('_', ' '));

        // Ability, type and move names drop anything up to the last colon, turn underscores into
        // spaces and capitalise the first letter, so ns:swift_swim becomes Swift swim.
        String abilityRaw = p.getAbility().getName();
        int ci = abilityRaw.lastIndexOf(':');
        String ability = capFirst((ci >= 0 ? abilityRaw.substring(ci + 1) : abilityRaw).replace('_', ' '));

        class_1799 held = p.heldItem();
        // An empty held item is sent as an empty string.
        String heldItem = held.method_7960() ? ""
                : class_7923.field_41178.method_10221(held.method_7909()).toString();

        boolean shiny = p.getShiny();

        List<String> types = new ArrayList<>();
        for (ElementalType t : p.getTypes()) {
            String tn = t.getName();
            int tci = tn.lastIndexOf(':');
            types.add(capFirst((tci >= 0 ? tn.substring(tci + 1) : tn).replace('_', ' ')));
        }

        List<String> moves = new ArrayList<>();
        for (Move m : p.getMoveSet()) {
            String mn = m.getName();
            int mci = mn.lastIndexOf(':');
            moves.add(capFirst((mci >= 0 ? mn.substring(mci + 1) : mn).replace('_', ' ')));
        }

        // Both arrays must hold at least six entries; indices 0 to 5 go into the payload in that
        // order.
        int[] ivs = CobblemonUtils.INSTANCE.getIVs(p);
        int[] evs = CobblemonUtils.INSTANCE.getEVs(p);

        return new OpenTeamScreenPayload.PokemonData(uuid, species, level, nature,
                ability, heldItem, shiny, types, moves,
                ivs[0], ivs[1], ivs[2], ivs[3], ivs[4], ivs[5],
                evs[0], evs[1], evs[2], evs[3], evs[4], evs[5]);
    }

    /**
     * A null team, such as a player with no Randoms entry, gives an empty list rather than
     * failing.
     */
    private static List<OpenTeamScreenPayload.PokemonData> toPokemonDataList(
            List<Pokemon> team, int maxLevel) {
        List<OpenTeamScreenPayload.PokemonData> out = new ArrayList<>();
        if (team == null) return out;
        for (Pokemon p : team) out.add(pokemonData(p, maxLevel));
        return out;
    }

    /**
     * Upper-cases only the first character and leaves the rest untouched, so quick claw becomes
     * Quick claw; empty input is returned as it is.
     */
    private static String capFirst(String s) {
        if (s.isEmpty()) return s;
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }
}
