/*
 * Holds Gson-mapped per-rarity weights under lowercase JSON keys, defaulting to the same
 * 62/30/5/2/1 as the rarity defaults. Since Gson starts from the no-arg constructor, any key
 * missing from the JSON keeps its default.
 */
package me.ralronex.deadmansarena.data;

import com.google.gson.annotations.SerializedName;

public class RarityWeights {
    @SerializedName("common")
    private int common = 62;
    
    @SerializedName("uncommon")
    private int uncommon = 30;
    
    @SerializedName("rare")
    private int rare = 5;
    
    @SerializedName("epic")
    private int epic = 2;
    
    @SerializedName("legendary")
    private int legendary = 1;

    public RarityWeights() {}

    public int getCommon() { return common; }
    public int getUncommon() { return uncommon; }
    public int getRare() { return rare; }
    public int getEpic() { return epic; }
    public int getLegendary() { return legendary; }

    public void setCommon(int common) { this.common = common; }
    public void setUncommon(int uncommon) { this.uncommon = uncommon; }
    public void setRare(int rare) { this.rare = rare; }
    public void setEpic(int epic) { this.epic = epic; }
    public void setLegendary(int legendary) { this.legendary = legendary; }

    /**
     * The switch covers all five constants, so no default branch is needed; e.g. RARE returns 5
     * unless changed. A null rarity throws.
     */
    public int getWeightForRarity(Rarity rarity) {
        return switch (rarity) {
            case COMMON -> common;
            case UNCOMMON -> uncommon;
            case RARE -> rare;
            case EPIC -> epic;
            case LEGENDARY -> legendary;
        };
    }
}
