/*
 * Gson-mapped loot settings for one wave under snake_case keys, covering the wave number, an item
 * count range and the loot entries. getItemCount rolls how many items to give, and getLootTable
 * hands out a copy of the entries, whereas getLootEntries returns the live list.
 */
package me.ralronex.deadmansarena.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Configuration for a specific wave's loot table.
 */
public class WaveLootConfig {

    @SerializedName("wave_number")
    private int waveNumber;
    
    @SerializedName("min_items")
    private int minItems;
    
    @SerializedName("max_items")
    private int maxItems;
    
    @SerializedName("loot_entries")
    private List<LootTableEntry> lootEntries;

    /**
     * Starts with an empty entry list, so a JSON document without loot_entries still gives a
     * non-null list.
     */
    public WaveLootConfig() {
        this.lootEntries = new ArrayList<>();
    }

    public WaveLootConfig(int waveNumber, int minItems, int maxItems) {
        this.waveNumber = waveNumber;
        this.minItems = minItems;
        this.maxItems = maxItems;
        this.lootEntries = new ArrayList<>();
    }

    // Getters
    public int getWaveNumber() { return waveNumber; }
    public int getMinItems() { return minItems; }
    public int getMaxItems() { return maxItems; }
    public List<LootTableEntry> getLootEntries() { return lootEntries; }

    // Setters
    public void setWaveNumber(int waveNumber) { this.waveNumber = waveNumber; }
    public void setMinItems(int minItems) { this.minItems = minItems; }
    public void setMaxItems(int maxItems) { this.maxItems = maxItems; }
    public void setLootEntries(List<LootTableEntry> lootEntries) { this.lootEntries = lootEntries; }

    /**
     * Get the number of items for this wave.
     * Picks a random number between min and max (inclusive).
     */
    public int getItemCount() {
        // Equal bounds return directly without drawing a random number.
        if (minItems == maxItems) {
            return minItems;
        }
        // With min 2 and max 5, nextInt(4) yields 0..3, giving 2..5 inclusive; if min exceeds max
        // the bound is not positive and nextInt throws.
        return minItems + new Random().nextInt(maxItems - minItems + 1);
    }

    /**
     * Get the loot table for this wave.
     */
    public List<LootTableEntry> getLootTable() {
        // Shallow copy: adding or removing entries here leaves the config's list alone, but the
        // entry objects themselves are shared.
        return new ArrayList<>(lootEntries);
    }
}
