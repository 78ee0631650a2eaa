package us.dorrotec.mc.cobblemon.capturexp.challenge

import com.cobblemon.mod.common.api.spawning.CobblemonSpawnPools
import net.minecraft.class_3222

/**
 * Collects biome information from Cobblemon's spawn registry for Pokemon species
 */
object SpawnBiomeCollector {
    
    /**
     * Gets all unique biome names where a Pokemon species can spawn
     * @param pokemonSpecies The Pokemon species name (e.g., "pikachu", "charizard")
     * @param player The player
     * @return Set of human-readable biome names (e.g., "Plains", "Desert", "Ocean")
     */
    fun collectBiomes(pokemonSpecies: String, player: class_3222): Set<String> {
        // The name is matched case-insensitively against spawn detail ids.
        val normalizedSpecies = pokemonSpecies.lowercase().trim()
        val biomeSet = mutableSetOf<String>()
        
        try {
            val worldSpawnPool = CobblemonSpawnPools.WORLD_SPAWN_POOL
            
            // Iterate through all spawn details to find this Pokemon
            for (spawnDetail in worldSpawnPool) {
                try {
                    // Check if this spawn detail is for our Pokemon
                    val detailId = spawnDetail.id.lowercase()
                    
                    // Check if the detail ID is our species name or starts with it followed by "-"
                    if (detailId != normalizedSpecies && !detailId.startsWith("$normalizedSpecies-")) {
                        // The name must end at the id's end or at a "-", so "mew" does not match
                        // an id for "mewtwo".
                        continue
                    }
                    
                    // Extract biome information from spawn detail conditions
                    for (condition in spawnDetail.conditions) {
                        // Each condition has its own catch, so one bad condition skips only itself
                        // and not the rest of the species.
                        try {
                            val biomes = condition.biomes
                            if (biomes != null) {
                                for (selector in biomes) {
                                    // Convert to string for parsing
                                    val selectorString = selector.toString()
                                    
                                    // Parse the selector string looking for biome identifiers of known namespaces
                                    val biomePattern = Regex("(?:minecraft|cobblemon|terralith|byg|biomesoplenty):([a-z_]+)")
                                    val matches = biomePattern.findAll(selectorString)
                                    
                                    for (match in matches) {
                                        // Example: "minecraft:dark_forest" gives "dark forest",
                                        // which becomes "Dark Forest" below.
                                        val biomeId = match.groupValues[1].replace("_", " ")
                                        val humanReadable = biomeId.split(" ")
                                            .filter { it.isNotBlank() }
                                            .joinToString(" ") { word ->
                                                word.replaceFirstChar { 
                                                    if (it.isLowerCase()) it.titlecase() else it.toString() 
                                                }
                                            }
                                        
                                        // Names of two characters or fewer are dropped.
                                        if (humanReadable.isNotBlank() && humanReadable.length > 2) {
                                            biomeSet.add(humanReadable)
                                        }
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            // Skip conditions that fail to parse
                        }
                    }
                } catch (e: Exception) {
                    // Skip problematic spawn details
                }
            }
        } catch (e: Exception) {
            // If we fail to access spawn registry, return what was collected so far
        }
        
        // The set is empty when nothing matched or the spawn pool could not be read, and it is
        // partial if reading failed midway.
        return biomeSet
    }
    
    /**
     * Gets biome information for multiple Pokemon species
     * @param pokemonSpecies List of species names
     * @param player The player
     * @return Map of species name to set of biome names
     */
    fun collectBiomesForMultiple(pokemonSpecies: List<String>, player: class_3222): Map<String, Set<String>> {
        // Keys are the strings as passed, not normalised. Duplicate names collapse into one entry.
        return pokemonSpecies.associateWith { species ->
            collectBiomes(species, player)
        }
    }
}
