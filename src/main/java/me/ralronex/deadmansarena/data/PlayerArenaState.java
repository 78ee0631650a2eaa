/*
 * Mutable per-player record of an arena session: whether the player is inside, the current wave
 * and its completion flag, start times, the active boss entity, a pending wave-start future, and
 * flags for loot decisions and battles. Other code reads and writes it through plain accessors.
 * The only logic here is elapsed-time helpers, boss liveness, cancelling the pending start and
 * issuing countdown ids.
 */
package me.ralronex.deadmansarena.data;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import java.util.UUID;
import java.util.concurrent.CompletableFuture;

public class PlayerArenaState {
    private final UUID playerId;
    private boolean inArena;
    private int currentWave;
    private boolean waveCompleted;
    /**
     * Both start times are zero until set, and the elapsed-time helpers subtract them from the
     * wall clock in milliseconds; with a start of 0, getTimeInArena returns the full current epoch
     * time.
     */
    private long arenaStartTime;
    private long waveStartTime;
    private PokemonEntity currentBoss;
    private CompletableFuture<Void> scheduledWaveStart;
    private int currentCountdownId; // Track the current countdown to prevent overlapping
    private boolean waitingForLootDecision;
    /**
     * lootDecisionTimeout and lastAutoBattleAttempt are stored as given; no method here compares
     * them with the clock.
     */
    private long lootDecisionTimeout;
    private boolean inBattle;
    private long lastAutoBattleAttempt;

    public PlayerArenaState(UUID playerId) {
        this.playerId = playerId;
        this.inArena = false;
        this.currentWave = 0;
        this.waveCompleted = false;
        this.arenaStartTime = 0;
        this.waveStartTime = 0;
        this.currentBoss = null;
        this.scheduledWaveStart = null;
        this.currentCountdownId = 0;
        this.waitingForLootDecision = false;
        this.lootDecisionTimeout = 0;
        this.inBattle = false;
        this.lastAutoBattleAttempt = 0;
    }

    // Getters
    public UUID getPlayerId() { return playerId; }
    public boolean isInArena() { return inArena; }
    public int getCurrentWave() { return currentWave; }
    public boolean isWaveCompleted() { return waveCompleted; }
    public long getArenaStartTime() { return arenaStartTime; }
    public long getWaveStartTime() { return waveStartTime; }
    public PokemonEntity getCurrentBoss() { return currentBoss; }
    public CompletableFuture<Void> getScheduledWaveStart() { return scheduledWaveStart; }
    public int getCurrentCountdownId() { return currentCountdownId; }
    public boolean isWaitingForLootDecision() {
        return waitingForLootDecision;
    }
    public long getLootDecisionTimeout() { return lootDecisionTimeout; }
    public boolean isInBattle() { return inBattle; }
    public long getLastAutoBattleAttempt() { return lastAutoBattleAttempt; }

    // Setters
    public void setInArena(boolean inArena) { this.inArena = inArena; }
    public void setCurrentWave(int currentWave) { this.currentWave = currentWave; }
    public void setWaveCompleted(boolean waveCompleted) { this.waveCompleted = waveCompleted; }
    public void setArenaStartTime(long arenaStartTime) { this.arenaStartTime = arenaStartTime; }
    public void setWaveStartTime(long waveStartTime) { this.waveStartTime = waveStartTime; }
    public void setCurrentBoss(PokemonEntity currentBoss) { this.currentBoss = currentBoss; }
    public void setScheduledWaveStart(CompletableFuture<Void> scheduledWaveStart) { this.scheduledWaveStart = scheduledWaveStart; }
    public void setCurrentCountdownId(int currentCountdownId) { this.currentCountdownId = currentCountdownId; }
    public void setWaitingForLootDecision(boolean waiting) { this.waitingForLootDecision = waiting; }
    public void setLootDecisionTimeout(long timeout) { this.lootDecisionTimeout = timeout; }
    public void setInBattle(boolean inBattle) { this.inBattle = inBattle; }
    public void setLastAutoBattleAttempt(long lastAutoBattleAttempt) { this.lastAutoBattleAttempt = lastAutoBattleAttempt; }

    // Helper methods
    public long getTimeInArena() {
        return System.currentTimeMillis() - arenaStartTime;
    }

    public long getTimeInCurrentWave() {
        return System.currentTimeMillis() - waveStartTime;
    }

    public boolean hasBoss() {
        // A boss counts only while the reference is set and method_31481 is false for it;
        // toString, by contrast, names any non-null boss.
        return currentBoss != null && !currentBoss.method_31481();
    }

    public void cancelScheduledWaveStart() {
        // Only an unfinished future is cancelled and cleared; a future that already completed
        // stays referenced.
        if (scheduledWaveStart != null && !scheduledWaveStart.isDone()) {
            scheduledWaveStart.cancel(true);
            scheduledWaveStart = null;
        }
    }

    public int generateNewCountdownId() {
        // Pre-increment, so ids start at 1 and 0 means none has been issued: from 0 the first call
        // returns 1 and stores 1, the next returns 2. A countdown holding an older id can compare
        // it with getCurrentCountdownId to see that it was superseded.
        return ++this.currentCountdownId;
    }

    @Override
    public String toString() {
        return String.format("PlayerArenaState{playerId=%s, inArena=%s, wave=%d, completed=%s, boss=%s}",
                playerId, inArena, currentWave, waveCompleted,
                currentBoss != null ? currentBoss.getPokemon().getDisplayName(true).getString() : "none");
    }
}
