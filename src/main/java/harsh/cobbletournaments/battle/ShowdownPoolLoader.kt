/*
 * Loads random-battle set pools from per-generation JSON files in the config folder, maps each
 * Showdown-style name to a Cobblemon species plus optional aspect, and turns a chosen set into a
 * live Pokemon. The entry point is loadPool, which checks the cache and then calls loadFile;
 * loadFile calls randomsDir to extract bundled files, then parseRoot, which runs parseSet for each
 * set. Later, buildPokemon turns a cached ResolvedEntry into a Pokemon and checks its moves and
 * item again. Problems found along the way go through logIssue into pendingErrors, and
 * flushErrorLog then appends them to randoms_errors.log and clears the list. The cache and
 * pending-error list are shared mutable state held by this single object, and invalidateCache
 * forces the next loadPool to reread the files.
 */
package harsh.cobbletournaments.battle

import com.cobblemon.mod.common.api.moves.Moves
import com.cobblemon.mod.common.api.pokemon.PokemonProperties
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies
import com.cobblemon.mod.common.api.pokemon.stats.Stats
import com.cobblemon.mod.common.pokemon.Pokemon
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.File
import java.time.LocalDateTime
import net.fabricmc.loader.api.FabricLoader
import net.minecraft.class_1792
import net.minecraft.class_1799
import net.minecraft.class_1802
import net.minecraft.class_2960
import net.minecraft.class_7923
import org.slf4j.Logger
import org.slf4j.LoggerFactory

object ShowdownPoolLoader {

    private val LOGGER: Logger = LoggerFactory.getLogger("CobbleTournaments/Randoms")

    private val gson = Gson()
    /**
     * Keyed by the exact gen argument given to loadPool ("all" or a value such as "gen9"), each
     * value maps a resolved species id to every set found for it.
     */
    private val cache = mutableMapOf<String, Map<String, List<ResolvedEntry>>>()

    // ------------------------------------------------------------------
    // Error accumulator — written to config/CobbleTournaments/randoms_errors.log
    // ------------------------------------------------------------------

    private val pendingErrors = mutableListOf<String>()

    /**
     * Warns at once and also queues the message, so it appears in the server log right away and in
     * the error file at the next flushErrorLog.
     */
    private fun logIssue(msg: String) {
        LOGGER.warn(msg)
        pendingErrors.add(msg)
    }

    /**
     * Does nothing when no issues are queued, so a clean load never touches the file. appendText
     * needs the CobbleTournaments folder to exist, and on the loadFile path randomsDir has already
     * created it through mkdirs.
     */
    private fun flushErrorLog(source: String) {
        if (pendingErrors.isEmpty()) return
        val logFile = FabricLoader.getInstance().configDir
            .resolve("CobbleTournaments").toFile()
            .resolve("randoms_errors.log")
        val ts = LocalDateTime.now()
        // Appends rather than overwrites, so each load or build failure adds its own timestamped
        // block tagged with the source name, with each message indented by two spaces.
        logFile.appendText(buildString {
            appendLine("=== $ts  [$source] ===")
            pendingErrors.forEach { appendLine("  $it") }
            appendLine()
        })
        // Cleared after writing so the same messages are not repeated in the next block.
        pendingErrors.clear()
    }

    // ------------------------------------------------------------------
    // Form resolution — maps a Showdown name to a Cobblemon species id
    // plus the aspect string(s) that select the form.
    // ------------------------------------------------------------------

    data class FormResolution(
        val species: String,    // the canonical species string to pass to PokemonProperties
        val aspect: String?,    // aspect to apply, or null if form is baked into the species name
    )

    // Explicit overrides for names the algorithmic approach can't handle
    private val SPECIFIC_FORMS: Map<String, FormResolution> = mapOf(
        // ---- GENERAL LEGENDARIES ----
        "zacian-crowned"         to FormResolution("zacian",    "crowned"),
        "zamazenta-crowned"      to FormResolution("zamazenta", "crowned"),
        "calyrex-shadow"         to FormResolution("calyrex",   "shadow-rider"),
        "calyrex-ice"            to FormResolution("calyrex",   "ice-rider"),
        "necrozma-dusk-mane"     to FormResolution("necrozma",  "dusk-fusion"),
        "necrozma-dawn-wings"    to FormResolution("necrozma",  "dawn-fusion"),

        // ---- LYCANROC ----
        "lycanroc-dusk"          to FormResolution("lycanroc", "dusk-form"),
            "lycanroc-midnight"      to FormResolution("lycanroc", "midnight-form"),

            // ---- DARMANITAN ----
            "darmanitan-zen"         to FormResolution("darmanitan", "zen-mode"),
                "darmanitan-galar"       to FormResolution("darmanitan", "galarian standard-mode"),
                "darmanitan-galar-zen"   to FormResolution("darmanitan", "zen-mode galarian"),

                // ---- ZYGARDE ----
                "zygarde-10%"            to FormResolution("zygarde", "10-percent"),
                    "zygarde-complete"       to FormResolution("zygarde", "complete-percent"),

                    // ---- URSHIFU ----
                    "urshifu-rapid-strike"   to FormResolution("urshifu", "rapid_strike-style"),
                        "urshifu-single-strike"  to FormResolution("urshifu", "single_strike-style"),

                        // ---- INDEEDEE (split sexes) ----
                        "indeedee-f"             to FormResolution("indeedee",     "female"),

                        // ---- BASCULEGION (split sexes) ----
                        "basculegion-f"          to FormResolution("basculegion",  "female"),

                        // ---- OINKOLOGNE (split sexes) ----
                        "oinkologne-f"           to FormResolution("oinkologne",   "female"),

                        // ---- ORICORIO ----
                        "oricorio-pom-pom"       to FormResolution("oricorio",     "pom_pom-style"),
                        "oricorio-pau"           to FormResolution("oricorio",     "pa'u-style"),
                        "oricorio-sensu"         to FormResolution("oricorio",     "sensu-style"),

                        // ---- WORMADAM ----
                        "wormadam-sandy"         to FormResolution("wormadam",     "sandy-cloak"),
                        "wormadam-trash"         to FormResolution("wormadam",     "trash-cloak"),

                        // ---- SHAYMIN ----
                        "shaymin-sky"            to FormResolution("shaymin",      "sky-forme"),

                        // ---- MELOETTA ----
                        "meloetta-pirouette"     to FormResolution("meloetta",     "pirouette-forme"),

                        // ---- GIRATINA / DIALGA / PALKIA ----
                        "giratina-origin"        to FormResolution("giratina",     "origin-forme"),
                        "dialga-origin"          to FormResolution("dialga",       "origin-forme"),
                        "palkia-origin"          to FormResolution("palkia",       "origin-forme"),

                        // ---- KYUREM (fused) ----
                        "kyurem-black"           to FormResolution("kyurem",       "black-fusion"),
                        "kyurem-white"           to FormResolution("kyurem",       "white-fusion"),

                        // ---- THERIAN FORMES ----
                        "tornadus-therian"       to FormResolution("tornadus",     "therian-forme"),
                        "thundurus-therian"      to FormResolution("thundurus",    "therian-forme"),
                        "landorus-therian"       to FormResolution("landorus",     "therian-forme"),
                        "enamorus-therian"       to FormResolution("enamorus",     "therian-forme"),

                        // ---- DEOXYS (non-normal formes) ----
                        "deoxys-attack"          to FormResolution("deoxys",       "attack-forme"),
                        "deoxys-defense"         to FormResolution("deoxys",       "defense-forme"),
                        "deoxys-speed"           to FormResolution("deoxys",       "speed-forme"),

                        // ---- AEGISLASH ----
                        "aegislash-blade"        to FormResolution("aegislash",    "blade-forme"),

                        // ---- MIMIKYU ----
                        "mimikyu-busted"         to FormResolution("mimikyu",      "busted-form"),

                        // ---- WISHIWASHI ----
                        "wishiwashi-school"      to FormResolution("wishiwashi",   "school-form"),

                        // ---- MINIOR ----
                        "minior-meteor"          to FormResolution("minior",       "meteor-form"),

                        // ---- EISCUE ----
                        "eiscue-noice"           to FormResolution("eiscue",       "noice_face"),

                        // ---- PALAFIN ----
                        "palafin-hero"           to FormResolution("palafin",      "hero-form"),

                        // ---- URSALUNA ----
                        "ursaluna-bloodmoon"     to FormResolution("ursaluna",     "bloodmoon"),

                        // ---- TATSUGIRI ----
                        // Cobblemon uses aspect=tatsugiri-texture-droopy and tatsugiri-texture-stretchy
                        "tatsugiri-droopy"       to FormResolution("tatsugiri",    "tatsugiri-texture-droopy"),
                        "tatsugiri-stretchy"     to FormResolution("tatsugiri",    "tatsugiri-texture-stretchy"),

                        // ---- DUDUNSPARCE ----
                        "dudunsparce-three-segment" to FormResolution("dudunsparce", "three-segment-form"),

                        // ---- MAUSHOLD ----
                        // Cobblemon uses aspect=maushold-family-four
                        "maushold-four"          to FormResolution("maushold",     "maushold-family-four"),

                        // ---- CRAMORANT ----
                        // Cobblemon: 'cramorant' base, forms: gulping-form, gorging-form
                        "cramorant-gorging"      to FormResolution("cramorant",    "gorging-form"),
                        "cramorant-gulping"      to FormResolution("cramorant",    "gulping-form"),

                        // ---- MORPEKO ----
                        // Cobblemon uses hangry-mode
                        "morpeko-hangry"         to FormResolution("morpeko",      "hangry-mode"),

                        // ---- TAUROS (Paldean forms) ----
                        // species 'tauros' with aspect paldean, plus blaze-breed, aqua-breed, combat-breed
                        "tauros-paldea"          to FormResolution("tauros", "paldean"),
                            "tauros-paldea-blaze"    to FormResolution("tauros",       "paldean blaze-breed"),
                            "tauros-paldea-aqua"     to FormResolution("tauros",       "paldean aqua-breed"),
                            "tauros-paldea-combat"   to FormResolution("tauros",       "paldean combat-breed"),

                            // ---- SQUAWKABILLY ----
                            // Colours use aspect=squawkabilly-color-blue/yellow/gray
                            "squawkabilly-blue"      to FormResolution("squawkabilly", "squawkabilly-color-blue"),
                        "squawkabilly-yellow"    to FormResolution("squawkabilly", "squawkabilly-color-yellow"),
                        "squawkabilly-white"     to FormResolution("squawkabilly", "squawkabilly-color-gray"),
    )

    // Algorithmic fallback — split on the LAST dash, check if the suffix is a known aspect
    private fun resolveForm(showdownName: String): FormResolution {
        // A name without a dash skips the overrides and suffix rules, e.g. "Pikachu" becomes
        // ("pikachu", null).
        if (!showdownName.contains('-')) {
            return FormResolution(normalizeId(showdownName), null)
        }

        // Lowercased so lookups match the all-lowercase SPECIFIC_FORMS keys and the suffix cases
        // below, whatever the capitalisation in the JSON.
        val key = showdownName.lowercase()

        // 1. Explicit override always wins
        SPECIFIC_FORMS[key]?.let { return it }

        // 2. Algorithmic: split on last dash
        val suffix   = key.substringAfterLast('-')
        // Taken from the original-case name and only lowercased later by normalizeId. For example
        // "Ninetales-Alola" gives suffix "alola" and baseName "Ninetales", which resolve to
        // ("ninetales", "alolan"). Only the last dash is split, so a base with a dash of its own
        // keeps it until normalizeId strips it.
        val baseName = showdownName.substringBeforeLast('-')

        // ---- Species whose suffix selects a memory / appliance / plate form ----
        if (key.startsWith("silvally-")) return FormResolution("silvally", "$suffix-memory")
        // These prefix rules run only after the override lookup has missed, and they use the
        // suffix as is: "Rotom-Wash" becomes ("rotom", "wash-appliance") and "Arceus-Fire" becomes
        // ("arceus", "fire-plate"). Any unknown suffix falls to the else branch, where the whole
        // name is normalized, e.g. "Porygon-Z" becomes "porygonz". If that is not a species,
        // parseRoot logs it.
        if (key.startsWith("rotom-")) return FormResolution("rotom", "$suffix-appliance")
        if (key.startsWith("arceus-")) return FormResolution("arceus", "$suffix-plate")

        // Each dash-suffix mapped to the correct Cobblemon aspect string.
        // When the suffix IS the correct aspect string, map to itself.

        return when (suffix) {
            // ---- Paldea / Galar / Alola / Hisui regional forms ----
            "paldea"    -> FormResolution(normalizeId(baseName), "paldean")
            "gmax"      -> FormResolution(normalizeId(baseName), "gmax")
            "alola"     -> FormResolution(normalizeId(baseName), "alolan")
            "galar"     -> FormResolution(normalizeId(baseName), "galarian")
            "hisui"     -> FormResolution(normalizeId(baseName), "hisuian")

            // Unknown suffix — try as its own species (logged as unknown if it doesn't exist)
            else -> FormResolution(normalizeId(showdownName), null)
        }
    }

    // ---- Public load API ----

    fun loadPool(gen: String): Map<String, List<ResolvedEntry>> {
        // A cache hit returns the same map object without touching any file, so file edits are
        // seen only after invalidateCache.
        cache[gen]?.let { return it }
        // "all" concatenates gens 1 to 9 in order. A species found in several generations gets
        // every generation's sets appended to one list, and duplicates are kept.
        val result = if (gen == "all") {
            val merged = mutableMapOf<String, MutableList<ResolvedEntry>>()
            for (g in 1..9) {
                loadFile("gen${g}randombattle").forEach { (species, entries) ->
                    merged.getOrPut(species) { mutableListOf() }.addAll(entries)
                }
            }
            merged
        } else {
            // gen is used as the filename prefix as is, so it must already carry the "gen" part:
            // "gen9" reads gen9randombattle.json.
            loadFile("${gen}randombattle")
        }
        // Empty results are cached too, so a missing or broken file stays empty until
        // invalidateCache is called.
        cache[gen] = result
        if (result.isEmpty()) {
            LOGGER.warn("[Randoms] No entries loaded for '$gen' — check config/CobbleTournaments/randoms/")
        } else {
            // result.size counts species keys, while the sum counts individual sets across all of
            // them.
            LOGGER.info("[Randoms] Loaded ${result.size} species (${result.values.sumOf { it.size }} sets) for '$gen'")
        }
        return result
    }

    /**
     * One ready-to-build set. moves holds at most four ids already checked against Moves, and
     * item, when present, is a namespaced id already checked against the item lookup. evs and ivs
     * keep the lowercased stat keys from the JSON, and nameToStat maps them to Stats only in
     * buildPokemon.
     */
    data class ResolvedEntry(
        val species: String,        // canonical Cobblemon species id
        val aspect: String?,        // null if the species string already includes the form
        val level: Int,
        val moves: List<String>,
        val nature: String?,
        val ability: String?,
        val item: String?,
        val evs: Map<String, Int>,
        val ivs: Map<String, Int>,
    )

    // ---- File discovery ----

    private fun randomsDir(): File {
        /**
         * This runs on every loadFile call, so the folder creation and the nine bundled-file
         * checks repeat for each file read.
         */
        val dir = FabricLoader.getInstance().configDir
            .resolve("CobbleTournaments").toFile()
            .resolve("randoms")
        dir.mkdirs()
        // Extract bundled JSONs to config when missing
        for (g in 1..9) {
            val name = "gen${g}randombattle.json"
            val dest = dir.resolve(name)
            // Existing files are never overwritten, so hand edits in config persist. A file is
            // refreshed from the bundle only after it has been deleted.
            if (!dest.exists()) {
                // A missing resource gives null and is skipped without a log. use closes the
                // stream, and because writeBytes returns Unit, the let body logs only when a file
                // was actually written.
                ShowdownPoolLoader::class.java
                    .getResourceAsStream("/data/cobbletournaments/randoms/$name")
                    ?.use { dest.writeBytes(it.readBytes()) }
                    ?.let { LOGGER.info("[Randoms] Extracted bundled $name to config") }
            }
        }
        return dir
    }

    // ---- Parsing ----

    private fun loadFile(filename: String): Map<String, List<ResolvedEntry>> {
        // A missing file quietly yields an empty map. The only warning comes from loadPool, and
        // only when the combined result is empty.
        val f = File(randomsDir(), "$filename.json")
        if (!f.exists()) return emptyMap()
        return try {
            // Read or parse errors, and a root that is not a JSON object, fall to the catch.
            // flushErrorLog runs only after a successful parse, so issues queued before an
            // exception stay pending until a later flush.
            val root = gson.fromJson(f.readText(), JsonObject::class.java)
            parseRoot(root, filename).also { flushErrorLog(filename) }
        } catch (e: Exception) {
            // Only the exception message is logged, and the file then counts as having no entries.
            LOGGER.error("[Randoms] Failed to parse $filename: ${e.message}")
            emptyMap()
        }
    }

    private fun parseRoot(root: JsonObject, source: String): Map<String, List<ResolvedEntry>> {
        val result = mutableMapOf<String, MutableList<ResolvedEntry>>()
        // Top-level keys are Showdown names. Values that are not objects are skipped without a
        // log.
        for ((showdownName, entryEl) in root.entrySet()) {
            if (!entryEl.isJsonObject) continue
            val obj = entryEl.asJsonObject

            val (resolvedSpecies, resolvedAspect) = resolveForm(showdownName)

            // An unresolvable species drops every set under that name, and none of its moves or
            // items are checked.
            if (PokemonSpecies.getByName(resolvedSpecies) == null) {
                logIssue("[Randoms/$source] Unknown species: '$showdownName' → '$resolvedSpecies'")
                continue
            }

            // The level comes from the species-level object, defaulting to 50. Role objects share
            // this value, and no per-role level is read.
            val level = obj.get("level")?.asInt ?: 50

            // With "roles", each role object becomes its own set and non-object roles are dropped.
            // Without it, the species object itself is read as one set.
            val entries = if (obj.has("roles")) {
                obj.getAsJsonObject("roles").entrySet().mapNotNull { (_, roleEl) ->
                    if (roleEl.isJsonObject)
                        parseSet(resolvedSpecies, resolvedAspect, level, roleEl.asJsonObject, source, showdownName)
                    else null
                }
            } else {
                listOfNotNull(parseSet(resolvedSpecies, resolvedAspect, level, obj, source, showdownName))
            }
            // Sets are grouped by resolved species, so names such as "Tauros" and
            // "Tauros-Paldea-Blaze" end up in the same list, told apart only by each entry's
            // aspect. A name whose sets are all missing adds no key.
            if (entries.isNotEmpty()) result.getOrPut(resolvedSpecies) { mutableListOf() }.addAll(entries)
        }
        return result
    }

    private fun parseSet(
        species: String,
        aspect: String?,
        level: Int,
        obj: JsonObject,
        source: String,
        origName: String,
    ): ResolvedEntry? {
        // A move element may be a plain string or an array, in which case only its first element
        // is used. Unknown moves are logged and dropped, so a set can end up with fewer than four
        // moves or none at all.
        val moves = mutableListOf<String>()
        obj.getAsJsonArray("moves")?.forEach { el ->
            val raw = if (el.isJsonArray) el.asJsonArray.firstOrNull()?.asString else el.asString
            raw?.let {
                val normalized = normalizeMove(it)
                if (Moves.getByName(normalized) != null) moves.add(normalized)
                else logIssue("[Randoms/$source] Unknown move: '$it' → '$normalized' on $origName")
            }
        }

        // Validate item via registry lookup; unknown ids resolve to AIR
        val item = (obj.getAsJsonArray("items")?.firstOrNull()?.asString
            ?: obj.get("item")?.asString)?.let { raw ->
                val normalized = "cobblemon:" + raw.lowercase().replace("[ -]".toRegex(), "_").replace("[^a-z0-9_]".toRegex(), "")
                // The name is normalized to a cobblemon-namespaced id before the lookup, e.g.
                // "Choice Specs" becomes "cobblemon:choice_specs". The first "items" entry takes
                // priority over "item".
                val resolved: class_1792 = class_7923.field_41178
                    .method_10223(class_2960.method_60654(normalized))
                // A result equal to class_1802.field_8162, which the messages call AIR, counts as
                // unknown, so the set keeps no item rather than a bad id.
                if (resolved == class_1802.field_8162) {
                    logIssue("[Randoms/$source] Unknown item: '$raw' → '$normalized' on $origName")
                    null
                } else normalized
            }

        // The nature is only lowercased here and not checked. A bad value surfaces in buildPokemon
        // when PokemonProperties parsing fails.
        val nature  = obj.get("nature")?.asString?.lowercase()
        // The first "abilities" entry wins over "ability" and is reduced to a bare id, e.g. "Huge
        // Power" becomes "hugepower".
        val ability = (obj.getAsJsonArray("abilities")?.firstOrNull()?.asString
            ?: obj.get("ability")?.asString)?.let { normalizeId(it) }
        val evs = mutableMapOf<String, Int>()
        // EV and IV values are copied as given, with no range checks and no mapping to stats yet.
        obj.getAsJsonObject("evs")?.entrySet()?.forEach { (k, v) -> evs[k.lowercase()] = v.asInt }
        val ivs = mutableMapOf<String, Int>()
        obj.getAsJsonObject("ivs")?.entrySet()?.forEach { (k, v) -> ivs[k.lowercase()] = v.asInt }

        // The move subset is shuffled once at load time. Because entries are cached, every
        // buildPokemon of this entry reuses the same four moves until invalidateCache forces a
        // reload.
        return ResolvedEntry(species, aspect, level, moves.shuffled().take(4), nature, ability, item, evs, ivs)
    }

    // ---- Building real Pokemon ----

    fun buildPokemon(entry: ResolvedEntry, levelOverride: Int? = null): Pokemon {
        // A non-null levelOverride replaces the set's level, both in the property string and in
        // the bare retry.
        val level = levelOverride ?: entry.level

        // Build property string — aspect goes here, species is already the full resolved name
        val propString = buildString {
            append("${entry.species} level=$level uncatchable=true")
            // A space-separated aspect becomes several tokens. For example, a Paldean Blaze Tauros
            // set could give "tauros level=50 uncatchable=true aspect=paldean aspect=blaze-breed
            // nature=adamant ability=intimidate".
            entry.aspect?.split(" ")?.forEach { a -> append(" aspect=$a") }
            entry.nature?.let  { append(" nature=$it") }
            entry.ability?.let { append(" ability=$it") }
        }

        val pokemon = try {
            PokemonProperties.parse(propString).create()
        } catch (e: Exception) {
            // The retry keeps only species and level, dropping aspect, nature, ability and
            // uncatchable. It is flushed at once so the failure is recorded, and the retry itself
            // is not guarded, so a second failure propagates to the caller.
            logIssue("[Randoms] Failed to build ${entry.species} with '$propString': ${e.message} — retrying bare")
            flushErrorLog("buildPokemon")
            PokemonProperties.parse("${entry.species} level=$level").create()
        }

        // Every permanent stat is reset to 31 IVs and 0 EVs first, so stats missing from the JSON
        // get those values instead of whatever create() produced.
        for (stat in Stats.PERMANENT) pokemon.ivs[stat] = 31
        for (stat in Stats.PERMANENT) pokemon.evs[stat] = 0

        // Keys that nameToStat cannot map are ignored, and values are applied without clamping.
        entry.ivs.forEach { (k, v) -> nameToStat(k)?.let { pokemon.ivs[it] = v } }
        entry.evs.forEach { (k, v) -> nameToStat(k)?.let { pokemon.evs[it] = v } }

        // The clear-and-refill runs inside moveSet.doWithoutEmitting. Moves are looked up again
        // here, so an id that fails now is logged and skipped.
        pokemon.moveSet.doWithoutEmitting {
            pokemon.moveSet.clear()
            entry.moves.forEach { moveId ->
                Moves.getByName(moveId)?.let { pokemon.moveSet.add(it.create()) }
                    ?: logIssue("[Randoms] Move '$moveId' not found building ${entry.species}")
            }
        }

        // The item is looked up a second time at build. The AIR result and any exception are both
        // logged, and in either case the Pokemon is returned without a held item.
        entry.item?.let { itemId ->
            try {
                val identifier = class_2960.method_60654(itemId)
                val item: class_1792 = class_7923.field_41178.method_10223(identifier)
                if (item != class_1802.field_8162) {
                    pokemon.swapHeldItem(class_1799(item), false, false)
                } else {
                    logIssue("[Randoms] Item '$itemId' resolved to AIR for ${entry.species}")
                }
            } catch (e: Exception) {
                logIssue("[Randoms] Failed to set item '$itemId' for ${entry.species}: ${e.message}")
            }
        }

        return pokemon
    }

    // ---- Helpers ----

    /** Normalise a Showdown name to a bare Cobblemon ID. */
    fun normalizeId(name: String) = name.lowercase().replace("[^a-z0-9]".toRegex(), "")

    /**
     * Any Hidden Power with a type suffix becomes the single move: "Hidden Power Fire" gives
     * "hiddenpowerfire", which is 15 characters and longer than 11, so "hiddenpower" is returned.
     * A bare "hiddenpower" is exactly 11 characters and passes through unchanged.
     */
    private fun normalizeMove(name: String): String {
        val norm = normalizeId(name)
        // hiddenpowerice, hiddenpowerfire, hiddenpowerdark, etc. → hiddenpower
        // All HP variants map to the same 'hiddenpower' move in Cobblemon
        if (norm.startsWith("hiddenpower") && norm.length > 11) return "hiddenpower"
        return norm
    }

    /**
     * Underscores and spaces are removed before matching, so "sp_atk" becomes "spatk" and maps to
     * SPECIAL_ATTACK. "spd" means special defence and "spe" means speed. Anything else gives null,
     * and buildPokemon skips it.
     */
    private fun nameToStat(name: String): Stats? = when (name.replace("[_ ]".toRegex(), "").lowercase()) {
        "hp"             -> Stats.HP
        "attack", "atk"  -> Stats.ATTACK
        "defence", "defense", "def" -> Stats.DEFENCE
        "specialattack", "spa", "spatk"    -> Stats.SPECIAL_ATTACK
        "specialdefence", "specialdefense", "spd", "spdef" -> Stats.SPECIAL_DEFENCE
        "speed", "spe"   -> Stats.SPEED
        else -> null
    }

    /**
     * Only the cache is cleared, not pendingErrors. The next loadPool rereads the files and draws
     * new move subsets.
     */
    fun invalidateCache() { cache.clear() }
}
