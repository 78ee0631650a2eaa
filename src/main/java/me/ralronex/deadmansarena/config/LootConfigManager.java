/*
 * Keeps the wave loot tables as a JSON file in the mod's config directory and holds the parsed
 * tables in memory for the rest of the program. Construction triggers a load. Loading either
 * parses the file or builds defaults. The default builder makes one table for each wave from 1 to
 * 10 by pairing a per-wave item-count range with cumulative tiers of entries. Saving writes
 * whatever the in-memory object holds at that moment, so edits made through getConfig reach disk
 * only when saveConfig is called. Reloading swaps in a new object instead of changing the old one,
 * so references taken earlier keep the old tables.
 */
package me.ralronex.deadmansarena.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.nio.file.Files;

import me.ralronex.deadmansarena.NovaRaids;
import me.ralronex.deadmansarena.data.LootTableEntry;
import me.ralronex.deadmansarena.data.LootTablesConfig;
import me.ralronex.deadmansarena.data.Rarity;
import me.ralronex.deadmansarena.data.WaveLootConfig;

public class LootConfigManager {
    /**
     * Supplies the config directory and the logInfo and logError sinks; every failure in this
     * class is reported through it rather than thrown to the caller.
     */
    private final NovaRaids mod;
    /**
     * Resolved once in the constructor as loot_tables.json inside the mod's config directory, so a
     * later change to that directory is not followed.
     */
    private final File configFile;
    /**
     * Pretty printing keeps the written file indented for hand editing; the same instance is used
     * for both reading and writing.
     */
    private final Gson gson;
    /**
     * Not final because each load assigns a whole new object instead of filling in the existing
     * one.
     */
    private LootTablesConfig config;

    /**
     * The three field assignments must stay ahead of loadConfig, which reads configFile and gson
     * and may call saveConfig; calling it earlier would reach null fields.
     */
    public LootConfigManager(NovaRaids mod) {
        this.mod = mod;
        this.configFile = new File(mod.getConfigDir(), "loot_tables.json");
        this.gson = new GsonBuilder().setPrettyPrinting().create();
        loadConfig();
    }

    /**
     * Always leaves config non-null: a missing, empty or unreadable file falls back to the
     * defaults. A new file is written to disk on the first run and over an empty one; an
     * unreadable file is left as it is, so it can be corrected.
     */
    public void loadConfig() {
        // A missing file is the first-run case: defaults are built and written so an operator gets
        // a complete file to edit.
        if (!configFile.exists()) {
            mod.logInfo("Creating default loot tables configuration...");
            this.config = createDefaultConfig();
            // Saving right after building means later runs take the else branch and parse this
            // file instead of regenerating it.
            saveConfig();
        } else {
            try {
                // Files.readString decodes the bytes as UTF-8 and throws if they are not valid
                // UTF-8; that error, any other I/O error, and malformed JSON from fromJson all end
                // up in the catch below.
                String json = Files.readString(configFile.toPath());
                // Only a null result triggers the fallback; a file that parses but leaves out some
                // waves or fields is used as it stands.
                this.config = gson.fromJson(json, LootTablesConfig.class);
                // Gson returns null rather than throwing when the file is empty or holds only
                // whitespace, so an empty file gets the defaults, which replace it both in memory
                // and on disk.
                if (this.config == null) {
                    mod.logInfo("Failed to parse loot tables config, using defaults");
                    this.config = createDefaultConfig();
                    saveConfig();
                }
                // Reached after a successful parse and also after the empty-file fallback, so this
                // message alone does not show that the file's own contents were used.
                mod.logInfo("Loaded loot tables configuration from " + configFile.getName());
            } catch (Exception e) {
                // Only the exception message is logged, without a stack trace.
                mod.logError("Error loading loot tables config: " + e.getMessage());
                this.config = createDefaultConfig();
            }
        }
    }

    /**
     * Writes the current in-memory tables. Errors are logged and not rethrown, so a caller cannot
     * tell whether the write succeeded. loadConfig uses this on the first run and over an empty
     * file; it is also the only way edits made on getConfig's object reach disk.
     */
    public void saveConfig() {
        try {
            File configDir = configFile.getParentFile();
            // Creates the whole directory chain if needed; the mkdirs result is ignored, so if it
            // fails the write below throws and is logged instead.
            if (!configDir.exists()) {
                configDir.mkdirs();
            }
            // Serializing into a string before touching the file means an error here leaves the
            // existing file untouched.
            String json = gson.toJson(this.config);
            // With default options this creates the file or truncates an existing one and encodes
            // the text as UTF-8, matching the decoding in loadConfig.
            Files.writeString(configFile.toPath(), json);
            mod.logInfo("Saved loot tables configuration to " + configFile.getName());
        } catch (Exception e) {
            mod.logError("Error saving loot tables config: " + e.getMessage());
        }
    }

    /**
     * Builds a fresh config holding a separately built WaveLootConfig for each wave, so editing
     * one wave's entry list does not touch another wave's.
     */
    private LootTablesConfig createDefaultConfig() {
        LootTablesConfig config = new LootTablesConfig();

        // Only waves 1 through 10 get defaults; wave 10 already holds every tier, since the last
        // tier starts there.
        for (int wave = 1; wave <= 10; wave++) {
            WaveLootConfig waveConfig = createDefaultWaveConfig(wave);
            config.setConfigForWave(wave, waveConfig);
        }

        return config;
    }

    /**
     * Sets the wave number and item-count range first, then fills in the entries for that wave.
     */
    private WaveLootConfig createDefaultWaveConfig(int wave) {
        WaveLootConfig waveConfig = new WaveLootConfig();
        waveConfig.setWaveNumber(wave);
        
        // Set item count ranges based on wave
        if (wave <= 2) {
            // The brackets are tested in ascending order, so each one covers only the waves the
            // earlier tests let through. Wave 2 stops at the first test and gets 1 to 2 items.
            // Wave 5 stops at the second and gets 2 to 3. Wave 6 fails both and gets 2 to 4. Waves
            // 9 and 10 reach the else branch with 3 to 5.
            waveConfig.setMinItems(1);
            waveConfig.setMaxItems(2);
        } else if (wave <= 5) {
            waveConfig.setMinItems(2);
            waveConfig.setMaxItems(3);
        } else if (wave <= 8) {
            waveConfig.setMinItems(2);
            waveConfig.setMaxItems(4);
        } else {
            waveConfig.setMinItems(3);
            waveConfig.setMaxItems(5);
        }

        // Add default loot entries
        addLootEntriesForWave(waveConfig, wave);

        return waveConfig;
    }

    /**
     * Appends entries tier by tier. The tiers add up rather than replace one another: each if adds
     * to what earlier blocks added, so a later wave's list contains every earlier wave's entries.
     * Counting the lines gives 13 entries for waves 1 and 2, 23 for wave 3, 45 for waves 4 to 6,
     * 130 for waves 7 to 9 and 132 for wave 10.
     */
    private void addLootEntriesForWave(WaveLootConfig config, int wave) {
        // Items available from wave 1
        config.getLootEntries().add(new LootTableEntry("cobblemon:exp_candy_xs", 1, 3, "Exp. Candy XS", Rarity.COMMON));
        // Each entry pairs a namespaced item id with two integers and a display name; ids are not
        // checked here against any registry, so a mistyped id is written to the file as it stands.
        config.getLootEntries().add(new LootTableEntry("cobblemon:exp_candy_s", 1, 2, "Exp. Candy S", Rarity.COMMON));
        config.getLootEntries().add(new LootTableEntry("cobblemon:quick_ball", 1, 1, "Quick Ball", Rarity.COMMON));
        config.getLootEntries().add(new LootTableEntry("cobblemon:potion", 1, 2, "Potion", Rarity.COMMON));
        config.getLootEntries().add(new LootTableEntry("minecraft:gold_ingot", 1, 3, "Gold Ingot", Rarity.COMMON));
        config.getLootEntries().add(new LootTableEntry("cobblemon:red_mint_seeds", 1, 2, "Red Mint Seeds", Rarity.COMMON));
        config.getLootEntries().add(new LootTableEntry("cobblemon:blue_mint_seeds", 1, 2, "Blue Mint Seeds", Rarity.COMMON));
        config.getLootEntries().add(new LootTableEntry("cobblemon:cyan_mint_seeds", 1, 2, "Cyan Mint Seeds", Rarity.COMMON));
        config.getLootEntries().add(new LootTableEntry("cobblemon:pink_mint_seeds", 1, 2, "Pink Mint Seeds", Rarity.COMMON));
        config.getLootEntries().add(new LootTableEntry("cobblemon:green_mint_seeds", 1, 2, "Green Mint Seeds", Rarity.COMMON));
        config.getLootEntries().add(new LootTableEntry("cobblemon:white_mint_seeds", 1, 2, "White Mint Seeds", Rarity.COMMON));
        // The block an entry sits in decides only the first wave it appears in, while Rarity is
        // set entry by entry, so these two UNCOMMON items are already in wave 1's list.
        config.getLootEntries().add(new LootTableEntry("genesisforms:max_mushroom", 1, 3, "Max Mushroom", Rarity.UNCOMMON));
        config.getLootEntries().add(new LootTableEntry("genesisforms:max_honey", 1, 3, "Max Honey", Rarity.UNCOMMON));
        
        // Uncommon items from wave 3+
        if (wave >= 3) {
            // Wave 3 is the first wave of the 2-to-3 item bracket and also the first to get this
            // block of ten entries.
            config.getLootEntries().add(new LootTableEntry("cobblemon:exp_candy_m", 1, 2, "Exp. Candy M", Rarity.UNCOMMON));
            config.getLootEntries().add(new LootTableEntry("cobblemon:rare_candy", 1, 1, "Rare Candy", Rarity.UNCOMMON));
            config.getLootEntries().add(new LootTableEntry("minecraft:diamond", 1, 2, "Diamond", Rarity.UNCOMMON));
            config.getLootEntries().add(new LootTableEntry("minecraft:emerald", 1, 2, "Emerald", Rarity.UNCOMMON));
            config.getLootEntries().add(new LootTableEntry("cobblemon:super_potion", 1, 2, "Super Potion", Rarity.UNCOMMON));
            config.getLootEntries().add(new LootTableEntry("cobblemon:revive", 1, 1, "Revive", Rarity.UNCOMMON));
            config.getLootEntries().add(new LootTableEntry("cobblemon:ultra_ball", 1, 2, "Ultra Ball", Rarity.UNCOMMON));
            config.getLootEntries().add(new LootTableEntry("cobblemon:tumblestone", 1, 3, "Tumblestone", Rarity.UNCOMMON));
            config.getLootEntries().add(new LootTableEntry("cobblemon:sky_tumblestone", 1, 3, "Sky Tumblestone", Rarity.UNCOMMON));
            config.getLootEntries().add(new LootTableEntry("cobblemon:black_tumblestone", 1, 3, "Black Tumblestone", Rarity.UNCOMMON));
        }
        
        // Rare items and fossils from wave 4+
        if (wave >= 4) {
            // This tier starts at wave 4, one wave after the previous one, while the item-count
            // bracket does not change until wave 6. The fossils in this block are labelled
            // LEGENDARY even though they appear six waves before the wave 10 block.
            config.getLootEntries().add(new LootTableEntry("cobblemon:exp_candy_l", 1, 1, "Exp. Candy L", Rarity.RARE));
            config.getLootEntries().add(new LootTableEntry("genesisforms:key_stone", 1, 1, "Key Stone", Rarity.RARE));
            config.getLootEntries().add(new LootTableEntry("genesisforms:sparkling_stone", 1, 1, "Sparkling Stone", Rarity.RARE));
            config.getLootEntries().add(new LootTableEntry("genesisforms:tera_orb", 1, 1, "Tera Orb", Rarity.RARE));
            config.getLootEntries().add(new LootTableEntry("cobblemon:max_revive", 1, 1, "Max Revive", Rarity.RARE));
            config.getLootEntries().add(new LootTableEntry("cobblemon:max_potion", 1, 1, "Max Potion", Rarity.RARE));
            config.getLootEntries().add(new LootTableEntry("cobblemon:max_ether", 1, 1, "Max Ether", Rarity.RARE));
            config.getLootEntries().add(new LootTableEntry("cobblemon:helix_fossil", 1, 1, "Helix Fossil", Rarity.LEGENDARY));
            config.getLootEntries().add(new LootTableEntry("cobblemon:dome_fossil", 1, 1, "Dome Fossil", Rarity.LEGENDARY));
            config.getLootEntries().add(new LootTableEntry("cobblemon:old_amber", 1, 1, "Old Amber", Rarity.LEGENDARY));
            config.getLootEntries().add(new LootTableEntry("cobblemon:root_fossil", 1, 1, "Root Fossil", Rarity.LEGENDARY));
            config.getLootEntries().add(new LootTableEntry("cobblemon:claw_fossil", 1, 1, "Claw Fossil", Rarity.LEGENDARY));
            config.getLootEntries().add(new LootTableEntry("cobblemon:skull_fossil", 1, 1, "Skull Fossil", Rarity.LEGENDARY));
            config.getLootEntries().add(new LootTableEntry("cobblemon:armor_fossil", 1, 1, "Armor Fossil", Rarity.LEGENDARY));
            config.getLootEntries().add(new LootTableEntry("cobblemon:cover_fossil", 1, 1, "Cover Fossil", Rarity.LEGENDARY));
            config.getLootEntries().add(new LootTableEntry("cobblemon:plume_fossil", 1, 1, "Plume Fossil", Rarity.LEGENDARY));
            config.getLootEntries().add(new LootTableEntry("cobblemon:jaw_fossil", 1, 1, "Jaw Fossil", Rarity.LEGENDARY));
            config.getLootEntries().add(new LootTableEntry("cobblemon:sail_fossil", 1, 1, "Sail Fossil", Rarity.LEGENDARY));
            config.getLootEntries().add(new LootTableEntry("cobblemon:fossilized_bird", 1, 1, "Fossilized Bird", Rarity.LEGENDARY));
            config.getLootEntries().add(new LootTableEntry("cobblemon:fossilized_fish", 1, 1, "Fossilized Fish", Rarity.LEGENDARY));
            config.getLootEntries().add(new LootTableEntry("cobblemon:fossilized_drake", 1, 1, "Fossilized Drake", Rarity.LEGENDARY));
            config.getLootEntries().add(new LootTableEntry("cobblemon:fossilized_dino", 1, 1, "Fossilized Dino", Rarity.LEGENDARY));
        }

        // Epic items from wave 7+
        if (wave >= 7) {
            // The largest block, with 85 entries, so from wave 7 on most of each list is EPIC: 85
            // of wave 7's 130 entries. Waves 7 and 8 still draw only 2 to 4 items.
            config.getLootEntries().add(new LootTableEntry("genesisforms:venusaurite", 1, 1, "Venusaurite", Rarity.EPIC));
            config.getLootEntries().add(new LootTableEntry("genesisforms:charizardite-x", 1, 1, "Charizardite X", Rarity.EPIC));
            config.getLootEntries().add(new LootTableEntry("genesisforms:charizardite-y", 1, 1, "Charizardite Y", Rarity.EPIC));
            config.getLootEntries().add(new LootTableEntry("genesisforms:blastoisinite", 1, 1, "Blastoisinite", Rarity.EPIC));
            config.getLootEntries().add(new LootTableEntry("genesisforms:alakazite", 1, 1, "Alakazite", Rarity.EPIC));
            config.getLootEntries().add(new LootTableEntry("genesisforms:gengarite", 1, 1, "Gengarite", Rarity.EPIC));
            config.getLootEntries().add(new LootTableEntry("genesisforms:kangaskhanite", 1, 1, "Kangaskhanite", Rarity.EPIC));
            config.getLootEntries().add(new LootTableEntry("genesisforms:pinsirite", 1, 1, "Pinsirite", Rarity.EPIC));
            config.getLootEntries().add(new LootTableEntry("genesisforms:gyaradosite", 1, 1, "Gyaradosite", Rarity.EPIC));
            config.getLootEntries().add(new LootTableEntry("genesisforms:aerodactylite", 1, 1, "Aerodactylite", Rarity.EPIC));
            config.getLootEntries().add(new LootTableEntry("genesisforms:mewtwonite_x", 1, 1, "Mewtwonite X", Rarity.EPIC));
            config.getLootEntries().add(new LootTableEntry("genesisforms:mewtwonite_y", 1, 1, "Mewtwonite Y", Rarity.EPIC));
            config.getLootEntries().add(new LootTableEntry("genesisforms:ampharosite", 1, 1, "Ampharosite", Rarity.EPIC));
            config.getLootEntries().add(new LootTableEntry("genesisforms:steelixite", 1, 1, "Steelixite", Rarity.EPIC));
            config.getLootEntries().add(new LootTableEntry("genesisforms:scizorite", 1, 1, "Scizorite", Rarity.EPIC));
            config.getLootEntries().add(new LootTableEntry("genesisforms:heracronite", 1, 1, "Heracronite", Rarity.EPIC));
            config.getLootEntries().add(new LootTableEntry("genesisforms:houndoominite", 1, 1, "Houndoominite", Rarity.EPIC));
            config.getLootEntries().add(new LootTableEntry("genesisforms:tyranitarite", 1, 1, "Tyranitarite", Rarity.EPIC));
            config.getLootEntries().add(new LootTableEntry("genesisforms:sceptilite", 1, 1, "Sceptilite", Rarity.EPIC));
            config.getLootEntries().add(new LootTableEntry("genesisforms:blazikenite", 1, 1, "Blazikenite", Rarity.EPIC));
            config.getLootEntries().add(new LootTableEntry("genesisforms:swampertite", 1, 1, "Swampertite", Rarity.EPIC));
            config.getLootEntries().add(new LootTableEntry("genesisforms:gardevoirite", 1, 1, "Gardevoirite", Rarity.EPIC));
            config.getLootEntries().add(new LootTableEntry("genesisforms:sablenite", 1, 1, "Sablenite", Rarity.EPIC));
            config.getLootEntries().add(new LootTableEntry("genesisforms:mawilite", 1, 1, "Mawilite", Rarity.EPIC));
            config.getLootEntries().add(new LootTableEntry("genesisforms:aggronite", 1, 1, "Aggronite", Rarity.EPIC));
            config.getLootEntries().add(new LootTableEntry("genesisforms:medichamite", 1, 1, "Medichamite", Rarity.EPIC));
            config.getLootEntries().add(new LootTableEntry("genesisforms:manectite", 1, 1, "Manectite", Rarity.EPIC));
            config.getLootEntries().add(new LootTableEntry("genesisforms:sharpedonite", 1, 1, "Sharpedonite", Rarity.EPIC));
            config.getLootEntries().add(new LootTableEntry("genesisforms:cameruptite", 1, 1, "Cameruptite", Rarity.EPIC));
            config.getLootEntries().add(new LootTableEntry("genesisforms:altarianite", 1, 1, "Altarianite", Rarity.EPIC));
            config.getLootEntries().add(new LootTableEntry("genesisforms:banettite", 1, 1, "Banettite", Rarity.EPIC));
            config.getLootEntries().add(new LootTableEntry("genesisforms:absolite", 1, 1, "Absolite", Rarity.EPIC));
            config.getLootEntries().add(new LootTableEntry("genesisforms:glalitite", 1, 1, "Glalitite", Rarity.EPIC));
            config.getLootEntries().add(new LootTableEntry("genesisforms:salamencite", 1, 1, "Salamencite", Rarity.EPIC));
            config.getLootEntries().add(new LootTableEntry("genesisforms:metagrossite", 1, 1, "Metagrossite", Rarity.EPIC));
            config.getLootEntries().add(new LootTableEntry("genesisforms:latiasite", 1, 1, "Latiasite", Rarity.EPIC));
            config.getLootEntries().add(new LootTableEntry("genesisforms:latiosite", 1, 1, "Latiosite", Rarity.EPIC));
            config.getLootEntries().add(new LootTableEntry("genesisforms:lopunnite", 1, 1, "Lopunnite", Rarity.EPIC));
            config.getLootEntries().add(new LootTableEntry("genesisforms:garchompite", 1, 1, "Garchompite", Rarity.EPIC));
            config.getLootEntries().add(new LootTableEntry("genesisforms:lucarionite", 1, 1, "Lucarionite", Rarity.EPIC));
            config.getLootEntries().add(new LootTableEntry("genesisforms:abomasite", 1, 1, "Abomasite", Rarity.EPIC));
            config.getLootEntries().add(new LootTableEntry("genesisforms:galladite", 1, 1, "Galladite", Rarity.EPIC));
            config.getLootEntries().add(new LootTableEntry("genesisforms:audinite", 1, 1, "Audinite", Rarity.EPIC));
            config.getLootEntries().add(new LootTableEntry("genesisforms:diancite", 1, 1, "Diancite", Rarity.EPIC));
            config.getLootEntries().add(new LootTableEntry("genesisforms:beedrillite", 1, 1, "Beedrillite", Rarity.EPIC));
            config.getLootEntries().add(new LootTableEntry("genesisforms:slowbronite", 1, 1, "Slowbronite", Rarity.EPIC));
            config.getLootEntries().add(new LootTableEntry("genesisforms:pidgeotite", 1, 1, "Pidgeotite", Rarity.EPIC));
            config.getLootEntries().add(new LootTableEntry("genesisforms:normalium-z", 1, 1, "Normalium-Z", Rarity.EPIC));
            config.getLootEntries().add(new LootTableEntry("genesisforms:fightinium-z", 1, 1, "Fightinium-Z", Rarity.EPIC));
            config.getLootEntries().add(new LootTableEntry("genesisforms:flyinium-z", 1, 1, "Flyinium-Z", Rarity.EPIC));
            config.getLootEntries().add(new LootTableEntry("genesisforms:poisonium-z", 1, 1, "Poisonium-Z", Rarity.EPIC));
            config.getLootEntries().add(new LootTableEntry("genesisforms:groundium-z", 1, 1, "Groundium-Z", Rarity.EPIC));
            config.getLootEntries().add(new LootTableEntry("genesisforms:rockium-z", 1, 1, "Rockium-Z", Rarity.EPIC));
            config.getLootEntries().add(new LootTableEntry("genesisforms:buginium-z", 1, 1, "Buginium-Z", Rarity.EPIC));
            config.getLootEntries().add(new LootTableEntry("genesisforms:ghostium-z", 1, 1, "Ghostium-Z", Rarity.EPIC));
            config.getLootEntries().add(new LootTableEntry("genesisforms:steelium-z", 1, 1, "Steelium-Z", Rarity.EPIC));
            config.getLootEntries().add(new LootTableEntry("genesisforms:firium-z", 1, 1, "Firium-Z", Rarity.EPIC));
            config.getLootEntries().add(new LootTableEntry("genesisforms:waterium-z", 1, 1, "Waterium-Z", Rarity.EPIC));
            config.getLootEntries().add(new LootTableEntry("genesisforms:grassium-z", 1, 1, "Grassium-Z", Rarity.EPIC));
            config.getLootEntries().add(new LootTableEntry("genesisforms:electrium-z", 1, 1, "Electrium-Z", Rarity.EPIC));
            config.getLootEntries().add(new LootTableEntry("genesisforms:psychium-z", 1, 1, "Psychium-Z", Rarity.EPIC));
            config.getLootEntries().add(new LootTableEntry("genesisforms:icium-z", 1, 1, "Icium-Z", Rarity.EPIC));
            config.getLootEntries().add(new LootTableEntry("genesisforms:dragonium-z", 1, 1, "Dragonium-Z", Rarity.EPIC));
            config.getLootEntries().add(new LootTableEntry("genesisforms:darkinium-z", 1, 1, "Darkinium-Z", Rarity.EPIC));
            config.getLootEntries().add(new LootTableEntry("genesisforms:fairium-z", 1, 1, "Fairium-Z", Rarity.EPIC));
            config.getLootEntries().add(new LootTableEntry("genesisforms:aloraichium-z", 1, 1, "Aloraichium-Z", Rarity.EPIC));
            config.getLootEntries().add(new LootTableEntry("genesisforms:decidium-z", 1, 1, "Decidium-Z", Rarity.EPIC));
            config.getLootEntries().add(new LootTableEntry("genesisforms:eevium-z", 1, 1, "Eevium-Z", Rarity.EPIC));
            config.getLootEntries().add(new LootTableEntry("genesisforms:incinium-z", 1, 1, "Incinium-Z", Rarity.EPIC));
            config.getLootEntries().add(new LootTableEntry("genesisforms:kommonium-z", 1, 1, "Kommonium-Z", Rarity.EPIC));
            config.getLootEntries().add(new LootTableEntry("genesisforms:lunalium-z", 1, 1, "Lunalium-Z", Rarity.EPIC));
            config.getLootEntries().add(new LootTableEntry("genesisforms:lycanium-z", 1, 1, "Lycanium-Z", Rarity.EPIC));
            config.getLootEntries().add(new LootTableEntry("genesisforms:marshadium-z", 1, 1, "Marshadium-Z", Rarity.EPIC));
            config.getLootEntries().add(new LootTableEntry("genesisforms:mewnium-z", 1, 1, "Mewnium-Z", Rarity.EPIC));
            config.getLootEntries().add(new LootTableEntry("genesisforms:mimikium-z", 1, 1, "Mimikium-Z", Rarity.EPIC));
            config.getLootEntries().add(new LootTableEntry("genesisforms:pikanium-z", 1, 1, "Pikanium-Z", Rarity.EPIC));
            config.getLootEntries().add(new LootTableEntry("genesisforms:pikashunium-z", 1, 1, "Pikashunium-Z", Rarity.EPIC));
            config.getLootEntries().add(new LootTableEntry("genesisforms:primarium-z", 1, 1, "Primarium-Z", Rarity.EPIC));
            config.getLootEntries().add(new LootTableEntry("genesisforms:snorlium-z", 1, 1, "Snorlium-Z", Rarity.EPIC));
            config.getLootEntries().add(new LootTableEntry("genesisforms:solganium-z", 1, 1, "Solganium-Z", Rarity.EPIC));
            config.getLootEntries().add(new LootTableEntry("genesisforms:tapunium-z", 1, 1, "Tapunium-Z", Rarity.EPIC));
            config.getLootEntries().add(new LootTableEntry("genesisforms:ultranecrozium-z", 1, 1, "Ultranecrozium-Z", Rarity.EPIC));
            config.getLootEntries().add(new LootTableEntry("genesisforms:wishing_star", 1, 1, "Wishing Star", Rarity.EPIC));
            config.getLootEntries().add(new LootTableEntry("cobblemon:exp_candy_xl", 1, 1, "Exp. Candy XL", Rarity.EPIC));
            config.getLootEntries().add(new LootTableEntry("minecraft:netherite_ingot", 1, 1, "Netherite Ingot", Rarity.EPIC));
        }

        // Legendary balls from wave 10+
        if (wave >= 10) {
            // Only the loop's last wave passes this test, so these two entries appear only in wave
            // 10's defaults.
            config.getLootEntries().add(new LootTableEntry("cobblemon:master_ball", 1, 1, "Master Ball", Rarity.LEGENDARY));
            config.getLootEntries().add(new LootTableEntry("cobblemon:ancient_origin_ball", 1, 1, "Ancient Origin Ball", Rarity.LEGENDARY));
        }
    }

    /**
     * Returns the live object, not a copy. Edits are seen at once by getWaveLootConfig but reach
     * disk only through saveConfig. A reference held across reloadConfig goes stale, because a
     * reload assigns a new object.
     */
    public LootTablesConfig getConfig() {
        return config;
    }

    /**
     * Looks the wave up on whichever config is current, so the answer reflects the latest load.
     * What it returns for a wave with no stored table is decided by LootTablesConfig.
     */
    public WaveLootConfig getWaveLootConfig(int wave) {
        return config.getConfigForWave(wave);
    }

    /**
     * Rereads the file and replaces the whole in-memory config. Unsaved changes made through
     * getConfig are discarded, and an unreadable file gives the defaults.
     */
    public void reloadConfig() {
        // Goes through the full load path, so a deleted file is recreated from the defaults and
        // written back to disk.
        loadConfig();
    }
}
