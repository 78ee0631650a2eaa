/*
 * Maps a destination's display name to a preview image key from a fixed table filled once in the
 * static block. getImageForDestination tries an exact lookup, then a case-insensitive scan of
 * every entry, and returns the marker "image_unknown" for a null or unmatched name. hasCustomImage
 * is true exactly when that marker is not returned.
 */
package harsh.advancedteleporter.client.gui;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class PreviewImageMapper {
   /**
    * Keys are exact display names including accented letters; the map is only read after the
    * static block has filled it.
    */
   private static final Map<String, String> DESTINATION_TO_IMAGE = new HashMap();

   public static String getImageForDestination(String destinationName) {
      if (destinationName == null) {
         // A null name gets the marker directly rather than being looked up in the map.
         return "image_unknown";
      } else {
         // The exact match is a single hash lookup, so it is tried before the linear scan over all
         // entries.
         String image = DESTINATION_TO_IMAGE.get(destinationName);
         if (image != null) {
            return image;
         } else {
            // Fall back to a case-insensitive match on the destination name
            Iterator iterator = DESTINATION_TO_IMAGE.entrySet().iterator();

            Entry entry;
            // For example, "spawn" misses the exact lookup, then matches "Spawn" in the scan and
            // yields "image_spawn"; "spawnx" exhausts the iterator and gets "image_unknown".
            do {
               if (!iterator.hasNext()) {
                  return "image_unknown";
               }

               entry = (Entry)iterator.next();
            } while(!((String)entry.getKey()).equalsIgnoreCase(destinationName));

            return (String)entry.getValue();
         }
      }
   }

   public static boolean hasCustomImage(String destinationName) {
      // Because null is mapped to the marker, a null name gives false.
      return !getImageForDestination(destinationName).equals("image_unknown");
   }

   static {
      // Several image keys differ from their destination names, for example "Battle Arena" maps to
      // "image_deadmans_arena", so each image key must be entered here rather than built from the
      // name.
      DESTINATION_TO_IMAGE.put("Spawn", "image_spawn");
      DESTINATION_TO_IMAGE.put("Tournament Arena", "image_tournament_arena");
      DESTINATION_TO_IMAGE.put("Random Teleport", "image_random_teleport");
      DESTINATION_TO_IMAGE.put("Pokémon Center", "image_pokemon_center");
      DESTINATION_TO_IMAGE.put("Overworld", "image_main_world");
      DESTINATION_TO_IMAGE.put("Spinda Bar", "image_spinda_bar");
      DESTINATION_TO_IMAGE.put("Pokémon Market", "image_pokemon_market");
      DESTINATION_TO_IMAGE.put("Battle Arena", "image_deadmans_arena");
      DESTINATION_TO_IMAGE.put("Gym Master", "image_gym_master");
      DESTINATION_TO_IMAGE.put("Global Trader", "image_global_trader");
      DESTINATION_TO_IMAGE.put("Resource: Overworld", "image_resource_world");
      DESTINATION_TO_IMAGE.put("Resource: End", "image_end");
      DESTINATION_TO_IMAGE.put("Resource: Nether", "image_nether");
      DESTINATION_TO_IMAGE.put("Raid Master", "image_raid_master");
      DESTINATION_TO_IMAGE.put("Spawn Market", "image_spawn_market");
      DESTINATION_TO_IMAGE.put("Daycare", "image_daycare");
      DESTINATION_TO_IMAGE.put("Bug Gym", "image_bug_gym");
      DESTINATION_TO_IMAGE.put("Ice Gym", "image_ice_gym");
      DESTINATION_TO_IMAGE.put("Rock Gym", "image_rock_gym");
      DESTINATION_TO_IMAGE.put("Grass Gym", "image_grass_gym");
      DESTINATION_TO_IMAGE.put("Normal Gym", "image_normal_gym");
      DESTINATION_TO_IMAGE.put("Poison Gym", "image_poison_gym");
      DESTINATION_TO_IMAGE.put("Psychic Gym", "image_psychic_gym");
      DESTINATION_TO_IMAGE.put("Fighting Gym", "image_fighting_gym");
      DESTINATION_TO_IMAGE.put("Battle Factory", "image_battle_factory");
      DESTINATION_TO_IMAGE.put("The Elite Four", "image_elite_four");
      DESTINATION_TO_IMAGE.put("Hunts", "image_hunter");
      DESTINATION_TO_IMAGE.put("Professor Oak", "image_professor_oak");
   }
}
