/*
 * Keeps every player's list of breeding slots, advances them on each call to tick, and turns
 * elapsed time into egg attempts. tick walks all players' sessions and calls tickSession, which
 * works out the attempts and calls produceEgg; produceEgg builds an egg item and appends it to the
 * session. handleAction moves Pokémon and eggs between the party, the inventory and the slots.
 * After a change the code calls method_80, and sendUpdate pushes a snapshot of all slots and the
 * party to the client. Slot lists grow lazily to the count from LuckPermsHelper, and only the
 * sessions map is written by method_75 and read back by fromNbt.
 */
package com.elnonix.cobblemon.daycareplus.breeding;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.feature.IntSpeciesFeature;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.util.PlayerExtensionsKt;
import com.elnonix.cobblemon.daycareplus.api.DaycarePlusEvents;
import com.elnonix.cobblemon.daycareplus.config.DaycarePlusOptions;
import com.elnonix.cobblemon.daycareplus.feature.FertilityFeature;
import com.elnonix.cobblemon.daycareplus.gui.DaycareGUI;
import com.elnonix.cobblemon.daycareplus.networking.DaycareActionC2S;
import com.elnonix.cobblemon.daycareplus.networking.OpenDaycareScreenS2C;
import com.elnonix.cobblemon.daycareplus.networking.SlotDisplayData;
import com.elnonix.cobblemon.daycareplus.registries.DPItems;
import com.elnonix.cobblemon.daycareplus.registries.DPStats;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2520;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5455;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

/**
 * Server-side manager that holds per-player breeding sessions and performs egg generation.
 * The number of active slots per player is determined by {@link LuckPermsHelper}.
 */
public class DaycareManager extends class_18 {
    /**
     * Key that get passes with TYPE to the server storage to find the single shared instance;
     * changing it means previously stored data under the old key is no longer found.
     */
    private static final String KEY = "daycareplus_daycare";
    public static DaycareManager get(MinecraftServer server) {
        var manager = server.method_30002().method_17983();
        return manager.method_17924(TYPE, KEY);
    }

    /**
     * Counts calls to tick and drives the 20-call refresh and the 1200-call reminder interval; it
     * is not written by method_75, so it restarts at 0 for each new instance.
     */
    private int tickCount = 0;
    /**
     * Static, so it affects every instance; when true, getTicksForSlot returns 200 for all slots.
     */
    public static boolean debugMode = false;

    /**
     * Per-player slot lists where list index equals slot index, because ensureSlots creates each
     * session with the list size at the time as its index.
     */
    private final Map<UUID, List<BreedingSession>> sessions = new HashMap<>();

    /**
     * Running total of eggs made while the owner was offline, merged by tickSession and consumed
     * once by flushMessages.
     */
    private final Map<UUID, Integer> pendingEggCounts = new HashMap<>();
    /**
     * tickCount at which each player last received the full-nursery warning.
     */
    private final Map<UUID, Long> lastFullNotifyTick = new HashMap<>();

    public void tick(MinecraftServer server) {
        class_3218 world = server.method_30002();
        tickCount++;
        // True on calls 20, 40, 60 and so on, giving online players a regular refresh even without
        // new eggs.
        boolean sendPeriodic = tickCount % 20 == 0;

        // Offline players are included too, so their slots keep producing, at half rate (see
        // tickSession).
        for (var entry : sessions.entrySet()) {
            UUID playerUuid = entry.getKey();
            class_3222 player = server.method_3760().method_14602(playerUuid);
            boolean isOnline = player != null;
            
            int activeSessions = 0;
            int fullBlocked = 0;

            // Iterates over a copy, so changes to the stored list during the pass do not disturb
            // the loop.
            for (BreedingSession session : new ArrayList<>(entry.getValue())) {
                // Inactive sessions are skipped and not counted, so they cannot make the all-full
                // check pass.
                if (!session.isActive()) continue;
                activeSessions++;

                if (this.tickSession(server, world, player, playerUuid, session, isOnline)) {
                    fullBlocked++;
                }
            }

            if (isOnline) {
                // Warns only when every active slot reported full; with 3 active slots and 2 full,
                // nothing is sent. Slots with a missing parent report not full.
                if (activeSessions > 0 && fullBlocked == activeSessions) {
                    // The default of -1200 lets the first warning fire at once: at tickCount 5, 5
                    // - (-1200) = 1205 ≥ 1200. Later warnings are spaced at least 1200 calls
                    // apart.
                    long lastNotify = lastFullNotifyTick.getOrDefault(playerUuid, -1200L);
                    if (tickCount - lastNotify >= 1200L) {
                        player.method_43496(class_2561.method_43470("The nursery is full. Collect your eggs before your Pokémon can lay more.").method_27692(class_124.field_1068));
                        lastFullNotifyTick.put(playerUuid, (long)tickCount);
                    }
                }

                if (sendPeriodic) this.sendUpdate(player, server, false);
            }
        }
    }

    /**
     * slotIndex does not affect the result: every slot gets 200 in debug mode or the configured
     * ticks per attempt.
     */
    private static long getTicksForSlot(int slotIndex) {
        return debugMode ? 200L : DaycarePlusOptions.getTicksPerEggAttempt();
    }

    /** @return true if the session's egg container is full. */
    private boolean tickSession(MinecraftServer server, class_3218 world, class_3222 player, UUID playerUuid, BreedingSession session, boolean isOnline) {
        // Offline owners wait twice as long per attempt; a configured 6000 becomes 12000.
        long ticksPerAttempt = isOnline ? getTicksForSlot(session.getSlotIndex()) : getTicksForSlot(session.getSlotIndex()) * 2L;
        // Time since the last visit, clamped to 0 if the clock value went backwards. prevTick is
        // updated before any early return, so time spent with a missing parent or a full container
        // is dropped rather than saved up.
        long ticksToProcess = Math.max(0L, world.method_8510() - session.getPrevTick());
        session.setPrevTick(world.method_8510());

        class_5455.class_6890 reg = server.method_30611();
        Pokemon parent1 = session.loadParent1(reg);
        Pokemon parent2 = session.loadParent2(reg);

        if (parent1 == null || parent2 == null) return false;

        // An incompatible pair produces no attempts and is reported as not full.
        Optional<PotentialPokemonProperties> potentialOffspring = BreedingUtils.getOffspring(parent1, parent2);
        if (potentialOffspring.isEmpty()) return false;

        session.markSessionStart(world.method_8510());
        // Age of the session measured from the start tick recorded by markSessionStart.
        long ticksActive = world.method_8510() - session.getSessionStartTick();

        // Whole intervals that passed since the last visit; when called every tick this is usually
        // 0.
        long eggAttempts = (ticksToProcess / ticksPerAttempt);
        // Adds an attempt when the age lands exactly on an interval boundary. For example, with an
        // interval of 200, a start at 1000 and now 1200, ticksActive is 200, giving +1. A long gap
        // of 450 gives 2 from the division, plus 1 if the landing tick is also a boundary.
        if (ticksActive > 0 && ticksActive % ticksPerAttempt == 0) {
            eggAttempts += 1;
        }

        // Per-slot egg cap; forceSparkOnSession uses the same 16.
        int sessionLimit = 16;

        // Checked before any attempt is rolled, so a slot holding 16 eggs loses that elapsed time.
        if (session.getEggs().size() >= sessionLimit) {
            return true; // slot has no room — signal full so caller can warn the player
        }

        if (eggAttempts == 0) return false;

        int eggsProduced = 0;
        int failedAttempts = 0;
        for (long i = 0; i < eggAttempts; i++) {
            // Fails when the random double exceeds the success rate: with a rate of 0.3, a roll of
            // 0.5 fails and 0.2 succeeds. A failed roll spends no twin boost.
            if (world.method_8409().method_43058() > DaycarePlusOptions.getSuccessRatePerEggAttempt()) {
                failedAttempts++;
                continue;
            }
            int count = 1;
            // A successful roll spends one twin boost and yields two eggs, each from its own
            // getOffspring call, so the two eggs can differ.
            if (session.getTwinBoosts() > 0) {
                count = 2;
                session.setTwinBoosts(session.getTwinBoosts() - 1);
            }
            for (int j = 0; j < count; j++) {
                Optional<PotentialPokemonProperties> egg = BreedingUtils.getOffspring(parent1, parent2);
                // Only eggs that addEgg accepted are counted.
                if (egg.isPresent() && produceEgg(player, session, egg.get(), parent1, parent2)) {
                    eggsProduced++;
                }
            }
        }

        // method_80 and notifications happen only when something was added. Offline counts are
        // summed, so 2 eggs and then 3 eggs queue 5.
        if (eggsProduced > 0) {
            this.method_80();
            if (isOnline) {
                if (eggsProduced == 1) {
                    player.method_43496(class_2561.method_43471("message.chat.daycareplus.egg_produced"));
                } else {
                    player.method_43496(class_2561.method_43469("message.chat.daycareplus.multiple_egg_produced", eggsProduced));
                }
                this.sendUpdate(player, server, false);
            } else {
                // Queue for when they log back in
                pendingEggCounts.merge(playerUuid, eggsProduced, Integer::sum);
            }
        }
        // Returns false even after producing eggs; fullness is reported only by the earlier size
        // check.
        return false;
    }

    /**
     * player is null when the owner is offline. Boosts and fertility are spent before addEgg runs,
     * so they are used up even when addEgg returns false.
     */
    private boolean produceEgg(class_3222 player, BreedingSession session, PotentialPokemonProperties potential, Pokemon parent1, Pokemon parent2) {
        PokemonProperties properties = potential.createPokemonProperties();

        // A shiny boost is spent only when shiny is explicitly FALSE; null or TRUE leaves it
        // untouched. The boost is used whether or not the rate roll succeeds.
        if (session.getShinyBoosts() > 0 && Boolean.FALSE.equals(properties.getShiny())) {
            session.setShinyBoosts(session.getShinyBoosts() - 1);
            if (Math.random() < DaycarePlusOptions.getShinyBoosterRate()) {
                properties.setShiny(true);
            }
        }

        // Both parents are decremented for each egg before fertility is read, so with inheritance
        // on, the egg gets the lower of the two already-decremented values.
        if (DaycarePlusOptions.doCompetitiveBreeding()) {
            FertilityFeature.decrement(parent1);
            FertilityFeature.decrement(parent2);

            int eggFertility = DaycarePlusOptions.shouldEggsInheritFertility() ? Math.min(FertilityFeature.get(parent1), FertilityFeature.get(parent2)) : FertilityFeature.getMax();
            properties.getCustomProperties().add(new IntSpeciesFeature("fertility", eggFertility));
        }

        // EGGS_COLLECTED is raised here at production for online owners, and again in COLLECT_EGG.
        if (player != null) player.method_7281(DPStats.EGGS_COLLECTED);
        // PRE listeners can still change the properties; POST listeners get the item before it is
        // stored in the session.
        DaycarePlusEvents.PRE_EGG_PRODUCED.invoker().beforeItemCreated(properties);
        class_1799 egg = DPItems.POKEMON_EGG.createEggItem(properties);
        DaycarePlusEvents.POST_EGG_PRODUCED.invoker().afterItemCreated(egg);
        
        return session.addEgg(egg);
    }

    /**
     * Rejects slot indexes outside the player's current slot count without sending an update.
     * Otherwise it creates any missing slots, runs the action, and always finishes with
     * sendUpdate.
     */
    public void handleAction(class_3222 player, DaycareActionC2S packet, MinecraftServer server) {
        int maxSlots = LuckPermsHelper.getBreedingSlots(player);
        int slotIndex = packet.slotIndex();
        // With maxSlots 3, only indexes 0 to 2 pass.
        if (slotIndex < 0 || slotIndex >= maxSlots) return;

        List<BreedingSession> playerSessions = this.ensureSlots(player.method_5667(), maxSlots);
        BreedingSession session = playerSessions.get(slotIndex);

        switch (packet.action()) {
            case SET_PARENT1 -> {
                Pokemon pokemon = this.getPartyPokemon(player, packet.partyIndex());
                if (pokemon != null) {
                    // The old parent is returned before the new one leaves the party, so with a
                    // full party it goes to the PC instead.
                    class_2487 existing = session.getParent1Nbt();
                    if (existing != null) this.returnPokemonToPlayer(player, existing, server);
                    
                    // The parent is kept as an NBT snapshot taken before removal from the party.
                    session.setParent1Nbt(pokemon.saveToNBT(server.method_30611(), new class_2487()));
                    PlayerExtensionsKt.party(player).remove(pokemon);
                    this.method_80();
                }
            }
            case SET_PARENT2 -> {
                Pokemon pokemon = this.getPartyPokemon(player, packet.partyIndex());
                if (pokemon != null) {
                    class_2487 existing = session.getParent2Nbt();
                    if (existing != null) this.returnPokemonToPlayer(player, existing, server);
                    
                    session.setParent2Nbt(pokemon.saveToNBT(server.method_30611(), new class_2487()));
                    PlayerExtensionsKt.party(player).remove(pokemon);
                    this.method_80();
                }
            }
            case COLLECT_EGGS -> {
                int freeSlots = 0;
                // Counts empty stacks among the first 36 inventory slots and hands out one egg per
                // empty slot. For example, 10 eggs with 4 free slots gives 4 eggs, and 6 stay.
                for (int s = 0; s < 36; s++) if (player.method_31548().method_5438(s).method_7960()) freeSlots++;

                List<class_1799> allEggs = new ArrayList<>(session.getEggs());
                // Emptying the list and re-adding leftovers keeps the undelivered eggs in their
                // original order.
                session.getEggs().clear();

                int given = 0;
                for (class_1799 egg : allEggs) {
                    if (given < freeSlots) {
                        player.method_7270(egg);
                        given++;
                    } else {
                        session.getEggs().add(egg);
                    }
                }

                if (!session.getEggs().isEmpty()) {
                    if (given == 0) {
                        player.method_43496(class_2561.method_43470("Your inventory is full. No eggs could be collected.").method_27692(class_124.field_1068));
                    } else {
                        String eggWord = given == 1 ? "Egg" : "Eggs";
                        player.method_43496(class_2561.method_43470("Your inventory was full. You collected: " + given + " " + eggWord + ".").method_27692(class_124.field_1068));
                    }
                }
                // Calls method_80 only when at least one egg moved.
                if (given > 0) this.method_80();
            }
            // When eggs are present this only collects them, with a success message when all fit.
            // The parents come back only once the slot has no eggs, so clearing a slot that holds
            // eggs takes at least two actions.
            case CLEAR_SLOT -> {
                List<class_1799> pending = session.getEggs();
                boolean hadEggs = !pending.isEmpty();

                if (hadEggs) {
                    int freeSlots = 0;
                    for (int s = 0; s < 36; s++) if (player.method_31548().method_5438(s).method_7960()) freeSlots++;

                    List<class_1799> toGive = new ArrayList<>(pending);
                    pending.clear();

                    int given = 0;
                    for (class_1799 egg : toGive) {
                        if (given < freeSlots) {
                            player.method_7270(egg);
                            given++;
                        } else {
                            pending.add(egg);
                        }
                    }

                    if (!pending.isEmpty()) {
                        if (given == 0) {
                            player.method_43496(class_2561.method_43470("Your inventory is full. No eggs could be collected.").method_27692(class_124.field_1068));
                        } else {
                            String eggWord = given == 1 ? "Egg" : "Eggs";
                            player.method_43496(class_2561.method_43470("Your inventory was full. You collected: " + given + " " + eggWord + ".").method_27692(class_124.field_1068));
                        }
                        if (given > 0) this.method_80();
                    } else if (given > 0) {
                        String eggWord = given == 1 ? "egg" : "eggs";
                        player.method_43496(class_2561.method_43470("Collected " + given + " " + eggWord + ".").method_27692(class_124.field_1068));
                        this.method_80();
                    }
                } else {
                    // Returns parent1 and parent2 in that order; each non-null one goes to the
                    // party or, when the party is full, to the PC.
                    class_2487[] parents = session.clearParentsAndGet();
                    if (parents[0] != null) this.returnPokemonToPlayer(player, parents[0], server);
                    if (parents[1] != null) this.returnPokemonToPlayer(player, parents[1], server);
                    this.method_80();
                }
            }
            case COLLECT_EGG -> {
                // The packet's partyIndex field carries the egg index here; an out-of-range index
                // changes nothing but still triggers the update.
                int eggIndex = packet.partyIndex();
                List<class_1799> eggs = session.getEggs();
                if (eggIndex >= 0 && eggIndex < eggs.size()) {
                    boolean hasSpace = false;
                    // A single empty slot among the first 36 is enough, since exactly one egg is
                    // moved.
                    for (int s = 0; s < 36; s++) {
                        if (player.method_31548().method_5438(s).method_7960()) {
                            hasSpace = true;
                            break;
                        }
                    }
                    if (!hasSpace) {
                        player.method_43496(class_2561.method_43470("Your inventory is full. No eggs could be collected.").method_27692(class_124.field_1068));
                    } else {
                        class_1799 egg = eggs.remove(eggIndex);
                        player.method_7270(egg);
                        if (player != null) player.method_7281(DPStats.EGGS_COLLECTED);
                        this.method_80();
                    }
                }
            }
            default -> {
            }
        }
        sendUpdate(player, server, false);
    }

    public void flushMessages(class_3222 player) {
        // Removing the entry ensures the offline total is reported only once.
        Integer totalEggs = pendingEggCounts.remove(player.method_5667());
        if (totalEggs != null && totalEggs > 0) {
            String msg = totalEggs == 1 
                ? "Your Daycare produced an egg while you were offline." 
                : "Your Daycare produced " + totalEggs + " eggs while you were offline.";
            player.method_43496(class_2561.method_43470(msg).method_27692(class_124.field_1068));
        }
    }

    /**
     * Builds one SlotDisplayData per slot up to the current count, plus six party entries. A
     * parent icon, an offspring preview and progress through the current interval are sent for
     * each slot.
     */
    public void sendUpdate(class_3222 player, MinecraftServer server, boolean shouldOpen) {
        int maxSlots = LuckPermsHelper.getBreedingSlots(player);
        List<BreedingSession> playerSessions = this.ensureSlots(player.method_5667(), maxSlots);
        PlayerPartyStore party = PlayerExtensionsKt.party(player);
        class_3218 world = server.method_30002();

        List<SlotDisplayData> slotData = new ArrayList<>();
        for (int i = 0; i < maxSlots; i++) {
            BreedingSession session = playerSessions.get(i);
            class_1799 p1 = class_1799.field_8037, p2 = class_1799.field_8037, offspring = class_1799.field_8037;

            class_5455.class_6890 reg = server.method_30611();
            Pokemon pk1 = session.loadParent1(reg);
            Pokemon pk2 = session.loadParent2(reg);

            if (pk1 != null) p1 = DaycareGUI.createParentItem(pk1);
            if (pk2 != null) p2 = DaycareGUI.createParentItem(pk2);

            if (pk1 != null && pk2 != null) {
                Optional<PotentialPokemonProperties> offspringProps = BreedingUtils.getOffspring(pk1, pk2);
                if (offspringProps.isPresent()) {
                    PokemonProperties props = offspringProps.get().createPokemonProperties();
                    // The preview is always non-shiny; the remaining shiny boosts are passed
                    // separately.
                    props.setShiny(false);
                    offspring = DaycareGUI.createOffspringItem(offspringProps.get(), props, session.getShinyBoosts());
                }
            }

            long ticksPerAttempt = getTicksForSlot(i);
            long elapsed = 0;
            // Progress is the age modulo the interval: with a start at 1000, now 1450 and an
            // interval of 200, elapsed is 50. It stays 0 when the slot is inactive, has no
            // recorded start, or has no offspring preview.
            if (session.isActive() && session.getSessionStartTick() >= 0 && !offspring.method_7960()) {
                elapsed = (world.method_8510() - session.getSessionStartTick()) % ticksPerAttempt;
            }

            slotData.add(new SlotDisplayData(i, p1, p2, offspring,
                    session.getEggs().size(),
                    new ArrayList<>(session.getEggs()),
                    ticksPerAttempt,
                    elapsed,
                    session.getTwinBoosts(),
                    session.getShinyBoosts()));
        }

        List<class_1799> partyItems = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            Pokemon p = party.get(i);
            partyItems.add(p != null ? DaycareGUI.createParentItem(p) : class_1799.field_8037);
        }

        ServerPlayNetworking.send(player, new OpenDaycareScreenS2C(shouldOpen, maxSlots, slotData, partyItems));
    }

    /**
     * Creates no slots; a player with no sessions gets an empty list, and the result from toList
     * is unmodifiable.
     */
    public List<BreedingSession> getActiveSessions(class_3222 player) {
        List<BreedingSession> playerSessions = sessions.getOrDefault(player.method_5667(), List.of());
        return playerSessions.stream().filter(BreedingSession::isActive).toList();
    }

    /**
     * Adds amount without checking it, calls method_80, reports the new total and refreshes the
     * client.
     */
    public void addTwinBoostsToSession(class_3222 player, MinecraftServer server, BreedingSession session, int amount) {
        session.setTwinBoosts(session.getTwinBoosts() + amount);
        this.method_80();
        player.method_43496(class_2561.method_43469("message.overlay.daycareplus.egg_boosted", session.getTwinBoosts()));
        sendUpdate(player, server, false);
    }

    public void addShinyBoostsToSession(class_3222 player, MinecraftServer server, BreedingSession session, int amount) {
        session.setShinyBoosts(session.getShinyBoosts() + amount);
        this.method_80();
        player.method_43496(class_2561.method_43469("message.overlay.daycareplus.egg_shiny_boosted", session.getShinyBoosts()));
        sendUpdate(player, server, false);
    }

    /**
     * Adds one egg at once, skipping the timer, the success roll and twin boosts, while shiny
     * boosts and fertility still apply. Returns false when the slot has 16 eggs, a parent is
     * missing, the pair is incompatible, or addEgg refuses.
     */
    public boolean forceSparkOnSession(class_3222 player, MinecraftServer server, BreedingSession target) {
        if (target.getEggs().size() >= 16) {
            player.method_7353(class_2561.method_43470("Container is full! Collect your eggs first.").method_27692(class_124.field_1061), true);
            return false;
        }
        
        class_5455.class_6890 reg = server.method_30611();
        Pokemon parent1 = target.loadParent1(reg);
        Pokemon parent2 = target.loadParent2(reg);

        if (parent1 != null && parent2 != null) {
            Optional<PotentialPokemonProperties> potential = BreedingUtils.getOffspring(parent1, parent2);
            if (potential.isEmpty()) {
                player.method_7353(class_2561.method_43471("message.overlay.daycareplus.spark_failure").method_27692(class_124.field_1061), true);
                return false;
            }
            boolean produced = this.produceEgg(player, target, potential.get(), parent1, parent2);
            if (produced) {
                this.method_80();
                player.method_43496(class_2561.method_43471("message.chat.daycareplus.egg_produced"));
                this.sendUpdate(player, server, false);
            }
            return produced;
        } else {
            player.method_7353(class_2561.method_43471("message.overlay.daycareplus.spark_failure").method_27692(class_124.field_1061), true);
            return false;
        }
    }

    /**
     * Only ever grows the list: a size of 1 with a count of 3 adds slots 1 and 2. Slots beyond a
     * later, lower count stay stored and are still ticked.
     */
    private List<BreedingSession> ensureSlots(UUID playerUuid, int count) {
        List<BreedingSession> list = sessions.computeIfAbsent(playerUuid, k -> new ArrayList<>());
        while (list.size() < count) {
            list.add(new BreedingSession(playerUuid, list.size()));
        }
        return list;
    }

    private Pokemon getPartyPokemon(class_3222 player, int partyIndex) {
        // Returns null for indexes outside 0 to 5 as well as for an empty party position.
        if (partyIndex < 0 || partyIndex > 5) return null;
        PlayerPartyStore party = PlayerExtensionsKt.party(player);
        return party.get(partyIndex);
    }

    /**
     * Any exception is caught and dropped, so a failed load or add returns nothing to the player
     * while the caller carries on.
     */
    private void returnPokemonToPlayer(class_3222 player, class_2487 nbt, MinecraftServer server) {
        try {
            Pokemon pokemon = Pokemon.Companion.loadFromNBT(server.method_30611(), nbt);
            if (pokemon == null) return;
            PlayerPartyStore party = PlayerExtensionsKt.party(player);
            if (party.getFirstAvailablePosition() != null) {
                party.add(pokemon);
            } else {
                PlayerExtensionsKt.pc(player).add(pokemon);
            }
        } catch (Exception ignored) {}
    }

    @Override
    public class_2487 method_75(class_2487 nbt, class_7225.class_7874 registries) {
        // Writes one entry per player with "player" and a "sessions" list in slot order;
        // pendingEggCounts and lastFullNotifyTick are not written.
        class_2499 playerList = new class_2499();
        for (var entry : this.sessions.entrySet()) {
            class_2487 playerNbt = new class_2487();
            playerNbt.method_25927("player", entry.getKey());
            class_2499 sessionList = new class_2499();
            for (BreedingSession session : entry.getValue()) {
                sessionList.add(session.writeNbt(new class_2487(), registries));
            }
            playerNbt.method_10566("sessions", sessionList);
            playerList.add(playerNbt);
        }
        nbt.method_10566("players", playerList);
        return nbt;
    }

    public static DaycareManager fromNbt(class_2487 nbt, class_7225.class_7874 registries) {
        DaycareManager manager = new DaycareManager();
        class_2499 playerList = nbt.method_10554("players", 10);
        for (class_2520 element : playerList) {
            class_2487 playerNbt = (class_2487) element;
            UUID playerUuid = playerNbt.method_25926("player");
            List<BreedingSession> playerSessions = new ArrayList<>();
            class_2499 sessionList = playerNbt.method_10554("sessions", 10);
            for (class_2520 sessionElement : sessionList) {
                // Sessions are rebuilt in stored order, so list indexes again match slot indexes.
                playerSessions.add(BreedingSession.fromNbt(playerUuid, (class_2487) sessionElement, registries));
            }
            manager.sessions.put(playerUuid, playerSessions);
        }
        return manager;
    }

    /**
     * Pairs the no-argument constructor for new state with fromNbt for loading stored data.
     */
    private static final class_18.class_8645<DaycareManager> TYPE = new class_18.class_8645<>(DaycareManager::new, DaycareManager::fromNbt, null);
}
