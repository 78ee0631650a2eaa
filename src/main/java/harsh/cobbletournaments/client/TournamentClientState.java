/*
 * Static client-side record of who is in the current tournament and whether a champion challenge
 * is waiting, written by the network handlers and cleared on disconnect. All fields are plain
 * statics with no locking, so they are meant to be read and written on the client thread, which is
 * where those handlers run.
 */
package harsh.cobbletournaments.client;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class TournamentClientState {

    // Populated whenever a TournamentParticipantsPayload arrives — cleared on disconnect.
    public static final Set<UUID> participantUUIDs = new HashSet<>();

    // Set by ChampionChallengeNotifyPayload; cleared by an empty challenger or on disconnect.
    public static UUID pendingChampionChallengerUUID = null;
    public static long pendingChampionChallengeExpiry = 0L;

    public static boolean isInTournament(UUID uuid) {
        return participantUUIDs.contains(uuid);
    }

    /**
     * All three conditions must hold: a challenge is stored, it comes from this exact challenger,
     * and the local clock is still before the expiry in epoch milliseconds. After clearing, the
     * expiry is 0, so the check is false even if a UUID were somehow still set.
     */
    public static boolean hasPendingChampionChallenge(UUID challengerUUID) {
        return pendingChampionChallengerUUID != null
                && pendingChampionChallengerUUID.equals(challengerUUID)
                && System.currentTimeMillis() < pendingChampionChallengeExpiry;
    }

    public static void clearPendingChampionChallenge() {
        pendingChampionChallengerUUID = null;
        pendingChampionChallengeExpiry = 0L;
    }

    public static void clear() {
        participantUUIDs.clear();
        clearPendingChampionChallenge();
    }
}
