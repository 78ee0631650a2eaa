/*
 * Holds the list of entries used to build random battle Pokémon and turns one entry plus a level
 * into a ready Pokemon. ensureLoaded runs load at most once. load makes sure a
 * randoms/pokemon_pool.json file exists under the given config directory, writing the built-in
 * entries when the file is missing, then reads it back. It replaces pool only with a non-empty
 * list, so pool is never empty and a bad or blank file falls back to the current list.
 * buildPokemon creates the Pokémon from a properties string, then overwrites its EVs, IVs, moves
 * and held item from the entry.
 */
package harsh.cobbletournaments.battle

import com.cobblemon.mod.common.api.moves.Moves
import com.cobblemon.mod.common.api.pokemon.PokemonProperties
import com.cobblemon.mod.common.api.pokemon.stats.Stats
import com.cobblemon.mod.common.pokemon.Pokemon
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.io.File
import net.fabricmc.loader.api.FabricLoader
import net.minecraft.class_1792
import net.minecraft.class_1799
import net.minecraft.class_1802
import net.minecraft.class_2960
import net.minecraft.class_7923

/**
 * Loads a custom Pokémon pool from
 * `config/CobbleTournaments/randoms/pokemon_pool.json`.
 *
 * - If the file **does not exist** it is created from [defaultPool].
 * - If the file **exists** and holds a non-empty list, that list is used instead.
 *
 * Pokémon are built through Cobblemon's [PokemonProperties.parse] API.
 *
 * Item IDs are parsed at runtime from the `"cobblemon:x"` strings in the JSON.
 */
object RandomsPoolConfig {

    /**
     * Pretty printing writes the default file as indented, multi-line JSON that can be edited by
     * hand; the same instance parses the file back.
     */
    private val gson: Gson = GsonBuilder().setPrettyPrinting().create()
    /**
     * Set at the start of ensureLoaded, before any file work, so a failed attempt is not retried
     * on the next call.
     */
    private var loaded = false

    /** Active pool — replaced when the config file holds a non-empty pool. */
    var pool: List<PoolEntry> = defaultPool()
        /**
         * Starts as the built-in list and can be replaced only inside this object, by load, with a
         * non-empty list.
         */
        private set

    /** Loads the pool once; later calls do nothing. */
    fun ensureLoaded() {
        if (loaded) return
        // Marked before the try, so even when load throws, later calls return at once and pool
        // keeps the value it already had.
        loaded = true
        try {
            // The base directory is the Fabric loader's config path plus CobbleTournaments; load
            // adds the randoms folder beneath it.
            val configDir = FabricLoader.getInstance().configDir
                .resolve("CobbleTournaments").toFile()
            load(configDir)
        } catch (e: Exception) {
            // Failures that load does not catch itself, such as writing the default file, end here
            // and leave pool unchanged.
            println("[RandomsPoolConfig] Using built-in defaults: ${e.message}")
        }
    }

    /** Loads the JSON pool file, creating it with defaults if absent. */
    fun load(configDir: File) {
        // Creates randoms and any missing parent folders; when the folder already exists this does
        // nothing.
        val randomsDir = File(configDir, "randoms").also { it.mkdirs() }
        val poolFile = File(randomsDir, "pokemon_pool.json")

        // Only a missing file is written. An existing file, even a blank or malformed one, stays
        // on disk untouched.
        if (!poolFile.exists()) {
            val defaults = PoolFile(defaultPool())
            // Serialising the PoolFile wrapper puts the list under a pool key, the same shape the
            // fromJson call below expects, so a freshly written file reads straight back in.
            poolFile.writeText(gson.toJson(defaults))
            println("[RandomsPoolConfig] Created default pokemon_pool.json in ${poolFile.parent}")
        }

        // Read and parse errors are caught here, so load itself throws only from the folder and
        // file creation steps above.
        try {
            val loadedFile = gson.fromJson(poolFile.readText(), PoolFile::class.java)
            // Gson can return null for a blank file, hence the safe call; a null result or an
            // empty list keeps the current pool. For example, a file holding {"pool": []} logs
            // nothing and the built-in list stays active.
            if (!loadedFile?.pool.isNullOrEmpty()) {
                // The null-and-empty check above lets loadedFile.pool be read directly here.
                pool = loadedFile.pool
                println("[RandomsPoolConfig] Loaded ${pool.size} Pokémon from pool")
            }
        } catch (e: Exception) {
            // A malformed file keeps pool as it was, and the file is not rewritten with defaults,
            // so the same error appears on every load until the file is edited or deleted.
            println("[RandomsPoolConfig] Failed to parse pool, using built-in defaults: ${e.message}")
        }
    }

    // ── Build a Pokémon from a pool entry ─────────────────────────────────────

    /**
     * Create a [Pokemon] from a [PoolEntry].
     *
     * Uses Cobblemon's `PokemonProperties.parse` for species/level/nature/ability,
     * then sets EVs, IVs, moves and held item via the Pokémon's own mutable API.
     */
    fun buildPokemon(entry: PoolEntry, level: Int): Pokemon {
        // Space-separated `key=value` tokens; the species is passed unquoted.
        val props = "${entry.species} level=$level" +
            " nature=${entry.nature} ability=${entry.ability}"
        // For an entry of garchomp, jolly, roughskin at level 50, the string is "garchomp level=50
        // nature=jolly ability=roughskin". The level comes from the caller, not the entry, and
        // every later step mutates this created Pokémon.
        val pokemon = PokemonProperties.parse(props).create()

        // Zero out all EVs first, then apply the ones specified in the entry
        Stats.PERMANENT.forEach { pokemon.evs[it] = 0 }
        // Because the EVs were zeroed just above, a stat missing from the entry or named with an
        // unknown key ends at 0; return@forEach skips only that one pair. If two keys map to the
        // same stat, such as atk and attack, the one iterated later wins. IVs are not reset first,
        // so a stat absent from entry.ivs keeps the value create() gave it.
        entry.evs.forEach { (k, v) ->
            pokemon.evs[nameToStat(k) ?: return@forEach] = v
        }
        // Apply IVs from the entry; unknown stat names are skipped
        entry.ivs.forEach { (k, v) ->
            pokemon.ivs[nameToStat(k) ?: return@forEach] = v
        }

        // Replace moves with up to the first four known moves of the entry
        pokemon.moveSet.doWithoutEmitting {
            // Clearing first makes the entry's moves replace the ones create() assigned instead of
            // being added after them.
            pokemon.moveSet.clear()
            // take(4) runs before the names are looked up. An unknown name among the first four
            // leaves one fewer move, and a fifth name is never tried in its place. If none
            // resolve, the move set stays empty.
            entry.moves.take(4).forEach { moveName ->
                Moves.getByName(moveName)?.create()?.let { pokemon.moveSet.add(it) }
            }
        }

        // A null item leaves whatever held item create() produced.
        entry.item?.let { idStr ->
            val item: class_1792 = class_7923.field_41178.method_10223(class_2960.method_60654(idStr))
            // The id string is parsed by class_2960.method_60654 and looked up through
            // class_7923.field_41178.method_10223. A result equal to class_1802.field_8162 is
            // skipped, so nothing is swapped in for it.
            if (item != class_1802.field_8162) {
                // Any other result is wrapped in a new class_1799 and passed to swapHeldItem,
                // which replaces the held item set by create().
                pokemon.swapHeldItem(class_1799(item), false)
            }
        }

        return pokemon
    }

    /**
     * Lowercases the name and drops underscores before matching, so "specialAttack",
     * "special_attack" and "SPA" all give SPECIAL_ATTACK. Note that "spd" means special defence
     * here, not speed. The American spellings map onto the DEFENCE constants. Any other name
     * returns null, and the caller skips that pair.
     */
    private fun nameToStat(name: String): Stats? = when (name.lowercase().replace("_", "")) {
        "hp"             -> Stats.HP
        "attack",  "atk" -> Stats.ATTACK
        "defense", "def" -> Stats.DEFENCE
        "specialattack",  "spa" -> Stats.SPECIAL_ATTACK
        "specialdefense", "spd" -> Stats.SPECIAL_DEFENCE
        "speed",   "spe" -> Stats.SPEED
        else -> null
    }

    // ── Defaults ──────────────────────────────────────────────────────────────

    private fun e(
        species: String,
        nature: String,
        ability: String,
        item: String,
        moves: List<String>,
        hp: Int = 0, atk: Int = 0, def: Int = 0,
        spa: Int = 0, spd: Int = 0, spe: Int = 0
    ) = PoolEntry(
        species = species, moves = moves, nature = nature, ability = ability, item = item,
        evs = mapOf("hp" to hp, "attack" to atk, "defense" to def,
                    "specialAttack" to spa, "specialDefense" to spd, "speed" to spe),
        ivs = mapOf("hp" to 31, "attack" to 31, "defense" to 31,
                    "specialAttack" to 31, "specialDefense" to 31, "speed" to 31)
    )

    /**
     * Each call builds a new list. It runs once to set the initial pool and again whenever a
     * missing file must be written. Every entry goes through e, which sets all six IVs to 31 and
     * fills unlisted EVs with 0, using key names that nameToStat accepts. For example, garchomp
     * ends with hp 4, attack 252, speed 252 and the other three EVs at 0, a total of 508. Each
     * entry lists four moves and an item id of the form "cobblemon:x".
     */
    private fun defaultPool() = listOf(
        e("garchomp",  "jolly",   "roughskin",     "cobblemon:choice_scarf",   listOf("earthquake","outrage","swordsdance","stoneedge"),       atk=252,spe=252, hp=4),
        e("dragonite", "adamant", "multiscale",    "cobblemon:lum_berry",      listOf("dragondance","extremespeed","earthquake","firepunch"),   atk=252,spe=252, spd=4),
        e("tyranitar", "adamant", "sandstream",    "cobblemon:choice_scarf",   listOf("stoneedge","crunch","superpower","icebeam"),              atk=252,spe=252, spd=4),
        e("scizor",    "adamant", "technician",    "cobblemon:choice_band",    listOf("bulletpunch","uturn","superpower","bugbite"),             hp=248,atk=252, spd=8),
        e("salamence", "jolly",   "intimidate",    "cobblemon:choice_scarf",   listOf("outrage","earthquake","dragonclaw","fireblast"),         atk=252,spe=252, spd=4),
        e("gyarados",  "adamant", "moxie",         "cobblemon:lum_berry",      listOf("dragondance","waterfall","earthquake","icefang"),         atk=252,spe=252, spd=4),
        e("lucario",   "adamant", "justified",     "cobblemon:life_orb",       listOf("closecombat","bulletpunch","extremespeed","swordsdance"),  atk=252,spe=252, spd=4),
        e("mamoswine", "adamant", "thickfat",      "cobblemon:life_orb",       listOf("earthquake","iciclecrash","iceshard","stealthrock"),       atk=252,spe=252, spd=4),
        e("weavile",   "jolly",   "pressure",      "cobblemon:life_orb",       listOf("iciclecrash","nightslash","iceshard","knockoff"),          atk=252,spe=252, spd=4),
        e("conkeldurr","brave",   "guts",          "cobblemon:flame_orb",      listOf("drainpunch","machpunch","knockoff","icepunch"),            hp=252,atk=252, spd=4),
        e("blaziken",  "jolly",   "speedboost",    "cobblemon:life_orb",       listOf("highjumpkick","flareblitz","stoneedge","protect"),         atk=252,spe=252, spd=4),
        e("breloom",   "adamant", "technician",    "cobblemon:focus_sash",     listOf("spore","bulletseed","machpunch","stoneedge"),             atk=252,spe=252, spd=4),
        e("excadrill", "adamant", "moldbreaker",   "cobblemon:choice_scarf",   listOf("earthquake","ironhead","rockslide","rapidspin"),           atk=252,spe=252, spd=4),
        e("heracross", "adamant", "moxie",         "cobblemon:choice_scarf",   listOf("megahorn","closecombat","stoneedge","knockoff"),           atk=252,spe=252, spd=4),
        e("krookodile","jolly",   "moxie",         "cobblemon:choice_scarf",   listOf("earthquake","crunch","stoneedge","dragonclaw"),            atk=252,spe=252, spd=4),
        e("cloyster",  "jolly",   "skilllink",     "cobblemon:white_herb",     listOf("shellsmash","iciclespear","rockblast","razorshell"),       atk=252,spe=252, spd=4),
        e("azumarill", "adamant", "hugepower",     "cobblemon:sitrus_berry",   listOf("bellydrum","aquajet","playrough","waterfall"),             hp=212,atk=252, spd=44),
        e("mienshao",  "naive",   "regenerator",   "cobblemon:life_orb",       listOf("highjumpkick","fakeout","uturn","stoneedge"),              atk=252,spe=252, spd=4),
        e("swampert",  "adamant", "torrent",       "cobblemon:life_orb",       listOf("earthquake","waterfall","icepunch","stealthrock"),          atk=252,spe=252, spd=4),
        e("infernape", "naive",   "blaze",         "cobblemon:life_orb",       listOf("closecombat","flareblitz","uturn","machpunch"),            atk=252,spa=4,  spe=252),
        e("medicham",  "jolly",   "purepower",     "cobblemon:choice_scarf",   listOf("highjumpkick","psychocut","thunderpunch","icepunch"),      atk=252,spe=252, spd=4),
        e("crawdaunt", "adamant", "adaptability",  "cobblemon:choice_band",    listOf("crabhammer","knockoff","aquajet","closecombat"),           atk=252,spe=252, spd=4),
        e("mimikyu",   "jolly",   "disguise",      "cobblemon:life_orb",       listOf("shadowclaw","playrough","shadowsneak","swordsdance"),      atk=252,spe=252, spd=4),
        e("gengar",    "timid",   "cursedbody",     "cobblemon:choice_scarf",   listOf("shadowball","focusblast","sludgebomb","trick"),           spa=252,spe=252, spd=4),
        e("alakazam",  "timid",   "magicguard",     "cobblemon:life_orb",       listOf("psyshock","focusblast","shadowball","encore"),            spa=252,spe=252, spd=4),
        e("hydreigon", "modest",  "levitate",       "cobblemon:choice_specs",   listOf("darkpulse","dracometeor","fireblast","flashcannon"),       spa=252,spe=252, spd=4),
        e("heatran",   "modest",  "flashfire",      "cobblemon:choice_scarf",   listOf("flamethrower","earthpower","flashcannon","stealthrock"),   spa=252,spe=252, spd=4),
        e("volcarona", "timid",   "flamebody",      "cobblemon:life_orb",       listOf("quiverdance","fierydance","bugbuzz","gigadrain"),         spa=252,spe=252, spd=4),
        e("chandelure","modest",  "flashfire",      "cobblemon:choice_specs",   listOf("fireblast","shadowball","energyball","trick"),             spa=252,spe=252, spd=4),
        e("starmie",   "timid",   "naturalcure",   "cobblemon:life_orb",       listOf("scald","icebeam","thunderbolt","rapidspin"),               spa=252,spe=252, spd=4),
        e("nidoking",  "modest",  "sheerforce",    "cobblemon:life_orb",       listOf("earthpower","flamethrower","icebeam","thunderbolt"),        spa=252,spe=252, def=4),
        e("magnezone", "modest",  "magnetpull",     "cobblemon:choice_specs",   listOf("thunderbolt","flashcannon","voltswitch","thunderwave"),    spa=252,spe=252, spd=4),
        e("porygonz",  "modest",  "adaptability",  "cobblemon:choice_scarf",   listOf("triattack","darkpulse","icebeam","thunderbolt"),           spa=252,spe=252, spd=4),
        e("togekiss",  "modest",  "serenegrace",   "cobblemon:choice_scarf",   listOf("airslash","aurasphere","flamethrower","thunderwave"),      spa=252,spe=252, spd=4),
        e("espeon",    "timid",   "magicbounce",   "cobblemon:life_orb",       listOf("psyshock","dazzlinggleam","shadowball","calmmind"),        spa=252,spe=252, spd=4),
        e("kingdra",   "modest",  "swiftswim",     "cobblemon:life_orb",       listOf("dracometeor","hydropump","icebeam","flashcannon"),         spa=252,spe=252, spd=4),
        e("galvantula","timid",   "compoundeyes",  "cobblemon:focus_sash",     listOf("thunder","bugbuzz","energyball","stickyweb"),              spa=252,spe=252, spd=4),
        e("nidoqueen", "modest",  "sheerforce",    "cobblemon:life_orb",       listOf("earthpower","icebeam","flamethrower","thunderbolt"),        spa=252,spe=252, def=4),
        e("empoleon",  "modest",  "torrent",       "cobblemon:leftovers",      listOf("hydropump","icebeam","flashcannon","stealthrock"),          spa=252,spe=252, spd=4),
        e("reuniclus", "bold",    "magicguard",    "cobblemon:life_orb",       listOf("psyshock","focusblast","shadowball","trickroom"),          hp=252,def=252, spd=4),
        e("dragapult", "timid",   "infiltrator",   "cobblemon:choice_scarf",   listOf("shadowball","dragonpulse","fireblast","uturn"),            spa=252,spe=252, spd=4),
        e("roserade",  "timid",   "naturalcure",   "cobblemon:focus_sash",     listOf("spikes","leafstorm","sludgebomb","sleeppowder"),           spa=252,spe=252, spd=4),
        e("ferrothorn","relaxed", "ironbarbs",     "cobblemon:leftovers",      listOf("stealthrock","leechseed","powerwhip","gyroball"),          hp=252,def=88, spd=168),
        e("skarmory",  "impish",  "sturdy",        "cobblemon:leftovers",      listOf("stealthrock","spikes","whirlwind","roost"),                hp=252,def=252,spd=4),
        e("amoonguss", "bold",    "regenerator",   "cobblemon:leftovers",      listOf("spore","gigadrain","sludgebomb","synthesis"),              hp=252,def=252,spd=4),
        e("hippowdon", "impish",  "sandstream",    "cobblemon:leftovers",      listOf("earthquake","stealthrock","slackoff","whirlwind"),         hp=252,def=252,spd=4),
        e("gliscor",   "impish",  "poisonheal",    "cobblemon:toxic_orb",      listOf("earthquake","stealthrock","taunt","icefang"),              hp=252,def=252,spd=4),
        e("jellicent", "bold",    "waterabsorb",   "cobblemon:leftovers",      listOf("scald","shadowball","recover","willowisp"),                hp=252,def=252,spd=4),
        e("umbreon",   "careful", "synchronize",   "cobblemon:leftovers",      listOf("foulplay","wish","protect","thunderwave"),                 hp=252,spd=252,spe=4),
        e("blissey",   "calm",    "naturalcure",   "cobblemon:leftovers",      listOf("seismictoss","softboiled","stealthrock","thunderwave"),     hp=252,def=252,spd=4),
        e("milotic",   "bold",    "marvelscale",   "cobblemon:flame_orb",      listOf("scald","icebeam","recover","toxic"),                       hp=252,def=252,spd=4),
        e("clefable",  "bold",    "magicguard",    "cobblemon:leftovers",      listOf("moonblast","softboiled","stealthrock","thunderwave"),      hp=252,def=252,spd=4),
    )
}
