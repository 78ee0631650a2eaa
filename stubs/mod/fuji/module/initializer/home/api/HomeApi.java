// Stand-in for the homes mod's HomeApi: each player's homes in memory, by name. The mod's own /home command
// is left out, so homes come from the host console's "sethome".
package mod.fuji.module.initializer.home.api;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import mod.fuji.core.structure.GlobalPos;

public class HomeApi {
    private static final Map<String, Map<String, GlobalPos>> HOMES = new HashMap<>();

    public static void setHome(String playerName, String homeName, GlobalPos pos) {
        HOMES.computeIfAbsent(playerName, name -> new LinkedHashMap<>()).put(homeName, pos);
    }

    public static Map<String, GlobalPos> getPlayerHomes(String playerName) {
        return new LinkedHashMap<>(HOMES.getOrDefault(playerName, Map.of()));
    }
}
