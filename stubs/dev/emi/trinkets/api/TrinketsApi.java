// Stand-in for Trinkets' API: each entity's trinket component, with the slots that the data files
// data/trinkets/entities/*.json give its entity type (only "player" here) and data/trinkets/slots/GROUP/SLOT.json
// define; the predicates slots use, registered by id. A player's server and client entities share one
// component, as if synced.
package dev.emi.trinkets.api;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.datafixers.util.Function3;

import net.fabricmc.fabric.api.util.TriState;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2960;

/**
 * Slot types are read once, on first request, from data folders on the classpath, with jar entries
 * skipped, rather than from data packs on each reload as in Trinkets. Entities that are not
 * players get a component with no slots. Registered predicates are only stored here, while
 * Trinkets consults them to decide whether a stack may go into a slot.
 */
public class TrinketsApi {
    private static final Map<class_2960, Function3<class_1799, SlotReference, class_1309, TriState>> PREDICATES = new HashMap<>();
    private static final Map<UUID, TrinketComponent> COMPONENTS = new HashMap<>();
    private static List<SlotType> playerSlots;

    public static void registerTrinketPredicate(class_2960 id, Function3<class_1799, SlotReference, class_1309, TriState> predicate) {
        PREDICATES.put(id, predicate);
    }

    public static Optional<TrinketComponent> getTrinketComponent(class_1309 entity) {
        List<SlotType> slots = entity instanceof class_1657 ? playerSlots() : List.of();
        return Optional.of(COMPONENTS.computeIfAbsent(entity.method_5667(), uuid -> new TrinketComponent(slots)));
    }

    private static List<SlotType> playerSlots() {
        if (playerSlots == null) {
            playerSlots = new ArrayList<>();
            for (Path file : dataFiles("data/trinkets/entities")) {
                JsonObject entities = read(file);
                boolean forPlayers = false;
                for (JsonElement entity : entities.getAsJsonArray("entities")) {
                    forPlayers |= entity.getAsString().equals("player") || entity.getAsString().equals("minecraft:player");
                }
                if (!forPlayers) {
                    continue;
                }
                for (JsonElement slot : entities.getAsJsonArray("slots")) {
                    String[] groupAndName = slot.getAsString().split("/");
                    JsonObject definition = readResource("/data/trinkets/slots/" + slot.getAsString() + ".json");
                    int amount = definition.has("amount") ? definition.get("amount").getAsInt() : 1;
                    playerSlots.add(new SlotType(groupAndName[0], groupAndName[1], amount));
                }
            }
        }
        return playerSlots;
    }

    /** The JSON files in a data folder on the classpath (folders, not jars). */
    private static List<Path> dataFiles(String folder) {
        List<Path> files = new ArrayList<>();
        try {
            for (URL url : Collections.list(TrinketsApi.class.getClassLoader().getResources(folder))) {
                if (url.getProtocol().equals("file")) {
                    try (Stream<Path> listed = Files.list(Path.of(url.toURI()))) {
                        listed.filter(path -> path.toString().endsWith(".json")).sorted().forEach(files::add);
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot list " + folder, e);
        }
        return files;
    }

    private static JsonObject read(Path file) {
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
    }

    private static JsonObject readResource(String name) {
        try (InputStream in = TrinketsApi.class.getResourceAsStream(name)) {
            return in == null ? new JsonObject() : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + name, e);
        }
    }
}
