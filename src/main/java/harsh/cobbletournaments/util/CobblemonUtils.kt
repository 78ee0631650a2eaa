/*
 * Reads a player's Cobblemon party and checks it against tournament format rules, collecting
 * readable error strings instead of stopping at the first failure. getPlayerParty is the single
 * way in to party data: hasValidParty, validateTeam and getTeamSnapshot all call it and treat its
 * null result as having no party. validateTeam runs party-wide clauses first (size, legendary and
 * mythical caps, species, type, duplicate type and item clauses), then per-Pokémon ban and level
 * checks, all appending to one list. getIVs and getEVs flatten stat maps into fixed-order arrays,
 * and getTeamSnapshot builds one pipe-delimited line per Pokémon.
 */
package harsh.cobbletournaments.util

import com.cobblemon.mod.common.Cobblemon
import com.cobblemon.mod.common.api.pokemon.stats.Stats
import com.cobblemon.mod.common.pokemon.Pokemon
import harsh.cobbletournaments.data.TournamentRules
import net.minecraft.class_2960
import net.minecraft.class_3222

/**
 * Utility functions for working with Pokémon data
 */
object CobblemonUtils {
    
    /**
     * Format a name from camelCase/snake_case to "Title Case"
     */
    private fun formatName(name: String): String {
        // Both callers pass lowercased names, so in practice only underscores and hyphens split
        // words, e.g. "huge-power" becomes "huge", "power" and then "Huge Power".
        return name
            .replace(Regex("([a-z])([A-Z])"), "$1 $2") // camelCase -> "camel Case"
            .split(Regex("(?=[A-Z])|_|-")) // Split on capitals, underscores, or hyphens
            .joinToString(" ") { word ->
                word.lowercase().replaceFirstChar { it.uppercase() }
            }
    }
    
    /**
     * Check if a player's party size is within the given bounds
     */
    fun hasValidParty(player: class_3222, minPartySize: Int = 1, maxPartySize: Int = 6): Boolean {
        // A party that could not be read counts as invalid rather than raising.
        val party = getPlayerParty(player) ?: return false
        // The range is inclusive, so with the defaults a party of 1 through 6 passes.
        return party.size in minPartySize..maxPartySize
    }
    
    /**
     * Get a player's party
     */
    fun getPlayerParty(player: class_3222): List<Pokemon>? {
        // Any exception from the storage lookup becomes null, so callers see a failed read and a
        // missing party the same way.
        return try {
            val partyStore = Cobblemon.storage.getParty(player)
            partyStore.toList()
        } catch (e: Exception) {
            null
        }
    }
    
    /**
     * Validate a player's team against format rules
     */
    fun validateTeam(
        player: class_3222,
        rules: TournamentRules.Rules
    ): List<String> {
        val errors = mutableListOf<String>()
        // An unreadable party returns this single message at once, and no other clause runs.
        val party = getPlayerParty(player) ?: return listOf("No Pokémon found in your party!")
        
        // Check party size
        if (party.isEmpty()) {
            // An empty party returns early, because every later clause assumes at least one
            // member.
            errors.add("Party is empty!")
            return errors
        }
        
        // The minimum and maximum checks are independent, so each can add its own message.
        if (party.size < rules.minPartySize) {
            errors.add("Minimum party size for this format: ${rules.minPartySize}")
        }
        
        if (party.size > rules.maxPartySize) {
            errors.add("Maximum party size for this format: ${rules.maxPartySize}")
        }
        
        // Check legendaries
        val legendaryCount = party.count { pokemon ->
            pokemon.species.labels.any { it.equals("legendary", ignoreCase = true) }
        }
        
        // Labels are matched case-insensitively, and a species labelled both legendary and
        // mythical counts toward both caps. With a cap of 0 the message says the category is
        // banned; with a cap of 2 and 3 legendaries it reports the count.
        if (legendaryCount > rules.maxLegendaries()) {
            if (rules.maxLegendaries() == 0) {
                errors.add("Legendary Pokémon are banned in this format")
            } else {
                errors.add("Maximum ${rules.maxLegendaries()} legendary Pokémon allowed. You have $legendaryCount.")
            }
        }
        
        // Check mythicals
        val mythicalCount = party.count { pokemon ->
            pokemon.species.labels.any { it.equals("mythical", ignoreCase = true) }
        }
        
        if (mythicalCount > rules.maxMythicals()) {
            if (rules.maxMythicals() == 0) {
                errors.add("Mythical Pokémon are banned in this format")
            } else {
                errors.add("Maximum ${rules.maxMythicals()} mythical Pokémon allowed. You have $mythicalCount.")
            }
        }
        
        // Check species clause
        if (rules.speciesClause()) {
            // Species are keyed by lowercased species name only, so different forms of one species
            // count as duplicates.
            val speciesCount = mutableMapOf<String, Int>()
            party.forEach { pokemon ->
                val speciesName = pokemon.species.name.lowercase()
                speciesCount[speciesName] = speciesCount.getOrDefault(speciesName, 0) + 1
            }
            
            // One message is added per repeated species, whatever the count, so three copies of
            // one species give one error.
            speciesCount.forEach { (species, count) ->
                if (count > 1) {
                    errors.add("Species Clause: You cannot have more than one ${species.replaceFirstChar { it.uppercase() }}")
                }
            }
        }
        
        // Check type clause
        if (rules.typeClause() && party.size > 1) {
            // The intersection of every member's type set is built. For example, Water/Flying,
            // Water/Ground and Water leave {water}, and the clause passes.
            val firstPokemonTypes = party[0].types.map { it.name.lowercase() }.toSet()
            var commonTypes = firstPokemonTypes.toMutableSet()
            
            for (i in 1 until party.size) {
                val pokemonTypes = party[i].types.map { it.name.lowercase() }.toSet()
                commonTypes = commonTypes.intersect(pokemonTypes).toMutableSet()
            }
            
            // When no type is shared, each type is mapped to its holders, and every Pokémon
            // lacking the most common type is reported. For example, with Fire, Fire/Flying and
            // Grass, fire has 2 holders and only the Grass member is named.
            if (commonTypes.isEmpty()) {
                // Find which Pokemon to remove (this is just for the error message)
                val typeCount = mutableMapOf<String, MutableList<String>>()
                party.forEach { pokemon ->
                    pokemon.types.forEach { type ->
                        val typeName = type.name.lowercase()
                        typeCount.computeIfAbsent(typeName) { mutableListOf() }.add(pokemon.species.name)
                    }
                }
                
                // Find the most common type
                val mostCommonType = typeCount.maxByOrNull { it.value.size }
                // maxByOrNull keeps the first maximum in insertion order, so on a tie the type met
                // earliest in party order is chosen.
                if (mostCommonType != null && mostCommonType.value.size < party.size) {
                    party.forEach { pokemon ->
                        val pokemonTypes = pokemon.types.map { it.name.lowercase() }
                        if (!pokemonTypes.contains(mostCommonType.key)) {
                            errors.add("Type Clause: ${pokemon.species.name} is not sharing any type. All Pokémon must share at least one type.")
                        }
                    }
                }
            }
        }
        
        // Check duplicate types
        if (rules.noDuplicateTypes()) {
            // Dual-typed Pokémon are added under both types, so one Pokémon can trigger errors for
            // two types.
            val typeToSpecies = mutableMapOf<String, MutableList<String>>()
            party.forEach { pokemon ->
                pokemon.types.forEach { type ->
                    val typeName = type.name.lowercase()
                    typeToSpecies.getOrPut(typeName) { mutableListOf() }.add(pokemon.species.name)
                }
            }
            
            // Each member of a shared group gets its own message naming the others, so two Pokémon
            // sharing Water produce two messages.
            typeToSpecies.forEach { (type, speciesList) ->
                if (speciesList.size > 1) {
                    speciesList.forEachIndexed { index, species ->
                        val others = speciesList.filterIndexed { i, _ -> i != index }
                        errors.add("No Duplicate: $species shares ${type.replaceFirstChar { it.uppercase() }} type with ${others.joinToString(", ")}")
                    }
                }
            }
        }
        
        // Check duplicate items
        if (rules.noDuplicateItems()) {
            // Pokémon whose held item reports method_7960() as true are left out, and the rest are
            // grouped by the string form of method_7909().
            val itemToSpecies = mutableMapOf<String, MutableList<String>>()
            party.forEach { pokemon ->
                val heldItem = pokemon.heldItem()
                if (!heldItem.method_7960()) {
                    val itemId = heldItem.method_7909().toString()
                    itemToSpecies.getOrPut(itemId) { mutableListOf() }.add(pokemon.species.name)
                }
            }
            
            itemToSpecies.forEach { (itemId, speciesList) ->
                if (speciesList.size > 1) {
                    speciesList.forEachIndexed { index, species ->
                        val others = speciesList.filterIndexed { i, _ -> i != index }
                        // Only the part after the last ':' of the item id is shown, with its first
                        // letter capitalised.
                        errors.add("Item Clause: $species has duplicate item ${itemId.substringAfterLast(':').replaceFirstChar { it.uppercase() }} with ${others.joinToString(", ")}")
                    }
                }
            }
        }
        
        // Check each Pokémon
        party.forEach { pokemon ->
            val pokemonName = pokemon.species.name.lowercase()
            val pokemonDisplayName = pokemon.species.name
            
            // Check banned Pokémon (with form support)
            if (rules.isPokemonBanned(pokemonName, pokemon.aspects)) {
                errors.add("$pokemonDisplayName: This Pokémon is banned")
            }
            
            // Check level
            val pokemonLevel = pokemon.level
            // Only a lower level bound is enforced here.
            if (pokemonLevel < rules.minLevel) {
                errors.add("$pokemonDisplayName: The minimum level for this format: ${rules.minLevel}")
            }
            
            // Check banned abilities
            val abilityName = pokemon.ability.name.lowercase().substringAfterLast(':')
            if (rules.isAbilityBanned(abilityName)) {
                errors.add("$pokemonDisplayName has banned ability: ${formatName(abilityName)}")
            }
            
            // Check banned items
            val heldItem = pokemon.heldItem()
            if (!heldItem.method_7960()) {
                // The item string is turned into a class_2960 for isItemBanned, and the message
                // uses the item's display name from method_7964.
                val itemId = class_2960.method_60654(heldItem.method_7909().toString())
                if (rules.isItemBanned(itemId)) {
                    errors.add("$pokemonDisplayName has banned held item: ${heldItem.method_7964().string}")
                }
            }
            
            // Check moves
            pokemon.moveSet.forEach { move ->
                val moveName = move.name.lowercase().substringAfterLast(':')
                if (rules.isMoveBanned(moveName)) {
                    errors.add("$pokemonDisplayName has banned move: ${formatName(moveName)}")
                }
            }
        }
        
        // An empty list means the team passed every check.
        return errors
    }
    
    /**
     * Get a Pokémon's IVs as an array [HP, Atk, Def, SpA, SpD, Spe]
     */
    fun getIVs(pokemon: Pokemon): IntArray {
        // The array order HP, Atk, Def, SpA, SpD, Spe is fixed, so callers can index it by
        // position.
        return intArrayOf(
            pokemon.ivs.getOrDefault(Stats.HP),
            pokemon.ivs.getOrDefault(Stats.ATTACK),
            pokemon.ivs.getOrDefault(Stats.DEFENCE),
            pokemon.ivs.getOrDefault(Stats.SPECIAL_ATTACK),
            pokemon.ivs.getOrDefault(Stats.SPECIAL_DEFENCE),
            pokemon.ivs.getOrDefault(Stats.SPEED)
        )
    }
    
    /**
     * Get a Pokémon's EVs as an array [HP, Atk, Def, SpA, SpD, Spe]
     */
    fun getEVs(pokemon: Pokemon): IntArray {
        return intArrayOf(
            pokemon.evs.getOrDefault(Stats.HP),
            pokemon.evs.getOrDefault(Stats.ATTACK),
            pokemon.evs.getOrDefault(Stats.DEFENCE),
            pokemon.evs.getOrDefault(Stats.SPECIAL_ATTACK),
            pokemon.evs.getOrDefault(Stats.SPECIAL_DEFENCE),
            pokemon.evs.getOrDefault(Stats.SPEED)
        )
    }
    
    /**
     * Get a snapshot of the team, one "species|ability|item|level|moves" line per Pokémon
     */
    fun getTeamSnapshot(player: class_3222): List<String> {
        val party = getPlayerParty(player) ?: return emptyList()
        
        // Moves are sorted so that moveset order does not change the line. Unlike validateTeam,
        // the ability and move names keep any namespace prefix, giving lines such as
        // "pikachu|static|none|50|quickattack,thunderbolt".
        return party.map { pokemon ->
            val species = pokemon.species.name.lowercase()
            val ability = pokemon.ability.name.lowercase()
            // "none" stands in for a held item that reports method_7960() as true.
            val heldItem = if (!pokemon.heldItem().method_7960()) pokemon.heldItem().method_7909().toString() else "none"
            val level = pokemon.level
            val moves = pokemon.moveSet.map { it.name.lowercase() }.sorted().joinToString(",")
            
            "$species|$ability|$heldItem|$level|$moves"
        }
    }
}
