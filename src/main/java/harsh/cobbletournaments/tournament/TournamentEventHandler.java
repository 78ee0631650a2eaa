package harsh.cobbletournaments.tournament;

import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_2561;

/**
 * Handles server events relevant to tournaments: joins, disconnects, respawns.
 *
 * Communicates with the active TournamentScheduler via a static reference.
 */
public class TournamentEventHandler {

    /** Currently active tournament scheduler (null when idle). */
    private static TournamentScheduler activeScheduler = null;

    public static void initialize() {
        // Re-send the last broadcast message to players who connect during signup/countdown.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            // The field is read when the event fires, so set and clear calls after initialize take
            // effect.
            if (activeScheduler == null) return;
            TournamentState state = activeScheduler.getCurrentState();
            // Replay only during SIGNUP and COUNTDOWN; later states send nothing on join.
            if (state != TournamentState.SIGNUP && state != TournamentState.COUNTDOWN) return;
            class_2561 last = activeScheduler.getLastBroadcast();
            if (last != null) {
                handler.method_32311().method_7353(last, false);
            }
        });

        // Handle player disconnect
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            if (activeScheduler != null) {
                activeScheduler.handlePlayerDisconnect(handler.method_32311().method_5667());
            }
        });

        // Handle player death (respawn after dying)
        ServerPlayerEvents.AFTER_RESPAWN.register((oldPlayer, newPlayer, alive) -> {
            // Fabric passes alive as true when returning from the End, so only respawns after
            // death are reported.
            if (activeScheduler != null && !alive) {
                activeScheduler.handlePlayerDeath(newPlayer.method_5667());
            }
        });
    }

    /**
     * Replaces any current scheduler; the old one stops receiving events.
     */
    public static void setActiveScheduler(TournamentScheduler scheduler) {
        activeScheduler = scheduler;
    }

    public static void clearActiveScheduler() {
        activeScheduler = null;
    }
}
