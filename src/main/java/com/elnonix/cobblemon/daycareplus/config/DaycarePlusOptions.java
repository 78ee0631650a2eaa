/*
 * Keeps one shared options object, which load replaces with the contents of daycareplus.json in
 * the Fabric config directory. Gson builds each options type through its no-argument constructor,
 * so any option the file leaves out keeps the field's initial value below. After a successful
 * read, the file is rewritten with every field. A file that fails to parse is left untouched, and
 * defaults are used. An empty or missing file yields null or no read, so it gets defaults and is
 * written out in full.
 */
package com.elnonix.cobblemon.daycareplus.config;

import com.elnonix.cobblemon.daycareplus.DaycarePlusMain;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/**
 * The server options, read from config/daycareplus.json; a missing file or option takes the default
 * below, and the file is written back with every option in it.
 */
public final class DaycarePlusOptions {
    /**
     * Pretty printing keeps the rewritten file readable for editing by hand.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Holds the defaults until load runs, so the getters work even before the file is read.
     */
    private static DaycarePlusOptions instance = new DaycarePlusOptions();

    private int maxPasturesPerPlayer = 3;
    /**
     * 2400 ticks is two minutes at the game's 20 ticks per second.
     */
    private int ticksPerEggAttempt = 2400;
    /**
     * A fraction from 0 to 1; 0.3 is a 30% chance.
     */
    private double successRatePerEggAttempt = 0.3;
    private double shinyBoosterRate = 0.1;
    private boolean competitiveBreeding = false;
    private boolean eggsInheritFertility = true;
    private boolean allowHoppers = true;

    public static void load() {
        instance = read("daycareplus.json", DaycarePlusOptions.class);
    }

    /** Reads an options file into a new object of the type, then writes it back complete unless it could not be read. */
    static <T> T read(String fileName, Class<T> type) {
        Path path = FabricLoader.getInstance().getConfigDir().resolve(fileName);
        T options = null;
        if (Files.exists(path)) {
            try (Reader reader = Files.newBufferedReader(path)) {
                options = GSON.fromJson(reader, type);
            } catch (Exception e) {
                DaycarePlusMain.LOGGER.warn("Could not read {}: {}", path, e.getMessage());
                // Returns early with defaults, skipping the write, so an unreadable file is not
                // overwritten.
                return GSON.fromJson("{}", type);
            }
        }
        // Covers both a missing file and an empty one, for which Gson returns null.
        if (options == null) {
            options = GSON.fromJson("{}", type);
        }
        try {
            // The config directory may not exist yet.
            Files.createDirectories(path.getParent());
            try (Writer writer = Files.newBufferedWriter(path)) {
                GSON.toJson(options, writer);
            }
        } catch (IOException e) {
            DaycarePlusMain.LOGGER.warn("Could not write {}: {}", path, e.getMessage());
        }
        return options;
    }

    public static int getMaxPasturesPerPlayer() {
        return instance.maxPasturesPerPlayer;
    }

    public static int getTicksPerEggAttempt() {
        return instance.ticksPerEggAttempt;
    }

    public static double getSuccessRatePerEggAttempt() {
        return instance.successRatePerEggAttempt;
    }

    public static double getShinyBoosterRate() {
        return instance.shinyBoosterRate;
    }

    public static boolean doCompetitiveBreeding() {
        return instance.competitiveBreeding;
    }

    public static boolean shouldEggsInheritFertility() {
        return instance.eggsInheritFertility;
    }

    public static boolean shouldAllowHoppers() {
        return instance.allowHoppers;
    }
}
