/*
 * Rolls wave loot from weighted loot tables and tracks two kinds of per-player loot, each in a
 * UUID-keyed map mirrored to its own NBT file in the mod's config directory. Loot from
 * generateLootForWave is collected with addLootToPlayer. distributeLootToPlayer later tries each
 * collected item on the player's inventory and moves whatever method_7394 rejects into the stored
 * map, which claimStoredLoot retries on demand. Every change rewrites the whole affected file, the
 * constructor loads both files, and shutdown writes both again.
 */
package me.ralronex.deadmansarena.managers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import me.ralronex.deadmansarena.NovaRaids;
import me.ralronex.deadmansarena.config.LootConfigManager;
import me.ralronex.deadmansarena.data.AccumulatedLoot;
import me.ralronex.deadmansarena.data.LootItem;
import me.ralronex.deadmansarena.data.LootTableEntry;
import me.ralronex.deadmansarena.data.LootTablesConfig;
import me.ralronex.deadmansarena.data.StoredLoot;
import me.ralronex.deadmansarena.data.WaveLootConfig;

import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2507;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public class LootManager {
    private final NovaRaids mod;
    private final MinecraftServer server;
    private final Random random = new Random();

    // Player loot storage - in memory cache
    private final Map<UUID, AccumulatedLoot> playerLoot = new ConcurrentHashMap<>();
    /**
     * Per-player overflow that did not fit during distribution, kept apart from playerLoot so it
     * outlives the removal that distribution does, and saved to storedLootDataFile.
     */
    private final Map<UUID, StoredLoot> storedLoot = new ConcurrentHashMap<>();
    private final File lootDataFile;
    private final File storedLootDataFile;

    // Loot config manager
    private final LootConfigManager configManager;

    public LootManager(NovaRaids mod, MinecraftServer server) {
        this.mod = mod;
        this.server = server;
        this.lootDataFile = new File(mod.getConfigDir(), "player_loot.nbt");
        this.storedLootDataFile = new File(mod.getConfigDir(), "stored_loot.nbt");
        this.configManager = new LootConfigManager(mod);

        // Loading runs last because it needs lootDataFile, storedLootDataFile and server already
        // assigned, since each entry is converted through server.method_30611(); a missing file
        // just leaves its map empty.
        loadPlayerLoot();
        loadStoredLoot();
    }

    /**
     * Generates loot for a specific wave based on the configuration
     */
    public List<LootItem> generateLootForWave(int wave) {
        List<LootItem> generatedLoot = new ArrayList<>();

        // A missing wave config is logged and yields an empty list rather than null, so callers
        // can always iterate the result.
        WaveLootConfig waveConfig = configManager.getWaveLootConfig(wave);
        if (waveConfig == null) {
            mod.logError("No loot config found for wave " + wave);
            return generatedLoot;
        }

        // Generate the specified number of loot items
        int itemCount = waveConfig.getItemCount();
        // Each roll is independent; rolls that produce null (empty table, zero total weight, or a
        // null from generateLootItem) are dropped, so the list can be shorter than itemCount, and
        // a count of zero or less gives an empty list.
        for (int i = 0; i < itemCount; i++) {
            LootItem item = generateSingleLootItem(waveConfig);
            if (item != null) {
                generatedLoot.add(item);
            }
        }

        return generatedLoot;
    }

    /**
     * Generates a single loot item based on the loot table
     */
    private LootItem generateSingleLootItem(WaveLootConfig waveConfig) {
        List<LootTableEntry> lootTable = waveConfig.getLootTable();
        if (lootTable.isEmpty()) {
            return null;
        }

        LootTablesConfig config = configManager.getConfig();

        // Calculate total weight
        int totalWeight = 0;
        // Weights come from getWeight(config), so an entry's weight depends on the loaded
        // LootTablesConfig; the selection loop below reads them again and relies on getting the
        // same values as this pass.
        for (LootTableEntry entry : lootTable) {
            totalWeight += entry.getWeight(config);
        }

        // A zero total, for example when every weight is 0, returns null instead of calling
        // nextInt, which needs a positive bound.
        if (totalWeight <= 0) {
            return null;
        }

        // Select random entry based on weights
        int roll = random.nextInt(totalWeight);
        int cumulativeWeight = 0;

        for (LootTableEntry entry : lootTable) {
            cumulativeWeight += entry.getWeight(config);
            if (roll < cumulativeWeight) {
                // The manager's single Random is passed on, so the entry's own rolls draw from the
                // same sequence.
                return entry.generateLootItem(random);
            }
        }

        return null;
    }

    /**
     * Unique ID of this instance, counted up for each LootManager created
     */
    private static int instanceCounter = 0;
    /**
     * The static counter is bumped in a field initializer, which runs before the constructor body,
     * so the first LootManager gets 1, the next 2, and so on.
     */
    private final int instanceId = ++instanceCounter;

    public int getInstanceId() {
        return instanceId;
    }

    /**
     * Returns null when the player has nothing collected, including after distributeLootToPlayer
     * or clearPlayerLoot removed the entry.
     */
    public AccumulatedLoot getPlayerLoot(UUID playerId) {
        return playerLoot.get(playerId);
    }

    /**
     * Adds loot to a player's accumulated loot
     */
    public void addLootToPlayer(UUID playerId, List<LootItem> loot, int currentWave) {
        // On first use the UUID is handed to the AccumulatedLoot constructor; later calls add to
        // the same object.
        AccumulatedLoot accumulated = playerLoot.computeIfAbsent(playerId, AccumulatedLoot::new);

        // Filter out any null or empty loot items
        List<LootItem> validLoot = loot.stream()
                .filter(item -> item != null && !item.getItemStack().method_7960())
                .toList();

        // Only non-null items whose stack is not empty by method_7960 reach addLoot; a list of
        // only empty items still creates the entry and updates the wave.
        accumulated.addLoot(validLoot);
        // The wave value is overwritten, not added to: calls with waves 3 then 5 leave 5. The
        // whole playerLoot map is then written to disk on every call.
        accumulated.setTotalWavesSurvived(currentWave);

        // Save to disk
        savePlayerLoot();
    }

    /**
     * Distributes accumulated loot to a player
     */
    public void distributeLootToPlayer(class_3222 player) {
        // With no entry or an empty one the method returns silently, without sending any message.
        UUID playerId = player.method_5667();
        AccumulatedLoot loot = playerLoot.get(playerId);

        if (loot == null || loot.isEmpty()) {
            return;
        }

        int itemsGiven = 0;
        int itemsStored = 0;

        // Give loot to player or store it if inventory is full
        for (me.ralronex.deadmansarena.data.LootItem lootItem : loot.getItems()) {
            // Each stack goes to method_7394 on method_31548(); a false result sends the LootItem
            // into the player's StoredLoot, created on the first overflow, and counts it as
            // stored.
            class_1799 stack = lootItem.getItemStack();

            // Try to add to player inventory
            if (!player.method_31548().method_7394(stack)) {
                // Inventory full, store the item
                StoredLoot stored = storedLoot.computeIfAbsent(playerId, k -> new StoredLoot());
                stored.addLoot(lootItem);
                itemsStored++;
            } else {
                itemsGiven++;
            }
        }

        // Save stored loot if we added items
        if (itemsStored > 0) {
            // The stored-loot file is rewritten only when at least one item overflowed.
            saveStoredLoot();
        }

        // Clear the player's accumulated loot
        playerLoot.remove(playerId);
        // The collected entry is removed whether its items were given or stored, so a second call
        // finds nothing to hand out.
        savePlayerLoot();

        // Send feedback message
        if (itemsStored > 0) {
            // Any overflow selects the collection-box message, even if most items were given.
            player.method_43496(class_2561.method_43470("\u29fb \u29e4 ")
                    .method_10852(class_2561.method_43470("Some items were moved to the collection box. Head to the Loot Keeper to collect them!")
                    .method_10862(class_2583.field_24360.method_27703(ArenaManager.ARENA_COLOR))));
        } else {
            // The total sums method_7947 over each item's stack as it stands after the insert
            // attempts, so it counts units rather than LootItem entries.
            int totalItems = getTotalLootItemCount(loot.getItems());
            player.method_43496(class_2561.method_43470("\u29fb \u29e4 ")
                    .method_10852(class_2561.method_43470("You collected " + totalItems + " items!")
                    .method_10862(class_2583.field_24360.method_27703(ArenaManager.ARENA_COLOR))));
        }
    }

    /**
     * Clears loot for a player
     */
    public void clearPlayerLoot(UUID playerId) {
        playerLoot.remove(playerId);
        savePlayerLoot();
    }

    /**
     * Claims all stored loot for a player from the collection box
     */
    public void claimStoredLoot(class_3222 player) {
        UUID playerId = player.method_5667();
        StoredLoot stored = storedLoot.get(playerId);

        // Missing or empty storage only sends a message; the map and the file stay unchanged.
        if (stored == null || stored.isEmpty()) {
            player.method_43496(class_2561.method_43470("\u29fb \u29e4 ")
                    .method_10852(class_2561.method_43470("You have no items to collect.")
                    .method_10862(class_2583.field_24360.method_27703(ArenaManager.ARENA_COLOR))));
            return;
        }

        // Try to give items to player
        List<me.ralronex.deadmansarena.data.LootItem> lootItems = new ArrayList<>(stored.getItems()); // Copy list
        List<me.ralronex.deadmansarena.data.LootItem> itemsGiven = new ArrayList<>();
        List<me.ralronex.deadmansarena.data.LootItem> itemsNotGiven = new ArrayList<>();

        // Each stored item gets one insert attempt and is sorted into given or not given; the
        // stored object itself is not modified here.
        for (me.ralronex.deadmansarena.data.LootItem lootItem : lootItems) {
            class_1799 stack = lootItem.getItemStack();
            if (player.method_31548().method_7394(stack)) {
                itemsGiven.add(lootItem);
            } else {
                itemsNotGiven.add(lootItem);
            }
        }

        // Update stored loot
        if (!itemsGiven.isEmpty()) {
            // Fully claimed storage drops the map entry; otherwise a new StoredLoot holding only
            // the leftovers replaces it. When nothing was given, the entry and the file are left
            // untouched and no save happens.
            if (itemsNotGiven.isEmpty()) {
                storedLoot.remove(playerId);
            } else {
                // Create new StoredLoot with only the items that couldn't be given
                StoredLoot remainingLoot = new StoredLoot(itemsNotGiven);
                storedLoot.put(playerId, remainingLoot);
            }
            saveStoredLoot();
        }

        // Send feedback
        int totalCollected = getTotalLootItemCount(itemsGiven);
        int totalRemaining = getTotalLootItemCount(itemsNotGiven);

        // Message choice by counted units: 5 collected with 2 left gives the mixed message, 5 with
        // 0 left the plain one, and 0 collected the full-inventory one.
        if (totalCollected > 0 && totalRemaining > 0) {
            player.method_43496(class_2561.method_43470("\u29fb \u29e4 ")
                    .method_10852(class_2561.method_43470("You collected " + totalCollected + " items! "
                    + totalRemaining + " items remain in storage.")
                    .method_10862(class_2583.field_24360.method_27703(ArenaManager.ARENA_COLOR))));
        } else if (totalCollected > 0) {
            player.method_43496(class_2561.method_43470("\u29fb \u29e4 ")
                    .method_10852(class_2561.method_43470("You collected " + totalCollected + " items!")
                    .method_10862(class_2583.field_24360.method_27703(ArenaManager.ARENA_COLOR))));
        } else {
            player.method_43496(class_2561.method_43470("\u29fb \u29e4 ")
                    .method_10852(class_2561.method_43470("Your inventory is full! No items could be collected.")
                    .method_10862(class_2583.field_24360.method_27703(ArenaManager.ARENA_COLOR))));
        }
    }

    /**
     * Gets stored loot for a player
     */
    public StoredLoot getStoredLoot(UUID playerId) {
        return storedLoot.get(playerId);
    }

    /**
     * Checks if a player has stored loot
     */
    public boolean hasStoredLoot(UUID playerId) {
        StoredLoot stored = storedLoot.get(playerId);
        // True only for an entry that exists and is not empty.
        return stored != null && !stored.isEmpty();
    }

    /**
     * Gets the total number of individual loot items for a player
     */
    public int getStoredLootCount(UUID playerId) {
        StoredLoot stored = storedLoot.get(playerId);
        // Counts units, not entries: stored stacks of 16 and 5 give 21, and a player with no entry
        // gives 0.
        return stored != null ? getTotalLootItemCount(stored.getItems()) : 0;
    }

    /**
     * Helper method to get available inventory slots for a player
     */
    private int getAvailableInventorySlots(class_3222 player) {
        // Counts entries of field_7547 for which method_7960 is true; room left in partly filled
        // entries is not counted.
        int emptySlots = 0;
        for (int i = 0; i < player.method_31548().field_7547.size(); i++) {
            if (player.method_31548().field_7547.get(i).method_7960()) {
                emptySlots++;
            }
        }
        return emptySlots;
    }

    /**
     * Helper method to get the total item count from a list of ItemStacks
     */
    @SuppressWarnings("unused")
    private int getTotalItemCount(List<class_1799> items) {
        return items.stream().mapToInt(class_1799::method_7947).sum();
    }

    /**
     * Helper method to get the total item count from a list of LootItems
     */
    private int getTotalLootItemCount(List<me.ralronex.deadmansarena.data.LootItem> items) {
        return items.stream().mapToInt(lootItem -> lootItem.getItemStack().method_7947()).sum();
    }

    /**
     * Calculate how many inventory slots will be needed, considering stacking
     */
    @SuppressWarnings("unused")
    private int calculateRequiredSlotsForLoot(class_3222 player, List<LootItem> lootItems) {
        // Group items by type for easier processing
        Map<class_1799, Integer> consolidatedItems = new HashMap<>();

        for (LootItem lootItem : lootItems) {
            class_1799 stack = lootItem.getItemStack();
            // Key stack of count 1 with the same item and component changes
            class_1799 key = new class_1799(stack.method_7909(), 1);
            key.method_59692(stack.method_57380());

            consolidatedItems.merge(key, stack.method_7947(), Integer::sum);
        }

        int requiredSlots = 0;

        // For each unique item type, calculate how many slots it needs
        for (Map.Entry<class_1799, Integer> entry : consolidatedItems.entrySet()) {
            class_1799 itemType = entry.getKey();
            int totalCount = entry.getValue();
            int maxStackSize = itemType.method_7914();

            // Calculate available space in existing stacks
            int availableSpaceInExistingStacks = 0;
            for (int i = 0; i < player.method_31548().field_7547.size(); i++) {
                class_1799 invStack = player.method_31548().field_7547.get(i);
                if (!invStack.method_7960() && class_1799.method_31577(invStack, itemType)) {
                    int spaceInThisStack = maxStackSize - invStack.method_7947();
                    if (spaceInThisStack > 0) {
                        availableSpaceInExistingStacks += spaceInThisStack;
                    }
                }
            }

            // Calculate how many slots we need for items that don't fit in existing stacks
            int remainingItems = Math.max(0, totalCount - availableSpaceInExistingStacks);
            if (remainingItems > 0) {
                requiredSlots += (remainingItems + maxStackSize - 1) / maxStackSize; // Ceiling division
            }
        }

        return requiredSlots;
    }

    private void savePlayerLoot() {
        try {
            // A fresh root compound keyed by UUID string is built from the current map each time,
            // so removed players drop out of the file; iterating the ConcurrentHashMap does not
            // throw if another thread changes it meanwhile.
            class_2487 rootNbt = new class_2487();

            for (Map.Entry<UUID, AccumulatedLoot> entry : playerLoot.entrySet()) {
                rootNbt.method_10566(entry.getKey().toString(), entry.getValue().toNbt(server.method_30611()));
            }

            // Missing parent directories are created before the write; the result of mkdirs is not
            // checked.
            if (!lootDataFile.getParentFile().exists()) {
                lootDataFile.getParentFile().mkdirs();
            }

            class_2507.method_10630(rootNbt, lootDataFile.toPath());

        } catch (IOException e) {
            // Write failures are only logged; the in-memory map stays as it was and callers carry
            // on.
            mod.logError("Failed to save player loot data: " + e.getMessage());
        }
    }

    private void loadPlayerLoot() {
        if (!lootDataFile.exists()) {
            return;
        }

        try {
            class_2487 rootNbt = class_2507.method_10633(lootDataFile.toPath());

            // Each top-level key is one player's entry. A key that is not a UUID, or any other
            // IllegalArgumentException from fromNbt, is logged with the invalid-UUID message and
            // skipped, and the remaining keys still load.
            for (String key : rootNbt.method_10541()) {
                try {
                    UUID playerId = UUID.fromString(key);
                    AccumulatedLoot loot = AccumulatedLoot.fromNbt(server.method_30611(), rootNbt.method_10562(key));
                    playerLoot.put(playerId, loot);
                } catch (IllegalArgumentException e) {
                    mod.logError("Invalid UUID in loot data: " + key);
                }
            }

        } catch (IOException e) {
            // An IOException stops the load, but entries already put stay in the map.
            mod.logError("Failed to load player loot data: " + e.getMessage());
        }
    }

    /**
     * Same layout and error handling as savePlayerLoot, applied to storedLoot and stored_loot.nbt.
     */
    private void saveStoredLoot() {
        try {
            class_2487 rootNbt = new class_2487();

            for (Map.Entry<UUID, StoredLoot> entry : storedLoot.entrySet()) {
                rootNbt.method_10566(entry.getKey().toString(), entry.getValue().toNbt(server.method_30611()));
            }

            if (!storedLootDataFile.getParentFile().exists()) {
                storedLootDataFile.getParentFile().mkdirs();
            }

            class_2507.method_10630(rootNbt, storedLootDataFile.toPath());

        } catch (IOException e) {
            mod.logError("Failed to save stored loot data: " + e.getMessage());
        }
    }

    /**
     * Mirrors loadPlayerLoot for storedLoot, building each player's entry with StoredLoot.fromNbt.
     */
    private void loadStoredLoot() {
        if (!storedLootDataFile.exists()) {
            return;
        }

        try {
            class_2487 rootNbt = class_2507.method_10633(storedLootDataFile.toPath());

            for (String key : rootNbt.method_10541()) {
                try {
                    UUID playerId = UUID.fromString(key);
                    StoredLoot loot = StoredLoot.fromNbt(server.method_30611(), rootNbt.method_10562(key));
                    storedLoot.put(playerId, loot);
                } catch (IllegalArgumentException e) {
                    mod.logError("Invalid UUID in stored loot data: " + key);
                }
            }

        } catch (IOException e) {
            mod.logError("Failed to load stored loot data: " + e.getMessage());
        }
    }

    public void shutdown() {
        // Writes both maps in full; each save logs its own failure, so a failing first save does
        // not stop the second.
        savePlayerLoot();
        saveStoredLoot();
    }
}
