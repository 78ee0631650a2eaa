/*
 * Wires the client side of the tournament mod: it registers the HUD renderer and side panel, then
 * one receiver per server payload, plus a disconnect hook. Each receiver hands its work to the
 * client thread, which then writes static state in ChampionClientState, TournamentClientState,
 * TournamentHudState or the champion team screen timer, or swaps the current screen. The renderers
 * and screens read those static fields, so these handlers are the only path by which server data
 * reaches them. On disconnect both HUD and tournament state are wiped so nothing carries over to
 * the next server.
 */
package harsh.cobbletournaments.client;

import harsh.cobbletournaments.network.ChampionChallengeNotifyPayload;
import harsh.cobbletournaments.network.ChampionPermissionPayload;
import harsh.cobbletournaments.network.ChampionTeamCancelPayload;
import harsh.cobbletournaments.network.ChampionTeamSelectPayload;
import harsh.cobbletournaments.network.ChampionTimerUpdatePayload;
import harsh.cobbletournaments.network.OpenTeamScreenPayload;
import harsh.cobbletournaments.network.TeamHudPayload;
import harsh.cobbletournaments.network.TournamentHudPayload;
import harsh.cobbletournaments.network.TournamentParticipantsPayload;

import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

@Environment(EnvType.CLIENT)
public class CobbletournamentsClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        TournamentHudRenderer.register();
        TournamentSidePanel.register();
        // Every handler below wraps its body in context.client().execute, so the static state
        // classes and the current screen are only changed on the client's own thread, not on the
        // thread that delivered the packet.
        ClientPlayNetworking.registerGlobalReceiver(
            ChampionPermissionPayload.ID, (payload, context) -> {
                context.client().execute(() ->
                    ChampionClientState.hasChampionPermission = payload.hasPermission());
            });

        ClientPlayNetworking.registerGlobalReceiver(
            ChampionChallengeNotifyPayload.ID, (payload, context) -> {
                context.client().execute(() -> {
                    // An empty challenger string is the server's way of cancelling, and it also
                    // zeroes the expiry.
                    if (payload.challengerUUID().isEmpty()) {
                        TournamentClientState.clearPendingChampionChallenge();
                    } else {
                        try {
                            // UUID.fromString runs before either field is assigned, so a malformed
                            // id throws first and any earlier pending challenge stays exactly as
                            // it was.
                            TournamentClientState.pendingChampionChallengerUUID = UUID.fromString(payload.challengerUUID());
                            TournamentClientState.pendingChampionChallengeExpiry = payload.expiryMs();
                        } catch (IllegalArgumentException ignored) {}
                    }
                });
            });

        ClientPlayNetworking.registerGlobalReceiver(
            OpenTeamScreenPayload.ID, (payload, context) -> {
                context.client().execute(() ->
                    context.client().method_1507(new TeamScreen(payload)));
            });

        ClientPlayNetworking.registerGlobalReceiver(
            ChampionTeamSelectPayload.ID, (payload, context) -> {
                context.client().execute(() ->
                    context.client().method_1507(new ChampionTeamSelectScreen(payload)));
            });

        ClientPlayNetworking.registerGlobalReceiver(
            ChampionTimerUpdatePayload.ID, (payload, context) -> {
                // The payload carries a duration, which becomes an absolute deadline on the local
                // clock at arrival; for example 30000 ms received at time T gives T + 30000.
                context.client().execute(() ->
                    ChampionTeamSelectScreen.updateTimer(System.currentTimeMillis() + payload.durationMs()));
            });

        ClientPlayNetworking.registerGlobalReceiver(
            ChampionTeamCancelPayload.ID, (payload, context) -> {
                context.client().execute(() -> {
                    // The cancel only closes the champion team selection screen; if the player has
                    // already moved to another screen, it is left alone.
                    if (context.client().field_1755 instanceof ChampionTeamSelectScreen) {
                        context.client().method_1507(null);
                    }
                });
            });

        ClientPlayNetworking.registerGlobalReceiver(
            TeamHudPayload.ID, (payload, context) -> {
                context.client().execute(() ->
                    TournamentHudState.myTeamSpecies = payload.species());
            });

        ClientPlayNetworking.registerGlobalReceiver(
            TournamentHudPayload.ID, (payload, context) -> {
                context.client().execute(() -> {
                    // All seven HUD fields are overwritten together in one client-thread task, so
                    // a reader on that thread never sees half of one update and half of another.
                    TournamentHudState.state            = payload.state();
                    TournamentHudState.tournamentName   = payload.tournamentName();
                    TournamentHudState.round            = payload.round();
                    TournamentHudState.remainingPlayers = payload.remainingPlayers();
                    TournamentHudState.totalPlayers     = payload.totalPlayers();
                    TournamentHudState.secondsRemaining = payload.secondsRemaining();
                    TournamentHudState.opponentName     = payload.opponentName();
                    // Records the local arrival time of this snapshot alongside secondsRemaining.
                    TournamentHudState.stateSetAt       = System.currentTimeMillis();
                    // Once the state turns to "battling", an open TeamScreen is dismissed by
                    // passing null to method_1507; any other screen stays open.
                    if ("battling".equals(payload.state())
                            && context.client().field_1755 instanceof TeamScreen) {
                        context.client().method_1507(null);
                    }
                });
            });

        ClientPlayNetworking.registerGlobalReceiver(
            TournamentParticipantsPayload.ID, (payload, context) -> {
                context.client().execute(() -> {
                    // The participant set is replaced, not merged. A pending champion challenge
                    // is kept.
                    TournamentClientState.participantUUIDs.clear();
                    // Strings that are not valid UUIDs are skipped one by one, so a single bad
                    // entry does not drop the rest of the list.
                    for (String s : payload.participantUUIDs()) {
                        try { TournamentClientState.participantUUIDs.add(UUID.fromString(s)); }
                        catch (IllegalArgumentException ignored) {}
                    }
                });
            });

        ClientPlayConnectionEvents.DISCONNECT.register(
            (handler, client) -> client.execute(() -> {
                TournamentHudState.reset();
                TournamentClientState.clear();
            }));
    }
}
