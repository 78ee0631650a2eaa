/*
 * Holds one player's breeding state for one daycare slot: two parents kept as raw NBT compounds, a
 * pair of tick markers, twin and shiny boost counters, and up to 16 stored eggs. Setting or
 * clearing either parent resets prevTick to Long.MAX_VALUE and sessionStartTick to -1, so timing
 * restarts whenever the pair changes. writeNbt and fromNbt form a round trip, except that the
 * player UUID is not written and must be passed back in when loading. Parents become Pokemon
 * objects only on demand, through loadParent1 and loadParent2.
 */
package com.elnonix.cobblemon.daycareplus.breeding;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2520;
import net.minecraft.class_5455;
import net.minecraft.class_7225;

import org.jetbrains.annotations.Nullable;

/**
 * Represents a player's breeding session for one daycare slot.
 */
public class BreedingSession {
    /**
     * The public constructor generates this value at random, while fromNbt restores it from the
     * saved compound, so it stays the same across saves.
     */
    private final UUID sessionUuid;
    private final UUID playerUuid;
    private final int slotIndex;
    private @Nullable class_2487 parent1Nbt = null;
    private @Nullable class_2487 parent2Nbt = null;
    /**
     * Long.MAX_VALUE means no tick has been recorded, and every parent change puts this value
     * back; setPrevTick is the only way to store a real tick.
     */
    private long prevTick = Long.MAX_VALUE;
    /**
     * -1 means no start has been recorded; markSessionStart fills it once, and any parent change
     * puts it back to -1.
     */
    private long sessionStartTick = -1L;
    private int twinBoosts = 0;
    private int shinyBoosts = 0;
    /**
     * addEgg caps this list at 16, but getEggs hands out the list itself, so changes made through
     * that list bypass the cap.
     */
    private final List<class_1799> eggs = new ArrayList<>();

    public BreedingSession(UUID playerUuid, int slotIndex) {
        this.sessionUuid = UUID.randomUUID();
        this.playerUuid = playerUuid;
        this.slotIndex = slotIndex;
    }

    /**
     * Used only by fromNbt. It has no sessionStartTick parameter, so fromNbt sets that field
     * afterwards.
     */
    private BreedingSession(UUID sessionUuid, UUID playerUuid, int slotIndex,
            @Nullable class_2487 parent1Nbt, @Nullable class_2487 parent2Nbt,
            long prevTick, int twinBoosts, int shinyBoosts, List<class_1799> eggs) {
        this.sessionUuid = sessionUuid;
        this.playerUuid = playerUuid;
        this.slotIndex = slotIndex;
        this.parent1Nbt = parent1Nbt;
        this.parent2Nbt = parent2Nbt;
        this.prevTick = prevTick;
        this.twinBoosts = twinBoosts;
        this.shinyBoosts = shinyBoosts;
        // Copies the entries into this instance's own list, so later changes to the caller's list
        // do not affect the session.
        this.eggs.addAll(eggs);
    }

    public UUID getSessionUuid() {
        return this.sessionUuid;
    }

    public UUID getPlayerUuid() {
        return this.playerUuid;
    }

    public int getSlotIndex() {
        return this.slotIndex;
    }

    public @Nullable class_2487 getParent1Nbt() {
        return this.parent1Nbt;
    }

    public @Nullable class_2487 getParent2Nbt() {
        return this.parent2Nbt;
    }

    public long getPrevTick() {
        return this.prevTick;
    }

    public long getSessionStartTick() {
        return this.sessionStartTick;
    }

    public void markSessionStart(long tick) {
        // Only the first call after a reset takes effect; for example, markSessionStart(100)
        // followed by markSessionStart(250) leaves the start at 100.
        if (this.sessionStartTick == -1L) {
            this.sessionStartTick = tick;
        }
    }

    public int getTwinBoosts() {
        return this.twinBoosts;
    }

    public int getShinyBoosts() {
        return this.shinyBoosts;
    }

    /**
     * Returns the live list, not a copy; collectEggs is the way to take the eggs and empty the
     * list.
     */
    public List<class_1799> getEggs() {
        return this.eggs;
    }

    public void setParent1Nbt(class_2487 nbt) {
        this.parent1Nbt = nbt;
        // Replacing one parent restarts timing even when the other parent is unchanged.
        this.prevTick = Long.MAX_VALUE;
        this.sessionStartTick = -1L;
    }

    public void setParent2Nbt(class_2487 nbt) {
        this.parent2Nbt = nbt;
        this.prevTick = Long.MAX_VALUE;
        this.sessionStartTick = -1L;
    }

    public void setPrevTick(long tick) {
        this.prevTick = tick;
    }

    public void setTwinBoosts(int count) {
        this.twinBoosts = count;
    }

    public void setShinyBoosts(int count) {
        this.shinyBoosts = count;
    }

    /**
     * Returns true if this slot has both parents and is actively breeding.
     */
    public boolean isActive() {
        return this.parent1Nbt != null && this.parent2Nbt != null;
    }

    /**
     * Loads parent1 as a Pokemon object.
     * @param registries The registry manager for NBT deserialization.
     * @return The Pokemon, or null if no parent1 is stored or it fails to load.
     */
    public @Nullable Pokemon loadParent1(class_5455 registries) {
        if (this.parent1Nbt == null) return null;
        // Any exception from loading is swallowed, so a null result can mean either that no parent
        // is stored or that the stored data failed to load.
        try {
            return Pokemon.Companion.loadFromNBT(registries, this.parent1Nbt);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Loads parent2 as a Pokemon object.
     * @param registries The registry manager for NBT deserialization.
     * @return The Pokemon, or null if no parent2 is stored or it fails to load.
     */
    public @Nullable Pokemon loadParent2(class_5455 registries) {
        if (this.parent2Nbt == null) return null;
        // Uses the same failure handling as loadParent1: absent data and data that fails to load
        // both give null.
        try {
            return Pokemon.Companion.loadFromNBT(registries, this.parent2Nbt);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Clears both parents and returns their NBT data.
     * Returns a class_2487[2] array. Elements may be null.
     */
    public class_2487[] clearParentsAndGet() {
        // The old references are read before the fields are nulled; doing these steps in the
        // reverse order would return two nulls.
        class_2487 parent1 = this.parent1Nbt;
        class_2487 parent2 = this.parent2Nbt;
        this.parent1Nbt = null;
        this.parent2Nbt = null;
        this.prevTick = Long.MAX_VALUE;
        this.sessionStartTick = -1L;
        return new class_2487[] { parent1, parent2 };
    }

    /**
     * Clears both parents without extracting their data.
     */
    public void clearParents() {
        this.parent1Nbt = null;
        this.parent2Nbt = null;
        this.prevTick = Long.MAX_VALUE;
        this.sessionStartTick = -1L;
    }

    public boolean addEgg(class_1799 egg) {
        // At 16 eggs the new one is refused and false is returned, leaving the stack with the
        // caller. The list stores the result of method_7972 on the argument, not the argument
        // itself.
        if (this.eggs.size() < 16) {
            this.eggs.add(egg.method_7972());
            return true;
        }
        return false;
    }

    public List<class_1799> collectEggs() {
        // The list is snapshotted first and then cleared, so eggs added to the session later never
        // appear in the returned list.
        List<class_1799> collected = new ArrayList<>(this.eggs);
        this.eggs.clear();
        return collected;
    }

    public class_2487 writeNbt(class_2487 nbt, class_7225.class_7874 registries) {
        nbt.method_25927("session", this.sessionUuid);
        nbt.method_10569("slotIndex", this.slotIndex);
        
        // fromNbt checks this explicit flag, not merely whether a parent1 key is present, when it
        // reads the data back.
        nbt.method_10556("hasParent1", this.parent1Nbt != null);
        if (this.parent1Nbt != null) {
            // Writes the result of method_10553 on the stored compound, not the field itself.
            nbt.method_10566("parent1", this.parent1Nbt.method_10553());
        }
        
        nbt.method_10556("hasParent2", this.parent2Nbt != null);
        if (this.parent2Nbt != null) {
            nbt.method_10566("parent2", this.parent2Nbt.method_10553());
        }

        nbt.method_10544("prevTick", this.prevTick);
        nbt.method_10544("sessionStartTick", this.sessionStartTick);
        nbt.method_10569("twinBoosts", this.twinBoosts);
        nbt.method_10569("shinyBoosts", this.shinyBoosts);
        
        // Each egg is encoded with the registries, in the order the eggs were added; fromNbt reads
        // them back in that same order.
        class_2499 eggList = new class_2499();
        for (class_1799 egg : this.eggs) {
            eggList.add(egg.method_57358(registries));
        }
        nbt.method_10566("eggs", eggList);
        
        return nbt;
    }

    public static BreedingSession fromNbt(UUID playerUuid, class_2487 nbt, class_7225.class_7874 registries) {
        // The player UUID is not stored in the compound; it comes only from the caller's argument.
        UUID sessionUuid = nbt.method_25926("session");
        int slotIndex = nbt.method_10550("slotIndex");
        
        class_2487 parent1 = nbt.method_10577("hasParent1") ? nbt.method_10562("parent1") : null;
        class_2487 parent2 = nbt.method_10577("hasParent2") ? nbt.method_10562("parent2") : null;
        
        long prevTick = nbt.method_10537("prevTick");
        // When method_10545 is false for this key, -1 is used, the same unset value a new session
        // starts with; prevTick is read without such a check.
        long sessionStartTick = nbt.method_10545("sessionStartTick") ? nbt.method_10537("sessionStartTick") : -1L;
        int twinBoosts = nbt.method_10550("twinBoosts");
        int shinyBoosts = nbt.method_10550("shinyBoosts");
        
        List<class_1799> eggs = new ArrayList<>();
        // The 10 passed here is the element type requested, and each element is then cast to
        // class_2487 below.
        class_2499 eggList = nbt.method_10554("eggs", 10);
        for (class_2520 element : eggList) {
            // Eggs whose decoding yields an empty Optional are dropped without notice, so a reload
            // can return fewer eggs than were saved.
            class_1799.method_57360(registries, (class_2487) element).ifPresent(eggs::add);
        }
        
        BreedingSession s = new BreedingSession(sessionUuid, playerUuid, slotIndex, parent1, parent2, prevTick, twinBoosts, shinyBoosts, eggs);
        s.sessionStartTick = sessionStartTick;
        return s;
    }
}
