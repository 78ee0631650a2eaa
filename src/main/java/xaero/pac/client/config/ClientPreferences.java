/*
 * Keeps the claim border render mode in a lazily created singleton backed by a pretty-printed JSON
 * file; getInstance loads it on first use and each setter call rewrites the file.
 */
package xaero.pac.client.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import net.minecraft.class_310;

import xaero.pac.client.world.ClaimBorderRenderMode;

public class ClientPreferences {

    /**
     * Relative path resolved against the client's field_1697 directory.
     */
    private static final String CONFIG_FILE = "config/openpartiesandclaims-client.json";
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private ClaimBorderRenderMode borderRenderMode = ClaimBorderRenderMode.EVERYONE;

    private static ClientPreferences instance;

    private ClientPreferences() {
    }

    public static ClientPreferences getInstance() {
        if (instance == null) {
            instance = new ClientPreferences();
            instance.load();
        }
        return instance;
    }

    public ClaimBorderRenderMode getBorderRenderMode() {
        return borderRenderMode;
    }

    public void setBorderRenderMode(ClaimBorderRenderMode mode) {
        this.borderRenderMode = mode;
        save();
    }

    private void load() {
        File configFile = new File(class_310.method_1551().field_1697, CONFIG_FILE);
        // A missing file is written out with the defaults, EVERYONE for the mode.
        if (!configFile.exists()) {
            save();
            return;
        }

        try (FileReader reader = new FileReader(configFile)) {
            // Gson fills a separate instance and skips static fields, so only borderRenderMode is
            // read; an empty file yields null and leaves the defaults.
            ClientPreferences loaded = GSON.fromJson(reader, ClientPreferences.class);
            if (loaded != null) {
                if (loaded.borderRenderMode != null) {
                    this.borderRenderMode = loaded.borderRenderMode;
                }
            }
        } catch (IOException | JsonParseException e) {
            // Read or parse errors are only printed; the current values stay in effect.
            e.printStackTrace();
        }
    }

    private void save() {
        File configFile = new File(class_310.method_1551().field_1697, CONFIG_FILE);
        // Creates the config directory if absent; write errors below are printed, not thrown.
        configFile.getParentFile().mkdirs();

        try (FileWriter writer = new FileWriter(configFile)) {
            GSON.toJson(this, writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
