/*
 * Holds the loot configuration read through Gson: one set of rarity weights plus a map from wave
 * number to that wave's loot settings, with lookups by wave.
 */
package me.ralronex.deadmansarena.data;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

// Main configuration class for loot tables
public class LootTablesConfig {
    @SerializedName("rarity_weights")
    private RarityWeights rarityWeights;

    @SerializedName("wave_configs")
    private Map<Integer, WaveLootConfig> waveConfigs;

    /**
     * Both fields start non-null, so a config built with this constructor can be queried before
     * any setter is called.
     */
    public LootTablesConfig() {
        this.waveConfigs = new HashMap<>();
        this.rarityWeights = new RarityWeights();
    }

    // Getters and setters
    public Map<Integer, WaveLootConfig> getWaveConfigs() { return waveConfigs; }
    public RarityWeights getRarityWeights() { return rarityWeights; }

    public void setWaveConfigs(Map<Integer, WaveLootConfig> waveConfigs) {
        this.waveConfigs = waveConfigs;
    }

    public void setRarityWeights(RarityWeights rarityWeights) {
        this.rarityWeights = rarityWeights;
    }

    public WaveLootConfig getConfigForWave(int wave) {
        return waveConfigs.get(wave);
    }

    public void setConfigForWave(int wave, WaveLootConfig config) {
        // Writes the wave number into the config first so it matches its map key; a null config
        // throws here.
        config.setWaveNumber(wave);
        waveConfigs.put(wave, config);
    }

    public boolean hasConfigForWave(int wave) {
        return waveConfigs.containsKey(wave);
    }
}
