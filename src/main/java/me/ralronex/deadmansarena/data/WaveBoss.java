/*
 * Describes one boss fight: species, form, shiny flag, and the inclusive range of waves it may
 * appear on.
 */
package me.ralronex.deadmansarena.data;

/**
 * Represents a boss encounter triggered at specific waves.
 */
public class WaveBoss {

    private final String speciesName;
    private final String form;
    private final boolean isShiny;
    private final int minWave;
    private final int maxWave;

    public WaveBoss(String speciesName, String form, boolean isShiny, int minWave, int maxWave) {
        this.speciesName = speciesName;
        this.form = form;
        this.isShiny = isShiny;
        this.minWave = minWave;
        this.maxWave = maxWave;
    }

    /**
     * Both ends are inclusive, so with minWave 5 and maxWave 10 waves 5 and 10 match; a range with
     * min above max matches no wave.
     */
    public boolean canAppearOnWave(int wave) {
        return wave >= minWave && wave <= maxWave;
    }

    public String getSpeciesName() { return speciesName; }
    public String getForm() { return form; }
    public boolean isShiny() { return isShiny; }
    public int getMinWave() { return minWave; }
    public int getMaxWave() { return maxWave; }
}
