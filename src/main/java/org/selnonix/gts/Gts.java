package org.selnonix.gts;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.server.MinecraftServer;

import org.selnonix.gts.Listing.Listings;
import org.selnonix.gts.config.Config;
import org.selnonix.gts.config.Lang;
import org.selnonix.gts.history.History;
import org.selnonix.gts.permission.PermissionProvider;

/**
 * The station's shared state: listings, sales history, settings, messages, the permission provider
 * and the running server.
 */
public class Gts {
    public static Listings listings = new Listings();
    public static History history = new History();
    public static Config config = new Config();
    public static Lang language = new Lang();
    public static PermissionProvider permissions;
    public static MinecraftServer server;
    public static boolean showPokemonDisplayName = false;

    /**
     * Reads config/gts/config.json and lang.json, writing each with its defaults when it is missing.
     */
    public static void init(PermissionProvider permissionProvider) {
        permissions = permissionProvider;
        config = load("config.json", Config.class);
        language = load("lang.json", Lang.class);
    }

    private static <T> T load(String name, Class<T> type) {
        Gson gson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
        Path file = FabricLoader.getInstance().getConfigDir().resolve("gts").resolve(name);
        try {
            if (Files.exists(file)) {
                try (Reader reader = Files.newBufferedReader(file)) {
                    return gson.fromJson(reader, type);
                }
            }
            T defaults = type.getDeclaredConstructor().newInstance();
            Files.createDirectories(file.getParent());
            try (Writer writer = Files.newBufferedWriter(file)) {
                gson.toJson(defaults, writer);
            }
            return defaults;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
