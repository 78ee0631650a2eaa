/*
 * Holds the trading station's shared state in static fields and moves it to and from JSON files
 * under config/gts. init reads the settings and messages at mod start. loadListings and
 * saveListings read and write the listings and the sales history, and they need server to be set,
 * because the Gson adapters for Pokémon and texts take the server's registries at each call. Any
 * file that is missing is written with its type's defaults.
 */
package org.selnonix.gts;

import com.cobblemon.mod.common.pokemon.Pokemon;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Function;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.server.MinecraftServer;

import org.selnonix.gts.Listing.ItemListing;
import org.selnonix.gts.Listing.Listing;
import org.selnonix.gts.Listing.Listings;
import org.selnonix.gts.Listing.PokemonListing;
import org.selnonix.gts.config.Config;
import org.selnonix.gts.config.Lang;
import org.selnonix.gts.history.History;
import org.selnonix.gts.history.HistoryItem;
import org.selnonix.gts.history.ItemHistoryItem;
import org.selnonix.gts.history.PlayerHistory;
import org.selnonix.gts.permission.PermissionProvider;
import org.selnonix.gts.util.CodecUtils;

/**
 * The station's shared state: listings, sales history, settings, messages, the permission provider
 * and the running server. The listings and the history are kept in config/gts across server stops.
 */
public class Gts {
    /**
     * Both start empty and are replaced by loadListings, so code that keeps a reference to the old
     * object does not see the loaded data.
     */
    public static Listings listings = new Listings();
    public static History history = new History();
    public static Config config = new Config();
    public static Lang language = new Lang();
    /**
     * Null until init is called.
     */
    public static PermissionProvider permissions;
    /**
     * Read by the Pokémon and text adapters; serializing either while this is null throws
     * NullPointerException.
     */
    public static MinecraftServer server;
    /**
     * Read by PokemonListing at each call to getDisplayName, so changing it changes the names
     * shown for existing listings.
     */
    public static boolean showPokemonDisplayName = false;

    /**
     * Items go through CodecUtils, Pokémon as their own save and texts as text JSON, all with the
     * running server's registries; a listing or a sale is read back as its own kind.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping()
            .registerTypeHierarchyAdapter(class_1799.class, new Adapter<>(CodecUtils::encodeItem, CodecUtils::decodeItem))
            .registerTypeAdapter(Pokemon.class, new Adapter<Pokemon>(pokemon -> pokemon.saveToJSON(server.method_30611(), new JsonObject()),
                    json -> Pokemon.Companion.loadFromJSON(server.method_30611(), json.getAsJsonObject())))
            .registerTypeHierarchyAdapter(class_2561.class, new Adapter<class_2561>(
                    text -> JsonParser.parseString(class_2561.class_2562.method_10867(text, server.method_30611())),
                    json -> class_2561.class_2562.method_10872(json, server.method_30611())))
            .registerTypeAdapter(Listing.class, (JsonDeserializer<Listing>) (json, type, context) -> context.deserialize(json,
                    json.getAsJsonObject().get("isPokemon").getAsBoolean() ? PokemonListing.class : ItemListing.class))
            .registerTypeAdapter(PlayerHistory.class, (JsonDeserializer<PlayerHistory>) (json, type, context) -> {
                // Each sale in the listings array is read as ItemHistoryItem when it carries a
                // listing field, and as HistoryItem otherwise, then added in order.
                PlayerHistory playerHistory = new PlayerHistory();
                for (JsonElement sale : json.getAsJsonObject().getAsJsonArray("listings")) {
                    playerHistory.addHistoryItem(context.deserialize(sale,
                            sale.getAsJsonObject().has("listing") ? ItemHistoryItem.class : HistoryItem.class));
                }
                return playerHistory;
            })
            .create();

    /**
     * Reads config/gts/config.json and lang.json, writing each with its defaults when it is missing.
     */
    public static void init(PermissionProvider permissionProvider) {
        // The provider is stored before the files are read, so it is set even when reading throws.
        permissions = permissionProvider;
        // Each load either parses the file or writes the defaults, so after a first start
        // config.json and lang.json exist on disk.
        config = load("config.json", Config.class);
        language = load("lang.json", Lang.class);
    }

    /**
     * Reads back the listings and the history that the last server stop wrote, once the server's
     * registries are there.
     */
    public static void loadListings() {
        // Both objects are replaced outright, so anything added to the old ones before this call
        // is lost.
        listings = load("listings.json", Listings.class);
        history = load("history.json", History.class);
    }

    /**
     * Writes the listings and the history to config/gts/listings.json and history.json.
     */
    public static void saveListings() {
        // The listings are written first. If that write throws, history.json is not written and
        // the failure surfaces as UncheckedIOException.
        try {
            write("listings.json", listings);
            write("history.json", history);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Example: load("lang.json", Lang.class) reads config/gts/lang.json if it is there. Otherwise
     * it builds a Lang through its no-argument constructor, writes that to the file and returns
     * it.
     */
    private static <T> T load(String name, Class<T> type) {
        Path file = FabricLoader.getInstance().getConfigDir().resolve("gts").resolve(name);
        try {
            if (Files.exists(file)) {
                try (Reader reader = Files.newBufferedReader(file)) {
                    return GSON.fromJson(reader, type);
                }
            }
            // The type needs a no-argument constructor; without one, the
            // ReflectiveOperationException becomes an IllegalStateException.
            T defaults = type.getDeclaredConstructor().newInstance();
            write(name, defaults);
            return defaults;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void write(String name, Object value) throws IOException {
        Path file = FabricLoader.getInstance().getConfigDir().resolve("gts").resolve(name);
        // Makes config/gts when it is missing, then replaces the whole file with the
        // pretty-printed JSON.
        Files.createDirectories(file.getParent());
        Files.writeString(file, GSON.toJson(value));
    }

    /**
     * Writes and reads one type through the given functions.
     */
    private record Adapter<T>(Function<T, JsonElement> write, Function<JsonElement, T> read)
            implements JsonSerializer<T>, JsonDeserializer<T> {
        /**
         * The Gson type and context are not used; the two functions alone decide the JSON.
         */
        @Override
        public JsonElement serialize(T value, Type type, JsonSerializationContext context) {
            return write.apply(value);
        }

        @Override
        public T deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
            return read.apply(json);
        }
    }
}
