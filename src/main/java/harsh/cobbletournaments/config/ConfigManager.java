/*
 * Creates the config/CobbleTournaments directory under the working directory, seeds it with
 * default rule and tournament files, and exposes the tournament settings. initialize writes each
 * default only when its file is missing, so edited files survive restarts and changes to the
 * templates here never reach a file that already exists. The rule defaults are fixed JSON text
 * blocks written verbatim, and after seeding, initialize loads arena data through
 * ArenaManager.INSTANCE. getConfig reads tournament.json from disk on every call instead of
 * caching it.
 */
package harsh.cobbletournaments.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import harsh.cobbletournaments.arena.ArenaManager;
import harsh.cobbletournaments.data.TournamentConfig;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConfigManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(ConfigManager.class);
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * A relative path, so it resolves against the process working directory; every file here is
     * resolved from it.
     */
    private static final Path CONFIG_DIR = Paths.get("config", "CobbleTournaments");
    
    public static void initialize() {
        // One try block covers every step, so an IOException from creating the directory or
        // writing any default skips the remaining defaults and the arena load, leaving only the
        // error log.
        try {
            // Create config directory if it doesn't exist
            if (!Files.exists(CONFIG_DIR)) {
                // createDirectories also creates the parent config folder when it is missing.
                Files.createDirectories(CONFIG_DIR);
                LOGGER.info("Created CobbleTournaments config directory at: {}", CONFIG_DIR.toAbsolutePath());
            }
            
            // Copy default rule files if they don't exist
            copyDefaultRulesIfNotExists("monotype.json");
            // Each rule default has its own helper and template; the file name passed in only
            // decides where it is written.
            copyDefaultNationalDexRulesIfNotExists("national-dex.json");
            copyDefaultNationalDexDoublesRulesIfNotExists("national-dex-doubles.json");
            // The champion variant reuses the doubles helper, so on first run it gets the same
            // content as national-dex-doubles.json, name field included.
            copyDefaultNationalDexDoublesRulesIfNotExists("national-dex-doubles-champion.json");
            // Written last among the defaults; the arena load runs only once all five files were
            // written or already existed.
            copyDefaultTournamentConfigIfNotExists("tournament.json");
            
            // Load arena data
            ArenaManager.INSTANCE.load();
            
            // Reached only when every step above, arena load included, finished without an
            // IOException.
            LOGGER.info("CobbleTournaments config initialized successfully!");
        } catch (IOException e) {
            // The exception is passed to the logger so its stack trace is kept.
            LOGGER.error("Failed to initialize CobbleTournaments config!", e);
        }
    }
    
    /**
     * Same pattern in all four copy helpers: an existing file is logged and left untouched,
     * otherwise the template is written.
     */
    private static void copyDefaultRulesIfNotExists(String fileName) throws IOException {
        Path targetFile = CONFIG_DIR.resolve(fileName);
        
        if (Files.exists(targetFile)) {
            LOGGER.info("Rules file already exists: {}", fileName);
            return;
        }
        
        // Create default monotype rules
        createDefaultMonotypeRules(targetFile);
        LOGGER.info("Created default rules file: {}", fileName);
    }
    
    private static void copyDefaultNationalDexRulesIfNotExists(String fileName) throws IOException {
        Path targetFile = CONFIG_DIR.resolve(fileName);
        
        if (Files.exists(targetFile)) {
            LOGGER.info("Rules file already exists: {}", fileName);
            return;
        }
        
        // Create default national dex rules
        createDefaultNationalDexRules(targetFile);
        LOGGER.info("Created default rules file: {}", fileName);
    }
    
    private static void createDefaultNationalDexRules(Path targetFile) throws IOException {
        // Singles template: level cap 50, one to six party members, species clause on, type clause
        // off, terastallization banned. Some species entries carry a suffix after a colon and item
        // entries a namespace prefix; the text is stored exactly as written.
        String defaultRules = """
{
  "name": "National Dex",
  "description": "https://www.smogon.com/dex/sv/formats/national-dex/",
  "rules": {
    "maxPokemonLevel": 50,
    "minPokemonLevel": 1,
    "minPartySize": 1,
    "maxPartySize": 6,
    "speciesClause": true,
    "typeClause": false,
    "banTerastallization": true,
    "doubles": false,
    "noDuplicateTypes": false,
    "noDuplicateItems": false,
    "maxLegendaries": 6,
    "maxMythicals": 6,
    "bannedPokemon": [
      "annihilape",
      "arceus",
      "baxcalibur",
      "calyrex:ice",
      "calyrex:shadow",
      "chienpao",
      "chiyu",
      "darkrai",
      "darmanitan:galar",
      "deoxys",
      "deoxys:attack",
      "deoxys:speed",
      "dialga",
      "dialga:origin",
      "dracovish",
      "dragapult",
      "espathra",
      "eternatus",
      "fluttermane",
      "genesect",
      "giratina",
      "giratina:origin",
      "gougingfire",
      "groudon",
      "hooh",
      "ironbundle",
      "koraidon",
      "kyogre",
      "kyurem:black",
      "kyurem:white",
      "landorus",
      "lugia",
      "lunala",
      "magearna",
      "marshadow",
      "mewtwo",
      "miraidon",
      "naganadel",
      "necrozma:duskmane",
      "necrozma:dawnwings",
      "ogerpon:hearthflame",
      "palafin",
      "palkia",
      "palkia:origin",
      "pheromosa",
      "rayquaza",
      "reshiram",
      "roaringmoon",
      "shaymin:sky",
      "sneasler",
      "solgaleo",
      "spectrier",
      "ursaluna:bloodmoon",
      "urshifu:singlestrike",
      "walkingwake",
      "xerneas",
      "yveltal",
      "zacian",
      "zacian:crowned",
      "zamazenta:crowned",
      "zekrom",
      "zygarde"
    ],
    "bannedMoves": [
      "assist",
      "batonpass",
      "doubleteam",
      "fissure",
      "guillotine",
      "horndrill",
      "lastrespects",
      "minimize",
      "sheercold",
      "shedtail"
    ],
    "bannedAbilities": [
      "arenatrap",
      "moody",
      "shadowtag",
      "powerconstruct"
    ],
    "bannedItems": [
      "mega_showdown:alakazite",
      "mega_showdown:blastoisinite",
      "mega_showdown:blazikenite",
      "mega_showdown:gengarite",
      "mega_showdown:kangaskhanite",
      "mega_showdown:lucarionite",
      "mega_showdown:metagrossite",
      "mega_showdown:salamencite",
      "cobblemon:kings_rock",
      "cobblemon:quick_claw",
      "cobblemon:razor_fang"
    ]
  }
}
""";
        
        // Files.writeString encodes UTF-8 and, with default options, creates the file or truncates
        // an existing one; it is only reached after the existence check in the caller.
        Files.writeString(targetFile, defaultRules);
    }
    
    private static void copyDefaultNationalDexDoublesRulesIfNotExists(String fileName) throws IOException {
        Path targetFile = CONFIG_DIR.resolve(fileName);
        
        if (Files.exists(targetFile)) {
            LOGGER.info("Rules file already exists: {}", fileName);
            return;
        }
        
        // Create default national dex doubles rules
        createDefaultNationalDexDoublesRules(targetFile);
        LOGGER.info("Created default rules file: {}", fileName);
    }
    
    private static void createDefaultNationalDexDoublesRules(Path targetFile) throws IOException {
        // Doubles template: differs from singles in minPartySize 4, doubles true and
        // terastallization allowed, plus its own ban lists.
        String defaultRules = """
{
  "name": "National Dex Doubles",
  "description": "https://www.smogon.com/dex/sv/formats/national-dex-doubles/",
  "rules": {
    "maxPokemonLevel": 50,
    "minPokemonLevel": 1,
    "minPartySize": 4,
    "maxPartySize": 6,
    "speciesClause": true,
    "typeClause": false,
    "banTerastallization": false,
    "doubles": true,
    "noDuplicateTypes": false,
    "noDuplicateItems": false,
    "maxLegendaries": 6,
    "maxMythicals": 6,
    "bannedPokemon": [
      "annihilape",
      "arceus",
      "calyrex:ice",
      "calyrex:shadow",
      "deoxys:attack",
      "dialga",
      "espathra",
      "eternatus",
      "genesect",
      "giratina",
      "giratina:origin",
      "groudon",
      "hooh",
      "koraidon",
      "kyogre",
      "kyurem:white",
      "lugia",
      "lunala",
      "magearna",
      "melmetal",
      "mewtwo",
      "miraidon",
      "necrozma:dawnwings",
      "necrozma:duskmane",
      "palkia",
      "rayquaza",
      "reshiram",
      "shedinja",
      "solgaleo",
      "stakataka",
      "urshifu:rapidstrike",
      "urshifu:singlestrike",
      "xerneas",
      "yveltal",
      "zacian",
      "zacian:crowned",
      "zamazenta",
      "zamazenta:crowned",
      "zekrom",
      "zygarde"
    ],
    "bannedMoves": [
      "assist",
      "coaching",
      "darkvoid",
      "doubleteam",
      "fissure",
      "guillotine",
      "horndrill",
      "minimize",
      "sheercold",
      "swagger"
    ],
    "bannedAbilities": [
      "commander",
      "powerconstruct",
      "sandveil",
      "snowcloak"
    ],
    "bannedItems": [
      "mega_showdown:eevium_z",
      "mega_showdown:gengarite",
      "mega_showdown:metagrossite"
    ]
  }
}
""";
        
        Files.writeString(targetFile, defaultRules);
    }
    
    private static void createDefaultMonotypeRules(Path targetFile) throws IOException {
        // Monotype template: level cap 100 and typeClause true; unlike the other two it has no
        // doubles key.
        String defaultRules = """
{
  "name": "National Dex Monotype",
  "description": "https://www.smogon.com/dex/sv/formats/national-dex-monotype/",
  "rules": {
    "maxPokemonLevel": 100,
    "minPokemonLevel": 1,
    "minPartySize": 1,
    "maxPartySize": 6,
    "speciesClause": true,
    "typeClause": true,
    "banTerastallization": true,
    "noDuplicateTypes": false,
    "noDuplicateItems": false,
    "maxLegendaries": 6,
    "maxMythicals": 6,
    "bannedPokemon": [
      "annihilape",
      "arceus",
      "blaziken",
      "calyrex",
      "chiyu",
      "darkrai",
      "deoxys",
      "dialga",
      "eternatus",
      "fluttermane",
      "genesect",
      "giratina",
      "groudon",
      "hooh",
      "ironbundle",
      "koraidon",
      "kyogre",
      "kyurem",
      "lugia",
      "lunala",
      "magearna",
      "marshadow",
      "melmetal",
      "metagross",
      "mewtwo",
      "miraidon",
      "naganadel",
      "necrozma",
      "palafin",
      "palkia",
      "pheromosa",
      "rayquaza",
      "reshiram",
      "shaymin",
      "solgaleo",
      "spectrier",
      "urshifu",
      "xerneas",
      "yveltal",
      "zacian",
      "zamazenta",
      "zekrom"
    ],
    "bannedMoves": [
      "lastrespects",
      "shedtail",
      "acupressure",
      "batonpass"
    ],
    "bannedAbilities": [
      "moody",
      "shadowtag",
      "sandveil",
      "powerconstruct",
      "snowcloak"
    ],
    "bannedItems": [
      "mega_showdown:blastoisinite",
      "mega_showdown:blazikenite",
      "mega_showdown:booster_energy",
      "mega_showdown:gengarite",
      "mega_showdown:kangaskhanite",
      "mega_showdown:lucarionite",
      "mega_showdown:mawilite",
      "mega_showdown:medichamite",
      "mega_showdown:metagrossite",
      "mega_showdown:salamencite",
      "cobblemon:damp_rock",
      "cobblemon:focus_band",
      "cobblemon:icy_rock",
      "cobblemon:kings_rock",
      "cobblemon:bright_powder",
      "cobblemon:quick_claw",
      "cobblemon:smooth_rock",
      "cobblemon:terrain_extender"
    ]
  }
}
""";
        
        Files.writeString(targetFile, defaultRules);
    }
    
    /**
     * Unlike the rule helpers, this one holds its template inline: lobby at 0, 64, 0 and arena at
     * 0, 64, 100 in minecraft:overworld, both with zero yaw and pitch, as example positions meant
     * to be edited.
     */
    private static void copyDefaultTournamentConfigIfNotExists(String fileName) throws IOException {
        Path targetFile = CONFIG_DIR.resolve(fileName);
        
        if (Files.exists(targetFile)) {
            LOGGER.info("Tournament config file already exists: {}", fileName);
            return;
        }
        
        // Create default tournament config with example locations
        String defaultConfig = """
{
  "lobbyLocation": {
    "world": "minecraft:overworld",
    "x": 0.0,
    "y": 64.0,
    "z": 0.0,
    "yaw": 0.0,
    "pitch": 0.0
  },
  "arenaLocation": {
    "world": "minecraft:overworld",
    "x": 0.0,
    "y": 64.0,
    "z": 100.0,
    "yaw": 0.0,
    "pitch": 0.0
  }
}
""";
        
        Files.writeString(targetFile, defaultConfig);
        LOGGER.info("Created default tournament config: {}", fileName);
    }
    
    /**
     * Returns the same relative path used for every read and write here.
     */
    public static Path getConfigDirectory() {
        return CONFIG_DIR;
    }
    
    /**
     * Each call re-reads tournament.json with TournamentConfig.load and returns a new object; a
     * missing file or any exception from the load yields new TournamentConfig() instead, whose
     * defaults live in that class.
     */
    public static TournamentConfig getConfig() {
        Path configFile = CONFIG_DIR.resolve("tournament.json");
        try {
            if (Files.exists(configFile)) {
                return TournamentConfig.load(configFile);
            }
        } catch (Exception e) {
            // Only the exception message is logged, without a stack trace, and the method still
            // falls through to the default.
            LOGGER.warn("Failed to load tournament config: {}", e.getMessage());
        }
        return new TournamentConfig();
    }
}
